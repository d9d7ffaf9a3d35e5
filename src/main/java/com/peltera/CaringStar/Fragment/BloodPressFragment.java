/*
 * Shows the blood-pressure split into normal, high and low readings as three round progress bars,
 * each holding that count's percentage of Total. The data comes from the host, which must be a
 * HealthActivity, through its returnHealthListModel.HealthRatio. The ratio is read once in
 * initView and applied again in every onResume.
 */
package com.peltera.CaringStar.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltera.CaringStar.Activity.HealthActivity;
import com.peltera.CaringStar.Model.ReturnHealthListModel;
import com.peltera.CaringStar.Util.RoundProgressBar;
import com.peltera.dibaole.R;

/**
 * 血压
 */
public class BloodPressFragment extends Fragment {
    private View view;
    private Context context;
    private RoundProgressBar normalProgressBar;
    private RoundProgressBar highProgressBar;
    private RoundProgressBar lowProgressBar;
    private ReturnHealthListModel.HealthRatio healthRatio;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.blood_press_layout, null);
        initView();
        return view;
    }

    /**UI组件初始化*/
    private void initView(){
        context = getActivity();
        normalProgressBar = (RoundProgressBar) view.findViewById(R.id.blood_press_normal);
        highProgressBar = (RoundProgressBar) view.findViewById(R.id.blood_press_high);
        lowProgressBar = (RoundProgressBar) view.findViewById(R.id.blood_press_low);
        // The cast throws if the host is not a HealthActivity. The ratio object is kept in a field
        // so onResume can redraw from it.
        healthRatio = ((HealthActivity) getActivity()).returnHealthListModel.HealthRatio;
        setBloodPreeeDate(healthRatio);
    }

    /**给血压健康值赋值
     * @param healthRatio 百分比参数
     * */
    private void setBloodPreeeDate(ReturnHealthListModel.HealthRatio healthRatio){
        int normalNum = 0;
        int highNum = 0;
        int lowNum = 0;
        try{
            // Integer percentages truncate: Normal 3 and Total 8 give 300/8 = 37, so the three
            // bars need not sum to 100. A Total of 0 or a null ratio throws on this first line,
            // which leaves all three values at 0.
            normalNum = healthRatio.Normal *100 / healthRatio.Total;
            highNum = healthRatio.High *100 / healthRatio.Total;
            lowNum = healthRatio.Low *100 / healthRatio.Total;
        }catch (Exception e){}
        normalProgressBar.setProgress(normalNum);
        highProgressBar.setProgress(highNum);
        lowProgressBar.setProgress(lowNum);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        //让activity的第二次回调时也刷新进度条
        try{
            setBloodPreeeDate(healthRatio);
        }catch (Exception e ){}
        super.onResume();
    }


}
