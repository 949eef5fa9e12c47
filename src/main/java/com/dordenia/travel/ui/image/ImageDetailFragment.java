package com.dordenia.travel.ui.image;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.PhotoInfo;
import com.dordenia.travel.util.FormValidator;
import com.dordenia.travel.util.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The photo pager: one page per photo of the shared list, opened at the IMAGE_POSITION extra, with
 * like, comments, save or report, and a tap that hides or shows the bars.
 */
public class ImageDetailFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The one photo list the photo wall, the grid and this pager share.
	 */
	public static ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

	/**
	 * The pager's top bar; selected while the bars are hidden.
	 */
	View toggleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
		toggleView = rootView.findViewById(R.id.top);
		rootView.findViewById(R.id.bt_return).setOnClickListener(this);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(new ImageDetailAdapter(this));
		Bundle args = getArguments();
		// Without arguments the pager opens at the first photo.
		if (args != null) {
			// Set after setAdapter, because ViewPager ignores setCurrentItem without an adapter or
			// pages; with an empty photo list nothing opens.
			pager.setCurrentItem(args.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0));
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_return) {
			// Closes the whole hosting activity, not only this fragment.
			getActivity().finish();
		}
	}

	/**
	 * Likes or unlikes the photo on the server (login needed) and shows the new count and icon at
	 * once; the photo's flag follows the server's answer.
	 */
	final void toggleLike(PhotoInfo photo, TextView countText, ImageView likeIcon) {
		// When validation fails, count and icon stay unchanged.
		if (!FormValidator.validate(getActivity())) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("photo_id", photo.id);
		params.put("user_id", SettingsPrefs.getUserId());
		// The icon's state, not photo.favorited, decides between like and unlike.
		if (likeIcon.isSelected()) {
			// Shown at once: 5 likes become 4 here, or 6 in the other branch, before the server
			// answers.
			photo.likeCount--;
			HttpClient2.getInstance().postRequest("http://service.example/m/photo/unlike", params,
					new UnlikeCallback(photo));
		} else {
			photo.likeCount++;
			HttpClient2.getInstance().postRequest("http://service.example/m/photo/like", params,
					new FavoritePhotoCallback(this, photo));
		}
		// Flipped after the request goes out, so the next tap goes the other way.
		likeIcon.setSelected(!likeIcon.isSelected());
		countText.setText(String.valueOf(photo.likeCount));
	}

	/**
	 * Clears the liked flag once the server confirms the unlike.
	 */
	static class UnlikeCallback implements HttpClient2.HttpCallback {
		/**
		 * Holds only the photo, so a late answer keeps no page alive.
		 */
		private final PhotoInfo photo;

		UnlikeCallback(PhotoInfo photo) {
			this.photo = photo;
		}

		@Override
		public void onSuccess(String response) {
			photo.favorited = false;
		}

		/**
		 * An error leaves the liked flag as it was.
		 */
		@Override
		public void onError(VolleyError error) {
		}
	}

	class ImageDetailAdapter extends PagerAdapter {
		final ImageDetailFragment fragment;

		ImageDetailAdapter(ImageDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			// Read live from the shared list; a change to it needs notifyDataSetChanged.
			return photoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view is its own key object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoInfo photo = photoList.get(position);
			View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_pager_image,
					container, false);
			ImageView imageView = (ImageView) page.findViewById(R.id.image);
			ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.progress);
			View topBar = page.findViewById(R.id.pic_des);
			View bottomBar = page.findViewById(R.id.bottom_des);
			TextView countText = (TextView) page.findViewById(R.id.love_num);
			ImageView likeIcon = (ImageView) page.findViewById(R.id.love_image);

			((TextView) page.findViewById(R.id.pic_des)).setText(photo.mood);
			((TextView) page.findViewById(R.id.post_loation)).setText(photo.location);
			countText.setText(String.valueOf(photo.likeCount));
			likeIcon.setSelected(photo.favorited);
			// A new page follows the bars' current state.
			int barVisibility = fragment.toggleView.isSelected() ? View.GONE : View.VISIBLE;
			topBar.setVisibility(barVisibility);
			bottomBar.setVisibility(barVisibility);

			ImageLoader.getInstance().displayImage(photo.imageUrl, imageView,
					new ProgressImageListener(this, progressBar, imageView));
			// A tap on the image toggles both bars of this page.
			imageView.setOnClickListener(new ToggleControlsClickListener(this, bottomBar, topBar));
			imageView.setOnLongClickListener(new ImageLongClickListener(this, position));
			likeIcon.setOnClickListener(new LikeClickListener(this, photo, countText, likeIcon));
			page.findViewById(R.id.comment_image).setOnClickListener(
					new OpenCommentsClickListener(this, photo));
			container.addView(page);
			return page;
		}

		/**
		 * On notifyDataSetChanged every built page takes the bars' current state and is kept.
		 */
		@Override
		public int getItemPosition(Object object) {
			View page = (View) object;
			int barVisibility = fragment.toggleView.isSelected() ? View.GONE : View.VISIBLE;
			page.findViewById(R.id.pic_des).setVisibility(barVisibility);
			page.findViewById(R.id.bottom_des).setVisibility(barVisibility);
			// Built pages keep their text, count and image; only the bars follow the new state.
			return POSITION_UNCHANGED;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// A dropped page is rebuilt from photoList when it comes back into range.
			container.removeView((View) object);
		}
	}
}
