/*
 * Plans a driving, transit or walking route from the user's current location to
 * DetailActivity.destination on a Baidu map, and lets the user step through it. A button handler
 * clears the map and starts a RoutePlanSearch. The search reports back through one of three result
 * callbacks on this activity. On success that callback keeps the first route line in currentRoute,
 * draws it with a matching overlay and shows the previous/next buttons. nodeClick then moves
 * stepIndex over the route's steps, centring the map on each step and showing its instructions in
 * an info window; tapping the map hides that window.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;

/**
 * 此Activity用来展示如何进行驾车、步行、公交路线搜索并在地图使用RouteOverlay、TransitOverlay绘制
 * 同时展示如何进行节点浏览并弹出泡泡
 */
public class RoutePlanActivity extends Activity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {
	/**
	 * Launches this screen with no extras; the destination is read from DetailActivity.destination
	 * when a search starts.
	 */
	public static void start(Context c){
		c.startActivity(new Intent(c,RoutePlanActivity.class));
	}
	Button prevButton = null;// 上一个节点
	Button nextButton = null;// 下一个节点

	/**
	 * Index of the step shown by nodeClick; -1 means none yet, so the first "next" press moves to
	 * step 0. Each successful search result resets it to -1.
	 */
	int stepIndex = -1;
	/**
	 * First route line of the latest successful search; it is null until a result arrives and is
	 * set back to null when a new search starts, which makes nodeClick do nothing.
	 */
	RouteLine currentRoute = null;

	/**
	 * Overlay of the route drawn last, also registered as the map's marker click listener.
	 */
	OverlayManager overlay = null; // 用于显示路线规划的图层
	/**
	 * While false, the three overlay subclasses return null in place of the start and end icons.
	 */
	boolean showMarkers = false; // 是否显示起始位置和终点位置的标记

	// UI相关
	private TextView popupView = null; // 泡泡view

	// 地图相关
	MapView mapView = null; // 地图View
	BaiduMap baiduMap = null;

