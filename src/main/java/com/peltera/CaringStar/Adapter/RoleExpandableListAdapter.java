/*
 * Backs an expandable list of role groups in which each group has one child row, a grid of that
 * group's subgroups. In that grid the last cell adds a new subgroup and the other cells pick a
 * subgroup to add the current device to. A grid tap records the subgroup id, group position and
 * name in fields. Depending on stored preferences, it then either starts
 * AsyncTaskAddDeviceToUserGroup at once or opens a popup whose confirm button fills more fields
 * and then starts a task. The tasks read those fields when they run, so each must be set before
 * its task starts. On success the tasks update the grid or close and open activities according to
 * the stored RoleFormMark value.
 */
package com.peltera.CaringStar.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Activity.AddDeviceActivity;
import com.peltera.CaringStar.Activity.DeviceInformationActivity;
import com.peltera.CaringStar.Activity.LoginActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.RegisterActivity;
import com.peltera.CaringStar.Activity.RoleActivity;
import com.peltera.CaringStar.Activity.WaitActivity;
import com.peltera.CaringStar.Logic.AddDeviceToUserGroupDAL;
import com.peltera.CaringStar.Logic.SaveUserGroupDAL;
import com.peltera.CaringStar.Model.AddDeviceToUserGroupModel;
import com.peltera.CaringStar.Model.GroupListModel;
import com.peltera.CaringStar.Model.SubGroupModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.List;
import java.util.concurrent.Executors;

public class RoleExpandableListAdapter extends BaseExpandableListAdapter {

    public Context context;
    /**
     * Preferences file "globalvariable": the adapter reads the user, token, device and state keys
     * from it, and writes IsShared and WaitFormMark to it.
     */
    private SharedPreferences globalVariablesp;

    /**
     * In each group, the last entry of SubGroups is treated as the add-role cell, and new
     * subgroups are inserted just before it so it stays last.
     */
    public List<GroupListModel> RoleExpandableListViewModelList;

    private AddDeviceToUserGroupDAL addDeviceToUserGroupDAL;
    private AddDeviceToUserGroupModel addDeviceToUserGroupModel;

    /**
     * One loading dialog is shared by both tasks; each task's onPostExecute dismisses it, and
     * cancelling it cancels whichever tasks have been created.
     */
    private Dialog progressDialog;


    /**
     * Set by a grid tap and read later by AsyncTaskSaveUserGroup to find the parent Id and the
     * list to insert into; it stays -1 until the first tap.
     */
    private int GroupPosition=-1;
    private String SubGroupName="";
    private GroupListModel AddGroupListModel;
    private AsyncTaskSaveUserGroup asyncTaskSaveUserGroup;
    private SaveUserGroupDAL saveUserGroupDAL;


    /**
     * These four fields carry the tapped subgroup and the popup input into
     * AsyncTaskAddDeviceToUserGroup. They keep their last values until a later tap or confirm
     * overwrites them.
     */
    private int SubGroupsID=-1;
    private String RequestStr="";
    private String RelationName="";
    private String RelationPhone="";
    private AsyncTaskAddDeviceToUserGroup asyncTaskAddDeviceToUserGroup;
    /**
     * Holds the most recently created popup; Cancel and a successful save dismiss this one.
     */
    private PopupWindow DialogPopupWindow;

