/*
 * Holds one device's latest position and state: converted and raw coordinates, speed, heading,
 * motion, ACC, online status, times, data source, battery, avatar and distance. Every field is
 * public and also has a getter and setter that read or write it directly, with no checks or
 * conversion, so the two access paths always see the same value. Numeric codes start at -1 and
 * most strings start empty.
 */
package com.peltera.CaringStar.Model;

/**
 *
 * @类名:TrackingModel
 * @描述:数据同步Json解析
 */
public class TrackingModel{

	public int DeviceId = -1;// 设备ID
	public String DeviceName = "";// 设备名字
	/**
	 * This default pair, 39.896570 with 116.407727, remains until a reply sets real values, so an
	 * unfilled model still yields a position and an empty-string test will not detect it.
	 */
	public String Latitude = "39.896570";// 谷歌坐标纬度 39.896570
	public String Longitude = "116.407727";// 谷歌坐标经度  116.407727
	/**
	 * Starts empty, unlike the converted pair, so it can be empty while Latitude still holds the
	 * default.
	 */
	public String OLat = "";// 原始坐标WGS-84纬度
	public String OLng = "";// 原始坐标经度WGS-84经度
	public String ShowSpeed= "";//临时变量用于显示按单位显示的速度是否已经转换判断
	public String Speed = "";// 速度
	public String Course = "";// 方向
	/**
	 * The default -1 is neither of the documented values 0 and 1.
	 */
	public int IsStop = -1;// 0.正常工作;1.在定位中
	public String Acc = "";// ACC状态
	public int Status = -1;// 在线状态
	public String DeviceUtcDate = "";//设备返回数据的时间
	public String LastCommunication = "";//最后时间
	/**
	 * Uses the same 1/2 codes as DataType, and both start at -1; nothing here keeps the two in
	 * sync.
	 */
	public int ShowDataType = -1;//显示GPS(1)或LBS（2）
	public int DataType = -1;//显示GPS(1)或LBS（2）
	/**
	 * An int flag starting at -1, kept apart from the Battery string itself.
	 */
	public int ShowBattery = -1;//是否显示电量
	public String Battery = "";//电量
	public String Icon = "";//头像图片
	public String Distance = "";

	/**
	 * Each accessor below only returns or assigns its field; setters accept null or any value
	 * unchanged.
	 */
	public int getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(int deviceId) {
		DeviceId = deviceId;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getOLat() {
		return OLat;
	}

	public void setOLat(String oLat) {
		OLat = oLat;
	}

	public String getOLng() {
		return OLng;
	}

	public void setOLng(String oLng) {
		OLng = oLng;
	}

	public String getShowSpeed() {
		return ShowSpeed;
	}

	public void setShowSpeed(String showSpeed) {
		ShowSpeed = showSpeed;
	}

	public String getSpeed() {
		return Speed;
	}

	public void setSpeed(String speed) {
		Speed = speed;
	}

	public String getCourse() {
		return Course;
	}

	public void setCourse(String course) {
		Course = course;
	}

	public int getIsStop() {
		return IsStop;
	}

	public void setIsStop(int isStop) {
		IsStop = isStop;
	}

	public String getAcc() {
		return Acc;
	}

	public void setAcc(String acc) {
		Acc = acc;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getDeviceUtcDate() {
		return DeviceUtcDate;
	}

	public void setDeviceUtcDate(String deviceUtcDate) {
		DeviceUtcDate = deviceUtcDate;
	}

	public String getLastCommunication() {
		return LastCommunication;
	}

	public void setLastCommunication(String lastCommunication) {
		LastCommunication = lastCommunication;
	}

	public int getShowDataType() {
		return ShowDataType;
	}

	public void setShowDataType(int showDataType) {
		ShowDataType = showDataType;
	}

	public int getDataType() {
		return DataType;
	}

	public void setDataType(int dataType) {
		DataType = dataType;
	}

	public int getShowBattery() {
		return ShowBattery;
	}

	public void setShowBattery(int showBattery) {
		ShowBattery = showBattery;
	}

	public String getBattery() {
		return Battery;
	}

	public void setBattery(String battery) {
		Battery = battery;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}
}
