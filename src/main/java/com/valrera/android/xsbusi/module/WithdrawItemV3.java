/*
 * balance holds the amount as text, and comparisons parse it with Utils.getFloatValue.
 */
package com.valrera.android.xsbusi.module;

/** 提现项：type为1的项有次数限制，residue为剩余次数 */
public class WithdrawItemV3 {
    public int id;
    public int type;
    public int residue;
    public String balance;
}
