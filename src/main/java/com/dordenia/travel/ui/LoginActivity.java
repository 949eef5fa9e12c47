/*
 * Three login routes share this page. For SMS, sending a code asks SMSSDK to text the entered
 * number and starts a countdown on handler message 100. Logging in submits the typed code, and
 * postToUi moves the SDK's answer onto the UI thread as SmsVerifyTask. WeChat login is handed to
 * WXEntryActivity. onActivityResult closes this page with result 200 when request 100 comes back
 * with 200. For Weibo, UsersApi reads the account into the weibo fields, and
 * loginToServerWithWeibo posts them.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dordenia.travel.R;
import com.dordenia.travel.util.HttpClient2;
import com.dordenia.travel.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.openapi.UsersApi;

import java.util.HashMap;

import cn.smssdk.SMSSDK;

/**
 * Login by phone number and SMS code, by WeChat or by Weibo. A successful login stores the user
 * (the callbacks do it) and closes the page with result 200.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private static final String SMS_APP_KEY = "YOUR_SMS_APP_KEY";
	private static final String SMS_APP_SECRET = "YOUR_SMS_APP_SECRET";
	private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	/**
	 * Country code sent with every SMS request; the phone number itself is sent without it.
	 */
	private static final String COUNTRY = "86";
	private static final int COUNTDOWN_SECONDS = 60;
	private static final int REQUEST_WECHAT_LOGIN = 100;
	/**
	 * Set for the caller on a successful login; onActivityResult also expects this value back from
	 * the WeChat page.
	 */
	static final int RESULT_LOGGED_IN = 200;

	LoadingDialog loadingDialog;
	String phoneNumber;
	int countdownSeconds;
	Button sendCodeButton;
	/**
	 * Countdown ticks use what 100; onDestroy removes pending ones so no tick touches the button
	 * after the page is gone.
	 */
	Handler handler = new Handler(new LoginCountdownHandler(this));
	String weiboAvatarUrl;
	String weiboUid;
	String weiboNickname;
	private EditText phoneInput;
	private EditText codeInput;
	private SmsEventHandler smsEventHandler;

	public static void start(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		phoneInput = (EditText) findViewById(R.id.inputphone);
		codeInput = (EditText) findViewById(R.id.inputcode);
		sendCodeButton = (Button) findViewById(R.id.but_sendcode);
		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.but_login).setOnClickListener(this);
		findViewById(R.id.login_wechat).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
		findViewById(R.id.bt_return).setOnClickListener(this);

		// The SDK is initialised before the event handler is registered and before any code
		// request; onDestroy unregisters this same handler instance.
		SMSSDK.initSDK(this, SMS_APP_KEY, SMS_APP_SECRET);
		smsEventHandler = new SmsEventHandler(this);
		SMSSDK.registerEventHandler(smsEventHandler);
	}

	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(smsEventHandler);
		handler.removeMessages(100);
		loadingDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.but_sendcode:
			// Kept in the field rather than a local, so other classes of this page can read the
			// number the code was sent to.
			phoneNumber = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(this, R.string.login_phone_hint, Toast.LENGTH_SHORT).show();
				return;
			}
			SMSSDK.getVerificationCode(COUNTRY, phoneNumber);
			// Reset to 60 before the first message, so each press of the button starts a full
			// countdown from the first tick.
			countdownSeconds = COUNTDOWN_SECONDS;
			handler.sendEmptyMessage(100);
			break;
		case R.id.but_login:
			phoneNumber = phoneInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(code)) {
				Toast.makeText(this, R.string.login_code_hint, Toast.LENGTH_SHORT).show();
				return;
			}
			// The dialog stays up until the verify result comes back; onCreate made it ignore
			// outside taps.
			loadingDialog.show();
			SMSSDK.submitVerificationCode(COUNTRY, phoneNumber, code);
			break;
		case R.id.login_wechat:
			WXEntryActivity.startLogin(this);
			break;
		case R.id.login_weibo:
			loadingDialog.show();
			AccessToken token = new WeiboAuth(this, WEIBO_APP_KEY).authorize();
			new UsersApi(token).show(token.getUid(), new WeiboLoginCallback(this));
			break;
		}
	}

	/**
	 * The SMS code check's result (-1 is success), handed on to the server login.
	 */
	final void postToUi(int result, Object data) {
		handler.post(new SmsVerifyTask(this, result, data));
	}

	/**
	 * Makes the send button clickable again, labelled to send once more, with white text on the
	 * green background.
	 */
	final void resetSendButton() {
		sendCodeButton.setText(R.string.send_code_again);
		sendCodeButton.setClickable(true);
		sendCodeButton.setTextColor(getResources().getColor(R.color.white));
		sendCodeButton.setBackgroundResource(R.drawable.button_green);
	}

	/**
	 * Signs in on the app's server with the Weibo account read by WeiboLoginCallback.
	 */
	final void loginToServerWithWeibo() {
		// Uid, nickname and avatar go as form fields; LoginResponseCallback handles the server's
		// answer.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", weiboUid);
		params.put("nickname", weiboNickname);
		params.put("avatar", weiboAvatarUrl);
		HttpClient2.getInstance().postRequest("http://app.example/m/user/weibologin", params,
				new LoginResponseCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and result 200 must match; any other return, such as a cancelled
		// WeChat login, leaves this page open.
		if (requestCode == REQUEST_WECHAT_LOGIN && resultCode == RESULT_LOGGED_IN) {
			setResult(RESULT_LOGGED_IN);
			finish();
		}
	}
}
