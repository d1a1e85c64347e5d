/*
 * Shows a confirmation screen whose text is the intent's loupan_name extra followed by a fixed
 * suffix, under the rengouzige title.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseFragment;
import com.zjsjtz.ecstore.R;

public class SubscribeQualificationFragment extends BaseFragment{

	private TextView loupanTextView;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_rengouzige, null);
		loupanTextView = (TextView) rootView.findViewById(R.id.loupanTextView);
		// The name extra comes first and the fixed suffix is concatenated after it.
		loupanTextView.setText(mActivity.getIntent().getStringExtra("loupan_name") + "认购资格!");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.rengouzige));
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);
	}
}
