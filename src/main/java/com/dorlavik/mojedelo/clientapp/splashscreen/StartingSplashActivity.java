/*
 * Launch screen that checks the installed version against the server's update data before opening
 * the main screen. onCreate takes an ad id from the launching URI, and onResume reads the
 * installed version and observes the repository's update data through the view model. A successful
 * response shows a required-update dialog, offers an optional update, or continues straight on.
 * Any status other than LOADING or SUCCESS continues without badge or career-fair data.
 * startMainActivity is the exit to MainActivity: it forwards deep-link and notification data and
 * finishes the splash.
 */
package com.dorlavik.mojedelo.clientapp.splashscreen;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dorlavik.mojedelo.clientapp.data.newapi.utils.UpdateHandler;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.CareerFairNameResolver;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity;
import com.dorlavik.mojedelo.clientapp.utils.ResetPasswordHandler;

public class StartingSplashActivity extends AppCompatActivity {

    private SplashScreenViewModel splashScreenViewModel;
    private String adId;
    private String deepUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashScreenViewModel = ViewModelProviders.of(this).get(SplashScreenViewModel.class);
        // adId stays null unless the URI's last path segment contains a dash.
        adId = null;
        deepUrl = String.valueOf(getIntent().getData());
        if (getIntent().getData()!=null && getIntent().getData().getLastPathSegment() != null){

            // Only the second dash-separated piece is used: a last segment of "job-1234" gives
            // "1234", "a-b-c" gives "b", and a segment with no dash leaves adId null.
            String[] surl = getIntent().getData().getLastPathSegment().split("-");
            if(surl.length>1)
                adId =surl[1];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The installed version code and name are what UpdateHandler is built from below, together
        // with the server's update data.
        int myversion = info.versionCode;
        String versionName = info.versionName;
        // Copies the ad id into a final local so the observer and dialog lambdas capture the value
        // as it stood when onResume ran.
        final String id = adId;

        // The observer is tied to this activity's lifecycle; LOADING does nothing and waits for a
        // later status.
        splashScreenViewModel.getUpdateData().observe(this, data -> {
            switch (data.getStatus()) {

                case LOADING:
                    break;
                case SUCCESS:

                    // All four values come from the same nested response data, so the badge,
                    // career-fair link and name resolver travel together to startMainActivity.
                    UpdateHandler updateHandler = new UpdateHandler(data.getData().getData(), myversion, versionName);
                    String showBadge = data.getData().getData().showBadge;
                    String careerFairLink = data.getData().getData().careerFairLink;
                    CareerFairNameResolver resolver = new CareerFairNameResolver(data.getData().getData());
                    if (updateHandler.isNotMinimal()) {
                        // update is required, so the popup can't be dismissed
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle("A New Update is Available");
                        // The Update button only opens the store listing and never continues to
                        // the main screen, so with no Cancel button the user cannot get past this
                        // dialog.
                        alertDialog.setPositiveButton("Update", (dialog, which) -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dorlavik.mojedelo.clientapp"));
                            startActivity(intent);
                            dialog.dismiss();
                        });
                        alertDialog.setCancelable(false);
                        AlertDialog alert = alertDialog.create();
                        alert.show();
                    } else if (updateHandler.isNotLatest()) {
                        // update is optional, the user may cancel and continue
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle("A New Update is Available");
                        alertDialog.setPositiveButton("Update", (dialog, which) -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dorlavik.mojedelo.clientapp"));
                            startActivity(intent);
                            dialog.dismiss();
                        });
                        // Cancel skips the update and continues with the same extras as the
                        // no-update path.
                        alertDialog.setNegativeButton("Cancel", (dialog, which) -> {
                            startMainActivity(id, showBadge, careerFairLink, resolver);
                        });
                        alertDialog.setCancelable(false);
                        AlertDialog alert = alertDialog.create();
                        alert.show();
                    } else {
                        startMainActivity(id, showBadge, careerFairLink, resolver);
                    }
                    break;
                default:
                    // Any other status, such as an error, still opens the main screen, just
                    // without badge, career-fair link or resolver.
                    startMainActivity(id, null, null, null);
                    break;
            }
        });

    }

    private void startMainActivity(String adId, String badge, String careerFairLink, CareerFairNameResolver resolver){
        // A URI that ResetPasswordHandler claims is handled there instead, and the splash closes
        // without opening MainActivity.
        if(ResetPasswordHandler.INSTANCE.willHandle(this, deepUrl)){
            finish();
            return;
        }
        Intent intent = new Intent(StartingSplashActivity.this, MainActivity.class);
        // The ad id, badge and link are added only when present, so MainActivity sees a missing
        // key rather than a null value for them.
        if (adId != null) {
            intent.putExtra("adId", adId);
        }
        // A push's ad id, read by MainActivity.handleUrl, is handed on as it came.
        intent.putExtra("notificationMessage", getIntent().getStringExtra("notificationMessage"));
        if (deepUrl != null) {
            intent.putExtra("notifMessage", deepUrl);
        }
        if (badge != null) {
            intent.putExtra("badge", badge);
        }

        if (careerFairLink != null) {
            intent.putExtra("careerFairLink", careerFairLink);
        }
        // The resolver is forwarded only alongside a career-fair link; a resolver with no link is
        // dropped.
        if(careerFairLink != null && resolver != null)
            intent.putExtra(MainActivity.Args.CAREER_FAIR_NAME_RESOLVER, resolver);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
