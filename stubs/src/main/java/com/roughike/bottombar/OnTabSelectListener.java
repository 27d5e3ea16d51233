// Stand-in for BottomBar's OnTabSelectListener (com.roughike:bottom-bar), written from the app's calls.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
