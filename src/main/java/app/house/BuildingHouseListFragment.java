/*
 * Fetches the units of one building from the hsmisapi.bidding.get_dongInfo API and shows them in a
 * ListView as a four-level tree: root, unit, house type, and houses whose bidding status is
 * "compete". The building id comes from the fragment arguments in onCreate. Each onResume starts a
 * HouseListTask, whose response parseHouseResponse decodes with Gson. The response's buildingType
 * picks the grouping: "0" groups houses by house type id, and "1" by the part of the type name
 * before "-". Both builders hand the tree and the bg_img_rl overlay to a JingjiaHouseAdapter and
 * make the fragment the list's click listener.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.jalsavik.bean.buyhouseonline.HouseType;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.HouseTypeInfoBean;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.HouseUnitBean;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.ListHouseInfoBean;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.QueryBuildAllCanJingjiaHouseBean;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.QueryBuildAllCanJingjiaHouseResponse;
import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import house.adapter.BuildingTreeAdapter;
import house.adapter.JingjiaHouseAdapter;
import house.adapter.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class BuildingHouseListFragment extends BaseFragment implements
		OnItemClickListener {
	private ArrayList<HouseType> houseTypeList = null;
	private ArrayList<HouseInfo> houseInfo = null;
	private ArrayList<CategoryNode> houseNodeList = null;
	private ArrayList<CategoryNode> houseTypeListNodes = null;
	private ArrayList<CategoryNode> houseInfoListNodes = null;
	/**
	 * Units from the latest response, filled by parseHouseResponse and read by both tree builders
	 * and by onItemClick.
	 */
	public List<HouseUnitBean> listHouseUnit;
	private RelativeLayout bg_img_rl;

	/**
	 * Keeps init from inflating the layout again when it is called more than once, so rootView and
	 * the views found in initView stay the same objects.
	 */
	private boolean init;

	private Bundle mData;
	private String buildingInfoId;
	private ListView listView;
	private BuildingTreeAdapter buildingTreeAdapter;
	private QueryBuildAllCanJingjiaHouseResponse respone;
	private QueryBuildAllCanJingjiaHouseBean buildAllCanJingjiaHouseBean;

	/**
	 * Grouping flag from the response: "0" selects buildTreeByHouseTypeId, "1" selects
	 * buildTreeByTypeName, and any other value builds no tree.
	 */
	public String buildingType;

	@Override
	public void init(LayoutInflater inflater, ViewGroup viewContainer,
			Bundle saveInstanceState) {
		if (!init) {
			rootView = inflater.inflate(R.layout.all_house_all_new, null);
			initView();
			init = true;
		}

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		listView = (ListView) rootView.findViewById(R.id.houseall_lv);
		bg_img_rl = (RelativeLayout) rootView.findViewById(R.id.bg_img_rl);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setShowTitleBar(false);

		mData = getArguments();
		if (mData != null) {
			// Read once here; every later request built in HouseListTask sends this id.
			buildingInfoId = mData.getString("com.sanju.westore.EXTRA_BUILD_ID");
		}

	}

	private void initData() {

		// Runs on every onResume, so the list is fetched and rebuilt each time the fragment comes
		// back to the foreground.
		TaskExecutor.execute(new RequestTask(), new HouseListTask());

	}

	public class HouseListTask implements RequestListener {

		@Override
		public ApiRequest task_request() {
			// The user cannot dismiss this dialog; task_response hides it before parsing.
			showUnCancelableLoadingDialog();
			// The request also carries the loupanId of the project held in
			// AgentApplication.currentLouPan, which must be set before this runs.
			return new ApiRequest("hsmisapi.bidding.get_dongInfo").addParam(
					"buildingInfoId", buildingInfoId).addParam("loupanid",
					AgentApplication.currentLouPan.loupanId);
		}

		@Override
		public void task_response(String result) {
			hideLoadingDialog_mt();
			parseHouseResponse(result, true);
		}
	}

	private void parseHouseResponse(String result, boolean cache) {

		try {

			// Cleared first so that a Gson failure leaves null rather than the previous response.
			respone = null;
			Gson gson = new Gson();
			respone = gson.fromJson(result,
					QueryBuildAllCanJingjiaHouseResponse.class);
			if (respone != null) {

				buildAllCanJingjiaHouseBean = respone.data;
				listHouseUnit = buildAllCanJingjiaHouseBean.listHouseUnit;
				buildingType = buildAllCanJingjiaHouseBean.buildingType;
				// Nothing is rebuilt when the unit list is empty or the type is neither "0" nor
				// "1", so the previous adapter stays on screen. A null data, unit list or
				// buildingType throws here, and the catch below absorbs it.
				if (listHouseUnit.size() > 0 && buildingType.equals("0")) {

					this.buildTreeByHouseTypeId(false);
				} else if (listHouseUnit.size() > 0 && buildingType.equals("1")) {
					this.buildTreeByTypeName(false);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 截取户型名称中"-"之前的部分
	 */
	private String extractTypeName(String typeFullName) {

		// For example, "A1-3" gives "A1". A name without "-" is returned whole.
		int index = typeFullName.indexOf("-");
		return index < 0 ? typeFullName : typeFullName.substring(0, index);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// Shows the overlay when the list has exactly as many rows as there are units, and hides
		// it otherwise; the row count comes from the JingjiaHouseAdapter set by a tree builder.
		if (listHouseUnit.size() == listView.getCount()) {

			bg_img_rl.setVisibility(View.VISIBLE);
		} else {

			bg_img_rl.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
		// The listener set here is replaced by the fragment itself as soon as a tree builder calls
		// setOnItemClickListener.
		setItemClickListener();
	}

	private void setItemClickListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (buildingTreeAdapter == null) {
					return;
				}
				buildingTreeAdapter.toggleChildren(position);
				buildingTreeAdapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * 根据户型ID构建树
	 */
	private void buildTreeByHouseTypeId(boolean expand) {

		// Levels passed to TreeNode: 0 root, 1 unit, 2 house type, 3 house.
		TreeNode root = new TreeNode("root", true, 0);

		for (int i = 0; i < listHouseUnit.size(); i++) {

			HouseUnitBean houseUnitBean = listHouseUnit.get(i);
			TreeNode houseUnitBeanTreeNode = new TreeNode(houseUnitBean, false,
					1);
			root.addChild(houseUnitBeanTreeNode);

			ArrayList<HouseTypeInfoBean> houseTypeInfo = houseUnitBean.houseTypeInfo;
			ArrayList<ListHouseInfoBean> listHouseInfo = houseUnitBean.listHouseInfo;

			if (houseTypeInfo != null && houseTypeInfo.size() > 0) {

				for (int j = 0; j < houseTypeInfo.size(); j++) {

					HouseTypeInfoBean houseTypeInfoBean = houseTypeInfo.get(j);
					TreeNode houseTypeInfoTreeNode = new TreeNode(
							houseTypeInfoBean, false, 2);
					// The type node is attached before its houses are matched, so a type with no
					// competing houses still appears, with no children.
					houseUnitBeanTreeNode.addChild(houseTypeInfoTreeNode);

					if (houseTypeInfoBean != null) {

						// Each type scans the unit's whole house list, so the work is types times
						// houses per unit. A house whose type id matches no type is not shown.
						for (int k = 0; k < listHouseInfo.size(); k++) {
							ListHouseInfoBean listHouseInfoBean = listHouseInfo
									.get(k);
							String houseTypeId = listHouseInfoBean.houseTypeId;
							// Only houses whose bidding_status is exactly "compete" are attached.
							// Because "compete" is the receiver, a null status simply fails the
							// test.
							if (houseTypeInfoBean != null
									&& houseTypeInfoBean.houseTypeId
											.equals(houseTypeId)
									&& "compete"
											.equals(listHouseInfoBean.bidding_status)) {
								TreeNode comAreaBeanTreeNode = new TreeNode(
										listHouseInfoBean, false, 3);
								houseTypeInfoTreeNode
										.addChild(comAreaBeanTreeNode);

							}
						}
					}
				}
			}

		}

		BaseAdapter adapter = new JingjiaHouseAdapter(this.mActivity, root,
				bg_img_rl);
		listView.setAdapter(adapter);
		// Set after setAdapter so that the fragment's onItemClick replaces the toggle listener set
		// in onResume.
		listView.setOnItemClickListener(BuildingHouseListFragment.this);
		adapter.notifyDataSetChanged();

	}

	/**
	 * 根据类型名称构建树
	 */
	private void buildTreeByTypeName(boolean expand) {

		TreeNode root = new TreeNode("root", true, 0);

		for (int i = 0; i < listHouseUnit.size(); i++) {

			HouseUnitBean houseUnitBean = listHouseUnit.get(i);
			TreeNode houseUnitBeanTreeNode = new TreeNode(houseUnitBean, false,
					1);
			root.addChild(houseUnitBeanTreeNode);

			ArrayList<HouseTypeInfoBean> houseTypeInfo = houseUnitBean.houseTypeInfo;
			// realHasName keeps the first type seen for each name prefix, and realHasNameStr keeps
			// the prefixes themselves. For example, types "A1-1", "A1-2" and "B2" keep "A1-1" and
			// "B2".
			ArrayList<HouseTypeInfoBean> realHasName = new ArrayList<HouseTypeInfoBean>();
			ArrayList<String> realHasNameStr = new ArrayList<String>();
			for (int j = 0; j < houseTypeInfo.size(); j++) {

				if (!realHasNameStr.contains(extractTypeName(houseTypeInfo
						.get(j).houseTypeName))) {
					realHasNameStr.add(extractTypeName(houseTypeInfo.get(j).houseTypeName));
					realHasName.add(houseTypeInfo.get(j));
				}
			}
			ArrayList<ListHouseInfoBean> listHouseInfo = houseUnitBean.listHouseInfo;

			if (realHasName.size() > 0) {

				for (int j = 0; j < realHasName.size(); j++) {

					HouseTypeInfoBean houseTypeInfoBean = realHasName.get(j);
					TreeNode houseTypeInfoTreeNode = new TreeNode(
							houseTypeInfoBean, false, 2);
					houseUnitBeanTreeNode.addChild(houseTypeInfoTreeNode);

					if (houseTypeInfoBean != null) {

						for (int k = 0; k < listHouseInfo.size(); k++) {
							ListHouseInfoBean listHouseInfoBean = listHouseInfo
									.get(k);
							String houseTypeName = listHouseInfoBean.houseTypeName;
							// Houses match by prefix, so with the types above a house of type
							// "A1-2" is listed under the "A1-1" node.
							if (houseTypeInfoBean != null
									&& extractTypeName(houseTypeName).equals(
											extractTypeName(houseTypeInfoBean.houseTypeName))
									&& "compete".equals(listHouseInfoBean.bidding_status)) {
								TreeNode comAreaBeanTreeNode = new TreeNode(
										listHouseInfoBean, false, 3);
								houseTypeInfoTreeNode
										.addChild(comAreaBeanTreeNode);

							}
						}
					}
				}
			}

		}

		BaseAdapter adapter = new JingjiaHouseAdapter(this.mActivity, root,
				bg_img_rl);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(BuildingHouseListFragment.this);
		adapter.notifyDataSetChanged();

	}

}
