/*
 * Builds the rows of a contact list, where each row shows a phone number, an email, text from
 * getIm_add and a place from getIm_place, plus tappable call and message areas. getView inflates a
 * row and wires its icons and click listeners only when no recycled view is passed in, and it
 * keeps the looked-up views in a Holder tag. On every call it re-tags the call and message areas
 * with the current position, so the shared listeners act on the right model entry. Tapping call
 * opens the dialer with the entry's number, and tapping message starts a send intent addressed to
 * its email. A private helper builds a number-picking dialog whose flag chooses between calling
 * and SMS.
 */
package com.draterio.indoasian.vii.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.CommonModel;

import java.util.ArrayList;

public class ImportantInfoAdapter extends BaseAdapter {


    private Activity activity;
    /**
     * Stored as given with no copy, so getCount and getView always read the caller's current list
     * contents.
     */
    private ArrayList<CommonModel> models;

    public ImportantInfoAdapter(Activity activity, ArrayList<CommonModel> models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes if the list is reordered.
        return position;
    }

    /**
     * Overwritten on each getView call, so these hold the email and number of whichever row was
     * bound most recently, not of a chosen row.
     */
    private String strEmail, contactNo;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied against the list.
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_contact_details, null);


            Drawable phoneIcon = activity.getResources().getDrawable(R.drawable.phone_orange);
            // setCompoundDrawables draws using each drawable's current bounds, so every icon is
            // sized here to a 30 by 30 pixel box; without bounds the icons would have no size.
            phoneIcon.setBounds(0, 0, 30, 30);

            Drawable dotIcon = activity.getResources().getDrawable(R.drawable.dot);
            dotIcon.setBounds(0, 0, 30, 30);

            Drawable mailIcon = activity.getResources().getDrawable(R.drawable.mail_orange);
            mailIcon.setBounds(0, 0, 30, 30);

            Drawable addressIcon = activity.getResources().getDrawable(R.drawable.location_black);
            addressIcon.setBounds(0, 0, 30, 30);

            Drawable locationIcon = activity.getResources().getDrawable(R.drawable.location1);
            locationIcon.setBounds(0, 0, 30, 30);

            holder.contact_no = (TextView) convertView.findViewById(R.id.imp_info_phn_no);
            holder.contact_no.setCompoundDrawables(phoneIcon, null, null, null);

            holder.issue = (TextView) convertView.findViewById(R.id.imp_info_issue);

            holder.email = (TextView) convertView.findViewById(R.id.imp_info_email);
            holder.email.setCompoundDrawables(mailIcon, null, null, null);

            holder.desgination = (TextView) convertView.findViewById(R.id.imp_info_desig);

            holder.call = (LinearLayout) convertView.findViewById(R.id.call_layout);
            holder.message = (LinearLayout) convertView.findViewById(R.id.message_layout);


            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.address.setCompoundDrawables(addressIcon, null, null, null);

            // Created once per inflated row and kept through recycling; it does not capture a
            // position but reads it from the tag refreshed on each bind.
            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the row's current position is kept in the tag, since rows are recycled
                    int itemPosition = (Integer) v.getTag();

                    String call_no = models.get(itemPosition).getIm_phn();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // The number is used as stored: a phone value of 98765 becomes the URI
                    // tel:98765.
                    callIntent.setData(Uri.parse("tel:" + models.get(itemPosition).getIm_phn()));
                    // The dial screen needs no permission; the user places the call there.
                    activity.startActivity(callIntent);

                }
            });
            holder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemPosition = (Integer) v.getTag();

                    Intent int_email = new Intent(Intent.ACTION_SEND);
                    // The rfc822 type limits the chooser to mail-capable apps, and EXTRA_EMAIL
                    // takes an array of recipients, here just the entry's one address.
                    int_email.setType("message/rfc822");
                    int_email.putExtra(Intent.EXTRA_EMAIL, new String[]{models.get(itemPosition).getIm_email()});
                    activity.startActivity(int_email);
                }
            });
            // Saving the holder lets the recycled-view branch skip every findViewById lookup and
            // listener setup.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // This runs on both branches, because a recycled row still carries the position of
        // whatever item it showed before.
        holder.call.setTag(position);
        holder.message.setTag(position);

        // Html.fromHtml turns markup and entities in the stored values into display text, so a
        // value containing &amp; is shown as &.
        holder.email.setText(Html.fromHtml(models.get(position).getIm_email()));
        strEmail = "";
        strEmail = holder.email.getText().toString();
        holder.desgination.setText(Html.fromHtml(models.get(position).getIm_add()));
        holder.contact_no.setText(Html.fromHtml(models.get(position).getIm_phn()));
        holder.issue.setText(Html.fromHtml(models.get(position).getIm_place()));
        contactNo = holder.contact_no.getText().toString();
        return convertView;
    }

    /**
     * flag 0 places a call to the chosen number, but only if CALL_PHONE is already granted;
     * otherwise the tap just closes the dialog. flag 1 opens the SMS screen, and any other flag
     * does nothing.
     */
    private void alertdialog(final CharSequence[] items, final int flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Number");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (flag) {
                    case 0: //For Dialing Option
                        Intent in = new Intent(Intent.ACTION_CALL);
                        in.setData(Uri.parse("tel:" + items[item]));
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            activity.startActivity(in);
                        }
                        break;
                    case 1: //For SMS Option

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("vnd.android-dir/mms-sms");
                        // The address extra fills in the SMS recipient with the selected item.
                        intent.putExtra("address", items[item]);
                        activity.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        // The handler is empty because dialog buttons dismiss the dialog on their own.
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Caches the row's views so each inflated row looks them up only once. The name field is never
     * assigned in this adapter.
     */
    private static class Holder {
        TextView contact_no,issue ,email, desgination, address, name;
        LinearLayout call, message;
    }
}
