/*
 * Builds StateListDrawable backgrounds from up to four drawables, given either as resource ids or
 * as Drawable objects; both overloads add the same state sets in the same order.
 */
package syrono.com.abframe.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableSelector {
	/**
	 * 
	 * 添加选择器你 newSelector(CONTEXT,drawableid....)
	 *
	 */
	public static StateListDrawable newSelector(Context context, int idNormal, int idPressed, int idFocused, int idUnable) {
	    // An id of -1 leaves that state without a drawable.
	    StateListDrawable bg = new StateListDrawable();
	    Drawable normal = idNormal == -1 ? null : context.getResources().getDrawable(idNormal);
	    Drawable pressed = idPressed == -1 ? null : context.getResources().getDrawable(idPressed);
	    Drawable focused = idFocused == -1 ? null : context.getResources().getDrawable(idFocused);
	    Drawable unable = idUnable == -1 ? null : context.getResources().getDrawable(idUnable);
	    // A StateListDrawable uses the first entry whose states all match, so any enabled view
	    // stops at one of the first three entries: pressed, then focused, then normal. The
	    // focused, window-focused and empty entries below are reached only by disabled views, and
	    // the empty set is the final catch-all showing normal.
	    bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
	    bg.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focused);
	    bg.addState(new int[] { android.R.attr.state_enabled }, normal);
	    bg.addState(new int[] { android.R.attr.state_focused }, focused);
	    bg.addState(new int[] { android.R.attr.state_window_focused }, unable);
	    bg.addState(new int[] {}, normal);
	    return bg;
	}
	/**
	 * 
	 * 控件背景选择器
	 *
	 */
	public static StateListDrawable newSelector(Drawable normal, Drawable pressed, Drawable focused, Drawable unable) {
	    StateListDrawable bg = new StateListDrawable();
	    bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
	    bg.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focused);
	    bg.addState(new int[] { android.R.attr.state_enabled }, normal);
	    bg.addState(new int[] { android.R.attr.state_focused }, focused);
	    bg.addState(new int[] { android.R.attr.state_window_focused }, unable);
	    bg.addState(new int[] {}, normal);
	    return bg;
	}
}
