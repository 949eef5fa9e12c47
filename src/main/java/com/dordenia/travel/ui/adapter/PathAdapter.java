/*
 * Turns a flat list of VisitPlace visits into rows grouped by date, with a header row before the
 * first visit of each date. addItems builds the rows, and getItemViewType tells headers from
 * visits by object identity against the titles map. getView inflates and binds one of two layouts
 * through matching view holders. Visit rows show a name, a time and an icon picked by sortIndex
 * and marked selected by placeType.
 */
package com.dordenia.travel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.VisitPlace;

import java.util.ArrayList;
import java.util.HashMap;

public class PathAdapter extends BaseAdapter implements View.OnClickListener {

	private static final int TYPE_TITLE = 0;
	private static final int TYPE_ITEM = 1;
	
	private Context context = null;
	/**
	 * Holds header rows and visits in display order; getCount and every position index refer to
	 * this list.
	 */
	private ArrayList<VisitPlace> items = new ArrayList<VisitPlace>();

	/**
	 * The title row of each date, so appending more items never repeats a header.
	 */
	private HashMap<String, VisitPlace> titles = new HashMap<String, VisitPlace>();
	
	
	public PathAdapter(Context context, ArrayList<VisitPlace> items) {
		this.context = context;
		addItems(items);
	}
	
	/**
	 * Title rows reuse VisitPlace: the date goes in placeName and the row is kept in titles.
	 */
	public void addItems(ArrayList<VisitPlace> items) {
		
		// For input dates A, A, B the rows become header A, visit, visit, header B, visit, five in
		// all. A later call with another A visit appends it at the end with no new header, so each
		// call's items should follow on from the dates already added.
		for (VisitPlace item : items) {
			// a title row is inserted before the first item of each date
			if (!titles.containsKey(item.date)) {
				VisitPlace title = new VisitPlace();
				title.placeName = item.date;
				title.uploaded = true;
				this.items.add(title);
				titles.put(item.date, title);
			}
			this.items.add(item);
		}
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
		return 0;
	}
	
	/**
	 * Only the rows kept in titles are title rows; a real item is drawn as an item whatever its
	 * flags.
	 */
	@Override
	public int getItemViewType(int position) {
		// The check compares references, not contents: a visit whose placeName equals a date
		// string is still a different object from that date's header, so it stays an item.
		if (this.items.get(position) == titles.get(this.items.get(position).placeName)) {
			return TYPE_TITLE;
		} else {
			return TYPE_ITEM;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// With two view types the list recycles title rows and item rows separately, so the tag
		// cast in getView meets a holder of its own type.
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		TitleViewHolder titleHolder = null;
		PathViewHolder pathHolder = null;

		if (convertView == null) {

			switch (type) {
			case TYPE_TITLE:
				titleHolder = new TitleViewHolder();
				convertView = View.inflate(context, R.layout.path_title_itme, null);
				titleHolder.date = (TextView) convertView.findViewById(R.id.date);
				convertView.setTag(titleHolder);
				break;
			case TYPE_ITEM:
				pathHolder = new PathViewHolder();
				convertView = View.inflate(context, R.layout.path_itme, null);
				pathHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
				pathHolder.name = (TextView) convertView.findViewById(R.id.path_name);
				pathHolder.time = (TextView) convertView.findViewById(R.id.path_time);
				pathHolder.description = (TextView) convertView.findViewById(R.id.path_descrption);
				convertView.setTag(pathHolder);
				break;
			}
		} else {
			switch (type) {
			case TYPE_TITLE:
				titleHolder = (TitleViewHolder) convertView.getTag();
				break;
			case TYPE_ITEM:
				pathHolder = (PathViewHolder) convertView.getTag();
				break;
			}
		}

		VisitPlace item = this.items.get(position);
		switch (type) {
		case TYPE_TITLE:
			titleHolder.date.setText(item.placeName);
			break;
		case TYPE_ITEM:
			// This is the last case, so falling through needs no break.
			bindItem(pathHolder, item);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
	}

	private void bindItem(PathViewHolder holder, VisitPlace item) {

		holder.name.setText(item.placeName);
		// The description gets the same name text but is hidden, so only name and time are
		// visible.
		holder.description.setText(item.placeName);
		holder.description.setVisibility(View.GONE);
		holder.time.setText(item.time);
		
		// Other sortIndex values show no icon.
		switch (item.sortIndex) {
		case 1:
			holder.icon.setImageResource(R.drawable.path_icon_view);
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.path_icon_camera);
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.path_icon_app);
			break;
		default:
			// Clearing the drawable keeps a recycled row from showing the icon of the visit it
			// last held.
			holder.icon.setImageDrawable(null);
			break;
		}
		
		// placeType 0 leaves the icon unselected and any other value selects it, which a
		// state-list drawable can draw differently.
		if (item.placeType == 0) {
			holder.icon.setSelected(false);
		} else {
			holder.icon.setSelected(true);
		}
		
	}

	class PathViewHolder {
		public LinearLayout layout;
		public TextView name;
		public TextView description;
		public TextView time;
		public ImageView icon;
	}

	class TitleViewHolder {
		TextView date;
	}

}
