/*
 * Builds a screen for composing a forum post from text, a topic type chosen among radio buttons
 * loaded from the server, and pictures taken with the camera or picked from a gallery. On start it
 * requests the topic types and fills the flow radio group with one button per type, each tagged
 * with its data entity. Camera shots go to cameraPictures and picker results to mSelected, and
 * selectImgs is rebuilt from both for the grid adapter, which shows a leading add tile until six
 * pictures are present. Sending checks the text and topic, then either posts at once or first
 * compresses each picture one at a time on the handler. The compressed paths become a File array
 * that SaveRequest attaches under "images[]". On success the activity result is set, any returned
 * tip is shown, and the forum activity is brought back to the top.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drararia.westore.ui.FlowRadioGroup;
import com.dalrador.activity.FanForumActivity;
import com.dalrador.bean.TopicTypeModel;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.util2.ImagePicker;
import app.util.StringUtils;
import app.home.Logger;
import app.home.TaskExecutor;
import app.image.ImageCompressor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumAddNewFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    ImageCompressor selectorHelper;
    private LayoutInflater mInflate;
    /**
     * Bottom dialog with pick, take and cancel buttons, built once in init and shown by the add
     * tile.
     */
    private Dialog mDialog;
    /**
     * Request codes passed to startActivityForResult and the picker, and matched again in
     * onActivityResult.
     */
    private static final int TAKE_PHOTO_ID = 1;
    private static final int SELECT_PHOTO_ID = 2;
    private List<String> reasonList = new ArrayList<>();
    /**
     * Passed to each compressImageAsync call and then incremented, so every compression gets a
     * distinct value starting at 101.
     */
    public int index = 101;
    public int i = 0;
    private EditText mContentEdit;
    private FlowRadioGroup mFlowRadioGroup;
    /**
     * Output file of the camera; set in takePicture and read in onActivityResult, so it must still
     * be set when the camera returns.
     */
    private File mFile;

    private MyAdapter myAdapter;
    private ArrayList<String> imagePath = new ArrayList<>();
    private ArrayList<String> mSelected = new ArrayList<String>();  //多选图片集合
    private ArrayList<String> cameraPictures = new ArrayList<String>();//多次添加图片集合
    private ArrayList<String> uploadImgs = new ArrayList<String>();//上传集合
    /**
     * Always rebuilt as cameraPictures followed by mSelected, so camera shots come first in the
     * grid.
     */
    private ArrayList<String> selectImgs = new ArrayList<String>();//页面显示集合
    /**
     * Bound to the looper of the thread that constructs the fragment; the compression tasks are
     * posted to it one after another.
     */
    public Handler handler = new Handler();
    private final int LIMIT_PICTURE_COUNT = 6;
    /**
     * Set by onUploadPictures and addPaths; SaveRequest reads it when it builds the request.
     */
    private File[] files;

    /**
     * Inflates the layout, sets up the picture grid, the picture source dialog and the title bar,
     * then starts the topic type request.
     */
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflate = inflater;
        rootView = inflater.inflate(R.layout.fragmet_add_new_forum, null);
        selectorHelper = new ImageCompressor(mActivity);

        mContentEdit = (EditText) findViewById(R.id.new_forum_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle);
        mFlowRadioGroup = (FlowRadioGroup) findViewById(R.id.flowRadiogroup);
        // Three columns, so the add tile plus five pictures fill exactly two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        myAdapter = new MyAdapter();
        mRecyclerView.setAdapter(myAdapter);

        mDialog = new Dialog(mActivity, R.style.select_popum_dialog);

        View view = inflater.inflate(R.layout.select_pic_popup, null);
        mDialog.setContentView(view);

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchors the dialog to the bottom edge of the window.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        initTabr();

        // Runs asynchronously; until the response arrives the radio group has no buttons, so a
        // send attempt is stopped with the topic prompt.
        TaskExecutor.execute(new RequestTask(), new GetTopTypeRequest());
    }

    /**
     * 初始化控件
     */
    private void initTabr() {
        ImageView back = (ImageView) findViewById(R.id.fan_back);
        TextView action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        ImageView right_iv = (ImageView) findViewById(R.id.right_iv);

        action_bar_title.setText("生粉论坛");
        // Finishes this activity and starts FanForumActivity with CLEAR_TOP, so an instance
        // already in the task comes to the top and the activities above it are cleared.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                Intent intent = new Intent(getActivity(), FanForumActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Checks run in order: non-empty trimmed text, then a checked topic, then whether there
        // are pictures to compress.
        right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.showMessage("分享的内容不能为空");
                } else {
                    // With no button checked the id is -1 and no view is found, which leads to the
                    // topic prompt.
                    RadioButton viewById = (RadioButton) findViewById(mFlowRadioGroup.getCheckedRadioButtonId());
                    if (viewById == null) {
                        ToastUtils.showTip(getActivity(), "请选择主题类型");
                    } else if (selectImgs.isEmpty()) {
                        // With no pictures the post is sent at once with a null files array.
                        onUploadPictures(null);
                    } else {
                        // The pictures are compressed first; the chain's end sends the post.
                        getImgPath(selectImgs);
                    }
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout carries its own bar with back and send buttons, so the base title bar is
        // hidden.
        mActionBar.setShowTitleBar(false);
    }

    /**
     * task_request runs first and shows a cancelable loading dialog; task_response hides it and
     * rebuilds the topic buttons from the reply.
     */
    public class GetTopTypeRequest implements RequestListener {

        private GetTopTypeRequest() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("circle.topic_types.get_list");
            return request;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void task_response(String data) {
            hideLoadingDialog_mt();
            try {
                JSONObject res_jso = new JSONObject(data);

                // Only a reply that passes the shared check is parsed; the whole payload is mapped
                // by Gson onto TopicTypeModel.
                if (ResponseChecker.checkResponse(getActivity(), res_jso, true)) {
                    Gson gson = new Gson();
                    TopicTypeModel topicTypeModel = gson.fromJson(data, TopicTypeModel.class);
                    // A reply without a data list keeps the current buttons.
                    if (topicTypeModel.getData() == null) return;
                    // Cleared first so a repeated response does not add duplicate buttons.
                    mFlowRadioGroup.removeAllViews();
                    for (int i = 0; i < topicTypeModel.getData().size(); i++) {
                        addTopicBut(topicTypeModel.getData().get(i), i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加主题类型按钮
     */
    private void addTopicBut(TopicTypeModel.DataEntity area, int index) {
        RadioButton rbtn = new RadioButton(getContext());
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A drawable with a null bitmap removes the radio circle, leaving the background selector
        // to show the checked state.
        rbtn.setButtonDrawable(new BitmapDrawable((Bitmap) null));
        rbtn.setText(area.getName());
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.PaddingLarge);
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.PaddingLarge);
        // The entity is kept as the tag so SaveRequest can read type_id from whichever button is
        // checked.
        rbtn.setTag(area);
        rbtn.setBackgroundResource(R.drawable.forum_select_radio);
        rbtn.setTextColor(getResources().getColorStateList(R.color.forum_textcolor_selector));
        rbtn.setLayoutParams(params);
        rbtn.setPadding(getResources().getDimensionPixelOffset(R.dimen.PaddingXLarge), getResources().getDimensionPixelOffset(R.dimen.Padding8),
                getResources().getDimensionPixelOffset(R.dimen.PaddingXLarge), getResources().getDimensionPixelOffset(R.dimen.Padding8));
        rbtn.setTextSize(12);
        mFlowRadioGroup.addView(rbtn);
    }

    /**
     * Sends the post with these files (null: none); SaveRequest reads them from the files field.
     */
    public void onUploadPictures(File[] files) {
        this.files = files;
        TaskExecutor.execute(new RequestTask(), new SaveRequest());
    }

    /**
     * Builds the create request from the trimmed text, the checked topic's type id and the files
     * field, then handles the reply.
     */
    public class SaveRequest implements RequestListener {

        private SaveRequest() {
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("circle.topic.create");
            request.files = files;
            request.addParam("name", mContentEdit.getText().toString().trim());
            // The checked button is looked up again when the request is built, and its tag gives
            // the type id.
            final RadioButton radioButton = (RadioButton) findViewById(mFlowRadioGroup.getCheckedRadioButtonId());
            TopicTypeModel.DataEntity tag = (TopicTypeModel.DataEntity) radioButton.getTag();
            request.addParam("type_id", tag.getType_id());
            // Every file in the array is sent under this one field name.
            request.fileFieldName = "images[]";
            return request;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void task_response(String data) {
            hideLoadingDialog_mt();
            try {
                JSONObject rsp_jso = new JSONObject(data);
                // Only on a passing reply: RESULT_OK is set before finish so the caller receives
                // it, the "data" text is shown as a tip, and the forum activity is relaunched as
                // the back button does.
                if (ResponseChecker.checkResponse(getActivity(), rsp_jso, true)) {
                    ToastUtils.showMessage("创建成功");
                    getActivity().setResult(Activity.RESULT_OK);
                    String _tipText = rsp_jso.optString("data");
                    onGiftPointsTips(_tipText);
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), FanForumActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * optString returns an empty string for a missing field, and an empty tip shows nothing.
     */
    public void onGiftPointsTips(String tipString) {
        if (!TextUtils.isEmpty(tipString)) {
            ToastUtils.showTip(mActivity, tipString);
        }
    }

    /**
     * 跳转拍照
     */
    public void takePicture() {
        try {
            // The image file is created before the camera starts; an IOException is only logged
            // and the camera is not launched.
            mFile = ImagePicker.createImageFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the full image into mFile instead of returning a
            // thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(mActivity, mFile));
            startActivityForResult(intent, TAKE_PHOTO_ID);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配 7.0
     */
    public static Uri getUriForFile(Context context, File file) {
        // Both arguments are required; a null throws NullPointerException at once.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context.getApplicationContext(), "com.zjsjtz.ecstore.fileprovider", file);
        }
        // Older versions accept a plain file URI.
        return Uri.fromFile(file);
    }

    /**
     * Both branches rebuild selectImgs from the two source lists, then the grid is refreshed;
     * other results only refresh it.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;

        // Collects the paths that were selected before and are missing from the new picker result.
        ArrayList<String> result = new ArrayList<String>();
        if (requestCode == SELECT_PHOTO_ID && resultCode == Activity.RESULT_OK) {
            result.clear();
            result.addAll(mSelected);
            // The picker returns the whole current selection under "select_result", which replaces
            // mSelected; with RESULT_OK the intent is expected to be non-null.
            mSelected = data.getStringArrayListExtra("select_result");
            result.removeAll(mSelected);
            int size = result.size();
            if (size > 0) {
                //有移除的
            } else {
                size = selectImgs.size();
            }
            selectImgs.clear();
            selectImgs.addAll(cameraPictures);
            selectImgs.addAll(mSelected);

        } else if (requestCode == TAKE_PHOTO_ID && resultCode == -1) {
            // The camera file path is turned into a URI and resolved back to a path by
            // ImageCompressor, and that path is added to the camera list.
            uri = Uri.parse(mFile.getPath());
            String filePath = null;

            filePath = ImageCompressor.getFilePath(mActivity, uri);
            try {
                cameraPictures.add(filePath);
                selectImgs.clear();
                selectImgs.addAll(cameraPictures);
                selectImgs.addAll(mSelected);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The add tile is hidden only at exactly six pictures, for example two camera shots plus
        // four picked ones; only a deletion shows it again.
        if (selectImgs.size() > 0 && selectImgs.size() == LIMIT_PICTURE_COUNT) {
            myAdapter.setHideAddImgView(true);
        }
        // A full refresh is needed here because hiding the tile changes both the item count and
        // what each position holds.
        myAdapter.notifyDataSetChanged();  //没有通知适配器改变数据显示摇动
    }

    /**
     * Position 0 is the add tile while it is shown; the picture positions follow it, each one past
     * its selectImgs index.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final int ADD_IMG_TYPE = 0;
        public final int IMG_TYPE = 1;

        private boolean isHidden = false;

        @Override
        public int getItemCount() {
            // Example: four pictures with the tile shown give five items.
            return !isHidden ? selectImgs.size() + 1 : selectImgs.size();//未隐藏时多出添加按钮
        }

        @Override
        public int getItemViewType(int position) {
            // Compares the position with the constant 0: only position 0 with the tile shown is
            // ADD_IMG_TYPE, so with the tile hidden position 0 is a picture.
            return isHidden || position != ADD_IMG_TYPE ? IMG_TYPE : !isHidden && position == ADD_IMG_TYPE ? ADD_IMG_TYPE : IMG_TYPE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            RecyclerView.ViewHolder viewHolder = null;
            int itemType = getItemViewType(position);
            switch (itemType) {
                case ADD_IMG_TYPE:
                    viewHolder = (AddImgViewHolder) holder;
                    ((AddImgViewHolder) viewHolder).addEvidence.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.show();
                        }
                    });
                    break;
                case IMG_TYPE:
                    viewHolder = (MyViewHolder) holder;

                    // 获取本地路径图片
                    final int _position = isHidden ? position : position - 1;
                    Logger.instance.debugWithTag("mSelected", selectImgs.get(_position));

                    ImageLoader.getInstance().displayImage(StringUtils.concat("file://", selectImgs.get(_position)),
                            ((MyViewHolder) viewHolder).iv_evidence1);

                    ((MyViewHolder) viewHolder).iv_evidence1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    ((MyViewHolder) viewHolder).deleteImgTv.setTag(_position);
                    ((MyViewHolder) viewHolder).deleteImgTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int _position = (int) v.getTag();
                            String removePath = selectImgs.get(_position);
                            // The path is also removed from the source list that holds it, so the
                            // next rebuild in onActivityResult does not bring it back and the
                            // picker no longer gets it as selected; every equal entry is removed.
                            if (mSelected.contains(selectImgs.get(_position))) {
                                //从多选移除
                                Iterator<String> iterator = mSelected.iterator();
                                while (iterator.hasNext()) {
                                    String path = iterator.next();
                                    if (removePath.equals(path)) {
                                        iterator.remove();
                                    }
                                }

                            } else {
                                if (cameraPictures.contains(selectImgs.get(_position))) {
                                    //从拍照集合移除
                                    Iterator<String> iterator = cameraPictures.iterator();
                                    while (iterator.hasNext()) {
                                        String path = iterator.next();
                                        if (removePath.equals(path)) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }

                            selectImgs.remove(_position);
                            // The removal is notified at the adapter position, one past the list
                            // index while the add tile is shown. After any deletion the count is
                            // below the limit, so a hidden add tile comes back at position 0.
                            notifyItemRemoved(isHidden ? _position : _position + 1);
                            if (isHidden) {
                                notifyItemInserted(0);
                            }
                            // Clears the flag only; the notifications around it keep the grid in
                            // step.
                            setHideAddImgView(false);
                            // Rebinds every item so each delete button's tag matches the shifted
                            // indices.
                            notifyItemRangeChanged(0, getItemCount());
                        }
                    });
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            RecyclerView.ViewHolder vh = null;
            switch (viewType) {
                case ADD_IMG_TYPE:
                    itemView = mInflate.inflate(R.layout.fragment_item_add_img, null);
                    vh = new AddImgViewHolder(itemView);
                    break;
                case IMG_TYPE:
                    itemView = mInflate.inflate(R.layout.fragment_apply_evidence, null);
                    vh = new MyViewHolder(itemView);
                    break;
            }
            return vh;
        }

        /**
         * Only sets the flag; the caller has to notify the adapter after it.
         */
        public void setHideAddImgView(boolean b) {
            isHidden = b;
        }

        /**
         * Holds the add tile, whose add_evidence image opens the picture source dialog.
         */
        class AddImgViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_evidence;
            ImageView addEvidence;

            public AddImgViewHolder(View itemView) {
                super(itemView);
                iv_evidence = (ImageView) itemView.findViewById(R.id.evidence);
                addEvidence = ((ImageView) itemView.findViewById(R.id.add_evidence));
            }
        }
    }

    /**
     * Holds one picture tile with its image and its delete button.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_evidence1;
        private final ImageView deleteImgTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_evidence1 = (ImageView) itemView.findViewById(R.id.evidence1);
            deleteImgTv = (ImageView) itemView.findViewById(R.id.delete_img_tv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_evidence:
                mDialog.show();
                break;
            case R.id.btn_pick_photo:
                // The picker may return as many pictures as camera shots leave free, for example
                // four after two shots, and gets mSelected as the current selection.
                selectorHelper.pickImages(this, LIMIT_PICTURE_COUNT - cameraPictures.size(), mActivity, SELECT_PHOTO_ID, mSelected);
                mDialog.dismiss();
                break;
            case R.id.btn_take_photo:
                takePicture();
                mDialog.dismiss();
                break;
            case R.id.btn_cancel:
                mDialog.dismiss();
                break;
        }
    }

    /**
     * 压缩过程
     */
    private void compressMore(final List<String> list) {
        // taskList holds the pending tasks; newList collects the output paths in processing order
        // for the upload.
        final LinkedList<Runnable> taskList = new LinkedList<>();
        final ArrayList<String> newList = new ArrayList<>();

        // 依次压缩，每个任务完成后再投递下一个
        class Task implements Runnable {
            public String path;

            Task(String path) {
                this.path = path;
            }

            @Override
            public void run() {

                // The formatted size is split at a space into a number and a unit; a file is used
                // uncompressed only when the unit is "B" and the number is below 100.
                long fileSize = new File(path).length();
                String readableFileSize = selectorHelper.formatFileSize(fileSize);
                String[] split = readableFileSize.split(" ");
                if (split[1].equals("B") && (Integer.parseInt(split[0])) < 100) {
                    Logger.instance.debugWithTag("getReadableFileSize=>", "XiaoSize" + selectorHelper.formatFileSize(new File(path).length()));
                    newList.add(path);
                    // Posting the next task only after this one finishes keeps one compression
                    // running at a time.
                    if (!taskList.isEmpty()) {
                        Runnable pop = taskList.pop();
                        handler.post(pop);
                    } else {
                        // The last task hides the loading dialog, turns all results into the
                        // files array and sends the post with them.
                        hideLoadingDialog_mt();
                        onUploadPictures(addPaths(newList));
                    }
                } else {
                    // Larger files are compressed asynchronously with 1200 and the index value;
                    // success adds the new path and continues the chain.
                    selectorHelper.compressImageAsync(path, 1200, mActivity, new ImageCompressor.CompressListener() {
                        @Override
                        public void onPictureCompressionSuccess(String compressedImgPath) {
                            Logger.instance.debugWithTag("getReadableFileSize=>", "DaFileSize" + selectorHelper.formatFileSize(new File(compressedImgPath).length()));
                            newList.add(compressedImgPath);
                            if (!taskList.isEmpty()) {
                                Runnable pop = taskList.pop();
                                handler.post(pop);
                            } else {
                                hideLoadingDialog_mt();
                                onUploadPictures(addPaths(newList));
                            }
                        }

                        @Override
                        public void onPictureCompressionError() {
                            // An error hides the dialog and ends the chain, so nothing is posted.
                            hideLoadingDialog_mt();
                            Logger.instance.debugWithTag("selectorHelper=>", "onPictureCompressionError");
                        }

                        @Override
                        public void onPictureCompressionStart() {
                            Logger.instance.debugWithTag("selectorHelper=>", "onPictureCompressionStart");
                        }
                    }, index++);
                }
            }
        }

        // Every task is queued before the first is popped; pop throws on an empty list, so the
        // list must hold at least one path.
        for (String s : list) {
            taskList.add(new Task(s));

        }
        handler.post(taskList.pop());
    }

    public void getImgPath(List<String> list) {
        // A null list returns before the loading dialog is shown.
        if (list == null) {
            return;
        }
        // This dialog is hidden by the last task of the chain or by a compression error.
        showCancelableLoadingDialog_mt();
        compressMore(list);

    }

    /**
     * 将路径转换为文件数组
     */
    final File[] addPaths(ArrayList<String> camera) {
        // A null or empty list gives null; otherwise the files field is replaced, for example
        // three paths give an array of three File objects in the same order.
        if (camera != null && camera.size() > 0) {
            files = new File[camera.size()];
            for (int i = 0; i < camera.size(); i++) {
                files[i] = new File(camera.get(i));
            }
        } else {
            return null;
        }

        return files;
    }

    /**
     * 去除重复元素
     */
    public ArrayList<String> rejectionProcessingImg(ArrayList<String> icms, ArrayList<String> lists) {
        ArrayList<String> newList = new ArrayList<>();
        newList.addAll(lists);
        for (int i = 0; i < icms.size(); i++) {
            Iterator<String> iterator = newList.iterator();
            while (iterator.hasNext()) {
                String lo = iterator.next();
                if (icms.get(i).equals(lo)) {
                    iterator.remove();
                }
            }
        }
        return newList;
    }
}
