/*
 * Gson shape of the game/data answer, whose defaults GameDataService returns before any data
 * arrives.
 */
package com.valrera.android.xsbusi.module;

public class GameData {
    public Data data;

    public static class Data {
        public String amount = "0";
        public int succCount;
        public int dailySuccCount;
        public boolean wxBind;
        public String wxName = "";
    }
}
