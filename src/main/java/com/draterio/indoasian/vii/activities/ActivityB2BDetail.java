/*
 * Runs one screen where the user sends or reschedules a business meeting request to a company
 * whose details arrive as intent extras. onCreate reads the extras and shared preferences, fills
 * the purpose spinner for the current mode and wires the send button. That button routes to a form
 * POST or a multipart POST through ApiInterface. Photos taken for a selfie or a visiting card are
 * saved to MediaStore, and their content Uris are held in fields until an upload resolves them to
 * file paths. Every reply is branched on a numeric code: 0 and 1 show a toast, 2 shows a dialog
 * leading to ActivityB2B, and 3 (only in some calls) offers a resubmit as spotReScheduleB2B.
 */
package com.draterio.indoasian.vii.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;
import com.draterio.indoasian.vii.utils.ImageLoader;
import com.draterio.indoasian.vii.utils.RippleView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the two photo rows share one onClick, which dispatches on the
 * view id. Fields such as date, cEmail, strSPurpose, b2bDescription and ddId are set in onCreate
 * or the send handler and are read later by the network methods and their callbacks.
 */
public class ActivityB2BDetail extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView tvName, tvTimeSlot, tvDescription, tvVenue;
    private EditText b2b_detail_desc;
    private RippleView b2b_send;
    private ArrayAdapter<String> purposeAdapter;
    /**
     * Index 0 is a placeholder. Every submit path compares the selected spinner text against
     * "Select Purpose", so that text and this entry must stay identical.
     */
    private String[] pArray = {"Select Purpose", "Collobration", "Joint Ventures", "Reseller", "Buyer", "Seller", "Other"};
    /**
     * b2bDescription is filled by the send click handler and read by both multipart builders.
     * c_dd_id comes from the "decodeddId" extra and becomes ddId after a QR scan.
     */
    private String b2bDescription, c_phone, c_type, c_dd_id;
    /**
     * Filled from intent extras in onCreate. method picks the send path, strt and end are the time
     * slot, and from_mail is the sender address that reschduleb2b posts.
     */
    private String method, date, strt, end, cEmail, from_mail, name, cname, ddName, ddCompanyName, ddAddress, ddUrl, b2b_id, cdesc, clogo, redd_id;
    private Spinner spPurpose;
    private LinearLayout llTimeSlot, llPhoto, llPhotoVisitingCard;
    private MyConnectionMethod myConnection_method;
    private ConnectionDetector connectionDetector;
    /**
     * formattedDate holds today's date as yyyy-MM-dd, set once in onCreate.
     */
    private String formattedDate, list;
    private AppSharedPreferences sharedPreferences;
    private AlertDialog alertDialog;
    private Dialog dialog;
    private RatingBar ratingBarFeedback;
    private EditText etFeedback;
    /**
     * message is overwritten by every Retrofit callback before it is shown. ddId is chosen in
     * onCreate and sent as dd_id only by hitApiRescheduleInstantB2B.
     */
    private String rating, message, ddId;
    /**
     * Holds the "key_manage_spot_b2b" preference. onCreate compares it against
     * "key_value_scan_qr_spot_b2b" to decide where ddId comes from.
     */
    private String strddID;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so the two
     * places must use the same constant.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 11;
    /**
     * Sub-folder of the public Pictures directory. getOutputMediaFile creates its files there, and
     * ImageUploadTask looks up images there by file name.
     */
    private static final String IMAGE_DIRECTORY_NAME = "hello camera";
    /**
     * uri and uriVisitingCard are MediaStore content Uris set in onActivityResult after a
     * successful capture. While either is null, the multipart builders send an empty part in its
     * place.
     */
    private Uri mImageCaptureUri, mImageCaptureUriVisitngCard, uri, uriVisitingCard;
    /**
     * filePath and filePathVisitingCard are set only by the two preview methods. ImageUploadTask
     * attaches a file only when the matching path is non-null.
     */
    private String filePath, filePathVisitingCard, image_profile;
    private byte[] byteArrayImage, bm;
    /**
     * mFileTemp points at temp_photo.jpg in the external storage root and is the path handed to
     * CropImage by startCropImage.
     */
    private File fileSelfie, fileVisitingCard, mFileTemp;
    private FileBody fileBody, fileBodyVisitingCard;
    private MultipartEntityBuilder builder;
    private HttpEntity httpEntity;
    private String sResponse;
    private String photoType, uploadMethod, strSPurpose;
    private ImageView companyLogo;
    private DiscreteSeekBar seekBar;
    private LinearLayout llLikeness;
    private int position;
    /**
     * Multipart image parts, rebuilt from uri and uriVisitingCard on every call to
     * hitUploadImageApi or hitApiRescheduleInstantB2B.
     */
    private MultipartBody.Part body, bodyVisitingCard;
    /**
     * The only type getOutputMediaFile accepts; any other value makes it return null.
     */
    private int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request codes tell onActivityResult which launch returned: 6 for the selfie capture, 12 for
     * the visiting-card capture and 7 for the crop screen.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 6;
    public static final int REQUEST_CODE_CROP_IMAGE = 7;
    public static final int REQUEST_CODE_VISITINGCARD_PICTURE = 12;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b2b_detail);
        // initViews must run first because initVariables toggles the visibility of llPhoto and
        // llPhotoVisitingCard, and setListeners attaches clicks to those same views.
        initViews();
        initVariables();
        setListeners();


        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
        // hyphens. It uses the default locale because none is passed.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = df.format(c);

        // With home-as-up enabled, tapping the arrow reaches onOptionsItemSelected, which finishes
        // the screen.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        Bundle b = getIntent().getExtras();
        // Read before the extras because the ddId choice further down depends on it.
        strddID = sharedPreferences.getString("key_manage_spot_b2b");

        // An exception while reading extras is printed and stops the remaining reads, so any field
        // after the failing one stays null.
        try {
            ddName = b.getString("ddName");
            ddCompanyName = b.getString("COM_NAME");
            ddUrl = b.getString("cUrl");
            // ddAddress and cname both come from the "ddCompanyName" extra, while the displayed
            // ddCompanyName comes from "COM_NAME".
            ddAddress = b.getString("ddCompanyName");
            b2b_id = b.getString("b2b_id");
            method = b.getString("method");
            strt = b.getString("START");
            end = b.getString("STOP");
            date = b.getString("DATE");
            cname = b.getString("ddCompanyName");
            cEmail = b.getString("cEmail");
            from_mail = b.getString("from_mail");
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

        // The time row is hidden only when both START and STOP are empty strings. Otherwise DATE
        // "D", START "10:00" and STOP "10:30" display as "D(10:00-10:30)".
        if (strt.equalsIgnoreCase("") && end.equalsIgnoreCase("")) {
            llTimeSlot.setVisibility(View.GONE);
        } else {
            llTimeSlot.setVisibility(View.VISIBLE);
            tvTimeSlot.setText(date + "(" + strt + "-" + end + ")");
        }

        // These extras are read outside the try block above, directly from the bundle.
        name = b.getString("ddName");
        c_phone = b.getString("phone");
        c_dd_id = b.getString("decodeddId");
        c_type = b.getString("type");

        tvName.setText(ddCompanyName);
        // ImageLoader fetches the logo from the "cUrl" extra and sets it on companyLogo.
        new ImageLoader(ActivityB2BDetail.this).DisplayImage(ddUrl, companyLogo);


        // After a QR scan, ddId is the decoded id passed in the extras. Otherwise it is index 1 of
        // the stored email details, the same index the other calls post as dd_id.
        if (strddID.equalsIgnoreCase("key_value_scan_qr_spot_b2b")) {
            ddId = c_dd_id;
        } else {
            ddId = myConnection_method.getEmailDetail()[1];
        }

        // In reschedule mode the spinner holds only the purpose from the "purpose" extra, so the
        // user cannot change it and that value is what gets posted. Every other mode gets the full
        // pArray list with its placeholder.
        if (method.equalsIgnoreCase("reScheduleB2B")) {
            strSPurpose = b.getString("purpose");
            List<String> list = new ArrayList<String>();
            list.add(strSPurpose);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityB2BDetail.this, android.R.layout.simple_spinner_dropdown_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spPurpose.setAdapter(adapter);

        } else {
            spPurpose.setAdapter(purposeAdapter);
        }

        sharedPreferences.getInt("key_b2b_purpose");

        // Routes the submit. In spot mode a purpose is required and the multipart upload runs
        // without a connectivity check. Otherwise the network must be reachable: "scheduleB2B"
        // goes to ApicallData, and any other method requires a purpose and goes to reschduleb2b.
        b2b_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches of the ternary yield the field text, so empty input simply gives
                // "". The value is stored in a field because the multipart calls read it later,
                // including from a later code-3 prompt.
                b2bDescription = b2b_detail_desc.getText().toString().equalsIgnoreCase("") ? "" : b2b_detail_desc.getText().toString();
                if (sharedPreferences.getBoolean("key_common_spot_b2b")) {
                    if (spPurpose.getSelectedItem().toString().equalsIgnoreCase("Select Purpose")) {
                        showToast("Please Select Purpose");
                    } else {
                        strSPurpose = spPurpose.getSelectedItem().toString();
                        // hitUploadImageApi reads strSPurpose and b2bDescription from fields, so
                        // both must be assigned before this call.
                        hitUploadImageApi();
                    }
                } else {
                    if (connectionDetector.isConnectintoInternet()) {
                        if (method.equals("scheduleB2B")) {
                            // No purpose check here: ApicallData itself turns the placeholder into
                            // an empty purpose.
                            ApicallData(method);
                        } else {
                            if (spPurpose.getSelectedItem().toString().equalsIgnoreCase("Select Purpose")) {
                                showToast("Please Select Purpose");
                            } else {
                                strSPurpose = spPurpose.getSelectedItem().toString();
                                // redd_id is forwarded as the dd_id argument. The dd_id that
                                // reschduleb2b actually posts comes from the stored email details.
                                reschduleb2b(method, b2b_id, redd_id, strSPurpose);
                            }
                        }

                    } else {
                        showToast("No Internet Connection");
                    }
                }
            }
        });
    }

    /**
     * Returns the position of the first spinner item whose text matches case-insensitively, or 0
     * when nothing matches. For example, items [Select Purpose, Buyer, Seller] with "seller" give
     * 2, and "x" gives 0, the placeholder.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Inflates the feedback layout and stores its seek bar, text field and rating bar in fields,
     * because sendRatingtoServer reads them. That method can therefore only run after this dialog
     * has been built.
     */
    public void showRatingDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_feedback_spot_b2b, null);
        dialogBuilder.setView(dialogView);
        seekBar = (DiscreteSeekBar) dialogView.findViewById(R.id.seekBar);
        llLikeness = (LinearLayout) dialogView.findViewById(R.id.llLikeness);

        etFeedback = (EditText) dialogView.findViewById(R.id.et_feedback);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btn_submit);
        ratingBarFeedback = (RatingBar) dialogView.findViewById(R.id.rating_feedback);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // A rating of zero stars blocks submission with a
                                             // toast, so the rating sent to the server is always
                                             // above zero.
                                             if (ratingBarFeedback.getRating() > 0) {
                                                 sendRatingtoServer();
                                             } else {
                                                 showToast("Please give us rating.");
                                             }
                                         }
                                     }
        );

        alertDialog = dialogBuilder.create();
        alertDialog.show();

        // Cancelling by Back or by touching outside, which is enabled below, finishes the whole
        // activity, not just the dialog.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
    }

    private void sendRatingtoServer() {
        // The likeness value is the seek bar's current progress, sent as its decimal string.
        Integer seekbarValue = seekBar.getProgress();
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("method", "instantFeedback");
        params.put("device_id", sharedPreferences.getString("random_number"));
        // The star rating is a float, so 3.5 stars is sent as "3.5" and 4 stars as "4.0".
        params.put("b2b_rating", String.valueOf(ratingBarFeedback.getRating()));
        params.put("b2b_feedback", etFeedback.getText().toString());
        params.put("likeness", String.valueOf(seekbarValue));
        params.put("type", "3");
        // getEmailDetail() is used throughout with index 0 posted as from_email and index 1 as
        // dd_id.
        params.put("dd_id", myConnection_method.getEmailDetail()[1]);
        params.put("from_email", myConnection_method.getEmailDetail()[0]);
        params.put("to_email", cEmail);


        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> aboutRating = apiInterface.getAboutRatingData(params);
        // Both status branches only toast the server message. After any successful HTTP reply,
        // ActivityB2B is opened whatever the status was.
        aboutRating.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                String message = response.body().getMessage();
                switch (response.body().getStatus()) {
                    case "error":
                        showToast(message);
                        break;
                    case "success":
                        showToast(message);
                        break;
                }
                hideDialog();
                Intent intent = new Intent(ActivityB2BDetail.this, ActivityB2B.class);
                startActivity(intent);

            }

            // On a transport failure the progress and rating dialogs close and the screen
            // finishes, without a message to the user.
            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                hideDialog();
                alertDialog.dismiss();
                finish();
            }
        });
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.Company_detail_toolbar);
        tvName = (TextView) findViewById(R.id.b2b_detail_company_desc_title);
        tvTimeSlot = (TextView) findViewById(R.id.b2b_detail_time);
        spPurpose = (Spinner) findViewById(R.id.b2b_detail_spinner);
        b2b_detail_desc = (EditText) findViewById(R.id.b2b_detail_desc_b2b_edittext);
        b2b_send = (RippleView) findViewById(R.id.B2B_send);
        llTimeSlot = (LinearLayout) findViewById(R.id.llTimeSlot);
        llPhoto = (LinearLayout) findViewById(R.id.llPhoto);
        llPhotoVisitingCard = (LinearLayout) findViewById(R.id.llPhotoVisitingCard);
        companyLogo = (ImageView) findViewById(R.id.companyLogo);

    }

    /**
     * Creates the helpers used by the network methods and chooses whether the two photo rows are
     * visible. They show only in spot mode when the "reschedulefixb2b" preference is not
     * "reschedule"; in all other cases both stay hidden.
     */
    private void initVariables() {
        myConnection_method = new MyConnectionMethod(this);
        connectionDetector = new ConnectionDetector(this);
        // Uses the one-line dropdown layout with pArray, so the placeholder is at position 0 and
        // is selected first.
        purposeAdapter = new ArrayAdapter<String>(ActivityB2BDetail.this, android.R.layout.simple_dropdown_item_1line, pArray);
        sharedPreferences = AppSharedPreferences.getsharedprefInstance(this);
        // Only the temp file object is created here; nothing is written to disk.
        mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);

        if (sharedPreferences.getBoolean("key_common_spot_b2b")) {
            if (sharedPreferences.getString("reschedulefixb2b").equalsIgnoreCase("reschedule")) {
                llPhoto.setVisibility(View.GONE);
                llPhotoVisitingCard.setVisibility(View.GONE);
            } else {
                llPhoto.setVisibility(View.VISIBLE);
                llPhotoVisitingCard.setVisibility(View.VISIBLE);
            }
        } else {
            llPhoto.setVisibility(View.GONE);
            llPhotoVisitingCard.setVisibility(View.GONE);
        }
    }

    /**
     * Only the two photo rows use the activity as their listener. The send button gets its own
     * anonymous listener in onCreate.
     */
    private void setListeners() {
        llPhoto.setOnClickListener(this);
        llPhotoVisitingCard.setOnClickListener(this);

    }


    /**
     * Every menu item, including the home-up arrow, finishes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }


    /**
     * Posts a scheduled meeting as plain form fields, including the start and end time from the
     * extras. When the placeholder is still selected, the purpose is sent as an empty string
     * instead of being refused.
     */
    private void ApicallData(String met) {
        showDialog();

        if (!spPurpose.getSelectedItem().toString().equalsIgnoreCase("Select Purpose")) {
            strSPurpose = spPurpose.getSelectedItem().toString();
        } else {
            strSPurpose = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", met);
        params.put("for_date", date);
        params.put("from_email", myConnection_method.getEmailDetail()[0]);
        params.put("to_email", cEmail);
        params.put("start_time", strt);
        params.put("end_time", end);
        params.put("purpose", strSPurpose);
        params.put("desc", b2b_detail_desc.getText().toString());

        // A new Retrofit service is created on every call, and the request runs through
        // getPackageList.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> B2BDetail = apiInterface.getPackageList(params);
        B2BDetail.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                // Codes 0 and 1 only toast the message. Code 2 shows a dialog whose Ok opens
                // ActivityB2B and finishes this screen. Any other code just closes the progress
                // dialog.
                message = response.body().getMessage();
                switch (response.body().getCode()) {
                    case 0:
                        showToast(message);
                        break;
                    case 1:
                        showToast(message);
                        break;
                    case 2:
                        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(ActivityB2BDetail.this);
                        alertDialog.setMessage(message);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ActivityB2BDetail.this, ActivityB2B.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        alertDialog.create().show();
                        break;
                }
                // Runs after the switch for every code, so the progress dialog closes even when
                // the code matches no case.
                hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // A transport failure only closes the progress dialog, with no message to the
                // user.
                hideDialog();
            }
        });

    }

    /**
     * Same form request as ApicallData but without start and end times. It adds code 3, which asks
     * the user whether to resubmit as a spot reschedule.
     */
    private void hitApiInstantB2B(String met) {
        showDialog();
        if (!spPurpose.getSelectedItem().toString().equalsIgnoreCase("Select Purpose")) {
            strSPurpose = spPurpose.getSelectedItem().toString();
        } else {
            strSPurpose = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", met);
        params.put("for_date", date);
        params.put("from_email", myConnection_method.getEmailDetail()[0]);
        params.put("to_email", cEmail);
        params.put("purpose", strSPurpose);
        params.put("desc", b2b_detail_desc.getText().toString());

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> InstantB2BDetail = apiInterface.getPackageList(params);
        InstantB2BDetail.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                message = response.body().getMessage();
                switch (response.body().getCode()) {
                    case 0:
                        showToast(message);
                        break;
                    case 1:
                        showToast(message);
                        break;
                    case 2:
                        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(ActivityB2BDetail.this);
                        alertDialog.setMessage(message);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ActivityB2BDetail.this, ActivityB2B.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        alertDialog.create().show();
                        break;
                    case 3:
                        android.app.AlertDialog.Builder alertDialog1 = new android.app.AlertDialog.Builder(ActivityB2BDetail.this);
                        alertDialog1.setMessage(message);
                        // The No button has an empty handler, so choosing it only closes the
                        // prompt.
                        alertDialog1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes resubmits the same meeting through the multipart call, with
                                // the method name "spotReScheduleB2B".
                                hitApiRescheduleInstantB2B("spotReScheduleB2B");
                            }
                        });
                        alertDialog1.create().show();
                        break;
                }
                hideDialog();

            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                hideDialog();
            }
        });

    }

    /**
     * Sends a spot reschedule as multipart text fields plus two image parts. It reads
     * b2bDescription and ddId from fields, so it relies on the send handler and onCreate having
     * set them first.
     */
    private void hitApiRescheduleInstantB2B(String met) {
        showDialog();
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        if (!spPurpose.getSelectedItem().toString().equalsIgnoreCase("Select Purpose")) {
            strSPurpose = spPurpose.getSelectedItem().toString();
        } else {
            strSPurpose = "";
        }
        Map<String, String> params = new HashMap<>();
        // Each text value is wrapped as a text/plain RequestBody so it travels as a form field
        // alongside the image parts in the same multipart request.
        RequestBody methodName = RequestBody.create(MediaType.parse("text/plain"), met);
        hashMap.put("method", methodName);
        RequestBody forDate = RequestBody.create(MediaType.parse("text/plain"), date);
        hashMap.put("for_date", forDate);
        RequestBody fromemail = RequestBody.create(MediaType.parse("text/plain"), myConnection_method.getEmailDetail()[0]);
        hashMap.put("from_email", fromemail);
        RequestBody toemail = RequestBody.create(MediaType.parse("text/plain"), cEmail);
        hashMap.put("to_email", toemail);
        RequestBody imagePurpose = RequestBody.create(MediaType.parse("text/plain"), strSPurpose);
        hashMap.put("purpose", imagePurpose);
        RequestBody imageDesc = RequestBody.create(MediaType.parse("text/plain"), b2bDescription);
        hashMap.put("desc", imageDesc);
        RequestBody ddid = RequestBody.create(MediaType.parse("text/plain"), ddId);
        hashMap.put("dd_id", ddid);

        RequestBody reqFile;
        // With a captured photo, the content Uri is resolved to a file path and the file is
        // attached. Without one, an empty part with an empty file name is sent, so both part names
        // always appear in the request.
        if (uri != null) {
            fileSelfie = new File(getRealPath(uri));
            reqFile = RequestBody.create(MediaType.parse("image/*"), fileSelfie);
            body = MultipartBody.Part.createFormData("selfie_image", fileSelfie.getName(), reqFile);
        } else {
            reqFile = RequestBody.create(MediaType.parse("image/*"), "");
            body = MultipartBody.Part.createFormData("selfie_image", "", reqFile);

        }
        // The visiting-card image follows the same rule under the part name "visiting_image".
        if (uriVisitingCard != null) {
            fileVisitingCard = new File(getRealPath(uriVisitingCard));
            reqFile = RequestBody.create(MediaType.parse("image/*"), fileVisitingCard);
            bodyVisitingCard = MultipartBody.Part.createFormData("visiting_image", fileVisitingCard.getName(), reqFile);
        } else {
            reqFile = RequestBody.create(MediaType.parse("image/*"), "");
            bodyVisitingCard = MultipartBody.Part.createFormData("visiting_image", "", reqFile);
        }


        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.postImage(body, bodyVisitingCard, hashMap)
                .enqueue(new Callback<AboutIbfModel>() {
                    @Override
                    public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                        message = response.body().getMessage();
                        // This callback handles only codes 0 to 2; no code-3 prompt appears here,
                        // so a reschedule is never re-offered from its own reply.
                        switch (response.body().getCode()) {
                            case 0:
                                showToast(message);
                                break;
                            case 1:
                                showToast(message);
                                break;
                            case 2:
                                android.app.AlertDialog.Builder alertDialog1 = new android.app.AlertDialog.Builder(ActivityB2BDetail.this);
                                alertDialog1.setMessage(message);
                                alertDialog1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(ActivityB2BDetail.this, ActivityB2B.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                });
                                alertDialog1.create().show();
                                break;
                        }
                        hideDialog();

                    }

                    @Override
                    public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                        hideDialog();
                    }
                });
    }


    /**
     * Posts the reschedule of an existing meeting. The parameters carry method, meeting id and
     * purpose, while the date, time slot and addresses come from the extras, and from_email here
     * is the "from_mail" extra rather than the stored email.
     */
    private void reschduleb2b(String met, String b2b_id, String dd_id, String strSPurpose) {

        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("method", met);
        params.put("for_date", date);
        params.put("from_email", from_mail);
        params.put("to_email", cEmail);
        params.put("start_time", strt);
        params.put("end_time", end);
        params.put("purpose", strSPurpose);
        params.put("desc", b2b_detail_desc.getText().toString());
        params.put("b2b_id", b2b_id);
        // dd_id is taken from the stored email details, not from the method's dd_id argument.
        params.put("dd_id", myConnection_method.getEmailDetail()[1]);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Goes through getB2BDetilData rather than getPackageList, with the same code 0 to 2
        // handling as the scheduling calls.
        Call<AboutIbfModel> aboutRescheduleB2B = apiInterface.getB2BDetilData(params);
        aboutRescheduleB2B.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                message = response.body().getMessage();
                switch (response.body().getCode()) {
                    case 0:
                        showToast(message
                        );
                        break;
                    case 1:
                        showToast(message);
                        break;
                    case 2:
                        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(ActivityB2BDetail.this);
                        alertDialog.setMessage(message);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ActivityB2BDetail.this, ActivityB2B.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        alertDialog.create().show();
                        break;
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                hideDialog();

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both rows need the camera and storage permissions. Without them the tap only requests
        // them, and the user must tap again once they are granted. The two preference flags are
        // set as opposites to mark which capture is in progress.
        switch (v.getId()) {
            case R.id.llPhoto:
                if (checkingPermissionIsEnabledOrNot()) {
                    try {
                        sharedPreferences.putBoolean("key_spot_selfie", true);
                        sharedPreferences.putBoolean("key_spot_visiting_card", false);
                        Intent photocaptureintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // No EXTRA_OUTPUT is given, so the camera app returns only a small bitmap
                        // in the "data" extra, which onActivityResult saves.
                        startActivityForResult(photocaptureintent, REQUEST_CODE_TAKE_PICTURE);
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        String errorMessage = "Whoops - your device doesn't support capturing images!";
                        Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    RequestPermission();
                }
                break;

            case R.id.llPhotoVisitingCard:
                if (checkingPermissionIsEnabledOrNot()) {
                    try {
                        sharedPreferences.putBoolean("key_spot_visiting_card", true);
                        sharedPreferences.putBoolean("key_spot_selfie", false);
                        Intent photocaptureintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(photocaptureintent, REQUEST_CODE_VISITINGCARD_PICTURE);
                    } catch (ActivityNotFoundException anfe) {
                        //display an error message
                        String errorMessage = "Whoops - your device doesn't support capturing images!";
                        Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    RequestPermission();
                }
                break;

        }
    }

    //Create a Folder to Access The Saved Image
    private File getOutputMediaFile(int type) {
// External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
// Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the folder cannot be created the method returns null, so any caller must handle a
            // null file.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
// Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        // Names follow the yyyyMMdd_HHmmss pattern with an "IMG_" prefix and a ".jpg" suffix, so
        // two files made in the same second get the same name.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK capture replaces uri, so a cancelled capture keeps the previously
        // stored photo. The thumbnail bitmap is saved to MediaStore and its content Uri is kept
        // for the next upload.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            uri = getImageUri(getApplicationContext(), photo);
            // The toast appears at capture time; the file itself is sent later, when the send
            // button runs a multipart call.
            Toast.makeText(this, "Image has been uploaded!", Toast.LENGTH_LONG).show();

        }

        // Same handling for the visiting card, stored in uriVisitingCard so the two images are
        // never confused.
        if (requestCode == REQUEST_CODE_VISITINGCARD_PICTURE && resultCode == Activity.RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            uriVisitingCard = getImageUri(getApplicationContext(), photo);
            Toast.makeText(this, "Image has been uploaded!", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Decodes the image behind mImageCaptureUri, re-encodes it as JPEG at quality 100 and keeps
     * both the raw bytes and a Base64 string in fields. It then starts the multipart upload at
     * once.
     */
    private void previewImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 16;

            // filePath is the Uri's path component. ImageUploadTask later uses only its file name.
            filePath = mImageCaptureUri.getPath();

            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(mImageCaptureUri));


            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byteArrayImage = baos.toByteArray();

            image_profile = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            bm = baos.toByteArray();

            Toast.makeText(this, "Image has been uploaded!", Toast.LENGTH_LONG).show();
            // Starts the upload immediately, so strSPurpose and b2bDescription must already be set
            // when this runs.
            hitUploadImageApi();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Image Failure ::", "" + ex);
        }
    }

    /**
     * Same decoding as previewImage but for the visiting card, and without starting an upload. It
     * writes the same byteArrayImage, image_profile and bm fields, so whichever preview ran last
     * wins.
     */
    private void previewImageVisitingCard() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 16;

            filePathVisitingCard = mImageCaptureUriVisitngCard.getPath();

            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(mImageCaptureUriVisitngCard));


            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byteArrayImage = baos.toByteArray();

            image_profile = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            bm = baos.toByteArray();

            Toast.makeText(this, "Image has been uploaded!", Toast.LENGTH_LONG).show();


        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Image Failure ::", "" + ex);
        }
    }

    /**
     * Opens the CropImage screen on mFileTemp with scaling on and a 1:1 aspect ratio. Its result
     * arrives with request code 7.
     */
    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
        intent.putExtra(CropImage.SCALE, true);
        intent.putExtra(CropImage.ASPECT_X, 1);
        intent.putExtra(CropImage.ASPECT_Y, 1);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }


    /**
     * Returns true only when both camera and external-storage read permissions are granted; either
     * one missing gives false.
     */
    private boolean checkingPermissionIsEnabledOrNot() {
        int camera = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA);
        int read_ext_storage = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);

        return camera == PackageManager.PERMISSION_GRANTED &&
                read_ext_storage == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Results are only logged, and no capture starts automatically after a grant. grantResults
     * follows the order of the request array: index 0 is the camera, index 1 is storage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0) {
                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ExternalStoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (CameraPermission && ExternalStoragePermission) {
                        Log.e("PERMISSION ::", "Permission Granted");
                    } else {
                        Log.e("PERMISSION ::", "Permission Denied");
                    }
                }
                break;
        }
    }

    /**
     * Asks for both permissions in one request tagged with REQUEST_CODE_ASK_PERMISSIONS, in the
     * order onRequestPermissionsResult reads them.
     */
    private void RequestPermission() {
        ActivityCompat.requestPermissions(
                ActivityB2BDetail.this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, REQUEST_CODE_ASK_PERMISSIONS);
    }

    /**
     * Queries the content Uri and reads the MediaStore DATA column of the first row, which holds
     * the file-system path. This expects the query to return a cursor with at least one row.
     */
    private String getRealPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * insertImage stores the bitmap in the shared image collection under the title "image" and
     * returns its content Uri as a string, which is parsed back into a Uri.
     */
    private Uri getImageUri(Context applicationContext, Bitmap photo) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(applicationContext.getContentResolver(), photo, "image", null);
        return Uri.parse(path);
    }

    /**
     * Spot-mode submit: posts the fixed method "instantB2BMeeting" with text fields and the two
     * image parts. Unlike the reschedule upload, it sends no dd_id, and it is the only multipart
     * call that can answer code 3 with a reschedule prompt.
     */
    private void hitUploadImageApi() {
        showDialog();
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        // uploadMethod is kept as a field, but only its value for this request matters here.
        uploadMethod = "instantB2BMeeting";
        RequestBody forDate = RequestBody.create(MediaType.parse("text/plain"), date);
        hashMap.put("for_date", forDate);
        RequestBody methodName = RequestBody.create(MediaType.parse("text/plain"), uploadMethod);
        hashMap.put("method", methodName);
        RequestBody fromemail = RequestBody.create(MediaType.parse("text/plain"), myConnection_method.getEmailDetail()[0]);
        hashMap.put("from_email", fromemail);
        RequestBody toemail = RequestBody.create(MediaType.parse("text/plain"), cEmail);
        hashMap.put("to_email", toemail);
        RequestBody imagePurpose = RequestBody.create(MediaType.parse("text/plain"), strSPurpose);
        hashMap.put("purpose", imagePurpose);
        RequestBody imageDesc = RequestBody.create(MediaType.parse("text/plain"), b2bDescription);
        hashMap.put("desc", imageDesc);

        RequestBody reqFile;
        // Same attach-or-empty rule as the reschedule upload: an empty "selfie_image" part is sent
        // when no photo was taken.
        if (uri != null) {
            fileSelfie = new File(getRealPath(uri));
            reqFile = RequestBody.create(MediaType.parse("image/*"), fileSelfie);
            body = MultipartBody.Part.createFormData("selfie_image", fileSelfie.getName(), reqFile);
        } else {
            reqFile = RequestBody.create(MediaType.parse("image/*"), "");
            body = MultipartBody.Part.createFormData("selfie_image", "", reqFile);
        }

        if (uriVisitingCard != null) {
            fileVisitingCard = new File(getRealPath(uriVisitingCard));
            reqFile = RequestBody.create(MediaType.parse("image/*"), fileVisitingCard);
            bodyVisitingCard = MultipartBody.Part.createFormData("visiting_image", fileVisitingCard.getName(), reqFile);
        } else {
            reqFile = RequestBody.create(MediaType.parse("image/*"), "");
            bodyVisitingCard = MultipartBody.Part.createFormData("visiting_image", "", reqFile);
        }

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.postImage(body, bodyVisitingCard, hashMap)
                .enqueue(new Callback<AboutIbfModel>() {
                    @Override
                    public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                        message = response.body().getMessage();
                        // Code 3 asks whether to reschedule. Yes calls hitApiRescheduleInstantB2B,
                        // which reuses the same fields and images.
                        switch (response.body().getCode()) {
                            case 0:
                                showToast(message);
                                break;
                            case 1:
                                showToast(message);
                                break;
                            case 2:
                                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(ActivityB2BDetail.this);
                                alertDialog.setMessage(message);
                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(ActivityB2BDetail.this, ActivityB2B.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                });
                                alertDialog.create().show();
                                break;
                            case 3:
                                android.app.AlertDialog.Builder alertDialog1 = new android.app.AlertDialog.Builder(ActivityB2BDetail.this);
                                alertDialog1.setMessage(message);
                                alertDialog1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                alertDialog1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        hitApiRescheduleInstantB2B("spotReScheduleB2B");
                                    }
                                });
                                alertDialog1.create().show();
                                break;
                        }

                        // Runs for every code, so the progress dialog always closes once a reply
                        // arrives.
                        hideDialog();

                    }

                    @Override
                    public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                        hideDialog();
                    }
                });
    }


    /**
     * Alternative upload over Apache HttpClient on a background thread. It posts the same
     * instantB2BMeeting fields as hitUploadImageApi, but takes its images from filePath and
     * filePathVisitingCard instead of the content Uris.
     */
    class ImageUploadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the progress dialog opens before the
            // background request starts.
            showDialog();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        protected String doInBackground(Void... unsued) {
            try {

                String s = myConnection_method.getEmailDetail()[1];
                // The endpoint comes from the string resource R.string.url, not from ApiClient.
                String URL = getResources().getString(R.string.url);
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(URL);

                // Assigns the activity's method field, the same one the send button compares with
                // "scheduleB2B", so running this task changes later routing.
                method = "instantB2BMeeting";
                builder = MultipartEntityBuilder.create()
                        .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                if (filePath != null) {
                    fileSelfie = new File(filePath);
                    File pathMultiPart = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // Only the file name of filePath is kept; the file is looked up in the
                    // Pictures/IMAGE_DIRECTORY_NAME folder. Without a path, an empty text part
                    // keeps the "selfie_image" name in the request.
                    fileBody = new FileBody(new File(pathMultiPart, IMAGE_DIRECTORY_NAME + "/" + fileSelfie.getName()));
                    builder.addPart("selfie_image", fileBody);
                } else {
                    builder.addPart("selfie_image", new StringBody("", ContentType.TEXT_PLAIN));
                }
                if (filePathVisitingCard != null) {
                    fileVisitingCard = new File(filePathVisitingCard);
                    File pathMultiPart = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    fileBodyVisitingCard = new FileBody(new File(pathMultiPart, IMAGE_DIRECTORY_NAME + "/" + fileVisitingCard.getName()));
                    builder.addPart("visiting_image", fileBodyVisitingCard);
                } else {
                    builder.addPart("visiting_image", new StringBody("", ContentType.TEXT_PLAIN));
                }

                // The text fields match those of hitUploadImageApi, so the server receives the
                // same names from either upload route.
                builder
                        .addPart("method", new StringBody(method, ContentType.TEXT_PLAIN))
                        .addPart("for_date", new StringBody(date, ContentType.TEXT_PLAIN))
                        .addPart("from_email", new StringBody(myConnection_method.getEmailDetail()[0], ContentType.TEXT_PLAIN))
                        .addPart("to_email", new StringBody(cEmail, ContentType.TEXT_PLAIN))
                        .addPart("purpose", new StringBody(strSPurpose, ContentType.TEXT_PLAIN))
                        .addPart("desc", new StringBody(b2bDescription, ContentType.TEXT_PLAIN))
                ;
                httpPost.setEntity(builder.build());

                // Blocks the worker thread until the reply arrives. The body is read fully into a
                // string and handed to onPostExecute; any exception is logged and null is
                // returned.
                HttpResponse response = httpClient.execute(httpPost);
                httpEntity = response.getEntity();
                sResponse = EntityUtils.toString(httpEntity);
                return sResponse;
            } catch (Exception e) {
                hideDialog();
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {
        }

        @Override
        protected void onPostExecute(String sResponse) {

            try {

                hideDialog();
                String status, message;
                // A null response, which comes from the failure path in doInBackground, skips all
                // handling, so only the progress dialog closes.
                if (sResponse != null) {
                    JSONObject JResponse = new JSONObject(sResponse);
                    status = JResponse.getString("status");
                    message = JResponse.getString("message");
                    // The JSON reply is expected to hold "status", "message" and "code". A missing
                    // key throws JSONException, caught below, and then nothing is shown.
                    switch (JResponse.getInt("code")) {
                        case 0:
                            showToast(message);
                            break;
                        case 1:
                            showToast(message);
                            break;
                        // Code 2 shows a dialog whose Ok opens ActivityB2B and finishes this
                        // screen.
                        case 2:
                            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(ActivityB2BDetail.this);
                            alertDialog.setMessage(message);
                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ActivityB2BDetail.this, ActivityB2B.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            alertDialog.create().show();
                            break;
                        case 3:
                            android.app.AlertDialog.Builder alertDialog1 = new android.app.AlertDialog.Builder(ActivityB2BDetail.this);
                            alertDialog1.setMessage(message);
                            alertDialog1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alertDialog1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes resubmits through the Retrofit reschedule upload, which
                                    // reads uri and uriVisitingCard, not the file paths this task
                                    // used.
                                    hitApiRescheduleInstantB2B("spotReScheduleB2B");
                                }
                            });
                            alertDialog1.create().show();
                            break;
                    }
                }
            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }

    }
}
