/*
 * Runs a map-based audio guide for the scenic spots of one scenic area, playing a spot's audio
 * when the user walks into it or taps it. Location fixes from the Baidu client reach onLocation.
 * The first fix centres the map and calls loadScenicData, which fills the static scenicSpots and
 * routePoints from the network or the page cache and posts MSG_DETAIL_LOADED to the handler. Later
 * fixes go to checkNearby, which auto-plays the nearest containing spot once. Map markers, the
 * horizontal spot list and the selected or played state all read the same scenicSpots order, so
 * marker i, list row i and spot i must stay aligned. Toilet and food markers are loaded on
 * background threads around the last stored fix.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dordenia.travel.R;
import com.dordenia.travel.common.FileDownloader;
import com.dordenia.travel.contentvalue.DetailCache;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.MapPoint;
import com.dordenia.travel.model.PageKeys;
import com.dordenia.travel.service.MusicService;
import com.dordenia.travel.ui.image.ImageLoader;
import com.dordenia.travel.ui.image.PublishPhoto;
import com.dordenia.travel.util.DisplayUtils;
import com.dordenia.travel.util.EventLogger;
import com.dordenia.travel.util.HttpClient2;
import com.dordenia.travel.util.Logger;
import com.dordenia.travel.util.MyOrientationListener;
import com.dordenia.travel.util.NetworkUtil;
import com.dordenia.travel.util.ViewUtil;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click listener for the six buttons bound in bindViews; onClick dispatches on the view
 * id.
 */
public class ViewGuidActivity extends Activity implements View.OnClickListener {

	/**
	 * Zoom used by moveTo for a close view of one spot, nearer than the 16 set in initMap.
	 */
	private static final float DETAIL_ZOOM = 17f;
	/**
	 * Added to a WC point's list index in addRouteMarkers to get its zIndex, so the third WC point
	 * gets 1002 and draws above scenic markers, whose zIndex is their list position.
	 */
	static final int WC_Z_OFFSET = 1000;
	/**
	 * Same as WC_Z_OFFSET for food points, so the third food point gets 2002 and draws above WC
	 * markers.
	 */
	static final int FOOD_Z_OFFSET = 2000;
	/**
	 * Marker states chosen in updateMarkerIcons: a selected spot is PLAYING, a spot in playedSpots
	 * is PLAYED, and any other spot is PLAY.
	 */
	private static final int STATE_PLAY = 1;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_PLAYED = 3;
	/**
	 * Sent by parseDetail once the "views" array has been parsed and a handler was given.
	 */
	static final int MSG_DETAIL_LOADED = 1000;
	private static final int MSG_ROUTE_LOADED = 2000;
	static final int MSG_WC_READY = 1001;
	static final int MSG_FOOD_READY = 1002;
	/**
	 * Static, so it is set by the launch methods and read later by onLocation and refresh. Null
	 * means no particular spot was asked for, and refresh then centres on the first spot.
	 */
	public static JSONObject pendingDetail;
	/**
	 * Static and shared with loadScenicData, which can run without an activity. Only spots with an
	 * audio path are kept, in the order of the "views" array, and adapter positions and the
	 * markers list index into it directly.
	 */
	static ArrayList<MapPoint> scenicSpots = new ArrayList<MapPoint>();
	protected static final String TAG = ViewGuidActivity.class.getSimpleName();
	/**
	 * True when the page's "is_sequenced" equals 1; refreshGuideMode then turns guide mode on and
	 * shows sequence numbers.
	 */
	static boolean isSequenced = false;
	/**
	 * Filled by parseRoutes from "suggest_routes"; when empty, drawRoute joins the spot centres
	 * instead.
	 */
	private static ArrayList<LatLng> routePoints = new ArrayList<LatLng>();
	JSONArray wcPlaces;
	JSONArray foodPlaces;
	MapView mapView;
	BaiduMap baiduMap;
	MapPoint selectedSpot;
	private HorizontalListView spotList;
	private MyOrientationListener orientationListener;
	LoadingDialog loadingDialog;
	Button showGuideButton;

	private Button showWcButton;

	private Button showFoodButton;

