/*
 * Keeps one process-wide holder of a device security token and runs SDK initialization requests
 * one at a time on a background thread. enqueueInit appends a task and starts a worker only when
 * none is running. Each task starts the async init, waits for the listener to set initDone,
 * refreshes the token, signs a parameter map and hands a TokenInfo to its callback. collectInfo
 * fetches the token from the SDK only when none is cached. The token and the init flags are shared
 * by the caller, worker and listener threads.
 */
package app.security;

import android.content.Context;

import com.taobao.dp.DeviceSecuritySDK;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import app.config.AppConfig;
import app.sign.SignatureBuilder;
import app.util.StringUtils;

public class SecurityTokenManager {
	private static Object lock = new Object();
	private String securityToken;
	private Context context;
	private static SecurityTokenManager instance;
	private boolean initDone = false;
	private boolean initInProgress = false;
	/**
	 * FIFO queue filled by enqueueInit and drained by TaskQueueRunner.
	 */
	private LinkedBlockingDeque<InitTask> pendingTasks = new LinkedBlockingDeque<InitTask>();
	private Thread thread;

	private SecurityTokenManager(Context context) {
		this.context = context;
	}

	LinkedBlockingDeque<InitTask> getPendingTasks() {
		return pendingTasks;
	}

	synchronized void clearThread() {
		thread = null;
	}

	void setInitDone(boolean initDone) {
		this.initDone = initDone;
	}

	void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public static SecurityTokenManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				// The first caller's context is kept for the life of the instance; contexts passed
				// in later calls are ignored.
				instance = new SecurityTokenManager(context);
			}
			return instance;
		}
	}

	public TokenInfo collectInfo() {
		// Asks the SDK only when no token is cached, so a token already stored by an init task is
		// returned as is.
		if (StringUtils.isEmpty(securityToken)) {
			securityToken = DeviceSecuritySDK.getInstance(context)
					.getSecurityToken();
		}
		TokenInfo result = new TokenInfo();
		try {
			result.enabled = SignatureBuilder.getEnabled(context);
			result.deviceId = SignatureBuilder.getDeviceId(context);
			result.token = securityToken;
		} catch (Throwable ignored) {
		}
		return result;
	}

	public synchronized void enqueueInit(int initMode, String deviceId,
			String appKey, InitCallback initCallback) {
		InitTask task = new InitTask(initMode, deviceId, appKey,
				initCallback);
		pendingTasks.addLast(task);
		// A null thread means no worker is draining the queue; TaskQueueRunner sets it back to
		// null when it finishes.
		if (thread == null) {
			thread = new Thread(new TaskQueueRunner(this));
			thread
					.setUncaughtExceptionHandler(new SilentExceptionHandler(
							this));
			thread.start();
		}
	}

	public class InitTask {
		final SecurityTokenManager outer = SecurityTokenManager.this;
		private int mode;
		private String utdid;
		private String extraValue;
		private InitCallback callback;

		public InitTask(int mode, String utdid, String extraValue,
				InitCallback callback) {
			this.mode = mode;
			this.utdid = utdid;
			this.extraValue = extraValue;
			this.callback = callback;
		}

		public void execute() {
			// A task that arrives while another init is running is dropped outright, and its
			// callback is never invoked.
			if (initInProgress) {
				return;
			}
			initInProgress = true;
			try {
				initDone = false;
				DeviceSecuritySDK.getInstance(context).initAsync("",
						mode, null, new InitResultAdapter(this));

				// wait up to about three seconds for the init callback
				int timeout = 3000;
				// Sleeps in 10 ms steps until the listener sets initDone or 3000 ms have elapsed,
				// which is at most 300 iterations; after a timeout the code still reads whatever
				// token the SDK holds.
				while ((!initDone) && (timeout > 0)) {
					Thread.sleep(10L);
					timeout -= 10;
				}
				String newToken = DeviceSecuritySDK.getInstance(context)
						.getSecurityToken();
				if (!StringUtils.isEmpty(newToken)) {
					securityToken = newToken;
				}
				if (mode != 1) {
					AppConfig.secret = "";
				} else {
					AppConfig.secret = "";
				}

				Map params = new HashMap();
				params.put("enable", "1");
				params.put("", extraValue);
				params.put("utdid", utdid);
				params.put("umid", securityToken);
				RequestEncoder.encode(context, params);
				if (callback != null) {
					TokenInfo result = new TokenInfo();
					result.enabled = SignatureBuilder.getEnabled(context);
					result.deviceId = SignatureBuilder.getDeviceId(context);
					result.token = securityToken;
					callback.onResult(result);
				}
			} catch (Throwable ignored) {
			}
			initInProgress = false;
		}
	}

	public static abstract interface InitCallback {
		public abstract void onResult(SecurityTokenManager.TokenInfo result);
	}

	public class TokenInfo {
		public String token;
		public String deviceId;
		public String enabled;

		public TokenInfo() {
		}
	}
}
