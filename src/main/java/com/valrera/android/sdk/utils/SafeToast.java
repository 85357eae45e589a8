package com.valrera.android.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafeToast {

    /** Shows a toast on the main thread, from any thread. */
    public static void show(final Context context, final String text, final int duration) {
        Runnable show = () -> {
            Toast toast = Toast.makeText(context, text, duration);
            hook(toast);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * On API 25 a toast whose window token is gone throws BadTokenException from its handler; this
     * wraps that handler so the exception is dropped. Other versions keep the toast as it is.
     */
    public static void hook(Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new Handler(handler.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    try {
                        handler.dispatchMessage(msg);
                    } catch (WindowManager.BadTokenException ignored) {
                        // the toast's window is already gone
                    }
                }
            });
        } catch (ReflectiveOperationException ignored) {
            // a build without these fields needs no guard
        }
    }
}
