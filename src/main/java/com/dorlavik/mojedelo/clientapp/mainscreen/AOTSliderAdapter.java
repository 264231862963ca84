/*
 * Builds the cards for a paging slider of cached jobs, inflating a new view for each page in
 * instantiateItem. A card for an expired ad is drawn at half opacity and loses its apply button
 * and days-left counter. The employer logo loads through Glide with a fallback image. Clicks on a
 * card or its apply button go to the callback given at construction, together with the job and its
 * expiry flag. update replaces the whole list and tells the pager to refresh.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.database.ModelCachedJob;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AOTSliderAdapter extends PagerAdapter {

    private AOTItemClickCallback clickCallback;
    private List<ModelCachedJob> jobs = new ArrayList<>();

    Context applicationContext;
    LayoutInflater layoutInflater;

    public AOTSliderAdapter(Context applicationContext, AOTItemClickCallback clickCallback) {
        this.applicationContext = applicationContext;
        this.clickCallback = clickCallback;
    }

    /**
     * Keeps the caller's list reference; it must not be null, because getCount calls size on it.
     */
    public void update(List<ModelCachedJob> jobs) {
        this.jobs = jobs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its root view, since instantiateItem returns that view, so an
        // identity check matches a page to its key.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Not attached while inflating; the view is added to the container near the end of this
        // method, before it is returned.
        View view = layoutInflater.inflate(R.layout.job_aot_item, container, false);

        ModelCachedJob currentCachedJob = jobs.get(position);

        CardView cardView = view.findViewById(R.id.card_view_entire_row);

        ImageView jobImage;
        TextView jobTitle;
        TextView employerName;
        TextView location;
        TextView publishedAt;
        TextView daysLeft;
        TextView adExpired;
        Button applyNowButton;
        ImageView isStudent;

        jobImage = view.findViewById(R.id.aot_job_image);
        jobTitle = view.findViewById(R.id.job_title);
        employerName = view.findViewById(R.id.employer_name);
        location = view.findViewById(R.id.location);
        publishedAt = view.findViewById(R.id.published_at);
        daysLeft = view.findViewById(R.id.days_left_aot);
        adExpired = view.findViewById(R.id.ad_expired_aot);
        applyNowButton = view.findViewById(R.id.aot_apply_now_button);
        isStudent = view.findViewById(R.id.is_student_indicator_aot);

        if (currentCachedJob.getStudent()) {
            isStudent.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space, so cards for students and non-students have
            // the same layout.
            isStudent.setVisibility(View.INVISIBLE);
        }

        // Computed once and captured by both click listeners, so a click reports the expiry state
        // from when the page was built, not from when it was tapped.
        boolean isExpired = Utils.isExpired(currentCachedJob.getPubToDate());

        if (isExpired) {
            adExpired.setVisibility(View.VISIBLE);

            // An expired ad dims its content to half opacity and removes the apply button and the
            // days-left text with GONE; the else branch puts full opacity and visibility back.
            jobImage.setAlpha(0.5f);
            jobTitle.setAlpha(0.5f);
            employerName.setAlpha(0.5f);
            location.setAlpha(0.5f);
            publishedAt.setAlpha(0.5f);
            publishedAt.setAlpha(0.5f);
            adExpired.setAlpha(0.5f);
            applyNowButton.setAlpha(0.5f);
            applyNowButton.setVisibility(View.GONE);
            daysLeft.setVisibility(View.GONE);

        } else {

            adExpired.setVisibility(View.GONE);

            jobImage.setAlpha(1f);
            jobTitle.setAlpha(1f);
            employerName.setAlpha(1f);
            location.setAlpha(1f);
            publishedAt.setAlpha(1f);
            publishedAt.setAlpha(1f);
            adExpired.setAlpha(1f);
            applyNowButton.setAlpha(1f);
            applyNowButton.setVisibility(View.VISIBLE);
            daysLeft.setVisibility(View.VISIBLE);

        }

        // A logo string that is blank or only whitespace loads the fallback image directly; a
        // non-blank logo that fails to load shows the same image through error(). getEmployerLogo
        // must be non-null for trim to work.
        if (!currentCachedJob.getEmployerLogo().trim().isEmpty()) {
            Glide.with(applicationContext)
                    .load(currentCachedJob.getEmployerLogo())
                    .apply(new RequestOptions()
                            .error(R.mipmap.shucks))
                    .into(jobImage);
        } else {
            Glide.with(applicationContext)
                    .load(R.mipmap.shucks)
                    .into(jobImage);

        }

        //set job title
        jobTitle.setText(currentCachedJob.getJobTitle());

        //set employer name
        employerName.setText(currentCachedJob.getEmployerName());

        //set location
        location.setText(currentCachedJob.getLocation());

        publishedAt.setText(Utils.formatToYesterdayOrToday(currentCachedJob.getPubFromDate()));

        int countOfDays = Utils.getCountOfDays(currentCachedJob.getPubToDate());

        // Example: 0 or 1 days left shows the fixed days_left1_0 text, while 5 days left formats
        // days_left2 with 5.
        if (countOfDays == 0 || countOfDays == 1) {
            daysLeft.setText(applicationContext.getString(R.string.days_left1_0));
        } else {
            daysLeft.setText(applicationContext.getString(R.string.days_left2, countOfDays));
        }

        //click listeners
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.onAOTItemClicked(currentCachedJob, isExpired);
            }
        });

        applyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.onAOTApplyNowClicked(currentCachedJob, isExpired);
            }
        });

        applyNowButton.setClickable(false);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view returned by instantiateItem, and the cast expects that root
        // to be a CardView.
        container.removeView((CardView) object);
    }

    /**
     * Both methods get the job and whether it was expired when its page was built.
     */
    public interface AOTItemClickCallback {
        void onAOTItemClicked(ModelCachedJob job, boolean isExpired);

        void onAOTApplyNowClicked(ModelCachedJob job, boolean isExpired);
    }
}
