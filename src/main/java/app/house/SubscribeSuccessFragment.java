/*
 * Shows a success screen with the house name and service telephone number taken from the launching
 * intent's house_name and service_tel extras. It uses the same rengouzige title as the
 * qualification screen.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseFragment;
import com.zjsjtz.ecstore.R;

public class SubscribeSuccessFragment extends BaseFragment {

    private TextView houseNameView;
    private TextView serviceTelView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rengou_success, null);
        houseNameView = (TextView) rootView.findViewById(R.id.buyhouseNameTextView);
        String buyHouseName = mActivity.getIntent().getStringExtra("house_name");
        houseNameView.setText(buyHouseName);
        serviceTelView = (TextView) rootView.findViewById(R.id.serviceTelTextView);
        String serviceTel = mActivity.getIntent().getStringExtra("service_tel");
        // Both values are shown exactly as they arrive in the intent, with no formatting.
        serviceTelView.setText(serviceTel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.rengouzige));
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
    }
}
