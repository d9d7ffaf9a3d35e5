/*
 * Loads the signed-in user's groups into an expandable list and lets the user create new groups
 * through a popup. onCreate reads the access token and user id from the "globalvariable"
 * preferences, builds the views in getView, then starts a background fetch while a loading dialog
 * is shown. When the fetch finishes, it replaces the list with the first returned group and
 * appends an "Add" placeholder subgroup to each group. Confirming the popup starts a save task,
 * and on success the new group is appended with its own placeholder. Both tasks change the one
 * list the adapter holds in place and then call notifyDataSetChanged.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Adapter.RoleExpandableListAdapter;
import com.peltera.CaringStar.Logic.SaveUserGroupDAL;
import com.peltera.CaringStar.Logic.UserGroupDAL;
import com.peltera.CaringStar.Model.GroupListModel;
import com.peltera.CaringStar.Model.GroupModel;
import com.peltera.CaringStar.Model.SubGroupModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * onCreate sets instance, and onDestroy clears it only while it still points to this activity, so
 * an older activity being torn down never nulls a newer one.
 */
public class RoleActivity extends BaseActivity {
    /**
     * 对象实例
     */
    public static RoleActivity instance = null;
    /**
     * SharedPreferences 全局变量
     */
    private SharedPreferences globalVariablesp;
    /**
     * Dialog
     */
    private Dialog progressDialog;
    /**
     * Context
     */
    private Context context;
    /**
     * 标题 TextView
     */
    private TextView TitleText;
    /**
     * 返回按钮 ImageView
     */
    private ImageView BackImageView;
    /**
     * 添加按钮 ImageView
     */
    private ImageView RightImageView;
    /**
     * Role展示 ExpandableListView
     */
    private ExpandableListView RoleExpandableListView;
    /**
     * Role展示
     */
    private RoleExpandableListAdapter roleExpandableListAdapter;
    /**
     * userGroupModel 对象
     */
    private GroupModel userGroupModel;
    /**
     * userGroupDAL 对象
     */
    private UserGroupDAL userGroupDAL;
    /**
     * 获取组列表异步任务类 对象
     */
    private AsyncTaskGetUserGroupList asyncTaskGetUserGroupList;
    /**
     * 保存组列表异步任务类 对象
     */
    private AsyncTaskSaveUserGroup asyncTaskSaveUserGroup;
    /**
     * 添加组列表Model 对象
     */
    private GroupListModel AddGroupListModel;
    /**
     * 添加组列表dal 对象
     */
    private SaveUserGroupDAL saveUserGroupDAL;
    /**
     * 弹出PopupWindow
     */
    private PopupWindow DialogPopupWindow;
    /**
     * 组列表实体类
     */
    private List<GroupListModel> roleExpandableListViewModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context must be set before getView, because the loading dialog and every resource lookup
        // use it. The list must exist before getView, because the adapter wraps that same list
        // object.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_view);

        instance = this;

        /**
         * 全局变量
         */
        globalVariablesp = getSharedPreferences("globalvariable",
                Context.MODE_PRIVATE);

        /**
         * 获取Context
         */
        context = RoleActivity.this;

        /**
         * 实例化userGroupModel 对象
         */
        userGroupModel = new GroupModel();

        /**
         * 实例化userGroupDAL 对象
         */
        userGroupDAL = new UserGroupDAL();

        /**
         * 实例化 asyncTaskGetUserGroupList 异步任务类
         */
        asyncTaskGetUserGroupList = new AsyncTaskGetUserGroupList();

        /**
         * 实例化组列表实体类
         */
        roleExpandableListViewModelList = new ArrayList<GroupListModel>();

        /**
         * 实例化保存组列表异步任务类 对象
         */
        asyncTaskSaveUserGroup = new AsyncTaskSaveUserGroup();

        /**
         * 实例化添加组列表dal 对象
         */
        saveUserGroupDAL = new SaveUserGroupDAL();

        // 加载控件
        getView();

        // 加载列表信息
        asyncTaskGetUserGroupList = new AsyncTaskGetUserGroupList();
        // An AsyncTask instance can run only once, so a fresh one is built before each run, and
        // each run gets a newly created cached thread pool.
        asyncTaskGetUserGroupList.executeOnExecutor(
                Executors.newCachedThreadPool(), new String[]{});

