/*
 * Implements the ServiceCallback hooks that a host service calls to hand work to the push SDK.
 * dispatchMessage wraps raw command packets of type 3 or 10 in packet objects and passes type-3
 * ones to EventDispatcher, and dispatchTimeOutMessage sends type-10 timeouts to TimeoutHandler.
 * handleMessage passes Bundles to ServiceController and routes Intents by action to connection
 * changes, package-data lookups, network-state logging, ServiceIntentHandler or a
 * permission-guarded rebroadcast. Every log tag and message, and the reported SDK version, is read
 * by fixed index from the strings table, which is filled once when the class loads. Several entry
 * points return early when SdkState.isReady fails.
 */
package cn.jpush.android.core;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import app.storage.Packet;
import app.storage.ServiceCallback;
import cn.jpush.packet.ConnectionAction;
import cn.jpush.packet.ReplyPacket;
import cn.jpush.android.SdkState;
import cn.jpush.android.api.CallbackHelper;
import cn.jpush.android.data.ConnectionChangeInfo;
import cn.jpush.android.data.DataStore;
import cn.jpush.android.service.ServiceController;
import cn.jpush.android.service.ServiceIntentHandler;
import cn.jpush.android.service.ServiceInterface;
import app.home.Logger;

import java.nio.ByteBuffer;

public class ServiceMessageHandler implements ServiceCallback {
	/**
	 * Holds 48 entries indexed by position; methods read log tags and messages from it by fixed
	 * index, and getSdkVersion returns entry 47.
	 */
	private static final String[] strings;

