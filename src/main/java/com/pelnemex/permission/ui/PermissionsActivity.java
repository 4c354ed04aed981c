package com.pelnemex.permission.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * Asks the system for the permissions it is started with, then finishes. The caller gets
 * onActivityResult with its request code: RESULT_OK when all were granted, RESULT_CANCELED
 * otherwise, and the permissions with their grant results as extras.
 */
public class PermissionsActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_GRANT_RESULTS = "grant_results";

    private static final int REQUEST_CODE = 0x1001;

    /**
     * @param showTip not used: the system's own dialog is what the user sees
     */
    public static void start(Activity activity, boolean showTip, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean allGranted = grantResults.length > 0 && grantResults.length == permissions.length;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PERMISSIONS, permissions);
        data.putExtra(EXTRA_GRANT_RESULTS, grantResults);
        setResult(allGranted ? RESULT_OK : RESULT_CANCELED, data);
        finish();
        overridePendingTransition(0, 0);
    }
}
