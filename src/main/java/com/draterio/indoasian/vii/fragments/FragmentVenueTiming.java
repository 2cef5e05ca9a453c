/*
 * Shows the venue details screen for an event, filled from a locally stored copy of a server
 * table. On view creation the fragment binds its views, sets up the database, preferences and
 * request fields, then asks the server for the common content table through Retrofit. A "success"
 * status stores the rows in SQLite, reads them back and sends an acknowledgement of the received
 * unique codes. A "no record" or "error" status, or a failed request, only reads what is already
 * stored. getDatFromDb reads the first row with menu id 7 into a list by column position and
 * writes it into the text views. Taps on the map image, the message row and the call row each hand
 * off to an external app.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.network.AcknowledgeApiCall;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;
import com.draterio.indoasian.vii.utils.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentVenueTiming extends Fragment implements View.OnClickListener {
    private View v;
    private ImageView placeMap;
    private TelephonyManager TM;
    /**
     * Cast from getActivity(), so the fragment must be hosted by an ActivityDrawer, or the cast in
     * onCreateView throws ClassCastException; it supplies showDialog, hideDialog and showToast.
     */
    private ActivityDrawer context;
    private Dialog dialog;

    private MyConnectionMethod myConnection;
    private SqliteClass sqliteDBClass;
    private SQLiteDatabase sqLiteDatabase;
    private ConnectionDetector connectionDetector;
    private AppSharedPreferences appSharedPreferences;
    private String methodName, requestType;
    /**
     * Cleared and then replaced by the response's package list on every response.
     */
    private List<Package> lVenue;
    private LinearLayout call_layout, message_layout;
    private TextView address, time, date;
    /**
     * Hold the HTML-decoded text of the row's second and third columns.
     */
    private String lat,lng;
    /**
     * Nine strings in the query's column order: 0 address, 1 lat, 2 lng, 3 place name, 4 start
     * time, 5 end time, 6 url, 7 phone, 8 event date.
     */
    private ArrayList<String> data;
    private TextView place,venueDate,venueEndTime,venueEndTime1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the inflated layout is not attached here, and the root's XML layout
        // parameters are not applied.
        v = inflater.inflate(R.layout.fragment_venue_timing, null);
        context = (ActivityDrawer) getActivity();
        TM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // initView must run before setListeners, whose views it looks up, and initVariables before
        // ApicallData, which reads methodName, requestType, the preferences and lVenue.
        initView();
        initVariables();
        setListeners();
        ApicallData();

        return v;
    }

    private void initView() {
        placeMap = (ImageView) v.findViewById(R.id.venue_img);
        date = (TextView) v.findViewById(R.id.venue_date);
        time = (TextView) v.findViewById(R.id.venue_time_text);
        address = (TextView) v.findViewById(R.id.venue_add);
        place = (TextView) v.findViewById(R.id.place);
        // Same id as date, so both fields refer to one TextView.
        venueDate = (TextView) v.findViewById(R.id.venue_date);
        venueEndTime = (TextView) v.findViewById(R.id.venueEndTime);
        venueEndTime1 = (TextView) v.findViewById(R.id.venueEndTime1);

        call_layout = (LinearLayout) v.findViewById(R.id.call_layout);
        message_layout = (LinearLayout) v.findViewById(R.id.message_layout);

    }

    private void initVariables() {
        TM = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        // Kept open for the fragment's lifetime; getDatFromDb runs its rawQuery on it.
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        connectionDetector = new ConnectionDetector(getActivity());
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());

        lVenue = new ArrayList<>();
    }

    private void setListeners() {

        placeMap.setOnClickListener(this);
        call_layout.setOnClickListener(this);
        message_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.venue_img:

                String mTittle="Aerocity, New Delhi India";
                // The two double literals are concatenated as decimal text, then the title is
                // added in parentheses as the label.
                String geoUri = "http://maps.google.com/maps?q=loc:" + 28.5524507 + "," + 77.1212485 + " (" + mTittle + ")";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                startActivity(intent);
                // Called right after startActivity so the given enter and exit animations apply to
                // this transition.
                getActivity().overridePendingTransition(R.anim.right_in,R.anim.zoomout);

                break;
            case R.id.message_layout:


                Intent int_email = new Intent(android.content.Intent.ACTION_SEND);

                    // The message/rfc822 type limits the chooser to email-capable apps, and
                    // EXTRA_EMAIL pre-fills the recipient.
                    int_email.setType("message/rfc822");
                    int_email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@expo-office.example"});
                context.startActivity(int_email);
                break;

            case R.id.call_layout:

                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:+910000000000"));
                // The dialer needs no permission: the user places the call there.
                context.startActivity(i);


                break;


            default:
                break;
        }
    }
    private void ApicallData(){
        // Shown before the asynchronous request; both callbacks hide it, whatever the outcome.
        context.showDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", methodName);
         params.put("table_name", "tepc_common_content_mast");
         params.put("request_type", requestType);
        // The gcm_id sent is the value saved under the "random_number" preference key.
        params.put("gcm_id", appSharedPreferences.getString("random_number"));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> venue = apiInterface.getPackageList(params);
        venue.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                // Empties the previous list before the field is pointed at the new one.
                lVenue.clear();
                lVenue = response.body().getPackage();
                // Any status other than the three listed changes nothing and only hides the
                // dialog.
                switch (response.body().getStatus()) {
                    case "no record":
                         getDatFromDb();

                        break;
                    case "error":

                         getDatFromDb();
                        break;
                    case "success":
                        // Builds a comma-prefixed list of codes; for example, codes "A1" and "B2"
                        // give ",A1,B2".
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) {
                            stringBuilder.setLength(0);
                        }

                        for (Package aPackage : lVenue) {
                            String uniqueCode = aPackage.getUniqueCode();
                            stringBuilder.append("," + uniqueCode);
                        }
                        // The insert comes first so that getDatFromDb reads the newly stored rows;
                        // the acknowledgement then reports which codes were received.
                        myConnection.insertIntoTepcCommonContent(response.body());
                        getDatFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_common_content_mast", stringBuilder.toString(), getActivity());
                        break;


                    default:
                        break;
                }
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // On a network failure the screen still shows whatever rows were stored earlier.
                getDatFromDb();

                context.hideDialog();
            }
        });
    }

    private void getDatFromDb() {

        int position = 0;
        // The indexes used below depend on this column order; in SQLite "==" is the same as "=".
        String Query = "select ccm_address,ccm_lat,ccm_lng,ccm_place_name,ccm_start_time,ccm_end_time ,ccm_url , ccm_phone_no , ccm_event_date from tepc_common_content_mast where ccm_menu_id==7";
        Cursor c = sqLiteDatabase.rawQuery(Query, null);
        // moveToFirst returns false when no row matches, so an empty table leaves the views as
        // they were.
        if (c != null && c.moveToFirst()) {
            data = new ArrayList<>();
            c.moveToPosition(0);

            // only the first row is read
            c.moveToPosition(position);
            data.add(c.getString(0));
            data.add(c.getString(1));
            data.add(c.getString(2));
            data.add(c.getString(3));
            data.add(c.getString(4));
            data.add(c.getString(5));
            data.add(c.getString(6));
            data.add(c.getString(7));
            data.add(c.getString(8));

            c.close();
            if (data != null && data.size() > 0) {
                ImageLoader imageLoader = new ImageLoader(getActivity());
                // Removes "amp;" so that "&amp;" becomes "&"; for example, "a?x=1&amp;y=2" becomes
                // "a?x=1&y=2".
                String imagPath = data.get(6).replaceAll("amp;", "");
                // The stored values are written to the views only while a connection exists;
                // otherwise only a toast is shown.
                if (connectionDetector.isConnectintoInternet()) {
                    if(data.get(1) != null && data.get(2) != null){
                       // fromHtml decodes entities and strips markup from the stored coordinate
                       // text.
                       lat =  android.text.Html.fromHtml(data.get(1)).toString();
                       lng = android.text.Html.fromHtml(data.get(2)).toString();
                    }

                    place.setText(data.get(3)+(" ,"));
                    venueDate.setText("("+data.get(8)+")");
                    address.setText(data.get(0));
                    // With start "10:00 AM" and end "6:00 PM" this gives "Day  14 October, 10:00
                    // AM - 6:00 PM", with two spaces after "Day".
                    time.setText("Day " + " 14 October" + (", ") + data.get(4) + " - " + data.get(5));
                    venueEndTime.setText("Day " + " 15 October" + (", ") + data.get(4) + " - " + data.get(5));
                    if(data.get(5).contains("||")){
                        // Pattern.quote is needed because "|" is regex alternation; for example,
                        // "6:00 PM||5:00 PM" sets time to "6:00 PM,5:00 PM" and replaces the text
                        // set above.
                        String timing[]= data.get(5).split(Pattern.quote("||"));
                        time.setText(timing[0]+","+timing[1]);
                    }else {
                        // The third day line is written only when the end time has no "||"
                        // separator.
                        venueEndTime1.setText("Day " + " 16 October" + (", ") + data.get(4) + " - " + data.get(5));
                    }


                } else {
                    context.showToast("No internet connection");
                }
            }
        }

    }

    /**
     * Opens the URL's stream off the main thread and decodes it into a Bitmap, then sets it on the
     * given ImageView on the main thread; after an exception the result is null, which clears the
     * image.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }


}
