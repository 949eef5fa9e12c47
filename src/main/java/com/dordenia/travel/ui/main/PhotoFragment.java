/*
 * Photo tab. Its grid is backed by the shared static ImageDetailFragment.photoList, which is
 * loaded on background threads page by page, keyed by PhotoApi.publicOffset. When offline, a
 * cached page is used instead. After the offline path fills the list, MSG_LOAD_DATA goes to a
 * static handler built on MessageCallback. Select mode marks photos by id in selectedIds. Share
 * and delete run as tasks given this fragment on new thread pools. onCreate resets both offsets
 * and onDestroy clears the loaded keys and the list, so each new fragment pages from the start.
 */
package com.dordenia.travel.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.common.PhotoApi;
import com.dordenia.travel.contentvalue.DetailCache;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.model.PageKeys;
import com.dordenia.travel.ui.LoadingDialog;
import com.dordenia.travel.ui.image.ImageDetailFragment;
import com.dordenia.travel.ui.image.ImageLoader;
import com.dordenia.travel.ui.image.PublishPhoto;
import com.dordenia.travel.ui.image.SimpleImageActivity;
import com.dordenia.travel.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executors;

/**
 * Photo grid tab: pages of photos kept in ImageDetailFragment.photoList, with selection, share and
 * delete.
 */
public class PhotoFragment extends BaseFragment implements View.OnClickListener {

  private static final String TAG                 = PhotoFragment.class.getSimpleName();
  protected static final String KEY_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
  protected static final String KEY_PAUSE_ON_FLING  = "STATE_PAUSE_ON_FLING";
  public static final int DEFAULT_PAGE = 1;
  /**
   * Message codes for the static handler. The offline path sends MSG_LOAD_DATA once photoList has
   * been filled.
   */
  public static final int MSG_LOAD_DATA = 1000;
  public static final int MSG_DELETE_DONE = 1001;
  protected static final int                MSG_DELETE_FAILED   = 1002;

  ImageView                                 emptyView;
  /**
   * Static, so it is shared by every instance and outlives the view. onFirstVisible replaces it
   * each time it starts a load.
   */
  static LoadingDialog                      loadingDialog;
  /**
   * Static, and replaced in every onCreateView, so it refers to the adapter of the newest grid.
   */
  static ImageAdapter                             photoAdapter;

  protected AbsListView                     gridView;
  /**
   * Flags handed, together with the ImageLoader, to the PhotoScrollListener that is built on each
   * resume.
   */
  protected boolean                         pauseOnScroll       = false;
  protected boolean                         pauseOnFling        = true;
  FrameLayout bottomLayout;
  /**
   * Ids of the photos picked in select mode. getView shows the selection overlay only for these
   * ids.
   */
  public HashSet<String> selectedIds = new HashSet<String>();
  boolean selectMode;
  
  /**
   * The handler is built without a Looper argument, so it binds to the looper of the thread that
   * first loads this class.
   */
  static Handler handler = new Handler(new MessageCallback());
  
  /**
   * Offsets already requested, stored as strings. The list is shared by all instances and cleared
   * in onDestroy.
   */
  private static ArrayList<String> loadedKeys = new ArrayList<String>();
  
