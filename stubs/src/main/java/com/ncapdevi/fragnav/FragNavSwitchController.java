// Stand-in for FragNav's FragNavSwitchController (com.ncapdevi:frag-nav), written from the app's calls.
// The controller calls it when going back leaves a tab, so the app can switch tabs (and its bottom bar).
package com.ncapdevi.fragnav;

public interface FragNavSwitchController {
    void switchTab(int index, FragNavTransactionOptions transactionOptions);
}
