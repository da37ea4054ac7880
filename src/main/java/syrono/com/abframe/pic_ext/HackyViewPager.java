package syrono.com.abframe.pic_ext;

import android.content.Context;
import android.util.AttributeSet;

import syrono.com.abframe.ViewPagerFixed;

/**
 * The picture-show pager; the same multi-touch-safe pager as ViewPagerFixed.
 */
public class HackyViewPager extends ViewPagerFixed {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
