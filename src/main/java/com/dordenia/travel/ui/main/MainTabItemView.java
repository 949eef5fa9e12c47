/*
 * Builds a tab button from an inflated layout holding an icon, a label and a red dot. It switches
 * the label colour and the icon's selected state between a selected and an unselected look. Both
 * constructors inflate, so the children exist as soon as the view is built.
 */
package com.dordenia.travel.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.util.ViewUtil;

public class MainTabItemView extends RelativeLayout {
    public static final int[] GREY_RGB = { 0x7f, 0x8b, 0x95 };
    public static final int[] LIGHT_GREY_RGB = { 0xaa, 0xb4, 0xbe };
    public static final int[] BLUE_RGB = { 0x35, 0x6a, 0xc4 };

    TextView label;
    ImageView redDot;
    ImageView icon;

    public MainTabItemView(Context context) {
        this(context, null);
    }

    public MainTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /******************************************************
     * initLayout: this function do some init view work *
     ******************************************************/
    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is attached to this view, so the findViewById calls below search its
        // children.
        inflater.inflate(R.layout.new_main_tab_item_layout, this);
        label = (TextView) findViewById(R.id.btn);
        redDot = (ImageView) findViewById(R.id.reddot);
        icon = (ImageView) findViewById(R.id.btnicon);

        // Children are centred inside the RelativeLayout.
        setGravity(Gravity.CENTER);
    }

    public void setIconAndText(int iconResId, int textResId) {
        icon.setImageResource(iconResId);
        label.setText(textResId);
    }

    public void setText(int textResId) {
        label.setText(textResId);
    }

    public void showRedDot() {
        ViewUtil.setVisibility(redDot, VISIBLE);
        // Subclasses can react to the dot through onRedDotShown, which runs after each showRedDot.
        onRedDotShown();
    }

    public void onRedDotShown() {
        // sublasses may override this
    }

    public boolean isRedDotVisible() {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both report false.
        return redDot.getVisibility() == VISIBLE;
    }

    public void hideRedDot() {
        ViewUtil.setVisibility(redDot, GONE);
    }

    public void setUnselectedStyle() {
        // The icon's selected flag is set together with the label colour, so both reflect the same
        // state.
        label.setTextColor(getResources().getColor(R.color.main_text));
        icon.setSelected(false);
    }

    public void setSelectedStyle() {
        label.setTextColor(getResources().getColor(R.color.main_text_select));
        icon.setSelected(true);
    }
}
