/*
 * Receives Message objects on the Looper given at construction and routes each by its what code to
 * ConnectionManager, device, SDK or EventDispatcher calls. A bundle whose target id differs from
 * AppConfig.localId is forwarded whole through PacketDispatcher before any code is examined. Some
 * codes post other codes back to this same handler, so 1006 and 1007 return later as 1011 and 1010
 * through handleMessage. Log tags and texts come from a string table decoded once when the class
 * loads.
 */
package app.messaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import app.channel.ConnectivityMonitor;
import app.channel.PacketDispatcher;
import app.channel.ServiceStateManager;
import app.config.AppConfig;
import app.home.Logger;
import app.sdk.SdkInitializer;
import pushsdk.device.DeviceUtils;
import app.util.StringUtils;

// 消息处理器：连接管理相关消息派发
public final class MessageHandler extends Handler {
    // 加密字符串表，类加载时解码
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Set once in the constructor; every connection-related branch below calls into this instance
     * or passes it to a static ConnectionManager helper.
     */
    private final ConnectionManager connectionManager;

    /**
     * The looper fixes the thread on which handleMessage runs, so all branches, including the
     * delayed ones posted here, run on that thread in order.
     */
    public MessageHandler(ConnectionManager manager, Looper looper) {
        super(looper);
        this.connectionManager = manager;
    }

