/*
 * Collects a user name, password, repeated password and email, checks them when the binding button
 * is tapped, then registers a new account in the background and links it to the third-party
 * identity saved earlier in the "globalvariable" preferences. onCreate prepares the preference
 * handle, the DAL objects and the loading dialog. getView wires the input fields and the click
 * checks. AsyncTaskRegister reads the fields and stored third-party keys on a worker thread and
 * calls RegisterDAL.Register. Back on the UI thread it saves the returned user, token and
 * third-party data, then opens AddDeviceActivity. The dialog shown at submit is dismissed in
 * onPostExecute, and cancelling the dialog cancels the running task.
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

import com.peltera.CaringStar.Activity.AddDeviceActivity;
import com.peltera.CaringStar.Logic.RegisterDAL;
import com.peltera.CaringStar.Model.RegisterModel;
import com.peltera.CaringStar.Model.ValidateThirdReturnModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.SysApplication;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定新账号
 */
public class BindingNewAccountFragment extends Fragment {

    /**
     * Var about UI
     **/
    private Button Binding_Button;
    private EditText UserName_EditText;
    private EditText Password_EditText;
    private EditText PasswordAgain_EditText;
    private EditText Email_EditText;

    /**
     * Var about logic
     **/
    private Dialog progressDialog;
    /**
     * Replaced with a fresh task on every valid submit, because an AsyncTask instance can execute
     * only once. The cancel listener reads this field, so it always cancels the latest task.
     */
    private AsyncTaskRegister asyncTaskRegister;
    private RegisterDAL registerDAL;
    private RegisterModel registerModel;
    private Context context;
    /**
     * Shared "globalvariable" store. It is read for ThirdID, ThirdImg, ThirdName and ThirdType
     * before registering, and written with the login state afterwards.
     */
    private SharedPreferences globalVariablesp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the host activity, so the fragment must already be attached here. It is used
        // for preferences, the dialog, toasts and starting the next activity.
        context = getActivity();
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // Created here so the cancel listener never sees a null field before the first submit.
        // This instance itself is never executed.
        asyncTaskRegister = new AsyncTaskRegister();
        registerModel = new RegisterModel();
        registerDAL = new RegisterDAL();
        ToolsClass toolsClass = new ToolsClass();
        progressDialog = toolsClass.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Cancelable so the user can back out of a slow request. The listener then cancels the
        // task with interruption, and AsyncTask skips onPostExecute for a cancelled task, so
        // nothing is saved and no activity opens.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                asyncTaskRegister.cancel(true);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getView here is this class's own overload that takes the inflated view, not
        // Fragment.getView(), so the fields are bound before the view is returned.
        View view = inflater.inflate(R.layout.binding_new_account_view, null);
        getView(view);
        return view;
    }

    /**
     * UI组件初始化与事件绑定
     */
    public void getView(View view) {
        UserName_EditText = (EditText) view.findViewById(R.id.UserName_EditText);
        Password_EditText = (EditText) view.findViewById(R.id.Password_EditText);
        PasswordAgain_EditText = (EditText) view.findViewById(R.id.PasswordAgain_EditText);
        Email_EditText = (EditText) view.findViewById(R.id.Email_EditText);
        Binding_Button = (Button) view.findViewById(R.id.Binding_Button);
        Binding_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure with a single toast:
                // empty name, empty password, empty repeat, empty email, password mismatch, then
                // email format. An empty email is therefore reported before a mismatch.
                if (UserName_EditText.getText().toString().equals("")) {
                    Toast.makeText(context, context.getString(R.string.Register_UserName_Empty), Toast.LENGTH_SHORT).show();
                } else if (Password_EditText.getText().toString().equals("")) {
                    Toast.makeText(context, context.getString(R.string.Register_Password_Empty), Toast.LENGTH_SHORT).show();
                } else if (PasswordAgain_EditText.getText().toString().equals("")) {
                    Toast.makeText(context, context.getString(R.string.Register_PasswordAgain_Empty), Toast.LENGTH_SHORT).show();
                } else if (Email_EditText.getText().toString().equals("")) {
                    Toast.makeText(context, context.getString(R.string.Register_Email_Empty), Toast.LENGTH_SHORT).show();
                } else if (!Password_EditText.getText().toString().equals(PasswordAgain_EditText.getText().toString())) {
                    Toast.makeText(context, context.getString(R.string.Register_PasswordError_Tips), Toast.LENGTH_SHORT).show();
                } else if (!isEmail(Email_EditText.getText().toString())) {
                    Toast.makeText(context, context.getString(R.string.app_EmailError_Tips), Toast.LENGTH_SHORT).show();
                } else {
                    // Each submit builds a new task and a new cached thread pool rather than
                    // reusing the default serial executor. The dialog is shown right after the
                    // task starts.
                    asyncTaskRegister = new AsyncTaskRegister();
                    asyncTaskRegister.executeOnExecutor(Executors.newCachedThreadPool());
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * 验证邮箱格式
     */
    public boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
        // The pattern is compiled on every call, and matches() requires the whole string to fit,
        // not just a substring.
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        asyncTaskRegister.cancel(true);
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 异步提交注册请求
     */
    class AsyncTaskRegister extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            // The DAL and model are rebuilt on each run, so the returnState() and other getters
            // used in onPostExecute describe this request. The EditText contents are read from the
            // worker thread.
            registerDAL = new RegisterDAL();
            registerModel = new RegisterModel();
            registerModel.Username = UserName_EditText.getText().toString();
            // The typed name fills both Username and LoginName.
            registerModel.LoginName = UserName_EditText.getText().toString();
            registerModel.Password = Password_EditText.getText().toString();
            registerModel.Email = Email_EditText.getText().toString();
            // When no third-party sign-in was stored, the defaults apply: empty strings and a
            // ThirdType of -1.
            registerModel.ThirdID = globalVariablesp.getString("ThirdID", "");
            registerModel.ThirdImg = globalVariablesp.getString("ThirdImg", "");
            registerModel.ThirdName = globalVariablesp.getString("ThirdName", "");
            registerModel.ThirdType = globalVariablesp.getInt("ThirdType", -1);
            return registerDAL.Register(registerModel);
        }

        @Override
        protected void onPostExecute(String result) {
            // Any result other than the "NetworkError" marker means the server answered. The
            // outcome then comes from returnState(), not from the returned string.
            if (!result.equals("NetworkError")) {
                if (registerDAL.returnState() == Constant.State_0) {
                    // On State_0 the typed credentials and the server's user record are committed
                    // first, and the third-party data is committed in a second edit below.
                    globalVariablesp.edit()
                            .putString("LoginAccount", UserName_EditText.getText().toString())
                            .putString("LoginPassword", Password_EditText.getText().toString())
                            .putInt("UserID", registerDAL.returnRegisterUserModel().User.UserId)
                            .putString("UserName", registerDAL.returnRegisterUserModel().User.Username)
                            .putString("LoginName", registerDAL.returnRegisterUserModel().User.LoginName)
                            .putString("UserHeadImage", registerDAL.returnRegisterUserModel().User.Avatar)
                            .putString("AppDownloadURL", registerDAL.returnRegisterUserModel().User.CodeUrl)
                            .putString("UserEmail", registerDAL.returnRegisterUserModel().User.Email)
                            .putString("TimeZone", registerDAL.returnRegisterUserModel().User.Timezone)
                            .commit();
                    ValidateThirdReturnModel validateThirdReturnModel = registerDAL.returnValidateThirdReturnModel();
                    // Marks both form flags as coming from "Register" and sets DeviceCount and
                    // LoginType to 0. It also stores the access token and overwrites the
                    // third-party keys with the values the server returned.
                    globalVariablesp.edit()
                            .putString("RoleFormMark", "Register")
                            .putString("DeviceInformationFormMark", "Register")
                            .putInt("DeviceCount", 0)
                            .putInt("LoginType", 0)
                            .putString("Access_Token", registerDAL.returnAccessToken())
                            .putInt("ThirdType", validateThirdReturnModel.ThirdParty.ThirdType)
                            .putString("ThirdName", validateThirdReturnModel.ThirdParty.ThirdName)
                            .putString("ThirdID", validateThirdReturnModel.ThirdParty.ThirdID)
                            .putString("ThirdImg", validateThirdReturnModel.ThirdParty.ThirdImg)
                            .commit();
                    // Device setup opens, and push is set up, only after both commits have
                    // finished.
                    ToolsClass.startNewAcyivity(context, AddDeviceActivity.class);
                    //推送
                    SysApplication.getInstance().setPush();
                } else if (registerDAL.returnState() == Constant.State_1001) {
                    Toast.makeText(context, context.getResources().getString(R.string.Register_UserNameExist), Toast.LENGTH_SHORT).show();
                } else if (registerDAL.returnState() == Constant.State_3800) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_3800), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Register_Error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Reached on every outcome, success or failure, so the dialog never stays open after a
            // finished request.
            progressDialog.dismiss();
        }
    }
}
