/*
 * Screen that loads the user's CV through CvEditViewModel each time it resumes, fills a list of
 * informal education names and a RecyclerView of attachments from that CV, and sends each section
 * row to its own screen. Adding an attachment starts a document picker, reads the chosen file
 * fully into memory, rejects it above the size limit, and uploads it Base64-encoded under the
 * loaded CV's id before loading the CV again. Deleting goes from the adapter callback to the view
 * model, and the CV is reloaded only when the delete fails. Every LiveData result drives the one
 * shared progress bar.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.AdditionalEducation;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Attachment;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.upload_attachment_edit_cv.UploadAttachmentEditCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.upload_attachment_edit_cv.UploadAttachmentEditCVpayload;
import com.dorlavik.mojedelo.clientapp.utils.AppConstants;
import com.dorlavik.mojedelo.clientapp.utils.NonScrollListView;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The CV editing hub. Each section row opens that section's own screen; trainings (informal
 * education) are listed here and open InformalEducationDetailsActivity. CV attachments are listed
 * here too; they are uploaded directly through CvEditViewModel and removed by saving the CV
 * without them.
 */
public class CvEditActivity extends AppCompatActivity implements View.OnClickListener, AtachmentAdapterEditCV.ItemClickCallback {

    /**
     * Ties onActivityResult back to chooseAttachment; results that carry any other request code
     * are ignored there.
     */
    static final int REQUEST_PICK_ATTACHMENT = 679;

    ImageButton backImageButton;
    /**
     * Shared by load, upload and delete: each LOADING status shows it and each final status hides
     * it again.
     */
    ProgressBar mProgressBar;
    NonScrollListView informalEducationListView;
    ArrayAdapter<String> informalEducationArrayAdapter;
    RecyclerView attachmentsRecyclerView;
    AtachmentAdapterEditCV attachmentsAdapter;

