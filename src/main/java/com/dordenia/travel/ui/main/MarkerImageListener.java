/*
 * Builds a scenic-spot map marker once its picture finishes loading. The picture and the spot's
 * name go into an inflated layout. That layout is drawn to a bitmap, given round corners and added
 * to the fragment's map as an overlay.
 */
package com.dordenia.travel.ui.main;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.dordenia.travel.R;
import com.dordenia.travel.model.GeoFence;
import com.dordenia.travel.ui.image.ImageLoader;
import com.dordenia.travel.util.DisplayUtils;
import com.dordenia.travel.util.Logger;
import com.dordenia.travel.util.ViewUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 景点Marker图片加载监听器
 */
class MarkerImageListener implements ImageLoadingListener {
    final MainFragment fragment;
    /**
     * Supplies the marker's name and position. zIndex sets how this marker stacks against other
     * overlays.
     */
    private final GeoFence item;
    private final int zIndex;

    MarkerImageListener(MainFragment fragment, GeoFence item, int zIndex) {
        this.fragment = fragment;
        this.item = item;
        this.zIndex = zIndex;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    /**
     * A failed or cancelled load adds no marker, so that spot gets no marker on the map.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        View markView = View.inflate(fragment.getHostActivity(),
                R.layout.main_view_itme, null);
        // The layout is 125 dp wide and as tall as it needs to be. It has to be sized before
        // createBitmapFromView draws it.
        markView.setLayoutParams(new ViewGroup.LayoutParams(
                DisplayUtils.dipToPx(fragment.getHostActivity(), 125.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView markTitle = (TextView) markView.findViewById(R.id.view_name);
        markTitle.setText(item.name);
        ImageView markImage = (ImageView) markView.findViewById(R.id.view_image);
        markImage.setImageBitmap(bitmap);

        // The drawn view is rounded with a radius of 12. The result is added to fragment.bitmaps,
        // so the fragment keeps a reference to every marker image it builds.
        final Bitmap bm = ImageLoader.toRoundCorner(ViewUtil.createBitmapFromView(markView), 12);
        fragment.bitmaps.add(bm);
        final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bm);
        MarkerOptions markerOpt = new MarkerOptions().position(item.center).icon(icon).zIndex(zIndex);
        try {
            // The map can be gone by the time the image arrives. In that case the marker is
            // skipped, and any exception from addOverlay is logged instead of thrown.
            if (fragment.baiduMap != null) {
                fragment.baiduMap.addOverlay(markerOpt);
            }
        } catch (Exception e) {
            Logger.log(e);
        }

    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
