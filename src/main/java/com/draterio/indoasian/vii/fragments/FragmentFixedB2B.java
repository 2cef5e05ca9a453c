/*
 * Shows the signed-in user's scheduled B2B meetings and lets them scan a contact's QR code or
 * attach a photo to a meeting. Each resume checks login and access, asks the server for meeting
 * rows, stores a successful batch through MyConnectionMethod, acknowledges it, and then always
 * displays from the local database. A scanned QR payload is parsed as JSON, its email is
 * Base64-decoded, the company is looked up, and the time-slot screen is opened with the result.
 * Photos come from the camera (uploaded by a background task) or the gallery (copied, cropped,
 * then uploaded with Volley). Both photo paths depend on b2bId, which openCamera or openGallery
 * set before the picker result arrives.
 */
package com.draterio.indoasian.vii.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityB2B;
import com.draterio.indoasian.vii.activities.ActivityB2BTimeSlot;
import com.draterio.indoasian.vii.activities.ActivityLogin;
import com.draterio.indoasian.vii.adapter.B2BListAdapter;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.floatingactionbutton.FloatingActionButton;
import com.draterio.indoasian.vii.floatingactionbutton.FloatingActionsMenu;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.interfaces.CameraB2B;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.model.DdId;
import com.draterio.indoasian.vii.model.OnSpotMeetingModel;
import com.draterio.indoasian.vii.network.AcknowledgeApiCall;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.AppController;
import com.draterio.indoasian.vii.network.CustomRequest;
import com.draterio.indoasian.vii.network.VolleyMultipartRequest;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;
import com.draterio.indoasian.vii.utils.ConvertBitmapToString;
import com.draterio.indoasian.vii.utils.DialogClass;
import com.draterio.indoasian.vii.utils.ImageLoader;
import com.draterio.indoasian.vii.utils.Utils;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements the CameraB2B callbacks, and getDataFromDb passes this fragment to every
 * B2BListAdapter it creates, so openCamera, openGallery and getHistory are entry points that list
 * rows can reach.
 */
@SuppressWarnings({"FieldCanBeLocal", "ResultOfMethodCallIgnored"})
public class FragmentFixedB2B extends Fragment implements CameraB2B, View.OnClickListener {
    // onActivityResult tests each request code in its own if-block rather than an else-if chain,
    // so this code, the gallery, camera, scanner and RESULT_LOAD_IMAGE codes must all stay
    // distinct or one result would run two branches.
    public static final int REQUEST_CODE_CROP_IMAGE = 7;
    public static final int REQUEST_CODE_GALLERY = 5;
    // Used three ways: as the name of the gallery copy in the app's external "temp" folder, as the
    // crop input found in that same folder, and as the file name of the multipart image part.
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    public static final int REQUEST_CODE_TAKE_PICTURE = 6;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 11;
    //qrCode
    public static final int REQUEST_CODE_SCANNER = IntentIntegrator.REQUEST_CODE;
    // Sub-folder of the public Pictures directory where camera shots are written; ImageUploadTask
    // rebuilds the upload path from this same name, so the two must agree.
    private static final String IMAGE_DIRECTORY_NAME = "hello camera";
    // Static, so it is shared by every instance; it keeps the seminar-access dialog from being
    // shown again on each resume until initVariables resets it.
    public static boolean dialogIsShowing = false;
    String ddId;
    String ddName;
    String ddPhone;
    String ddCompanyName;
    String ddAddress;
    String cEmail;
    TextView fd_feedback;
    TextView fd_likeness;
    TextView fd_name;
    TextView show_designation;
    RatingBar fd_rating;
    ImageView fd_image;
    AlertDialog alertDialog;
    private List<com.draterio.indoasian.vii.model.Package> listFixedB2B;
    LinearLayout layout;
    ConvertBitmapToString convertBitmapToString;
    private B2BListAdapter b2B_listAdapter;
    private View view;
    private String methodName;
    private String requestType;
    private MyConnectionMethod myConnection;
    private ActivityB2B activityContext;
    private File file;
    private CommonModel model;
    private ArrayList<CommonModel> arrayModel;
    private FloatingActionButton fbNormalB2b;
    private FloatingActionsMenu fab;
    private SQLiteDatabase sqLiteDatabase;
    private Dialog dialog;
    private String dd_id;
    private String userId;
    private ArrayList<CommonModel> list;
    private ListView listView;
    private String my_type;
    private String my_mail;
    private String nam;
    private String phon;
    private AppSharedPreferences sharedPreferences;
    private SqliteClass sqliteDBClass;
    private ImageView tb_qr_scanner;
    private Toolbar toolbar;
    private TextView tvFeedBackStatus;
    private String email;
    private String email1;
    private String path;
    private String id;
    private String typ;
    private String date;
    private String image_profile;
    private List<DdId> listUserDdId;
    private String imageName;
    private HttpEntity httpEntity;
    private String comp;
    private File capturedFile;
    private String sResponse;
    private String company;
    // getOutputMediaFile builds a file only when it is given this value; any other type yields
    // null.
    private int MEDIA_TYPE_IMAGE = 1;
    private String emai;
    // Set by openCamera or openGallery and read only later, when the camera task or the Volley
    // upload sends it as b2b_id.
    String b2bId;
    String bId;
    private String result;
    private IntentIntegrator qrScan;
    byte[] decodeEmail;
    private String md5mail;
    private String strMail;
    boolean isCallingApi = false;
    private String from_mail;
    private File mFileTemp;
    private String to_mail;
    private String phone;

