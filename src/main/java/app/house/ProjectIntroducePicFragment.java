/*
 * Shows a swipeable set of project-introduction pictures whose URLs come from a
 * GetProjectIntroductResponse passed in the activity intent under "project_introduce_pics".
 * onCreate reads that response and sets up the action bar. init then inflates the layout, finds
 * the views, attaches PicAdapter to the FlowView, writes the first page label, and registers a
 * listener that rewrites the label as "current / total" on each switch. The adapter, label and
 * listener all read the list from introduceResponse, so onCreate has to run before init.
 */
package app.house;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsavik.bean.getProjectIntroduce26.GetProjectIntroductResponse;
import com.drararia.westore.ui.FlowView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import image.ImageLoader2;

/**
 * 展示意向楼盘项目介绍里的图片
 */
public class ProjectIntroducePicFragment extends BaseFragment {

    private FlowView flowView;
    private RelativeLayout pageLayout;
    private TextView pageIndicator;
    private PicAdapter adapter;
    /**
     * The single source of every picture URL and of the total in the label; read without null
     * checks, so it must be set before init.
     */
    private GetProjectIntroductResponse introduceResponse;

    /**
     * Static accessor that the adapter and switch listener use to reach the response.
     */
    public static GetProjectIntroductResponse getIntroduceResponse(ProjectIntroducePicFragment projectIntroducePicFragment) {
        return projectIntroducePicFragment.introduceResponse;
    }

    public static TextView getPageIndicator(ProjectIntroducePicFragment projectIntroducePicFragment) {
        return projectIntroducePicFragment.pageIndicator;
    }

    /**
     * An empty list shows "0 / 0". Otherwise the label starts at "1 / size", e.g. "1 / 5" for five
     * pictures, matching the first page.
     */
    private void initData() {
        adapter = new PicAdapter(mActivity);
        flowView.setAdapter(adapter);
        int size = introduceResponse.listProjectIntroducePicUrl.size();
        if (size > 0) {
            pageIndicator.setText("1" + " / " + size);
        } else {
            pageIndicator.setText("0" + " / " + "0");
        }
    }

    /**
     * IDs are looked up on rootView, so init must inflate it before calling this.
     */
    private void initview() {
        flowView = (FlowView) rootView.findViewById(R.id.projectIntroduceFlowView);
        pageLayout = (RelativeLayout) rootView.findViewById(R.id.pageRelativeLayout);
        pageIndicator = (TextView) rootView.findViewById(R.id.pageTextView);
    }

    /**
     * The position is treated as zero-based: position + 1 is computed as an int before the string
     * join, so position 2 of 5 shows "3 / 5".
     */
    private void setListener() {
        flowView.setOnViewSwitchListener(new FlowView.OnViewSwitchListener() {
            @Override
            public void onSwitched(int position) {
                getPageIndicator(ProjectIntroducePicFragment.this).setText(position + 1 + " / " + getIntroduceResponse(ProjectIntroducePicFragment.this).listProjectIntroducePicUrl.size());
            }
        });
    }

    /**
     * Order matters: views first, then adapter and initial label, then the listener that updates
     * that label.
     */
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_project_introduct_pic, null);
        initview();
        initData();
        setListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(true);
        mActionBar.setTitle(R.string.star_display);
        mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 3 to AgentActivity.createIntent with the hosting activity.
                startActivity(AgentActivity.createIntent(ProjectIntroducePicFragment.this.getActivity(), 3));
            }
        });
        // getSerializableExtra returns null when the extra is missing.
        introduceResponse = (GetProjectIntroductResponse) mActivity.getIntent().getSerializableExtra("project_introduce_pics");
    }

    /**
     * Each item is one picture URL. Count and items are read from the response list on every call,
     * with the position as the id.
     */
    public class PicAdapter extends BaseAdapter {
        private Context context;

        public PicAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return getIntroduceResponse(ProjectIntroducePicFragment.this).listProjectIntroducePicUrl.size();
        }

        @Override
        public Object getItem(int position) {

            return getIntroduceResponse(ProjectIntroducePicFragment.this).listProjectIntroducePicUrl.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New ImageViews fill the parent and stretch with FIT_XY, ignoring aspect ratio.
            // Recycled views are reused and only get a new image.
            if (convertView == null) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView = imageView;
            }
            ImageView imageView = (ImageView) convertView;
            // Loads the URL at this position into the reused or new view.
            ImageLoader2.displayImage(getIntroduceResponse(ProjectIntroducePicFragment.this).listProjectIntroducePicUrl.get(position), imageView);
            return convertView;
        }
    }
}
