/*
 * Finds the next withdraw tier above the user's balance, using the config held by the shared
 * WithdrawServiceV6 and the amount from XSBusiSdk.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.module.WithdrawConfigV6;
import com.valrera.android.xsbusi.module.WithdrawConfigV6Bean;
import com.valrera.android.xsbusi.utils.Utils;

public class WithdrawServiceV5 {

    /** 下一个可提现金额：WithdrawServiceV6的提现项中高于用户余额的最小金额，没有则为0 */
    public float hasNextWithdrawAmount() {
        WithdrawConfigV6 config = ServiceManager.getService(WithdrawServiceV6.class).config;
        if (config == null || config.data == null || config.data.xiGuaExplainV3 == null
                || config.data.xiGuaExplainV3.withdrawConfigs == null) {
            return 0;
        }
        // A missing or unparsable amount counts as 0.
        float amount = Utils.getFloatValue(XSBusiSdk.getUserAmount());
        float next = 0;
        for (WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs item : config.data.xiGuaExplainV3.withdrawConfigs) {
            float balance = Utils.getFloatValue(item.balance);
            // next == 0 means nothing has been found yet. Example: amount 1.2 with balances 0.3, 5
            // and 2 skips 0.3, takes 5, then replaces it with 2, so the result is 2.
            if (balance > amount && (next == 0 || balance < next)) {
                next = balance;
            }
        }
        return next;
    }
}
