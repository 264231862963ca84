/*
 * Backs a RecyclerView list of attachments. Each row has an icon chosen by content type, the
 * source file name and a delete button. The adapter owns the current list. The add, addAll,
 * removeByPosition, setList and clear methods change it and each sends the matching RecyclerView
 * notification, so rows animate or redraw. A row's delete button removes that row, using its
 * adapter position at the time of the tap.
 */
package com.dorlavik.mojedelo.clientapp.apply_job_screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.payload.AttachmentApply;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying attachments while applying for a job
 * */

public class AttachmentsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty ArrayList. setList replaces it with the caller's own list object, so
     * later changes here also change that list.
     */
    List<AttachmentApply> attachmentList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_listview_row, parent, false);
        AttachmentViewHolder vh = new AttachmentViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttachmentApply attachment = attachmentList.get(position);
        // A null content type throws in the checks below. Case handling differs by type: jpg, pdf
        // and the Office types must match exactly, while image MIME types ignore case. For
        // example, IMAGE/PNG gets the image icon but APPLICATION/PDF gets no icon. The final
        // branch clears the icon, because recycled holders would otherwise keep the previous row's
        // image.
        String contentType = attachment.getContentType();

        // The icon is chosen by content type. Types matching none of these branches show no icon.
        if (contentType.equals("jpg") || contentType.equalsIgnoreCase("image/jpeg") || contentType.equalsIgnoreCase("image/gif")
                || contentType.equalsIgnoreCase("image/png") || contentType.equalsIgnoreCase("image/jpg") || contentType.equalsIgnoreCase("image/bmp"))
        {
            ((AttachmentViewHolder) holder).attachmentIcon.setImageResource(R.mipmap.attachment_image);
        } else if(contentType.equals("application/pdf")){
            ((AttachmentViewHolder) holder).attachmentIcon.setImageResource(R.mipmap.attachment_pdf);

        } else if(contentType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                contentType.equals("application/vnd.ms-powerpoint") || contentType.equals("application/msword")){
            ((AttachmentViewHolder) holder).attachmentIcon.setImageResource(R.mipmap.attachment_doc);

        } else {
            ((AttachmentViewHolder) holder).attachmentIcon.setImageDrawable(null);
        }
        ((AttachmentViewHolder) holder).attachmentName.setText(attachment.getSrcFileName());
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }

    /**
     * Positions of -1, RecyclerView's NO_POSITION, are ignored. That happens when a holder is
     * tapped after it was unbound.
     */
    public void removeByPosition(int position) {
        if (position > -1) {
            attachmentList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void add(AttachmentApply apl) {
        attachmentList.add(apl);
        // The new item is always appended, so its index is size - 1, e.g. 2 after adding to a list
        // of two.
        notifyItemInserted(attachmentList.size() - 1);
    }

    public void addAll(List<AttachmentApply> mcList) {
        // Items are added one at a time, so each one gets its own insert notification; a null list
        // throws.
        for (AttachmentApply apl : mcList) {
            add(apl);
        }
    }
    private AttachmentApply getCurrentRowInfo(int position) {
        AttachmentApply currentAtachment = attachmentList.get(position);
        return currentAtachment;
    }

    public List<AttachmentApply> getCurrentList(){
        // Returns the live list rather than a copy, so changes made by the caller bypass the
        // adapter's notifications.
        return attachmentList;
    }

    public void setList(List<AttachmentApply> list) {
        // notifyDataSetChanged redraws every row, because the old and new lists can differ in any
        // way.
        attachmentList = list;
        notifyDataSetChanged();
    }
    /**
     * Clears the list and redraws every row.
     */
    public void clear() {
        // If the list came from setList, this also empties the caller's list.
        attachmentList.clear();
        notifyDataSetChanged();
    }

    public int getSize() {
        return attachmentList.size();
    }

    class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView attachmentName;
        private ImageView attachmentIcon;
        private ImageView deleteButton;

        AttachmentViewHolder(View view) {
            super(view);
            attachmentName = view.findViewById(R.id.attachment_name);
            attachmentIcon = view.findViewById(R.id.attachment_icon);
            deleteButton = view.findViewById(R.id.delete_attachment);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it reflects earlier removals rather than the
            // position at bind time.
            int clickPosition = getAdapterPosition();
            switch(view.getId()){
                case R.id.delete_attachment:
                    removeByPosition(clickPosition);
                    break;
            }
        }
    }

    public interface ItemClickCallback {
        void onRowClicked(int position, ClickType clickType);
    }

    public enum ClickType {
        DELETE_ATTACHMENT,
        FILE_CLICKED
    }
}
