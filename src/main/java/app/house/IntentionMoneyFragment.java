/*
 * Shows intention-money entries, each with a loupan name and an amount, fetched with one API call
 * into a ListView. onCreate sets up the action bar, whose button dials the current loupan's
 * service number, and gives response an empty initial value. init inflates the layout, binds the
 * list and starts IntentionTask. When a checked reply with data arrives, it replaces response and
 * a new IntentionMoneyAdapter is attached, which reads its rows from that field.
 */
package app.house;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsavik.bean.getYiXiangJinList39.QueryYixiangJinListResponse;
import com.jalsavik.bean.getYiXiangJinList39.YiXiangJin;
import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util.ActivityLauncher;
import app.util2.GsonUtils;

public class IntentionMoneyFragment extends BaseFragment {
	private ListView listView;
	private QueryYixiangJinListResponse response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.yixiangjin));
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);
		
		mActionBar.setActionImageButton(R.drawable.bg_btn_buy_house_kefu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher launcher = new ActivityLauncher();
				// AgentApplication.currentLouPan is read at click time, so it must be set by then.
				launcher.dial(mActivity, AgentApplication.currentLouPan.loupanServiveTel);
			}
		});
		
		// This gives response a non-null value before any reply is parsed.
		response = new QueryYixiangJinListResponse();
	}
	

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_yixiangjin, null);
		initview();
		initData();
		setListener();
	}

	
	
	private void initData() {
        RequestTask requestTaskDefault = new RequestTask();
        TaskExecutor.execute(requestTaskDefault, new IntentionTask());
	}

	private void initview() {
		listView = (ListView)rootView.findViewById(R.id.yixiangjinListView);
	}

 

	private void setListener() {
		
	}
	
    public class IntentionTask implements RequestListener {
        private IntentionTask() {}

        @Override
        public ApiRequest task_request() {
        	// The request carries no parameters.
        	String apiCode = "hsmisapi.members.reserve_advance";
            ApiRequest apiRequest = new ApiRequest(apiCode);
            return apiRequest;
        }
        @Override
        public void task_response(String responseJson) {  
    		try {
    			JSONObject jsonObject = new JSONObject(responseJson);
				// If the reply fails the check or has empty data, no adapter is ever attached and
				// the list stays empty.
				if (ResponseChecker.checkResponse(mActivity,jsonObject)) {
					String data = jsonObject.optString("data");
					if (!TextUtils.isEmpty(data)) {
						response = GsonUtils.fromJson2(data, QueryYixiangJinListResponse.class);
						// The adapter is created only here, after response has been replaced. This
						// means its methods always see parsed data, and getCount needs
						// listYiXiangJin to be non-null.
						listView.setAdapter(new IntentionMoneyAdapter(mActivity));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
        }
    }
    
    /**
     * Rows are read from the fragment's response field on every call instead of from a copy.
     */
    public class IntentionMoneyAdapter extends BaseAdapter {

    	private Context context;
    	
    	public IntentionMoneyAdapter(Context context) {
    		this.context = context;
    	}
    	
		@Override
		public int getCount() {
			return response.listYiXiangJin.size();
		}

		@Override
		public Object getItem(int position) {
			return response.listYiXiangJin.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			ViewHolder viewHolder;
			// A row view is inflated only the first time. Its two TextViews are cached in the tag
			// and reused when the ListView recycles the view.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_yixiangjin, null);
				viewHolder.loupanNameView = (TextView) convertView.findViewById(R.id.loupanNameTextView);
				viewHolder.moneyView = (TextView) convertView.findViewById(R.id.moneyTextView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			YiXiangJin yixiangjin = response.listYiXiangJin.get(position);
			// A null entry leaves the row's texts as they already are.
			if (yixiangjin != null) {
				viewHolder.loupanNameView.setText(yixiangjin.loupanName);
				viewHolder.moneyView.setText(yixiangjin.money);
			}
			return convertView;
		}
		
		public class ViewHolder {
			public TextView loupanNameView;
			public TextView moneyView;

			private ViewHolder() {}
		}

	}
    
    private void updateView() {
    	
    }

}
