package com.dorlavik.mojedelo.clientapp.data.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's local database. It holds only the logged-in user; every DAO call that does not return
 * LiveData must run off the main thread (the repository uses AsyncTasks for them).
 */
@Database(entities = {ModelUser.class}, version = 1, exportSchema = false)
public abstract class JobsDatabase extends RoomDatabase {

    private static JobsDatabase instance;

    public abstract DaoUsers usersDao();

    /**
     * One database per process, built on the application context.
     */
    public static synchronized JobsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), JobsDatabase.class, "jobs_database")
                    .build();
        }
        return instance;
    }
}
