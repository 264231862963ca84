/*
 * Static helpers for the job app's screens: login input checks, intents that carry a job's fields
 * to the next screen, conversion and counting of yyyy-MM-dd dates, and mappers between web-service
 * response models, the cached job model and the generic Datum items. No fields exist, so methods
 * share no state and may be called in any order. A few chain together: daysLeft calls
 * getCountOfDays, and generate403Message expects a model filled by parseJsonError. Most mappers
 * copy desc and id from one type into a fresh instance of another, preserving list order and
 * duplicates.
 */
package com.dorlavik.mojedelo.clientapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.apply_job_screen.ApplyForJobActivity;
import com.dorlavik.mojedelo.clientapp.data.database.ModelBaseJob;
import com.dorlavik.mojedelo.clientapp.data.database.ModelCachedJob;
import com.dorlavik.mojedelo.clientapp.data.webservice.Error403ResponseModel;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.EducationLevel;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.HourlyRate;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Period;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Region;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.SingleEmployerAd;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.DrivingLicense;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobAd;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJob;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Available;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.CareerLevel;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.EmploymentType;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.JobCategory;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.SalaryRange;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.WorkStatus;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Workfield;
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobAd;
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJob;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SingleAd;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SingleAOTJob;
import com.dorlavik.mojedelo.clientapp.job_details_screen.DetailsActivity;
import com.dorlavik.mojedelo.clientapp.job_details_screen.StudentJobDetailsActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

import retrofit2.Response;

/**
 * Holds only static methods, so callers never create or share an instance.
 */
public class Utils {

    /**
     * Returns true only when the email is non-empty, matches the platform email pattern, and the
     * password has at least MANDATORY_PASSWORD_LENGTH characters. The ternary applies to the whole
     * || chain, so any failing test yields false. Because || short-circuits, the password is read
     * only once the email passes, so a null password throws only when the email is valid.
     */
    public static boolean isValidLoginData(String email, String password) {

        return TextUtils.isEmpty(email) ||
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() ||
                password.length() < Configuration.MANDATORY_PASSWORD_LENGTH ? false : true;
    }

    public static boolean isPasswordValid(String password) {
        // Uses the same minimum length as isValidLoginData. password must not be null.
        return password.length() >= Configuration.MANDATORY_PASSWORD_LENGTH;
    }

    /**
     * Applies the same email checks as isValidLoginData without reading a password: null, empty
     * and any text the pattern rejects all give false.
     */
    public static boolean isEmailValid(String email) {
        return TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches() ? false : true;
    }

    /**
     * Chooses the target screen by the job's student flag and copies the job's fields into extras
     * under fixed string keys. The opened activities must read them back with the same key names,
     * so renaming a key here means changing every reader too.
     */
    public static Intent createDeatailsIntent(Activity parentActivity, ModelBaseJob clickedProject) {

        Intent intent;
        // Student jobs open StudentJobDetailsActivity and all others open DetailsActivity; both
        // receive the identical set of extras.
        if (clickedProject.getStudent()) {
            intent = new Intent(parentActivity, StudentJobDetailsActivity.class);
        } else {
            intent = new Intent(parentActivity, DetailsActivity.class);
        }

        // Stores the launching activity's simple class name, not the class itself.
        intent.putExtra("parentActivity", parentActivity.getClass().getSimpleName());
        intent.putExtra("avatarUrl", clickedProject.getImgUrl());
        intent.putExtra("pushedAt", clickedProject.getPubFromDate());
        intent.putExtra("description", clickedProject.getDescription());
        intent.putExtra("jobID", clickedProject.getJobId());
        intent.putExtra("employerName", clickedProject.getEmployerName());
        intent.putExtra("employerLogo", clickedProject.getEmployerLogo());
        intent.putExtra("location", clickedProject.getLocation());
        intent.putExtra("jobTitle", clickedProject.getJobTitle());
        // The numeric id travels as a String, so a receiver must read it with getStringExtra and
        // parse it, while jobID is passed in whatever type getJobId returns.
        intent.putExtra("id", Integer.toString(clickedProject.getId()));
        intent.putExtra("prettyPushedAt", clickedProject.getPrettyPubFromDate());

        return intent;
    }

    /**
     * Puts the same extras under the same keys as createDeatailsIntent, so one reader can handle
     * both, but always targets ApplyForJobActivity regardless of the student flag.
     */
    public static Intent createAOTapplyNowIntent(Activity parentActivity,
                                                 ModelCachedJob clickedProject) {

        Intent intent = new Intent(parentActivity, ApplyForJobActivity.class);

        intent.putExtra("parentActivity", parentActivity.getClass().getSimpleName());
        intent.putExtra("avatarUrl", clickedProject.getImgUrl());
        intent.putExtra("pushedAt", clickedProject.getPubFromDate());
        intent.putExtra("description", clickedProject.getDescription());
        intent.putExtra("jobID", clickedProject.getJobId());
        intent.putExtra("employerName", clickedProject.getEmployerName());
        intent.putExtra("employerLogo", clickedProject.getEmployerLogo());
        intent.putExtra("location", clickedProject.getLocation());
        intent.putExtra("jobTitle", clickedProject.getJobTitle());
        intent.putExtra("id", Integer.toString(clickedProject.getId()));
        intent.putExtra("prettyPushedAt", clickedProject.getPrettyPubFromDate());

        return intent;
    }

