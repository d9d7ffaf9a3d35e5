/*
 * Lets a logged-in user change the password. onCreate builds a request model from the login type,
 * id and token saved in the "globalvariable" preferences. The button validates three text fields
 * and then starts an AsyncTask. That task copies the old and new passwords into the model and
 * calls ChangePasswordDAL in the background, then reads the result string and the DAL's state on
 * the UI thread. On success it clears the saved login, stops push, finishes
 * PersonalCenterActivity, MainDrawerLayoutActivity and this screen, and opens LoginActivity.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.ChangePasswordDAL;
import com.peltera.CaringStar.Model.ChangePasswordRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.SysApplication;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;

public class ChangePasswordActivity extends BaseActivity
{
    private Context context;
    /**
     * Shared preference file that supplies LoginType, UserID or DeviceID and Access_Token, and
     * that receives the logout writes after a successful change.
     */
    private SharedPreferences globalVariablesp;
    private Dialog progressDialog;
    private AsyncTaskChangePassword asyncTaskChangePassword;
    private ChangePasswordRequestModel changePasswordRequestModel;
    private ChangePasswordDAL changePasswordDAL;

    private TextView TitleText;
    private ImageView BackImageView;

    private EditText OldPassword_EditText;
    private EditText NewPassword_EditText;
    private EditText ConfirmPassword_EditText;

    private Button ChangePassword_Button;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_view);
        context = this;
        globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
        // Created here so the dialog's cancel listener has an object to cancel even before the
        // first submit; each submit replaces it.
        asyncTaskChangePassword = new AsyncTaskChangePassword();

        changePasswordRequestModel = new ChangePasswordRequestModel();
        // The login type decides the id: 0 takes UserID and 1 takes DeviceID. Any other value,
        // including the missing-key default of -1, leaves Id at the model's default.
        changePasswordRequestModel.LoginType = globalVariablesp.getInt("LoginType", -1);
        if (globalVariablesp.getInt("LoginType", -1) == 0)
        {
            changePasswordRequestModel.Id = globalVariablesp.getInt("UserID", -1);
        }
        else if (globalVariablesp.getInt("LoginType", -1) == 1)
        {
            changePasswordRequestModel.Id = globalVariablesp.getInt("DeviceID", -1);
        }
        // Empty string when no token has been stored.
        changePasswordRequestModel.Token = globalVariablesp.getString("Access_Token", "");
        changePasswordDAL = new ChangePasswordDAL();

        getView();
    }

    public void getView()
    {
        // The loading dialog is cancelable, and cancelling it calls cancel(true) on the current
        // task. After that AsyncTask skips onPostExecute, so no result toast or navigation
        // follows.
        progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {
                asyncTaskChangePassword.cancel(true);
            }
        });

        BackImageView = (ImageView) this.findViewById(R.id.main_title_button_left);
        BackImageView.setImageResource(R.drawable.app_back);
        BackImageView.setVisibility(View.VISIBLE);
        BackImageView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ChangePasswordActivity.this.finish();
            }
        });

        TitleText = (TextView) this.findViewById(R.id.main_title_textview_left);
        TitleText.setVisibility(View.VISIBLE);
        TitleText.setText(context.getResources().getString(R.string.ChangePassword_Title));

        ChangePassword_Button = (Button) findViewById(R.id.ChangePassword_Button);
        ChangePassword_Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checks run in order: old empty, new empty, confirm empty, then new and
                // confirm differ. Only the first failure shows a toast. Text of only spaces counts
                // as empty. The match uses trimmed text, so "abc " and "abc" are treated as equal.
                if ("".equals(OldPassword_EditText.getText().toString().trim()))
                {
                    Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_OldPasswordEmpty), Toast.LENGTH_SHORT).show();
                }
                else if ("".equals(NewPassword_EditText.getText().toString().trim()))
                {
                    Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_NewPasswordEmpty), Toast.LENGTH_SHORT).show();
                }
                else if ("".equals(ConfirmPassword_EditText.getText().toString().trim()))
                {
                    Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ConfirmPasswordEmpty), Toast.LENGTH_SHORT).show();
                }
                else if (!NewPassword_EditText.getText().toString().trim().equals(ConfirmPassword_EditText.getText().toString().trim()))
                {
                    Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ConfirmPasswordError), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // A fresh task is needed on each submit because an AsyncTask instance can be
                    // executed only once. It runs on a newly created cached thread pool instead of
                    // the default serial executor.
                    asyncTaskChangePassword = new AsyncTaskChangePassword();
                    asyncTaskChangePassword.executeOnExecutor(Executors.newCachedThreadPool());
                    progressDialog.show();
                }
            }
        });

        // These fields are assigned after the click listener is registered. That works because the
        // listener reads them only on a click, which happens after getView returns.
        OldPassword_EditText = (EditText) findViewById(R.id.OldPassword_EditText);
        NewPassword_EditText = (EditText) findViewById(R.id.NewPassword_EditText);
        ConfirmPassword_EditText = (EditText) findViewById(R.id.ConfirmPassword_EditText);
    }

    class AsyncTaskChangePassword extends AsyncTask<Integer, Integer, String>
    {

        @Override
        protected String doInBackground(Integer... params)
        {
            // The DAL is replaced here, and onPostExecute reads returnState from this same object.
            // The field must therefore hold the instance that made this call.
            changePasswordDAL = new ChangePasswordDAL();

            // The raw text is sent without trimming, so " abc" passes validation as "abc" but is
            // submitted with its leading space.
            changePasswordRequestModel.OldPass = OldPassword_EditText.getText().toString();
            changePasswordRequestModel.NewPass = NewPassword_EditText.getText().toString();

            return changePasswordDAL.ChangePassword(changePasswordRequestModel);
        }

        @Override
        protected void onPostExecute(String resultString)
        {
            progressDialog.dismiss();
            // The exact string "NetworkError" from the DAL means the request failed to reach the
            // server. Any other string means a reply arrived, and its state decides the outcome.
            if (!resultString.equals("NetworkError"))
            {
                // State_0 takes the logout path. State_1004 shows the old-password error. Every
                // other state shows the generic failure toast.
                if (changePasswordDAL.returnState() == Constant.State_0)
                {
                    // Clears the saved password and the LoginSuccess flag with a synchronous
                    // commit, so the login screen opened below sees the logged-out state.
                    globalVariablesp.edit().putString("LoginPassword", "").putBoolean("LoginSuccess", false).commit();
                    SysApplication.getInstance().stopJPush();
                    // Requires both static instance fields to point at activities that are still
                    // alive.
                    PersonalCenterActivity.instance.finish();
                    MainDrawerLayoutActivity.instance.finish();
                    ChangePasswordActivity.this.finish();
                    // Sends the user to the login screen after the screens above it have been
                    // finished.
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ChangePasswordSuccess), Toast.LENGTH_SHORT).show();
                }
                else if (changePasswordDAL.returnState() == Constant.State_1004)
                {
                    Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_OldPasswordError), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ChangePasswordFail), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
