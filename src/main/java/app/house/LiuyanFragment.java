/*
 * Collects a free-text message and five category star ratings for one property, identified by the
 * loupan_id intent extra, and submits them to the server. Each category change updates its own
 * score, recomputes the overall score as the plain average of all five, and shows that average
 * rounded to a half step on the overall star view. Submitting runs SubmitFeedbackTask; when the
 * server reports success it chains FeedbackListTask to reload the message list. That list is then
 * either handed back to the calling activity as a result or passed to a newly started screen, and
 * the hosting activity finishes in both cases.
 */
package app.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsavik.bean.buyhouseonline.BaseResponseBean;
import com.jalsavik.bean.queryLiuYanList36.Message;
import com.jalsavik.bean.queryLiuYanList36.QueryLiuYanListResponse;
import com.github.ornolfr.ratingview.RatingView;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.Logger;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.FormatUtils;
import app.util2.GsonUtils;
import app.util2.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiuyanFragment extends BaseFragment{

    private EditText messageEditText;
    /**
     * Display only: no listener is attached, so its rating changes only through roundScore of the
     * computed average.
     */
    private RatingView loupanStarView;  // 楼盘综合评价
    private RatingView chanpinStarView;
    private RatingView peitaoStarView;
    private RatingView jiaotongStarView;
    private RatingView diduanStarView;
    private RatingView huanjingStarView;
    private TextView chanpinScoreTextView;   // 对应分数评分
    private TextView peitaoScoreTextView;
    private TextView jiaotongScoreTextView;
    private TextView diduanScoreTextView;
    private TextView huanjingScoreTextView;
    private TextView loupanScoreTextView;
    private Button submitButton;
    private String loupanId;   // 楼盘id
    /**
     * Set from the is_from_liuyan_list extra in onCreate; it decides whether the reloaded list is
     * returned as an activity result or opens a new screen.
     */
    private boolean fromLiuyanList = false;  // 是否  从留言列表 进入
    /**
     * Filled from the trimmed input just before submitting, so task_request reads the same text
     * that passed validation.
     */
    private String messageText;  // 留言内容
    /**
     * Holds the unrounded average; this value, not the rounded star value, is what gets submitted.
     */
    private float loupanScore = 0 ;  // 楼盘综合评价分数，默认 0 分
    /**
     * Each category score starts at 0 and still counts in the average while unrated.
     */
    private float chanpinScore = 0;  // 产品，默认 0 分
    private float peitaoScore = 0;  // 配套，默认 0 分
    private float jiaotongScore = 0;  // 交通，默认 0 分
    private float diduanScore = 0; // 地段，默认 0 分
    private float huanjingScore = 0;  // 环境，默认 0 分


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_liuyan, null);
        // initview must run before setListener, because the listeners are attached to the views it
        // looks up.
        initview();
        setListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.liuyan));
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
        mActionBar.getRightButton().setVisibility(View.VISIBLE);
        mActionBar.getRightImageButton().setVisibility(View.GONE);
        // Read here so loupanId is set before any request builds its parameters; if the extra is
        // absent it stays null.
        loupanId =mActivity.getIntent().getStringExtra("loupan_id");
        fromLiuyanList = mActivity.getIntent().getBooleanExtra("is_from_liuyan_list", false);
        mActionBar.setShowRightButton(false);
    }

    private void initview(){
        messageEditText = (EditText) rootView.findViewById(R.id.messageEditText);


        loupanStarView = (RatingView) rootView.findViewById(R.id.loupanStarView);

        chanpinStarView = (RatingView) rootView.findViewById(R.id.chanpinStarView);

        peitaoStarView = (RatingView) rootView.findViewById(R.id.peitaoStarView);

        jiaotongStarView = (RatingView) rootView.findViewById(R.id.jiaotongStarView);

        diduanStarView = (RatingView) rootView.findViewById(R.id.diduanStarView);

        huanjingStarView = (RatingView) rootView.findViewById(R.id.huanjingStarView);

        chanpinScoreTextView = (TextView) rootView.findViewById(R.id.chanpinScoreTextView);
        peitaoScoreTextView = (TextView) rootView.findViewById(R.id.peitaoScoreTextView);
        jiaotongScoreTextView = (TextView) rootView.findViewById(R.id.jiaotongScoreTextView);
        diduanScoreTextView = (TextView) rootView.findViewById(R.id.diduanScoreTextView);
        huanjingScoreTextView = (TextView) rootView.findViewById(R.id.huanjingScoreTextView);

        loupanScoreTextView = (TextView) rootView.findViewById(R.id.loupanpingfenTextView);

        submitButton = (Button) rootView.findViewById(R.id.fabiaoliuyanButton);

    }

    private void setListener(){
        // Each category listener follows the same steps: store the new rating, show it, recompute
        // the average and push the rounded value to the overall star view.
        chanpinStarView.setOnRatingChangedListener(new RatingView.OnRatingChangedListener() {
            @Override
            public void onRatingChange(float oldRating, float rating) {
                chanpinScore = rating;
                chanpinScoreTextView.setText(chanpinScore+" 分");
                loupanScore = getAverageScore();
                loupanScoreTextView.setText(loupanScore+" 分");
                loupanStarView.setRating(roundScore(loupanScore));
            }
        });

        peitaoStarView.setOnRatingChangedListener(new RatingView.OnRatingChangedListener() {
            @Override
            public void onRatingChange(float oldRating, float rating) {
                peitaoScore = rating;
                peitaoScoreTextView.setText(peitaoScore+" 分");
                loupanScore = getAverageScore();
                loupanScoreTextView.setText(loupanScore+" 分");
                loupanStarView.setRating(roundScore(loupanScore));
                Logger.instance.trace("loupan:"+loupanScore);
            }

        });

        jiaotongStarView.setOnRatingChangedListener(new RatingView.OnRatingChangedListener() {
            @Override
            public void onRatingChange(float oldRating, float rating) {
                jiaotongScore = rating;
                jiaotongScoreTextView.setText(jiaotongScore+" 分");
                loupanScore = getAverageScore();
                loupanScoreTextView.setText(loupanScore+" 分");
                loupanStarView.setRating(roundScore(loupanScore));
                Logger.instance.trace("loupan:"+loupanScore);
            }
        });

        diduanStarView.setOnRatingChangedListener(new RatingView.OnRatingChangedListener() {
            @Override
            public void onRatingChange(float oldRating, float rating) {
                diduanScore = rating;
                diduanScoreTextView.setText(diduanScore+" 分");
                loupanScore = getAverageScore();
                loupanScoreTextView.setText(loupanScore+" 分");
                loupanStarView.setRating(roundScore(loupanScore));
                Logger.instance.trace("loupan:"+loupanScore);
            }
        });

        huanjingStarView.setOnRatingChangedListener(new RatingView.OnRatingChangedListener() {
            @Override
            public void onRatingChange(float oldRating, float rating) {
                huanjingScore = rating;
                huanjingScoreTextView.setText(huanjingScore+" 分");
                loupanScore = getAverageScore();
                loupanScoreTextView.setText(loupanScore+" 分");
                loupanStarView.setRating(roundScore(loupanScore));
                Logger.instance.trace("loupan:"+loupanScore);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it gets the please-input
                // toast instead of being sent.
                messageText = messageEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(messageText)){
                    // Text flagged by FormatUtils.hasInvalidChars is rejected locally and never
                    // reaches the server.
                    if (!FormatUtils.hasInvalidChars(messageText))
                        TaskExecutor.execute(new RequestTask(), new SubmitFeedbackTask());
                    else
                        ToastUtils.showMessage("留言不能含有表情");
                }else
                    ToastUtils.showStringRes(R.string.please_input_liuyan);

            }
        });

    }




    private void hideSoftInput() {
        // Called from onPause and after a submit response that carries data; it hides the keyboard
        // attached to the message field's window.
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(messageEditText, InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
    }

    @Override
   public void onPause() {
        super.onPause();
        hideSoftInput();
    }


    // 留言

    public class SubmitFeedbackTask implements RequestListener{

        /**
         * The private constructor means only this fragment can create the task.
         */
        private SubmitFeedbackTask() {
        }

        @Override
        public ApiRequest task_request() {
            // This dialog is closed in this task's response. On success it is shown again for the
            // chained list reload and closed in FeedbackListTask's response.
            showUnCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("hsmisapi.feedback.confirm_feedback");
            request.addParam("loupanid", loupanId);
            request.addParam("message", messageText);
            // Scores go out as Float.toString text, for example "3.4" or "0.0".
            request.addParam("loupan", loupanScore+"");  // 楼盘综合评价分数
            request.addParam("chanpin", chanpinScore+"");  // 产品
            request.addParam("peitao", peitaoScore+""); // 配套
            request.addParam("jiaotong", jiaotongScore+""); // 交通
            request.addParam("diduan", diduanScore+""); // 地段
            request.addParam("huanjing", huanjingScore+""); // 环境

            return request;
        }

        @Override
        public void task_response(String response) {
            // The dialog is hidden before parsing, so it is closed even when the JSON is malformed
            // and the exception is only printed.
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)){
                    String data = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data)){
                        hideSoftInput();
                        BaseResponseBean baseResponseBean = GsonUtils.fromJson2(data, BaseResponseBean.class);
                        // Only a responseCode of "0" counts as success; any other code shows the
                        // server's responseMsg and leaves the form as it is, so the user can
                        // retry.
                        if ("0".equals(baseResponseBean.responseCode)) {
                            showUnCancelableLoadingDialog();
                            // The list reload starts before the success toast; the activity
                            // finishes only after that reload succeeds.
                            TaskExecutor.execute(new RequestTask(), new FeedbackListTask());
                            ToastUtils.showStringRes(R.string.liuyan_success);
                        }else
                            ToastUtils.showMessage(baseResponseBean.responseMsg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }


    // 获取留言列表
    public class FeedbackListTask implements RequestListener {

        /**
         * Only reached as the follow-up to a successful submit, so it reuses the loupanId that was
         * just posted.
         */
        private FeedbackListTask() {
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("hsmisapi.feedback.feedbacklist");
            request.addParam("loupanid", loupanId);
            return request;
        }

        @Override
        public void task_response(String response) {
            // Closes the dialog that SubmitFeedbackTask reopened before chaining this request.
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)){
                    String data = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data)){
                        QueryLiuYanListResponse liuyanListResponse = GsonUtils.fromJson2(data, QueryLiuYanListResponse.class);
                        if ("0".equals(liuyanListResponse.responseCode)) {
                            ArrayList<Message> listMessage;
                            if (fromLiuyanList){
                                Intent intent = new Intent();
                                // The cast requires the parsed listMessage to actually be an
                                // ArrayList; any other List implementation would throw
                                // ClassCastException.
                                listMessage = (ArrayList<Message>) liuyanListResponse.listMessage;
                                intent.putParcelableArrayListExtra("liuyan_list", listMessage);
                                // Returns the refreshed list to the activity that opened this
                                // screen under the same liuyan_list key used in the other branch.
                                mActivity.setResult(Activity.RESULT_OK, intent);
                                mActivity.finish();
                            }else {
                                listMessage = (ArrayList<Message>) liuyanListResponse.listMessage;
                                // Opens the next screen with the property id and refreshed list,
                                // then finishes so the form is not left on the back stack.
                                startActivity(AgentActivity.createIntent(mActivity, 56).putExtra("loupan_id", loupanId).putParcelableArrayListExtra("liuyan_list", listMessage));
                                mActivity.finish();
                            }
                        }else
                            ToastUtils.showMessage(liuyanListResponse.responseMsg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 计算五项评分的平均分
    private float getAverageScore(){
        // Always divides by 5, so unrated categories pull the average down: if only the product
        // category is rated 5, the result is (5+0+0+0+0)/5 = 1.0.
        return (chanpinScore+peitaoScore+jiaotongScore+diduanScore+huanjingScore)/5;
    }

    // 有小数部分时取整数部分加 0.5，用于星级显示
    private float roundScore(float score){
        // The split relies on plain decimal notation with a ".", which Float.toString uses for
        // magnitudes from 0.001 up to 10^7, for example "3.2" or "4.0".
        String temp = score + "";
        String dotAfter = temp.substring(temp.indexOf("."), temp.length());
        String intBefore =temp.substring(0, temp.indexOf("."));
        // Any nonzero fraction maps to the half step, not to the nearest value: 3.2 gives ".2" >
        // 0, so it returns 3.5, and 3.8 also returns 3.5. For 4.0, ".0" parses to 0, so 4.0 is
        // returned unchanged.
        if (Float.parseFloat(dotAfter) > 0)
            return Float.parseFloat(intBefore+".5");
        return score;
    }

}
