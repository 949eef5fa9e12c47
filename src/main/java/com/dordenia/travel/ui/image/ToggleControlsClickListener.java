/*
 * Shows or hides the detail page's controls on each tap, using toggleView's selected state as the
 * flag: selected means hidden. Hiding turns off toggleView and the top and bottom bars together,
 * and showing restores all three. In both cases the adapter is then asked to rebind.
 */
package com.dordenia.travel.ui.image;

import android.view.View;

class ToggleControlsClickListener implements View.OnClickListener {
    final ImageDetailFragment.ImageDetailAdapter owner;
    private final View bottomBar;
    private final View topBar;
    
    ToggleControlsClickListener(ImageDetailFragment.ImageDetailAdapter owner, View bottomBar, View topBar) {
        this.owner = owner;
        this.bottomBar = bottomBar;
        this.topBar = topBar;
    }
    
    @Override
    public void onClick(View v) {
        if (owner.fragment.toggleView.isSelected()) {
            owner.fragment.toggleView.setSelected(false);
            owner.fragment.toggleView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
        } else {
            owner.fragment.toggleView.setSelected(true);
            owner.fragment.toggleView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
        }
        owner.notifyDataSetChanged();
    }
}
