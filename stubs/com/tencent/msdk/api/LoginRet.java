// Stand-in for Tencent MSDK (com.tencent.msdk): the outcome of a sign-in as reported to the observer.
package com.tencent.msdk.api;

import java.util.ArrayList;

public class LoginRet extends CallbackRet {
    public String open_id;
    public String user_id;
    public String pf;
    public String pf_key;
    public ArrayList<TokenRet> token = new ArrayList<TokenRet>();

    /** Value of the first token of the given type, or null. */
    public String getTokenByType(int type) {
        for (TokenRet t : token) {
            if (t.type == type) {
                return t.value;
            }
        }
        return null;
    }
}
