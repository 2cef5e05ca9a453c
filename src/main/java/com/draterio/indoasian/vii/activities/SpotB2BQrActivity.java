/*
 * Scans QR codes continuously and turns each new code into a company lookup. The callback parses
 * the code as JSON, Base64-decodes an email field and passes it to sendDataToServer. That method
 * asks the server for the company and opens the B2B detail screen with the reply. lastText is the
 * state the two share: it suppresses repeated decodes of the same code and is cleared when a
 * lookup fails. onCreate must bind the views before initVariables and setScanner use them, and the
 * camera follows the activity's resume and pause.
 */
package com.draterio.indoasian.vii.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.ResultPoint;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.OnSpotMeetingModel;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpotB2BQrActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCompanyList, tvToolabrText;
    private Toolbar toolbar;
    private DecoratedBarcodeView barcodeView;
    public static final int REQUEST_CODE_SCANNER = 49374;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 11;
    private IntentIntegrator qrScan;
    private boolean intentLaunched;
    private MyConnectionMethod myConnection;
    private String name, email, company, phone, type, dd_id, dd_id1, dd_id2, typ, name1, phone1, email1;
    byte[] decodeName, decodeMobile, decodeEmail, decode_ddId;
    private ImageView qr_code_scanner, ivBack;
    /**
     * Holds this activity itself and is set in initViews; it is used for toasts, intents and the
     * database helper.
     */
    private SpotB2BQrActivity context;
    private String b2b_id;
    private AppSharedPreferences sharedPreferences;
    String decodePhone;
    /**
     * Text of the last code acted on; null lets any code, including the previous one, be handled
     * again.
     */
    private String lastText;
    /**
     * Runs for every decode while the view is resumed. A code seen again in the next frames is
     * skipped, so it sends one lookup; a failed lookup lets it be scanned again.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A null text is never treated as a repeat, so every empty decode reaches the toast
            // below.
            if (result.getText() != null && result.getText().equals(lastText)) {
                return;
            }
            // lastText is recorded before parsing, so a code that fails to parse stays blocked
            // until a different code is scanned.
            lastText = result.getText();
            barcodeView.setStatusText("Scan with QR code");
            if (result.getText() == null) {
                Toast.makeText(context, "Information not found", Toast.LENGTH_LONG).show();
            } else {
                final String json = result.getText();
                // The scan path is stored under this key before parsing, so it is written even
                // when the code is malformed; onClick writes the company-list value to the same
                // key.
                sharedPreferences.putString("key_manage_spot_b2b", "key_value_scan_qr_spot_b2b");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The email is read from a fixed key, has newlines removed and is decoded with
                    // Base64 default flags; the resulting bytes become a String in the platform's
                    // default charset.
                    email = jsonObject.getString("ZW1haWxfaWQ=");
                    email1 = email.replace("\n", "");
                    decodeEmail = Base64.decode(email1, 0);
                    String decode_email = new String(decodeEmail);
                    sendDataToServer(decode_email);
                    Log.d("My App", jsonObject.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_b2_bqr);
        initViews();
        initVariables();
        setListeners();
        setScanner();
    }

    private void setScanner() {
        // Must run after initViews, since barcodeView is bound there.
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory());
        barcodeView.decodeContinuous(callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The permission result is only logged; granting or refusing neither starts nor stops the
        // scanner here.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {

                if (grantResults.length > 0) {
                    boolean CAMERA = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WRITE_EXTERNAL_STORAGE = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (CAMERA && WRITE_EXTERNAL_STORAGE) {
                        Log.e("PERMISSION ::", "Permission Granted");
                    } else {
                        Log.e("PERMISSION ::", "Permission Denied");
                    }
                }
            }
            break;
            default:

                break;

        }
    }

    /**
     * Opens the detail screen only for a successful HTTP response that holds the delegate. A
     * failed call or any other response leaves the user on the scanner with no message.
     */
    private void sendDataToServer(final String decode_email) {
        getResources().getString(R.string.url);
        Map<String, String> params = new HashMap<>();
        params.put("method", "getCompanyDetail");
        params.put("email_id", decode_email);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<OnSpotMeetingModel> callB2OnSPot = apiInterface.getOnSpotMeetingData(params);
        callB2OnSPot.enqueue(new Callback<OnSpotMeetingModel>() {
            @Override
            public void onResponse(Call<OnSpotMeetingModel> call, Response<OnSpotMeetingModel> response) {
                // isSuccessful is checked first, so the body is read only for 2xx responses.
                if (response.isSuccessful() && response.body().getSuccess() != null) {
                    String ddName = response.body().getSuccess().getDdName();
                    String ddCompanyName = response.body().getSuccess().getDdCompName();
                    String ddAddress = response.body().getSuccess().getDdAddress();
                    String cEmail = response.body().getSuccess().getDd_email_id();
                    Intent i = new Intent(context, ActivityB2BDetail.class);
                    i.putExtra("ddName", ddName);
                    i.putExtra("COM_NAME", ddCompanyName);
                    // The keys are paired as the code writes them: COM_NAME carries the company
                    // name and ddCompanyName carries the address.
                    i.putExtra("ddCompanyName", ddAddress);
                    i.putExtra("decodeddId", response.body().getSuccess().getDdId());
                    i.putExtra("cEmail", cEmail);
                    // phone sends the decodePhone field, and type sends the value loaded from the
                    // local database in initVariables; the remaining keys are sent empty.
                    i.putExtra("phone", decodePhone);
                    i.putExtra("type", typ);
                    i.putExtra("b2b_id", "");
                    i.putExtra("method", "");
                    i.putExtra("START", "");
                    i.putExtra("STOP", "");
                    i.putExtra("DATE", "");
                    startActivity(i);
                    // Finishing stops the scanner and removes this screen, so back from the detail
                    // screen does not return to it.
                    finish();
                } else {
                    lastText = null;
                }

            }

            @Override
            public void onFailure(Call<OnSpotMeetingModel> call, Throwable t) {
                lastText = null;
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera opens only while the activity is in the foreground and is released in
        // onPause.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }



    private void setListeners() {
        tvCompanyList.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void initVariables() {

        qrScan = new IntentIntegrator(this);
        sharedPreferences = AppSharedPreferences.getsharedprefInstance(this);
        // This uses context, which initViews has already set; onCreate calls initViews first for
        // this reason and for tvToolabrText below.
        myConnection = new MyConnectionMethod(context);
        tvToolabrText.setText("Instant B2B");
        // typ is element 5 of the stored QR details and is passed on as the type extra.
        typ = myConnection.getQRDetails()[5];
    }

    private void initViews() {
        tvCompanyList = (TextView) findViewById(R.id.tvCompanyList);
        toolbar = (Toolbar) findViewById(R.id.Company_detail_toolbar);
        context = this;
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvToolabrText = (TextView) findViewById(R.id.tvToolabrText);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCompanyList:
                // Writes the company-list value to the key the scan path also sets, so the key
                // holds whichever way the user last went.
                sharedPreferences.putString("key_manage_spot_b2b", "key_value_company_list_spot_b2b");
                Intent i = new Intent(context, ActivityCompanyList.class);
                startActivity(i);
                finish();
                break;

            case R.id.ivBack:
                // Back only finishes, returning to whatever screen started this one.
                finish();
                break;
        }
    }


}
