/*
 * Shows a list of VoiceModel voice messages as chat bubbles: the current user's own messages
 * (SourceType "4" with a UserId matching the stored UserID) go on the right and all others on the
 * left, each sized by its duration. Tapping a bubble stores its index in Position, optionally
 * sends a mark-as-read request, then runs a chain: AsyncTaskGetAudionByName chooses a local .amr
 * file or the remote FileUrl, and its onPostExecute starts AsyncNoticeVoiceService, which restarts
 * NoticeVoiceService and flags only that item IsPlay. getView then animates the flagged bubble,
 * and stopAnimation clears the flag. The tasks pass Position, fileAudioName, VoiceType and
 * animationDrawable through instance fields rather than parameters, so a later tap overwrites
 * values an earlier chain still reads.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltera.CaringStar.Logic.UpdateFileForReadDAL;
import com.peltera.CaringStar.Model.UpdateFileForReadModel;
import com.peltera.CaringStar.Model.VoiceModel;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.NoticeVoiceService;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

public class VoiceListAdapter extends BaseAdapter {
	private Context mContext;
	private List<VoiceModel> list = null;
	private FinalBitmap finalBitmap;
	/**
	 * Preferences named "globalvariable" supply Access_Token, UserID and DeviceID.
	 */
	private SharedPreferences globalVariablesp;
	/**
	 * Background of the bubble most recently given the playing animation in getView; stopAnimation
	 * and AsyncTaskVoiceAnimationPlay act on this single reference.
	 */
	private AnimationDrawable animationDrawable;
	private AsyncTaskGetAudionByName asyncTaskGetAudionByName; // 获取语音
	/**
	 * File name without the ".amr" suffix, chosen by AsyncTaskGetAudionByName and read by
	 * AsyncNoticeVoiceService.
	 */
	private String fileAudioName = "";
	/**
	 * Index of the last tapped item, read later by the background tasks and by stopAnimation.
	 */
	private int Position = 0;


	private AsyncTaskUpdateFileForRead asyncTaskUpdateFileForRead;
	private UpdateFileForReadDAL updateFileForReadDAL;
	private UpdateFileForReadModel updateFileForReadModel;
	
	private String IdentityID = "";
	/**
	 * 4 means a local file was found and 3 means play from FileUrl; it is -1 until the first
	 * lookup.
	 */
	private Integer VoiceType = -1;
    private Long TimestampLong=null;
    private  Refresh refresh;
    /**
     * Any value other than "1" or "2" leaves the checkbox visibility as the recycled row last had
     * it.
     */
    private String mModel = "1";//1 普通模式，2 显示选择框
    /**
     * Guard flag: getView sets it false while it sets the checkbox state itself, so the listener
     * does not count that as a user toggle.
     */
    private boolean ischange = false;
	/**
	 * The access token is read once here, and every mark-as-read request copies it from
	 * updateFileForReadModel, so a later token change is not picked up.
	 */
	public VoiceListAdapter(Context context, List<VoiceModel> list) {
		mContext = context;
		this.list = list;
		finalBitmap = FinalBitmap.create(mContext);
		finalBitmap
				.configLoadingImage(R.drawable.app_defult_headimage);
		finalBitmap
				.configLoadfailImage(R.drawable.app_defult_headimage);
		globalVariablesp = context.getSharedPreferences(
				"globalvariable", Context.MODE_PRIVATE);
		
		asyncTaskGetAudionByName = new AsyncTaskGetAudionByName();
		
		asyncTaskUpdateFileForRead = new AsyncTaskUpdateFileForRead();
		updateFileForReadDAL=new UpdateFileForReadDAL();
		updateFileForReadModel=new UpdateFileForReadModel();
		updateFileForReadModel.Token=globalVariablesp.getString("Access_Token", "");
		
	}
	
	/**
	 * Does not redraw; the caller must trigger notifyDataSetChanged or updateListView for rows to
	 * change.
	 */
	public void SetModel(String Model){
		mModel = Model;
	}
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<VoiceModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	/**
	 * The id is just the position, so ids do not stay with an item when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup paramViewGroup) {
		ItemView itemView = null;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// as its tag is reused.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.voicelist_item_view, null);
			
			itemView.checked = (CheckBox) convertView
					.findViewById(R.id.check);

			itemView.LeftLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.LeftLinearLayout);
			itemView.LeftCenter_RelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.LeftCenter_RelativeLayout);
			itemView.LeftHead_ImageView = (CircularImage) convertView
					.findViewById(R.id.LeftHead_ImageView);
			itemView.LeftVoiceType = (TextView) convertView
					.findViewById(R.id.LeftVoiceType);
			itemView.LeftVioceImage = (ImageView) convertView
					.findViewById(R.id.LeftVioceImage);
			itemView.LeftVoiceLong = (TextView) convertView
					.findViewById(R.id.LeftVoiceLong);
			itemView.LeftVoice_Unreadred = (ImageView) convertView
					.findViewById(R.id.LeftVoice_Unreadred);
			itemView.LeftVoiceTime = (TextView) convertView
					.findViewById(R.id.LeftVoiceTime);


			itemView.RightLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.RightLinearLayout);
			itemView.RightCenter_RelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.RightCenter_RelativeLayout);
			itemView.RightHead_ImageView = (CircularImage) convertView
					.findViewById(R.id.RightHead_ImageView);
			itemView.RightVoiceType = (TextView) convertView
					.findViewById(R.id.RightVoiceType);
			itemView.RightVioceImage = (ImageView) convertView
					.findViewById(R.id.RightVioceImage);
			itemView.RightVoiceLong = (TextView) convertView
					.findViewById(R.id.RightVoiceLong);
			itemView.RightVoiceTime = (TextView) convertView
					.findViewById(R.id.RightVoiceTime);

			convertView.setTag(itemView);
			// Measuring against the parent's exact width gives the center layouts a measured
			// width, which the bubble width calculation below divides.
			convertView.measure(View.MeasureSpec.makeMeasureSpec(paramViewGroup.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			} else {
				itemView = (ItemView) convertView.getTag();
			}
		//选择性
		if(mModel.equals("2")){
			itemView.checked.setVisibility(View.VISIBLE);
			// setChecked can fire the listener; with ischange false that call leaves isCheck
			// unchanged.
			try {
				ischange = false;
				itemView.checked.setChecked(list.get(position).isCheck);
				ischange = true;
			} catch (Exception e) {
			}
		}else if(mModel.equals("1")){
			itemView.checked.setVisibility(View.GONE);
		}
		// 改变checkBox自身的点击事件
		itemView.checked
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
                        // The model value is flipped rather than set from isChecked. refresh is
                        // used without a check, so setRefreshListener must be called before mode
                        // "2" is used.
                        if (ischange) {
							list.get(position).isCheck = !list.get(position).isCheck;
							refresh.onRefreshListener();
						}	
					}
				});
		
		// Right side only for SourceType "4" sent by this user; for example SourceType "4" with
		// another UserId still goes left.
		if (list.get(position).SourceType.equals("4")&&list.get(position).UserId==globalVariablesp.getInt("UserID", -1)) {
			//右边语音
			itemView.LeftLinearLayout.setVisibility(View.INVISIBLE);
			itemView.RightLinearLayout.setVisibility(View.VISIBLE);
			// 设置头像
			finalBitmap.display(itemView.RightHead_ImageView,
					list.get(position).Avatar);

			/**
			 * 设置显示的语音区域大小，按语音时长（限制在 1~10）比例计算宽度
			 */
			int Long = 0;
			// The duration is clamped to 1..10, with 0 and 1 both giving 1. For a center width of
			// 280, 5 seconds gives (280/14)*7 = 140, 0 seconds gives 20*3 = 60, and 30 seconds
			// gives 20*12 = 240.
			if (Integer.valueOf(list.get(position).Long) > 10) {
				Long = 10;
			} else if (Integer.valueOf(list.get(position).Long) < 2) {
				Long = 1;
			} else {
				Long = Integer.valueOf(list.get(position).Long);
			}
			ViewGroup.LayoutParams para = itemView.RightVioceImage
					.getLayoutParams();
			Log.i("VoiceListAdapter", "getWidth="
					+ itemView.RightCenter_RelativeLayout.getWidth() + "");
			// The integer division happens first, so a width under 14 makes the bubble width 0.
			para.width = (itemView.RightCenter_RelativeLayout.getMeasuredWidth() / 14)
					* (Long + 2);
			Log.i("VoiceListAdapter", "para.width=" + para.width
					+ "");
			itemView.RightVioceImage.setLayoutParams(para);

			// 播放语音
			itemView.RightVioceImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tap records its index because the background tasks read the item through
					// Position, not through a parameter.
					Position=position;
					if(list.get(position).IsRead==false){
						asyncTaskUpdateFileForRead = new AsyncTaskUpdateFileForRead();
						// Only unread items trigger the request, and each tap creates a new cached
						// thread pool to run it.
						asyncTaskUpdateFileForRead.executeOnExecutor(Executors.newCachedThreadPool(), list.get(position).FileId);
					}
					try {
						// The previous lookup is cancelled so a new one can replace it; cancelling
						// an already finished task has no effect.
						asyncTaskGetAudionByName.cancel(true);							
					} catch (Exception e) {
					}
					asyncTaskGetAudionByName = new AsyncTaskGetAudionByName();
					// Argument 4 selects the right-side lookup, which tries IdentityID as a file
					// name before FileId.
					asyncTaskGetAudionByName.executeOnExecutor(Executors.newCachedThreadPool(), 4);					
				}
			});

			// The duration is followed by two apostrophes, as in 5''.
			itemView.RightVoiceLong.setText(String.valueOf(list.get(position).Long)+"''");
			if(list.get(position).VoiceTimeChange.equals("")){
				itemView.RightVoiceTime.setVisibility(View.GONE);
			}else {
				itemView.RightVoiceTime.setVisibility(View.VISIBLE);
				itemView.RightVoiceTime.setText(list.get(position).VoiceTimeChange);
			}
		} else {
			//左边语音
			itemView.LeftLinearLayout.setVisibility(View.VISIBLE);
			itemView.RightLinearLayout.setVisibility(View.INVISIBLE);
			// 设置头像
			finalBitmap.display(itemView.LeftHead_ImageView,
					list.get(position).Avatar);

			// 设置显示的语音区域大小，按语音时长（限制在 1~10）比例计算宽度
			int Long = 0;
			if (Integer.valueOf(list.get(position).Long) > 10) {
				Long = 10;
			} else if (Integer.valueOf(list.get(position).Long) < 2) {
				Long = 1;
			} else {
				Long = Integer.valueOf(list.get(position).Long);
			}
			ViewGroup.LayoutParams para = itemView.LeftVioceImage
					.getLayoutParams();
			para.width = (itemView.LeftCenter_RelativeLayout.getMeasuredWidth() / 14)
					* (Long + 2);
			itemView.LeftVioceImage.setLayoutParams(para);

			// 播放语音
			itemView.LeftVioceImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Position=position;

					if(list.get(position).IsRead==false){
						asyncTaskUpdateFileForRead = new AsyncTaskUpdateFileForRead();
						asyncTaskUpdateFileForRead.executeOnExecutor(Executors.newCachedThreadPool(), list.get(position).FileId);
					}
					try {
						asyncTaskGetAudionByName.cancel(true);							
					} catch (Exception e) {
					}
					asyncTaskGetAudionByName = new AsyncTaskGetAudionByName();
					// Argument 3 selects the left-side lookup, which looks for a file named only
					// by FileId.
					asyncTaskGetAudionByName.executeOnExecutor(Executors.newCachedThreadPool(), 3);
				}
			});

			itemView.LeftVoiceLong.setText(String.valueOf(list.get(position).Long)+"''");
			if(list.get(position).VoiceTimeChange.equals("")){
				itemView.LeftVoiceTime.setVisibility(View.GONE);
			}else {
				itemView.LeftVoiceTime.setVisibility(View.VISIBLE);
				itemView.LeftVoiceTime.setText(list.get(position).VoiceTimeChange);
			}
			
			// 是否显示未读红点
			if(list.get(position).IsRead){
				itemView.LeftVoice_Unreadred.setVisibility(View.INVISIBLE);	
			}else {
				itemView.LeftVoice_Unreadred.setVisibility(View.VISIBLE);			
			}
		}
		// 是否播放动画效果
		if (list.get(position).IsPlay) {
			if (list.get(position).SourceType.equals("4")&&list.get(position).UserId==globalVariablesp.getInt("UserID", -1)) {
				//右边语音
				itemView.RightVioceImage.setBackgroundResource(R.drawable.voice_play_animation);
				animationDrawable = (AnimationDrawable) itemView.RightVioceImage
						.getBackground();
			} else {
				//左边语音
				itemView.LeftVioceImage
						.setBackgroundResource(R.drawable.voice_play_animation_left);
				animationDrawable = (AnimationDrawable) itemView.LeftVioceImage
						.getBackground();
			}

			// The animation is started through an empty task, so start runs on the main thread
			// after this bind returns.
			new AsyncTaskVoiceAnimationPlay().execute();

		} else {
			try {
				// The shared animation is stopped only if it belongs to this recycled row, so
				// another row that is still playing keeps animating.
				if (animationDrawable == itemView.RightVioceImage.getBackground()
						|| animationDrawable == itemView.LeftVioceImage.getBackground()) {
					animationDrawable.stop();
				}
			} catch (Exception e) {
			}
			// Non-playing bubbles show the static icon for their side.
			if (list.get(position).SourceType.equals("4")&&list.get(position).UserId==globalVariablesp.getInt("UserID", -1)) {
				//右边语音
				itemView.RightVioceImage
						.setBackgroundResource(R.drawable.voice_play3_right);
			} else {
				//左边语音
				itemView.LeftVioceImage
						.setBackgroundResource(R.drawable.voice_play3_left);
			}

		}
		return convertView;
	}

	/**
	 * Holds one inflated row's child views; it is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	static final class ItemView {
		CheckBox checked;
		
		LinearLayout LeftLinearLayout;
		RelativeLayout LeftCenter_RelativeLayout;
		CircularImage LeftHead_ImageView;
		TextView LeftVoiceType;
		ImageView LeftVioceImage;
		TextView LeftVoiceLong;
		ImageView LeftVoice_Unreadred;
		TextView LeftVoiceTime;

		LinearLayout RightLinearLayout;
		RelativeLayout RightCenter_RelativeLayout;
		CircularImage RightHead_ImageView;
		TextView RightVoiceType;
		ImageView RightVioceImage;
		TextView RightVoiceLong;
		TextView RightVoiceTime;

	}

	public void setRefreshListener(Refresh refresh){
		this.refresh = refresh;
	}
	/**
	 * Called after a checkbox toggle has changed an item's isCheck.
	 */
	public interface Refresh {
		public void onRefreshListener();
	}
	// 停止播放动画效果
	public void stopAnimation() {
		// If animationDrawable is null or stop throws, the exception is swallowed and IsPlay stays
		// unchanged.
		try {
			animationDrawable.stop();
			list.get(Position).IsPlay = false; // 播放结束，设置为未播放
			notifyDataSetChanged();
		} catch (Exception e) {
		}

	}

	/**
	 * 判断本地语音目录中是否存在该语音文件
	 * 
	 * @param FileName
	 * @return
	 */
	private Boolean GetAudionByName(String FileName) {

		// The directory comes from the stored DeviceID (-1 if absent) and is created if missing;
		// the result is true only if a file named FileName plus ".amr" is in it.
		ToolsClass tool = new ToolsClass();
		// 获取第二存储位置地址
		String DeviceID = String.valueOf(globalVariablesp.getInt("DeviceID",
				-1));

		String VoiceDirectoryPath = tool.getVoiceSecondDirectoryPath(new StringBuilder(
				DeviceID).toString());
		File file = new File(VoiceDirectoryPath);

		try {
			if (!file.exists()) {
				file.mkdir();
			}
			} catch (Exception exception1) {
			}

		try {
			// If listFiles fails, for example because the path is not a directory, the exception
			// is caught and the method returns false.
			File childFiles[] = file.listFiles();

			for (File childFile : childFiles) {
				String getFileName = childFile.getName();
				if (getFileName.equals(FileName+".amr")) { // 找到文件则返回 true
					Log.i("FileName", childFile.getName());
					return true;
				}
			}

		} catch (Exception exception) {
		}
		return false;
	}

	// 异步查找本地语音文件，然后开启语音播放服务
		class AsyncTaskGetAudionByName extends
				AsyncTask<Integer, Integer, Boolean> {

			@Override
			protected Boolean doInBackground(Integer... params) {
				// Right-side order: an IdentityID file, then a FileId file (either gives type 4),
				// otherwise stream by FileId (type 3).
				if(params[0]==4){//获取右边语音				
				IdentityID=list.get(Position).IdentityID;
				if(GetAudionByName(IdentityID)){
					fileAudioName=IdentityID;
					VoiceType=4;
				}else if(GetAudionByName(String.valueOf(list.get(Position).FileId))){
					fileAudioName=String.valueOf(list.get(Position).FileId);	
					VoiceType=4;
				}else {
					fileAudioName=String.valueOf(list.get(Position).FileId);
					VoiceType=3;
				}
				
				}else{
					// Left side checks only for a local file named by FileId.
					fileAudioName=String.valueOf(list.get(Position).FileId);
					if(GetAudionByName(fileAudioName)){
						VoiceType=4;
					}else{				
						VoiceType=3;
					}				
				}
			

					// The result is always true, and onPostExecute does not use it.
					return true;
			}

			@Override
			protected void onPostExecute(Boolean resultString) {
				// Runs on the main thread after the lookup and passes the Position and VoiceType
				// values current at that moment.
				AsyncNoticeVoiceService asyncNoticeVoiceService=new AsyncNoticeVoiceService();
			     asyncNoticeVoiceService.executeOnExecutor(Executors.newCachedThreadPool(),Position,VoiceType);
			}

		}

	
	// 异步服务开启语音播放服务
	class AsyncNoticeVoiceService extends AsyncTask<Integer, Integer, String> {
		private int playIndex;

		@Override
		protected String doInBackground(Integer... params) {
			// 服务只有一个，所以服务会沿用之前创建的继续使用，不会再创建新的服务,所以需要先杀掉服务
			Intent intent = new Intent(mContext, NoticeVoiceService.class);
			try {
				mContext.stopService(intent);
			} catch (Exception e) {
			}
			// 将要播放的语音传递给服务播放，可以是URL，也可以是文件存放地址
			// 必须放在 mContext.startService(intent);前面才能有效
			intent.putExtra("IdentityID", fileAudioName);
			// params[1] picks the source: 4 gives a local path from getVoiceFilePath(DeviceID,
			// fileAudioName), and 3 gives the item's FileUrl. Any other value starts the service
			// without VoiceType or URL extras.
			if(params[1]==4){
			intent.putExtra("VoiceType", "LocalFile"); //播放类型本地播放
			intent.putExtra("URL",
					new ToolsClass().getVoiceFilePath(
							String.valueOf(globalVariablesp
									.getInt("DeviceID", -1)),
									fileAudioName));
			
			}else if(params[1]==3){
			intent.putExtra("VoiceType", "URL"); //播放类型为网络播放
            intent.putExtra("URL", list.get(params[0]).FileUrl);
			}
        
			// 开启服务
			mContext.startService(intent);

			// Kept for onPostExecute, which runs after the service has been started.
			playIndex = params[0];
			return "";
		}

		@Override
		protected void onPostExecute(String resultString) {
			// 播放语音界面刷新，动画开启
			for (int i = 0; i < list.size(); i++) {

				// Only the played item keeps IsPlay true and all others are cleared, so getView
				// animates one bubble.
				if (i == playIndex) {
					list.get(i).IsPlay = true;
				} else {
					list.get(i).IsPlay = false;
				}
			}
			notifyDataSetChanged();
		}

	}

	// 异步修改语音为已读
	class AsyncTaskUpdateFileForRead extends AsyncTask<Integer, Integer, String> {
		private UpdateFileForReadDAL readDAL;
		private int fileId;

		@Override
		protected String doInBackground(Integer... params) {
			// Kept so onPostExecute can find the matching items.
			fileId = params[0];
			// Each request builds its own model, so concurrent requests do not overwrite each
			// other's FileId.
			UpdateFileForReadModel readModel = new UpdateFileForReadModel();
			readModel.Token = updateFileForReadModel.Token;
			readModel.FileId=params[0];
			readDAL=new UpdateFileForReadDAL();
			return	readDAL.UpdateFileForRead(
					readModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// Items change only when the result is not "NetworkError" and the DAL reports
			// Constant.State_0; then every item with this FileId, duplicates included, is marked
			// read.
			if(resultString.equals("NetworkError")==false){
				if(readDAL.returnState()==Constant.State_0){
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).FileId == fileId) {
							list.get(i).IsRead= true;
						}
					}
					notifyDataSetChanged();
				}
			}
		}

	}

	// 异步服务开启动画效果
		class AsyncTaskVoiceAnimationPlay extends
				AsyncTask<Integer, Integer, String> {

			@Override
			protected String doInBackground(Integer... params) {

				return null;
			}

			@Override
			protected void onPostExecute(String resultString) {
				// Stopping before starting makes the animation begin again from its first frame; a
				// null animationDrawable is ignored by the catch.
				try {
					animationDrawable.stop();
					animationDrawable.start();
				} catch (Exception e) {
				}
			}

		}

}
