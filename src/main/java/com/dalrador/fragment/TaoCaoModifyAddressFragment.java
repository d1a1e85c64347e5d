/*
 * Shows the member's saved delivery addresses in a list and lets the user add, edit, delete or set
 * a default address, or pick one to return to the caller. Every change goes through a request task
 * whose response starts MyAddressTask again, and MyAddressTask refills the shared mAddressList
 * that AddressAdapter reads. Launch extras read in onCreate choose the mode: pick mode highlights
 * the chosen row and hides delete. Change-combo mode hides edit, delete and the add button, and
 * sends the tapped address through ChangeComboSpecTimeTask. That task reads all_json, which the
 * adapter's click handler must set before the task runs.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.balance.DialogUtil;
import app.base.BaseFragment;
import app.base.ResponseChecker;

import app.home.TaskExecutor;
import app.util.StringUtils;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的地址簿
 */
public class TaoCaoModifyAddressFragment extends BaseFragment {


    /**
     * Request code shared by the add and edit screens; a RESULT_OK reply with this code reloads
     * the list in onActivityResult.
     */
    private final int REQUEST_CODE_EDIT_ADDRESS = 256;

    private AddressAdapter mAdapter;
    /**
     * Value of the "def_addr" field that marks an address as the default.
     */
    private final int DEFAULT_ADDRESS = 1;
    private final int DEFAULT_ADDRESS_INDEX = 0;
    private ArrayList<JSONObject> mAddressList = new ArrayList<JSONObject>();
    private FrameLayout noAddressFl;
    private ListView mlisListView;
    private boolean isPickAddress = false;
    /**
     * Row highlighted in pick mode; -1 means no row, so no row matches until a tap or oldAddress
     * sets it.
     */
    private int selectedIndex = -1;//记录选中地址的索引
    private View textView;
    private String comboId;
    private boolean isChangeCombo;
    /**
     * Address passed in by the caller; while it is set, getView moves selectedIndex to the row
     * with the same "addr_id".
     */
    private JSONObject oldAddress;//上次设置的地址，列表中与之匹配的ID设置高亮
    private Dialog dialog;
    /**
     * Address of the last tapped row, set by the adapter's click handler and read by
     * ChangeComboSpecTimeTask when it builds its request.
     */
    private JSONObject all_json;

    private boolean isDefaultAddress(JSONObject address) {
        // optInt returns 0 when "def_addr" is missing or not a number, so such an address counts
        // as not default.
        return address.optInt("def_addr") == DEFAULT_ADDRESS;
    }

    /**
     * Swaps the entry at defaultIndex with the first entry so the default address shows on top.
     * For example, with [A, B, C] and defaultIndex 2 the list becomes [C, B, A]. The list must not
     * be empty and defaultIndex must be in range, or get and set throw.
     */
    private void setDefaultAddressToListFirst(ArrayList<JSONObject> list, int defaultIndex) {
        JSONObject first = list.get(DEFAULT_ADDRESS_INDEX);
        list.set(DEFAULT_ADDRESS_INDEX, list.get(defaultIndex));
        list.set(defaultIndex, first);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_address_book, null);

        textView = rootView.findViewById(R.id.account_add_address_text);
        // Hidden until the first load returns; MyAddressTask's response then shows it unless a
        // combo is being changed.
        textView.setVisibility(View.GONE);
        mlisListView = (ListView) findViewById(android.R.id.list);
        noAddressFl = (FrameLayout) findViewById(R.id.no_address_fl);
        textView.setOnClickListener(this);

