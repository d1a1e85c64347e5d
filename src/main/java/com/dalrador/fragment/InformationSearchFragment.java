/*
 * Lets the user search articles by typed keyword or by tapping a history or hot-search chip, and
 * shows paged results in a pull-to-refresh list. init builds the views, requests the hot-search
 * nodes, wires the listeners and draws history chips from a comma-joined preference string. Each
 * search puts the keyword at the front of that history, redraws the chips, then resets paging and
 * requests the first page through GetNews. Scrolling near the end or pulling to refresh requests
 * the next page or a fresh one. GetNews reads the shared searchKey, lastArticalId and
 * requestSerial fields, and it drops any response whose serial no longer matches.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararia.westore.ui.FlowRadioGroup;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;
import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshListView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.forum.InformationListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ArticleIdComparator;
import app.util.PrefsStore;

import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;

import app.util2.ToastUtils;

import app.home.TaskExecutor;

public class InformationSearchFragment extends BaseFragment
{
    private static final String LIMIT_ITEM_NUMS = "10";
    private LinearLayout cancel;

    private ImageView deleteHistoryImageview;

    private LinearLayout deleteSearchKey;

    private FlowRadioGroup historyContainer;

    private FlowRadioGroup hotSearchContainer;

    private final String INFORMATION_SEARCH_HISTORY_KEY = "information_search_history";

    /**
     * Set once the list holds at least totalCount items; blocks scroll paging until a refresh
     * clears it.
     */
    private boolean isLoadEnd;

    /**
     * True from when GetNews builds its request until a response with the current serial arrives,
     * so page requests never overlap.
     */
    private boolean isLoadingData;

    private PullToRefreshListView listView;

    /**
     * Cursor sent as last_id: empty for the first page, then replaced by the last_id of each
     * response.
     */
    private String lastArticalId = "";

    /**
     * Backing list shared with the adapter; pages are appended in arrival order and item click
     * positions index into it.
     */
    private ArrayList<JSONObject> mNewsArray = new ArrayList();

    private EditText searchEdittext;

    /**
     * Current query, either typed text or a hot-search tag "name|id"; null until the first search.
     */
    private String searchKey;

    private RelativeLayout searchKeyRelativelayout;

    private InformationListAdapter searchNewsAdapter;

    private int totalCount;

    /**
     * Incremented on every refresh; each GetNews copies it when constructed, so responses to an
     * older search can be recognized and ignored.
     */
    private int requestSerial;

    /**
     * Shared by every history and hot chip; the tag holds the raw keyword, so a hot tag like
     * "News|12" searches by node id while the edit text shows only "News".
     */
    private View.OnClickListener itemlistener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            if (view.getTag() == null)
                return;

            // Clearing the checks makes the chips act as buttons rather than keeping a selected
            // state.
            historyContainer.clearCheck();
            hotSearchContainer.clearCheck();
            String tag = view.getTag().toString();
            // The raw tag, "|id" included, is what search() saves to history, so a hot item
            // reappears in history and still searches by node.
            search(tag);

            String keyword;
            if (isHotSearchItem(tag))
                keyword = tag.substring(0, tag.indexOf("|"));
            else
                keyword = tag;
            searchEdittext.setText(keyword);
        }
    };

    /**
     * Hides the keyboard for the activity's currently focused view, or for the given view when its
     * context is not an Activity; returns quietly when nothing has focus.
     */
    private void hideSoftKeyboard(View view)
    {
        if (view == null)
            return;

        Context context = view.getContext();
        View focusedView = view;

        if (context != null)
        {
            boolean b = context instanceof Activity;
            focusedView = view;

            if (b)
                focusedView = ((Activity)context).getCurrentFocus();
        }
        if (focusedView == null)
            return;

        // Focus is cleared before hiding so the edit text does not keep its cursor once the
        // keyboard is gone.
        focusedView.clearFocus();
        Context focusedContext = focusedView.getContext();

        InputMethodManager inputMethodManager = (InputMethodManager)focusedContext.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initData()
    {
        requestHotSearchKey();
    }

    private void initview()
    {
        this.searchEdittext = ((EditText)this.rootView.findViewById(R.id.search_edittext));
        this.cancel = ((LinearLayout)this.rootView.findViewById(R.id.cancel));
        this.deleteSearchKey = ((LinearLayout)this.rootView.findViewById(R.id.delete));
        this.deleteHistoryImageview = ((ImageView)this.rootView.findViewById(R.id.delete_history_imageview));
        this.historyContainer = ((FlowRadioGroup)this.rootView.findViewById(R.id.history_container));
        this.hotSearchContainer = ((FlowRadioGroup)this.rootView.findViewById(R.id.hot_search_container));

        this.listView = ((PullToRefreshListView)this.rootView.findViewById(R.id.listview));
        this.searchNewsAdapter = new InformationListAdapter(getContext(), this.mNewsArray, false);
        this.listView.getRefreshableView().setAdapter(this.searchNewsAdapter);

        this.searchKeyRelativelayout = ((RelativeLayout)this.rootView.findViewById(R.id.search_key_relativelayout));
    }

    // Hot search tags are stored as "node_name|node_id"
    private boolean isHotSearchItem(String keyword)
    {
        // Any '|' qualifies, including one typed by the user; the text after the first '|' is then
        // taken as the node id.
        if (keyword.indexOf("|") != -1)
            return true;

        return false;
    }

    /**
     * On a null or empty array it returns early and the earlier chips stay; otherwise it replaces
     * every chip with one per node, tagged "node_name|node_id".
     */
    private void loadHotKeys(JSONArray nodes)
    {
        if ((nodes == null) || (nodes.length() <= 0))
            return;

        this.hotSearchContainer.removeAllViews();

        for (int i = 0; ; i++)
        {
            if (i >= nodes.length())
                return;

            loadItemView(nodes.optJSONObject(i).optString("node_name") + "|" + nodes.optJSONObject(i).optString("node_id"), this.hotSearchContainer);
        }
    }

    /**
     * Builds one chip as a RadioButton of wrap_content size (-2); the margins and padding are raw
     * pixels. The tag keeps the full keyword, while the label drops any "|id" part.
     */
    private void loadItemView(String keyword, FlowRadioGroup container)
    {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(-2, -2);
        layoutParams.rightMargin = 30;
        layoutParams.bottomMargin = 30;

        RadioButton radioButton = new RadioButton(this.mActivity, null, R.attr.goodsDetailBuySpecTextStyle);
        radioButton.setPadding(30, 15, 30, 15);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setTag(keyword);

        if (isHotSearchItem(keyword))
        {
            String str = keyword.substring(0, keyword.indexOf("|"));
            radioButton.setText(str);
        }
        else
        {
            radioButton.setText(keyword);
        }

        radioButton.setBackgroundResource(R.drawable.round_corner_white_ios_bg);
        container.addView(radioButton);
        radioButton.setOnClickListener(this.itemlistener);
    }

    /**
     * Clears the history chips first, so an empty preference leaves the section blank. Then it
     * splits the stored string on ',' and adds one chip per entry in stored order, newest first.
     */
    private void loadKeywordsHistory()
    {
        String str = TaskExecutor.readPreference(this.mActivity, "information_search_history", "");
        ArrayList keywords = new ArrayList();
        this.historyContainer.removeAllViews();

        if (TextUtils.isEmpty(str))
            return;

        keywords.addAll(Arrays.asList(str.split(",")));

        if (keywords.size() > 0)
            for (int i = 0; ; i++)
            {
                if (i >= keywords.size())
                    return;
                loadItemView((String)keywords.get(i), this.historyContainer);
            }
    }

    /**
     * A refresh resets the cursor, the end flag and the list, and bumps requestSerial so any
     * in-flight GetNews is ignored. It also clears isLoadingData so the old request does not block
     * the new one. Without a refresh, nothing is sent while a page is loading or after the last
     * page.
     */
    private void loadNewsData(boolean refresh)
    {
        if (refresh == true)
        {
            this.lastArticalId = "";
            this.isLoadEnd = false;
            this.requestSerial++;
            this.isLoadingData = false;
            this.mNewsArray.clear();
            this.searchNewsAdapter.notifyDataSetChanged();
        }

        if ((this.isLoadingData) || (this.isLoadEnd))
            return;

        // GetNews copies requestSerial when it is constructed here, after any increment above.
        new RequestTask().execute(new RequestListener[] { new GetNews() });
    }

    private void requestHotSearchKey()
    {
        TaskExecutor.executeTask(new RequestTask(), new GetHotSearchKeys());
    }

    /**
     * Always starts a fresh first page; the query itself comes from searchKey, which search()
     * sets.
     */
    private void requestSearchNews(String keyword)
    {
        loadNewsData(true);
    }

    /**
     * Moves or inserts the keyword at the front of the comma-joined list, so each entry appears
     * once, most recent first; e.g. stored "a,b" plus "b" becomes "b,a". The list has no size cap.
     */
    private void saveSearchHistory(String keyword)
    {
        String str = TaskExecutor.readPreference(this.mActivity, "information_search_history", "");

        if (!TextUtils.isEmpty(str))
        {
            String[] arrayOfString = str.split(",");
            List keywords = new ArrayList();
            keywords.addAll(Arrays.asList(arrayOfString));

            if (keywords.contains(keyword))
            {
                keywords.remove(keyword);
                keywords.add(0, keyword);
            }
            else
            {
                keywords.add(0, keyword);
            }

            StringBuilder builder = new StringBuilder();
            Iterator iterator = keywords.iterator();

            while (true)
            {
                if (!iterator.hasNext())
                {
                    String joined = builder.toString();
                    // Drop the trailing separator
                    TaskExecutor.savePreference(this.mActivity, "information_search_history", joined.substring(0, joined.length() - 1));
                    break;
                }

                builder.append((String)iterator.next() + ",");
            }
        }
        else
        {
            // The first entry is stored bare, with no separator.
            TaskExecutor.savePreference(this.mActivity, "information_search_history", keyword);
        }
    }

    /**
     * searchKey has to be set before requestSearchNews, since GetNews reads it when it builds the
     * request; history is saved and redrawn first so the new chip shows at once.
     */
    private void search(String keyword)
    {
        this.searchKey = keyword;
        saveSearchHistory(keyword);
        loadKeywordsHistory();
        requestSearchNews(keyword);
    }

    private void setListener()
    {
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Lists shorter than 7 rows never trigger paging from scrolling.
                if (totalItemCount < 7)
                    return;

                if ((InformationSearchFragment.this.isLoadingData == true) || (InformationSearchFragment.this.isLoadEnd == true))
                    return;

                // Load the next page when two items from the end become visible
                if ((firstVisibleItem + visibleItemCount != totalItemCount - 2) || (totalItemCount <= 0))
                    return;

                // E.g. with 10 rows, firstVisibleItem 3 and 5 visible rows give 8 = 10 - 2, which
                // loads the next page; the test needs exact equality.
                loadNewsData(false);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }
        });
        
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
          {
            @Override
            public void onRefresh()
            {
              // Before any search there is nothing to reload, so the spinner is only dismissed.
              if (InformationSearchFragment.this.searchKey == null)
              {
                InformationSearchFragment.this.listView.onRefreshComplete();
                return;
              }
              InformationSearchFragment.this.loadNewsData(true);
            }
            
            @Override
            public void onRefreshMore()
            {
            }
          });
        
        this.listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes mNewsArray directly, and the article's article_id is passed
                // as an extra to the AgentActivity intent built with code 406.
                JSONObject article = mNewsArray.get(position);
                String str = article.optString("article_id");
                startActivity(AgentActivity.createIntent(mActivity, 406).putExtra("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID", str));
            }
        });
        
        this.searchEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {
                // 3 is EditorInfo.IME_ACTION_SEARCH; the action is consumed even for blank input,
                // which shows a toast instead of searching.
                if (actionId == 3)
                {
                    String str = searchEdittext.getText().toString().trim();
                    if (!TextUtils.isEmpty(str))
                        search(str);
                    else
                        ToastUtils.showMessage("请输入搜索关键字");

                    return true;
                }

                return false;
            }
        });
        
        this.cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Cancel closes the whole host activity, not just this fragment.
                mActivity.finish();
            }
        });
        this.deleteSearchKey.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shows the history and hot-search section again and empties the box; the result
                // list and searchKey stay as they are.
                searchKeyRelativelayout.setVisibility(View.VISIBLE);
                searchEdittext.setText("");
            }
        });
        this.deleteHistoryImageview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Storing an empty string makes loadKeywordsHistory return after clearing, so the
                // history section ends up empty.
                String str = "information_search_history";
                TaskExecutor.savePreference(mActivity, str, "");
                loadKeywordsHistory();
            }
        });
    }

    /**
     * initview must run first, because initData's response, setListener and loadKeywordsHistory
     * all use the views it looks up.
     */
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.mActionBar.setShowTitleBar(false);
        this.mActionBar.setShowHomeView(false);
        this.rootView = inflater.inflate(R.layout.fragment_information_seach, null);
        initview();
        initData();
        setListener();
        loadKeywordsHistory();
    }

    /**
     * Requests the article nodes under the parent id stored at PrefsStore.FAXIAN_KEY and turns
     * them into hot-search chips; JSON errors are only printed.
     */
    public class GetHotSearchKeys
    implements RequestListener
    {
        private GetHotSearchKeys()
        {
        }
        
        @Override
        public ApiRequest task_request()
        {
            String str = "mobileapi.article.nodes";
            ApiRequest request = new ApiRequest(str);
            PrefsStore prefsStore = PrefsStore.getInstance();
            String key = PrefsStore.FAXIAN_KEY;
            String value = prefsStore.getString(key);
            request.addParam("parent_id", value);
            return request;
        }
        
        @Override
        public void task_response(String result)
        {
            try
            {
                JSONObject response = new JSONObject(result);
                boolean isSuccess = ResponseChecker.checkResponse(mActivity, response);
                if (isSuccess)
                {
                    String dataStr = "data";
                    // getJSONObject throws when "data" is missing, which ends in the catch with no
                    // chips changed.
                    JSONObject data = response.getJSONObject(dataStr);
                    String nodesStr = "nodes";
                    JSONArray nodes = data.optJSONArray(nodesStr);
                    loadHotKeys(nodes);
                }
                
                return;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * One page request for the current searchKey. serial is fixed from requestSerial when the
     * object is created, before task_request runs.
     */
    public class GetNews
    implements RequestListener
    {
        private final int serial = requestSerial;

        private GetNews()
        {
        }
        
        @Override
        public ApiRequest task_request()
        {
            // Marked as loading when the request is built, so scroll events during the call cannot
            // start another page.
            isLoadingData = true;
            String method = "mobileapi.article.get_article_list";
            ApiRequest request = new ApiRequest(method);
            // A hot tag sends only its node id as ids; typed text sends it as title, with ids
            // taken from the FAXIAN_KEY preference.
            if (isHotSearchItem(searchKey))
            {
                String idsStr = "ids";
                String keyword = searchKey;
                int i = searchKey.indexOf("|");
                String nodeId = keyword.substring(i + 1);
                request.addParam(idsStr, nodeId);
            }
            else
            {
                String titleStr = "title";
                String keyword = searchKey;
                request.addParam(titleStr, keyword);
                String idsStr = "ids";
                String faxianIds = PrefsStore.getInstance().getString(PrefsStore.FAXIAN_KEY);
                request.addParam(idsStr, faxianIds);
            }
            
            String limitStr = "limit";
            // Page size of 10 items per request.
            String limit = "10";
            request.addParam(limitStr, limit);
            String lastIdStr = "last_id";
            String lastId = lastArticalId;
            request.addParam(lastIdStr, lastId);
            return request;
        }
        
        @Override
        public void task_response(String result)
        {
            // Responses from before the latest refresh are dropped without touching the list or
            // the flags.
            if (serial != requestSerial)
                return;
            isLoadingData = false;
            // Stops the pull-to-refresh spinner for every current response, even one that fails to
            // parse.
            listView.onRefreshComplete();
            try
            {
                JSONObject response = new JSONObject(result);
                
                boolean success = ResponseChecker.checkResponse(mActivity, response);
                if (success)
                {
                    int gone = RelativeLayout.GONE;
                    // On success the history and hot-search section is hidden and the keyboard
                    // dismissed, leaving the results in view.
                    searchKeyRelativelayout.setVisibility(gone);
                    EditText searchKey = searchEdittext;
                    hideSoftKeyboard(searchKey);
                    String dataStr = "data";
                    JSONObject data = response.getJSONObject(dataStr);
                    String totalCountStr = "total_count";
                    totalCount = data.optInt(totalCountStr);
                    String lastIdStr = "last_id";
                    // Stored as the cursor for the next page; optString gives "" when it is
                    // absent.
                    lastArticalId = data.optString(lastIdStr);
                    String itemsStr = "items";
                    JSONArray dataJSONArray = data.getJSONArray(itemsStr);
                    if ((dataJSONArray != null) && (dataJSONArray.length() > 0))
                    {
                        ArrayList dataList = new ArrayList();
                        int i = 0;
                        while (true)
                        {
                            int length = dataJSONArray.length();
                            if (i >= length)
                                break;
                            JSONObject dataJSONObj = dataJSONArray.getJSONObject(i);
                            dataList.add(dataJSONObj);
                            i++;
                        }
                        // Each page is sorted with ArticleIdComparator before being appended, so
                        // the order is only guaranteed within a page.
                        ArticleIdComparator articleIdComparator = new ArticleIdComparator();
                        Collections.sort(dataList, articleIdComparator);
                        mNewsArray.addAll(dataList);
                        searchNewsAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // Any empty page shows this toast, including a later page.
                        String message = "没有搜索到的数据";
                        ToastUtils.showMessage(message);
                    }
                    
                    int dataSize = mNewsArray.size();
                    // optInt gives 0 when total_count is missing, which ends paging after the
                    // first page; with 25 in total and pages of 10, the third page makes 25 >= 25.
                    if (dataSize >= totalCount)
                        isLoadEnd = true;
                    String nodeNameStr = "node_name";
                    String nodeName = data.optString(nodeNameStr);
                    // The action bar title becomes node_name, or "" when the response has none.
                    mActionBar.setTitle(nodeName);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
