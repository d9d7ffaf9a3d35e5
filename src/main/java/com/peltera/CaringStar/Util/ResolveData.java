/*
 * Pulls values out of JSON reply strings, in two ways. Single-field readers parse the text with
 * org.json's JSONObject and keep a preset default when parsing or lookup fails. Model readers bind
 * the whole text to a model class through one shared Gson instance; on any exception they bind
 * "{}" instead, so the caller gets a model with default field values rather than an exception. The
 * address reader keeps its parsing state in instance fields, and each call overwrites them. No
 * call order is needed, because each method parses its own input from scratch.
 */
package com.peltera.CaringStar.Util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.CommandListReturnModel;
import com.peltera.CaringStar.Model.DeviceInformationReturnModel;
import com.peltera.CaringStar.Model.DeviceListReturnModel;
import com.peltera.CaringStar.Model.EvenReminderReturnModel;
import com.peltera.CaringStar.Model.ExcdeptionListWhitoutCodeReturnModel;
import com.peltera.CaringStar.Model.ExceptionMessageListReturnModel;
import com.peltera.CaringStar.Model.ExceptionTypeListReturnModel;
import com.peltera.CaringStar.Model.GeofenceListReturnModel;
import com.peltera.CaringStar.Model.GoogleAddressModel;
import com.peltera.CaringStar.Model.GroupListReturnModel;
import com.peltera.CaringStar.Model.ICCIDResultModel;
import com.peltera.CaringStar.Model.LoginDeviceInfoModel;
import com.peltera.CaringStar.Model.LoginUserInfoModel;
import com.peltera.CaringStar.Model.PaymentResultModel;
import com.peltera.CaringStar.Model.PhotoGroupListModel;
import com.peltera.CaringStar.Model.ProductsModel;
import com.peltera.CaringStar.Model.RegisterUserModel;
import com.peltera.CaringStar.Model.RequestListReturnModel;
import com.peltera.CaringStar.Model.ReturnHealthListModel;
import com.peltera.CaringStar.Model.ReturnHistoryListModel;
import com.peltera.CaringStar.Model.ReturnLanguageanListModel;
import com.peltera.CaringStar.Model.ReturnSavePushSettingModel;
import com.peltera.CaringStar.Model.ShareListReturnModel;
import com.peltera.CaringStar.Model.TimeZoneListModel;
import com.peltera.CaringStar.Model.TouchMakeFriendListReturnModel;
import com.peltera.CaringStar.Model.UserInfoReturnModel;
import com.peltera.CaringStar.Model.ValidateThirdReturnModel;
import com.peltera.CaringStar.Model.VoiceReturnModel;

