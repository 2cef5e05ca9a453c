/*
 * Binds B2B meeting rows and, for the fixed-meetings screen, wires each row's actions to that
 * fragment and to other activities. The row's status picks its panel: A shows attended, not
 * attended and reschedule, while C and D show a feedback button that asks the fragment for the
 * meeting history. Attended and not attended open the rating activity with codes 1 or 2, and
 * reschedule opens the time-slot activity. The camera button opens a dialog whose options pass the
 * meeting ids to the fragment. ApicallData sends a status update and removes the row on success.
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
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.fragments.FragmentFixedB2B;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.utils.ConvertBitmapToString;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fixedb2bAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CommonModel> arrayList;
    private MyConnectionMethod myConnection_method;
    private String status;
    private String md5mail, my_mail, my_type, bid, b2b_id;
    private ConnectionDetector connectionDetector;
    private Dialog dialog;
    /**
     * Holds the camera-choice dialog shown most recently. The option listeners dismiss whatever
     * dialog this field holds when they run.
     */
    private AlertDialog alertDialog;
    private String fragmentName;
    private Fragment fragment;

    public static final int REQUEST_CODE_TAKE_PICTURE = 5;
    public static final int REQUEST_CODE_CROP_IMAGE = 6;
    private String convertedString;
    private Boolean checkbuton = true;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    private File mFileTemp;
    ConvertBitmapToString convertBitmapToString ;

    /**
     * Action wiring runs only when fragmentName is exactly "FragmentFixedB2B". In that mode the
     * feedback and gallery handlers cast fragment to FragmentFixedB2B without checking, so it must
     * be one.
     */
    public Fixedb2bAdapter(Context context, ArrayList<CommonModel> arrayList, String fragmentName, Fragment fragment) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragmentName = fragmentName;
        this.fragment = fragment;
        convertBitmapToString = new ConvertBitmapToString();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A new row is inflated with its views cached in the holder tag, and a recycled row reuses
        // them. Each visibility set below therefore has to be set again on every bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_b2b, null);
            viewHolder.compName = (TextView) convertView.findViewById(R.id.b2b_company_name);
            viewHolder.dateTime = (TextView) convertView.findViewById(R.id.b2b_date_time);
            viewHolder.personName = (TextView) convertView.findViewById(R.id.b2b_person_name);
            viewHolder.feedback = (LinearLayout) convertView.findViewById(R.id.b2b_feedback);
            viewHolder.b2bCompanyPurpose = (TextView) convertView.findViewById(R.id.b2bCompanyPurpose);
            viewHolder.camera = (ImageView) convertView.findViewById(R.id.b2b_camera);
            viewHolder.accept = (LinearLayout) convertView.findViewById(R.id.b2b_accept_layout);
            viewHolder.reject = (LinearLayout) convertView.findViewById(R.id.b2b_reject_layout);
            viewHolder.linearLayout_received = (LinearLayout) convertView.findViewById(R.id.b2b_linearLayout_accept_reject);
            viewHolder.linearLayout_fixed = (LinearLayout) convertView.findViewById(R.id.b2b_fixed_linear);
            viewHolder.attended = (LinearLayout) convertView.findViewById(R.id.b2b_fixed_attended);
            viewHolder.not_attended = (LinearLayout) convertView.findViewById(R.id.b2b_fixed_not_attended);
            viewHolder.reschedule = (LinearLayout) convertView.findViewById(R.id.b2b_fixed_reschedule);
            viewHolder.time = (TextView) convertView.findViewById(R.id.b2b_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any other fragment name skips this block, leaving only the text fields bound further
        // down.
        if (fragmentName.contentEquals("FragmentFixedB2B")) {
            viewHolder.linearLayout_received.setVisibility(View.GONE);
            // linearLayout_sent is never bound from the layout here
            if (viewHolder.linearLayout_sent != null) {
                viewHolder.linearLayout_sent.setVisibility(View.GONE);
            }
            // In this mode the camera button is shown on every row.
            if (viewHolder.camera.getVisibility() == View.GONE) {
                viewHolder.camera.setVisibility(View.VISIBLE);
            }
            // "A" is compared ignoring case, while "C" and "D" are compared exactly.
            if(arrayList.get(position).getB_status().equalsIgnoreCase("A")){
                // b2b_id is one field shared by all rows, and each row bound with these statuses
                // overwrites it. The camera and gallery options read the tapped row's ids instead.
                b2b_id ="";
                b2b_id = arrayList.get(position).getTbm_id();
                if (viewHolder.linearLayout_fixed.getVisibility() == View.GONE) {
                    viewHolder.linearLayout_fixed.setVisibility(View.VISIBLE);
                }
                // An accepted meeting offers the three outcome buttons and hides feedback.
                viewHolder.attended.setVisibility(View.VISIBLE);
                viewHolder.not_attended.setVisibility(View.VISIBLE);
                viewHolder.reschedule.setVisibility(View.VISIBLE);
                viewHolder.feedback.setVisibility(View.GONE);

            }else if(arrayList.get(position).getB_status().equals("C")){
                b2b_id = "";
                b2b_id = arrayList.get(position).getTbm_id();
                // For C the outcome panel is hidden and feedback is shown. The listener captures
                // this row's position, so it sends this row's dd_id and tbm_id to the fragment's
                // getHistory.
                viewHolder.linearLayout_fixed.setVisibility(View.GONE);
                viewHolder.feedback.setVisibility(View.VISIBLE);
                viewHolder.feedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((FragmentFixedB2B) fragment).getHistory(arrayList.get(position).getDd_id(),arrayList.get(position).getTbm_id());
                    }
                });
                viewHolder.attended.setVisibility(View.GONE);
                viewHolder.not_attended.setVisibility(View.GONE);
                viewHolder.reschedule.setVisibility(View.GONE);

            }else if(arrayList.get(position).getB_status().equals("D")){
                b2b_id = "";
                b2b_id = arrayList.get(position).getTbm_id();
                // D gets the same panels and feedback handler as C.
                viewHolder.linearLayout_fixed.setVisibility(View.GONE);
                viewHolder.feedback.setVisibility(View.VISIBLE);
                viewHolder.feedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((FragmentFixedB2B) fragment).getHistory(arrayList.get(position).getDd_id(),arrayList.get(position).getTbm_id());
                    }
                });
                viewHolder.attended.setVisibility(View.GONE);
                viewHolder.not_attended.setVisibility(View.GONE);
                viewHolder.reschedule.setVisibility(View.GONE);

            }
            // Each tap builds a new dialog from dialog_b2b_camera. Its option views are stored in
            // this row's holder, replacing those from any earlier tap.
            viewHolder.camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

                    View convertView = View.inflate(context, R.layout.dialog_b2b_camera, null);
                    dialogBuilder.setView(convertView);
                   viewHolder.b2b_camera = (TextView) convertView.findViewById(R.id.b2b_cam);
                    viewHolder.b2b_gallery = (TextView) convertView.findViewById(R.id.b2b_gallery);

                    viewHolder.b2b_camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the camera option checks the fragment type. It dismisses the
                            // dialog first, then passes the row's tbm_id and b_id.
                            if (fragment instanceof FragmentFixedB2B) {
                                alertDialog.dismiss();
                                ((FragmentFixedB2B) fragment).openCamera(arrayList.get(position).getTbm_id(), arrayList.get(position).getB_id());

                            }

                        }
                    });

                    viewHolder.b2b_gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The gallery option passes only the row's tbm_id.
                            alertDialog.dismiss();
                            ((FragmentFixedB2B) fragment).openGallery(arrayList.get(position).getTbm_id());
                        }
                    });

                    // alertDialog is set before show, so when either option is tapped the field
                    // already points at this dialog and dismiss closes it.
                    alertDialog= dialogBuilder.create();
                    alertDialog.show();
                    alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            alertDialog.dismiss();
                        }
                    });
                }

            });

            // Opens the rating screen with type and status both "1". FLAG_ACTIVITY_NEW_TASK lets
            // the start succeed when context is not an Activity.
            viewHolder.attended.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,AcitivityRating.class);
                    intent.putExtra("tbm_id", arrayList.get(position).getTbm_id());
                    intent.putExtra("type","1");
                    intent.putExtra("status","1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            // Same as attended, but type and status are both "2".
            viewHolder.not_attended.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,AcitivityRating.class);
                    intent.putExtra("tbm_id", arrayList.get(position).getTbm_id());
                    intent.putExtra("type","2");
                    intent.putExtra("status","2");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });
            // Sends the row's tbm_id under the key b2b_id, together with the company name and
            // image URL, to the time-slot screen.
            viewHolder.reschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityB2BTimeSlot.class);
                    intent.putExtra("b2b_id",arrayList.get(position).getTbm_id());
                    intent.putExtra("company_name",arrayList.get(position).getB_comName());
                    intent.putExtra("cUrl", arrayList.get(position).getA_imgUrl());
                    intent.putExtra("cUrl", arrayList.get(position).getA_imgUrl());
                    context.startActivity(intent);

                }
            });

        }

        viewHolder.compName.setText(arrayList.get(position).getB_comName());
        viewHolder.dateTime.setText(arrayList.get(position).getB_date());
        viewHolder.personName.setText(arrayList.get(position).getB_name());
        viewHolder.b2bCompanyPurpose.setText(arrayList.get(position).getB_purpose());
        // Shows the slot as start and end joined by a hyphen, so 10:00 and 10:30 give 10:00-10:30.
        viewHolder.time.setText(arrayList.get(position).getB_start()+"-"+ arrayList.get(position).getB_end() );
        // bid is overwritten by every bound row. ApicallData reads it at call time, not per row.
        bid = arrayList.get(position).getB_id();

        return convertView;
    }

    /**
     * Row views are cached as each row's tag. b2b_camera and b2b_gallery are filled only when the
     * camera dialog opens.
     */
    public static class ViewHolder {
        LinearLayout accept;
        LinearLayout attended;
        Button status_sent;
        LinearLayout reject;
        LinearLayout linearLayout_received;
        LinearLayout linearLayout_sent;
        LinearLayout linearLayout_fixed;
        LinearLayout not_attended;
        LinearLayout linear_purpose;
        ImageView camera;
        TextView purpose,b2bCompanyPurpose;
        ImageView imageView;
        TextView compName, personName, b2b_camera, b2b_gallery,time;
        TextView dateTime;
        LinearLayout feedback;
        LinearLayout reschedule;

    }


    /**
     * Posts method updateB2B with the given status and with id taken from the shared bid field,
     * which may belong to a different row than pos. A progress dialog blocks the screen until the
     * call returns or fails. On "success" the message is toasted and row pos is removed, so pos
     * must still index that row when the response arrives. "error" only toasts, and "no record"
     * changes nothing.
     */
    private void ApicallData(String stus, final int pos) {
        dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout v = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_progress, null);
        dialog.setContentView(v);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.dialog_progress);
        // Back presses and outside taps cannot close it; only the response and failure callbacks
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        Map<String, String> params = new HashMap<>();
        params.put("method", "updateB2B");
        params.put("status", stus);
        params.put("id", bid);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> GetB2BList = apiInterface.getB2BListAdapterData(params);
        GetB2BList.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                // A status outside the three cases goes straight to dismiss and leaves the list as
                // it was.
                switch (response.body().getStatus()) {
                    case "error":
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    case "success":
                        // If showing the success toast throws, the error is printed and the row is
                        // still removed.
                        try {
                            String msg = response.body().getMessage();
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        arrayList.remove(pos);
                        notifyDataSetChanged();
                        break;
                    case "no record":
                        break;

                }

                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {

                // On a network or parse failure the progress dialog closes, the list stays
                // unchanged and no message is shown.
                dialog.dismiss();
            }
        });
    }


}
