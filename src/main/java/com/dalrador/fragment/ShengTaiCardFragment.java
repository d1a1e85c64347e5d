/*
 * Lists the user's cards in a pull-to-refresh list, loading them one page at a time from the
 * "card.user.cards" API. In pick mode it also lets the user apply or clear one card and hands the
 * result back to the calling activity. onCreate reads the pick flag and the previously chosen card
 * from the intent. onResume and pull-to-refresh load page 1, and stopping the scroll on the last
 * row loads the next page. mPageNum is shared: loadNextPage sets it, the request reads it to build
 * its parameters, and the response reads it to decide whether to replace or extend cardInfoArray.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.homepage.MyConifg;
import com.zjsjtz.ecstore.R;

import app.balance.DialogUtil;
import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.Logger;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShengTaiCardFragment extends BaseFragment{

    private PullToRefreshListView mCardList;
    private ShengTaiCardAdapter shengTaiCardAdapter;
    /**
     * Backing list for the adapter; it is cleared only when a page-1 response arrives, and every
     * other page appends to it.
     */
    private ArrayList<CardInfo> cardInfoArray = new ArrayList<>();
    /**
     * The most recent list request; its running flag lets loadNextPage cancel it or skip a
     * duplicate load.
     */
    private RequestTask mTask;
    /**
     * Formats card validity times to day precision in the device's default time zone.
     */
    private SimpleDateFormat mFormat=new SimpleDateFormat("yyyy-MM-dd");
    private Dialog mDialog;
    private MyConifg myConifg;
    /**
     * Read from the intent. When true, rows show a checkbox and tapping an active card applies or
     * clears it.
     */
    private boolean isPick;
    /**
     * Number of the card that starts out checked. It may be null when the extra is absent, which
     * TextUtils.isEmpty treats as empty.
     */
    private String oldCardNo = "";
    /**
     * The obj_ident sent by the remove request; it comes only from the JSON in the intent's
     * EXTRA_DATA.
     */
    private String oldCardIdent = "";
    private String cad_type = "";

    /**
     * The 1-based number of the page last requested; loadNextPage(n) sets it to n + 1.
     */
    private int mPageNum;
    /**
     * Guards the scroll trigger so that repeated idle events do not fire more loads; it is cleared
     * when a response finishes or when loadNextPage finds a request already running.
     */
    private boolean isLoadingMore;
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener;


    /**
     * True only for a card that is not active and whose batch_no is exactly "NEW". It decides both
     * whether the rule text shows and whether tapping an inactive card opens the activation
     * dialog.
     */
    private boolean isNewCardAndNoActive(boolean active, String batch_no){
        Logger.instance.trace(active + "  " + batch_no);
        return !active && "NEW".equals(batch_no);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.fragment_my_sheng_tai_card, container, false);
        mCardList = (PullToRefreshListView) findViewById(R.id.my_sheng_tai_card_list);
        View emptyView = inflater.inflate(R.layout.shengtaika_empty, container, false);
        mCardList.setEmptyView(emptyView);
        shengTaiCardAdapter = new ShengTaiCardAdapter();
        mCardList.getRefreshableView().setAdapter(shengTaiCardAdapter);
       mCardList.setOnScrollListener(new AbsListView.OnScrollListener() {
           @Override
           public void onScrollStateChanged(AbsListView absListView, int i) {
               // Fires a load-more only when scrolling has settled and the last adapter row is
               // visible.
               if(i == SCROLL_STATE_IDLE){
                   if(mCardList.getRefreshableView().getLastVisiblePosition() == shengTaiCardAdapter.getCount() - 1){
                       if(!isLoadingMore){
                           // Set before the call, so further idle events during the request do not
                           // start more loads.
                           isLoadingMore = true;
                           if(mOnRefreshListener != null){
                               mOnRefreshListener.onRefreshMore();
                           }
                       }
                   }
               }
           }

           @Override
           public void onScroll(AbsListView absListView, int i, int i1, int i2) {

           }
       });

       // Pull-to-refresh restarts at page 1 through loadNextPage(0). Load-more passes the current
       // page, so after page 2 has loaded mPageNum is 2 and the next request asks for page 3.
       mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
           @Override
           public void onRefresh() {
               loadNextPage(0);
           }

           @Override
           public void onRefreshMore() {
                loadNextPage(mPageNum);
           }
       };
        mCardList.setOnRefreshListener(mOnRefreshListener);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Supplies shengTaiCardCharge, the amount shown in the activation dialog.
        myConifg = AgentApplication.configFrom(mActivity);
        mActionBar.setTitle(getString(R.string.me_item_shengtai_card));
        Intent intent = mActivity.getIntent();
        isPick = intent.getBooleanExtra("com.jalvador.westore.EXTRA_VALUE",false);
        oldCardNo = intent.getStringExtra("com.jalvador.westore.EXTRA_ADDR");
        // Card number and ident come from JSON in EXTRA_DATA; a non-empty card_no there overrides
        // the EXTRA_ADDR value. A malformed string is only logged, which leaves the earlier values
        // in place.
        if(!TextUtils.isEmpty(intent.getStringExtra("com.jalvador.westore.EXTRA_DATA"))){
            try {
                JSONObject object= new JSONObject(intent.getStringExtra("com.jalvador.westore.EXTRA_DATA"));
                oldCardIdent = object.optString("obj_ident");
                cad_type = object.optString("obj_type");
                String cardNo = object.optString("card_no");
                if(!TextUtils.isEmpty(cardNo)){
                    oldCardNo = cardNo;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, and the list is replaced when that response arrives.
        loadNextPage(0);
    }

    /**
     * pageNum is the last page loaded, and 0 means a full refresh. If a request is running, a
     * refresh cancels it and starts over, and a load-more is dropped while page 1 is in flight. A
     * load-more while a later page is in flight goes ahead without cancelling the running request.
     */
    private void loadNextPage(int pageNum){
        if(mTask != null && mTask.running){
            isLoadingMore = false;
            if(pageNum == 0){
                mTask.cancel(true);
            } else if(mPageNum == 1){
                return;
            }
        }
        // Must be set before the task runs, because task_request reads mPageNum to build page_no.
        mPageNum = pageNum + 1;
        if(mPageNum == 1){
            // Shows the refresh indicator only for page 1; later pages load without it.
            mCardList.setRefreshing();
        }
        mTask = new RequestTask();
        TaskExecutor.execute(mTask, new GetShengTaiCardTask());
    }

    /**
     * Callbacks for the list request. They read the fragment's current mPageNum, not a value
     * captured when the request was made.
     */
    public class GetShengTaiCardTask implements RequestListener{

        private GetShengTaiCardTask() {
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("card.user.cards").addParam("page_no", String.valueOf(mPageNum));
        }

        @Override
        public void task_response(String json_str) {
            Logger.instance.debugWithTag("loadNextPage", "oldPageNum" + mPageNum + "json_str" + json_str);
            // The loading dialog and refresh indicator are cleared before parsing, so a bad
            // response still stops them.
            hideLoadingDialog_mt();
            mCardList.onRefreshComplete();
            try {
                JSONObject jsonObject = new JSONObject(json_str);
                // A page-1 response clears the list before the success check. A failed first page
                // therefore leaves the list empty, and the empty view shows.
                if(mPageNum == 1) {
                    cardInfoArray.clear();
                    shengTaiCardAdapter.notifyDataSetChanged();
                }
                if(ResponseChecker.checkSuccess(mActivity,jsonObject)){
                    parseMyShengTaiCard(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and a parse failure, so scrolling can trigger the next load
                // again.
                isLoadingMore = false;
            }
        }
    }

    /**
     * Appends one CardInfo for each entry in "data". When the array is missing or empty, the list
     * and adapter are left untouched.
     */
    private void parseMyShengTaiCard(JSONObject jsonObject) {

        try {
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if(dataArray != null && dataArray.length() > 0){
                for (int i = 0 ; i < dataArray.length() ; i++){
                    JSONObject cardObject = dataArray.getJSONObject(i);
                    CardInfo cardInfo = new CardInfo();
                    cardInfo.cardId = cardObject.optString("card_id");
                    cardInfo.cardNum = cardObject.optString("card_no");
                    cardInfo.active = cardObject.optBoolean("active");
                    cardInfo.money = cardObject.optString("money");
                    cardInfo.balance = cardObject.optString("balance");
                    cardInfo.title = cardObject.optString("title");
                    cardInfo.goodsId = cardObject.optString("goods");
                    cardInfo.catsId = cardObject.optString("cats");
                    cardInfo.batch_no = cardObject.optString("batch_no");
                    // Times arrive in seconds and are multiplied to milliseconds, so 86400 becomes
                    // 86400000. A missing field gives 0, which formats as the epoch day.
                    Long startTime  = cardObject.optLong("start_time") * 1000;
                    Long endTime  = cardObject.optLong("end_time") * 1000;
                    Date fromDate = new Date(startTime);
                    Date toDate = new Date(endTime);
                    cardInfo.fromTime =mFormat.format(fromDate);
                    cardInfo.toTime = mFormat.format(toDate);
                    // A card starts checked only when its number equals oldCardNo; when there is
                    // no previous card, none is checked.
                    if(!TextUtils.isEmpty(oldCardNo)){
                        cardInfo.isChoose = cardInfo.cardNum.equals(oldCardNo);
                    } else {
                        cardInfo.isChoose = false;
                    }
                    cardInfoArray.add(cardInfo);
                }
                shengTaiCardAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds cardInfoArray to list rows; the item id is just the position.
     */
    public class ShengTaiCardAdapter extends BaseAdapter{

        private ShengTaiCardAdapter() {
        }

        @Override
        public int getCount() {
            return cardInfoArray.size();
        }

        @Override
        public CardInfo getItem(int i) {
            return  cardInfoArray.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder = null;
            CardInfo cardInfo = getItem(i);
            // A new row gets its views looked up once and cached in a ViewHolder; a recycled row
            // reuses its holder.
            if(view == null){
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.my_sheng_tai_card_item, null);
                viewHolder.cardNameTv = (TextView) view.findViewById(R.id.my_sheng_tai_card_name_tv);
                viewHolder.cardTimeTv = (TextView) view.findViewById(R.id.my_sheng_tai_card_time_tv);
                viewHolder.cardPriceTv = (TextView) view.findViewById(R.id.my_sheng_tai_card_price_tv);
                viewHolder.cardRuleTv = (TextView) view.findViewById(R.id.my_sheng_tai_card_rule_tv);
                viewHolder.cardStatusTv = (TextView) view.findViewById(R.id.my_sheng_tai_card_status_tv);
                viewHolder.cardTypeTv = (TextView) view.findViewById(R.id.my_sheng_tai_card_type_tv);
                viewHolder.cardChooseCb = (CheckBox) view.findViewById(R.id.my_sheng_tai_card_choose_cb);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The row's current CardInfo is stored on the view, so the click listener acts on the
            // card bound now even after the row is recycled.
            view.setTag(R.id.tag_object,cardInfo);
            viewHolder.cardChooseCb.setVisibility(isPick ? View.VISIBLE : View.GONE);

            viewHolder.cardChooseCb.setChecked(cardInfo.isChoose);
            SpannableStringBuilder priceSb = new SpannableStringBuilder(cardInfo.balance);
            // The currency sign goes at index 0 and the span covers index 1 to the end. A balance
            // of "50" becomes "￥50", with "50" drawn at 1.6 times the size.
            priceSb.insert(0,"￥");
            priceSb.setSpan(new RelativeSizeSpan(1.6f),1,priceSb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.cardPriceTv.setText(priceSb);

            // Inactive cards get a suffix on the title and a different text colour.
            viewHolder.cardNameTv.setText(cardInfo.active ? cardInfo.title : cardInfo.title +"(未激活)");
            viewHolder.cardNameTv.setTextColor(cardInfo.active ? getResources().getColor(R.color.text_textcolor_gray1) : getResources().getColor(R.color.title_choose));
            if(isNewCardAndNoActive(cardInfo.active, cardInfo.batch_no)){
                viewHolder.cardRuleTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cardRuleTv.setVisibility(View.GONE);
            }

            // A category restriction is checked before a goods restriction, so a card with both
            // shows the category label. A card with neither shows the all-goods label.
            if(!TextUtils.isEmpty(cardInfo.catsId)){
                viewHolder.cardTypeTv.setText("部分分类可用");
            } else if(!TextUtils.isEmpty(cardInfo.goodsId)){
                viewHolder.cardTypeTv.setText("部分商品可用");
            } else {
                viewHolder.cardTypeTv.setText("所有商品均可用");
            }

            viewHolder.cardTimeTv.setText(cardInfo.fromTime + "至" + cardInfo.toTime);


            // In pick mode, tapping an active card toggles it. Choosing it sends an add request,
            // and un-choosing it sends a remove request. An inactive "NEW" card opens the
            // activation dialog, and any other tap does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardInfo tagCard = (CardInfo) view.getTag(R.id.tag_object);
                    if(tagCard.active){
                        if(isPick){
                            tagCard.isChoose = !tagCard.isChoose;
                            if(tagCard.isChoose){
                                for (CardInfo cardInfo : cardInfoArray){
                                    // CardInfo does not override equals, so this compares
                                    // references and leaves only the tapped card chosen.
                                    cardInfo.isChoose = tagCard.equals(cardInfo);
                                }
                                TaskExecutor.execute(new RequestTask(), new UseShengTaiCardTask(tagCard));
                            } else {
                                TaskExecutor.execute(new RequestTask(),new RemoveShengTaiCardTask());
                            }
                        }
                    } else if(isNewCardAndNoActive(tagCard.active,tagCard.batch_no)){
                        // The message shows the minimum charge from config. Only the confirm
                        // button has a listener: it dismisses the dialog, clears mDialog and opens
                        // AgentActivity screen 344.
                        mDialog = DialogUtil.showConfirmDialog(mActivity, "激活此劵至少充值" + myConifg.shengTaiCardCharge, "取消", "确定", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                                mDialog = null;
                                startActivity(AgentActivity.createIntent(mActivity,344));
                            }

                        }, false, null);
                    }
                }
            });

            return view;
        }

        public class ViewHolder{
            private TextView cardNameTv;
            private TextView cardTimeTv;
            private TextView cardPriceTv;
            private TextView cardRuleTv;
            private TextView cardStatusTv;
            private TextView cardTypeTv;
            private CheckBox cardChooseCb;

            private ViewHolder() {
            }
        }
    }

    /**
     * One card row, filled by parseMyShengTaiCard. isChoose is the only field changed after
     * parsing, by the row click handler.
     */
    public class CardInfo{
        public boolean isChoose;
        public String title;
        public String cardId;
        public String goodsId;
        public String catsId;
        public String description;
        public boolean active;
        public String money;
        public String cardNum;
        public String discountType;
        public String balance;
        public String fromTime;
        public String toTime;
        public String batch_no;
    }

    /**
     * Applies the chosen card with "mobileapi.cart.add". On success it returns the response's data
     * object as EXTRA_DATA and data.params.name as EXTRA_VALUE with RESULT_OK, then finishes the
     * activity.
     */
    public class UseShengTaiCardTask implements RequestListener {

        private CardInfo info ;

        public UseShengTaiCardTask(CardInfo info){
            this.info = info;
        }

        @Override
        public ApiRequest task_request() {
            // The loading dialog opens as the request is built and is closed in task_response.
            showCancelableLoadingDialog();
            return new ApiRequest("mobileapi.cart.add")
                    .addParam("type", "card")
                    .addParam("card_no", info.cardNum);
        }
        @Override
        public void task_response(String json_str) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(json_str);
                if (ResponseChecker.checkSuccess(mActivity,jsonObject)) {
                    shengTaiCardAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("com.jalvador.westore.EXTRA_DATA",jsonObject.optJSONObject("data").toString());
                    intent.putExtra("com.jalvador.westore.EXTRA_VALUE",jsonObject.optJSONObject("data").optJSONObject("params").optString("name"));
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Clears the applied card with "mobileapi.cart.remove" using oldCardIdent from the intent. On
     * success it returns the data string and a fixed label string with RESULT_OK, then finishes.
     */
    public class RemoveShengTaiCardTask implements RequestListener {

        private RemoveShengTaiCardTask() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
                return new ApiRequest("mobileapi.cart.remove")
                        .addParam("obj_type", "card")
                        .addParam("obj_ident", oldCardIdent);
        }

        @Override
        public void task_response(String json_str) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(json_str);
                if (ResponseChecker.checkSuccess(mActivity,jsonObject)) {
                    shengTaiCardAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("com.jalvador.westore.EXTRA_DATA",jsonObject.optString("data"));
                    intent.putExtra("com.jalvador.westore.EXTRA_VALUE",getString(R.string.confirm_order_use_sheng_tai_card));
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
