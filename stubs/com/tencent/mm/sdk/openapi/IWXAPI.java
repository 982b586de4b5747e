// Stand-in for the WeChat SDK's IWXAPI: the app's handle on the WeChat app (another app, not here).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /** Registers the app with WeChat; false when WeChat is not there to register with. */
    boolean registerApp(String appId);

    /** The API level of the installed WeChat; 0 when it is not installed. */
    int getWXAppSupportAPI();

    /** Hands req to WeChat; false when it could not be sent. */
    boolean sendReq(SendMessageToWX.Req req);
}
