/*
 * Shows a four-page swipe introduction with a row of dot indicators. onCreate inflates the layout,
 * binds the dots and attaches a SectionsPagerAdapter to the ViewPager. Each time a page is
 * selected, all dots turn grey and the one for the new position turns white. The adapter creates
 * one NavigateFragment per position and returns each page's drawable resource id as its title
 * text.
 */
package com.telvator.herolife.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.enums.SysResColor;
import com.telvator.herolife.fragment.NavigateFragment;
import com.telvator.herolife.utils.SystemRes;
import com.telvator.herolife.widget.CircleView;

public class NavigateActivity extends AppCompatActivity {

    @Bind(R.id.dot_1)
    CircleView dot1;
    @Bind(R.id.dot_2)
    CircleView dot2;
    @Bind(R.id.dot_3)
    CircleView dot3;
    @Bind(R.id.dot_4)
    CircleView dot4;
    /**
     * Holds this activity; assigned in the constructor and used only as the ButterKnife bind
     * target.
     */
    private NavigateActivity mActivity;

    public NavigateActivity() {
        mActivity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigate);
        ButterKnife.bind(mActivity);
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Fires only on page changes, so nothing here colours the dots for the first page shown.
        // Resetting all four before highlighting one leaves exactly one white dot after any
        // selection from 0 to 3.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dot1.setFillColor(SystemRes.getColor(SysResColor.Darker_Gray));
                dot2.setFillColor(SystemRes.getColor(SysResColor.Darker_Gray));
                dot3.setFillColor(SystemRes.getColor(SysResColor.Darker_Gray));
                dot4.setFillColor(SystemRes.getColor(SysResColor.Darker_Gray));
                switch (position) {
                    case 0:
                        dot1.setFillColor(SystemRes.getColor(SysResColor.White));
                        break;
                    case 1:
                        dot2.setFillColor(SystemRes.getColor(SysResColor.White));
                        break;
                    case 2:
                        dot3.setFillColor(SystemRes.getColor(SysResColor.White));
                        break;
                    case 3:
                        dot4.setFillColor(SystemRes.getColor(SysResColor.White));
                        break;
                }
            }
        });
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when no fragment for that position is already attached.
            // Each new fragment gets this adapter through setAdapter before it is returned.
            return NavigateFragment.newInstance(position).setAdapter(this);
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

        @Override
        public String getPageTitle(int position) {
            // Returns the page's drawable resource id as decimal text rather than a readable
            // title. Positions outside 0 to 3 give an empty string.
            String s = "";
            switch (position) {
                case 0:
                    s = String.valueOf(R.drawable.navigate_1);
                    break;
                case 1:
                    s = String.valueOf(R.drawable.navigate_2);
                    break;
                case 2:
                    s = String.valueOf(R.drawable.navigate_3);
                    break;
                case 3:
                    s = String.valueOf(R.drawable.navigate_4);
                    break;
            }
            return s;
        }
    }

}
