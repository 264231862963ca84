/*
 * Shared keys and values for intent extras, navigation, list tags and result request codes, along
 * with an upload size limit.
 */
package com.dorlavik.mojedelo.clientapp.utils;

public interface AppConstants {

    String XITITracker = "XITITrackerAndroid";
    String SEARCH_TERM_KEY = "searchTerm";
    String REGIDS = "regids";
    String WFIDS = "wfids";
    String EDULEVID = "eduLevIds";
    String EMPTYPEID = "empTypeIds";
    String WORKTIMEID = "wtIds";
    String STUDENT_CAREER_AGENT_ID = "studentCareerAgent";
    String REGULAR_CAREER_AGENT_ID = "regularCareerAgent";

    /**
     * The three request codes are distinct (123, 345, 678), so one result handler can tell
     * gallery, camera and document results apart.
     */
    public static final int GET_FROM_GALLERY = 123;
    public static final int TAKE_PICURE_CAMERA_REQUEST_CODE = 345;
    public static final int REQUEST_CODE_CHOOSE_DOCUMENT = 678;
    /**
     * The limit is decimal. 5000000 bytes is slightly less than 5 × 1024 × 1024 = 5242880.
     */
    public static final int MAXIMUM_FILE_SIZE_IN_BYTES = 5000000;

    String CALLER_KEY = "callerActivity";
    String WHAT_TO_SHOW_ON_MAIN_ = "navvKey";
    //values
    String USER_PROFILE_FRAGMENT_VALUE = "UserProfileFragment";
    String MAIN_FRAGMENT_LISTS_VALUE = "MainListFragment";

    String APPLIED_LIST_TAG = "AppliedList";
    String SAVED_LIST_TAG = "SavedList";
    String RECOMENDED_OR_ACTIVE_LIST_TAG = "RecomendedOrActiveList";

    String WEB_PORTAL_URL = "https://www.jobportal.example/moje-strani/soglasja";

    String NAVIGATE_KEY = "navigateTo";

}
