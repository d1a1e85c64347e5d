/*
 * Serves two pages, chosen by picksImage, which reads the extra_fragment argument (371 picks an
 * image) and which subclasses may override. onCreate and init each branch on it. On the picker
 * page, two buttons start the camera or the album through ImagePicker. The result arrives in
 * onActivityResult, where an album content uri is first copied into a new file, and either file
 * goes to onImagePicked. On the recommend page, onCreate finds the Product among the arguments and
 * init shows its fields. recommend then posts the trimmed text to add_opinions and finishes on a
 * passing response.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.Product;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.ImagePicker;
import app.util2.ToastUtils;
import image.ImageLoader2;

/**
 * Two pages under one class. Id 371 picks an image (the avatar): a photo or one from the album,
 * returned as RESULT_OK with its file in imagePath. Id 361 recommends a bought item: the caller
 * passes an app.home.Product whose fields carry the order id (productCode), goods id
 * (productName), name (coverUrl), brand (subtitle) and image (originalPrice).
 */
public class BillDetailFragment extends BaseFragment {

    /**
     * Set only on the recommend page. It stays null if no Product was passed, and then recommend
     * does nothing.
     */
    private Product product;
    private EditText contentEdit;

    /** Whether this page picks an image rather than recommending an item. */
    protected boolean picksImage() {
        // Null arguments count as not picking. getInt returns 0 for a missing key, so any value
        // but 371 means the recommend page.
        return getArguments() != null && getArguments().getInt("extra_fragment") == 371;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (picksImage()) {
            mActionBar.setTitle(R.string.routing_pick_image);
            // Returns before the argument scan, so product stays null on the picker page.
            return;
        }
        mActionBar.setTitle(R.string.routing_recommend);
        // The caller puts the product under a resource-named key; it is the bundle's only one.
        Bundle args = getArguments();
        // Checks every argument value, and the last Product found wins. The recommend page needs
        // arguments, since keySet is called on them directly.
        for (String key : args.keySet()) {
            if (args.get(key) instanceof Product) {
                product = (Product) args.get(key);
            }
        }
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (picksImage()) {
            rootView = inflater.inflate(R.layout.fragment_pick_image, null);
            findViewById(R.id.pick_image_camera).setOnClickListener(this);
            findViewById(R.id.pick_image_album).setOnClickListener(this);
            return;
        }
        rootView = inflater.inflate(R.layout.fragment_recommend_goods, null);
        contentEdit = (EditText) findViewById(R.id.recommend_goods_content);
        findViewById(R.id.recommend_goods_submit).setOnClickListener(this);
        // Without a product the header stays empty, but the text box and submit button still show.
        if (product != null) {
            ((TextView) findViewById(R.id.recommend_goods_name)).setText(product.getCoverUrl());
            ((TextView) findViewById(R.id.recommend_goods_brand)).setText(product.getSubtitle());
            // On this page originalPrice carries the item's image url, which is loaded into the
            // header image.
            ImageLoader2.display(product.getOriginalPrice(), (ImageView) findViewById(R.id.recommend_goods_image));
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id: the two picker buttons, the recommend submit, and anything else to
        // the base class.
        if (v.getId() == R.id.pick_image_camera) {
            ImagePicker.takePhoto(mActivity);
        } else if (v.getId() == R.id.pick_image_album) {
            ImagePicker.pickFromAlbum(mActivity);
        } else if (v.getId() == R.id.recommend_goods_submit) {
            recommend();
        } else {
            super.onClick(v);
        }
    }

    private void recommend() {
        final String content = contentEdit.getText().toString().trim();
        // A missing product, or a note that is empty after trimming, is dropped silently with no
        // toast.
        if (product == null || TextUtils.isEmpty(content)) {
            return;
        }
        showCancelableLoadingDialog();
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                // Product fields are reused for the request: productCode is the order id and
                // productName is the goods id.
                return new ApiRequest("mobileapi.member.add_opinions")
                        .addParam("order_id", product.getProductCode())
                        .addParam("goods_id", product.getProductName())
                        .addParam("content", content);
            }

            @Override
            public void task_response(String data) {
                hideLoadingDialog();
                try {
                    if (ResponseChecker.checkResponse(mActivity, new JSONObject(data))) {
                        ToastUtils.showToast(mActivity, getString(R.string.routing_saved));
                        mActivity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here, and the page stays open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == ImagePicker.REQUEST_CAMERA) {
            // The camera result uses the static ImagePicker.cameraFile rather than anything in the
            // returned intent.
            onImagePicked(ImagePicker.cameraFile);
        } else if (requestCode == ImagePicker.REQUEST_GALLERY && data != null && data.getData() != null) {
            // The album answers with a content uri; the image is copied to a file of our own.
            try {
                File file = ImagePicker.createImageFile();
                InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // Copies in 8 KB chunks until read stops returning bytes. A 20000-byte
                        // image takes three writes: 8192, 8192 and 3616.
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // The nested finally blocks close the output and then the input, even if a
                        // read or write throws.
                        out.close();
                    }
                } finally {
                    in.close();
                }
                // Reached only after both streams are closed, so the file handed on is complete.
                onImagePicked(file);
            } catch (Exception e) {
                // Any failure, from creating the file to copying it, is shown as a toast with the
                // exception text, and no result is set.
                ToastUtils.showToast(mActivity, e.toString());
            }
        }
    }

    /** Hands the picked image back to the caller. */
    protected void onImagePicked(File file) {
        // The absolute path is returned so the caller can open the file directly.
        mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("imagePath", file.getAbsolutePath()));
        mActivity.finish();
    }
}
