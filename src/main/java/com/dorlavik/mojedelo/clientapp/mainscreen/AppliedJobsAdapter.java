/*
 * Backs a RecyclerView of applied jobs and supports paging with a loading footer. addLoadingFooter
 * appends an empty AppliedJob and sets isLoadingAdded, and while that flag is set the last
 * position is shown as a progress row instead of a job. Job rows show the employer logo through
 * Glide, the job title, the employer name and the formatted application date. A tap on a row's
 * card goes to the callback with the job and its position. setList and clearList replace the whole
 * list with a full refresh, while add, addAll, remove and clear change single items with targeted
 * notifications.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJob;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AppliedJobsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppliedJob> appliedJobList;
    private boolean isLoadingAdded = false;

    private AppliedJobItemClickCallback clickCallback;

    private final int DISP_TYPE_NORMAL = 1;
    private final int LOADING = 3;

    AppliedJobsAdapter(AppliedJobItemClickCallback clickCallback) {
        appliedJobList = new ArrayList<>();
        this.clickCallback = clickCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than LOADING gets the normal row, so viewHolder is never null on
        // return.
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case LOADING:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);

                viewHolder = new LoadingVH(v);
                break;
            case DISP_TYPE_NORMAL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_list_item_applied, parent, false);

                viewHolder = new AppliedJobViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_list_item_applied, parent, false);

                viewHolder = new AppliedJobViewHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case LOADING:

                break;
            case DISP_TYPE_NORMAL:
            default:
                AppliedJob job = appliedJobList.get(position);

                // The job's employer and its logo must be non-null; a blank logo loads the
                // fallback image, and that same image is used if loading the URL fails.
                String logoUrl = job.getEmployer().getLogo();

                if (!logoUrl.trim().isEmpty()) {
                    Glide.with(((AppliedJobViewHolder) holder).itemView.getContext())
                            .load(logoUrl)
                            .apply(new RequestOptions()
                                    .error(R.mipmap.no_employer_logo))
                            .into(((AppliedJobViewHolder) holder).emloyerImg);
                } else {
                    Glide.with(((AppliedJobViewHolder) holder).itemView.getContext())
                            .load(R.mipmap.no_employer_logo)
                            .into(((AppliedJobViewHolder) holder).emloyerImg);
                }

                ((AppliedJobViewHolder) holder).jobTitle.setText(job.getJobName());
                ((AppliedJobViewHolder) holder).employerName.setText(job.getEmployer().getName());

                ((AppliedJobViewHolder) holder).publishedAt.setText(Utils.formatToYesterdayOrToday(job.getDateApplied()));

                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 elements and the flag set, position 4 is LOADING and positions 0 to 3
        // are normal rows; with the flag cleared all five are normal. Only the last position is
        // checked, so the placeholder shows as a loader only while it stays last.
        return (position == appliedJobList.size() - 1 && isLoadingAdded) ? LOADING : DISP_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return appliedJobList.size();
    }

    /**
     * Keeps the caller's list reference, so add and remove later change that same list, and it
     * must allow changes.
     */
    public void setList(List<AppliedJob> appliedJobList) {
        this.appliedJobList = appliedJobList;
        notifyDataSetChanged();
    }

    public void clearList() {
        this.appliedJobList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public AppliedJob getItem(int position) {
        return appliedJobList.get(position);
    }

    private AppliedJob getCurrentRowInfo(int position) {
        return appliedJobList.get(position);
    }

    /**
     * Clears the flag first, then repeatedly removes the item at index 0, so each removal sends
     * its own notifyItemRemoved.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void remove(AppliedJob item) {
        // indexOf matches by equals and returns the first match; an item that is not in the list
        // is ignored.
        int position = appliedJobList.indexOf(item);
        if (position > -1) {
            appliedJobList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addAll(List<AppliedJob> modelJobList) {
        for (AppliedJob m : modelJobList) {
            add(m);
        }
    }

    public void add(AppliedJob modelCachedJob) {
        appliedJobList.add(modelCachedJob);
        notifyItemInserted(appliedJobList.size() - 1);
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The placeholder is an empty AppliedJob and is never bound as a job, because its position
        // reports LOADING.
        add(new AppliedJob());
    }

    /**
     * Clears the flag and drops whatever element is last; the list must be non-empty, since an
     * empty list gives getItem position -1.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = appliedJobList.size() - 1;
        AppliedJob item = getItem(position);

        if (item != null) {
            appliedJobList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public interface AppliedJobItemClickCallback {
        void onAppliedRowClicked(AppliedJob job, int layoutPosition);
    }

    class AppliedJobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView entireRowCardView;

        private TextView jobTitle;
        private TextView employerName;
        private TextView publishedAt;
        private ImageView emloyerImg;

        AppliedJobViewHolder(View itemView) {
            super(itemView);

            jobTitle = itemView.findViewById(R.id.job_title_applied);
            employerName = itemView.findViewById(R.id.employer_name_applied);
            emloyerImg = itemView.findViewById(R.id.employer_avatar_applied);

            entireRowCardView = itemView.findViewById(R.id.card_view_entire_row_applied);
            // Only the card gets this listener, which is why onClick checks for the card's id.
            entireRowCardView.setOnClickListener(this);

            publishedAt = itemView.findViewById(R.id.published_at_applied);
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();

            // NO_POSITION means the row no longer has an adapter position, for example while it is
            // being removed, so the click is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            AppliedJob clickedRowJob = getCurrentRowInfo(getAdapterPosition());

            if (v.getId() == R.id.card_view_entire_row_applied) {
                clickCallback.onAppliedRowClicked(clickedRowJob, position);
            }

        }
    }

    /**
     * Has no fields, because the progress layout never changes per row.
     */
    class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
