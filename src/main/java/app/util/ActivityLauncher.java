/*
 * Starts other screens from a given Activity: either a dialer with a number filled in, or
 * AgentActivity with a code chosen by whether the UserSession reports a logged-in user.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.UserSession;
import app.home.TaskExecutor;
import app.widget.LoadingProgressDialog;

public class ActivityLauncher {

    public void dial(Activity activity, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }

    public void openAgent(Activity activity) {
        UserSession user = AgentApplication.requestManagerOf(activity);
        LoadingProgressDialog dialog = TaskExecutor.showLoadingDialog(activity, "",
                activity.getString(R.string.loading_text));
        // startActivity returns once the launch is requested, so the loading dialog shown above is
        // dismissed right after that request, not when the new screen appears.
        if (user.isLoggedIn()) {
            activity.startActivity(AgentActivity.createIntent(activity, 402));
        } else {
            activity.startActivity(AgentActivity.createIntent(activity, 262));
        }
        TaskExecutor.dismissDialog(dialog);
    }

    public void openAgentWithArgs(Activity activity, String ... args) {
        UserSession user = AgentApplication.requestManagerOf(activity);
        LoadingProgressDialog dialog = TaskExecutor.showLoadingDialog(activity, "",
                activity.getString(R.string.loading_text));
        if (user.isLoggedIn()) {
            activity.startActivity(AgentActivity.createIntentWithArgs(activity, 402, args));
        } else {
            // The extra arguments are passed on only for a logged-in user; otherwise the same
            // intent as openAgent is used.
            activity.startActivity(AgentActivity.createIntent(activity, 262));
        }
        TaskExecutor.dismissDialog(dialog);
    }
}
