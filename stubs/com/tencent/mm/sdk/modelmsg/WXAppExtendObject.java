// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): app data content of a shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
