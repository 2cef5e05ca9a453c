/*
 * Supplies navigation drawer rows, each a title and an icon resource appended through addItem,
 * which also refreshes the list. getView inflates a row for the pair at a position and fills in
 * its text and image. getTitle gives callers the label at a position, for example after a tap.
 */
package com.draterio.indoasian.vii.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.LeftDrawerModel;

import java.util.ArrayList;
import java.util.TreeSet;

public class DrawerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int item_type = 0;
    private int item_seprator = 1;
    private ArrayList<LeftDrawerModel> arraylist = new ArrayList<>();
    private TreeSet<Integer> header = new TreeSet<>();

    public DrawerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    /**
     * Each call appends one row at the end, so rows appear in call order and duplicates are kept.
     */
    public void addItem(String title, int icon) {
        arraylist.add(new LeftDrawerModel(title, icon));
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return arraylist.get(position);
    }

    /**
     * A position outside the added rows throws IndexOutOfBoundsException.
     */
    public String getTitle(int position){
        return arraylist.get(position).gettitle();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused here, so every call inflates and fills a fresh row.
        Holder holder = new Holder();
        View result = inflater.inflate(R.layout.list_item_drawer, null);

        holder.item_menu = (TextView) result.findViewById(R.id.drawer_text);
        holder.icon =(ImageView) result.findViewById(R.id.drawer_image);

        holder.item_menu.setText(arraylist.get(position).gettitle());
        holder.icon.setImageResource(arraylist.get(position).geticon());

        return result;
    }

    class Holder {
        TextView item_menu;
        ImageView icon;
    }
}
