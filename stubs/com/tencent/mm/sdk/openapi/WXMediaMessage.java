// Stand-in for the WeChat SDK's WXMediaMessage: a shared message; the app shares text only.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public WXTextObject mediaObject;
    public String description;
}
