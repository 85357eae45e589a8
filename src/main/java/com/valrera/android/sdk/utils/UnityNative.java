/*
 * Passes the shared GameDataService's Wx bind flag and Wx name straight through to the game.
 */
package com.valrera.android.sdk.utils;

import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.service.GameDataService;

/** 提供给游戏的用户信息 */
public class UnityNative {

    /** 是否已绑定微信 */
    public static boolean hasRegister() {
        return ServiceManager.getService(GameDataService.class).isWxBind();
    }

    /**
     * Before any config has loaded, this is the default Data's wxName.
     */
    public static String getUserWxName() {
        return ServiceManager.getService(GameDataService.class).getWxName();
    }
}
