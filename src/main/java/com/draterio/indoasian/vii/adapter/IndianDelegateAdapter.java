/*
 * Shows a searchable list of delegates, where each row has a name, company, country, booth, email,
 * phone and an image loaded through ImageLoader. Two lists are kept. models is the caller's own
 * list, and rows are drawn from it. filterData is a copy taken at construction that holds every
 * entry. filter() rebuilds models from filterData by case-insensitive substring matching, then
 * notifies the list. Rows whose description is empty, "N/A" or "Data Not Availabble" hide their
 * arrow, and isEnabled reports them as disabled so the list will not click them.
 */
package com.draterio.indoasian.vii.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IndianDelegateAdapter extends BaseAdapter implements Filterable {
    private Activity activity;
    private List<CommonModel> models, filterData;
    private int[] color_array;
    private ImageLoader imageLoader;

    public IndianDelegateAdapter(Activity activity, ArrayList<CommonModel> arrayModel) {
        this.activity = activity;
        // No copy is made, so filter() clears and refills the caller's list as well.
        models = arrayModel;
        this.filterData = new ArrayList<>();
        // This is a snapshot. Entries added to the caller's list after construction are missing
        // from filterData, so the next filter call drops them.
        filterData.addAll(models);
        // Must not be empty, because getView takes the position modulo its length.
        color_array = activity.getResources().getIntArray(R.array.agenda_color);
        imageLoader = new ImageLoader(activity);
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
        return position;
    }

    /**
     * Holds a row's views so lookups run only when a row is first inflated. Several fields, such
     * as person_img and ll_booth, are never looked up here.
     */
    private static class ViewHolder {
        TextView personName, companyName, tv_booth, booth_num, tvCountry;
        ImageView arrow;
        ImageView person_img;
        LinearLayout ll_booth, llDesignation;
        private ImageView ivCountry;
        private TextView tvDesignation;
        private TextView tvPhone;
        LinearLayout llPhone;
        LinearLayout llMail;
        LinearLayout llName;
        TextView delegate_person_email;
        TextView tvCompanyKeywords;
        private ImageView letter;
    }

    /**
     * Keeps the colour index of the most recently bound row; for example, with 5 colours, position
     * 7 gives 2.
     */
    private int count;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_delegates, null);

            vh.personName = (TextView) convertView
                    .findViewById(R.id.delegate_person_name);
            vh.companyName = (TextView) convertView
                    .findViewById(R.id.delegate_comp_name);
            vh.tvCountry = (TextView) convertView
                    .findViewById(R.id.tv_country);
            vh.letter = (ImageView) convertView.findViewById(R.id.delegate_letter);
            vh.arrow = (ImageView) convertView.findViewById(R.id.exhibito_right_arrow);
            vh.booth_num = (TextView) convertView
                    .findViewById(R.id.tv_booth_number);
            vh.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            vh.ivCountry = (ImageView) convertView.findViewById(R.id.ivCountry);
            vh.llPhone = (LinearLayout) convertView.findViewById(R.id.llPhone);
            vh.llMail = (LinearLayout) convertView.findViewById(R.id.llMail);
            vh.llName = (LinearLayout) convertView.findViewById(R.id.llName);
            vh.delegate_person_email = (TextView) convertView
                    .findViewById(R.id.delegate_person_email);
            vh.tvCompanyKeywords = (TextView) convertView
                    .findViewById(R.id.tvCompanyKeywords);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Uses the same three description checks as isEnabled, so the arrow appears exactly on the
        // rows that can be clicked.
        if (!models.get(position).getDd_desc().equals("") && !models.get(position).getDd_desc().equals("N/A") && !models.get(position).getDd_desc().equalsIgnoreCase("Data Not Availabble")) {
            vh.arrow.setVisibility(View.VISIBLE);
        } else {
            vh.arrow.setVisibility(View.GONE);
        }
        // Visibilities are reset on every bind because a recycled row keeps whatever it last had.
        // Phone and mail are filled in below but stay hidden.
        vh.llPhone.setVisibility(View.GONE);
        vh.llMail.setVisibility(View.GONE);
        vh.tvCountry.setVisibility(View.VISIBLE);
        vh.booth_num.setVisibility(View.VISIBLE);

        // The leading comma lets the country follow text placed before it, so India is shown as ",
        // India".
        vh.tvCountry.setText(", " + models.get(position).getDd_country());
        vh.personName.setText(models.get(position).getDd_name());
        vh.delegate_person_email.setText(models.get(position).getDd_email_id());
        vh.tvPhone.setText(models.get(position).getDd_phone());
        vh.booth_num.setText(models.get(position).getDd_booth());
        vh.companyName.setText(models.get(position).getDd_comp_name());
        String element = vh.companyName.getText().toString();
        vh.letter.getTag();
        ImageLoader imageLoader = new ImageLoader(activity);
        ImageView imageView = vh.letter;
        String url = null;
        // An empty image URL selects the fixed placeholder value below, and any other value is
        // passed straight to the loader.
        if (models.get(position).getDd_img_url().equals("")) {
            // drawable resource id used as placeholder
            url = "2130837665";
            imageLoader.DisplayImage(url, imageView);
        } else {
            url = models.get(position).getDd_img_url();
            imageLoader.DisplayImage(url, imageView);
        }
        String type = models.get(position).getDd_type();
        count = position % color_array.length;
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public void filter(String charText) {
        // Both the query and the compared fields are lowercased with the default locale, so "ACME"
        // matches the company "Acme Ltd".
        charText = charText.toLowerCase(Locale.getDefault());
        models.clear();
        // An empty query restores every entry in its original order.
        if (charText.length() == 0) {
            models.addAll(filterData);
        } else {
            for (CommonModel wp : filterData) {
                if (wp.getDd_comp_name().toLowerCase(Locale.getDefault()).contains(charText)
                        || wp.getDd_name().toLowerCase(Locale.getDefault()).contains(charText)
                        || wp.getDd_desc().toLowerCase(Locale.getDefault()).contains(charText)) {
                    models.add(wp);
                }
            }
        }
        // Makes the ListView call getCount again and redraw from the refilled models.
        notifyDataSetChanged();
    }

    /**
     * The ListView ignores clicks on disabled rows, so entries without a usable description cannot
     * be opened. Otherwise the base class decides.
     */
    public boolean isEnabled(int position) {
        return (!models.get(position).getDd_desc().equals("")) && (!models.get(position).getDd_desc().equals("N/A")) && (!models.get(position).getDd_desc().equalsIgnoreCase("Data Not Availabble")) && super.isEnabled(position);
    }
}
