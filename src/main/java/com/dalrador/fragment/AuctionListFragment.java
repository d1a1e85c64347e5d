/*
 * Builds an auction screen with a banner carousel above a four-tab pager of auction lists. init
 * starts two requests. One fetches banner ads into item_imgs and hands them to mFlowView through
 * FlowAdapter. The other asks for the first page of type "2" auctions and, on reply, builds the
 * pager, wires the back and agent buttons, and picks the opening tab from whether that page had
 * items. The pager and buttons therefore exist only after the goods reply arrives. Each tab holds
 * an AuctionListFragment2, which is asked to load via loadIfEmpty when its page is selected.
 */
package com.dalrador.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.drararia.westore.ui.FlowView;
import com.dalrador.bean.AuctionListModel;
import com.dalrador.bean.AuctionModel;
import com.zjsjtz.ecstore.R;

import app.base.AuctionListFragment2;
import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.forum.TabPagerAdapter;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util.ActivityLauncher;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionListFragment extends BaseFragment {

    private ViewPager auctionViewPager;
    private ImageView transparent_back;
    private ImageView kefu_imageview;

    /**
     * Carousel filled by the ad request; its adapter is set only once that reply has at least one
     * item.
     */
    private FlowView mFlowView;
    /**
     * Raw ad objects from the ad reply's data array, in reply order; FlowAdapter reads them by
     * position and the ad task clears and refills them.
     */
    private ArrayList<JSONObject> item_imgs = new ArrayList<>();

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_auction_list, null);
        mFlowView = (FlowView) findViewById(R.id.goods_detail_images);
        // The two replies are handled by separate listeners that share no fields, so the order
        // they arrive in does not matter here.
        TaskExecutor.execute(new RequestTask(), new GetUnderAuctionGoodsTask());
        TaskExecutor.execute(new RequestTask(), new GetZhenPinPaiMaiLunBoImgTask());
    }

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles; each index pairs with the type code at the same index in auction_type, so the
     * two arrays must stay the same length and order.
     */
    private String[] auction_type_arr = {"正在拍卖", "即将拍卖", "拍卖结束", "我的拍卖"};
    /**
     * Type codes passed to each tab's AuctionListFragment2; the first, "2", is the same type the
     * goods request queries to choose the opening tab.
     */
    private String[] auction_type = {"2","1", "3", "4"};

    /**
     * Wires the back button to close the host activity and the agent button to open the agent
     * screen; findViewById must have run first, or both views are still null.
     */
    private void setLiseter() {
        transparent_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        kefu_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityLauncher().openAgent(AuctionListFragment.this.getActivity());
            }
        });
    }

    /**
     * Builds the pager from one AuctionListFragment2 per type code, an adapter over the child
     * fragment manager, and the tab strip bound to the pager.
     */
    public void findViewById() {
        auctionViewPager = (ViewPager) findViewById(R.id.auction_viewPager);
        transparent_back = (ImageView) findViewById(R.id.transparent_back);
        kefu_imageview = (ImageView) findViewById(R.id.kefu_imageview);
        AdvancedPagerSlidingTabStrip auction_advancedPagerSlidingTabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.category_advancedPagerSlidingTabStrip);
        for (int i = 0; i < auction_type_arr.length; i++) {
            fragments.add(AuctionListFragment2.newInstance(auction_type[i]));
        }

        auctionViewPager.setAdapter(new TabPagerAdapter(fragments, auction_type_arr, getChildFragmentManager()));
        // Starts on the first tab; the goods reply may move the pager to the second afterwards.
        auctionViewPager.setCurrentItem(0);
        auctionViewPager.setOnPageChangeListener(new ViewPagetOnPagerChangedLisenter());
        auction_advancedPagerSlidingTabStrip.setTabPaddingLeftRight(60);
        auction_advancedPagerSlidingTabStrip.setViewPager(auctionViewPager);
        // A limit equal to the tab count keeps all four child fragments alive while the user
        // switches tabs.
        auctionViewPager.setOffscreenPageLimit(auction_type_arr.length);
    }

    public class ViewPagetOnPagerChangedLisenter implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // The size check guards the cast and lookup when no child fragments exist yet;
            // otherwise the selected child is asked to load through loadIfEmpty.
            if (fragments.size() > 0)
                ((AuctionListFragment2) fragments.get(i)).loadIfEmpty();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the shared title bar; this screen closes itself through transparent_back instead.
        mActionBar.setShowTitleBar(false);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class FlowAdapter extends BaseAdapter {

        private FlowAdapter() {
        }

        @Override
        public int getCount() {
            return item_imgs.size();
        }

        @Override
        public JSONObject getItem(int i) {
            return item_imgs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int positon, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New cells are full-size, center-cropped ImageViews; recycled cells keep those
                // settings and only get new tags and a new image.
                convertView = new ImageView(mActivity);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            JSONObject json = getItem(positon);

            Uri uri = Uri.parse(json.optString("ad_img"));
            // The ad object and its parsed image Uri are stored on the cell, under tag_object and
            // the default tag respectively.
            convertView.setTag(R.id.tag_object, json);
            convertView.setTag(uri);
            ImageLoader2.display(json.optString("ad_img"),
                    (ImageView) convertView);

            return convertView;
        }

    }

    public class GetZhenPinPaiMaiLunBoImgTask implements RequestListener {

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("mobileapi.indexad.get_ad").addParam("app_ad_key", "2");
        }

        @Override
        public void task_response(String response) {
            try {
                // Clearing first means a failed or empty reply leaves item_imgs empty; a new
                // adapter is set only when the reply has items.
                item_imgs.clear();
                JSONObject root = new JSONObject(response);
                if (ResponseChecker.isSuccess(mActivity, root)) {
                    // data is read as a string and parsed again as an array; a value that is not a
                    // JSON array throws and is caught below, leaving item_imgs empty.
                    JSONArray dataArray = new JSONArray(root.optString("data"));
                    int length = dataArray.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            item_imgs.add(object);
                        }
                        mFlowView.setAdapter(new FlowAdapter());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    public class GetUnderAuctionGoodsTask implements RequestListener {
        @Override
        public ApiRequest task_request() {
            // The loading dialog stays up until the goods reply is handled in task_response.
            showCancelableLoadingDialog();
            return new ApiRequest("auction.item.get_list")
                    .addParam("page_no", "1")
                    .addParam("type", "2");
        }

        @Override
        public void task_response(String response) {
            // A reply after the page has left, e.g. was replaced on recreation, has no activity
            // to build the pager in.
            if (!isAdded()) {
                return;
            }
            hideLoadingDialog_mt();
            // The pager and button listeners are built here, after the reply, so they do not exist
            // before it arrives.
            findViewById();
            setLiseter();
            try {
                JSONObject root = new JSONObject(response);
                if (ResponseChecker
                        .isSuccess(getActivity(), root)) {
                    // Gson maps the same reply text onto AuctionListModel; only whether its data
                    // list has items is used.
                    AuctionListModel auctionListModel = new Gson().fromJson(response, AuctionListModel.class);
                    List<AuctionModel> resultArrays = auctionListModel.data;
                    // Example: a data list of 3 items keeps the first tab; an empty or absent list
                    // opens the second. A reply that fails isSuccess keeps the first tab that
                    // findViewById set.
                    if (resultArrays != null && resultArrays.size() > 0) {
                        auctionViewPager.setCurrentItem(0);
                    } else if (resultArrays != null && resultArrays.size() == 0) {
                        auctionViewPager.setCurrentItem(1);
                    } else {
                        auctionViewPager.setCurrentItem(1);
                    }
                }
            } catch (JSONException | JsonSyntaxException e) {
                e.printStackTrace();
                // A reply that cannot be parsed also opens the second tab.
                auctionViewPager.setCurrentItem(1);
            }
        }
    }
}
