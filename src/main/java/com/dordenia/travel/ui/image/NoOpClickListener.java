/*
 * Click listener whose handler does nothing, so a view given it becomes clickable but reacts to no
 * tap.
 */
package com.dordenia.travel.ui.image;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
