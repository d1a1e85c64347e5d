/*
 * Shows the user's messages in a pull-to-refresh list that loads pages by cursor. loadNewsData
 * sends MessageTask, whose request carries the id of the last message received. The response
 * appends its page to messages, moves the cursor forward and sets noMoreData once the server's
 * total is reached. The first init and a pull refresh reset the cursor and the list, while
 * scrolling near the end asks for the next page. The scroll listener and loadNewsData share the
 * loading and noMoreData flags, which allow one page request at a time and stop paging at the end.
 */
package app.house;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsavik.bean.getmessage45.GetMessageListResponse;
import com.jalsavik.bean.getmessage45.Message;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.Logger;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.GsonUtils;
import app.util2.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListFragment2 extends BaseFragment {
    private PullToRefreshListView listView;
    private MessageAdapter messageAdapter;
    /**
     * Backs the adapter directly: getCount and getView read this list, so every change must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Message> messages=new ArrayList<>();
    private GetMessageListResponse response;

    /**
     * Cursor sent as "lastid": empty starts from the first page, otherwise it holds the msgId of
     * the last message received.
     */
    private String lastMessageId="";

    /**
     * Total reported in the last successful response; paging stops once messages.size() reaches
     * it.
     */
    private int totalCount;
    /**
     * Sent as the "limit" parameter, the number of messages asked for per page.
     */
    public static final String PAGE_SIZE="10";
    // 当前是否在加载数据
    private boolean loading;
    // 系统消息的所有数据都加载完
    private boolean noMoreData;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_list, null);
        initview();
        setListener();
        loadNewsData(true);
    }

    private void setListener() {
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the tapped message from messages by position and passes its msgId as
                // "active_page_news_id".
                Message message = messages.get(position);

                startActivity(AgentActivity.createIntent(mActivity, 68).
                        putExtra("active_page_news_id", message.msgId));

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                    // Scrolling only tries to load more once at least 7 rows exist, so a shorter
                    // list never asks for the next page by scrolling.
                    if (totalItemCount >= 7) {
                        if (!loading && !noMoreData) {
                            // 当滑动到底部时自动加载
                            boolean isEnd = firstVisibleItem + visibleItemCount == totalItemCount - 2;
                            // The end test needs an exact match. With 10 rows, first visible 3 and
                            // 5 visible, 3 + 5 = 8 = 10 - 2, so the next page loads while two rows
                            // are still below; with first visible 4 the sum is 9 and nothing
                            // loads.
                            if (isEnd && (totalItemCount > 0)) {
                                loadNewsData(false);
                            }
                        }
                    }

            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads from the first page.
                loadNewsData(true);
            }

            @Override
            public void onRefreshMore() {
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.me_item_mymsg));
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
        mActionBar.setShowRightButton(true);
        mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(AgentActivity.createIntent(getActivity(), 3));
            }
        });
    }

    private void initview() {
        listView=(PullToRefreshListView)rootView.findViewById(R.id.messageListView);
        messageAdapter=new MessageAdapter(mActivity);
        listView.getRefreshableView().setAdapter(messageAdapter);
    }

    public class MessageAdapter extends BaseAdapter{
        private Context context;
        public MessageAdapter(Context context){
            this.context=context;
        }
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view=convertView;
            // Child views are inflated and bound only for a new row; a recycled row reuses the
            // ViewHolder stored in its tag.
            if(convertView==null){
                viewHolder=new ViewHolder();
                view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, null);
                viewHolder.iconView=(ImageView) view.findViewById(R.id.iconUrlImageView);
                viewHolder.titleView=(TextView)view.findViewById(R.id.titleNameTextView);
                viewHolder.timeView=(TextView)view.findViewById(R.id.releaseTimeTextView);
                viewHolder.descriptionView=(TextView)view.findViewById(R.id.descriptionTextView);
                view.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder)convertView.getTag();
            }

            Message message = messages.get(position);
            // Types "0" to "3" each pick an icon. For any other type the background is left
            // untouched, so a recycled row keeps the icon it showed before.
            if(isPromotionType(message.type)) {
                viewHolder.iconView.setBackgroundResource(R.drawable.icon_yingxiaotuiguang_small);
            }else if(isChargeSuccessType(message.type)){
                viewHolder.iconView.setBackgroundResource(R.drawable.icon_charge_success_small);
            }else if(isQualifiedType(message.type)){
                viewHolder.iconView.setBackgroundResource(R.drawable.icon_rengou_zige_small);
            }else if(isSignupSuccessType(message.type)){
                viewHolder.iconView.setBackgroundResource(R.drawable.icon_rengou_success_small);
            }
            viewHolder.titleView.setText(message.titleName);
            viewHolder.timeView.setText(message.msgtime);
            // msgcontent is treated as HTML and shown as styled text.
            viewHolder.descriptionView.setText(Html.fromHtml(message.msgcontent));


            return view;
        }

        public final class ViewHolder{
            public ImageView iconView;
            public TextView titleView;
            public TextView timeView;
            public TextView descriptionView;

        }
    }

    /**
     * This check and the three below compare the literal with equals, so a null type matches none
     * of them.
     */
    private boolean isPromotionType(String type) {
        if("0".equals(type)){
            return true;
        }
        return false;
    }

    private boolean isChargeSuccessType(String type) {
        if("1".equals(type)){
            return true;
        }
        return false;
    }

    private boolean isQualifiedType(String type) {
        if("2".equals(type)){
            return true;
        }
        return false;
    }

    private boolean isSignupSuccessType(String type) {
        if("3".equals(type)){
            return true;
        }
        return false;
    }



    private void loadNewsData(boolean isRefresh) {
        // A refresh clears the cursor, the end flag and the list, and updates the adapter at once
        // so the old rows disappear before the new page arrives. The reset happens before the
        // guard below, so it takes effect even when a request already in flight makes this call
        // return without sending another.
        if (isRefresh) {
            lastMessageId = "";
            noMoreData = false;
            messages.clear();
            messageAdapter.notifyDataSetChanged();
        }
        // Blocks a second page request while one is pending, and any request once the total has
        // been reached.
        if (loading || noMoreData) {
            return;
        }

        TaskExecutor.execute(new RequestTask(), new MessageTask());
    }

    public class MessageTask implements RequestListener {

        private MessageTask() {
        }

        @Override
        public ApiRequest task_request() {
            showUnCancelableLoadingDialog();
            // loading is set here when the request is built and cleared at the start of
            // task_response; this pair is what blocks overlapping page loads.
            loading = true;
            ApiRequest req = new ApiRequest("hsmisapi.message.messagelist");
            req.addParam("loupanid", "0");
            req.addParam("limit", PAGE_SIZE);
            req.addParam("lastid", lastMessageId);
            return req;
        }

        @Override
        public void task_response(String json_str) {
            hideLoadingDialog_mt();
            // The flag is cleared and the refresh indicator stopped before parsing, so a failed
            // parse still lets the user refresh again and lets paging go on.
            loading = false;
            listView.onRefreshComplete();
            try {
                JSONObject resObj = new JSONObject(json_str);
                if (ResponseChecker.check(mActivity, resObj)) {
                    String result = resObj.optString("data");

                    if (!TextUtils.isEmpty(result)) {
                        response = GsonUtils.fromJson2(result, GetMessageListResponse.class);

                        // Only a responseCode of "0" updates the list; any other code shows
                        // responseMsg in a toast and leaves the list and cursor as they are.
                        if("0".equals(response.responseCode)){
                            totalCount=Integer.parseInt(response.totalCount);
                            if(response.listMessage.size()>0){
                                // The last message of the page becomes the cursor; an empty page
                                // adds nothing and leaves the cursor unchanged.
                                lastMessageId = response.listMessage.get(response.listMessage.size()-1).msgId;
                                Logger.instance.trace(response.listMessage.size()+"数量");
                                messages.addAll(response.listMessage);
                                updateAdapter();
                            }
                            // With a total of 23 and pages of 10, the checks after each page see
                            // 10, 20 and 23 messages, and only the third sets noMoreData.
                            if(messages.size()>=totalCount){
                                noMoreData=true;
                            }
                        }else{
                            ToastUtils.showMessage(response.responseMsg);
                        }
                    }
                }

            } catch (JSONException e) {
                // Invalid JSON is only printed; loading was already cleared above.
                e.printStackTrace();
            }
        }

    }

    private void updateAdapter() {
        Logger.instance.trace("updateData"+messages.size());
        messageAdapter.notifyDataSetChanged();
    }
}
