/*
 * Binds a list of CommonModel meeting records to list_item_b2b rows, and the fragmentName string
 * passed in decides each row's layout and click actions. Received requests get accept and reject
 * buttons. Sent and rejected requests show a fixed status label. Fixed meetings choose their
 * status text, icon and buttons from getB_status() and the logged-in user's id in
 * AppSharedPreferences. Accept, reject and attend post a form through ApiClient while a
 * non-cancelable progress dialog is shown: a successful accept or reject removes the row from the
 * list, and a successful attend asks FragmentFixedB2B to reload. Other clicks start DetailView,
 * AcitivityRating or ActivityB2BTimeSlot with the row's fields as extras, or hand camera and
 * gallery picks to FragmentFixedB2B.
 */
package com.draterio.indoasian.vii.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.AcitivityRating;
import com.draterio.indoasian.vii.activities.ActivityB2BTimeSlot;
import com.draterio.indoasian.vii.activities.DetailView;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.fragments.FragmentFixedB2B;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;
import com.draterio.indoasian.vii.utils.ConvertBitmapToString;
import com.draterio.indoasian.vii.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list passed to the constructor is stored by reference, so the rows removed in ApicallData
 * also leave the caller's list.
 */
public class B2BListAdapter extends BaseAdapter {

    ConvertBitmapToString convertBitmapToString;
    private File mFileTemp;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    private String convertedString;
    private ArrayList<CommonModel> arrayList;
    /**
     * getView compares this against four exact names with contentEquals. Any other value leaves
     * the mode-specific views as the inflated layout or the recycled row left them.
     */
    private String fragmentName;
    private ConnectionDetector connectionDetector;
    /**
     * getView reads key_loginuser_ddid from here to choose between the completed-meeting layouts.
     * The reschedule click writes to it before starting the time-slot screen.
     */
    private final AppSharedPreferences sharedPreferences;
    private Context context;
    /**
     * Each ApicallData or hitAttendB2BApi call replaces this dialog. Each callback dismisses
     * whatever dialog the field holds when it runs.
     */
    private Dialog dialog;
    /**
     * The accept and reject buttons set this to A or R just before it is passed to ApicallData as
     * the status sent to the server.
     */
    private String status;
    private String my_mail;
    private String md5mail;
    private String my_type;
    private String bid, b2b_id;
    /**
     * The fixed-meeting listeners and hitAttendB2BApi cast this to FragmentFixedB2B. Those
     * listeners are only attached when fragmentName is FragmentFixedB2B.
     */
    private Fragment fragment;
    public static final int REQUEST_CODE_TAKE_PICTURE = 5;
    private MyConnectionMethod myConnection_method;
    public static final int REQUEST_CODE_CROP_IMAGE = 6;
    private String strDdId;
    /**
     * Holds the camera/gallery chooser that is open now. Its two option clicks and its cancel
     * listener dismiss it through this field rather than a local variable.
     */
    private AlertDialog alertDialog;
    private Boolean checkbuton = true;

    /**
     * The context is used for inflating rows, showing toasts, starting activities and building the
     * preference store. The fragment only needs to be a FragmentFixedB2B when fragmentName names
     * that mode.
     */
    public B2BListAdapter(final Context context, ArrayList<CommonModel> arrayList, String fragment_name, Fragment fragment) {

        this.context = context;
        this.arrayList = arrayList;
        this.fragmentName = fragment_name;
        this.fragment = fragment;
        convertBitmapToString = new ConvertBitmapToString();
        // Fetched once, so every bind and every click reads and writes the same preference store.
        sharedPreferences = AppSharedPreferences.getsharedprefInstance(context);
    }

