/*
 * Hosts four fragments (PMFragment, VOCFragment, HumFragment, TempFragment) in a ViewPager, with a
 * row of four tab icons whose alpha follows the page. Tapping a tab jumps straight to its page.
 * Swiping cross-fades the icons of the two pages in view. The refresh button posts an Event
 * carrying the current page index to the default EventBus. The device passed in the intent
 * supplies the static mid and uid, with fixed values used when none is passed. The order of mTabs,
 * mTabIndicator and the PM25..TEM constants must match for the indexes to line up.
 */
package com.telvator.herolife.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.Event;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.fragment.HumFragment;
import com.telvator.herolife.fragment.PMFragment;
import com.telvator.herolife.fragment.TempFragment;
import com.telvator.herolife.fragment.VOCFragment;
import com.telvator.herolife.widget.ChangeColorIconView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EnvironmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    /**
     * Page indexes. They must match the order in which init adds fragments to mTabs and
     * initTabIndicator adds icons to mTabIndicator.
     */
    public static final int PM25 = 0;
    public static final int VOC = 1;
    public static final int HUM = 2;
    public static final int TEM = 3;

    @Bind(R.id.environment_tab_pm)
    ChangeColorIconView environmentTabPm;
    @Bind(R.id.environment_tab_voc)
    ChangeColorIconView environmentTabVoc;
    @Bind(R.id.environment_tab_hum)
    ChangeColorIconView environmentTabHum;
    @Bind(R.id.environment_tab_tem)
    ChangeColorIconView environmentTabTem;
    @Bind(R.id.environment_tab_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_refresh)
    TextView toolbarRefresh;
    @Bind(R.id.bg)
    View backgroundView;



    /**
     * Length of numbersTab, which init allocates.
     */
    private int numberOfPoint = 10;
    private float[] numbersTab;
    private int index = 0;

    /**
     * These are static, so they hold the values set by the most recently created instance and are
     * readable from other classes without a reference to this activity.
     */
    public static String mid;
    public static String uid;



    /**
     * Fragments in page order. The adapter serves them by position, so the list is filled before
     * the adapter is attached to the pager.
     */
    private ArrayList<Fragment> mTabs = new ArrayList<Fragment>();

    private ArrayList<ChangeColorIconView> mTabIndicator = new ArrayList<ChangeColorIconView>();
    private FragmentPagerAdapter mAdapter;
    /**
     * Index of the page the refresh button targets. It is updated both by page selection and by
     * tab clicks.
     */
    private int fragmentPosition;

    private HR_XRDevice device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        setViewsClick(environmentTabPm,environmentTabVoc,environmentTabHum,environmentTabTem,toolbarRefresh);

        init();

    }

    private void init() {

        PMFragment pmFragment = new PMFragment();
        mTabs.add(pmFragment);

        VOCFragment vocFragment = new VOCFragment();
        mTabs.add(vocFragment);

        HumFragment humFragment = new HumFragment();
        mTabs.add(humFragment);

        TempFragment temFragment = new TempFragment();
        mTabs.add(temFragment);


        // The adapter reads mTabs live, so getCount is 4 once init has added the fragments.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTabs.size();
            }
            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }
        };

        // The icon list is filled before the pager gets its adapter and listener, because
        // onPageScrolled indexes into it.
        initTabIndicator();

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);

        // When no device is passed under this key, the fixed ids below are used.
        device = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        if(device==null){
            mid = "608508";
            uid = "225";
        }else {
            mid = device.getDid();
            uid = device.getUid();
        }
        numbersTab = new float[numberOfPoint];

    }



    private void initTabIndicator() {
        mTabIndicator.add(environmentTabPm);
        mTabIndicator.add(environmentTabVoc);
        mTabIndicator.add(environmentTabHum);
        mTabIndicator.add(environmentTabTem);

        // Only the first icon starts at full alpha, matching the pager's initial page 0.
        environmentTabPm.setIconAlpha(1.0f);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadImageFromStorage(backgroundView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // The offset is 0 when a page sits exactly in place, so position + 1 is read only while a
        // right-hand page is partly visible. Example: dragging from page 1 toward page 2 at offset
        // 0.3 gives the VOC icon alpha 0.7 and the HUM icon alpha 0.3.
        if (positionOffset > 0)
        {
            ChangeColorIconView left = mTabIndicator.get(position);
            ChangeColorIconView right = mTabIndicator.get(position + 1);

            left.setIconAlpha(1 - positionOffset);
            right.setIconAlpha(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only records the index. Icon alphas are left to onPageScrolled and the tab clicks.
        fragmentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Fades every icon out. The click cases then raise the chosen one to full alpha.
     */
    private void resetOtherTabs()
    {
        for (int i = 0; i < mTabIndicator.size(); i++)
        {
            mTabIndicator.get(i).setIconAlpha(0);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                supportFinishAfterTransition();
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.toolbar_refresh:
                // Subscribers get the index of the current page, 0 to 3 in PM25..TEM order.
                EventBus.getDefault().post(new Event(fragmentPosition));
                break;

            case R.id.environment_tab_pm:
                resetOtherTabs();
                mTabIndicator.get(PM25).setIconAlpha(1.0f);
                // Passing false jumps to the page without a smooth scroll, so no intermediate
                // onPageScrolled cross-fade runs.
                mViewPager.setCurrentItem(PM25,false);
                fragmentPosition = 0;
                break;


            case R.id.environment_tab_voc:
                resetOtherTabs();
                mTabIndicator.get(VOC).setIconAlpha(1.0f);
                mViewPager.setCurrentItem(VOC,false);
                fragmentPosition = 1;
                break;

            case R.id.environment_tab_hum:
                resetOtherTabs();
                mTabIndicator.get(HUM).setIconAlpha(1.0f);
                mViewPager.setCurrentItem(HUM,false);
                fragmentPosition = 2;
                break;

            case R.id.environment_tab_tem:
                resetOtherTabs();
                mTabIndicator.get(TEM).setIconAlpha(1.0f);
                mViewPager.setCurrentItem(TEM,false);
                fragmentPosition = 3;
                break;

            default:
                break;

        }

    }
}
