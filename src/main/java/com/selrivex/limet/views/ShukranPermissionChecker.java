/*
 * The caller sets the permission list, then calls isAllPermissionsGranted or checkAllPermissions.
 * Both recompute the missing set on each call, so results reflect grants made since.
 */
package com.selrivex.limet.views;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a list of runtime permissions and asks for the missing ones in one request.
 */
public class ShukranPermissionChecker {
    /**
     * The user's answer returns to the activity's onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_CODE = 100;
    private final Activity activity;
    /**
     * Empty until setAppPermissionsList is called, so every check then reports all granted and
     * nothing is requested.
     */
    private String[] permissions = new String[0];

    public ShukranPermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public void setAppPermissionsList(String... permissions) {
        this.permissions = permissions;
    }

    public boolean isAllPermissionsGranted() {
        return getMissingPermissions().isEmpty();
    }

    public void checkAllPermissions() {
        List<String> missing = getMissingPermissions();
        if (!missing.isEmpty()) {
            // Only the missing permissions are requested, so a fully granted list never shows a
            // dialog.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    private List<String> getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