        mAdapter = new AddressAdapter();
        mlisListView.setAdapter(mAdapter);
        // Loads the address list as soon as the views exist.
        TaskExecutor.execute(new RequestTask(), new MyAddressTask());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_EDIT_ADDRESS && resultCode == Activity.RESULT_OK) {
            TaskExecutor.execute(new RequestTask(), new MyAddressTask());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_add_address_text:
                // Opens the address form through AgentActivity and passes the button text as an
                // extra; the reply comes back to onActivityResult.
                startActivityForResult(AgentActivity.createIntent(mActivity, 272)
                                .putExtra("com.drararia.westore.EXTRA_FILE_NAME", ((TextView) v).getText().toString()),
                        REQUEST_CODE_EDIT_ADDRESS);
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the mode flags from the host activity's intent, so they are set before init builds
        // the adapter that uses them.
        Intent data = mActivity.getIntent();
        isChangeCombo = data.getBooleanExtra("CHANGE_COMBO", false);
        isPickAddress = data.getBooleanExtra("com.jalvador.westore.EXTRA_VALUE", false);
        comboId = data.getStringExtra("com.drararia.westore.EXTRA_SHARE_GOOD_ID");
        String addressExtra = data.getStringExtra("old_address");
        // A caller address that is not valid JSON is logged and ignored, and oldAddress stays
        // null.
        if (addressExtra != null && !TextUtils.isEmpty(addressExtra)) {
            try {
                oldAddress = new JSONObject(addressExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 我的地址簿 - Task
     */
    public class MyAddressTask implements RequestListener {

        private MyAddressTask() {
        }

        @Override
        public ApiRequest task_request() {
            // Shows a cancelable loading dialog that the response handler hides.
            showCancelableLoadingDialog();
            return new ApiRequest("mobileapi.member.receiver");
        }

        @Override
        public void task_response(String responseString) {
            hideLoadingDialog_mt();

            try {
                JSONObject jsonAddress = new JSONObject(responseString);
                // The list is cleared only after the response passes the check, so a failed or
                // unparsable reply leaves the old rows on screen.
                if (ResponseChecker.checkResponse(mActivity, jsonAddress)) {

                    mAddressList.clear();
                    JSONArray receiversArray = jsonAddress.optJSONArray("data");
                    // A missing or empty "data" array shows the no-address panel instead of the
                    // list.
                    if (receiversArray != null && receiversArray.length() > 0) {
                        noAddressFl.setVisibility(View.GONE);
                        for (int i = 0, size = receiversArray.length(); i < size; i++) {
                            JSONObject receiverObject = receiversArray.getJSONObject(i);
                            mAddressList.add(receiverObject);
                        }

                    } else {
                        noAddressFl.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when parsing fails, so the add button always appears after a load
                // unless a combo is being changed.
                textView.setVisibility(isChangeCombo ? View.GONE : View.VISIBLE);
            }
        }

    }


    /**
     * 我的地址簿 - 删除地址Task
     */
    public class DelAddressTask implements RequestListener {

        private String addrId;

        public DelAddressTask(String addrId) {
            this.addrId = addrId;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return new ApiRequest("mobileapi.member.del_rec").addParam("addr_id",
                    addrId);
        }

        @Override
        public void task_response(String responseString) {
            hideLoadingDialog_mt();

            try {
                JSONObject jsonAddress = new JSONObject(responseString);

                if (ResponseChecker.checkResponse(mActivity, jsonAddress)) {
                    // Closes the confirm dialog opened by the adapter's delete button only after
                    // the server accepts the deletion.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    TaskExecutor.execute(new RequestTask(), new MyAddressTask());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Makes the given address the default on the server, then reloads the list so the highlight
     * follows the new default.
     */
    public class DefaultAddressTask implements RequestListener {

        /**
         * Sent as the "disabled" parameter of the set-default request.
         */
        public final String ENABLE_DEFAULT = "2";
        private String addrId;

        public DefaultAddressTask(String addrId) {
            this.addrId = addrId;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return new ApiRequest("mobileapi.member.set_default").addParam("addr_id",
                    addrId).addParam("disabled", ENABLE_DEFAULT);
        }

        @Override
        public void task_response(String responseString) {
            hideLoadingDialog_mt();

            try {
                JSONObject jsonAddress = new JSONObject(responseString);

                if (ResponseChecker.checkResponse(mActivity, jsonAddress)) {

                    TaskExecutor.execute(new RequestTask(), new MyAddressTask());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the address stored in all_json as the new delivery address for the item whose id is
     * comboId, and closes the screen when the server reports success.
     */
    public class ChangeComboSpecTimeTask implements RequestListener {

        private ChangeComboSpecTimeTask() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("cscec3b.order.subscribe.change_ship");

            // all_json must already hold the tapped address; the adapter's click handler sets it
            // before starting this task.
            request.addParam("id", comboId)
                    .addParam("ship_name", all_json.optString("name"))
                    .addParam("ship_mobile", all_json.optString("mobile"))
                    .addParam("ship_area", all_json.optString("area"))
                    .addParam("ship_addr", all_json.optString("addr"));
            return request;
        }

        @Override
        public void task_response(String responseString) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonAddress = new JSONObject(responseString);
                if (ResponseChecker.checkResponse(mActivity, jsonAddress)) {
                    // Finishing needs both a passing response check and a "success" flag of true
                    // inside "data".
                    if (jsonAddress.optJSONObject("data").optBoolean("success")) {
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds each entry of mAddressList to a row and handles every click on a row; each clickable
     * child carries the row's address object as its tag.
     */
    public class AddressAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater inflater = mActivity.getLayoutInflater();
        private TextView tv;

        public AddressAdapter() {

        }

        @Override
        public int getCount() {
            return mAddressList.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return mAddressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Click listeners are attached only when a row is first inflated; recycled rows keep
            // them, and their tags are replaced below on every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_account_address_item, null);
                convertView.setOnClickListener(this);
                convertView.findViewById(R.id.my_address_book_item_edit)
                        .setOnClickListener(this);
                convertView.findViewById(R.id.my_address_book_item_delete)
                        .setOnClickListener(this);
                convertView.findViewById(R.id.my_address_book_item_rl)
                        .setOnClickListener(this);
                tv = (TextView) convertView.findViewById(R.id.my_address_book_item_set_default);
            }

            JSONObject address = getItem(position);
            // Rows whose list entry is null are left as they were, with no text or tags set.
            if (address == null) return convertView;

            TextView name = (TextView) convertView
                    .findViewById(R.id.my_address_book_item_name);
            name.setText(address.optString("name"));
            String phoneNumber = address.optString("mobile");
            TextView phone = (TextView) convertView.findViewById(R.id.my_address_book_item_phone);
            phone.setText(phoneNumber);
            TextView address2 = (TextView) convertView
                    .findViewById(R.id.my_address_book_item_address);
            address2.setText(StringUtils.concat(address.optString("txt_area"), address.optString("addr")));

            convertView.setTag(address);
            convertView.findViewById(R.id.my_address_book_item_edit)
                    .setTag(address);
            convertView.findViewById(R.id.my_address_book_item_default)
                    .setTag(address);
            convertView.findViewById(R.id.my_address_book_item_rl)
                    .setTag(address);

            convertView.findViewById(R.id.my_address_book_item_delete)
                    .setTag(address);

            // Hides the divider on the first row only.
            if (position == 0) {
                convertView.findViewById(R.id.line_view).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.line_view).setVisibility(View.VISIBLE);
            }

            boolean isSelected = false;

            String addr_id = address.optString("addr_id");
            // Binding a row whose "addr_id" equals the caller's address moves selectedIndex to it.
            // For example, if the row at position 2 matches, selectedIndex becomes 2 and that row
            // shows the selected icon.
            if (oldAddress != null) {
                if (TextUtils.equals(addr_id, oldAddress.optString("addr_id"))) {//之前使用过的地址，列表中匹配的地址高亮
                    selectedIndex = position;
                }
            }

            // In pick mode the icon marks the selected row; otherwise it marks the server's
            // default address.
            if (isPickAddress) {
                isSelected = position == selectedIndex;
                tv.setVisibility(View.GONE);
            } else {
                isSelected = isDefaultAddress(address);
                tv.setVisibility(View.VISIBLE);
            }

            ImageView imageView = ((ImageView) convertView
                    .findViewById(R.id.my_address_book_item_default));
            convertView.findViewById(R.id.my_address_book_item_edit).setVisibility(isChangeCombo ? View.GONE : View.VISIBLE);
            // Delete is hidden in both combo-change and pick modes; edit is hidden only in
            // combo-change mode.
            convertView.findViewById(R.id.my_address_book_item_delete).setVisibility(isChangeCombo || isPickAddress ? View.GONE : View.VISIBLE);
            imageView.setImageResource(isSelected ? R.drawable.my_address_book_default
                    : R.drawable.my_address_book_not_default);

            return convertView;
        }


        @Override
        public void onClick(View v) {
            // Views without a tag are ignored, so a click acts only after getView has bound an
            // address to that view.
            if (v.getTag() != null) {
                final JSONObject all = (JSONObject) v.getTag();
                // Saved for ChangeComboSpecTimeTask, which reads it when it builds its request.
                all_json = all;
                // Returns the tapped address as JSON to the calling activity and closes the
                // screen.
                if (isPickAddress && v.getId() == R.id.my_address_book_item_parent) {
                    Intent intent = new Intent();
                    intent.putExtra("com.jalvador.westore.EXTRA_DATA", all
                            .toString());
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                } else if (v.getId() == R.id.my_address_book_item_rl) {
                    if (isPickAddress) {
                        // The tag is the same object held in mAddressList, so indexOf finds its
                        // row. Clearing oldAddress stops getView from moving the highlight back to
                        // the caller's address.
                        selectedIndex = mAddressList.indexOf(all);
                        oldAddress = null;
                        mAdapter.notifyDataSetChanged();
                        TaskExecutor.execute(new RequestTask(), new ChangeComboSpecTimeTask());
                    } else {
                        // Tapping the row that is already the default sends no request.
                        if (!isDefaultAddress(all)) {
                            TaskExecutor.execute(new RequestTask(),
                                    new DefaultAddressTask(all.optString("addr_id")));
                        }
                    }
                } else if (v.getId() == R.id.my_address_book_item_edit) {
                    // Opens the edit form with the address JSON and a true flag; a RESULT_OK reply
                    // reloads the list.
                    startActivityForResult(
                            AgentActivity.createIntent(mActivity, 272)
                                    .putExtra("com.jalvador.westore.EXTRA_DATA", all
                                            .toString()).putExtra("com.jalvador.westore.EXTRA_VALUE", true),
                            REQUEST_CODE_EDIT_ADDRESS);
                } else if (v.getId() == R.id.my_address_book_item_delete) {
                    // Stored in the dialog field so DelAddressTask can dismiss it after a
                    // successful delete; the cancel button only closes it.
                    dialog = DialogUtil.showConfirmDialog(mActivity,
                            "确定删除此收货信息？", "取消", "确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String addr_id = all.optString("addr_id");

                                    TaskExecutor.execute(new RequestTask(),
                                            new DelAddressTask(addr_id));
                                }
                            }, false, null);
                }
            }
        }

    }

    /**
     * Puts the address JSON and the given id into a RESULT_OK reply for the host activity; a null
     * address leaves the result unchanged.
     */
    private void setResult(JSONObject address, String string) {
        if (address != null) {
            Intent it = new Intent();
            it.putExtra("com.jalvador.westore.EXTRA_DATA", address.toString())
                    .putExtra("com.drararia.westore.EXTRA_SHARE_GOOD_ID", string);
            mActivity.setResult(Activity.RESULT_OK, it);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title follows the mode chosen in onCreate: select address or my address book.
        if (isPickAddress) {
            mActionBar.setTitle(R.string.accout_select_address_book);
        } else {
            mActionBar.setTitle(R.string.accout_my_address_book);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
