/*
 * Shows the buildings open for bidding in the current property project. Each time the fragment
 * resumes it sends one request, and DistrictTask parses the reply into districtInfo. updateView
 * then loads the district picture and fills the list from that object. If the hosting intent has
 * no true "zige_key" extra, onCreate opens a DistrictPicker whose button dismisses it and finishes
 * the activity. A row tap reads the building at that position from districtInfo and passes its id,
 * name and district to AgentActivity.
 */
package app.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalsavik.bean.queryAllDistrictCanJingjiaHouseResponse20.QueryAllDistrictCanJingjiaHouseResponse;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.dialog.DistrictPicker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.GsonUtils;
import house.adapter.BuildingAdapter;
import image.ImageLoader2;

public class BiddingFragment extends BaseFragment{
	/**
	 * Holds the last successfully parsed reply; both updateView and the row click listener read
	 * it, and each new load replaces it.
	 */
	private QueryAllDistrictCanJingjiaHouseResponse districtInfo;
	private ListView listView;
	private ImageView districtImage;
	public DistrictPicker dialog;

	/**
	 * Stays false when the extra is missing, which is the case that shows the picker.
	 */
	private boolean isZige = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.rush_to_purchase_by_bidding));
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);

		mActionBar.setRightImageButton(R.drawable.my_jingjia_icon, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(AgentActivity.newIntent(getActivity(), 39));
			}
		});

		isZige = mActivity.getIntent().getBooleanExtra("zige_key", false);
		if (!isZige) {
			// The listener reads the public dialog field, which is assigned here before show() can
			// deliver any click. Dismissing before finish() keeps the dialog window from outliving
			// its activity.
			dialog = new DistrictPicker(mActivity, R.style.iphone_dialog,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							mActivity.finish();
						}
					});
			dialog.show();
		}
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
					 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_jingjia_main, null);
		initview();
		setListener();
	}

	private void initData() {
		// 查询所有的可以竞拍的楼栋信息
		TaskExecutor.execute(
				new RequestTask(),
				new DistrictTask());
	}

	private void initview() {
		listView = (ListView) findViewById(R.id.listview);
		districtImage = (ImageView) findViewById(R.id.districtPictureImageView);
	}

	private void setListener() {
	    // listview 中 点击楼栋 传入楼栋信息
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes listBuidingInfo directly, which works because updateView gave
				// BuildingAdapter that same list in the same order.
				String buildingid = districtInfo.listBuidingInfo.get(position).buildingInfoId;
				String buildingName = districtInfo.listBuidingInfo.get(position).buildingName;
				String districtName=districtInfo.listBuidingInfo.get(position).districtName;
				startActivity(AgentActivity.newIntent(mActivity, 4865).putExtra("buildinginfo_id", buildingid)
						.putExtra("buildinginfo_name", buildingName)
						.putExtra("buildinginfo_district", districtName));
			}
		});
	}

	private void updateView() {
		ImageLoader2.displayImage(districtInfo.biddingBuildingPicture.biddingBuildingPictureUrl,districtImage);
		listView.setAdapter(new BuildingAdapter(mActivity, districtInfo.listBuidingInfo));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refetches the list every time the fragment returns
		// to the foreground.
		initData();
	}

	public class DistrictTask implements RequestListener{

		@Override
		public ApiRequest task_request() {
			ApiRequest request = new ApiRequest("hsmisapi.biddingarea.get_biddingarea");
			// The request is scoped to the loupanId of the project currently held in
			// AgentApplication.
			request.a("loupanid", AgentApplication.currentLouPan.loupanId);
			return request;
		}

		@Override
		public void task_response(String json) {
			try {
				JSONObject obj = new JSONObject(json);
				// When ResponseChecker rejects the reply, or data is empty, districtInfo and the
				// views keep their previous contents.
				if (ResponseChecker.checkResponse(mActivity, obj)) {
					String data = obj.optString("data");
					if (!TextUtils.isEmpty(data)) {
						districtInfo = GsonUtils.fromJson2(data, QueryAllDistrictCanJingjiaHouseResponse.class);
						updateView();
					}
				}
			} catch (JSONException e) {
				// A malformed reply is only logged, so the screen keeps whatever it showed before.
				e.printStackTrace();
			}
		}
	}
}
