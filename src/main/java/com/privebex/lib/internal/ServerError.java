/*
 * Error payload with a numeric code and detail text; toString turns it into a message localized
 * through the resource loader for the current language.
 */
package com.privebex.lib.internal;

/**
 * 网络请求错误返回数据Modle
 * 
 */
public class ServerError extends BaseModel {

    public int     err_code;   // 错误代码
    public String  err_detail; // 错误详细描述

    @Override
    public String toString() {
        ResourceLoader resHelper = ResourceLoader.getInstance(AppEnvironment.getInstance().getLanguage());
        // These checks compare identity, so only the shared ErrorType instances match. They run
        // before the code-range check, so a matching instance gets its own message whatever its
        // err_code is.
        if(this == ErrorType.TIMEOUT) {
            return resHelper.getString("TIMEOUT_ERROR");
        } else if (this == ErrorType.NETWORK) {
            return resHelper.getString("NETWORK_ERROR");
        } else if (this == ErrorType.DATA || this == ErrorType.INVALID_DATA) {
            return resHelper.getString("DATA_ERROR");
        } else if (this == ErrorType.UNAUTHORIZED) {
        	return resHelper.getString("UNAUTHORIZED_PUBLIC_HOT_SPOT_ERROR"); 
        } else if(err_code >= 500 && err_code <= 600) {
            return resHelper.getString("SERVER_ERROR");
        } else {
            return err_detail;
        }
    }
}
