/*
 * Exposes the repository's CV data and CV actions to the CV edit screen. Each method forwards to
 * the shared DataRepository obtained once in the constructor. The two attachment paths differ:
 * deleteAttachment passes ids to the repository, while deleteAttachmentFromCv changes the CV
 * object in place and then asks for a full CV save.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.delete_attachment_edit_cv.DeleteAttachmentEditCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Attachment;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.upload_attachment_edit_cv.UploadAttachmentEditCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.upload_attachment_edit_cv.UploadAttachmentEditCVpayload;

public class CvEditViewModel extends AndroidViewModel {
    private DataRepository repository;
    /**
     * Created once per ViewModel instance and returned unchanged by getEditCvDetails, so every
     * caller observes the same object for as long as the ViewModel lives.
     */
    private StateLiveData<EditCvResponse> editCvDetailsData;

    public  CvEditViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
        editCvDetailsData = new StateLiveData<>();
    }

    public StateLiveData<EditCvResponse> getEditCvDetails() { return editCvDetailsData; }

    public Data getCurrentUsersCvData() {
        return this.repository.getCurrentUserCVData();
    }

    /**
     * Fully qualified because the profile Data type has the same simple name as the imported CV
     * Data type.
     */
    public com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data getCurrentUser() { return this.repository.getmUserProfileData();}

    public StateLiveData<GetCVResponse> getCV() {
        return this.repository.getCVResume();
    }
    /**
     * Only the two ids go to the repository; the attachment list of the CV object held by the
     * repository is not touched here.
     */
    public StateLiveData<DeleteAttachmentEditCVResponse> deleteAttachment(String cvId, String attachmentId){
        return this.repository.deleteAttachmentEditCVResponseStateLiveData(cvId,attachmentId);
    }

    /**
     * The attachment is removed from the cached CV before editCv sends the difference, as the
     * section screens delete their entries.
     */
    public StateLiveData<EditCvResponse> deleteAttachmentFromCv(Attachment attachment) {
        // List.remove(Object) matches by equals. If the attachment is not in the list, nothing is
        // removed and editCv still runs on the unchanged CV.
        repository.getCurrentUserCVData().getAttachments().remove(attachment);
        return repository.editCv();
    }

    public StateLiveData<UploadAttachmentEditCVResponse> uploadAttachment(UploadAttachmentEditCVpayload attachment){
       return this.repository.uploadAttachmentEditCVResponseStateLiveData(attachment);
    }
}
