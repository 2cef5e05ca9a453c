/*
 * Builds and shows a rating dialog as soon as the activity is created, using the type, tbm_id and
 * status extras. It then sends the user's input to the server as a feedback request. Status "1"
 * asks for a star rating and a likeness value. Status "2" hides those and asks only for a written
 * reason. The dd_id sent with the request is read from MyConnectionMethod right after the dialog
 * is built.
 */
package com.draterio.indoasian.vii.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts only the rating dialog for one B2B meeting, or for the event (type 3, from a push
 * message), keyed by the intent extras type, tbm_id and status. Submitting or cancelling the dialog closes this activity.
 */
public class AcitivityRating extends BaseActivity {

    private LinearLayout llLikeness;
    private TextView seekBarpercentage,tvFeedBack;
    EditText etFeedback;
    RatingBar ratingBarFeedback;
    private MyConnectionMethod myConnection;
    private DiscreteSeekBar seekBar;
    /**
     * rating is filled in by showRatingDialog and ddid by onCreate after the dialog is built; both
     * stay null until then.
     */
    private String type,tbm_id,status,rating,ddid;
    private ProgressDialog progressDialog;
    private AppSharedPreferences appSharedPreferences;
    AlertDialog alertDialog;
    private ActivityB2B activityB2B;
    private ApiSuccess gotSuccess;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        initViews();
        initVariables();
        // Must follow initVariables, which creates the activityB2B instance assigned here as the
        // ApiSuccess listener.
        gotSuccess= activityB2B;
        setListeners();


        // Extras are read before showRatingDialog so that its arguments carry them; without an
        // intent all three stay null.
        Intent intent=getIntent();
        if (intent != null)
        {
             type = intent.getStringExtra("type");
             tbm_id = intent.getStringExtra("tbm_id");
             status = intent.getStringExtra("status");
        }

        // Any exception here, such as one from a null status, is swallowed; if showRatingDialog
        // throws, getQRDetails is skipped, ddid stays null and no dialog is shown.
        try {
            showRatingDialog(this, type,tbm_id,status );
            // ddid is set after the dialog appears but before any submit click can run, because
            // clicks are handled on the main thread only after onCreate returns; element 3 of
            // getQRDetails is sent as dd_id.
            ddid=myConnection.getQRDetails()[3];
        }catch(Exception e){}
    }

    private void initViews() {

    }

    private void initVariables(){

        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(this);


        progressDialog = new ProgressDialog(this);
        myConnection=new MyConnectionMethod(this);
        activityB2B=new ActivityB2B();
    }

    private void setListeners() {

    }



    /**
     * Inflates dialog_rating and keeps its views in fields so sendRatingtoServer can read them
     * later; status decides which views are visible and what input the submit button requires.
     */
    public void showRatingDialog(final Context context, final String type , final String tbm_id, final String status ){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_rating, null);
        dialogBuilder.setView(dialogView);
        seekBar = (DiscreteSeekBar) dialogView.findViewById(R.id.seekBar);
        llLikeness = (LinearLayout) dialogView.findViewById(R.id.llLikeness);
        etFeedback=(EditText) dialogView.findViewById(R.id.et_feedback);
        tvFeedBack =(TextView)dialogView.findViewById(R.id.tvFeedBack);
        Button btnSubmit=(Button)dialogView.findViewById(R.id.btn_submit);
        ratingBarFeedback =(RatingBar)dialogView.findViewById(R.id.rating_feedback);


        // Every caller sends status "1" or "2"; a null status would throw here.
        if (status.equals("1")){
            tvFeedBack.setText("Give Feedback");
            etFeedback.setHint("Feedback");
            llLikeness.setVisibility(View.VISIBLE);
            ratingBarFeedback.setVisibility(View.VISIBLE);
            // Captured when the dialog is built, so this holds the bar's starting value, not the
            // user's later choice.
            rating=String.valueOf(ratingBarFeedback.getRating());

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zero stars, the value before the user touches the bar, shows a toast and
                    // sends nothing; 3.5 stars, for example, passes.
                    if(ratingBarFeedback.getRating()>0){
                        sendRatingtoServer(context,  type,  tbm_id,  status,  rating);
                    }
                    else{
                        showToast("Please give us rating.");
                    }
                }
            });
        }else if (status.equals("2")){
            tvFeedBack.setText("Give Reason");
            etFeedback.setHint("Reason");
            llLikeness.setVisibility(View.GONE);
            ratingBarFeedback.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            rating="null";
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any non-empty text counts as a reason, including text made only of spaces.
                    if(etFeedback.getText().toString().length()>0){
                        sendRatingtoServer(context,  type,  tbm_id,  status,  rating);
                    }
                    else {
                        showToast("Please give us feedback");
                    }
                }
            });
        }
        else{
            // For any other status the dialog is still built and shown, but its submit button has
            // no listener, so only cancelling closes it.
            showToast("Please give us feedback.");
        }
        alertDialog = dialogBuilder.create();
        alertDialog.show();

        // Cancelling by back press or by touching outside ends the activity along with the dialog.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            } });

    }


    /**
     * Builds the request from the dialog widgets' values at submit time; b2b_rating is read from
     * the rating bar itself rather than from the rating argument.
     */
    private void sendRatingtoServer( final Context context, final String type, final String tbm_id, final String status, String rating) {
        Integer seekbarValue = seekBar.getProgress();

        // Each callback path below hides this progress dialog again.
        showDialog();


        Map<String, String> params = new HashMap<>();
        params.put("method", "feedback");
        params.put("device_id", appSharedPreferences.getString("random_number"));
        params.put("b2b_rating", String.valueOf(ratingBarFeedback.getRating()));
        params.put("b2b_feedback", etFeedback.getText().toString());
        // For status 2 the hidden seek bar and rating bar still report whatever values they hold,
        // and both are sent.
        params.put("likeness", String.valueOf(seekbarValue));
        params.put("type", type);
        params.put("dd_id", ddid);
        params.put("tbm_id", tbm_id);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> aboutRating = apiInterface.getAboutRatingData(params);
        aboutRating.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {

                // A null body skips the toast, and a status other than error or success shows
                // nothing, but the closing steps below still run.
                if (response.body() != null) {
                    String message = response.body().getMessage();
                    // Switching on a null status string would throw NullPointerException before
                    // the closing steps.
                    switch (response.body().getStatus()) {
                        // Both outcomes are handled the same way: the server's message is shown as
                        // a toast.
                        case "error":

                            hideDialog();
                            alertDialog.dismiss();
                            showToast(message);
                            break;
                        case "success":
                            hideDialog();
                            alertDialog.dismiss();
                            showToast(message);
                            break;
                    }
                }
                // Runs for every response, and onFailure (which an HTTP error reaches) does the
                // same, so one submission always closes the screen.
                hideDialog();
                alertDialog.dismiss();
                finish();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                hideDialog();
                alertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Implemented by ActivityB2B, whose hitApi calls ApicallData on a fixed-meetings fragment.
     */
    public interface ApiSuccess{
        public void hitApi();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
       finish();
    }
}
