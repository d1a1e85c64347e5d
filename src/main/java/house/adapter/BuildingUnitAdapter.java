/*
 * Shows one card per house unit: the unit name, a floor-plan image loaded from a URL, a north icon
 * rotated by the unit's compass degree, and one round, tappable marker per house type, placed over
 * the plan by fractional coordinates. Each bind first strips the markers left by an earlier bind,
 * using a shared identity tag, and then adds fresh ones. Tapping a marker passes its house type to
 * the listener given through setListener. The click handler calls that listener directly, so it
 * must be set before any marker can be tapped.
 */
package house.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.Logger;
import app.home.BitmapUtil;
import app.util2.DisplayUtils;
import com.jalsavik.bean.getbuildingInfoById28.HouseType;
import com.jalsavik.bean.getbuildingInfoById28.HouseUnit;
import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;
import android.support.v4.content.ContextCompat;
import image.ImageLoader2;

import java.util.List;

public class BuildingUnitAdapter extends RecyclerView.Adapter<BuildingUnitAdapter.BuildingUnitViewHolder> {

    /**
     * Held by reference, not copied; getItemCount reads its size, so any change to this list must
     * be followed by the usual RecyclerView notify calls.
     */
    private List<HouseUnit> units;
    private Context context;
    private String title;
    private HouseTypeClickListener listener = null;

    private final int spacing = 0;

    /**
     * Identity sentinel: removeHouseTypeViews compares tags with ==, so only views tagged here by
     * addHouseTypeView are removed, and any other children of the marker layout stay.
     */
    private static final Object MARKER_TAG = new Object();

    public BuildingUnitAdapter(Context context, List<HouseUnit> houseUnits) {
        this.context = context;
        this.units = houseUnits;
        title = "";
    }

    public void setListener(HouseTypeClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public BuildingUnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_build_house, parent, false);
        BuildingUnitViewHolder viewHolder = new BuildingUnitViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BuildingUnitViewHolder holder, int position) {

        HouseUnit unit = units.get(position);

        holder.unitNameView.setText(unit.houseUnitName);
        ImageLoader2.displayImage(unit.houseUnitPicUrl, holder.houseTypeImage);

        // The north icon is decoded again on every bind and handed to rotateBitmap together with
        // the unit's angle.
        Bitmap bitmapOrg = BitmapFactory.decodeResource(AgentApplication.getAppResources(), R.drawable.icon_unit_n);

        // compassDegree is parsed as a whole number of degrees, so a value such as "45.5" makes
        // Integer.parseInt throw; null or empty falls back to a rotation of 0.
        if (!TextUtils.isEmpty(unit.compassDegree)) {
            holder.compassImage.setImageBitmap(BitmapUtil.rotateBitmap(bitmapOrg, Integer.parseInt(unit.compassDegree)));
        } else {
            holder.compassImage.setImageBitmap(BitmapUtil.rotateBitmap(bitmapOrg, 0));
        }
        //添加户型
        removeHouseTypeViews(holder.markerLayout);
        // Holders are recycled, which is why old markers are removed just above. Each house type
        // then adds one marker in list order, and later markers draw on top. listHouseType must be
        // non-null.
        for (int i = 0; i < unit.listHouseType.size(); i++) {
            addHouseTypeView(unit.listHouseType.get(i), holder.markerLayout);

        }

    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    private void removeHouseTypeViews(FrameLayout holder) {
        // Walks backwards so that removing child i doesn't shift the children still to be checked.
        for (int i = holder.getChildCount() - 1; i >= 0; i--) {
            if (holder.getChildAt(i).getTag() == MARKER_TAG) {
                holder.removeViewAt(i);
            }
        }
    }

    private void addHouseTypeView(final HouseType houseType, FrameLayout holder) {
        TextView markerView = new TextView(context);
        markerView.setTag(MARKER_TAG);
        markerView.setText(houseType.iconText);
        markerView.setBackgroundResource(R.drawable.icon_unit_circle);
        markerView.setGravity(Gravity.CENTER);
        markerView.setTextColor(ContextCompat.getColor(context, R.color.white));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        double left = DisplayUtils.dpToPx(17 * 2);
        // The x fraction scales the screen width minus twice dpToPx(34). For example, if that
        // returns 102 on a 1080-pixel screen, the width is 1080 - 204 = 876, and x "0.5" gives
        // leftMargin 438.
        params.leftMargin = (int) ((DisplayUtils.getScreenWidth() - left * 2) * Double.parseDouble(houseType.getCoordinateX()));
        // The y fraction scales dpToPx(150). For example, 450 with y "0.2" gives topMargin 90. A
        // null coordinate makes parseDouble throw a NullPointerException, and a non-numeric one
        // throws a NumberFormatException.
        params.topMargin = (int) (DisplayUtils.dpToPx(100 + 50) * Double.parseDouble(houseType.getCoordinateY()));

        markerView.setLayoutParams(params);
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHouseTypeClick(houseType);
            }
        });
        holder.addView(markerView);
    }

    private void addHouseTypeItem(final HouseType houseType, LinearLayout holder, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_type_item_online_build, null);
        TextView type = (TextView) view.findViewById(((R.id.view_item_houseType)));
        TextView area = (TextView) view.findViewById(R.id.view_item_houseArea);
        TextView room = (TextView) view.findViewById(R.id.view_item_type_room);
        String houseTypeName = houseType.houseTypeName;
        Logger.instance.trace("houseTypeName:" + houseTypeName);
        if (houseTypeName != null) {
            String[] ss = houseTypeName.split("-");
            type.setText(ss[0] + "-");
            area.setText(houseType.houseArea + "m²");
        } else {
            area.setText(houseType.houseArea + "m²");
        }

        room.setText(houseType.houseTypeStructure);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        if (position != 0) {
            params.leftMargin = 10;
        }
        view.setLayoutParams(params);
        holder.addView(view);
    }

    /**
     * Looks up the row's views once and sizes the plan image when the holder is created, not on
     * each bind.
     */
    public static class BuildingUnitViewHolder extends RecyclerView.ViewHolder {
        public ImageView houseTypeImage;
        public ImageView compassImage;
        public TextView unitNameView;
        public FrameLayout markerLayout;
        public LinearLayout typeLayout;

        public BuildingUnitViewHolder(View itemView) {
            super(itemView);

            houseTypeImage = (ImageView) itemView.findViewById(R.id.item_house_type_image);
            compassImage = (ImageView) itemView.findViewById(R.id.online_build_n);
            unitNameView = (TextView) itemView.findViewById(R.id.item_online_build_unit);
            markerLayout = (FrameLayout) itemView.findViewById(R.id.item_online_build_fl);
            typeLayout = (LinearLayout) itemView.findViewById(R.id.item_type_ll);
            // The cast needs houseTypeImage's parent to be a FrameLayout; otherwise it throws a
            // ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) houseTypeImage.getLayoutParams();
            // Height is 54% of the screen width, truncated by the int cast: a 1080-pixel width
            // gives 583.2, which becomes 583.
            double housHeight = DisplayUtils.getScreenWidth() * 0.54;
            params.height = (int) housHeight;
            houseTypeImage.setLayoutParams(params);
        }
    }

    public interface HouseTypeClickListener {
        public void onHouseTypeClick(HouseType houseType);
    }

    /**
     * Returns whatever listener is currently set, which is null until setListener is called.
     */
    public static HouseTypeClickListener getListener(BuildingUnitAdapter adapter) {
        return adapter.listener;
    }
}
