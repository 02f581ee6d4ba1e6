/*
 * Shows one fragment at a time in a given container view, swapping it in by position and
 * remembering that position.
 */
package com.telvator.herolife.adapter;

import android.support.v4.app.FragmentManager;

import com.telvator.herolife.fragment.BaseFragment;

import java.util.ArrayList;

public class MainFragmentAdapter extends BaseFragmentAdapter {

    private FragmentManager fm;
    private int container;
    private int position;

    public MainFragmentAdapter(int container, FragmentManager fm,
                               ArrayList<BaseFragment> fragList, ArrayList<String> fragmentTags) {
        super(fm, fragList, fragmentTags);
        this.container = container;
        this.fm = fm;
    }

    public void replaceFragment(int position) {
        this.position = position;
        fm.beginTransaction()
                .replace(container, getItem(position), getPageTitle(position).toString())
                .commit();
        // Runs the committed replacement at once instead of later on the main thread, so the new
        // fragment is attached when this method returns.
        fm.executePendingTransactions();
    }

    public int getPosition() {
        return position;
    }

}
