/*
 * isPermissionGranted reads the two arrays handed to onRequestPermissionsResult. RationaleDialog's
 * OK button makes the ACCESS_FINE_LOCATION request on the host activity, so the result comes back
 * to that activity under the given request code. Both dialogs keep their settings in fragment
 * arguments, which the framework restores when it recreates a fragment. Both can close the host
 * activity through finishIfAsked.
 */
package com.tallemex.instacar.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.tallemex.instacar.R;

/**
 * Runtime location permission helpers: the result check and the two dialogs around a request.
 */
public abstract class PermissionUtils {

    private static final String ARG_REQUEST_CODE = "requestCode";
    private static final String ARG_FINISH_ACTIVITY = "finish";

    /**
     * The arrays run in parallel, and the first entry equal to permission decides the result. A
     * permission not in the list counts as refused, so an empty result, as after an interrupted
     * request, returns false.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        for (int i = 0; i < permissions.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /** Tells why the location is needed; OK asks for it with the given request code. */
    public static class RationaleDialog extends DialogFragment {

        /**
         * The settings go in the arguments Bundle because a recreated fragment comes back through
         * its no-argument constructor with only that Bundle restored.
         */
        public static RationaleDialog newInstance(int requestCode, boolean finishActivity) {
            Bundle args = new Bundle();
            args.putInt(ARG_REQUEST_CODE, requestCode);
            args.putBoolean(ARG_FINISH_ACTIVITY, finishActivity);
            RationaleDialog dialog = new RationaleDialog();
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final int requestCode = getArguments().getInt(ARG_REQUEST_CODE);
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.permission_rationale_location)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        /**
         * This runs when the dialog is cancelled by back or by a touch outside it. The Cancel
         * button has a null listener, so it only dismisses the dialog and never reaches here.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            finishIfAsked(this);
        }
    }

    /** Tells that the location permission was refused. */
    public static class PermissionDeniedDialog extends DialogFragment {

        public static PermissionDeniedDialog newInstance(boolean finishActivity) {
            Bundle args = new Bundle();
            args.putBoolean(ARG_FINISH_ACTIVITY, finishActivity);
            PermissionDeniedDialog dialog = new PermissionDeniedDialog();
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.location_permission_denied)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        /**
         * onDismiss runs whichever way the dialog closes, so OK, back and an outside touch all go
         * through finishIfAsked.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            finishIfAsked(this);
        }
    }

    /**
     * A missing ARG_FINISH_ACTIVITY reads as false. The null check covers a dialog that is no
     * longer attached to an activity.
     */
    private static void finishIfAsked(DialogFragment dialog) {
        if (dialog.getArguments().getBoolean(ARG_FINISH_ACTIVITY) && dialog.getActivity() != null) {
            dialog.getActivity().finish();
        }
    }
}
