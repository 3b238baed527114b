/*
 * Serves pages from a fragment list that the caller supplies and the adapter holds by reference,
 * so changes to that list appear after notifyDataSetChanged.
 */
package com.obtetro.coloringbynumber.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obtetro.coloringbynumber.fragment.BaseFragment;

import java.util.ArrayList;

public class AdapterViewPager extends FragmentStatePagerAdapter {

    private ArrayList<BaseFragment> arrayList;

    public AdapterViewPager(@NonNull FragmentManager fm, int behavior, ArrayList<BaseFragment> arrayList) {
        super(fm, behavior);
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged, so each page is fetched again from the current list.
        return POSITION_NONE;
    }
}
