/*
 * Shows a tree of housing units, house types and individual houses as one flat ListView. The
 * TreeNode's visible nodes are the rows, and each row's type (1, 2 or 3) picks which of three
 * sub-layouts getView shows. Tapping a row toggles its expansion and redraws the list. On a house
 * that is not sold, tapping the preselect count sends a request through PreselectTask. The
 * response updates that view and stores the returned bean in preparedHouses, which later binds
 * prefer over the row's own data. The static requesting flag is set when a request is built and
 * cleared when its response arrives, and taps made in between are dropped.
 */
package house.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsavik.bean.addMyPareperHouseHouse19.AddMyPreparedHouseHouseNewBean;
import com.jalsavik.bean.addMyPareperHouseHouse19.AddMyPreparedHouseNewResponse;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.HouseTypeInfoBean;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.HouseUnitBean;
import com.jalsavik.bean.queryBuildAllCanJingjiaHouse17.ListHouseInfoBean;
import com.google.gson.Gson;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.home.TaskExecutor;
import android.support.v4.content.ContextCompat;
import app.util2.FormatUtils;
import app.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class JingjiaHouseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Root of the tree; getCount and getItem read only its visible nodes, so expanding or
     * collapsing a node changes the row count.
     */
    private TreeNode dataSet;
    /**
     * Hidden whenever an expanded unit or type row with children is bound; nothing in this adapter
     * shows it again.
     */
    private RelativeLayout rootLayout;
    // 存放已经点击过预选的房源
    private Map<String, AddMyPreparedHouseHouseNewBean> preparedHouses = new HashMap<String, AddMyPreparedHouseHouseNewBean>();

    public JingjiaHouseAdapter(Context context, TreeNode dataSet, RelativeLayout rootLayout) {
        this.context = context;
        this.dataSet = dataSet;
        this.rootLayout = rootLayout;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TreeNode getItem(int position) {
        // getCount bounds positions by getVisibleCount, so the index passed here counts visible
        // nodes only.
        return dataSet.getChild(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a node's id shifts whenever a node above it expands
        // or collapses.
        return position;
    }

    public void setData(TreeNode dataSet) {
        // Replaces the tree and redraws; cached preselect results are kept.
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet.getVisibleCount();
    }

    /**
     * A single holder keeps the views of all three row forms. getView shows one layout and hides
     * the other two each time, so a recycled row can change form.
     */
    public class ViewHolder {

        public LinearLayout unitLayout;
        public LinearLayout houseInfoLayout;
        public LinearLayout typeLayout;

        public ImageView priceStateImage;
        public ImageView unitImage;// unit_img_title
        public ImageView typeAreaImage;// type_area_img

        public TextView priceText;
        public TextView unitNameText;// unit_name
        public TextView typeAreaText;// type_area
        public TextView houseNumText;// houseinfo_tv_house_num
        public TextView remainingNumText;// unit_shengyu_num
        public TextView preparedNumText;// 已预选的人数 houseinfo_rengou_num_img
        public TextView actionText;// houseinfo_rengou
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final TreeNode node = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_jigjia_all_house, null);
            holder.unitLayout = (LinearLayout) convertView.findViewById(R.id.unit_ll);
            holder.houseInfoLayout = (LinearLayout) convertView.findViewById(R.id.houseinfo_ll);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.type_ll);
            holder.priceStateImage = (ImageView) convertView.findViewById(R.id.houseinfo_tv_house_price_state);
            holder.unitImage = (ImageView) convertView.findViewById(R.id.unit_img_title);
            holder.typeAreaImage = (ImageView) convertView.findViewById(R.id.type_area_img);
            holder.priceText = (TextView) convertView.findViewById(R.id.houseinfo_tv_house_price);
            holder.unitNameText = (TextView) convertView.findViewById(R.id.unit_name);
            holder.typeAreaText = (TextView) convertView.findViewById(R.id.type_area);
            holder.houseNumText = (TextView) convertView.findViewById(R.id.houseinfo_tv_house_num);
            holder.remainingNumText = (TextView) convertView.findViewById(R.id.unit_shengyu_num);
            holder.preparedNumText = (TextView) convertView.findViewById(R.id.houseinfo_rengou_num_img);
            holder.actionText = (TextView) convertView.findViewById(R.id.houseinfo_rengou);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 选房节点有3种显示形式。
        // 楼栋单元，户型，房号
        if (node.getType() == 1) {
            holder.unitLayout.setVisibility(View.VISIBLE);
            holder.houseInfoLayout.setVisibility(View.GONE);
            holder.typeLayout.setVisibility(View.GONE);

            node.getData().toString();
            final HouseUnitBean houseUnitBean = ((HouseUnitBean) node.getData());
            holder.unitNameText.setText(houseUnitBean.houseUnitName);
            // Shows sellable and total counts; for example, canSellHouseNum 5 and totalHouseNum 20
            // display as " 5 (20)".
            holder.remainingNumText.setText(" " + houseUnitBean.canSellHouseNum + " (" + houseUnitBean.totalHouseNum
                    + ")");
            // A unit without house-type data is forced back to collapsed, and the toast is shown
            // on every bind of this row.
            if(houseUnitBean.houseTypeInfo == null){
                node.setExpandedState(false);
                ToastUtils.showToast(context,"暂时还没有信息哦！");
            }
        } else if (node.getType() == 2) {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.unitLayout.setVisibility(View.GONE);
            holder.houseInfoLayout.setVisibility(View.GONE);
            final HouseTypeInfoBean houseTypeInfoBean = ((HouseTypeInfoBean) node.getData());
            // The name goes through FormatUtils.beforeLastDash before "户型" and the area in m² are
            // appended.
            holder.typeAreaText.setText(
                    FormatUtils.beforeLastDash(houseTypeInfoBean.houseTypeName) + "户型" + "(" + houseTypeInfoBean.houseTypeArea + "m\u00b2)");
        } else if (node.getType() == 3) {
            holder.houseInfoLayout.setVisibility(View.VISIBLE);
            holder.unitLayout.setVisibility(View.GONE);
            holder.typeLayout.setVisibility(View.GONE);
            final ListHouseInfoBean bean = (ListHouseInfoBean) node.getData();
            holder.houseNumText.setText(bean.houseInfoName);
            // The price per square metre is the total price divided by the house area through
            // divideDecimal (last argument 2), then formatted and suffixed with 元/㎡.
            holder.priceText.setText(FormatUtils.formatMoney(FormatUtils.divideDecimal(bean.houseCurrentTotalPrice,bean
                    .houseTypeArea,2)) + "元/㎡");
            holder.preparedNumText.setText(bean.preparedPersonNum);
            // Clears what a previous row left on this recycled view. The stale listener goes, and
            // the plain tag is reset so the click handler falls back to bean.preparedStatus. The
            // houseInfoId is stored under a keyed tag so PreselectTask can check whether the view
            // still shows the same house when its response arrives.
            holder.preparedNumText.setOnClickListener(null);
            holder.preparedNumText.setTag(null);
            holder.preparedNumText.setTag(R.id.houseinfo_rengou_num_img, bean.houseInfoId);

            // A cached server result wins over the list data. Selected state "0" with a non-zero
            // count gives prepare_selected_house in collect_tv colour. State "1" with a non-zero
            // count gives prepare_unselected_house. State "1" with count "0" gives myselectnone.
            // Any other pair leaves the icon and colour as they were.
            if (preparedHouses != null && preparedHouses.containsKey(bean.houseInfoId)) {
                String houseSelectState = preparedHouses.get(bean.houseInfoId).houseSelectState;
                String preparedPersonNum = preparedHouses.get(bean.houseInfoId).preparedPersonNum;
                holder.preparedNumText.setText(preparedPersonNum);
                if ("0".equals(houseSelectState) && !"0".equals(preparedPersonNum)) {
                    holder.preparedNumText.setTextColor(convertView.getResources().getColor(R.color.collect_tv));
                    holder.preparedNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat
                            .getDrawable(context, R.drawable.prepare_selected_house), null, null);
                } else if ("1".equals(houseSelectState) && !"0".equals(preparedPersonNum)) {
                    holder.preparedNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat
                            .getDrawable(context, R.drawable.prepare_unselected_house), null, null);
                    holder.preparedNumText.setTextColor(convertView.getResources().getColor(R.color.notonsale_building_textcolor));
                } else if ("1".equals(houseSelectState) && "0".equals(preparedPersonNum)) {
                    holder.preparedNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat
                            .getDrawable(context, R.drawable.myselectnone), null, null);
                    holder.preparedNumText.setTextColor(convertView.getResources().getColor(R.color.notonsale_building_textcolor));
                }
            } else {
                // Without a cached result the row's own preparedStatus decides. "0" with a
                // non-zero count shows as selected, "1" with a non-zero count as unselected, and
                // every other combination shows myselectnone.
                holder.preparedNumText.setText(bean.preparedPersonNum);
                if ("0".equals(bean.preparedStatus) && !"0".equals(bean.preparedPersonNum)) {
                    holder.preparedNumText.setTextColor(convertView.getResources().getColor(R.color.collect_tv));
                    holder.preparedNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat
                            .getDrawable(context, R.drawable.prepare_selected_house), null, null);
                } else if ("1".equals(bean.preparedStatus) && !"0".equals(bean.preparedPersonNum)) {
                    holder.preparedNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat
                            .getDrawable(context, R.drawable.prepare_unselected_house), null, null);
                    holder.preparedNumText.setTextColor(convertView.getResources().getColor(R.color.notonsale_building_textcolor));
                } else {
                    holder.preparedNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat
                            .getDrawable(context, R.drawable.myselectnone), null, null);
                    holder.preparedNumText.setTextColor(convertView.getResources().getColor(R.color.notonsale_building_textcolor));
                }
            }

            // 此房源是否已售，1：已售，0：未售（0：加价，1：已售）
            if ("0".equals(bean.saleState)) {
                //可以加价
                holder.actionText.setText("加价");
                holder.actionText.setBackground(ContextCompat.getDrawable(context, R
                        .drawable.bg_my_selector));
                holder.houseNumText.setTextColor(context.getResources().getColor(R
                        .color.order_detail_text5));
                holder.priceText.setTextColor(context.getResources().getColor(R
                        .color.order_detail_text5));

                // Opens AgentActivity with the value 17, passing the house name and id as extras,
                // read from the node when clicked.
                holder.actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(AgentActivity.createIntent(context, 17)
                                .putExtra("houseinfo_name", ((ListHouseInfoBean) node.getData()).houseInfoName)
                                .putExtra("houseinfo_id", ((ListHouseInfoBean) node
                                        .getData()).houseInfoId));
                    }

                });

                // The request asks for the opposite of the current state: current "0" sends type
                // "1" and current "1" sends "0". Any other value sends nothing. Nothing is sent
                // either while another request is pending.
                holder.preparedNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cached server state is checked first because it reflects the latest
                        // successful toggle.
                        if (preparedHouses.containsKey(bean.houseInfoId)) {
                            String houseSelectState = preparedHouses.get(bean.houseInfoId).houseSelectState;
                            if ("0".equals(houseSelectState)) {
                                if (!requesting) {
                                    TaskExecutor.execute(new RequestTask(), new PreselectTask(bean.houseInfoId, "1", view));
                                }
                            } else if ("1".equals(houseSelectState)) {
                                if (!requesting) {
                                    TaskExecutor.execute(new RequestTask(), new PreselectTask(bean.houseInfoId, "0", view));
                                }
                            }
                        } else {
                            // The plain tag was cleared at bind, so the first tap seeds it from
                            // bean.preparedStatus. PreselectTask later overwrites it with the
                            // returned state when the view still shows this house.
                            String tag = (String) view.getTag();
                            if (TextUtils.isEmpty(tag)) {
                                tag = bean.preparedStatus;
                                view.setTag(tag);
                            }
                            if ("0".equals(tag)) {
                                if (!requesting) {
                                    TaskExecutor.execute(new RequestTask(), new PreselectTask(bean.houseInfoId, "1", view));
                                }
                            } else if ("1".equals(tag)) {
                                if (!requesting) {
                                    TaskExecutor.execute(new RequestTask(), new PreselectTask(bean.houseInfoId, "0", view));
                                }
                            }
                        }

                    }
                });

            } else if ("1".equals(bean.saleState)) {
                //已售
                holder.actionText.setText("已售");
                holder.actionText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_my_selector_sold));
                holder.houseNumText.setTextColor(context.getResources().getColor(R
                        .color.notonsale_building_textcolor1));
                holder.priceText.setTextColor(context.getResources().getColor(R
                        .color.notonsale_building_textcolor1));

                // Both views only toast on a sold house, replacing any listener left from a
                // recycled on-sale row.
                holder.actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showToast(context, "此房已售");
                    }
                });
                holder.preparedNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showToast(context, "此房已售");
                    }
                });
            }

            // "0" shows icon_wu and "1" shows icon_qi. Null or any other value hides the image so
            // a recycled row drops it.
            String jingjiaState = bean.jingjiaState;
            if (jingjiaState != null) {
                if ("0".equals(jingjiaState)) {
                    holder.priceStateImage.setVisibility(View.VISIBLE);
                    holder.priceStateImage.setImageResource(R.drawable.icon_wu);
                } else if ("1".equals(bean.jingjiaState)) {
                    holder.priceStateImage.setVisibility(View.VISIBLE);
                    holder.priceStateImage.setImageResource(R.drawable.icon_qi);
                } else {
                    holder.priceStateImage.setVisibility(View.GONE);
                }
            } else {
                holder.priceStateImage.setVisibility(View.GONE);
            }
        }
        // The arrows reflect expansion only for unit and type rows. An expanded node with children
        // also hides rootLayout. House rows clear both arrows, since their layouts share the
        // recycled view.
        if (node.isExpanded() && node.getType() <= 2 && node.children != null) {
            rootLayout.setVisibility(View.GONE);
            holder.unitImage.setImageResource(R.drawable.unit_open);
            holder.typeAreaImage.setImageResource(R.drawable.type_area_open);
            holder.typeAreaText.setTextColor(convertView.getResources().getColor(R.color.regist_detail));
        } else if (!node.isExpanded() && node.getType() <= 2) {
            holder.unitImage.setImageResource(R.drawable.unit_normal);
            holder.typeAreaImage.setImageResource(R.drawable.type_area_normal);
            holder.typeAreaText.setTextColor(convertView.getResources().getColor(R.color.logist_name));
        } else if (node.getType() == 3) {
            holder.unitImage.setImageBitmap(null);
            holder.typeAreaImage.setImageBitmap(null);
        }

        // A new listener is set on each bind so it captures the node for the current position.
        convertView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                node.toggleExpanded();
                // A unit or type node with no children is flipped straight back to collapsed. The
                // later notifyDataSetChanged then makes getCount re-read the visible count of the
                // tree.
                if (node.children == null && node.getType() != 3) {
                    node.setExpandedState(false);
                    ToastUtils.showToast(context, "亲，没有信息哦！！");
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Static, so one pending request blocks preselect taps in every instance of this adapter. It
     * is cleared only when task_response runs.
     */
    public static boolean requesting = false;

    /**
     * Handles a single preselect toggle. task_request builds the call, and task_response applies
     * the result to the tapped view and to preparedHouses.
     */
    public class PreselectTask implements RequestListener {

        /**
         * Carries the houseInfoId given by getView and is sent as the building_id parameter.
         */
        private String buildingId;
        /**
         * Target state sent as "type": "1" when the house is currently "0", and "0" when it is
         * currently "1".
         */
        private String selectType;
        /**
         * The tapped preselect count TextView. Because rows are recycled, it may show a different
         * house by the time the response arrives.
         */
        private View anchorView;

        public PreselectTask(String buildingId, String selectType, View anchorView) {
            this.buildingId = buildingId;
            this.selectType = selectType;
            this.anchorView = anchorView;
        }

        @Override
        public ApiRequest task_request() {
            // Marking the request as pending here, before it is sent, blocks further taps until
            // the response comes back.
            requesting = true;
            ApiRequest request = new ApiRequest("hsmisapi.preselection.set_myselect");
            request.addParam("building_id", buildingId);
            request.addParam("type", selectType);
            return request;
        }

        @Override
        public void task_response(String response) {
            // Cleared before parsing, so a malformed response still lets the next tap through.
            requesting = false;
            try {
                Gson gson = new Gson();
                AddMyPreparedHouseNewResponse housInfoResponse = gson.fromJson(response, AddMyPreparedHouseNewResponse
                        .class);
                AddMyPreparedHouseHouseNewBean bean = housInfoResponse.data;

                String houseSelectState = bean.houseSelectState;
                String preparedPersonNum = bean.preparedPersonNum;
                TextView tv = (TextView) anchorView;
                String boundId = (String) anchorView.getTag(R.id.houseinfo_rengou_num_img);
                // Compares the id this request was made for with the id the view is currently
                // bound to.
                boolean sameHouse = TextUtils.equals(buildingId, boundId);

                // A responseCode of "1" shows the server message before the state-specific
                // handling below.
                if ("1".equals(bean.responseCode)) {
                    ToastUtils.showToast(context, bean.responseMsg);
                }
                // These are the same three state and count cases used at bind time. Each one
                // updates the tapped view and caches the bean so later binds and taps use it. For
                // any other pair, only the server message is shown.
                if ("0".equals(houseSelectState) && !"0".equals(preparedPersonNum)) {
                    tv.setTextColor(context.getResources().getColor(R.color.collect_tv));
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R
                            .drawable.prepare_selected_house), null, null);
                    tv.setText(preparedPersonNum);
                    preparedHouses.put(buildingId, bean);
                    ToastUtils.showToast(context, "预选成功");
                } else if ("1".equals(houseSelectState) && !"0".equals(preparedPersonNum)) {
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R
                            .drawable.prepare_unselected_house), null, null);
                    tv.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor));
                    tv.setText(preparedPersonNum);
                    preparedHouses.put(buildingId, bean);
                    ToastUtils.showToast(context, bean.responseMsg);
                } else if ("1".equals(houseSelectState) && "0".equals(preparedPersonNum)) {
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R
                            .drawable.myselectnone), null, null);
                    tv.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor));
                    tv.setText(preparedPersonNum);
                    preparedHouses.put(buildingId, bean);
                    ToastUtils.showToast(context, bean.responseMsg);
                } else {
                    ToastUtils.showToast(context, bean.responseMsg);
                }
                // If the view still shows this house, its plain tag takes the new state. Otherwise
                // the whole list is redrawn so the row now showing this house picks up the cached
                // result.
                if (sameHouse) {
                    anchorView.setTag(houseSelectState);
                } else {
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Parse failures and a missing data object end up here and only print the stack
                // trace.
                e.printStackTrace();
            }
        }
    }

}
