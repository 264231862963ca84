/*
 * Runs the screen for applying to one job: it shows the job data passed in the launching Intent,
 * lets the user pick the stored CV or type a new one, write a cover letter and gather attachments,
 * then submits the application. onCreate reads the extras and loads job details only to refresh
 * the share URL, while onResume loads the stored CV, which fills cvId and decides whether the
 * stored-CV choice stays available. Attachments flow from the bottom sheet through a picker or
 * camera Intent into onActivityResult, which Base64-encodes each file and adds it to the adapter.
 * The continue button builds the payload from the adapter, the inputs and cvId, then routes on the
 * response's next step to the summary or interview screen, forwarding job data through
 * prepareIntent.
 */
package com.dorlavik.mojedelo.clientapp.apply_job_screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUtils;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.payload.AttachmentApply;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.payload.SubmittJobApplicationPayload;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.SubmittJobApplicationResponse;
import com.dorlavik.mojedelo.clientapp.utils.AddAttachmentBottomDialogFragment;
import com.dorlavik.mojedelo.clientapp.utils.AppConstants;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class ApplyForJobActivity extends AppCompatActivity implements View.OnClickListener, AddAttachmentBottomDialogFragment.AddAttachmentDialogClickCallback {

    /**
     * Header views filled once in onCreate from the launching Intent's extras.
     */
    TextView jobTitleTv, employerLocationTv, employerNameTv, publishedAtTv;


    RecyclerView attachmentsRecyclerView;

    /**
     * Holds the attachments picked so far; its current list becomes the submitted attachments, and
     * its size enforces the attachment cap in onClick.
     */
    AttachmentsRecyclerAdapter attachmentsRecyclerAdapter;


    TextView uploadFileTv;

    Button uploadFileButton;

    Button continueButton;

    EditText newCvInput;

    EditText coverLetterInput;

    CheckBox oldResumeCb, newResumeCb;

    /**
     * Supplies the job-detail, CV and submission LiveData that the observers in this activity
     * react to.
     */
    ApplyForJobViewModel applyForJobViewModel;

    /**
     * Progress indicator shown while job details or the submission are loading and hidden on every
     * terminal status.
     */
    View mProgressView;


    ImageButton backArrowHeader;

    ImageButton shareButtonHeader;

    /**
     * Starts as the Intent's "shareUrl" extra and is replaced by the job-detail response on
     * success, so sharing before that response arrives uses the Intent value.
     */
    String mShareUrl;

    /**
     * Replaced in onCreate by the "jobID" extra, which may be null; it is sent as the job ad id
     * and forwarded to the next screen.
     */
    String jobID = "";

    /**
     * Raw "prettyPushedAt" extra; the header shows it formatted, but prepareIntent forwards this
     * unformatted value under "publishedAt".
     */
    String publishedAt;

    String jobTitle;
    String location;
    String employerName;

    /**
     * Id of the stored CV, set only when getCV succeeds and then sent with the application.
     */
    String cvId;

    /**
     * Set from a successful submission and forwarded by prepareIntent, so it must be assigned
     * before the next screen's Intent is built.
     */
    String tokenId;

    /**
     * Value from a successful submission that selects the next screen: "confirm" or "einterview".
     */
    String nextStep;

    //Firebase Analytics
    FirebaseAnalytics mFirebaseAnalytics;

    //Atinternet tracker
    Tracker tracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up and wired first, since the observers registered below touch
        // mProgressView and the checkboxes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_job);

        attachmentsRecyclerView = findViewById(R.id.attachments_recyclerVIew_apply);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        attachmentsRecyclerView.setLayoutManager(linearLayoutManager);

        attachmentsRecyclerAdapter = new AttachmentsRecyclerAdapter();
        attachmentsRecyclerView.setAdapter(attachmentsRecyclerAdapter);

        oldResumeCb = findViewById(R.id.old_resume_tv);
        // The stored CV starts checked, and this happens before its listener is attached, because
        // that listener uses newResumeCb and newCvInput, which are still unassigned at this point.
        oldResumeCb.setChecked(true);
        // The two boxes exclude each other only on checking; unchecking the checked box leaves
        // both unchecked and keeps the new-CV input's visibility, and continue then shows the
        // select-CV toast.
        oldResumeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newResumeCb.setChecked(false);
                    newCvInput.setVisibility(View.GONE);
                }
            }
        });
        newResumeCb = findViewById(R.id.new_resume_tv);
        newResumeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    oldResumeCb.setChecked(false);
                    newCvInput.setVisibility(View.VISIBLE);
                }
            }
        });

        uploadFileTv = findViewById(R.id.upload_file_tv);
        uploadFileButton = findViewById(R.id.upload_file_button);
        uploadFileButton.setOnClickListener(this);

        continueButton = findViewById(R.id.continue_button_apply);
        continueButton.setOnClickListener(this);

        ScrollView scrollView = findViewById(R.id.scroll_conatiner_apply_for_job);

        newCvInput = findViewById(R.id.new_resume_input_et);
        coverLetterInput = findViewById(R.id.cover_letter_edit_text_input);


        mProgressView = findViewById(R.id.apply_for_job_progress);

        backArrowHeader = findViewById(R.id.back_button_header_apply);
        backArrowHeader.setOnClickListener(this);

        shareButtonHeader = findViewById(R.id.share_button_nav_header_apply);
        shareButtonHeader.setOnClickListener(this);


        Intent intent = getIntent();
        jobID = intent.getStringExtra("jobID");
        mShareUrl = intent.getStringExtra("shareUrl");

        //Set jobTitle
        jobTitle = intent.getStringExtra("jobTitle");
        jobTitleTv = findViewById(R.id.job_title_apply);
        jobTitleTv.setText(jobTitle);
        //Set location
        location = intent.getStringExtra("location");
        employerLocationTv = findViewById(R.id.location_apply);
        employerLocationTv.setText(location);
        //Set published At
        publishedAt = intent.getStringExtra("prettyPushedAt");
        publishedAtTv = findViewById(R.id.published_at_apply);
        publishedAtTv.setText(Utils.formatToYesterdayOrToday(publishedAt));
        //Set employer name
        employerNameTv = findViewById(R.id.company_name_apply);
        employerName = intent.getStringExtra("employerName");
        employerNameTv.setText(employerName);

        applyForJobViewModel = ViewModelProviders.of(this).get(ApplyForJobViewModel.class);
        // Job details are loaded only to get a fresher share URL; ERROR and NETWORK_ERROR just
        // hide the progress and keep the Intent's URL.
        applyForJobViewModel.getJobDetailResponseLiveData(intent.getStringExtra("jobID")).observe(this, new Observer<StateData<JobDetailResponse>>() {
            @Override
            public void onChanged(StateData<JobDetailResponse> jobDetailResponseStateData) {
                switch (jobDetailResponseStateData.getStatus()) {
                    case LOADING:
                        Utils.showProgress(null, mProgressView);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressView);
                        try {
                            mShareUrl = jobDetailResponseStateData.getData().getData().getShareUrl();
                        } catch (Exception e) {
                            // keep the share url passed in the intent
                        }
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                }
            }
        });

        //FireBase logevent
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs one analytics event and one screen view per activity creation.
        mFirebaseAnalytics.logEvent("ApplyForJobActivity", null);

        //Initialize Atinternet
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");
        tracker.Screens().add("ApplyForJobActivity").sendView();

    }

    /**
     * Request codes for picking attachments
     */
    static final int REQUEST_PICK_PDF_FILE_DIFFRENT_GALLERIES = 678;
    /**
     * The three request codes only need to differ from one another so that onActivityResult can
     * tell the results apart.
     */
    static final int REQUEST_CAPTURE_IMAGE = 345;
    static final int REQUEST_PICK_IMAGE = 123;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The three blocks are independent ifs, but only one can match, since each checks its own
        // request code together with RESULT_OK.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            Uri selectedFileUri = data.getData();

            // Checks the provider-reported size of the original image before decoding; an unknown
            // size comes back as 0 and passes this check.
            long fileSize = getFileSize(selectedFileUri);
            if (fileSize > AppConstants.MAXIMUM_FILE_SIZE_IN_BYTES) {
                Toast.makeText(this, getString(R.string.file_size_larger_than_cuttoff), Toast.LENGTH_SHORT).show();
                return;
            }

            File origFile = new File(data.getData().getPath());
            String origFileName = origFile.getName();

            try {

                URI origFileUri = new URI(selectedFileUri.toString());
                File orifFile = new File(origFileUri.getPath());
                // The attachment name is the last segment of the URI path; a path ending in /42
                // with MIME type image/jpeg gives the file name 42.jpeg.
                String fileName = orifFile.getName();

                //Handle compress
                Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedFileUri);

                // Scales to exactly 800 by 600 whatever the source aspect ratio, with filtering
                // off, before re-encoding as JPEG at quality 80.
                Bitmap bitmap = Bitmap.createScaledBitmap(originalBitmap, 800, 600, false);


                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] byteArray = baos.toByteArray();

                String mEncodeString = Base64.encodeToString(byteArray, Base64.DEFAULT);

                // The recorded size is twice the Base64 length; Base64.DEFAULT adds a newline
                // after each 76 characters, so a 60,000-byte JPEG gives 80,000 characters plus
                // 1,053 newlines, 81,053 in all, and a size of 162,106, which is then compared
                // with the limit.
                int sizeOfFileUploadingDeoded = mEncodeString.length() * 2;

                if (sizeOfFileUploadingDeoded > AppConstants.MAXIMUM_FILE_SIZE_IN_BYTES) {
                    Toast.makeText(this, getString(R.string.file_size_larger_than_cuttoff), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    AttachmentApply attachment = new AttachmentApply();
                    attachment.setSize(sizeOfFileUploadingDeoded);
                    String mimeType = getContentResolver().getType(selectedFileUri);
                    // The extension is the MIME subtype, so "image/jpeg" gives ".jpeg". If getType
                    // returns null, substring throws, and the catch below drops the pick and tells
                    // the user that something went wrong.
                    String extension = "." + mimeType.substring(mimeType.lastIndexOf("/") + 1);
                    attachment.setContentType(mimeType);
                    attachment.setContent64(mEncodeString);
                    attachment.setSrcFileName(fileName + extension);

                    //new Api
                    attachment.newApiExtension.file = NewUtils.INSTANCE.fileFromByte(fileName + extension, byteArray);

                    attachmentsRecyclerAdapter.add(attachment);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }


        }


        if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            // The camera result carries only the bitmap in the "data" extra, so there is no URI
            // and no pre-check of file size here.
            Bundle extras = data.getExtras();

            try {
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] byteArray = baos.toByteArray();

                String mEncodeString = Base64.encodeToString(byteArray, Base64.DEFAULT);

                // Same doubled Base64 length as the gallery branch, with the JPEG quality at 90
                // instead of 80.
                int sizeOfFileUploadingDeoded = mEncodeString.length() * 2;

                if (sizeOfFileUploadingDeoded > AppConstants.MAXIMUM_FILE_SIZE_IN_BYTES) {
                    Toast.makeText(this, getString(R.string.file_size_larger_than_cuttoff), Toast.LENGTH_SHORT).show();
                    return;
                }

                AttachmentApply attachment = new AttachmentApply();
                attachment.setSize(sizeOfFileUploadingDeoded);
                attachment.setContent64(mEncodeString);
                attachment.setContentType("image/jpeg");
                // Each camera attachment gets its own file name, as its file is written under it.
                attachment.setSrcFileName("CameraPicture" + System.currentTimeMillis() + ".jpeg");

                //new Api
                attachment.newApiExtension.file = NewUtils.INSTANCE.fileFromByte(attachment.getSrcFileName(), byteArray);

                attachmentsRecyclerAdapter.add(attachment);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (requestCode == REQUEST_PICK_PDF_FILE_DIFFRENT_GALLERIES && resultCode == RESULT_OK) {

            Uri selectedFileUri = data.getData();

            // The provider-reported size is the only size limit applied to documents; the encoded
            // content is not checked again below.
            long fileSize = getFileSize(selectedFileUri);
            if (fileSize > AppConstants.MAXIMUM_FILE_SIZE_IN_BYTES) {
                Toast.makeText(this, getString(R.string.file_size_larger_than_cuttoff), Toast.LENGTH_SHORT).show();
                return;
            }


            try {
                URI origFileUri = new URI(selectedFileUri.toString());
                File orifFile = new File(origFileUri.getPath());
                // The document's name comes from the provider's display name, not from the URI
                // path as in the gallery branch.
                String fileName = getFileName(selectedFileUri);

                byte[] getByte = convertFiletoByte(selectedFileUri);

                if (getByte != null) {
                    String mEncodeString = Base64.encodeToString(getByte, Base64.DEFAULT);


                    AttachmentApply attachment = new AttachmentApply();
                    String contentType = getContentResolver().getType(selectedFileUri);
                    // An unknown MIME type is stored as an empty content type rather than null.
                    attachment.setContentType(contentType != null ? contentType : "");
                    attachment.setSrcFileName(fileName);
                    // Documents record the plain Base64 length, not doubled: a 30,000-byte file
                    // encodes to 40,000 characters plus 527 newlines, giving 40,527.
                    attachment.setSize(mEncodeString.length());
                    attachment.setContent64(mEncodeString);

                    //new api
                    attachment.newApiExtension.file = NewUtils.INSTANCE.fileFromByte(fileName, getByte);

                    attachmentsRecyclerAdapter.add(attachment);
                } else {
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the whole content of the URI into memory in 1,024-byte chunks, closing the input
     * stream even if a read throws.
     */
    private byte[] convertFiletoByte(Uri uri) throws IOException {

        //Read file to ByteArray
        InputStream inputStream = this.getContentResolver().openInputStream(uri);

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }

        // and then we can return your byte array.
        byte[] result = byteBuffer.toByteArray();
        byteBuffer.flush();
        byteBuffer.close();
        return result;
    }

    @Override
    public void onBackPressed() {
        // The RecyclerView is detached from the adapter and the attachment list is emptied before
        // the activity is popped.
        attachmentsRecyclerView.setAdapter(null);
        attachmentsRecyclerAdapter.clear();
        super.onBackPressed();
    }


    /**
     * Maps a submission error to a dialog title by the HTTP status at the start of the message,
     * e.g. "409 ..." shows the already-applied text; any other prefix keeps the generic message.
     * The message must not be null, as startsWith is called on it.
     */
    void showErrorDialogNotification(String errorMessaageFromResponse) {

        String key = getString(R.string.other_error_message);

        //Set messaage
        if (errorMessaageFromResponse.startsWith("404")) {
            key = getString(R.string.job_ad_not_found);
        } else if (errorMessaageFromResponse.startsWith("409")) {
            key = getString(R.string.error_already_applied);
        } else if (errorMessaageFromResponse.startsWith("410")) {
            key = getString(R.string.error_cv_not_found);
        } else if (errorMessaageFromResponse.startsWith("501")) {
            key = getString(R.string.error_email_not_confirmed);
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogMojeDeloStyle)
                .setTitle(key)
                .setPositiveButton(getString(R.string.ok_app_info_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Same teardown as onBackPressed; after a back press the adapter is already detached and
        // its list already empty when this runs.
        attachmentsRecyclerView.setAdapter(null);
        attachmentsRecyclerAdapter.clear();
        super.onDestroy();
    }

    /**
     * Opens the bottom sheet with the document option shown; its choices come back to
     * onAttachmentDialogItemClicked because this activity is set as its callback.
     */
    void openIosActionSheet() {
        AddAttachmentBottomDialogFragment fragment = AddAttachmentBottomDialogFragment.newInstance();
        fragment.setClickCallback(this);
        fragment.showAddDocumentButton(true);
        fragment.show(getSupportFragmentManager(), "add_attachment_dialog_fragment_apply_for_job");
    }

    /**
     * Returns the provider's OpenableColumns.SIZE for the URI, in bytes, or 0 when it is unknown.
     */
    private long getFileSize(Uri selectedFileUri) {
        // Queries all columns of the URI; the cursor is closed in the finally block on every path
        // that obtains one.
        Cursor returnCursor =
                getContentResolver().query(selectedFileUri, null, null, null, null);

        // With no cursor, no row or no SIZE column the size is unknown and 0 is returned. Its
        // callers call it outside their try blocks, so an exception here is not caught by them.
        if (returnCursor == null) {
            return 0L;
        }
        try {
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            if (!returnCursor.moveToFirst() || sizeIndex < 0 || returnCursor.isNull(sizeIndex)) {
                return 0L;
            }
            return returnCursor.getLong(sizeIndex);
        } finally {
            returnCursor.close();
        }
    }

    //Used for getting Filenames from different galleries
    public String getFileName(Uri selectedFileUri) {
        // "_" is returned when the provider gives no cursor or no row.
        String result = "_";

        // Only the display name column is requested, so it is column 0 of the cursor below.
        final String[] projection = {MediaStore.Video.Media.DISPLAY_NAME};

        Cursor cursor = getApplicationContext().getContentResolver().query(selectedFileUri, projection, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {

                    result = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return result;

    }

    private void chooseDocument() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The wildcard type is narrowed by EXTRA_MIME_TYPES to the five listed Word, PDF and
        // PowerPoint types.
        intent.setType("*/*");

        String[] mimeTypes = {"application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword", "application/pdf", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-powerpoint"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // The picker is started only when some activity can handle it; otherwise the tap does
        // nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_PICK_PDF_FILE_DIFFRENT_GALLERIES);
        }

    }

    /**
     * Copies the job data, the submission token and the new-CV flag into the Intent for the
     * summary or interview screen; tokenId must already hold the response's token.
     */
    private void prepareIntent(Intent intent) {
        intent.putExtra("jobID", jobID);
        intent.putExtra("tokenID", tokenId);
        intent.putExtra("shareUrl", mShareUrl);
        intent.putExtra("location", location);
        intent.putExtra("employerName", employerName);
        intent.putExtra("publishedAt", publishedAt);
        intent.putExtra("jobTitle", jobTitle);

        // showNewCv is true only when the new CV is chosen and its text is not empty, matching the
        // condition that allowed the submit.
        if (newResumeCb.isChecked() && !newCvInput.getText().toString().isEmpty()) {
            intent.putExtra("showNewCv", true);
        } else {
            intent.putExtra("showNewCv", false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_header_apply:
                onBackPressed();
                break;
            case R.id.share_button_nav_header_apply:
                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setChooserTitle(R.string.chooser_dialog_title)
                        .setText(mShareUrl)
                        .startChooser();
                break;
            case R.id.upload_file_tv:
                // The cap is checked when the sheet opens, not when a pick returns: with 9
                // attachments the sheet opens and a tenth can be added, and with 10 the toast is
                // shown instead.
                if (attachmentsRecyclerAdapter.getSize() < 10) {
                    openIosActionSheet();
                } else {
                    Toast.makeText(this, getString(R.string.max_number_of_files), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.upload_file_button:
                // Same cap as the text view, but with a long toast.
                if (attachmentsRecyclerAdapter.getSize() < 10) {
                    openIosActionSheet();
                } else {
                    Toast.makeText(this, getString(R.string.max_number_of_files), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.continue_button_apply:
                // The stored CV must be chosen, or a new CV with its text.
                if (oldResumeCb.isChecked() || (newResumeCb.isChecked() && !newCvInput.getText().toString().isEmpty())) {

                    SubmittJobApplicationPayload payload = new SubmittJobApplicationPayload();
                    // The attachments sent are those in the adapter at the moment continue is
                    // pressed.
                    payload.setAttachments(attachmentsRecyclerAdapter.getCurrentList());
                    payload.setCoverLetter(coverLetterInput.getText().toString().trim());
                    // The CV text is sent only when the new CV is chosen; without it the stored CV
                    // is used. cvId stays null until getCV succeeds in onResume.
                    payload.setCvText(newResumeCb.isChecked() ? newCvInput.getText().toString().trim() : "");
                    payload.setCvId(cvId);
                    payload.setJobAdId(jobID);

                    // Each press registers a new observer on the LiveData returned by
                    // submitJobApplication, and its statuses drive the progress indicator, dialogs
                    // and navigation.
                    applyForJobViewModel.submitJobApplication(payload).observe(this, new Observer<StateData<SubmittJobApplicationResponse>>() {
                        @Override
                        public void onChanged(StateData<SubmittJobApplicationResponse> submittJobApplicationResponseStateData) {

                            switch (submittJobApplicationResponseStateData.getStatus()) {
                                case LOADING:
                                    Utils.showProgress(null, mProgressView);
                                    break;
                                case SUCCESS:
                                    Utils.hideProgress(null, mProgressView);
                                    // The response is saved through the view model before moving
                                    // on, and tokenId is set before prepareIntent reads it.
                                    applyForJobViewModel.saveSubmissionResponse(submittJobApplicationResponseStateData);
                                    tokenId = submittJobApplicationResponseStateData.getData().getData().getTokenId();
                                    nextStep = submittJobApplicationResponseStateData.getData().getData().getNextStep();
                                    // Only "confirm" and "einterview" lead to another screen; any
                                    // other next step leaves the user on this screen with the
                                    // progress hidden.
                                    if (nextStep.equals("confirm")) {
                                        Intent intent = new Intent(ApplyForJobActivity.this, ApplySummaryActivity.class);
                                        prepareIntent(intent);
                                        startActivity(intent);
                                    } else if (nextStep.equals("einterview")) {
                                        Intent intent = new Intent(ApplyForJobActivity.this, JobInterviewActivity.class);
                                        prepareIntent(intent);
                                        startActivity(intent);
                                    }
                                    break;
                                case ERROR:
                                    // The error dialog is shown before the progress is hidden.
                                    showErrorDialogNotification(submittJobApplicationResponseStateData.getError());
                                    Utils.hideProgress(null, mProgressView);
                                    break;
                                case ERROR403:
                                    Utils.hideProgress(null, mProgressView);
                                    // A 403 means missing consent: the positive button opens the
                                    // consent page in a browser if one can handle it, and the
                                    // negative button only closes the dialog, so the user stays on
                                    // this screen.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/moje-strani/soglasja"));
                                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                                        startActivity(intent);
                                                    }
                                                    dialog.dismiss();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    dialog.dismiss();
                                                    break;
                                            }

                                        }
                                    };

                                    // The dialog cannot be dismissed by back or outside taps, so
                                    // the user has to pick one of the two buttons.
                                    AlertDialog.Builder builder403 = new AlertDialog.Builder(ApplyForJobActivity.this, R.style.AlertDialogMojeDeloStyle)
                                            .setTitle(getString(R.string.missing_consent_dialog_title))
                                            .setCancelable(false)
                                            .setMessage(Utils.generate403Message(submittJobApplicationResponseStateData.get403Error()))
                                            .setPositiveButton(getString(R.string.go_give_consent), dialogClickListener)
                                            .setNegativeButton(getString(R.string.cancel), dialogClickListener);
                                    builder403.show();

                                    break;
                                case NETWORK_ERROR:
                                    Toast.makeText(ApplyForJobActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                                    Utils.hideProgress(null, mProgressView);
                                    break;

                            }
                        }
                    });
                } else {
                    Toast.makeText(ApplyForJobActivity.this, getString(R.string.select_cv), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Shows the confirm-email notice; its only button closes the dialog and finishes this
     * activity.
     */
    void showConfirmEmailDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        finish();
                        break;
                }

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(ApplyForJobActivity.this, R.style.AlertDialogMojeDeloStyle)
                .setTitle(getString(R.string.confirm_email_message))
                .setMessage(getString(R.string.confirm_email_message_subtitle))
                .setPositiveButton(getString(R.string.close_dialog_set_visibility), dialogClickListener);

        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getCV is observed again on every resume. SUCCESS shows the stored-CV choice and keeps
        // the user's selection (the stored CV is checked in onCreate).
        applyForJobViewModel.getCV().observe(this, new Observer<StateData<GetCVResponse>>() {
            @Override
            public void onChanged(StateData<GetCVResponse> getCVResponseStateData) {
                switch (getCVResponseStateData.getStatus()) {
                    case SUCCESS:
                        // The stored-CV box is made visible again here, since an earlier ERROR may
                        // have hidden it.
                        oldResumeCb.setVisibility(View.VISIBLE);
                        cvId = getCVResponseStateData.getData().getData().getId();
                        // The CV response is kept in the view model for the summary screen,
                        // alongside cvId, which goes into the payload.
                        applyForJobViewModel.saveCVResponseForSummary(getCVResponseStateData);
                        break;
                    case ERROR:
                        // With no stored CV, the old-CV box is hidden and unchecked, so a new CV
                        // must be chosen.
                        oldResumeCb.setChecked(false);
                        oldResumeCb.setVisibility(View.GONE);
                        Toast.makeText(ApplyForJobActivity.this, getCVResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR403:
                        Utils.hideProgress(null, mProgressView);
                        // Same consent dialog as for the submission, except that cancelling here
                        // also finishes the activity, because the CV could not be loaded.
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/moje-strani/soglasja"));
                                        if (intent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(intent);
                                        }
                                        dialog.dismiss();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        finish();
                                        break;
                                }

                            }
                        };

                        AlertDialog.Builder builder403 = new AlertDialog.Builder(ApplyForJobActivity.this, R.style.AlertDialogMojeDeloStyle)
                                .setTitle(getString(R.string.missing_consent_dialog_title))
                                .setCancelable(false)
                                .setMessage(Utils.generate403Message(getCVResponseStateData.get403Error()))
                                .setPositiveButton(getString(R.string.go_give_consent), dialogClickListener)
                                .setNegativeButton(getString(R.string.cancel), dialogClickListener);
                        builder403.show();

                        break;


                }
            }
        });
    }

    private void openCameraForPicture() {
        // Without a camera feature the user gets the generic error toast, and no Intent is tried.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The capture is started only when some activity can handle it; with a camera present
            // but no such app, nothing happens.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, REQUEST_CAPTURE_IMAGE);
            }

        } else {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onAttachmentDialogItemClicked(int buttonId) {
        Intent intent;
        switch (buttonId) {
            case R.id.tv_btn_add_document:
                chooseDocument();
                break;
            case R.id.tv_btn_add_photo_gallery:
                // The gallery pick returns a content URI that the REQUEST_PICK_IMAGE branch
                // decodes and rescales.
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
                break;
            case R.id.tv_btn_add_photo_camera:
                openCameraForPicture();
                break;
        }
    }


}
