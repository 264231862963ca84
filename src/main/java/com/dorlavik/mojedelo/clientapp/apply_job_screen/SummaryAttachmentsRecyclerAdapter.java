/*
 * Read-only attachment list for the apply summary. Each row shows the file name and an icon picked
 * from the attachment's content type. The delete button is hidden when each holder is built. Items
 * are replaced by setList or changed with add, addAll and removeByPosition, each with the matching
 * notify call.
 */
package com.dorlavik.mojedelo.clientapp.apply_job_screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.Attachment;

import java.util.ArrayList;
import java.util.List;

public class SummaryAttachmentsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Attachment> attachmentList = new ArrayList<>();

    public interface ItemClickCallback {
        void onRowClicked(int position, ClickType clickType);
    }
    public enum ClickType  {DELETE_ATTACHMENT,FILE_CLICKED}

    class AttachmentViewHolder extends RecyclerView.ViewHolder {
        // init views
        private TextView attachmentName;
        private ImageView attachmentIcon, deleteButton;

        AttachmentViewHolder(View itemView) {
            super(itemView);

            attachmentName = itemView.findViewById(R.id.attachment_name);
            attachmentIcon = itemView.findViewById(R.id.attachment_icon);
            deleteButton = itemView.findViewById(R.id.delete_attachment);
            // INVISIBLE hides the delete button but keeps its space in the row layout, unlike
            // GONE.
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attachment_listview_row, parent, false);
        return new AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Attachment attachment = attachmentList.get(position);
        String type = attachment.getContentType();

        // Content types are matched exactly, so "jpg" and "application/pdf" get icons but
        // "image/png" falls through to no icon. The type must not be null here.
        if (type.equals("jpg")) {
            ((AttachmentViewHolder) viewHolder).attachmentIcon.setImageResource(R.mipmap.attachment_image);
        } else if (type.equals("application/pdf")) {
            ((AttachmentViewHolder) viewHolder).attachmentIcon.setImageResource(R.mipmap.attachment_pdf);
        } else if (type.equals("doc")) {
            ((AttachmentViewHolder) viewHolder).attachmentIcon.setImageResource(R.mipmap.attachment_doc);
        } else {
            ((AttachmentViewHolder) viewHolder).attachmentIcon.setImageDrawable(null);
        }

        ((AttachmentViewHolder) viewHolder).attachmentName.setText(attachment.getSrcFileName());
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }

    /**
     * method to remove an item from the list
     * @param position
     */
    public void removeByPosition(int position) {
        // A position of -1 is skipped; only valid indexes reach remove and notifyItemRemoved.
        if (position > -1) {
            attachmentList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Method to add an item to the list
     * @param attach
     */
    public void add(Attachment attach) {
        attachmentList.add(attach);
        // Notifies at the last index, where the item was appended.
        notifyItemInserted(attachmentList.size() - 1);
    }

    /**
     * add multiple items
     * @param attachments
     */
    public void addAll(List<Attachment> attachments) {
        // Adds one item at a time, so each one gets its own insert notification.
        for (Attachment result : attachments) {
            add(result);
        }
    }

    private Attachment getCurrentRowInfo(int position) {
        return attachmentList.get(position);
    }
    public List<Attachment> getCurrentList(){
        return attachmentList;
    }
    public void setList(List<Attachment> attachmentsList){
        // Holds the caller's list by reference and redraws every row.
        attachmentList = attachmentsList;
        notifyDataSetChanged();
    }

    public void clear() {
        attachmentList.clear();
    }

    public int getSize(){
        return attachmentList.size();
    }
}
