// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the sign-in request and its reply.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        /** One-time code the game server trades for tokens. */
        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
