/*
 * These are stateless static helpers that build dialogs or act on the window of the context or
 * activity passed in. getAlertDialogBuilder is where support AlertDialog builders are made, both
 * for showNoInternetConnectionDialog and for Utils.showDialog.
 */
package com.tallemex.instacar.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tallemex.instacar.R;

public abstract class ViewUtils {

    /** Returns the dialog already shown. */
    public static ProgressDialog showProgressDialog(Context context, String title, String message) {
        // With indeterminate set to true the dialog shows a spinner, and this overload makes it
        // not cancelable, so the caller must dismiss the returned dialog itself.
        return ProgressDialog.show(context, title, message, true);
    }

    public static AlertDialog.Builder getAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static void showNoInternetConnectionDialog(Context context) {
        // A dialog needs an activity window; the REST clients may hold the application context.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        getAlertDialogBuilder(context)
                .setTitle(R.string.dialog_no_internet_connection_title)
                .setMessage(R.string.dialog_no_internet_connection_message)
                .setPositiveButton(R.string.dialog_no_internet_connection_button, null)
                .show();
    }

    public static void hideKeyboard(Activity activity) {
        // Only a focused view gives the window token that the input manager needs. With no focus
        // the call is skipped.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Draws a (vector) drawable into a bitmap of its intrinsic size, e.g. for a map marker. */
    public static Bitmap getBitmapFromVectorDrawable(Context context, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // A drawable with no intrinsic size reports -1, and createBitmap throws
        // IllegalArgumentException for sizes that are not positive.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable's bounds start empty, so without this it would draw nothing and the bitmap
        // would stay transparent.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
