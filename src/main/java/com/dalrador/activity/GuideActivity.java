/*
 * Full-screen guide that shows the ad images from the launching intent's "adList" extra as
 * ViewPager pages, with one indicator dot per page, and advances one page every 2000 ms. Touching
 * the pager pauses the timer, and lifting the finger schedules it again. The skip button, the
 * timer reaching the last page, or a drag that ends idle on the last page each call
 * enterMainScreen, which starts the next screen once and finishes this one. AdListTask, when run,
 * loads the list from the server and rebuilds the pages and dots from it. The pager's scroller is
 * swapped by reflection for a fixed-duration one.
 */
package com.dalrador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.DoActivity;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.dalrador.homepage.AdModel;
import com.dalrador.homepage.MyConifg;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import app.widget.FixedDurationScroller;

import app.net.ApiRequest;
import app.net.RequestListener;

import app.util2.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.PagerAdapter;

//引导页activity
public class GuideActivity extends DoActivity {
    private ImageView[] pointViews;//导航点数组
    /**
     * Built by loadAdImages with one view per entry of adInfos; the dot array, the adapter and the
     * timer's last-page test are all sized from it.
     */
    private List<View> pageViews;  
    private ViewGroup pointContainer;  
    private ViewPager viewPager;
    /**
     * Replaced in onCreate by the list from the intent extra; AdListTask refills it in place.
     */
    private ArrayList<AdModel.AddInfo> adInfos = new ArrayList<>();
    private MyConifg config;
    /**
     * Counts entries into enterMainScreen; only the call made while it is 0 navigates, so the
     * timer, skip button and page listener cannot start the next screen twice.
     */
    private int navigated = 0;

