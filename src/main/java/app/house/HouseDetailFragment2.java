/*
 * Shows one house's details and lets the agent toggle it as a prepared choice or confirm a
 * purchase. `onCreate` reads the house id and name from the intent and sets the title. `init` then
 * inflates the layout, wires the views and the buy dialog, starts the detail request and registers
 * click handling. The detail callback stores `houseInfo` and fills every view, and both clickable
 * controls do nothing while `houseInfo` is still null. Toggling sends a selection request and
 * updates the star, state text and person count from the reply. Confirming in the dialog sends a
 * purchase request whose result code either opens agent screen 21 or shows the server's message.
 */
package app.house;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.dialog.BuyHouseDialog;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.FormatUtils;
import app.util2.GsonUtils;
import app.util2.ToastUtils;
import com.jalsavik.bean.addMyPareperHouseHouse19.AddMyPreparedHouseResponse;
import com.jalsavik.bean.buyhouseonline.BaseResponseBean;
import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.drararia.westore.ui.CircleFlowIndicator;
import com.drararia.westore.ui.CommonTextView;
import com.drararia.westore.ui.FlowScrollView;
import com.drararia.westore.ui.FlowView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;
import house.adapter.HousePictureAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailFragment2 extends BaseFragment {
    private static final int STATE_SELECTED = 0;   //已经备选
    private static final int STATE_UNSELECTED = 1;   //尚未备选
    /**
     * Read from the intent in `onCreate`. The buy dialog built in `initview` takes the value it
     * holds at that moment.
     */
    private String houseInfoName;
    private String houseInfoId;
    private FlowView houseTypeImageFlow;
    private CircleFlowIndicator flowIndicator;
    private HousePictureAdapter houseTypeAdapter;
    private CommonTextView buildingInfoNameView;
    private CommonTextView houseUnitNameView;
    private CommonTextView houseInfoNameView;
    private CommonTextView houseTypeModelView;
    private CommonTextView houseTypeAreaView;
    private CommonTextView discountInfoView;
    private CommonTextView realUnitPriceView;
    private CommonTextView realTotalPriceView;
    private CommonTextView preparedPeopleNumView;
    private CommonTextView prepareStateView;
    private ImageView prepareStarImage;
    private Button buyButton;
    private BuyHouseDialog buyDialog;
    /**
     * Null until the detail response arrives. The selection response later replaces it, and the
     * click guards and `SelectHouseCallback` read it.
     */
    private HouseInfo houseInfo;
    private LinearLayout prepareSelectLayout;
    private FlowScrollView scrollView;

    /**
     * 从服务器中获取房屋的具体配置信息
     */
    private void initData() {
        // The callback's `task_request` builds the detail request and its `task_response` fills
        // `houseInfo` and the views.
        TaskExecutor.execute(new RequestTask(), new HouseDetailCallback());
    }

    private void initview() {
        //户型图
        houseTypeImageFlow = (FlowView) rootView.findViewById(R.id.houseTypeImageflowview);
        flowIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.houseTypeImageFlowviewIndicator);
        // The indicator is bound to the flow view here. `updateView` links them again from the
        // flow-view side after setting the picture adapter.
        flowIndicator.setViewFlow(houseTypeImageFlow);
        flowIndicator.setStrokeColor(Color.GRAY);
        flowIndicator.setFillColor(getResources().getColor(R.color.green_alpha_1));
        buildingInfoNameView = (CommonTextView) rootView.findViewById(R.id.buildingInfoNameCommonTextView);
        houseUnitNameView = (CommonTextView) rootView.findViewById(R.id.houseUnitNameCommonTextView);
        houseInfoNameView = (CommonTextView) rootView.findViewById(R.id.houseInfoNameCommonTextView);
        houseTypeModelView = (CommonTextView) rootView.findViewById(R.id.houseTypeModelCommonTextView);
        houseTypeAreaView = (CommonTextView) rootView.findViewById(R.id.houseTypeAreaCommonTextView);
        discountInfoView = (CommonTextView) rootView.findViewById(R.id.discountInfoCommonTextView);
        realUnitPriceView = (CommonTextView) rootView.findViewById(R.id.realUnitPriceCommonTextView);
        realTotalPriceView = (CommonTextView) rootView.findViewById(R.id.realTotalPriceCommonTextView);
        preparedPeopleNumView = (CommonTextView) rootView.findViewById(R.id.prepareSelectedPeopleNumCommonTextView);
        prepareStateView = (CommonTextView) rootView.findViewById(R.id.prepareSelectStateCommonTextView);
        prepareStarImage = (ImageView) rootView.findViewById(R.id.prepareStarImageView);
        buyButton = (Button) rootView.findViewById(R.id.buyButton);
        scrollView = (FlowScrollView) rootView.findViewById(R.id.scrollView);
        prepareSelectLayout = (LinearLayout) rootView.findViewById(R.id.prepareSelectHouseLinearLayout);
        // The dialog is created once. Its confirm listener starts the purchase request and then
        // dismisses the dialog.
        buyDialog = new BuyHouseDialog(mActivity, R.style.iphone_dialog, houseInfoName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskExecutor.execute(new RequestTask(), new BuyHouseCallback());
                buyDialog.dismiss();
            }
        });

        houseTypeImageFlow.setMaskParentOntouch(false);
        // The surrounding scroll view is handed to the picture flow so the two can coordinate
        // touch scrolling.
        houseTypeImageFlow.setParentScrollView(scrollView);
    }

    private String buildTitle() {
        // Uses the same format as the building list title, for example "A12" becomes "A区12#楼". An
        // empty building name throws.
        return houseInfo.buildInfoName.charAt(0) + "区" + houseInfo.buildInfoName.substring(1) + "#楼";
    }

    private String buildFullName() {
        return houseInfo.buildInfoName + "-" + houseInfo.houseInfoName;
    }

    /**
     * Only the exact string "0" counts as selected. `TextUtils.equals` is null-safe, so a null or
     * any other code such as "1" reads as unselected.
     */
    private boolean isSelectState(String stateCode){
        if(TextUtils.equals("0", stateCode))
            return true;
        else return false;
    }
    private void setListener() {
        //设置点击事件
        prepareSelectLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    private void setSelectedUi(){
        // The selected look is a filled star with the "already prepared" text. `setUnselectedUi`
        // below shows the opposite pair.
        prepareStarImage.setImageResource(R.drawable.prepare_selected_house);
        prepareStateView.setText(R.string.prepare_selected_house);
    }

    private void setUnselectedUi(){
        prepareStarImage.setImageResource(R.drawable.prepare_unselected_house);
        prepareStateView.setText(R.string.prepare_select_house);
    }

    private void updateView() {
        // A new picture adapter is built for each loaded `houseInfo`.
        houseTypeAdapter = new HousePictureAdapter(mActivity, houseInfo, true);
        houseTypeImageFlow.setAdapter(houseTypeAdapter);
        houseTypeImageFlow.setFlowIndicator(flowIndicator);
        buildingInfoNameView.setText(buildTitle());
        houseUnitNameView.setText(houseInfo.houseUnitName);
        houseInfoNameView.setText(houseInfo.houseInfoName);
        houseTypeModelView.setText(houseInfo.housetypeInfo.houseTypeModel);
        // The area gets an "m²" suffix. Both prices are passed through
        // `FormatUtils.formatThousands` and get a per-square-metre or yuan label.
        houseTypeAreaView.setText(houseInfo.housetypeInfo.houseTypeArea + "m²");
        discountInfoView.setText(houseInfo.discountInfo);
        realUnitPriceView.setText(FormatUtils.formatThousands(houseInfo.realUnitPrice) + "元/m²");
        realTotalPriceView.setText("￥" + FormatUtils.formatThousands(houseInfo.realTotalPrice) + "元");
        preparedPeopleNumView.setText(houseInfo.preparedPersonNum);
        // The star and state text follow the server's `prepareSelectHouseState`, decided by
        // `isSelectState`.
        if(isSelectState(houseInfo.prepareSelectHouseState))
            setSelectedUi();
        else
            setUnselectedUi();
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_concentrate_open_house_detail, null);
        initview();
        initData();
        setListener();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prepareSelectHouseLinearLayout:
                // The guard matters because `SelectHouseCallback.task_request` reads
                // `houseInfo.prepareSelectHouseState`, which would fail before the details have
                // loaded.
                if (houseInfo != null)
                    TaskExecutor.execute(new RequestTask(), new SelectHouseCallback());
                break;
            case R.id.buyButton:
                // The purchase dialog is offered only once the details have loaded.
                if (houseInfo != null)
                    buyDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
        mActionBar.setRightIcon(R.drawable.icon_personal_center,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(AgentActivity.createIntent(getActivity(), 3));
                    }
                });
        Intent intent = mActivity.getIntent();
        // This id is sent as `buildings_id` to load the details and as `building_id` in both the
        // selection and purchase requests.
        houseInfoId = intent.getStringExtra("houseinfo_id");
        houseInfoName = intent.getStringExtra("houseinfo_name");
        mActionBar.setTitle(houseInfoName);

    }

    public class HouseDetailCallback implements RequestListener {
        private HouseDetailCallback() {}

        @Override
        public ApiRequest task_request() {
            ApiRequest apiRequest = new ApiRequest("hsmisapi.housedetail.get_housedetail");
            apiRequest.addParam("buildings_id", houseInfoId);
            return apiRequest;
        }

        @Override
        public void task_response(String jsonResult) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    String data = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject1 = new JSONObject(data);
                        String housesInfo = jsonObject1.optString("housesInfo");
                        // Besides the outer response check, the nested `data` object must carry
                        // `responseCode` "0". Otherwise nothing is shown and no message appears.
                        // `optString` returns "" rather than null for a missing key.
                        if (jsonObject1.optString("responseCode").equals("0")) {
                            // The house itself is parsed from the nested `housesInfo` field rather
                            // than from `data` directly.
                            houseInfo = GsonUtils.fromJson2(housesInfo, HouseInfo.class);
                            updateView();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class SelectHouseCallback implements RequestListener {
        private SelectHouseCallback() {}

        @Override
        public ApiRequest task_request() {
            ApiRequest apiRequest = new ApiRequest("hsmisapi.preselection.set_myselect");
            apiRequest.addParam("building_id", houseInfoId);
            // Sends the opposite of the current state. A house whose state is "0" (selected) sends
            // type "1", and any other state sends type "0".
            if(isSelectState(houseInfo.prepareSelectHouseState)){
                apiRequest.addParam("type",1+"");
            }else {
                apiRequest.addParam("type",0+"");
            }
            apiRequest.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return apiRequest;
        }

        @Override
        public void task_response(String jsonResult) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    String resultData = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(resultData)) {
                        // The same reply is parsed twice, once as HouseInfo and once as
                        // AddMyPreparedHouseResponse. The state field of the new `houseInfo` is
                        // then set from `houseSelectState`, so the next toggle starts from the
                        // server's new state.
                        houseInfo = GsonUtils.fromJson2(resultData, HouseInfo.class);
                        AddMyPreparedHouseResponse response = GsonUtils.fromJson2(resultData, AddMyPreparedHouseResponse.class);
                        houseInfo.prepareSelectHouseState = response.houseSelectState;
                        // A non-zero code shows the server message, but the star, state text and
                        // count below are still updated from the reply.
                        if (!response.responseCode.equals("0")) {
                            ToastUtils.showMessage(response.responseMsg);
                        }
                            if(isSelectState(response.houseSelectState))
                                setSelectedUi();
                            else setUnselectedUi();
                        preparedPeopleNumView.setText(response.preparedPersonNum);
                    }
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    public class BuyHouseCallback implements RequestListener {
        private BuyHouseCallback() {}

        @Override
        public ApiRequest task_request() {
            // The purchase request carries the house id and the current property id, without any
            // state flag.
            ApiRequest apiRequest = new ApiRequest("hsmisapi.confirm.set_confirm");
            apiRequest.addParam("building_id", houseInfoId);
            apiRequest.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return apiRequest;
        }

        @Override
        public void task_response(String jsonResult) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    String resultData = jsonObject.optString("data");
                    if (resultData != null && !TextUtils.isEmpty(resultData)) {
                        BaseResponseBean responseBean = GsonUtils.fromJson2(resultData, BaseResponseBean.class);
                        int code = Integer.parseInt(responseBean.responseCode);
                        // Code 0 opens agent screen 21. Codes 1 and 2 show the server's
                        // `responseMsg`, and any other code does nothing.
                        switch (code) {
                            case 0:
                                startActivity(AgentActivity.createIntent(getActivity(), 21));
                                break;
                            case 1:
                                ToastUtils.showMessage(responseBean.responseMsg);
                                break;
                            case 2:
                                ToastUtils.showMessage(responseBean.responseMsg);
                                break;
                            default:
                                break;
                        }



                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
