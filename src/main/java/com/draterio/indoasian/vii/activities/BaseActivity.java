/*
 * Base class for the app's activities that supplies shared helpers: email validation, a single
 * reusable progress dialog, toasts, snackbars, keyboard hiding and drawable loading across API
 * levels.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.draterio.indoasian.vii.R;

import java.io.UnsupportedEncodingException;

public class BaseActivity extends AppCompatActivity {
    ProgressDialog mProgressDialog;
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Null gives false; otherwise the whole text must match Patterns.EMAIL_ADDRESS, not just part
     * of it.
     */
    public boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * The dialog is built once and reused; later calls only show it again if it is hidden. Both
     * steps are skipped while the activity is finishing.
     */
    public void showDialog() {

        if (!isFinishing()) {
            if (null == dialog) {
                dialog = new Dialog(this);
                // requestFeature must come before setContentView, or the window rejects it.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LinearLayout mContentView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_progress, null);
                dialog.setContentView(mContentView);
                ProgressBar progressBar = (ProgressBar) mContentView.findViewById(R.id.dialog_progress);
                // Not cancelable by back or outside taps, so only hideDialog removes it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
            if (!dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }
        }
    }

    public void hideDialog() {
        // Dismisses without clearing the field, so the next showDialog reuses the same dialog.
        if ((dialog != null && dialog.isShowing()) && !isFinishing()) {
            dialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showSnackBar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();

    }

    // to hide keyboard
    public void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // no encoding is applied; always returns an empty string
    public String getBase64EncodedString(String stringToEncrypt) {
        String authStringEnc = "";
        try {
            byte[] authEncBytes = stringToEncrypt.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(authStringEnc))
            authStringEnc = "";

        return authStringEnc;
    }

    public Drawable getDrawableWithApiCheck(int id) {

        // The two-argument getDrawable, which takes a Theme, exists from API 21; passing null
        // applies no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(id, null);
        } else {
            return getResources().getDrawable(id);
        }
    }

}
