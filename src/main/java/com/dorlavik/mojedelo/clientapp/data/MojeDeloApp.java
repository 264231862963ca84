package com.dorlavik.mojedelo.clientapp.data;

import android.app.Application;

import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository;
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepositoryExtensionsKt;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.lang.ref.WeakReference;

/**
 * The application class named in the manifest. It runs before any screen, so everything the code
 * expects to be ready is set up here.
 */
public class MojeDeloApp extends Application {

    /**
     * Set in onCreate. Kotlin code reads it as MojeDeloApp.app.get() for shared preferences and the
     * cache directory; get() is null only before onCreate.
     */
    public static WeakReference<Application> app = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        app = new WeakReference<>(this);

        // The interceptors call NewApiRepository.getInstance() on every request, which throws
        // until create() has run.
        NewApiRepositoryExtensionsKt.create(NewApiRepository.Companion);

        // FirebaseMessaging.getInstance() needs the default FirebaseApp. The options are local
        // placeholders (no project behind them); a second onCreate in the same process keeps the
        // app that already exists.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("1:000000000000:android:0000000000000000")
                    .setApiKey("A-local-placeholder-not-a-real-key00000")
                    .setProjectId("local-placeholder")
                    .setGcmSenderId("000000000000")
                    .build());
        }
    }
}
