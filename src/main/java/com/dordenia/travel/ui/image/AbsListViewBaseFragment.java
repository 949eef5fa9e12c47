package com.dordenia.travel.ui.image;

import android.content.Intent;
import android.widget.AbsListView;

/**
 * Base of the list and grid fragments: a tap on an item opens the photo pager at its position.
 */
public abstract class AbsListViewBaseFragment extends BaseFragment {

	protected AbsListView listView;

	protected void openImage(int position) {
		Intent intent = new Intent(getActivity(), SimpleImageActivity.class);
		// Fragment index 2 is the photo pager in SimpleImageActivity.
		intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
		// This is the same key the pager reads from its arguments; the position indexes
		// ImageDetailFragment.photoList.
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		startActivity(intent);
	}
}
