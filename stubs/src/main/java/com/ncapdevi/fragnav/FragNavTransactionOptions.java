// Stand-in for FragNav's FragNavTransactionOptions (com.ncapdevi:frag-nav), written from the app's calls.
// The app only receives it, unused, in its switch controller; this stand-in carries no options.
package com.ncapdevi.fragnav;

public class FragNavTransactionOptions {
}