    private String status;
    private File myDir;
    private FloatingActionButton fbOnSpotB2b;
    private boolean mVisibleToUser;
    private String convertedString;
    // Request code for the gallery picker started by imageUpload.
    private int RESULT_LOAD_IMAGE = 112;
    private String imgDecodableString;
    private String method;
    private String type;
    private String name;
    // Makes sendToTimeSlot open the time-slot screen at most once per scan; it is cleared before
    // each company lookup and whenever the tab is shown.
    boolean intentLaunched = false;
    private String start_time;
    private String end_time;
    private String filePath;
    // FileProvider URI the camera writes into; it is kept so previewImage can read the same image
    // once the camera returns.
    private Uri mImageCaptureUri=null;
    private String ddid;
    private byte[] byteArrayImage;
    // Image bytes that uploadToServer's byte part sends; the crop path fills it from the cropped
    // file and the camera path fills it from the decoded capture.
    byte[] bm;
    public FragmentFixedB2B() {
        setHasOptionsMenu(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_fixed_b2b, null);
        activityContext = (ActivityB2B) getActivity();
        // Views are looked up before anything else, because getDataFromDb later writes to layout
        // and listView without checking listView for null.
        initViews();
        initVariables();
        setListeners();
        return view;
    }

    private void initViews() {
        layout = view.findViewById(R.id.fixed_b2b_layout);
        listView = view.findViewById(R.id.b2b_listview);
    }

    private void initVariables() {
        qrScan = new IntentIntegrator(getActivity());
        arrayModel = new ArrayList<>();
        mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        convertBitmapToString = new ConvertBitmapToString();
        listFixedB2B = new ArrayList<>();
        setHasOptionsMenu(true);
        intentLaunched = false;
        dialogIsShowing = false;
    }

