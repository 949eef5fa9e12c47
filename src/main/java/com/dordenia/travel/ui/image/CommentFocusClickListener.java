/*
 * Puts focus on the comment input and then flips the soft keyboard's visibility, focusing first so
 * that a keyboard, once shown, types into that field.
 */
package com.dordenia.travel.ui.image;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CommentFocusClickListener implements View.OnClickListener {

    final CommentActivity activity;
    
    CommentFocusClickListener(CommentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.commentInput.requestFocus();
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown. A null
        // service skips the toggle and leaves only the focus change.
        InputMethodManager imm = (InputMethodManager) activity.commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
