/*
 * Backs an adapter view of icon-and-label tiles held as DashboardItem objects. Callers add tiles
 * one at a time with either addElement overload, and each call invalidates the data so attached
 * views rebuild. getView then inflates dashboard_widget_item rows, reusing recycled ones through a
 * ViewHolder stored as the tag, and sets each icon according to its runtime type.
 */
package com.draterio.indoasian.vii.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.customView.DashboardItem;

import java.util.ArrayList;

public class DashboardAdapter extends BaseAdapter {

    private ArrayList<DashboardItem> arrayList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Only the inflater is kept from the context.
     */
    public DashboardAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arrayList = new ArrayList<>();
    }

    /**
     * Wraps the icon, label and click listener in a new DashboardItem and appends it; nothing
     * prevents duplicates.
     */
    public void addElement(Object icon, String label, DashboardItem.OnClickListner clickListner) {
        DashboardItem dashboard_item = new DashboardItem(icon, label, clickListner);
        arrayList.add(dashboard_item);
        // Tells attached views to drop the old data and rebuild, once for each added tile.
        notifyDataSetInvalidated();

    }

    public void addElement(DashboardItem dashboard_item) {
        arrayList.add(dashboard_item);
        notifyDataSetInvalidated();

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public DashboardItem getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.dashboard_widget_item, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) vi.findViewById(R.id.imageView_dashboard);
            holder.textView = (TextView) vi.findViewById(R.id.textView_dashboard);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        DashboardItem dashboard_item = getItem(position);
        // The icon may be a drawable resource id, a Drawable or a Bitmap. Any other type,
        // including null, leaves the image view showing what it had, which on a recycled row is
        // the previous tile's icon.
        if (dashboard_item.getIcon() instanceof Integer) {
            holder.imageView.setImageResource((Integer) dashboard_item.getIcon());
        } else if (dashboard_item.getIcon() instanceof Drawable) {
            holder.imageView.setImageDrawable((Drawable) dashboard_item.getIcon());
        } else if (dashboard_item.getIcon() instanceof Bitmap) {
            holder.imageView.setImageBitmap((Bitmap) dashboard_item.getIcon());
        }
        holder.textView.setText(dashboard_item.getlabel());

        return vi;
    }

    public static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
