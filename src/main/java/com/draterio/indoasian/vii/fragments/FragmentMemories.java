/*
 * Lets the user add photos to a grid of memories. A gallery or camera picture is staged in one
 * temporary file, cropped to a square, Base64-encoded and posted to the server, and then the
 * memories table is pulled back down. onStart reads the account row from the local SQLite
 * database, derives the token from the e-mail's MD5 hex digest and starts the first sync, or shows
 * the login dialog when no one is logged in. The sync writes each returned row into the local
 * table, acknowledges the applied rows by their unique codes and rebuilds the grid from that
 * table. onCreateView must run before onStart, because the sync and the grid use the database
 * handle, telephony service and views it sets up.
 */
package com.draterio.indoasian.vii.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.adapter.ImageAdapter;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.network.AcknowledgeApiCall;
import com.draterio.indoasian.vii.network.AppController;
import com.draterio.indoasian.vii.network.CustomRequest;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;
import com.draterio.indoasian.vii.utils.ConvertBitmapToString;
import com.draterio.indoasian.vii.utils.DialogClass;
import com.draterio.indoasian.vii.utils.InternalStorageContentProvider;
import com.draterio.indoasian.vii.utils.Utils;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMemories extends Fragment implements View.OnClickListener {

    private View v;
    private FloatingActionButton addImg;
    private FloatingActionButton gallery, camera;
    private GridView gridLayout;
    /**
     * True while the camera and gallery buttons are hidden. The main button flips it on each tap.
     */
    private boolean btn_flg;
    Dialog dialog;
    ConvertBitmapToString convertBitmapToString;
    TelephonyManager TM;
    private ActivityDrawer context;
    public static final String TAG = "FragmentMemories pic info";

    private Boolean checkbuton = true;

    private int RESULT_LOAD_IMAGE = 111;
    private Bitmap bitmap;
    /**
     * Request codes 1 to 3, together with RESULT_LOAD_IMAGE, tell onActivityResult which screen
     * has returned.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * One scratch file is shared by the gallery copy, the camera output and the crop input, so
     * each step reads the file that the step before it wrote.
     */
    private File mFileTemp;


    private ImageAdapter imageAdapter;
    public static final String
            GridViewDemo_ImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GridViewDemo/";
    private List<String> listOfImagesPath;
    private final int CAMERA_CAPTURE = 1;
    /**
     * my_mail and my_type come from the account row read in onStart. md5mail is the hex digest of
     * my_mail and is sent as the upload token.
     */
    private String convertedString, my_mail, my_type, md5mail;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    ArrayList<CommonModel> arrayModel;
    CommonModel model;
    // DATABASE OPERATION
    SqliteClass sqliteDBClass;
    SQLiteDatabase sqLiteDatabase;
    MyConnectionMethod myConnection;
    /**
     * Set on the first logged-in onStart and never reset here, so later onStart calls skip the
     * sync.
     */
    boolean isCallingApi = false;

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_memory, null);
        // The host must be an ActivityDrawer, or this cast throws ClassCastException.
        context = (ActivityDrawer) getActivity();
        addImg = (FloatingActionButton) v.findViewById(R.id.memory_fab);
        gallery = (FloatingActionButton) v.findViewById(R.id.gallery);
        camera = (FloatingActionButton) v.findViewById(R.id.camera);
        addImg.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
        gallery.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
        camera.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));

        convertBitmapToString = new ConvertBitmapToString();
        TM = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        arrayModel = new ArrayList<>();

        /*Button*/
        btn_flg = true;
        gallery.setVisibility(View.GONE);
        camera.setVisibility(View.GONE);

        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        // open the database in writing mode.

        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        // open database in reading mode.
        sqLiteDatabase = sqliteDBClass.getReadableDatabase();
        // onStart reads my_mail and then computes this digest again, and that second value is the
        // one the upload uses.
        md5mail = getMD5Encryption(my_mail);
        // This file sits in the root of external storage, where the camera writes and the cropper
        // reads.
        mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);


        /*GridView*/
        gridLayout = (GridView) v.findViewById(R.id.memory_layout);
        /*Setting  the columns*/
        gridLayout.setNumColumns(4);
        gridLayout.setPadding(10,10,10,10);
        gridLayout.setVerticalSpacing(10);
        gridLayout.setHorizontalSpacing(10);

        imageAdapter = new ImageAdapter(getActivity());

        addImg.setOnClickListener(this);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);

        return v;
    }

    //FOR IMAGE UPLOAD TO SERVER
    public void imageUpload() {
        // setAction then changes this to GET_CONTENT, so any openable image source can answer. The
        // chosen image comes back under request code 111.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }


    private void startCropImage() {
        Intent intent = new Intent(getActivity(), CropImage.class);
        // The cropper reads from and writes back to mFileTemp, with scaling on and a 1:1 aspect,
        // so the result is square.
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
        intent.putExtra(CropImage.SCALE, true);

        intent.putExtra(CropImage.ASPECT_X, 1);
        intent.putExtra(CropImage.ASPECT_Y, 1);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    //FOR IMAGE UPLOAD TO SERVER
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch does not check resultCode and relies on data being null on cancel, which
        // shows the retry toast. A chosen image is copied into mFileTemp so that the cropper can
        // open it as a plain file path.
        if (requestCode == RESULT_LOAD_IMAGE) {

            try {
                if (data != null) {
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);

                    Utils.copyStream(inputStream, fileOutputStream);

                    fileOutputStream.close();
                    inputStream.close();

                    startCropImage();
                } else {
                    Toast.makeText(getActivity(),"Try Again!!",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A failed copy or open is only logged, and cropping is not started.
                e.printStackTrace();
            }
        }
        // The camera already wrote into the EXTRA_OUTPUT location, so cropping starts straight
        // away.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            startCropImage();
        }

        // The crop screen returns no data when it is cancelled
        if (requestCode == REQUEST_CODE_CROP_IMAGE && data != null) {
            String path = data.getStringExtra(CropImage.IMAGE_PATH);
            if (path != null) {
                // The cropped file's bytes are Base64-encoded with NO_WRAP, which keeps the form
                // value on one line, and the result is uploaded.
                convertedString = Base64.encodeToString(convertBitmapToString.upload(path), Base64.NO_WRAP);
                uploadToServer(convertedString);

            }
        }


    }

    private String RetriveCapturedImagePath() {

        // Returns the path of the last regular file in the folder's sorted listing. It returns
        // null when the folder is missing or holds only directories.
        String tFileList = null;
        File f = new File(GridViewDemo_ImagePath);
        if (f.exists()) {
            File[] files = f.listFiles();
            // File sorts by path name, so the last file kept is the one with the greatest name.
            // For example, b.jpg wins over a.jpg.
            Arrays.sort(files);

            for (int i = 0; i < files.length; i++) {
                File file = files[i];

                if (file.isDirectory())
                    continue;
                tFileList = file.getPath();

            }
        }
        return tFileList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.memory_fab:
                // The main button toggles the two source buttons and swaps its icon between the
                // cross and the add icon.
                if (btn_flg) {
                    addImg.setImageResource(R.drawable.cross);
                    camera.setVisibility(View.VISIBLE);
                    gallery.setVisibility(View.VISIBLE);
                    btn_flg = false;
                } else {
                    camera.setVisibility(View.GONE);
                    gallery.setVisibility(View.GONE);
                    addImg.setImageResource(R.drawable.ic_content_new);
                    btn_flg = true;
                }
                break;

            case R.id.gallery:
                imageUpload();
                checkbuton = false;
                /*Set adapter for Grid View*/
                gridLayout.setAdapter(imageAdapter);
                break;

            case R.id.camera:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {

                    String state = Environment.getExternalStorageState();
                    Uri mImageCaptureUri;
                    // With external storage mounted, the camera writes to mFileTemp. Otherwise it
                    // writes to the content provider's URI.
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        mImageCaptureUri = Uri.fromFile(mFileTemp);
                    } else {
                        mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } catch (ActivityNotFoundException anfe) {
                }
                break;

        }
    }

    public void uploadToServer(final String imgString) {
        String tag_json_obj = "json_obj_req";
        String token = md5mail;

        String URL = getResources().getString(R.string.url);


        // A non-cancelable, title-less progress dialog blocks the screen until a response or an
        // error dismisses it.
        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
        dialog.setContentView(linearLayout);
        ProgressBar bar = (ProgressBar) linearLayout.findViewById(R.id.dialog_progress);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);


        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        // The name is the current epoch milliseconds plus .jpg, for example 1700000000000.jpg, so
        // each upload in a session gets a distinct name.
        String imgname = System.currentTimeMillis()+".jpg";
        params.put("ImageName", imgname);
        params.put("method","importMemories");
        params.put("base64", imgString);


        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, URL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                        // Error and no-record statuses only toast the server's message. Success
                        // also starts the sync so that the new image reaches the grid.
                        switch (response.optString("status")) {
                            case "error":
                                Toast.makeText(getActivity(), response.optString("message"), Toast.LENGTH_SHORT).show();
                                break;
                            case "no record":
                                Toast.makeText(getActivity(), response.optString("message"), Toast.LENGTH_SHORT).show();
                                break;

                            case "success":
                                dialog.dismiss();
                                ApicallData();
                                Toast.makeText(getActivity(), response.optString("message"), Toast.LENGTH_SHORT).show();
                                break;

                        }

                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        });

        // Adding request to request queue
        AppController app_ctrl_obj = new AppController(getActivity());
        jsonObjectRequest.setShouldCache(false);
        app_ctrl_obj.addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }


    /*------------------------------------  ApicallData  --------------------------------------------------*/

    private void ApicallData() {

        String tag_json_obj = "json_obj_req";
        String URL = getResources().getString(R.string.url);

        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
        dialog.setContentView(linearLayout);
        ProgressBar bar = (ProgressBar) linearLayout.findViewById(R.id.dialog_progress);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);


        // Asks for the base_memories rows for this device ID and e-mail. request_type U and the
        // method name are sent as the server expects them.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "getTableData");
        params.put("table_name", "base_memories");
        params.put("request_type", "U");
        params.put("gcm_id", TM.getDeviceId());
        params.put("email_id", my_mail);

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, URL, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                switch (response.optString("status")) {
                    case "error":
                        dialog.dismiss();
                        break;
                    case "no record":
                        dialog.dismiss();
                        break;
                    case "success":
                        dialog.dismiss();

                        StringBuilder strBuilder = new StringBuilder();
                        if (strBuilder != null) {
                            strBuilder.setLength(0);
                        }

                        try {
                            JSONArray jsonArray = response.getJSONArray("package");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsObject = jsonArray.getJSONObject(i);
                                String bm_id = jsObject.optString("bm_id");
                                String bm_image_url = jsObject.optString("bm_image_url");
                                String bm_email_id = jsObject.optString("bm_email_id");
                                String uniqueCode = jsObject.optString("unique_code");
                                // Each row's status I, U or D is passed to the local insert. Its
                                // unique code is collected only when that call returns true, and
                                // other statuses are ignored. For example, codes a and b build
                                // ",a,b", with a leading comma.
                                switch (jsObject.optString("row_status")) {
                                    case "I":
                                        if (myConnection.insert_tepc_base_memories(bm_id, bm_image_url, bm_email_id, "I")) {
                                            strBuilder.append("," + uniqueCode);
                                        }

                                        break;

                                    case "U":
                                        if (myConnection.insert_tepc_base_memories(bm_id, bm_image_url, bm_email_id, "U")) {
                                            strBuilder.append("," + uniqueCode);
                                        }

                                        break;

                                    case "D":
                                        if (myConnection.insert_tepc_base_memories(bm_id, bm_image_url, bm_email_id, "D")) {
                                            strBuilder.append("," + uniqueCode);
                                        }

                                        break;
                                }
                            }


                        } catch (JSONException e) {
                            // A parse failure stops at the bad row. Rows already applied are still
                            // shown and acknowledged.
                            e.printStackTrace();
                        }
                        // The grid is rebuilt from the local table, and then the server is told
                        // which unique codes were applied.
                        getDataFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_base_memroies", strBuilder.toString(), getActivity());
                        break;
                }
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        });
        AppController appController = new AppController(getActivity());
        jsonObjReq.setShouldCache(false);
        appController.addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /* GET DATA FROM DATABASE*/

    protected void getDataFromDb() {
        // Reads every row of the local memories table into arrayModel, using columns 0 to 2 for
        // each CommonModel.
        if (arrayModel.size() > 0) {
            arrayModel.clear();
        }

        Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_base_memroies", null);

        if (cursor != null && cursor.moveToFirst()) {
            for (int i = 0, j = 0; i <= j; i++) {
                while (!cursor.isAfterLast()) {
                     cursor.moveToPosition(i);
                    model = new CommonModel(getActivity(), cursor.getString(0), cursor.getString(1), cursor.getString(2));
                    arrayModel.add(model);
                    ++i;
                     cursor.moveToPosition(i);
                    j++;
                }
            }
            cursor.close();


            // An empty table leaves the current adapter in place. Otherwise a new adapter over the
            // fresh list replaces it.
            if (arrayModel != null && arrayModel.size() > 0) {
                imageAdapter = new ImageAdapter(getActivity(), arrayModel);
                gridLayout.setAdapter(imageAdapter);
            }
        }
    }


    // The function for md5 encrypted password
    public String getMD5Encryption(String strpassword) {
        String strMD5 = "";
        try {
            // Returns the lowercase hex of the MD5 digest: 16 bytes give 32 characters. Any
            // exception, including a null input, gives an empty string.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(strpassword.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, and padding keeps two
                // digits each. For example, -5 becomes fb and 10 becomes 0a.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            strMD5 = hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
            strMD5 = "";
        }
        return strMD5;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Only a logged-in user triggers the account read and the sync.
        if (AppSharedPreferences.getsharedprefInstance(getActivity()).isLogin())
        {
            // Takes the first account row: column 2 is the e-mail and column 5 is the type. The
            // token is then recomputed from that e-mail.
            Cursor account_Cursor = sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast", null);

            account_Cursor.moveToNext();
            my_mail = account_Cursor.getString(2);
            my_type = account_Cursor.getString(5);
            account_Cursor.close();

            md5mail = getMD5Encryption(my_mail);
            if(!isCallingApi) {
                isCallingApi = true;
                ApicallData();
            }
        }
        else {

            // The static flag keeps the login dialog from stacking across instances. Nothing shown
            // here resets it, so it is shown at most once per process.
            if (!dialogIsShowing) {
                dialogIsShowing = true;
                DialogClass.showloginDialog(getActivity(), getActivity().getResources().getString(R.string.login_message), "M");
            }

        }

    }

    public static boolean dialogIsShowing = false;

}
