/*
 * A screen that lets the user pick a delivery option and, for some options, a delivery date, then
 * returns the choice to the calling activity. onCreate reads the option list and the current id
 * from the launching intent, and init builds a list whose rows show each option and mark one as
 * selected. A tap on a row either returns the result at once or first opens a date picker bounded
 * by the option's start and end timestamps. The date listener then returns the result for the row
 * remembered in chosenPosition.
 */
package app.aftersales;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.util.StringUtils;

public class DeliveryTimeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

  private ListView listView;
  private OptionAdapter adapter;
  private ArrayList<JSONObject> items = new ArrayList<>();
  private String expressId;
  private String selectedTime = "";


  /**
   * Rows are read straight from the fragment's items list, so any change to items or selectedIndex
   * needs notifyDataSetChanged to show.
   */
  public class OptionAdapter extends BaseAdapter {

    private OptionAdapter() {}

    @Override
    public JSONObject getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      OptionViewHolder holder;
      // Recycled row views keep their holder as the tag, which saves repeating the three view
      // lookups per row.
      if (convertView == null) {
        convertView = mActivity.getLayoutInflater().inflate(
          R.layout.simple_list_item2, null);
        holder = new OptionViewHolder(convertView);
        convertView.setTag(holder);
      } else {
        holder = (OptionViewHolder) convertView.getTag();
      }
      JSONObject option = getItem(position);

      String name = StringUtils.concat(option.optString("dt_name"),"(￥",option.optString("money"),")");
      holder.titleView.setText(name);
      holder.detailView.setText(Html.fromHtml(option.optString("detail")));

      // Only one row shows the checked icon, the one at selectedIndex; all others get the
      // unselected icon.
      if (selectedIndex == position) {
        holder.checkView.setImageResource(R.drawable.order_detail_status4_ok);
      } else {
        holder.checkView.setImageResource(R.drawable.shopping_car_unselected);
      }
      return convertView;
    }

    public class OptionViewHolder {
              public ImageView checkView;
              public TextView titleView;
              public TextView detailView;

      public OptionViewHolder(View view) {
        super();
        checkView = (ImageView) view.findViewById(R.id.distribution_select_all);
        titleView = (TextView) view.findViewById(R.id.distribution_type_text);
        detailView = (TextView) view.findViewById(R.id.distribution_type_content);
      }
    }

  }

  /**
   * Defaults to 0, so the first row is shown checked when no option's dt_id matches expressId.
   */
  private int selectedIndex;

  @Override
  public void init(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
    mActionBar.setTitle(R.string.confirm_order_express);
    listView = new ListView(mActivity);
    listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

    adapter = new OptionAdapter();
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    rootView = listView;

    // If several options share the matching dt_id, the last one wins, since each match overwrites
    // the selection.
    for (int i = 0; i < items.size(); i++) {
      if (TextUtils.equals(items.get(i).optString("dt_id"), expressId)) {
        updateSelection(i);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = mActivity.getIntent();
    expressId = intent.getStringExtra("expressId");
    // Any failure parsing the option list, including a missing extra, closes the activity.
    try {
      String jsonStr = intent.getStringExtra("com.jalvador.westore.EXTRA_VALUE");
      JSONArray jArray = new JSONArray(jsonStr);
      int clen = jArray.length();
      if (clen > 0) {
        for (int i = 0; i < clen; i++) {
          items.add(jArray.getJSONObject(i));
        }
      }
    } catch (Exception e) {
      mActivity.finish();
    }
  }

  public void updateSelection(int p) {
    this.selectedIndex = p;
    if (adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Remembers the tapped row while the date picker is open, because the listener only gets the
   * date and must still know which option to send.
   */
  private int chosenPosition = 0;

  public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      // Picker months start at 0, so month index 2 becomes "03" and day 7 becomes "07".
      selectedTime = year + "-" + padNumber(monthOfYear+1) + "-" + padNumber(dayOfMonth);
      sendResult(chosenPosition);
    }

    private String padNumber(int p) {
      return formatDayOfMonth(p);
    }
  };

  private String formatDayOfMonth(int dayOfMonth){
    // Pads single digits only: 5 becomes "05", while 12 stays "12".
    if(dayOfMonth < 10){
      return "0" + dayOfMonth;
    }else{
      return dayOfMonth + "";
    }
  }

  private String formatTimestamp(String time){
    // The value is in seconds, so it is scaled to milliseconds; "86400" formats as 1970-01-02 in a
    // UTC time zone, using the device's default zone.
    long timestamp = Long.parseLong(time);
    Date d = new Date(timestamp * 1000);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    return sdf.format(d);
  }

  private void sendResult(int position){
    Intent i = new Intent();
    i.putExtra("com.jalvador.westore.EXTRA_DATA",items.get(position).toString());
    // Stays empty when the option is returned without opening the date picker.
    i.putExtra("time", selectedTime);
    mActivity.setResult(Activity.RESULT_OK, i);
    mActivity.finish();
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                          long arg3) {
    chosenPosition = position;
    updateSelection(position);
    // Options of type normal, and others lacking either time bound, are returned without a date.
    if (TextUtils.equals(items.get(position).optString("itemType"),"normal")) {
      sendResult(position);
    } else {
      if (items.get(position).optString("start_time").isEmpty() || items.get(position).optString("end_time").isEmpty()) {
        sendResult(position);
      } else {
        showDateRangePicker(items.get(position).optString("start_time"),items.get(position).optString("end_time"));
      }
    }
  }

  private void showDateRangePicker(String startTime, String endTime) {
    String startDateStr = formatTimestamp(startTime);
    // The formatted start date is split into year, month and day to preset the picker; the month
    // is lowered by one for the picker's zero-based months.
    String[] temDate = startDateStr.split("-");
    DatePickerDialog dialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, dateSetListener, Integer.parseInt(temDate[0]), Integer.parseInt(temDate[1])-1, Integer.parseInt(temDate[2]));
    dialog.setTitle(startDateStr + "至" + formatTimestamp(endTime));
    // The lower bound is set one second before the start instant, so the start day stays within
    // the allowed range.
    dialog.getDatePicker().setMinDate(Long.parseLong(startTime) * 1000 - 1000);
    dialog.getDatePicker().setMaxDate(Long.parseLong(endTime) * 1000);
    dialog.show();
  }

}
