/*
 * Lets the user rate one ordered item, write a review, mark it anonymous and attach up to three
 * photos, then posts it all to the order comment API. onCreate reads the item JSON and order id
 * from the activity intent and wires the title bar's right button to submit. init inflates the
 * layout, then initView, initData and setListener fill the views and set their listeners. Photos
 * come from the gallery or the camera through a bottom dialog. onActivityResult turns each photo
 * into a file path, shrinks it to 1200 pixels wide, saves it in the cache directory and appends
 * the path to imagePath, which both the thumbnail adapter and SubMitRatingTask read.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.ornolfr.ratingview.RatingView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.store.PrefsStore;
import app.util2.ToastUtils;

import app.home.TaskExecutor;
import app.home.Logger;

import app.util2.ImagePicker;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * @describe: 订单评价
 */
public class OrderGoodsCommentFragment extends BaseFragment {
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell camera
     * results from gallery results.
     */
    private static final int TAKE_PHOTO_ID = 1;
    private static final int SELECT_PHOTO_ID = 2;

    private ImageView goodImageview;
    private RatingView goodsStarView;
    private EditText commentEdittext;
    private ImageView selectNimingImageview;
    private RecyclerView imagesRecyclerview;
    private ImageView addPicImageview;
    private LayoutInflater mInflate;
    private MyAdapter myAdapter;
    private String mJson;
    private String mGoodsId;
    private String mOrderId;
    private String mProductId;
    /**
     * Star score from the rating view; it stays 0 if the user never touches the stars.
     */
    private float score = 0;
    /**
     * Holds the processed cache files in the order they were added; the adapter shows one
     * thumbnail per entry and the request uploads each one.
     */
    private ArrayList<String> imagePath = new ArrayList<>();//选择的图片路径
    private Dialog getPicDialog;
    /**
     * Target file handed to the camera by takePicture and read back in onActivityResult.
     */
    private File mFile;
    /**
     * Counts accepted pictures against the limit of 3, and also numbers the saved cache files
     * images1 to images3.
     */
    public int picNum = 0;//选择图片数量

    //压缩图片
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Shrinks only when the source exceeds the request; landscape sources divide by height,
        // all others by width. Example: 4000x3000 against 1200x900 gives round(3000/900)=3, so it
        // decodes at about 1333x1000; a 3000x4000 portrait against 1200x1600 gives round(2.5)=3.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                // 根据高度计算压缩率
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                // 根据宽度计算压缩率
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    //防止内存溢出(压缩质量)
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，100表示不压缩，把压缩后的数据存放到baos中
        // Starts at full JPEG quality and lowers it by 10 per pass until the encoded size, counted
        // in whole kilobytes, is 1024 KB or less. For example, a 2.5 MB first pass is re-encoded
        // at 90, then at 80, and so on.
        int options = 100;
        while (baos.toByteArray().length / 1024 > 1024) { // 循环判断压缩后图片是否大于1024kb,大于继续压缩

            options -= 10;// 每次都减少10

            baos.reset();// 重置baos即清空baos

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中

        // The final JPEG bytes are decoded into a new Bitmap, so the caller keeps the quality loss
        // but gets no file.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }
    /**
     * 获取路径下的图片
     *
     * @param url 图片存储路径
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Any failure, including a missing or unreadable file, is printed and returns null; the
        // inner finally closes the stream even when decoding throws.
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按指定宽度缩放 并保存图片
     * @param imgUri 图片路径
     * @param img_w  图片宽度
     * @return 修改后的图片地址
     */
    private String getThumbUploadPath(String imgUri, int img_w) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into options and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgUri, options);

        // Height keeps the aspect ratio for the requested width; 4000x3000 at width 1200 gives
        // 900. A zero outWidth ends in division by zero, and the caller's catch handles it.
        int img_h = (options.outHeight * img_w) / options.outWidth;
        options.inSampleSize = calculateInSampleSize(options, img_w, img_h);
        options.inJustDecodeBounds = false;