    private void setListeners() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // The toolbar belongs to the activity, so the scanner icon is bound again each time this tab
    // becomes visible. A new IntentIntegrator is created and intentLaunched is cleared so the next
    // scan can navigate.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && getActivity() != null) {
            toolbar = getActivity().findViewById(R.id.toolbar);
            tb_qr_scanner = toolbar.findViewById(R.id.b2b_qr_scan);
            intentLaunched = false;
            qrScan = new IntentIntegrator(getActivity());
            tb_qr_scanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrScan.initiateScan();
                    qrScan.setOrientationLocked(true);
                    qrScan.setBarcodeImageEnabled(true);
                }
            });
        }
    }

    // Runs several chained flows. Gallery pick leads to a copy, then the crop screen, then the
    // crop result, then uploadToServer. A camera shot leads to previewImage and then
    // ImageUploadTask. A QR scan leads to getCompanyDetails and then sendToTimeSlot.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        // Null contents (for example a cancelled scan) give a toast. Otherwise the contents must
        // be JSON holding a Base64 email under one fixed key; any JSONException, including a
        // missing key, gives the same toast.
        if (requestCode == REQUEST_CODE_SCANNER) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() == null) {
                    Toast.makeText(getContext(), "Information not found", Toast.LENGTH_LONG).show();

                } else {

                    try {
                        JSONObject object = new JSONObject(result.getContents());
                        email = object.getString("ZW1haWxfaWQ=");
                        // Newlines are stripped from the encoded value before decoding; the
                        // decoded bytes are turned into a String using the platform default
                        // charset.
                        email1 = email.replace("\n", "");
                        decodeEmail = Base64.decode(email1, Base64.DEFAULT);
                        String decode_email = new String(decodeEmail);
                        intentLaunched = false;
                        getCompanyDetails(decode_email);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Information not found", Toast.LENGTH_LONG).show();

                    }

                }
            }
        }
        // resultCode is not checked here, and the toast shows only when data is null. Otherwise
        // the picked content is copied into the app-specific external "temp" folder so the crop
        // activity can be given a plain file path.
        if (requestCode == RESULT_LOAD_IMAGE) {
            try {
                if (data!=null){
                InputStream inputStream =
                        getActivity().getContentResolver().openInputStream(data.getData());
                FileOutputStream fileOutputStream =
                        new FileOutputStream(new File(activityContext.getExternalFilesDir("temp"), TEMP_PHOTO_FILE_NAME));
                Utils.copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();
                // startCropImage rebuilds the same "temp" folder path from this name, so the copy
                // just written is the file that gets cropped.
                startCropImage(TEMP_PHOTO_FILE_NAME);
            }else {
                activityContext.showToast("Try Again!!");
            }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // if the result is capturing Image from Camera...
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            previewImage();
        }

        // A null path returns without uploading. Otherwise bm must be filled before
        // uploadToServer, because the request's byte part reads bm at send time.
        if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == Activity.RESULT_OK) {
            path = data.getStringExtra(CropImage.IMAGE_PATH);

            if (path == null) {

                return;
            }
            bm = convertBitmapToString.upload(path);
            uploadToServer(path);


        }


    }

    // Posts getCompanyDetail with the decoded email. A response whose success object is null is
    // routed to onFailure, which does nothing, so no screen opens. Otherwise the company fields
    // are copied into the dd* fields that sendToTimeSlot sends as extras.
    private void getCompanyDetails(final String decode_email) {
        String method = this.getResources().getString(R.string.url);
        Map<String, String> params = new HashMap<>();
        params.put("method", "getCompanyDetail");
        params.put("email_id", decode_email);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<OnSpotMeetingModel> compantDetails = apiInterface.getOnSpotMeetingData(params);
        compantDetails.enqueue(new Callback<OnSpotMeetingModel>() {
            @Override
            public void onResponse(Call<OnSpotMeetingModel> call, Response<OnSpotMeetingModel> response) {
                if (response.body().getSuccess() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ddName = response.body().getSuccess().getDdName();
                ddCompanyName = response.body().getSuccess().getDdCompName();
                ddAddress = response.body().getSuccess().getDdAddress();
                cEmail = response.body().getSuccess().getDd_email_id();
                ddId = response.body().getSuccess().getDdId();
                ddPhone = response.body().getSuccess().getDdPhone();
                sendToTimeSlot();
            }

            @Override
            public void onFailure(Call<OnSpotMeetingModel> call, Throwable t) {

            }
        });
    }

    // Decodes the captured image, re-encodes it as JPEG at quality 100, and keeps the bytes in
    // byteArrayImage, bm and a Base64 copy in image_profile. ImageUploadTask then uploads the file
    // found on disk by name, not these bytes.
    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
    private void previewImage() {
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 16;

            // This is the FileProvider URI's path, not a filesystem path; ImageUploadTask uses
            // only its last segment, such as IMG_<timestamp>.jpg.
            filePath = mImageCaptureUri.getPath();
            Bitmap bitmap = BitmapFactory.decodeStream(activityContext.getContentResolver().openInputStream(mImageCaptureUri));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG , 100, bos);
            byteArrayImage = bos.toByteArray();
            image_profile = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            bm = bos.toByteArray();
            new ImageUploadTask().execute();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Image Failure ::", "" + ex);
        }

    }


    // The intentLaunched flag is set before starting the activity, so a second lookup result
    // arriving for the same scan cannot open the time-slot screen twice.
    private void sendToTimeSlot() {
        if (!intentLaunched) {
            intentLaunched = true;
            Intent i = new Intent(getActivity(), ActivityB2BTimeSlot.class);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.zoomout);
            i.putExtra("cEmail", cEmail);
            i.putExtra("COM_NAME", ddCompanyName);
            i.putExtra("name", ddName);
            i.putExtra("phone", ddPhone);
            i.putExtra("type", type);
            i.putExtra("dd_id", ddId);
            startActivity(i);
        }
    }

    // Covers the case where the visibility hint arrived before this fragment was attached. It acts
    // only if mVisibleToUser is already true, and it also makes the scanner icon visible.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mVisibleToUser) {
            toolbar = getActivity().findViewById(R.id.toolbar);
            tb_qr_scanner = toolbar.findViewById(R.id.b2b_qr_scan);
            tb_qr_scanner.setVisibility(View.VISIBLE);
            intentLaunched = false;
            qrScan = new IntentIntegrator(getActivity());
            tb_qr_scanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrScan.initiateScan();

                }
            });
        }

    }

    // Creates the preferences, database connection, writable database and the request method and
    // type strings. B2BCheck and ApicallData use all of these, and onResume runs after this method
    // in the fragment lifecycle.
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityContext = (ActivityB2B) getActivity();
        sharedPreferences = AppSharedPreferences.getsharedprefInstance(activityContext);
        myConnection = new MyConnectionMethod(activityContext);
        sqliteDBClass = new SqliteClass(activityContext);
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        methodName = activityContext.getResources().getString(R.string.method_getTableData);
        requestType = activityContext.getResources().getString(R.string.requestType_U);
    }


    // "no record" and "error" fall back to the local rows. "success" stores the batch, shows it
    // from the database, then acknowledges it. Any other status shows nothing new, and only the
    // progress dialog is hidden.
    public void ApicallData() {
        // call api for data updation and fetching from db
        activityContext.showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("method", methodName);
        params.put("table_name", "tepc_b2b_meetings");
        params.put("request_type", requestType);
        // The stored "random_number" preference is sent as gcm_id with each sync request.
        params.put("gcm_id", sharedPreferences.getString("random_number"));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> b2bMeetings = apiInterface.getPackageList(params);
        b2bMeetings.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                listFixedB2B = response.body().getPackage();
                switch (response.body().getStatus()) {
                    case "no record":
                        getDataFromDb();
                        break;
                    case "error":
                        getDataFromDb();
                        break;
                    case "success":
                        String uniqueCode;
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) {
                            stringBuilder.setLength(0);
                        }
                        // Builds the acknowledge list with a comma before every code; for example,
                        // codes A1 and B2 give ",A1,B2".
                        for (int i = 0; i < listFixedB2B.size(); i++) {
                            uniqueCode = listFixedB2B.get(i).getUniqueCode();
                            stringBuilder.append("," + uniqueCode);
                        }
                        // Rows are inserted before getDataFromDb so the new meetings appear, and
                        // the acknowledgement is sent only after that.
                        myConnection.insert_tepc_b2b_meetings(response.body());
                        getDataFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_b2b_meetings", stringBuilder.toString(), getActivity());
                        break;
                }
                activityContext.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                getDataFromDb();
                activityContext.hideDialog();
            }
        });
    }

    // A non-empty list gets a fresh adapter each time. An empty list hides the list view and adds
    // a centred message. When the layout holds exactly two children, the second is removed first,
    // so a message from an earlier empty load sitting in that slot is replaced rather than
    // stacked.
    protected void getDataFromDb() {
        list = myConnection.getFixedB2B();
        if (list != null && list.size() > 0) {
            if (listView.getVisibility() == View.GONE)
                listView.setVisibility(View.VISIBLE);
            B2BListAdapter b2B_listAdapter = new B2BListAdapter(activityContext, list, FragmentFixedB2B.class.getSimpleName(), this);
            listView.setAdapter(b2B_listAdapter);
            b2B_listAdapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
            if (layout.getChildCount() == 2)
                layout.removeViewAt(1);
            TextView defaultMsg = new TextView(activityContext);
            defaultMsg.setText("No B2B scheduled yet, Tap on \tPLUS(+) button to schedule B2B.");
            defaultMsg.setTextColor(getResources().getColor(R.color.text_color));
            defaultMsg.setTextSize(17);
            defaultMsg.setGravity(Gravity.CENTER);
            if (layout != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                defaultMsg.setLayoutParams(params);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(defaultMsg);
            }
        }
    }

    // Runs the login check and sync on every resume, so the list is refreshed after returning from
    // the time-slot or login screens.
    @Override
    public void onResume() {
        super.onResume();
        B2BCheck();

    }

    // For a logged-in user, reads columns 2 and 5 of the first general-detail row into my_mail and
    // my_type. With "SEMINAR" access it shows the access dialog once; with any other access it
    // syncs meetings. A logged-out user is sent to login, and the hosting activity is finished.
    public void B2BCheck() {
        if (AppSharedPreferences.getsharedprefInstance(activityContext).isLogin()) {
                Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast", null);
                try {
                    // The result of moveToNext is not checked. On an empty table getString throws,
                    // the catch swallows it, and my_mail and my_type keep their earlier values.
                    cursor.moveToNext();
                    my_mail = cursor.getString(2);
                    my_type = cursor.getString(5);
                    cursor.close();
                } catch (Exception e) {

                }
                if (!AppSharedPreferences.getsharedprefInstance(activityContext).getString("access").equals("SEMINAR")) {
                    ApicallData();
                    activityContext.presentShowcaseView(1000);
                    activityContext.presentShowcaseView(0);
                } else {
                    if (!dialogIsShowing) {
                        dialogIsShowing = true;
                        DialogClass.showloginDialog(activityContext, activityContext.getResources().getString(R.string.access_message), "F");
                    }
                }
        } else {
            Intent intent = new Intent(activityContext, ActivityLogin.class);
            activityContext.startActivity(intent);
            activityContext.finish();
        }
    }

    // Creates Pictures/hello camera if needed and returns null if that fails. Names follow
    // IMG_yyyyMMdd_HHmmss.jpg, so two captures in the same second get the same name.
    @SuppressWarnings("SameParameterValue")
    private File getOutputMediaFile(int type) {


        // External sdcard location

        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {


                return null;
            }
        }


        File mediaFile = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

        }


        return mediaFile;

    }

    // Stores the meeting ids, then asks the camera to write into a new file exposed through
    // FileProvider. The authority is the package name plus a fixed suffix, and it must match a
    // provider the app declares or getUriForFile throws.
    @Override
    public void openCamera(String b2b_id, String bid) {
        b2bId = b2b_id;
        bId = bid;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mImageCaptureUri = FileProvider.getUriForFile(activityContext,
                activityContext.getApplicationContext().getPackageName() + ".my.package.name.provider",
                getOutputMediaFile(MEDIA_TYPE_IMAGE));
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                mImageCaptureUri);

        startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);


    }


    // Only stores the meeting id and opens the picker; the upload happens after the crop returns
    // in onActivityResult.
    @Override
    public void openGallery(String b2b_id) {
            b2bId = b2b_id;
            imageUpload();
    }

    // Returns true only when both CAMERA and READ_EXTERNAL_STORAGE are granted; if either one is
    // missing it returns false.
    public boolean checkingPermissionIsEnabledOrNot()
    {
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(activityContext.getApplicationContext(),
                Manifest.permission.CAMERA);
        int storagePermissionCheck = ContextCompat.checkSelfPermission(activityContext.getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // If permissions are not granted (not found)
        // then return FALSE or else return TRUE
        if (cameraPermissionCheck !=
                PackageManager.PERMISSION_GRANTED || storagePermissionCheck !=
                PackageManager.PERMISSION_GRANTED) {
            return false;
        } else
            return true;
    }


    // Reads index 0 as camera and index 1 as storage, the same order RequestPermission asks for
    // them. The outcome is only logged.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0) {
                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean StoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (CameraPermission && StoragePermission)
                        Log.e("PERMISSION ::" , "Permission Granted");
                    else
                        Log.e("PERMISSION ::" , "Permission Denied");
                }
                break;
        }
    }


    // Shows a non-cancelable progress dialog and posts getFeedback without caching. Only a
    // "success" response whose data object has every expected key opens the feedback dialog. Every
    // other response, a parse error or a network error just dismisses the progress dialog.
    @Override
    public void getHistory(String dd_id, String b2b_id) {
        String tag_json_obj = "json_obj_req";
        String URL = getResources().getString(R.string.url);
        // The dialog field is shared with uploadToServer, so a later call replaces the reference
        // that earlier callbacks dismiss.
        dialog = new Dialog(activityContext);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout view;
        view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
        dialog.setContentView(view);
        ProgressBar progressBar = view.findViewById(R.id.dialog_progress);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        Map<String, String> params = new HashMap<>();
        params.put("method", "getFeedback");
        params.put("b2b_id", b2b_id);
        // The dd_id argument is sent under the from_email key.
        params.put("from_email", dd_id);
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, URL, params, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                String status;

                status = response.optString("status");
                switch (status) {
                    case "no record":
                        break;
                    case "error":
                        break;
                    case "success":
                        try {
                            JSONObject object = response.getJSONObject("data");

                            String name = object.getString("name");
                            String designation = object.getString("designation");
                            String feedback = object.getString("feedback");
                            String rating = object.getString("rating");
                            String likeness = object.getString("likeness");
                            String type = object.getString("type");
                            String date = object.getString("date");
                            String image = object.getString("image");
                            showFeedbackdialog(name, designation, feedback, rating, likeness, type, date, image);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                dialog.dismiss();

            }


        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();

            }
        });
        AppController appController = new AppController(activityContext);
        jsonObjectRequest.setShouldCache(false);
        appController.addToRequestQueue(jsonObjectRequest, tag_json_obj);

    }

    // Type "1" shows feedback, designation and rating. Type "2" relabels the text as a reason and
    // hides the rating. Type "3" fills the same fields as "1" except the label and designation.
    // Any other type hides the content and toasts, but the dialog is still created and shown.
    // Types "1" and "3" throw NumberFormatException on a non-numeric rating.
    private void showFeedbackdialog(String f_name, String f_designation, String f_feedback, String f_rating, String f_likeness, String f_type, String f_date, String image_full_path) {
        LayoutInflater factory;
        factory = LayoutInflater.from(getContext());

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = factory.inflate(R.layout.feedback_layout, null);
        dialogBuilder.setView(dialogView);
        LinearLayout layout = dialogView.findViewById(R.id.ll_fd_name);
        fd_feedback = dialogView.findViewById(R.id.fd_feedback);
        fd_likeness = dialogView.findViewById(R.id.show_likeness);
        tvFeedBackStatus = dialogView.findViewById(R.id.tvFeedBackStatus);
        fd_name = dialogView.findViewById(R.id.show_name);
        show_designation = dialogView.findViewById(R.id.show_designation);
        fd_rating = dialogView.findViewById(R.id.rating_feedback_show);
        fd_rating.setClickable(false);
        fd_rating.setEnabled(false);
        fd_rating.setFocusable(false);
        fd_image = dialogView.findViewById(R.id.fd_image);
        if (f_type.equals("1")) {
            tvFeedBackStatus.setText("Feedback :");
            fd_feedback.setText(f_feedback);
            // Likeness arrives as a bare number and is shown with a percent sign, so "80" becomes
            // "80%".
            fd_likeness.setText(f_likeness + "%");
            fd_name.setText(f_name);
            show_designation.setText(f_designation);
            fd_rating.setRating(Float.parseFloat(f_rating));
            ImageLoader imageLoader = new ImageLoader(activityContext);
            imageLoader.DisplayImage(image_full_path, fd_image);
        } else if (f_type.equals("2")) {
            tvFeedBackStatus.setText("Reason :");
            fd_feedback.setText(f_feedback);
            fd_likeness.setText(f_likeness + "%");
            fd_name.setText(f_name);
            fd_rating.setVisibility(View.GONE);
            ImageLoader imageLoader = new ImageLoader(activityContext);
            imageLoader.DisplayImage(image_full_path, fd_image);
        } else if (f_type.equals("3")) {
            fd_feedback.setText(f_feedback);
            fd_likeness.setText(f_likeness + "%");
            fd_name.setText(f_name);
            fd_rating.setRating(Float.parseFloat(f_rating));
            ImageLoader imageLoader = new ImageLoader(activityContext);
            imageLoader.DisplayImage(image_full_path, fd_image);
        } else {

            dialogView.setVisibility(View.GONE);
            Toast.makeText(getContext(), "No record found", Toast.LENGTH_SHORT).show();
        }

        alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });


    }

    // The intent starts as ACTION_PICK, but setAction replaces it with ACTION_GET_CONTENT.
    // CATEGORY_OPENABLE limits results to content that openInputStream can read in
    // onActivityResult.
    public void imageUpload() {
        Intent i = new Intent(
                Intent.ACTION_PICK);
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    // Posts uploadImage with b2b_id, dd_id and the bytes in bm as a JPEG "image" part. Any of the
    // three statuses toasts the server's message, an unknown status shows nothing, and a network
    // error toasts the error text. getParams and getByteData read b2bId and bm when the request
    // calls them, not when this method runs.
    public void uploadToServer(final String imgString) {
        // Element 1 of the stored email details is what both upload paths send as dd_id.
        final String dd_id = myConnection.getEmailDetail()[1];
        String tag_json_obj = "json_obj_req";
        String URL = activityContext.getResources().getString(R.string.url);
        dialog = new Dialog(activityContext);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout view;
        LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = (LinearLayout) inflater.inflate(R.layout.dialog_progress, null);
        dialog.setContentView(view);
        ProgressBar progressBar = view.findViewById(R.id.dialog_progress);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);

        VolleyMultipartRequest jsonObjectRequest = new VolleyMultipartRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                Log.d("imageuploaded", "jsonObject");
                String status;
                String message;
                status = response.optString("status");
                switch (status) {
                    case "no record":
                        message = response.optString("message");
                        Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
                        break;
                    case "error":
                        message = response.optString("message");
                        Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
                        break;
                    case "success":
                        message = response.optString("message");
                        Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
                        break;
                }
                dialog.dismiss();

            }


        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activityContext, error.toString(), Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("method", "uploadImage");
                params.put("b2b_id", b2bId);
                params.put("dd_id", dd_id);

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                params.put("image", new DataPart(TEMP_PHOTO_FILE_NAME, bm, "image/jpeg"));
                return params;
            }
        };


        AppController appController = new AppController(activityContext);

        // Adding request to request queue
        jsonObjectRequest.setShouldCache(false);
        appController.addToRequestQueue(jsonObjectRequest,
                tag_json_obj);


    }

    // Opens the crop screen on the temp copy with a 1:1 aspect and scaling on. The cropped file's
    // path returns in the IMAGE_PATH extra under REQUEST_CODE_CROP_IMAGE.
    private void startCropImage(String fileImagename) {
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH,
                new File(activityContext.getExternalFilesDir("temp"), fileImagename).getPath());
        intent.putExtra(CropImage.SCALE, true);

        intent.putExtra(CropImage.ASPECT_X, 1);
        intent.putExtra(CropImage.ASPECT_Y, 1);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }


    // Requests CAMERA and then READ_EXTERNAL_STORAGE; onRequestPermissionsResult depends on this
    // order for its indexes.
    public void RequestPermission() {
        ActivityCompat.requestPermissions(activityContext, new
                String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }

    }

    // Uploads a camera shot. onPreExecute shows the activity's progress dialog on the main thread,
    // doInBackground posts a multipart request with Apache HttpClient and returns the response
    // body (or null on any exception), and onPostExecute hides the dialog and toasts the server's
    // message.
    class ImageUploadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activityContext.showDialog();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected String doInBackground(Void... unsued) {
            try {
                String ddId = myConnection.getEmailDetail()[1];
                String URL = activityContext.getResources().getString(R.string.url);
                HttpClient httpClient;
                HttpPost httpPost;
                httpClient = new DefaultHttpClient();
                httpPost = new HttpPost(URL);
                method = "uploadImage";
                // Only the captured file's name is kept; the file is located again in the same
                // public Pictures sub-folder that getOutputMediaFile wrote to.
                capturedFile = new File(filePath);
                File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                FileBody fileBody = new FileBody(new File(picturesDir, IMAGE_DIRECTORY_NAME + "/"+ capturedFile.getName()));
                // Sends four parts: dd_id, the image file, b2b_id and the method name.
                // BROWSER_COMPATIBLE mode is used.
                MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                        .addPart("dd_id", new StringBody(ddId, ContentType.TEXT_PLAIN))
                        .addPart("image", fileBody)
                        .addPart("b2b_id", new StringBody(b2bId, ContentType.TEXT_PLAIN))
                        .addPart("method", new StringBody(method, ContentType.TEXT_PLAIN));
                httpPost.setEntity(multipartEntity.build());
                HttpResponse response = httpClient.execute(httpPost);

                httpEntity = response.getEntity();
                sResponse = EntityUtils.toString(httpEntity);
                return sResponse;
            } catch (Exception e) {
                // Any failure makes the task return null, so onPostExecute only hides the dialog
                // and shows no message.
                activityContext.hideDialog();
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {

        }

        /**
         * The message is toasted whatever the status says. A response missing "status" or
         * "message" makes getString throw, and that is only logged.
         */
        @Override
        protected void onPostExecute(String sResponse) {
            try {
                activityContext.hideDialog();
                if (sResponse != null) {
                    JSONObject JResponse = new JSONObject(sResponse);
                    String Status = JResponse.getString("status");
                    String message = JResponse.getString("message");
                    Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }
    }
}
