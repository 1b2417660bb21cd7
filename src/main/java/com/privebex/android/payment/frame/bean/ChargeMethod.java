/*
 * Holds one charge method as a data model; parseFlag reads the flag text as a base-16 number.
 */
package com.privebex.android.payment.frame.bean;

import android.text.TextUtils;

import com.privebex.lib.internal.BaseModel;

public class ChargeMethod extends BaseModel {

    public int identifier;

    public String flag;

    public float[] list_values;

    public float[] support_values;

    public float max_value;

    public float default_value;

    public String name;

    // flag 为十六进制字符串，为空时返回 0
    public final long parseFlag() {
        // Null counts as empty here too, so it also gives 0; "ff" yields 255, and text that is not
        // hex throws NumberFormatException.
        return TextUtils.isEmpty(flag) ? 0L : Long.parseLong(flag, 16);
    }
}
