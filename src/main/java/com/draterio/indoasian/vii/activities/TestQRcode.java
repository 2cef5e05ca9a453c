/*
 * Scans QR codes carrying contact details as plain JSON, then either opens the B2B detail screen
 * or shows an "Invalid User" dialog. onCreate binds the scanner, registers the callback for
 * continuous decoding and creates the beep manager. The activity's resume and pause start and stop
 * the camera, and the pause, resume and triggerScan methods let the layout do the same by hand.
 * lastText, shared by every decode, keeps one code from being handled twice in a row.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.MyConnectionMethod;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class TestQRcode extends Activity {

    private DecoratedBarcodeView barcodeView;
    private String lastText, name, phone, email, type, dd_id, company, typ;
    private BeepManager beepManager;
    private IntentIntegrator qrScan;
    private MyConnectionMethod myConnection;
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A null text and a repeat of the last handled code are both ignored, with no beep and
            // no status change.
            if (result.getText() == null || result.getText().equals(lastText)) {
                // Prevent duplicate scans
                return;
            }
            // lastText is stored before parsing, so even a malformed code is not reprocessed until
            // another code is read.
            lastText = result.getText();
            barcodeView.setStatusText(result.getText());
            beepManager.playBeepSoundAndVibrate();
            final String json = result.getText();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws when a key is missing, so all six keys must be present;
                // otherwise the catch below takes over and nothing opens.
                name = jsonObject.getString("name");
                phone = jsonObject.getString("phone");
                email = jsonObject.getString("email");
                type = jsonObject.getString("type");
                dd_id = jsonObject.getString("dd_id");
                company = jsonObject.getString("company");
                // A new database helper is created on each scan to read the local QR details;
                // element 5 is the value compared with the scanned type.
                myConnection = new MyConnectionMethod(TestQRcode.this);
                typ = myConnection.getQRDetails()[5];
                // A code whose type equals the stored value is refused; any other type opens the
                // detail screen.
                if (type.equals(typ)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TestQRcode.this);
                    builder.setMessage("Invalid User");
                    builder.setCancelable(true);

                    builder.setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });


                    builder.create().show();
                } else {
                    Intent i = new Intent(TestQRcode.this, ActivityB2BDetail.class);
                    i.putExtra("COM_NAME", company);
                    i.putExtra("ddName", name);
                    i.putExtra("phone", phone);
                    i.putExtra("type", type);
                    i.putExtra("decodeddId", dd_id);
                    i.putExtra("cEmail", email);
                     i.putExtra("b2b_id","");
                     i.putExtra("method","");
                    i.putExtra("START","");
                    i.putExtra("STOP","");
                    i.putExtra("DATE","");
                    // This activity is not finished, so back from the detail screen returns to the
                    // scanner, where lastText still blocks the same code.
                    startActivity(i);
                }
                Log.d("My App", jsonObject.toString());
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }
            // This runs after the try/catch, so the preview shows the scanned frame with its
            // result points in yellow whether or not parsing succeeded.
            ImageView imageView = (ImageView) findViewById(R.id.barcodePreview);
            imageView.setImageBitmap(result.getBitmapWithResultPoints(Color.YELLOW));
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_qrcode);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory());
        barcodeView.decodeContinuous(callback);
        // Decoding only begins once onResume resumes the view, so the beep manager exists before
        // the first result reaches the callback.
        beepManager = new BeepManager(this);
    }

    public void triggerScan(View view) {
        // Switches the view to a single decode with the same callback, which still applies the
        // lastText check.
        barcodeView.decodeSingle(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    /**
     * The View parameter is unused; the signature fits a layout click handler, letting the camera
     * be stopped and restarted without leaving the activity.
     */
    public void pause(View view) {
        barcodeView.pause();
    }

    public void resume(View view) {
        barcodeView.resume();
    }

}
