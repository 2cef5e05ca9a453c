/*
 * Lists people and companies in a ListView and supports an in-place text search. The constructor
 * keeps the caller's list as the live data and copies it into a snapshot. filter() clears the live
 * list and refills it from that snapshot, so searching also changes the caller's list. getView
 * binds each row from the live list and picks which booth, country and arrow views show from the
 * entry's type code and description. isEnabled uses the same description test to decide which rows
 * accept taps.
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

public class DelegateAdapter extends BaseAdapter implements Filterable{
    private Activity activity;
    /**
     * Live rows shown by the adapter. This is the list object the caller passed in, so filter()
     * changes it for the caller too.
     */
    private List<CommonModel> models;
    /**
     * Copy of every entry made at construction. filter() always rebuilds from it, so it is the
     * full set an empty query restores.
     */
    private List<CommonModel> filterData;
    private ImageLoader imageLoader;
    private int[] color_array;
    private int count;
    public DelegateAdapter(Activity activity, ArrayList<CommonModel> arrayModel) {
        this.activity = activity;
        models = arrayModel;
        filterData = new ArrayList<>();
        filterData.addAll(models);
        // getView indexes this colour resource by position modulo its length, so the array must
        // not be empty.
        color_array = activity.getResources().getIntArray(R.array.agenda_color);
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
     * A row is tappable only when its description holds real text and the base class also allows
     * it. Empty and "N/A" are matched exactly, and "Data Not Availabble" ignoring case. getView
     * shows the arrow with the same test, so the two must change together.
     */
    @Override
    public boolean isEnabled(int position) {
        return !models.get(position).getDd_desc().equals("") && !models.get(position).getDd_desc().equals("N/A") && !models.get(position).getDd_desc().equalsIgnoreCase("Data Not Availabble") && super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_exhibitor, null);
            vh.personName = (TextView) convertView.findViewById(R.id.delegate_person_name);
            vh.tv_country = (TextView) convertView.findViewById(R.id.tv_country);
            vh.companyName = (TextView) convertView.findViewById(R.id.delegate_comp_name);
            // tvCountry and tv_country look up the same id, so both fields refer to one TextView.
            vh.tvCountry = (TextView) convertView.findViewById(R.id.tv_country);
            vh.letter = (ImageView) convertView.findViewById(R.id.delegate_letter);
            vh.arrow = (ImageView) convertView.findViewById(R.id.exhibito_right_arrow);
            vh.booth_num = (TextView) convertView.findViewById(R.id.tv_booth_number);
            vh.tv_booth = (ImageView) convertView.findViewById(R.id.tv_booth);
            vh.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            vh.ivCountry = (ImageView) convertView.findViewById(R.id.ivCountry);
            vh.delegate_person_email = (TextView) convertView.findViewById(R.id.delegate_person_email);
            vh.llMail = (LinearLayout) convertView.findViewById(R.id.llMail);
            vh.llPhone = (LinearLayout) convertView.findViewById(R.id.llPhone);
            vh.llBoothNo = (LinearLayout) convertView.findViewById(R.id.llBoothNo);
            vh.tvCompanyKeywords = (TextView) convertView.findViewById(R.id.tvCompanyKeywords);
            vh.llBoothNo.setVisibility(View.VISIBLE);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Recycled rows can still show these views from an earlier entry, so every bind hides them
        // first. Only type E turns the booth views back on.
        vh.llPhone.setVisibility(View.GONE);
        vh.llMail.setVisibility(View.GONE);
        vh.tv_booth.setVisibility(View.GONE);

        if (!models.get(position).getDd_desc().equals("") && !models.get(position).getDd_desc().equals("N/A") && !models.get(position).getDd_desc().equalsIgnoreCase("Data Not Availabble")) {
            vh.arrow.setVisibility(View.VISIBLE);
        } else {
            vh.arrow.setVisibility(View.GONE);
        }
        // Type codes work as follows: F shows the country views, and D hides country, booth and
        // the arrow even when the description test showed it. E shows the booth number, so booth
        // "" displays "NA" and "B12" displays "B12". Any other code hides the booth views.
        if (models.get(position).getDd_type().equals("F")) {
            vh.tvCountry.setVisibility(View.VISIBLE);
            vh.ivCountry.setVisibility(View.VISIBLE);
            vh.booth_num.setVisibility(View.GONE);
            vh.tv_booth.setVisibility(View.GONE);
        } else if (models.get(position).getDd_type().equals("D")) {
            vh.tvCountry.setVisibility(View.GONE);
            vh.ivCountry.setVisibility(View.GONE);
            vh.booth_num.setVisibility(View.GONE);
            vh.tv_booth.setVisibility(View.GONE);
            vh.arrow.setVisibility(View.GONE);
        } else if (models.get(position).getDd_type().equals("E")) {
            vh.booth_num.setVisibility(View.VISIBLE);
            vh.tv_booth.setVisibility(View.VISIBLE);
            vh.booth_num.setText(models.get(position).getDd_booth().equalsIgnoreCase("") ? "NA" : models.get(position).getDd_booth());
        } else {
            vh.booth_num.setVisibility(View.GONE);
            vh.tv_booth.setVisibility(View.GONE);
        }
        // A non-empty country gets a leading " ," so "India" shows as " ,India". An empty one
        // clears the text left by a recycled row.
        if(models.get(position).getDd_country().contentEquals("")){
            vh.tvCountry.setText("");
        }else
        vh.tvCountry.setText(" ,"+models.get(position).getDd_country());
        vh.personName.setText(models.get(position).getDd_name());
        vh.delegate_person_email.setText(models.get(position).getDd_email_id());
        vh.tvPhone.setText(models.get(position).getDd_phone());
        vh.letter.getTag();
        ImageLoader imageLoader = new ImageLoader(activity);
        ImageView imageView = vh.letter;
        // An empty image URL makes the loader receive a fixed value instead of a URL.
        if (models.get(position).getDd_img_url().equals("")) {
            imageLoader.DisplayImage("2130837665", imageView);
        } else {
            imageLoader.DisplayImage(models.get(position).getDd_img_url(), imageView);
        }
        // Strips "amp;" so an HTML-escaped ampersand shows plainly: "A &amp; B" becomes "A & B".
        vh.companyName.setText(models.get(position).getDd_comp_name().replaceAll("amp;", ""));
        String companyName = (vh.companyName.getText()).toString();
        if (companyName != null && !companyName.isEmpty()) {
            String type = models.get(position).getDd_type();
        }
        // Position wraps over the colour array, so position 7 with 5 colours gives 2.
        count = position % color_array.length;
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Runs a case-insensitive substring match over company name, person name and description,
     * lowercased with the default locale. An empty query restores every entry, and matches keep
     * their snapshot order. A null query or a null field throws. notifyDataSetChanged redraws the
     * list from the rebuilt rows.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        models.clear();
        if (charText.length() == 0) {
            models.addAll(filterData);
        } else {
            for (CommonModel wp : filterData) {
                if (wp.getDd_comp_name().toLowerCase(Locale.getDefault()).contains(charText) ||
                        wp.getDd_name().toLowerCase(Locale.getDefault()).contains(charText) ||
                        wp.getDd_desc().toLowerCase(Locale.getDefault()).contains(charText)) {
                    models.add(wp);
                }
            }

        }
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView arrow;
        TextView booth_num;
        TextView companyName;
        private ImageView ivCountry;
        LinearLayout llBoothNo;
        LinearLayout llPhone;
        LinearLayout llMail;
        private ImageView letter;
        TextView personName, tv_country, tvCountry, delegate_person_email;
        ImageView tv_booth, person_img;
        LinearLayout ll_booth;
        private TextView tvPhone,tvDesignation,tvCompanyKeywords;

    }
}
