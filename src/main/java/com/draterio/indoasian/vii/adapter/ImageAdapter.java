/*
 * Backs a grid of memory photos. Each position yields one ImageView, 80dp tall and as wide as its
 * cell, whose picture ImageLoader fetches from that row's getMm_img value. The one-argument
 * constructor starts with an empty list, so the grid is empty. The list passed to the other
 * constructor is held as given, and getCount reads its size on each call.
 */
package com.draterio.indoasian.vii.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Photo wall of FragmentMemories: one square image per memory row (its image URL is getMm_img()).
 */
public class ImageAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<CommonModel> models;
    private ImageLoader imageLoader;

    public ImageAdapter(Activity activity) {
        this(activity, new ArrayList<CommonModel>());
    }

    public ImageAdapter(Activity activity, ArrayList<CommonModel> models) {
        this.activity = activity;
        this.models = models;
        this.imageLoader = new ImageLoader(activity);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is reused only if it is an ImageView; its old picture is replaced by the
        // DisplayImage call below.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(activity);
            // 80dp in pixels, e.g. 160 at density 2.0; the width follows the column.
            int size = Math.round(80 * activity.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageLoader.DisplayImage(models.get(position).getMm_img(), imageView);
        return imageView;
    }
}
