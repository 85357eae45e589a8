/*
 * Drives WithdrawServiceV6.withdraw against a served state and checks the result codes and the
 * clown and 2048 counts kept by RedPacketServiceV3. ready starts the SDK and loads the config
 * first. withdraw passes a list-adding callback and polls the main looper until a result lands.
 * The cases are success and its cost, the bind and fingerprint checks, item checks made before any
 * request, server refusals, no answer at all, and a second call while one is in progress.
 */
package com.valrera.android.xsbusi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.valrera.android.xsbusi.gamemodule.WithdrawResult;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;
import com.valrera.android.xsbusi.service.WithdrawServiceV6;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @After
    public void stopServer() {
        SdkTestSupport.stop();
    }

    private static WithdrawServiceV6 service() {
        return ServiceManager.getService(WithdrawServiceV6.class);
    }

    private static RedPacketServiceV3 counts() {
        return ServiceManager.getService(RedPacketServiceV3.class);
    }

    /** Starts on the state and loads the withdraw config, as the host game does before a withdraw. */
    private static void ready(JsonObject state) throws Exception {
        SdkTestSupport.start(state);
        SdkTestSupport.getGameConfig();
    }

    /**
     * Returns the first result handed, and await fails the test if none arrives within 5 s.
     */
    private static WithdrawResult withdraw(int itemId) throws Exception {
        List<WithdrawResult> results = new ArrayList<>();
        service().withdraw(itemId, results::add);
        SdkTestSupport.await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void successCostsTheCountsAndRefreshesFirst() throws Exception {
        ready(SdkTestSupport.state());
        int[] residueAtCallback = {-1};
        List<WithdrawResult> results = new ArrayList<>();
        // Inside the callback getGameConfig is answered at once from the kept config, so
        // residueAtCallback records whether the config was already refreshed when the result was
        // handed.
        service().withdraw(1, result -> {
            service().getGameConfig(config -> residueAtCallback[0] = config.xiGuaExplainV3.withdrawConfigs.get(0).residue);
            results.add(result);
        });
        SdkTestSupport.await(() -> !results.isEmpty());
        assertEquals(0, results.get(0).code);
        assertTrue(results.get(0).msg.startsWith("提现成功"));
        // Residue 0 means the item was marked used before the callback ran.
        assertEquals(0, residueAtCallback[0]);
        // The counts start at 2 clown and 40 2048, as itemChecksBeforeTheServer leaves them
        // untouched. Item 1 costs one clown count and no 2048 count.
        assertEquals(1, counts().getClownCount());
        assertEquals(40, counts().get2048Count());

        // Item 3 costs 30 of the 2048 count, 40 → 10, and no clown count.
        WithdrawResult big = withdraw(3);
        assertEquals(0, big.code);
        assertEquals(1, counts().getClownCount());
        assertEquals(10, counts().get2048Count());
    }

    @Test
    public void bindAndFingerprintComeFirst() throws Exception {
        JsonObject state = SdkTestSupport.state();
        // With wxBind false the bind check refuses the withdraw before the fingerprint is looked
        // at.
        state.getAsJsonObject("game").addProperty("wxBind", false);
        ready(state);
        assertEquals(WithdrawServiceV6.CODE_WXBIND_ERROR, withdraw(1).code);

        // Unlike ready, this start skips getGameConfig, and the same item that succeeds with the
        // config loaded is refused with 1001 and refresh false.
        SdkTestSupport.start(SdkTestSupport.state());
        WithdrawResult noFingerprint = withdraw(1);
        assertEquals(1001, noFingerprint.code);
        assertFalse(noFingerprint.refresh);
    }

    @Test
    public void itemChecksBeforeTheServer() throws Exception {
        ready(SdkTestSupport.state());
        // Id 99 matches no item (1002), item 2 has used today's chances (1003) and item 6 gives
        // 1005. The counts below show none of these cost anything.
        assertEquals(1002, withdraw(99).code);
        WithdrawResult claimed = withdraw(2);
        assertEquals(1003, claimed.code);
        assertEquals("今日次数用完，明日再来领取吧！", claimed.msg);
        assertEquals(1005, withdraw(6).code);
        assertEquals(2, counts().getClownCount());
        assertEquals(40, counts().get2048Count());
    }

    @Test
    public void serverRefusalsHand1006() throws Exception {
        JsonObject state = SdkTestSupport.state();
        ready(state);
        // After this refusal the 2048 count reads 30, not 40.
        WithdrawResult waiting = withdraw(7);
        assertEquals(1006, waiting.code);
        assertEquals("提现审核中，请耐心等待打款", waiting.msg);
        assertEquals(30, counts().get2048Count());

        // The server has the 0.3 item claimed, then the 25 item gone, while the loaded config has not.
        state.getAsJsonArray("items").get(0).getAsJsonObject().addProperty("residue", 0);
        // serve swaps the state under the running SDK without restarting it, so the loaded config
        // still offers item 1 and only the server refuses it.
        SdkTestSupport.serve(state);
        WithdrawResult claimed = withdraw(1);
        assertEquals(1006, claimed.code);
        assertEquals("您已领取该福利", claimed.msg);
        state = SdkTestSupport.state();
        // Removing index 2 drops the third item, which the loaded config still lists as item 3.
        state.getAsJsonArray("items").remove(2);
        SdkTestSupport.serve(state);
        assertEquals(1006, withdraw(3).code);
        // Neither of the last two refusals moves the counts.
        assertEquals(2, counts().getClownCount());
        assertEquals(30, counts().get2048Count());
    }

    @Test
    public void noAnswerHands1006WithoutRefresh() throws Exception {
        ready(SdkTestSupport.state());
        // Stopping after the config is loaded lets the item checks pass, so the 1006 comes from
        // the request getting no answer.
        SdkTestSupport.stop();
        WithdrawResult result = withdraw(1);
        assertEquals(1006, result.code);
        assertFalse(result.refresh);
        assertEquals(2, counts().getClownCount());
    }

    @Test
    public void secondCallWithin90sIsRefused() throws Exception {
        ready(SdkTestSupport.state());
        List<WithdrawResult> first = new ArrayList<>();
        List<WithdrawResult> second = new ArrayList<>();
        // The second call comes before the first has answered. It is refused with a toast and its
        // callback never runs, while the first completes and costs one clown count.
        service().withdraw(1, first::add);
        service().withdraw(1, second::add);
        // The refusal toast is posted to the main looper, so the looper is run before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提现正在进行中，请耐心等待", ShadowToast.getTextOfLatestToast());
        SdkTestSupport.await(() -> !first.isEmpty());
        assertEquals(0, first.get(0).code);
        assertTrue(second.isEmpty());
        assertEquals(1, counts().getClownCount());
    }
}
