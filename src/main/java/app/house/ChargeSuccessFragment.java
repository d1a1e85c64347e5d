/*
 * Shows a static charge-success screen: init inflates its layout into rootView, and onCreate
 * titles the action bar with the charge-success string, shows the title bar and hides the home
 * view.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

/**
 * 充值成功
 */
public class ChargeSuccessFragment extends BaseFragment {

	
	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_charge_success, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.charge_success));
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);
	}
	
}
