/*
 * Shows a list of years, one at a time, each as a grid of months, from a JSON string in the
 * hosting activity's intent extra. init runs initview, initData and setListener in that order,
 * since initData disables the buttons and updateYearView fills the grid and year label. The left
 * and right buttons move yearIndex within the year list and redraw. Tapping an open month starts
 * an AgentActivity screen with that month's image pages; tapping a closed one shows a message.
 */
package app.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.util2.GsonUtils;
import app.util2.ToastUtils;

import com.jalsavik.bean.getXingXiangJInDu34.GetXingXiangJinDuResponse;
import com.jalsavik.bean.getXingXiangJInDu34.ImagePage;
import com.jalsavik.bean.getXingXiangJInDu34.MonthProgress;
import com.jalsavik.bean.getXingXiangJInDu34.YearProgress;
import com.drararia.westore.ui.MyGridView;
import com.jalsavik.widget.SquareLayout;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

public class ProgressPagerFragment extends BaseFragment {
    private MyGridView gridView;
    private RelativeLayout leftButton;
    private RelativeLayout rightButton;
    private TextView yearTextView;
    
    private GetXingXiangJinDuResponse progressResponse;
    /**
     * Index into listYearProgress; starts at 0 and the buttons keep it between 0 and size - 1.
     */
    private int yearIndex = 0;
    
    private void initData() {
        Intent intent = mActivity.getIntent();
        String json = intent.getStringExtra("xing_xiang_jindu_data");
        // progressResponse and its listYearProgress must be non-null for the next line.
        progressResponse = GsonUtils.fromJson2(json, GetXingXiangJinDuResponse.class);
        // With no years both buttons are disabled, and updateYearView draws nothing, so the grid
        // keeps no adapter.
        if (progressResponse.listYearProgress.size() <= 0) {
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);
        }
        
        updateYearView();
    }
    
    private void initview() {
        gridView = (MyGridView) rootView.findViewById(R.id.gridview);
        leftButton = (RelativeLayout) rootView.findViewById(R.id.leftButton);
        rightButton = (RelativeLayout) rootView.findViewById(R.id.rightButton);
        yearTextView = (TextView) rootView.findViewById(R.id.yearTextView);
    }

    private void updateYearView() {
        if (progressResponse.listYearProgress.size() > 0) {
            YearProgress yearProgress = progressResponse.listYearProgress.get(yearIndex);
            yearTextView.setText(yearProgress.yearName);
            // A new adapter is built for each year shown, bound to that year's month list.
            gridView.setAdapter(new MonthAdapter(mActivity, yearProgress));
        }
    }
    
    private void setListener() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at index 0 a click gives -1, clamped back to 0, and the same year is
                // redrawn.
                yearIndex--;
                if (yearIndex < 0) {
                    yearIndex = 0;
                }
                updateYearView();
            }
        });
        
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearIndex++;
                // Example: with 3 years, at index 2 a click gives 3, clamped back to 2.
                if (yearIndex > progressResponse.listYearProgress.size() - 1) {
                    yearIndex = progressResponse.listYearProgress.size() - 1;
                }
                updateYearView();
            }
        });
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                // The grid position maps directly into listMonthProgress, since MonthAdapter shows
                // that list in order.
                MonthProgress monthProgress = progressResponse.listYearProgress.get(yearIndex).listMonthProgress.get(position);
                if (isMonthOpen(monthProgress.state)) {
                    // The cast needs the list to be an ArrayList, which is what Gson creates for
                    // List fields by default.
                    ArrayList<ImagePage> listImagePage = (ArrayList<ImagePage>) progressResponse.listYearProgress.get(yearIndex).listMonthProgress.get(position).listImagePage;
                      
                    Intent intent = AgentActivity.createIntent(mActivity, 53).putParcelableArrayListExtra("list_image_page", listImagePage);
                    startActivity(intent);
                } else {
                    ToastUtils.showStringRes(R.string.no_data_current_month);
                }
            }
        });
    }
    
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; views are then looked up from rootView.
        rootView = inflater.inflate(R.layout.fragment_xingxiangjingdu_main, null);
        initview();
        initData();
        setListener();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(true);
        mActionBar.setTitle(R.string.xingxiangjindu);
        mActionBar.setShowRightButton(false);
    }
    
    /*
     * 判断当前的月份项目是否打开
     */
    public boolean isMonthOpen(String imagePageState) {
        // Only "0" counts as open; null or any other value is closed.
        return  "0".equals(imagePageState);
    }
    
    /**
     * Shows one cell per month of the given year, styled by whether the month is open.
     */
    public class MonthAdapter extends BaseAdapter {
        private Context context = null;
        private YearProgress yearProgress = null;
        
        
        public MonthAdapter(Context context, YearProgress yearProgress) {
            this.context = context;
            this.yearProgress = yearProgress;
        }

        @Override
        public int getCount() {
            return yearProgress.listMonthProgress.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the MonthProgress; callers read the month from the
            // lists directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonthViewHolder holder = null;
            // Inflates a cell and its holder only when there is no recycled view to reuse.
            if (convertView == null) {
                holder = new MonthViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_item, null);
                holder.monthLayout = (SquareLayout) convertView.findViewById(R.id.monthLinearLayout);
                holder.chineseNameView = (TextView) convertView.findViewById(R.id.chineseNameTextView);
                holder.englishNameView = (TextView) convertView.findViewById(R.id.englishNameTextView);
                convertView.setTag(holder);
            } else {
                holder = (MonthViewHolder) convertView.getTag();
            }
            
            MonthProgress monthProgress = yearProgress.listMonthProgress.get(position);
            // Style is set on every bind because a recycled cell may still carry the other month's
            // style.
            if (isMonthOpen(monthProgress.state)) {
                 setMonthOpenStyle(holder.chineseNameView, holder.englishNameView, holder.monthLayout);
            } else {
                setMonthClosedStyle(holder.chineseNameView, holder.englishNameView, holder.monthLayout);
            }
            holder.chineseNameView.setText(monthProgress.chineseName);
            holder.englishNameView.setText(monthProgress.englishName);
            return convertView;
        }
        
        private void setMonthOpenStyle(TextView chineseTextView, TextView englishTextView,
                SquareLayout monthLayout) {
            // Uses the fragment's getResources, so the fragment must be attached while cells are
            // drawn.
            chineseTextView.setTextColor(getResources().getColor(R.color.month_open_textcolor));
            englishTextView.setTextColor(getResources().getColor(R.color.month_open_textcolor));
            monthLayout.setBackgroundResource(R.drawable.bg_month_open);
        }
        private void setMonthClosedStyle(TextView chineseTextView, TextView englishTextView,
                SquareLayout monthLayout) {
            chineseTextView.setTextColor(getResources().getColor(R.color.month_close_textcolor));
            englishTextView.setTextColor(getResources().getColor(R.color.month_close_textcolor));
            monthLayout.setBackgroundResource(R.drawable.bg_month_close);
        }

        public final class MonthViewHolder {
            public SquareLayout monthLayout;
            public TextView chineseNameView;
            public TextView englishNameView;
        }
    }

}
