/*
 * Shows one article's video detail screen. onCreate reads the article id from the fragment
 * arguments, and init builds a RecyclerView with a VideoAdapter before starting GetNewsDetail on a
 * background task. GetNewsDetail sends that id to the server and passes the parsed "indexs",
 * "bodys" and image URL to the adapter. The adapter binds them into a single header row: a GSY
 * video player, the title, the formatted upload date, and the HTML body in a WebView. The screen's
 * onPause, onResume and onDestroy are forwarded to the GSY player manager so playback follows the
 * fragment lifecycle.
 */
package com.dalrador.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.home.TaskExecutor;

public class VideoDetailFragment extends BaseFragment {


    /**
     * Layout manager for the single-column list; it is public and is not read again in the code
     * shown.
     */
    public LinearLayoutManager linearLayoutManager;
    private VideoAdapter videoAdapter;
    private RecyclerView recyclerview;
    private String articalId;
    /**
     * True while the device is in landscape; onConfigurationChanged keeps it in step with each
     * orientation change.
     */
    public boolean mFull = false;
    private static final int TYPE_HEADER = 0;  //首部视图的type
    private static final int TYPE_ITEM = 1;  //子项视图的type
    private static final int HEAD_SIZE = 1;
    /**
     * Shared by every header row because it lives on the fragment. It is true while the detail
     * WebView is shown, so the first tap on open_icon hides it.
     */
    public boolean isExpandDetails = true;


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the base fragment's title bar and home view; the layout has its own back button
        // (transparent_back).
        mActionBar.setShowTitleBar(false);
        mActionBar.setShowHomeView(false);
        // Inflated with no parent, so the root is not attached to the container here.
        rootView = inflater.inflate(R.layout.fragment_video_detail, null);
        initview();
        // GetNewsDetail builds the request and handles its result. The adapter is already set, so
        // the response can update it.
        TaskExecutor.execute(new RequestTask(), new GetNewsDetail());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including square or undefined, counts as not full
        // screen.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set before this fragment is created. The value read here
        // becomes the article_id request parameter.
        articalId = getArguments().getString("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID");
    }

    private void initview() {
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(linearLayoutManager);

        videoAdapter = new VideoAdapter();
        recyclerview.setAdapter(videoAdapter);


        ImageView shared_imageview = (ImageView) findViewById(R.id.shared_imageview);

        ImageView transparent_back = (ImageView) findViewById(R.id.transparent_back);
        transparent_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        shared_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



    }

    /**
     * Formats with the device's default time zone and locale. The text before the date in the
     * pattern contains no pattern letters, so it is copied as is, followed by year/month/day
     * separated by slashes.
     */
    public static String formatTimeInMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("时间：yyyy/MM/dd");
        String time = format.format(date);
        return time;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases every GSY player so no video keeps playing after the screen is gone.
        GSYVideoPlayer.releaseAllVideos();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses GSY playback while the screen is hidden; onResume undoes this.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }


    /**
     * Always reports one row, and position 0 is the header, so only VHHeader is ever bound.
     * VideoViewHolder and TYPE_ITEM are only reached if getItemCount grows.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final String TAG = "videw";
        /**
         * All three fields stay null until setVideoAdapterData is called from the network
         * response.
         */
        private JSONObject indexs = null;
        private JSONObject bodys = null;
        private String large_image_url;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Item rows have no binding yet.
            if (holder instanceof VideoViewHolder) {

            } else {
                VHHeader vhHeader = (VHHeader) holder;
                // Until the response arrives, the header is bound with no data and its views keep
                // their layout defaults.
                if (indexs != null) {
                    String title = indexs.optString("title", "");
                    String content = bodys.optString("content");
                    String description = bodys.optString("description");
                    // uptime is in seconds; it is multiplied by 1000 below because
                    // formatTimeInMillis expects milliseconds (for example 1500000000 becomes
                    // 1500000000000).
                    Long uptime = indexs.optLong("uptime", 0);
                    String video = bodys.optString("video");
                    vhHeader.titleTextview.setText(title);
                    // The player title is passed as an empty string; the title is shown in
                    // titleTextview instead.
                    setPlayerPlayUrlAndTitle(vhHeader.videoPlayer, video, "");
                    setPlayerSetting(vhHeader.videoPlayer);
                    setPlayerPicture(vhHeader.videoPlayer, large_image_url);
                    vhHeader.timeTextview.setText(formatTimeInMillis(uptime * 1000));
                    if (!TextUtils.isEmpty(content)) {
                        // A base URL is given so that relative links and images in the HTML
                        // resolve against the shop site. Empty content leaves the WebView as it
                        // was.
                        vhHeader.detailWebview.loadDataWithBaseURL("https://shop.example/index.php/", content, "text/html", "utf8", "");
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Picks the layout from the type that getItemViewType returned for the position.
            if (viewType == TYPE_ITEM) {
                holder = new VideoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_video, parent, false));
            } else {
                holder = new VHHeader(LayoutInflater.from(getContext()).inflate(R.layout.video_detail_head, parent, false));
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        //根据position判断Item的类型
        @Override
        public int getItemViewType(int position) {

            // Only the first position is the header; every later position would be a video item.
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_ITEM;
        }


        /**
         * Stores the data only; the caller must call notifyDataSetChanged so that onBindViewHolder
         * runs again, as GetNewsDetail does.
         */
        public void setVideoAdapterData(JSONObject indexs, JSONObject bodys, String large_image_url) {
            this.indexs = indexs;
            this.bodys = bodys;
            this.large_image_url = large_image_url;
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {

            public TextView itemTitleTextview;

            public VideoViewHolder(View itemView) {
                super(itemView);
                itemTitleTextview = (TextView) itemView.findViewById(R.id.item_title_textview);

            }

        }

        /**
         * Holds the header views. Its constructor also wires the expand/collapse toggle for the
         * detail WebView.
         */
        public class VHHeader extends RecyclerView.ViewHolder {
            public StandardGSYVideoPlayer videoPlayer;
            public TextView titleTextview;
            public TextView timeTextview;
            public WebView detailWebview;
            public ImageView open_icon;

            public VHHeader(View itemView) {
                super(itemView);
                videoPlayer = (StandardGSYVideoPlayer) itemView.findViewById(R.id.video_player);
                titleTextview = (TextView) itemView.findViewById(R.id.title_textview);
                timeTextview = (TextView) itemView.findViewById(R.id.time_textview);
                detailWebview = (WebView) itemView.findViewById(R.id.detail_webview);
                open_icon = (ImageView) itemView.findViewById(R.id.open_icon);
                // Shows or hides the detail WebView, then flips the shared flag so the next tap
                // does the opposite.
                open_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isExpandDetails) {
                            detailWebview.setVisibility(View.VISIBLE);

                        } else {

                            detailWebview.setVisibility(View.GONE);

                        }
                        isExpandDetails = !isExpandDetails;
                    }
                });
            }
        }

    }


    /**
     * 处理视频全屏按钮点击事件
     *
     * @param videoPlayer 播放器对象
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer videoPlayer) {
        // Called from the fullscreen button listener that setPlayerSetting installs; the player
        // opens its own full-window copy using the activity context.
        videoPlayer.startWindowFullscreen(videoPlayer.getActivityContext(), false, true);

    }

    /**
     * 设置播放URL和标题
     *
     * @param videoPlayer 播放器对象
     * @param url         播放地址
     * @param title       title
     */
    private void setPlayerPlayUrlAndTitle(StandardGSYVideoPlayer videoPlayer, String url, String title) {

        // Sets the player's source; the header always passes an empty title.
        videoPlayer.setUp(url, false, null, title);
    }

    /**
     * 设置视频播放前的图片
     */
    private void setPlayerPicture(StandardGSYVideoPlayer videoPlayer, String url) {
        // Creates a new thumbnail view on every bind, scaled to fill and crop, and hands it to the
        // player to show before playback starts.
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.displayImage(url, imageView);
        videoPlayer.setThumbImageView(imageView);
    }


    /**
     * 对视频进行一些配置(包括旋转，全屏按钮等)
     */
    private void setPlayerSetting(final StandardGSYVideoPlayer videoPlayer) {
        //增加全屏按钮监听
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resolveFullBtn(videoPlayer);
            }
        });
        //是否开启自动旋转
        videoPlayer.setRotateViewAuto(true);
        //锁屏屏时候的横竖屏的问题
        videoPlayer.setLockLand(true);
        // A fixed play tag shared by every player configured here.
        videoPlayer.setPlayTag("ContentValues");
        videoPlayer.setShowFullAnimation(true);
        videoPlayer.setNeedLockFull(true);

    }

    /**
     * Request listener run by TaskExecutor. task_request builds the call and shows a cancelable
     * loading dialog; task_response hides it and feeds the adapter.
     */
    public class GetNewsDetail implements RequestListener {

        private GetNewsDetail() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("mobileapi.article.get_detail");
            // Uses the id read in onCreate.
            request.addParam("article_id", articalId);
            return request;

        }

        @Override
        public void task_response(String response) {
            // Hidden before parsing, so the dialog closes even when the JSON is bad or the check
            // fails.
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // ResponseChecker decides whether the server reply counts as a success; otherwise
                // nothing is shown.
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    // A missing "data" key throws here and ends in the catch block.
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        // optJSONObject gives null for a missing key. A null "indexs" leaves the
                        // header unbound.
                        JSONObject indexs = data.optJSONObject("indexs");
                        JSONObject bodys = data.optJSONObject("bodys");
                        String large_image_url = data.optString("large_image_url");

                        videoAdapter.setVideoAdapterData(indexs, bodys, large_image_url);
                        // Rebinds the single header row with the new data.
                        videoAdapter.notifyDataSetChanged();

                    }

                }
            } catch (JSONException e) {
                // A parse failure is only logged; the screen stays empty.
                e.printStackTrace();
            }

        }
    }
}
