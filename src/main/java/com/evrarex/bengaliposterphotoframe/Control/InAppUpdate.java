package com.evrarex.bengaliposterphotoframe.Control;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks Play for a newer version of the app and starts the update flow when one is available.
 * Without Play (no Play Store, no network) the check fails and the app goes on as it is.
 */
public class InAppUpdate {
    private static final int UPDATE_REQUEST_CODE = 1001;
    private final Activity activity;
    private final AppUpdateManager appUpdateManager;

    public InAppUpdate(Activity activity) {
        this.activity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void checkForAppUpdate() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(info, activity,
                                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), UPDATE_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("InAppUpdate", "Update flow not started: " + e.getMessage());
                        }
                    }
                })
                .addOnFailureListener(e -> Log.i("InAppUpdate", "No update check: " + e.getMessage()));
    }
}
