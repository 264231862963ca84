/*
 * Swipe action handler whose two position callbacks do nothing unless overridden.
 */
package com.dorlavik.mojedelo.clientapp.utils;

public abstract class SwipeControllerActions {
    public void onLeftClicked(int position) {
    }

    public void onRightClicked(int position) {
    }
}
