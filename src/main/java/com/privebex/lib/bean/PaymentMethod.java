/*
 * Holds a payment method's configuration as public fields, identified by methodId. Two getters
 * parse comma-separated type lists into int arrays. Equality and hashing use only methodId, so
 * sets and maps treat two entries with the same id as one method.
 */
package com.privebex.lib.bean;

import android.text.TextUtils;

import com.privebex.lib.internal.BaseModel;

public class PaymentMethod extends BaseModel {

    public int methodId;
    public String pluginName;
    public boolean isEnabled;
    public int priority;
    public boolean needGenerateOrder;
    public boolean addIfNoMethods;
    public Float limitDay;
    public Float limitMonth;
    public Float testLimitDay;
    public Float testLimitMonth;
    public String payConfigKey;
    public String methodLabelStringId;
    public String description;
    public long flag;
    public boolean needProductTypeFilter;
    public String supportedProductType;
    public boolean needSelfFilter;
    public boolean needSimFilter;
    public boolean needNetworkFilter;
    public String supportedSimType;
    public boolean needSmsFilter;
    public String iconNormal;
    public String iconOnClick;

    public boolean needRelatedApk;
    public String relatedApkPackage;

    public boolean showPaidNotify;
    public boolean showIfPayListAllowed;
    public boolean needCreateOrderAfterPaid;
    public boolean needCreateOrderFromServer;

    /**
     * For " 1, ,3" the split gives " 1", " " and "3"; the blank token is skipped and {1,3} is
     * returned. Null, empty or all-blank input returns null, and a non-numeric token throws
     * NumberFormatException.
     */
    public final int[] getSupportedSimTypes() {
        if (!TextUtils.isEmpty(supportedSimType)) {
            String[] simTypeStrings = supportedSimType.split(",");
            if (simTypeStrings != null && simTypeStrings.length > 0) {
                int[] values = new int[simTypeStrings.length];
                int count = 0;
                for (int i = 0; i < simTypeStrings.length; i++) {
                    String value = simTypeStrings[i].trim();
                    if (!TextUtils.isEmpty(value)) {
                        values[count++] = Integer.valueOf(value);
                    }
                }
                // values is sized to the token count, so only the first count entries are copied
                // to drop the skipped blanks.
                if (count > 0) {
                    int[] types = new int[count];
                    System.arraycopy(values, 0, types, 0, types.length);
                    return types;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same parsing rules as getSupportedSimTypes, applied to supportedProductType.
     */
    public final int[] getSupportedProductTypes() {
        if (!TextUtils.isEmpty(supportedProductType)) {
            String[] productTypeStrings = supportedProductType.split(",");
            if (productTypeStrings != null && productTypeStrings.length > 0) {
                int[] values = new int[productTypeStrings.length];
                int count = 0;
                for (int i = 0; i < productTypeStrings.length; i++) {
                    String value = productTypeStrings[i].trim();
                    if (!TextUtils.isEmpty(value)) {
                        values[count++] = Integer.valueOf(value);
                    }
                }
                if (count > 0) {
                    int[] types = new int[count];
                    System.arraycopy(values, 0, types, 0, types.length);
                    return types;
                }
            }
        }
        return null;
    }
    
    @Override
    public boolean equals(Object object) {
        if(null==object) return false;
        if(object instanceof PaymentMethod){
            // Every other field is ignored, so two configs with the same id count as equal.
            return methodId == ((PaymentMethod) object).methodId;
        }
        return false;
    }

    @Override
    public int hashCode(){
        // For methodId 5 the hash is "37".hashCode(); equal ids always give equal hashes, which
        // keeps hashCode consistent with equals.
        int prime = 32;
        return String.valueOf(methodId+prime).hashCode();
    }
}
