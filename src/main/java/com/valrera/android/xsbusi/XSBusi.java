/*
 * Starts the SDK: init records the application context and the host activity, then asks three
 * services to fetch their configs.
 */
package com.valrera.android.xsbusi;

import android.app.Activity;
import android.content.Context;

import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

import java.lang.ref.WeakReference;

/** SDK入口，由宿主游戏在主Activity中调用init */
public class XSBusi {

    public static Context context;

    public static void init(Activity activity) {
        // Set before any getService call, because each BaseService constructor reads kept configs
        // through this context and skips that step while it is null.
        context = activity.getApplicationContext();
        AdVideoHelper.mainActivity = new WeakReference<>(activity);
        // The three fetches run on separate pool threads, so their answers can reach the main
        // thread in any order.
        ServiceManager.getService(InitConfigService.class).checkConfigUpdate();
        ServiceManager.getService(GameDataService.class).checkConfigUpdate();
        ServiceManager.getService(RedPacketServiceV3.class).checkConfigUpdate();
    }
}
