/*
 * Offers device kinds to add. Only the smart lock row is wired: tapping it opens
 * AddWaitingActivity and closes this screen. The inherited loadImageFromStorage redraws the
 * background each time the screen resumes, and onDestroy unbinds the views.
 */
package com.telvator.herolife.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class AddDeviceListActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.ll_smart_lock)
    LinearLayout llSmartLock;
    @Bind(R.id.bg)
    View backgroundView;
    Bitmap[] bitmaps;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devicelist);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        // onClick below handles only the smart lock id, so any other registered view would be
        // ignored.
        setViewsClick(llSmartLock);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate so the background is reloaded whenever the screen
        // comes back into view.
        loadImageFromStorage(backgroundView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        bitmaps = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_smart_lock:
                startActivity(new Intent(this, AddWaitingActivity.class));
                // Finishing means Back from the waiting screen skips this list.
                finish();
                break;
        }

    }

}
