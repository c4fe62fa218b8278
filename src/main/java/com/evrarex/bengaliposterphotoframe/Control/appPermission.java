package com.evrarex.bengaliposterphotoframe.Control;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that the photo frame editor needs to read the gallery and, on older
 * Android versions, to save to the device's pictures.
 */
public class appPermission {
    private static final int PERMISSION_REQUEST_CODE = 1002;

    /**
     * Requests, in one request, the permissions not granted yet. When all are granted already,
     * runs onAllGranted, unless it is null.
     */
    public static void doCheckAppPermission(Activity activity, Runnable onAllGranted) {
        String[] needed;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            needed = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            needed = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            needed = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        } else if (onAllGranted != null) {
            onAllGranted.run();
        }
    }
}