	// 搜索相关
	RoutePlanSearch routeSearch = null;    // 搜索模块

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_routeplan);
		findViewById(R.id.bt_return).setOnClickListener(new BackClickListener(this));
		setTitle("路线规划功能");
		// 初始化地图
		mapView = (MapView) findViewById(R.id.map);

		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();

		prevButton = (Button) findViewById(R.id.pre);
		nextButton = (Button) findViewById(R.id.next);

		// The step buttons stay hidden until a route is found, since nodeClick has nothing to
		// browse before that.
		prevButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);

		// Map taps go to onMapClick, which closes the step popup.
		baiduMap.setOnMapClickListener(this);
		// 初始化搜索模块，注册事件监听
		routeSearch = RoutePlanSearch.newInstance();
		// Search results come back through the onGet...RouteResult methods of this activity.
		routeSearch.setOnGetRoutePlanResultListener(this);
	}

	/**
	 * 发起路线规划搜索示例
	 *
	 * @param v
	 */
	public void SearchButtonProcess(View v) {
		// 重置浏览节点的路线数据
		currentRoute = null;

		prevButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);

		// Removes everything drawn for the previous search, including its route overlay, before
		// the new one starts.
		baiduMap.clear();
		// 处理搜索按钮响应
		PlanNode startPlan = PlanNode.withLocation(MyApplication.getInstance().getCurrentLatLng());
		PlanNode endPlan = PlanNode.withLocation(DetailActivity.destination);

		// 公交路线在当前所在城市中搜索
		if (v.getId() == R.id.drive) {
			routeSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(startPlan).to(endPlan));
		} else if (v.getId() == R.id.transit) {
			routeSearch.transitSearch((new TransitRoutePlanOption()).from(startPlan).city(MyApplication.getInstance().currentCity).to(endPlan));
		} else if (v.getId() == R.id.walk) {
			routeSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(startPlan).to(endPlan));
		}
	}

	/**
	 * 节点浏览示例
	 *
	 * @param v
	 */
	public void nodeClick(View v) {
		LatLng nodeLocation = null;
		String nodeTitle = null;
		Object step = null;

		// Nothing to browse until a search has succeeded.
		if (currentRoute == null || currentRoute.getAllStep() == null) {
			return;
		}

		// Before any step is shown, "previous" has nowhere to go.
		if (stepIndex == -1 && v.getId() == R.id.pre) {
			return;
		}

		// 设置节点索引
		if (v.getId() == R.id.next) {
			// Clamps at both ends instead of wrapping. For example, with 3 steps "next" moves
			// -1→0→1→2 and then does nothing, and "previous" stops at 0.
			if (stepIndex < currentRoute.getAllStep().size() - 1) {
				stepIndex++;
			} else {
				return;
			}
		} else if (v.getId() == R.id.pre) {
			if (stepIndex > 0) {
				stepIndex--;
			} else {
				return;
			}
		}
		// 获取节结果信息
		step = currentRoute.getAllStep().get(stepIndex);
		// Each mode has its own step type, and all three provide an entrance point and instruction
		// text, used as the popup position and content.
		if (step instanceof DrivingRouteLine.DrivingStep) {
			nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
			nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
		} else if (step instanceof WalkingRouteLine.WalkingStep) {
			nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
			nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
		} else if (step instanceof TransitRouteLine.TransitStep) {
			nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance().getLocation();
			nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
		}

		// A step without an entrance location or instructions, or of an unlisted type, shows
		// nothing, although stepIndex has already moved.
		if (nodeLocation == null || nodeTitle == null) {
			return;
		}
		// 移动节点至中心
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
		// A new TextView is built for each step and anchored at the step's location with a y
		// offset of 0.
		popupView = new TextView(this);
		popupView.setBackgroundResource(R.drawable.popup);
		popupView.setTextColor(Color.BLACK);
		popupView.setText(nodeTitle);
		baiduMap.showInfoWindow(new InfoWindow(popupView, nodeLocation, 0));
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// 实现BaiduMap.OnMapClickListener接口
	@Override
	public void onMapClick(LatLng point) {
		baiduMap.hideInfoWindow();
	}

	// 实现BaiduMap.OnMapClickListener接口
	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Any failure, including a null result, shows the "not found" toast. A null result or an
		// ambiguous-address error then stops here, and other errors fall through and draw nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first returned route line is browsed and drawn, and resetting stepIndex
			// makes nodeClick start again from the first step.
			stepIndex = -1;
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			currentRoute = result.getRouteLines().get(0);
			// Marker taps on the drawn route go to this overlay, and zoomToSpan fits the camera to
			// the whole route.
			WalkingRouteOverlay overlay = new WalkingOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			this.overlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();


		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Same flow as the walking result, drawn with a transit overlay.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			stepIndex = -1;
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			currentRoute = result.getRouteLines().get(0);
			TransitRouteOverlay overlay = new TransitOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			this.overlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Same flow as the walking result, drawn with a driving overlay.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			stepIndex = -1;
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			currentRoute = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingOverlay(baiduMap);
			this.overlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	protected void onPause() {
		// The MapView has the activity's pause, resume and destroy passed on to it by these
		// lifecycle methods.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 释放检索
		routeSearch.destroy();

		mapView.onDestroy();
		super.onDestroy();
	}

	// 定制步行路线规划图层
	private class WalkingOverlay extends WalkingRouteOverlay {

		public WalkingOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Gives the icon_st start icon only while showMarkers is true, and null otherwise;
		 * getTerminalMarker does the same with icon_en.
		 */
		@Override
		public BitmapDescriptor getStartMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;

		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	// 定制驾车路线规划那个图层
	private class DrivingOverlay extends DrivingRouteOverlay {

		public DrivingOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Transit counterpart of the walking and driving overlays, with the same start and end icons
	 * that depend on showMarkers.
	 */
	private class TransitOverlay extends TransitRouteOverlay{

		public TransitOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public BitmapDescriptor getStartMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}
}