    /**
     * Cleared when the user starts dragging, and set back to true by the settling and idle states.
     */
    private boolean autoScrollEnabled = true;
    private Handler handler = new Handler();
    /**
     * Moves one page forward and reschedules itself while not on the last page; with 3 pages it
     * goes 0 to 1, 1 to 2, and on the next tick at position 2 it calls enterMainScreen instead of
     * rescheduling.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int position = viewPager.getCurrentItem();
            if (pageViews.size() - 1 > position){
                viewPager.setCurrentItem(position + 1, true);
                handler.postDelayed(autoScrollTask, 2000);
            } else {
                enterMainScreen();
            }
        }
    };
    /**
     * Opens the ad screen when the config has a non-empty ad URL and a positive ad time, otherwise
     * the main tab screen, then finishes this activity.
     */
    private void enterMainScreen() {
        if (navigated == 0) {
            ++navigated;
            if (!TextUtils.isEmpty(config.guangGaoUrl) && (config.guuangGaoTime > 0)) {
                startActivity(AgentActivity.createAdIntent(this, 408));
            } else {
                startActivity(new Intent(this, MainTabFragmentActivity.class));
            }
            finish();
        }
    }
    /**
     * Writes a FixedDurationScroller into ViewPager's private mScroller field by reflection; if
     * the field is missing or cannot be set, the exception is printed and the default scroller
     * stays in place.
     */
    private void setSlowScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Must run after loadAdImages, because both the array and the loop are sized from pageViews.
     */
    public void createPointIndicators() {
        //实例化图片的引导点  
        pointViews = new ImageView[pageViews.size()];  
        pointContainer = (ViewGroup) findViewById(R.id.viewgroup);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
        //实例化每一个引导点view并加为控件
        for (int i = 0; i < pageViews.size(); ++i) {  
            // One params object is shared by all dots, so every dot, the first included, gets a
            // 10-pixel left margin.
            params.setMargins(10, 0, 0, 0);  
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setLayoutParams(params);  
            pointViews[i] = imageView;
            //第一张图设置为选中状态
            if (i == 0) {  
                pointViews[i].setBackgroundResource(R.drawable.ad_point_active);
            } else {  
                pointViews[i].setBackgroundResource(R.drawable.ad_point_default);
            }  
            //添加到容器中
            pointContainer.addView(pointViews[i]);  
        }
    }
    /**
     * Creates one full-size ImageView per ad entry and hands its ad_img URL to ImageLoader2 for
     * display; an empty adInfos yields no pages.
     */
    public void loadAdImages() {
        // 将图片装载到数组中
        pageViews = new ArrayList<>();
        for (int i = 0; i < adInfos.size(); ++i) {  
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  
                ViewGroup.LayoutParams.FILL_PARENT));  
        String imageUrl = "";
        imageUrl += adInfos.get(i).ad_img;
        ImageLoader2.display(adInfos.get(i).ad_img, imageView, true);  
        pageViews.add(imageView);  
           
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These window calls come before setContentView, because a window feature has to be
        // requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_guidepage);
        config = AgentApplication.configFrom(this);
        viewPager = (ViewPager) findViewById(R.id.vp);
        // Keeps up to three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        ((TextView) findViewById(R.id.jump_to_but)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMainScreen();
            }
        });
        adInfos = getIntent().getParcelableArrayListExtra("adList");
        loadAdImages();
        //设置数据  
        createPointIndicators();
        viewPager.setAdapter(new GuidePagerAdapter(pageViews));
        viewPager.addOnPageChangeListener(new PageIndicatorListener());
        // Schedules the first automatic advance 2000 ms after creation.
        handler.postDelayed(autoScrollTask, 2000);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move events cancel the pending tick so the timer does not scroll under
                // a finger, and up schedules a fresh one; returning false leaves the event to the
                // pager's own handling.
                switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                    handler.removeCallbacks(autoScrollTask);
                    break;
                case MotionEvent.ACTION_UP:
                    handler.postDelayed(autoScrollTask, 2000);
                }
                return false;
            }
        });
        setSlowScroller();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the runnable cannot reach the pager after this activity is
        // destroyed.
        handler.removeCallbacks(autoScrollTask);
        navigated = 0;
    }
    /**
     * Builds the ad-list API request and shows a cancelable loading indicator while it runs; the
     * loading indicator is dismissed after either kind of response.
     */
    public class AdListTask implements RequestListener {
        private AdListTask() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoading();
            ApiRequest request = new ApiRequest("mobileapi.indexad.get_all_list");
            return request;
        }

        @Override
        public void task_response(String data) {
            AdModel adModel = new Gson().fromJson(data, AdModel.class);
            // On "succ", takes the items of the first data group coded group_san_ju_ad_list; if no
            // group matches, adInfos keeps its earlier contents. A non-empty list rebuilds the
            // pages, dots and adapter, and an empty one goes straight to the main screen. Any
            // other status shows the response's res text as a toast.
            if (TextUtils.equals(adModel.getRsp(), "succ")) {
                for (AdModel.DataEntity item : adModel.getData()) {
                    if (TextUtils.equals(item.getGroup_code(), "group_san_ju_ad_list")) {
                        adInfos.clear();
                        adInfos.addAll(item.getItems());
                        break;
                    }
                }
                if (adInfos.size() > 0) {
                    loadAdImages();
                    createPointIndicators();
                    viewPager.setAdapter(new GuidePagerAdapter(pageViews));
                    viewPager.addOnPageChangeListener(new PageIndicatorListener());
                } else {
                    enterMainScreen();
                }
            } else {
                ToastUtils.showToast(getApplicationContext(), adModel.getRes());
            }
            dismissLoading();
        }
    }
    /**
     * The prebuilt view itself serves as the page key, so instantiateItem returns it and
     * isViewFromObject compares by identity.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        public List<View> views;
        public GuidePagerAdapter(List<View> views) {
            this.views = views;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
        @Override
        public int getCount() {
            return views.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                autoScrollEnabled = false;
                break;
            // Exits only when the state goes from dragging straight to idle on the last page; a
            // settling phase in between, as after a timer scroll or a released fling, sets the
            // flag back to true first.
            case ViewPager.SCROLL_STATE_IDLE:
                if ((viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) && !autoScrollEnabled) {
                    enterMainScreen();
                }
                autoScrollEnabled = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                autoScrollEnabled = true;
                break;
            }
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {  
            // Lights only the dot at the selected position; selecting position 2 of 4 activates
            // dot 2 and resets dots 0, 1 and 3.
            for (int i = 0; i < pageViews.size(); i++) {  
                if (position == i) {  
                    pointViews[i].setBackgroundResource(R.drawable.ad_point_active);
                } else {  
                    pointViews[i].setBackgroundResource(R.drawable.ad_point_default);
                }  
            }
        }
    }
}
