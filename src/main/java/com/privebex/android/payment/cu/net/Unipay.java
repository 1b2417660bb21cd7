/*
 * Plain holder for the six arguments that UnicomOnlinePlugin passes to the Unicom SDK's init call.
 */
package com.privebex.android.payment.cu.net;

import com.privebex.lib.internal.BaseModel;

public class Unipay extends BaseModel {

    public String appid;
    public String cpCode;
    public String cpid;
    public String company;
    public String phone;
    public String game;
    
    @Override
    public String toString() {
        // Lists every field in declaration order, and UnicomOnlinePlugin logs this text before
        // initialising the SDK.
        StringBuilder sb = new StringBuilder();
        sb.append("Unipay [").append("appid=").append(appid).append(", ")
        .append("cpCode=").append(cpCode).append(", ")
        .append("cpid=").append(cpid).append(", ")
        .append("company=").append(company).append(", ")
        .append("phone=").append(phone).append(", ")
        .append("game=").append(game).append("]");
        return sb.toString();
    }
    
}
