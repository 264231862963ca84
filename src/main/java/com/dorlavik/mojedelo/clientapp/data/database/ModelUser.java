/*
 * Room maps each instance to one row of table_users, with one column per field, named after the
 * field. Adding, renaming or retyping a field therefore changes the schema that JobsDatabase
 * declares as version 1. The constructor fills the login and token fields and stamps the creation
 * time. The profile columns start as null or 0 and are filled only through their setters.
 */
package com.dorlavik.mojedelo.clientapp.data.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The logged-in user as stored in table_users. The repository keeps at most one row: the table is
 * cleared before each insert.
 */
@Entity(tableName = "table_users")
public class ModelUser {

    /**
     * The login name: the e-mail for the old API, the identity's username or e-mail for the new
     * one.
     */
    @PrimaryKey
    @NonNull
    private String username;
    private String password;
    private String accessToken;
    private String refreshToken;
    /**
     * A primitive int, so a missing value reads as 0 rather than null.
     */
    private int expiresIn;
    private String type;
    /**
     * Room reads and writes this column through getIsLoggedIn and setIsLoggedIn; the column itself
     * is named isLoggedIn after the field.
     */
    private boolean isLoggedIn;

    // Columns written only through DaoUsers' queries.
    private String email;
    private String firstName;
    private String lastName;
    private String phone;
    private int regionId;
    private String address;
    private int educationLevelId;
    /**
     * Creation time in milliseconds; getLatestUser orders by it.
     */
    private long dateLongRegistered;

    /**
     * This is the only constructor, so Room builds every instance it reads from the table through
     * it, matching parameters to fields by name. Columns with no parameter, such as the profile
     * fields and dateLongRegistered, are then set through their setters.
     */
    public ModelUser(@NonNull String username, String password, String accessToken, String refreshToken,
                     int expiresIn, String type, boolean isLoggedIn) {
        this.username = username;
        this.password = password;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.type = type;
        this.isLoggedIn = isLoggedIn;
        // A new object gets the current time. For a row read back from the table,
        // setDateLongRegistered then replaces it with the stored value, so getLatestUser sees the
        // insert time, not the load time.
        this.dateLongRegistered = System.currentTimeMillis();
    }

    @NonNull
    public String getUsername() {
        return username;
    }

    /**
     * Changing the username of a loaded object changes its primary key, so an update matched on
     * the key would no longer find the stored row.
     */
    public void setUsername(@NonNull String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getIsLoggedIn() {
        return isLoggedIn;
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getEducationLevelId() {
        return educationLevelId;
    }

    public void setEducationLevelId(int educationLevelId) {
        this.educationLevelId = educationLevelId;
    }

    public long getDateLongRegistered() {
        return dateLongRegistered;
    }

    public void setDateLongRegistered(long dateLongRegistered) {
        this.dateLongRegistered = dateLongRegistered;
    }
}
