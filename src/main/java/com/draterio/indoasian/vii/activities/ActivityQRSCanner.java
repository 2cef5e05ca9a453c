/*
 * Scans a QR code as soon as the screen opens, and again on each press of the scan button, through
 * ZXing's IntentIntegrator. The scanner's answer comes back in onActivityResult, which reads the
 * scanned text as a JSON object and copies six string values into fields. sendToTimeSlot then
 * reads those fields, passes them as extras to ActivityB2BTimeSlot and closes this screen. Text
 * that is not JSON, or that lacks one of the keys, is shown as a toast instead.
 */
package com.draterio.indoasian.vii.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.CommonModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityQRSCanner extends BaseActivity implements  View.OnClickListener{
    private Button buttonScan;
    private IntentIntegrator qrScan;
    private TextView textViewName, textViewemail,tvCompany, tvType;
    private ArrayList<CommonModel> arrayModel;
    private Toolbar toolbar;
    /**
     * Filled from the scanned JSON in onActivityResult and read only by sendToTimeSlot, so they
     * must be set before it is called.
     */
    private String name,phone,email,company,dd_id,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scanner);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.qr_scanner));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        arrayModel=new ArrayList<>();
        //View objects
        buttonScan = (Button) findViewById(R.id.buttonScan);
        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewemail = (TextView) findViewById(R.id.textViewemail);
        tvCompany = (TextView) findViewById(R.id.textViewcompany);
        tvType = (TextView) findViewById(R.id.textViewtype);

        //intializing scan object
        qrScan = new IntentIntegrator(this);
        // The scanner opens at once, so the user doesn't have to press the button first; the
        // button only starts another scan.
        qrScan.initiateScan();

        //attaching onclick listener
        buttonScan.setOnClickListener(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-as-up arrow, closes the screen.
        finish();
        return true;
    }
    @Override
    public void onClick(View v) {
        //initiating the qr code scan
        qrScan.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the integrator's
        // request; those are passed on to super.
        final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            //if qrcode has nothing in it
            if (result.getContents() == null) {
                // The scan returned no text.
                showToast("Result Not Found");
            } else {
                //if qr contains data
                try {
                    //converting the data to json
                    JSONObject jsonObject = new JSONObject(result.getContents());
                    //setting values to textviews
                    textViewName.setText(jsonObject.getString("name"));
                    // getString throws JSONException for a missing key, so one absent key sends
                    // control to the catch. For example, with {"name":"A","phone":"1"} the name is
                    // already shown, but the parse then fails at "email", nothing is forwarded and
                    // the raw text is toasted.
                    name=jsonObject.getString("name");
                    phone=jsonObject.getString("phone");
                    email=jsonObject.getString("email");
                    type=jsonObject.getString("type");
                    dd_id=jsonObject.getString("dd_id");
                    company=jsonObject.getString("company");

                    // Reached only when all six keys were read.
                    sendToTimeSlot();
                } catch (JSONException e) {
                    e.printStackTrace();
                    //if control comes here
                    //that means the encoded format not matches
                    //in this case you can display whatever data is available on the qrcode
                    //to a toast
                    showToast(result.getContents());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendToTimeSlot() {
        // The receiving screen must use these exact extra keys: the company goes under "COM_NAME"
        // and the email under "cEmail".
        Intent i = new Intent(ActivityQRSCanner.this,ActivityB2BTimeSlot.class);
        overridePendingTransition(R.anim.right_in,R.anim.right_out);
        i.putExtra("COM_NAME",company);
        i.putExtra("name",name);
        i.putExtra("phone",phone);
        i.putExtra("type",type);
        i.putExtra("dd_id",dd_id);
        i.putExtra("cEmail",email);
        startActivity(i);
        // Finishing takes the scanner off the back stack, so Back from the time-slot screen does
        // not return to it.
        finish();
    }
}
