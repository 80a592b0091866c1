/*
 * Stand-in for the permission library (not on Maven Central): asks the system for the permissions
 * that are not granted yet through a headless fragment, so that the activity needs no
 * onRequestPermissionsResult of its own, and tells the listener how the user answered.
 */
package com.fightcent.permissionrequest;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    private static final String FRAGMENT_TAG = "PermissionRequest";
    private static final int REQUEST_CODE = 1;

    private final Activity activity;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public void request(String[] permissions, PermissionRequestListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllowAllPermissions();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commit();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionRequestListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commit();
            List<String> denied = new ArrayList<>();
            List<String> neverAskAgain = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                    if (!shouldShowRequestPermissionRationale(names[i])) {
                        neverAskAgain.add(names[i]);
                    }
                }
            }
            if (denied.isEmpty()) {
                listener.onAllowAllPermissions();
            } else if (!neverAskAgain.isEmpty()) {
                listener.onDenyAndNeverAskAgainSomePermissions(neverAskAgain);
            } else {
                listener.onDenySomePermissions(denied);
            }
        }
    }
}
