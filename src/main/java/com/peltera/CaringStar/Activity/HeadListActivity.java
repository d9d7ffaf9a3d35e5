/*
 * Shows a fixed list of six family roles and returns the picked one to the caller as the activity
 * result code. onCreate sets the layout, then initView loads preferences, builds the loading
 * dialog and user model, fills the list and attaches the adapter. After that, initTitleMenu sets
 * up the title bar. A row click returns its position minus one and the back arrow returns -1; both
 * send an Intent with no extras and finish the activity.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.HeadListAdapter;
import com.peltera.CaringStar.Model.GroupModel;
import com.peltera.CaringStar.Model.SubGroupModel;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;

public class HeadListActivity extends BaseActivity {

	private Context context;
	private SharedPreferences globalVariablesp;

	private HeadListAdapter headListAdapter;
	private List<SubGroupModel> subGroupModelList;
	private GroupModel userGroupModel;
	// init控件
	private PullToRefreshListView xmfRoleListView;
	private ImageView BackImageView;
	private TextView TitleText;
	private Dialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.head_list_layout);
		super.onCreate(savedInstanceState);
		// initView assigns context, which initTitleMenu reads for the title string, so this order
		// is required.
		initView();
		initTitleMenu();
	}

	/**
	 * initView
	 */
	private void initView() {
		context = this;

		globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);

		progressDialog = new ToolsClass().createLoadingDialog(context, context
				.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		userGroupModel = new GroupModel();
		userGroupModel.Token = globalVariablesp.getString("Access_Token", "");
		// UserId falls back to -1 when no user ID has been stored.
		userGroupModel.UserId = globalVariablesp.getInt("UserID", -1);
		subGroupModelList = new ArrayList<SubGroupModel>();

		xmfRoleListView = (PullToRefreshListView) findViewById(R.id.xmf_role_refresh_list);
		xmfRoleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The caller gets only the result code, which is the clicked position minus one.
				// For example, a click reported at position 3 returns 2.
				HeadListActivity.this.setResult(position-1, intent);
				HeadListActivity.this.finish();
			}
		});

		// Builds exactly six roles in a fixed order: father, mom, grandfather, grandmother,
		// brother, sister. Each Icon holds the loop index as text, for example "2" for
		// grandfather.
		for(int i=0;i<6;i++){
			SubGroupModel subGroupModel = new SubGroupModel();
			subGroupModel.Icon = i+"";
			switch (i) {
			case 0:
				subGroupModel.GroupName = getResources().getString(R.string.Role_Father);
				break;
			case 1:
				subGroupModel.GroupName = getResources().getString(R.string.Role_Mom);
				break;
			case 2:
				subGroupModel.GroupName = getResources().getString(R.string.Role_Grandfather);
				break;
			case 3:
				subGroupModel.GroupName = getResources().getString(R.string.Role_Grandmother);
				break;
			case 4:
				subGroupModel.GroupName = getResources().getString(R.string.Role_brother);
				break;
			case 5:
				subGroupModel.GroupName = getResources().getString(R.string.Role_sister);
				break;
			}
			// The switch covers every index from 0 to 5, so each added entry has a name.
			subGroupModelList.add(subGroupModel);
		}
		headListAdapter = new HeadListAdapter(context, subGroupModelList);
		xmfRoleListView.setAdapter(headListAdapter);
	}

	/**
	 * initTitleMenu
	 */
	private void initTitleMenu() {
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// The back arrow sends result code -1 with an empty Intent, not a row-based value.
				HeadListActivity.this.setResult(-1, intent);
				HeadListActivity.this.finish();
			}
		});

		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Role_Title));
	}

}
