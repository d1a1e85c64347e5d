/*
 * Lists a member's menus for this week and next, one day per row, fetched by the id passed in the
 * intent. Two tab views carry tags 0 and 1, which index jsonArrays, where the response stores the
 * "this" and "next" arrays in that order. data points at the array for select_index, and that is
 * what CaiPuAdapter draws. Each day row fills a LinearLayout with one view per dish from
 * CaiPinAdapter and shows a modify button when the day's status is "true". Loads run on every
 * resume and on pull-to-refresh.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.util2.ToastUtils;
import app.home.TaskExecutor;

public class MyCaiPuFragment extends BaseFragment{
    private PullToRefreshListView mOrdersListView;
    private TextView mBenZhouTv;
    private TextView mXiaZhouTv;
    private PullToRefreshListView mCaiPuList;
    private CaiPuAdapter mGoodAdapter;

    /**
     * Index of the chosen tab, 0 for this week and 1 for next. The response uses it to pick which
     * array to show.
     */
    private int select_index = 0;
    private String caiPuId;

    /**
     * Holds the this-week and next-week arrays, in that order, after a successful response; empty
     * before.
     */
    public ArrayList<JSONArray> jsonArrays = new ArrayList<JSONArray>();
    /**
     * Array the day list draws. It is null until the first response, which makes the row count 0.
     */
    public JSONArray data = null;
    private LayoutInflater mLayoutInflater;
    private long mSystemtime=System.currentTimeMillis();
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_my_cai_pu, null);
        // Both list fields are looked up by the same id, so the refresh listener set on one and
        // the adapter set on the other act on one list.
        mOrdersListView = (PullToRefreshListView) findViewById(R.id.cai_pu_list);

        mBenZhouTv = (TextView) rootView.findViewById(R.id.ben_zhou_tv);
        mXiaZhouTv = (TextView)rootView.findViewById(R.id.xia_zhou_tv);
        mCaiPuList = (PullToRefreshListView)findViewById(R.id.cai_pu_list);

        // The tags are indices into jsonArrays, read back in onClick.
        mBenZhouTv.setTag(0);
        mXiaZhouTv.setTag(1);
        mBenZhouTv.setOnClickListener(this);
        mXiaZhouTv.setOnClickListener(this);

        mGoodAdapter = new CaiPuAdapter();

        // Highlights the this-week tab to match the initial select_index of 0.
        selectBtnStateUi(mBenZhouTv);
        mCaiPuList.getRefreshableView().setAdapter(mGoodAdapter);
        mOrdersListView.setOnRefreshListener(mOnRefreshListener);

    }

    /**
     * Created as a field initializer, so it already exists when init registers it. Load-more does
     * nothing.
     */
    public PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadRequest();
        }

        @Override
        public void onRefreshMore() {

        }
    };
    /**
     * Each call starts a new task without cancelling one already in flight.
     */
    public void loadRequest() {
        TaskExecutor.execute(new RequestTask(), new CaiPuTask());
    }

    /**
     * Highlights the tapped tab and swaps the shown array when the tab changed and the response
     * has arrived (index below the list size). select_index is updated even before data arrives.
     * So tapping next week first makes the later response show the next-week array.
     */
    @Override
    public void onClick(View v) {
        selectBtnStateUi(v);
        int index = (int) v.getTag();
        if (select_index != index && index < jsonArrays.size()) {
            data = jsonArrays.get(index);
            mGoodAdapter.notifyDataSetChanged();
        }
        select_index = index;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = mActivity.getLayoutInflater();
        mActionBar.setTitle("我的菜谱");
        // Menu id, sent as the "id" request parameter and passed on to the modify screen.
        caiPuId = mActivity.getIntent().getStringExtra("com.drararia.westore.EXTRA_SHARE_GOOD_ID");
    }
    @Override
    public void onResume() {
        super.onResume();
        loadRequest();
    }

    public class ViewHolder {
        private TextView myCaiPuTv;
        private LinearLayout caiPuLl;
        private TextView xiuGaiTv;

        private ViewHolder() {}
    }
    /**
     * Draws one row per day of data. Each bind resets the row's dishes, button visibility and
     * click listener, because row views are recycled.
     */
    public class CaiPuAdapter extends BaseAdapter {
        private CaiPuAdapter() {}

        @Override
        public int getCount() {
            return data != null ? data.length() : 0;
        }

        @Override
        public Objects getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            JSONObject jsonObject = data.optJSONObject(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.my_cai_pu_item, null);
                holder = new ViewHolder();
                holder.myCaiPuTv = (TextView) convertView.findViewById(R.id.caipu_time);
                holder.caiPuLl = (LinearLayout) convertView.findViewById(R.id.cai_pu_ll);
                holder.xiuGaiTv = (TextView)convertView.findViewById(R.id.xiu_gai_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // date is a seconds timestamp, and status "true" marks a day that can still be
            // changed.
            final String time_tag = jsonObject.optString("date");
            final String status = jsonObject.optString("status");
            final JSONArray goods = jsonObject.optJSONArray("goods");

            holder.myCaiPuTv.setText(changeweek(time_tag) + "" + "   (" + timet(time_tag) + ")");
            CaiPinAdapter adapter = new CaiPinAdapter(goods);

            // Removes dishes left from a recycled row before adding this day's. The dish views are
            // inflated fresh each time, with no recycling.
            holder.caiPuLl.removeAllViews();
            if (goods != null) {
                for (int i = 0; i < goods.length(); i++) {
                    holder.caiPuLl.addView(adapter.getView(i, null, null));
                }
                holder.caiPuLl.setVisibility(View.VISIBLE);
            }

            // Any status other than the exact string "true" hides the button.
            if("true".equals(status)){
                holder.xiuGaiTv.setVisibility(View.VISIBLE);
            }else{
                holder.xiuGaiTv.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, so it captures this row's time_tag and status
            // rather than those of the row the view last showed.
            holder.xiuGaiTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件，判断状态值为true代表可以修改，false代表不允许修改
                    if("true".equals(status)){
                        // Opens AgentActivity with code 785, passing the menu id and this day's
                        // timestamp.
                        startActivity(AgentActivity.createIntent(mActivity, 785)
                                .putExtra("com.drararia.westore.EXTRA_SHARE_GOOD_ID", caiPuId).putExtra("time_tag",time_tag));
                    }else{
                        ToastUtils.showToast(mActivity, "修改菜谱请在两个工作日之前");
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Not attached to any list; CaiPuAdapter calls its getView directly to build plain dish views
     * for the row's LinearLayout.
     */
    public class CaiPinAdapter extends BaseAdapter {
        public JSONArray goods = null;

        public CaiPinAdapter(JSONArray goods) {
            this.goods = goods;
        }

        @Override
        public int getCount() {
            return goods != null ? goods.length() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JSONObject jsonObject = goods.optJSONObject(position);
            ViewHolderCaiPin holderCaiPin = null;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.cai_pin_item, null);
                holderCaiPin = new ViewHolderCaiPin();
                holderCaiPin.caiMingTv = (TextView) convertView.findViewById(R.id.cai_ming_tv);
                holderCaiPin.fenShuTv = (TextView) convertView.findViewById(R.id.fen_shu_tv);
                convertView.setTag(holderCaiPin);
            } else {
                holderCaiPin = (ViewHolderCaiPin) convertView.getTag();
            }
            final String caiMing = jsonObject.optString("good_name");
            final String fenShu = jsonObject.optString("num");

            holderCaiPin.caiMingTv.setText(caiMing);
            // The count is inserted through the fen_shu_str format resource.
            holderCaiPin.fenShuTv.setText(getString(R.string.fen_shu_str, fenShu));

            return convertView;
        }
    }

    public class ViewHolderCaiPin {
        private TextView caiMingTv;
        private TextView fenShuTv;

        private ViewHolderCaiPin() {}
    }

    public class CaiPuTask implements RequestListener {
        private CaiPuTask() {}

        @Override
        public ApiRequest task_request() {
            // Shows a cancelable loading dialog as the request is built; task_response hides it.
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("cscec3b.recipes.get_member_list")
                    .addParam("id", caiPuId);
            return request;
        }

        @Override
        public void task_response(String data) {
            mOrdersListView.onRefreshComplete();
            try {
                JSONObject response = new JSONObject(data);
                if (ResponseChecker.checkResponse(mActivity, response)) {
                    // Expects data holding "this" and "next" arrays. A missing array is stored as
                    // null, which shows an empty list for that tab.
                    JSONObject jsonObject = response.optJSONObject("data");
                    JSONArray thisArray = jsonObject.optJSONArray("this");
                    JSONArray nextArray = jsonObject.optJSONArray("next");
                    jsonArrays.clear();
                    jsonArrays.add(thisArray);
                    jsonArrays.add(nextArray);
                    // Picks the array by select_index, so a tab chosen before or during loading is
                    // honoured.
                    MyCaiPuFragment.this.data = jsonArrays.get(select_index);
                    mGoodAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after parsing, including when a JSONException was caught.
            hideLoadingDialog_mt();
        }
    }

    /**
     * Gives the passed tab the highlight colours and resets the other tab to white. A view that is
     * neither tab gets no highlight, and mBenZhouTv is reset.
     */
    public void selectBtnStateUi(View view){
        if(view==mBenZhouTv || view==mXiaZhouTv){
            view.setBackgroundColor(getResources().getColor(R.color.cai_pu_text_color));
            ((TextView)view).setTextColor(getResources().getColor(R.color.white));
        }
        View otherView = view==mBenZhouTv ? mXiaZhouTv : mBenZhouTv;
        otherView.setBackgroundColor(getResources().getColor(R.color.white));
        ((TextView)(otherView)).setTextColor(getResources().getColor(R.color.cai_pu_text));
    }

    //将String类型的时间戳转换成周几
    public static String changeweek(String date) {
        // Round-trips the time through a full date-time pattern before reading
        // Calendar.DAY_OF_WEEK, which is 1 for Sunday through 7 for Saturday. A failed parse
        // leaves 0, and the method returns null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Long.valueOf(date);
        // The timestamp is in seconds and must parse as an int. 1000L widens it to milliseconds,
        // so "86400" becomes 86,400,000.
        int lcc_time = Integer.parseInt(date);
        String re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        Date dateTime;
        int weekDay = 0;
        try {
            dateTime = sdf.parse(re_StrTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateTime);
            weekDay = cal.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String result = null;
        switch (weekDay) {
            case 1:
                result = "星期日";
                break;
            case 2:
                result = "星期一";
                break;
            case 3:
                result = "星期二";
                break;
            case 4:
                result = "星期三";
                break;
            case 5:
                result = "星期四";
                break;
            case 6:
                result = "星期五";
                break;
            case 7:
                result = "星期六";
                break;
        }
        return result;
    }

    /**
     * Formats the seconds timestamp as month and day in the default time zone; each day row shows
     * it in brackets after the weekday.
     */
    public static String timet(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Long.valueOf(date);
        int lcc_time = Integer.parseInt(date);
        String re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }
}
