/*
 * Shows the current shipping address and delivery days of a subscription order, and sends changes
 * to the server. The order id and the address JSON arrive in the launching intent. init requests
 * the region tree and the delivery schedules offered for the order. setEditData fills the
 * read-only fields once both the region tree and an address are present, whichever arrives last.
 * The delivery choice is a bitmask in chooseTime, with bit i standing for weekday label i; it is
 * set by an offered radio button or by the custom weekday dialog, and the save button posts it
 * together with the address.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drararia.westore.ui.FlowRadioGroup;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;

import app.home.TaskExecutor;

public class ChangeComboAddressFragment extends BaseFragment {

    /**
     * Request code that onActivityResult uses to recognise the result of the address picker.
     */
    private final int REQUEST_CODE_EDIT_ADDRESS = 256;
    /**
     * Region tree levels from get_regions, with index 0 holding provinces; each deeper level is a
     * list of child lists, picked by the third colon-separated field of a parent entry.
     */
    private ArrayList<JSONArray> mSources = new ArrayList<JSONArray>();
    private JSONArray mProvincesList = new JSONArray();
    private JSONArray mCitiesList = new JSONArray();
    private JSONArray mTownList = new JSONArray();
    private JSONObject mAddressInfo;
    /**
     * Per combo id, seven tick flags for the custom weekday dialog. GridViewAdapter creates them
     * lazily, and they outlive each dialog, so earlier ticks show again when the dialog reopens.
     */
    private HashMap<String, ArrayList<Boolean>> customMap = new HashMap<String, ArrayList<Boolean>>();

    private EditText mNameEdt;
    private EditText mTelPhoneEdt;
    private EditText mAddrDetailEdt;
    private TextView mAddrProvince;
    private TextView mAddrCity;
    private TextView mAddrTown;
    private LayoutInflater mLayoutInflater;
    private Dialog dialog;

    private String mSelectedProvince;
    private String mSelectedCity;
    private String mSelectedTown;
    private String mSelectedArea;

    private LinearLayout changeSendTimeLl;
    private ArrayList<String> specTimeList;
    /**
     * Weekday labels; position i pairs with weekTime[i], which is bit 2^i in a schedule value.
     */
    private String[] customTime = new String[]{"周一","周二","周三","周四","周五","周六","周日"};
    private int[] weekTime = new int[]{1,2,4,8,16,32,64};
    /**
     * Maps each offered schedule's label string, as built by toBinary, back to its integer; used
     * to resolve radio clicks and to test whether chooseTime is an offered value.
     */
    private HashMap<String,Integer> weekPass = new HashMap<String, Integer>();
    private ArrayList<Integer> chooseTimeMap = new ArrayList<Integer>();
    /**
     * Bitmask sent as spec_time on save; stays 0 until a radio button or the custom dialog sets
     * it.
     */
    private int chooseTime;
    private FlowRadioGroup specsCont;
    private String comboId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The combo id and current address come from the launching intent; a malformed address
        // JSON leaves mAddressInfo null, so the regions response then skips setEditData.
        Intent intent = mActivity.getIntent();
        try {
            comboId = intent.getStringExtra("com.drararia.westore.EXTRA_SHARE_GOOD_ID");
            mAddressInfo = new JSONObject(intent.getStringExtra("com.jalvador.westore.EXTRA_DATA"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mLayoutInflater = mActivity.getLayoutInflater();
        mActionBar.setTitle(R.string.change_combo_address);
        mActionBar.setRightImage(R.drawable.change_combo_address_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address picker for a result; the returned address replaces
                // mAddressInfo in onActivityResult.
                startActivityForResult(AgentActivity.createIntent(mActivity, 265).putExtra("com.jalvador.westore.EXTRA_VALUE", true).putExtra("CHANGE_COMBO",true), REQUEST_CODE_EDIT_ADDRESS);
            }
        });
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle args) {
        super.init(inflater, container, args);
        rootView = inflater.inflate(R.layout.change_combo_address, null);
        changeSendTimeLl = (LinearLayout) rootView.findViewById(R.id.change_send_time_ll);
        mNameEdt = (EditText)rootView.findViewById(R.id.fragment_add_reciver_address_name);
        mTelPhoneEdt = (EditText)rootView.findViewById(R.id.fragment_add_reciver_address_tel);
        mAddrDetailEdt = (EditText)rootView.findViewById(R.id.fragment_add_reciver_address_detail);
        mAddrProvince = (TextView)rootView.findViewById(R.id.fragment_add_reciver_address_province);
        mAddrCity = (TextView)rootView.findViewById(R.id.fragment_add_reciver_address_city);
        mAddrTown = (TextView)rootView.findViewById(R.id.fragment_add_reciver_address_town);
        findViewById(R.id.account_save_address_text).setOnClickListener(this);
        // Name, phone and detail only display the chosen address; changing them goes through the
        // picker.
        mNameEdt.setEnabled(false);
        mTelPhoneEdt.setEnabled(false);
        mAddrDetailEdt.setEnabled(false);
        mAddrProvince.setOnClickListener(this);
        mAddrCity.setOnClickListener(this);
        mAddrTown.setOnClickListener(this);
        // GetRegionsTask leads to the address fields being filled, and GetComboSpecTimeTask builds
        // the delivery-time options.
        TaskExecutor.execute(new RequestTask(), new GetRegionsTask());
        TaskExecutor.execute(new RequestTask(), new GetComboSpecTimeTask());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(Activity.RESULT_OK != resultCode || null == data)
            return;
        switch (requestCode) {
            case REQUEST_CODE_EDIT_ADDRESS:
                try {
                    mAddressInfo = new JSONObject(data.getStringExtra("com.jalvador.westore.EXTRA_DATA"));
                    // If the regions haven't loaded yet, the regions response fills the fields
                    // from this new address instead.
                    if(!mSources.isEmpty()) {
                        setEditData(mAddressInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.account_save_address_text) {
            // Saving posts the current chooseTime and address through ChangeComboSpecTimeTask.
            TaskExecutor.execute(new RequestTask(), new ChangeComboSpecTimeTask());
        }else if(v.getId() == R.id.custom_button) {
            //自定义  选择时间逻辑
            dialog = new Dialog(mActivity, R.style.my_dialog);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_dialog_time, null);
            GridView gridview = (GridView) layout.findViewById(R.id.custon_gv);
            gridview.setAdapter(new GridViewAdapter(comboId));
            dialog.setContentView(layout);

            // The custom button carries the radio group and the info text view as tags, set in
            // addChangeSendTimeView; they are passed on to the OK button so btnlistener can update
            // them.
            FlowRadioGroup radioGroup = (FlowRadioGroup)v.getTag(R.id.tag_object);
            layout.findViewById(R.id.custom_ok).setTag(R.id.tag_object,radioGroup);
            layout.findViewById(R.id.custom_ok).setTag(v.getTag());
            layout.findViewById(R.id.custom_ok).setOnClickListener(btnlistener);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM); // 显示在底部
            dialogWindow.setWindowAnimations(R.style.my_dialog_style);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.x = 0; // 新位置X坐标
            lp.y = -20; // 新位置Y坐标
            DisplayMetrics manager = getResources().getDisplayMetrics();
            int screenWidth = manager.widthPixels;
            lp.width = screenWidth; // 宽度
            // measure(0, 0) uses unspecified specs, so the dialog gets the layout's natural height
            // at full screen width.
            layout.measure(0, 0);
            lp.height = layout.getMeasuredHeight();
            lp.alpha = 9f; // 透明度
            dialogWindow.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.custom_ok) {
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                FlowRadioGroup radioGroup = (FlowRadioGroup)v.getTag(R.id.tag_object);
                // Flags kept by GridViewAdapter for this combo; index i is weekday label i.
                ArrayList<Boolean> cutomArray = customMap.get(comboId);
                String customWeek = "";
                int customSpecTime = 0;
                // Summing weekTime over the ticked days builds the mask: with Monday and Wednesday
                // ticked the mask is 1 + 4 = 5, and customWeek lists both names.
                for(int i= 0 ; i < cutomArray.size() ; i++) {
                    boolean isChooseCustom = cutomArray.get(i);
                    if(isChooseCustom) {
                        customWeek += customTime[i]+"  ";
                        customSpecTime += weekTime[i];
                    }
                }
                //自定义的被选中
                if(customSpecTime != 0)
                    chooseTime = customSpecTime;
                // The OK button's default tag is the info text view shown under the radio group.
                TextView tv = (TextView)v.getTag();
                // With no day ticked the info text is hidden and chooseTime keeps its previous
                // value.
                if("".equals(customWeek)) {
                    tv.setVisibility(View.GONE);
                }else {
                    tv.setText(mActivity.getString(R.string.custom)+"："+customWeek);
                    tv.setVisibility(View.VISIBLE);
                }
                // The radio check is cleared when a custom mask was applied, or when chooseTime is
                // not one of the offered values, so the checked radio doesn't contradict what will
                // be sent; with nothing ticked and an offered value chosen, the radio stays
                // checked.
                if(customSpecTime != 0 || !weekPass.containsValue(chooseTime)) {
                    radioGroup.clearCheck();
                }
            }
        }
    };

    /**
     * Loads the region tree and, if an address is already known, fills the fields from it.
     */
    public class GetRegionsTask implements RequestListener {

        private GetRegionsTask() {}

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("mobileapi.member.get_regions");
            return request;
        }

        @Override
        public void task_response(String rsp) {
            try {
                JSONObject obj = new JSONObject(rsp);
                if (ResponseChecker.isSuccess(mActivity, obj)) {
                    JSONArray source = obj.optJSONArray("data");
                    // A missing or empty data array leaves mSources empty, which also keeps
                    // onActivityResult from calling setEditData.
                    if (source != null && source.length() > 0) {
                        int length = source.length();
                        for (int i = 0; i < length; i++) {
                            mSources.add(source.optJSONArray(i));
                        }
                        mProvincesList = mSources.get(0);
                        if(!(mAddressInfo == null)) {
                            setEditData(mAddressInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The loading dialog is hidden even when parsing fails.
                hideLoadingDialog_mt();
            }
        }
    }

    /**
     * Matches the address's area path against the region tree level by level, showing each matched
     * name and remembering each matched entry, then fills the street detail.
     */
    private void setEditData(JSONObject object) {
        if (object != null) {
            mNameEdt.setText(object.optString("name"));
            mNameEdt.setSelection(object.optString("name").trim().length());
            mTelPhoneEdt.setText(object.optString("mobile"));
            String area = object.optString("area");
            // An area such as mainland:P/C/T:x becomes [P, C, T:x]; each segment is looked up at
            // its own depth in mSources, and the previous match chooses which child list is
            // searched.
            String[] addrs = area.replaceAll("mainland:", "").split("/");
            for (int i = 0; i < addrs.length; i++) {
                if (i == 0) {
                    JSONArray list = mSources.get(i);
                    int length = list.length();
                    for (int j = 0; j < length; j++) {
                        String[] pros = list.optString(j).split(":");
                        if (addrs[i].equals(pros[0])) {
                            mSelectedProvince = list.optString(j);
                            mProvincesList = mSources.get(i);
                            mAddrProvince.setText(addrs[i]);
                            break;
                        }
                    }
                } else if (i == 1) {
                    // The matched province entry's third colon-separated field is parsed as the
                    // index of its city list in level 1.
                    JSONArray temp = mSources.get(i).optJSONArray(Integer.parseInt(mSelectedProvince.split(":")[2]));
                    mCitiesList = temp;
                    int length = temp.length();
                    for (int j = 0; j < length; j++) {
                        String[] cities = temp.optString(j).split(":");
                        if (cities[0].equals(addrs[i])) {
                            mSelectedCity = temp.optString(j);
                            mAddrCity.setText(addrs[i]);
                            break;
                        }
                    }
                } else if (i == 2) {
                    JSONArray temp = mSources.get(i).optJSONArray(Integer.parseInt(mSelectedCity.split(":")[2]));
                    mTownList = temp;
                    int length = temp.length();
                    for (int j = 0; j < length; j++) {
                        // When the town is the last segment, only its part before the first colon
                        // is compared, because that segment can carry a colon suffix.
                        if (i == (addrs.length - 1)) {
                            String[] cities = temp.optString(j).split(":");
                            if (cities[0].equals(addrs[i].split(":")[0])) {
                                mSelectedTown = temp.optString(j);
                                mAddrTown.setText(mSelectedTown.split(":")[0]);
                                mAddrTown.setVisibility(View.VISIBLE);
                                break;
                            }
                        } else {
                            String[] cities = temp.optString(j).split(":");
                            if (cities[0].equals(addrs[i])) {
                                mSelectedTown = temp.optString(j);
                                mAddrTown.setText(addrs[i]);
                                break;
                            }
                        }
                    }
                } else if (i == 3) {
                    // At the fourth level the whole entry string must equal the segment.
                    JSONArray temp = mSources.get(i).optJSONArray(Integer.parseInt(mSelectedTown.split(":")[2]));
                    int length = temp.length();
                    for (int j = 0; j < length; j++) {
                        String town = temp.optString(j);
                        if (town.equals(addrs[i])) {
                            mSelectedArea = temp.optString(j);
                            break;
                        }
                    }
                }
            }
            // A stored detail is shown as is; otherwise it comes from addr_all by dropping as many
            // characters as the shown names have: with names A, BB and C and addr_all "ABBC Lane
            // 5", the detail becomes " Lane 5".
            if(!object.isNull("addr")) {
                mAddrDetailEdt.setText(object.optString("addr"));
            }else {
                String allAddress = object.optString("addr_all");
                String province = mAddrProvince.getText().toString();
                String city = mAddrCity.getText().toString();
                String town = mAddrTown.getText().toString();
                // Characters are only counted, not compared; if addr_all is no longer than the
                // names, the joined names are shown.
                if((province+city+town).length() < allAddress.length())  {
                    String address = allAddress.substring((province+city+town).length());
                    mAddrDetailEdt.setText(address);
                }else{
                    mAddrDetailEdt.setText(province+city+town);
                }
            }
        }
    }

    /**
     * Posts the combo id, the chosen mask and the address; on server success it returns the
     * address JSON and combo id to the caller and closes the activity.
     */
    public class ChangeComboSpecTimeTask implements RequestListener {
        private ChangeComboSpecTimeTask() {}

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("cscec3b.order.subscribe.change_ship");
            // spec_time is chooseTime, which is 0 if nothing was chosen; ship_area comes from
            // mAddressInfo, not from the text views.
            request.addParam("id",comboId).addParam("spec_time",String.valueOf(chooseTime))
                    .addParam("ship_name",mNameEdt.getText().toString())
                    .addParam("ship_mobile",mTelPhoneEdt.getText().toString())
                    .addParam("ship_area",mAddressInfo.optString("area"))
                    .addParam("ship_addr",mAddrDetailEdt.getText().toString());
            return request;
        }

        @Override
        public void task_response(String rsp) {
            hideLoadingDialog_mt();
            try {
                JSONObject obj = new JSONObject(rsp);
                if (ResponseChecker.isSuccess(mActivity, obj)) {
                    JSONObject result = obj.optJSONObject("data");
                    // Both the response check and data.success must pass before the result is set;
                    // otherwise the screen stays open.
                    if(result.optBoolean("success")) {
                        Intent intent = new Intent();
                        intent.putExtra("com.jalvador.westore.EXTRA_DATA",mAddressInfo.toString())
                                .putExtra("com.drararia.westore.EXTRA_SHARE_GOOD_ID",comboId);
                        mActivity.setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the schedules offered for this combo as an ampersand-separated list of masks and
     * turns them into radio options.
     */
    public class GetComboSpecTimeTask implements RequestListener {
        private GetComboSpecTimeTask() {}

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("cscec3b.order.subscribe.get_spec_time");
            request.addParam("id",comboId);
            return request;
        }

        @Override
        public void task_response(String rsp) {
            hideLoadingDialog_mt();
            try {
                JSONObject obj = new JSONObject(rsp);
                if (ResponseChecker.isSuccess(mActivity, obj)) {
                    JSONObject result = obj.optJSONObject("data");
                    String specTimeString = result.optString("spec_time");
                    // This must run before addChangeSendTimeView, which reads specTimeList and
                    // whose click handlers rely on weekPass.
                    specTimeList = getSpecTimeList(specTimeString);
                    addChangeSendTimeView();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one row holding a radio button per offered schedule plus the custom button, and wires
     * tags so the click handlers find the shared info text view and radio group.
     */
    private void addChangeSendTimeView() {
        View changeView = mLayoutInflater.inflate(R.layout.chang_combo_send_time_item, null);
        ((TextView) changeView.findViewById(R.id.goods_detai_buy_specs_title)).setText("配送时间");
        //规格容器
        specsCont = ((FlowRadioGroup) changeView.findViewById(R.id.goods_detai_buy_specs_container));
        TextView customInfo = ((TextView) changeView.findViewById(R.id.custom_info));
        Button customButton = (Button)changeView.findViewById(R.id.custom_button);
        customButton.setOnClickListener(this);
        // The default tag and tag_object are read back in the custom branch of onClick.
        customButton.setTag(customInfo);
        customButton.setTag(R.id.tag_object,specsCont);
            /* 规格 */
        MySpecTimeOnclick mySpecOnclick = new MySpecTimeOnclick(specTimeList);
        for (int i = 0; i < specTimeList.size(); i++) {
            RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            param.rightMargin = 30;
            param.bottomMargin = 30;
            RadioButton button = new RadioButton(mActivity, null, R.attr.goodsDetailBuySpecTextStyle);
            button.setId(i);

            // 添加事件
            button.setLayoutParams(param);
            button.setPadding(30, 15, 30, 15);
            button.setText(specTimeList.get(i));
            button.setOnClickListener(mySpecOnclick);

            button.setTag(i);
            // The label is the key into weekPass; the info view tag lets a radio click hide the
            // custom summary.
            button.setTag(R.id.tag_spec_jsonobject, specTimeList.get(i));
            button.setTag(R.id.tag_spec_id,customInfo);
            // 添加到容器中
            specsCont.addView(button);
        }
        changeSendTimeLl.addView(changeView);
    }

    /**
     * Reverses a binary digit string so its first character is the lowest bit, then names the
     * weekday of each set bit: 12 gives 1100, reversed to 0011, so labels 2 and 3. The swap loop
     * reads from the untouched original, so passing the midpoint rewrites the same characters and
     * the result is a plain reversal.
     */
    private String transferString(String numberStr) {
        StringBuffer numberBuffer = new StringBuffer(numberStr);
        int strLength = numberStr.length();
        int half = strLength/2+1;
        for(int i = 0 ; i < half ; i++ ) {
            char firstChar = numberStr.charAt(i);
            char lastChar = numberStr.charAt(strLength-i-1);
            numberBuffer.replace(i, i+1, String.valueOf(lastChar));
            numberBuffer.replace(strLength-i-1, strLength-i, String.valueOf(firstChar));
        }
        String reverseNumberStr = new String(numberBuffer);
        String reverseStr = "";
        for(int j = 0 ; j < reverseNumberStr.length() ; j++) {
            String tempStr = String.valueOf(reverseNumberStr.charAt(j));
            if(tempStr.equals("1")) {
                reverseStr +=customTime[j]+" ";
            }
        }
        return reverseStr;
    }

    /**
     * Splits a value such as 3&12 into 3 and 12, turns each into its label string (labels 0 and 1,
     * then labels 2 and 3) and records label to value in weekPass; labels keep the server order. A
     * non-numeric part throws, and the caller's catch then leaves the options unbuilt.
     */
    public ArrayList<String> getSpecTimeList(String specTime) {
        ArrayList<String> time = new ArrayList<String>();
        String[] specTimeString = specTime.split("&");
        for(int i = 0 ; i < specTimeString.length ; i++) {
            int dateInt = Integer.valueOf(specTimeString[i]);
            String binary = toBinary(dateInt);
            time.add(binary);
            weekPass.put(binary,dateInt);
        }
        return time;
    }

    /**
     * Handles a click on an offered schedule: checks the radio, hides the custom info text and
     * sets chooseTime from weekPass.
     */
    public class MySpecTimeOnclick implements View.OnClickListener {
        private ArrayList<String> mSpeceList;

        public MySpecTimeOnclick(ArrayList<String> specList) {
            mSpeceList = specList;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof RadioButton) {
                ((RadioButton) v).setChecked(true);
            }
            if (v.getTag(R.id.tag_spec_jsonobject) == null) {
                return;
            }
            String data = (String) v.getTag(R.id.tag_spec_jsonobject);
            TextView tv = (TextView) v.getTag(R.id.tag_spec_id);
            tv.setVisibility(View.GONE);
            // Every label on a radio came from getSpecTimeList, which put it into weekPass, so the
            // lookup finds a value to unbox.
            int spec_time = weekPass.get(data);
            chooseTime = spec_time;
        }
    }

    /**
     * Backs the custom dialog's seven weekday checkboxes with the flags stored for one combo id in
     * customMap.
     */
    public class GridViewAdapter extends BaseAdapter {
        private ArrayList<Boolean> customArray;
        private String id;
        public GridViewAdapter(String nid) {
            id = nid;
        }
        private CheckBox mCustomCb;


        @Override
        public int getCount() {
            return customTime.length;
        }

        @Override
        public String getItem(int position) {
            return customTime[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and each checkbox's listener captures its own
            // position.
            convertView = mLayoutInflater.inflate(R.layout.custom_gridview_item, null);
            mCustomCb = (CheckBox) convertView.findViewById(R.id.custom_cb);
            customArray = customMap.get(id);
            String time = getItem(position);
            // The flags list is created on first display, all false, and stored so btnlistener can
            // read it after the dialog closes.
            if(customArray== null) {
                customArray = new ArrayList<Boolean>();
                for(int i = 0 ; i < customTime.length ; i++)
                    customArray.add(i,false);
                customMap.put(id,customArray);
            }
            mCustomCb.setChecked(customArray.get(position));
            mCustomCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click flips the stored flag, matching the checkbox's own toggle.
                    customArray.set(position,!customArray.get(position));
                    customMap.put(id,customArray);
                }
            });
            mCustomCb.setText(time);
            return convertView;
        }
    }

    //按位将十进制数转为对应的星期名称
    public String toBinary(int dateInt)
    {
        // Repeated division by 2 pushes bits lowest first, and popping gives the usual
        // highest-first string, so 5 becomes 101; transferString then turns that into day labels.
        String binaryDate = "";
        Stack<Integer> s = new Stack<Integer>();
        while(dateInt != 0){
            int code = dateInt % 2;
            s.push(code);
            dateInt /=2;
        }
        while(!s.empty()){
            binaryDate += s.pop();
        }
        return transferString(binaryDate);
    }

}
