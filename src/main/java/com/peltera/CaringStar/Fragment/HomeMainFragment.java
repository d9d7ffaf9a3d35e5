/*
 * Shows the user's tracked devices on a map, with a gallery strip for choosing the selected
 * device. Choosing a device writes all its fields to the "globalvariable" preferences, redraws one
 * marker per device, looks up the selected device's address and fills a map info window. The
 * button handlers read those same preference keys back to decide between sending a device command,
 * asking the server to dial, placing a phone call, or opening a prompt popup. Network calls run in
 * AsyncTasks whose onPostExecute turns a returned state into a toast or popup and closes the
 * shared progress dialog. The map view and location client follow the fragment lifecycle, with
 * onCreate sending command "0039" once before any view exists.
 */
package com.peltera.CaringStar.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.peltera.CaringStar.Activity.CommandListActivity;
import com.peltera.CaringStar.Activity.DeviceInformationActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.PersonalCenterActivity;
import com.peltera.CaringStar.Activity.RechargeActivity;
import com.peltera.CaringStar.Activity.VerifiedActivity;
import com.peltera.CaringStar.Adapter.DeviceListAdapter;
import com.peltera.CaringStar.Logic.AddressDAL;
import com.peltera.CaringStar.Logic.ProductDAL;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Logic.UserToDeviceClickToDialDAL;
import com.peltera.CaringStar.Model.DeviceListModel;
import com.peltera.CaringStar.Model.GetAddressByLatLngRequestModel;
import com.peltera.CaringStar.Model.ProductsRequestModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Model.UserToDeviceClickToDialModel;
import com.peltera.CaringStar.Util.CaseData;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ResolveData;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/**
 * Fragment holding the map, the device gallery and the command buttons; it reads its device list
 * from the hosting MainDrawerLayoutActivity, so it must be attached to that activity type.
 */
@SuppressLint("NewApi")
public class HomeMainFragment extends Fragment {

	/**
	 * Hosting activity captured in onCreate and used for resources, toasts, inflating views and
	 * starting activities.
	 */
	private Context context;

	// FinalBitmap
	private FinalBitmap finalBitmap;

	// Map
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Registered with the location client in GetView; it receives a fix every 3000 ms while the
	 * client is started.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * When true, the next fix recenters the map on the phone once. Checking the location box sets
	 * it true, while onResume sets it false so a resume does not jump to the phone.
	 */
	boolean isFirstLoc = true;
	private LocationClient mLocClient;// 定位SDK的核心类
	/**
	 * Cached zoom; the zoom buttons re-read it from the map status before stepping, so pinch zooms
	 * between clicks are taken into account.
	 */
	private float zoomlevel;// 地图缩放级别

	/**
	 * Last phone fix from the listener, used as the navigation start point; it stays null until
	 * the first fix arrives.
	 */
	private LatLng myLocationLatLng;// 我的位置的坐标
	/**
	 * Coordinate of the marker drawn for selectorPosition, set in DrawableCarInformation; it
	 * anchors the info window and is the navigation end point.
	 */
	private LatLng selectorCarLatLng;// 选中汽车的坐标

	// CarMarker
	private Marker carMarker;
	/**
	 * Rebuilt on every setInfoWindow call; the marker click listener reshows whichever window was
	 * built last.
	 */
	private InfoWindow CarInfoWindow;
	private OverlayOptions carOverlay;
	private View CarInformationPopupWindow;
	/**
	 * Whether the info window should be visible. A map click hides the window and sets it false, a
	 * marker click shows the window and sets it true, and setInfoWindow only shows a rebuilt
	 * window while it is true.
	 */
	boolean showPopupWindow = true;

	private TextView LocationTime_TextView, LocationType_TextView,
			NickName_TextView, LocationAddress_TextView;
	private ImageView Battery_ImageView, Signal_ImageView, Satellite_ImageView;
	private LinearLayout Navigation_LinearLayout;
	private LinearLayout DeviceParams_LinearLayout;
	private View View1, View2;
	/**
	 * Reverse-geocoded text for the selected device. An empty value hides the address row, and it
	 * is cleared when the selection moves to another device so that the previous device's address
	 * is not shown.
	 */
	private String LocationAddress = "";// 位置描述

	// Gallery
	private Gallery Device_Gallery;
	private DeviceListAdapter deviceListAdapter;
	/**
	 * Taken by reference from MainDrawerLayoutActivity, so the activity and this fragment share
	 * one list; refreshDeviceList depends on the activity having already updated it.
	 */
	private List<DeviceListModel> deviceListModelList;

	// Control
	private ImageView CallOrder_Image, Call_Image, Map_Enlarge_Image,
			Map_Narrow_Image;
	/**
	 * Public but hidden (GONE) as soon as the view is built.
	 */
	public ImageView Refresh_Image;
	private CheckBox Map_Type_CheckBox, Location_Type_CheckBox;

	// Dialog
	private AlertDialog normalDialog, noRechargeDialog;
	private Dialog progressDialog;

	// DialogPopupWindow
	private PopupWindow DialogPopupWindow;

	// Gallery中选中的Item位置
	private Integer selectorPosition = 0;

	// sharedPreferences
	private SharedPreferences globalVariablesp;

	// SendCommand
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;
	/**
	 * An AsyncTask can execute only once, so each send creates a new instance; the field keeps the
	 * latest one so the progress dialog's cancel listener can cancel it.
	 */
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;

