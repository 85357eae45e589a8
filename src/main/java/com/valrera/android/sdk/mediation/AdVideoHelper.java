package com.valrera.android.sdk.mediation;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AdVideoHelper {
    /** The host game's activity, set by XSBusi.init. */
    public static WeakReference<Activity> mainActivity;
}
