/*
 * The WeChat SDK delivers its callbacks to this activity. It starts either an authorization
 * request or a webpage share, chosen by the is_login extra. For login, onResp hands the auth code
 * to AccessTokenTask on a new thread, which posts to handler. WXEntryMessageHandler then sets
 * result 200 or 404 and finishes the activity. Any response that is not an auth response
 * unregisters the app, opens MainActivity and finishes. onCreate must create and register api
 * before handleIntent or any sendReq runs.
 */
package com.dordenia.travel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.ui.main.MainActivity;
import com.dordenia.travel.util.AppVersion;
import com.dordenia.travel.util.ToastUtil;
import com.dordenia.travel.util.WeChatShareHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    public static final int MSG_AUTH_SUCCESS = 1000;
    public static final int MSG_AUTH_FAILED = 1001;
    public static final String EXTRA_IS_LOGIN = "is_login";

    /**
     * Created when the activity is built on the main thread, so the callback runs there even
     * though AccessTokenTask posts from its own thread.
     */
    Handler handler = new Handler(new WXEntryMessageHandler(this));

    /**
     * Started for result with request code 100. The caller gets result 200 on success or 404 on
     * failure.
     */
    public static void startLogin(Activity context) {
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.putExtra(EXTRA_IS_LOGIN, true);
        context.startActivityForResult(intent, 100);
    }

    /**
     * Started without expecting a result. onCreate sends the share to a chat session.
     */
    public static void startShare(Activity context) {
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.putExtra(EXTRA_IS_LOGIN, false);
        context.startActivity(intent);
    }

    boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        // If the extra is missing, the launch is treated as a login.
        isLogin = getIntent().getBooleanExtra(EXTRA_IS_LOGIN, true);
        if (isLogin) {
            sendAuthRequest();
        } else {
            // Shares a fixed download URL, using string resources as the title and description.
            shareWebpage("http://download.example/m/download/app", getString(R.string.share_titile), getString(R.string.app_des), false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent. handleIntent routes the
        // SDK callback it carries to onReq or onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Same steps as WeChatShareHelper.shareWebpage, but it uses this activity's registered api
     * instead of creating a new one.
     */
    public void shareWebpage(String url, String title, String text, boolean timeLine) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        Bitmap thumb = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.ic_launcher);
        msg.thumbData = AppVersion.createThumbData(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeChatShareHelper.buildTransaction("webpage");
        req.message = msg;
        if (timeLine) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
        Log.e("sai", "share to friend");
    }

    private void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.openId = "YOUR_WECHAT_APP_ID";
        // The snsapi_userinfo scope asks for access to the profile that AccessTokenTask later
        // fetches. The state value is echoed back in the response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("sai", "cacaca :" + resp.errCode + resp.getType());
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = ((SendAuth.Resp) resp).code;
                ToastUtil.show("授权成功");
                // Only a non-empty code starts the token exchange.
                if (!TextUtils.isEmpty(code)) {
                    // The network exchange runs off the main thread, and its outcome comes back
                    // through handler.
                    new Thread(new AccessTokenTask(this, code)).start();
                }
            } else {
                // A denied or cancelled authorization skips the network step and goes straight to
                // the failure path.
                handler.sendEmptyMessage(MSG_AUTH_FAILED);
            }
        } else {
            // Any other response type, such as a share result, ends the flow here.
            api.unregisterApp();
            MainActivity.start(WXEntryActivity.this);
            finish();
        }
    }
}
