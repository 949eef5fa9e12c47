/*
 * Shows a list of sample image URLs, each row with a numbered title and a rounded image loaded
 * through the shared ImageLoader. The display options are built in onCreate, before onCreateView
 * creates the adapter that passes them to every load. A static list of already-shown URIs makes
 * each image fade in only on its first successful display. onDestroy clears that list, so a new
 * instance of the fragment fades images in again.
 */
package com.dordenia.travel.ui.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dordenia.travel.ui.image.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageListFragment extends AbsListViewBaseFragment {

	public static final int INITIAL_POSITION = 0;

	DisplayImageOptions displayOptions;
	String[] imageUrls = SampleImages.URLS;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placeholders cover loading, an empty URI and failure. Results are cached in memory and
		// on disk, EXIF orientation is honoured, and corners are rounded with radius 20.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qc_icon)
				.showImageForEmptyUri(R.drawable.qc_icon).showImageOnFail(R.drawable.icon_back02).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fr_image_list, container,
				false);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		((ListView) listView).setAdapter(new ImageAdapter());
		listView.setOnItemClickListener(new ImageItemClickListener(this));
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageFadeInListener.displayedImageUris.clear();
	}

	class ImageAdapter extends BaseAdapter {

		private ImageLoadingListener animateListener = new ImageFadeInListener();

		private LayoutInflater inflater;

		ImageAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			// One row per URL. getItem and getItemId both just return the position.
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (view == null) {
				view = inflater.inflate(R.layout.item_list_image, parent, false);
				holder = new ViewHolder();
				holder.titleView = (TextView) view.findViewById(R.id.text);
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Titles count from 1, so position 0 reads Item 1.
			holder.titleView.setText("Item " + (position + 1));
			ImageLoader.getInstance().displayImage(
					imageUrls[position], holder.imageView,
					displayOptions, animateListener);

			return view;
		}
	}

	private static class ViewHolder {
		TextView titleView;
		ImageView imageView;
	}

	private static class ImageFadeInListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every listener and fragment instance until onDestroy clears
		 * it.
		 */
		static final List<String> displayedImageUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedBitmap) {
			// A null bitmap neither animates nor records the URI, so a later successful load still
			// fades in.
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImageUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImageUris.add(imageUri);
				}
			}
		}
	}
}
