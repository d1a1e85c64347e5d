/*
 * Runs a screen for composing a forum post made of text, one topic type picked from a radio group
 * filled by the server, and up to six images from the gallery or camera. During init it requests
 * the topic-type list, and each returned type becomes a RadioButton tagged with its DataEntity.
 * Picked images pass from onActivityResult into getThumbUploadPath, which scales small files on a
 * worker thread or hands larger ones to CompressBuilder. The result path is then appended to
 * imagePath and MyAdapter is refreshed. The publish button validates the form, then SaveRequest
 * uploads the text, the tagged type_id and every stored path.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.Toast;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.drararia.westore.ui.FlowRadioGroup;
import com.dalrador.activity.FanForumActivity;
import com.dalrador.bean.TopicTypeModel;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.util2.ImagePicker;
import app.util2.FormatUtils;
import app.util2.ToastUtils;
import compress.CompressBuilder;
import compress.CompressCallback;
import app.util2.FileUtils2;
import app.home.Logger;
import app.home.TaskExecutor;
import app.util.StringUtils;
import image.ImageLoader2;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumAddNewFragmentUse extends BaseFragment implements View.OnClickListener {
    private EditText mContentEdit;
    private RecyclerView mRecyclerView;
    private LayoutInflater mInflate;
    private MyAdapter myAdapter;
    private static final int TAKE_PHOTO_ID = 1;
    private static final int SELECT_PHOTO_ID = 2;
    private Dialog mDialog;
    private File mFile;
    private FlowRadioGroup mFlowRadioGroup;
    private List<String> reasonList = new ArrayList<String>();

    /**
     * Counts images accepted or still being processed. onActivityResult raises it before
     * processing starts, so while a compression runs it is one ahead of imagePath.size(). Failure
     * paths lower it again, reaching 6 hides the add tile, and it is also appended to saved
     * thumbnail file names.
     */
    public int i = 0;//已选择证据图片个数 最多上传6张
    /**
     * Absolute paths of processed images in the order they finished. SaveRequest uploads them in
     * this order, and MyAdapter shows them shifted by one while the add tile is visible.
     */
    private ArrayList<String> imagePath = new ArrayList<String>();//证据图片路径

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(false);
        getActivity().getWindow().getAttributes().softInputMode = 32;
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflate = inflater;
        this.rootView = inflater.inflate(R.layout.fragmet_add_new_forum, null);

        mContentEdit = (EditText) findViewById(R.id.new_forum_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle);
        mFlowRadioGroup = (FlowRadioGroup) findViewById(R.id.flowRadiogroup);
        // Three columns, so the add tile plus six images fill at most three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter();
        mRecyclerView.setAdapter(myAdapter);

        // The picker dialog sits at the bottom of the window, and its three buttons route to this
        // fragment's onClick.
        mDialog = new Dialog(mActivity, R.style.select_popum_dialog);
        View timeInfoDialogVIew = inflater.inflate(R.layout.select_pic_popup, null);
        mDialog.setContentView(timeInfoDialogVIew);
        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setAttributes(lp);

        timeInfoDialogVIew.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        timeInfoDialogVIew.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        timeInfoDialogVIew.findViewById(R.id.btn_cancel).setOnClickListener(this);
        initTabr();
        // Topic types are fetched once per init. Until the response arrives the radio group has no
        // buttons, so the publish check reports that no topic is selected.
        TaskExecutor.execute(new RequestTask(), new GetTopTypeRequest());
    }
    private void initTabr() {
        final ImageView backIv = (ImageView) findViewById(R.id.fan_back);
        final TextView title = (TextView) findViewById(R.id.action_bar_title);
        final ImageView rightIv = (ImageView) findViewById(R.id.right_iv);
        title.setText("生粉论坛");
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Finishing first and then starting the forum list with CLEAR_TOP returns to an
                // existing instance in the task instead of stacking a new one. SaveRequest uses
                // the same exit.
                getActivity().finish();
                Intent i = new Intent(getActivity(), FanForumActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks run in order: trimmed text must be non-empty, then a radio button must be
                // checked. A null lookup of the checked id counts as no topic selected, and only a
                // form passing both checks reaches SaveRequest.
                if (mContentEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.showMessage("分享的内容不能为空");
                    return;
                }
                RadioButton radioButton = (RadioButton) findViewById(mFlowRadioGroup.getCheckedRadioButtonId());
                if (radioButton == null) {
                    ToastUtils.showToast(getActivity(), "请选择主题类型");
                    return;
                }
                TaskExecutor.execute(new RequestTask(), new SaveRequest());
            }
        });
    }

    /*<输入发布帖子>*/
    public class SaveRequest implements RequestListener {

        /**
         * Builds a multipart request with each stored path turned into a File in list order. All
         * files share the single key images[]. type_id comes from the DataEntity tag set in
         * addTopicBut, so this assumes a checked button exists, which the publish click verifies
         * before executing.
         */
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("circle.topic.create");
            if (imagePath != null && imagePath.size() > 0) {
                File[] files = new File[imagePath.size()];
                for (int i = 0; i < imagePath.size(); i++) {
                    files[i] = new File(imagePath.get(i));
                }
                request.files = files;
            }
            request.addParam("name", mContentEdit.getText().toString().trim());
            RadioButton mRadioButton = (RadioButton) findViewById(mFlowRadioGroup.getCheckedRadioButtonId());
            TopicTypeModel.DataEntity topicType = (TopicTypeModel.DataEntity) mRadioButton.getTag();
            request.addParam("type_id", topicType.getType_id());
            request.fileKey = "images[]";

            return request;
        }

        /**
         * The loading dialog is hidden before parsing so it closes on any outcome. On success the
         * activity result is set to RESULT_OK, the optional data string is shown as a tip, and the
         * screen returns to the forum list. A JSONException is only printed.
         */
        public void task_response(String response) {
            hideLoadingDialog_mt();
            try {

                JSONObject res = new JSONObject(response);
                if (ResponseChecker.checkResponse(getActivity(), res, true)) {
                    ToastUtils.showMessage("创建成功");
                    getActivity().setResult(Activity.RESULT_OK);
                    String data = res.optString("data");
                    onGiftPointsTips(data);
                    getActivity().finish();
                    Intent i = new Intent(getActivity(), FanForumActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void onGiftPointsTips(String tipsMessage) {
        // An empty or null data value shows nothing, so only a server-provided message produces a
        // second toast.
        if (!TextUtils.isEmpty(tipsMessage)) {
            ToastUtils.showToast(mActivity, tipsMessage);
        }
    }

    /*<获取主题类型>*/
    public class GetTopTypeRequest implements RequestListener {

        /**
         * The list call takes no parameters. Its response is handled on the main path in
         * task_response below.
         */
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("circle.topic_types.get_list");
            return request;
        }

        public void task_response(String response) {
            hideLoadingDialog_mt();
            try {
                JSONObject res = new JSONObject(response);
                if (ResponseChecker.checkResponse(getActivity(), res, true)) {
                    // Gson parses the whole response body, not just the data field.
                    TopicTypeModel model = new Gson().fromJson(response, TopicTypeModel.class);
                    // A null data list leaves any existing buttons untouched.
                    if (model.getData() == null) {
                        return;
                    }
                    // Clearing before adding means a repeated load replaces the buttons instead of
                    // duplicating them. Entries are added in server order.
                    mFlowRadioGroup.removeAllViews();
                    for (int i = 0; i < model.getData().size(); i++) {
                        addTopicBut(model.getData().get(i), i);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one pill-shaped RadioButton per topic type. Giving it a BitmapDrawable with no bitmap
     * removes the radio circle, so only the background selector and text color selector show the
     * checked state. The entity stored with setTag is what SaveRequest reads back as type_id.
     */
    private void addTopicBut(TopicTypeModel.DataEntity topicTypes, int at) {
        final RadioButton btn = new RadioButton(getActivity());
        RadioGroup.LayoutParams laySub = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Bitmap my = null;
        btn.setButtonDrawable(new BitmapDrawable(my));
        btn.setText(topicTypes.getName());
        laySub.rightMargin = getResources().getDimensionPixelOffset(R.dimen.PaddingLarge);
        laySub.topMargin = getResources().getDimensionPixelOffset(R.dimen.PaddingLarge);
        btn.setTag(topicTypes);
        btn.setBackgroundResource(R.drawable.forum_select_radio);
        btn.setTextColor(getResources().getColorStateList(R.color.forum_textcolor_selector));
        btn.setLayoutParams(laySub);
        int padding8;
        int paddingXlarge;
        paddingXlarge = getResources().getDimensionPixelOffset(R.dimen.PaddingXLarge);
        padding8 = getResources().getDimensionPixelOffset(R.dimen.Padding8);
        btn.setPadding(paddingXlarge, padding8, paddingXlarge, padding8);
        btn.setTextSize(12.0f);
        mFlowRadioGroup.addView(btn);
    }

    /**
     * Resolves a Uri to a filesystem path. A null Uri gives null, and a Uri with no scheme or a
     * file scheme gives its path. A content Uri gives the DATA column of the first row, or null
     * when the query returns no cursor, no row or no such column. Other schemes give null. The
     * cursor is closed whenever one was returned.
     */
    public String getRealFilePath(Context context, Uri uri) {
        if (null == uri) return null;
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        // The dialog buttons close the dialog after acting. Pick opens the external image gallery
        // with SELECT_PHOTO_ID, take goes through takePicture, and add_evidence reopens the
        // dialog.
        switch (v.getId()) {
            case R.id.btn_pick_photo:
                Intent selectPhotoItent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                selectPhotoItent.setType("image/*");
                startActivityForResult(selectPhotoItent, SELECT_PHOTO_ID);
                mDialog.dismiss();
                break;
            case R.id.btn_take_photo:
                takePicture();
                mDialog.dismiss();
                break;
            case R.id.btn_cancel:
                mDialog.dismiss();
                break;
            case R.id.add_evidence:

                mDialog.show();
                break;
        }
    }

    /**
     * Writes the bitmap as PNG to the cache directory from StorageUtils and returns the file path.
     * PNG is lossless, so the quality value 100 has no effect. The caller's name has no extension.
     * Failures to create, flush or close the file are printed and not rethrown.
     */
    public String saveImg(Bitmap b, String filename) throws Exception {

        File file = new File(StorageUtils.getCacheDirectory(mActivity, true) + "", filename);
        try {
            file.createNewFile();//创建文件
        } catch (IOException e1) {
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Writes into fos as opened above. Any exception thrown here propagates through the
        // declared throws clause.
        b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The counter is raised before the image is processed, so it limits the images accepted
        // even while compressions are still running. For example, with i at 5 a pick sets it to 6,
        // and when that image finishes the add tile hides. With i already at 6, only the toast
        // appears.
        if (requestCode == SELECT_PHOTO_ID && resultCode == Activity.RESULT_OK) {
            if (i < 6) {
                i++;
                Uri uri = data.getData();
                try {
                    String path = getRealFilePath(mActivity, uri);
                    // An unresolved path undoes the raise. getThumbUploadPath then returns
                    // immediately on the empty path, so nothing is added.
                    if (TextUtils.isEmpty(path)) {
                        i--;
                    }
                    getThumbUploadPath(path, mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mActivity, "最多只能上传六张图片张图片", Toast.LENGTH_LONG).show();
            }

        } else if (TAKE_PHOTO_ID == requestCode && resultCode == Activity.RESULT_OK) {

            if (i < 6) {
                i++;
                try {
                    // The camera wrote its full image to mFile through EXTRA_OUTPUT, so the result
                    // intent's data is not read. This depends on mFile still holding the file set
                    // by takePicture.
                    getThumbUploadPath(mFile.getAbsolutePath(), mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mActivity, "最多只能上传六张图片", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Creates the target file first and passes its Uri as EXTRA_OUTPUT, so the camera stores the
     * full-size image there. If the file cannot be created, the IOException is printed and no
     * camera is launched.
     */
    public void takePicture() {
        try {
            mFile = ImagePicker.createImageFile();
            Intent intentPhoto = new Intent("android.media.action.IMAGE_CAPTURE");
            intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(mActivity, mFile));

            startActivityForResult(intentPhoto, TAKE_PHOTO_ID);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only request code 222 is handled here. A denial shows a toast and a grant needs no
            // further action. Other codes go to the superclass.
            case 222:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(getContext(), "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Returns a new bitmap decoded from a JPEG encoding of the input, so the result carries JPEG
     * loss even though saveImg later stores it as PNG.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // length/1024 > 1024 means over 1 MiB. For example 1,200,000 bytes / 1024 = 1171, which
        // triggers a re-encode at quality 30. The re-encode runs once, on the original bitmap, and
        // its output is kept.
        if (baos.toByteArray().length / 1024 > 1024) { //判断压缩后图片是否大于1M,大于则按30%质量再压缩一次
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 30, baos);//这里按30%质量压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment. Runnables posted from the worker thread run there.
     */
    private Handler handler = new Handler();

    /**
     * An empty path does nothing, so the counter adjustment for that case is the caller's job. The
     * formatted size is split into a number and a unit, and index 1 must exist. Files up to 1024 B
     * or 200 KB take the local path: "150.5 KB" gives 150.5 ≤ 200, so the image is rescaled to
     * 1200 px wide on a thread. "2.3 MB" matches neither unit and goes to CompressBuilder instead.
     */
    public void getThumbUploadPath(final String filePath, final Context context) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        } else {
            showCancelableLoadingDialog();
            Logger.instance.debugWithTag("getReadableFileSize=>", "压缩前大小=" + FileUtils2.formatFileSize(new File(filePath).length()));
            String[] split = FileUtils2.formatFileSize(new File(filePath).length()).split(" ");

            if ((split[1].equals("B") && Double.parseDouble(split[0]) <= 1024.00) || (split[1].equals("KB") && Double.parseDouble(split[0]) <= 200)) {
                Logger.instance.debugWithTag("getReadableFileSize=>", "压缩后的大小" + FileUtils2.formatFileSize(new File(filePath).length()));
                // Decoding, scaling and saving run off the main thread because they touch the
                // whole bitmap and the disk.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String thumbUploadPath = getThumbUploadPath(filePath, 1200);
                            // Hidden on the worker thread. The list update and refresh are posted
                            // through handler.
                            hideLoadingDialog_mt();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imagePath.add(thumbUploadPath);
                                    // Checks the counter rather than imagePath.size(), because
                                    // other images may still be counted while their processing is
                                    // pending.
                                    if (i == 6) {
                                        myAdapter.setHideAddImgView(true);
                                    }
                                    myAdapter.notifyDataSetChanged();
                                }
                            }, 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The decrement is posted to the handler so the counter changes on the
                            // same thread as the list updates.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    i--;
                                }
                            });
                            hideLoadingDialog_mt();
                        }
                    }
                }).start();
            } else {
                // Larger files are compressed by the library within 480×600 and a max size of 100
                // at gear 3. Its callbacks finish the flow the same way the local branch does.
                CompressBuilder.load(context, new File(filePath))
                        .setGear(3)
                        .setMaxHeight(600)
                        .setMaxSize(100)
                        .setMaxWidth(480)
                        .launch(new CompressCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Both outcomes close the dialog. On error no path is added and the
                                // counter raised for it is taken back.
                                hideLoadingDialog_mt();
                                Logger.instance.debugWithTag("getReadableFileSize=>", "压缩后的大小" + FileUtils2.formatFileSize(file.length()));
                                imagePath.add(file.getAbsolutePath());
                                // Hiding the tile only changes the item count, and the notify call
                                // that follows makes the grid drop it.
                                if (i == 6) {
                                    myAdapter.setHideAddImgView(true);
                                }
                                myAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                i--;
                                hideLoadingDialog_mt();
                                ToastUtils.showToast(mActivity, "压缩失败");
                            }
                        });
            }
        }
    }

    /**
     * Grid adapter over imagePath with an optional leading add tile. While the tile shows,
     * position 0 is the tile and position p shows imagePath[p-1]. For example, two images give a
     * count of 3, and position 2 shows imagePath[1]. Once hidden, positions map directly.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final int ADD_IMG_TYPE = 0;
        public final int IMG_TYPE = 1;
        private boolean isHidden = false;

        @Override
        public int getItemCount() {
            if (!isHidden) {
                return imagePath.size() + 1;
            } else {
                return imagePath.size();
            }

        }

        /**
         * Only sets the flag, so the caller must call notifyDataSetChanged for the count and view
         * types to update.
         */
        public void setHideAddImgView(boolean view) {
            this.isHidden = view;
        }

        @Override
        public int getItemViewType(int position) {
            int type = IMG_TYPE;
            if (isHidden) {
                return IMG_TYPE;
            }
            if (position == 0 && !isHidden) {
                type = ADD_IMG_TYPE;
            }
            return type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case ADD_IMG_TYPE:
                    ((AddImgViewHolder) holder).addEvidence.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.show();
                        }
                    });
                    break;
                case IMG_TYPE:

                    MyViewHolder holder1 = (MyViewHolder) holder;
                    if(!isHidden){
                        position--;
                    }
                    // Builds a file URI from the stored absolute path for the image loader.
                    ImageLoader2.displayImage(StringUtils.concat("file://",imagePath.get(position)), holder1.iv_evidence1);
                    holder1.iv_evidence1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    holder1.deleteImgTv.setTag(position);
                    holder1.deleteImgTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                        }
                    });
                    break;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view = null;
            switch (viewType) {
                case ADD_IMG_TYPE:
                    view = mInflate.inflate(R.layout.fragment_item_add_img, null);
                    viewHolder = new AddImgViewHolder(view);
                    break;
                case IMG_TYPE:
                    view = mInflate.inflate(R.layout.fragment_apply_evidence, null);
                    viewHolder = new MyViewHolder(view);
                    break;
            }
            return viewHolder;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Thumbnail view and delete icon looked up once per inflated item view.
         */
        public ImageView iv_evidence1;
        private final ImageView deleteImgTv;

        public MyViewHolder(View itemView) {

            super(itemView);
            iv_evidence1 = (ImageView) (itemView.findViewById(R.id.evidence1));
            deleteImgTv = (ImageView) itemView.findViewById(R.id.delete_img_tv);
        }
    }

    //获取文件的Uri
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.zjsjtz.ecstore.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Decodes a local file into a bitmap. Any exception returns null, and the stream is closed in
     * every case once it was opened.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares the smaller source side against its requested counterpart. For a 4000×3000
     * landscape image with a request of 1200×900, width exceeds height, so the result is
     * round(3000/900) = round(3.33) = 3. For a 3000×4000 portrait image with a request of
     * 1200×1600, the result is round(3000/1200) = round(2.5) = 3. If both sides are within the
     * request, the result is 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // 如果真实的宽高比想求的宽高大，就开始计算合理的inSampleSize值
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * A bounds-only decode reads the dimensions, and the target height keeps the aspect ratio. For
     * 4000×3000 at 1200, the height is 3000*1200/4000 = 900. The subsampled decode is then scaled
     * to exactly 1200×900, JPEG-compressed and saved. An unreadable file leaves width at 0, so the
     * division throws and the caller's catch undoes the counter.
     */
    private String getThumbUploadPath(String filePath, int sizes) throws Exception {
        //生成高宽
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int height = opts.outHeight;
        int width = opts.outWidth;
        //按源文件宽高比计算目标高度
        int scare = height * sizes / width;
        //具体缩小比例
        opts.inSampleSize = calculateInSampleSize(opts, sizes, scare);
        // Bounds mode must be switched off, or the second decode would return no pixels.
        opts.inJustDecodeBounds = false;
        Bitmap dst_bm = BitmapFactory.decodeFile(filePath, opts);
        //缩图片尺寸
        Bitmap bitmap = Bitmap.createScaledBitmap(dst_bm, sizes, scare, false);
        //压缩质量
        Bitmap bitmap1 = compressImage(bitmap);
        //保存压缩图片
        return saveImg(bitmap1, "images" + FormatUtils.currentDateTimeUnderscored() + i);

    }
}
