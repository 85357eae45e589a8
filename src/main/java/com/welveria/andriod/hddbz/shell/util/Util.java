/*
 * View helpers: dp-to-px conversion, rounded image corners through an outline, and drawable lookup
 * by name.
 */
package com.welveria.andriod.hddbz.shell.util;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class Util {

    /** dp转px */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 图片圆角(px) */
    public static void setImageRound(ImageView image, final float radius) {
        image.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the view's size whenever the outline is requested, so the corners follow
                // later resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        image.setClipToOutline(true);
    }

    /** 根据名称取drawable资源id */
    public static int getResource(Context context, String name) {
        // Returns 0 when no drawable has that name, as getIdentifier does.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
