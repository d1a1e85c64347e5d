/*
 * Lists news items passed in through the intent extra "list_news" and opens agent screen 6401 when
 * one is tapped. The tap passes the item's id, title and detail text to that screen. `onCreate`
 * reads the list before `init` builds the adapter on it, and the click handler indexes the same
 * list.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.base.BaseFragment;
import com.jalsavik.bean.getnewslist25.News;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;
import house.adapter.NewsAdapter;

import java.util.List;

public class NewsListFragment extends BaseFragment {

    private ListView newsListView;
    /**
     * This is the list object given to the adapter. A tapped row's position is therefore a valid
     * index here, and the list is null if the extra is missing.
     */
    private List<News> newsList;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.newlist_fragment, null);
        initview();
        initData();
        setListener();
    }


    private void initData() {
        newsListView.setAdapter(new NewsAdapter(mActivity, newsList));
    }

    private void initview() {
        newsListView = (ListView) rootView.findViewById(R.id.newsListView);
    }


    private void setListener() {
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String articleId = newsList.get(position).news_id;
                String title = newsList.get(position).titleName;
                String data = newsList.get(position).detail;

                // The three fields go out under fully qualified extra keys, which the screen
                // opened by id 6401 would need to read with the same names.
                startActivity(AgentActivity.createIntent(mActivity, 6401)
                        .putExtra("com.jalvador.westore.EXTRA_ARTICLE_ID", articleId)
                        .putExtra("com.jalvador.westore.EXTRA_TITLE", title)
                        .putExtra("com.jalvador.westore.EXTRA_DATA", data));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.xiangmudongtai));
        mActionBar.setShowRightButton(false);

        newsList= mActivity.getIntent().getParcelableArrayListExtra("list_news");
    }

}