  public static PhotoFragment newInstance() {
    final PhotoFragment fragment = new PhotoFragment();
    final Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(
                           LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = _inflater.inflate(R.layout.main_photo_layout, container, false);
    gridView = (GridView) view.findViewById(R.id.grid);
    bottomLayout = (FrameLayout) view.findViewById(R.id.bottom_layout);
    emptyView = (ImageView) view.findViewById(R.id.no_content);
    view.findViewById(R.id.share_photo).setOnClickListener(this);
    view.findViewById(R.id.delete_photo).setOnClickListener(this);
    view.findViewById(R.id.take_pic).setOnClickListener(this);
    // Each new view gets its own adapter, which also replaces the static reference.
    photoAdapter = new ImageAdapter();
    ((GridView) gridView).setAdapter(photoAdapter);
    gridView.setOnItemClickListener(new PhotoItemClickListener(this));
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyApplication.getInstance().photoFragmentCreated = true;
    // Both offsets restart at 0, so a recreated fragment pages from the start.
    PhotoApi.publicOffset = 0;
    PhotoApi.listOffset = 0;
  }

  @Override
  public void onResume() {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onPageStart("mainPhoto");
      // Every resume attaches a new scroll listener, which replaces the previous one.
      bindScrollListener();
  }
  
  @Override
  protected void onFirstVisible() {
    super.onFirstVisible();
    Log.e(TAG, "----------on visible :");
    // Only an empty list starts a load. Photos already in the shared list are shown as they are.
    if(ImageDetailFragment.photoList.size() <=0) {
      loadingDialog = new LoadingDialog(getActivity());
      loadingDialog.setCanceledOnTouchOutside(false);
      loadingDialog.show();
      if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
        loadPhotos();
      } else {
        // Offline: fall back to the cached page
        PageKeys pageKeys = DetailCache.getInstance().get(PageKeys.homePhotoPage());
        // The cached page stores the photo JSON in content; an empty value adds nothing yet
        // still ends the loading state.
        if (pageKeys !=null && !TextUtils.isEmpty(pageKeys.content)) {
          ImageDetailFragment.photoList.addAll(PhotoApi.parsePhotos(pageKeys.content));
        }
        handler.sendEmptyMessage(MSG_LOAD_DATA);
      }
   }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onPause() {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPageEnd("mainPhoto");
  }

  @Override
  public void onStop() {
    super.onStop();
    // Stops the loader returned by ImageLoader.getInstance while this fragment is stopped.
    com.dordenia.travel.ui.image.ImageLoader.getInstance().stop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing both lets the next instance load again from offset 0. Any key left behind would
    // make loadPhotos skip that offset.
    loadedKeys.clear();
    ImageDetailFragment.photoList.clear();
  }

  private void bindScrollListener() {
    gridView.setOnScrollListener(new PhotoScrollListener(this,
                                                         com.dordenia.travel.ui.image.ImageLoader.getInstance(),
                                                         pauseOnScroll,
                                                         pauseOnFling));
  }
  
  public class ImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    ImageAdapter() {
      inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public int getCount() {
      // The count follows the shared list, so the grid changes only when the adapter is told that
      // the list has changed.
      return ImageDetailFragment.photoList.size();
    }

    @Override
    public Object getItem(int position) {
      // getItem is unused; callers index photoList by position.
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
      ViewHolder holder;
      if (view == null) {
        view = inflater.inflate(R.layout.item_grid_image, parent, false);
        holder = new ViewHolder();
        assert view != null;
        holder.thumbView = (ImageView) view.findViewById(R.id.image);
        holder.progressView = (ProgressBar) view.findViewById(R.id.progress);
        holder.locationView = (TextView) view.findViewById(R.id.location_text);
        holder.selectView = (RelativeLayout) view.findViewById(R.id.select_item);
        view.setTag(holder);
      } else {
        holder = (ViewHolder) view.getTag();
      }
      // The selection overlay shows only in select mode on a selected photo, also on a recycled
      // view.
      if (!selectMode || !selectedIds.contains(ImageDetailFragment.photoList.get(position).id)) {
        view.findViewById(R.id.select_item).setVisibility(View.GONE);
      } else {
        view.findViewById(R.id.select_item).setVisibility(View.VISIBLE);
      }
      holder.locationView.setText(ImageDetailFragment.photoList.get(position).location);
      // Each bind starts a display into the row's thumb view. Both listeners receive this row's
      // holder.
      ImageLoader.getInstance().displayImage(ImageDetailFragment.photoList.get(position).imageUrl,
                          holder.thumbView, null,
                          new ProgressImageListener(this, holder),
                          new LoadProgressListener(this, holder));

      return view;
    }
  }

  /**
   * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
   */
  static class ViewHolder {
    ImageView   thumbView;
    ProgressBar progressView;
    TextView locationView;
    RelativeLayout selectView;
  }

  // Loads each offset only once.
  public static void loadPhotos() {
    // The offset is recorded before the thread starts. A second call for the same offset therefore
    // returns at once, even while the first load is still running. The key also stays after that
    // load ends, so the offset is not requested again until onDestroy.
    if(!loadedKeys.contains(PhotoApi.publicOffset+"")) {
    Log.e(TAG, "----------get data:");
    loadedKeys.add(PhotoApi.publicOffset+"");
    // Each call creates a new cached thread pool to run one SearchHistoryLoader.
    Executors.newCachedThreadPool().execute(new SearchHistoryLoader());
    }
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.take_pic:
      takePicture();
      break;
    case R.id.share_photo:
      shareSelected();
      break;
    case R.id.delete_photo:
      deleteSelected();
      break;
    default:
      break;
    }
  }
  
  private void takePicture() {
    PublishPhoto.showPhotoSourceDialog(getHostActivity());
  }
  
  private void deleteSelected() {
    // Deletion runs off the main thread, and PhotoDeleteTask is given this fragment.
    Executors.newCachedThreadPool().execute(new PhotoDeleteTask(this));
  }
  
  private void shareSelected() {
    Executors.newCachedThreadPool().execute(new PhotoShareTask(this));
  }
  

  /**
   * Opens SimpleImageActivity with fragment index 2 and the tapped grid position as extras.
   */
  protected void openImage(int position) {
    Intent intent = new Intent(getActivity(), SimpleImageActivity.class);
    intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
    intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
    startActivity(intent);
  }
}
