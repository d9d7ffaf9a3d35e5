/*
 * Signs in with an existing account's login name and password and binds it to the third-party
 * identity kept in the "globalvariable" preferences. onCreate copies the stored third-party fields
 * into one ValidateThirdModel. Each valid click adds the typed credentials to that same model and
 * starts AsyncBindThirdParty, which sends it through BindThirdPartyDAL. On success, the result is
 * saved according to whether the server reports a user login or a device login. LoginType and the
 * returned third-party data are then stored, and push is set up. Failure states appear as toasts,
 * and cancelling the loading dialog cancels the task.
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

import com.peltera.CaringStar.Activity.LoginActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.WaitActivity;
import com.peltera.CaringStar.Logic.BindThirdPartyDAL;
import com.peltera.CaringStar.Model.LoginDeviceInfoModel;
import com.peltera.CaringStar.Model.LoginUserInfoModel;
import com.peltera.CaringStar.Model.ValidateThirdModel;
import com.peltera.CaringStar.Model.ValidateThirdReturnModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.SysApplication;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;
import com.umeng.socialize.utils.Log;

import java.util.concurrent.Executors;

/**
 * 绑定已有账号
 */
public class BindingOldAccountFragment extends Fragment {

    /**
     * Var about UI
     **/
    private Button Binding_Button;
    private EditText UserName_EditText;
    private EditText Password_EditText;

