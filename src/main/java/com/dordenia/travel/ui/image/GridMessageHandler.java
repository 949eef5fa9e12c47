/*
 * Runs on the grid fragment's handler and turns worker results, signalled by message code, into UI
 * changes. Each handled code first dismisses the loading dialog. A finished load then refreshes
 * the grid and the empty view, a finished delete removes the selected photos and leaves select
 * mode, and a failed delete shows a toast.
 */
package com.dordenia.travel.ui.image;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.model.PhotoInfo;

class GridMessageHandler implements Handler.Callback {

    final ImageGridFragment fragment;
    
    GridMessageHandler(ImageGridFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ImageGridFragment.MSG_LOAD_DONE:
                // 加载照片
                fragment.loadingDialog.dismiss();
                // The empty view is only toggled outside public mode. For example, zero photos
                // shows it and one or more hides it.
                if (!MyApplication.getInstance().publicMode) {
                    if (ImageGridFragment.photos.size() < 1) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            case ImageGridFragment.MSG_DELETE_DONE:
                // 删除照片成功
                fragment.loadingDialog.dismiss();
                for (PhotoInfo photo : ImageGridFragment.selectedPhotos) {
                    // remove(Object) drops the first element equal to each selected photo.
                    ImageGridFragment.photos.remove(photo);
                }
                fragment.toggleSelectMode();
                fragment.adapter.notifyDataSetChanged();
                break;
            case ImageGridFragment.MSG_DELETE_FAILED:
                // 删除照片失败
                fragment.loadingDialog.dismiss();
                Toast.makeText(fragment.getActivity(), "照片删除失败！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
