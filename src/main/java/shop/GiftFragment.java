package shop;

import android.os.Bundle;

import app.base.BaseFragment;

/**
 * The page of a home shortcut with link type 9 (id 355). Its caller passes only the shortcut's
 * title, which the page shows; nothing in the code tells what else it holds.
 */
public class GiftFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(mActivity.getIntent().getStringExtra("title"));
    }
}
