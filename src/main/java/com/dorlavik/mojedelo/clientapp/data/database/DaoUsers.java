/*
 * Room data access for table_users, where each row holds a user's profile fields, login flag and
 * token pair. Queries that name a user filter by email, while updateTokens and both DELETE queries
 * apply to every row.
 */
package com.dorlavik.mojedelo.clientapp.data.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DaoUsers {
    @Insert
    void insert(ModelUser modelUsers);

    @Update
    void update(ModelUser modelUsers);

    @Delete
    void delete(ModelUser modelUsers);

    /**
     * There is no WHERE clause, so every stored user receives the same token pair.
     */
    @Query("UPDATE table_users SET accessToken = :accessToken, refreshToken = :refreshToken")
    void updateTokens(String accessToken, String refreshToken);

    @Query("UPDATE table_users SET firstName = :firstName, lastName = :lastName, phone = :phone ,regionId=:regionId,address=:address,educationLevelId=:educationLevelId  WHERE email = :userEmail")
    void updateUserByEmail(String userEmail, String firstName, String lastName, String phone, int regionId, String address, int educationLevelId);

    /**
     * Returns a single value, so Room takes the first row the query yields, or null when the table
     * is empty.
     */
    @Query("SELECT accessToken FROM table_users")
    String getAccessToken();

    @Query("SELECT refreshToken FROM table_users")
    String getRefreshToken();

    @Query("SELECT * FROM table_users")
    LiveData<List<ModelUser>> getAllSavedUsers();

    /**
     * Sorting by newest registration first makes the single ModelUser the most recently registered
     * user, and the LiveData emits again when the table changes.
     */
    @Query("SELECT * FROM table_users order by dateLongRegistered desc")
    LiveData<ModelUser> getLatestUser();

    @Query("SELECT * FROM table_users WHERE email = :userEmail")
    ModelUser getUser(String userEmail);

    @Query("DELETE FROM table_users")
    void deleteAllSavedUsers();

    @Query("DELETE FROM table_users")    
    void clear();

    @Query("update table_users set isLoggedIn=1 where email=:email")
    void setUserLoggedIn(String email);

    @Query("update table_users set isLoggedIn=0 where email=:email")
    void setUserLoggedOut(String email);

}
