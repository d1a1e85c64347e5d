/*
 * Loads the news list for the current building project and shows it in a ListView, opening an
 * article screen when an item is tapped. Each init call inflates the layout, binds the list and
 * empty views, starts a NewsListTask request and attaches the item click listener. The task's
 * response replaces newsList and builds a fresh adapter, or shows the no-message layout when
 * nothing comes back. Tapped items are recorded in preferences under the session's key prefix plus
 * the news id, and the same prefix is handed to the adapter.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.base.BaseFragment;
import app.base.UserSession;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import com.jalsavik.bean.getnewslist25.GetNewsListResp;
import com.jalsavik.bean.getnewslist25.News;
import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;
import house.adapter.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment2 extends BaseFragment {
    /**
     * Set from the session in onCreate; read-marker preference keys are this prefix followed by a
     * news id.
     */
    private String cachePrefix;
    /**
     * Cleared and refilled on each response; the click listener reads items from it by position,
     * and it is the list passed to the adapter.
     */
    private List<News> newsList = new ArrayList<>();
    private NewsListAdapter adapter;
    private RelativeLayout noMessageLayout;
    private ListView listView;
    /**
     * Stays false until onCreate reads the xiaoix extra, which happens after the title check that
     * tests it.
     */
    private boolean fromXiaoix = false;
    private boolean fromMainPage = false;

    private UserSession agentApp;


    private void initData() {

        TaskExecutor.executeTask(new RequestTask(),
                new NewsListTask());

    }

    private void initview() {
        listView = (ListView) findViewById(R.id.list_view);
        noMessageLayout = (RelativeLayout) findViewById(R.id.rl_no_message);
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes newsList, the list passed to the adapter.
                final String news_id = newsList.get(i).news_id;
                final String titleName = newsList.get(i).titleName;
                final String detail = newsList.get(i).detail;
                // marks the news item as read
                TaskExecutor.savePreference(mActivity, cachePrefix + news_id, true);

                // With a prefix of "u7_" and id "42", the marker above is stored under "u7_42";
                // the article screen then opens with code 6401 and receives the id, title and
                // detail as extras.
                startActivity(AgentActivity.createIntent(NewsListFragment2.this.mActivity, 6401)
                        .putExtra("com.jalvador.westore.EXTRA_ARTICLE_ID", news_id)
                        .putExtra("com.jalvador.westore.EXTRA_TITLE", titleName)
                        .putExtra("com.jalvador.westore.EXTRA_DATA", detail));
            }
        });

    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no initialized guard here: every call inflates a new view and sends a new
        // request.
        rootView = inflater.inflate(R.layout.fragment_personal_message, null);
        initview();
        initData();
        setListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.me_item_mymsg);
        mActionBar.setShowBackButton(true);
        mActionBar.setShowTitleBar(true);
        fromMainPage = mActivity.getIntent().getBooleanExtra("is_from_main_page", false);
        mActionBar.setRightImageButton(R.drawable.icon_personal_center,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // From the main page the button opens AgentActivity with code 3; otherwise
                        // it just closes the host activity.
                        if (fromMainPage) {
                            startActivity(AgentActivity
                                    .createIntent(
                                            getActivity(),
                                            3));
                        } else {
                            mActivity.finish();
                        }

                    }
                });
        agentApp = AgentApplication.requestManagerOf(mActivity);
        // fromXiaoix has not been read from the intent yet, so on first creation this test depends
        // on fromMainPage alone; the xiaoix check below runs later and puts the message title
        // back.
        if (fromMainPage && !fromXiaoix) {


            mActionBar.setTitle(R.string.xiangmudongtai);

        }
        fromXiaoix = mActivity.getIntent().getBooleanExtra("xiaoix", false);
        if (fromXiaoix) {
            mActionBar.setTitle(R.string.me_item_mymsg);
        }


        cachePrefix = agentApp.getKeyPrefix();
    }

    public class NewsListTask implements RequestListener {

        @Override
        public ApiRequest task_request() {
            // The loading dialog is shown when the request is built and hidden at the start of
            // task_response, before parsing, so a parse failure still dismisses it.
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("hsmis.getnews");
            // The project id comes from the application-wide currentLouPan, not from this
            // fragment's intent.
            request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);

            return request;
        }

        @Override
        public void task_response(String data) {
            hideLoadingDialog_mt();
            try {
                Gson gson = new Gson();
                GetNewsListResp resp = gson.fromJson(data, GetNewsListResp.class);
                List<News> listNews = resp.data.listNews;
                // Cleared before the emptiness check, so an empty reply leaves newsList empty and
                // only the no-message layout changes.
                newsList.clear();
                if (listNews != null && listNews.size() > 0) {
                    noMessageLayout.setVisibility(View.GONE);
                    for (int j = 0; j < listNews.size(); j++) {
                        newsList.add(listNews.get(j));
                    }
                    // A new adapter is built for every non-empty response and receives the same
                    // cachePrefix used for read markers.
                    adapter = new NewsListAdapter(mActivity, newsList, cachePrefix);
                    listView.setAdapter(adapter);
                } else {
                    noMessageLayout.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                // A malformed body or a missing data field only logs the exception; the views keep
                // their previous visibility.
                e.printStackTrace();
            }


        }
    }


}
