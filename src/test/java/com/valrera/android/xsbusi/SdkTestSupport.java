package com.valrera.android.xsbusi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.module.WithdrawConfigV6Bean;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;
import com.valrera.android.xsbusi.service.WithdrawServiceV6;

import cn.tongdun.android.shell.FMAgent;
import gameserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the SDK afresh, as the host game does, against the game server stand-in. */
public final class SdkTestSupport {

    private static GameServer server;

    /** The example state, to change before start. */
    public static JsonObject state() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/game-state.json")), "UTF-8")).getAsJsonObject();
    }

    /** Forgets the SDK's services and fingerprint, serves the state and runs XSBusi.init until its configs are kept. */
    public static Activity start(JsonObject state) throws Exception {
        forgetServices();
        Field blackBox = FMAgent.class.getDeclaredField("blackBox");
        blackBox.setAccessible(true);
        blackBox.set(null, "");
        WithdrawServiceV6.isExpired = true;
        SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("xsbusi_config", 0);
        kept.edit().clear().commit();
        serve(state);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XSBusi.init(activity);
        await(() -> kept.contains(InitConfigService.class.getName()) && kept.contains(GameDataService.class.getName())
                && kept.contains(RedPacketServiceV3.class.getName()));
        return activity;
    }

    /** The next getService makes a new service, which starts from the kept config. */
    public static void forgetServices() throws Exception {
        Field services = ServiceManager.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
    }

    /** Serves the state in place of the running server. */
    public static void serve(JsonObject state) throws Exception {
        stop();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.xsbusi_base_url)).getPort();
        server = GameServer.start(port, state.toString());
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** WithdrawServiceV6.getGameConfig's answer; null when the fetch failed. */
    public static WithdrawConfigV6Bean getGameConfig() throws Exception {
        WithdrawConfigV6Bean[] answer = new WithdrawConfigV6Bean[1];
        boolean[] handed = new boolean[1];
        ServiceManager.getService(WithdrawServiceV6.class).getGameConfig(config -> {
            answer[0] = config;
            handed[0] = true;
        });
        await(() -> handed[0]);
        return answer[0];
    }

    /** Runs the main looper until done, for at most 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
