/*
 * Minimal answer shape that holds only the server's message text.
 */
package com.valrera.android.xsbusi.module;

public class WithdrawBeanV3 {
    public String msg;
}
