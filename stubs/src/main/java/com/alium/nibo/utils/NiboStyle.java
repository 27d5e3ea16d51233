// Stand-in for Nibo's NiboStyle (com.alium.nibo place picker), written from the app's calls: the
// stand-in picker has a single look.
package com.alium.nibo.utils;

public enum NiboStyle {
    DEFAULT
}
