/*
 * Gson target for the signed-in user's personal fields; every field is a Boolean or a String, so
 * each stays null when its key is absent. Two derived checks sit on top: isLocked turns the
 * three-state locked value into a plain boolean, and isSetup passes the whole object to a Kotlin
 * helper from the newapi json package and inverts its answer, so the rule for what counts as
 * complete lives in that helper rather than here.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.profile_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlavik.mojedelo.clientapp.data.newapi.json.ProfileDetailsResponse_JsonKt;

/**
 * Personal data of the signed-in user.
 */
public class UserProfile {

    /**
     * Boxed so an absent key stays distinct from false; read it through isLocked to avoid unboxing
     * a null.
     */
    @SerializedName("locked")
    @Expose
    private Boolean locked;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("profilePhotoUrl")
    @Expose
    private String profilePhotoUrl;
    @SerializedName("contactId")
    @Expose
    private String contactId;
    @SerializedName("photo")
    @Expose
    private String photo;

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public void setProfilePhotoUrl(String profilePhotoUrl) {
        this.profilePhotoUrl = profilePhotoUrl;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Boolean.TRUE.equals returns false for null, so a missing key counts as unlocked: null gives
     * false, FALSE gives false, and only TRUE gives true.
     */
    public boolean isLocked() {
        return Boolean.TRUE.equals(locked);
    }

    /**
     * Set up means the post-registration details (date of birth and address) are filled in.
     */
    public boolean isSetup() {
        // Inverts the helper's result, so true from needsPostRegistrationRedirect yields false
        // here; the rule itself lives in that Kotlin top-level function, which receives this whole
        // object.
        return !ProfileDetailsResponse_JsonKt.needsPostRegistrationRedirect(this);
    }
}
