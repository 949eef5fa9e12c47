// Stand-in for the WeChat app behind com.tencent.mm.sdk.openapi.IWXAPI: it answers each request
// at once, as WeChat would after the user agreed, by starting the calling app's
// <package>.wxapi.WXEntryActivity with the reply in the extras; handleIntent reads it back
// into onResp (WeChat-initiated requests, onReq, never come from this stand-in).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

class WXApiStandIn implements IWXAPI {
    static final String EXTRA_RESP_TYPE = "_wx_resp_type";
    static final String EXTRA_ERR_CODE = "_wx_err_code";
    static final String EXTRA_TRANSACTION = "_wx_transaction";
    static final String EXTRA_CODE = "_wx_auth_code";

    private final Context context;
    private boolean unregistered;

    WXApiStandIn(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The WeChat SDK checks the installed WeChat app when an app registers. This stub accepts any
     * appId, needs no WeChat app, and always returns true.
     */
    @Override
    public boolean registerApp(String appId) {
        unregistered = false;
        return true;
    }

    @Override
    public void unregisterApp() {
        unregistered = true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (unregistered || req == null) {
            return false;
        }
        BaseResp resp;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            // The WeChat server replacement accepts any code beginning "code-".
            auth.code = "code-" + UUID.randomUUID().toString().replace("-", "");
            resp = auth;
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
        } else {
            // The WeChat SDK also sends other request types. This stub answers only sign-in and
            // share requests, refuses every other type with false, and leaves lastRequest
            // unchanged for it.
            return false;
        }
        WXAPIFactory.lastRequest = req;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;

        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_RESP_TYPE, resp.getType());
        intent.putExtra(EXTRA_ERR_CODE, resp.errCode);
        intent.putExtra(EXTRA_TRANSACTION, resp.transaction);
        if (resp instanceof SendAuth.Resp) {
            intent.putExtra(EXTRA_CODE, ((SendAuth.Resp) resp).code);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        int respType = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
        if (respType == SendAuth.TYPE || respType == SendMessageToWX.TYPE) {
            BaseResp resp;
            if (respType == SendAuth.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                resp = auth;
            } else {
                resp = new SendMessageToWX.Resp();
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
        return false;
    }
}