	// 设备接听电话
	private AsyncUserToDeviceClickToDial asyncUserToDeviceClickToDial;
	private UserToDeviceClickToDialModel userToDeviceClickToDialModel;
	private UserToDeviceClickToDialDAL userToDeviceClickToDialDAL;

	// 跟踪时间间隔
	private Intent TimeIntervalIntent;
	private IntentFilter intentFilter;

	// 字段产品
	private ProductsRequestModel productsRequestModel;
	private ProductDAL productDAL;
	private AsyncProduct asyncProduct;

	/**
	 * 判断是否在某区域
	 */
	private Rect mChangeImageBackgroundRect = null;

	private boolean isInChangeImageZone(View view, int x, int y) {
		if (mChangeImageBackgroundRect == null) {
			mChangeImageBackgroundRect = new Rect();
		}

		view.getDrawingRect(mChangeImageBackgroundRect);

		int[] location = new int[2];
		mChangeImageBackgroundRect.left = location[0];
		mChangeImageBackgroundRect.top = location[1];
		mChangeImageBackgroundRect.right += location[0];
		mChangeImageBackgroundRect.bottom += location[1];

		return mChangeImageBackgroundRect.contains(x, y);
	}

	/**
	 * Reads the user id and token into the request models, then sends command "0039" for the
	 * stored device. Every branch of onPostExecute shows nothing for that code, so the send stays
	 * silent; super.onCreate runs last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		context = getActivity();
		// 建立数据共享
		globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

		finalBitmap = FinalBitmap.create(getActivity()); // 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);
		finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);

		// 获取发送参数
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// Defaults are -1 and an empty string when the keys are missing.
		sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");

		// 设备接听电话
		asyncUserToDeviceClickToDial = new AsyncUserToDeviceClickToDial();
		sendCommandDAL = new SendCommandDAL();
		userToDeviceClickToDialModel = new UserToDeviceClickToDialModel();
		userToDeviceClickToDialModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		userToDeviceClickToDialModel.UserId = globalVariablesp.getInt("UserID", -1);
		userToDeviceClickToDialModel.Token = globalVariablesp.getString("Access_Token", "");

		// 获取进度条Dialog
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		// Cancelling the loading dialog with back cancels both the command task and the dial task;
		// calling cancel on a task that has already finished has no effect.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncSendCommandToDevices_Peltera.cancel(true);
				asyncUserToDeviceClickToDial.cancel(true);
			}
		});

		// 获取设备列表
		deviceListModelList = ((MainDrawerLayoutActivity) getActivity()).deviceListModelList;

		// 字段产品
		productsRequestModel = new ProductsRequestModel();
		productsRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		productDAL = new ProductDAL();
		asyncProduct = new AsyncProduct();

		// 获取设备位置实时数据
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		// A new cached pool is created for each send, so the task runs on its own thread instead
		// of queueing behind other AsyncTasks on the default serial executor. The arguments are
		// the command code and an empty parameter string.
		asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), "0039", "");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.home_main_fragment_view, null);
		// Re-reads the activity's list reference before GetView, so the adapter is built on
		// whatever list object the activity holds at this point.
		deviceListModelList = ((MainDrawerLayoutActivity) getActivity()).deviceListModelList;
		GetView(view);

		return view;
	}

	/**
	 * 控件初始化
	 * 
	 * @param view
	 */
	public void GetView(View view) {

		// 地图界面初始化
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		// The fragment's own enlarge and narrow buttons replace the map's built-in zoom controls.
		mMapView.showZoomControls(false);// 去除默认的缩放控件
		mBaiduMap = mMapView.getMap();

		// 地图默认缩放级别14
		@SuppressWarnings("static-access")
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14);
		mBaiduMap.animateMapStatus(u);

		// The cast drops the fractional part, so a status zoom of 14.6 is stored as 14.
		zoomlevel = (int) mBaiduMap.getMapStatus().zoom;

