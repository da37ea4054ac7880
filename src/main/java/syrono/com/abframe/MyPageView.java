/*
 * A LinearLayout page for MyPage whose name and id come from package fields; the action-view and
 * dialog methods do nothing, and getActionView returns null.
 */
package syrono.com.abframe;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class MyPageView extends LinearLayout implements MyPage {

    public Fragment fragment;
    String pageid;
    String PageName;
    String ResponsedStr;
    String VIEW2UPDATE;

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public void setActionView(View paramView) {

    }

    @Override
    public String getPageName() {
        return PageName;
    }

    @Override
    public void setCurrDialog(Dialog paramDialog) {

    }

    @Override
    public void dismissCurrDialog() {

    }

    @Override
    public String getpageid() {
        return pageid;
    }

    /**
     * Overrides View.getRootView, so callers get this page itself rather than the top of its view
     * hierarchy.
     */
    @Override
    public View getRootView() {
        return this;
    }

    public MyPageView(Context context) {
        super(context);
    }
}
