/*
 * Binds a list of Product objects into rows of a caller-chosen layout, each with an image, a
 * title, a time text and a recommend button. getView recycles rows through RelatedGoodsViewHolder
 * and picks the button's background and click behavior from the product's price text. A tap on an
 * enabled button packs the product into a Bundle and starts AgentActivity through its createIntent
 * factory.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.Product;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import java.util.List;

public class RelatedGoodsAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Product> goods;
	private Context context;
	private int layoutResId;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public RelatedGoodsAdapter(Context context, List<Product> goods,
			int layoutResource, DisplayImageOptions displayOptions,
			ImageLoader imageLoader) {
		this.goods = goods;
		this.layoutResId = layoutResource;
		this.displayOptions = displayOptions;
		this.context = context;
		this.imageLoader = imageLoader;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Static accessor the anonymous click listener uses to reach the adapter's context.
	 */
	public static Context getContext(RelatedGoodsAdapter adapter) {
		return adapter.context;
	}

	private String formatTime(String time) {
		String[] temp = time.split(" ");
		String[] hms = temp[1].split(":");
		String[] md = temp[0].split("-");
		return hms[0] + "-" + md[1] + "-" + md[2];
	}

	/**
	 * Center-crops to a square whose side is the shorter edge. A 400x300 bitmap gets offset (50,0)
	 * and a 300x300 square. A square input takes the else branch with offset 0 and keeps its full
	 * size.
	 */
	public Bitmap cropSquare(Bitmap image) {

		int original_width = image.getWidth();
		int original_height = image.getHeight();

		if (original_width > original_height) {
			return Bitmap.createBitmap(image,
					(original_width - original_height) / 2, 0,
					original_height, original_height);
		} else
			return Bitmap.createBitmap(image, 0,
					(original_height - original_width) / 2, original_width,
					original_width);
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int index) {
		return goods.get(index);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RelatedGoodsViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(layoutResId, null, false);
			ImageView image = (ImageView) view
					.findViewById(R.id.goods_detail_images);
			TextView time = (TextView) view.findViewById(R.id.textview_times);
			TextView title = (TextView) view.findViewById(R.id.textview_titles);
			TextView button = (TextView) view.findViewById(R.id.button_related);

			holder = new RelatedGoodsViewHolder(image, title, button, time);
			view.setTag(holder);
		} else
			holder = (RelatedGoodsViewHolder) view.getTag();

		final Product product = goods.get(position);
		// The image URL comes from getOriginalPrice, the title from getCoverUrl and the time from
		// getDiscountText; the view names follow the layout, not these getters.
		ImageLoader2.displayImage(product.getOriginalPrice(), holder.image);
		holder.title.setText(product.getCoverUrl());
		holder.time.setText(product.getDiscountText());
		// "0" gives the but_tuijian background and a click handler. Any other value shows
		// weituijain and clears the listener, so a recycled row does not keep the previous
		// product's handler. getPriceText must not return null.
		if (product.getPriceText().equals("0")) {
			holder.button.setBackgroundResource(R.drawable.but_tuijian);
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The product is stored under the key read from intent_key_serializable, so
					// Product must be Serializable; 361 is passed to createIntent unchanged.
					bundle.putSerializable(
							getContext(RelatedGoodsAdapter.this).getString(
									R.string.intent_key_serializable), product);
					Intent intent = AgentActivity.createIntent(
							getContext(RelatedGoodsAdapter.this), 361);
					intent.putExtras(bundle);
					getContext(RelatedGoodsAdapter.this).startActivity(intent);
				}
			});
		} else {
			holder.button.setBackgroundResource(R.drawable.weituijain);
			holder.button.setOnClickListener(null);
		}

		return view;
	}

	/**
	 * Holder of the four child views, created once per inflated row and kept in its tag.
	 */
	public class RelatedGoodsViewHolder {
		public TextView button;
		public TextView title;
		public TextView time;
		public ImageView image;

		public RelatedGoodsViewHolder(ImageView image, TextView title,
				TextView button, TextView time) {
			this.image = image;
			this.title = title;
			this.button = button;
			this.time = time;
		}
	}
}