    /**
     * Turns a yyyy-MM-dd date into a relative phrase formatted by PrettyTime in the Slovenian
     * locale, measured from now. Null gives "N/A" and text that fails to parse comes back
     * unchanged, so the caller always has a string to display.
     */
    public static String convertToPrettyTime(String yyyyMMdd) {
        if (yyyyMMdd != null) {
            try {
                // A new PrettyTime per call means no formatter is shared between threads.
                PrettyTime p = new PrettyTime(new Locale("sl"));
                // The date is parsed at midnight in the default time zone;
                // DateFormat.parse(String) may stop before the end of the text, so a value with
                // trailing characters after the day still parses by its date prefix.
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
                return p.format(date);
            } catch (ParseException e) {
                return yyyyMMdd;
            }
        } else {
            return "N/A";
        }
    }

    /**
     * Returns true only when today is strictly after the given date, so a job expiring today is
     * not expired yet while one that expired yesterday is. A parse failure prints the stack trace
     * and returns false.
     */
    public static boolean isExpired(String yyy_MM_dd) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        boolean isExpired = false;
        try {

            // Formatting and re-parsing the current instant with the date-only pattern drops the
            // time of day; without it, any moment today would be after an expiry of today's
            // midnight and the job would count as expired on its last day.
            currentDate = sdf.parse(sdf.format(currentDate));
            Date expireDate = sdf.parse(yyy_MM_dd);

            if (currentDate.after(expireDate)) {
                isExpired = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isExpired;
    }


    /**
     * Returns the day count as a string only for dates after the present moment, and an empty
     * string for today, past dates or unparseable text. A null dateString throws
     * NullPointerException from trim(), which the ParseException catch does not handle.
     */
    public static String daysLeft(String dateString) {

        // today keeps the current time of day while the parsed date sits at midnight, so a date
        // equal to today is not after it and yields ""; tomorrow yields "1".
        Calendar today = Calendar.getInstance();
        Calendar futureDate = Calendar.getInstance();
        String daysLeft = "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = simpleDateFormat.parse(dateString.trim());
            futureDate.setTime(date);

            if (futureDate.after(today)) {
                // The result is the whole number of calendar days from today to the date, also
                // across month and year boundaries.
                daysLeft = getCountOfDays(dateString.trim()) + "";
            }

        } catch (ParseException e) {
        }

        return daysLeft;
    }

