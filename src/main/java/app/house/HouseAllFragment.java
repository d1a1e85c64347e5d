/*
 * Shows every room of one building as unit tabs, a house-type legend and a grid of rooms, all
 * loaded by one network request. onCreate reads the building id and floor count from the launching
 * intent. init inflates the layout once, binds the views and starts HouseAllTask. The response
 * fills the shared fields model, units, typeList, houseList, allHouses and selectedTypes, and
 * builds the first unit's lists. setClicks must run after the unit and room adapters exist;
 * selecting another unit rebuilds the lists from the same fields and calls setClicks again.
 */
package app.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseFragment;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import house.adapter.HouseTypeAdapter;
import house.adapter.UnitBarAdapter;
import house.adapter.UnitHouseAdapter;

import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.AllHouseInfoResp;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.HouseInfoNewBean;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.HouseTypeInfoNewBean;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.HouseUnitNewBean;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.QuerySingleBuildingCanSellHouseResponse;
import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * houselist每一个楼栋的所有房间
 */
public class HouseAllFragment extends BaseFragment {
	private List<HouseUnitNewBean> units;// 体现初起响应返回的单元集合数据
	private List<HouseInfoNewBean> houseList;// 房间响应返回的HOuseInfo集合数据
	private List<HouseTypeInfoNewBean> typeList;// 楼栋所有houseType
	private List<HouseTypeInfoNewBean> selectedTypes;// 某一个单元所拥有的houseType
	private List<HouseInfoNewBean> allHouses;// 某一个单元下的所有的HouseInfo

	private boolean loaded;
	private boolean inited = false;// 以初始化就不在进行了
	private String buildingInfoId;// 当前楼栋id
	private UnitBarAdapter unitAdapter;// 体现到某一个单元的adapter
	private HouseTypeAdapter houseTypeAdapter;// 体现到某个楼栋所有房间户型的adapter
	private UnitHouseAdapter unitHouseAdapter;// 体现到某一个楼栋选中单元所对应的不同单元
	private RecyclerView unitRecyclerview;// 体现楼栋单元的RecyclerView
	private RecyclerView unitTypeRecyclerview;// 为颜色区别以每个单元的houseType对应的颜色第一行 体现所有楼栋户型

