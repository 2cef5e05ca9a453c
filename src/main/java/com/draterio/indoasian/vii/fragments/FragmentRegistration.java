/*
 * A registration form shown inside ActivityDrawer that collects contact details, a country from a
 * CountryPicker dialog and how the user heard of the event. Pressing submit runs validation() and,
 * only if it passes, posts the fields to the registration method. The server's reply code chooses
 * the dialog: codes 0 and 1 show its message with a Cancel button, while code 2 shows it with an
 * OK button that replaces frame_container with FragmentHome. The host activity's showDialog and
 * hideDialog bracket the request. onCreateView must run initViews before initVariables, because
 * initVariables sets the adapter on detail_spinner found by initViews.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;
import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.Registration;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener of the submit view only, so onClick handles just that id.
 */
public class FragmentRegistration extends Fragment implements View.OnClickListener {

    private View view;
    private ActivityDrawer context;
    private TelephonyManager TM;
    private EditText name, email, etState, register_phn, register_mobile, Register_website, address, desig, c_name;
    private Spinner register_Country;
    private View register;
    private EditText Register_email, country, phn, pass, c_desc, etProductRange, etNature,etPassword;
    private RadioGroup rgUserType;
    private RadioButton rbSpeaker, rbVIP, rbVisitor, rbMedia;
    private SqliteClass sqliteClass;
    private String strUserType;
    /**
     * One builder is kept for the fragment's life. Buttons set for an earlier reply stay on it, so
     * a code 2 dialog shown after a code 0 or 1 reply carries both Cancel and OK.
     */
    private AlertDialog.Builder alertDialog;
    private ConnectionDetector connectionDetector;
    private Dialog dialog;
    private Registration registration;
    private CountryPicker mCountryPicker;

    private Spinner detail_spinner;
    /**
     * Entry 0 is a prompt; hitApiRegistration sends the selected text itself, not its index, as
     * about_event.
     */
    private String pArray[] = { "Please select", "News Paper", "TV Advertisement", "Facebook/Twitter",
            "Friend/Family", "Website", "Leaflets" };