    /**
     * Returns a fixed word when the date falls on today's or yesterday's calendar day, and
     * otherwise the same date rewritten from yyyy-MM-dd to dd.MM.yyyy. Text that fails to parse is
     * returned as given.
     */
    public static String formatToYesterdayOrToday(String yyyy_MM_dd) {

        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(yyyy_MM_dd);
        } catch (ParseException e) {
            return yyyy_MM_dd;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();

        // Calendar.add rolls across month and year ends, so on the first day of a year yesterday
        // lies in the previous year, which is why both YEAR and DAY_OF_YEAR are compared below.
        yesterday.add(Calendar.DATE, -1);

        // DAY_OF_YEAR alone would also match the same day in another year, so the year must match
        // as well.
        if (cal.get(Calendar.YEAR) == (today.get(Calendar.YEAR))
                && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {

            return "Danes";

        } else if (cal.get(Calendar.YEAR) == (yesterday.get(Calendar.YEAR))
                && cal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {

            return "V\u010deraj";

        } else {

            // The same text already parsed at the top, so this parse succeeds too and date1 is
            // non-null when formatted.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            try {
                date1 = simpleDateFormat.parse(yyyy_MM_dd);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only the output pattern differs from the input, so the day, month and year values
            // are kept as parsed.
            yyyy_MM_dd = new SimpleDateFormat("dd.MM.yyyy").format(date1);

            return yyyy_MM_dd;
        }
    }

    /**
     * Rewrites a yyyy-MM-dd date as dd.MM.yyyy, returning the input unchanged if it does not
     * parse. Unlike formatToYesterdayOrToday it never substitutes a word for today or yesterday.
     */
    public static String formatToddMMyyyy(String yyyy_MM_dd) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(yyyy_MM_dd);
        } catch (ParseException e) {
            return yyyy_MM_dd;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();

        yesterday.add(Calendar.DATE, -1);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Reaching here means the first parse succeeded, so this parse of the same text also
        // succeeds and date1 is set before format is called.
        Date date1 = null;
        try {
            date1 = simpleDateFormat.parse(yyyy_MM_dd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        yyyy_MM_dd = new SimpleDateFormat("dd.MM.yyyy").format(date1);

        return yyyy_MM_dd;

    }

    /**
     * Returns the signed number of calendar days from today to the given yyyy-MM-dd date, and 0
     * when either date fails to parse, the same value as for today. daysLeft uses it for its
     * displayed count.
     */
    public static int getCountOfDays(String expireDateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = null;
        Date endDate = null;

        try {
            endDate = sdf.parse(expireDateString);
            // Round-tripping the current instant through the date-only pattern leaves today's
            // midnight.
            currentDate = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (endDate != null && currentDate != null) {

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(currentDate);
            int year1 = cal1.get(Calendar.YEAR);
            int month1 = cal1.get(Calendar.MONTH);
            int day1 = cal1.get(Calendar.DAY_OF_MONTH);

            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(endDate);
            int year2 = cal2.get(Calendar.YEAR);
            int month2 = cal2.get(Calendar.MONTH);
            int day2 = cal2.get(Calendar.DAY_OF_MONTH);

            // Each Calendar is cleared and rebuilt from year, month and day only, so both instants
            // sit at midnight with no leftover hour, minute or millisecond fields from
            // getInstance().
            Calendar date1 = Calendar.getInstance();
            Calendar date2 = Calendar.getInstance();
            date1.clear();
            date1.set(year1, month1, day1);
            date2.clear();
            date2.set(year2, month2, day2);

            // If a daylight-saving change falls between the two dates, the difference is whole
            // days plus or minus one hour, e.g. 23 hours for a one-day span, and rounding still
            // returns 1.
            long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
            // Divides by 86,400,000 ms per day and rounds to the nearest day. An expiry three days
            // ahead gives 259,200,000 / 86,400,000 = 3. Today gives 0, and past dates give
            // negative counts.
            float dayCount = (float) diff / (24 * 60 * 60 * 1000);

            return Math.round(dayCount);

        } else {
            return 0;
        }
    }

    /**
     * Builds the text from the list's toString form: [1, 2, 3] becomes "1, 2, 3" once the brackets
     * are cut and "1,2,3" once all whitespace is removed. An empty list gives "" and a null list
     * throws.
     */
    public static String intListToCmSepString(List<Integer> integerList) {

        return integerList.toString()
                .substring(1, integerList.toString().length() - 1)
                .replaceAll("\\s", "");
    }

    /**
     * Joins the ids of the selected items with commas. A null or empty list returns null, unlike
     * intListToCmSepString, which gives "" for an empty list.
     */
    public static String createSearchParams(List<Datum> selectedFieldsOrRegions) {

        if (selectedFieldsOrRegions != null && selectedFieldsOrRegions.size() > 0) {
            String searchParams = "";

            for (Datum item : selectedFieldsOrRegions) {
                // Each id is prefixed with a comma, e.g. ids 3 and 7 build ",3,7" and the
                // substring below returns "3,7"; getId() must be non-null because toString() is
                // called on it.
                searchParams += ("," + item.getId().toString());
            }
            //remove first ","
            return searchParams.substring(1);

        } else {
            return null;
        }
    }

    /**
     * Shows the progress UI and hides the given view.
     */
    public static void showProgress(final View viewToHide, final View progressView) {

        // progressView must be non-null; it is shown before the other view is hidden.
        progressView.setVisibility(View.VISIBLE);

        // viewToHide is optional; GONE also removes it from layout, so it takes no space while the
        // progress view shows.
        if (viewToHide != null) {
            viewToHide.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showProgress: progressView is removed from layout and, if given, viewToShow
     * becomes visible again.
     */
    public static void hideProgress(final View viewToShow, final View progressView) {

        progressView.setVisibility(View.GONE);

        if (viewToShow != null) {
            viewToShow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies desc and id from each Datum into a new profile Workfield, keeping order and
     * duplicates. A null list yields a new empty list rather than null, as in the other mappers
     * here that test their input for null.
     */
    public static List<Workfield> convertCollectionWorkfieldsToProfileWorkfields(List<Datum> workfieldsList) {

        if (workfieldsList != null) {

            List<Workfield> response = new ArrayList<>();

            // Only desc and id are copied; any other field of the target keeps its default.
            for (Datum item : workfieldsList) {
                Workfield workfield = new Workfield();
                workfield.setDesc(item.getDesc());
                workfield.setId(item.getId());
                response.add(workfield);
            }
            return response;

        } else {
            return new ArrayList<Workfield>();
        }
    }

    /**
     * Same desc-and-id copy into the career-agent settings Workfield, which shares its simple name
     * with the profile Workfield and is therefore written fully qualified.
     */
    public static List<com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Workfield>
    convertCollectionWorkfieldsToCareerAgentWorkfields(List<Datum> workfieldsList) {

        if (workfieldsList != null) {

            List<com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Workfield> response = new ArrayList<>();

            for (Datum item : workfieldsList) {
                com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Workfield workfield = new com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Workfield();
                workfield.setDesc(item.getDesc());
                workfield.setId(item.getId());
                response.add(workfield);
            }
            return response;

        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Copies Datum items into career-agent Region objects; null input gives an empty list.
     */
    public static List<Region>
    convertCollectionRegionsToCareerAgentRegions(List<Datum> workfieldsList) {

        if (workfieldsList != null) {

            List<Region> response = new ArrayList<>();

            for (Datum item : workfieldsList) {
                Region workfield = new Region();
                workfield.setDesc(item.getDesc());
                workfield.setId(item.getId());
                response.add(workfield);
            }
            return response;

        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Reverse of convertCollectionWorkfieldsToProfileWorkfields; for the same input it builds the
     * same result as convertUserProfileWorkfieldsToDatum.
     */
    public static List<Datum> convertProfileWorkfieldsToCollectionWorkfields(List<Workfield> workfieldsList) {

        if (workfieldsList != null) {

            List<Datum> response = new ArrayList<>();

            for (Workfield item : workfieldsList) {
                Datum workfield = new Datum();
                workfield.setDesc(item.getDesc());
                workfield.setId(item.getId());
                response.add(workfield);
            }
            return response;

        } else {
            return new ArrayList<Datum>();
        }
    }

    /**
     * Maps each Datum to a profile Available with the same desc and id; null gives an empty list.
     */
    public static List<Available> convertCollectionAvailabilityToProfileAvailability(List<Datum> availabilityList) {

        if (availabilityList != null) {

            List<Available> response = new ArrayList<>();

            for (Datum item : availabilityList) {
                Available availability = new Available();
                availability.setDesc(item.getDesc());
                availability.setId(item.getId());
                response.add(availability);
            }
            return response;

        } else {
            return new ArrayList<Available>();
        }
    }

    /**
     * Maps each Datum to a profile CareerLevel with the same desc and id; null gives an empty
     * list.
     */
    public static List<CareerLevel> convertCollectionCareerLevelToProfileCareerLevel(List<Datum> careerLevelsList) {

        if (careerLevelsList != null) {

            List<CareerLevel> response = new ArrayList<>();

            for (Datum item : careerLevelsList) {
                CareerLevel careerLevel = new CareerLevel();
                careerLevel.setDesc(item.getDesc());
                careerLevel.setId(item.getId());
                response.add(careerLevel);
            }
            return response;

        } else {
            return new ArrayList<CareerLevel>();
        }
    }

    /**
     * Maps each Datum to a profile JobCategory with the same desc and id; null gives an empty
     * list.
     */
    public static List<JobCategory> convertCollectionJobCategoryToProfileJobCategory(List<Datum> workfieldsList) {

        if (workfieldsList != null) {

            List<JobCategory> response = new ArrayList<>();

            for (Datum item : workfieldsList) {
                JobCategory jobCategory = new JobCategory();
                jobCategory.setDesc(item.getDesc());
                jobCategory.setId(item.getId());
                response.add(jobCategory);
            }
            return response;

        } else {
            return new ArrayList<JobCategory>();
        }
    }

    /**
     * Maps each Datum to a profile SalaryRange with the same desc and id; null gives an empty
     * list.
     */
    public static List<SalaryRange> convertCollectionSalaryRangeToProfileSalaryRange(List<Datum> workfieldsList) {

        if (workfieldsList != null) {

            List<SalaryRange> response = new ArrayList<>();

            for (Datum item : workfieldsList) {
                SalaryRange salaryRange = new SalaryRange();
                salaryRange.setDesc(item.getDesc());
                salaryRange.setId(item.getId());
                response.add(salaryRange);
            }
            return response;

        } else {
            return new ArrayList<SalaryRange>();
        }
    }

    /**
     * Maps each Datum to a profile WorkStatus with the same desc and id; null gives an empty list.
     */
    public static List<WorkStatus> convertCollectionWorkStatusToProfileWorkStatus(List<Datum> workStatuses) {

        if (workStatuses != null) {

            List<WorkStatus> response = new ArrayList<>();

            for (Datum item : workStatuses) {
                WorkStatus workStatus = new WorkStatus();
                workStatus.setDesc(item.getDesc());
                workStatus.setId(item.getId());
                response.add(workStatus);
            }
            return response;

        } else {
            return new ArrayList<WorkStatus>();
        }
    }

    /**
     * Maps each Datum to a profile EmploymentType with the same desc and id; null gives an empty
     * list.
     */
    public static List<EmploymentType> convertCollectionEmploymentTypesToProfileEmploymentTypes(List<Datum> employmentTypes) {

        if (employmentTypes != null) {

            List<EmploymentType> response = new ArrayList<>();

            for (Datum item : employmentTypes) {
                EmploymentType employmentType = new EmploymentType();
                employmentType.setDesc(item.getDesc());
                employmentType.setId(item.getId());
                response.add(employmentType);
            }
            return response;

        } else {
            return new ArrayList<EmploymentType>();
        }
    }

    /**
     * Targets the profile Region, written fully qualified because the imported Region is the
     * career-agent type.
     */
    public static List<com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Region>
    convertCollectionRegionsToProfileRegions(List<Datum> regions) {

        if (regions != null) {

            List<com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Region> response = new ArrayList<>();

            for (Datum item : regions) {
                com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Region region
                        = new com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Region();
                region.setDesc(item.getDesc());
                region.setId(item.getId());
                response.add(region);
            }
            return response;

        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Maps each Datum to a career-agent EducationLevel with the same desc and id; null gives an
     * empty list.
     */
    public static List<EducationLevel> convertCollectionEducationLevelsToCareerAgentEducationLevels
            (List<Datum> newlySelectedEducationLevels) {

        if (newlySelectedEducationLevels != null) {

            List<EducationLevel> response = new ArrayList<>();

            for (Datum item : newlySelectedEducationLevels) {
                EducationLevel workfield = new EducationLevel();
                workfield.setDesc(item.getDesc());
                workfield.setId(item.getId());
                response.add(workfield);
            }
            return response;

        } else {
            return new ArrayList<EducationLevel>();
        }
    }

    /**
     * Reverse of convertCollectionWorkfieldsToCareerAgentWorkfields: career-agent Workfield back
     * to Datum, null giving an empty list.
     */
    public static List<Datum> convertCareerAgentWorkfieldsToDatum(List<com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Workfield> workfieldList) {

        if (workfieldList != null) {

            List<Datum> response = new ArrayList<>();

            for (com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Workfield item : workfieldList) {
                Datum workfield = new Datum();
                workfield.setDesc(item.getDesc());
                workfield.setId(item.getId());
                response.add(workfield);
            }
            return response;

        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Reverse of convertCollectionRegionsToCareerAgentRegions, with null giving an empty list.
     */
    public static List<Datum> convertCareerAgentRegionsToDatum(List<Region> regionList) {

        if (regionList != null) {

            List<Datum> response = new ArrayList<>();

            for (Region item : regionList) {
                Datum region = new Datum();
                region.setDesc(item.getDesc());
                region.setId(item.getId());
                response.add(region);
            }
            return response;

        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Reverse of convertCollectionEducationLevelsToCareerAgentEducationLevels, with null giving an
     * empty list.
     */
    public static List<Datum> convertCareerAgentEducationLevelsToDatum(List<EducationLevel> educationLevelList) {

        if (educationLevelList != null) {

            List<Datum> response = new ArrayList<>();

            for (EducationLevel item : educationLevelList) {
                Datum region = new Datum();
                region.setDesc(item.getDesc());
                region.setId(item.getId());
                response.add(region);
            }
            return response;

        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Builds one ModelCachedJob per job in list order, copying type, employer, publication dates,
     * student flag and image. The list, and each job's getType() and getEmployer(), must be
     * non-null because they are dereferenced without checks; an empty list gives an empty list.
     */
    public static List<ModelCachedJob> convertAotToJobModel(List<SingleAOTJob> aotResponseList) {

        List<ModelCachedJob> list = new ArrayList<>();

        // Indexed access suits list types with fast get(i); the result keeps the input order.
        for (int i = 0; i < aotResponseList.size(); i++) {

            ModelCachedJob modelProject = new ModelCachedJob();
            SingleAOTJob currentSingleProject = aotResponseList.get(i);

            modelProject.setDispType(currentSingleProject.getDispType());
            modelProject.setTypeDesc(currentSingleProject.getType().getDesc());
            modelProject.setJobTitle(currentSingleProject.getTitle());
            modelProject.setPubToDate(currentSingleProject.getPubToDate());
            modelProject.setPubFromDate(currentSingleProject.getPubFromDate());
            modelProject.setJobId(currentSingleProject.getId());
            modelProject.setDescription(currentSingleProject.getDesc());
            modelProject.setLocation(currentSingleProject.getLocation());
            modelProject.setEmployerName(currentSingleProject.getEmployer().getName());
            modelProject.setEmployerLogo(currentSingleProject.getEmployer().getLogo());
            modelProject.setStudent(currentSingleProject.getIsStudent());
            modelProject.setImgUrl(currentSingleProject.getImg());
            modelProject.setTypeId(currentSingleProject.getType().getId());

            list.add(modelProject);
        }
        return list;
    }

    /**
     * Copies the same thirteen fields as convertAotToJobModel for saved jobs, with the same
     * non-null requirements on the list, type and employer.
     */
    public static List<ModelCachedJob> convertSavedJobsResponseToModel(List<SavedJob> savedJobsList) {

        List<ModelCachedJob> list = new ArrayList<>();

        for (int i = 0; i < savedJobsList.size(); i++) {

            ModelCachedJob modelSavedProject = new ModelCachedJob();
            SavedJob currentSingleSavedProject = savedJobsList.get(i);

            modelSavedProject.setJobId(currentSingleSavedProject.getId());
            modelSavedProject.setJobTitle(currentSingleSavedProject.getTitle());
            modelSavedProject.setDescription(currentSingleSavedProject.getDesc());
            modelSavedProject.setImgUrl(currentSingleSavedProject.getImg());
            modelSavedProject.setLocation(currentSingleSavedProject.getLocation());
            modelSavedProject.setPubFromDate(currentSingleSavedProject.getPubFromDate());
            modelSavedProject.setPubToDate(currentSingleSavedProject.getPubToDate());
            modelSavedProject.setEmployerName(currentSingleSavedProject.getEmployer().getName());
            modelSavedProject.setEmployerLogo(currentSingleSavedProject.getEmployer().getLogo());
            modelSavedProject.setTypeId(currentSingleSavedProject.getType().getId());
            modelSavedProject.setTypeDesc(currentSingleSavedProject.getType().getDesc());
            modelSavedProject.setDispType(currentSingleSavedProject.getDispType());
            modelSavedProject.setStudent(currentSingleSavedProject.getIsStudent());

            list.add(modelSavedProject);
        }
        return list;
    }

    /**
     * Same thirteen-field mapping and non-null requirements, for recommended jobs.
     */
    public static List<ModelCachedJob> convertRecomendedJobsResponseToModel(List<RecomendedJobAd> recomendedJobsList) {

        List<ModelCachedJob> list = new ArrayList<>();

        for (int i = 0; i < recomendedJobsList.size(); i++) {

            ModelCachedJob modelRecomendedProject = new ModelCachedJob();
            RecomendedJobAd currentSingleRecomendedProject = recomendedJobsList.get(i);

            modelRecomendedProject.setJobId(currentSingleRecomendedProject.getId());
            modelRecomendedProject.setJobTitle(currentSingleRecomendedProject.getTitle());
            modelRecomendedProject.setDescription(currentSingleRecomendedProject.getDesc());
            modelRecomendedProject.setImgUrl(currentSingleRecomendedProject.getImg());
            modelRecomendedProject.setLocation(currentSingleRecomendedProject.getLocation());
            modelRecomendedProject.setPubFromDate(currentSingleRecomendedProject.getPubFromDate());
            modelRecomendedProject.setPubToDate(currentSingleRecomendedProject.getPubToDate());
            modelRecomendedProject.setEmployerName(currentSingleRecomendedProject.getEmployer().getName());
            modelRecomendedProject.setEmployerLogo(currentSingleRecomendedProject.getEmployer().getLogo());
            modelRecomendedProject.setTypeId(currentSingleRecomendedProject.getType().getId());
            modelRecomendedProject.setTypeDesc(currentSingleRecomendedProject.getType().getDesc());
            modelRecomendedProject.setDispType(currentSingleRecomendedProject.getDispType());
            modelRecomendedProject.setStudent(currentSingleRecomendedProject.getIsStudent());

            list.add(modelRecomendedProject);
        }
        return list;
    }

    /**
     * Same thirteen-field mapping and non-null requirements, for the active job ads.
     */
    public static List<ModelCachedJob> convertAnonJobsResponseToModel(List<ActiveJobAd> activeJobsList) {

        List<ModelCachedJob> list = new ArrayList<>();

        for (int i = 0; i < activeJobsList.size(); i++) {

            ModelCachedJob modelActiveProject = new ModelCachedJob();
            ActiveJobAd currentSingleActiveProject = activeJobsList.get(i);

            modelActiveProject.setJobId(currentSingleActiveProject.getId());
            modelActiveProject.setJobTitle(currentSingleActiveProject.getTitle());
            modelActiveProject.setDescription(currentSingleActiveProject.getDesc());
            modelActiveProject.setImgUrl(currentSingleActiveProject.getImg());
            modelActiveProject.setLocation(currentSingleActiveProject.getLocation());
            modelActiveProject.setPubFromDate(currentSingleActiveProject.getPubFromDate());
            modelActiveProject.setPubToDate(currentSingleActiveProject.getPubToDate());
            modelActiveProject.setEmployerName(currentSingleActiveProject.getEmployer().getName());
            modelActiveProject.setEmployerLogo(currentSingleActiveProject.getEmployer().getLogo());
            modelActiveProject.setTypeId(currentSingleActiveProject.getType().getId());
            modelActiveProject.setTypeDesc(currentSingleActiveProject.getType().getDesc());
            modelActiveProject.setDispType(currentSingleActiveProject.getDispType());
            modelActiveProject.setStudent(currentSingleActiveProject.getIsStudent());

            list.add(modelActiveProject);
        }
        return list;
    }

    /**
     * Copies the same thirteen fields as the other job mappers plus the aot flag; on this response
     * type the student flag comes from getStudent() rather than getIsStudent().
     */
    public static List<ModelCachedJob> convertSearchedJobsResponseToModel(List<SingleAd> activeJobsList) {

        List<ModelCachedJob> list = new ArrayList<>();

        for (int i = 0; i < activeJobsList.size(); i++) {

            ModelCachedJob modelSearchedProject = new ModelCachedJob();
            SingleAd currentSingleSearchedProject = activeJobsList.get(i);

            modelSearchedProject.setJobId(currentSingleSearchedProject.getId());
            modelSearchedProject.setJobTitle(currentSingleSearchedProject.getTitle());
            modelSearchedProject.setDescription(currentSingleSearchedProject.getDesc());
            modelSearchedProject.setImgUrl(currentSingleSearchedProject.getImg());
            modelSearchedProject.setLocation(currentSingleSearchedProject.getLocation());
            modelSearchedProject.setPubFromDate(currentSingleSearchedProject.getPubFromDate());
            modelSearchedProject.setPubToDate(currentSingleSearchedProject.getPubToDate());
            modelSearchedProject.setEmployerName(currentSingleSearchedProject.getEmployer().getName());
            modelSearchedProject.setEmployerLogo(currentSingleSearchedProject.getEmployer().getLogo());
            modelSearchedProject.setTypeId(currentSingleSearchedProject.getType().getId());
            modelSearchedProject.setTypeDesc(currentSingleSearchedProject.getType().getDesc());
            modelSearchedProject.setDispType(currentSingleSearchedProject.getDispType());
            modelSearchedProject.setStudent(currentSingleSearchedProject.getStudent());
            modelSearchedProject.setAot(currentSingleSearchedProject.getAot());

            list.add(modelSearchedProject);
        }
        return list;
    }

    /**
     * Sets only id, title, employer name and logo, and stores the application date in pubFromDate,
     * so a screen showing pubFromDate for these items shows when the user applied. Description,
     * location, image and type stay at whatever a new ModelCachedJob holds.
     */
    public static List<ModelCachedJob> convertAppliedJobsResponseToModel(List<AppliedJob> appliedJobsList) {

        List<ModelCachedJob> list = new ArrayList<>();

        for (int i = 0; i < appliedJobsList.size(); i++) {

            ModelCachedJob appliedJob = new ModelCachedJob();
            AppliedJob currentSingleAppliedJob = appliedJobsList.get(i);

            appliedJob.setJobId(currentSingleAppliedJob.getJobAdId());
            appliedJob.setJobTitle(currentSingleAppliedJob.getJobName());
            appliedJob.setPubFromDate(currentSingleAppliedJob.getDateApplied());
            appliedJob.setEmployerName(currentSingleAppliedJob.getEmployer().getName());
            appliedJob.setEmployerLogo(currentSingleAppliedJob.getEmployer().getLogo());

            list.add(appliedJob);
        }
        return list;
    }

    /**
     * Reads the Retrofit response's error body as JSON and copies its message and integer code
     * array into a new Error403ResponseModel. On malformed JSON, a missing key or a non-integer
     * code, both fields are set to null; on an I/O failure while reading, the model is returned
     * without being set. errorBody() must be non-null.
     */
    public static Error403ResponseModel parseJsonError(Response response) {

        //  Parse 403 error
        //  expected format -- > : {
        //                              "message": "...",
        //                              "code": [...]
        //                          }

        Error403ResponseModel model = new Error403ResponseModel();

        try {

            // ResponseBody.string() reads the whole body and closes it, so the body cannot be read
            // again after this call.
            JSONObject json = new JSONObject(response.errorBody().string());
            // Both keys are required: getJSONArray and getString throw JSONException when absent,
            // which the catch below turns into null fields.
            JSONArray array = json.getJSONArray("code");
            final String message = json.getString("message");
            final List<Integer> codeList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                // getInt throws if an element cannot become an int, which discards the whole
                // result rather than skipping that element.
                int code = array.getInt(i);
                codeList.add(code);
            }

            // Code and message are stored only after every element parsed, so the model never
            // holds a partly filled list.
            model.setCode(codeList);
            model.setMessage(message);

        } catch (JSONException e) {
            model.setCode(null);
            model.setMessage(null);

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * Builds one line per recognized code in list order: codes 4 to 8 each append a fixed sentence
     * ending in a newline, any other code adds nothing, and a repeated code is appended again. For
     * codes [4, 7] the result has two lines; for [1, 2] or an empty list it is "". getCode() must
     * be non-null, so a model left null by a JSON failure in parseJsonError cannot be passed.
     */
    public static String generate403Message(Error403ResponseModel error403ResponseModel) {

        String message = "";

        for (int i = 0; i < error403ResponseModel.getCode().size(); i++) {

            // The Integer from the list is unboxed for the switch, so a null element throws.
            switch (error403ResponseModel.getCode().get(i)) {
                case 4: {
                    message += "Sprejmite pogoje za uporabo aplikacije\n";
                    break;
                }

                case 5: {
                    message += "Manjka soglasje\n";
                    break;
                }

                case 6: {
                    message += "Manjka soglasje za obve\u0161\u010danje\n";
                    break;
                }

                case 7: {
                    message += "Manjka soglasje za \u017eivljenjepis\n";
                    break;
                }

                case 8: {
                    message += "Manjka soglasje za obdelavo \u017eivljenjepisa\n";
                    break;
                }
            }
        }

        return message;
    }

    /**
     * Same thirteen-field mapping and non-null requirements, for one employer's job ads.
     */
    public static List<ModelCachedJob> convertEmployerAdsToModel(List<SingleEmployerAd> employerJobAdList) {

        List<ModelCachedJob> list = new ArrayList<>();

        for (int i = 0; i < employerJobAdList.size(); i++) {

            ModelCachedJob modelEmployerAd = new ModelCachedJob();
            SingleEmployerAd singleEmployerAd = employerJobAdList.get(i);

            modelEmployerAd.setJobId(singleEmployerAd.getId());
            modelEmployerAd.setJobTitle(singleEmployerAd.getTitle());
            modelEmployerAd.setDescription(singleEmployerAd.getDesc());
            modelEmployerAd.setImgUrl(singleEmployerAd.getImg());
            modelEmployerAd.setLocation(singleEmployerAd.getLocation());
            modelEmployerAd.setPubFromDate(singleEmployerAd.getPubFromDate());
            modelEmployerAd.setPubToDate(singleEmployerAd.getPubToDate());
            modelEmployerAd.setEmployerName(singleEmployerAd.getEmployer().getName());
            modelEmployerAd.setEmployerLogo(singleEmployerAd.getEmployer().getLogo());
            modelEmployerAd.setTypeId(singleEmployerAd.getType().getId());
            modelEmployerAd.setTypeDesc(singleEmployerAd.getType().getDesc());
            modelEmployerAd.setDispType(singleEmployerAd.getDispType());
            modelEmployerAd.setStudent(singleEmployerAd.getIsStudent());

            list.add(modelEmployerAd);
        }
        return list;
    }

    /**
     * Converts profile Regions back to Datum; null gives an empty list.
     */
    public static List<Datum> convertUserProfileRegionsToDatum(List<com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Region> regionList) {

        if (regionList != null) {

            List<Datum> response = new ArrayList<>();

            for (com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Region item : regionList) {
                Datum region = new Datum();
                region.setDesc(item.getDesc());
                region.setId(item.getId());
                response.add(region);
            }
            return response;

        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Converts profile Workfields back to Datum; null gives an empty list.
     */
    public static List<Datum> convertUserProfileWorkfieldsToDatum(List<Workfield> workfieldsList) {

        if (workfieldsList != null) {

            List<Datum> response = new ArrayList<>();

            for (Workfield item : workfieldsList) {
                Datum workfield = new Datum();
                workfield.setDesc(item.getDesc());
                workfield.setId(item.getId());
                response.add(workfield);
            }
            return response;

        } else {
            return new ArrayList<Datum>();
        }
    }

    /**
     * Converts profile EmploymentTypes back to Datum; null gives an empty list.
     */
    public static List<Datum> convertUserProfileEmploymentTypesToDatum(List<EmploymentType> employmentTypesList) {

        if (employmentTypesList != null) {

            List<Datum> response = new ArrayList<>();

            for (EmploymentType item : employmentTypesList) {
                Datum datum = new Datum();
                datum.setDesc(item.getDesc());
                datum.setId(item.getId());
                response.add(datum);
            }
            return response;

        } else {
            return new ArrayList<Datum>();
        }
    }

    /**
     * Unlike the list mappers, returns null for null input rather than an empty value.
     */
    public static Datum convertEditCVEmploymentTypeToDatum(com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.EmploymentType employmentType) {

        if (employmentType != null) {

            Datum item = new Datum();
            item.setDesc(employmentType.getDesc());
            item.setId(employmentType.getId());
            return item;

        } else {
            return null;
        }
    }

    /**
     * The list must be non-null; an empty list gives an empty result.
     */
    public static List<DrivingLicense> convertDatumToDrivingLicences(List<Datum> selectedDrivingLicences) {

        List<DrivingLicense> response = new ArrayList<>();

        for (Datum item : selectedDrivingLicences) {
            DrivingLicense license = new DrivingLicense();
            license.setDesc(item.getDesc());
            // Every license built from a selection is marked confirmed.
            license.setConfirmed(true);
            license.setId(item.getId());
            response.add(license);
        }
        return response;
    }

    /**
     * Wraps one career-agent period as a one-element list, or returns an empty list for null, so
     * list-based callers get zero or one item.
     */
    public static List<Datum> convertCareerAgentPeriodToDatum(Period period) {

        if (period != null) {

            List<Datum> response = new ArrayList<>();

            Datum item = new Datum();
            item.setDesc(period.getDesc());
            item.setId(period.getId());
            response.add(item);

            return response;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Wraps one availability as a one-element list, or an empty list for null.
     */
    public static List<Datum> convertUserProfileAvailabilityToDatum(Available available) {

        if (available != null) {

            List<Datum> response = new ArrayList<>();

            Datum item = new Datum();
            item.setDesc(available.getDesc());
            item.setId(available.getId());
            response.add(item);

            return response;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Wraps one work status as a one-element list, or an empty list for null.
     */
    public static List<Datum> convertUserProfileWorkStatusToDatum(WorkStatus workStatus) {

        if (workStatus != null) {

            List<Datum> response = new ArrayList<>();

            Datum item = new Datum();
            item.setDesc(workStatus.getDesc());
            item.setId(workStatus.getId());
            response.add(item);

            return response;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Wraps one career level as a one-element list, or an empty list for null.
     */
    public static List<Datum> convertUserProfileCareerLavelsToDatum(CareerLevel careerLevel) {

        if (careerLevel != null) {

            List<Datum> response = new ArrayList<>();

            Datum item = new Datum();
            item.setDesc(careerLevel.getDesc());
            item.setId(careerLevel.getId());
            response.add(item);

            return response;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Wraps one job category as a one-element list, or an empty list for null.
     */
    public static List<Datum> convertUserProfileJobCategoryToDatum(JobCategory jobCategory) {

        if (jobCategory != null) {

            List<Datum> response = new ArrayList<>();

            Datum item = new Datum();
            item.setDesc(jobCategory.getDesc());
            item.setId(jobCategory.getId());
            response.add(item);

            return response;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Wraps one salary range as a one-element list, or an empty list for null.
     */
    public static List<Datum> convertUserProfileSalaryRangeToDatum(SalaryRange salaryRange) {

        if (salaryRange != null) {

            List<Datum> response = new ArrayList<>();

            Datum item = new Datum();
            item.setDesc(salaryRange.getDesc());
            item.setId(salaryRange.getId());
            response.add(item);

            return response;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Wraps one hourly rate as a one-element list, or an empty list for null.
     */
    public static List<Datum> convertCareerAgentHourlyRateToDatum(HourlyRate hourlyRate) {

        if (hourlyRate != null) {

            List<Datum> response = new ArrayList<>();

            Datum item = new Datum();
            item.setDesc(hourlyRate.getDesc());
            item.setId(hourlyRate.getId());
            response.add(item);

            return response;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns null for null input, matching convertEditCVEmploymentTypeToDatum.
     */
    public static Datum convertEducationLevelToDatum(com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.EducationLevel educationLevel) {

        if (educationLevel != null) {
            Datum item = new Datum();
            item.setDesc(educationLevel.getDesc());
            item.setId(educationLevel.getId());
            return item;
        } else {
            return null;
        }
    }

    /**
     * Inverse of convertEducationLevelToDatum without its null check: a null datum throws.
     */
    public static com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.EducationLevel convertDatumToEducationLevel(Datum datum) {

        com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.EducationLevel item = new com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.EducationLevel();
        item.setDesc(datum.getDesc());
        item.setId(datum.getId());
        return item;
    }

    /**
     * Only desc and id survive, so the confirmed flag set by convertDatumToDrivingLicences is not
     * carried back; the list must be non-null.
     */
    public static List<Datum> convertDrivingLicencesToDatum(List<DrivingLicense> currentUsersDrivingLicences) {

        List<Datum> response = new ArrayList<>();

        for (DrivingLicense item : currentUsersDrivingLicences) {
            Datum datum = new Datum();
            datum.setDesc(item.getDesc());
            datum.setId(item.getId());
            response.add(datum);
        }

        return response;
    }

    /**
     * Always returns a one-element list; unlike the single-value mappers above it does not accept
     * null.
     */
    public static List<Datum> convertEditCvToDatum(com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.JobCategory jobCategory) {

        List<Datum> response = new ArrayList<>();
        Datum datum = new Datum();
        datum.setDesc(jobCategory.getDesc());
        datum.setId(jobCategory.getId());
        response.add(datum);
        return response;
    }

    /**
     * Chooses the user-facing error text from the current network state. No active network, or one
     * that is not connected, gives the no-internet string; otherwise the failure is treated as a
     * server problem and the generic error string is returned. Reading the active network requires
     * the ACCESS_NETWORK_STATE permission.
     */
    public static String showErrorMessageDependingOnConnectivity(Activity activity, FirebaseAnalytics mFirebaseAnalytics) {

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The || short-circuits, so isConnected() is reached only after the first call returned a
        // network.
        if (manager.getActiveNetworkInfo() == null
                || !manager.getActiveNetworkInfo().isConnected()) {
            return activity.getString(R.string.no_internet_newtwork_error_message);

        } else {
            // The analytics event is logged only in the connected case and carries no parameters.
            mFirebaseAnalytics.logEvent("errorComminicatingWithServer", null);
            return activity.getString(R.string.something_went_wrong);
        }
    }

    /**
     * Returns the parsed value, or null for anything Integer.valueOf rejects: "42" gives 42 and
     * "-7" gives -7, while "4.2", " 42" with a space, "", null and out-of-range text such as
     * "3000000000" all give null.
     */
    public static Integer stringToInteger(String text) {
        try {
            final Integer intValue = Integer.valueOf(text);
            return intValue;
        } catch (NumberFormatException nfe) {
            return null;
        }
    }
}
