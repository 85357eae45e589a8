/*
 * Serves the game/data config and reads every field through data(), which falls back to a fresh
 * default Data when nothing has loaded.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.module.GameData;
import com.valrera.android.xsbusi.utils.Utils;

/** 用户游戏数据：余额、答对次数和微信绑定 */
public class GameDataService extends BaseService<GameData> {

    @Override
    protected String getRequestAction() {
        return "game/data";
    }

    private GameData.Data data() {
        // The fallback is a new object each time and is never stored, so isExpired stays true
        // until a real answer arrives.
        return config == null || config.data == null ? new GameData.Data() : config.data;
    }

    public float getAmount() {
        // Unparsable amount text gives 0.
        return Utils.getFloatValue(getAmountString());
    }

    public String getAmountString() {
        return data().amount;
    }

    public int getSuccCount() {
        return data().succCount;
    }

    public int getDailySuccCount() {
        return data().dailySuccCount;
    }

    public boolean isWxBind() {
        return data().wxBind;
    }

    public String getWxName() {
        return data().wxName;
    }
}
