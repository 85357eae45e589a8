/*
 * Static read-only facade for the game: each getter fetches the shared service instance and
 * returns one field of its current config. A default value comes back when no config has arrived
 * yet.
 */
package com.valrera.android.xsbusi;

import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

/** 用户数据的读取入口 */
public class XSBusiSdk {

    public static String getUserAmount() {
        return ServiceManager.getService(GameDataService.class).getAmountString();
    }

    public static int getSUCCCount() {
        return ServiceManager.getService(GameDataService.class).getSuccCount();
    }

    public static int getDailySUCCount() {
        return ServiceManager.getService(GameDataService.class).getDailySuccCount();
    }

    public static int getQuestionMarkNum() {
        return ServiceManager.getService(InitConfigService.class).getQuestionMarkNum();
    }

    public static boolean hasRealAttr() {
        return ServiceManager.getService(InitConfigService.class).hasRealAttr();
    }

    /**
     * Unlike the other getters, this one makes RedPacketServiceV3 store an empty config when it
     * has none.
     */
    public static int get2048Count() {
        return ServiceManager.getService(RedPacketServiceV3.class).get2048Count();
    }

    /**
     * The same value as GameDataService.isWxBind, reached through UnityNative.
     */
    public static boolean isWXBind() {
        return UnityNative.hasRegister();
    }
}
