/*
 * Lets the user pick a city. onCreate builds the views, shows a loading dialog and requests the
 * city list, and the response text is handed to parseCities. Parsed names accumulate in cityNames,
 * which CityAdapter reads for its row count and labels. Picking a row, or the header that shows
 * the current city, ends the activity through returnCity with the full, unstripped name, while the
 * back button finishes without a result. Callers start it through startCityPicker and match
 * request code 600 and result code 200.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.util.HttpClient2;
import com.dordenia.travel.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 切换城市
 *
 */
public class ChangeCityActivity extends Activity implements View.OnClickListener {
	
	public static final int REQUEST_CODE_CHANGE_CITY = 600;
	public static final int RESULT_CODE_CITY_CHANGED = 200;
	public static final String EXTRA_CITY_NAME = "city_name";

	private static final String TAG = LoginActivity.class.getSimpleName();

	LoadingDialog loadingDialog;


	TextView cityNameView;

	ArrayList<String> cityNames = new ArrayList<String>();
	CityAdapter adapter = new CityAdapter();
	
	/**
	 * Launching through the fragment delivers the result to that fragment's onActivityResult.
	 */
	public static void startCityPicker(Fragment fragment) {
		Intent intent = new Intent(fragment.getActivity(), ChangeCityActivity.class);
		fragment.startActivityForResult(intent, REQUEST_CODE_CHANGE_CITY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_city_layout);
		initViews();
		loadCities();
	}

	private void loadCities() {
		HttpClient2.getInstance().request("http://trip.example/m/city", null, new CityResponseListener(this));
	}


	final void parseCities(String s) {
		try {
			JSONObject obj = new JSONObject(s);
			// Only status 1 adds names, with each element of the data array read as a string; for
			// example {"status":1,"data":["北京市","上海市"]} adds two entries that are shown as 北京 and
			// 上海.
			if(obj.optInt("status") == 1) {
				JSONArray cities = obj.optJSONArray("data");
				if(cities != null && cities.length() > 0) {
					// Appends to the existing list without clearing it first.
					for(int i = 0; i < cities.length(); i++)
						cityNames.add(cities.getString(i));

				}
				Log.e("sai", cities.toString());
			}
			// Reached even when status is not 1; an exception thrown earlier skips the refresh and
			// is only logged.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page's start and resume to the analytics agent under TAG.
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		// The dialog cannot be dismissed by tapping outside it.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		ListView listView = (ListView)findViewById(R.id.city_list);
		listView.setAdapter(adapter);
		cityNameView = (TextView)findViewById(R.id.city_name);
		cityNameView.setOnClickListener(this);
		// The header shows the stripped name, but a tap on it returns currentCity unchanged.
		cityNameView.setText(stripCitySuffix(MyApplication.getInstance().currentCity));
		findViewById(R.id.bt_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.bt_return:
			finish();
			break;
			
		case R.id.city_name:
			returnCity(MyApplication.getInstance().currentCity);
			break;
		}
	}

	/**
	 * Drops a trailing "市", e.g. "北京市" becomes "北京". A null city throws.
	 */
	public static String stripCitySuffix(String city) {
		if(city.endsWith("市"))
			return city.substring(0, city.length() - 1);
		else 
			return city;
	}

	final void returnCity(String city) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_CITY_NAME, city);
		// RESULT_CODE_CITY_CHANGED is used instead of RESULT_OK, so callers must compare against
		// 200.
		setResult(RESULT_CODE_CITY_CHANGED, intent);
		finish();
	}

	class CityAdapter extends BaseAdapter  {
		final ChangeCityActivity activity = ChangeCityActivity.this;

		@Override
		public int getCount() {
			return cityNames.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// A recycled row reuses the holder stored as its tag; only a new row inflates the
			// layout.
			if(convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.city_item, null);
				holder.nameView = (TextView)convertView.findViewById(R.id.item_city_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			final String name = cityNames.get(position);
			holder.nameView.setText(stripCitySuffix(name));
			// The listener gets the full name, so the returned city keeps any trailing 市.
			holder.nameView.setOnClickListener(new CityClickListener(this, name));
			return convertView;
		}

	}
	
	class ViewHolder {
		public TextView nameView;
	}

}
