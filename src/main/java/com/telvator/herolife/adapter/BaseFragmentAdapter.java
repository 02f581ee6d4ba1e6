package com.telvator.herolife.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvator.herolife.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Pages over a fixed list of fragments; each page's title is its fragment tag.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragList;
    private ArrayList<String> fragmentTags;

    public BaseFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragList, ArrayList<String> fragmentTags) {
        super(fm);
        this.fragList = fragList;
        this.fragmentTags = fragmentTags;
    }

    @Override
    public Fragment getItem(int position) {
        return fragList.get(position);
    }

    @Override
    public int getCount() {
        return fragList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTags.get(position);
    }
}