        Bitmap bm = BitmapFactory.decodeFile(imgUri, options);//从文件获取图片
        // Decodes the subsampled image, then scales it to exactly img_w x img_h, so an image
        // narrower than img_w is enlarged.
        Bitmap center = Bitmap.createScaledBitmap(bm, img_w, img_h, false);
        center= compressImage(center);
        // The name uses the already incremented picNum, so each accepted picture gets its own
        // file.
        String imgUrl = saveImg(center,"images"+picNum);
        return imgUrl;
    }

    /**
     * Listener run by TaskExecutor with a RequestTask: task_request shows a cancelable loading
     * dialog and builds the upload request, and task_response handles the reply.
     */
    public class SubMitRatingTask implements RequestListener {

        private String content;

        public SubMitRatingTask(String content) {
            this.content = content;
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("cscec3b.order.comment.post");
            // Each processed picture path becomes an upload file; with no pictures, files stays
            // unset while fileKey is still set.
            if (imagePath != null&&imagePath.size()>0) {
                File[] file = new File[imagePath.size()];
                for (int i= 0;i<imagePath.size();i++) {
                    file[i] = new File(imagePath.get(i));
                    Logger.instance.trace(""+file[i].length());
                }
                request.files = file;
            }
            request.fileKey = "show_img[]";
            request.addParam("member_id", AgentApplication.requestManagerOf(mActivity).getUserState());
            request.addParam("goods_id", mGoodsId);
            request.addParam("comment", content);
            request.addParam("order_id", mOrderId);
            request.addParam("like", "1");
            // The anonymous state is the Boolean tag that setListener sets to false, so this cast
            // needs setListener to have run.
            String hidden_name = (boolean) selectNimingImageview.getTag()?"1":"0";
            request.addParam("hidden_name", hidden_name);
            // The one star score is sent for all three rating categories, and like is always 1.
            request.addParam("point_type[1]",score+"");
            request.addParam("point_type[2]",score+"");
            request.addParam("point_type[3]",score+"");
            request.addParam("product_id", mProductId);
            return request;
        }

        @Override
        public void task_response(String result) {
            try {
                // The dialog is hidden before parsing, so it also closes when the reply is not
                // valid JSON; parse errors are only printed.
                hideLoadingDialog_mt();
                JSONObject resp = new JSONObject(result);
                if (ResponseChecker.checkResponse(mActivity, resp)) {
                    // Message and status are both read from the data object; if data is missing,
                    // getJSONObject throws and the catch takes over.
                    String message = resp.getJSONObject("data").optString("message");

                    // Only status "1" counts as success; it stores the flag that reloads the
                    // orders' 待评价 tab.
                    if(TextUtils.equals(resp.getJSONObject("data").optString("status"),"1")){
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showMessage(message);
                        }
                        PrefsStore.putBoolean(mActivity,"comment_on_order_success",true);
                        // Starts the AgentActivity screen with code 513, then finishes this
                        // activity so the user does not return to the filled form.
                        startActivity(AgentActivity.getStartIntent(getActivity(), 513));
                        mActivity.finish();
                    }else {
                        // A failing status always shows this fixed text and ignores any message
                        // from the server.
                        ToastUtils.showMessage("评价失败");
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEdittext, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(commentEdittext.getWindowToken(), 0);
    }

    private void initView() {
        goodImageview = (ImageView) rootView.findViewById(R.id.good_imageview);
        goodsStarView = (RatingView) rootView.findViewById(R.id.goods_StarView);
        commentEdittext = (EditText) rootView.findViewById(R.id.comment_edittext);
        selectNimingImageview = (ImageView) rootView.findViewById(R.id.select_niming_imageview);
        imagesRecyclerview = (RecyclerView) rootView.findViewById(R.id.images_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // Orientation 0 is horizontal, so the picked thumbnails line up in one row.
        layoutManager.setOrientation(0);
        imagesRecyclerview.setLayoutManager(layoutManager);
        addPicImageview = (ImageView) rootView.findViewById(R.id.add_pic_imageview);
        myAdapter = new MyAdapter();
        imagesRecyclerview.setAdapter(myAdapter);
        // The picture dialog is built once here and shown again on each tap of addPicImageview.
        initPicDialog();
    }


    /**
     * Parses mJson, filled in onCreate, to show the goods image and to set mGoodsId and mProductId
     * for the request.
     */
    private void initData() {
        try {
            JSONObject object = new JSONObject(mJson);
            ImageLoader2.displayImage(object.optString("image_url"), goodImageview);
            mGoodsId = object.optString("goods_id");
            JSONObject object_items = object.getJSONObject("order_items");
            Iterator iterator = object_items.keys();
            while (iterator.hasNext()) {
                JSONObject objectKey = object_items.optJSONObject(iterator.next().toString().trim());
                JSONObject products = objectKey.optJSONObject("products");
                if (products != null) {
                    mProductId = products.optString("product_id");
                }
                // Only the first key of order_items is used, because the loop ends after one pass.
                // mProductId stays null when that item has no products object. If order_items is
                // missing, the catch runs after mGoodsId has already been set.
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initPicDialog() {
        getPicDialog = new Dialog(mActivity, R.style.select_popum_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_pic_popup, null);
        getPicDialog.setContentView(view);
        Window window = getPicDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog sits at the bottom of the window.
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery picker over external images; its result comes back under
                // SELECT_PHOTO_ID.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // 设置选择类型为图片类型
                photoPickerIntent.setType("image/*");
                // 打开图片选择
                startActivityForResult(photoPickerIntent, SELECT_PHOTO_ID);
                getPicDialog.dismiss();
            }

        });

        view.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
                getPicDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicDialog.dismiss();
            }
        });
    }

    private void setListener() {

        // The tag holds the anonymous state; each click flips it and swaps the icon, and
        // SubMitRatingTask sends it as hidden_name.
        selectNimingImageview.setTag(false);
        selectNimingImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the old value just before the tag is flipped, so the
                // icon and the tag stay in step.
                selectNimingImageview.setImageResource(!(boolean) selectNimingImageview.getTag() ? R.drawable.icon_selected : R.drawable.icon_unselected);
                selectNimingImageview.setTag(!(boolean) selectNimingImageview.getTag());
            }
        });

        goodsStarView.setOnRatingChangedListener(new RatingView.OnRatingChangedListener() {
            @Override
            public void onRatingChange(float RatingCount, float RatingScore) {
                // Each change replaces score with RatingScore; RatingCount is ignored.
                score = RatingScore;
                Logger.instance.trace("当前分数:"+score);
            }
        });
        addPicImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicDialog.show();
            }
        });

    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_good_comment, null);
        mInflate = inflater;
        // initView must run first, because initData and setListener use the views it looks up.
        initView();
        initData();
        setListener();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode==SELECT_PHOTO_ID && resultCode== Activity.RESULT_OK){
            // Once three pictures are in, more picks are refused with a toast. picNum goes up
            // before processing, so a picture whose conversion throws still uses one of the three
            // slots.
            if (picNum>=3){
                Toast.makeText(mActivity, "最多只能上传3张图片", Toast.LENGTH_LONG).show();
            }else {
                picNum++;
                Uri imgUri = data.getData();
                try {
                    // The Uri is turned into a file path first, because getThumbUploadPath decodes
                    // from a path. Any exception along the way is only printed, and no path is
                    // added.
                    String imgPath = getThumbUploadPath(getRealFilePath(mActivity,imgUri),1200);
                    imagePath.add(imgPath);
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (TAKE_PHOTO_ID==requestCode && resultCode== Activity.RESULT_OK){
            if (picNum < 3) {
                picNum++;
                try {
                    // Processes the full-size file that takePicture asked the camera to write into
                    // mFile, under the same three-picture limit.
                    String imgPath = getThumbUploadPath(mFile.getAbsolutePath(),1200);
                    Logger.instance.trace(imgPath);
                    imagePath.add(imgPath);
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(mActivity, "最多只能上传3张图片", Toast.LENGTH_LONG).show();
            }
        }
    }
    //获取图片真实地址
    public String getRealFilePath(final Context context, final Uri uri) {
        // Returns null for a null Uri or an unknown scheme; a file Uri or a Uri without a scheme
        // returns its path.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Content Uris are resolved by querying the MediaStore DATA column; an empty cursor or
            // a missing column leaves the result null.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-pan pans the window when the keyboard opens instead of resizing it.
        getActivity().getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        mActionBar.setShowTitleBar(true);
        mActionBar.setTitle("评价");
        mActionBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentEdittext.getText().toString().trim();
                // Empty or whitespace-only text stops here with a prompt; otherwise the request is
                // started through TaskExecutor.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showMessage("请输入评价内容");
                    return;
                }
                TaskExecutor.execute(new RequestTask(), new SubMitRatingTask(content));

            }
        });
        mActionBar.setShowRightButton(true);
        // The item JSON and order id come from the host activity's intent; initData parses mJson,
        // and the request sends mOrderId.
        mJson = getActivity().getIntent().getStringExtra("com.jalvador.westore.EXTRA_DATA");
        mOrderId = getActivity().getIntent().getStringExtra("com.jalvador.westore.EXTRA_ADDR");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 图片存储
     *
     * @throws Exception
     */
    public String saveImg(Bitmap mbitmap,String mName) throws Exception {

        // Saves into the StorageUtils cache directory under the given name; FileOutputStream
        // overwrites an existing file of that name.
        File icon = new File(String.valueOf(StorageUtils.getCacheDirectory(mActivity, true)), mName);
        if (!icon.exists()) {
            try {
                icon.createNewFile();
            } catch (IOException e) {

            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(icon);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Written as PNG, which ignores the quality value and stores the already JPEG-compressed
        // pixels without further loss.
        mbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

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
        return icon.getPath();
    }

    public void takePicture(){
        try {
            // If createImageFile throws IOException, no camera is started and the error is only
            // printed.
            mFile = ImagePicker.createImageFile();
            Intent tt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full picture to this Uri instead of returning a thumbnail,
            // which is why onActivityResult reads mFile.
            tt.putExtra(MediaStore.EXTRA_OUTPUT,getUriForFile(mActivity,mFile));
            startActivityForResult(tt, TAKE_PHOTO_ID);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        // From API 24 a file Uri may not be passed to another app, so a FileProvider content Uri
        // with this authority is used; older versions get a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.zjsjtz.ecstore.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_evidence1;

        public MyViewHolder(View view) {
            super(view);
            iv_evidence1 = (ImageView) view.findViewById(R.id.evidence1);
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public int getItemCount() {
            return imagePath.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Decodes the saved file at full size on every bind; an unreadable file gives null,
            // which leaves the image empty.
            holder.iv_evidence1.setImageBitmap(getLoacalBitmap(imagePath.get(position)));
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflate.inflate(R.layout.fragment_apply_evidence, null);
            return new MyViewHolder(view);
        }
    }


}
