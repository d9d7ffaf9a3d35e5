/*
 * Plays a notification sound chosen by the starting intent, either a local file path or a URL,
 * through one static MediaPlayer that each start replaces. Each start reads the URL, IdentityID
 * and VoiceType extras into fields, builds a new player, attaches completion and prepared
 * listeners, and starts it. The completion listener and the failure paths send a
 * NoticeVoiceService_End broadcast carrying VoiceIdentityID and VoiceURL, and the prepared
 * listener sends NoticeVoiceService_Start. For URL sounds, an AsyncTask then downloads the same
 * URL to a local file and sends the end broadcast if that download fails.
 */
package com.peltera.CaringStar.Util;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 声音通知，播放本地或网络声音，
 * 开始和结束播放时发送广播，网络声音同时下载到本地
 */
public class NoticeVoiceService extends Service {
	/**
	 * Static, so a player left by an earlier instance of the service can still be stopped when a
	 * new instance is created; it is null until the first onCreate.
	 */
	static MediaPlayer mediaPlayer;
	/**
	 * Each start overwrites these fields, and the listeners and the download read them only when
	 * they run, so a later start changes what an earlier player's end broadcast reports.
	 */
	private String IdentityID = "";             //声音的身份识别ID（手机）
	private String URL = "";                    //声音地址（手机）
	private AsyncTaskDownLoadVoice asyncTaskDownLoadVoice;
	/**
	 * Opened in onCreate; the download reads DeviceID from it.
	 */
	private SharedPreferences globalVariablesp;  //全局变量
	// 初始化
	public void onCreate() {
		super.onCreate();

		// Stops and releases any player left from before; on the very first creation the field is
		// null and the resulting exceptions are swallowed.
		try {
			mediaPlayer.stop();
		} catch (Exception ex) {
		}
		try {
			mediaPlayer.release();
		} catch (Exception ex) {
		}
		mediaPlayer = new MediaPlayer();

		globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);  //全局变量

	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent ends the start with no broadcast.
		if (intent == null) {
			return;
		}
		Log.i("URL", intent.getStringExtra("URL") + "");
		try {
			URL = intent.getStringExtra("URL");
			IdentityID = intent.getStringExtra("IdentityID");
			try {
				// A missing VoiceType extra makes equals throw here, and the catch below handles
				// that by loading URL as a URI. Any other value leaves the current player
				// unchanged.
				if (intent.getStringExtra("VoiceType").equals("LocalFile")) {  //本地
					try {
						mediaPlayer.stop();
					} catch (Exception ex) {
						Log.i("mediaPlayer", "Exception2");
					}
					try {
						mediaPlayer.release();
					} catch (Exception ex) {
						Log.i("mediaPlayer", "Exception3");
					}
					mediaPlayer = new MediaPlayer();

					// setDataSource treats URL as a file path here; if it or prepare fails, the
					// end broadcast is sent and the method returns before any listener is set.
					try {
						mediaPlayer.setDataSource(URL);
					} catch (Exception ex) {
						Log.i("mediaPlayer", "Exception4");
						Intent end = new Intent();
						end.putExtra("VoiceIdentityID", IdentityID);
						end.putExtra("VoiceURL", URL);
						end.setAction("NoticeVoiceService_End");
						sendBroadcast(end);
						return;
					}
					try {
						mediaPlayer.prepare();
					} catch (Exception ex) {
						Log.i("mediaPlayer", "Exception5");
						Intent end = new Intent();
						end.putExtra("VoiceIdentityID", IdentityID);
						end.putExtra("VoiceURL", URL);
						end.setAction("NoticeVoiceService_End");
						sendBroadcast(end);
						return;
					}
				} else if (intent.getStringExtra("VoiceType").equals("URL")) {  //URl
					try {
						mediaPlayer.stop();
					} catch (Exception ex) {
						Log.i("mediaPlayer", "Exception6");
					}
					try {
						mediaPlayer.release();
					} catch (Exception ex) {
						Log.i("mediaPlayer", "Exception7");
					}
					mediaPlayer = new MediaPlayer();

					// MediaPlayer.create returns an already prepared player, or null on failure;
					// with null, the listener calls below throw and the outer catch sends the end
					// broadcast.
					try {
						mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(URL));
					} catch (Exception ex) {
						Log.i("mediaPlayer", "Exception8");
						Intent end = new Intent();
						end.putExtra("VoiceIdentityID", IdentityID);
						end.putExtra("VoiceURL", URL);
						end.setAction("NoticeVoiceService_End");
						sendBroadcast(end);
					}
					// The download starts even when create failed.
					asyncTaskDownLoadVoice = new AsyncTaskDownLoadVoice();
					asyncTaskDownLoadVoice.execute();
				}
			} catch (Exception e) {  //出错时重新创建播放器并按地址加载
				try {
					mediaPlayer.stop();
				} catch (Exception ex) {
					Log.i("mediaPlayer", "Exception9");
				}
				try {
					mediaPlayer.release();
				} catch (Exception ex) {
					Log.i("mediaPlayer", "Exception10");
				}
				mediaPlayer = new MediaPlayer();
				
				try {
					mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(URL));
				} catch (Exception ex) {
					Log.i("mediaPlayer", "Exception11");
				}
			}
			// On completion the end broadcast is sent and the player is released, so the next
			// start's stop and release calls hit a released player and are caught.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					Log.i("mediaPlayer","onCompletion  NoticeVoiceService\ufffd\ufffd\ufffd\u017d\ufffd\ufffd\ufffd");
					Intent end = new Intent();
					end.putExtra("VoiceIdentityID", IdentityID);
					end.putExtra("VoiceURL", URL);
					end.setAction("NoticeVoiceService_End");
					sendBroadcast(end);
					try {
						mediaPlayer.release();
					} catch (Exception ex) {
						Log.i("mediaPlayer", "Exception12");
					}
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					Log.i("mediaPlayer","OnPrepared\u05fc\ufffd\ufffd\ufffd\u00f2\ufffd\ufffd\ufffd");
					Intent start = new Intent();
					start.setAction("NoticeVoiceService_Start");
					sendBroadcast(start);
				}
			});
			// The outer catch turns any failure in this block, including a null player, into an
			// end broadcast.
			mediaPlayer.start();
		}
		catch (Exception ex) {
			Log.i("mediaPlayer", "Exception1");
			Intent end = new Intent();
			end.putExtra("VoiceIdentityID", IdentityID);
			end.putExtra("VoiceURL", URL);
			end.setAction("NoticeVoiceService_End");
			sendBroadcast(end);
		}
	}
	@Override
	public void onDestroy() {
		// The player is only stopped and released; no end broadcast is sent on destroy.
		if (mediaPlayer!=null) {
			try {
				mediaPlayer.stop();
			} catch (Exception ex) {

			}

			try {
				mediaPlayer.release();
			} catch (Exception ex) {

			}
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// The service is only started, never bound.
		return null;
	}
	
	/**
	 * doInBackground does no work, so execute just leads to onPostExecute on the main thread,
	 * where the download is begun.
	 */
	class AsyncTaskDownLoadVoice extends AsyncTask<String,Integer,String>
	{

		@Override
		protected void onPostExecute(String result) {
			ToolsClass tools = new ToolsClass();
			// DeviceID falls back to -1 when unset, which gives the string "-1" as the first
			// argument.
			String Address = tools.getVoiceFilePath(globalVariablesp.getInt("DeviceID", -1)+"" , IdentityID);
			Log.i("FinalHttp", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd," + Address);
			FinalHttp fh = new FinalHttp();
			try {
				// Only failure sends the end broadcast; success only logs, and any exception
				// thrown synchronously by download is swallowed.
				fh.download(URL, Address, new AjaxCallBack<File>() {

					public void onStart() {
						Log.i("FinalHttp", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd," + Address);
						super.onStart();
					}

					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					public void onSuccess(File t) {
						Log.i("FinalHttp", "\ufffd\u0279\ufffd\ufffd\ufffd\ufffd\ufffd," + Address);
						super.onSuccess(t);
					}

					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Log.i("FinalHttp", "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd," + Address);
						Intent end = new Intent();
						end.putExtra("VoiceIdentityID", IdentityID);
						end.putExtra("VoiceURL", URL);
						end.setAction("NoticeVoiceService_End");
						sendBroadcast(end);
						super.onFailure(t, errorNo, strMsg);
					}
				});
			} catch (Exception ex) {

			}

		}
		@Override
		protected String doInBackground(String... params) {
			return "";
		}

	}
}
