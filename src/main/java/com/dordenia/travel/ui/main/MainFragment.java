/*
 * Drives the main map screen: it shows the user's position on a Baidu map, loads nearby scenic
 * areas into a list and onto the map, and lets toilet and food markers be switched on and off.
 * Each location fix updates the position dot and MyApplication.lastLocation, which the fetch
 * methods read. Only the first fix loads the scenic list, the weather and the province. Scenic
 * data comes from the network or, when offline, from DetailCache. parseScenicJson then fills
 * scenicList, the list adapter and the nearby-area notice. Marker z indexes carry data positions
 * back to the click handlers: scenic clicks read z as a scenicList position, toilets start at 1000
 * and food at 2000.
 */
package com.dordenia.travel.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dordenia.travel.R;
import com.dordenia.travel.common.PlaceApi;
import com.dordenia.travel.contentvalue.DetailCache;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.GeoFence;
import com.dordenia.travel.model.PageKeys;
import com.dordenia.travel.ui.ChangeCityActivity;
import com.dordenia.travel.ui.DetailActivity;
import com.dordenia.travel.ui.LoadingDialog;
import com.dordenia.travel.ui.ViewGuidActivity;
import com.dordenia.travel.ui.adapter.HotGridAdapter;
import com.dordenia.travel.ui.animation.FlipAnimation;
import com.dordenia.travel.ui.image.ImageLoader;
import com.dordenia.travel.util.HttpClient2;
import com.dordenia.travel.util.MyOrientationListener;
import com.dordenia.travel.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements OnClickListener {

    static final int MSG_WC_READY = 1001;
    static final int MSG_FOOD_READY = 1002;

    /**
     * Modes for animateSwitch. SwitchAnimationRunnable reads them to decide whether the list or
     * the map layout becomes visible after the first half of the flip.
     */
    private static final int ANIM_TO_LIST = 0;
    private static final int ANIM_TO_MAP = 1;

    /**
     * Zoom used by moveCameraTo for every recentre. The map starts at zoom 16 in initMap.
     */
    public static final float DEFAULT_ZOOM = 18;
    /**
     * Added to a toilet point's index to form its marker z index in addMarkers. showWcPopup
     * subtracts it again, so index 0 becomes z 1000 and maps back to wcArray[0].
     */
    private static final int WC_Z_BASE = 1000;
    /**
     * Added to a food point's index in addMarkers. showFoodPopup subtracts FOOD_Z_OFFSET instead,
     * so the two values must stay equal.
     */
    private static final int FOOD_Z_BASE = 2000;

    /**
     * Example: the food point at index 3 gets z 2003, and 2003 − 2000 reads foodArray[3].
     */
    private static final int FOOD_Z_OFFSET = 2000;

    static final String TAG = MainActivity.class.getSimpleName();
    MapView mapView;
    private Button wcButton;
    private Button foodButton;
    private Button locateButton;
    RelativeLayout mapLayout;
    ListView scenicViewList;
    private View mainFrame;

    ImageView mapIcon;
    TextView cityNameView;
    String cityName;

    // 地图相关
    BaiduMap baiduMap;
    LocationClient locationClient;
    BitmapDescriptor myLocationIcon;
    MyOrientationListener orientationListener;
    int heading;
    public LatLng lastLatLng;
    /**
     * Set by parseScenicJson to the first scenic area whose fence contains the last fix, or left
     * null. It decides whether the notice shows and which area a notice click opens.
     */
    GeoFence nearbyScenic;
    boolean isMapLoaded = true;

    private InfoWindow infoWindow;
    /**
     * Read by the popups at marker z minus the type's base, so their order must match the point
     * lists given to addMarkers.
     */
    JSONArray wcArray;
    JSONArray foodArray;
    TextView weatherView;

    /**
     * Points and markers for the toilet and food toggles. Turning a toggle off removes its markers
     * from the map and clears its point list.
     */
    ArrayList<LatLng> wcPoints = new ArrayList<LatLng>();
    ArrayList<LatLng> foodPoints = new ArrayList<LatLng>();
    ArrayList<Marker> wcMarkers = new ArrayList<Marker>();
    ArrayList<Marker> foodMarkers = new ArrayList<Marker>();
    ArrayList<Marker> scenicMarkers = new ArrayList<Marker>();

    /**
     * 是否第一次定位，首次定位后加载景区列表和天气
     */
    boolean isFirstLocate = true;
    /**
     * Marker icons are created once per fragment and recycled in onDestroy.
     */
    BitmapDescriptor scenicIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_location);
    BitmapDescriptor wcIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_location_wc);
    BitmapDescriptor foodIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_food);

    /**
     * Bound to the looper of the thread that constructs the fragment, with messages dispatched to
     * MainMessageHandler.
     */
    Handler handler = new Handler(new MainMessageHandler(this));

    /**
     * Point of the last weather request, which requestWeather compares each new point against.
     */
    private LatLng lastSearchLatLng;

    /**
     * Scenic areas in response order. The list adapter shares this list, and showScenicDetail
     * reads a marker's z index as a position in it.
     */
    public ArrayList<GeoFence> scenicList = new ArrayList<GeoFence>();

    /**
     * Recycled and emptied in onPause.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Shown in onCreateView and dismissed by parseScenicJson once a scenic response has been
     * handled.
     */
    LoadingDialog loadingDialog;

    /**
     * The arguments bundle is empty.
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Banner inviting a tour of nearbyScenic. bindViews hides it and updateNoticeView shows it.
     */
    View noticeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = View.inflate(getHostActivity(), R.layout.main_layout,
                null);
        // Views must be bound before loadSavedCity and initMap, which use cityNameView and
        // mapView. The dialog stays up until parseScenicJson dismisses it.
        loadingDialog = new LoadingDialog(getHostActivity());
        loadingDialog.show();
        bindViews(rootView);
        loadSavedCity();
        initOrientation();
        initMap();
        // Hardware volume keys then adjust the music stream while this activity is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Any click first closes an open marker popup.
        baiduMap.hideInfoWindow();
        switch (v.getId()) {
        case R.id.show_wc:
            // The toilet and food toggles first recentre on the current position at DEFAULT_ZOOM.
            moveCameraTo(MyApplication.getInstance().getCurrentLatLng());
            toggleWcMarkers();
            break;
        case R.id.show_food:
            moveCameraTo(MyApplication.getInstance().getCurrentLatLng());
            toggleFoodMarkers();
            break;
        case R.id.city_name:
        case R.id.city_chose:
            openCityChooser();
            break;
        case R.id.current_location:
            moveCameraTo(MyApplication.getInstance().getCurrentLatLng());
            break;
        case R.id.map_icon:
            toggleViewMode();
            break;
        case R.id.notice_layout:
            // The notice is visible only while nearbyScenic is set, so the id and name come from
            // the area whose fence held the last parsed fix.
            MyApplication.getInstance().scenicId = nearbyScenic.id;
            ViewGuidActivity.launch(getHostActivity(), nearbyScenic.name);
            break;
        }
    }

    private void openCityChooser() {
        ChangeCityActivity.startCityPicker(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed city change is handled. The picker returns the full name under
        // "city_name": the label shows it without the suffix, while the full name is saved.
        if (requestCode == ChangeCityActivity.REQUEST_CODE_CHANGE_CITY && resultCode == ChangeCityActivity.RESULT_CODE_CITY_CHANGED) {
            String selectCity = data.getStringExtra("city_name");
            Log.e("sai", "city get !----------" + selectCity);
            cityNameView.setText(ChangeCityActivity
                    .stripCitySuffix(selectCity));
            SettingsPrefs.setSelectCity(selectCity);
            // The old areas are dropped because parseScenicJson appends to scenicList. The reload
            // is built from the last location fix; the chosen city is only stored in SettingsPrefs
            // here.
            scenicList.clear();
            // The list shown holds scenicList itself, so it must hear of the change.
            if (scenicViewList.getAdapter() != null) {
                ((HotGridAdapter) scenicViewList.getAdapter()).notifyDataSetChanged();
            }
            loadScenicList();
        }
    }

    /**
     * Flips the view between map and list. The icon is selected while the list is shown. The
     * first half of the flip is always 0→90 degrees; SwitchAnimationListener then starts the
     * second half.
     */
    private void toggleViewMode() {
        int bgRes = 0;
        if (mapIcon.isSelected()) {
            bgRes = R.color.main_notice_back;
            mapIcon.setSelected(false);
            animateSwitch(ANIM_TO_MAP, 0, 90);
        } else {
            bgRes = R.color.tou;
            mapIcon.setSelected(true);
            animateSwitch(ANIM_TO_LIST, 0, 90);
        }
        // The notice background follows the mode: main_notice_back over the map, tou over the
        // list.
        noticeLayout.setBackgroundColor(getResources().getColor(bgRes));
    }

    private void bindViews(View rootView) {
        mapLayout = (RelativeLayout) rootView.findViewById(R.id.map_layout);
        scenicViewList = (ListView) rootView.findViewById(R.id.view_list);
        locateButton = (Button) rootView.findViewById(R.id.current_location);
        wcButton = (Button) rootView.findViewById(R.id.show_wc);
        foodButton = (Button) rootView.findViewById(R.id.show_food);
        weatherView = (TextView) rootView.findViewById(R.id.current_weather);
        weatherView.setVisibility(View.GONE);
        mainFrame = rootView.findViewById(R.id.main_frame);
        mapView = (MapView) rootView.findViewById(R.id.bmapView);
        cityNameView = (TextView) rootView.findViewById(R.id.city_name);
        mapIcon = (ImageView) rootView.findViewById(R.id.map_icon);
        // An unselected icon means the map is shown, which toggleViewMode relies on.
        mapIcon.setSelected(false);
        mapIcon.setOnClickListener(this);
        wcButton.setOnClickListener(this);
        foodButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        cityNameView.setOnClickListener(this);
        rootView.findViewById(R.id.city_chose).setOnClickListener(this);
        noticeLayout = rootView.findViewById(R.id.notice_layout);
        noticeLayout.setVisibility(View.GONE);
        noticeLayout.setOnClickListener(this);
    }

    private void loadSavedCity() {
        cityName = SettingsPrefs.getSelectCity();
        // An empty saved city leaves the label as inflated.
        if (!TextUtils.isEmpty(cityName)) {
            cityNameView
                    .setText(ChangeCityActivity.stripCitySuffix(cityName));
        }
    }

    /**
     * 根据标记的Z轴值打开对应景区的详情页
     */
    void showScenicDetail(Marker marker) {
        // A z index past the end of scenicList, as any toilet or food z of 1000 or more would be,
        // throws and is swallowed, so the click does nothing.
        int z = marker.getZIndex();
        try {
            GeoFence scenic = scenicList.get(z);
            DetailActivity.start(getActivity(), scenic);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the popup from a plain Button rendered to a bitmap and labelled with the food entry's
     * name, with any HTML in the name rendered.
     */
    void showFoodPopup(final Marker marker) {
        Button button = new Button(getHostActivity());
        button.setBackgroundResource(R.drawable.popup);
        button.setTextColor(getResources().getColor(R.color.black));
        button.setTextSize(14);
        int zIndex = marker.getZIndex();
        JSONObject obj;
        try {
            // JSONArray.get throws JSONException for an index out of range; it is caught below, so
            // no popup appears.
            obj = (JSONObject) foodArray.get(zIndex - FOOD_Z_OFFSET);
            if (obj != null) {
                button.setText(Html.fromHtml(obj.optString("name")));
                InfoWindowClickListener listener = new InfoWindowClickListener(this);
                LatLng position = marker.getPosition();
                // The button is captured as a bitmap and anchored at the marker with a y offset of
                // -47. Clicks go to InfoWindowClickListener, and the window is kept in infoWindow.
                infoWindow = new InfoWindow(
                        BitmapDescriptorFactory.fromView(button), position, -47, listener);
                baiduMap.showInfoWindow(infoWindow);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as showFoodPopup, but reads wcArray at z − WC_Z_BASE and hands clicks to
     * MarkerInfoClickListener.
     */
    void showWcPopup(final Marker marker) {
        Button button = new Button(getHostActivity());
        button.setBackgroundResource(R.drawable.popup);
        button.setTextColor(getResources().getColor(R.color.black));
        button.setTextSize(14);
        int zIndex = marker.getZIndex();
        JSONObject obj;
        try {
            obj = (JSONObject) wcArray.get(zIndex - WC_Z_BASE);
            if (obj != null) {
                button.setText(Html.fromHtml(obj.optString("name")));
                MarkerInfoClickListener listener = new MarkerInfoClickListener(this);
                LatLng position = marker.getPosition();
                infoWindow = new InfoWindow(
                        BitmapDescriptorFactory.fromView(button), position, -47, listener);
                baiduMap.showInfoWindow(infoWindow);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initOrientation() {
        // Built with the application context; it runs only between onStart and onStop.
        orientationListener = new MyOrientationListener(MyApplication
                .getInstance());
        orientationListener.setOnOrientationListener(new OrientationListener(this));
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        // NORMAL mode draws the position dot without moving the camera. The true flag enables the
        // direction arrow, which updateLocation feeds from heading.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                myLocationIcon);
        baiduMap.setMyLocationConfigeration(config);
        // Initial zoom is 16; recentring later uses the closer zoom of 18.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.setMapStatus(update);
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
        locationClient = new LocationClient(getActivity());
        // The client delivers fixes only after locationClient.start() in onStart.
        locationClient.registerLocationListener(new LocationListener(this));
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll returns Baidu's own latitude and longitude, matching the map. A scan span of 4000
        // asks for a fix every 4 seconds.
        option.setCoorType("bd09ll");
        option.setScanSpan(4000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    void updateLocation(BDLocation location) {
        // Each fix draws the dot with its accuracy radius and the latest compass heading, and is
        // stored in MyApplication.lastLocation for the fetch methods.
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(location.getRadius()).direction(heading)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        baiduMap.setMyLocationData(data);
        MyApplication.getInstance().lastLocation = location;
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        // The flag is cleared before the loads so that later fixes, every 4 seconds, do not repeat
        // them.
        if (isFirstLocate) {
            isFirstLocate = false;
            onFirstFix();
            requestWeather(ll);
        }
    }

    private void requestWeather(final LatLng location) {
        // A request goes out when there is no previous point or the new point lies at most 10,000
        // m from it: 3 km away sends, 12 km away does not. The query location comes from
        // getLocationParam, not from the argument.
        if (lastSearchLatLng == null
                || !(DistanceUtil.getDistance(location, lastSearchLatLng) > 10000)) {
            lastSearchLatLng = location;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ak", "YOUR_BAIDU_AK");
            String location_str = MyApplication.getInstance().getLocationParam();
            params.put("location", location_str);
            params.put("output", "json");
            HttpClient2.getInstance().request(
                    "http://api.map.baidu.com/telematics/v3/weather", params,
                    new ResponseListener(this));
        }
    }

    /**
     * 把Markers添加到地图上
     * 
     */
    public void addMarkers(ArrayList<LatLng> dataArray, int index) {
        // Type 1 draws toilets and type 2 draws food. Each z is the point's position in dataArray
        // plus that type's base.
        BitmapDescriptor icon = scenicIcon;
        int size = 0;
        for (LatLng resultLatLng : dataArray) {
            // size counts markers already added, so the loop stops after 101 markers (sizes 0 to
            // 100).
            if (size > 100) {
                break;
            }
            // indexOf returns the first equal element's position, which the popups later use to
            // find the point's JSON entry.
            int zIndex = dataArray.indexOf(resultLatLng);
            switch (index) {
            case 1:
                icon = wcIcon;
                zIndex = zIndex + WC_Z_BASE;
                break;
            case 2:
                icon = foodIcon;
                zIndex = zIndex + FOOD_Z_BASE;
                break;
            }
            MarkerOptions options = new MarkerOptions().position(resultLatLng)
                    .icon(icon).zIndex(zIndex);
            Marker mMarker;
            // Only types 1 and 2 add an overlay. Each marker is kept so that toggling off can
            // remove it.
            switch (index) {
            case 1:
                mMarker = (Marker) baiduMap.addOverlay(options);
                wcMarkers.add(mMarker);
                break;
            case 2:
                mMarker = (Marker) baiduMap.addOverlay(options);
                foodMarkers.add(mMarker);
                break;
            }
            size++;
        }
    }

    /**
     * Called from onResume after onPause has cleared the map. The camera moves to the first area,
     * and each area's small image is loaded with a MarkerImageListener given the area and its list
     * position i.
     */
    final void refreshScenicSpots() {
        final int size = scenicList.size();
        for (int i = 0; i < size; i++) {
            GeoFence scenicSpot = scenicList.get(i);
            if (i == 0) {
                moveCameraTo(scenicSpot.center);
            }
            ImageLoader.getInstance().loadImage(scenicSpot.smallImageUrl,
                    new MarkerImageListener(this, scenicSpot, i));
        }
    }

    private void updateNoticeView() {
        // With no nearby area the banner hides. Otherwise the area's small image is loaded and the
        // title wraps the name in a green font tag.
        if (nearbyScenic == null) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadImage(nearbyScenic.smallImageUrl, new NoticeImageListener(
                    this));
            noticeLayout.setVisibility(View.VISIBLE);
            ((TextView) noticeLayout.findViewById(R.id.notice_title))
                    .setText(Html.fromHtml("去" + "<font color=\"#20d17c\">"
                            + nearbyScenic.name + "</font>" + "逛逛"));
            ((TextView) noticeLayout.findViewById(R.id.notice_des))
                    .setText("发现您在该景区附近，点击进行导游!");
        }
    }

    public void clearMap() {
        // Removes every overlay, including toilet, food and scenic markers.
        baiduMap.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Scenic markers are rebuilt by refreshScenicSpots in onResume.
        clearMap();
        // Recycled bitmaps must not be drawn again, so the list is emptied afterwards.
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        bitmaps.clear();
        MobclickAgent.onPageEnd("mainMap");
    }

    @Override
    public void onResume() {
        // The map view resumes before the markers are rebuilt.
        mapView.onResume();
        refreshScenicSpots();
        super.onResume();
        MobclickAgent.onPageStart("mainMap");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Location and compass updates run only while the fragment is started.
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
    public void onDestroy() {
        // The marker icons are released before the map view is destroyed.
        scenicIcon.recycle();
        wcIcon.recycle();
        foodIcon.recycle();
        mapView.onDestroy();
        super.onDestroy();
    }

    private void toggleWcMarkers() {
        // The button's selected state records whether the layer is on. Switching off removes the
        // markers and clears the points; switching on selects the button and starts a background
        // fetch.
        if (wcButton.isSelected()) {
            wcButton.setSelected(false);
            for (Marker marker : wcMarkers) {
                marker.remove();
            }
            wcPoints.clear();
        } else {
            wcButton.setSelected(true);
            fetchWcPoints();
        }
    }

    private void toggleFoodMarkers() {
        if (foodButton.isSelected()) {
            foodButton.setSelected(false);

            for (Marker marker : foodMarkers) {
                marker.remove();
            }
            foodPoints.clear();
        } else {
            foodButton.setSelected(true);
            fetchFoodPoints();
        }
    }

    private void fetchWcPoints() {
        // With no fix yet, this returns without a fetch even though the button is already
        // selected. Otherwise LocationNearbyTask runs on a new thread with that fix.
        BDLocation location = MyApplication.getInstance().lastLocation;
        if (location == null) {
            return;
        }
        new Thread(new LocationNearbyTask(this, location)).start();
    }

    private void fetchFoodPoints() {
        // Same guard as fetchWcPoints; NearbyTask receives only the fragment and runs on a new
        // thread.
        if (MyApplication.getInstance().lastLocation == null) {
            return;
        }

        new Thread(new NearbyTask(this)).start();
    }

    /**
     * 定位成功后，加载景区列表<br>
     * 并且在有网络时根据当前位置获取所在省份
     */
    private void onFirstFix() {
        loadScenicList();
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            reverseGeocode();
        }
    }

    private void reverseGeocode() {
        // Unlike the scenic API, the geocoder takes "lat,lng". The reply goes to
        // MessageResponseCallback.
        if (MyApplication.getInstance().lastLocation == null) {
            return;
        }
        double lat = MyApplication.getInstance().lastLocation.getLatitude();
        double lng = MyApplication.getInstance().lastLocation.getLongitude();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("output", "json");
        params.put("location", lat + "," + lng);
        params.put("key", "YOUR_BAIDU_AK");
        HttpClient2.getInstance().request(
                "http://api.map.baidu.com/geocoder", params,
                new MessageResponseCallback(this));
    }

    /**
     * 解析逆地理编码结果，取出 result.addressComponent.province 作为当前省份（currentCity）
     */
    void parseGeocodeResult(String json) {
        // A missing result or addressComponent throws JSONException and leaves currentCity
        // unchanged. Empty json does nothing, and a missing province stores an empty string.
        try {
            String placeStr = null;
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                JSONObject addr = root.getJSONObject("result")
                        .getJSONObject("addressComponent");
                placeStr = addr.optString("province");
                Log.e("sai", "---------current place is:" + placeStr);
                MyApplication.getInstance().currentCity = placeStr;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Before the first fix nothing is loaded; the first fix loads the list. The scenic API takes
     * "lng,lat", the reverse of the geocoder. For example, "116.3742,39.89057".
     */
    private void loadScenicList() {
        if (MyApplication.getInstance().lastLocation == null) {
            return;
        }
        String baiduCoord = MyApplication.getInstance().lastLocation
                .getLongitude()
                + ","
                + MyApplication.getInstance().lastLocation.getLatitude();
        if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
            PlaceApi.fetchOrderScenic(baiduCoord, new DataResponseCallback(
                    this));
        } else {
            // Offline, the last cached home-page response is parsed instead. With no cache nothing
            // happens, and the loading dialog stays up.
            PageKeys pageKeys = DetailCache.getInstance().get(
                    PageKeys.homeMainPage());
            if (pageKeys != null) {
                String cacheJson = pageKeys.content;
                parseScenicJson(cacheJson);
            }
        }
    }

    /**
     * The raw response is stored in the content field under the home-page key. loadScenicList
     * reads it back from the same field.
     */
    void cacheScenicJson(String data) {
        PageKeys pageKeys = new PageKeys();
        pageKeys.key = PageKeys.homeMainPage();
        pageKeys.content = data;
        DetailCache.getInstance().save(pageKeys);
    }

    // status: 1接口正常
    // scenic: [
    // {"id":"1","areas":"丽水西街","latitude":"39.890570","longitude":"116.374200"},
    // {"id":"2","areas":"什刹海","latitude":"39.908520","longitude":"116.384480"},
    // {"id":"3","areas":"南长街","latitude":"39.917670","longitude":"116.394280"}
    // ]
    final void parseScenicJson(String data) {
        try {
            JSONObject result = new JSONObject(data);
            JSONArray scenics = null;
            int status = result.optInt("status");
            // Only status 1 counts. Any other status, or an empty scenic array, dismisses the
            // dialog and returns with scenicList and the notice unchanged.
            if (status == 1) {
                scenics = result.optJSONArray("scenic");
            }

            if (scenics == null || scenics.length() < 1) {
                loadingDialog.dismiss();
                return;
            }

            final int size = scenics.length();
            JSONObject scenicObject;
            ArrayList<LatLng> mLatLngs = new ArrayList<LatLng>();
            // Reset so that updateNearbyScenic can pick the first containing area of this
            // response.
            nearbyScenic = null;
            for (int i = 0; i < size; i++) {
                scenicObject = (JSONObject) scenics.get(i);
                GeoFence scenic = new GeoFence();
                // Keys map as follows: areas is the name, jl the radius, and jq_l and jq_s the
                // large and small images. A missing key gives an empty string or 0, so the sample
                // entries above yield only id, name and center, with polygonPoints left unset.
                scenic.id = scenicObject.optString("id");
                scenic.name = scenicObject.optString("areas");
                scenic.level = scenicObject.optString("level");
                scenic.radius = scenicObject.optInt("jl");
                // optDouble also parses the quoted numbers, so "39.890570" becomes 39.89057. A
                // missing value gives NaN.
                LatLng coord = new LatLng(scenicObject.optDouble("latitude"),
                        scenicObject.optDouble("longitude"));
                mLatLngs.add(coord);
                scenic.center = coord;
                scenic.largeImageUrl = scenicObject.optString("jq_l");
                scenic.smallImageUrl = scenicObject.optString("jq_s");
                JSONArray points = scenicObject.optJSONArray("coordinate");
                if (points != null && points.length() > 0) {
                    scenic.polygonPoints = new ArrayList<LatLng>();
                    final int pointCount = points.length();
                    for (int j = 0; j < pointCount; j++) {
                        JSONObject pointObj = (JSONObject) points.get(j);
                        LatLng polyLatLng = new LatLng(pointObj.optDouble("latitude"), pointObj.optDouble("longitude"));
                        scenic.polygonPoints.add(polyLatLng);
                    }
                }
                
                // Areas are appended, so callers that reload clear scenicList first, as
                // onActivityResult does.
                scenicList.add(scenic);
                updateNearbyScenic(scenic, MyApplication.getInstance().lastLocation);
            }
            if (nearbyScenic != null) {
                nearbyScenic.triggered = true;
            }
            // If the activity is finishing, none of the UI steps below run.
            if (!getActivity().isFinishing()) {
                setupListAdapter();
                updateNoticeView();
                loadingDialog.dismiss();
                scheduleDelayedTask();
            }
        } catch (Throwable t) {
            // Throwable is caught so that any parse or view error only logs.
            Log.e("sai", "", t);
        }
    }
    
    private void scheduleDelayedTask() {
        // A separate main-looper handler, not the field handler, posts RefreshRunnable after 3
        // seconds.
        Handler handler = new Handler(getActivity().getMainLooper());
        handler.postDelayed(new RefreshRunnable(this), 3000l);
    }

    private void setupListAdapter() {
        // An empty list leaves any previous adapter in place.
        if (scenicList != null && scenicList.size() > 0) {
            HotGridAdapter adapter = new HotGridAdapter(getHostActivity(),
                    scenicList);
            scenicViewList.setAdapter(adapter);
            scenicViewList.setOnItemClickListener(new ItemClickListener(this));
        }
    }

    private void updateNearbyScenic(GeoFence scenicSpot, BDLocation location) {
    	// First match wins: once the field is set, later areas are not tested, so the earliest
    	// area in response order whose fence holds the fix is kept.
    	if (nearbyScenic == null && scenicSpot.containsPoint(new LatLng(location.getLatitude(), location.getLongitude()))) {
    		nearbyScenic = scenicSpot;
    	}
    }

    // ==========MAP APIS

    private void moveCameraTo(LatLng point) {
        setMapCenter(point, DEFAULT_ZOOM);
    }

    private void setMapCenter(LatLng target, float zoom) {
        // Target and zoom are applied together in one status update.
        MapStatus camera = new MapStatus.Builder().target(target)
                .zoom(zoom).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(camera);
        baiduMap.setMapStatus(update);
    }

    // ---以下为动画处理---
    /**
     * 翻转切换地图与列表视图
     */
    private void animateSwitch(int mode, float from, float to) {
        // The flip pivots on the centre of mainFrame. Fill-after holds the frame at the end angle
        // until SwitchAnimationRunnable starts the -90 to 0 half.
        float centerX = mainFrame.getWidth() / 2.0f;
        float centerY = mainFrame.getHeight() / 2.0f;
        FlipAnimation animation = new FlipAnimation(from, to, centerX,
                centerY, 310, true);
        animation.setDuration(100);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new SwitchAnimationListener(mode));
        mainFrame.startAnimation(animation);
    }

    /**
     * Runs between the two halves: it swaps which of the list and the map is visible, then flips
     * mainFrame from -90 back to 0 over 150 ms with deceleration.
     */
    private final class SwitchAnimationRunnable implements Runnable {
        private final int mode;

        public SwitchAnimationRunnable(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            View targetView = null;
            if (mode == ANIM_TO_LIST) {
                targetView = scenicViewList;
                mapLayout.setVisibility(View.GONE);
                targetView.setVisibility(View.VISIBLE);
            } else if (mode == ANIM_TO_MAP) {
                targetView = mapLayout;
                scenicViewList.setVisibility(View.GONE);
                targetView.setVisibility(View.VISIBLE);
            }

            float center_x = 0;
            float center_y = 0;
            if (targetView != null) {
                center_x = targetView.getWidth() / 2.0f;
                center_y = targetView.getHeight() / 2.0f;

                // A view just made visible may not be laid out yet and report zero size, so it is
                // measured unconstrained to estimate its centre. For example, 720 wide and 1000
                // high gives a pivot of (360, 500).
                if (center_x == 0 || center_y == 0) {
                    targetView.measure(MeasureSpec.UNSPECIFIED,
                            MeasureSpec.UNSPECIFIED);
                    center_x = targetView.getMeasuredWidth() / 2.0f;
                    center_y = targetView.getMeasuredHeight() / 2.0f;
                }
            }

            FlipAnimation animation = new FlipAnimation(-90, 0, center_x,
                    center_y, 310, false);
            animation.setDuration(150);
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            mainFrame.startAnimation(animation);
        }

    }

    /**
     * Only the end of the first half matters. Posting defers the swap and the second flip to a
     * later turn of the main thread's queue instead of running them inside the end callback.
     */
    private final class SwitchAnimationListener implements
            AnimationListener {
        private final int mode;

        private SwitchAnimationListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mainFrame.post(new SwitchAnimationRunnable(mode));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
