/*
 * Shows and edits the logged-in user's profile. On create it fills in the nickname and avatar from
 * SettingsPrefs, or shows a not-logged-in label and a default picture when no user id is stored.
 * Click handling opens or closes an inline name editor, clears the name field, or sends the new
 * nickname to the server with the user id. It also opens ImagePicker's source dialog for the
 * avatar, and the picked image returns through onActivityResult, which hands it to ImagePicker
 * with picView. MobclickAgent is told of each resume and pause.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.image.ImageLoader;
import com.dordenia.travel.ui.image.ImagePicker;
import com.dordenia.travel.util.HttpClient2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UserInfoActivity extends Activity implements View.OnClickListener{
    TextView infoName;
    private EditText nameEdit;
    View nameLayout;
    ImageView picView;
    /**
     * Starts this screen with no extras; everything shown comes from SettingsPrefs.
     */
    public static void start(Context c){
        c.startActivity(new Intent(c,UserInfoActivity.class));
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_layout);
        initViews();
        loadUserInfo();
    }
    private void initViews(){
        findViewById(R.id.bt_return).setOnClickListener(this);
        findViewById(R.id.pic_lay).setOnClickListener(this);
        findViewById(R.id.name_lay).setOnClickListener(this);
        findViewById(R.id.rest_name).setOnClickListener(this);
        findViewById(R.id.bt_cancle).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
        infoName=(TextView)findViewById(R.id.info_name);
        nameEdit=(EditText)findViewById(R.id.edit_name);
        picView=(ImageView) findViewById(R.id.info_pic);
        nameLayout=findViewById(R.id.user_name_lay);
        // The name editor starts hidden and appears only after a tap on the name row.
        nameLayout.setVisibility(View.GONE);
    }
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, with onResume and onPause calls made in pairs for this
        // activity.
        MobclickAgent.onResume(this);
    }
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //back to the previous activity
            case R.id.bt_return:
                finish();
                break;
            case R.id.pic_lay:
                ImagePicker.showImageSourceDialog(this, true);
                break;
            case R.id.name_lay:
                nameLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_cancle:
                nameLayout.setVisibility(View.GONE);
                break;
            case R.id.bt_save:
                // The name is sent as entered, even if empty, and UserInfoSaveListener receives
                // both this activity and the new name.
                String name = nameEdit.getText().toString();
                Log.e("userinfo", "----------new name is:"+name);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", SettingsPrefs.getUserId());
                params.put("nickname", name);
                HttpClient2.getInstance().postRequest("http://service.example/m/user/modifynickname", params, new UserInfoSaveListener(this, name));
                break;
            // Clears only the edit box; the stored name is untouched.
            case R.id.rest_name:
                nameEdit.setText("");
                break;
            default:
        }
    }

    protected void loadUserInfo(){
        // An empty or null user id means nobody is logged in.
        if(!TextUtils.isEmpty(SettingsPrefs.getUserId())){
            infoName.setText(SettingsPrefs.getUserName());
            nameEdit.setText(SettingsPrefs.getUserName());
            Log.e("userinfo", "load iamge: "+SettingsPrefs.getUserPic());
            // The avatar loads asynchronously, and AvatarLoadListener receives the result.
            ImageLoader.getInstance().loadImage(SettingsPrefs.getUserPic(), new AvatarLoadListener(this));
        }else{
            infoName.setText(R.string.not_login);
            picView.setImageResource(R.drawable.headpic);
        }
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("userinfo", "on result -------");
        // Every result, whatever its request code, goes to ImagePicker together with picView.
        ImagePicker.onImageResult(this, requestCode,resultCode,data,picView);
    }
}
