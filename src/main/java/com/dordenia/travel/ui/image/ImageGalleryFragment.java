/*
 * Shows the SampleImages url list in a Gallery and starts SimpleImageActivity at the tapped
 * position. onCreate builds the display options before onCreateView creates the adapter that uses
 * them. Each cell loads its url through ImageLoader, and the item click listener receives this
 * fragment so it can call openImage.
 */
package com.dordenia.travel.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dordenia.travel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dordenia.travel.ui.image.ImageLoader;

public class ImageGalleryFragment extends BaseFragment {

    public static final int COLUMN_COUNT = 3;

    String[] imagePaths = SampleImages.IMAGE_URLS;
    DisplayImageOptions displayOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // qc_icon stands in while loading, for an empty url and on failure. Images are cached in
        // memory and on disk and follow EXIF orientation. They decode as RGB_565, 2 bytes per
        // pixel instead of the 4 bytes of ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qc_icon)
                .showImageForEmptyUri(R.drawable.qc_icon).showImageOnFail(R.drawable.qc_icon).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fr_image_gallery, container, false);
        Gallery gallery = (Gallery) rootView.findViewById(R.id.gallery);
        gallery.setAdapter(new GalleryAdapter());
        gallery.setOnItemClickListener(new GalleryItemClickListener(this));
        return rootView;
    }

    final void openImage(int position) {
        Intent intent = new Intent(getActivity(), SimpleImageActivity.class);
        // Passes fragment index 2 and the tapped position in imagePaths as extras to
        // SimpleImageActivity.
        intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
        startActivity(intent);
    }

    private class GalleryAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        GalleryAdapter() {
            // The adapter is built in onCreateView, when getActivity already returns the host, so
            // the inflater has a context.
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return imagePaths.length;
        }

        @Override
        public Object getItem(int position) {
            // The position itself serves as the item, since each entry is only an index into
            // imagePaths.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled cell is reused directly as an ImageView, which requires
            // item_gallery_image's root view to be an ImageView.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.item_gallery_image, parent, false);
            }
            ImageLoader.getInstance().displayImage(imagePaths[position], imageView, displayOptions);
            return imageView;
        }
    }
}
