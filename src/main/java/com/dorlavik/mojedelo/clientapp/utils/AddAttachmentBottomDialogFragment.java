/*
 * Bottom sheet with four buttons. Three of them close the sheet and then pass their own view id to
 * the registered callback, so the caller can tell camera, gallery or document apart by comparing
 * the id. The fourth only closes the sheet. rootView is inflated in onCreateView and wired in
 * onActivityCreated. The document button's visibility is read from showAddDocumentButton only at
 * that point, so the flag must be set before the sheet is shown.
 */
package com.dorlavik.mojedelo.clientapp.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorlavik.mojedelo.clientapp.R;

public class AddAttachmentBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set through setClickCallback. It is called without a null check, so it has to be set before
     * any of the three item buttons is clicked.
     */
    AddAttachmentDialogClickCallback clickCallback;
    View rootView;
    boolean showAddDocumentButton;

    // caller must implement onAttachmentDialogItemClicked() method
    public void setClickCallback(AddAttachmentDialogClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public static AddAttachmentBottomDialogFragment newInstance() {
        AddAttachmentBottomDialogFragment fragment = new AddAttachmentBottomDialogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_sheet_fragment_dialog_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The listeners are attached here rather than in onCreateView, and they rely on rootView
        // already having been inflated there.
        super.onActivityCreated(savedInstanceState);
        ((TextView) rootView.findViewById(R.id.tv_btn_add_photo_camera))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is dismissed before the callback runs, so a callback that
                        // opens another screen does so with the sheet already closing.
                        dismiss();
                        clickCallback.onAttachmentDialogItemClicked(R.id.tv_btn_add_photo_camera);
                    }
                });

        ((TextView) rootView.findViewById(R.id.tv_btn_add_photo_gallery))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        clickCallback.onAttachmentDialogItemClicked(R.id.tv_btn_add_photo_gallery);
                    }
                });

        TextView tvBtnAddDocument = (TextView) rootView.findViewById(R.id.tv_btn_add_document);
                tvBtnAddDocument.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        clickCallback.onAttachmentDialogItemClicked(R.id.tv_btn_add_document);
                    }
                });
                // The flag is applied once. Calling showAddDocumentButton after this point does
                // not change what is on screen.
                if (showAddDocumentButton) {
                    tvBtnAddDocument.setVisibility(View.VISIBLE);
                } else {
                    tvBtnAddDocument.setVisibility(View.GONE);
                }

        ((TextView) rootView.findViewById(R.id.tv_btn_dismiss_dialog))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

    }

    /**
     * Only has an effect if called before onActivityCreated runs, for example right after
     * newInstance and before the sheet is shown.
     */
    public void showAddDocumentButton(boolean show) {
        this.showAddDocumentButton = show;
    }

    public interface AddAttachmentDialogClickCallback {
        public void onAttachmentDialogItemClicked(int clickedViewId);
    }
}
