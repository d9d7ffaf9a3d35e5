/*
 * Turns custom push messages into broadcasts that only this package can receive: onReceive parses
 * the extras JSON, picks an action by its Type field, copies the fields each receiving screen
 * needs, then sends it. Any other intent action, and any unknown Type, sends nothing.
 */
package com.peltera.CaringStar.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送自定义消息接收器，把消息转为界面等待的广播：
 * EXTRA_MESSAGE 为消息文字，EXTRA_EXTRA 为 JSON {"Type":..., "DeviceID":int, "FileID":int, "IMEI":str}
 * Type = "AuthShare"：授权申请已同意，广播 "AuthShare_Action"+包名（Message=消息文字），WaitActivity 接收
 * Type = "Request"：收到新的授权申请，广播 "RequestListRefresh_Action"+包名，RequestListActivity 刷新列表
 * Type = "Voice"：设备发来新语音，保存 PushIMEI，广播 "VoicePush_Action"（DeviceID、FileID），语音界面接收
 */
public class PushReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			return;
		}
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		Log.i("PushReceiver", "message=" + message + ",extras=" + extras);

		try
		{
			// Malformed extras throw JSONException, which is caught below, so nothing is
			// broadcast.
			JSONObject extrasJson = new JSONObject(extras);
			// optString gives "" for a missing Type, which matches no branch and reaches the early
			// return.
			String type = extrasJson.optString("Type");
			String packageName = new ToolsClass().GetPackageName(context);
			Intent pushIntent = new Intent();
			// Restricting the package keeps the broadcast inside this app even though the action
			// strings are plain text.
			pushIntent.setPackage(packageName);

			if (type.equals("AuthShare"))
			{
				pushIntent.setAction("AuthShare_Action" + packageName);
				pushIntent.putExtra("Message", message);
			}
			else if (type.equals("Request"))
			{
				pushIntent.setAction("RequestListRefresh_Action" + packageName);
			}
			else if (type.equals("Voice"))
			{
				// commit writes synchronously before the broadcast is sent, so a receiver reading
				// PushIMEI sees the new value; unlike the other two actions, this action has no
				// package-name suffix.
				context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE).edit()
					.putString("PushIMEI", extrasJson.optString("IMEI"))
				.commit();
				pushIntent.setAction("VoicePush_Action");
				// optInt yields 0 when DeviceID or FileID is missing or not numeric.
				pushIntent.putExtra("DeviceID", extrasJson.optInt("DeviceID"));
				pushIntent.putExtra("FileID", extrasJson.optInt("FileID"));
			}
			else
			{
				return;
			}
			context.sendBroadcast(pushIntent);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
