/*
 * Shows a static screen inflated from the `fragment_not_open_alert` layout, with its title taken
 * from the intent extra "title". The right action-bar icon opens agent screen 3. `initview` and
 * `initData` are empty, so nothing is loaded or bound after inflation.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

public class NotOpenAlertFragment extends BaseFragment {

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_not_open_alert, null);
        initview();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
        mActionBar.setRightIcon(R.drawable.icon_personal_center,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(AgentActivity.createIntent(getActivity(), 3));
                    }
                });
        // `getStringExtra` returns null when the extra is absent, and that null is passed to
        // `setTitle`.
        mActionBar.setTitle(mActivity.getIntent().getStringExtra("title"));

    }

    private void initData() {

    }

    private void initview() {

    }
}
