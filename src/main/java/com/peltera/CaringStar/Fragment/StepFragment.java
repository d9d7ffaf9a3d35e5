/*
 * Shows the step count held by the hosting HealthActivity in a single text view. The count is read
 * once when the view is built and again on every resume. A value the activity changes while the
 * fragment is paused therefore appears when the fragment returns.
 */
package com.peltera.CaringStar.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.HealthActivity;
import com.peltera.dibaole.R;

public class StepFragment extends Fragment {
    private Context context;
    private View view;
    private TextView Steps_TextView;
    // 当前步数
    private int mStepCount = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.step_fragment_layout, null);
        initView();
        return view;
    }

    private void initView() {
        context = getActivity();

        Steps_TextView = (TextView) view.findViewById(R.id.Steps_TextView);

        // Unlike the read in onResume, this one has no try block, so a host that is not a
        // HealthActivity fails during view creation.
        mStepCount = ((HealthActivity) getActivity()).StepCount;
        setStepDate(mStepCount);
        Log.i("Test", mStepCount + "");

    }

    private void setStepDate(int stepCount) {
        // Appending an empty string turns the int into text; TextView.setText would treat a bare
        // int as a string resource id.
        Steps_TextView.setText(stepCount + "");
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        // Any exception, such as a failed cast, is swallowed and the previous number stays on
        // screen.
        try {
            mStepCount = ((HealthActivity) getActivity()).StepCount;
            Log.i("Test", mStepCount + "");
            setStepDate(mStepCount);
        } catch (Exception e) {
        }
        super.onResume();
    }
}
