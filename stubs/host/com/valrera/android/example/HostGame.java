package com.valrera.android.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.mediation.msdk.GMAdID;
import com.valrera.android.sdk.mediation.topon.ATAdID;
import com.valrera.android.sdk.view.CashWithdrawItems;
import com.valrera.android.sdk.view.ForecastToast;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.gamemodule.WithdrawResult;
import com.valrera.android.xsbusi.module.WithdrawConfigV6Bean;
import com.valrera.android.xsbusi.module.WithdrawItemV3;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;
import com.valrera.android.xsbusi.service.WithdrawServiceV6;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the Unity host game, which is not rebuilt here: the game's part of the SDK, run
 * under Robolectric against the game server stand-in on stubs/game-state.json.
 * Run with: mvn test-compile exec:java@example
 */
@RunWith(RobolectricTestRunner.class)
public class HostGame {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(HostGame.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int port = Uri.parse(activity.getString(R.string.xsbusi_base_url)).getPort();
        String state = new String(Files.readAllBytes(Paths.get("stubs/game-state.json")), StandardCharsets.UTF_8);
        GameServer server = GameServer.start(port, state);
        try {
            XSBusi.init(activity);
            WithdrawConfigV6Bean[] config = new WithdrawConfigV6Bean[1];
            ServiceManager.getService(WithdrawServiceV6.class).getGameConfig(bean -> config[0] = bean);
            runUntil(() -> config[0] != null && !"0".equals(XSBusiSdk.getUserAmount()));
            System.out.println("Amount: " + XSBusiSdk.getUserAmount() + "  2048 count: " + XSBusiSdk.get2048Count());
            System.out.println("Withdraw items:");
            for (WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs item : config[0].xiGuaExplainV3.withdrawConfigs) {
                System.out.println("  " + item.id + ": " + item.balance + "元, residue " + item.residue
                        + ", tip " + item.tipBar1.replace("\n", " / "));
            }

            CashWithdrawItems grid = new CashWithdrawItems(activity, item -> System.out.println(
                    "Selected tip: " + item.balance + "元, " + ((WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs) item).tipBar1));
            activity.setContentView(grid);
            grid.updateItems(new ArrayList<WithdrawItemV3>(config[0].xiGuaExplainV3.withdrawConfigs));

            WithdrawResult[] result = new WithdrawResult[1];
            ServiceManager.getService(WithdrawServiceV6.class).withdraw(grid.getSelectedItem().id, r -> result[0] = r);
            runUntil(() -> result[0] != null);
            System.out.println("Withdraw result: code " + result[0].code + ", " + result[0].msg
                    + "; clown count now " + ServiceManager.getService(RedPacketServiceV3.class).getClownCount());

            ForecastToast.showRewardToast();
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("Forecast toast: "
                        + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rewardTip1)).getText() + " / "
                        + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rewardTip2)).getText());
            }

            System.out.println("Ad ids: GM reward " + GMAdID.getRewardAdId() + ", GM full " + GMAdID.getFullAdId()
                    + ", AT reward " + ATAdID.getAdID(ATAdID.REWARD_VIDEO) + ", AT full " + ATAdID.getAdID(ATAdID.FULL_VIDEO));
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until done, for at most 10 s. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new IllegalStateException("no answer from the game server");
        }
    }
}
