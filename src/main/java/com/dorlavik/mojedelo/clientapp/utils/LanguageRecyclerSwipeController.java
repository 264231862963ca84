package com.dorlavik.mojedelo.clientapp.utils;

/**
 * Swipe control for the CV language and skill lists: swiping a row left calls onLeftClicked and
 * swiping it right calls onRightClicked, with the row's adapter position, as the job lists do.
 */
public class LanguageRecyclerSwipeController extends RecomendedRecyclerSwipeController {

    public LanguageRecyclerSwipeController(SwipeControllerActions buttonsActions) {
        super(buttonsActions);
    }
}