    private ArrayList<String> allCountries, countries;
    private ArrayAdapter<String> registerCountriesAdapter, purposeAdapter;
    private ImageView ivFlag;
    private TextView tvSpinner;
    private LinearLayout llCountry;
    private AppSharedPreferences appSharedPreferences;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_registration, null);
        context = (ActivityDrawer) getActivity();


        initViews();
        initVariables();
        setListeners();


        // The picker is created after setListeners. The row click below shows it under the tag
        // "COUNTRY_PICKER".
        mCountryPicker = CountryPicker.newInstance("Select Country");

        llCountry.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mCountryPicker.show(getFragmentManager(), "COUNTRY_PICKER");
            }
        });

        // A chosen country only changes the label text and flag; that label text is what
        // hitApiRegistration later sends as country.
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                tvSpinner.setText(name);
                ivFlag.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
            }
        });

        tvSpinner.requestFocus();

        return view;
    }




    private void setListeners() {
        register.setOnClickListener(this);

    }

    /**
     * connectionDetector and allCountries are created here but not read anywhere in this class.
     */
    private void initVariables() {
        connectionDetector = new ConnectionDetector(context);
        allCountries = new ArrayList<>();
        alertDialog = new AlertDialog.Builder(context);
        purposeAdapter = new ArrayAdapter<String>(context, R.layout.simple_dropdown_items, pArray);
        detail_spinner.setAdapter(purposeAdapter);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(context);

    }

    private void initViews() {
        name = (EditText) view.findViewById(R.id.register_name);
        // Register_email below looks up the same id, so both fields point to one widget:
        // validation checks Register_email while hitApiRegistration sends email.
        email = (EditText) view.findViewById(R.id.Register_email);
        etState = (EditText) view.findViewById(R.id.etState);
        desig = (EditText) view.findViewById(R.id.register_Designation);
        c_name = (EditText) view.findViewById(R.id.register_com_name);

        register_phn = (EditText) view.findViewById(R.id.register_phn);
        Register_email = (EditText) view.findViewById(R.id.Register_email);
        register_mobile = (EditText) view.findViewById(R.id.register_mobile);
        Register_website = (EditText) view.findViewById(R.id.Register_website);
        etProductRange = (EditText) view.findViewById(R.id.etProductRange);

        detail_spinner = (Spinner) view.findViewById(R.id.detail_spinner);

        etNature = (EditText) view.findViewById(R.id.etNature);

        // Kept as a plain View, since only its id and click are needed.
        register = view.findViewById(R.id.register_submit_btn);

        tvSpinner = (TextView) view.findViewById(R.id.tvSpinner);
        ivFlag = (ImageView) view.findViewById(R.id.ivFlag);
        llCountry = (LinearLayout) view.findViewById(R.id.llCountry);

    }

    /**
     * Submission happens only when validation returns true; a failed check has already shown its
     * own toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_submit_btn:

                if (validation()) {
                    hitApiRegistration();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the form parameters from the trimmed field values and the stored "random_number" as
     * gcm_id. It then posts them asynchronously and shows a dialog chosen by the reply code.
     */
    private void hitApiRegistration() {

        String method = getString(R.string.method_registration);


        context.showDialog();


        Map<String, String> params = new HashMap<>();

        params.put("method", method);
        params.put("email", email.getText().toString().trim());
        params.put("gcm_id", appSharedPreferences.getString("random_number"));
        params.put("name", name.getText().toString().trim());
        params.put("orgn", c_name.getText().toString().trim());
        params.put("desig", desig.getText().toString().trim());
        params.put("state", etState.getText().toString().trim());
        // The country is read from the picker label, not from register_Country, so it holds
        // whatever text tvSpinner shows.
        params.put("country", tvSpinner.getText().toString().trim());
        params.put("phone", register_phn.getText().toString().trim());
        params.put("mobile", register_mobile.getText().toString().trim());
        params.put("website", Register_website.getText().toString().trim());
        params.put("interested", etProductRange.getText().toString().trim());
        // getSelectedItem is never null here, because the adapter always has the seven fixed
        // entries and the first is selected by default.
        params.put("about_event", detail_spinner.getSelectedItem().toString().trim());
        params.put("n_buss", etNature.getText().toString().trim());


        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> registration = apiInterface.getRegistrationData(params);
        registration.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {

                String msg;

                // Codes 0 and 1 behave the same; each shows the server message with a Cancel
                // button that only closes the dialog. Any other code shows nothing.
                switch (response.body().getCode()) {
                    case 0:

                        try {
                             msg = response.body().getMessage();
                            alertDialog.setMessage(msg);
                            alertDialog.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            alertDialog.show();
                        } catch (Exception e) {
                            // An exception from building or showing the dialog is printed and
                            // swallowed, so hideDialog below still runs.
                            e.printStackTrace();
                        }

                        break;

                    case 1:

                        try {
                             msg = response.body().getMessage();
                            alertDialog.setMessage(msg);
                            alertDialog.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    // Only code 2 leads anywhere: its OK button opens the home screen.
                    case 2:
                        try {
                            msg = response.body().getMessage();
                            alertDialog.setMessage(msg);
                            alertDialog.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            FragmentHome fragment = new FragmentHome();
                                            FragmentManager manager = getFragmentManager();
                                            FragmentTransaction transaction = manager.beginTransaction();
                                            transaction.replace(R.id.frame_container, fragment);
                                            // Because the transaction goes on the back stack,
                                            // pressing back from FragmentHome returns to this
                                            // form.
                                            transaction.addToBackStack(null);
                                            transaction.commit();

                                        }
                                    });
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;

                    default:
                        break;

                }

                // Runs after every branch of the switch, so the progress dialog closes whatever
                // the reply code.
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                context.hideDialog();

            }
        });


    }


    /**
     * Checks the fields in a fixed order and stops at the first failure. That field gets focus and
     * a toast, and the method returns false. It returns true only when all checks pass.
     */
    public boolean validation() {
        boolean isValid = false;

        if (name.getText().toString().trim().equalsIgnoreCase("")) {
            name.requestFocus();
            Toast.makeText(context, "Please fill the Visitor name", Toast.LENGTH_SHORT).show();
        } else if (register_phn.getText().toString().trim().equalsIgnoreCase("") || register_phn.getText().toString().trim().length() < 7) {
            register_phn.requestFocus();
            Toast.makeText(context, "Please enter atleast seven digit mobile number", Toast.LENGTH_SHORT).show();
        } else if (register_mobile.getText().toString().trim().equalsIgnoreCase("")) {
            register_mobile.requestFocus();
            Toast.makeText(context, "Please fill the password", Toast.LENGTH_SHORT).show();

        } else if (Register_email.getText().toString().equals("")) {
            Register_email.requestFocus();
            Toast.makeText(context, "Please fill the Email Id", Toast.LENGTH_SHORT).show();

        } else if (!context.isValidEmail(Register_email.getText().toString())) {
            Register_email.requestFocus();
            Toast.makeText(context, "Please fill the correct Email Id", Toast.LENGTH_SHORT).show();

        } else {
            isValid = true;
        }

        return isValid;
    }


}
