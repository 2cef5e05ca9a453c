/*
 * Reads the stored login e-mail, Base64-encodes its UTF-8 bytes, wraps the result in a one-key
 * JSON object and renders that text as a square QR bitmap in ivQrCode. A missing or empty e-mail
 * stops after a toast and leaves the image empty. Up and Back both start ActivityDrawer and finish
 * this screen.
 */
package com.draterio.indoasian.vii.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.json.JSONObject;

/**
 * Shows the logged-in user's QR code: a JSON object whose one key (kept as written) holds the
 * Base64 of the user's e-mail, the form SpotB2BQrActivity reads. Opened from the drawer's toolbar,
 * which finishes itself, so Up and Back open the drawer again.
 */
public class QRGeneratorActivity extends BaseActivity {

    private static final String TAG = "QRGeneratorActivity";
    private ImageView ivQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_generator);

        Toolbar toolbar = (Toolbar) findViewById(R.id.qr_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My QR Code");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ivQrCode = (ImageView) findViewById(R.id.ivQrCode);

        String[] emailDetail = new MyConnectionMethod(this).getEmailDetail();
        // Only element 0 of getEmailDetail is used, as the e-mail. A null array, a null element
        // and an empty string all count as not logged in.
        if (emailDetail == null || emailDetail[0] == null || emailDetail[0].equals("")) {
            showToast("Please login to see your QR code");
            return;
        }
        try {
            // NO_WRAP keeps the Base64 on one line, so the JSON text has no line breaks.
            String email = Base64.encodeToString(emailDetail[0].getBytes("UTF-8"), Base64.NO_WRAP);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ZW1haWxfaWQ=", email);
            // 250dp converted to pixels, e.g. 500 by 500 at density 2.0. Any failure while
            // encoding or drawing is caught below and shown as a toast.
            int size = Math.round(250 * getResources().getDisplayMetrics().density);
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(jsonObject.toString(), BarcodeFormat.QR_CODE, size, size);
            ivQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.e(TAG, "could not make the QR code", e);
            showToast("Could not make the QR code");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so both paths return to the drawer the same way.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The new ActivityDrawer gets no saved state, so it opens on Home.
        startActivity(new Intent(this, ActivityDrawer.class));
        finish();
    }
}
