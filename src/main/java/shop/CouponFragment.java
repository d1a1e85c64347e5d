/*
 * Shows one of three lists for a goods item in a single ListView. The tab id from the intent picks
 * both the title and the source, and every source fills the shared rows list that RowAdapter
 * draws. Props and images are read synchronously from the goods JSON in init. Comments arrive
 * later from a request and are appended in its callback. getView draws a text row or an image row
 * according to each row's type.
 */
package shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import image.ImageLoader2;

/**
 * A goods detail's tab page (id 313): EXTRA_VALUE is the id of the tab the goods detail was
 * tapped on, EXTRA_DATA the goods JSON, EXTRA_CLASS_ID the goods id. Images and properties come
 * from the goods JSON (item_imgs, props_values), comments from mobileapi.goods.get_comments.
 */
public class CouponFragment extends BaseFragment {

    /**
     * Prefix of every intent extra key this page reads.
     */
    private static final String EXTRA = "com.jalvador.westore.";

    private int tab;
    /**
     * Strings here become text rows and JSONObjects become image rows, as RowAdapter's getView
     * decides by type.
     */
    private final List<Object> rows = new ArrayList<Object>();
    private RowAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any tab id that is neither props nor comments falls to the images tab, which is also the
        // default when the extra is missing.
        tab = mActivity.getIntent().getIntExtra(EXTRA + "EXTRA_VALUE", R.id.goods_detail_radio_images);
        mActionBar.setTitle(tab == R.id.goods_detail_radio_props ? R.string.routing_goods_props
                : tab == R.id.goods_detail_radio_comments ? R.string.routing_goods_comments
                : R.string.routing_goods_images);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_tab, null);
        ListView listView = (ListView) findViewById(R.id.goods_tab_list);
        listView.setEmptyView(findViewById(R.id.goods_tab_empty));
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        JSONObject item;
        try {
            // A missing or unparsable goods JSON falls back to an empty object, so the props and
            // images branches produce no rows.
            item = new JSONObject(mActivity.getIntent().getStringExtra(EXTRA + "EXTRA_DATA"));
        } catch (Exception e) {
            item = new JSONObject();
        }
        if (tab == R.id.goods_detail_radio_comments) {
            loadComments(mActivity.getIntent().getStringExtra(EXTRA + "EXTRA_CLASS_ID"));
        } else if (tab == R.id.goods_detail_radio_props) {
            JSONArray props = item.optJSONArray("props_values");
            for (int i = 0; props != null && i < props.length(); i++) {
                JSONObject prop = props.optJSONObject(i);
                // Joined with a full-width colon: name "Color" and value "Red" give "Color：Red".
                rows.add(prop.optString("name") + "：" + prop.optString("value"));
            }
        } else {
            // A missing or malformed item_imgs throws JSONException here; it is only logged, and
            // the tab keeps its empty view.
            try {
                // item_imgs may be an array or the text of one.
                JSONArray images = new JSONArray(item.optString("item_imgs"));
                for (int i = 0; i < images.length(); i++) {
                    rows.add(images.optJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Needed once after filling rows synchronously; the comments branch notifies again from
        // its own callback.
        adapter.notifyDataSetChanged();
    }

    private void loadComments(final String itemId) {
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                return new ApiRequest("mobileapi.goods.get_comments").addParam("iid", itemId);
            }

            @Override
            public void task_response(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // Rows are added only when ResponseChecker accepts the answer; otherwise the
                    // list keeps its empty view.
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        JSONArray comments = json.optJSONArray("data");
                        for (int i = 0; comments != null && i < comments.length(); i++) {
                            JSONObject comment = comments.optJSONObject(i);
                            // Name on the first line and comment text on the second, within one
                            // simple_list_item_1 row.
                            rows.add(comment.optString("name") + "\n" + comment.optString("content"));
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Text rows, or image rows for the goods' images (objects with big_url). */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof JSONObject) {
                // A recycled view is reused only if it is the kind this row needs, so a TextView
                // handed back for an image row is replaced by a new ImageView.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mActivity);
                // Lets the view's bounds follow the picture's aspect ratio.
                image.setAdjustViewBounds(true);
                ImageLoader2.display(((JSONObject) row).optString("big_url"), image);
                return image;
            }
            TextView text = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_1, parent, false);
            text.setText((String) row);
            return text;
        }
    }
}
