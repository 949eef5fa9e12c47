/*
 * Runs a photo grid where the user can enter a select mode, pick photos and share or delete them.
 * Loading, deleting and sharing each run as a task given this fragment on a newly made thread
 * pool, and results return through a Handler whose callback is GridMessageHandler. The adapter
 * draws from the static photos list and marks entries found in selectedPhotos. Outside public mode
 * the grid gets the my_photo title and a visible select button. The fragment also swaps
 * ImageDetailFragment's shared list for its lifetime and reports page start and end to the
 * analytics agent.
 */
package com.dordenia.travel.ui.image;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.common.PhotoApi;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.model.PhotoInfo;
import com.dordenia.travel.ui.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executors;

public class ImageGridFragment extends AbsListViewBaseFragment implements View.OnClickListener {

    public static final int ACTION_SELECT = 1;
    public static final int MSG_LOAD_DONE = 1000;
    public static final int MSG_DELETE_DONE = 1001;
    protected static final int MSG_DELETE_FAILED = 1002;

    /**
     * Static, so the list outlives any one fragment and is shared by every instance of this class;
     * loadPhotos empties it before each load.
     */
    public static ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    /**
     * Cleared on every toggle of select mode, in both directions, so a selection does not carry
     * from one select session to the next.
     */
    public static HashSet<PhotoInfo> selectedPhotos = new HashSet<PhotoInfo>();

    LoadingDialog loadingDialog;

    ImageView emptyView;

    GridAdapter adapter;
    TextView selectButton;
    FrameLayout bottomLayout;

    boolean selectMode = false;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, normally
     * the main thread, so messages sent from the background tasks are handled where views may be
     * changed.
     */
    Handler handler = new Handler(new GridMessageHandler(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These offsets are static on PhotoApi; resetting them makes paging start from the first
        // photo each time the fragment is created.
        PhotoApi.publicOffset = 0;
        PhotoApi.listOffset = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity());
        // The dialog is shown before the layout is built and stays up while the first load runs.
        loadingDialog.show();

        View rootView = inflater.inflate(R.layout.fr_image_grid, container, false);
        listView = (GridView) rootView.findViewById(R.id.grid);

        selectButton = (TextView) rootView.findViewById(R.id.select_pic);
        bottomLayout = (FrameLayout) rootView.findViewById(R.id.bottom_layout);
        emptyView = (ImageView) rootView.findViewById(R.id.no_content);

        rootView.findViewById(R.id.bt_return).setOnClickListener(this);
        rootView.findViewById(R.id.share_photo).setOnClickListener(this);
        rootView.findViewById(R.id.delete_photo).setOnClickListener(this);
        selectButton.setOnClickListener(this);

        adapter = new GridAdapter();
        ((GridView) listView).setAdapter(adapter);
        listView.setOnItemClickListener(new GridItemClickListener(this));

        // When publicMode is false, the title becomes my_photo and the select button becomes
        // visible.
        if (!MyApplication.getInstance().publicMode) {
            TextView title = (TextView) rootView.findViewById(R.id.wall_title);
            title.setText(getString(R.string.my_photo));
            selectButton.setVisibility(View.VISIBLE);
            selectButton.setOnClickListener(this);
        }

        loadPhotos();

        return rootView;
    }

    private void loadPhotos() {
        // The list is emptied on the calling thread before the background load starts.
        photos.clear();
        // Each call makes a new cached pool just to run this one task.
        Executors.newCachedThreadPool().execute(new LoadPhotosTask(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_return:
                getActivity().finish();
                break;
            case R.id.share_photo:
                shareSelected();
                break;
            case R.id.delete_photo:
                deleteSelected();
                break;
            case R.id.select_pic:
                toggleSelectMode();
                break;
        }
    }

    final void toggleSelectMode() {
        if (selectMode) {
            selectMode = false;
            selectButton.setText("选择");
            // Leaving select mode hides the bottom bar and redraws the grid so the selection
            // markers disappear.
            bottomLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            selectedPhotos.clear();
        } else {
            selectMode = true;
            selectButton.setText("取消");
            // Entering select mode only resets the selection and the button text; the bottom bar
            // is not shown here.
            selectedPhotos.clear();
        }
    }

    private void deleteSelected() {
        // The dialog is shown before the delete task starts.
        loadingDialog.show();
        Executors.newCachedThreadPool().execute(new DeletePhotosTask(this));
    }

    private void shareSelected() {
        Executors.newCachedThreadPool().execute(new ImageShareTask(this));
    }

    /**
     * Builds each cell from photos by position, reusing holders and setting the selection marker,
     * the location text and the image load.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        GridAdapter() {
        }

        @Override
        public int getCount() {
            return photos.size();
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
            GridViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_grid_image, parent, false);
                holder = new GridViewHolder();
                assert convertView != null;
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                holder.locationText = (TextView) convertView.findViewById(R.id.location_text);
                holder.selectItem = (RelativeLayout) convertView.findViewById(R.id.select_item);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }

            // The marker shows only in select mode on a selected photo, also on a recycled view.
            if (!selectMode || !selectedPhotos.contains(photos.get(position))) {
                convertView.findViewById(R.id.select_item).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.select_item).setVisibility(View.VISIBLE);
            }

            holder.locationText.setText(photos.get(position).location);
            // Both progress listeners receive this adapter and the cell's holder.
            ImageLoader.getInstance().displayImage(photos.get(position).imageUrl, holder.image, null,
                    new LoadingProgressListener(this, holder), new ProgressUpdateListener(this, holder));


            return convertView;
        }
    }

    /**
     * The pager's list when this grid opened (the photo wall's); a tap here makes the grid's photos
     * the pager's list, so leaving the grid gives the wall its list back.
     */
    private final ArrayList<PhotoInfo> wallPhotos = ImageDetailFragment.photoList;

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageDetailFragment.photoList = wallPhotos;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd here pairs with onPageStart in onResume under the same "imageGrid" name, so
        // each time the page is visible counts as one stretch.
        MobclickAgent.onPageEnd("imageGrid");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("imageGrid");
    }

    static class GridViewHolder {
        ImageView image;
        ProgressBar progress;
        TextView locationText;
        RelativeLayout selectItem;
    }
}
