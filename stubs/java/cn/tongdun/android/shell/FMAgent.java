package cn.tongdun.android.shell;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device fingerprint SDK, which is not available here. init() makes a blackBox
 * from the environment, the package, the device's ANDROID_ID and the time; onEvent() gives it,
 * or "" before init has run.
 */
public class FMAgent {

    public static final String ENV_PRODUCTION = "production";

    private static String blackBox = "";

    public static void init(Context context, String env) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String print = env + ":" + context.getPackageName() + ":" + device + ":" + System.currentTimeMillis();
        blackBox = Base64.encodeToString(print.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String onEvent(Context context) {
        return blackBox;
    }
}
