/*
 * Backs a grid of GeoFence entries, where each cell shows the fence name, its radius as a distance
 * label and a picture fetched from largeImageUrl. getView inflates a cell once, stores its child
 * views in a HotViewHolder tag and rebinds them when the cell is reused. A HotImageListener tied
 * to that holder places the loaded bitmap when loading finishes.
 */
package com.dordenia.travel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.model.GeoFence;
import com.dordenia.travel.ui.image.ImageLoader;

import java.util.ArrayList;

public class HotGridAdapter extends BaseAdapter {

	/**
	 * The list passed to the constructor is stored as is, so later changes the caller makes to it
	 * show in getCount and getView.
	 */
	public ArrayList<GeoFence> items = new ArrayList<GeoFence>();
	private Context context;

	public HotGridAdapter(Context context, ArrayList<GeoFence> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_hot, parent, false);
			holder = new HotViewHolder();
			assert convertView != null;
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
			holder.locationText = (TextView) convertView.findViewById(R.id.location_text);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		} else {
			holder = (HotViewHolder) convertView.getTag();
		}
		holder.locationText.setText(items.get(position).name);
		
		// Radii under 1000 print in metres, and from 1000 up they print as kilometres with two
		// decimals: 999 gives "999m", and 1500 gives 1500 / 1000.0 = 1.5, shown as "1.50km".
		int distanctInt = items.get(position).radius;
		String distance;
		if (distanctInt < 1000) {
			distance = distanctInt + "m";
		} else {
			distance = String.format("%.2f", distanctInt / (double) 1000) + "km";
		}
		
		holder.distance.setText(distance);
		holder.image.setImageResource(R.drawable.bg_jqtp);

		String imageUrl = items.get(position).largeImageUrl;
		// The placeholder is set before the load starts, so a reused cell does not keep the
		// previous fence's picture while the new one is fetched.
		holder.image.setImageResource(R.drawable.bg_jqtp);
		ImageLoader.getInstance().loadImage(imageUrl, new HotImageListener(this, imageUrl,
				holder));
		return convertView;
	}

	public static class HotViewHolder {
		ImageView image;
		ProgressBar progress;
		TextView locationText;
		TextView distance;
	}

}
