/*
 * Binds a list of AuctionModel entries into recycled auction_item_list rows for a ListView.
 * Callers pass the list and a server clock in milliseconds through updateAuctions, which triggers
 * a rebind. getView compares each auction's start and end times with that one server time and
 * picks one of three states: not started, ended or in progress. Each state sets visibility and
 * colors on the cached row views, writes the price through setPriceText and
 * formatCurrentPriceText, and may arm the countdown view with a target instant. The inner holder
 * keeps the looked-up views on each row's tag, so recycled rows skip findViewById.
 */
package app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararia.westore.ui.NewRushBuyCountDownTimerView;
import com.dalrador.bean.AuctionModel;
import com.zjsjtz.ecstore.R;

import android.support.v4.content.ContextCompat;
import image.ImageLoader2;

import java.util.List;

public class AuctionListAdapter
  extends BaseAdapter
{
  /**
   * Null until updateAuctions is first called; getCount reports 0 while it is null, so no row is
   * requested before then.
   */
  private List<AuctionModel> auctions;
  private final Context context;
  /**
   * Server clock in milliseconds and the single reference point every row's start and end times
   * are compared against. It is replaced together with the list, so all rows of one update are
   * judged against the same instant.
   */
  private long serverTime = 0l;
  public AuctionListAdapter(Context c)
  {
    context = c;
  }

  /**
   * Splits price at its first '.' and gives the whole-number part and the fraction, dot included,
   * two different text appearances. For example, "128.50" gets one span on 0..3 ("128") and one on
   * 3..6 (".50"). The liupai flag picks the ordinary style pair instead of the normal one. The
   * price must contain a '.'. On a null or empty price the method returns without touching the
   * view, so the TextView keeps whatever it showed before.
   */
  private void setPriceText(TextView textView,final String price,boolean liupai){
    if(TextUtils.isEmpty(price)) return;
    SpannableString sp=new SpannableString(price);
    if(liupai){
      sp.setSpan(new TextAppearanceSpan(context, R.style.good_money_integer_ordinary_style),0,price.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      sp.setSpan(new TextAppearanceSpan(context, R.style.good_money_float_ordinary_style),price.indexOf("."),price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      sp.setSpan(new TextAppearanceSpan(context, R.style.good_money_integer_style),0,price.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      sp.setSpan(new TextAppearanceSpan(context, R.style.good_money_float_style),price.indexOf("."),price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    textView.setText(sp, TextView.BufferType.SPANNABLE);
  }
  /**
   * Substitutes priceText into the dang_qian_jia_text format resource; builds the current-price
   * label for both ended and running auctions.
   */
  public String formatCurrentPriceText(String priceText){
    return  String.format(context.getResources().getString(R.string.dang_qian_jia_text), priceText);
  }
  public List<AuctionModel> getAuctions()
  {
    return this.auctions;
  }

  /**
   * Stores the caller's list reference itself and the new server time together. It then notifies
   * the ListView, so every visible row is rebound against the new clock.
   */
  public void updateAuctions(List<AuctionModel> auctions, long serverTime)
  {
    this.auctions = auctions;
    this.serverTime = serverTime;
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return (this.auctions != null) ? this.auctions.size() : 0;
  }

  @Override
  public Object getItem(int position)
  {
    return this.auctions.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The row position doubles as the id, so an id follows the slot rather than the auction across
    // list updates.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    AuctionViewHolder holder = null;

    // A null convertView means a fresh row: it is inflated, each child is looked up once and the
    // holder is parked in the tag. Otherwise the holder of the recycled row is reused.
    if (convertView == null) {
      holder = new AuctionViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.auction_item_list, null);
      holder.setImage((ImageView)convertView.findViewById(R.id.auction_good_image));
      holder.setTitle((TextView)convertView.findViewById(R.id.auction_good_title_tv));
      holder.setPrice((TextView)convertView.findViewById(R.id.auction_good_price_tv));
      holder.setDescription((TextView)convertView.findViewById(R.id.auction_des));
      holder.setCountDown((NewRushBuyCountDownTimerView)convertView.findViewById(R.id.auction_good_time_tv));
      holder.setFinishLabel((TextView)convertView.findViewById(R.id.auction_finish));
      holder.setCurrentPriceLayout((LinearLayout) convertView.findViewById(R.id.current_price_linearlayout));
      holder.setBasePriceLayout((LinearLayout) convertView.findViewById(R.id.base_price_linearlayout));
      holder.setCurrentPriceText((TextView) convertView.findViewById(R.id.current_price_textview));
      holder.setBasePriceLabel((TextView) convertView.findViewById(R.id.base_price_label_textview));
      holder.setCurrentPriceLabel((TextView) convertView.findViewById(R.id.current_price_label_textview));
      holder.setLiupaiImage((ImageView) convertView.findViewById(R.id.liupai_imageview));
      holder.setCurrentPriceDetail((TextView) convertView.findViewById(R.id.current_price_stextview));
      holder.setParticipantsNumber((TextView) convertView.findViewById(R.id.auction_participants_number));
      convertView.setTag(holder);
    }
    else {
      holder = (AuctionViewHolder)convertView.getTag();
    }

    AuctionModel auction = this.auctions.get(position);
    holder.getDescription().setText(auction.brief);


    // start_time and end_time are strings of seconds; multiplying by 1000 brings them to the
    // milliseconds of serverTime, so "1500" becomes 1500000. Long.parseLong throws
    // NumberFormatException on null or non-numeric text, so each model needs numeric times.
    long start = Long.parseLong(auction.start_time) * 1000l;
    long end = Long.parseLong(auction.end_time) * 1000l;

    // A null or empty num shows as "0" participants.
    String participantsNumber=TextUtils.isEmpty(auction.num)?"0":auction.num;
    holder.getParticipantsNumber().setText(participantsNumber);
    // Not started: start lies after the server time. Rows are recycled, so this branch hides the
    // current-price block and liupai image that an ended or running row may have left visible. The
    // countdown shows only for "active" status; other statuses show the finish label instead.
    if (start > this.serverTime) {

      if("active".equals(auction.status)) {
        holder.getCountDown().setVisibility(View.VISIBLE);
        holder.getFinishLabel().setVisibility(View.GONE);
      } else {
        holder.getCountDown().setVisibility(View.GONE);
        holder.getFinishLabel().setVisibility(View.VISIBLE);
      }

      holder.getLiupaiImage().setVisibility(View.GONE);
      holder.getCurrentPriceLayout().setVisibility(View.GONE);
      holder.getBasePriceLabel().setTextColor(ContextCompat.getColor(context,R.color.text_color));
      holder.getCurrentPriceText().setTextColor(ContextCompat.getColor(context,R.color.title_choose1));
      // The countdown targets the start instant, with the 距开始 caption and the bg_goods_time
      // background.
      holder.getCountDown().setTextType("距开始");
      holder.getCountDown().setTextBackgroundDrawable(R.drawable.bg_goods_time);
      holder.getCountDown().startCountDown(start, this.serverTime);

    }
    else if (this.serverTime>=end){

      // Ended: the server time is at or past end. The countdown is hidden and the finish label
      // shown whatever the status.
      holder.getCountDown().setVisibility(View.GONE);
      holder.getFinishLabel().setVisibility(View.VISIBLE);
      holder.getCurrentPriceLayout().setVisibility(View.VISIBLE);

      // Shows max_bid in the ordinary style pair, and sets the label to the 成交价 wording before the
      // status is checked.
      setPriceText(holder.getCurrentPriceText(),auction.max_bid,true);
      holder.getCurrentPriceLabel().setText(formatCurrentPriceText("成交价"));
      holder.getCurrentPriceDetail().setTextColor(ContextCompat.getColor(context,R.color.text_color));
      // "failed" replaces the price with 流拍 at text size 12, hides the detail text and shows the
      // liupai image. "finish" keeps the max_bid price and shows the detail text. Any other status
      // keeps only the common settings above.
      if("failed".equals(auction.status)) {
        holder.getBasePriceLabel().setTextColor(ContextCompat.getColor(context, R.color.logist_info));
        holder.getCurrentPriceLabel().setTextColor(ContextCompat.getColor(context, R.color.text_color));
        holder.getCurrentPriceText().setTextColor(ContextCompat.getColor(context,R.color.text_color));
        holder.getCurrentPriceText().setText("流拍");

        holder.getCurrentPriceLayout().setVisibility(View.VISIBLE);
        holder.getCurrentPriceDetail().setVisibility(View.GONE);
        holder.getLiupaiImage().setVisibility(View.VISIBLE);
        holder.getCurrentPriceText().setTextSize(12);
      }
      else if("finish".equals(auction.status)){
        // Restores the visibility and colors that a recycled "failed" row may have set.
        holder.getCurrentPriceDetail().setVisibility(View.VISIBLE);
        holder.getCurrentPriceLayout().setVisibility(View.VISIBLE);
        holder.getLiupaiImage().setVisibility(View.GONE);
        holder.getBasePriceLabel().setTextColor(ContextCompat.getColor(context,R.color.text_color));
        holder.getCurrentPriceLabel().setTextColor(ContextCompat.getColor(context,R.color.text_color));
        holder.getCurrentPriceText().setTextColor(ContextCompat.getColor(context,R.color.title_choose1));
        holder.getCurrentPriceLabel().setText(formatCurrentPriceText("成交价"));
      }



    }
    else if (this.serverTime >= start && this.serverTime < end) {
      // Running: start <= serverTime < end, the only case left after the two branches above. The
      // label uses the 当前价 wording.
      holder.getCurrentPriceLabel().setText(formatCurrentPriceText("当前价"));
      holder.getCurrentPriceLayout().setVisibility(View.VISIBLE);
      // While max_bid is empty, the starting price is shown instead; both use the normal style
      // pair.
      if(TextUtils.isEmpty(auction.max_bid)){
        setPriceText(holder.getCurrentPriceText(),auction.start_price,false);
      }else{
        setPriceText(holder.getCurrentPriceText(),auction.max_bid,false);
      }
      holder.getCurrentPriceDetail().setVisibility(View.VISIBLE);
      // Same status rule as the not-started branch: the countdown shows only for "active",
      // otherwise the finish label.
      if("active".equals(auction.status)) {
        holder.getCountDown().setVisibility(View.VISIBLE);
        holder.getFinishLabel().setVisibility(View.GONE);
      } else {
        holder.getCountDown().setVisibility(View.GONE);
        holder.getFinishLabel().setVisibility(View.VISIBLE);
      }
      holder.getCurrentPriceLabel().setTextColor(ContextCompat.getColor(context,R.color.text_color));
      holder.getCurrentPriceText().setTextColor(ContextCompat.getColor(context,R.color.title_choose1));
      holder.getLiupaiImage().setVisibility(View.GONE);
      holder.getBasePriceLabel().setTextColor(ContextCompat.getColor(context,R.color.text_color));
      // The countdown now targets the end instant, with the 距结束 caption and the bg_time_text
      // background.
      holder.getCountDown().setTextType("距结束");
      holder.getCountDown().setTextBackgroundDrawable(R.drawable.bg_time_text);
      holder.getCountDown().startCountDown(end, this.serverTime);
    }


    // These run for every row whatever its state. The price view always shows start_price as plain
    // text, apart from the styled current price.
    ImageLoader2.displayImage(auction.imgUrl, holder.getImage());
    holder.getTitle().setText(auction.title);
    holder.getPrice().setText(auction.start_price);

    return convertView;
  }

  /**
   * Per-row cache of the child views found once in getView and kept in the row's tag. The private
   * constructor leaves creation to the enclosing adapter.
   */
  public class AuctionViewHolder
  {
    private ImageView image;
    private TextView title;
    private TextView description;
    private TextView price;
    private NewRushBuyCountDownTimerView countDown;
    private TextView finishLabel;
    private LinearLayout currentPriceLayout;
    private LinearLayout basePriceLayout;
    private TextView currentPriceText;
    private TextView basePriceLabel;
    private TextView currentPriceLabel;
    private ImageView liupaiImage;
    private TextView currentPriceDetail;
    private TextView participantsNumber;
    private AuctionViewHolder()
    {
    }

    public ImageView getImage()
    {
      return this.image;
    }

    public void setImage(ImageView image)
    {
      this.image = image;
    }

    public TextView getTitle()
    {
      return this.title;
    }

    public void setTitle(TextView title)
    {
      this.title = title;
    }

    public TextView getPrice()
    {
      return this.price;
    }

    public void setPrice(TextView price)
    {
      this.price = price;
    }

    public TextView getDescription()
    {
      return this.description;
    }

    public void setDescription(TextView description)
    {
      this.description = description;
    }

    public NewRushBuyCountDownTimerView getCountDown()
    {
      return this.countDown;
    }

    public void setCountDown(NewRushBuyCountDownTimerView countDown)
    {
      this.countDown = countDown;
    }

    public TextView getFinishLabel()
    {
      return this.finishLabel;
    }

    public void setFinishLabel(TextView finishLabel)
    {
      this.finishLabel = finishLabel;
    }

    public LinearLayout getCurrentPriceLayout()
    {
      return this.currentPriceLayout;
    }

    public void setCurrentPriceLayout(LinearLayout layout)
    {
      this.currentPriceLayout = layout;
    }

    public LinearLayout setBasePriceLayout(LinearLayout layout)
    {
      this.basePriceLayout = layout;
      return layout;
    }

    public TextView getCurrentPriceText()
    {
      return this.currentPriceText;
    }

    public TextView setCurrentPriceText(TextView currentPriceText)
    {
      this.currentPriceText = currentPriceText;
      return currentPriceText;
    }

    public TextView getBasePriceLabel()
    {
      return basePriceLabel;
    }

    public TextView setBasePriceLabel(TextView basePriceLabel)
    {
      this.basePriceLabel = basePriceLabel;
      return basePriceLabel;
    }

    public TextView getCurrentPriceLabel()
    {
      return currentPriceLabel;
    }

    public TextView setCurrentPriceLabel(TextView currentPriceLabel)
    {
      this.currentPriceLabel = currentPriceLabel;
      return currentPriceLabel;
    }

    public ImageView getLiupaiImage() {
      return this.liupaiImage;
    }

    public ImageView setLiupaiImage(ImageView image)
    {
      this.liupaiImage = image;
      return image;
    }

    public TextView getCurrentPriceDetail() {
      return this.currentPriceDetail;
    }

    public TextView setCurrentPriceDetail(TextView textView)
    {
      this.currentPriceDetail = textView;
      return textView;
    }

    public TextView getParticipantsNumber() {
      return this.participantsNumber;
    }

    public TextView setParticipantsNumber(TextView textView)
    {
      this.participantsNumber = textView;
      return textView;
    }
  }
}
