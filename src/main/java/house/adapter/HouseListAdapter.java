/*
 * Shows a tree of unit, house-type and house nodes (types 1, 2 and 3) as one flat list.
 * TreeNode.getVisibleCount and getChild map list positions onto the expanded parts of rootNode. A
 * row click toggles that node's expanded flag and refreshes the list, so opening and closing
 * sections changes the row count. Tapping a house row's count sends a PreselectTask through
 * TaskExecutor. Its response restyles the row and stores the server result in preselectedHouses,
 * and on later binds that stored result overrides the house bean's own fields. A static requesting
 * flag, shared by every instance, blocks a second request while one is in flight.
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

import java.util.HashMap;
import java.util.Map;

import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.FormatUtils;
import app.util2.ToastUtils;
import android.support.v4.content.ContextCompat;

public class HouseListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set when a PreselectTask builds its request and cleared when the response arrives. Because
     * it is static, it blocks preselection taps in every instance of this adapter, not just this
     * one.
     */
    public static boolean requesting;
    private TreeNode rootNode;
    private String filter;
    /**
     * Keyed by houseInfoId. Each value is the latest server response for that house, and when
     * present its state and count take precedence over the values in the list data.
     */
    private Map<String, AddMyPreparedHouseHouseNewBean> preselectedHouses = new HashMap<>();
    /**
     * A caller-supplied layout that getView hides whenever it binds an expanded unit or type row
     * that has children.
     */
    private RelativeLayout rootLayout;
    private TreeNode selectedNode;

    public HouseListAdapter(Context context, TreeNode rootNode, RelativeLayout root) {
        this.context = context;
        this.rootNode = rootNode;
        inflater = LayoutInflater.from(context);
        this.rootLayout = root;
    }

    /**
     * The position counts the visible descendants of rootNode, not only its direct children; see
     * TreeNode.getChild.
     */
    @Override
    public TreeNode getItem(int position) {
        return rootNode.getChild(position);
    }

    /**
     * Replaces the whole tree and redraws. Expanded flags are taken from the new nodes.
     */
    public void setRootNode(TreeNode rootNode) {
        this.rootNode = rootNode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only nodes under expanded parents are counted, so the row count changes as sections open
        // and close.
        int siz = rootNode.getVisibleCount();
        return siz;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TreeNode node = getItem(position);
        HouseListViewHolder holder = null;
        if (convertView == null) {
            holder = new HouseListViewHolder();
            convertView = inflater.inflate(R.layout.item_all_house_all, null);
            holder.unitLayout = (LinearLayout) convertView.findViewById(R.id.unit_ll);
            holder.houseInfoLayout = (LinearLayout) convertView.findViewById(R.id.houseinfo_ll);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.type_ll);

            holder.unitImage = (ImageView) convertView.findViewById(R.id.unit_img_title);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.type_area_img);
            holder.houseAreaText = (TextView) convertView.findViewById(R.id.houseinfo_tv_house_area);
            holder.unitNameText = (TextView) convertView.findViewById(R.id.unit_name);
            holder.typeAreaText = (TextView) convertView.findViewById(R.id.type_area);
            holder.houseNumText = (TextView) convertView.findViewById(R.id.houseinfo_tv_house_num);
            holder.unitRemainText = (TextView) convertView.findViewById(R.id.unit_shengyu_num);
            holder.reserveNumText = (TextView) convertView.findViewById(R.id.houseinfo_rengou_num_img);
            holder.reserveButton = (TextView) convertView.findViewById(R.id.houseinfo_rengou);
            convertView.setTag(holder);
        } else {
            holder = (HouseListViewHolder) convertView.getTag();
        }
        // Type 1 rows carry a HouseUnitBean, type 2 a HouseTypeInfoBean and type 3 a
        // ListHouseInfoBean. Each branch shows its own section and hides the other two, because
        // the row view may have been recycled from another type.
        if (node.getType() == 1) {
            holder.unitLayout.setVisibility(View.VISIBLE);
            holder.houseInfoLayout.setVisibility(View.GONE);
            holder.typeLayout.setVisibility(View.GONE);
            node.getData().toString();
            HouseUnitBean bean = (HouseUnitBean) node.getData();
            holder.unitNameText.setText(bean.houseUnitName);
            // For example, canSellHouseNum 5 and totalHouseNum 20 display as " 5 (20)".
            holder.unitRemainText.setText(" "+ bean.canSellHouseNum + " (" + bean.totalHouseNum + ")");    //"剩余":canSellHouseNum/totalHouseNum
            // A unit with no house type data is forced back to collapsed, and a toast appears
            // every time that row is bound.
            if (bean.houseTypeInfo == null) {
                node.setExpandedState(false);
                ToastUtils.showToast(context, "暂时还没有信息哦！");
            }
        } else if (node.getType() == 2) {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.unitLayout.setVisibility(View.GONE);
            holder.houseInfoLayout.setVisibility(View.GONE);
            HouseTypeInfoBean bean = (HouseTypeInfoBean) node.getData();
            // The label joins the house type name, as returned by FormatUtils.beforeLastDash, with
            // the fixed text and the area in square metres.
            holder.typeAreaText.setText(FormatUtils.beforeLastDash(bean.houseTypeName) + "户型" + "(" + "约" + bean.houseTypeArea + "m\u00B2)");
        } else if (node.getType() == 3) {
            holder.houseInfoLayout.setVisibility(View.VISIBLE);
            holder.unitLayout.setVisibility(View.GONE);
            holder.typeLayout.setVisibility(View.GONE);
            final ListHouseInfoBean bean = (ListHouseInfoBean) node.getData();
            holder.houseNumText.setText(bean.houseInfoName);
            // The price per square metre is passed through FormatUtils.formatThousands before the
            // unit suffix is added.
            holder.houseAreaText.setText(FormatUtils.formatThousands(bean.perSquarePrice) + "元/m\u00B2");

            holder.reserveNumText.setText(bean.preparedPersonNum);  //预定人数
            // Clearing the listener and the plain tag removes what a recycled row still carries
            // from another house. The plain tag caches the selection state that the tap handler
            // reads. The keyed tag holds the house id that PreselectTask checks when its response
            // arrives.
            holder.reserveNumText.setOnClickListener(null);
            holder.reserveNumText.setTag(null);
            holder.reserveNumText.setTag(R.id.houseinfo_rengou_num_img, bean.houseInfoId);

            // A stored server result takes precedence over the list data. Three cases are styled:
            // state "0" with a nonzero count gets the selected icon and highlight colour, state
            // "1" with a nonzero count gets the unselected icon, and state "1" with count "0" gets
            // the empty icon.
            if ((preselectedHouses != null) && preselectedHouses.containsKey(bean.houseInfoId)) {
                String selectState = preselectedHouses.get(bean.houseInfoId).houseSelectState;
                String selectNum = preselectedHouses.get(bean.houseInfoId).preparedPersonNum;
                holder.reserveNumText.setText(selectNum);
                if ("0".equals(selectState) && !"0".equals(selectNum)) {
                    holder.reserveNumText.setTextColor(convertView.getResources().getColor(R.color.collect_tv));
                    holder.reserveNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.prepare_selected_house), null, null);
                } else if ("1".equals(selectState) && !"0".equals(selectNum)) {
                    holder.reserveNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.prepare_unselected_house), null, null);
                    holder.reserveNumText.setTextColor(convertView.getResources().getColor(R.color.notonsale_building_textcolor));
                } else if ("1".equals(selectState) && "0".equals(selectNum)) {
                    holder.reserveNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.myselectnone), null, null);
                    holder.reserveNumText.setTextColor(convertView.getResources().getColor(R.color.notonsale_building_textcolor));
                }
            } else {
                // With no stored result, the bean's preparedStatus and preparedPersonNum drive the
                // same styling. Any other combination falls back to the empty icon.
                holder.reserveNumText.setText(bean.preparedPersonNum);
                if ("0".equals(bean.preparedStatus) && !"0".equals(bean.preparedPersonNum)) {
                    holder.reserveNumText.setTextColor(convertView.getResources().getColor(R.color.collect_tv));
                    holder.reserveNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.prepare_selected_house), null, null);
                } else if ("1".equals(bean.preparedStatus) && !"0".equals(bean.preparedPersonNum)) {
                    holder.reserveNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.prepare_unselected_house), null, null);
                    holder.reserveNumText.setTextColor(convertView.getResources().getColor(R.color.notonsale_building_textcolor));
                } else {
                    holder.reserveNumText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.myselectnone), null, null);
                    holder.reserveNumText.setTextColor(convertView.getResources().getColor(R.color.notonsale_building_textcolor));
                }
            }

            // saleState "0" enables subscribing and preselection taps. saleState "1" applies the
            // sold style, and there both the button and the count only show a toast.
            if ("0".equals(bean.saleState)) {    //待售
                //认购按钮
                holder.reserveButton.setText("认购");
                holder.reserveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_my_selector));
                holder.houseNumText.setTextColor(context.getResources().getColor(R.color.order_detail_text5));
                holder.houseAreaText.setTextColor(context.getResources().getColor(R.color.order_detail_text5));

                //点击认购按钮，进入认购页面
                holder.reserveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The house name and id are read from the node at click time and passed as
                        // intent extras to the screen that AgentActivity.newIntent opens with 8.
                        context.startActivity(AgentActivity.newIntent(context, 8).putExtra("houseinfo_name", ((ListHouseInfoBean) (node.getData())).houseInfoName).putExtra("houseinfo_id", ((ListHouseInfoBean) (node.getData())).houseInfoId));
                    }
                });

                holder.reserveNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current state comes from the stored server result if there is one.
                        // Otherwise it comes from the view's plain tag, which is seeded from the
                        // bean's preparedStatus on the first tap and replaced by each response's
                        // state. The request always asks for the opposite state: "0" sends "1",
                        // "1" sends "0", and any other value sends nothing.
                        if (preselectedHouses.containsKey(bean.houseInfoId)) {

                            String selectState = preselectedHouses.get(bean.houseInfoId).houseSelectState;
                            if ("0".equals(selectState)) {
                                // Taps made while another preselection request is pending are
                                // dropped, not queued.
                                if (!requesting) {
                                    TaskExecutor.execute(new RequestTask(), new PreselectTask(bean.houseInfoId, "1", v));
                                }
                            } else if ("1".equals(selectState)) {//点击取消预选页面的图标，调用接口
                                if (!requesting) {
                                    TaskExecutor.execute(new RequestTask(), new PreselectTask(bean.houseInfoId, "0", v));
                                }
                            }
                        } else {
                            String selectState = (String) v.getTag();
                            if (TextUtils.isEmpty(selectState)) {
                                selectState = bean.preparedStatus;
                                v.setTag(selectState);
                            }
                            if ("0".equals(selectState)) {
                                if (!requesting) {
                                    TaskExecutor.execute(new RequestTask(), new PreselectTask(bean.houseInfoId, "1", v));
                                }
                            } else if ("1".equals(selectState)) {//点击取消预选页面的图标，调用接口
                                if (!requesting) {
                                    TaskExecutor.execute(new RequestTask(), new PreselectTask(bean.houseInfoId, "0", v));
                                }
                            }
                        }
                    }
                });
            } else if ("1".equals(bean.saleState)) {
                //已售
                holder.reserveButton.setText("已售");
                holder.reserveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_my_selector_sold));
                holder.houseNumText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor1));
                holder.houseAreaText.setTextColor(context.getResources().getColor(R.color.notonsale_building_textcolor1));
                holder.reserveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showToast(context, "此房已售");
                    }
                });

                if("1".equals(bean.preparedStatus)){
                    holder.reserveNumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtils.showToast(context, "此房已售");
                        }
                    });
                }else{
                    holder.reserveNumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtils.showToast(context, "此房已售");
                        }
                    });
                }
            }
        }

        // Expanded unit and type rows with children show the open icons and hide rootLayout.
        // Collapsed unit and type rows show the normal icons. House rows clear both icons.
        if (node.isExpanded() && node.getType() <= 2 && node.children != null) {
            rootLayout.setVisibility(View.GONE);
            holder.unitImage.setImageResource(R.drawable.unit_open);
            holder.typeImage.setImageResource(R.drawable.type_area_open);
            holder.typeAreaText.setTextColor(convertView.getResources().getColor(R.color.regist_detail));
        } else if (!node.isExpanded() && node.getType() <= 2) {
            holder.unitImage.setImageResource(R.drawable.unit_normal);
            holder.typeImage.setImageResource(R.drawable.type_area_normal);
            holder.typeAreaText.setTextColor(convertView.getResources().getColor(R.color.logist_name));
        } else if (node.getType() == 3) {
            holder.unitImage.setImageBitmap(null);
            holder.typeImage.setImageBitmap(null);
        }

        // The listener is replaced on every bind, so it always toggles the node currently shown in
        // this row. A unit or type node with no children is set back to collapsed and a toast is
        // shown. A house node also flips its flag, but with no children its visible count stays
        // zero. notifyDataSetChanged makes getCount and getItem recompute the flattened positions.
        convertView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                node.toggleExpanded();
                if ((node.children == null) && (node.getType() != 3)) {
                    node.setExpandedState(false);
                    ToastUtils.showToast(context, "亲，没有信息哦！！");
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Row views found once per inflated row and kept in the row's tag.
     */
    public class HouseListViewHolder {
        public LinearLayout unitLayout;
        public LinearLayout houseInfoLayout;
        public LinearLayout typeLayout;
        public ImageView unitImage;
        public ImageView typeImage;
        public TextView houseAreaText;
        public TextView unitNameText;
        public TextView typeAreaText;
        public TextView houseNumText;
        public TextView reserveNumText;
        public TextView unitRemainText;
        public TextView reserveButton;
    }

    /**
     * Sends one preselection change for a house and applies the reply to the count view that was
     * tapped.
     */
    public class PreselectTask implements RequestListener {
        private String houseId;
        /**
         * The target state, sent as type: "1" or "0", whichever is opposite to the state at tap
         * time.
         */
        private String selectState;
        private View view;

        public PreselectTask(String houseId, String selectState, View view) {
            this.houseId = houseId;
            this.selectState = selectState;
            this.view = view;
        }

        @Override
        public ApiRequest task_request() {
            // Raising the shared flag here, when the request is built, is what makes later taps
            // skip until task_response runs.
            requesting = true;
            ApiRequest build = new ApiRequest("hsmisapi.preselection.set_myselect");
            build.addParam("building_id", houseId);
            build.addParam("type", selectState);
            return build;
        }

        @Override
        public void task_response(String response) {
            // The flag is cleared before parsing, so a malformed reply caught below still lets the
            // next tap send a request.
            requesting = false;
            try {
                AddMyPreparedHouseNewResponse resp = new Gson().fromJson(response, AddMyPreparedHouseNewResponse.class);
                AddMyPreparedHouseHouseNewBean data = resp.data;
                String selectStatus = data.houseSelectState;
                String num = data.preparedPersonNum;
                // If the row has been rebound to another house, the writes go to a detached view.
                boolean current = houseId.equals(view.getTag(R.id.houseinfo_rengou_num_img));
                TextView textView = current ? (TextView) view : new TextView(view.getContext());
                // A responseCode of "1" shows the server message before the state handling, which
                // may then show a second toast.
                if ("1".equals(resp.data.responseCode)) {
                    ToastUtils.showToast(context, data.responseMsg);
                }
                // Each recognised state updates the view and stores the reply in
                // preselectedHouses, so later binds and taps use it. An unrecognised combination
                // only shows the server message and stores nothing.
                if ("0".equals(selectStatus) && !"0".equals(num)) {//添加收藏把图标变为该颜色
                    textView.setTextColor(getContext(HouseListAdapter.this).getResources().getColor(R.color.collect_tv));
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(HouseListAdapter.this), R.drawable.prepare_selected_house), null, null);
                    textView.setText(num);
                    getPreselectedHouses(HouseListAdapter.this).put(houseId, data);
                    ToastUtils.showToast(context, "预选成功");
                } else if ("1".equals(selectStatus) && !"0".equals(num)) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(HouseListAdapter.this), R.drawable.prepare_unselected_house), null, null);
                    textView.setTextColor(getContext(HouseListAdapter.this).getResources().getColor(R.color.notonsale_building_textcolor));
                    textView.setText(num);
                    getPreselectedHouses(HouseListAdapter.this).put(houseId, data);
                    ToastUtils.showToast(context, data.responseMsg);
                } else if ("1".equals(selectStatus) && "0".equals(num)) {//取消收藏
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(HouseListAdapter.this), R.drawable.myselectnone), null, null);
                    textView.setTextColor(getContext(HouseListAdapter.this).getResources().getColor(R.color.notonsale_building_textcolor));
                    textView.setText(num);
                    getPreselectedHouses(HouseListAdapter.this).put(houseId, data);
                    ToastUtils.showToast(context, data.responseMsg);
                } else {
                    ToastUtils.showToast(context, data.responseMsg);
                }
                // Only a view that is still bound to this house gets the new state in its plain
                // tag, which the tap handler's fallback path reads.
                if (current) {
                    view.setTag(selectStatus);
                }
            } catch (Exception e) {
                // Any parse failure or null field is printed and otherwise ignored, and the row
                // keeps its previous look.
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessors that PreselectTask uses to reach this adapter's context and preselection
     * map. The map is returned as a raw Map.
     */
    public static Context getContext(HouseListAdapter adapter) {
        return adapter.context;
    }

    public static Map getPreselectedHouses(HouseListAdapter adapter) {
        return adapter.preselectedHouses;
    }
}
