/*
 * Lets the user enter a device IMEI and checks it with the server before binding. Tapping Next
 * starts AsyncTaskCheckDevice and shows the loading dialog. doInBackground builds a
 * CheckDeviceModel from the text, the stored user id and the token, then calls
 * CheckDeviceDAL.CheckDevice. onPostExecute reads the state from that same DAL. For accepted
 * states it saves the device details to the "globalvariable" preferences and opens the next
 * screen; otherwise it shows a message. Cancelling the dialog cancels the current task.
 */
package com.peltera.CaringStar.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peltera.CaringStar.Activity.RoleActivity;
import com.peltera.CaringStar.Activity.SecurityCodeActivity;
import com.peltera.CaringStar.Logic.CheckDeviceDAL;
import com.peltera.CaringStar.Model.CheckDeviceModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;

public class InputImeiFragment extends Fragment {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 保存在本地的数据
     */
    private SharedPreferences globalVariablesp;

    /**
     * 等待时间滚动条
     */
    private Dialog progressDialog;

    /**
     * 异步任务-检查绑定设备
     */
    private AsyncTaskCheckDevice asyncTaskCheckDevice;

    /**
     * 绑定设备数据层
     */
    private CheckDeviceDAL checkDeviceDAL;

    /**
     * 检查绑定设备
     */
    private CheckDeviceModel checkDeviceModel;


    /**
     * 设备IMEI编号
     */
    private EditText IMEI_EditText;