import java.lang.reflect.Type;
import java.sql.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResolveData
{
	/**
	 * One Gson instance serves every model reader. setDateFormat(1) uses java.text.DateFormat
	 * style 1, which is LONG, for java.util.Date values. The registered SQLDateSerializer is a
	 * JsonSerializer, so it only takes part when Gson writes java.sql.Date values, not when it
	 * reads them.
	 */
	private Gson gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new SQLDateSerializer()).setDateFormat(1).create();
	
	//语音返回
	public String returnVoice(String ResolveString)
	{
		// Starting from "" means both an unparsable reply and a missing "Voice" key come back as
		// "", so callers cannot tell these apart from a real empty value.
		String voiceString = "";
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			voiceString = jsonObject.getString("Voice");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return voiceString;
	}
	
	//返回消息
	public String returnMessage(String ResolveString)
	{
		// Same pattern as the voice reader: getString throws JSONException for a missing "Message"
		// key, and the catch keeps the initial "".
		String msgString = "";
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			msgString = jsonObject.getString("Message");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return msgString;
	}
	
	/**
	 * getInt throws JSONException when "FileId" is absent, so -1 covers a missing key as well as
	 * text that is not a JSON object.
	 */
	public int returnFileID(String ResolveString)
	{
		int FileId = -1;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			FileId = jsonObject.getInt("FileId");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return FileId;
	}
	
	/**
	 * Reads the key "DeviceID" with getInt and falls back to -1. Compare returnDeviceId below,
	 * which reads "DeviceId" with optInt. For {"DeviceID":7} this method gives 7, while the other
	 * finds no "DeviceId" key and gives 0.
	 */
	public int returnDeviceID(String ResolveString)
	{
		int DeviceID = -1;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			DeviceID = jsonObject.getInt("DeviceID");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return DeviceID;
	}
	
	/**
	 * 获取返回的地址
	 */
	public String returnAddressString(String dataStr)
	{
		String dataReturn = "";
		JSONObject jsonObject;
		try
		{
			jsonObject = new JSONObject(dataStr);
			dataReturn = jsonObject.getString("Address");
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		return dataReturn;
	}
	
	/**
	 * 返回状态
	 */
	public int returnStatus(String ResolveString)
	{
		// -1 is the result for both unparsable input and an absent "Status" key, so callers should
		// not treat -1 as a status the server sent.
		int status = -1;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			status = jsonObject.getInt("Status");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return status;
	}
	
	/**
	 * 返回的ID
	 */
	public int returnRequestId(String ResolveString)
	{
		// Same getInt and -1 fallback, applied to the "RequestID" key.
		int RequestID = -1;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			RequestID = jsonObject.getInt("RequestID");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return RequestID;
	}
	
	/**
	 * 数据类型
	 */
	public int returnDataType(String ResolveString)
	{
		// Same -1 fallback for "DataType"; only JSONException is caught, so any other runtime
		// exception from the parser reaches the caller.
		int dataType = -1;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			dataType = jsonObject.getInt("DataType");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return dataType;
	}
	
	/**
	 * 状态
	 */
	public int returnState(String ResolveString)
	{
		// Here the fallback depends on how parsing fails. optInt returns 0 when "State" is
		// missing, so {"Message":"x"} gives 0. Only a string that cannot be parsed as an object
		// keeps -1, for example "abc".
		int state = -1;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			state = jsonObject.optInt("State");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 当日步数的详情数据
	 */
	public String returnStepsCount(String ResolveString)
	{
		// Returns the "StepsCount" value as text rather than a parsed structure; "" means parsing
		// failed or the key is missing.
		String stepsCount = "";
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			stepsCount = jsonObject.getString("StepsCount");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return stepsCount;
	}
	
	/**
	 * 当日的步数
	 */
	public int returnStepCount(String ResolveString)
	{
		// The default here is 0, not -1. A missing "StepCount" key or a bad reply is therefore
		// indistinguishable from a real count of zero.
		int stepCount = 0;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			stepCount = jsonObject.getInt("StepCount");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return stepCount;
	}
	
	/**
	 * 设备IMEI
	 */
	public String returnIMEI(String ResolveString)
	{
		// Reads "IMEI" with getString, so a missing key or a bad reply leaves "".
		String imei = "";
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			imei = jsonObject.getString("IMEI");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return imei;
	}
	
	/**
	 * 客户id
	 */
	public int returnId(String ResolveString)
	{
		// optInt gives 0 when "Id" is absent. -1 only survives when the constructor throws, which
		// the broad Exception catch absorbs.
		int Id = -1;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			Id = jsonObject.optInt("Id");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return Id;
	}
	
	/**
	 * 设备DeviceId
	 */
	public int returnDeviceId(String ResolveString)
	{
		// Note the key spelling "DeviceId", which differs from "DeviceID" in returnDeviceID. A
		// missing key yields 0 here, not -1.
		int Id = -1;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			Id = jsonObject.optInt("DeviceId");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return Id;
	}
	
	/**
	 * 客户userid
	 */
	public int returnUserId(String ResolveString)
	{
		// Same optInt rule as returnId: a missing "UserId" gives 0, and an unparsable string gives
		// -1.
		int Id = -1;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			Id = jsonObject.optInt("UserId");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return Id;
	}
	
	/**
	 * 客户LoginType
	 */
	public int returnloginType(String ResolveString)
	{
		// A missing "LoginType" gives 0 through optInt; -1 only appears when the string itself
		// cannot be parsed.
		int loginType = -1;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			loginType = jsonObject.optInt("LoginType");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return loginType;
	}
	
	/**
	 * 客户登录成功获取的AccessToken
	 */
	public String returnAccessToken(String ResolveString)
	{
		// getString throws for a missing "AccessToken", and the Exception catch keeps "". An empty
		// token therefore signals failure rather than a real value.
		String AccessToken = "";
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			AccessToken = jsonObject.getString("AccessToken");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return AccessToken;
	}
	
	/**
	 * 客户是否需要完善资料
	 */
	public Boolean returnNeedPhone(String ResolveString)
	{
		// optBoolean returns false for a missing "NeedPhone" key, and the catch also leaves false.
		// The boxed result is never null on these paths.
		Boolean needPhone = false;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			needPhone = jsonObject.optBoolean("NeedPhone");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return needPhone;
	}
	
	/**
	 * 客户是否激活
	 */
	public Boolean returnIsActivation(String ResolveString)
	{
		// Same optBoolean rule for "IsActivation": an absent key and an unparsable reply both read
		// as false.
		Boolean IsActivation = false;
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			IsActivation = jsonObject.optBoolean("IsActivation");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return IsActivation;
	}
	
	/**
	 * 设备型号
	 */
	public String returnDeviceModel(String ResolveString)
	{
		// Reads the "Model" key; "" stands for both missing and unparsable.
		String Model = "";
		try
		{
			JSONObject jsonObject = new JSONObject(ResolveString);
			Model = jsonObject.getString("Model");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return Model;
	}
	
	
	/**
	 * The model readers share one pattern. Gson binds the reply to the class by field names and
	 * ignores keys the class does not declare. On any exception the catch binds "{}" instead,
	 * which yields an instance with only default field values. Gson returns null rather than
	 * throwing when the input is null or empty, so that case skips the fallback and the method
	 * returns null.
	 */
	public LoginUserInfoModel returnLoginUserInfoModel(String ResolveString){
		LoginUserInfoModel loginUserInfoModel;
		try
		{
			loginUserInfoModel = gson.fromJson(ResolveString, LoginUserInfoModel.class);
		} catch (Exception e)
		{
			// The fallback is parsed from a constant object literal, so it gives a fresh instance
			// built the same way Gson builds any reply.
			loginUserInfoModel = gson.fromJson("{}", LoginUserInfoModel.class);
		}
		return loginUserInfoModel;
		
	}
	
	/**
	 * Same bind-or-empty pattern for the register reply. Fields missing from the JSON keep their
	 * Java defaults in both paths.
	 */
	public RegisterUserModel returnRegisterUserModel(String ResolveString){
		RegisterUserModel registerUserModel;
		try
		{
			registerUserModel = gson.fromJson(ResolveString, RegisterUserModel.class);
		} catch (Exception e)
		{
			registerUserModel = gson.fromJson("{}", RegisterUserModel.class);
		}
		return registerUserModel;
		
	}
	
	public VoiceReturnModel returnVoiceReturnModel(String ResolveString){
		VoiceReturnModel voiceReturnModel;
		try
		{
			voiceReturnModel = gson.fromJson(ResolveString, VoiceReturnModel.class);
		} catch (Exception e)
		{
			voiceReturnModel = gson.fromJson("{}", VoiceReturnModel.class);
		}
		return voiceReturnModel;
		
	}
	public ValidateThirdReturnModel returnValidateThirdReturnModel(String ResolveString){
		ValidateThirdReturnModel validateThirdReturnModel;
		try
		{
			validateThirdReturnModel = gson.fromJson(ResolveString, ValidateThirdReturnModel.class);
		} catch (Exception e)
		{
			validateThirdReturnModel = gson.fromJson("{}", ValidateThirdReturnModel.class);
		}
		return validateThirdReturnModel;
		
	}
	
	/**
	 * A type mismatch, such as an object where the model expects a list, makes Gson throw; the
	 * catch then returns an empty model instead.
	 */
	public DeviceListReturnModel returnDeviceListReturnModel(String ResolveString){
		DeviceListReturnModel deviceListReturnModel;
		try
		{
			deviceListReturnModel = gson.fromJson(ResolveString, DeviceListReturnModel.class);
		} catch (Exception e)
		{
			deviceListReturnModel = gson.fromJson("{}", DeviceListReturnModel.class);
		}
		return deviceListReturnModel;
		
	}
	
	public GeofenceListReturnModel returnGeofenceListReturnModel(String ResolveString){
		GeofenceListReturnModel geofenceListReturnModel;
		try
		{
			geofenceListReturnModel = gson.fromJson(ResolveString, GeofenceListReturnModel.class);
		} catch (Exception e)
		{
			geofenceListReturnModel = gson.fromJson("{}", GeofenceListReturnModel.class);
		}
		return geofenceListReturnModel;
		
	}
	
	public ExceptionTypeListReturnModel returnExceptionTypeListReturnModel(String ResolveString){
		ExceptionTypeListReturnModel exceptionTypeListReturnModel;
		try
		{
			exceptionTypeListReturnModel = gson.fromJson(ResolveString, ExceptionTypeListReturnModel.class);
		} catch (Exception e)
		{
			exceptionTypeListReturnModel = gson.fromJson("{}", ExceptionTypeListReturnModel.class);
		}
		return exceptionTypeListReturnModel;
		
	}
	
	public CommandListReturnModel returnCommandListReturnModel(String ResolveString){
		CommandListReturnModel commandListReturnModel;
		try
		{
			commandListReturnModel = gson.fromJson(ResolveString, CommandListReturnModel.class);
		} catch (Exception e)
		{
			commandListReturnModel = gson.fromJson("{}", CommandListReturnModel.class);
		}
		return commandListReturnModel;
		
	}
	
	public RequestListReturnModel returnRequestListReturnModel(String ResolveString){
		RequestListReturnModel requestListReturnModel;
		try
		{
			requestListReturnModel = gson.fromJson(ResolveString, RequestListReturnModel.class);
		} catch (Exception e)
		{
			requestListReturnModel = gson.fromJson("{}", RequestListReturnModel.class);
		}
		return requestListReturnModel;
		
	}
	
	public ShareListReturnModel returnShareListReturnModel(String ResolveString){
		ShareListReturnModel shareListReturnModel;
		try
		{
			shareListReturnModel = gson.fromJson(ResolveString, ShareListReturnModel.class);
		} catch (Exception e)
		{
			shareListReturnModel = gson.fromJson("{}", ShareListReturnModel.class);
		}
		return shareListReturnModel;
		
	}
	
	public TouchMakeFriendListReturnModel returnTouchMakeFriendListReturnModel(String ResolveString){
		TouchMakeFriendListReturnModel touchMakeFriendListReturn;
		try
		{
			touchMakeFriendListReturn = gson.fromJson(ResolveString, TouchMakeFriendListReturnModel.class);
		} catch (Exception e)
		{
			touchMakeFriendListReturn = gson.fromJson("{}", TouchMakeFriendListReturnModel.class);
		}
		return touchMakeFriendListReturn;
		
	}
	
	public ExceptionMessageListReturnModel returnExceptionMessageListReturnModel(String ResolveString){
		ExceptionMessageListReturnModel exceptionMessageListReturnModel;
		try
		{
			exceptionMessageListReturnModel = gson.fromJson(ResolveString, ExceptionMessageListReturnModel.class);
		} catch (Exception e)
		{
			exceptionMessageListReturnModel = gson.fromJson("{}", ExceptionMessageListReturnModel.class);
		}
		return exceptionMessageListReturnModel;
		
	}
	
	public UserInfoReturnModel returnUserInfoReturnModel(String ResolveString){
		UserInfoReturnModel userInfoReturnModel;
		try
		{
			userInfoReturnModel = gson.fromJson(ResolveString, UserInfoReturnModel.class);
		} catch (Exception e)
		{
			userInfoReturnModel = gson.fromJson("{}", UserInfoReturnModel.class);
		}
		return userInfoReturnModel;
		
	}
	
	public ExcdeptionListWhitoutCodeReturnModel returnExcdeptionListWhitoutCodeReturnModel(String ResolveString){
		ExcdeptionListWhitoutCodeReturnModel excdeptionListWhitoutCodeReturnModel;
		try
		{
			excdeptionListWhitoutCodeReturnModel = gson.fromJson(ResolveString, ExcdeptionListWhitoutCodeReturnModel.class);
		} catch (Exception e)
		{
			excdeptionListWhitoutCodeReturnModel = gson.fromJson("{}", ExcdeptionListWhitoutCodeReturnModel.class);
		}
		return excdeptionListWhitoutCodeReturnModel;
		
	}

	public EvenReminderReturnModel returnEvenReminderReturnModel(String ResolveString){
		EvenReminderReturnModel evenReminderReturnModel;
		try
		{
			evenReminderReturnModel = gson.fromJson(ResolveString, EvenReminderReturnModel.class);
		} catch (Exception e)
		{
			evenReminderReturnModel = gson.fromJson("{}", EvenReminderReturnModel.class);
		}
		return evenReminderReturnModel;
		
	}
	public LoginDeviceInfoModel returnLoginDeviceInfoModel(String ResolveString){
		LoginDeviceInfoModel evenLoginDeviceInfoModel;
		try
		{
			evenLoginDeviceInfoModel = gson.fromJson(ResolveString, LoginDeviceInfoModel.class);
		} catch (Exception e)
		{
			evenLoginDeviceInfoModel = gson.fromJson("{}", LoginDeviceInfoModel.class);
		}
		return evenLoginDeviceInfoModel;
		
	}
	
	/**
	 * A reply that is not valid JSON ends here with an empty DeviceInformationReturnModel rather
	 * than a propagated exception.
	 */
	public DeviceInformationReturnModel returnDeviceInformationReturnModel(String ResolveString){
		DeviceInformationReturnModel deviceInformationReturnModel;
		try
		{
			deviceInformationReturnModel = gson.fromJson(ResolveString, DeviceInformationReturnModel.class);
		} catch (Exception e)
		{
			deviceInformationReturnModel = gson.fromJson("{}", DeviceInformationReturnModel.class);
		}
		return deviceInformationReturnModel;
		
	}
	public ReturnHistoryListModel returnReturnHistoryListModel(String ResolveString){
		ReturnHistoryListModel returnHistoryListModel;
		try
		{
			returnHistoryListModel = gson.fromJson(ResolveString, ReturnHistoryListModel.class);
		} catch (Exception e)
		{
			// Unlike the other readers, the fallback here is {"State":-1}. If the model declares a
			// State field, a failed parse shows -1 instead of that field's default, which
			// separates failures from real replies.
			returnHistoryListModel = gson.fromJson("{\"State\":-1}", ReturnHistoryListModel.class);
		}
		return returnHistoryListModel;
		
	}
	public ReturnHealthListModel returnReturnHealthListModel(String ResolveString){
		// The variable name says history, but this binds ReturnHealthListModel and falls back to
		// an empty instance parsed from "{}".
		ReturnHealthListModel returnHistoryListModel;
		try
		{
			returnHistoryListModel = gson.fromJson(ResolveString, ReturnHealthListModel.class);
		} catch (Exception e)
		{
			returnHistoryListModel = gson.fromJson("{}", ReturnHealthListModel.class);
		}
		return returnHistoryListModel;
		
	}
	public GroupListReturnModel returnGroupListReturnModel(String ResolveString){
		GroupListReturnModel groupListReturnModel;
		try
		{
			groupListReturnModel = gson.fromJson(ResolveString, GroupListReturnModel.class);
		} catch (Exception e)
		{
			groupListReturnModel = gson.fromJson("{}", GroupListReturnModel.class);
		}
		return groupListReturnModel;
		
	}
	
	public ReturnSavePushSettingModel returnSavePushSettingModel(String ResolveString){
		ReturnSavePushSettingModel returnSavePushSettingModel;
		try
		{
			returnSavePushSettingModel = gson.fromJson(ResolveString, ReturnSavePushSettingModel.class);
		} catch (Exception e)
		{
			returnSavePushSettingModel = gson.fromJson("{}", ReturnSavePushSettingModel.class);
		}
		return returnSavePushSettingModel;
		
	}
	
	/**
	 * These fields belong to returnGoogleAddressModel only and are overwritten on every call. The
	 * instance keeps the last call's values, and concurrent calls on one instance would share
	 * them.
	 */
	private JSONObject jsonObject;
	private JSONObject jsonObjectTemp;
	private GoogleAddressModel googleAddressModel;
	private int arrayLength;
	/**
	 * 取第一条结果的formatted_address
	 */
	public GoogleAddressModel returnGoogleAddressModel(String dataStr)
	{
		JSONArray jsonArray;
		try
		{
			// The model is created before any parsing, so the catch block below always has an
			// object to set the address on, even when the very first parse throws.
			googleAddressModel = new GoogleAddressModel();
			jsonObject = new JSONObject(dataStr);
			jsonArray = jsonObject.getJSONArray("results");
			arrayLength = jsonArray.length();
			// When "results" is empty the loop is skipped, and the address keeps whatever value a
			// new GoogleAddressModel starts with.
			if (arrayLength != 0)
			{
				// The unconditional break means only index 0 is ever read; later results are
				// ignored. For results [A, B], the address comes from A's "formatted_address".
				for (int i = 0; i < arrayLength; i++)
				{
					jsonObjectTemp = jsonArray.getJSONObject(i);
					googleAddressModel.address = jsonObjectTemp.getString("formatted_address");
					break;
				}
				
			}
		} catch (Exception e)
		{
			// Reached on bad JSON, a missing "results" array, a first element that is not an
			// object, or a missing "formatted_address". Each case sets the address to "" instead
			// of leaving it unset.
			googleAddressModel.address = "";
			e.printStackTrace();
		}
		return googleAddressModel;
	}
	
	/**
	 * Same bind-or-empty pattern for the language list reply.
	 */
	public ReturnLanguageanListModel returnLanguageanListModel(String ResolveString){
		ReturnLanguageanListModel returnLanguageanListModel;
		try
		{
			returnLanguageanListModel = gson.fromJson(ResolveString, ReturnLanguageanListModel.class);
		} catch (Exception e)
		{
			returnLanguageanListModel = gson.fromJson("{}", ReturnLanguageanListModel.class);
		}
		return returnLanguageanListModel;
		
	}
	
	/**
	 * Same bind-or-empty pattern for the time zone list; a malformed reply gives an empty
	 * TimeZoneListModel.
	 */
	public TimeZoneListModel returnTimeZoneListModel(String ResolveString){
		TimeZoneListModel returnTimeZoneListModel;
		try
		{
			returnTimeZoneListModel = gson.fromJson(ResolveString, TimeZoneListModel.class);
		} catch (Exception e)
		{
			returnTimeZoneListModel = gson.fromJson("{}", TimeZoneListModel.class);
		}
		return returnTimeZoneListModel;
		
	}
	
	public PhotoGroupListModel returnPhotoGroupListModel(String ResolveString){
		PhotoGroupListModel returnPhotoGroupListModel;
		try
		{
			returnPhotoGroupListModel = gson.fromJson(ResolveString, PhotoGroupListModel.class);
		} catch (Exception e)
		{
			returnPhotoGroupListModel = gson.fromJson("{}", PhotoGroupListModel.class);
		}
		return returnPhotoGroupListModel;
		
	}
	
	public ProductsModel returnProductsModel(String ResolveString){
		ProductsModel model;
		try
		{
			model = gson.fromJson(ResolveString, ProductsModel.class);
		} catch (Exception e)
		{
			model = gson.fromJson("{}", ProductsModel.class);
		}
		return model;
		
	}
	
	/**
	 * A failed parse gives a PaymentResultModel with default fields, so callers must check its
	 * contents rather than null to detect failure.
	 */
	public PaymentResultModel returnPaymentResultModel(String ResolveString){
		PaymentResultModel model;
		try
		{
			model = gson.fromJson(ResolveString, PaymentResultModel.class);
		} catch (Exception e)
		{
			model = gson.fromJson("{}", PaymentResultModel.class);
		}
		return model;
		
	}
	
	/**
	 * Same bind-or-empty pattern for the ICCID reply.
	 */
	public ICCIDResultModel returnICCIDResultModel(String ResolveString){
		ICCIDResultModel model;
		try
		{
			model = gson.fromJson(ResolveString, ICCIDResultModel.class);
		} catch (Exception e)
		{
			model = gson.fromJson("{}", ICCIDResultModel.class);
		}
		return model;
		
	}
	
	
	/**
	 * A non-static inner class, so each instance needs an enclosing ResolveData. The gson field
	 * initializer supplies this, which is why the serializer is built there.
	 */
	public class SQLDateSerializer implements JsonSerializer<java.sql.Date> {
	    @Override
	    public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
	      // java.sql.Date.toString gives the yyyy-mm-dd form. When Gson writes these values, this
	      // replaces the LONG format set on the builder for this type.
	      return new JsonPrimitive(src.toString());
	    }
	  }
	
}
