package shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zjsjtz.ecstore.R;

import app.net.ApiRequest;

/**
 * Search (ids 260 and 261): a keyword box over the goods list, which lists what matches. The
 * house pages' search says so in flag ("homeHouse"), which goes along with the keyword.
 */
public class CartFragment extends OrderDetailFragment {

    private EditText keywordEdit;
    private String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.routing_search);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        findViewById(R.id.goods_list_search_bar).setVisibility(View.VISIBLE);
        keywordEdit = (EditText) findViewById(R.id.goods_list_keyword);
        keywordEdit.requestFocus();
        findViewById(R.id.goods_list_search).setOnClickListener(this);
    }

    @Override
    protected void load(int page) {
        // Nothing is listed before a keyword is given.
        if (!TextUtils.isEmpty(keyword)) {
            super.load(page);
        }
    }

    @Override
    protected void addFilters(ApiRequest request) {
        request.addParam("search_keywords", keyword);
        String flag = mActivity.getIntent().getStringExtra("flag");
        if (flag != null) {
            request.addParam("flag", flag);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goods_list_search) {
            keyword = keywordEdit.getText().toString().trim();
            load(1);
        } else {
            super.onClick(v);
        }
    }
}
