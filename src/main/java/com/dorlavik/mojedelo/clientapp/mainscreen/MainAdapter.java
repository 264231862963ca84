/*
 * Shows a list of cached job ads in a RecyclerView, using one of three card layouts per row.
 * getItemViewType reads each row's display type, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder fills that holder from the same row. Binding fills in text,
 * employer and job images, a student marker, and a dimmed look with an expiry label when the ad's
 * end date has passed. Each holder forwards a tap on its card to the ItemClickCallback passed to
 * the constructor, together with the row, its position and whether it is expired at the moment of
 * the tap. The owner replaces the rows through setList or clearList, and both redraw the whole
 * list.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.database.ModelCachedJob;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are final and set from constants, so Java treats them as compile-time constants, which
     * lets the switch statements below use them as case labels. The values only need to differ
     * from each other.
     */
    private final int DISP_TYPE_LARGE = 0;
    private final int DISP_TYPE_MEDIUM = 1;
    private final int DISP_TYPE_SMALL = 2;

    /**
     * Set once in the constructor and used by all three holder types. None of the click paths
     * check it for null, so a callback must be supplied.
     */
    private ItemClickCallback clickCallback;
    /**
     * Starts as an empty list so getItemCount returns 0 before setList is first called. After
     * setList it holds the caller's own list object.
     */
    private List<ModelCachedJob> cachedJobsList = new ArrayList<>();

    private Resources resources;

    public interface ItemClickCallback {
        /**
         * The last flag is computed from the row's publish-to date when the tap happens, not taken
         * from the bound view.
         */
        void onRowClicked(ModelCachedJob jobInfo, MainClickType clickType, int position, boolean adExipered);
    }

    /**
     * The holders only ever send GO_TO_DETAILS. The other two values are never produced by the
     * code here.
     */
    public enum MainClickType
    {
        BOOKMARK_PROJECT,
        SHOW_MORE,
        GO_TO_DETAILS
    }

    public MainAdapter(ItemClickCallback callback) {
        this.clickCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // This reads the same list that onBindViewHolder reads, so the type chosen here and the
        // row later bound at this position stay in step as long as the list is not swapped in
        // between.
        String dispType = getCurrentRowInfo(position).getDispType();
        // rows without a display type are shown as small
        if (dispType == null) {
            return DISP_TYPE_SMALL;
        }
        // Example: "L" maps to 0 and the large layout, and "M" maps to 1 and the medium one. "S",
        // any other string and a null type all map to 2, so every row gets a valid type.
        switch (dispType) {
            case "L":
                return DISP_TYPE_LARGE;
            case "M":
                return DISP_TYPE_MEDIUM;
            case "S":
                return DISP_TYPE_SMALL;
            default:
                return DISP_TYPE_SMALL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // RecyclerView passes in the value returned by getItemViewType, so each branch makes the
       // holder class that onBindViewHolder will later cast to for that type.
       RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case DISP_TYPE_LARGE:
                // The third argument is false so RecyclerView attaches the view itself. The parent
                // is still passed so the layout params from the XML are applied.
                View viewLarge = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.job_list_item_large, parent, false);
                viewHolder = new LargeAdViewHolder(viewLarge);
                if (resources == null) {
                    resources = viewLarge.getContext().getApplicationContext().getResources();
                }
                break;

            case DISP_TYPE_MEDIUM:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.job_list_item_medium, parent, false);
                viewHolder = new MediumAdViewHolder(view);
                if (resources == null) {
                    resources = view.getContext().getApplicationContext().getResources();
                }

                break;
            case DISP_TYPE_SMALL:
                View view1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.job_list_item_small, parent, false);
                viewHolder = new SmallAdViewHolder(view1);
                if (resources == null) {
                    resources = view1.getContext().getApplicationContext().getResources();
                }
                break;

            // Only reached for a value that is not one of the three constants. It falls back to
            // the small layout, the same as getItemViewType does for unknown strings.
            default:
                View view_default = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.job_list_item_small, parent, false);
                viewHolder = new SmallAdViewHolder(view_default);
                if (resources == null) {
                    resources = view_default.getContext().getApplicationContext().getResources();
                }
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {

        //pridobimo prikazni tip glede na viewholder.
        int viewType = holder.getItemViewType();

        // The holder's view type was fixed when it was created, while this row comes from the
        // current position. Each case below casts to the holder class made for that type.
        ModelCachedJob rowInfo = cachedJobsList.get(position);

        // preverimo datum veljavnosti
        boolean expired = Utils.isExpired(rowInfo.getPubToDate());

        // preverimo ali je student
        boolean isStudent = rowInfo.getStudent();

        // preverimo ali je opis "navaden"
        String jobDescription = "";
        // A null description is treated the same as an empty or whitespace-only one. In every case
        // the description view is hidden, and the trimmed text is what gets shown.
        if(rowInfo.getDescription() != null)
            jobDescription = rowInfo.getDescription().trim();
        boolean jobDescriptionIsEmpty = jobDescription.isEmpty();

        // Holders are recycled between rows. That is why every visibility and alpha set in one
        // branch is reset in the other, so an expired or student row does not leave its look on
        // the next row bound to the same views.
        switch (viewType) {
            case DISP_TYPE_LARGE:
                String empLogoStrLarge = rowInfo.getEmployerLogo();
                String mainImgStr = rowInfo.getImgUrl();

                // When there is a URL, Glide loads it and shows the no-logo image if the load
                // fails. When there is none, the no-logo image is loaded directly, which also
                // replaces whatever image a recycled view was still showing.
                if (!empLogoStrLarge.trim().isEmpty()) {
                    Glide.with(((LargeAdViewHolder) holder).itemView.getContext())
                            .load(empLogoStrLarge)
                            .apply(new RequestOptions()
                                    .error(R.mipmap.no_employer_logo)
                            )
                            .into(((LargeAdViewHolder) holder).emloyerImg);
                } else {
                    Glide.with(((LargeAdViewHolder) holder).itemView.getContext())
                            .load(R.mipmap.no_employer_logo)
                            .into(((LargeAdViewHolder) holder).emloyerImg);
                }

                // The large layout is the only one with a main job image. Its fallback image is
                // used both for a blank URL and for a failed load.
                if (!mainImgStr.trim().isEmpty()) {
                    Glide.with(((LargeAdViewHolder) holder).itemView.getContext())
                            .load(mainImgStr)
                            .apply(new RequestOptions()
                                    .error(R.mipmap.mdlogo_no_image)
                            )
                            .into(((LargeAdViewHolder) holder).jobImage);
                } else {
                    Glide.with(((LargeAdViewHolder) holder).itemView.getContext())
                            .load(R.mipmap.mdlogo_no_image)
                            .into(((LargeAdViewHolder) holder).jobImage);
                }

                ((LargeAdViewHolder) holder).employerName.setText(rowInfo.getEmployerName());
                ((LargeAdViewHolder) holder).jobTitle.setText(rowInfo.getJobTitle());
                // GONE removes the description from the layout, so the card shrinks when there is
                // no text.
                if (!jobDescriptionIsEmpty) {
                    ((LargeAdViewHolder) holder).jobDescription.setText(jobDescription);
                    ((LargeAdViewHolder) holder).jobDescription.setVisibility(View.VISIBLE);
                } else {
                    ((LargeAdViewHolder) holder).jobDescription.setVisibility(View.GONE);
                }
                ((LargeAdViewHolder) holder).locationTexView.setText(rowInfo.getLocation());
                ((LargeAdViewHolder) holder).publishedAt.setText(Utils.formatToYesterdayOrToday(rowInfo.getPubFromDate()));

                // INVISIBLE hides the marker but keeps its space, so the text beside it does not
                // shift between student and non-student rows.
                if (isStudent) {
                    ((LargeAdViewHolder) holder).studentIndicatorlarge.setVisibility(View.VISIBLE);
                } else {
                    ((LargeAdViewHolder) holder).studentIndicatorlarge.setVisibility(View.INVISIBLE);
                }


                // Expired rows show the expiry label and dim the text to half alpha. For example,
                // a row whose publish-to date has passed gets alpha 0.5 on its name, title,
                // location and date.
                if(expired){

                    ((LargeAdViewHolder) holder).expiredJobIndicatorTv.setVisibility(View.VISIBLE);
                    ((LargeAdViewHolder) holder).employerName.setAlpha(0.5f);
                    ((LargeAdViewHolder) holder).jobTitle.setAlpha(0.5f);
                    // The description's alpha is only set when it is shown. When it becomes
                    // visible again on a later bind, the non-empty branch above and this check set
                    // its text, visibility and alpha together.
                    if (!jobDescriptionIsEmpty) {
                        ((LargeAdViewHolder) holder).jobDescription.setAlpha(0.5f);
                    }
                    ((LargeAdViewHolder) holder).locationTexView.setAlpha(0.5f);
                    ((LargeAdViewHolder) holder).publishedAt.setAlpha(0.5f);

                } else {

                    ((LargeAdViewHolder) holder).expiredJobIndicatorTv.setVisibility(View.GONE);
                    ((LargeAdViewHolder) holder).employerName.setAlpha(1f);
                    ((LargeAdViewHolder) holder).jobTitle.setAlpha(1f);
                    if (!jobDescriptionIsEmpty) {
                        ((LargeAdViewHolder) holder).jobDescription.setAlpha(1f);
                    }
                    ((LargeAdViewHolder) holder).locationTexView.setAlpha(1f);
                    ((LargeAdViewHolder) holder).publishedAt.setAlpha(1f);
                }

                break;

            // The medium binding is the same as the large one, except that it has no main job
            // image.
            case DISP_TYPE_MEDIUM:

                // As in the large case, getEmployerLogo() is trimmed without a null check.
                String empLogoStringNonCenbo = rowInfo.getEmployerLogo();

                if (!empLogoStringNonCenbo.trim().isEmpty())
                {
                    Glide.with(((MediumAdViewHolder) holder).itemView.getContext())
                            .load(empLogoStringNonCenbo)
                            .apply(new RequestOptions()
                                    .error(R.mipmap.no_employer_logo)
                            )
                            .into(((MediumAdViewHolder) holder).emloyerImg);
                } else {
                    Glide.with(((MediumAdViewHolder) holder).itemView.getContext())
                            .load(R.mipmap.no_employer_logo)
                            .into(((MediumAdViewHolder) holder).emloyerImg);
                }



                        ((MediumAdViewHolder) holder).employerName.setText(rowInfo.getEmployerName());
                        ((MediumAdViewHolder) holder).jobTitle.setText(rowInfo.getJobTitle());

                // As in the large case, the description is hidden with GONE when it is empty.
                if (!jobDescriptionIsEmpty) {
                    ((MediumAdViewHolder) holder).jobDescription.setText(jobDescription);
                    ((MediumAdViewHolder) holder).jobDescription.setVisibility(View.VISIBLE);
                } else {
                    ((MediumAdViewHolder) holder).jobDescription.setVisibility(View.GONE);
                }
                        ((MediumAdViewHolder) holder).locationTexView.setText(rowInfo.getLocation());
                        ((MediumAdViewHolder) holder).publishedAt.setText(Utils.formatToYesterdayOrToday(rowInfo.getPubFromDate()));

                if (isStudent) {
                    ((MediumAdViewHolder) holder).studentIndicatorMedium.setVisibility(View.VISIBLE);
                } else {
                    ((MediumAdViewHolder) holder).studentIndicatorMedium.setVisibility(View.INVISIBLE);
                }

                if (expired) {

                    ((MediumAdViewHolder) holder).expiredJobIndicatorTv.setVisibility(View.VISIBLE);
                    ((MediumAdViewHolder) holder).employerName.setAlpha(0.5f);
                    ((MediumAdViewHolder) holder).jobTitle.setAlpha(0.5f);
                    if (!jobDescriptionIsEmpty) {
                        ((MediumAdViewHolder) holder).jobDescription.setAlpha(0.5f);
                    }
                    ((MediumAdViewHolder) holder).locationTexView.setAlpha(0.5f);
                    ((MediumAdViewHolder) holder).publishedAt.setAlpha(0.5f);
                } else {

                    ((MediumAdViewHolder) holder).expiredJobIndicatorTv.setVisibility(View.GONE);
                    ((MediumAdViewHolder) holder).employerName.setAlpha(1f);
                    ((MediumAdViewHolder) holder).jobTitle.setAlpha(1f);
                    if (!jobDescriptionIsEmpty) {
                        ((MediumAdViewHolder) holder).jobDescription.setAlpha(1f);
                    }
                    ((MediumAdViewHolder) holder).locationTexView.setAlpha(1f);
                    ((MediumAdViewHolder) holder).publishedAt.setAlpha(1f);
                }


                break;

            // The small layout has no description or main image. Only the logo, the text fields,
            // the student marker and the expiry state are bound.
            case DISP_TYPE_SMALL:
                String empLogoStringNonCenboSmall = rowInfo.getEmployerLogo();


                // The logo fallback follows the same rule as the other two layouts: a URL with an
                // error image, or the no-logo image loaded directly.
                if (!empLogoStringNonCenboSmall.trim().isEmpty())
                {
                        Glide.with(((SmallAdViewHolder) holder).itemView.getContext())
                                .load(empLogoStringNonCenboSmall)
                                .apply(new RequestOptions()
                                        .error(R.mipmap.no_employer_logo)
                                )
                                .into(((SmallAdViewHolder) holder).emloyerImg);
                } else {

                    Glide.with(((SmallAdViewHolder) holder).itemView.getContext())
                                .load(R.mipmap.no_employer_logo)
                                .into(((SmallAdViewHolder) holder).emloyerImg);
                }

                ((SmallAdViewHolder) holder).employerName.setText(rowInfo.getEmployerName());
                ((SmallAdViewHolder) holder).jobTitle.setText(rowInfo.getJobTitle());
                ((SmallAdViewHolder) holder).locationTexView.setText(rowInfo.getLocation());
                ((SmallAdViewHolder) holder).publishedAt.setText(Utils.formatToYesterdayOrToday(rowInfo.getPubFromDate()));

                if (isStudent) {
                    ((SmallAdViewHolder) holder).studentIndicatorSmall.setVisibility(View.VISIBLE);
                } else {
                    ((SmallAdViewHolder) holder).studentIndicatorSmall.setVisibility(View.INVISIBLE);
                }

                // There is no description field in this layout, so the expired and active branches
                // set alpha on four text views only.
                if(expired){

                    ((SmallAdViewHolder) holder).expiredJobIndicatorTv.setVisibility(View.VISIBLE);
                    ((SmallAdViewHolder) holder).employerName.setAlpha(0.5f);
                    ((SmallAdViewHolder) holder).jobTitle.setAlpha(0.5f);
                    ((SmallAdViewHolder) holder).locationTexView.setAlpha(0.5f);
                    ((SmallAdViewHolder) holder).publishedAt.setAlpha(0.5f);

                } else {

                    ((SmallAdViewHolder) holder).expiredJobIndicatorTv.setVisibility(View.GONE);
                    ((SmallAdViewHolder) holder).employerName.setAlpha(1f);
                    ((SmallAdViewHolder) holder).jobTitle.setAlpha(1f);
                    ((SmallAdViewHolder) holder).locationTexView.setAlpha(1f);
                    ((SmallAdViewHolder) holder).publishedAt.setAlpha(1f);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {

        // This count also sets the valid range of positions for getCurrentRowInfo and
        // getClickedRowInfo.
        return cachedJobsList.size();
    }

    // Large class
    class LargeAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * The large holder finds its views once at creation, using the ids ending in _large.
         * onBindViewHolder then sets them directly on every bind.
         */
        private TextView jobTitle, employerName,jobDescription;
        private ImageView emloyerImg, jobImage;
        private CardView entireRowCardView;
        private View wholeLayout;
        private TextView locationTexView, publishedAt, expiredJobIndicatorTv;

        ImageView studentIndicatorlarge;

        LargeAdViewHolder(View v) {
            super (v);
            jobTitle =  v.findViewById(R.id.job_title_large);
            employerName =  v.findViewById(R.id.employer_name_large);
            jobDescription =  v.findViewById(R.id.job_description_large);
            emloyerImg =  v.findViewById(R.id.employer_avatar_large);
            jobImage =  v.findViewById(R.id.large_job_image_large);
            expiredJobIndicatorTv = v.findViewById(R.id.ad_expired_large);
            entireRowCardView = v.findViewById(R.id.card_view_entire_row_large);
            wholeLayout = v.findViewById(R.id.entire_view_large);

            // Only the whole card listens for taps, which is why onClick handles just the card's
            // id.
            entireRowCardView.setOnClickListener(this);
            locationTexView = v.findViewById(R.id.location_large);
            publishedAt = v.findViewById(R.id.published_at_large);
            studentIndicatorlarge = v.findViewById(R.id.is_student_indicator_large);

            if (resources == null) {
                resources = v.getResources();
            }

        }

        @Override
        public void onClick (View v){
            // NO_POSITION is returned while the holder's item has been removed or the adapter is
            // waiting for a layout pass. Without this check, the list lookup below could throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            ModelCachedJob clickedDataItem = getCurrentRowInfo(getAdapterPosition());
            int position = getAdapterPosition();
            // Expiry is worked out again at tap time, so the flag sent can differ from the dimmed
            // look if the end date passed while the row was on screen.
            boolean expired = Utils.isExpired(clickedDataItem.getPubToDate());

            // The switch checks the tapped view's id. Only the card is registered, so any other
            // view would send nothing.
            switch (v.getId()) {

                case R.id.card_view_entire_row_large:
                    clickCallback.onRowClicked(clickedDataItem, MainClickType.GO_TO_DETAILS, position, expired);
                    break;
            }

        }
    }


    // Medium class
    class MediumAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * The medium holder has the same fields as the large one, minus the main job image, and
         * uses the ids ending in _medium.
         */
        private TextView jobTitle, employerName,jobDescription;
        private ImageView emloyerImg;
        private CardView entireRowCardView;
        private TextView locationTexView, publishedAt, expiredJobIndicatorTv;

        ImageView studentIndicatorMedium;

        MediumAdViewHolder(View v) {
            super (v);
            jobTitle =  v.findViewById(R.id.job_title_medium);
            employerName =  v.findViewById(R.id.employer_name_medium);
            jobDescription =  v.findViewById(R.id.job_description_medium);
            emloyerImg =  v.findViewById(R.id.employer_avatar_medium);
            expiredJobIndicatorTv = v.findViewById(R.id.ad_expired_medium);
            entireRowCardView = v.findViewById(R.id.card_view_entire_row_medium);

            // As in the large holder, only the card view is given this listener.
            entireRowCardView.setOnClickListener(this);
            locationTexView = v.findViewById(R.id.location_medium);
            publishedAt = v.findViewById(R.id.published_at_medium);

            studentIndicatorMedium = v.findViewById(R.id.is_student_indicator_medium);
            if (resources == null) {
                resources = v.getResources();
            }

        }

        @Override
        public void onClick (View v){

            // The same NO_POSITION check as in the large holder keeps a stale tap from reading the
            // list.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            ModelCachedJob clickedDataItem = getCurrentRowInfo(getAdapterPosition());
            int position = getAdapterPosition();
            boolean expired = Utils.isExpired(clickedDataItem.getPubToDate());

            switch (v.getId()) {

                case R.id.card_view_entire_row_medium:
                    clickCallback.onRowClicked(clickedDataItem,MainClickType.GO_TO_DETAILS,position, expired);
                    break;
            }
        }
    }


    // Small class
    class SmallAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * The small holder has no description view. onBindViewHolder relies on this and never
         * touches one for the small type.
         */
        private TextView jobTitle, employerName;
        private ImageView emloyerImg;
        private CardView entireRowCardView;
        private TextView locationTexView, publishedAt, expiredJobIndicatorTv;

        ImageView studentIndicatorSmall;

        SmallAdViewHolder(View v) {
            super (v);
            jobTitle =  v.findViewById(R.id.job_title_small);
            employerName =  v.findViewById(R.id.employer_name_small);
            emloyerImg =  v.findViewById(R.id.employer_avatar_small);
            entireRowCardView = v.findViewById(R.id.card_view_entire_row_small);

            // The listener is set before the other views are looked up. That is fine, because
            // onClick only uses the adapter position and the adapter's list.
            entireRowCardView.setOnClickListener(this);
            expiredJobIndicatorTv = v.findViewById(R.id.ad_expired_small);
            locationTexView = v.findViewById(R.id.location_small);
            publishedAt = v.findViewById(R.id.published_at_small);
            studentIndicatorSmall = v.findViewById(R.id.is_student_indicator_small);

            if (resources == null) {
                resources = v.getResources();
            }

        }

        @Override
        public void onClick (View v){

            // The same position check and callback path as in the other two holders, using the
            // small card's id.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            ModelCachedJob clickedDataItem = getCurrentRowInfo(getAdapterPosition());
            int position = getAdapterPosition();
            boolean expired = Utils.isExpired(clickedDataItem.getPubToDate());

            switch (v.getId()) {

                case R.id.card_view_entire_row_small:
                    clickCallback.onRowClicked(clickedDataItem,MainClickType.GO_TO_DETAILS,position, expired);
                    break;
            }

        }
    }

    // Get the row info at the given position.
    private ModelCachedJob getCurrentRowInfo(int position) {
        // Callers must pass a position below getItemCount(). Anything else makes the list throw
        // IndexOutOfBoundsException.
        return cachedJobsList.get(position);
    }

    // Get clicked row item.
    public ModelCachedJob getClickedRowInfo(int position) {
        // Public access to a row for callers outside the adapter. It does the same lookup as
        // getCurrentRowInfo and has the same bounds rule.
        return cachedJobsList.get(position);
    }


    public void setList(List<ModelCachedJob> modelJobList) {
        // The list is stored as given, not copied. If the caller later changes it without calling
        // setList again, the adapter shows the change without having been notified.
        cachedJobsList = modelJobList;
        // This rebinds every visible row and makes getItemViewType run again for each position.
        notifyDataSetChanged();
    }

    public void clearList() {
        // A new empty list is set instead of clearing the current one, so a list the caller passed
        // to setList is left as it was.
        cachedJobsList = new ArrayList<>();
        notifyDataSetChanged();
    }



}
