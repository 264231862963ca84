/*
 * Feeds a RecyclerView with job rows from one list, drawing each row as a large, medium or small
 * card chosen by the row's display-type code, plus an optional progress row for paging.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it from the same list position, greying out expired jobs and marking
 * student jobs. A loading footer is an empty placeholder job appended by addLoadingFooter and
 * flagged by isLoadingAdded, so the flag and the list change together through addLoadingFooter and
 * removeLoadingFooter. Card taps go back through ItemClickCallback with the tapped job, its
 * position and whether it has expired.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.database.ModelCachedJob;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * List edits in the add and remove methods each send the matching notifyItem call, so
 * RecyclerView's positions stay in step with cachedJobsList; setList instead falls back to a full
 * refresh.
 */
public class PaginationJobsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps from the three card holders; set once in the constructor.
     */
    private final ItemClickCallback clickCallback;
    /**
     * Backing list for every adapter position; setList can replace it, even with null, which
     * getItemCount reports as zero items.
     */
    private List<ModelCachedJob> cachedJobsList = new ArrayList<>();
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; LOADING marks the progress footer.
     */
    private final int DISP_TYPE_LARGE = 0;
    private final int DISP_TYPE_MEDIUM = 1;
    private final int DISP_TYPE_SMALL = 2;
    private final int LOADING = 3;
    private Resources resources;
    /**
     * True while the last entry is the placeholder added by addLoadingFooter; getItemViewType
     * relies on it to draw that entry as the progress row.
     */
    private boolean isLoadingAdded = false;

    /**
     * Implemented by the hosting screen; next carries the tapped adapter position and isExpired is
     * computed at tap time.
     */
    public interface ItemClickCallback {
        void onRowClicked(ModelCachedJob cachedJob, MainClickType clickType, int next, boolean isExpired);
    }

    public PaginationJobsAdapter(ItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Inflates the layout for the type from getItemViewType; DISP_TYPE_SMALL and any unknown type
     * fall to the default small card, so every path returns a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case DISP_TYPE_LARGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_list_item_large, parent, false);
                viewHolder = new LargeAdViewHolder(view);
                if (resources == null)
                    resources = view.getContext().getApplicationContext().getResources();
                break;
            case DISP_TYPE_MEDIUM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_list_item_medium, parent, false);
                viewHolder = new MediumAdViewHolder(view);
                if (resources == null)
                    resources = view.getContext().getApplicationContext().getResources();
                break;
            case LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(view);
                if (resources == null)
                    resources = view.getContext().getApplicationContext().getResources();
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_list_item_small, parent, false);
                viewHolder = new SmallAdViewHolder(view);
                if (resources == null)
                    resources = view.getContext().getApplicationContext().getResources();
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type was fixed when it was created from getItemViewType, so the casts below
        // match the inflated layout.
        int viewType = holder.getItemViewType();
        boolean expired = false;
        boolean isStudentJob = false;
        boolean isAoTJob = false;
        // Read before the type check, so the loading row also looks up its placeholder entry here.
        ModelCachedJob currentRowInfo = cachedJobsList.get(position);

        // The placeholder behind the loading row carries no job data, so expiry and the student
        // and AoT flags are read only for real rows.
        if(viewType != LOADING){
         expired = Utils.isExpired(currentRowInfo.getPubToDate());
         isStudentJob = currentRowInfo.getStudent();
         isAoTJob = currentRowInfo.getAot();
        }

        // A null description becomes "", and surrounding whitespace is trimmed. For example, "  "
        // trims to "", so descriptionIsEmpty is true for a null or a blank description.
        String description = currentRowInfo.getDescription() != null ?  currentRowInfo.getDescription().trim() : "";
        final boolean descriptionIsEmpty = description.isEmpty();


        switch (viewType) {
            case DISP_TYPE_LARGE:
                String empLogoColor = currentRowInfo.getEmployerLogo();
                String jobImgUrl = currentRowInfo.getImgUrl();

                // A non-blank logo URL is loaded with the no-logo image as the error fallback;
                // otherwise the fallback is loaded directly, which also replaces an image left
                // over in a recycled holder.
                if (empLogoColor != null && !empLogoColor.trim().isEmpty()) {
                    LargeAdViewHolder vh = (LargeAdViewHolder) holder;
                    Glide.with(vh.itemView.getContext()).load(empLogoColor).apply(new RequestOptions().error(R.mipmap.no_employer_logo)).into(vh.emloyerImg);
                } else {
                    LargeAdViewHolder vh = (LargeAdViewHolder) holder;
                    Glide.with(vh.itemView.getContext()).load(R.mipmap.no_employer_logo).into(vh.emloyerImg);
                }

                // The job image follows the same rule, with its own no-image fallback.
                if (jobImgUrl != null && !jobImgUrl.trim().isEmpty()) {
                    LargeAdViewHolder vh = (LargeAdViewHolder) holder;
                    Glide.with(vh.itemView.getContext()).load(jobImgUrl).apply(new RequestOptions().error(R.mipmap.mdlogo_no_image)).into(vh.jobImage);
                } else {
                    LargeAdViewHolder vh = (LargeAdViewHolder) holder;
                    Glide.with(vh.itemView.getContext()).load(R.mipmap.mdlogo_no_image).into(vh.jobImage);
                }
                LargeAdViewHolder vh = (LargeAdViewHolder) holder;
                vh.employerName.setText(currentRowInfo.getEmployerName());
                vh.publishedAt.setText(Utils.formatToYesterdayOrToday(currentRowInfo.getPubFromDate()));
                vh.locationTexView.setText(currentRowInfo.getLocation());

                // Holders are reused across rows, so each view changed in one branch is reset in
                // the other; an empty description hides the view instead of leaving an earlier
                // row's text.
                if (!descriptionIsEmpty) {
                    vh.jobDescription.setText(description);
                    vh.jobDescription.setVisibility(View.VISIBLE);
                } else {
                    vh.jobDescription.setVisibility(View.GONE);
                }

                View wholeLayout = vh.wholeLayout;
                CardView entireRowCardView = vh.entireRowCardView;
                LinearLayout topJobLayout = vh.topJobLayout;

                // AoT rows get a faded-orange background, a visible top-job banner and black text
                // with the leading icons removed; the else branch restores the default colours and
                // icons so a reused holder loses the highlighted look.
                if (isAoTJob){
                    int indicatorsAndTextColor = ContextCompat.getColor(vh.employerName.getContext(), R.color.black);

                    wholeLayout.setBackgroundColor(ContextCompat.getColor(wholeLayout.getContext(), R.color.appFadedOrange2));
                    entireRowCardView.setBackgroundColor(ContextCompat.getColor(wholeLayout.getContext(), R.color.appFadedOrange2));
                    topJobLayout.setVisibility(View.VISIBLE);

                    vh.jobDescription.setTextColor(indicatorsAndTextColor);
                    vh.employerName.setTextColor(indicatorsAndTextColor);
                    vh.employerName.setCompoundDrawables(null, null, null, null);
                    vh.publishedAt.setTextColor(indicatorsAndTextColor);
                    vh.publishedAt.setCompoundDrawables(null, null, null, null);
                    vh.locationTexView.setTextColor(indicatorsAndTextColor);
                    vh.locationTexView.setCompoundDrawables(null, null, null, null);

                }else {
                    int indicatorColor = ContextCompat.getColor(vh.employerName.getContext(), R.color.appBlueGrey);
                    int textColor = ContextCompat.getColor(vh.employerName.getContext(), R.color.appDarkBlueGrey);

                    wholeLayout.setBackgroundColor(ContextCompat.getColor(wholeLayout.getContext(), R.color.defaultRepoColor));
                    entireRowCardView.setBackgroundColor(ContextCompat.getColor(wholeLayout.getContext(), R.color.transparentBackground));
                    topJobLayout.setVisibility(View.GONE);

                    vh.jobDescription.setTextColor(textColor);
                    vh.employerName.setTextColor(indicatorColor);
                    vh.employerName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.company1, 0, 0, 0);
                    vh.publishedAt.setTextColor(indicatorColor);
                    vh.publishedAt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.calendar1, 0, 0, 0);
                    vh.locationTexView.setTextColor(indicatorColor);
                    vh.locationTexView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location1, 0, 0, 0);
                }

                vh.jobTitle.setText(currentRowInfo.getJobTitle());

                // INVISIBLE keeps the indicator's space, so the card does not reflow between
                // student and non-student rows.
                if (isStudentJob) vh.studentIndicatorLarge.setVisibility(View.VISIBLE);
                else vh.studentIndicatorLarge.setVisibility(View.INVISIBLE);

                // Expired jobs show the expired label and draw their texts at half opacity; the
                // description alpha is changed only when that view is shown, since it is GONE
                // otherwise.
                if (expired) {
                    vh.expiredJobIndicatorTv.setVisibility(View.VISIBLE);
                    vh.employerName.setAlpha(0.5f);
                    vh.jobTitle.setAlpha(0.5f);
                    if (!descriptionIsEmpty) vh.jobDescription.setAlpha(0.5f);
                    vh.locationTexView.setAlpha(0.5f);
                    vh.publishedAt.setAlpha(0.5f);
                } else {
                    vh.expiredJobIndicatorTv.setVisibility(View.GONE);
                    vh.employerName.setAlpha(1);
                    vh.jobTitle.setAlpha(1);
                    if (!descriptionIsEmpty) vh.jobDescription.setAlpha(1f);
                    vh.locationTexView.setAlpha(1);
                    vh.publishedAt.setAlpha(1);
                }

                break;
            // Medium cards follow the large-card steps without the job image and without the AoT
            // styling.
            case DISP_TYPE_MEDIUM:
                String emplLogoColor = currentRowInfo.getEmployerLogo();
                if (emplLogoColor != null && !emplLogoColor.trim().isEmpty()) {
                    MediumAdViewHolder mediumVh = (MediumAdViewHolder) holder;
                    Glide.with(mediumVh.itemView.getContext()).load(emplLogoColor).apply(new RequestOptions().error(R.mipmap.no_employer_logo)).into(mediumVh.emloyerImg);
                } else {
                    MediumAdViewHolder mediumVh = (MediumAdViewHolder) holder;
                    Glide.with(mediumVh.itemView.getContext()).load(R.mipmap.no_employer_logo).into(mediumVh.emloyerImg);
                }

                MediumAdViewHolder mediumVh = (MediumAdViewHolder) holder;
                mediumVh.employerName.setText(currentRowInfo.getEmployerName());
                mediumVh.jobTitle.setText(currentRowInfo.getJobTitle());
                if (!descriptionIsEmpty) {
                    mediumVh.jobDescription.setText(description);
                    mediumVh.jobDescription.setVisibility(View.VISIBLE);
                } else {
                    mediumVh.jobDescription.setVisibility(View.GONE);
                }

                mediumVh.locationTexView.setText(currentRowInfo.getLocation());
                mediumVh.publishedAt.setText(Utils.formatToYesterdayOrToday(currentRowInfo.getPubFromDate()));

                if (isStudentJob) mediumVh.studentIndicatorMedium.setVisibility(View.VISIBLE);
                else mediumVh.studentIndicatorMedium.setVisibility(View.INVISIBLE);

                if (expired) {
                    mediumVh.expiredJobIndicatorTv.setVisibility(View.VISIBLE);
                    mediumVh.employerName.setAlpha(0.5f);
                    mediumVh.jobTitle.setAlpha(0.5f);
                    if (!descriptionIsEmpty) mediumVh.jobDescription.setAlpha(0.5f);
                    mediumVh.locationTexView.setAlpha(0.5f);
                    mediumVh.publishedAt.setAlpha(0.5f);
                } else {
                    mediumVh.expiredJobIndicatorTv.setVisibility(View.GONE);
                    mediumVh.employerName.setAlpha(1);
                    mediumVh.jobTitle.setAlpha(1);
                    if (!descriptionIsEmpty) mediumVh.jobDescription.setAlpha(1f);
                    mediumVh.locationTexView.setAlpha(1);
                    mediumVh.publishedAt.setAlpha(1);
                }
                break;
            // The progress row has nothing to bind.
            case LOADING:
                break;
            // Small cards have no description, so only the logo, texts, student mark and expiry
            // state are set.
            default:
                String empLogoColorsmall = currentRowInfo.getEmployerLogo();

                if (empLogoColorsmall != null && !empLogoColorsmall.trim().isEmpty()) {
                    SmallAdViewHolder smallVh = (SmallAdViewHolder) holder;
                    Glide.with(smallVh.itemView.getContext()).load(empLogoColorsmall).apply(new RequestOptions().error(R.mipmap.no_employer_logo)).into(smallVh.emloyerImg);
                } else {
                    SmallAdViewHolder smallVh = (SmallAdViewHolder) holder;
                    Glide.with(smallVh.itemView.getContext()).load(R.mipmap.no_employer_logo).into(smallVh.emloyerImg);
                }

                SmallAdViewHolder smallVh = (SmallAdViewHolder) holder;
                smallVh.employerName.setText(currentRowInfo.getEmployerName());
                smallVh.jobTitle.setText(currentRowInfo.getJobTitle());
                smallVh.locationTexView.setText(currentRowInfo.getLocation());
                smallVh.publishedAt.setText(Utils.formatToYesterdayOrToday(currentRowInfo.getPubFromDate()));

                if (isStudentJob) smallVh.studentIndicatorSmall.setVisibility(View.VISIBLE);
                else smallVh.studentIndicatorSmall.setVisibility(View.INVISIBLE);

                if (expired) {
                    smallVh.expiredJobIndicatorTv.setVisibility(View.VISIBLE);
                    smallVh.employerName.setAlpha(0.5f);
                    smallVh.jobTitle.setAlpha(0.5f);
                    smallVh.locationTexView.setAlpha(0.5f);
                    smallVh.publishedAt.setAlpha(0.5f);
                } else {
                    smallVh.expiredJobIndicatorTv.setVisibility(View.GONE);
                    smallVh.employerName.setAlpha(1);
                    smallVh.jobTitle.setAlpha(1);
                    smallVh.locationTexView.setAlpha(1);
                    smallVh.publishedAt.setAlpha(1);
                }
                break;
        }
    }

    /**
     * The last position is the loading row only while isLoadingAdded is set; other rows map
     * dispType "L" to large, "M" to medium, and null or anything else to small. With five entries
     * and a footer added, position 4 gives LOADING, a row with "M" gives DISP_TYPE_MEDIUM and one
     * with "S" gives DISP_TYPE_SMALL.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == cachedJobsList.size() - 1 && isLoadingAdded)
            return LOADING;

        // getCurrentRowInfo yields a new empty job for a position past the end rather than
        // throwing.
        String dispType = getCurrentRowInfo(position).getDispType();
        if (dispType == null)
            return DISP_TYPE_SMALL;

        switch (dispType) {
            case "L":
                return DISP_TYPE_LARGE;
            case "M":
                return DISP_TYPE_MEDIUM;
            default:
                return DISP_TYPE_SMALL;
        }
    }

    /**
     * Appends at the end and reports one insertion at the new last index.
     */
    public void add(ModelCachedJob modelCachedJob) {
        cachedJobsList.add(modelCachedJob);
        notifyItemInserted(cachedJobsList.size() - 1);
    }

    /**
     * Adds one job at a time, so RecyclerView gets one insertion notice per job; jobs go after
     * whatever entry is last, a footer placeholder included.
     */
    public void addAll(List<ModelCachedJob> modelJobList) {
        for (ModelCachedJob jobs : modelJobList) {
            add(jobs);
        }
    }

    /**
     * indexOf finds the first entry equal to the given job; a job not in the list is ignored and
     * nothing is notified.
     */
    public void remove(ModelCachedJob modelCachedJob) {
        int position = cachedJobsList.indexOf(modelCachedJob);
        if (position > -1) {
            cachedJobsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Only negative positions are filtered out; a position at or past the item count throws from
     * List.remove.
     */
    public void removeByPosition(int position) {
        if ((position) > -1) {
            cachedJobsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the footer flag first, then removes the head entry one at a time until the count is
     * zero, sending a removal notice at index 0 for each, since indexOf finds the head entry
     * there.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The placeholder is an empty job; it has to stay the last entry for getItemViewType to draw
     * it as the progress row.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new ModelCachedJob());
    }

    /**
     * Clears the flag and removes whatever entry is last, so it relies on the footer still being
     * last; on an empty list getItem(-1) throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = cachedJobsList.size() - 1;
        ModelCachedJob item = getItem(position);

        if (item != null) {
            cachedJobsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Unlike getCurrentRowInfo, a position outside the list throws here.
     */
    public ModelCachedJob getItem(int position) {
        return cachedJobsList.get(position);
    }

    @Override
    public int getItemCount() {

        return cachedJobsList == null ? 0 : cachedJobsList.size();
    }

    /**
     * Positions at or past the end give a new empty job, so click handlers and getItemViewType get
     * an object instead of an exception.
     */
    public ModelCachedJob getCurrentRowInfo(int position) {
        ModelCachedJob jobModel;

        if (position < cachedJobsList.size()) {
            jobModel = cachedJobsList.get(position);
        } else {
            jobModel = new ModelCachedJob();
        }
        return jobModel;
    }

    /**
     * Keeps the given list object itself, so later add and remove calls change the caller's list;
     * isLoadingAdded is left as it was, and notifyDataSetChanged redraws every row.
     */
    public void setList(List<ModelCachedJob> cachedJobDTO) {
        this.cachedJobsList = cachedJobDTO;
        notifyDataSetChanged();
    }

    /**
     * Holder for the small card; only the whole-card view is given the click listener.
     */
    class SmallAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView jobTitle;
        private final TextView employerName;
        private final ImageView emloyerImg;
        private final CardView entireRowCardView;
        private final TextView locationTexView;
        private final TextView expiredJobIndicatorTv;
        private final TextView publishedAt;
        ImageView studentIndicatorSmall;

        SmallAdViewHolder(View itemView) {
            super(itemView);

            jobTitle = itemView.findViewById(R.id.job_title_small);
            employerName = itemView.findViewById(R.id.employer_name_small);
            emloyerImg = itemView.findViewById(R.id.employer_avatar_small);
            expiredJobIndicatorTv = itemView.findViewById(R.id.ad_expired_small);
            entireRowCardView = itemView.findViewById(R.id.card_view_entire_row_small);
            entireRowCardView.setOnClickListener(this);
            locationTexView = itemView.findViewById(R.id.location_small);
            publishedAt = itemView.findViewById(R.id.published_at_small);
            studentIndicatorSmall = itemView.findViewById(R.id.is_student_indicator_small);

            if (resources == null)
                resources = itemView.getResources();
        }

        /**
         * getAdapterPosition gives NO_POSITION when the holder's place is unknown, such as just
         * after its row was removed, and the tap is then dropped. Expiry is worked out again from
         * the row's pub-to date at tap time.
         */
        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            ModelCachedJob currentRowInfo = getCurrentRowInfo(adapterPosition);
            boolean expired = Utils.isExpired(currentRowInfo.getPubToDate());

            // The listener is set only on this card, so each tap delivered here passes this check
            // and opens the details.
            if (v.getId() == R.id.card_view_entire_row_small) {
                clickCallback.onRowClicked(currentRowInfo, MainClickType.GO_TO_DETAILS, adapterPosition, expired);
            }
        }
    }

    /**
     * Holder for the medium card: the small card's views plus a description.
     */
    class MediumAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView jobTitle;

        private final TextView employerName;
        private final TextView jobDescription;
        private final TextView expiredJobIndicatorTv;
        private final ImageView emloyerImg;
        private final TextView locationTexView;
        private final TextView publishedAt;
        private final CardView entireRowCardView;
        ImageView studentIndicatorMedium;

        MediumAdViewHolder(View itemView) {
            super(itemView);

            jobTitle = itemView.findViewById(R.id.job_title_medium);
            employerName = itemView.findViewById(R.id.employer_name_medium);
            jobDescription = itemView.findViewById(R.id.job_description_medium);
            emloyerImg = itemView.findViewById(R.id.employer_avatar_medium);
            expiredJobIndicatorTv = itemView.findViewById(R.id.ad_expired_medium);

            entireRowCardView = itemView.findViewById(R.id.card_view_entire_row_medium);
            entireRowCardView.setOnClickListener(this);
            locationTexView = itemView.findViewById(R.id.location_medium);
            publishedAt = itemView.findViewById(R.id.published_at_medium);
            studentIndicatorMedium = itemView.findViewById(R.id.is_student_indicator_medium);

            if (resources == null)
                resources = itemView.getResources();
        }

        /**
         * Same tap handling as the small card, matched on the medium card's id.
         */
        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            ModelCachedJob currentRowInfo = getCurrentRowInfo(adapterPosition);
            boolean expired = Utils.isExpired(currentRowInfo.getPubToDate());

            if (v.getId() == R.id.card_view_entire_row_medium) {
                clickCallback.onRowClicked(currentRowInfo, MainClickType.GO_TO_DETAILS, adapterPosition, expired);
            }
        }
    }

    /**
     * Holder for the large card, adding the job image, the whole-row view and the top-job banner
     * that onBindViewHolder restyles for AoT rows.
     */
    class LargeAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView jobTitle;
        private final TextView employerName;
        private final TextView jobDescription;
        private final TextView expiredJobIndicatorTv;
        private final ImageView emloyerImg;
        private final ImageView jobImage;
        private final TextView locationTexView;
        private final TextView publishedAt;
        private final CardView entireRowCardView;
        private final View wholeLayout;
        private final LinearLayout topJobLayout;
        ImageView studentIndicatorLarge;

        LargeAdViewHolder(View itemView) {
            super(itemView);

            jobTitle = itemView.findViewById(R.id.job_title_large);
            employerName = itemView.findViewById(R.id.employer_name_large);
            jobDescription = itemView.findViewById(R.id.job_description_large);
            emloyerImg = itemView.findViewById(R.id.employer_avatar_large);
            jobImage = itemView.findViewById(R.id.large_job_image_large);
            entireRowCardView = itemView.findViewById(R.id.card_view_entire_row_large);
            entireRowCardView.setOnClickListener(this);
            expiredJobIndicatorTv = itemView.findViewById(R.id.ad_expired_large);
            locationTexView = itemView.findViewById(R.id.location_large);
            studentIndicatorLarge = itemView.findViewById(R.id.is_student_indicator_large);
            wholeLayout = itemView.findViewById(R.id.entire_view_large);
            topJobLayout = itemView.findViewById(R.id.top_job_view);
            publishedAt = itemView.findViewById(R.id.published_at_large);

            if (resources == null)
                resources = itemView.getResources();
        }

        /**
         * Same tap handling as the small card, matched on the large card's id.
         */
        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }

            ModelCachedJob currentRowInfo = getCurrentRowInfo(getAdapterPosition());
            boolean expired = Utils.isExpired(currentRowInfo.getPubToDate());

            if (v.getId() == R.id.card_view_entire_row_large) {
                clickCallback.onRowClicked(currentRowInfo, MainClickType.GO_TO_DETAILS, adapterPosition, expired);
            }
        }
    }

    /**
     * Holder for the progress row; static because it needs nothing from the adapter, and
     * onBindViewHolder leaves it unbound.
     */
    static class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Click kinds passed to ItemClickCallback; the holders here send only GO_TO_DETAILS.
     */
    public enum MainClickType {
        BOOKMARK_PROJECT, SHOW_MORE, GO_TO_DETAILS
    }
}
