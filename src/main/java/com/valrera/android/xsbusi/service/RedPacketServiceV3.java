/*
 * Serves the redpacket/v3 counts and lets the game lower them locally; each decrement is saved at
 * once and lasts until the next successful fetch replaces the config.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.module.RedPacketConfigV3;

/** 红包计数：小丑鱼数和2048数，提现时扣除 */
public class RedPacketServiceV3 extends BaseService<RedPacketConfigV3> {

    @Override
    protected String getRequestAction() {
        return "redpacket/v3";
    }

    private RedPacketConfigV3.Data data() {
        // Stores the empty config it creates, so a decrement has somewhere to live and isExpired
        // turns false.
        if (config == null) {
            config = new RedPacketConfigV3();
        }
        if (config.data == null) {
            config.data = new RedPacketConfigV3.Data();
        }
        return config.data;
    }

    public int getClownCount() {
        return data().clownCount;
    }

    public int get2048Count() {
        return data().count2048;
    }

    public void subClownCount(int count) {
        // There is no floor: subtracting more than is held goes negative, for example 2 minus 5
        // gives -3.
        data().clownCount -= count;
        restoreConfig();
    }

    public void sub2048Count(int count) {
        data().count2048 -= count;
        restoreConfig();
    }
}