	// Decodes the string table with a rotating five-value XOR key.
	static {
		// Slots are filled strictly in order: state starts at -1, so the default case stores slot
		// 0 and moves to state 0, and each case n then stores slot n+1, until case 46 stores slot
		// 47 and leaves the outer loop.
		String[] decoded = new String[48];
		String encoded = "";
		int state = -1;
		int index = 0;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length;
			int count = length = chars.length;
			int pos = 0;
			int pending;
			if (count <= 1) {
				pending = 1;
			} else {
				pending = 0;
			}
			while (true) {
				if (pending != 0) {
					// Each character at position p is XORed with one of five constants chosen by p
					// % 5, so positions 0 to 4 use the five keys in turn and position 5 reuses the
					// first.
					int step = pos;
					while (true) {
						char c = chars[pos];
						int keyIndex = step % 5;
						chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 83 : 24 : 13 : 125 : 48));
						step++;
						// For a non-empty buffer this breaks after one character, so the outer
						// step advances pos by one and comes back here through pending until every
						// character is done.
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = step;
					pending = 0;
					continue;
				}
				// After the last character has been processed, the buffer becomes an interned
				// string, and the state switch stores it in the next slot.
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (state) {
						case 0:
							decoded[index] = value;
							encoded = "";
							index = 2;
							state = 1;
							break;
						case 1:
							decoded[index] = value;
							encoded = "";
							index = 3;
							state = 2;
							break;
						case 2:
							decoded[index] = value;
							encoded = "";
							index = 4;
							state = 3;
							break;
						case 3:
							decoded[index] = value;
							encoded = "";
							index = 5;
							state = 4;
							break;
						case 4:
							decoded[index] = value;
							encoded = "";
							index = 6;
							state = 5;
							break;
						case 5:
							decoded[index] = value;
							encoded = "";
							index = 7;
							state = 6;
							break;
						case 6:
							decoded[index] = value;
							encoded = "";
							index = 8;
							state = 7;
							break;
						case 7:
							decoded[index] = value;
							encoded = "";
							index = 9;
							state = 8;
							break;
						case 8:
							decoded[index] = value;
							encoded = "";
							index = 10;
							state = 9;
							break;
						case 9:
							decoded[index] = value;
							encoded = "";
							index = 11;
							state = 10;
							break;
						case 10:
							decoded[index] = value;
							encoded = "";
							index = 12;
							state = 11;
							break;
						case 11:
							decoded[index] = value;
							encoded = "";
							index = 13;
							state = 12;
							break;
						case 12:
							decoded[index] = value;
							encoded = "";
							index = 14;
							state = 13;
							break;
						case 13:
							decoded[index] = value;
							encoded = "";
							index = 15;
							state = 14;
							break;
						case 14:
							decoded[index] = value;
							encoded = "";
							index = 16;
							state = 15;
							break;
						case 15:
							decoded[index] = value;
							encoded = "";
							index = 17;
							state = 16;
							break;
						case 16:
							decoded[index] = value;
							encoded = "";
							index = 18;
							state = 17;
							break;
						case 17:
							decoded[index] = value;
							encoded = "";
							index = 19;
							state = 18;
							break;
						case 18:
							decoded[index] = value;
							encoded = "";
							index = 20;
							state = 19;
							break;
						case 19:
							decoded[index] = value;
							encoded = "";
							index = 21;
							state = 20;
							break;
						case 20:
							decoded[index] = value;
							encoded = "";
							index = 22;
							state = 21;
							break;
						case 21:
							decoded[index] = value;
							encoded = "";
							index = 23;
							state = 22;
							break;
						case 22:
							decoded[index] = value;
							encoded = "";
							index = 24;
							state = 23;
							break;
						case 23:
							decoded[index] = value;
							encoded = "";
							index = 25;
							state = 24;
							break;
						case 24:
							decoded[index] = value;
							encoded = "";
							index = 26;
							state = 25;
							break;
						case 25:
							decoded[index] = value;
							encoded = "";
							index = 27;
							state = 26;
							break;
						case 26:
							decoded[index] = value;
							encoded = "";
							index = 28;
							state = 27;
							break;
						case 27:
							decoded[index] = value;
							encoded = "";
							index = 29;
							state = 28;
							break;
						case 28:
							decoded[index] = value;
							encoded = "";
							index = 30;
							state = 29;
							break;
						case 29:
							decoded[index] = value;
							encoded = "";
							index = 31;
							state = 30;
							break;
						case 30:
							decoded[index] = value;
							encoded = "";
							index = 32;
							state = 31;
							break;
						case 31:
							decoded[index] = value;
							encoded = "";
							index = 33;
							state = 32;
							break;
						case 32:
							decoded[index] = value;
							encoded = "";
							index = 34;
							state = 33;
							break;
						case 33:
							decoded[index] = value;
							encoded = "";
							index = 35;
							state = 34;
							break;
						case 34:
							decoded[index] = value;
							encoded = "";
							index = 36;
							state = 35;
							break;
						case 35:
							decoded[index] = value;
							encoded = "";
							index = 37;
							state = 36;
							break;
						case 36:
							decoded[index] = value;
							encoded = "";
							index = 38;
							state = 37;
							break;
						case 37:
							decoded[index] = value;
							encoded = "";
							index = 39;
							state = 38;
							break;
						case 38:
							decoded[index] = value;
							encoded = "";
							index = 40;
							state = 39;
							break;
						case 39:
							decoded[index] = value;
							encoded = "";
							index = 41;
							state = 40;
							break;
						case 40:
							decoded[index] = value;
							encoded = "";
							index = 42;
							state = 41;
							break;
						case 41:
							decoded[index] = value;
							encoded = "";
							index = 43;
							state = 42;
							break;
						case 42:
							decoded[index] = value;
							encoded = "";
							index = 44;
							state = 43;
							break;
						case 43:
							decoded[index] = value;
							encoded = "";
							index = 45;
							state = 44;
							break;
						case 44:
							decoded[index] = value;
							encoded = "";
							index = 46;
							state = 45;
							break;
						case 45:
							decoded[index] = value;
							encoded = "";
							index = 47;
							state = 46;
							break;
						case 46:
							decoded[index] = value;
							break outer;
						default:
							decoded[index] = value;
							encoded = "";
							index = 1;
							state = 0;
							break;
					}
					// Leaving the inner loop makes the outer loop start again with the next
					// encoded input, using the index and state the switch just set.
					break;
				}
				pending = 1;
			}
		}
		strings = decoded;
	}

	/**
	 * Returns -1 when the SDK is not ready. Otherwise it wraps type 3 as a ConnectionAction and
	 * type 10 as a ReplyPacket, and any other type is only warned about. The packet's own
	 * getCommand, not paramInt, then picks the route: command 3 returns EventDispatcher's result,
	 * while command 10 and unknown commands are logged and the packet's rid is returned.
	 */
	@Override
	public long dispatchMessage(Context paramContext, long paramLong, int paramInt, Object paramObject, ByteBuffer paramByteBuffer) {
		Logger.verbose(strings[0], strings[6]);
		if (!SdkState.isReady(paramContext)) {
			Logger.warn(strings[0], strings[5]);
			return -1L;
		}
		Packet action = null;
		if (paramInt != 3) {
			if (paramInt != 10) {
				Logger.warn(strings[7], strings[4]);
			} else {
				action = new ReplyPacket(paramObject, paramByteBuffer);
			}
		} else {
			action = new ConnectionAction(paramObject, paramByteBuffer);
		}
		// While the service is suspended, only a ConnectionAction with code 20 gets through; any
		// other ConnectionAction is dropped with -1, and a ReplyPacket carries on.
		if (ServiceInterface.isSuspended(paramContext)) {
			Logger.verbose(this.strings[0], this.strings[10]);
			if ((action != null) && ((action instanceof ConnectionAction)) &&
					(((ConnectionAction) action).getCode() != 20)) {
				return -1L;
			}
		}
		if (action != null) {
			Logger.debug(strings[0], strings[9] + action.toString());
			int n2 = action.getCommand();
			if (n2 != 3) {
				if (n2 != 10) {
					String string2 = strings[0];
					String string3 = strings[8] + action.getCommand();
					Logger.warn(string2, string3);
				} else {
					Logger.warn(strings[0], strings[3]);
				}
			} else {
				// The global SdkState.appContext is passed here, not the context the caller
				// supplied.
				return EventDispatcher.dispatch(SdkState.appContext, paramLong, action);
			}
		}
		return action.getRid();
	}

	/**
	 * Only type-10 timeouts are handled, and only the second long reaches
	 * TimeoutHandler.onTimeout; the context's singleton handler is fetched for each call.
	 */
	@Override
	public void dispatchTimeOutMessage(Context paramContext, long paramLong1, long paramLong2, int paramInt) {
		if (paramInt == 10) {
			TimeoutHandler timeoutHandler = TimeoutHandler.getInstance(paramContext);
			timeoutHandler.onTimeout(paramLong2);
		}
	}

	/**
	 * Creates one ServiceBinder on first use and stores it in ServiceController.binder, so every
	 * later call returns that same object whatever type string is given.
	 */
	@Override
	public IBinder getBinderByType(String paramString) {
		if (ServiceController.binder == null) {
			ServiceController.binder = new ServiceBinder();
		}
		return ServiceController.binder;
	}

	@Override
	public String getSdkVersion() {
		return strings[47];
	}

	/**
	 * Null objects are ignored, and objects that are neither Bundle nor Intent are only logged.
	 */
	@Override
	public void handleMessage(Context context, long paramLong, Object obj) {
		if (obj != null) {
			if (obj instanceof Bundle) {
				// getInstance is called only for its side effect, with its result unused, before
				// the static handleBundle runs.
				ServiceController.getInstance(context);
				ServiceController.handleBundle((Bundle) obj);
			} else if ((obj instanceof Intent)) {
				ServiceIntentHandler.prepare();
				Intent intent = (Intent) obj;
				if (intent == null) {
					Logger.error(strings[35], strings[21]);
					return;
				}
				String tagName = strings[35];
				String msg = strings[24];
				String action;
				// A NullPointerException from reading or logging the action ends handling with an
				// error log.
				try {
					action = intent.getAction();
					Logger.debug(tagName, msg + action);
				} catch (NullPointerException localNullPointerException) {
					Logger.error(strings[35], strings[41]);
					return;
				}
				// Readiness is checked against the application context after the action has been
				// logged, so no action runs before the SDK is ready.
				if (!SdkState.isReady(context.getApplicationContext())) {
					return;
				}
				if (action == null) {
					return;
				}
				// Connection-change actions are ignored while the service is stopped. A non-empty
				// server extra is required. The timeout extra defaults to 0 and is only logged.
				if (action.startsWith(strings[11])) {
					if (!ServiceInterface.isStopped(context)) {
						int timeout = intent.getIntExtra(strings[25], 0);
						Logger.verbose(strings[35], strings[40] + timeout);
						String connectionServer = intent.getStringExtra(strings[16]);
						if (TextUtils.isEmpty(connectionServer)) {
							Logger.error(strings[35], strings[17]);
							return;
						}
						String serverIP = intent.getStringExtra(strings[36]);
						String host = intent.getStringExtra(strings[44]);
						String dynSer = intent.getStringExtra(strings[31]);
						ConnectionChangeInfo connectionChangeInfo = ConnectionHandler.parse(context, connectionServer, host, serverIP, dynSer);

						// When parse yields a result, it is marked fromIntent before
						// ConnectionHandler.process gets it; a null result is only warned about.
						if (connectionChangeInfo != null) {
							connectionChangeInfo.fromIntent = true;
							ConnectionHandler.process(context, connectionChangeInfo);
						} else {
							Logger.warn(strings[35], strings[34]);
						}

					} else {
						Logger.warn(strings[35], strings[26]);
					}
					return;
				}
				// The data string must be longer than 8 characters after trimming and start with
				// the expected prefix; its first 8 characters are dropped before the DataStore
				// lookup, so a 20-character string queries with its last 12.
				if (action.equals(strings[19])) {
					String tempStr;
					String dataString = intent.getDataString();
					if (dataString != null) {
						if (dataString.trim().length() > 8 && dataString.startsWith(strings[18])) {
							String appkey = DataStore.query(context, dataString.substring(8));
							try {
								if (!TextUtils.isEmpty(appkey)) {
									String[] arr = appkey.split("");

									if (arr.length <= 0) {
										return;
									}

									// The first piece is reported with code 1002. When there are
									// at least three pieces, the third is logged and passed to
									// CallbackHelper.dispatch; otherwise the first piece is
									// dispatched. Any exception is logged and swallowed.
									String str = arr[0];
									ExtraInfoProvider.report(str, 1002, context);
									tempStr = "";
									if (arr.length >= 3) {
										tempStr = arr[2];
									}
									Logger.errorDetail(strings[35], tempStr);
									CallbackHelper.dispatch(context, TextUtils.isEmpty(tempStr) ? str : tempStr);
								}
								return;
							} catch (Exception e) {
								Logger.errorDetail(strings[35], e.getMessage());
								return;
							}
						}
						// A data string with the wrong length or prefix is logged with that string
						// appended, and a missing one is logged with the action.
						tempStr = strings[35];
						dataString = strings[42] + dataString;
					} else {
						tempStr = strings[35];
						dataString = action + strings[27];
					}
					Logger.error(tempStr, dataString);
					return;
				}
				// Matched case-insensitively; a missing NetworkInfo extra is only warned about.
				if (action.equalsIgnoreCase(strings[32])) {
					String tempStr;
					NetworkInfo info1 = (NetworkInfo) intent.getParcelableExtra(strings[37]);

					if (info1 != null) {
						Logger.verbose(strings[35], strings[30] + info1.toString());

						// Networks of type 2 or 3 are skipped before the state checks.
						if (2 == info1.getType() || 3 == info1.getType()) {
							Logger.verbose(strings[35], strings[20]);
							return;
						}

						tempStr = strings[35];
						action = strings[28];
						// When this boolean extra is true, handling stops after a log line.
						if (intent.getBooleanExtra(strings[43], false)) {
							Logger.verbose(tempStr, action);
							return;
						}

						tempStr = strings[35];
						action = strings[39];

						// Every state branch only logs and returns; none of them changes SDK
						// state.
						if (NetworkInfo.State.CONNECTED == info1.getState()) {
							Logger.verbose(tempStr, action);
							return;
						} else if (NetworkInfo.State.DISCONNECTED == info1.getState()) {
							tempStr = strings[35];
							action = strings[45];
						} else {
							Logger.verbose(strings[35], strings[15] + info1.getState() + strings[14]);
							return;
						}
					} else {
						Logger.warn(strings[35], strings[29]);
						return;
					}
					Logger.verbose(tempStr, action);
					return;
				}
				// Actions with this prefix are handed whole to ServiceIntentHandler.
				if (action.startsWith(strings[23])) {
					ServiceIntentHandler.handleIntent(context, intent);
					return;
				}
				if (action.startsWith(this.strings[38])) {
					String commandIntentAction = strings[35];
					String commandIntentActionInfo = strings[13] + intent.getStringExtra(strings[46]);
					Logger.info(commandIntentAction, commandIntentActionInfo);

					// Copies all extras into a new broadcast whose category is this app's package
					// name. The broadcast is sent with a permission made from the package name
					// plus a suffix, so only receivers holding that permission get it.
					Intent broadcastIntent = new Intent(strings[12]);
					broadcastIntent.putExtras(intent);
					broadcastIntent.addCategory(context.getPackageName());
					context.sendBroadcast(broadcastIntent, context.getPackageName() + this.strings[33]);
				}
			} else {
				Logger.debug(strings[0], strings[22]);
			}
		}
	}

	/**
	 * Accepts exactly the two packet types that dispatchMessage knows how to wrap.
	 */
	@Override
	public boolean isSupportedCMD(int paramInt) {
		return (paramInt == 3) || (paramInt == 10);
	}

	/**
	 * paramObject must be a Handler, or the cast throws ClassCastException; paramLong is not used.
	 */
	@Override
	public void onActionRun(Context paramContext, long paramLong, Bundle paramBundle, Object paramObject) {
		Logger.debug(strings[0], strings[2]);
		ServiceController.getInstance(paramContext).runAction(paramBundle, (Handler) paramObject);
	}

	/**
	 * When the SDK is ready, only event 19 does anything; every other event code is ignored
	 * without a log.
	 */
	@Override
	public void onEvent(Context paramContext, long paramLong, int paramInt) {
		if (!SdkState.isReady(paramContext)) {
			Logger.warn(strings[0], strings[1]);
		} else if (paramInt == 19) {
			ServiceController.getInstance(paramContext).handleEvent();
		}
	}
}
