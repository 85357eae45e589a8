/*
 * Withdraw config payload: a list of items, each a WithdrawItemV3 with tip text and two extra
 * counts.
 */
package com.valrera.android.xsbusi.module;

import java.util.List;

public class WithdrawConfigV6Bean {
    public XiGuaExplainV3 xiGuaExplainV3;

    public static class XiGuaExplainV3 {
        /**
         * When this list is null, WithdrawServiceV5 returns 0.
         */
        public List<WithdrawConfigs> withdrawConfigs;

        public static class WithdrawConfigs extends WithdrawItemV3 {
            public String tipBar1;
            public int daysUp;
            public int spTotalGates;
        }
    }
}
