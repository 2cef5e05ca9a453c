package com.draterio.indoasian.vii.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.draterio.indoasian.vii.fragments.FragmentForeignDelegates;
import com.draterio.indoasian.vii.fragments.FragmentIndianDelegates;
import com.draterio.indoasian.vii.model.CommonModel;

import java.util.ArrayList;

/**
 * The two delegate tabs of FragmentDelegates: foreign and Indian delegates. Each tab reads its own
 * rows from the local table, so the list FragmentDelegates passes is not needed here.
 */
public class DelegatePagerAdapter extends FragmentStatePagerAdapter {

    public DelegatePagerAdapter(FragmentManager fm, ArrayList<CommonModel> arrayModel) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new FragmentForeignDelegates();
        }
        return new FragmentIndianDelegates();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Foreign Delegates";
        }
        return "Indian Delegates";
    }
}
