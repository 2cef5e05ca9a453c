/*
 * Holds one dashboard cell's data: an icon of any type, a text label and a click callback, all set
 * through the constructor's setters and read back through getters when a grid cell is tapped.
 */
package com.draterio.indoasian.vii.customView;

import android.view.View;

public class DashboardItem {

    private Object icon;
    private String label;
    private OnClickListner onListener;

    public DashboardItem(Object icon, String label, OnClickListner clickListner){
        setIcon(icon);
        setLabel(label);
        setOnclickListener(clickListner);
    }

    public void setIcon(Object icon){
        this.icon = icon;
    }

    public Object getIcon(){
        return icon;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public String getlabel(){
        return label;
    }

    public void setOnclickListener(OnClickListner onListener){
        this.onListener = onListener;
    }

    public OnClickListner getOnClicklistner(){
        return onListener;
    }

    public static abstract class OnClickListner {

        /**
         * Empty by default, so an item whose callback doesn't override onClick ignores taps.
         */
        public void onClick(View v){

        }
    }
}
