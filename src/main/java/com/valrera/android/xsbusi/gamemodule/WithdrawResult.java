/*
 * Immutable value that carries a withdrawal's code, message and refresh flag to a
 * WithdrawCallback.
 */
package com.valrera.android.xsbusi.gamemodule;

/** 提现结果：code为0表示成功，refresh表示交付前已重新获取配置 */
public class WithdrawResult {
    public final int code;
    public final String msg;
    public final boolean refresh;

    public WithdrawResult(int code, String msg, boolean refresh) {
        this.code = code;
        this.msg = msg;
        this.refresh = refresh;
    }
}
