/*
 * Detail screen for one scenic spot whose id is held in MyApplication.scenicId, which start sets
 * before launch. onCreate builds the views, and loadDetail fetches the detail JSON, or reads
 * DetailCache when offline and a cached copy exists. parseDetail then pulls out the audio path and
 * tickets and fills the views. The click handlers share the parsed scenic object, audioPath and
 * the tickets list: play toggles MusicService playback, download fetches every audio file and
 * counts completions, and other buttons open a route, the dialler or the no-detail screen. A
 * "music" broadcast resets the play button.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.dordenia.travel.R;
import com.dordenia.travel.common.FileDownloader;
import com.dordenia.travel.contentvalue.DetailCache;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.GeoFence;
import com.dordenia.travel.model.PageKeys;
import com.dordenia.travel.model.TicketInfo;
import com.dordenia.travel.service.MusicService;
import com.dordenia.travel.ui.image.ImageLoader;
import com.dordenia.travel.ui.view.TicketView;
import com.dordenia.travel.util.HttpClient2;
import com.dordenia.travel.util.Logger;
import com.dordenia.travel.util.NetworkUtil;
import com.dordenia.travel.util.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends Activity implements OnClickListener {

	/**
	 * Set by fillDetailViews from the scenic latitude and longitude, and read by navigateRoute as
	 * the route end. Being static, it is shared by every instance of this screen.
	 */
	static LatLng destination;
	/**
	 * Passed to MusicService.play as the play index for this screen's audio.
	 */
	static final int DEFAULT_PLAY_INDEX = -100;
	
	private LoadingDialog loadingDialog;
	LoadingDialog musicLoadingDialog;
	TextView titleView;
	TextView contentView;
	TextView contentMoreView;
	ImageView imageView;
	ImageView playButton;

	LinearLayout downVoiceLayout;
	TextView downVoiceText;
	TextView levelPriceText;
	TextView playTimeText;
	TextView openTimeText;
	TextView addressText;
	TextView distanceText;

	LinearLayout ticketLayout;
	LinearLayout ticketList;
	RelativeLayout seeAllTicketsLayout;

	/**
	 * Taken from the "dis" extra, which is the fence radius passed to start, or -1 when absent.
	 * fillDetailViews formats it as metres or kilometres.
	 */
	private int distance;
	/**
	 * The "scenic" object of the response, null until parseDetail finds it. Several handlers check
	 * it for null before use.
	 */
	JSONObject scenic = null;
	String areas = "";
    /**
     * parseTickets appends to it in response order; showTickets reads it.
     */
    ArrayList<TicketInfo> tickets = new ArrayList<TicketInfo>();
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver musicReceiver;
	
	/**
	 * Shows a failed load (message 1001) and closes the screen.
	 */
	Handler handler = new Handler(new DetailMessageHandler(this));

	/**
	 * Mirrors the play button's selected state.
	 */
	boolean playing = false;
	/**
	 * Once startDownload sets it, it stays true for this screen, so a second tap only shows a
	 * toast.
	 */
	boolean downloading = false;
	/**
	 * Path of the first "audio" entry. While it is empty, the play, download and bottom bar taps
	 * all go to the no-detail screen.
	 */
	String audioPath = "";
	/**
	 * Download progress counters, shown as "done/total". The audio is marked finished when the two
	 * become equal.
	 */
	int audioTotal = 0;
	int audioDone = 0;

	
	/**
	 * The id goes into the application object rather than the intent, so onCreate reads it from
	 * there. Only the fence radius travels as the "dis" extra.
	 */
	public static void start(Context context, GeoFence fenceModel) {
		MyApplication.getInstance().scenicId = fenceModel.id;
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("dis", fenceModel.radius);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detail_layout);
		if(TextUtils.isEmpty(MyApplication.getInstance().scenicId)){
			finish();
		}
		// initViews must run before loadDetail, because a cached parse fills the views
		// synchronously, inside loadDetail itself.
		initViews();
		loadDetail();
		registerMusicReceiver();
	}

	
	private void registerMusicReceiver() {
		musicReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// playback has ended: reset the play button
				playing = false;
				playButton.setSelected(false);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("music");
		// Any broadcast with the action "music" is treated as the end of playback.
		registerReceiver(musicReceiver, filter);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Playback is stopped whenever the screen leaves the foreground.
		MusicService.stop(this);
	}
	
	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed so they don't outlive the window. The receiver registered in
		// onCreate is released, and the route planner is told to finish.
		loadingDialog.dismiss();
		musicLoadingDialog.dismiss();
		unregisterReceiver(musicReceiver);
		BaiduMapRoutePlan.finish(this);
		super.onDestroy();
	}

	private void loadDetail() {
		distance = getIntent().getIntExtra("dis", -1);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		PageKeys fromCache = DetailCache.getInstance().get(PageKeys.detailPage(MyApplication.getInstance().scenicId));
		// The cache is used only when the device is offline and an entry exists. Otherwise,
		// including offline with no entry, the request goes out, and DetailDataCallback receives
		// the response.
		if (fromCache != null && !NetworkUtil.isNetworkAvailable(this)) {
			Log.e("sai", "from cache;" + fromCache.content);
			try {
				// A malformed cached body only prints a stack trace, and the loading dialog stays
				// up.
				parseDetail(fromCache.content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			HashMap<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("id", MyApplication.getInstance().scenicId);
			HttpClient2.getInstance().request("http://api.scenic-service.example/m/scenic/getdetail",
					paraMap, new DetailDataCallback(this), true, "detail"
							+ MyApplication.getInstance().scenicId);
		}
	}

	/**
	 * Order matters: audio and tickets must be parsed before showDetail reads them. A missing
	 * "scenic" object is a failed load (message 1001).
	 */
	void parseDetail(String obj) throws JSONException {
		JSONObject allObj = new JSONObject(obj);
		// optJSONObject yields null when "scenic" is missing or is not an object.
		this.scenic = allObj.optJSONObject("scenic");
		if (scenic == null) {
			handler.sendEmptyMessage(1001);
			return;
		}
		parseAudioPath();
		parseTickets();
		showDetail();
	}

	/**
	 * optString yields an empty string for a missing field, so a ticket without a price shows only
	 * the "￥" sign added here.
	 */
	private void parseTickets() {
		JSONArray array = this.scenic.optJSONArray("tickets");
		if (array == null || array.length() <= 0)
			return;
		for (int i = 0; i < array.length(); i++) {
			TicketInfo info = new TicketInfo();
			try {
				JSONObject object = (JSONObject) array.get(i);
				info.policyName = object.optString("policyName");
				info.notice = object.optString("notice");
				info.tcPrice = "￥" + object.optString("tcPrice");
				info.price = "￥" + object.optString("price");
				info.orderUrl = object.optString("orderUrl");
				tickets.add(info);
			} catch (JSONException e) {
				Log.e("sai", e.getMessage());
			}
		}
	}

	/**
	 * Only finds views and wires clicks. The download row gets its listener later in
	 * fillDetailViews, and only if that scenic's audio is not yet marked as downloaded.
	 */
	private void initViews() {
		findViewById(R.id.bt_return).setOnClickListener(this);
		findViewById(R.id.bottom_bar).setOnClickListener(this);
		playButton = (ImageView) findViewById(R.id.detail_play);
		playButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.top_title);
		contentView = (TextView) findViewById(R.id.detail_content);
		contentMoreView = (TextView) findViewById(R.id.detail_content_m);
		imageView = (ImageView) findViewById(R.id.detail_image_view);
		// Placeholder image, shown until the "jq_l" picture loads.
		imageView.setImageResource(R.drawable.bg_jqtp);

		downVoiceLayout = (LinearLayout) findViewById(R.id.down_voice);
		downVoiceText = (TextView) findViewById(R.id.down_voice_text);
		levelPriceText = (TextView) findViewById(R.id.level_price_text);
		playTimeText = (TextView) findViewById(R.id.play_time_text);
		playTimeText.setVisibility(View.GONE);
		openTimeText = (TextView) findViewById(R.id.open_time_text);
		addressText = (TextView) findViewById(R.id.address_text);
		distanceText = (TextView) findViewById(R.id.detail_distance_text);
		findViewById(R.id.go_lay).setOnClickListener(this);
		findViewById(R.id.phone_call).setOnClickListener(this);
		findViewById(R.id.seeall).setOnClickListener(this);
		
		musicLoadingDialog = new LoadingDialog(this);
		
		ticketLayout = (LinearLayout) findViewById(R.id.ticket_lay);
		ticketList = (LinearLayout) findViewById(R.id.ticket_list);
		seeAllTicketsLayout = (RelativeLayout) findViewById(R.id.seeall_t);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void showDetail() {

		// The response can arrive after the user has left; onDestroy dismisses the dialog then.
		if (this.isFinishing()) {
			return;
		}
		loadingDialog.dismiss();
		// The scenic name is used both as the title and as the key for the download-finished flag.
		areas = scenic.optString("areas");
		titleView.setText(areas);
		fillDetailViews();
		showTickets();
	}

	/**
	 * Does nothing until scenic has been parsed.
	 */
	private void openNoDetail() {
		if (scenic != null)
			NoDetailActivity.start(this, scenic.optString("id"));
	}
	
	private void fillDetailViews() {
		// Both intro views get the same text; the "seeall" tap swaps the short view for the full
		// one.
		contentView.setText(scenic.optString("intro"));
		contentMoreView.setText(scenic.optString("intro"));
		addressText.setText(scenic.optString("address"));
		openTimeText.setText(scenic.optString("opening_times"));
		String level = scenic.optString("level");
		// An empty level or "0" leaves out the level part. For example, level "5" gives "5A景区  ",
		// followed by the ticket price label.
		if (!TextUtils.isEmpty(level) && !level.equals("0")) {
			levelPriceText.setText( scenic.optString("level") + "A景区  ");
		}else{
			levelPriceText.setText("");
		}
		levelPriceText.append("票价:"+scenic.optString("ticket"));
		
		// optDouble returns NaN for a missing coordinate.
		destination = new LatLng(scenic.optDouble("latitude"), scenic
				.optDouble("longitude"));
		
		String dis = "";
		// For example, 850 gives "850m", 1500 gives "1.50km" (formatted in the default locale),
		// and the -1 default gives "-1m".
		if (distance < 1000) {
			dis = distance + "m";
		} else {
			dis = String.format("%.2f", distance / 1000.0) + "km";
		}
		distanceText.setText(dis);

		String jqPic = scenic.optString("jq_l");
		
		// Skips both an empty value and the literal text "null".
		if (!TextUtils.isEmpty(jqPic) && !jqPic.equals("null")) {
			Logger.log("load image:"+jqPic);
			ImageLoader.getInstance().loadImage(jqPic, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The load is asynchronous, so the bitmap is dropped if the screen is already
					// finishing.
					if (!isFinishing()) {
						imageView.setImageBitmap(loadedImage);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}

			});
		}

		Logger.log("current title is:"+scenic.optString("areas"));
		// The download state is stored per scenic name. Once it is set, the row shows the finished
		// text and its taps no longer start a download.
		if(SettingsPrefs.isDownFinished(scenic.optString("areas"))){
			downVoiceText.setText(R.string.down_finish);
			downVoiceLayout.setClickable(false);
		}else{
			downVoiceLayout.setOnClickListener(this);
		}
	}

	/**
	 * One or two tickets are shown directly. With three or more, only the first two appear, and
	 * the "see all" row swaps them for the full list when tapped.
	 */
	private void showTickets() {
		if (tickets != null && tickets.size() > 0) {
			ticketLayout.setVisibility(View.VISIBLE);
			if(tickets.size() <=2){
				seeAllTicketsLayout.setVisibility(View.GONE);
				showTicketList(tickets);
				
			}else{
				ArrayList<TicketInfo> subList = new ArrayList<TicketInfo>();
				subList.add(tickets.get(0));
				subList.add(tickets.get(1));
				showTicketList(subList);
				seeAllTicketsLayout.setVisibility(View.VISIBLE);
				seeAllTicketsLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// replace the first two tickets with the full list
						ticketList.removeAllViews();
						showTicketList(tickets);
						seeAllTicketsLayout.setVisibility(View.GONE);
					}
				});
			}
		}else{
			ticketLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends rather than replaces, so a caller must clear ticketList first when replacing the
	 * list.
	 */
	void showTicketList(ArrayList<TicketInfo> tickets) {
		for(TicketInfo info:tickets){
			TicketView ticketView = new TicketView(this);
			ticketView.setTicket(info);
			ticketList.addView(ticketView);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			this.finish();
			break;
		case R.id.detail_play:
			togglePlay();
			break;
		case R.id.down_voice:
			startDownload();
			break;
		case R.id.bottom_bar:
			onBottomBarClick();
			break;
		case R.id.go_lay:
			navigateRoute();
			break;
		case R.id.phone_call:
			dialPhone();
			break;
		case R.id.seeall:
			// Swaps the short intro for the full one and hides the tapped button.
			contentMoreView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Without audio, opens the no-detail screen. With audio and a parsed scenic, opens the guide
	 * with the scenic name and the whole scenic object.
	 */
	private void onBottomBarClick() {
		if (TextUtils.isEmpty(audioPath))
			openNoDetail();
		else{
			if(this.scenic!=null)
			ViewGuidActivity.launchWithDetail(this, scenic.optString("areas"), scenic);
			else
				Toast.makeText(getApplicationContext(), "该景区景点暂未添加，敬请期待！", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Plans a transit route from the current location to destination. Any exception from the route
	 * planner is only printed.
	 */
	private void navigateRoute() {
		LatLng start = MyApplication.getInstance().getCurrentLatLng();
		LatLng end = destination;
		RouteParaOption routeOption = new RouteParaOption()
				.startPoint(start)
				.endPoint(end)
				.busStrategyType(
						RouteParaOption.EBusStrategyType.bus_recommend_way);
		try {
			BaiduMapRoutePlan.setSupportWebRoute(true);
			BaiduMapRoutePlan.openBaiduMapTransitRoute(routeOption, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ACTION_DIAL opens the dialler with the number filled in, without placing the call. If no
	 * dialler can start, the exception is caught and a toast is shown.
	 */
	private void dialPhone() {
		if(scenic!=null){
			String phoneNumber = scenic.optString("contact");
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(this, "该景区科技还停留在18世纪，您可以写信试试", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phoneNumber));
			try {
			this.startActivity(intent);
			} catch (Exception e) {
				Log.e("sai", "---"+e);
				Toast.makeText(getApplicationContext(), "启动拨号键失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Collects the main audio path plus every non-empty "view_audio" path. It adds their count to
	 * audioTotal before any download starts, then asks ViewGuidActivity.loadScenicData for the
	 * scenic data.
	 */
	private void startDownload() {
		if (TextUtils.isEmpty(audioPath)) {
			ToastUtil.show("该景区暂无语音...");
			openNoDetail();
		} else if (downloading) {
			ToastUtil.show("已经正在下载");
		} else {
			downloading = true;
			downVoiceText.setText(R.string.down_start);
			if (scenic != null) {
				ArrayList<String> paths = new ArrayList<String>();
				if (!TextUtils.isEmpty(audioPath))
					paths.add(audioPath);
				JSONArray array = scenic.optJSONArray("view_audio");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						try {
							String path = ((JSONObject) array.get(i))
									.optString("path");
							if (!TextUtils.isEmpty(path))
								paths.add(path);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// The total must be set before downloadAudio runs, because files already on disk
				// complete synchronously. For example, main audio plus three spot files gives a
				// total of 4; if one is already cached, progress starts at "1/4".
				audioTotal += paths.size();
				for (String path : paths)
					downloadAudio(path);
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("scenic_id", MyApplication.getInstance().scenicId);
				param.put("location", MyApplication.getInstance().getLocation());
				ViewGuidActivity.loadScenicData(param, null);
			}
		}
	}

	/**
	 * Plays the downloaded copy if it exists; otherwise it downloads first and plays afterwards.
	 * playing becomes true at once, even while the online copy is still downloading.
	 */
	private void togglePlay() {
		if (TextUtils.isEmpty(audioPath))
			openNoDetail();
		else {
			if (playing) {
				playing = false;
				playButton.setSelected(false);
				MusicService.stop(this);
			} else {
				playButton.setSelected(true);
				String localPath = FileDownloader.getLocalPath(audioPath);
				if (FileDownloader.fileExists(localPath)) {
					playLocal(localPath);
				} else {
					playOnline(audioPath);
				}
				playing = true;
			}
		}
	}

	/**
	 * Playback errors are logged and otherwise ignored.
	 */
	final void playLocal(String localPath) {
		try {
			Logger.log("play local music:" + localPath);
			MusicService.play(this, localPath, DEFAULT_PLAY_INDEX);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	/**
	 * The music loading dialog stays up until the download completes. If the screen is finishing
	 * by then, the callback skips both the dismiss and playback, and onDestroy dismisses the
	 * dialog instead.
	 */
	private void playOnline(String audioPath) {
		if (this.isFinishing()) {
			return;
		}
		musicLoadingDialog.show();
		FileDownloader.download(audioPath, new FileDownloader.DownloadListener() {

			@Override
			public void onComplete(String localPath, File file) {
				if (DetailActivity.this.isFinishing()) {
					return;
				}
				musicLoadingDialog.dismiss();
				playLocal(localPath);
			}
		});
	}

	/**
	 * Only the first "audio" entry is used. audioPath stays empty if the array is missing or
	 * empty.
	 */
	private void parseAudioPath() {
		if(this.scenic!=null){
		JSONArray array = scenic.optJSONArray("audio");
		if (array == null || array.length() <= 0)
			return;
		try {
			audioPath = ((JSONObject) array.get(0)).optString("path");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	}

	/**
	 * The total is counted before the first call, and already present files count as done at once.
	 */
	private void downloadAudio(String path) {
		String localPath = FileDownloader.getLocalPath(path);
		if (!FileDownloader.fileExists(localPath))
			FileDownloader.download(path, new FileDownloader.DownloadListener() {

				@Override
				public void onComplete(String url, File file) {
					onAudioDownloaded();
				}
			});
		else
			onAudioDownloaded();

	}

	/**
	 * Called once per file. When done equals total, the finished flag is stored even if the screen
	 * has closed, but the text is updated only while the screen is alive. For example, a total of
	 * 3 shows "1/3", "2/3", then the finished string.
	 */
	final void onAudioDownloaded() {
		audioDone++;
		if(audioTotal == audioDone){
			Logger.log("down finish :"+scenic.optString("areas"));
			SettingsPrefs.setDownFinished(scenic.optString("areas"), true);
		}
		if (!isFinishing()) {
			downVoiceText.setText(audioDone + "/" + audioTotal);
			if (audioTotal == audioDone) {
				downVoiceText.setText(R.string.down_finish);
			}
		}

	}
	
	
	
}
