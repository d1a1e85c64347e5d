/*
 * Lets the user set how many portions of each dish to take within each category of a set-meal
 * recipe, then submits the choice. init starts CaiPuListTask, whose response fills json_data with
 * the categories. The category list then selects one, by default the first row it renders, and
 * loadCaiPuList points goods_arr at that category's "good" array for the dish list. The plus and
 * minus buttons edit the "num" fields of those shared JSON objects in place, so json_data holds
 * the current picks. onClick checks each category's total, serializes the picks with Gson into
 * json_goods and starts ModifyCaiPuSubmitTask.
 */
package com.dalrador.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.CaiPuGoodsInfo;
import com.dalrador.bean.ModifyCaiPuInfo;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.home.TaskExecutor;
import app.util2.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaoCanSelectCaiPu extends BaseFragment {

    /**
     * Category list, backed by CaiDanListAdapter over json_data.
     */
    private ListView caiPuLisetview;
    private RelativeLayout select_cai_pu_rl;
    /**
     * Dish list for the selected category, backed by CaiPuGoodsAdapter over goods_arr.
     */
    private ListView caiPuPulltorefreshlist;
    private TextView caiPuSubmit;

    private LayoutInflater mLayoutInflater;
    /**
     * Categories from the last list response; each entry carries spec_id, spec_name, total,
     * spec_status and a "good" array of dishes.
     */
    private JSONArray json_data;
    /**
     * The "good" array of the selected category, taken from json_data rather than copied, so edits
     * made through it show up when onClick reads json_data.
     */
    private JSONArray goods_arr;
    private CaiDanListAdapter caiDanListAdapter;
    private CaiPuGoodsAdapter adapter;
    /**
     * "-1" means no category chosen yet; CaiDanListAdapter.getView replaces it with the first
     * row's spec_id it renders.
     */
    private String mSelectedTopLevelId = "-1";
    private String caiPuId;
    /**
     * Sent as the "subdate" parameter of both requests.
     */
    private String time_tag;

    @Override
    public void init(LayoutInflater inflater, ViewGroup vg, Bundle savInsBle) {
        super.init(inflater, vg, savInsBle);
        rootView = inflater.inflate(R.layout.fragment_tao_can_select_cai_pu, null);
        caiPuLisetview = (ListView) findViewById(R.id.cai_pu_lisetview);
        select_cai_pu_rl = (RelativeLayout) findViewById(R.id.select_cai_pu_rl);
        caiPuPulltorefreshlist = (ListView) findViewById(R.id.cai_pu_pulltorefreshlist);
        caiPuSubmit = (TextView) findViewById(R.id.cai_pu_submit);

        caiDanListAdapter = new CaiDanListAdapter();
        caiPuLisetview.setAdapter(caiDanListAdapter);

        adapter = new CaiPuGoodsAdapter();
        caiPuPulltorefreshlist.setAdapter(adapter);

        // 获取菜单列表
        TaskExecutor.execute(new RequestTask(), new CaiPuListTask());

        // The fragment itself handles the submit click, in onClick below.
        caiPuSubmit.setOnClickListener(this);

        caiPuLisetview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The clicked row's position indexes json_data directly, because
                    // CaiDanListAdapter has one row per entry.
                    String spec_id = json_data.getJSONObject(position).optString("spec_id");
                    mSelectedTopLevelId = spec_id;
                    // Redraws the categories so the new selection shows its alternate image.
                    caiDanListAdapter.notifyDataSetChanged();
                    loadCaiPuList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scans json_data for the entry whose spec_id equals mSelectedTopLevelId and takes its dishes,
     * its portion limit and its name; if nothing matches, goods_arr and the limits keep their
     * previous values.
     */
    public void loadCaiPuList() {
        for (int i = 0; i < json_data.length(); i++) {
            try {
                JSONObject jsonObject = json_data.getJSONObject(i);
                String spec_id = jsonObject.optString("spec_id");
                if (mSelectedTopLevelId.equals(spec_id)) {
                    goods_arr = jsonObject.getJSONArray("good");
                    // A missing "total" gives 0, which blocks every increase in the add button's
                    // total check.
                    currentGoodsClassMaxLimitTotal = jsonObject.optInt("total");
                    currentGoodsClassName = jsonObject.optString("spec_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // goods_arr stays null until the first category has been matched, so there is nothing to
        // redraw before then.
        if (goods_arr != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Required portion count and name of the selected category, used by the add button's limit
     * check and its message.
     */
    private int currentGoodsClassMaxLimitTotal = 0;
    private String currentGoodsClassName = "";



    @Override
    public void onClick(View v) {
        // Builds one ModifyCaiPuInfo per category, holding only dishes with a nonzero num, and
        // stops at the first category whose portion sum differs from its total.
        ArrayList<ModifyCaiPuInfo> caiPuList = new ArrayList<>();
        for (int i = 0; i < json_data.length(); i++) {
            ModifyCaiPuInfo modifyCaiPuInfo = new ModifyCaiPuInfo();
            String name = json_data.optJSONObject(i).optString("spec_name");
            String spec_id = json_data.optJSONObject(i).optString("spec_id");
            String total = json_data.optJSONObject(i).optString("total");
            JSONArray arr = json_data.optJSONObject(i).optJSONArray("good");
            modifyCaiPuInfo.setSpec_id(spec_id);
            modifyCaiPuInfo.setTotal(total);
            ArrayList<CaiPuGoodsInfo> goodsInfos = new ArrayList<>();
            int num_count = 0;
            for (int j = 0; j < arr.length(); j++) {
                CaiPuGoodsInfo goodsInfo = new CaiPuGoodsInfo();
                String goods_id = arr.optJSONObject(j).optString("goods_id");
                int num = arr.optJSONObject(j).optInt("num");
                goodsInfo.setGoods_id(goods_id);
                goodsInfo.setNum(String.valueOf(num));
                if (num != 0) {
                    goodsInfos.add(goodsInfo);
                }
                // Zero counts are left out of goodsInfos but still added to the sum, which leaves
                // it unchanged.
                num_count += num;
            }
            modifyCaiPuInfo.setGoodsInfos(goodsInfos);
            caiPuList.add(modifyCaiPuInfo);
            // Example: total "3" with picks 1 and 1 gives num_count 2, so the toast reports 1
            // portion missing and nothing is sent; picks summing to 4 report too many.
            if (num_count < Integer.parseInt(total)) {
                ToastUtils.showToast(mActivity, "菜谱" + name + "分类菜谱份数选择不对，差" + (Integer.parseInt(total) - num_count) + "份");
                return;
            } else if (num_count > Integer.parseInt(total)) {
                ToastUtils.showToast(mActivity, "菜谱" + name + "分类菜谱份数选择不对,超出应选份数");
                return;
            }
        }

        // Disabled until ModifyCaiPuSubmitTask's response enables it again, so repeated taps
        // cannot send the same submission twice.
        v.setEnabled(false);
        Gson gson = new Gson();
        String s= gson.toJson(caiPuList);
        // ModifyCaiPuSubmitTask.task_request reads this field when the task runs, so it must be
        // set before the task starts.
        json_goods = s;
        TaskExecutor.execute(new RequestTask(), new ModifyCaiPuSubmitTask());
    }

    private final int REQUEST_ADDRESS = 0x1000;

    /**
     * Sums "num" over the selected category's dishes as they stand before the current change; a
     * missing num counts as 0.
     */
    private int getCurrentGoodsClassTotalNums() {
        int length = goods_arr.length();
        int total = 0;
        for (int j = 0; j < length; j++) {
            JSONObject object = goods_arr.optJSONObject(j);
            total += object.optInt("num");
        }
        return total;
    }


    /**
     * Gson JSON of the ModifyCaiPuInfo list built in onClick.
     */
    private String json_goods = "";

    /**
     * Sends the chosen portions and, on success, opens the next screen with the raw response.
     */
    public class ModifyCaiPuSubmitTask implements RequestListener {

        private ModifyCaiPuSubmitTask() {}

        @Override
        public ApiRequest task_request() {
            // The dialog is hidden in task_response once a response arrives.
            showCancelableLoadingDialog();
            ApiRequest apiRequest = new ApiRequest("cscec3b.recipes.commit")
                    .addParam("id", caiPuId)
                    .addParam("subdate", time_tag)
                    .addParam("goods", json_goods);

            return apiRequest;
        }

        @Override
        public void task_response(String content) {
            // mActivity is cleared in onDestroy, so a response that arrives after the fragment is
            // gone is dropped here.
            if (mActivity == null) {
                return;
            }
            try {
                JSONObject jobj = new JSONObject(content);
                if (ResponseChecker.checkResponse(mActivity, jobj)) {
                    ToastUtils.showMessage("修改菜谱成功！");
                    // Hands the whole response text to AgentActivity as "tag_data", then closes
                    // this screen.
                    mActivity.startActivity(AgentActivity.createIntent(getActivity(), 786).putExtra("tag_data", content));
                    mActivity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after failure as well as success, so the user can try the submission again.
            caiPuSubmit.setEnabled(true);
            hideLoadingDialog_mt();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras read here supply the "id" and "subdate" parameters that both tasks
        // send.
        mLayoutInflater = mActivity.getLayoutInflater();
        mActionBar.setTitle("我的菜谱");
        caiPuId = mActivity.getIntent().getStringExtra("com.drararia.westore.EXTRA_SHARE_GOOD_ID");
        time_tag = mActivity.getIntent().getStringExtra("time_tag");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the tasks' task_response methods can tell the fragment has been destroyed.
        mActivity = null;
    }

    // 获取菜谱 列表
    public class CaiPuListTask implements RequestListener {

        private CaiPuListTask() {}

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            return new ApiRequest("cscec3b.recipes.get_all_list")
                    .addParam("id", caiPuId)
                    .addParam("subdate", time_tag);

        }

        @Override
        public void task_response(String content) {
            // A response arriving after onDestroy is ignored.
            if (mActivity == null) {
                return;
            }
            try {
                JSONObject jobj = new JSONObject(content);
                if (ResponseChecker.checkResponse(mActivity, jobj)) {
                    json_data = jobj.optJSONArray("data");
                    // The category container is shown only when at least one category came back.
                    if (json_data.length() != 0) {
                        select_cai_pu_rl.setVisibility(View.VISIBLE);
                        caiDanListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hideLoadingDialog_mt();
        }
    }


    /**
     * Draws each category as an image; the selected one shows "cai_dan_cat_img2", the others
     * "cai_dan_cat_img".
     */
    public class CaiDanListAdapter extends BaseAdapter {

        private Resources res = mActivity.getResources();

        @Override
        public int getCount() {
            // Empty until CaiPuListTask has stored a response.
            return json_data == null ? 0 : json_data.length();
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
        public View getView(int groupIndex, View convertView, ViewGroup parent) {
            JSONObject object = null;
            try {
                object = json_data.getJSONObject(groupIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.fragment_eat_gridview_item, null);
            }
            ImageView mCaiDanGridviewItemIv = (ImageView) convertView.findViewById(R.id.gridview_item_image);
            // Selection is matched by spec_id string, not by position.
            boolean isSelected = TextUtils.equals(mSelectedTopLevelId, object.optString("spec_id"));
            // Before any choice, the first row drawn becomes the selection and its dishes are
            // loaded at once.
            if ("-1".equals(mSelectedTopLevelId)) {
                isSelected = true;
                mSelectedTopLevelId = object.optString("spec_id");
                loadCaiPuList();
            }
            // When the normal image value has no "http", the row shows no image, even if it is
            // selected.
            if (!object.optString("cai_dan_cat_img").contains("http")) {
                mCaiDanGridviewItemIv.setImageBitmap(null);
            } else {
                if (isSelected) {
                    ImageLoader2.displayImage(object.optString("cai_dan_cat_img2"), mCaiDanGridviewItemIv);
                } else {
                    ImageLoader2.displayImage(object.optString("cai_dan_cat_img"), mCaiDanGridviewItemIv);
                }
            }
            return convertView;
        }
    }


    /**
     * Draws one row per dish in goods_arr, with a name, unit, count and minus and plus buttons
     * that change the dish's "num" in place.
     */
    public class CaiPuGoodsAdapter extends BaseAdapter {
        private Resources res = mActivity.getResources();

        @Override
        public int getCount() {
            return goods_arr == null ? 0 : goods_arr.length();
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
        public View getView(final int index, View convertView, ViewGroup parent) {
            JSONObject object = null;
            try {
                object = goods_arr.getJSONObject(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final ViewHolder mviewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.cai_pu_cart_item, null);
                mviewHolder = new ViewHolder();
                mviewHolder.caiMingIv = (ImageView) convertView.findViewById(R.id.cai_ming_iv);
                mviewHolder.caiMing = (TextView) convertView.findViewById(R.id.cai_ming);
                mviewHolder.guiGeTv = (TextView) convertView.findViewById(R.id.gui_ge_tv);
                mviewHolder.shoppingCarItemMinus = (ImageView) convertView
                        .findViewById(R.id.shopping_car_item_minus);
                mviewHolder.shoppingCarItemAdd = (ImageView) convertView
                        .findViewById(R.id.shopping_car_item_add);
                mviewHolder.quantity = (TextView) convertView.findViewById(R.id.quantity);

                convertView.setTag(mviewHolder);
            } else {
                mviewHolder = (ViewHolder) convertView.getTag();
            }

            // Editable unless the selected category's "spec_status" is the string "false"; any
            // other value, or no match, leaves editing on.
            String spec_status = "true";
            for (int i = 0; i < json_data.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = json_data.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String spec_id = jsonObject.optString("spec_id");
                if (mSelectedTopLevelId.equals(spec_id)) {
                    spec_status = jsonObject.optString("spec_status"); // 分类菜谱是否可以编辑
                }
            }

            // Captured for the click listeners, which check it when clicked rather than looking
            // the status up again.
            final String finalSpec_status = spec_status;

            mviewHolder.caiMing.setText(object.optString("name"));
            mviewHolder.guiGeTv.setText(object.optString("unit"));

            // A missing "num" reads as 0 and is written back, so the submit and total checks see
            // an explicit value.
            int num = object.optInt("num");
            if (num == 0) {
                num = 0;
            }
            mviewHolder.quantity.setText(String.valueOf(num));
            mviewHolder.quantity.setTag(num);
            try {
                object.put("num", num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ImageLoader2.displayImage(object.optString("ipad_image_url"), mviewHolder.caiMingIv);
            // The buttons carry the dish's JSON object, so a click changes the entry inside
            // goods_arr rather than a copy.
            mviewHolder.shoppingCarItemMinus.setTag(object); // 减
            mviewHolder.shoppingCarItemAdd.setTag(object); // 加

            mviewHolder.shoppingCarItemMinus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("false".equals(finalSpec_status)) {
                        ToastUtils.showToast(mActivity, "该分类菜谱不可以编辑");
                        return;
                    }
                    JSONObject object = (JSONObject) v.getTag();
                    // The count never goes below 0.
                    int quantity = object.optInt("num");
                    if (quantity == 0) {
                        ToastUtils.showToast(mActivity, "该商品不可以再减少了哦");
                        return;
                    }
                    quantity--;
                    try {
                        object.put("num", quantity);
                        mviewHolder.quantity.setText(String.valueOf(quantity));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            mviewHolder.shoppingCarItemAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("false".equals(finalSpec_status)) {
                        ToastUtils.showToast(mActivity, "该分类菜谱不可以编辑");
                        return;
                    }
                    JSONObject object = (JSONObject) v.getTag();
                    int quantity = object.optInt("num");
                    // "single" is a per-person cap. The string "0" means no cap. A positive value
                    // caps the count, so with single 2 and num 2 the press is refused. A missing
                    // or negative value leaves the count unchanged.
                    int limit = object.optInt("single");
                    if (!"0".equals(object.optString("single"))) {
                        if (limit > 0) {
                            if (quantity >= limit) {
                                ToastUtils.showToast(mActivity, "该商品单人限制" + limit + "份");
                                return;
                            }
                            quantity++;
                        }
                    } else {
                        quantity++;
                    }

                    // The category's sum is taken before this increase. Example: with total 3 and
                    // a sum of 3 the press is refused, while a sum of 2 lets the count rise,
                    // giving 3.
                    int currentGoodsClassTotalNums = getCurrentGoodsClassTotalNums();
                    if (currentGoodsClassTotalNums >= currentGoodsClassMaxLimitTotal) {
                        ToastUtils.showToast(mActivity, "菜谱"+currentGoodsClassName+"分类菜谱份数选择不对,超出应选份数");
                        return;
                    }
                    try {
                        object.put("num", quantity);
                        mviewHolder.quantity.setText(String.valueOf(quantity));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the row's views so a recycled row is not searched again with findViewById; it is
     * stored as the row's tag.
     */
    public class ViewHolder {
        private ImageView caiMingIv;
        private TextView caiMing;
        private ImageView shoppingCarItemMinus;
        private ImageView shoppingCarItemAdd;
        private TextView quantity;
        private TextView guiGeTv;

        private ViewHolder() {}
    }

}
