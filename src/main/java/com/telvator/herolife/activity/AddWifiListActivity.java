/*
 * Shows the Wi-Fi networks carried in the "set" intent extra as a list and returns the one the
 * user taps. onCreate binds the views and calls init. init combines the parallel SSID, auth and
 * RSSI lists of the SetMsgEntity into WifiItem rows for WifiAdapter. A tap marks only that row as
 * checked, returns result code 102 with the tapped position, and finishes. onResume reloads the
 * background image each time the screen comes back.
 */
package com.telvator.herolife.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.adapter.WifiAdapter;
import com.telvator.herolife.entity.SetMsgEntity;
import com.telvator.herolife.entity.WifiItem;

import java.util.ArrayList;

public class AddWifiListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_wifi_list_view)
    ListView wifiList;
    @Bind(R.id.bg)
    View backgroundView;
    /**
     * Rows built in init, where row i comes from index i of the entity's SSID, auth and RSSI
     * lists, so the returned position also indexes those lists.
     */
    private ArrayList<WifiItem> list;
    private WifiAdapter adapter;
    private SetMsgEntity set;
    Bitmap[] bitmaps;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifi_list);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadImageFromStorage(backgroundView);
    }

    private void init() {
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The caller must put a SetMsgEntity under "set", because the loop below reads its lists
        // at once.
        set =getIntent().getParcelableExtra("set");
        list =new ArrayList<WifiItem>();
        // The loop runs to the SSID count, so the auth and RSSI lists must be at least as long. An
        // auth value of "0" maps to 0 and any other value maps to 1. The RSSI text is parsed as an
        // int, so "-62" becomes -62, and non-numeric text throws NumberFormatException.
        for(int i=0;i<set.getSsidlist().size();i++){
            list.add(new WifiItem(set.getSsidlist().get(i),set.getAuthlist().get(i).equals("0")?0:1, Integer.valueOf(set.getRssilist().get(i))));
        }
        adapter=new WifiAdapter(this,list);
        wifiList.setAdapter(adapter);
        wifiList.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        bitmaps=null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps a single selection: the tapped row is checked and every other row is cleared.
        for(int i=0;i<list.size();i++){
            if(i==position)list.get(i).setIsChecked(true);
            else list.get(i).setIsChecked(false);
        }
        adapter.notifyDataSetChanged();
        // The position is added to the same intent that started this screen, so the caller gets
        // back its own extras along with "position" under result 102.
        setResult(AddConnectWifiActivity.SELECTED_COMMIT,getIntent().putExtra("position",position));
        finish();
    }
}
