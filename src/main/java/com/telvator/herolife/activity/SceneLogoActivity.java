/*
 * Shows a grid of scene icons over the stored background and hands the tapped icon's one-based
 * position back to the caller. onCreate binds the views, turns the toolbar into an action bar with
 * an up arrow and fills the grid; each grid tap sets the result and closes the screen.
 */
package com.telvator.herolife.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.adapter.SceneIconAdapter;

public class SceneLogoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.scene_grid_view) GridView gridView;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.bg)
    View backgroundView;

    private int[] iconId;
    private SceneIconAdapter sceneIconAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_logo);
        // Binding must come after setContentView so the ids resolve in the inflated layout, and
        // before the toolbar and grid are touched.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        initGridView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the view reflects whatever loadImageFromStorage
        // finds each time the screen returns.
        loadImageFromStorage(backgroundView);
    }

    private void initGridView() {
        // The result carries only a grid position, never a drawable id from this array, so the
        // meaning of each returned number depends on the order the adapter shows.
        iconId = new int[]{
                R.drawable.ic_scene_at_home, R.drawable.ic_scene_romantic,
                R.drawable.ic_scene_meeting, R.drawable.ic_scene_dinner,
                R.drawable.ic_scene_go_bed, R.drawable.ic_scene_aircon_open,
                R.drawable.ic_scene_aircon_close, R.drawable.ic_scene_leave_home,
                R.drawable.ic_scene_get_up, R.drawable.ic_scene_work,
                R.drawable.ic_scene_relax, R.drawable.ic_scene_music,
                R.drawable.ic_scene_reception, R.drawable.ic_scene_read,
                R.drawable.ic_scene_at_home, R.drawable.ic_scene_curtain_open,
                R.drawable.ic_scene_curtain_close, R.drawable.ic_scene_curtain_stop,
                R.drawable.ic_scene_sport
        };
        sceneIconAdapter = new SceneIconAdapter(this, iconId);
        gridView.setAdapter(sceneIconAdapter);
        gridView.setOnItemClickListener(this);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tag = "position";
        // Positions are zero-based, so one is added: the first cell returns 1 and the nineteenth
        // entry returns 19. The launching intent itself carries the extra back as the result data.
        setResult(AddSceneActivity.ADD_DEVICE_COMMIT, getIntent().putExtra(tag, position + 1));
        finish();
    }
}
