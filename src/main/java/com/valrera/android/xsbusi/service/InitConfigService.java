/*
 * Serves the config/init answer; the getters read through data(), so before any answer they return
 * zero and false.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.module.InitConfig;

/** 初始化配置：预告金额、插屏开关、问号数和真实归因 */
public class InitConfigService extends BaseService<InitConfig> {

    @Override
    protected String getRequestAction() {
        return "config/init";
    }

    private InitConfig.Data data() {
        // The fallback is not stored, unlike in RedPacketServiceV3.
        return config == null || config.data == null ? new InitConfig.Data() : config.data;
    }

    public int forecastAmount() {
        return data().forecastAmount;
    }

    public boolean isLayerOpen() {
        return data().layerOpen;
    }

    public int getQuestionMarkNum() {
        return data().questionMarkNum;
    }

    public boolean hasRealAttr() {
        return data().realAttr;
    }
}
