package com.dorlavik.mojedelo.clientapp.utils;

/**
 * Swipe control for the saved-jobs list: swiping a row left calls onLeftClicked (apply) and swiping
 * it right calls onRightClicked (delete), with the row's adapter position, as the job lists do.
 */
public class SavedRecyclerSwipeController extends RecomendedRecyclerSwipeController {

    public SavedRecyclerSwipeController(SwipeControllerActions buttonsActions) {
        super(buttonsActions);
    }
}
