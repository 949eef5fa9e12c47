/*
 * Base fragment that turns on options-menu callbacks for every subclass when it is created.
 */
package com.dordenia.travel.ui.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