    public RoleExpandableListAdapter(Context context, List<GroupListModel> roleExpandableListViewModelList) {
        this.context = context;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        RoleExpandableListViewModelList=roleExpandableListViewModelList;

        progressDialog=new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.Login_Loding));
        progressDialog.setCancelable(true);
        // Cancelling with cancel(true) makes AsyncTask skip onPostExecute, so the list update and
        // screen changes of a cancelled task never happen.
        progressDialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (asyncTaskSaveUserGroup != null) {
                            asyncTaskSaveUserGroup.cancel(true);
                        }
                        if (asyncTaskAddDeviceToUserGroup != null) {
                            asyncTaskAddDeviceToUserGroup.cancel(true);
                        }
                    }
                }
        );
    }

    @Override
    public Object getGroup(int groupPosition) {
        return RoleExpandableListViewModelList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return RoleExpandableListViewModelList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. Together with hasStableIds returning true, this makes the list
        // treat a position as the same item across refreshes.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupView groupView;
        // View-holder pattern: the inflated row keeps its looked-up views in the tag, so a
        // recycled row only needs new text and a new arrow image.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.role_expandablelist_groupview, null);

            groupView = new GroupView();

            groupView.name = (TextView) convertView.findViewById(R.id.name);

            groupView.right_ArrowImage=(ImageView)convertView.findViewById(R.id.right_ArrowImage);


            convertView.setTag(groupView);
        } else {
            groupView = (GroupView) convertView.getTag();
        }

        groupView.name.setText(RoleExpandableListViewModelList.get(groupPosition).GroupName);

        // The arrow image shows whether the group is open: down when expanded, right when
        // collapsed.
        if(isExpanded){
            groupView.right_ArrowImage.setImageResource(R.drawable.app_arrow_down);
        }else{
            groupView.right_ArrowImage.setImageResource(R.drawable.app_arrow_right);
        }

        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole SubGroups list whatever childPosition is, which fits the
        // single child row per group.
        return  RoleExpandableListViewModelList.get(groupPosition).SubGroups;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child row, and that row's grid shows all of the group's
        // subgroups.
        return 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

       final ChildView childView;

        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.role_expandablelist_childview, null);

            childView = new ChildView();


            childView.ChildGridView = (GridView) convertView.findViewById(R.id.ChildGridView);

            convertView.setTag(childView);
        } else {
            childView = (ChildView) convertView.getTag();
        }


        // A new grid adapter and click listener are attached on every bind. A recycled row
        // therefore always shows, and acts on, the group at the current groupPosition.
        RoleGridViewAdapter roleGridViewAdapter=new RoleGridViewAdapter(context,RoleExpandableListViewModelList.get(groupPosition).SubGroups);
        childView.ChildGridView.setAdapter(roleGridViewAdapter);

        childView.ChildGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The id, group and name are stored before branching because the popup's confirm
                // handler and the tasks read them later, not from this call.
                SubGroupsID=RoleExpandableListViewModelList.get(groupPosition).SubGroups.get(i).SubGroupId;
                GroupPosition=groupPosition;

                RelationName=RoleExpandableListViewModelList.get(groupPosition).SubGroups.get(i).GroupName;

                // The last cell opens the add-role popup. For example, with 4 subgroups, tapping i
                // == 3 opens the popup, while i = 0 to 2 go on to the checks below.
                if(RoleExpandableListViewModelList.get(groupPosition).SubGroups.size()-1==i){
                    showDialogPopupWindow(childView.ChildGridView,"AddRole");

                }else{

                    // When the role screen was opened with RoleFormMark "AddGroup", tapping an
                    // existing subgroup does nothing; only adding a role applies.
                    if(globalVariablesp.getString("RoleFormMark","").equals("AddGroup")){
                        return;
                    }

                    // State_0 or State_3900 allows a direct add, and State_1107 asks for a request
                    // message. Any other value, including the default -1, leaves the tap with no
                    // effect.
                    if(globalVariablesp.getInt("CheckIMEIState",-1)==Constant.State_0||globalVariablesp.getInt("CheckIMEIState",-1)==Constant.State_3900){//成功

                        // If a phone number is required, the popup collects it first; its confirm
                        // handler then starts the same task with the stored SubGroupsID.
                        if(globalVariablesp.getBoolean("NeedPhone",false)){
                            showDialogPopupWindow(childView.ChildGridView,"NeedPhone");
                        }else{
                            asyncTaskAddDeviceToUserGroup=new AsyncTaskAddDeviceToUserGroup();
                            // The subgroup id is passed as params[0]; each call creates a new
                            // cached thread pool to run the task.
                            asyncTaskAddDeviceToUserGroup.executeOnExecutor(Executors.newCachedThreadPool(),RoleExpandableListViewModelList.get(groupPosition).SubGroups.get(i).SubGroupId);
                            progressDialog.show();
                        }

                    }else if(globalVariablesp.getInt("CheckIMEIState",-1)==Constant.State_1107){//请求

                        showDialogPopupWindow(childView.ChildGridView,"Request");
                    }

                }
            }
        });




        return convertView;
    }

    static class GroupView {
        TextView name;
        ImageView right_ArrowImage;
    }


    static class ChildView {
        GridView ChildGridView;
    }


    /**
     * Builds and shows a centered popup. The mark value ("AddRole", "Request" or "NeedPhone")
     * decides which input fields are visible and which fields the confirm button fills. In
     * "Request" mode with a phone required, the relationship field holds the phone number; in
     * "NeedPhone" mode the request field holds it.
     */
    public void showDialogPopupWindow(GridView ChildGridView, final String mark){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View DialogView = inflater.inflate(R.layout.dialog_popuwindow_view, null, true);

        final TextView DialogTitle_TextView=(TextView)DialogView.findViewById(R.id.DialogTitle_TextView);
        // Both edit fields are shown only by the branches below, so the mark value alone decides
        // which inputs the user sees.
        DialogTitle_TextView.setVisibility(View.VISIBLE);

        final EditText Dialog_Relationship_EditText=(EditText)DialogView.findViewById(R.id.Dialog_Relationship_EditText);
        final EditText Dialog_Request_EditText=(EditText)DialogView.findViewById(R.id.Dialog_Request_EditText);

        if (mark.equals("AddRole")) {
            DialogTitle_TextView.setText(context.getResources().getString(R.string.Role_RelationshipName));
            Dialog_Relationship_EditText.setVisibility(View.VISIBLE);
            Dialog_Relationship_EditText.setHint(R.string.Role_RelationshipNameHint);

        }else if(mark.equals("Request")){

            // NeedPhone is read now and read again on confirm. The branch taken there is the one
            // matching the fields that are visible, unless the preference changes in between.
            if(globalVariablesp.getBoolean("NeedPhone",false)){
                DialogTitle_TextView.setText(context.getResources().getString(R.string.Role_RequestInformation));

                Dialog_Relationship_EditText.setVisibility(View.VISIBLE);
                Dialog_Relationship_EditText.setHint(R.string.Role_PhoneNumberHint);

                Dialog_Request_EditText.setVisibility(View.VISIBLE);
                Dialog_Request_EditText.setHint(R.string.Role_RequestInformationHint);

            }else{
                DialogTitle_TextView.setText(context.getResources().getString(R.string.Role_RequestInformation));

                Dialog_Request_EditText.setVisibility(View.VISIBLE);
                Dialog_Request_EditText.setHint(R.string.Role_RequestInformationHint);
            }


        }else if(mark.equals("NeedPhone")){
            DialogTitle_TextView.setText(context.getResources().getString(R.string.Role_PhoneNumber));

            Dialog_Request_EditText.setVisibility(View.VISIBLE);
            Dialog_Request_EditText.setHint(R.string.Role_PhoneNumberHint);
        }

        //检查IMEI。如果服务器返回1107；显示提交请求的对话框。如果服务器返回需要填写电话号码，显示填写手机号码

        TextView Cancel_TextView=(TextView)DialogView.findViewById(R.id.Cancel_TextView);
        Cancel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the popup; fields already stored by the grid tap keep their
                // values.
                DialogPopupWindow.dismiss();
            }
        });


        TextView Confirm_TextView=(TextView)DialogView.findViewById(R.id.Confirm_TextView);
        Confirm_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mark.equals("AddRole")) {

                    // An empty name shows the hint as a toast and leaves the popup open. The popup
                    // is closed only when the save succeeds in onPostExecute.
                    SubGroupName= Dialog_Relationship_EditText.getText().toString();
                    if(SubGroupName.equals("")){
                        Toast.makeText(context,R.string.Role_RelationshipNameHint,Toast.LENGTH_SHORT).show();
                    }else{
                        asyncTaskSaveUserGroup=new AsyncTaskSaveUserGroup();
                        asyncTaskSaveUserGroup.executeOnExecutor(Executors.newCachedThreadPool());
                        progressDialog.show();
                    }

                }else if(mark.equals("Request")){//提交申请对话框 如果需要手机号

                    if(globalVariablesp.getBoolean("NeedPhone",false)){

                          RelationPhone=Dialog_Relationship_EditText.getText().toString();
                          RequestStr=Dialog_Request_EditText.getText().toString();

                        // The request text is checked before the phone, so when both are empty
                        // only the request hint is shown.
                        if(RequestStr.equals("")){
                            Toast.makeText(context,R.string.Role_RequestInformationHint,Toast.LENGTH_SHORT).show();
                        }else if(RelationPhone.equals("")){
                            Toast.makeText(context,R.string.Role_PhoneNumberHint,Toast.LENGTH_SHORT).show();
                        }else{

                            asyncTaskAddDeviceToUserGroup=new AsyncTaskAddDeviceToUserGroup();
                            asyncTaskAddDeviceToUserGroup.executeOnExecutor(Executors.newCachedThreadPool(),SubGroupsID);
                            progressDialog.show();
                        }
                    }else{
                        RequestStr=Dialog_Request_EditText.getText().toString();
                        if(RequestStr.equals("")){
                            Toast.makeText(context,R.string.Role_RequestInformationHint,Toast.LENGTH_SHORT).show();
                        }else{
                            asyncTaskAddDeviceToUserGroup=new AsyncTaskAddDeviceToUserGroup();
                            asyncTaskAddDeviceToUserGroup.executeOnExecutor(Executors.newCachedThreadPool(),SubGroupsID);
                            progressDialog.show();
                        }
                    }
                }else if(mark.equals("NeedPhone")){

                    // In "NeedPhone" mode the phone comes from the request field, the only input
                    // made visible for this mark.
                    RelationPhone=Dialog_Request_EditText.getText().toString();

                    if(RelationPhone.equals("")){
                        Toast.makeText(context,R.string.Role_PhoneNumberHint,Toast.LENGTH_SHORT).show();
                    }else{
                        asyncTaskAddDeviceToUserGroup=new AsyncTaskAddDeviceToUserGroup();
                        asyncTaskAddDeviceToUserGroup.executeOnExecutor(Executors.newCachedThreadPool(),SubGroupsID);
                        progressDialog.show();
                    }
                }

            }
        });

        // Passing true makes the popup focusable, so its edit fields can take keyboard input.
        DialogPopupWindow=new PopupWindow(DialogView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);

        // An empty background drawable is set together with outside-touchable, the usual way to
        // let a touch outside the popup close it.
        DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        DialogPopupWindow.setFocusable(true);
        DialogPopupWindow.setTouchable(true);
        DialogPopupWindow.setOutsideTouchable(true);

        DialogPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This second call replaces the mode set on the line above, so the mode in effect is
        // SOFT_INPUT_ADJUST_RESIZE.
        DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The grid view is only used to find the window; the popup is centered in it with no
        // offset.
        DialogPopupWindow.showAtLocation(ChildGridView, Gravity.CENTER,0,0);

    }


   /**
    * Builds the new subgroup from SubGroupName, the Id of the group at GroupPosition as parent,
    * the icon "Default", and the stored user id and token. It takes no parameters.
    */
   class AsyncTaskSaveUserGroup extends AsyncTask<String,Integer,String>{


        @Override
        protected String doInBackground(String... params) {
            saveUserGroupDAL=new SaveUserGroupDAL();
            AddGroupListModel=new GroupListModel();

            AddGroupListModel.GroupName=SubGroupName;
            AddGroupListModel.ParentId=RoleExpandableListViewModelList.get(GroupPosition).Id;
            AddGroupListModel.Icon="Default";
            AddGroupListModel.UserId=globalVariablesp.getInt("UserID",-1);
            AddGroupListModel.Token=globalVariablesp.getString("Access_Token","");

            return saveUserGroupDAL.SaveUserGroup(AddGroupListModel);
        }

         @Override
         protected void onPostExecute(String resultString) {
             // The literal "NetworkError" marks a failed request. A state other than 0 gives no
             // message and leaves the popup open, but the loading dialog is still dismissed below.
             if(!resultString.equals("NetworkError")){
                 if(saveUserGroupDAL.returnState()==0){

                     DialogPopupWindow.dismiss();
                     SubGroupModel subGroupModel= new SubGroupModel();

                     // The new cell uses the id the server returned for the saved group, so later
                     // taps on it send that id to the add-device task.
                     subGroupModel.SubGroupId=saveUserGroupDAL.returnId();
                     subGroupModel.GroupName=SubGroupName;
                     subGroupModel.Icon="Default";

                     // Inserting at size-1 keeps the add cell last: [A, B, +] has size 3, so the
                     // new item goes at index 2, giving [A, B, New, +]. notifyDataSetChanged
                     // rebinds the child row, which builds a new grid adapter over the updated
                     // list.
                     RoleExpandableListViewModelList.get(GroupPosition).SubGroups.add(RoleExpandableListViewModelList.get(GroupPosition).SubGroups.size()-1,subGroupModel);
                     RoleExpandableListAdapter.this.notifyDataSetChanged();

                 }
             }else{
                 Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
             }
             progressDialog.dismiss();
         }
     }


    /**
     * Sends the add request using the group id passed as params[0], the stored AddDeviceID and
     * UserID, the access token, and the RequestStr, RelationName and RelationPhone fields.
     */
    class AsyncTaskAddDeviceToUserGroup extends AsyncTask<Integer,Integer,String>{

        @Override

        protected String doInBackground(Integer... params) {

            addDeviceToUserGroupDAL=new AddDeviceToUserGroupDAL();
            addDeviceToUserGroupModel=new AddDeviceToUserGroupModel();

            addDeviceToUserGroupModel.DeviceId=globalVariablesp.getInt("AddDeviceID",-1);
            addDeviceToUserGroupModel.GroupId=params[0];
            addDeviceToUserGroupModel.UserId=globalVariablesp.getInt("UserID",-1);
            addDeviceToUserGroupModel.info=RequestStr;
            addDeviceToUserGroupModel.RelationName=RelationName;
            addDeviceToUserGroupModel.RelationPhone=RelationPhone;
            addDeviceToUserGroupModel.Token=globalVariablesp.getString("Access_Token","");

            return addDeviceToUserGroupDAL.AddDeviceToUserGroup(addDeviceToUserGroupModel);
        }

        @Override
        protected void onPostExecute(String resultString) {
            if(!resultString.equals("NetworkError")){

                // On State_0, the screens that led here are closed according to RoleFormMark: only
                // AddDevice for "AddDevice", or both AddDevice and Register for "Register". The
                // activity instances are null-checked first.
                if (addDeviceToUserGroupDAL.returnState()==Constant.State_0) {
                    RegisterActivity registerActivity=RegisterActivity.instance;
                    AddDeviceActivity addDeviceActivity=AddDeviceActivity.instance;

                    if(globalVariablesp.getString("RoleFormMark","").equals("AddDevice")){
                        if (addDeviceActivity != null) {
                            addDeviceActivity.finish();
                        }
                    }else if(globalVariablesp.getString("RoleFormMark","").equals("Register")){
                        if (addDeviceActivity != null) {
                            addDeviceActivity.finish();
                        }
                        if(registerActivity!=null){
                            registerActivity.finish();
                        }
                    }

                    // IsShared is set to false before the device information screen opens; the
                    // role screen is then closed.
                    globalVariablesp.edit().putBoolean("IsShared",false).commit();

                    ToolsClass.startNewAcyivity(context,DeviceInformationActivity.class);
                    RoleActivity.instance.finish();

                }else if(addDeviceToUserGroupDAL.returnState()==Constant.State_1101){//请求已发送

                    // States 1101 and 1100 only show a message; the role screen stays open so the
                    // user can choose again.
                    Toast.makeText(context,context.getResources().getString(R.string.app_State_1101),Toast.LENGTH_SHORT).show();

                }else if(addDeviceToUserGroupDAL.returnState()==Constant.State_1100){//您已经拥有此设备

                    Toast.makeText(context,context.getResources().getString(R.string.app_State_1100),Toast.LENGTH_SHORT).show();

                }else if(addDeviceToUserGroupDAL.returnState()==Constant.State_1500){//删除旧设备，添加新设备
                    // State 1500 shows its message and then closes the earlier flow screens just
                    // as State_0 does. The next screen depends on the stored device count.
                    Toast.makeText(context,context.getResources().getString(R.string.app_State_1500),Toast.LENGTH_SHORT).show();

                    if(globalVariablesp.getString("RoleFormMark","").equals("AddDevice")){
                        if(AddDeviceActivity.instance!=null){
                            AddDeviceActivity.instance.finish();
                        }
                    }else if(globalVariablesp.getString("RoleFormMark","").equals("Register")){
                        if(RegisterActivity.instance!=null){
                            RegisterActivity.instance.finish();
                        }
                        if(AddDeviceActivity.instance!=null){
                            AddDeviceActivity.instance.finish();
                        }
                    }

                    // With at least one device, the existing main screen (in the "AddDevice" flow)
                    // or the login screen (in the "Register" flow) is finished, and a new main
                    // screen is started. Otherwise WaitFormMark is set to "Role" and the wait
                    // screen opens.
                    if(globalVariablesp.getInt("DeviceCount",-1)>0){
                        if(globalVariablesp.getString("RoleFormMark","").equals("AddDevice")){
                            MainDrawerLayoutActivity.instance.finish();
                        }else if(globalVariablesp.getString("RoleFormMark","").equals("Register")){
                            LoginActivity.instance.finish();
                        }
                        ToolsClass.startNewAcyivity(context,MainDrawerLayoutActivity.class);

                    }else{
                        globalVariablesp.edit().putString("WaitFormMark","Role").commit();
                        ToolsClass.startNewAcyivity(context,WaitActivity.class);
                    }

                    // After either branch the role screen is finished, so going back does not
                    // return to it.
                    RoleActivity.instance.finish();

                }else{
                    // Any other state shows the generic add-device error.
                    Toast.makeText(context,context.getResources().getString(R.string.AddDevice_Error),Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
            }

            // Reached for every result, whether a network error, success or failure, so the
            // loading dialog never stays up after onPostExecute.
            progressDialog.dismiss();
        }
    }

}
