// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). The API it
// gives stands in for the WeChat app: see WXApiStandIn.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    static volatile BaseReq lastRequest;

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored in this stub; the WeChat SDK binds the API to appId.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context);
    }

    /** The last request any API object sent (for checks), or null. */
    public static BaseReq getLastRequest() {
        return lastRequest;
    }
}