	private RecyclerView unitHouseRecyclerview;// 为颜色区别以每个单元的houseinfo对应的颜第二行 体现某个单元的所有房间体现类型也按照户型来
	private LinearLayout btnLl;// 此信息书否存在
	private RelativeLayout rlTishi;// 此信息书否存在
	private TextView title;// 楼栋的情况备注信息
	private Button listBtn;// 滚动到顶部
	private Button shopBtn;// 滚动到中部
	private Button houseBtn;// 滚动到底部
	private ImageView finishBtn;// finishimageview点击关闭此页面
	/**
	 * Also sets the room grid's span for type "0", the row length used when reversing rows, and
	 * the base of the scroll offsets.
	 */
	private int num;// 单元的户型个数
	private int floor_quantity;// 单元楼栋所拥有的楼层数
	private int houseCengNum;// 当前单元的楼层数
	private String building_type;// 楼栋类型（"0"或"1"）
	private GridLayoutManager mgr;// 单元列表的平铺布局
	private GridLayoutManager mgr2;// 体现某个单元下的各个房间设置每行由类型个数确定每列由楼层数来确定
	private QuerySingleBuildingCanSellHouseResponse model;// 单元楼栋的响应
	
	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inited guard keeps a repeated init call from inflating a fresh layout and sending
		// the request again.
		if (!inited) {
			rootView = inflater
					.inflate(R.layout.online_build_house_all, null);
			initView();
			initData();
			inited = true;
		}
	}
	/**
	 * Runs the request through TaskExecutor; HouseAllTask supplies the request in task_request and
	 * receives the body in task_response.
	 */
	public void initData() {
		// 网络请求放在异步操作里
		TaskExecutor.execute(new RequestTask(), new HouseAllTask());

	}

	private void initView() {
		unitRecyclerview = (RecyclerView) findViewById(R.id.house_unit_recyclerview);
		unitTypeRecyclerview = (RecyclerView) findViewById(R.id.house_unit_type_recyclerview);
		unitHouseRecyclerview = (RecyclerView) findViewById(R.id.house_all_recyclerview);
		btnLl = (LinearLayout) findViewById(R.id.btn_rights_ll);
		rlTishi = (RelativeLayout) findViewById(R.id.rl_tishi);
		listBtn = (Button) findViewById(R.id.btn_one);
		shopBtn = (Button) findViewById(R.id.btn_two);
		houseBtn = (Button) findViewById(R.id.btn_three);
		finishBtn = (ImageView) findViewById(R.id.btn_guanbi);
		// Uses floor_quantity from onCreate, so it must be set before init runs; with fewer than
		// 21 floors the top-scroll button is hidden and the middle button starts focused.
		if (floor_quantity < 21) {
			listBtn.setVisibility(View.GONE);
			listBtn.setBackgroundResource(R.drawable.btn_focus);
			shopBtn.setBackgroundResource(R.drawable.btn_focus_two);
			houseBtn.setBackgroundResource(R.drawable.btn_normal_three);
		}
		title = (TextView) findViewById(R.id.title);
	}

	/**
	 * Dereferences unitAdapter and unitHouseAdapter, so it must follow setupUnitList and
	 * setupUnitHouseList; a unit switch creates a new room adapter without a listener, so this is
	 * called again after each one.
	 */
	private void setClicks() {
		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		listBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeats the initView styling, so buildings with fewer than 21 floors keep the
				// top button hidden and the middle button focused.
				if (floor_quantity < 21) {
					listBtn.setVisibility(View.GONE);
					listBtn.setBackgroundResource(R.drawable.btn_focus);
					shopBtn.setBackgroundResource(R.drawable.btn_focus_two);
					houseBtn.setBackgroundResource(R.drawable.btn_normal_three);
				} else {
					listBtn.setBackgroundResource(R.drawable.btn_focus);
					shopBtn.setBackgroundResource(R.drawable.btn_normal_two);
					houseBtn.setBackgroundResource(R.drawable.btn_normal_three);
				}

				unitHouseRecyclerview.scrollToPosition(0);

			}
		});
		shopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listBtn.setBackgroundResource(R.drawable.btn_normal);
				shopBtn.setBackgroundResource(R.drawable.btn_focus_two);
				houseBtn.setBackgroundResource(R.drawable.btn_normal_three);

				int first = mgr2.findFirstCompletelyVisibleItemPosition();
				int last = mgr2.findLastCompletelyVisibleItemPosition();
				// f_a2 lies num*20 items before the end and f_a1 lies num*8 items before it, which
				// is 20 and 8 grid rows back when the span equals num; 120 items with num 4 give
				// f_a2 40 and f_a1 88.
				int f_a2 = unitHouseRecyclerview.getAdapter().getItemCount()
						- (num * 20);
				int f_a1 = unitHouseRecyclerview.getAdapter().getItemCount()
						- (num * 8);

				// With 120 items and num 4 (more than 80): a first fully visible item below 40
				// scrolls to 40, then to 88 if the last fully visible item is below 88. A first
				// item above 40 scrolls back to 40, and exactly 40 does nothing. Lists of 80 items
				// or fewer go to the top.
				if (unitHouseRecyclerview.getAdapter().getItemCount() > (num * 20)) {
					if (first < f_a2) {
						unitHouseRecyclerview.scrollToPosition(f_a2);

						if (last < f_a1) {
							unitHouseRecyclerview.scrollToPosition(f_a1);
						}
					} else if (first > f_a2) {
						unitHouseRecyclerview.scrollToPosition(f_a2);
					}
				} else {
					unitHouseRecyclerview.scrollToPosition(0);
				}

			}
		});
		houseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listBtn.setBackgroundResource(R.drawable.btn_normal);
				shopBtn.setBackgroundResource(R.drawable.btn_normal_two);
				houseBtn.setBackgroundResource(R.drawable.btn_focus_three);

				// Because rows are reversed, the final item is the first house of the last full
				// row.
				unitHouseRecyclerview.scrollToPosition(unitHouseRecyclerview.getAdapter().getItemCount()-1);
			}
		});
		unitAdapter.setListener(new UnitBarAdapter.OnUnitClickListener() {
			@Override
			public void onUnitSelected(View v, HouseInfo houseInfo, int position) {

				if (floor_quantity < 21) {
					listBtn.setVisibility(View.GONE);
					listBtn.setBackgroundResource(R.drawable.btn_focus);
					shopBtn.setBackgroundResource(R.drawable.btn_focus_two);
					houseBtn.setBackgroundResource(R.drawable.btn_normal_three);
				} else {
					listBtn.setBackgroundResource(R.drawable.btn_focus);
					shopBtn.setBackgroundResource(R.drawable.btn_normal_two);
					houseBtn.setBackgroundResource(R.drawable.btn_normal_three);
				}

				// Both grids drop their adapters before the new unit's fields replace the old
				// ones.
				unitTypeRecyclerview.setAdapter(null);
				unitHouseRecyclerview.setAdapter(null);
				//列表类型
				typeList = units.get(position).houseTypeInfo;
				//户型个数
				num = typeList.size();
				
				//某一单元的所有HouseInfo响应返回的JSON的LIST集合
				houseList = units.get(position).listHouseInfo;
				
				//house楼层数
				houseCengNum = Integer
						.parseInt(units.get(position).houseCengNum);
				
				// buildingType belongs to the building, not the unit, so every unit switch reads
				// the same value.
				building_type = model.buildingType;
				
				//每一个单元的所有房间要体现在HouseAllFragment的recyclerview的二排
				selectedTypes.clear();
				// Reuses the lists allocated in populateViews; unit clicks only arrive after that,
				// because unitAdapter is created on the same path.
				allHouses.clear();//对房间进行排序的
				
				// 排列顺序
				// 8 7 6 5 4 3 2 1
				// 16 15 14 13 12 11 10 9
				// 24 23 22 21 20 19 18 17

				if ("1".equals(building_type)) {//每行两个房间
					// Each pair is reversed: a=0 takes indices 1,0 and a=1 takes 3,2; with an odd
					// count the integer division drops the last house.
					for (int a = 0; a < (houseList.size() / 2); a++) {
						for (int b = a * 2; b < (2 * a + 2); b++) {
							allHouses.add(houseList.get(2 * a + 2 + a * 2 - 1
									- b));
						}
					}
				} else {
					// Each row of num houses is taken in reverse: with num 4, row 0 gives indices
					// 3,2,1,0 and row 1 gives 7,6,5,4; houses after the last full row are left
					// out.
					for (int a = 0; a < (houseList.size() / num); a++) {
						for (int b = a * num; b < (num * a + num); b++) {
							allHouses.add(houseList.get(num * a + num + a * num
									- 1 - b));
						}
					}
				}

				// Reads allHouses positions 0 to num-1, the first displayed row, and takes the
				// first type whose name matches each one. selectedTypes therefore follows that
				// row's column order and may repeat a type.
				for (int i = 0; i < num; i++) {
					String houseTypeName = allHouses.get(i).houseTypeName;
					
					//拿碰到的第一个户型
					for (int j = 0; j < num; j++) {
						if (houseTypeName.equals(typeList.get(j).houseTypeName)) {
							selectedTypes.add(typeList.get(j));
							break;
						}
					}
				}
				
				// Only type "0" refreshes the legend; for type "1" it stays hidden as
				// populateViews left it.
				if("0".equals(building_type)&&selectedTypes.size()>0){
					setupTypeList(selectedTypes);
				}
				
				// Passes the unit's full typeList as the adapter's type list, whereas the first
				// load passes selectedTypes.
				setupUnitHouseList(allHouses, num, typeList,
						houseCengNum);
				setClicks();
				
			}
		});
		unitHouseAdapter.setListener(new UnitHouseAdapter.OnUnitHouseClickListener() {
			@Override
			public void onItemClick(View v, HouseInfoNewBean houseInfo, int position) {
				String houseinfo_id = houseInfo.houseInfoId;

				// Only saleState "0" opens AgentActivity with code 6 and the house id as the
				// houseinfo_id extra; any other state shows the sold toast.
				if("0".equals(houseInfo.saleState)){
				      Intent intent2 = AgentActivity.createIntent(mActivity, 6)
					  .putExtra("houseinfo_id", houseinfo_id);
					mActivity.startActivity(intent2);}
				else {
			      Toast.makeText(mActivity,"已售", Toast.LENGTH_SHORT).show();;
				}
				
			}
		});

	}

	private void setupUnitList(List<HouseUnitNewBean> units) {//viewBaseAdapter
		
		// One column per unit keeps all unit tabs on a single row; an empty unit list never
		// reaches here, because populateViews hides the views instead.
		mgr = new GridLayoutManager(mActivity, units.size());
		unitRecyclerview.setLayoutManager(mgr);
		unitRecyclerview.setHasFixedSize(true);
		unitAdapter = new UnitBarAdapter(mActivity, units);
		unitRecyclerview.setAdapter(unitAdapter);
	}

	private void setupTypeList(List<HouseTypeInfoNewBean> selectedTypes) {
		// The legend gets one column per selected type and is shown only for type "0" with at
		// least one type; otherwise it is hidden.
		if (selectedTypes.size() > 0&&"0".equals(building_type)){
			unitTypeRecyclerview.setVisibility(View.VISIBLE);
			GridLayoutManager mgr1 = new GridLayoutManager(mActivity, selectedTypes.size());
			unitTypeRecyclerview.setLayoutManager(mgr1);
			unitTypeRecyclerview.setHasFixedSize(true);
			houseTypeAdapter = new HouseTypeAdapter(mActivity, selectedTypes);
			unitTypeRecyclerview.setAdapter(houseTypeAdapter);
		}else{
            unitTypeRecyclerview.setVisibility(View.GONE);
		}
	}

	// 每个楼栋的所有的houseInfo还有的所有的houseType包括三个排序颜色

	private void setupUnitHouseList(List<HouseInfoNewBean> allHouses, int num,
			List<HouseTypeInfoNewBean> idList, int floor_quantity) {
		// 组成带颜色的gridview数据

		if (("0").equals(building_type)) {
			// Span num gives one column per house type; type "1" always uses two columns to match
			// the pair reordering, and any other type leaves the layout manager unchanged.
			mgr2 = new GridLayoutManager(mActivity, num);
			unitHouseRecyclerview.setLayoutManager(mgr2);

		} else if (("1").equals(building_type)) {
			mgr2 = new GridLayoutManager(mActivity, 2);
			unitHouseRecyclerview.setLayoutManager(mgr2);
		}
		unitHouseRecyclerview.setHasFixedSize(true);

		// A new adapter is made on each call, so setClicks has to attach its item listener
		// afterwards.
		unitHouseAdapter = new UnitHouseAdapter(mActivity, allHouses,
				building_type, idList);
		unitHouseRecyclerview.setAdapter(unitHouseAdapter);

	}

	public class HouseAllTask implements RequestListener {

		/**
		 * A null Gson result leaves the screen unchanged. The title joins the first character of
		 * districtName, the building name without its first character, and fixed suffixes.
		 */
		private void handleResponse(String response) {
			try {
				// 将初起响应返回的JSON数据转成house对应的类静态方法转换
				AllHouseInfoResp mResponse = new Gson().fromJson(
						response, AllHouseInfoResp.class);

				if (mResponse != null) {//有可能返回的houseInfo为空
					model = mResponse.data;
					units = model.listHouseUnit;

					title.setText(model.districtName.substring(0, 1) + "区"
							+ model.buildingName.substring(1) + "#楼");

					// 初始化三个RecyclerView里对应的gridview组成数据
					if (units.size() > 0) {
						populateViews(false);
					} else {
						populateViews(true);
					}
				}
			} catch (Exception e1) {
				// Any parse, substring or parseInt failure in this path lands here; the stack trace
				// is printed and the user is told the data could not be loaded.
				e1.printStackTrace();
				Toast.makeText(mActivity, R.string.network_error_please_refresh, Toast.LENGTH_SHORT).show();
			}
		}

		private void populateViews(boolean noData) {
			// Every empty case hides all three grids and builds no adapters, so setClicks never
			// runs and the buttons get no listeners.
			if (units == null || units.size() <= 0 || noData) {
				unitRecyclerview.setVisibility(View.GONE);
				unitTypeRecyclerview.setVisibility(View.GONE);
				unitHouseRecyclerview.setVisibility(View.GONE);

			} else {
				// 获取楼栋所有houseType
				typeList = units.get(0).houseTypeInfo;
				building_type = model.buildingType;
				// The first unit is shown by default, and its type count becomes num.
				num = typeList.size();
				
				//拿第一个单元的楼层第一个houseInfo集合
				houseList = units.get(0).listHouseInfo;

				houseCengNum = Integer
						.parseInt(units.get(0).houseCengNum);
				
				// Type "1" hides both the legend and the scroll buttons.
				if(("1").equals(building_type)){
					unitTypeRecyclerview.setVisibility(View.GONE);
					btnLl.setVisibility(View.GONE);
				}else{
					unitTypeRecyclerview.setVisibility(View.VISIBLE);
					btnLl.setVisibility(View.VISIBLE);
				}
				
				// 设置某个楼栋所有单元董事
				unitHouseRecyclerview.setNestedScrollingEnabled(false);

				// 每一个单元的所有房间要体现在HouseAllFragment的recyclerview的二排
				selectedTypes = new ArrayList<HouseTypeInfoNewBean>();
				allHouses = new ArrayList<HouseInfoNewBean>();

				// 排列顺序
				// 8 7 6 5 4 3 2 1
				// 16 15 14 13 12 11 10 9
				// 24 23 22 21 20 19 18 17

				if ("1".equals(building_type)) {
					for (int a = 0; a < (houseList.size() / 2); a++) {
						for (int b = a * 2; b < (2 * a + 2); b++) {
							allHouses.add(houseList.get(2 * a + 2 + a * 2 - 1
									- b));
						}
					}
				} else {
					for (int a = 0; a < (houseList.size() / num); a++) {
						for (int b = a * num; b < (num * a + num); b++) {
							allHouses.add(houseList.get(num * a + num + a * num
									- 1 - b));
						}
					}
				}

				// For type "1", every house is scanned and each matching type is added once, in
				// order of first appearance, using contains on the bean list.
				if ("1".equals(building_type)) {
					for (int i = 0; i < allHouses.size(); i++) {
						String houseTypeId = allHouses.get(i).houseTypeId;
						// 每个户型只取一次
						for (int j = 0; j < num; j++) {
							if (houseTypeId.equals(typeList.get(j).houseTypeId)
									&& !selectedTypes.contains(typeList.get(j))) {
								selectedTypes.add(typeList.get(j));
							}
						}
					}
				} else {
					// For other types, only the first row is scanned and every name match is added
					// with no break or duplicate check, so one type can appear more than once.
					for (int i = 0; i < num; i++) {
						String houseTypeName = allHouses.get(i).houseTypeName;
						for (int j = 0; j < num; j++) {
							if (houseTypeName.equals(typeList.get(j).houseTypeName)) {
								selectedTypes.add(typeList.get(j));
							}
						}
					}
				}

				applyData(units, selectedTypes, allHouses, num,
						houseCengNum);
			}
		}

		/**
		 * Builds the unit tabs, legend and room grid, then calls setClicks last, since it needs
		 * the adapters created by the setup calls.
		 */
		private void applyData(List<HouseUnitNewBean> units, List<HouseTypeInfoNewBean> selectedTypes,
				List<HouseInfoNewBean> duanHouses, int num, int floor_quantity) {
			setupUnitList(units);
			setupTypeList(selectedTypes);
			setupUnitHouseList(duanHouses, num, selectedTypes, floor_quantity);
			setClicks();
		}



		@Override
		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			// Calls dsalestatus with type 0, the building id from the intent and the current
			// loupanId from AgentApplication; the loading dialog opened just before is closed in
			// task_response.
			return new ApiRequest("hsmisapi.dsalestatus.get_dsalestatus")
					.addParam("type", "0").addParam("dong_id", buildingInfoId)
					.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
		}

		@Override
		public void task_response(String response) {
			// Hiding the dialog before parsing means it also closes when parsing fails.
			hideLoadingDialog_mt();
			handleResponse(response);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setShowTitleBar(false);
		buildingInfoId = mActivity.getIntent().getStringExtra("buildinginfo_id");
		// parseInt requires the floor_quantity extra to be a decimal string; initView and the
		// button handlers compare the value with 21.
		floor_quantity = Integer.parseInt(mActivity.getIntent().getStringExtra("floor_quantity"));
	}
}
