/*
 * Shows one page of a navigation pager. The page number stored in the arguments selects an image,
 * whose resource id is the adapter's page title parsed as an integer. The last page also shows a
 * button that opens the login screen and finishes the host activity.
 */
package com.telvator.herolife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvator.herolife.R;
import com.telvator.herolife.activity.LoginActivity;
import com.telvator.herolife.activity.NavigateActivity;

public class NavigateFragment extends Fragment {
    private NavigateActivity.SectionsPagerAdapter adapter;

    /**
     * The section number is stored in the arguments bundle so onCreateView can read it again.
     */
    public static NavigateFragment newInstance(int sectionNumber) {
        NavigateFragment fragment = new NavigateFragment();
        Bundle args = new Bundle();
        args.putInt("com.telvator.herolife.intent.Argument_Navigate_Number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the view is created, because onCreateView reads the adapter.
     */
    public NavigateFragment setAdapter(NavigateActivity.SectionsPagerAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigate, container, false);
        final int position = getArguments().getInt("com.telvator.herolife.intent.Argument_Navigate_Number");
        AppCompatImageView bg = (AppCompatImageView) rootView.findViewById(R.id.section_img);
        // The page title must be a drawable resource id in decimal form; otherwise parseInt throws
        // NumberFormatException.
        bg.setImageResource(Integer.parseInt(adapter.getPageTitle(position)));
        // Only position getCount() - 1 shows the button; for example, with 4 pages it appears at
        // position 3.
        if (position == adapter.getCount() - 1) {
            AppCompatTextView btn = (AppCompatTextView) rootView.findViewById(R.id.section_btn);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the login screen and finishes the host activity with its exit
                    // transition.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().supportFinishAfterTransition();
                }
            });
        }
        return rootView;
    }
}
