/*
 * Shared tuning values: freshness timeouts in minutes, minimum password length, default search
 * term, page size and the two job type strings.
 */
package com.dorlavik.mojedelo.clientapp.utils;

public interface Configuration {

    int FRESH_TIMEOUT_IN_MINUTES = 1;
    int TOS_FRESH_TIMEOUT_IN_MINUTES = 5;
    int ALL_EDUCATION_LEVELS_FRESH_TIMEOUT_IN_MINUTES = 5;
    int ALL_WORKFIELDS_FRESH_TIMEOUT_IN_MINUTES = 5;
    int ALL_REGIONS_FRESH_TIMEOUT_IN_MINUTES = 5;
    int ALL_ALERT_FREQUENCY_LEVELS_FRESH_TIMEOUT_IN_MINUTES = 5;

    /**
     * These five timeouts are zero, unlike the one- and five-minute values above.
     */
    int ACTIVE_JOBS_FRESH_TIMEOUT_IN_MINUTES = 0;
    int RECOMENDED_JOBS_FRESH_TIMEOUT_IN_MINUTES = 0;
    int SEARCH_FRESH_TIMEOUT_IN_MINUTES = 0;
    int PROFILE_DETAILS_FRESH_TIMEOUT_IN_MINUTES = 0;
    int DASHBOARD_DATA_FRESH_TIMEOUT_IN_MINUTES = 0;

    int MANDATORY_PASSWORD_LENGTH = 6;
    String DEFAULT_SEARCH_TERM = "job";

    int RESULTS_PER_PAGE = 25;

    String REGULAR_JOB_TYPE = "regular";
    String STUDENT_JOB_TYPE = "student";

}
