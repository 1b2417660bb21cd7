/*
 * Pairs a balance string with the list of ChargeMethod entries that comes back alongside it.
 */
package com.privebex.android.payment.frame.bean;

import com.privebex.lib.internal.BaseModel;

import java.util.ArrayList;

/**
 * 充值方式列表
 *
 * @param *balance:用户余额
 */
public class ChargeMethodsWrapper extends BaseModel {

    public String balance;

    public ArrayList<ChargeMethod> result;
}
