/*
 * Registration form that checks nine text fields for non-empty input, sends them with the device
 * id to the server through Retrofit, and shows the server's message in an alert dialog. A response
 * code of 2 adds an OK button that opens ActivityLogin and closes the form. Codes 0 and 1 only
 * offer Cancel. A progress dialog covers the request and is hidden in both callbacks. The form is
 * cleared as soon as the request has been queued.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.ConnectionDetector;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityRegistration extends BaseActivity implements View.OnClickListener {

    /**
     * Some of these fields point to the same view. email and Register_email, phn and register_phn,
     * and c_desc and etNature are each bound to one widget, so changing one changes the other.
     */
    private EditText name, email, pass, country, desig, c_name, c_desc, address, phn, register_phn,
            register_mobile, Register_email, Register_website,etProductRange,etNature,etState;
    private View register;
    private TelephonyManager TM;
    private ConnectionDetector connectionDetector;
    private AlertDialog.Builder alertDialog;
    private Dialog dialog;
    private Spinner detail_spinner;
    /**
     * Entries for detail_spinner; the first one is a prompt label, not a real choice.
     */
    private String pArray[]={"Please select","News Paper","TV Advertisement","Facebook/Twitter","Friend/Family","Website","Leaflets"};
    private ArrayAdapter<String> purposeAdapter;
    private RadioGroup rgUserType;
    private RadioButton rbVIP,rbVisitor,rbMedia,rbSpeaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // The order matters: initVariables sets the adapter on detail_spinner, which initViews
        // must find first, and it also creates the alertDialog builder that the title is set on
        // below.
        initViews();
        initVariables();
        setListeners();
        alertDialog.setTitle("ActivityRegistration");
    }

    private void initViews() {
        name = (EditText) findViewById(R.id.register_name);
        email = (EditText) findViewById(R.id.Register_email);
        etState = (EditText) findViewById(R.id.etState);
        desig = (EditText) findViewById(R.id.register_Designation);
        c_name = (EditText) findViewById(R.id.register_com_name);
        phn = register_phn = (EditText) findViewById(R.id.register_phn);
        Register_email = (EditText) findViewById(R.id.Register_email);
        register_mobile = (EditText) findViewById(R.id.register_mobile);
        Register_website = (EditText) findViewById(R.id.Register_website);
        pass = (EditText) findViewById(R.id.register_password);
        country = (EditText) findViewById(R.id.register_country);
        address = (EditText) findViewById(R.id.register_address);
        findViewById(R.id.llAccount).setVisibility(View.VISIBLE);
        findViewById(R.id.llCountry).setVisibility(View.GONE);
        etProductRange = (EditText) findViewById(R.id.etProductRange);
        detail_spinner = (Spinner) findViewById(R.id.detail_spinner);
        // The "desc" request parameter is read from this etNature view through c_desc.
        c_desc = etNature = (EditText)findViewById(R.id.etNature);

        register = findViewById(R.id.register_submit_btn);
    }

    private void initVariables() {
        TM = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        connectionDetector = new ConnectionDetector(this);
        alertDialog = new AlertDialog.Builder(this);
        purposeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,pArray);
        detail_spinner.setAdapter(purposeAdapter);
    }

    private void setListeners() {
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_submit_btn:
                // Only exact empty strings fail. Input of spaces passes this check but is trimmed
                // to "" in ApicallData.
                if (!name.getText().toString().equals("") && !email.getText().toString().equals("") &&
                        !pass.getText().toString().equals("") && !country.getText().toString().equals("") &&
                        !c_name.getText().toString().equals("") && !address.getText().toString().equals("") &&
                        !c_name.getText().toString().equals("") && !c_desc.getText().toString().equals("") &&
                        !desig.getText().toString().equals("") ) {

                    if (connectionDetector.isConnectintoInternet()) {
                        ApicallData();
                    } else {
                        showToast("No Internet Connection");
                    }
                    // This runs with or without a connection. ApicallData has already copied the
                    // texts into params before the request is queued, so clearing the form does
                    // not change what is sent.
                    removeData();
                } else {
                    showToast("All fields are mandatory");
                }
                break;
        }
    }

    private void ApicallData() {

        String method = getResources().getString(R.string.method_registerUser);
        // The same device id fills both device_id and gcm_id below. Reading it needs the
        // phone-state permission.
        String device_id = TM.getDeviceId();
        // Shown before the call is queued; hidden by whichever callback runs.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("password", pass.getText().toString().trim());
        params.put("email", email.getText().toString().trim());
        params.put("name", name.getText().toString().trim());
        params.put("c_name", c_name.getText().toString().trim());
        params.put("country", country.getText().toString().trim());
        params.put("desig", desig.getText().toString().trim());
        params.put("phone", phn.getText().toString().trim());
        params.put("address", address.getText().toString().trim());
        params.put("desc", c_desc.getText().toString().trim());
        params.put("device_id", device_id);
        params.put("gcm_id", device_id);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> registration = apiInterface.getRegistrationData(params);
        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, so they can update the dialogs directly.
        registration.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                // Codes other than 0, 1 and 2 show no message, but the progress dialog is still
                // hidden after the switch.
                switch (response.body().getCode()) {
                    case 0:
                        try {
                            alertDialog.setMessage(response.body().getMessage());
                            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Same handling as code 0: the server's message with only a Cancel button.
                    case 1:
                        try {
                            alertDialog.setMessage(response.body().getMessage());
                            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            alertDialog.setMessage(response.body().getMessage());
                            // Only code 2 offers a path to the login screen; it finishes this
                            // activity so Back does not return to the form.
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(ActivityRegistration.this, ActivityLogin.class);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // A failed request only hides the progress dialog; the user gets no message.
                hideDialog();
            }
        });
    }

    /**
     * Clears only the fields sent in the request. The spinner and the products field keep their
     * values.
     */
    protected void removeData() {
        name.setText("");
        pass.setText("");
        email.setText("");
        country.setText("");
        c_name.setText("");
        c_desc.setText("");
        // Because phn and register_phn share one view, this clears both.
        phn.setText("");
        desig.setText("");
        address.setText("");
    }
}
