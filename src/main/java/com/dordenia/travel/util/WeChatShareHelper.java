/*
 * Builds a WeChat webpage share with a title, a description and a launcher-icon thumbnail, and
 * sends it either to a chat session or to the timeline. The two entry points differ only in the
 * scene flag and the context given to the SDK factory. shareToTimeline passes the application
 * instance. Each call creates a new API object and stores it in the static field, replacing the
 * previous one.
 */
package com.dordenia.travel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShareHelper {
    /**
     * Shared by all calls and replaced on every shareWebpage call, so it holds the API object from
     * the most recent share.
     */
    private static IWXAPI api;
    public static void shareToFriend(Context context, String url, String title, String text){
        shareWebpage(context, url, title, text, false);
    }
    /**
     * No caller context is taken, so the application context is used to create the API object.
     */
    public static void shareToTimeline(String url, String title, String text){
        shareWebpage(MyApplication.getInstance(), url, title, text, true);
    }

    public static void shareWebpage(Context context, String url, String title, String text, boolean timeLine){
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        // The thumbnail comes from the application resources whatever context was passed.
        Bitmap thumb = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.ic_launcher);
        msg.thumbData = AppVersion.createThumbData(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is the type followed by the current milliseconds, so a clock value of 12345 gives
        // "webpage12345".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // true targets the timeline scene and false targets a single chat session.
        if (timeLine){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
        Log.e("sai", "share to friend");
    }

    /**
     * A null type yields only the timestamp. Two calls with the same type in the same millisecond
     * get equal ids.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