    /**
     * Var about logic
     **/
    private Dialog progressDialog;
    private Context context;
    private SharedPreferences globalVariablesp;
    /**
     * Built once in onCreate, so the third-party fields are fixed at that point and later
     * preference changes are not picked up. LoginName and Password are overwritten on each submit.
     */
    private ValidateThirdModel validateThirdModel;
    /**
     * Replaced on each valid submit because an AsyncTask runs only once. The cancel listener reads
     * this field, so it targets the latest task.
     */
    private AsyncBindThirdParty asyncBindThirdParty;
    private BindThirdPartyDAL bindThirdPartyDAL;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        asyncBindThirdParty = new AsyncBindThirdParty();
        bindThirdPartyDAL = new BindThirdPartyDAL();
        validateThirdModel = new ValidateThirdModel();
        validateThirdModel.ThirdID = globalVariablesp.getString("ThirdID", "");
        // A ThirdType of -1 and empty strings are sent when nothing was stored for these keys.
        validateThirdModel.ThirdType = globalVariablesp.getInt("ThirdType", -1);
        validateThirdModel.ThirdName = globalVariablesp.getString("ThirdName", "");
        validateThirdModel.ThirdImg = globalVariablesp.getString("ThirdImg", "");
        ToolsClass toolsClass = new ToolsClass();
        progressDialog = toolsClass.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Backing out of the dialog cancels the task with interruption, and AsyncTask then skips
        // onPostExecute, so no preferences are written.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                asyncBindThirdParty.cancel(true);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This calls the class's own getView(View) overload to bind the fields before the view is
        // returned.
        View view = inflater.inflate(R.layout.binding_old_account_view, null);
        getView(view);
        return view;
    }

    /**
     * UI组件初始化与事件绑定
     */
    public void getView(View view) {
        UserName_EditText = (EditText) view.findViewById(R.id.UserName_EditText);
        Password_EditText = (EditText) view.findViewById(R.id.Password_EditText);
        Binding_Button = (Button) view.findViewById(R.id.Binding_Button);
        Binding_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, name first, and the first failure stops with one
                // toast. There is no format or length check here.
                if (UserName_EditText.getText().toString().equals("")) {
                    Toast.makeText(context, R.string.Login_Account_Empty, Toast.LENGTH_SHORT).show();
                } else if (Password_EditText.getText().toString().equals("")) {
                    Toast.makeText(context, R.string.Login_Password_Empty, Toast.LENGTH_SHORT).show();
                } else {
                    // Written on the UI thread before execute(), so the worker thread sends the
                    // values from this submit.
                    validateThirdModel.LoginName = UserName_EditText.getText().toString();
                    validateThirdModel.Password = Password_EditText.getText().toString();
                    asyncBindThirdParty = new AsyncBindThirdParty();
                    // Each submit gets a new cached thread pool instead of the default serial
                    // executor.
                    asyncBindThirdParty.executeOnExecutor(Executors.newCachedThreadPool());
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
     * 异步绑定第三方账号
     */
    class AsyncBindThirdParty extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // A new DAL per run, so the state, login type and models read in onPostExecute come
            // from this request's response.
            bindThirdPartyDAL = new BindThirdPartyDAL();
            return bindThirdPartyDAL.BindThirdParty(validateThirdModel);
        }

        @Override
        protected void onPostExecute(String s) {
            // The constant is compared first, so a null result does not throw. A null result falls
            // into the state checks as if the server had answered.
            if ("NetworkError".equals(s)) {
                Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
            } else {
                if (bindThirdPartyDAL.returnState() == Constant.State_0) {
                    // The DAL's login type decides what is saved. A user login stores the account,
                    // token and device count. A device login stores only device identity fields.
                    if (bindThirdPartyDAL.returnloginType() == Constant.LoginType_User) {
                        LoginUserInfoModel loginUserInfoModel = bindThirdPartyDAL.returnLoginUserInfoModel();
                        globalVariablesp.edit()
                                .putInt("UserID", loginUserInfoModel.Item.UserId)
                                .putString("UserName", loginUserInfoModel.Item.Username)
                                .putString("LoginName", loginUserInfoModel.Item.LoginName)
                                .putString("UserHeadImage", loginUserInfoModel.Item.Avatar)
                                .putString("AppDownloadURL", loginUserInfoModel.Item.CodeUrl)
                                .putString("UserEmail", loginUserInfoModel.Item.Email)
                                .putString("TimeZone", loginUserInfoModel.Item.Timezone)
                                .putString("Access_Token", bindThirdPartyDAL.returnAccessToken())
                                .putInt("DeviceCount", loginUserInfoModel.Item.DeviceCount)
                                .commit();
                        Log.i("Token", "BindToken saved");
                        // With at least one device, the screen held in LoginActivity.instance and
                        // this activity are both finished and the main screen opens. With zero
                        // devices, WaitActivity opens with WaitFormMark set to "Login".
                        if (loginUserInfoModel.Item.DeviceCount > 0) {
                            LoginActivity.instance.finish();
                            getActivity().finish();
                            ToolsClass.startNewAcyivity(context, MainDrawerLayoutActivity.class);
                        } else {
                            getActivity().finish();
                            globalVariablesp.edit()
                                    .putString("WaitFormMark", "Login")
                                    .commit();
                            ToolsClass.startNewAcyivity(context, WaitActivity.class);
                        }
                    } else if (bindThirdPartyDAL.returnloginType() == Constant.LoginType_Device) {
                        // No activity is started and no access token is saved on this branch.
                        LoginDeviceInfoModel loginDeviceInfoModel = bindThirdPartyDAL.returnLoginDeviceInfoModel();
                        globalVariablesp.edit()
                                .putInt("DeviceID", loginDeviceInfoModel.Item.DeviceId)
                                .putString("DeviceName", loginDeviceInfoModel.Item.DeviceName)
                                .putString("LoginName", loginDeviceInfoModel.Item.LoginName)
                                .putString("TimeZone", loginDeviceInfoModel.Item.Timezone)
                                .commit();
                    }
                    //保存第三方信息
                    ValidateThirdReturnModel validateThirdReturnModel = bindThirdPartyDAL.returnValidateThirdReturnModel();
                    // Runs for both login types after the branch above, so later code can read
                    // LoginType to tell which kind of login was stored.
                    globalVariablesp.edit()
                            .putInt("LoginType", bindThirdPartyDAL.returnloginType())
                            .putInt("ThirdType", validateThirdReturnModel.ThirdParty.ThirdType)
                            .putString("ThirdName", validateThirdReturnModel.ThirdParty.ThirdName)
                            .putString("ThirdID", validateThirdReturnModel.ThirdParty.ThirdID)
                            .putString("ThirdImg", validateThirdReturnModel.ThirdParty.ThirdImg)
                            .commit();
                    //推送
                    SysApplication.getInstance().setPush();
                } else if (bindThirdPartyDAL.returnState() == Constant.State_1000) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1000), Toast.LENGTH_SHORT).show();
                } else if (bindThirdPartyDAL.returnState() == Constant.State_1004) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1004), Toast.LENGTH_SHORT).show();
                } else if (bindThirdPartyDAL.returnState() == Constant.State_1700) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1700), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.BindingAccount_Failure), Toast.LENGTH_SHORT).show();
                }
            }
            // Dismissed whether binding succeeded, failed or hit a network error.
            progressDialog.dismiss();
        }
    }
}
