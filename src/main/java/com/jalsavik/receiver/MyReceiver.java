package com.jalsavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jalsavik.bean.puseMsg44.PushMsg;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.LauncherActivity;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.dalrador.activity.FanForumActivity;
import com.zjsjtz.ecstore.R;

import app.base.ResponseChecker;
import app.home.Logger;
import app.house.BuyHouseFragment;
import app.util2.GsonUtils;
import app.store.PrefsStore;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Compared with PushMsg.type when a notification is opened. The match is exact and
	 * case-sensitive.
	 */
	public String houseMsgType = "house";
	public String circleMsgType = "circle";
	public String orderDeliveryMsgType = "orderdelivery";

	/**
	 * True while AgentApplication tracks at least one activity. This decides whether a back stack
	 * must be rebuilt.
	 */
	private boolean hasActiveActivities() {
		return AgentApplication.activityStack.size() > 0;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String receiveInfo = "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle);

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.instance.traceWithTag(TAG, "[MyReceiver] 接收Registration Id : " + regId);
						
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Logger.instance.traceWithTag(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.instance.traceWithTag(TAG, "[MyReceiver] 接收到推送下来的通知");
			// Unread count kept in shared prefs: it goes up once per arriving notification and
			// down once per opened one.
			int msgCount = PrefsStore.getInt(context, "message_num", 0);
			msgCount++;
			PrefsStore.putInt(context, "message_num", msgCount);

			// Only ask the home fragment to refresh its count while it is resumed.
			if(BuyHouseFragment.resumed) {
				Intent msgIntent = new Intent();
				msgIntent.setAction("com.jalvador.ecstore.pushmsg");
				context.sendBroadcast(msgIntent);
			}

			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Logger.instance.traceWithTag(TAG, "ddddddddd" + msgCount + "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.instance.traceWithTag(TAG, "[MyReceiver] 用户点击打开了通知");
			int msgCount = PrefsStore.getInt(context, "message_num", 0);
			// Clamp at zero, so an open with no matching receive cannot make the count negative.
			msgCount = msgCount > 0 ? msgCount - 1 : msgCount;
			PrefsStore.putInt(context, "message_num", msgCount);

			if(BuyHouseFragment.resumed) {
				Intent msgIntent = new Intent();
				msgIntent.setAction("com.jalvador.ecstore.pushmsg");
				context.sendBroadcast(msgIntent);
			}

			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Logger.instance.trace(extras);

            // Any failure while parsing the payload or launching is caught. The open then
            // navigates nowhere.
            try {
                PushMsg pushMsg = GsonUtils.fromJson2(extras, PushMsg.class);

                if(houseMsgType.equals(pushMsg.type)) {
                    // No live activity: start LauncherActivity beneath the target page so that
                    // Back stays inside the app.
                    if (!hasActiveActivities()) {
						Intent home = new Intent(context,LauncherActivity.class);
						home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);      
						// Passes the pushed msgid as the news id for the page opened.
						Intent newsListIntent = AgentActivity.B(context, 68).putExtra("active_page_news_id",pushMsg.msgid);
						context.startActivities(new Intent[]{home,newsListIntent });

					} else {
						Intent newsListIntent = AgentActivity.B(context, 68).putExtra("active_page_news_id",pushMsg.msgid);
						// A receiver context has no task, so NEW_TASK is required to start an
						// activity.
						newsListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);      
						context.startActivity(newsListIntent);
					}
				} else if(circleMsgType.equals(pushMsg.type)) {
					// Main tabs not running: cold-start through the package launch intent and hand
					// over the type and value.
					if (!MainTabFragmentActivity.isRunning) {
						Bundle b = new Bundle();
						MyReceiver.launchAppWithBundle(context, "com.zjsjtz.ecstore", b, "notific_type", 2);
					} else {
						Intent home = new Intent(context,MainTabFragmentActivity.class);
						home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						Intent circleIntent = new Intent(context,FanForumActivity.class); 
						circleIntent.putExtra(ResponseChecker.KEY_NOTIFIC_VALUE, 2);
						circleIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						// Main tabs go first and the target goes on top, so Back returns to the
						// tabs.
						context.startActivities(new Intent[]{home,circleIntent });
					}
				} else if(orderDeliveryMsgType.equals(pushMsg.type)) {
					if (!MainTabFragmentActivity.isRunning) {
						Bundle b = new Bundle();
						MyReceiver.launchAppWithBundle(context, "com.zjsjtz.ecstore", b, "notific_empty_type", 0);
					} else {
						Intent home = new Intent(context,MainTabFragmentActivity.class);
						home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						Intent orderListIntent = AgentActivity.B(context, 279).putExtra("com.jalvador.westore.EXTRA_VALUE", R.id.account_orders_receiving);
						orderListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						context.startActivities(new Intent[]{home,orderListIntent });
					}
				}
            } catch (Exception e) {
                e.printStackTrace();
            }
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Logger.instance.traceWithTag(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Logger.instance.traceWithTag(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Logger.instance.traceWithTag(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	/**
	 * Returns false when the package has no launch intent or the start throws, and true otherwise.
	 */
	public static boolean launchAppWithBundle(Context context, String packageName, Bundle b, String notifyType, int notifyValue) {  
		try  
		{  
			Intent li = context.getPackageManager().getLaunchIntentForPackage(packageName);  
			li.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			Bundle bundle = new Bundle();
			bundle.putString(ResponseChecker.KEY_NOTIFIC_TYPE, notifyType);
			bundle.putInt(ResponseChecker.KEY_NOTIFIC_VALUE, notifyValue);
			// Type and value are nested under the key "bundle". The launched activity must read
			// that key.
			li.putExtra("bundle", bundle);	
			
			context.startActivity(li);  
		}catch(Exception ex) { return false; }  
		return true;  
	}
	

	
	// 拼接所有的 intent extra 数据
	private static String formatExtras(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Int and boolean extras use typed getters. getString on them would return null.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty payload adds nothing. Malformed JSON is only logged, and the loop then
				// moves on to the other keys.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}

				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}



}
