/*
 * Shows the call log as swipeable pages. onCreate inflates the layout, finds the ViewPager and
 * gives it a CallLogPagerAdapter over the support fragment manager. The adapter builds a new
 * CallLogHistoryFragment for each position and passes that position as the fragment's only
 * argument, so the argument alone tells the pages apart.
 */
package com.cymevel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.cymevel.common.Constants;
import com.cymevel.fragments.CallLogHistoryFragment;
import com.cymevel.myandroid.R;

/**
 * Pages through the call log: page 0 today, 1 yesterday, 2 this month, 3 all calls.
 */
public class CallLogActivity extends FragmentActivity {

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // FragmentStatePagerAdapter can drop page fragments that are off screen and rebuild them
        // later, so a page must get what it shows from its arguments rather than from state held
        // here.
        mViewPager.setAdapter(new CallLogPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Gives each page a CallLogHistoryFragment with its position under Constants.ARG_OBJECT.
     */
    public static class CallLogPagerAdapter extends FragmentStatePagerAdapter {

        public CallLogPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new CallLogHistoryFragment();
            Bundle args = new Bundle();
            // The test reads this value back under the same key to learn which page a fragment is.
            args.putInt(Constants.ARG_OBJECT, position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // getItem is asked only for positions 0 to numberPage - 1.
            return Constants.numberPage;
        }
    }
}
