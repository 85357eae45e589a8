/*
 * Gson shape of the config/init answer; fields the answer omits stay zero or false.
 */
package com.valrera.android.xsbusi.module;

public class InitConfig {
    public Data data;

    public static class Data {
        public int forecastAmount;
        public boolean layerOpen;
        public int questionMarkNum;
        public boolean realAttr;
    }
}