    // 按字符位置循环异或解码
    private static String decode(String encoded) {
        // Works on a copy of the characters, so the argument string is left as it was; since XOR
        // undoes itself, decoding a result again gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five positions: index 7 gives 7 % 5 = 2 and mask 124, and
            // index 4 falls to the default mask 74.
            switch (i % 5) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes each decoded entry the shared canonical instance of that text.
        return new String(chars).intern();
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.d(STRINGS[14], STRINGS[6] + msg.toString());
        // Any exception thrown by a branch is caught and dropped without a log, so a failing
        // message is simply lost and the handler keeps running.
        try {
            // Starts as the empty string, so a message without a bundle or without the target key
            // skips forwarding and falls through to the what dispatch.
            String target = "";
            Bundle data = msg.getData();
            if (data != null) {
                target = data.getString(STRINGS[5]);
            }

            // Only a non-empty target naming another id is forwarded, and the return means its
            // what code is never handled locally.
            if (!StringUtils.isEmpty(target) && !target.equals(AppConfig.localId)) {
                PacketDispatcher.getInstance();
                PacketDispatcher.dispatch(ConnectionManager.getContext(this.connectionManager), target, data);
                return;
            }

            // Codes are checked in layers: 1010, 1011 and 1022 first, then the 7301 to 7307 and
            // 1031/1032 group, then 1001 to 1007, then 7401 to 7404, and anything left is logged
            // as unknown.
            int what = msg.what;
            if (what != 1010) {
                if (what != 1011) {
                    if (what != 1022) {
                        switch (what) {
                            case 7301:
                                // The long is read under the shared key STRINGS[10];
                                // Bundle.getLong returns 0 when the key is absent, so a message
                                // without it passes 0.
                                ConnectionManager.connectNow(this.connectionManager, msg.getData().getLong(STRINGS[10]));
                                return;
                            case 1031:
                                DeviceUtils.scheduleAlarm(ConnectionManager.getContext(this.connectionManager).getApplicationContext());
                                return;
                            case 1032:
                                ConnectivityMonitor.getInstance().refresh(ConnectionManager.getContext(this.connectionManager));
                                return;
                            case 7303:
                                ConnectionManager.onHeartbeatAck(this.connectionManager, msg.getData().getLong(STRINGS[10]));
                                return;
                            case 7304:
                                ConnectionManager.onConnected(this.connectionManager, msg.getData().getLong(STRINGS[10]));
                                return;
                            case 7306:
                                // Besides the shared long, this branch also forwards the message's
                                // arg2 field.
                                ConnectionManager.logConnectState(this.connectionManager, msg.getData().getLong(STRINGS[10]), msg.arg2);
                                return;
                            case 7307:
                                // Clears the shared ConnectTask.running flag directly, with no
                                // call on the connection manager.
                                ConnectTask.running.set(false);
                                return;
                            default:
                                switch (what) {
                                    case 1001:
                                        Logger.i(STRINGS[14], STRINGS[3]);
                                        // The alarm is scheduled with the application context
                                        // before the service state is updated with the default
                                        // action.
                                        DeviceUtils.scheduleAlarm(ConnectionManager.getContext(this.connectionManager).getApplicationContext());
                                        ServiceStateManager.updateState(ConnectionManager.getContext(this.connectionManager), ConnectionAction.defaultAction);
                                        return;
                                    case 1002:
                                        SdkInitializer.setEnabled(ConnectionManager.getContext(this.connectionManager), true);
                                        return;
                                    case 1003:
                                        this.connectionManager.release();
                                        return;
                                    case 1004:
                                        ConnectionManager.sendHeartbeat(this.connectionManager, true);
                                        return;
                                    case 1005:
                                        ConnectionManager.sendHeartbeat(this.connectionManager, false);
                                        return;
                                    case 1006:
                                        // Removing both pending 1011 and 1010 first makes bursts
                                        // collapse: three 1006 messages 1 second apart leave a
                                        // single 1011 firing 3000 ms after the last one, and any
                                        // 1010 queued by 1007 is cancelled.
                                        this.removeMessages(1011);
                                        this.removeMessages(1010);
                                        this.sendEmptyMessageDelayed(1011, 3000L);
                                        return;
                                    case 1007:
                                        // Nothing is removed here, so two 1007 messages queue two
                                        // 1010 messages, each 200 ms after its own 1007.
                                        this.sendEmptyMessageDelayed(1010, 200L);
                                        return;
                                    default:
                                        switch (what) {
                                            case 7401: {
                                                Bundle payload = msg.getData();
                                                if (payload == null) {
                                                    Logger.e(STRINGS[14], STRINGS[4]);
                                                    return;
                                                }

                                                // Missing keys fall back to Bundle defaults, so an
                                                // absent type arrives as 0 and absent bytes or key
                                                // as null.
                                                int type = payload.getInt(STRINGS[1]);
                                                byte[] bytes = payload.getByteArray(STRINGS[2]);
                                                String key = payload.getString(STRINGS[0]);
                                                EventDispatcher.getInstance().onData(bytes, key, type);
                                                return;
                                            }
                                            case 7402: {
                                                Bundle payload = msg.getData();
                                                if (payload == null) {
                                                    Logger.e(STRINGS[14], STRINGS[11]);
                                                    return;
                                                }

                                                String key = payload.getString(STRINGS[0]);
                                                long id = msg.getData().getLong(STRINGS[10]);
                                                // msg.obj goes to onResponse unchecked, alongside
                                                // the key and the id read from the shared long key.
                                                EventDispatcher.getInstance().onResponse(id, key, msg.obj);
                                                return;
                                            }
                                            case 7403:
                                                // A null obj and an obj of the wrong type are logged
                                                // with different texts; only an EventEntry is
                                                // registered.
                                                if (msg.obj != null) {
                                                    Object msgObj = msg.obj;
                                                    if (msgObj instanceof EventEntry) {
                                                        EventDispatcher.getInstance().register((EventEntry) msgObj);
                                                    } else {
                                                        Logger.w(STRINGS[14], STRINGS[7]);
                                                    }
                                                } else {
                                                    Logger.w(STRINGS[14], STRINGS[9]);
                                                }
                                                return;
                                            case 7404:
                                                // Mirrors the 7403 checks but unregisters the entry
                                                // instead.
                                                if (msg.obj != null) {
                                                    Object msgObj = msg.obj;
                                                    if (msgObj instanceof EventEntry) {
                                                        EventDispatcher.getInstance().unregister((EventEntry) msgObj);
                                                    } else {
                                                        Logger.w(STRINGS[14], STRINGS[8]);
                                                    }
                                                } else {
                                                    Logger.w(STRINGS[14], STRINGS[13]);
                                                }
                                                return;
                                            default:
                                                // The unhandled what value is appended to the
                                                // warning text so the code shows in the log.
                                                Logger.w(STRINGS[14], STRINGS[12] + msg.what);
                                                return;
                                        }
                                }
                        }
                    } else {
                        ConnectionManager.handleRetry(this.connectionManager);
                    }
                } else {
                    // Reached when the delayed 1011 posted by a 1006 message fires.
                    this.connectionManager.reconnect();
                }
            } else {
                ConnectionManager manager = this.connectionManager;
                // The executor is fetched from the same manager and handed back to it for
                // shutdown; the delayed 1010 posted by 1007 arrives here.
                ConnectionManager.shutdownExecutor(manager, ConnectionManager.getExecutor(manager));
            }
        } catch (Exception e) {}
    }

}
