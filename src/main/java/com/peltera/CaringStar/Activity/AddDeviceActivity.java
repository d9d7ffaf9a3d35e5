/*
 * Shows a two-tab screen where a ViewPager holds ScanImieFragment at page 0 and InputImeiFragment
 * at page 1, with two header areas acting as tabs. Tapping a header, swiping the pager and the
 * initial setup in onCreate all go through setTabView, which moves the pager and recolours the
 * headers, so the page shown and the highlighted header stay in step. The static instance field
 * exposes the live activity to other classes and is cleared on destroy.
 */
package com.peltera.CaringStar.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltera.CaringStar.Fragment.InputImeiFragment;
import com.peltera.CaringStar.Fragment.ScanImieFragment;
import com.peltera.dibaole.R;

public class AddDeviceActivity extends BaseFragmentActivity {

    /**
     * Points at the most recently created instance so other classes can reach it, for example to
     * finish it; set in onCreate and cleared in onDestroy.
     */
    public static AddDeviceActivity instance = null;
    private Context context;

    private TextView TitleText;
    private ImageView BackImageView;

    private RelativeLayout Scan_RelativeLayout;
    private TextView Scan_TextView;
    private View Scan_View;
    private RelativeLayout Input_RelativeLayout;
    private TextView Input_TextView;
    private View Input_View;

    private ViewPager AddDevice_ViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_view);
        instance = this;
        context = this;

        // Must run before setTabView, because setTabView uses the pager and header views that
        // getView looks up; without them it would hit null fields.
        getView();

        // Opens on page 0, so the scan header is white with its underline view visible and the
        // input header is grey.
        setTabView(0);
    }

    public void getView() {
        BackImageView = (ImageView) this.findViewById(R.id.main_title_button_left);
        BackImageView.setImageResource(R.drawable.app_back);
        BackImageView.setVisibility(View.VISIBLE);
        BackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddDeviceActivity.this.finish();
            }
        });

        TitleText = (TextView) this.findViewById(R.id.main_title_textview_left);
        TitleText.setVisibility(View.VISIBLE);
        TitleText.setText(context.getResources().getString(R.string.AddDevice_Title));

        Scan_RelativeLayout = (RelativeLayout) findViewById(R.id.Scan_RelativeLayout);
        Scan_RelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTabView(0);
            }

        });
        Scan_TextView = (TextView) findViewById(R.id.Scan_TextView);
        Scan_View = (View) findViewById(R.id.Scan_View);
        Input_RelativeLayout = (RelativeLayout) findViewById(R.id.Input_RelativeLayout);
        Input_RelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTabView(1);
            }

        });
        Input_TextView = (TextView) findViewById(R.id.Input_TextView);
        Input_View = (View) findViewById(R.id.Input_View);

        AddDevice_ViewPager = (ViewPager) findViewById(R.id.AddDevice_ViewPager);

        // Uses the support fragment manager because this activity is a FragmentActivity through
        // BaseFragmentActivity.
        ScanFragmentPagerAdapter scanFragmentPagerAdapter = new ScanFragmentPagerAdapter(getSupportFragmentManager());
        AddDevice_ViewPager.setAdapter(scanFragmentPagerAdapter);

        // Keeps the header highlight matched to swipes. Calling setTabView from here sets the same
        // page again, which ViewPager ignores, so there is no callback loop.
        AddDevice_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabView(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * FragmentStatePagerAdapter may destroy pages that are off screen and ask for them again, so
     * getItem builds a new fragment on every call instead of caching one.
     */
    public class ScanFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public ScanFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Any position other than 0 or 1 would return null; getCount of 2 keeps the pager from
            // asking for such positions.
            Fragment ft = null;
            switch (position) {
                case 0:
                    ft = new ScanImieFragment();
                    break;
                case 1:
                    ft = new InputImeiFragment();
                    break;
            }
            return ft;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Index 0 highlights the scan header and index 1 the input header. Any other value is still
     * passed to setCurrentItem, but the header colours and underlines are left as they were.
     */
    public void setTabView(int index) {
        AddDevice_ViewPager.setCurrentItem(index);
        switch (index) {
            case 0:
                Scan_TextView.setTextColor(context.getResources().getColor(R.color.Color_White));
                Input_TextView.setTextColor(context.getResources().getColor(R.color.Color_Gray_Shallow));
                Scan_View.setVisibility(View.VISIBLE);
                Input_View.setVisibility(View.INVISIBLE);
                break;
            case 1:
                Scan_TextView.setTextColor(context.getResources().getColor(R.color.Color_Gray_Shallow));
                Input_TextView.setTextColor(context.getResources().getColor(R.color.Color_White));
                Scan_View.setVisibility(View.INVISIBLE);
                Input_View.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Only clears the field when it still refers to this object, so an older instance being
        // destroyed does not wipe a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