        // The dialog stays up until the fetch's onPostExecute dismisses it, on success and on
        // network failure alike.
        progressDialog.show();
    }

    /**
     * 加载控件
     */
    public void getView() {
        // 创建ProgressDialog
        progressDialog = new ToolsClass().createLoadingDialog(context, context
                .getResources().getString(R.string.app_Loding));

        // Cancelling, for example with the back key, stops the fetch with interruption. A
        // cancelled AsyncTask skips onPostExecute, so the list stays empty and only the dialog
        // closes.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                asyncTaskGetUserGroupList.cancel(true);
            }
        });

        // 返回按钮
        BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
        BackImageView.setImageResource(R.drawable.app_back);
        BackImageView.setVisibility(View.VISIBLE);
        BackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 标题
        TitleText = (TextView) findViewById(R.id.main_title_textview_left);
        TitleText.setVisibility(View.VISIBLE);
        TitleText
                .setText(context.getResources().getString(R.string.Role_Title));

        // 右边按钮
        RightImageView = (ImageView) findViewById(R.id.main_title_button_right);
        RightImageView.setImageResource(R.drawable.app_add);
        // Opens the group-name popup and does not touch the list itself; the list changes only
        // after a successful save.
        RightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 提示dialog
                 */
                showDialogPopupWindow();
            }
        });

        // 设置Role集合ListView
        RoleExpandableListView = (ExpandableListView) findViewById(R.id.Group_ExpandableListView);
        // 底部添加下一步按钮
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout footerView = (LinearLayout) inflater.inflate(
                R.layout.next_button_foot_view, null);
        Button FootText = (Button) footerView
                .findViewById(R.id.Next_Button);
        // The next button opens DeviceInformationActivity through the shared ToolsClass helper.
        FootText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsClass.startNewAcyivity(context,
                        DeviceInformationActivity.class);
            }
        });

        roleExpandableListAdapter = new RoleExpandableListAdapter(
                context, roleExpandableListViewModelList);
        // The adapter keeps a reference to roleExpandableListViewModelList, so the list must be
        // changed in place and never replaced by a new object.
        RoleExpandableListView.setAdapter(roleExpandableListAdapter);
    }

    /**
     * 添加组 弹窗
     */
    public void showDialogPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View DialogView = layoutInflater.inflate(
                R.layout.dialog_popuwindow_view, null, true);

        TextView DialogTitle_TextView = (TextView) DialogView
                .findViewById(R.id.DialogTitle_TextView);
        DialogTitle_TextView.setVisibility(View.VISIBLE);
        DialogTitle_TextView.setText(context.getResources().getString(
                R.string.Role_GroupName));

        // Declared final so the confirm listener can read the typed name when it is clicked.
        final EditText Dialog_GroupName_EditText = (EditText) DialogView
                .findViewById(R.id.Dialog_GroupName_EditText);
        Dialog_GroupName_EditText.setVisibility(View.VISIBLE);

        TextView Cancel_TextView = (TextView) DialogView
                .findViewById(R.id.Cancel_TextView);
        Cancel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPopupWindow.dismiss();
            }
        });

        TextView Confirm_TextView = (TextView) DialogView
                .findViewById(R.id.Confirm_TextView);
        Confirm_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The raw field text, possibly empty, becomes params[0] of the save task. The
                // popup stays open until a save returns state 0, so after a failed save the user
                // can edit the name and confirm again.
                asyncTaskSaveUserGroup = new AsyncTaskSaveUserGroup();
                asyncTaskSaveUserGroup.executeOnExecutor(
                        Executors.newCachedThreadPool(), new String[]{Dialog_GroupName_EditText.getText().toString()});
                progressDialog.show();
            }
        });

        // Passing focusable true lets the EditText receive keyboard input. A non-null background
        // drawable is what lets outside touches dismiss a PopupWindow.
        DialogPopupWindow = new PopupWindow(DialogView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        DialogPopupWindow.setFocusable(true);
        DialogPopupWindow.setTouchable(true);
        DialogPopupWindow.setOutsideTouchable(true);
        DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This later call sets the soft-input mode that is in effect, so the keyboard resizes the
        // window rather than leaving it unchanged.
        DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // TitleText is used only to supply a window token; the popup is centered on screen with
        // zero offsets.
        DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
        // update() is skipped only when the platform SDK level equals 24 and runs on every other
        // level.
        if (Build.VERSION.SDK_INT != 24) {
            DialogPopupWindow.update();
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
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 异步请求 获取组列表
     */
    class AsyncTaskGetUserGroupList extends
            AsyncTask<String, Integer, String> {

        /**
         * Runs on a worker thread. The token defaults to an empty string and the user id to -1
         * when the preferences lack them. A new DAL each run means returnState and the list read
         * in onPostExecute belong to this request.
         */
        protected String doInBackground(String... params) {
            userGroupModel = new GroupModel();
            userGroupModel.Token = globalVariablesp.getString(
                    "Access_Token", "");
            userGroupModel.UserId = globalVariablesp.getInt(
                    "UserID", -1);
            userGroupDAL = new UserGroupDAL();
            return userGroupDAL.UserGroup(userGroupModel);
        }

        protected void onPostExecute(String resultString) {

            // The DAL returns the string "NetworkError" to signal a failed request; any other
            // string means a response arrived and the DAL's state decides what happens.
            if (!resultString.equals("NetworkError")) {
                // Both State_0 and State_100 count as success here, while the save task accepts
                // only 0.
                if (userGroupDAL.returnState() == Constant.State_0
                        || userGroupDAL.returnState() == Constant.State_100) {
                    // Clearing first keeps a reload from duplicating groups. Only Items.get(0) is
                    // kept, so a response with three items still leaves exactly one group.
                    roleExpandableListViewModelList.clear();
                    roleExpandableListViewModelList.add(userGroupDAL
                            .returnGroupListReturnModel().Items.get(0));

                    // Appends one "Add" placeholder to every group. With the single group kept
                    // above, group 0 gains one extra last child that the adapter can recognise by
                    // its "Add" Icon.
                    for (int i = 0; i < roleExpandableListViewModelList.size(); i++) {
                        SubGroupModel subGroupModel = new SubGroupModel();
                        subGroupModel.GroupName = context.getResources()
                                .getString(R.string.Role_Add);
                        subGroupModel.Icon = "Add";
                        roleExpandableListViewModelList.get(i).SubGroups
                                .add(subGroupModel);
                    }

                    roleExpandableListAdapter.notifyDataSetChanged();
                    // Expands the root group so its subgroups and the placeholder show without a
                    // tap.
                    RoleExpandableListView.expandGroup(0);
                }
            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
            // Dismissed on every path, including a state other than 0 or 100, where the list is
            // left untouched and no message is shown.
            progressDialog.dismiss();
        }
    }

    /**
     * 异步请求 添加组列表
     */
    class AsyncTaskSaveUserGroup extends
            AsyncTask<String, Integer, String> {

        /**
         * Builds a top-level group, with ParentId 0, named from params[0], and uses the same token
         * and user-id defaults as the fetch.
         */
        protected String doInBackground(String... params) {
            saveUserGroupDAL = new SaveUserGroupDAL();
            AddGroupListModel = new GroupListModel();
            AddGroupListModel.GroupName = params[0];
            AddGroupListModel.ParentId = 0;

            AddGroupListModel.UserId = globalVariablesp.getInt(
                    "UserID", -1);
            AddGroupListModel.Token = globalVariablesp.getString(
                    "Access_Token", "");
            return saveUserGroupDAL.SaveUserGroup(AddGroupListModel);
        }

        protected void onPostExecute(String resultString) {

            if (!resultString.equals("NetworkError")) {
                // A non-zero state leaves the popup open and shows no toast; only the loading
                // dialog closes.
                if (saveUserGroupDAL.returnState() == 0) {
                    DialogPopupWindow.dismiss();
                    // The DAL's returned id is stored on the same model sent to the server, and
                    // that object is appended directly as the new group with its name and user id
                    // already set.
                    AddGroupListModel.Id = saveUserGroupDAL.returnId();
                    roleExpandableListViewModelList.add(AddGroupListModel);

                    SubGroupModel subGroupModel = new SubGroupModel();
                    subGroupModel.GroupName = context.getResources()
                            .getString(R.string.Role_Add);
                    subGroupModel.Icon = "Add";
                    // The new group is the last element after the add, so index size()-1 gives it
                    // its own "Add" placeholder. The fetched group keeps its own placeholder too.
                    roleExpandableListViewModelList.get(roleExpandableListViewModelList.size() - 1).SubGroups
                            .add(subGroupModel);

                    // Unlike the fetch, no group is expanded here, so the new group appears
                    // collapsed.
                    roleExpandableListAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
            // Closes the loading dialog that the confirm click opened, whatever the outcome.
            progressDialog.dismiss();
        }
    }
}