		// 设置地图监听OnMapClick
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {

				// Hides the window only when it is showing and flips the flag, so later
				// setInfoWindow calls keep it hidden until a marker is clicked.
				if (showPopupWindow == true) {

					mBaiduMap.hideInfoWindow();
					showPopupWindow = !showPopupWindow;
				}

				Log.i("mBaiduMap", "onMapClick");

			}
		});

		// 设置地图监听OnMarkerClick
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {

				// Reshows the last built info window when it was hidden by a map click.
				if (showPopupWindow == false) {

					mBaiduMap.showInfoWindow(CarInfoWindow);
					showPopupWindow = !showPopupWindow;
				}

				Log.i("mBaiduMap", "OnMarkerClick" + marker.getZIndex());
				// Markers carry their list index as z-index, except the selected marker, which
				// carries size + 1. With three devices, clicking the selected marker (z 4) keeps
				// the position, while clicking the marker with z 1 selects gallery item 1, and the
				// gallery's selection listener then redraws.
				if (marker.getZIndex() != deviceListModelList.size() + 1) {
					selectorPosition = marker.getZIndex();
				}
				Device_Gallery.setSelection(selectorPosition);

				// Returning false leaves the marker click unconsumed, so the map's own default
				// handling still runs.
				return false;
			}
		});

		// 当前位置标识
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Coordinates in the bd09ll system, which is the type the map's location layer is given
		// here.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 3000 ms while the client runs.
		option.setScanSpan(3000);
		option.setIsNeedAddress(true);// 需要包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		mLocClient.setLocOption(option);

		// 车辆信息
		CarInformationPopupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.car_information_popuwindow_view, null);
		LocationTime_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.LocationTime_TextView);
		LocationType_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.LocationType_TextView);
		NickName_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.NickName_TextView);
		LocationAddress_TextView = (TextView) CarInformationPopupWindow.findViewById(R.id.LocationAddress_TextView);
		Navigation_LinearLayout = (LinearLayout) CarInformationPopupWindow.findViewById(R.id.Navigation_LinearLayout);
		Navigation_LinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i("mBaiduMap", "on Navigation_LinearLayout Click");

				try {

					NaviParaOption para = new NaviParaOption();
					// The start point is null if the phone has not produced a fix yet; any
					// exception in this block shows the network error toast.
					para.startPoint(myLocationLatLng);
					para.startName(context.getString(R.string.Navigation_Start));
					para.endPoint(selectorCarLatLng);
					para.endName(context.getString(R.string.Navigation_End));

					// Uses the map app's navigation when its data directory exists, and otherwise
					// falls back to the web navigation page.
					if (new File("/data/data/com.baidu.BaiduMap").exists()) {

						BaiduMapNavigation.openBaiduMapNavi(para, getActivity());

					} else {

						BaiduMapNavigation.openWebBaiduMapNavi(para, getActivity());
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
				}

			}
		});

		DeviceParams_LinearLayout = (LinearLayout) view.findViewById(R.id.DeviceParams_LinearLayout);
		Battery_ImageView = (ImageView) view.findViewById(R.id.Battery_ImageView);
		Signal_ImageView = (ImageView) view.findViewById(R.id.Signal_ImageView);
		Satellite_ImageView = (ImageView) view.findViewById(R.id.Satellite_ImageView);
		View1 = (View) view.findViewById(R.id.View1);
		View2 = (View) view.findViewById(R.id.View2);

		// 设备列表
		Device_Gallery = (Gallery) view.findViewById(R.id.Device_Gallery);
		// Selection callbacks fire only after a fling settles, so a fling across many devices
		// causes one redraw and one product request instead of one for every item passed.
		Device_Gallery.setCallbackDuringFling(false);

		deviceListAdapter = new DeviceListAdapter(context, deviceListModelList);
		Device_Gallery.setAdapter(deviceListAdapter);

		// 设置监听事件
		Device_Gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// 更新适配器
				deviceListAdapter.setSelectPosition(position);

				// Compared before selectorPosition is overwritten below, so reselecting the same
				// device keeps its address.
				if (selectorPosition != position) {
					// 位置描述置空
					LocationAddress = "";
				}
				MainDrawerLayoutActivity drawerLayoutActivity = (MainDrawerLayoutActivity) getActivity();
				drawerLayoutActivity.setNewVoiceCount(deviceListModelList.get(position).NewVoiceCount);
				selectorPosition = position;
				
				SharedPreferences.Editor edit = globalVariablesp.edit();
				// Copies every field of the chosen device into preferences with commit, which
				// writes synchronously. The reads later in this handler and in the click listeners
				// therefore see the new device. Satellite is stored as a string by concatenating
				// "", and FenceConfig and HealthConfig must be non-null for each device.
				edit.putInt("DeviceID", deviceListModelList.get(position).Id)
				.putInt("Status", deviceListModelList.get(position).Status)
				.putInt("Model", deviceListModelList.get(position).Model)
				.putInt("PositionType", deviceListModelList.get(position).PositionType)
				.putString("NickName", deviceListModelList.get(position).NickName)
				.putString("IMEI", deviceListModelList.get(position).SerialNumber)
				.putString("HeadImage", deviceListModelList.get(position).Avatar)
				.putString("Battery", deviceListModelList.get(position).Battery)
				.putString("Signal", deviceListModelList.get(position).Signal)
				.putString("Satellite", deviceListModelList.get(position).Satellite + "")
				.putString("Latitude", deviceListModelList.get(position).Latitude)
				.putString("Longitude", deviceListModelList.get(position).Longitude)
				.putBoolean("IsShared", deviceListModelList.get(position).IsShared)
				.putInt("UserGroupId", deviceListModelList.get(position).UserGroupId)
				.putInt("NewVoiceCount", deviceListModelList.get(position).NewVoiceCount)
				.putString("TypeValue", deviceListModelList.get(position).TypeValue)
				.putString("HomeFx", deviceListModelList.get(position).HomeFx)
				.putString("DeviceParams", deviceListModelList.get(position).DeviceParams)
				.putString("SIM", deviceListModelList.get(position).Sim)
				.putString("MainPhone", deviceListModelList.get(position).MainPhone)
				.putString("SaleServiceName", deviceListModelList.get(position).SaleServiceName)
				.putString("SaleServiceInfo", deviceListModelList.get(position).SaleServiceInfo)
				.putString("SaleServicePhone", deviceListModelList.get(position).SaleServicePhone)
				.putBoolean("QuickListen", deviceListModelList.get(position).QuickListen)
				.putBoolean("Period", deviceListModelList.get(position).FenceConfig.Period)
				.putString("AlarmType",deviceListModelList.get(position).FenceConfig.AlarmType)
				.putInt("Maximum",deviceListModelList.get(position).FenceConfig.Maximum)
				.putBoolean("IsNeedSwitch",deviceListModelList.get(position).FenceConfig.IsNeedSwitch)
				.putBoolean("Step",deviceListModelList.get(position).HealthConfig.Step)
				.putBoolean("Sleep",deviceListModelList.get(position).HealthConfig.Sleep)
				.putBoolean("HeartRate",deviceListModelList.get(position).HealthConfig.HeartRate)
				.putBoolean("BloodPressure",deviceListModelList.get(position).HealthConfig.BloodPressure)
				.putBoolean("BloodSugar",deviceListModelList.get(position).HealthConfig.BloodSugar)
				.putBoolean("IsMonitor",deviceListModelList.get(position).IsMonitor)
				.putBoolean("IsActivation",deviceListModelList.get(position).IsActivation)
				.putInt("IsValiName",deviceListModelList.get(position).IsValiName).commit();

				// 字段产品
				productsRequestModel.Phone = globalVariablesp.getString("SIM","");
				productsRequestModel.Imei = globalVariablesp.getString("IMEI","");
				asyncProduct = new AsyncProduct();
				asyncProduct.executeOnExecutor(Executors.newCachedThreadPool());

				// 画一个定位信息
				DrawableCarInformation();

				// 判断选中设备能否监听
				if (deviceListModelList.get(selectorPosition).IsMonitor) {
					CallOrder_Image.setVisibility(View.VISIBLE);
				} else {
					CallOrder_Image.setVisibility(View.INVISIBLE);
				}

				try {

					// A device that is not activated shows the recharge dialog unless one is
					// already showing. An activated device closes any recharge dialog, then
					// IsValiName 1 opens VerifiedActivity while normalDialog is not showing, and
					// IsValiName 2 closes normalDialog. Exceptions are dropped so they do not stop
					// the selection handling.
					if (globalVariablesp.getBoolean("IsActivation", false) == false) {
						if (noRechargeDialog == null) {
							showRechargeDialog(getResources().getString(R.string.app_Recharge));
						} else {
							if (noRechargeDialog.isShowing() == false) {
								showRechargeDialog(getResources().getString(R.string.app_Recharge));
							}
						}

					} else {

						if (noRechargeDialog != null) {
							if (noRechargeDialog.isShowing()) {
								noRechargeDialog.dismiss();
							}
						}

						if (globalVariablesp.getInt("IsValiName", -1) ==  1) {
							if (normalDialog == null) {
								ToolsClass.startNewAcyivity(context,VerifiedActivity.class);
							} else {
								if (normalDialog.isShowing() == false) {
									ToolsClass.startNewAcyivity(context,VerifiedActivity.class);
								}
							}
						} else if(globalVariablesp.getInt("IsValiName", -1) ==  2){
							if (normalDialog != null) {
								if (normalDialog.isShowing()) {
									normalDialog.dismiss();
								}
							}
						}

					}
				} catch (Exception e) {
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 放大地图
		Map_Enlarge_Image = (ImageView) view.findViewById(R.id.Map_Enlarge_Image);
		Map_Enlarge_Image.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {

				// Re-reads the live zoom and compares it for exact equality with the maximum.
				// Otherwise it steps up by one, so 15.5 becomes 16.5.
				zoomlevel = mBaiduMap.getMapStatus().zoom;
				if (zoomlevel == mBaiduMap.getMaxZoomLevel()) {
					Toast.makeText(getActivity(),getActivity().getString(R.string.app_map_zoom_max),Toast.LENGTH_SHORT).show();
				} else {
					zoomlevel = zoomlevel + 1;
					MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomlevel);
					mBaiduMap.animateMapStatus(u);
				}
			}
		});

		// 缩小地图
		Map_Narrow_Image = (ImageView) view.findViewById(R.id.Map_Narrow_Image);
		Map_Narrow_Image.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {

				// Mirror of the enlarge handler: a toast at exactly the minimum zoom, otherwise
				// one level down.
				zoomlevel = mBaiduMap.getMapStatus().zoom;
				if (zoomlevel == mBaiduMap.getMinZoomLevel()) {
					Toast.makeText(getActivity(), getActivity().getString(R.string.app_map_zoom_min), Toast.LENGTH_SHORT).show();
				} else {
					zoomlevel = zoomlevel - 1;
					MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomlevel);
					mBaiduMap.animateMapStatus(u);
				}
			}
		});

		Call_Image = (ImageView) view.findViewById(R.id.Call_Image);
		Call_Image.setVisibility(View.VISIBLE);

		// 打电话
		Call_Image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty SIM opens the popup that leads to device information. Model 1314 asks
				// the server to dial through AsyncUserToDeviceClickToDial. Otherwise, IsValiName 2
				// places a direct ACTION_CALL to the SIM, and any other value does nothing.
				if(globalVariablesp.getString("SIM", "").equals("")){
					showDialogPopupWindow(getResources().getString(R.string.HomeMainFragment_SIM_Null),"SIM");
				}else{
					
					if(globalVariablesp.getInt("Model", -1) ==  1314){
						// 设备和用户相互监听
						try {
							// Cancels any earlier dial request before starting a new one; the
							// exception guard covers any error from the cancel.
							asyncUserToDeviceClickToDial.cancel(true);
						} catch (Exception e) {
						}
						
						// The model was filled in onCreate, so the device id is refreshed here
						// from the current selection.
						userToDeviceClickToDialModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
						asyncUserToDeviceClickToDial = new AsyncUserToDeviceClickToDial();
						asyncUserToDeviceClickToDial.executeOnExecutor(Executors.newCachedThreadPool());
						progressDialog.show();
						
					}else if(globalVariablesp.getInt("IsValiName", -1) ==  2){
						
						try {
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + globalVariablesp.getString("SIM", "")));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, context.getResources().getString(R.string.app_State_2003), Toast.LENGTH_SHORT).show();
						}
					}
				}
				
			}
		});

		CallOrder_Image = (ImageView) view.findViewById(R.id.CallOrder_Image);
		CallOrder_Image.setVisibility(View.GONE);
		CallOrder_Image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shared devices only get a toast. For other devices the command model is
				// refreshed from the current selection before command "0072" is sent, and that
				// result is shown as a toast.
				if (globalVariablesp.getBoolean("IsShared", false)) {
					Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
				} else {
					sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
					sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
					sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), "0072", "");
					progressDialog.show();
				}

			}
		});

		// 刷新实时数据
		Refresh_Image = (ImageView) view.findViewById(R.id.Refresh_Image);
		Refresh_Image.setVisibility(View.GONE);
		Refresh_Image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 发送时间间隔服务广播
				Intent intent = new Intent();
				// The action is "TimeIntervalService_Action" with the package name from ToolsClass
				// appended, and the activity then restarts its service.
				intent.setAction("TimeIntervalService_Action"
						+ new ToolsClass().GetPackageName(context));
				getActivity().sendBroadcast(intent);

				// 重新启动服务
				((MainDrawerLayoutActivity) getActivity()).startTimeIntervalService();
			}
		});

		// 切换地图类型CheckBox
		Map_Type_CheckBox = (CheckBox) view.findViewById(R.id.Map_Type_CheckBox);
		Map_Type_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					mBaiduMap.setMapType(mBaiduMap.MAP_TYPE_SATELLITE);
				} else {
					mBaiduMap.setMapType(mBaiduMap.MAP_TYPE_NORMAL);
				}
			}
		});

		// 是否显示当前位置CheckBox
		Location_Type_CheckBox = (CheckBox) view.findViewById(R.id.Location_Type_CheckBox);
		Location_Type_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {

					// Setting isFirstLoc true makes the next fix recenter once, after which
					// FOLLOWING mode keeps the map on the phone. Unchecking stops the fixes and,
					// when devices exist, moves back to the selected device.
					isFirstLoc = true;
					mLocClient.start();
					// 开启定位图层
					mBaiduMap.setMyLocationEnabled(true);
					// 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效，参见 setMyLocationEnabled(boolean)
					mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
							MyLocationConfiguration.LocationMode.FOLLOWING,// 定位图层显示方式
							true,// 是否允许显示方向信息
							null
							));

				} else {

					mLocClient.stop();
					// 关闭定位图层
					mBaiduMap.setMyLocationEnabled(false);

					// selectorCarLatLng is only set once markers have been drawn, so the move is
					// skipped when the list is empty.
					if(deviceListModelList.size()>0){
						moveToPoint(selectorCarLatLng);
					}
				}

			}
		});
	}

	/**
	 * 显示实名认证Dialog
	 */
	private void showVerifiedDialog(String title) {

		try {
			normalDialog.dismiss();
		} catch (Exception e1) {
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);

		builder.setPositiveButton(getResources().getString(R.string.app_Confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Uri uri = Uri.parse("https://smz.10646.cn:2220/");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						normalDialog.dismiss();

					}
				});

		normalDialog = builder.create();
		normalDialog.setCancelable(false);
		normalDialog.setCanceledOnTouchOutside(false);
		normalDialog.show();
	}

	/**
	 * 显示请充值Dialog
	 */
	private void showRechargeDialog(String title) {

		try {
			noRechargeDialog.dismiss();
		} catch (Exception e1) {
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);

		builder.setPositiveButton(getResources().getString(R.string.app_Confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						ToolsClass.startNewAcyivity(context, RechargeActivity.class);
						noRechargeDialog.dismiss();

					}
				});

		noRechargeDialog = builder.create();
		noRechargeDialog.setCancelable(false);
		noRechargeDialog.setCanceledOnTouchOutside(false);
		noRechargeDialog.show();
	}

	/**
	 * 刷新设备列表
	 */
	public void refreshDeviceList() {

		if (deviceListModelList.size() > 0) {

			deviceListAdapter = new DeviceListAdapter(context,deviceListModelList);
			Device_Gallery.setAdapter(deviceListAdapter);
			deviceListAdapter.updateListView(deviceListModelList);

			int setAdapterPosition = -1;
			// Linear search: if the stored DeviceID is 57 and that device sits at index 2,
			// position 2 is selected.
			for (int i = 0; i < deviceListModelList.size(); i++) {
				if (deviceListModelList.get(i).Id == globalVariablesp.getInt("DeviceID",-1)) {
					setAdapterPosition = i;
					break;
				}
			}
			// No match, for example when the stored device is no longer in the list, falls back to
			// the first device.
			if (setAdapterPosition == -1) {
				selectorPosition = 0;
				Device_Gallery.setSelection(0);
			} else {
				selectorPosition = setAdapterPosition;
				Device_Gallery.setSelection(setAdapterPosition);
			}

		} else {

			mBaiduMap.clear();

			// 清空选择设备参数
			SharedPreferences.Editor edit = globalVariablesp.edit();
			// These reset values match the fallbacks the readers use (-1 for ids, "" for strings).
			// IsShared is set to true, so the listen button refuses to send while no device
			// exists.
			edit.putInt("DeviceID", -1)
					.putInt("Status", -1)
					.putInt("Model", -1)
					.putInt("PositionType", -1)
					.putString("NickName", "")
					.putString("IMEI", "")
					.putString("HeadImage", "")
					.putString("Battery", "")
					.putString("Signal", "")
					.putString("Satellite", "")
					.putString("Latitude", "0.0")
					.putString("Longitude", "0.0")
					.putBoolean("IsShared", true)
					.putInt("UserGroupId", -1)
					.putInt("NewVoiceCount", 0)
					.putString("TypeValue", "")
					.putString("HomeFx", "")
					.putString("SIM", "")
					.putString("DeviceParams","")
					.putString("MainPhone", "")
					.putString("SaleServiceName", "")
					.putString("SaleServiceInfo", "")
					.putString("SaleServicePhone", "")
					.putBoolean("QuickListen",false)
                    .putBoolean("Period", false)
					.putString("AlarmType","")
					.putInt("Maximum",0)
					.putBoolean("IsNeedSwitch", true)
					.putBoolean("Step",false)
					.putBoolean("Sleep",false)
					.putBoolean("HeartRate",false)
					.putBoolean("BloodPressure",false)
					.putBoolean("BloodSugar",false)
					.putBoolean("IsMonitor",false)
					.putBoolean("IsActivation",false)
					.putInt("IsValiName",-1).commit();

			LocationAddress = "";// 位置描述
			// 隐藏左侧菜单上的红点
			MainDrawerLayoutActivity drawerLayoutActivity = (MainDrawerLayoutActivity) getActivity();
			drawerLayoutActivity.setNewVoiceCount(0);
			
		}

	}

	/**
	 * 绘制车辆定位信息
	 */

	public void DrawableCarInformation() {

		mBaiduMap.clear();
		for (int i = 0; i < deviceListModelList.size(); i++) {

			// Each coordinate defaults to 0 on its own: a null value (NullPointerException) or an
			// unparsable value (NumberFormatException) is caught, leaving that axis at 0.
			double Latitude = 0;
			double Longitude = 0;
			try {
				Latitude = Double.parseDouble(deviceListModelList.get(i).Latitude);

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Longitude = Double.parseDouble(deviceListModelList.get(i).Longitude);

			} catch (Exception e) {
				e.printStackTrace();
			}
			LatLng carLatLng = new LatLng(Latitude, Longitude);

			// 构建MarkerOption，用于在地图上添加Marker
			View carLocationView = LayoutInflater.from(context).inflate(R.layout.home_location_view, null);
			RelativeLayout location_image_RelativeLayout = (RelativeLayout) carLocationView.findViewById(R.id.location_image_RelativeLayout);
			int IconId;

			Log.i("PositionType","PositionType="+deviceListModelList.get(i).PositionType);
			// Only Status 1 or 2 uses a PositionType background (1, 2, 3); every other status or
			// type uses the offline background.
			if((deviceListModelList.get(i).Status==1)||(deviceListModelList.get(i).Status==2)){
				// 如果是设备在线
				if(deviceListModelList.get(i).PositionType == 1){
					IconId = R.drawable.device_location_online_bg;
				}else if(deviceListModelList.get(i).PositionType == 2){
					IconId = R.drawable.device_location_lbs_bg;
				}else if(deviceListModelList.get(i).PositionType == 3){
					IconId = R.drawable.device_location_wifi_bg;
				}else{
					IconId = R.drawable.device_location_offline_bg;
				}
			}else{
				IconId = R.drawable.device_location_offline_bg;
			}
			location_image_RelativeLayout.setBackgroundResource(IconId);
				
			ImageView location_image = (CircularImage) carLocationView.findViewById(R.id.location_image);
			// FinalBitmap shows the loading image configured in onCreate until the avatar has
			// loaded.
			finalBitmap.display(location_image,deviceListModelList.get(i).Avatar);

			BitmapDescriptor bdView = BitmapDescriptorFactory.fromView(carLocationView);
			carOverlay = new MarkerOptions().position(carLatLng).icon(bdView);

			carMarker = (Marker) (mBaiduMap.addOverlay(carOverlay));
			// The z-index stores the list index so the marker click listener can map a marker back
			// to a gallery position.
			carMarker.setZIndex(i);

			if (i == selectorPosition) {
				// size + 1 is above every index, so the selected marker draws on top and the click
				// listener can recognise it.
				carMarker.setZIndex(deviceListModelList.size() + 1);

				AddressDAL addressDAL = new AddressDAL(context);
				GetAddressByLatLngRequestModel getAddressByLatLngRequestModel = new GetAddressByLatLngRequestModel();
				// The address lookup uses OLat and OLng, not the Latitude and Longitude strings
				// used to place the marker. Its callback stores the text and rebuilds the info
				// window, dropping any exception.
				getAddressByLatLngRequestModel.Lat = deviceListModelList.get(selectorPosition).OLat;
				getAddressByLatLngRequestModel.Lng = deviceListModelList.get(selectorPosition).OLng;
				getAddressByLatLngRequestModel.Token = globalVariablesp.getString("Access_Token", "");
				getAddressByLatLngRequestModel.Language = new ToolsClass().GetLanguage();

				addressDAL.getAddress(getAddressByLatLngRequestModel,new AddressDAL.GetAddressListener() {
							@Override
							public void onGetAddressListener(String result) {

								LocationAddress = new ResolveData().returnAddressString(result);
								try {
									setInfoWindow();

								} catch (Exception e) {
								}

							}
						});

				selectorCarLatLng = carLatLng;
				// Moves to the selected device only while the phone location is not being
				// followed, so that FOLLOWING mode is not overridden.
				if(Location_Type_CheckBox.isChecked() == false){
					moveToPoint(selectorCarLatLng);
				}
			}

		}

	}

	/**
	 * 移动到点
	 * 
	 * @param ll
	 */
	private void moveToPoint(LatLng ll) {

		// Recenters on the point with an animation and leaves the zoom level unchanged.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 设置地图上信息窗口的内容
	 */
	public void setInfoWindow() {

		// Keeps the first 16 characters of the converted time, so the converted string must be at
		// least 16 characters long.
		LocationTime_TextView.setText(new ToolsClass().getStringToCal(deviceListModelList.get(selectorPosition).DeviceUtcTime).subSequence(0, 16));

		LocationType_TextView.setText(context.getString(new CaseData().returnLocationType(deviceListModelList.get(selectorPosition).PositionType)));

		NickName_TextView.setText(deviceListModelList.get(selectorPosition).NickName);

		Battery_ImageView.setImageResource(new CaseData().returnBattryIconID(deviceListModelList.get(selectorPosition).Battery));

		Signal_ImageView.setImageResource(new CaseData().returnSinalIconID(deviceListModelList.get(selectorPosition).Signal));

		Satellite_ImageView.setImageResource(new CaseData().returnSatelliteIconID(deviceListModelList.get(selectorPosition).Satellite));

		if (LocationAddress.equals("")) {
			LocationAddress_TextView.setVisibility(View.GONE);
		} else {
			LocationAddress_TextView.setVisibility(View.VISIBLE);
			LocationAddress_TextView.setText(LocationAddress);
		}

		// DeviceParams is a comma-separated list of codes. All icons and separators are hidden
		// first, then only the codes present are shown; for example "201,203" shows the battery
		// and satellite icons and one separator.
		String[] string = globalVariablesp.getString("DeviceParams", "").split(",");
		DeviceParams_LinearLayout.setVisibility(View.GONE);
		Battery_ImageView.setVisibility(View.GONE);
		Signal_ImageView.setVisibility(View.GONE);
		Satellite_ImageView.setVisibility(View.GONE);
		View1.setVisibility(View.GONE);
		View2.setVisibility(View.GONE);

		if (globalVariablesp.getString("DeviceParams", "").equals("")) {
			// INVISIBLE keeps the row's space when the device lists no parameters.
			DeviceParams_LinearLayout.setVisibility(View.INVISIBLE);
		} else {
			DeviceParams_LinearLayout.setVisibility(View.VISIBLE);

			int size = 0;
			// At most the first three entries are checked, and each entry must be an integer or
			// Integer.valueOf throws.
			if (string.length > 3) {
				size = 3;
			} else {
				size = string.length;
			}

			for (int i = 0; i < size; i++) {

				switch (Integer.valueOf(string[i])) {
				case 201:
					Battery_ImageView.setVisibility(View.VISIBLE);
					break;

				case 202:
					Signal_ImageView.setVisibility(View.VISIBLE);
					break;

				case 203:
					Satellite_ImageView.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

			// Separators depend on the full entry count: 2 shows one and 3 shows two, while any
			// other count, four or more included, shows none.
			switch (string.length) {
			case 2:
				View1.setVisibility(View.VISIBLE);
				break;

			case 3:
				View1.setVisibility(View.VISIBLE);
				View2.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		}

		// 以定位图标的高度作为信息窗口的偏移
		Drawable drawable = null;
		try {
			drawable = getResources().getDrawable(
					R.drawable.device_location_offline_bg);
		} catch (Exception e) {
		}
		// A negative offset of the background's height places the window above the marker icon.
		CarInfoWindow = new InfoWindow(CarInformationPopupWindow, selectorCarLatLng, -(drawable.getIntrinsicHeight()));
		// Hides the old window before showing the new one, and only while the flag is true.
		if (showPopupWindow) {// 显示或隐藏InfoWindow
			mBaiduMap.hideInfoWindow();
			mBaiduMap.showInfoWindow(CarInfoWindow);
		}

	}

	/**
	 * Sends a device command: the first parameter is the command code and the second its parameter
	 * string. onPostExecute maps the result to a toast or popup, shows nothing for "0039", and
	 * always closes the progress dialog.
	 */
	class AsyncSendCommandToDevices_Peltera extends
			AsyncTask<String, Integer, String> {
		private String cmdCode;
		private SendCommandDAL commandDAL;
		@Override
		protected String doInBackground(String... params) {

			cmdCode = params[0];
			// A new DAL per task, so returnState in onPostExecute reads this task's own response.
			commandDAL = new SendCommandDAL();
			// The model is shared by every send, and each task may run on its own pool thread.
			// Locking keeps one task's code, params and send together.
			synchronized (sendCommandModel) {
				sendCommandModel.CmdCode = params[0];
				sendCommandModel.Params = params[1];
				String result = commandDAL.SendCommand(sendCommandModel);
				return result;
			}
		}

		protected void onPostExecute(String result) {

			// The DAL reports a network failure as the string "NetworkError"; any other result is
			// judged by the returned state.
			if (result.equals("NetworkError")) {
				if (cmdCode.equals("0039") == false) {
					Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
				}
			} else {
				int State = commandDAL.returnState();
				if (State == Constant.State_0) {

					if (cmdCode.equals("0039") == false) {
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					}
				} else if (State == Constant.State_1800) {

					if (cmdCode.equals("0039") == false) {
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
					}
				} else if (State == Constant.State_1801) {

					if (cmdCode.equals("0039") == false) {
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
					}
				} else if (State == Constant.State_1802) {

					if (cmdCode.equals("0039") == false) {
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
					}
				} else if (State == Constant.State_2200) {

					if (cmdCode.equals("0039") == false) {
						// The dialog is closed before the popup opens, which sends the user to the
						// command list.
						progressDialog.dismiss();
						showDialogPopupWindow(getResources().getString(R.string.HomeMainFragment_MainPhone_Null),"MainPhone");
					}
				} else {

					if (cmdCode.equals("0039") == false) {
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
					}
				}
			}
			progressDialog.dismiss();

		}
	}

	/**
	 * Shows a custom popup centered on the window that contains CallOrder_Image. Cancel closes it.
	 * Confirm routes by mark: "SIM" stores DeviceInformationFormMark and opens device information,
	 * "MainPhone" opens the command list, and "UserPhone" opens the personal center. Any other
	 * mark leaves the popup open.
	 */
	public void showDialogPopupWindow(String titleText,final String mark) {

		// 加载弹出框的布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View DialogView = inflater.inflate(R.layout.dialog_popuwindow_view,
				null, true);

		// 标题
		TextView DialogTitle_TextView = (TextView) DialogView
				.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(titleText);
		// 关闭按钮
		TextView Cancel_TextView = (TextView) DialogView
				.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});
		// 确定按钮
		TextView Confirm_TextView = (TextView) DialogView.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mark.equals("SIM")) {

					globalVariablesp.edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
					ToolsClass.startNewAcyivity(context,DeviceInformationActivity.class);
					DialogPopupWindow.dismiss();
				} else if (mark.equals("MainPhone")) {
					
					ToolsClass.startNewAcyivity(context,CommandListActivity.class);
					DialogPopupWindow.dismiss();
				} else if (mark.equals("UserPhone")) {
					
					ToolsClass.startNewAcyivity(context,PersonalCenterActivity.class);
					DialogPopupWindow.dismiss();
				}
			}
		});

		// 创建PopupWindow
		DialogPopupWindow = new PopupWindow(DialogView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that outside touches can close the popup.
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// This call replaces the mode set on the line above, so ADJUST_RESIZE is the one in
		// effect.
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		DialogPopupWindow.showAtLocation(CallOrder_Image, Gravity.CENTER, 0, 0);

	}

	/**
	 * Sends the product request built in the gallery handler; the result goes to an empty
	 * onPostExecute.
	 */
	class AsyncProduct extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			productDAL = new ProductDAL();
			String result = productDAL.GetProduct(productsRequestModel);
			return result;

		}

		protected void onPostExecute(String result) {

		}
	}
	
	/**
	 * Asks the server to connect a call for the device. Its DAL is stored in a field during
	 * doInBackground so that onPostExecute can read the returned state, and the progress dialog is
	 * closed in every case.
	 */
	class AsyncUserToDeviceClickToDial extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {

			userToDeviceClickToDialDAL = new UserToDeviceClickToDialDAL();
			String result = userToDeviceClickToDialDAL.UserToDeviceClickToDial(userToDeviceClickToDialModel);
			return result;
		}

		protected void onPostExecute(String result) {

			if (result.equals("NetworkError")) {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			} else {
				// Beyond success and the two popup cases, 2002 and 2003 have their own toasts, and
				// every other state shows send failure.
				int State = userToDeviceClickToDialDAL.returnState();
				if (State == Constant.State_0) {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
				}else if(State == 1006){// 无用户绑定号码
					showDialogPopupWindow(getResources().getString(R.string.HomeMainFragment_UserPhone_Null),"UserPhone");
				}else if(State == 1108){// 设备无主号码
					showDialogPopupWindow(getResources().getString(R.string.HomeMainFragment_SIM_Null),"SIM");
				}else if (State == Constant.State_2002) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_2002), Toast.LENGTH_SHORT).show();
				} else if (State == Constant.State_2003) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_2003), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
				
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Each fix updates the map's location layer and stores the phone's coordinate for navigation.
	 * The map recenters only on the first fix after isFirstLoc is set.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			
			myLocationLatLng = new LatLng(location.getLatitude(),location.getLongitude());
			
			if (isFirstLoc) {
				isFirstLoc = false;
				// 移动到该点
				@SuppressWarnings("static-access")
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLocationLatLng);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}

		@Override
		public void onConnectHotSpotMessage(String message, int state) {
			
		}
	}

	/**
	 * Starts the location client on every resume whether or not the location box is checked, so
	 * myLocationLatLng stays current for navigation. isFirstLoc is set false so resuming does not
	 * move the map.
	 */
	@Override
	public void onResume() {

		isFirstLoc = false;
		mLocClient.start();
		
		super.onResume();
		mMapView.onResume();
		super.registerForContextMenu(mMapView);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the fixes while the fragment is paused, and the map view pauses with it.
		mLocClient.stop();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {

		// 关闭定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// A null map view makes the location listener ignore fixes that arrive after destruction.
		mMapView = null;
		super.onDestroy();

	}

}
