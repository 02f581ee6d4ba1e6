/*
 * Lets the user pick one of four bundled backgrounds from a grid and keep the choice. initview
 * starts the selection at the saved position and the adapter's click callback moves checkId; only
 * tapping the confirm view stores that index, decodes the matching drawable, passes it to
 * saveToBitmap and closes. Leaving by the up arrow stores nothing.
 */
package com.telvator.herolife.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.adapter.GridAdapter;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.widget.GridSpacingItemDecoration;

import java.util.Arrays;

public class SelectBackgroundPictureActivity extends BaseActivity {

    @Bind(R.id.toolbar)                                     Toolbar toolbar;
    @Bind(R.id.tv_sure)                                     AppCompatTextView tvSure;
    @Bind(R.id.rv_grid_view)                                RecyclerView rvGridView;
    /**
     * Index into mImageIds of the currently selected picture; starts as the stored position and
     * changes on each grid tap.
     */
    private int checkId;
    private Integer[] mImageIds;
    GridAdapter mAdapter;
    private Bitmap[] arrBmp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bg_picture);
        ButterKnife.bind(this);
        // Registers the confirm view; its id is the only case onClick handles.
        setViewsClick(tvSure);
        initview();
    }

    private void initview() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // This order defines positions: 0 is bg5, 1 is bg1, 2 is bg3 and 3 is bg4, and the stored
        // position is read against it.
        mImageIds = new Integer[]{R.drawable.bg5, R.drawable.bg1, R.drawable.bg3, R.drawable.bg4};
        int BitmapPosition = SPManage.getBitmapPosition(this);
        checkId = BitmapPosition;
        rvGridView.addItemDecoration(new GridSpacingItemDecoration(2, 10, true));
        mAdapter = new GridAdapter(this, Arrays.asList(mImageIds), BitmapPosition);
        rvGridView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new GridAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                checkId = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:

                SPManage.saveBitmapPosition(this,checkId);
                // checkId indexes mImageIds directly, so it has to stay within 0..3; for example
                // checkId 2 decodes R.drawable.bg3. The same index was just saved, so the stored
                // position and the bitmap match.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),mImageIds[checkId]);
                saveToBitmap(bitmap);
                supportFinishAfterTransition();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