    @Override
    public int getCount() {
        // The count reads the list directly, so whoever changes the list must call
        // notifyDataSetChanged afterwards, as the success path in ApicallData does.
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. Ids therefore shift down by one for later rows whenever
        // a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A recycled view already carries its holder as the tag, so the findViewById lookups below
        // run once per inflated row and not once per bind.
        if (convertView == null) {

            holder = new ViewHolder();

            // Inflating with a null parent means the layout params declared on the root of
            // list_item_b2b are not resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_b2b, null);

            holder.compName = (TextView) convertView.findViewById(R.id.b2b_company_name);
            // This field and country below hold the same TextView. Its setText at the end of
            // getView runs after every branch, so its text is the one shown.
            holder.b2b_country_name = (TextView) convertView.findViewById(R.id.b2b_country_name);
            holder.country = (TextView) convertView.findViewById(R.id.b2b_country_name);
            holder.b2bStatus = (TextView) convertView.findViewById(R.id.b2bStatus);
            holder.dateTime = (TextView) convertView.findViewById(R.id.b2b_date_time);
            holder.personName = (TextView) convertView.findViewById(R.id.b2b_person_name);
            holder.feedback = (LinearLayout) convertView.findViewById(R.id.b2b_feedback);
            holder.b2bCompanyPurpose = (TextView) convertView.findViewById(R.id.b2bCompanyPurpose);
            holder.camera = (ImageView) convertView.findViewById(R.id.b2b_camera);
            holder.accept = (LinearLayout) convertView.findViewById(R.id.b2b_accept_layout);
            holder.country_layout = (LinearLayout) convertView.findViewById(R.id.lay_country);
            holder.reject = (LinearLayout) convertView.findViewById(R.id.b2b_reject_layout);
            holder.linearLayout_received = (LinearLayout) convertView.findViewById(R.id.b2b_linearLayout_accept_reject);
            holder.linearLayout_fixed = (LinearLayout) convertView.findViewById(R.id.b2b_fixed_linear);
            holder.b2bSendFeedback = (LinearLayout) convertView.findViewById(R.id.b2bSendFeedback);
            holder.llB2BStatus = (LinearLayout) convertView.findViewById(R.id.llB2BStatus);
            holder.b2bNotAttendFeedback = (LinearLayout) convertView.findViewById(R.id.b2bNotAttendFeedback);
            holder.attended = (LinearLayout) convertView.findViewById(R.id.b2b_fixed_attended);
            holder.not_attended = (LinearLayout) convertView.findViewById(R.id.b2b_fixed_not_attended);
            holder.reschedule = (LinearLayout) convertView.findViewById(R.id.b2b_fixed_reschedule);
            holder.readmore = (ImageView) convertView.findViewById(R.id.tvReadMor);
            holder.b2b_readmore = (LinearLayout) convertView.findViewById(R.id.b2b_readmore);
            holder.time = (TextView) convertView.findViewById(R.id.b2b_time);
            holder.purposeDate = (LinearLayout) convertView.findViewById(R.id.purposeDate);
            holder.companyLogo = (ImageView) convertView.findViewById(R.id.companyLogo);
            holder.dividerView = convertView.findViewById(R.id.dividerView);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.statusIcon);


            // The else branch reads the holder back from this tag. Without it, getTag would return
            // null and the first field access on a recycled row would throw.
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // contentEquals compares exact characters, so the fragment names here are case-sensitive
        // and must match what the caller passes.
        if (fragmentName.contentEquals("FragmentReceivedB2B")) {

            holder.camera.setVisibility(View.GONE);
            holder.llB2BStatus.setVisibility(View.GONE);
            holder.country_layout.setVisibility(View.VISIBLE);
            holder.companyLogo.setVisibility(View.VISIBLE);
            holder.country.setText(arrayList.get(position).getB_country());
            holder.dividerView.setVisibility(View.VISIBLE);
            // Shows the accept/reject bar again when the recycled row came from a mode that hid
            // it.
            if (holder.linearLayout_received.getVisibility() == View.GONE) {
                holder.linearLayout_received.setVisibility(View.VISIBLE);
            }

            holder.linearLayout_fixed.setVisibility(View.GONE);

            // Opens DetailView for this row. Each optional extra is put only when its value is
            // non-empty, so DetailView finds the key missing rather than an empty string. The
            // company name is put unconditionally.
            holder.b2b_readmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any exception, such as a getter returning null so that equalsIgnoreCase
                    // throws, is printed, and the detail screen is then not started.
                    try {
                        Intent intent1 = new Intent(context, DetailView.class);

                        intent1.putExtra("company_name", arrayList.get(position).getB_comName());

                        if (!arrayList.get(position).getB_country().equalsIgnoreCase("")) {
                            intent1.putExtra("country_name", arrayList.get(position).getB_country());
                        }

                        if (!arrayList.get(position).getB_name().equalsIgnoreCase("")) {
                            intent1.putExtra("name", arrayList.get(position).getB_name());
                        }

                        if (!arrayList.get(position).getB_purpose().equalsIgnoreCase("")) {
                            intent1.putExtra("porpose", arrayList.get(position).getB_purpose());
                        }

                        if (!arrayList.get(position).getB_status().equalsIgnoreCase("")) {
                            intent1.putExtra("status", arrayList.get(position).getB_status());
                        }

                        if (!arrayList.get(position).getB_date().equalsIgnoreCase("")) {
                            intent1.putExtra("date", arrayList.get(position).getB_date());
                        }

                        if (!arrayList.get(position).getB_start().equalsIgnoreCase("")) {
                            intent1.putExtra("start_time", arrayList.get(position).getB_start());
                        }

                        if (!arrayList.get(position).getB_end().equalsIgnoreCase("")) {
                            intent1.putExtra("end_time", arrayList.get(position).getB_end());
                        }

                        if (!arrayList.get(position).getB_description().equalsIgnoreCase("")) {
                            intent1.putExtra("desc", arrayList.get(position).getB_description());
                        }

                        if (!arrayList.get(position).getB_email().equalsIgnoreCase("")) {
                            intent1.putExtra("email", arrayList.get(position).getB_email());
                        }

                        context.startActivity(intent1);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });

            // Accept calls the server only when a connection is detected. When offline the click
            // shows nothing, whereas reject shows a No Internet toast.
            holder.accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status = "A";


                    // A new detector on each click, so the connection state is checked at the
                    // moment of the tap, not at bind time.
                    connectionDetector = new ConnectionDetector(context);
                    if (connectionDetector.isConnectintoInternet()) {
                        // The position is the one captured when this row was bound. ApicallData
                        // uses it to read the id and, on success, to remove that index.
                        ApicallData(status, position);
                    }
                }
            });

            holder.reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status = "R";

                    connectionDetector = new ConnectionDetector(context);
                    if (connectionDetector.isConnectintoInternet()) {
                        ApicallData(status, position);
                    } else {
                        Toast.makeText(context, "No Internet", Toast.LENGTH_LONG).show();
                    }
                }
            });

        } else if (fragmentName.contentEquals("FragmentRequestSentB2B")) {

            // Sent requests need no action: both action bars are hidden, and the status is always
            // Pending with its icon.
            holder.camera.setVisibility(View.GONE);
            holder.country_layout.setVisibility(View.VISIBLE);

            holder.llB2BStatus.setVisibility(View.VISIBLE);

            holder.linearLayout_received.setVisibility(View.GONE);

            holder.country.setText(arrayList.get(position).getB_country());

            holder.linearLayout_fixed.setVisibility(View.GONE);
            holder.b2bStatus.setText("Pending");
            holder.statusIcon.setImageResource(R.drawable.pending);

        } else if (fragmentName.contentEquals("FragmentB2BReject")) {

            // Rejected requests get the Rejected label and the not_completed icon, with both
            // action bars hidden.
            holder.camera.setVisibility(View.GONE);

            holder.country_layout.setVisibility(View.VISIBLE);

            holder.llB2BStatus.setVisibility(View.VISIBLE);
            holder.b2bStatus.setText("Rejected");
            holder.statusIcon.setImageResource(R.drawable.not_completed);

            holder.linearLayout_received.setVisibility(View.GONE);

            holder.country.setText(arrayList.get(position).getB_country());

            holder.companyLogo.getTag();
            ImageLoader imageLoader = new ImageLoader(context);
            // The logo is loaded again at the end of getView for every mode.
            imageLoader.DisplayImage(arrayList.get(position).getDd_img_url(),holder.companyLogo);

            holder.linearLayout_fixed.setVisibility(View.GONE);

        } else if (fragmentName.contentEquals("FragmentFixedB2B")) {

            // For fixed meetings, the readmore, camera, attend, not-attend and reschedule
            // listeners are attached for every row in this branch. Visibility then decides which
            // of them the user can reach. The status chain below then gives each status value its
            // own layout.
            holder.llB2BStatus.setVisibility(View.VISIBLE);
            holder.country_layout.setVisibility(View.VISIBLE);
            holder.linearLayout_received.setVisibility(View.GONE);
            holder.country.setText(arrayList.get(position).getB_country());
            holder.companyLogo.getTag();
            // The camera and readmore views are made visible first. The status branches then hide
            // the camera again where it does not apply.
            if (holder.camera.getVisibility() == View.GONE) {
                holder.camera.setVisibility(View.VISIBLE);
            }

            if (holder.readmore.getVisibility() == View.GONE) {
                holder.readmore.setVisibility(View.VISIBLE);
            }

            // This status check stands alone and is not part of the else-if chain below. The
            // chain's final else skips status "S", so the icon and listener set here stay.
            if(arrayList.get(position).getB_status().equalsIgnoreCase("S")){

                // b2b_id and bid are overwritten on each bind. They hold the id of the most
                // recently bound row, not of any clicked row.
                b2b_id = "";
                b2b_id = arrayList.get(position).getTbm_id();

                // Status S shows only the send-feedback button, with the fixed action bar and both
                // other feedback buttons hidden.
                holder.b2bSendFeedback.setVisibility(View.VISIBLE);

                holder.linearLayout_fixed.setVisibility(View.GONE);

                holder.b2bStatus.setText("Meeting Completed");

                holder.feedback.setVisibility(View.GONE);

                holder.b2bNotAttendFeedback.setVisibility(View.GONE);

                holder.camera.setVisibility(View.GONE);

                holder.statusIcon.setImageResource(R.drawable.tick_green);

                // Starts AcitivityRating with type and status 1 for this meeting.
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an
                // Activity, which Android would otherwise reject.
                holder.b2bSendFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, AcitivityRating.class);

                        intent.putExtra("tbm_id", arrayList.get(position).getTbm_id());
                        intent.putExtra("type", "1");
                        intent.putExtra("status", "1");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

            }

            // After starting the rating screen, this asks FragmentFixedB2B for history, using the
            // stored login ddid and this meeting's tbm_id.
            holder.feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, AcitivityRating.class);

                    intent.putExtra("tbm_id", arrayList.get(position).getTbm_id());
                    intent.putExtra("type", "1");
                    intent.putExtra("status", "1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((FragmentFixedB2B) fragment).getHistory(sharedPreferences.getString("key_loginuser_ddid"), arrayList.get(position).getTbm_id());
                }
            });

            // A not-attended feedback listener is attached to every fixed row. The C and from-user
            // D branches below attach their own listener, which replaces this one for those rows.
            holder.b2bNotAttendFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, AcitivityRating.class);

                    intent.putExtra("tbm_id", arrayList.get(position).getTbm_id());
                    intent.putExtra("type", "1");
                    intent.putExtra("status", "1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((FragmentFixedB2B) fragment).getHistory(sharedPreferences.getString("key_loginuser_ddid"), arrayList.get(position).getTbm_id());
                }
            });

            // Status A, matched ignoring case, is an accepted meeting not yet marked: the fixed
            // bar offers attended, not attended and reschedule, along with the camera.
            if (arrayList.get(position).getB_status().equalsIgnoreCase("A")) {

                b2b_id = "";
                b2b_id = arrayList.get(position).getTbm_id();

                // Only this status shows the fixed bar. Every other status in this mode hides it,
                // so a recycled row does not keep it from an earlier bind.
                if (holder.linearLayout_fixed.getVisibility() == View.GONE) {
                    holder.linearLayout_fixed.setVisibility(View.VISIBLE);
                }

                holder.attended.setVisibility(View.VISIBLE);
                holder.camera.setVisibility(View.VISIBLE);
                holder.not_attended.setVisibility(View.VISIBLE);
                holder.reschedule.setVisibility(View.VISIBLE);

                holder.b2bStatus.setText("Meeting Not Completed");
                holder.statusIcon.setImageResource(R.drawable.not_completed);

                holder.feedback.setVisibility(View.GONE);

                holder.b2bNotAttendFeedback.setVisibility(View.GONE);

                holder.b2bSendFeedback.setVisibility(View.GONE);

            } else if (arrayList.get(position).getB_status().equals("C")) {

                // Status C is matched with case-sensitive equals and shows only the not-attend
                // feedback button and the camera. A lowercase c fails this test and every D test,
                // and falls through to the final branch, which shows Meeting Completed.
                b2b_id = "";
                b2b_id = arrayList.get(position).getTbm_id();

                holder.linearLayout_fixed.setVisibility(View.GONE);

                holder.b2bSendFeedback.setVisibility(View.GONE);

                holder.camera.setVisibility(View.VISIBLE);

                holder.feedback.setVisibility(View.GONE);

                holder.b2bNotAttendFeedback.setVisibility(View.VISIBLE);

                holder.b2bStatus.setText("Meeting Not Attended");
                holder.statusIcon.setImageResource(R.drawable.not_completed);

                holder.b2bNotAttendFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, AcitivityRating.class);

                        intent.putExtra("tbm_id", arrayList.get(position).getTbm_id());
                        intent.putExtra("type", "1");
                        intent.putExtra("status", "1");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((FragmentFixedB2B) fragment).getHistory(sharedPreferences.getString("key_loginuser_ddid"), arrayList.get(position).getTbm_id());
                    }
                });

                holder.attended.setVisibility(View.GONE);
                holder.not_attended.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);

            } else if (arrayList.get(position).getB_status().equals("D") && arrayList.get(position).getFrom_ddid().equalsIgnoreCase("") && arrayList.get(position).getTo_ddid().equalsIgnoreCase("")) {

                // Status D with both from_ddid and to_ddid empty is shown as completed with
                // send-feedback. Its listener starts the rating screen without the history call.
                b2b_id = "";
                b2b_id = arrayList.get(position).getTbm_id();

                holder.linearLayout_fixed.setVisibility(View.GONE);

                holder.b2bSendFeedback.setVisibility(View.VISIBLE);
                holder.b2bNotAttendFeedback.setVisibility(View.GONE);

                holder.camera.setVisibility(View.GONE);

                holder.feedback.setVisibility(View.GONE);

                holder.companyLogo.getTag();

                holder.b2bStatus.setText("Meeting Completed");
                holder.statusIcon.setImageResource(R.drawable.completed);

                holder.b2bSendFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, AcitivityRating.class);

                        intent.putExtra("tbm_id", arrayList.get(position).getTbm_id());
                        intent.putExtra("type", "1");
                        intent.putExtra("status", "1");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

                holder.attended.setVisibility(View.GONE);
                holder.not_attended.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);

            } else if (arrayList.get(position).getB_status().equals("D") && !arrayList.get(position).getFrom_ddid().equalsIgnoreCase("") && arrayList.get(position).getFrom_ddid().equalsIgnoreCase(sharedPreferences.getString("key_loginuser_ddid"))) {

                // Status D where from_ddid is non-empty and equals the stored login ddid shows
                // only the feedback button. The empty check keeps an empty from_ddid from matching
                // an empty stored id.
                b2b_id = "";
                b2b_id = arrayList.get(position).getTbm_id();

                holder.linearLayout_fixed.setVisibility(View.GONE);
                holder.b2bNotAttendFeedback.setVisibility(View.GONE);
                holder.b2bSendFeedback.setVisibility(View.GONE);

                holder.camera.setVisibility(View.GONE);

                holder.feedback.setVisibility(View.VISIBLE);

                holder.b2bStatus.setText("Meeting Completed");
                holder.statusIcon.setImageResource(R.drawable.completed);

                holder.b2bNotAttendFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, AcitivityRating.class);

                        intent.putExtra("tbm_id", arrayList.get(position).getTbm_id());
                        intent.putExtra("type", "1");
                        intent.putExtra("status", "1");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((FragmentFixedB2B) fragment).getHistory(sharedPreferences.getString("key_loginuser_ddid"), arrayList.get(position).getTbm_id());
                    }
                });

                holder.b2bNotAttendFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, AcitivityRating.class);

                        intent.putExtra("tbm_id", arrayList.get(position).getTbm_id());
                        intent.putExtra("type", "1");
                        intent.putExtra("status", "1");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((FragmentFixedB2B) fragment).getHistory(sharedPreferences.getString("key_loginuser_ddid"), arrayList.get(position).getTbm_id());
                    }
                });

            } else if (arrayList.get(position).getB_status().equals("D") && !arrayList.get(position).getTo_ddid().equalsIgnoreCase("") && arrayList.get(position).getTo_ddid().equalsIgnoreCase(sharedPreferences.getString("key_loginuser_ddid"))) {

                // Status D where to_ddid matches the stored login ddid shows both the feedback
                // button and the not-attend feedback button. For example, from_ddid empty, to_ddid
                // 12 and a stored id of 12 fail the first D case (to_ddid is not empty) and the
                // second (from_ddid is empty), so they land here.
                b2b_id = "";
                b2b_id = arrayList.get(position).getTbm_id();

                holder.linearLayout_fixed.setVisibility(View.GONE);
                holder.b2bSendFeedback.setVisibility(View.GONE);
                holder.camera.setVisibility(View.GONE);

                holder.feedback.setVisibility(View.VISIBLE);
                holder.b2bNotAttendFeedback.setVisibility(View.VISIBLE);

                holder.b2bStatus.setText("Meeting Completed");
                holder.statusIcon.setImageResource(R.drawable.completed);


            } else if (!arrayList.get(position).getB_status().equalsIgnoreCase("S")) {

                // Every remaining status except S lands here and is shown as completed with
                // send-feedback. That includes D when neither id matches: from_ddid 5, to_ddid 7
                // and a stored id of 9 reach this branch.
                b2b_id = "";
                b2b_id = arrayList.get(position).getTbm_id();

                holder.linearLayout_fixed.setVisibility(View.GONE);

                holder.b2bSendFeedback.setVisibility(View.VISIBLE);

                holder.camera.setVisibility(View.GONE);

                holder.b2bNotAttendFeedback.setVisibility(View.GONE);

                holder.feedback.setVisibility(View.GONE);

                holder.b2bStatus.setText("Meeting Completed");
                holder.statusIcon.setImageResource(R.drawable.completed);

                holder.b2bSendFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, AcitivityRating.class);

                        intent.putExtra("tbm_id", arrayList.get(position).getTbm_id());
                        intent.putExtra("type", "1");
                        intent.putExtra("status", "1");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((FragmentFixedB2B) fragment).getHistory(sharedPreferences.getString("key_loginuser_ddid"), arrayList.get(position).getTbm_id());
                    }
                });

                holder.attended.setVisibility(View.GONE);
                holder.not_attended.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);

            }

            // The same DetailView hand-off as in the received branch, except that the company name
            // is also skipped when empty and no email extra is added.
            holder.readmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, DetailView.class);

                    if (!arrayList.get(position).getB_comName().equalsIgnoreCase("")) {
                        intent.putExtra("company_name", arrayList.get(position).getB_comName());
                    }

                    if (!arrayList.get(position).getB_name().equalsIgnoreCase("")) {
                        intent.putExtra("name", arrayList.get(position).getB_name());
                    }

                    if (!arrayList.get(position).getB_purpose().equalsIgnoreCase("")) {
                        intent.putExtra("porpose", arrayList.get(position).getB_purpose());
                    }

                    if (!arrayList.get(position).getB_date().equalsIgnoreCase("")) {
                        intent.putExtra("date", arrayList.get(position).getB_date());
                    }

                    if (!arrayList.get(position).getB_start().equalsIgnoreCase("")) {
                        intent.putExtra("start_time", arrayList.get(position).getB_start());
                    }

                    if (!arrayList.get(position).getB_end().equalsIgnoreCase("")) {
                        intent.putExtra("end_time", arrayList.get(position).getB_end());
                    }

                    if (!arrayList.get(position).getB_status().equalsIgnoreCase("")) {
                        intent.putExtra("status", arrayList.get(position).getB_status());
                    }

                    if (!arrayList.get(position).getB_country().equalsIgnoreCase("")) {
                        intent.putExtra("country_name", arrayList.get(position).getB_country());
                    }

                    if (!arrayList.get(position).getB_description().equalsIgnoreCase("")) {
                        intent.putExtra("desc", arrayList.get(position).getB_description());
                    }

                    context.startActivity(intent);
                }
            });


            // Builds a chooser from dialog_b2b_camera on each tap. Its two option views are stored
            // on the holder of the row that was tapped.
            holder.camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_b2b_camera, null);
                    dialogBuilder.setView(dialogView);

                    holder.b2b_camera = (TextView) dialogView.findViewById(R.id.b2b_cam);
                    holder.b2b_gallery = (TextView) dialogView.findViewById(R.id.b2b_gallery);

                    holder.b2b_camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (fragment instanceof FragmentFixedB2B) {
                                // alertDialog is assigned below before the dialog is shown, so it
                                // is set by the time this click can run.
                                alertDialog.dismiss();

                                // When permission is missing, the chooser has already been
                                // dismissed and only the permission request runs. The user must
                                // tap the camera again after granting it for openCamera to be
                                // called.
                                if (((FragmentFixedB2B) fragment).checkingPermissionIsEnabledOrNot()) {
                                    ((FragmentFixedB2B) fragment).openCamera(arrayList.get(position).getTbm_id(), arrayList.get(position).getB_id());
                                } else {
                                    ((FragmentFixedB2B) fragment).RequestPermission();
                                }
                            }
                        }
                    });

                    holder.b2b_gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            // The gallery path passes only the tbm_id, while the camera path also
                            // passes getB_id().
                            if (((FragmentFixedB2B) fragment).checkingPermissionIsEnabledOrNot()) {
                                ((FragmentFixedB2B) fragment).openGallery(arrayList.get(position).getTbm_id());
                            } else {
                                ((FragmentFixedB2B) fragment).RequestPermission();
                            }


                        }
                    });

                    // Both option listeners are attached before create and show, so the first tap
                    // on either option already has its handler.
                    alertDialog = dialogBuilder.create();
                    alertDialog.show();

                    // The cancel listener runs on a back press or an outside touch, since this
                    // chooser is left cancelable.
                    alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            alertDialog.dismiss();
                        }
                    });
                }
            });

            holder.attended.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts attendB2B for this row. On success the fragment reloads its data
                    // instead of this adapter removing the row.
                    hitAttendB2BApi(position);
                }
            });

            // Opens the rating screen with type and status 2, where the feedback buttons pass 1,
            // without the history call.
            holder.not_attended.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, AcitivityRating.class);

                    intent.putExtra("tbm_id", arrayList.get(position).getTbm_id());
                    intent.putExtra("type", "2");
                    intent.putExtra("status", "2");

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            });

            // Leaves three preference values for the time-slot screen before starting it: the
            // reschedule marker, key_common_spot_b2b set to false, and this meeting's from email.
            holder.reschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sharedPreferences.putString("reschedulefixb2b", "reschedule");
                    sharedPreferences.putBoolean("key_common_spot_b2b", false);
                    sharedPreferences.putString("reschedule_to_email", arrayList.get(position).getTbm_from_email());

                    Intent i = new Intent(context, ActivityB2BTimeSlot.class);
                    i.putExtra("strPurpose", arrayList.get(position).getB_purpose());
                    i.putExtra("b2b_id", arrayList.get(position).getTbm_id());
                    i.putExtra("company_name", arrayList.get(position).getB_comName());
                    i.putExtra("from_email", arrayList.get(position).getTbm_from_email());
                    i.putExtra("to_email", arrayList.get(position).getB_id());
                    context.startActivity(i);

                }

            });

        }

        // These fields are set for every mode after the branch, so a recycled row always shows the
        // current item's text and logo.
        holder.compName.setText(arrayList.get(position).getB_comName());
        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.DisplayImage(arrayList.get(position).getDd_img_url(),holder.companyLogo);
        holder.dateTime.setText(arrayList.get(position).getB_date());
        // The name is followed by a space and a comma, so it reads as a lead-in to the country
        // text beside it.
        holder.personName.setText(arrayList.get(position).getB_name() + " ,");
        holder.b2b_country_name.setText(arrayList.get(position).getB_country());
        holder.b2bCompanyPurpose.setText(arrayList.get(position).getB_purpose());

        if (fragmentName.contentEquals("FragmentReceivedB2B")) {
            holder.b2bCompanyPurpose.setText(arrayList.get(position).getB_purpose());
            holder.dateTime.setText(arrayList.get(position).getB_date());
            imageLoader.DisplayImage(arrayList.get(position).getDd_img_url(),holder.companyLogo);
        }

        // The time is start and end joined by a hyphen. For example, 10:00:00 and 10:30:00 give
        // 10:00:00-10:30:00.
        holder.time.setText(arrayList.get(position).getB_start() + "-" + arrayList.get(position).getB_end());

        // The time is hidden only when the joined text is exactly 00:00:00-00:00:00. A start of
        // 00:00:00 with any other end time still shows.
        holder.time.setVisibility(!((arrayList.get(position).getB_start() + "-" + arrayList.get(position).getB_end()).equalsIgnoreCase("00:00:00-00:00:00")) ? View.VISIBLE : View.GONE);


        bid = arrayList.get(position).getB_id();
        return convertView;
    }

    private void showDialog() {
        new AlertDialog.Builder(context).setTitle("Nuke planet Jupiter?")
                .setMessage("Note that nuking planet Jupiter will destroy" +
                        " everything in there.")
                .setPositiveButton("Nuke", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("MainActivity", "Sending atomic bombs to Jupiter");
                    }
                })
                .setNegativeButton("Abort", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("MainActivity", "Aborting mission...");
                    }
                }).show();
    }


    private void getCountry() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("from_email", "sample.user@mail.example");
        try {
            //Call Retrofit
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ResponseBody> country = apiInterface.getCountry(params);
            country.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {

        }
    }

    // Accept Reject
    private void ApicallData(final String stus, final int position) {
        // Posts updateB2B with the status from the tapped button. A full-screen progress dialog
        // blocks input until a callback dismisses it.
        dialog = new Dialog(context);
        // requestFeature must run before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The background is fully transparent, so only the progress layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflatet_layoutr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflatet_layoutr.inflate(R.layout.dialog_progress, null);
        dialog.setContentView(linearLayout);
        ProgressBar dialog_progress = (ProgressBar) linearLayout.findViewById(R.id.dialog_progress);
        // Neither the back key nor an outside touch closes the dialog, so only onResponse or
        // onFailure can close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The gravity is applied after show, to the window the shown dialog now owns.
        dialog.getWindow().setGravity(Gravity.CENTER);

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "updateB2B");
        params.put("status", stus);
        // updateB2B is keyed by getB_id(), while attendB2B uses getTbm_id().
        params.put("id", arrayList.get(position).getB_id());

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<AboutIbfModel> callB2BList = apiInterface.getB2BListAdapterData(params);

        // enqueue runs the request off the main thread. On Android, Retrofit delivers these
        // callbacks on the main thread, so the toasts and notifyDataSetChanged here run on the UI
        // thread.
        callB2BList.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {

                // Branches on the status string in the body. A value other than error, success or
                // no record only falls through to dismissing the dialog.
                String status = response.body().getStatus();
                String msg;
                switch (status) {
                    case "error":
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    case "success":
                        try {
                            msg = response.body().getMessage();

                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The row leaves the list on success even if reading the message failed,
                        // because the try covers only the toast. notifyDataSetChanged then redraws
                        // the list without that row.
                        arrayList.remove(position);
                        notifyDataSetChanged();
                        break;
                    case "no record":
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // On a network failure the dialog closes with no message, and the row and its
                // buttons stay as they were.
                dialog.dismiss();
            }
        });
    }


    // Attend Api
    private void hitAttendB2BApi(final int position) {
        // Uses the same blocking progress dialog as ApicallData, here to mark a fixed meeting as
        // attended.
        dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflatet_layoutr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflatet_layoutr.inflate(R.layout.dialog_progress, null);
        dialog.setContentView(linearLayout);
        ProgressBar dialog_progress = (ProgressBar) linearLayout.findViewById(R.id.dialog_progress);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);


        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "attendB2B");

        // Only the meeting id goes with the method. No status value is sent, unlike the
        // accept/reject request.
        params.put("tbm_id", arrayList.get(position).getTbm_id());

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> callB2BList = apiInterface.getB2BListAdapterData(params);

        callB2BList.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {

                String status = response.body().getStatus();
                String msg;
                switch (status) {
                    case "error":
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    // On success the fragment's own ApicallData reloads the list. An exception
                    // there, including a failed cast when the fragment is another type, is only
                    // printed.
                    case "success":
                        try {
                            msg = response.body().getMessage();


                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

                            ((FragmentFixedB2B) fragment).ApicallData();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "no record":
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // Nothing is reloaded on a network failure, so the row keeps its attend buttons
                // and can be tapped again.
                dialog.dismiss();
            }
        });
    }

    /**
     * Caches a row's views so that rebinding a recycled row skips findViewById. b2b_camera and
     * b2b_gallery are filled from the chooser dialog, not from the row layout, and are overwritten
     * on each camera tap.
     */
    public static class ViewHolder {

        TextView compName, b2b_camera, b2b_gallery, b2bStatus;
        TextView dateTime;
        TextView personName;
        TextView time, b2b_time1, b2b_date_time1, purpose;
        TextView b2b_country_name;
        TextView country;
        LinearLayout feedback;
        LinearLayout reschedule;
        LinearLayout b2b_readmore;
        LinearLayout linearLayout_sent;
        LinearLayout linearLayout_fixed;
        LinearLayout linear_purpose, purposeDate, dateTime1;
        LinearLayout not_attended, attended;
        LinearLayout reject, accept;
        LinearLayout linearLayout_received;
        LinearLayout llB2BStatus;
        LinearLayout b2bSendFeedback, b2bNotAttendFeedback;
        LinearLayout country_layout;
        Button status_sent;
        TextView b2bCompanyPurpose;
        ImageView readmore;
        ImageView imageView, camera;
        ImageView companyLogo;
        View dividerView;
        ImageView statusIcon;
    }
}
