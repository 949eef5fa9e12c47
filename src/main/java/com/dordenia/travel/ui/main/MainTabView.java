/*
 * Bottom tab bar whose three item views are inflated from one layout. It paints the selected style
 * on exactly one tab, and it shows, checks and hides red-dot hints on the home and user items. All
 * three items share one click listener, which is built with this view.
 */
package com.dordenia.travel.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dordenia.travel.R;

public class MainTabView extends LinearLayout {
  private MainTabItemView homeTab;
  private MainTabItemView mineTab;
  private MainTabItemView photoTab;
  TabSelectListener listener;
  /**
   * This field is set during field initialization, before the constructor calls init(), so the
   * listener already exists when init attaches it.
   */
  private OnClickListener clickListender = new TabClickListener(this);

  public MainTabView(Context context) {
    this(context, null);
  }

  public MainTabView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setOrientation(HORIZONTAL);
    init();
  }

  private void init() {
    // Merges the layout's children into this LinearLayout. The findViewById calls below depend on
    // this running first.
    LayoutInflater.from(getContext()).inflate(R.layout.new_main_tab_layout, this);
    homeTab = (MainTabItemView) findViewById(R.id.main);
    mineTab = (MainTabItemView) findViewById(R.id.user);
    photoTab = (MainTabItemView) findViewById(R.id.view);

    homeTab.setIconAndText(R.drawable.home_selecter, R.string.home);
    photoTab.setIconAndText(R.drawable.photo_selecter, R.string.photo);
    mineTab.setIconAndText(R.drawable.mine_selecter, R.string.my);
    homeTab.setOnClickListener(clickListender);
    mineTab.setOnClickListener(clickListender);
    photoTab.setOnClickListener(clickListender);
    selectTab(Tab.MAIN);
  }

  public void refreshTabTexts(){
    homeTab.setText(R.string.home);
    mineTab.setText(R.string.my);
    photoTab.setText(R.string.photo);
  }

  public void setTabSelectListener(TabSelectListener listener) {
    this.listener = listener;
  }

  public void onScroll(int current, int next, float percentage) {
  }

  /**
   * The DISCOVER case selects photoTab, the item bound to R.id.view. Any other value leaves all
   * styles as they are.
   */
  public void selectTab(Tab tab) {
    switch (tab) {
    case MAIN:
      homeTab.setSelectedStyle();
      mineTab.setUnselectedStyle();
      photoTab.setUnselectedStyle();
      break;
    case DISCOVER:
      mineTab.setUnselectedStyle();
      homeTab.setUnselectedStyle();
      photoTab.setSelectedStyle();
      break;
    case USER:
      mineTab.setSelectedStyle();
      homeTab.setUnselectedStyle();
      photoTab.setUnselectedStyle();
      break;
    default:
      break;
    }
  }

  // Shows the hint only while no tab shows one yet.
  public void showHint(Tab tab) {
    if (!hasAnyHint()) {
      switch (tab) {
      case MAIN:
        homeTab.showRedDot();
        break;
      case USER:
        mineTab.showRedDot();
      default:
        break;
      }
    }
  }

  /**
   * Only MAIN and USER map to a red dot. DISCOVER, or any other value, gives false.
   */
  public boolean hasHint(Tab tab) {
    boolean result = false;
    switch (tab) {
    case MAIN:
      result = homeTab.isRedDotVisible();
      break;
    case USER:
      result = mineTab.isRedDotVisible();
      break;
    default:
      break;
    }
    return result;
  }

  public void hideHint(Tab tab) {
    switch (tab) {
    case MAIN:
      homeTab.hideRedDot();
      break;
    case USER:
      mineTab.hideRedDot();
    default:
      break;
    }
  }

  private boolean hasAnyHint() {
    // hasHint(DISCOVER) is always false, so this is true only when the home or the user item shows
    // a dot.
    return hasHint(Tab.MAIN) || hasHint(Tab.DISCOVER) || hasHint(Tab.USER);
  }

  public static enum Tab {
    MAIN, DISCOVER, USER
  }

  public static interface TabSelectListener {
    void onTabSelected(Tab tab);
  }
}