    /**
     * 下一步
     */
    private Button Next_Button;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set here so that both the dialog below and the click handler wired in
        // onCreateView can use it.
        context = getActivity();
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // This first task is never executed. It only gives the cancel listener a non-null task
        // before the first click; each click replaces the field.
        asyncTaskCheckDevice = new AsyncTaskCheckDevice();
        checkDeviceDAL = new CheckDeviceDAL();
        checkDeviceModel = new CheckDeviceModel();
        progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // The field holds the most recently started task. cancel(true) interrupts its
                // thread, and AsyncTask then skips onPostExecute, so no navigation or message
                // follows.
                asyncTaskCheckDevice.cancel(true);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.input_imei_view, null);
        // This is a one-argument overload, separate from Fragment.getView(); it binds the views
        // and the Next click handler.
        getView(view);
        return view;
    }

    /**
     * 初始化数据
     *
     * @param view
     */
    public void getView(View view) {
        IMEI_EditText = (EditText) view.findViewById(R.id.IMEI_EditText);
        Next_Button = (Button) view.findViewById(R.id.Next_Button);
        Next_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only an exactly empty string is blocked; input made only of spaces is still sent
                // to the server.
                if (IMEI_EditText.getText().toString().equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.AddDevice_Tips_Empty), Toast.LENGTH_SHORT).show();
                } else {
                    // A fresh task is needed on each click because an AsyncTask can execute only
                    // once. Running it on a new cached pool gives it its own thread instead of
                    // AsyncTask's shared serial queue.
                    asyncTaskCheckDevice = new AsyncTaskCheckDevice();
                    asyncTaskCheckDevice.executeOnExecutor(Executors.newCachedThreadPool());
                    // The dialog is cancelable, and cancelling it triggers the listener set in
                    // onCreate.
                    progressDialog.show();
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 异步任务-检查绑定设备
     */
    class AsyncTaskCheckDevice extends AsyncTask<Integer, Integer, String> {
        @Override
        protected String doInBackground(Integer... arg0) {
            // The DAL and model fields are replaced here. onPostExecute reads the state, device id
            // and flags from this same DAL, and the IMEI from this model.
            checkDeviceDAL = new CheckDeviceDAL();
            checkDeviceModel = new CheckDeviceModel();
            checkDeviceModel.SerialNumber = IMEI_EditText.getText().toString();
            // Missing preferences are sent as UserId -1 and an empty token.
            checkDeviceModel.UserId = globalVariablesp.getInt("UserID", -1);
            checkDeviceModel.Token = globalVariablesp.getString("Access_Token", "");
            // Only the returned string's equality with "NetworkError" is checked later; the
            // outcome itself comes from returnState().
            return checkDeviceDAL.CheckDevice(checkDeviceModel);
        }

        @Override
        protected void onPostExecute(String s) {
            if (!s.equals("NetworkError")) {
                // States 0, 1107 and 3900 save the same six values and differ only in the next
                // activity. commit writes them synchronously, so they are stored before that
                // activity starts.
                if (checkDeviceDAL.returnState() == Constant.State_0) {//绑定IMEI时,存在对应的终端IMEI,并且没有禁止使用情况下
                    globalVariablesp.edit().putInt("AddDeviceID", checkDeviceDAL.returnDeviceId())
                            .putInt("CheckIMEIState", checkDeviceDAL.returnState())// 检查IMEI的状态
                            .putString("CheckIMEI", checkDeviceModel.SerialNumber)// 保存绑定的IMEI号
                            .putString("CheckDeviceModel", checkDeviceDAL.returnDeviceModel())// 保存绑定的IMEI型号
                            .putBoolean("NeedPhone", checkDeviceDAL.returnNeedPhone())// 保存是否需要手机号
                            .putBoolean("IsActivation", checkDeviceDAL.returnIsActivation())// 保存设备是否已激活
                            .commit();

                    ToolsClass.startNewAcyivity(context, RoleActivity.class);

                } else if (checkDeviceDAL.returnState() == Constant.State_1107) {
                    globalVariablesp.edit().putInt("AddDeviceID", checkDeviceDAL.returnDeviceId())
                            .putInt("CheckIMEIState", checkDeviceDAL.returnState())// 检查IMEI的状态
                            .putString("CheckIMEI", checkDeviceModel.SerialNumber)// 保存绑定的IMEI号
                            .putString("CheckDeviceModel", checkDeviceDAL.returnDeviceModel())// 保存绑定的IMEI型号
                            .putBoolean("NeedPhone", checkDeviceDAL.returnNeedPhone())// 保存是否需要手机号
                            .putBoolean("IsActivation", checkDeviceDAL.returnIsActivation())// 保存设备是否已激活
                            .commit();
                    ToolsClass.startNewAcyivity(context, RoleActivity.class);
                } else if (checkDeviceDAL.returnState() == Constant.State_3900) {// 需要验证码
                    globalVariablesp.edit().putInt("AddDeviceID", checkDeviceDAL.returnDeviceId())
                            .putInt("CheckIMEIState", checkDeviceDAL.returnState())// 检查IMEI的状态
                            .putString("CheckIMEI", checkDeviceModel.SerialNumber)// 保存绑定的IMEI号
                            .putString("CheckDeviceModel", checkDeviceDAL.returnDeviceModel())// 保存绑定的IMEI型号
                            .putBoolean("NeedPhone", checkDeviceDAL.returnNeedPhone())// 保存是否需要手机号
                            .putBoolean("IsActivation", checkDeviceDAL.returnIsActivation())// 保存设备是否已激活
                            .commit();
                    // State 3900 sends the user to SecurityCodeActivity instead of RoleActivity.
                    ToolsClass.startNewAcyivity(context, SecurityCodeActivity.class);
                } else if (checkDeviceDAL.returnState() == Constant.State_1101) {
                    // 设备不存在
                    Toast.makeText(context, context.getResources().getString(R.string.AddDevice_DeviceDoesNotExist), Toast.LENGTH_SHORT).show();
                } else if (checkDeviceDAL.returnState() == Constant.State_1102) {
                    // 设备已注册
                    Toast.makeText(context, context.getResources().getString(R.string.AddDevice_DeviceRegistered), Toast.LENGTH_SHORT).show();
                } else if (checkDeviceDAL.returnState() == Constant.State_1105) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1105), Toast.LENGTH_SHORT).show();
                } else if (checkDeviceDAL.returnState() == Constant.State_1106) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1106), Toast.LENGTH_SHORT).show();
                } else if (checkDeviceDAL.returnState() == Constant.State_1501) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1501), Toast.LENGTH_SHORT).show();
                } else {
                    // Any state not listed above gets a generic add-device error.
                    Toast.makeText(context, context.getResources().getString(R.string.AddDevice_Error), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A "NetworkError" result skips all state checks.
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed after every outcome of a task that finishes without being
            // cancelled.
            progressDialog.dismiss();
        }
    }

}
