/*
 * Gson envelope whose data field holds the withdraw config that WithdrawServiceV5 reads.
 */
package com.valrera.android.xsbusi.module;

public class WithdrawConfigV6 {
    public WithdrawConfigV6Bean data;
}
