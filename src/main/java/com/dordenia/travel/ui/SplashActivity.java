/*
 * Shows a full-screen splash screen and hands off after three seconds. While it waits, a cover
 * image path may be fetched over the network and loaded into the splash ImageView, and a
 * background thread runs SdcardDirCreator. Each resume posts one delayed message to SplashHandler:
 * MSG_GUIDE when SettingsPrefs reports a first run, MSG_JUMP otherwise. Each pause cancels that
 * message, so the three-second wait restarts after the user returns.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.image.ImageLoader;
import com.dordenia.travel.util.HttpClient2;
import com.dordenia.travel.util.NetworkUtil;
import com.vendor.sdk.ski.SdkEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity{

    static final int MSG_JUMP = 1000;
    static final int MSG_GUIDE = 1001;
    private static final int DELAY_MS = 3000;
    ImageView splashImage;
    private Handler handler = new Handler(new SplashHandler(this));
    boolean firstRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, or requestWindowFeature
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        splashImage = (ImageView) findViewById(R.id.sp_image);
        loadCover();
        startWork();
        SdkEntry.init(this);
    }

    private void loadCover() {
        // Without a network the cover request is skipped and the layout's own image stays.
        if (NetworkUtil.isNetworkAvailable(this)) {
            HttpClient2.getInstance().request("http://service.example/m/cover/", null, new SplashResponseListener(this));
        }
    }

    /**
     * Needs status 1 and a "data" array, and loads the path of its first element. Any other status
     * or a missing array does nothing, while an empty array makes arr.get(0) throw JSONException
     * to the caller.
     */
    void parseCover(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        if (json.optInt("status") == 1) {
            JSONArray arr = json.optJSONArray("data");
            if (arr != null) {
                String imgPath = ((JSONObject)arr.get(0)).optString("path");
                loadImage(imgPath);
            }
        }
    }

    private void loadImage(String path) {
        ImageLoader.getInstance().loadImage(path, new SplashImageListener(this));
    }

    void showImage(Bitmap bitmap) {
        // The image can arrive after the activity began finishing, in which case it is dropped.
        if (!isFinishing() && splashImage != null) {
            splashImage.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        scheduleJump();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume schedules the jump again
        handler.removeCallbacksAndMessages(null);
    }

    private void scheduleJump() {
        // Read again on every resume, so the message chosen follows the current first-run flag.
        firstRun = SettingsPrefs.isFirst();
        handler.sendEmptyMessageDelayed(firstRun ? MSG_GUIDE : MSG_JUMP, DELAY_MS);
    }

    private void startWork() {
        new Thread(new SdcardDirCreator(this)).start();
    }



}
