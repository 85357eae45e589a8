/*
 * Tests WithdrawServiceV6's game config and what the SDK keeps after start. The cases are: tip
 * texts rewritten unless init says real attribution, a second answer served from what was kept,
 * null on a failed fetch, kept config feeding a newly made GameDataService, hasWithdraw over
 * amount and counts, and per-channel ad id overrides. Each test starts through SdkTestSupport,
 * which drops the services, clears the kept preferences and serves the given state, and stopServer
 * stops the server after it.
 */
package com.valrera.android.xsbusi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valrera.android.sdk.mediation.topon.ATAdID;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.xsbusi.module.WithdrawConfigV6Bean;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.WithdrawServiceV6;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WithdrawConfigTest {

    @After
    public void stopServer() {
        SdkTestSupport.stop();
    }

    @Test
    public void configComesWithReplacedTipsThenAtOnce() throws Exception {
        SdkTestSupport.start(SdkTestSupport.state());
        List<WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs> items = SdkTestSupport.getGameConfig().xiGuaExplainV3.withdrawConfigs;
        // The served state yields 7 items, and the first and third tipBar1 texts are rewritten as
        // a cost in counts.
        assertEquals(7, items.size());
        assertEquals("消耗1个小丑鱼即可提现", items.get(0).tipBar1);
        assertTrue(items.get(2).tipBar1.startsWith("消耗30个蓝鲸"));
        assertEquals("审核中", items.get(6).tipBar1);

        // With the server stopped, the second call is answered at once from what the first fetch
        // kept. again[0] is read with no await, and assertSame shows the very same list object
        // comes back.
        SdkTestSupport.stop();
        WithdrawConfigV6Bean[] again = new WithdrawConfigV6Bean[1];
        ServiceManager.getService(WithdrawServiceV6.class).getGameConfig(config -> again[0] = config);
        assertSame(items, again[0].xiGuaExplainV3.withdrawConfigs);
    }

    @Test
    public void realAttributionKeepsTheServerTips() throws Exception {
        JsonObject state = SdkTestSupport.state();
        // realAttr true in init leaves tipBar1 as the server sent it instead of the rewritten cost
        // text.
        state.getAsJsonObject("init").addProperty("realAttr", true);
        SdkTestSupport.start(state);
        assertEquals("新人专享", SdkTestSupport.getGameConfig().xiGuaExplainV3.withdrawConfigs.get(0).tipBar1);
    }

    @Test
    public void failedFetchHandsNull() throws Exception {
        SdkTestSupport.start(SdkTestSupport.state());
        // start waits only for the init, game data and red packet configs, so this is the first
        // fetch of the withdraw config, and with no server it hands null instead of throwing.
        SdkTestSupport.stop();
        assertNull(SdkTestSupport.getGameConfig());
    }

    @Test
    public void keptConfigServesANewService() throws Exception {
        SdkTestSupport.start(SdkTestSupport.state());
        SdkTestSupport.stop();
        // Dropping the services makes getService build a new GameDataService, which reads the
        // amount 150.5 from the kept xsbusi_config preferences while the server is already gone.
        SdkTestSupport.forgetServices();
        assertEquals(150.5f, ServiceManager.getService(GameDataService.class).getAmount(), 0f);
        assertTrue(XSBusiSdk.isWXBind());
    }

    @Test
    public void hasWithdrawNeedsAmountAndCounts() throws Exception {
        JsonObject state = SdkTestSupport.state();
        SdkTestSupport.start(state);
        SdkTestSupport.getGameConfig();
        assertTrue(ServiceManager.getService(WithdrawServiceV6.class).hasWithdraw());

        // Lowering only the amount to 0.3 turns hasWithdraw false, so the amount alone can close
        // every withdraw.
        state.getAsJsonObject("game").addProperty("amount", "0.3");
        SdkTestSupport.start(state);
        SdkTestSupport.getGameConfig();
        assertFalse(ServiceManager.getService(WithdrawServiceV6.class).hasWithdraw());

        // Left with residue: 25 (30 gates), 100 (80), 500 (200) and 50 (10); 5 reaches none.
        state = SdkTestSupport.state();
        // Residue 0 takes the first item out of the running, so the answer rests on the count
        // gates alone.
        state.getAsJsonArray("items").get(0).getAsJsonObject().addProperty("residue", 0);
        state.getAsJsonObject("redPacket").addProperty("count2048", 5);
        SdkTestSupport.start(state);
        SdkTestSupport.getGameConfig();
        assertFalse(ServiceManager.getService(WithdrawServiceV6.class).hasWithdraw());
    }

    @Test
    public void channelEntryOverridesAdIds() {
        // This test skips start and sets the context itself before the ad id lookups.
        XSBusi.context = RuntimeEnvironment.getApplication();
        assertEquals("b63565ac3a4057", ATAdID.getAdID(ATAdID.FULL_VIDEO));
        // An entry keyed by the current channel replaces the full video id, while an entry for
        // another channel leaves the reward id at its default.
        ATAdID.hashMapFull.put(ChannelTools.getChannel(), "full-for-channel");
        ATAdID.hashMapReward.put("another-channel", "reward-for-other");
        try {
            assertEquals("full-for-channel", ATAdID.getAdID(ATAdID.FULL_VIDEO));
            assertEquals("b63565ac27fdb6", ATAdID.getAdID(ATAdID.REWARD_VIDEO));
            // A reward entry for this channel overrides only the reward video id.
            ATAdID.hashMapReward.put(ChannelTools.getChannel(), "reward-for-channel");
            assertEquals("reward-for-channel", ATAdID.getAdID(ATAdID.REWARD_VIDEO));
            assertEquals("b63565ac434e78", ATAdID.getAdID(ATAdID.INTERSTITIAL));
            assertEquals("b6221b270ef682", ATAdID.getAdID(ATAdID.NATIVE_AD));
            assertEquals("b6221b271eda6d", ATAdID.getAdID(ATAdID.BANNER_AD));
        } finally {
            // The maps are static, so they are cleared in finally, keeping the overrides out of
            // other tests even when an assertion fails.
            ATAdID.hashMapFull.clear();
            ATAdID.hashMapReward.clear();
        }
    }
}
