/*
 * Shows a confirmation list built from JSON passed in the "tag_data" intent extra: a header row
 * with the booking date, then one row per ordered dish with its count. onCreate parses the extra
 * into booktime and goods_array. SubmitListAdapter reads both fields when rows are drawn, not when
 * it is created. The submit button only closes the activity.
 */
package com.dalrador.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyCaiPuConfirmPageFragment extends BaseFragment {
    private LayoutInflater mLayoutInflater;
    private ListView queRenLisetview;
    private SubmitListAdapter submitListAdapter;
    private TextView submit;

    /**
     * Raw JSON from the intent. goods_array and booktime stay null when it is absent or not valid
     * JSON.
     */
    private String json_str;
    private JSONArray goods_array;
    /**
     * Booking time as a decimal string of seconds since the epoch, turned into labels by
     * changeweek and timet.
     */
    private String booktime;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_modify_cai_pu_confirm_page, null);
        queRenLisetview = (ListView) findViewById(R.id.que_ren_lisetview);
        submit = (TextView) findViewById(R.id.submit);
        submitListAdapter = new SubmitListAdapter();
        queRenLisetview.setAdapter(submitListAdapter);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = mActivity.getLayoutInflater();
        mActionBar.setTitle("确认页");
        json_str = mActivity.getIntent().getStringExtra("tag_data");
        if (json_str != null) {
            try {
                // The outer object is expected to hold a "data" object carrying "booktime" and
                // "goods".
                JSONObject data = new JSONObject(json_str).optJSONObject("data");
                booktime = data.optString("booktime");
                goods_array = data.optJSONArray("goods");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class SubmitListAdapter extends BaseAdapter {
        private Resources res;

        public SubmitListAdapter() {
            res = mActivity.getResources();
        }

        @Override
        public int getCount() {
            // One row per dish plus a header row at position 0. Three dishes give four rows, and
            // no goods array gives none.
            return goods_array == null ? 0 : goods_array.length() + 1;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            JSONObject jsonObject = null;
            // Row k, for k of 1 or more, shows dish k - 1, so position 2 reads goods_array index
            // 1.
            if (position != 0) {
                try {
                    jsonObject = goods_array.getJSONObject(position - 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.que_ren_item, null);
                holder = new ViewHolder();
                holder.caiMing = (TextView) convertView.findViewById(R.id.cai_ming);
                holder.fenShu = (TextView) convertView.findViewById(R.id.fen_shu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The header shows the weekday label followed by the month and day in brackets, drawn
            // in red with the count view hidden.
            if (position == 0) {
                //修改文本内容
                holder.caiMing.setText(changeweek(booktime) + "" + "   (" + timet(booktime) + ")");
                holder.caiMing.setTextColor(Color.parseColor("#FF3939"));
                holder.fenShu.setVisibility(View.GONE);

            } else {
                // Dish rows show the "good_name" value and the "num" value with a unit suffix.
                final String goods_name = jsonObject.optString("good_name");
                String num = jsonObject.optString("num");
                //修改文本内容
                holder.caiMing.setText(goods_name);
                holder.fenShu.setText(num + "份");
            }

            return convertView;
        }
    }

    public class ViewHolder {
        private TextView caiMing;
        private TextView fenShu;

        private ViewHolder() {}
    }

    /**
     * Turns a seconds timestamp into a weekday label. The seconds are widened to milliseconds with
     * 1000L, formatted with a full date-time pattern and parsed back to a Date.
     * Calendar.DAY_OF_WEEK then gives 1 for Sunday through 7 for Saturday. If the parse throws,
     * weekDay stays 0, no case matches and null is returned.
     */
    public static String changeweek(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Long.valueOf(date);
        // date must be a decimal integer within int range. Empty or non-numeric text makes
        // parseInt throw, and that is not caught here.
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
     * Formats a seconds timestamp as month and day in the device's default time zone. For example,
     * "86400" becomes 86,400,000 ms, one day after the epoch.
     */
    public static String timet(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Long.valueOf(date);
        int lcc_time = Integer.parseInt(date);
        String re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

}
