/*
 * Lets a user ask the server for a password reset by email. onCreate binds the views and wires the
 * submit and back taps to onClick. Submit runs validation, and only when it passes does
 * hitApiForgotPassword post the trimmed address, a method name from resources and a stored device
 * value. A progress dialog is shown before the request and hidden in both the response and the
 * failure callback. Back returns to the login screen and closes this one.
 */
package com.draterio.indoasian.vii.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.LoginModel;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText etForgotPassword;
    private Button btSubmit;
    private Animation animation;
    private TextView tvToolbar;
    private ImageView ivBack;
    private Context context;
    private String strEmailId;
    private AppSharedPreferences appSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // context must be set before initViews, which passes it to the shared-preferences lookup;
        // moving this line below that call would pass null.
        context = this;
        initViews();
        initVariables();
        setListeners();
    }

    private void setListeners()
    {
        btSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void initVariables() {

    }

    private void initViews() {
        etForgotPassword = (EditText) findViewById(R.id.etForgotPassword);
        btSubmit = (Button) findViewById(R.id.submit_btn);
        tvToolbar = (TextView) findViewById(R.id.tvToolabrText);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvToolbar.setText("Forgot Password");
        appSharedPreferences=AppSharedPreferences.getsharedprefInstance(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.submit_btn:
                if(validation())
                {
                    if (animation != null) {
                        etForgotPassword.startAnimation(animation);
                    }
                    hitApiForgotPassword();
                }
                break;

            case R.id.ivBack:
                // Back starts the login screen explicitly and finishes this one, so pressing back
                // on the login screen does not return here.
                Intent intent=new Intent(context,ActivityLogin.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    public boolean validation() {
        // b stays false unless the text passes isValidEmail and is not empty; each failing branch
        // shows its own toast, and only the first also moves focus to the field.
        boolean b = false;
        if (!isValidEmail(etForgotPassword.getText().toString())) {
            etForgotPassword.requestFocus();
            Toast.makeText(this, "Please fill the correct Email Id", Toast.LENGTH_SHORT).show();
        } else if (etForgotPassword.getText().toString().equals("")) {
            Toast.makeText(this, "Please fill the Email Id", Toast.LENGTH_SHORT).show();
        } else {
            b = true;
        }

        return b;
    }


    private void hitApiForgotPassword() {

        // The address is trimmed for the request, although validation checked the untrimmed text.
        strEmailId=etForgotPassword.getText().toString().trim();
        String method = getString(R.string.method_forgot_password);
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("email", strEmailId);
        // gcm_id carries whatever is stored under random_number in shared preferences.
        params.put("gcm_id", appSharedPreferences.getString("random_number"));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<LoginModel> aboutForgotPass = apiInterface.getForgotPasswordData(params);
        aboutForgotPass.enqueue(new Callback<LoginModel>() {

            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // String.valueOf turns a null status into "null", which matches neither case; any
                // status other than the two shown produces no toast, and the dialog is still
                // hidden below.
                switch (String.valueOf(response.body().getStatus())) {
                    case "error":
                        showToast(response.body().getMessage());
                        break;
                    case "success":
                        showToast(response.body().getMessage());
                        break;

                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // A network or conversion failure only closes the dialog; the user sees no message
                // and can tap submit again.
                hideDialog();
            }
        });
    }

}
