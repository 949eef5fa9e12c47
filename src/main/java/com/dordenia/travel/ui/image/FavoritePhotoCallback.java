/*
 * Marks the given photo as favorited once the favorite request succeeds. The response body is not
 * read, and an error leaves the flag unchanged.
 */
package com.dordenia.travel.ui.image;

import com.android.volley.VolleyError;
import com.dordenia.travel.model.PhotoInfo;
import com.dordenia.travel.util.HttpClient2;

class FavoritePhotoCallback implements HttpClient2.HttpCallback {

    final ImageDetailFragment fragment;
    private final PhotoInfo photo;
    
    FavoritePhotoCallback(ImageDetailFragment fragment, PhotoInfo photo) {
        this.fragment = fragment;
        this.photo = photo;
    }
    
    @Override
    public void onSuccess(String response) {
        photo.favorited = true;
    }

    @Override
    public void onError(VolleyError error) {
        
    }
}