	int scenicIndex;
	LocationClient locationClient;
	BitmapDescriptor myLocationIcon;
	BroadcastReceiver musicReceiver;
	TextView remindText;
	public LatLng currentLatLng;
	/**
	 * Spots that checkNearby has auto-played; a spot in here is never auto-played again and is
	 * drawn with the played icon unless selected.
	 */
	ArrayList<MapPoint> playedSpots = new ArrayList<MapPoint>();
	/**
	 * One marker per spot, in scenicSpots order, rebuilt by addMarkers; updateMarkerIcons reads it
	 * with the spot's index.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();
	/**
	 * Only the first valid fix centres the map and starts the scenic data load.
	 */
	boolean firstLocation = true;
	boolean autoPlay = true;

	BitmapDescriptor playIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location_play);
	BitmapDescriptor playingIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location_playing);
	BitmapDescriptor playedIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location_played);

	/**
	 * checkNearby does nothing until this is true.
	 */
	boolean dataLoaded = false;
	/**
	 * Created while the activity is constructed on the main thread, so messages posted to it from
	 * network callbacks or worker threads are handled on the main thread.
	 */
	Handler handler = new Handler(new ViewGuidHandlerCallback(this));
	/**
	 * Placeholder until setupList replaces it with one bound to the loaded spots.
	 */
	PlaceAdapter adapter = new PlaceAdapter(MyApplication.getInstance());
	/**
	 * True until the "not playing" reminder has been shown once; checkNearby shows it at most once
	 * per activity.
	 */
	boolean remindShown = true;

	BitmapDescriptor wcIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_wc);

	BitmapDescriptor foodIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_food);
	
	/**
	 * Cleared when the WC layer is switched off.
	 */
	ArrayList<LatLng> wcPoints = new ArrayList<LatLng>();

	ArrayList<LatLng> foodPoints = new ArrayList<LatLng>();

	/**
	 * Markers removed from the map when their layer is switched off in toggleWc or toggleFood.
	 */
	ArrayList<Marker> wcMarkers = new ArrayList<Marker>();

	ArrayList<Marker> foodMarkers = new ArrayList<Marker>();
	
	
	/**
	 * Clears pendingDetail, so the guide opens without jumping to a particular spot. Clearing it
	 * after startActivity is fine because it is read only in onLocation and refresh, which run
	 * after the new activity starts.
	 */
	public static void launch(Context context, String name) {
		Intent intent = new Intent(context, ViewGuidActivity.class);
		intent.putExtra("title", name);
		context.startActivity(intent);
		pendingDetail = null;
	}

	/**
	 * Stores the detail whose "latitude" and "longitude" the first location fix will move the map
	 * to.
	 */
	public static void launchWithDetail(Context context, String name,
			JSONObject detail) {
		Intent intent = new Intent(context, ViewGuidActivity.class);
		intent.putExtra("title", name);
		context.startActivity(intent);
		pendingDetail = detail;
	}

	/**
	 * Called after MSG_DETAIL_LOADED. Without a pendingDetail the map moves to the first spot, if
	 * there is one.
	 */
	final void refresh() {
		refreshGuideMode();
		setupList();
		// With a pendingDetail the map was already moved to its coordinates on the first fix, so
		// it is left there.
		if (pendingDetail == null && !scenicSpots.isEmpty()) {
			moveTo(scenicSpots.get(0).center);
		}
	}

	private void setupList() {
		// A fresh adapter each time, so the list is rebuilt from the scenicSpots just loaded and
		// its row clicks go to TrackItemClickListener.
		adapter = new PlaceAdapter(getApplicationContext());
		spotList.setAdapter(adapter);
		spotList.setOnItemClickListener(new TrackItemClickListener(this));
	}

	/**
	 * Deselects the previous spot before selecting the new one, so this path keeps at most one
	 * spot selected, which updateMarkerIcons and the adapter show.
	 */
	private void selectSpot(MapPoint record) {
		if (this.selectedSpot != null) {
			selectedSpot.deselect();
		}
		selectedSpot = record;
		record.toggleSelected();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// bindViews must run first, since later steps and the listeners use loadingDialog,
		// remindText and the buttons it looks up. The receiver registered last is unregistered in
		// onDestroy.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		bindViews();
		startOrientation();
		initMap();
		showNoticeDialog();
		registerMusicReceiver();
	}

	/**
	 * Registers PlayFinishReceiver for broadcasts with the action "music"; the registration lasts
	 * until onDestroy.
	 */
	private void registerMusicReceiver() {
		musicReceiver = new PlayFinishReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("music");
		registerReceiver(musicReceiver, filter);
	}

	/**
	 * Plays the cached file when it exists. Otherwise it downloads from audioUrl, the remote audio path.
	 */
	private void playSelected() {
		// selectedSpot must already be set; focusSpot calls selectSpot before this.
		if (FileDownloader.fileExists(selectedSpot.getLocalPath())) {
			playLocalMusic();
		} else {
			fetchAudio(selectedSpot.audioUrl);
		}
	}

	/**
	 * Passes the spot's markerId along with the file path; any exception from starting playback is
	 * logged rather than thrown.
	 */
	final void playLocalMusic() {
		try {
			Logger.log("play local music:" + selectedSpot.getLocalPath());
			MusicService.play(this, selectedSpot.getLocalPath(), selectedSpot.markerId);
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	private void fetchAudio(String url) {
		// Skips the download when the activity is closing, so no loading dialog is shown on a
		// window that is going away.
		if (!isFinishing()) {
			loadingDialog.show();
			FileDownloader.download(url, new GuideDownloadListener(this));
		}
	}

	private void bindViews() {
		loadingDialog = new LoadingDialog(this);
		spotList = (HorizontalListView) findViewById(R.id.grid);
		showGuideButton = (Button) findViewById(R.id.show_guide);
		showWcButton= (Button) findViewById(R.id.show_wc);
		showFoodButton= (Button) findViewById(R.id.show_food);
		((TextView) this.findViewById(R.id.detail_text)).setText("语音讲解："
				+ getIntent().getStringExtra("title"));
		remindText = (TextView) findViewById(R.id.not_play_remind);
		remindText
				.setText(Html
						.fromHtml("语音导游没有播放？是不是没有走到景点附近？<br/>"
								+ "<font color=\"#20d17c\">手动点击一个景点试试。</font>"));
		// Hidden until checkNearby finds the user inside no spot.
		remindText.setVisibility(View.GONE);
		
		showWcButton.setOnClickListener(this);
		showFoodButton.setOnClickListener(this);
		showGuideButton.setOnClickListener(this);
		findViewById(R.id.take_pic).setOnClickListener(this);
		findViewById(R.id.bt_return).setOnClickListener(this);
		findViewById(R.id.current_location).setOnClickListener(this);
		
	}

	/**
	 * Only creates the listener; onStart starts it and onStop stops it.
	 */
	private void startOrientation() {
		orientationListener = new MyOrientationListener(MyApplication.getInstance());
		orientationListener.setOnOrientationListener(new GuideOrientationListener(this));
	};

	private void initMap() {
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		baiduMap.setMyLocationEnabled(true);
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				myLocationIcon);
		baiduMap.setMyLocationConfigeration(config);

		// Initial zoom, used until a spot or a fix moves the map.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(msu);

		baiduMap.setOnMarkerClickListener(new GuideMarkerClickListener(this));

		locationClient = new LocationClient(this);
		locationClient
				.registerLocationListener(new GuideLocationListener(this));

		// GPS on, Baidu bd09ll coordinates and a 4000 ms scan span, so once onStart starts the
		// client, fixes arrive about every four seconds.
		LocationClientOption locationClientOption = new LocationClientOption();
		locationClientOption.setOpenGps(true);
		locationClientOption.setCoorType("bd09ll");
		locationClientOption.setScanSpan(4000);
		locationClient.setLocOption(locationClientOption);
	}

	/**
	 * Recomputes every spot marker's icon from the selected and played state. Spot i updates
	 * markers.get(i), so markers must match scenicSpots in count and order; before addMarkers has
	 * run, markers is empty and nothing changes.
	 */
	protected void updateMarkerIcons() {
		for (int i = 0; i < scenicSpots.size(); i++) {
			MapPoint detailRecord = scenicSpots.get(i);
			if (markers.size() > 0) {
				Marker marker = markers.get(i);
				int state = STATE_PLAY;
				if (detailRecord.isSelected()) {
					state = STATE_PLAYING;
				} else if (playedSpots.contains(detailRecord)) {
					state = STATE_PLAYED;
				}

				// In guide mode each icon is drawn from a layout showing the spot's sequence
				// number, so a selected spot with sequence 3 gets a red "3". Otherwise one of
				// three fixed drawables is used.
				if (showGuideButton.isSelected()) {
					marker.setIcon(createMarkerIcon(detailRecord.sequence, state));
				} else {
					switch (state) {
					case STATE_PLAY:
						marker.setIcon(playIcon);
						break;
					case STATE_PLAYING:
						marker.setIcon(playingIcon);
						break;
					case STATE_PLAYED:
						marker.setIcon(playedIcon);
						break;
					}
				}
			}
		}
	}

	void onLocation(BDLocation location) {
		// A fix with latitude or longitude at or below zero is dropped, so lastLocation and the
		// nearby check only ever see positive coordinates.
		if (location.getLatitude() <= 0 || location.getLongitude() <= 0)
			return;
		MyApplication.getInstance().lastLocation = location;
		LatLng point = new LatLng(location.getLatitude(),
				location.getLongitude());
		// Runs on every accepted fix; it returns at once until the spot data is loaded.
		checkNearby(point);

		if (firstLocation) {
			firstLocation = false;
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
			baiduMap.animateMapStatus(msu);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("scenic_id", MyApplication.getInstance().scenicId);
			params.put("location", MyApplication.getInstance().getLocationString());
			// A pendingDetail overrides the fix as the point to look at.
			if (pendingDetail != null) {
				moveTo(new LatLng(pendingDetail.optDouble("latitude"),
						pendingDetail.optDouble("longitude")));
			}
			// Runs once; the result arrives later on the handler as MSG_DETAIL_LOADED.
			loadScenicData(params, handler);
		}
	}

	/**
	 * Chooses which spot to auto-play for a fix. Each spot's containsPoint decides whether the
	 * user is inside it. Among the containing spots the one with the nearest centre wins. Example:
	 * inside A at 12.7 m and B at 40.2 m, the stored distances are 12 and 40, so A is chosen.
	 */
	private void checkNearby(LatLng point) {
		if (scenicSpots == null || !autoPlay || !dataLoaded)
			return;
		ArrayList<MapPoint> near = new ArrayList<MapPoint>();
		for (int i = 0; i < scenicSpots.size(); i++) {
			MapPoint detailRecord = scenicSpots.get(i);
			boolean isNear = detailRecord.containsPoint(point);
			if (isNear) {
				double distance = DistanceUtil.getDistance(point,
						detailRecord.center);
				// The distance is kept in whole metres, so DistanceComparator
				// can sort by it. For example, 12.7 m is stored as 12.
				detailRecord.distance = (int) distance;
				near.add(detailRecord);
			}
		}
		// Inside no spot: show the reminder the first time this happens, then leave it to
		// focusSpot to hide it.
		if (near.size() < 1) {
			if (remindShown) {
				remindText.setVisibility(View.VISIBLE);
				remindShown = false;
			}
			return;
		}
		Collections.sort(near, new DistanceComparator());
		MapPoint detailRecord = near.get(0);
		// Only the nearest containing spot is considered; if it was already played, nothing
		// starts, even when a farther containing spot has not been played.
		if (!playedSpots.contains(detailRecord)) {
			MobclickAgent.onEvent(this, "auto_paly");
			EventLogger.log(detailRecord.markerName,
					detailRecord.center.latitude,
					detailRecord.center.longitude, 1);
			focusSpot(detailRecord, true);
			playedSpots.add(detailRecord);
		}
	}

	/**
	 * Jumps without animation, setting centre and zoom in one update.
	 */
	final void moveTo(LatLng point) {
		MapStatusUpdate msu = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(point)
						.zoom(DETAIL_ZOOM).build());
		baiduMap.setMapStatus(msu);
	}

	/**
	 * Sorts ascending by the stored distance, so the nearest containing spot comes
	 * first.
	 */
	class DistanceComparator implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			MapPoint p1 = (MapPoint) o1;
			MapPoint p2 = (MapPoint) o2;
			// Both values are non-negative whole metres, so the subtraction gives the sign without
			// overflow.
			return p1.distance - p2.distance;
		}
	}

	/**
	 * Reads the static scenicSpots directly, so positions are list indices and
	 * notifyDataSetChanged is needed after selection or guide mode changes.
	 */
	public class PlaceAdapter extends BaseAdapter {
		Context context;

		public PlaceAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return scenicSpots.size();
		}

		@Override
		public Object getItem(int position) {
			return scenicSpots.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// Views are inflated only when none is recycled; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.grid_itme, null);
				holder.itemView = convertView.findViewById(R.id.item_view);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_place_name);
				holder.seqText = (TextView) convertView
						.findViewById(R.id.tv_sequence);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_image);
				holder.pauseIcon = (ImageView) convertView
						.findViewById(R.id.item_pasue);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MapPoint entity = scenicSpots.get(position);

			// The row background marks the spot held in selectedSpot, compared by identity, while
			// the pause icon follows the spot's own selected flag.
			if (entity == selectedSpot) {
				holder.itemView.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {
				holder.itemView.setBackgroundColor(getResources().getColor(
						R.color.tou));
			}
			if (entity.isSelected()) {
				holder.pauseIcon.setSelected(true);
			} else {
				holder.pauseIcon.setSelected(false);
			}
			holder.nameText.setText(entity.markerName);
			// The placeholder is set before displayImage so the row shows it until the remote
			// image arrives.
			if (!TextUtils.isEmpty(entity.imageUrl)) {
				holder.imageView.setImageResource(R.drawable.qc_icon);
				ImageLoader.getInstance().displayImage(entity.imageUrl, holder.imageView);
			}
			// Sequence numbers show only for a sequenced scenic area while guide mode is on.
			if (isSequenced && showGuideButton.isSelected()) {
				holder.seqText.setText(entity.sequence + "");
				holder.seqText.setVisibility(View.VISIBLE);
			} else {
				holder.seqText.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Caches the row's child views in the view tag so getView skips repeated lookups.
	 */
	class ViewHolder {
		public View itemView;
		public TextView nameText;
		public TextView seqText;
		public ImageView imageView;
		public ImageView pauseIcon;
	}

	/**
	 * Always adds the spot markers with the plain play icon. For a sequenced area it also switches
	 * guide mode on, swaps in numbered icons and draws the route.
	 */
	public void refreshGuideMode() {
		addMarkers();
		if (isSequenced) {
			showGuideButton.setSelected(true);
			updateMarkerIcons();
			drawRoute();
		} else {
			showGuideButton.setSelected(false);
		}
	}

	/**
	 * Clears only the list, not the map, so a caller that rebuilds markers clears the map first,
	 * as toggleGuide does. Each marker's zIndex is its spot's index. A spot whose overlay fails is
	 * logged and gets no marker.
	 */
	private void addMarkers() {
		markers.clear();
		BitmapDescriptor bitmap = playIcon;
		int i = 0;
		for (MapPoint detailRecord : scenicSpots) {
			try {
				LatLng latLng = detailRecord.center;
				MarkerOptions option = new MarkerOptions().position(latLng)
						.icon(bitmap).zIndex(i);
				detailRecord.marker = (Marker) baiduMap.addOverlay(option);
				markers.add(detailRecord.marker);
				i++;
			} catch (Exception e) {
				Log.e("sai", e.getMessage().toString());
			}
		}
	}

	/**
	 * Inflates a fresh view for each call, styles background and text colour by state, and turns
	 * it into a bitmap; the number shown is the given position value.
	 */
	private BitmapDescriptor createMarkerIcon(int position, int state) {
		View v = View.inflate(this, R.layout.guide_view_itme, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dipToPx(this, -2.0F),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView textView = (TextView) v.findViewById(R.id.view_name);
		switch (state) {
		case STATE_PLAY:
			v.setBackgroundResource(R.drawable.icon_guide_play);
			textView.setTextColor(getResources().getColor(R.color.guide_text_blue));
			break;
		case STATE_PLAYING:
			v.setBackgroundResource(R.drawable.icon_guide_playing);
			textView.setTextColor(getResources().getColor(R.color.guide_text_red));
			break;
		case STATE_PLAYED:
			v.setBackgroundResource(R.drawable.icon_guide_played);
			textView.setTextColor(getResources().getColor(R.color.guide_text_grey));
			break;
		}
		textView.setText(new StringBuilder(String.valueOf(position)).toString());
		Bitmap b = ViewUtil.createBitmapFromView(v);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(b);
		return bitmap;
	}
	
	/**
	 * Type 1 adds WC markers to wcMarkers and type 2 adds food markers to foodMarkers; any other
	 * type adds nothing. The loop stops once i passes 100, so at most 101 points are drawn.
	 */
	public void addRouteMarkers(ArrayList<LatLng> points,int type){
		BitmapDescriptor bitmap=foodIcon;
		int i = 0;
		for (LatLng point : points) {
			if (i>100) {
				break;
			}
			// indexOf returns the first equal point, so two identical coordinates get the same
			// zIndex.
			int indexof= points.indexOf(point);
			switch (type) {
			case 1:
				bitmap=wcIcon;
				indexof+=WC_Z_OFFSET;
				break;
			case 2:
				bitmap=foodIcon;
				indexof+=FOOD_Z_OFFSET;
			default:
				break;
			}
			MarkerOptions option = new MarkerOptions().position(point)
					.icon(bitmap).zIndex(indexof);
			switch (type) {
			case 1:
				Marker wcMarker = (Marker) baiduMap.addOverlay(option);
				wcMarkers.add(wcMarker);
				break;
			case 2:
				Marker fMarker = (Marker) baiduMap.addOverlay(option);
				foodMarkers.add(fMarker);
				break;
			default:
				break;
			}
			i++;
		}
	}

	public void clearMap() {
		// Removes every overlay at once: spot markers, the route line, and WC and food markers.
		baiduMap.clear();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		// Audio stops whenever the guide leaves the foreground.
		MusicService.stop(this);
		super.onPause();
		MobclickAgent.onPageEnd("viewGuide");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart("viewGuide");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Location updates, compass and the my-location layer run only between onStart and onStop.
		locationClient.start();
		orientationListener.start();
		baiduMap.setMyLocationEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		locationClient.stop();
		orientationListener.stop();
		baiduMap.setMyLocationEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerMusicReceiver in onCreate.
		unregisterReceiver(musicReceiver);
		clearMap();
		playIcon.recycle();
		playingIcon.recycle();
		playedIcon.recycle();
		locationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any click closes an open info window first.
		baiduMap.hideInfoWindow();
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.take_pic:
			takePhoto();
			break;
		case R.id.show_guide:
			toggleGuide();
			break;
		case R.id.show_food:
			// Centres on the user before toggling, so the food points loaded near the last fix are
			// in view.
			moveTo(MyApplication.getInstance().getCurrentLatLng());
			toggleFood();
			break;
		case R.id.show_wc:
			moveTo(MyApplication.getInstance().getCurrentLatLng());
			toggleWc();
			break;
		case R.id.current_location:
			moveTo(MyApplication.getInstance().getCurrentLatLng());
			break;
		}
	}
	/**
	 * Flips guide mode. Turning it on draws the route over the existing markers. Turning it off
	 * clears the whole map, including the route, and re-adds the spot markers. Either way the
	 * icons and list rows are then refreshed for the new mode.
	 */
	private void toggleGuide() {
		if (showGuideButton.isSelected()) {
			showGuideButton.setSelected(false);
		} else {
			showGuideButton.setSelected(true);
		}
		if (showGuideButton.isSelected()) {
			drawRoute();
		} else {
			baiduMap.clear();
			addMarkers();
		}
		updateMarkerIcons();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Uses the suggested route when one was parsed, otherwise joins spot centres in list order. A
	 * line is drawn only for more than two points, so an area with two spots gets none.
	 */
	private void drawRoute() {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		if (routePoints.size() > 0) {
			points.addAll(routePoints);
		} else {
			for (MapPoint detail : scenicSpots) {
				points.add(detail.center);
			}
		}
		if (points.size() > 2) {
			PolylineOptions ooPolyline = new PolylineOptions().width(6).color(getResources().getColor(R.color.guide_text_blue))
					.points(points);
			baiduMap.addOverlay(ooPolyline);
		}
	}
	/**
	 * Switching off removes the markers and clears the points. Switching on only starts a load,
	 * which does nothing when no fix has been stored yet.
	 */
	private void toggleWc(){
		if (showWcButton.isSelected()) {
			showWcButton.setSelected(false);
			for (Marker marker : wcMarkers) {
				marker.remove();
			}
			wcPoints.clear();
		}else {
			showWcButton.setSelected(true);
			loadWcMarkers();
		}
	}
	private void toggleFood(){
		if (showFoodButton.isSelected()) {
			showFoodButton.setSelected(false);
			for (Marker marker : foodMarkers) {
				marker.remove();
			}
			foodPoints.clear();
		}else {
			showFoodButton.setSelected(true);
			loadFoodMarkers();
		}
	}
	private void loadWcMarkers(){
		BDLocation location = MyApplication.getInstance().lastLocation;
		if (location!=null) {
			// The nearby search runs on a new thread with the activity and the last stored fix.
			new Thread(new NearbyLocationTask(this, location)).start();
		}
	}
	private void loadFoodMarkers() {
		if (MyApplication.getInstance().lastLocation!=null) {
			// Runs the food search on a new thread; it needs a stored fix, like the WC search.
			new Thread(new NearbyFoodTask(this)).start();
		}
		
	}
	private void takePhoto() {
		PublishPhoto.showPhotoSourceDialog(this);
	}

	/**
	 * Static so it can run with a null handler, which is only logged here. It always clears
	 * scenicSpots first. The cached page is used only when one exists and the network is down;
	 * with a cache and a network, a request is still made.
	 */
	public static void loadScenicData(HashMap<String, String> params,
			Handler handler) {
		if (handler == null) {
			Log.e("sai", "start preload detail data!");
		}
		scenicSpots.clear();
		String path = "http://api.guide.example/m/view/getviewsbyscenic";
		String scenicId = params.get("scenic_id");
		PageKeys cache = DetailCache.getInstance().get(PageKeys.guidePage(scenicId));
		if (cache == null || NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			HttpClient2.getInstance().request(path, params,
					new ScenicDetailCallback(scenicId, handler), true,
					"getdetail");
		} else {
			// Cached text that fails to parse leaves detailPage null, so parseDetail returns and
			// scenicSpots stays empty.
			JSONObject detailPage = null;
			try {
				detailPage = new JSONObject(cache.content);
			} catch (Exception e) {
			}
			parseDetail(handler, detailPage);
		}
	}

	/**
	 * Builds a MapPoint from each "views" entry: polygon from "coordinate", centre from the item's
	 * own latitude and longitude, radius defaulting to 50, and audio from the first "audios"
	 * entry. An entry that throws JSONException is logged and skipped.
	 */
	static void parseDetail(Handler handler, JSONObject detailPage) {
		if (detailPage == null)
			return;
		isSequenced = detailPage.optInt("is_sequenced", 0) == 1;// 全程导览
		parseRoutes(detailPage.optJSONArray("suggest_routes"));// 推荐路线
		JSONArray resources = detailPage.optJSONArray("views");
		if (resources != null && resources.length() >= 1) {
			for (int i = 0; i < resources.length(); i++) {
				MapPoint mapPoint = new MapPoint();
				JSONObject item;
				try {
					item = (JSONObject) resources.get(i);
					mapPoint.markerCode = item.optString("areas");
					mapPoint.markerName = item.optString("name");
					mapPoint.imageUrl = item.optString("jd_s");
					mapPoint.radius = item.optInt("radius", 50);
					mapPoint.sequence = item.optInt("sequence");
					// Starts loading the thumbnail with no target view, ahead of the list needing
					// it.
					ImageLoader.getInstance().loadImage(mapPoint.imageUrl, null);
					mapPoint.markerId = item.optInt("vid");
					{
						JSONArray jsonPoints = item.optJSONArray("coordinate");
						if (jsonPoints != null && jsonPoints.length() > 0) {
							mapPoint.polygonPoints = new ArrayList<LatLng>();
							for (int j = 0; j < jsonPoints.length(); j++) {
								JSONObject jsonObject = (JSONObject) jsonPoints
										.get(j);
								LatLng point = new LatLng(
										jsonObject.optDouble("latitude"),
										jsonObject.optDouble("longitude"));
								mapPoint.polygonPoints.add(point);
							}
						}
					}
					{
						mapPoint.center = new LatLng(item
								.optDouble("latitude"), item
								.optDouble("longitude"));
					}
					{
						JSONArray audios = item.optJSONArray("audios");
						if (audios != null && audios.length() > 0) {
							JSONObject audioItem = (JSONObject) audios.get(0);
							mapPoint.audioUrl = audioItem.optString("path");
						}
					}
					// A spot without an audio path is dropped, so every listed spot can play.
					if (!TextUtils.isEmpty(mapPoint.audioUrl)) {
						scenicSpots.add(mapPoint);
					}
				} catch (JSONException e) {
					Log.e("guide", "", e);
				}
			}
			// resources is non-null here, so the handler alone decides: with one,
			// MSG_DETAIL_LOADED is sent; without one, the spots just parsed are cleared.
			if (resources != null && handler != null) {
				Message msg = new Message();
				msg.what = MSG_DETAIL_LOADED;
				handler.sendMessage(msg);
			} else {
				scenicSpots.clear();
			}
		}
	}

	/**
	 * Each entry is a "longitude,latitude" string, so the second part becomes the latitude:
	 * "116.4,39.9" gives LatLng(39.9, 116.4). Values pass through Float, and entries that do not
	 * split into exactly two parts are skipped.
	 */
	private static void parseRoutes(JSONArray jsonRoutes) {
		routePoints.clear();
		if (jsonRoutes == null || jsonRoutes.length() <= 0)
			return;
		for (int i = 0; i < jsonRoutes.length(); i++) {
			try {
				String coordinates = (String) jsonRoutes.get(i);
				String[] coordinate = coordinates.split(",");
				if (coordinate != null && coordinate.length == 2) {
					LatLng point = new LatLng(Float.valueOf(coordinate[1]),
							Float.valueOf(coordinate[0]));
					routePoints.add(point);
				}
			} catch (JSONException e) {
				Logger.log("data error" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Selection comes before playback, since playSelected reads selectedSpot; icons and list rows
	 * are refreshed afterwards. Scrolling moves the list by the spot's index times 150 dp, so
	 * index 3 scrolls 450 dp. Index 0, or a spot not in the list, leaves the list where it is.
	 */
	void focusSpot(MapPoint detailRecord, boolean scroll) {
		remindText.setVisibility(View.GONE);
		selectSpot(detailRecord);
		playSelected();
		updateMarkerIcons();
		adapter.notifyDataSetChanged();
		if (scroll) {
			int index = scenicSpots.indexOf(detailRecord);
			if (index < 1) {
				return;
			}
			int offset = index
					* DisplayUtils.dipToPx(MyApplication.getInstance(), 150);
			spotList.scrollTo(offset);
		}
	}

	private void showNoticeDialog() {
		// No dialog when the settings say not to remind, or when the activity is closing.
		if (!SettingsPrefs.isNeedRemind() || isFinishing()) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		// Set after show so the custom layout replaces the dialog's own content.
		window.setContentView(R.layout.gudie_notice_layout);
		View notRemindView = window.findViewById(R.id.not_remind);
		// The "do not remind" option starts selected; both the option and its label flip it
		// through the same listener.
		notRemindView.setSelected(true);
		window.findViewById(R.id.close_remind).setOnClickListener(
				new DialogConfirmListener(this, notRemindView, dialog));
		ToggleSelectListener toggleListener = new ToggleSelectListener(this,
				notRemindView);
		window.findViewById(R.id.not_remind).setOnClickListener(toggleListener);
		window.findViewById(R.id.not_remind_text).setOnClickListener(
				toggleListener);
	}
}