    /**
     * Scoped to this activity by ViewModelProviders in onCreate, so it outlives configuration
     * changes and serves all three operations.
     */
    CvEditViewModel cvEditViewModel;
    /**
     * Id of the CV last loaded; attachments are uploaded to this CV.
     */
    String cvId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_edit);

        backImageButton = findViewById(R.id.back_button_cv_edit);
        // The back arrow does exactly what the system back button does.
        backImageButton.setOnClickListener(view -> onBackPressed());

        mProgressBar = findViewById(R.id.cv_edit_progress);

        findViewById(R.id.formal_education_cv_edit).setOnClickListener(this);
        findViewById(R.id.work_experiance_cv_edit).setOnClickListener(this);
        findViewById(R.id.add_informal_education_cv_edit).setOnClickListener(this);
        findViewById(R.id.foreign_languages_cv_edit).setOnClickListener(this);
        findViewById(R.id.skills_cv_edit).setOnClickListener(this);
        findViewById(R.id.projects_cv_edit).setOnClickListener(this);
        findViewById(R.id.awards_cv_edit).setOnClickListener(this);
        findViewById(R.id.driving_licence_cv_edit).setOnClickListener(this);
        findViewById(R.id.add_attachment_cv_edit).setOnClickListener(this);

        informalEducationListView = findViewById(R.id.informal_education_list_view_cv_edit);
        // Starts empty; showCv replaces its rows after each successful load.
        informalEducationArrayAdapter = new ArrayAdapter<>(this, R.layout.cv_edit_list_item, new ArrayList<>());
        informalEducationListView.setAdapter(informalEducationArrayAdapter);
        informalEducationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Rows are built from the CV's additional educations in list order, so the row
                // index is the entry's position there.
                Intent intent = new Intent(CvEditActivity.this, InformalEducationDetailsActivity.class);
                intent.putExtra("index", index);
                startActivity(intent);
            }
        });

        attachmentsRecyclerView = findViewById(R.id.attachments_recycler_cv_edit);
        attachmentsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter reports row clicks back to onRowClicked, because this activity is its
        // ItemClickCallback.
        attachmentsAdapter = new AtachmentAdapterEditCV(this);
        attachmentsRecyclerView.setAdapter(attachmentsAdapter);

        cvEditViewModel = ViewModelProviders.of(this).get(CvEditViewModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded on every resume, so changes made in the section screens show when this returns.
        loadCv();
    }

    private void loadCv() {
        // Turns each StateData status from getCV into UI: LOADING shows the progress bar, and
        // every other status hides it before acting. SUCCESS fills the lists, ERROR403 asks for
        // consent, and the two error statuses show a toast.
        cvEditViewModel.getCV().observe(this, new Observer<StateData<GetCVResponse>>() {
            @Override
            public void onChanged(StateData<GetCVResponse> getCVResponseStateData) {
                switch (getCVResponseStateData.getStatus()) {
                    case SUCCESS: {
                        Utils.hideProgress(null, mProgressBar);
                        try {
                            // getData() is called twice because the StateData payload is the
                            // GetCVResponse, whose own data is the CV itself.
                            showCv(getCVResponseStateData.getData().getData());
                        } catch (Exception e) {
                            // A response without a CV leaves the lists as they were.
                            e.printStackTrace();
                        }
                        break;
                    }
                    case LOADING: {
                        Utils.showProgress(null, mProgressBar);
                        break;
                    }
                    case ERROR403: {
                        Utils.hideProgress(null, mProgressBar);
                        // The dialog message is built from the 403 details that the StateData
                        // carries.
                        showMissingConsentDialog(getCVResponseStateData);
                        break;
                    }
                    case NETWORK_ERROR: {
                        Utils.hideProgress(null, mProgressBar);
                        Toast.makeText(CvEditActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case ERROR: {
                        Utils.hideProgress(null, mProgressBar);
                        Toast.makeText(CvEditActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        });
    }

    private void showCv(Data cv) {
        // Stored before the lists are filled, so the next upload goes to this CV.
        cvId = cv.getId();

        List<String> informalEducationNames = new ArrayList<>();
        // A missing list of additional educations gives an empty list view rather than a crash.
        if (cv.getAdditionalEducations() != null) {
            for (AdditionalEducation education : cv.getAdditionalEducations()) {
                informalEducationNames.add(education.getName());
            }
        }
        // Clearing before addAll replaces the rows, so loading the CV again on each resume never
        // duplicates entries.
        informalEducationArrayAdapter.clear();
        informalEducationArrayAdapter.addAll(informalEducationNames);

        // A copy, so removing a row in the adapter does not change the cached CV.
        List<Attachment> attachments = new ArrayList<>();
        if (cv.getAttachments() != null) {
            attachments.addAll(cv.getAttachments());
        }
        attachmentsAdapter.setList(attachments);
    }

    /**
     * The positive button opens the consent page; the negative button closes this screen.
     */
    private void showMissingConsentDialog(StateData<GetCVResponse> getCVResponseStateData) {
        // A single listener serves both buttons by switching on which.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://jobs.example/moje-strani/soglasja"));
                        // The view intent starts only when some app can handle it; the dialog is
                        // dismissed either way.
                        if (i.resolveActivity(getPackageManager()) != null) {
                            startActivity(i);
                        }
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        // Cancel also finishes this activity, so the user is not left on a screen
                        // with no CV shown.
                        finish();
                        break;
                }
            }
        };
        new AlertDialog.Builder(CvEditActivity.this, R.style.AlertDialogMojeDeloStyle)
                .setTitle(getString(R.string.missing_consent_dialog_title))
                .setMessage(Utils.generate403Message(getCVResponseStateData.get403Error()))
                .setPositiveButton(getString(R.string.go_give_consent), dialogClickListener)
                .setNegativeButton(getString(R.string.cancel), dialogClickListener).show();
    }

    @Override
    public void onClick(View view) {
        // Each case matches a click listener set in onCreate; other ids do nothing.
        switch (view.getId()) {
            case R.id.formal_education_cv_edit:
                startActivity(new Intent(this, FormalEducatoinListActivity.class));
                break;
            case R.id.work_experiance_cv_edit:
                startActivity(new Intent(this, WorkExperianceCvEditActivity.class));
                break;
            case R.id.add_informal_education_cv_edit: {
                Intent intent = new Intent(this, InformalEducationDetailsActivity.class);
                // -1 tells InformalEducationDetailsActivity to create a new entry.
                intent.putExtra("index", -1);
                startActivity(intent);
                break;
            }
            // The languages and skills screens open a new CvEditActivity when closed, so this
            // one finishes to keep a single copy on the back stack.
            case R.id.foreign_languages_cv_edit:
                startActivity(new Intent(this, ForeignLangiagesListActivity.class));
                finish();
                break;
            case R.id.skills_cv_edit:
                startActivity(new Intent(this, SkillsListActivity.class));
                finish();
                break;
            case R.id.projects_cv_edit:
                startActivity(new Intent(this, ProjectsCvEditActivity.class));
                break;
            case R.id.awards_cv_edit:
                startActivity(new Intent(this, AwardsListActivity.class));
                break;
            case R.id.driving_licence_cv_edit:
                startActivity(new Intent(this, DrivingLicenceCvEditActivity.class));
                break;
            case R.id.add_attachment_cv_edit:
                chooseAttachment();
                break;
        }
    }

    private void chooseAttachment() {
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to files that can be
        // opened as a stream, which readBytes needs.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The wildcard type lets EXTRA_MIME_TYPES narrow the choice to PDF, Word and image files.
        intent.setType("*/*");
        String[] mimeTypes = {"application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "image/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // If no app can open documents, nothing happens.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_PICK_ATTACHMENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results that carry no URI.
        if (requestCode != REQUEST_PICK_ATTACHMENT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri fileUri = data.getData();
        byte[] bytes;
        try {
            // The whole file is read into memory before the size check, so the limit applies to
            // the bytes actually read, not to a size the provider reports.
            bytes = readBytes(fileUri);
        } catch (IOException e) {
            // A read failure shows the generic toast and uploads nothing.
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        // The same 5,000,000-byte limit as attachments to a job application.
        if (bytes.length > AppConstants.MAXIMUM_FILE_SIZE_IN_BYTES) {
            Toast.makeText(this, getString(R.string.file_size_larger_than_cuttoff), Toast.LENGTH_SHORT).show();
            return;
        }

        // The display name serves both as the file name and as the description.
        String fileName = getFileName(fileUri);
        UploadAttachmentEditCVpayload payload = new UploadAttachmentEditCVpayload();
        // Holds whatever the last successful load stored; it is still null if no load has
        // completed yet.
        payload.setCvId(cvId);
        payload.setSrcFileName(fileName);
        payload.setDescription(fileName);
        // The resolver's MIME type, which can be null when the provider reports none.
        payload.setContentType(getContentResolver().getType(fileUri));
        // The raw byte count, not the encoded length: for example, 3,000 bytes become 4,000 Base64
        // characters plus line breaks.
        payload.setSize(bytes.length);
        // Base64.DEFAULT wraps the output into lines of 76 characters and ends it with a line
        // break.
        payload.setContent64(Base64.encodeToString(bytes, Base64.DEFAULT));

        // Each pick adds its own observer of the upload LiveData, tied to this activity's
        // lifecycle.
        cvEditViewModel.uploadAttachment(payload).observe(this, new Observer<StateData<UploadAttachmentEditCVResponse>>() {
            @Override
            public void onChanged(StateData<UploadAttachmentEditCVResponse> uploadStateData) {
                switch (uploadStateData.getStatus()) {
                    case LOADING:
                        Utils.showProgress(null, mProgressBar);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressBar);
                        // Reloading the CV shows the new attachment with its server id.
                        loadCv();
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressBar);
                        Toast.makeText(CvEditActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        break;
                    // Errors and 403 share one generic toast here; unlike a failed CV load, no
                    // consent dialog appears.
                    case ERROR:
                    case ERROR403:
                        Utils.hideProgress(null, mProgressBar);
                        Toast.makeText(CvEditActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Called by the adapter before it removes the row, so the position still names the attachment
     * being deleted. The attachment leaves the cached CV, and saving the CV sends its removal as
     * the difference from the loaded CV.
     */
    @Override
    public void onRowClicked(int pos, AtachmentAdapterEditCV.ClickType clickType) {
        // Only delete clicks act, and a negative position is ignored.
        if (clickType != AtachmentAdapterEditCV.ClickType.DELETE_ATTACHMENT || pos < 0) {
            return;
        }
        // Read from the adapter's list, which is the copy made in showCv, so the cached CV is only
        // changed by the view model.
        Attachment attachment = attachmentsAdapter.getCurrentList().get(pos);
        cvEditViewModel.deleteAttachmentFromCv(attachment).observe(this, new Observer<StateData<EditCvResponse>>() {
            @Override
            public void onChanged(StateData<EditCvResponse> deleteStateData) {
                switch (deleteStateData.getStatus()) {
                    case LOADING:
                        Utils.showProgress(null, mProgressBar);
                        break;
                    case SUCCESS:
                        // Nothing is reloaded on success because the adapter has already dropped
                        // the row.
                        Utils.hideProgress(null, mProgressBar);
                        break;
                    case NETWORK_ERROR:
                    case ERROR:
                    case ERROR403:
                        Utils.hideProgress(null, mProgressBar);
                        Toast.makeText(CvEditActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        // The row is already gone from the list; reloading brings it back.
                        loadCv();
                        break;
                }
            }
        });
    }

    private byte[] readBytes(Uri uri) throws IOException {
        // openInputStream can return null for some providers, so that case takes the same
        // IOException path as a read failure.
        InputStream inputStream = getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new IOException("Cannot open " + uri);
        }
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        try {
            // Copies at most 1024 bytes per read until read returns -1; a 2,500-byte file, for
            // example, needs at least three reads, such as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            // Closes the stream even when a read throws; the IOException still reaches
            // onActivityResult.
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    /**
     * The provider's display name, or the last path segment when it gives none.
     */
    private String getFileName(Uri uri) {
        // The projection asks only for DISPLAY_NAME, so that column is index 0.
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                // An empty cursor or a null name falls through to the URI segment once the cursor
                // has been closed.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // getLastPathSegment can itself return null, for a URI with no path.
        return uri.getLastPathSegment();
    }
}
