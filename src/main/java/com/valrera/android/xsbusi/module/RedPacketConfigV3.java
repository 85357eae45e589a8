/*
 * Gson shape of the redpacket/v3 answer; RedPacketServiceV3 lowers both counts locally.
 */
package com.valrera.android.xsbusi.module;

public class RedPacketConfigV3 {
    public Data data;

    public static class Data {
        public int clownCount;
        public int count2048;
    }
}
