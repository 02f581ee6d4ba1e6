package com.telvator.herolife.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the main tabs. It inflates the layout whose id its newInstance put under the
 * Resource_Id argument and binds the subclass's views, so they are usable right after
 * super.onCreateView. The views are unbound in onDestroy, not onDestroyView, because subclasses
 * still use them after calling super.onDestroyView.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt("com.telvator.herolife.fragment.Resource_Id"), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Makes this fragment the click listener of every given view; subclasses handle them in
     * onClick.
     */
    protected void setViewsClick(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
