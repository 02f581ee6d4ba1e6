/*
 * Presents two panels, QR and manual add, switched by the scan and add_byhand images, plus entries
 * that open the camera, the lock setup screen or the robot setup screen. onCreateView starts with
 * the QR panel shown, and onClick dispatches on the tapped view's id.
 */
package com.telvator.herolife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.telvator.herolife.R;
import com.telvator.herolife.activity.AddNextActivity;
import com.telvator.herolife.activity.AddRobotActivity;
import com.telvator.herolife.activity.MainActivity;

public class ScanFragment extends BaseFragment {


    @Bind(R.id.ll_qr)
    LinearLayout llQr;
    @Bind(R.id.ll_add_byhand)
    LinearLayout llAddByhand;
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;
    @Bind(R.id.scan)
    ImageView scan;
    @Bind(R.id.add_byhand)
    ImageView addByhand;
    @Bind(R.id.iv_qr)
    ImageView ivQr;
    @Bind(R.id.ll_smart_lock)
    RelativeLayout lock;
    @Bind(R.id.ll_smart_xiao_rui)
    RelativeLayout robot;

    /**
     * The resource id is stored in the arguments bundle under the key shown, and the arguments
     * survive re-creation of the fragment.
     */
    public static ScanFragment newInstance(int resource_id) {
        ScanFragment fragment = new ScanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.telvator.herolife.fragment.Resource_Id", resource_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initScan touches the bound views, so they must already be set when super.onCreateView
        // returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initScan();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with the five views whose ids onClick handles.
        setViewsClick(scan, addByhand, ivQr, lock, robot);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qr:
                ((MainActivity)getActivity()).goToCamera();
                break;
            case R.id.ll_smart_lock:
                startActivity(new Intent(getContext(), AddNextActivity.class));
                break;
            case R.id.ll_smart_xiao_rui:
                // The static MainActivity.uid is passed as the uid extra.
                startActivity(new Intent(getContext(), AddRobotActivity.class).putExtra("uid",MainActivity.uid));
                break;
            case R.id.scan:
                initScan();
                break;
            case R.id.add_byhand:
                addByhand();
                break;
        }
    }

    /**
     * Shows the manual panel and marks add_byhand as the selected tab; initScan does the reverse,
     * so exactly one panel is visible after either call.
     */
    private void addByhand() {
        llQr.setVisibility(View.GONE);
        llAddByhand.setVisibility(View.VISIBLE);
        addByhand.setSelected(true);
        scan.setSelected(false);

    }

    private void initScan() {
        llQr.setVisibility(View.VISIBLE);
        llAddByhand.setVisibility(View.GONE);
        scan.setSelected(true);
        addByhand.setSelected(false);

    }
}
