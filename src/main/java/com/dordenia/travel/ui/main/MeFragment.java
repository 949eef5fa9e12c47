/*
 * Profile tab. On every resume it shows the saved user's name and picture, and it routes taps on
 * its rows to the login or profile, footprint, photo, share, update and settings screens. The
 * update check goes through the update SDK behind a loading dialog. The checkingUpdate flag lets
 * only one check run at a time. The SDK callback clears the flag and closes the dialog, then
 * installs a ready package, opens the SDK update UI, or shows a toast.
 */
package com.dordenia.travel.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.LoadingDialog;
import com.dordenia.travel.ui.LoginActivity;
import com.dordenia.travel.ui.PathActivity;
import com.dordenia.travel.ui.UserInfoActivity;
import com.dordenia.travel.ui.image.ImageLoader;
import com.dordenia.travel.ui.image.SimpleImageActivity;
import com.dordenia.travel.ui.setting.SettingActivity;
import com.dordenia.travel.util.FormValidator;
import com.dordenia.travel.wxapi.WXEntryActivity;

public class MeFragment extends BaseFragment implements View.OnClickListener {

  public static final int                   REQUEST_CODE_FIRST  = 1000;
  public static final int                   REQUEST_CODE_SECOND = 1001;
  TextView                                  userNameView;
  ImageView                                 userPicView;
  /**
   * This flag is true from the start of an update check until its callback runs or the start call
   * throws. While it is set, taps on the update row do nothing.
   */
  boolean                                   checkingUpdate;
  /**
   * checkUpdate creates updateDialog on first use and reuses it for later checks.
   */
  LoadingDialog                             loadingDialog, updateDialog;

  public static MeFragment newInstance() {
    final MeFragment fragment = new MeFragment();
    final Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(
                           LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated with no parent, so container does not supply the root's layout
    // params.
    final View view = View.inflate(getHostActivity(), R.layout.my_layout, null);
    bindViews(view);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshing on every resume picks up any change to the saved user made while another screen
    // was in front.
    refreshUserInfo();
    com.umeng.analytics.MobclickAgent.onPageStart("mainMe");
  }

  @Override
  public void onPause() {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPageEnd("mainMe");
    // A dialog that is still showing is closed when the tab pauses.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  private void bindViews(View view) {
    view.findViewById(R.id.my_foot).setOnClickListener(this);
    view.findViewById(R.id.my_photo).setOnClickListener(this);
    view.findViewById(R.id.invite_friend).setOnClickListener(this);
    view.findViewById(R.id.set_lay).setOnClickListener(this);
    view.findViewById(R.id.user_layout).setOnClickListener(this);
    view.findViewById(R.id.update_lay).setOnClickListener(this);
    userNameView = (TextView) view.findViewById(R.id.user_name);
    userPicView = (ImageView) view.findViewById(R.id.user_pic);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.user_layout:
      // An empty saved user id means nobody is logged in, so the tap opens login instead of the
      // profile.
      if (TextUtils.isEmpty(SettingsPrefs.getUserId())) {
        LoginActivity.start(getActivity());
      } else {
        UserInfoActivity.start(getHostActivity());
      }
      break;
    case R.id.my_foot:
      // Footprints and photos open only when FormValidator.validate passes for the host activity.
      if (FormValidator.validate(getHostActivity())) {
        PathActivity.start(getActivity());
      }
      break;
    case R.id.my_photo:
      if (FormValidator.validate(getHostActivity())) {
        SimpleImageActivity.start(getActivity(), false);
      }
      break;
    case R.id.invite_friend:
      WXEntryActivity.startShare(getActivity());
      break;
    case R.id.update_lay:
      checkUpdate();
      break;
    case R.id.set_lay:
      SettingActivity.start(getActivity());
      break;
    default:
      break;
    }
  }

  private class UpdateCheckCallback implements CPCheckUpdateCallback {

    @Override
    public void onCheckUpdateCallback(AppUpdateInfo updateInfo, AppUpdateInfoForInstall installInfo) {
      // The flag is cleared before any branch runs, so the next tap can start a new check
      // whichever path follows.
      checkingUpdate = false;
      updateDialog.dismiss();
      // A non-empty install path is installed directly. Otherwise, update info on its own opens
      // the SDK's update UI.
      if (installInfo != null && !TextUtils.isEmpty(installInfo.getInstallPath())) {
        BDAutoUpdateSDK.cpUpdateInstall(getActivity(), installInfo.getInstallPath());
      } else if (updateInfo != null) {
        BDAutoUpdateSDK.uiUpdateAction(getActivity(), new UiUpdateCallback());
      } else {
        // With neither install info nor update info, only a short toast is shown.
        Toast.makeText(getHostActivity(), "已经是最新版本！", Toast.LENGTH_SHORT).show();
      }
    }
  }

  private class UiUpdateCallback implements UICheckUpdateCallback {

    @Override
    public void onCheckComplete() {
    }

  }

  private void checkUpdate() {
    // A tap while a check is running is ignored.
    if (!checkingUpdate) {
      checkingUpdate = true;
      if (updateDialog == null) {
        updateDialog = new LoadingDialog(getActivity());
      }
      updateDialog.show();
      try {
        BDAutoUpdateSDK.cpUpdateCheck(getActivity(), new UpdateCheckCallback());
      } catch (Throwable e) {
        Log.e("dev", "-----------" + e);
        checkingUpdate = false;
        updateDialog.dismiss();
      }

      Log.e("dev", "start check is nedd update");
    }
  }

  protected void refreshUserInfo() {
    // When a user id is set, the name comes from the settings and the picture is loaded through
    // ImageLoader with a MeImageListener. Otherwise the view shows the not-logged-in text and the
    // default head picture.
    if (!TextUtils.isEmpty(SettingsPrefs.getUserId())) {
      userNameView.setText(SettingsPrefs.getUserName());
      Log.e("dev", "load iamge: " + SettingsPrefs.getUserPic());
      ImageLoader.getInstance().loadImage(SettingsPrefs.getUserPic(), new MeImageListener(this));
    } else {
      userNameView.setText(R.string.not_login);
      userPicView.setImageResource(R.drawable.headpic);
    }
  }
}
