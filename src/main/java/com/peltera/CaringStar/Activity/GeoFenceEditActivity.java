/*
 * Lets the user place, size and save a circular geofence on a Baidu map, in either "Add" or "Edit"
 * mode chosen by the launching intent. The geofence model arrives through the intent and is then
 * mutated in place. Map gestures write the map centre into it, the seek bar writes the radius,
 * reverse geocoding writes the address, and a popup dialog writes name, alarm type and optional
 * time window. Confirming the popup runs a create, edit or delete task on a fresh thread pool. A
 * grey image view is resized to the fence diameter in pixels whenever the centre or radius
 * changes.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.peltera.CaringStar.Logic.CreateGeofenceDAL;
import com.peltera.CaringStar.Logic.DeleteGeofenceDAL;
import com.peltera.CaringStar.Logic.EditGeofenceDAL;
import com.peltera.CaringStar.Model.BaiduAddressRetuenModel.BaiduAddressInfo;
import com.peltera.CaringStar.Model.GeoFenceModel;
import com.peltera.CaringStar.Model.GeofenceRequestModel;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.Calendar;
import java.util.concurrent.Executors;

public class GeoFenceEditActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {
	/**
	 * Static so that the static metersToRadius can reach the projection of the current map.
	 */
	private static MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private GeoCoder mSearch = null;
	private RelativeLayout Address_Rl;
	private ImageView BackImageView, SaveImageView, DeleteImageView,
			CircleGrey_ImageView;
	private TextView TitleText, Address_TextView, CurrentRadiusText,
			StarTime_TextView, EndTime_TextView;
	private PopupWindow DialogPopupWindow;
	private OverlayOptions carOverlay;
	private LatLng carLatLng;
	private SeekBar Radius_SeekBar;
	private CreateGeofenceDAL createGeofenceDAL;
	private DeleteGeofenceDAL deleteGeofenceDAL;
	private EditGeofenceDAL editGeofenceDAL;
	private AsyncTaskCreateGeofence asyncTaskCreateGeofence;
	private AsyncTaskEditGeofence asyncTaskEditGeofence;
	private AsyncTaskDeleteGeofence asyncTaskDeleteGeofence;
	/**
	 * FromMark holds the intent's "Add"/"Edit" mode; ClickMark is "Delete" when the popup was
	 * opened from the delete button and empty when it was opened from save.
	 */
	private String FromMark = "", ClickMark = "";
	private Context context;
	private SharedPreferences globalVariablesp;
	private Dialog progressDialog;
	private GeofenceRequestModel geofenceRequestModel;
	private GeoFenceModel geoFenceModel;
	/**
	 * Hours and minutes parsed from the popup's time fields or set by the picker fragments; -1
	 * until a picker has been opened.
	 */
	private int startHour = -1, startMinute = -1, endHour = -1, endMinute = -1;
	private StartTimePickerFragment startTimePickerFragment;
	private EndTimePickerFragment endTimePickerFragment;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geofence_edit_view);
		globalVariablesp = getSharedPreferences("globalvariable",
				Activity.MODE_PRIVATE);
		this.asyncTaskDeleteGeofence = new AsyncTaskDeleteGeofence();
		this.deleteGeofenceDAL = new DeleteGeofenceDAL();
		this.asyncTaskEditGeofence = new AsyncTaskEditGeofence();
		this.editGeofenceDAL = new EditGeofenceDAL();
		this.asyncTaskCreateGeofence = new AsyncTaskCreateGeofence();
		this.createGeofenceDAL = new CreateGeofenceDAL();
		this.geofenceRequestModel = new GeofenceRequestModel();

		context = this;
		// The "FromMark" extra and the "GeoFenceModel" extra are both required: either one missing
		// makes the calls below throw.
		FromMark = getIntent().getStringExtra("FromMark");
		// Views must be bound before the mode branch below, which touches DeleteImageView and
		// TitleText.
		getView();
		// The device position is kept in preferences as strings, so it is parsed here; a missing
		// entry gives 0.0, 0.0.
		carLatLng = new LatLng(Double.parseDouble(globalVariablesp.getString(
				"Latitude", "0.0")), Double.parseDouble(globalVariablesp
				.getString("Longitude", "0.0")));

		geoFenceModel = (GeoFenceModel) getIntent().getSerializableExtra(
				"GeoFenceModel");
		// Device id and token always come from preferences, overriding whatever the passed model
		// held.
		geoFenceModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		geoFenceModel.Token = globalVariablesp.getString("Access_Token", "");

		if (FromMark.equals("Add")) {

			// A new fence starts centred on the device's last stored position, and the delete
			// button is hidden because there is nothing to delete yet.
			geoFenceModel.Latitude = globalVariablesp.getString("Latitude",
					"0.0");
			geoFenceModel.Longitude = globalVariablesp.getString("Longitude",
					"0.0");
			DeleteImageView.setVisibility(View.GONE);
			moveToPoint(carLatLng);

		} else if (FromMark.equals("Edit")) {
			TitleText.setText(geoFenceModel.FenceName);
			// An existing fence is centred on its own stored coordinates; the resulting map move
			// fires the status-change listener, which redraws the circle.
			moveToPoint(new LatLng(Double.parseDouble(geoFenceModel.Latitude),
					Double.parseDouble(geoFenceModel.Longitude)));
		}

	}

	public void getView() {

		// Cancelling the loading dialog cancels only the create task field, not the edit or delete
		// task.
		progressDialog = new ToolsClass().createLoadingDialog(context, context
				.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncTaskCreateGeofence.cancel(true);
			}
		});
		CurrentRadiusText = (TextView) findViewById(R.id.CurrentRadiusText);
		Address_TextView = (TextView) findViewById(R.id.Address_TextView);
		CircleGrey_ImageView = (ImageView) findViewById(R.id.CircleGrey_ImageView);
		Address_Rl = (RelativeLayout) findViewById(R.id.Address_Rl);
		Address_Rl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,
						SearchAddressActivity.class);
				// Request code 1; onActivityResult branches only on the result code.
				startActivityForResult(intent, 1);
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// Zoom 14 is applied before any centre move so the pixel size of the circle matches the
		// starting zoom level.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14);
		mBaiduMap.animateMapStatus(u);
		mBaiduMap
				.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
					public void onMapStatusChangeStart(MapStatus arg0) {

					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {
						// Once a drag or animation settles, the centre is reverse geocoded; the
						// answer arrives in onGetReverseGeoCodeResult and fills the address.
						mSearch.reverseGeoCode(new ReverseGeoCodeOption()
								.location(new LatLng(mapStatus.target.latitude,
										mapStatus.target.longitude)));
					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {

						// The fence centre is always the map centre: every intermediate map state
						// overwrites the model's coordinates and redraws the circle, so zooming
						// also rescales it.
						geoFenceModel.Latitude = mapStatus.target.latitude
								+ "";
						geoFenceModel.Longitude = mapStatus.target.longitude
								+ "";
						Log.i("Contacts", "Geo:Lat="
								+ geoFenceModel.Latitude
								+ ",Lng="
								+ geoFenceModel.Longitude);
						Circle();
					}
				});
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				// A tap only animates the map to the tapped point; the status-change listener then
				// stores that point again and redraws.
				geoFenceModel.Latitude = latLng.latitude + "";
				geoFenceModel.Longitude = latLng.longitude + "";
				moveToPoint(latLng);
			}
		});
		// Created after the map listeners are registered but before any status change can finish,
		// since onMapStatusChangeFinish uses it.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		Radius_SeekBar = (SeekBar) findViewById(R.id.Radius_SeekBar);
		Radius_SeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.i("metersToRadius", "onProgressChanged");
				// Each seek bar step is 10 m with a floor of 100 m: progress 25 gives a 250 m
				// radius, while progress 4 is pushed back to 10 and gives 100 m.
				if (progress < 10) {
					Radius_SeekBar.setProgress(10);
					geoFenceModel.Radius = 100;
				} else {
					geoFenceModel.Radius = progress * 10;
				}
				// The radius is shown as whole metres followed by the localised unit string.
				CurrentRadiusText.setText(((int) (geoFenceModel.Radius * 1.0))
						+ getResources().getString(R.string.Geofence_Meter));
				Circle();
			}
		});
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(
				R.string.Product_SecurityZone));
		SaveImageView = (ImageView) findViewById(R.id.main_title_button_right);
		SaveImageView.setImageResource(R.drawable.app_tick);
		SaveImageView.setVisibility(View.VISIBLE);
		SaveImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Save and delete share one popup; ClickMark tells DialogMenu and its confirm
				// handler which of the two it is.
				ClickMark = "";
				DialogMenu();
			}
		});
		DeleteImageView = (ImageView) findViewById(R.id.main_title_button_right1);
		DeleteImageView.setImageResource(R.drawable.app_delete);
		DeleteImageView.setVisibility(View.VISIBLE);
		DeleteImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ClickMark = "Delete";
				DialogMenu();
			}
		});
	}

	/**
	 * Builds a fresh popup on every call and rebinds the two time text view fields to it, so the
	 * picker fragments always write into the popup currently shown. In delete mode only the
	 * confirmation title is shown. Otherwise the settings block (name, alarm type and, when the
	 * "Period" preference is set, start and end time) is shown and edits go straight into
	 * geoFenceModel.
	 */
	public void DialogMenu() {
		// 布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View DialogView = inflater.inflate(
				R.layout.dialog_popuwindow_view,
				null,
				true);
		TextView DialogTitle_TextView = (TextView) DialogView
				.findViewById(R.id.DialogTitle_TextView);
		LinearLayout GeofenceSetting_LinearLayout = (LinearLayout) DialogView
				.findViewById(R.id.GeofenceSetting_LinearLayout);
		final EditText GeofenceName_EditText = (EditText) DialogView
				.findViewById(R.id.GeofenceName_EditText);
		RadioGroup AlarmType_RadioGroup = (RadioGroup) DialogView
				.findViewById(R.id.AlarmType_RadioGroup);
		RadioButton AlarmTypeIn_RadioButton = (RadioButton) DialogView
				.findViewById(R.id.AlarmTypeIn_RadioButton);
		RadioButton AlarmTypeOut_RadioButton = (RadioButton) DialogView
				.findViewById(R.id.AlarmTypeOut_RadioButton);
		RadioButton AlarmTypeInOut_RadioButton = (RadioButton) DialogView
				.findViewById(R.id.AlarmTypeInOut_RadioButton);
		RelativeLayout StarTime_RelativeLayout = (RelativeLayout) DialogView
				.findViewById(R.id.StarTime_RelativeLayout);
		RelativeLayout EndTime_RelativeLayout = (RelativeLayout) DialogView
				.findViewById(R.id.EndTime_RelativeLayout);
		StarTime_TextView = (TextView) DialogView
				.findViewById(R.id.StarTime_TextView);
		EndTime_TextView = (TextView) DialogView
				.findViewById(R.id.EndTime_TextView);
		// Time rows only appear when the "Period" preference is true; otherwise the time fields
		// stay empty.
		if (globalVariablesp.getBoolean("Period", false)) {
			StarTime_RelativeLayout.setVisibility(View.VISIBLE);
			EndTime_RelativeLayout.setVisibility(View.VISIBLE);
			StarTime_RelativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Reads "HH:mm" text by position, e.g. "08:30" gives hour 8 and minute 30;
						// empty or malformed text throws and falls back to the current clock time.
						startHour = Integer.valueOf(StarTime_TextView.getText()
								.toString().substring(0, 2));
						startMinute = Integer.valueOf(StarTime_TextView
								.getText().toString().substring(3, 5));
					} catch (Exception e) {
						Calendar calendar = Calendar.getInstance();
						startHour = calendar.get(Calendar.HOUR_OF_DAY);
						startMinute = calendar.get(Calendar.MINUTE);
					}
					startTimePickerFragment = new StartTimePickerFragment(
							startHour, startMinute);
					startTimePickerFragment.show(getFragmentManager(),
							"startTimePickerFragment");
				}
			});
			EndTime_RelativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						endHour = Integer.valueOf(EndTime_TextView.getText()
								.toString().substring(0, 2));
						endMinute = Integer.valueOf(EndTime_TextView.getText()
								.toString().substring(3, 5));
					} catch (Exception e) {
						Calendar calendar = Calendar.getInstance();
						endHour = calendar.get(Calendar.HOUR_OF_DAY);
						endMinute = calendar.get(Calendar.MINUTE);
					}
					endTimePickerFragment = new EndTimePickerFragment(endHour,
							endMinute);
					endTimePickerFragment.show(getFragmentManager(),
							"endTimePickerFragment");
				}
			});
			try {
				// Stored times look like "HH:mm:ss" and are cut to "HH:mm", e.g. "21:05:00" shows
				// as "21:05"; a null or short value shows the current time in both fields.
				StarTime_TextView.setText(geoFenceModel.StartTime.substring(0,
						5));
				EndTime_TextView.setText(geoFenceModel.EndTime
						.substring(0, 5));
			} catch (Exception e) {
				Calendar calendar = Calendar.getInstance();
				StarTime_TextView.setText(String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE)));
				EndTime_TextView.setText(String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE)));
			}
		}
		// The both-directions option is hidden unless the "AlarmType" preference string contains
		// "3".
		if (!globalVariablesp.getString("AlarmType", "").contains("3")) {
			AlarmTypeInOut_RadioButton.setVisibility(View.GONE);
		}
		GeofenceName_EditText.setText(geoFenceModel.FenceName);
		// Pre-checks the radio button matching the stored alarm type; any value other than 1, 2 or
		// 3 leaves none checked.
		switch (geoFenceModel.AlarmType) {
		case 1:
			geoFenceModel.AlarmType = 1;
			AlarmTypeIn_RadioButton.setChecked(true);
			break;
		case 2:
			geoFenceModel.AlarmType = 2;
			AlarmTypeOut_RadioButton.setChecked(true);
			break;
		case 3:
			geoFenceModel.AlarmType = 3;
			AlarmTypeInOut_RadioButton.setChecked(true);
			break;
		}
		AlarmType_RadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Radio choices map to alarm types 1 (in), 2 (out) and 3 (in and out),
						// written straight into the model.
						switch (checkedId) {
						case R.id.AlarmTypeIn_RadioButton:
							geoFenceModel.AlarmType = 1;
							break;
						case R.id.AlarmTypeOut_RadioButton:
							geoFenceModel.AlarmType = 2;
							break;
						case R.id.AlarmTypeInOut_RadioButton:
							geoFenceModel.AlarmType = 3;
							break;
						}
					}
				});

		if (ClickMark.equals("Delete")) {
			DialogTitle_TextView.setVisibility(View.VISIBLE);
			DialogTitle_TextView.setText(context
					.getString(R.string.Geofence_DeleteGeofence_Tips));
		} else {
			GeofenceSetting_LinearLayout.setVisibility(View.VISIBLE);
		}
		TextView Cancel_TextView = (TextView) DialogView
				.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});

		TextView Confirm_TextView = (TextView) DialogView
				.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickMark.equals("Delete")) {
					// A new task object is created on each confirm because an AsyncTask instance
					// can only be executed once.
					asyncTaskDeleteGeofence = new AsyncTaskDeleteGeofence();
					asyncTaskDeleteGeofence
							.executeOnExecutor(Executors.newCachedThreadPool());
					progressDialog.show();
				} else {
					if (GeofenceName_EditText.getText().toString().equals("")) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.Geofence_Name_NULL),
								Toast.LENGTH_SHORT).show();
					} else {
						// Name and times are written into the model before validation, so a
						// rejected confirm still leaves them changed; times gain ":00" seconds,
						// e.g. "08:30" becomes "08:30:00".
						geoFenceModel.FenceName = GeofenceName_EditText
								.getText().toString();
						geoFenceModel.StartTime = StarTime_TextView.getText()
								.toString() + ":00";
						geoFenceModel.EndTime = EndTime_TextView.getText()
								.toString() + ":00";
						// With the time window enabled, empty times are rejected, and alarm type 3
						// is rejected with the same message.
						if (globalVariablesp.getBoolean("Period", false)
								&& (StarTime_TextView.getText().toString()
										.equals("") || EndTime_TextView
										.getText().toString().equals("")))
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.app_EnterEmpte),
									Toast.LENGTH_SHORT).show();
						else if (globalVariablesp.getBoolean("Period", false)
								&& geoFenceModel.AlarmType == 3)
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.app_EnterEmpte),
									Toast.LENGTH_SHORT).show();
						else {
							// Mode decides the request: "Add" creates, "Edit" modifies; the popup
							// stays open until the task reports success.
							if (FromMark.equals("Add")) {
								asyncTaskCreateGeofence = new AsyncTaskCreateGeofence();
								asyncTaskCreateGeofence
										.executeOnExecutor(Executors
												.newCachedThreadPool());
								progressDialog.show();
							} else if (FromMark.equals("Edit")) {
								asyncTaskEditGeofence = new AsyncTaskEditGeofence();
								asyncTaskEditGeofence
										.executeOnExecutor(Executors
												.newCachedThreadPool());
								progressDialog.show();
							}
						}
					}
				}
			}
		});
		DialogPopupWindow = new PopupWindow(DialogView,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// This second call replaces the soft input mode set on the line above.
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		// The popup is updated after showing on every API level except 24.
		if (Build.VERSION.SDK_INT != 24) {
			DialogPopupWindow.update();
		}
	}

	/**
	 * Converts the radius into the grey circle's on-screen size: it passes the diameter (radius
	 * times two) to metersToRadius and sets the image view's width and height to the resulting
	 * pixel count.
	 */
	public void Circle() {
		Log.i("metersToRadius", "Circle");
		LatLng geoFenceLatLng = new LatLng(Double.parseDouble(geoFenceModel.Latitude),
				Double.parseDouble(geoFenceModel.Longitude));
		int size = metersToRadius(
				Float.valueOf(String.valueOf(geoFenceModel.Radius * 2)),
				mMapView, geoFenceLatLng.latitude);
		Log.i("metersToRadius", "size=" + size);
		ViewGroup.LayoutParams para;
		para = CircleGrey_ImageView.getLayoutParams();
		para.height = size;
		para.width = size;
		CircleGrey_ImageView.setLayoutParams(para);
	}

	/**
	 * Uses the static mMapView rather than the map argument. Equator pixels are divided by
	 * cos(latitude) because a metre spans more pixels away from the equator: at latitude 60 the
	 * cosine is 0.5, so the size doubles. Any exception yields 0, which collapses the circle.
	 */
	public static int metersToRadius(float meters, MapView map, double latitude) {
		Log.i("metersToRadius", "meters=" + meters + ",latitude=" + latitude);
		int i1 = 0;
		try {
			i1 = (int) (mMapView.getMap().getProjection().metersToEquatorPixels(meters) / Math
					.cos(Math.toRadians(latitude)));
		} catch (Exception e) {

		}
		return i1;
	}

	private void moveToPoint(LatLng latLng) {
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Forward geocoding is never requested in this class; a failed result only shows the
		// address-missing toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context,
					context.getString(R.string.Geofence_AddressNull),
					Toast.LENGTH_LONG).show();
		}
	}

	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context,
					context.getString(R.string.Geofence_AddressNull),
					Toast.LENGTH_LONG).show();
			return;
		} else {
			// The address is the province, city, district, street and street number joined with no
			// separators.
			geoFenceModel.Address = result.getAddressDetail().province
					+ result.getAddressDetail().city
					+ result.getAddressDetail().district
					+ result.getAddressDetail().street
					+ result.getAddressDetail().streetNumber;
			Address_TextView.setText(geoFenceModel.Address);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// Only RESULT_OK is handled. The picked place's coordinates arrive as strings; moving
			// the map there lets the status-change listeners store the new centre and look up its
			// address.
			BaiduAddressInfo baiduAddressInfo = (BaiduAddressInfo) data
					.getSerializableExtra("BaiduAddressInfo");
			LatLng latLng = new LatLng(Double.parseDouble(baiduAddressInfo.location.lat),
					Double.parseDouble(baiduAddressInfo.location.lng));
			moveToPoint(latLng);
			Log.i("GeoFence", "OnLocationListItemClickListener,latitude="
					+ baiduAddressInfo.location.lat + ",longitude="
					+ baiduAddressInfo.location.lng);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		// Runs on every resume; the delay gives the map time to lay out before the circle is sized
		// and the markers are drawn.
		new AsyncTaskCircle()
				.executeOnExecutor(Executors.newCachedThreadPool());
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the geocoder; the map view gets its own destroy call.
		mSearch.destroy();
		((MapView) findViewById(R.id.bmapView)).onDestroy();
		super.onDestroy();
	}

	/**
	 * Sleeps 800 ms off the UI thread, then in onPostExecute restores the seek bar from the model
	 * radius, fills or looks up the address, and draws the device marker plus, in edit mode, the
	 * fence marker.
	 */
	class AsyncTaskCircle extends AsyncTask<Integer, String, String> {

		@Override
		protected String doInBackground(Integer... arg0) {
			try {
				Thread.sleep(800);
			} catch (InterruptedException e) {

			}
			return "";
		}

		@Override
		protected void onPostExecute(String resultString) {
			// Inverse of the seek bar mapping, e.g. radius 500 gives progress 50; a changed
			// progress runs onProgressChanged, which redraws the circle.
			Radius_SeekBar.setProgress(((int) geoFenceModel.Radius) / 10);
			// With no stored address the device position is reverse geocoded, not the current map
			// centre.
			if (geoFenceModel.Address.equals("")) {
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(new LatLng(carLatLng.latitude,
								carLatLng.longitude)));
			} else {
				Address_TextView.setText(geoFenceModel.Address);
			}
			int IconId;
			// Status 1 or 2 picks an icon by position type (2 and 3 each have their own, anything
			// else uses the GPS icon); any other status uses the offline icon.
			if (globalVariablesp.getInt("Status", -1) == 1
					|| globalVariablesp.getInt("Status", -1) == 2) {
				if (globalVariablesp.getInt("PositionType", -1) == 2) {
					IconId = R.drawable.device_location_lbs;
				} else if (globalVariablesp.getInt("PositionType", -1) == 3) {
					IconId = R.drawable.device_location_wifi;
				} else {
					IconId = R.drawable.device_location_gps;
				}
			} else {
				IconId = R.drawable.device_location_offline;
			}
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(IconId);
			carOverlay = new MarkerOptions().position(carLatLng).icon(
					bitmapDescriptor);
			mBaiduMap.addOverlay(carOverlay);
			if (FromMark.equals("Edit")) {
				// In edit mode carLatLng is overwritten with the fence centre, so later uses of
				// it, such as the reverse geocode above on the next resume, point at the fence
				// rather than the device.
				carLatLng = new LatLng(Double.parseDouble(geoFenceModel.Latitude),
						Double.parseDouble(geoFenceModel.Longitude));
				BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory
						.fromResource(R.drawable.geofence_mark);
				carOverlay = new MarkerOptions().position(carLatLng).icon(
						bitmapDescriptor1);
				mBaiduMap.addOverlay(carOverlay);
			}

		}
	}

	// Http操作添加图形围栏
	class AsyncTaskCreateGeofence extends AsyncTask<Integer, String, String> {
		@Override
		protected String doInBackground(Integer... arg0) {
			// Runs off the UI thread. The token is reread and the shared model is attached by
			// reference, so the request carries the model exactly as the popup left it.
			geofenceRequestModel.Token = globalVariablesp.getString(
					"Access_Token", "");
			geofenceRequestModel.Item = geoFenceModel;
			createGeofenceDAL = new CreateGeofenceDAL();
			return createGeofenceDAL.CreateGeofence(geofenceRequestModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// "NetworkError" is the failure string checked here; otherwise the DAL's state
			// decides, with 0 meaning success, which closes the popup and the activity.
			if (resultString.equals("NetworkError")) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			} else if (createGeofenceDAL.returnState() == 0) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.Geofence_AddGeofenceSuccess),
						Toast.LENGTH_SHORT).show();
				DialogPopupWindow.dismiss();
				finish();
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.Geofence_AddGeofenceFailure),
						Toast.LENGTH_SHORT).show();
			}
			// The loading dialog is dismissed on every outcome.
			progressDialog.dismiss();
		}
	}

	// Http操作修改图形围栏
	class AsyncTaskEditGeofence extends AsyncTask<Integer, String, String> {
		@Override
		protected String doInBackground(Integer... arg0) {
			// Same request shape as create, sent to the edit call instead.
			geofenceRequestModel.Token = globalVariablesp.getString(
					"Access_Token", "");
			geofenceRequestModel.Item = geoFenceModel;
			editGeofenceDAL = new EditGeofenceDAL();
			return editGeofenceDAL.EditGeofence(geofenceRequestModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (resultString.equals("NetworkError")) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			} else if (editGeofenceDAL.returnState() == 0) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.Geofence_ModifyGeofenceSuccess),
						Toast.LENGTH_SHORT).show();
				DialogPopupWindow.dismiss();
				finish();
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.Geofence_ModifyGeofenceFailure),
						Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}

	// Http操作删除图形围栏
	class AsyncTaskDeleteGeofence extends AsyncTask<Integer, String, String> {
		@Override
		protected String doInBackground(Integer... arg0) {
			deleteGeofenceDAL = new DeleteGeofenceDAL();
			// The model itself, carrying its device id and token, is sent; no request wrapper is
			// built for delete.
			return deleteGeofenceDAL.DeleteGeofence(geoFenceModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (resultString.equals("NetworkError")) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			} else if (deleteGeofenceDAL.returnState() == 0) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.Geofence_DeleteGeofenceSuccess),
						Toast.LENGTH_SHORT).show();
				// A failure to dismiss the popup is ignored so the activity still finishes after a
				// successful delete.
				try {
					DialogPopupWindow.dismiss();
				} catch (Exception e) {

				}
				finish();
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.Geofence_DeleteGeofenceFailure),
						Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Shows a 24-hour picker for the start time and writes the chosen value into the owning
	 * activity's fields and popup. The no-argument constructor lets the system recreate the
	 * fragment; the values are carried only in plain fields.
	 */
	@SuppressLint("ValidFragment")
	public static class StartTimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {
		int thisHour, thisMinute;
		public StartTimePickerFragment() {}

		public StartTimePickerFragment(int hour, int minute) {
			thisHour = hour;
			thisMinute = minute;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The fragment's values are pushed into the activity before the dialog is built, so
			// the picker opens at the time parsed in DialogMenu.
			GeoFenceEditActivity activity = (GeoFenceEditActivity) getActivity();
			activity.startHour = thisHour;
			activity.startMinute = thisMinute;
			return new TimePickerDialog(activity.context, this, activity.startHour, activity.startMinute,
					true);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			GeoFenceEditActivity activity = (GeoFenceEditActivity) getActivity();
			activity.startHour = hourOfDay;
			activity.startMinute = minute;
			String strHour, strMinute;
			// Zero-pads to two digits, e.g. hour 7 and minute 5 give "07" and "05".
			if (activity.startHour < 10) {
				strHour = "0" + activity.startHour;
			} else {
				strHour = "" + activity.startHour;
			}
			if (activity.startMinute < 10) {
				strMinute = "0" + activity.startMinute;
			} else {
				strMinute = "" + activity.startMinute;
			}
			try {
				if (!activity.EndTime_TextView.getText().toString().equals("")) {
					// A true result from TimeCompare with the new start and the current end
					// rejects the choice with a toast and leaves the start text unchanged; with an
					// empty end time the start is always accepted.
					if (new ToolsClass().TimeCompare(strHour + ":"
							+ strMinute, activity.EndTime_TextView.getText().toString())) {
						Toast.makeText(
								activity.context,
								activity.context.getResources().getString(
										R.string.app_StarTimeCompareTips),
								Toast.LENGTH_SHORT).show();
					} else {
						activity.StarTime_TextView.setText(strHour + ":" + strMinute);
					}
				} else {
					activity.StarTime_TextView.setText(strHour + ":" + strMinute);
				}
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mirror of the start picker for the end time, with the comparison order swapped.
	 */
	@SuppressLint("ValidFragment")
	public static class EndTimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {
		int thisHour, thisMinute;
		public EndTimePickerFragment() {}

		public EndTimePickerFragment(int hour, int minute) {
			thisHour = hour;
			thisMinute = minute;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			GeoFenceEditActivity activity = (GeoFenceEditActivity) getActivity();
			activity.endHour = thisHour;
			activity.endMinute = thisMinute;
			return new TimePickerDialog(activity.context, this, activity.endHour, activity.endMinute, true);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			GeoFenceEditActivity activity = (GeoFenceEditActivity) getActivity();
			activity.endHour = hourOfDay;
			activity.endMinute = minute;
			String strHour, strMinute;
			if (activity.endHour < 10) {
				strHour = "0" + activity.endHour;
			} else {
				strHour = "" + activity.endHour;
			}
			if (activity.endMinute < 10) {
				strMinute = "0" + activity.endMinute;
			} else {
				strMinute = "" + activity.endMinute;
			}
			try {
				if (!activity.StarTime_TextView.getText().toString().equals("")) {
					// The existing start comes first and the new end second; a true result rejects
					// the end time with a toast.
					if (new ToolsClass().TimeCompare(activity.StarTime_TextView
							.getText().toString(), strHour + ":" + strMinute)) {
						Toast.makeText(
								activity.context,
								activity.context.getResources().getString(
										R.string.app_EndTimeCompareTips),
								Toast.LENGTH_SHORT).show();
					} else {
						activity.EndTime_TextView.setText(strHour + ":" + strMinute);
					}
				} else {
					activity.EndTime_TextView.setText(strHour + ":" + strMinute);
				}
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
