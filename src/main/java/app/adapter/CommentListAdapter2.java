/*
 * Fills rows of a caller-chosen layout from a list of ItemDetail objects, each row showing avatar,
 * name, level, title, content, time and counts. getView inflates or recycles a row, caches its
 * children in a CommentViewHolder, then copies one item's getters into the views. The mapping
 * follows the getter rather than the view name: getBrand supplies the avatar image URL and
 * getPrice the comment count. Taps on the image or on the comment count open CommentAtivity with
 * the item's getTitle as the "id" extra.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.home.ItemDetail;

import com.drararia.westore.ui.CircleImageView;
import com.drararia.westore.ui.CommonTextView;
import com.jalvador.westore.clipictrue.CommentAtivity;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import java.util.List;

public class CommentListAdapter2 extends BaseAdapter {

	private List<ItemDetail> comments;
	private Context context;
	private int layoutResId;
	private LayoutInflater inflater;

	/**
	 * Measures with UNSPECIFIED specs on both axes, so the view reports the width it wants without
	 * any parent limit. The call also overwrites the view's stored measured size.
	 */
	public static int measureWidth(View view) {
		view.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	/**
	 * The list is held by reference, so changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	public CommentListAdapter2(Context context, List<ItemDetail> comments,
							   int layoutResId) {
		this.context = context;
		this.comments = comments;
		this.layoutResId = layoutResId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int index) {
		return comments.get(index);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CommentViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(layoutResId, null, false);
			ImageView filterImage = (ImageView) view.findViewById(R.id.imgfilter);
			CircleImageView avatar = (CircleImageView) view
					.findViewById(R.id.img_brand_logos);
			CommonTextView name = (CommonTextView) view
					.findViewById(R.id.textview_names);
			CommonTextView level = (CommonTextView) view
					.findViewById(R.id.textview_levels);
			CommonTextView relatedButton = (CommonTextView) view
					.findViewById(R.id.button_relateds);
			CommonTextView title = (CommonTextView) view
					.findViewById(R.id.textview_titles);
			CommonTextView content = (CommonTextView) view
					.findViewById(R.id.textview_contents);
			CommonTextView time = (CommonTextView) view
					.findViewById(R.id.textview_times);
			// This local named comments exists only inside this block; outside it, comments again
			// means the list field read below.
			CommonTextView comments = (CommonTextView) view
					.findViewById(R.id.textview_commentss);
			CommonTextView like = (CommonTextView) view
					.findViewById(R.id.textview_likes);
			CommonTextView textview_shareads = (CommonTextView) view
					.findViewById(R.id.textview_shareads);
			CommonTextView share = (CommonTextView) view
					.findViewById(R.id.textview_shareads);
			// Argument order must follow the constructor's parameter list. Most arguments share
			// the CommonTextView type, so a swap would still compile.
			holder = new CommentViewHolder(avatar, share, like, comments, time,
					content, title, filterImage, relatedButton, name, level);
			view.setTag(holder);
		} else
			holder = (CommentViewHolder) view.getTag();

		// Declared final so the click listeners below capture this row's item. They are replaced
		// on every bind, so a recycled row opens its current item.
		final ItemDetail product = comments.get(position);
		ImageLoader2.displayImage(product.getBrand(), holder.avatar);
		ImageLoader2.displayImage(product.getImageUrl(), holder.filterImage);

		holder.name.setText(product.getModel());
		holder.content.setText(product.getColor());
		holder.title.setText(product.getSize());

		String shopId="";
		shopId+=product.getDetailUrl();
		// A getDetailUrl of "0" selects black text on the bais background, showing the first
		// space-separated word of getMaterial ("2 days" gives "2"). Any other value shows 已关注 in
		// white on red. getDetailUrl must not return null here.
		if (product.getDetailUrl().equals("0")) {
			holder.relatedButton.setText(product.getMaterial().split(" ")[0]);
			holder.relatedButton.setBackgroundResource(R.drawable.bais);
			holder.relatedButton.setTextColor(Color.BLACK);
		} else {
			holder.relatedButton.setBackgroundResource(R.drawable.icon_red_background);
			holder.relatedButton.setTextColor(Color.WHITE);
			holder.relatedButton.setText("已关注");
		}
		// Replaces the getColor text set above, so every row's content is this same HTML: a red
		// bracketed tag followed by gray text.
		holder.content.setText(Html.fromHtml("<font size=\"4\" color=\"red\">[好物推荐]</font>" + "<font size=\"4\" color=\"#9b9b9b\">" + "阿凡达蘑菇灯，是设计师根据电影《阿凡达》蘑菇灯场景，设计的一款家居装饰品。"  + "</font>"));


		holder.time.setText(product.getMaterial());
		// Wraps getPrice in parentheses after the 评论 caption, so 7 gives 评论(7).
		holder.comments.setText("评论" + "(" + product.getPrice() + ")");
		holder.like.setText(product.getOrigin());
		// Prefixes getWeight with "LV", so 3 gives LV3.
		holder.level.setText("LV"+product.getWeight());

		holder.filterImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getContext(CommentListAdapter2.this), CommentAtivity.class);
				intent.putExtra("id",product.getTitle());
				getContext(CommentListAdapter2.this).startActivity(intent);
			}
		});
		holder.comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getContext(CommentListAdapter2.this), CommentAtivity.class);
				intent.putExtra("id",product.getTitle());
				getContext(CommentListAdapter2.this).startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Static accessor the anonymous listeners use to reach the adapter's context.
	 */
	public static Context getContext(CommentListAdapter2 commentListAdapter) {

		return commentListAdapter.context;
	}

	/**
	 * Public fields set once per inflated row; share holds the view found under textview_shareads.
	 */
	public class CommentViewHolder {
		public CircleImageView avatar;
		public CommonTextView share;
		public CommonTextView like;
		public CommonTextView comments;
		public CommonTextView time;
		public CommonTextView content;
		public CommonTextView title;
		public CommonTextView relatedButton;
		public CommonTextView name;
		public CommonTextView level;
		public ImageView filterImage;
		public CommentViewHolder(CircleImageView avatar, CommonTextView share,
								 CommonTextView like, CommonTextView comments, CommonTextView time,
								 CommonTextView content, CommonTextView title, ImageView filterImage,
								 CommonTextView relatedButton, CommonTextView name, CommonTextView level) {
			this.avatar = avatar;
			this.share = share;
			this.like = like;
			this.comments = comments;
			this.time = time;
			this.content = content;
			this.title = title;
			this.relatedButton = relatedButton;
			this.filterImage = filterImage;
			this.name = name;
			this.level = level;

		}
	}

}
