/*
 * Shows CV attachments in a RecyclerView, choosing an icon from each attachment's content type and
 * showing its source file name. The adapter works on one list: its own, or the caller's list after
 * setList. add and removeByPosition send per-item insert and remove notifications, while setList
 * and clear refresh everything. Each row's delete button reports the position to the
 * ItemClickCallback as DELETE_ATTACHMENT and then removes the row itself, so the callback still
 * sees the attachment in the list.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter contains list of attachments for CV, each row with a delete button.
 */
public class AtachmentAdapterEditCV extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * setList stores the caller's list by reference, so later add, remove and clear calls also
   * change that caller's list.
   */
  List<Attachment> attachmentList = new ArrayList<>();

  private ItemClickCallback clickCallback;

  public interface ItemClickCallback {

    void onRowClicked(int pos, ClickType clickType);
  }

  public enum ClickType {DELETE_ATTACHMENT, FILE_CLICKED}


  public AtachmentAdapterEditCV(ItemClickCallback itemClickCallback) {
    this.clickCallback = itemClickCallback;

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.attachment_listview_row, parent, false);
    return new AttachmentViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    final Attachment attachment = attachmentList.get(position);
    String attachmentType = attachment.getContentType();

    // ---- Check attachment type and set icon
    if (attachmentType.equals("jpg") || attachmentType.equalsIgnoreCase("image/jpeg") ||
            attachmentType.equalsIgnoreCase("image/gif") || attachmentType.equalsIgnoreCase("image/png") ||
            attachmentType.equalsIgnoreCase("image/jpg") || attachmentType.equalsIgnoreCase("image/bmp")) {
      ((AttachmentViewHolder) holder).attachmentIcon.setImageResource(R.mipmap.attachment_image);
    } else if (attachmentType.equals("application/pdf")) {
      ((AttachmentViewHolder) holder).attachmentIcon.setImageResource(R.mipmap.attachment_pdf);
    } else if (attachmentType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
            || attachmentType.equals("application/vnd.ms-powerpoint")
            || attachmentType.equals("application/msword")) {
      ((AttachmentViewHolder) holder).attachmentIcon.setImageResource(R.mipmap.attachment_doc);
    } else {
      ((AttachmentViewHolder) holder).attachmentIcon.setImageDrawable(null);
    }

    // -- Bind data
    ((AttachmentViewHolder) holder).attachmentName.setText(attachment.getSrcFileName());

  }

  @Override
  public int getItemCount() {
    return (attachmentList.size());
  }


  public void removeByPosition(int position) {
    // Skips NO_POSITION (-1), which getAdapterPosition returns for a row that is being removed or
    // is not yet laid out.
    if (position > -1) {
      attachmentList.remove(position);
      notifyItemRemoved(position);
    }
  }

  public void add(Attachment attachment) {
    attachmentList.add(attachment);
    // The new item's index is size minus one; for example, it is 2 once the list holds three
    // items.
    notifyItemInserted(attachmentList.size() - 1);
  }

  public void addAll(List<Attachment> attachmentList) {
    // Adds items one at a time so that each one gets its own insert notification.
    for (Attachment attachment : attachmentList) {
      add(attachment);
    }
  }

  private Attachment getCurrentRowInfo(int position) {
    return (attachmentList.get(position));
  }

  public List<Attachment> getCurrentList() {
    return attachmentList;
  }

  public void setList(List<Attachment> attachmentsList) {
    this.attachmentList = attachmentsList;
    // Uses a full refresh because the new list may share nothing with the old one.
    notifyDataSetChanged();
  }

  public void clear() {
    attachmentList.clear();
    notifyDataSetChanged();
  }

  public int getSize() {
    return attachmentList.size();
  }

  class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView attachmentName;
    private ImageView attachmentIcon;
    private ImageView deleteButton;

    AttachmentViewHolder(View itemView) {
      super(itemView);
      attachmentName = itemView.findViewById(R.id.attachment_name);
      attachmentIcon = itemView.findViewById(R.id.attachment_icon);
      deleteButton = itemView.findViewById(R.id.delete_attachment);
      deleteButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

      // Read at click time rather than bind time, so it reflects rows removed since this holder
      // was bound.
      int position = getAdapterPosition();
      if (v.getId() == R.id.delete_attachment) {
        // The callback runs before the removal, so the list still holds the attachment at this
        // position when the callback reads it.
        clickCallback.onRowClicked(position, AtachmentAdapterEditCV.ClickType.DELETE_ATTACHMENT);
        AtachmentAdapterEditCV.this.removeByPosition(position);
      }


    }
  }
}
