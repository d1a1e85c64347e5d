/*
 * Receives the device security SDK's init result and passes it to the owning task's manager, which
 * marks initialization done and stores the token when it is non-empty.
 */
package app.security;

import com.taobao.dp.client.IInitResultListener;

import app.util.StringUtils;

public class InitResultAdapter implements IInitResultListener {
	public final SecurityTokenManager.InitTask task;

	public InitResultAdapter(final SecurityTokenManager.InitTask task) {
		this.task = task;
	}

	public void a(String newToken, int status) {
		task.outer.setInitDone(true);
		if (!StringUtils.isEmpty(newToken)) {
			task.outer.setSecurityToken(newToken);
		}
	}
}
