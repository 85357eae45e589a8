/*
 * Checks which two reward-tip lines ForecastToast shows for a game state's amount, daily success
 * count and account name. Each test calls start, which restarts the SDK on an edited copy of the
 * served state and then loads the withdraw config. shown then clears the shadowed toasts and asks
 * for a toast, with or without a type. It runs the main looper and reads the rewardTip1 and
 * rewardTip2 text views. stopServer shuts the server down after each test.
 */
package com.valrera.android.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.SdkTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForecastToastTest {

    @After
    public void stopServer() {
        SdkTestSupport.stop();
    }

    /** Starts on the state with the game's amount, daily count and WeChat name, and loads the withdraw items. */
    private static void start(String amount, int dailySuccess, String wxName) throws Exception {
        JsonObject state = SdkTestSupport.state();
        JsonObject game = state.getAsJsonObject("game");
        game.addProperty("amount", amount);
        game.addProperty("dailySuccCount", dailySuccess);
        game.addProperty("wxName", wxName);
        SdkTestSupport.start(state);
        // Waits until WithdrawServiceV6 hands its config, so the withdraw items are loaded before
        // any toast is asked for.
        SdkTestSupport.getGameConfig();
    }

    /** The two lines of the toast shown, or null when none is. */
    private static String shown(Integer type) {
        // Clears earlier toasts, so a null latest toast means this call showed none rather than
        // that an older one is still recorded.
        ShadowToast.reset();
        // A null type takes the overload without a type, which picks its text by itself.
        if (type == null) {
            ForecastToast.showRewardToast();
        } else {
            ForecastToast.showRewardToast(type);
        }
        // Runs whatever ForecastToast posted to the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rewardTip1)).getText() + "|"
                + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rewardTip2)).getText();
    }

    @Test
    public void typesShowTheirTexts() throws Exception {
        // With amount 150.5 and 65 daily successes, type 6 shows 300 − 150.5 = 149.5 still to
        // earn, and type 5 asks for 15 more answers, since 65 + 15 = 80.
        start("150.5", 65, "海边的小鱼");
        assertEquals("请再次核对收款信息 |收款账户：海边的小鱼", shown(2));
        assertEquals("今日再答对15题|即可微信提现300元", shown(5));
        assertEquals("再赚149.5元|可提现300元", shown(6));

        // An empty name makes type 2 show a not-logged-in text in place of the account name.
        start("150.5", 65, "");
        assertEquals("请再次核对收款信息 |收款账户：微信未登录", shown(2));
    }

    @Test
    public void fromThreeHundredTheDailyCountChooses() throws Exception {
        // At 320 the toast without a type chooses by daily count: with 65 it asks for more answers
        // toward 300, and with 80 it shows 500 − 320 = 180.0 still to earn.
        start("320", 65, "海边的小鱼");
        assertEquals("今日再答对15题|即可微信提现300元", shown(null));
        start("320", 80, "海边的小鱼");
        assertEquals("再赚180.0元|可提现500元", shown(null));
    }

    @Test
    public void aBadAmountLogsAndShowsNothing() throws Exception {
        // An amount that does not parse yields no toast, and the failure is logged rather than
        // thrown, since shown returns normally.
        start("not a number", 65, "海边的小鱼");
        assertNull(shown(6));
        assertEquals("REWARDTOAST_ERROR", ShadowLog.getLogsForTag("XSSDKDebug").get(0).msg);
    }
}
