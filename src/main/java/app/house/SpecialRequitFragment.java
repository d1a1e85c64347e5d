/*
 * Lets the user fill in up to three optional text fields, each behind a checkbox that shows or
 * hides its input row, and returns a summary to the calling activity. init restores an earlier
 * state from the HashMap in the intent extra "map". choose_tv builds a summary string from the
 * checked, non-empty fields. It returns that string under com.jalvador.westore.EXTRA_DATA together
 * with a new map of the raw texts, then finishes with RESULT_OK. The returned map uses the same
 * three keys that init reads, so passing it back in "map" refills the form.
 */
package app.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseFragment;

import com.zjsjtz.ecstore.R;

import java.util.HashMap;

public class SpecialRequitFragment extends BaseFragment { 
	private RelativeLayout rl_bottom;
	private RelativeLayout dont_eat_rl,send_time_tl,recive_way_rl;
	private CheckBox dont_eat_ck,send_time_ck,recive_way_ck;
	private EditText dont_eat_et,send_time_et,recive_way_et;
	private TextView choose_tv;
	
	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.special_requit_fragment, null);
		Intent intent = mActivity.getIntent();
		HashMap<String, Object> map =(HashMap<String, Object>) intent.getSerializableExtra("map");
		
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		
		dont_eat_rl = (RelativeLayout) findViewById(R.id.dont_eat_rl);
		
		send_time_tl = (RelativeLayout) findViewById(R.id.send_time_tl);
		
		recive_way_rl = (RelativeLayout) findViewById(R.id.recive_way_rl);
		
		dont_eat_ck = (CheckBox) findViewById(R.id.dont_eat_ck);
		// The fragment itself listens for clicks on the three checkboxes and on choose_tv; onClick
		// tells them apart by view id.
		dont_eat_ck.setOnClickListener(this);
		
		send_time_ck = (CheckBox) findViewById(R.id.send_time_ck);
		send_time_ck.setOnClickListener(this);
		
		recive_way_ck = (CheckBox) findViewById(R.id.recive_way_ck);
		recive_way_ck.setOnClickListener(this);
		
		dont_eat_et = (EditText) findViewById(R.id.dont_eat_et);
		send_time_et = (EditText) findViewById(R.id.send_time_et);
		recive_way_et = (EditText) findViewById(R.id.recive_way_et);
		
		choose_tv = (TextView) findViewById(R.id.choose_tv);
		choose_tv.setOnClickListener(this);
		
		if (map != null) {
			String ckDontEat = (String) map.get("ckDontEat");
			String ckSendTime = (String) map.get("ckSendTime");
			String ckReciveWay = (String) map.get("ckReciveWay");
			
			// A box is checked when its saved text is anything but "". A missing key gives null,
			// which is not equal to "", so it also checks the box.
			dont_eat_ck.setChecked(!"".equals(ckDontEat));
			send_time_ck.setChecked(!"".equals(ckSendTime));
			recive_way_ck.setChecked(!"".equals(ckReciveWay));
			
			// Each input row shows only when its box ended up checked.
			dont_eat_rl.setVisibility(dont_eat_ck.isChecked() ? View.VISIBLE : View.GONE);
			send_time_tl.setVisibility(send_time_ck.isChecked() ? View.VISIBLE : View.GONE);
			recive_way_rl.setVisibility(recive_way_ck.isChecked() ? View.VISIBLE : View.GONE);
			
			dont_eat_et.setText(ckDontEat);
			send_time_et.setText(ckSendTime);
			recive_way_et.setText(ckReciveWay);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.special_requit));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_tv:
			Intent intent = new Intent();
			// Only this text is trimmed; the other two keep their spaces, so whitespace-only input
			// there still counts as non-empty and enters the summary.
			String dontEat = dont_eat_et.getText().toString().trim();
			String sendTime = send_time_et.getText().toString();
			String reciveWay = recive_way_et.getText().toString();
			
			// Each part after the first starts with a space. For example, if only the second box
			// is checked and holds "9:00", the result is " " + the send_time label + ":9:00", with
			// a leading space.
			String result = "";
			
			if (dont_eat_ck.isChecked()) {
				if (!"".equals(dontEat)) {
					result += getString(R.string.dont_eat)+":"+ dontEat;
				}
			}
			
			if (send_time_ck.isChecked()) {
				if (!"".equals(sendTime)) {
					result += " "+getString(R.string.send_time)+":"+sendTime;
				}
			}
			
			if (recive_way_ck.isChecked()) {
				if (!"".equals(reciveWay)) {
					result += " "+getString(R.string.recive_way)+":"+reciveWay;
				}
			}
			intent.putExtra("com.jalvador.westore.EXTRA_DATA", result);
			
			//保存状态，回显
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Unchecking a box clears its text, so an unchecked field is saved as "". A checked
			// field left empty is also saved as "", and both come back unchecked.
			map.put("ckDontEat", dontEat);
			map.put("ckSendTime", sendTime);
			map.put("ckReciveWay", reciveWay);
			Bundle bundle = new Bundle();
			bundle.putSerializable("map",  map);
			intent.putExtras(bundle );
			
			// The result is set before finish, so it is attached when the activity closes.
			mActivity.setResult(Activity.RESULT_OK,intent);
			mActivity.finish();
			
			break;
		case R.id.dont_eat_ck:
			dont_eat_rl.setVisibility(((CheckBox)v).isChecked() ? View.VISIBLE : View.GONE);
			// Clearing the text of an unchecked field keeps it out of the summary and makes the
			// saved map restore it as unchecked.
			if (!((CheckBox)v).isChecked()) {
				dont_eat_et.setText("");
			}
			break;
		case R.id.send_time_ck:
			send_time_tl.setVisibility(((CheckBox)v).isChecked() ? View.VISIBLE : View.GONE);
			if (!((CheckBox)v).isChecked()) {
				send_time_et.setText("");
			}
			break;
		case R.id.recive_way_ck:
			recive_way_rl.setVisibility(((CheckBox)v).isChecked() ? View.VISIBLE : View.GONE);
			if (!((CheckBox)v).isChecked()) {
				recive_way_et.setText("");
			}
			break;
		default:
			break;
		}
	}
	
}
