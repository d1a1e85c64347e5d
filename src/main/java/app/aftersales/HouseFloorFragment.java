/*
 * Shows a list of floor-area entries. init inflates the list layout and fires a request; the
 * callback appends each returned entry to the shared items list, then attaches the adapter and
 * refreshes it. The adapter binds title, date, description and thumbnail from each entry. Tapping
 * a row opens AgentActivity with the entry's id as the article-id extra. The list gets its adapter
 * only when a checked response arrives, so it shows nothing before then.
 */
package app.aftersales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import image.ImageLoader2;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseFloorFragment extends BaseFragment {

    /**
     * Each successful response appends to this list and nothing here clears it, so the adapter
     * shows every entry loaded so far.
     */
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    private BaseAdapter adapter;
    private ListView listView;
    public HouseFloorFragment() {
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.newlist_fragment, null);
        rootView.setVisibility(View.VISIBLE);
        // Created now, but attached to listView only in the response callback.
        adapter = new FloorListAdapter();
        listView = (ListView) findViewById(R.id.newsListView);
        TaskExecutor.execute(new RequestTask(), new FloorListCallback());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar.setTitle(R.string.house_floor);
    }


    public class FloorListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on every call. For a recycled row it is replaced by the
            // holder stored in that row's tag, so only new rows use it.
            FloorItemHolder holder = new FloorItemHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_floor_item, null);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_news_list);
                holder.titleView = (TextView) convertView.findViewById(R.id.titleNameTextView);
                holder.dateView = (TextView) convertView.findViewById(R.id.releaseTimeTextView);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iconImageView);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.descriptionTextView);
                convertView.setTag(holder);
            } else {
                holder = (FloorItemHolder) convertView.getTag();
            }

            final JSONObject item = (JSONObject) getItem(position);
            final String id = item.optString("id");
            // The entry is also kept under a keyed tag, which leaves the holder in the plain tag
            // alone.
            convertView.setTag(R.id.tag_object, item);
            holder.titleView.setText(item.optString("title"));
            holder.dateView.setText(item.optString("date"));
            holder.descriptionView.setText(item.optString("describe"));
            ImageLoader2.displayImage(item.optString("thumb"), holder.iconView);
            // A new listener is set on each bind, so a recycled row opens the id of the entry it
            // now shows, captured in the final id above.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(AgentActivity.createIntent(getContext(), 808).putExtra("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID", id));
                }
            });
            return convertView;
        }

        public class FloorItemHolder {
            public LinearLayout itemLayout;// 整个item选择
            public TextView titleView, dateView, descriptionView;
            public ImageView iconView;

        }
    }

    public class FloorListCallback implements RequestListener {

        @Override
        public ApiRequest task_request() {
            // The request carries no parameters, so every call asks for the same list.
            ApiRequest request = new ApiRequest("mobileapi.property.get_floor_area_list");
            return request;
        }

        @Override
        public void task_response(String response) {
            try {
                JSONObject object = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, object)) {
                    // The entries sit under data.data in the response.
                    JSONArray areaArray = object.optJSONObject("data").optJSONArray("data");
                    if (areaArray.length() > 0) {
                        for (int i = 0; i < areaArray.length(); i++) {
                            items.add(areaArray.optJSONObject(i));
                        }
                    }
                    // Attaching the adapter here means the list stays empty until the first
                    // successful response.
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
