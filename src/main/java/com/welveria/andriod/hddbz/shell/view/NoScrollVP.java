/*
 * A ViewPager that ignores every touch, so only code calls such as setCurrentItem change pages.
 */
package com.welveria.andriod.hddbz.shell.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 不能滑动切换的ViewPager，页面只由标签切换 */
public class NoScrollVP extends ViewPager {

    public NoScrollVP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here also lets touches reach the child pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
