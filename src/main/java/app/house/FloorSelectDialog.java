/*
 * Bottom-anchored dialog that lists a building's floors in a RecyclerView, beside a column of
 * radio buttons that jump to groups of ten floors. newInstance stores the floor list in the
 * arguments, and onCreate copies it into allFloors. setupViews, called from onCreateView, builds
 * the groups, the radio buttons and the adapter. Checking a radio calls selectFloor with the list
 * position of the group's first floor, which scrolls that row to the top; FloorScrollListener
 * finishes the job when the row was below the screen. Tapping a floor opens AgentActivity with
 * that floor's houseInfoId and cancels the dialog.
 */
package app.house;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalsavik.bean.getbuildingInfoById28.LouCeng;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.home.Logger;
import app.util2.DisplayUtils;
import android.support.v4.content.ContextCompat;
import house.adapter.FloorSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class FloorSelectDialog extends DialogFragment {

    private static final String FLOOR_LIST_KEY = "floor_list";

    private ImageView closeButton;
    private RadioGroup floorRadioGroup;
    private RecyclerView floorNumberList;
    private FloorSelectAdapter floorNumberAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * One entry per ten-floor bucket. Its count is used both as the bucket's start position in
     * allFloors and as its radio button id.
     */
    private List<LouCeng> floorGroups = new ArrayList<>();
    private List<LouCeng> allFloors = new ArrayList<>();
    /**
     * List position last requested by selectFloor; FloorScrollListener reads it to finish a
     * scroll.
     */
    private int selectedFloor = 0;
    /**
     * Set when the target was below the visible rows, meaning it still has to be aligned to the
     * top once the list stops.
     */
    private boolean pendingScroll = false;

    public static FloorSelectDialog newInstance(List<LouCeng> floorList) {
        FloorSelectDialog dialog = new FloorSelectDialog();
        Bundle bundle = new Bundle();
        // The cast requires callers to pass an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putParcelableArrayList(FLOOR_LIST_KEY, (ArrayList<LouCeng>) floorList);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void selectFloor(int floorIndex) {
        // Ids that are not valid list positions are ignored.
        if (floorIndex < 0 || floorIndex >= floorNumberAdapter.getItemCount()) {
            return;
        }

        selectedFloor = floorIndex;
        // Stops any running fling so that the visible positions read next stay valid.
        floorNumberList.stopScroll();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // smoothScrollToPosition leaves a row that was above the screen at the top, so no
        // correction is needed.
        if (floorIndex <= firstVisibleItem) {
            floorNumberList.smoothScrollToPosition(floorIndex);
        } else if (floorIndex <= lastVisibleItem) {
            // getChildAt takes an index among the laid-out children, so the position is made
            // relative to the first visible one. With rows 3 to 9 visible, index 5 is child 2, and
            // scrolling by its top moves it to the top.
            int top = floorNumberList.getChildAt(floorIndex - firstVisibleItem).getTop();
            floorNumberList.smoothScrollBy(0, top);
        } else {
            // Scrolling down to an off-screen row only brings it to the bottom edge; pendingScroll
            // lets the scroll listener move it to the top afterwards.
            floorNumberList.smoothScrollToPosition(floorIndex);
            pendingScroll = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A null list in the arguments would make addAll throw.
            List<LouCeng> floorList = args.getParcelableArrayList(FLOOR_LIST_KEY);
            allFloors.clear();
            allFloors.addAll(floorList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_select_floor, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.myDialog);
        // Full screen width and half the screen height, anchored to the bottom by the gravity set
        // above.
        window.setLayout((int) DisplayUtils.getScreenWidth(),
                (int) DisplayUtils.getScreenHeight() / 2);
        setCancelable(true);

    }

    private void setupViews(View parentView) {
        closeButton = (ImageView) parentView.findViewById(R.id.dialog_close_but);
        floorRadioGroup = (RadioGroup) parentView.findViewById(R.id.build_floor_radiogroup);
        floorNumberList = (RecyclerView) parentView.findViewById(R.id.build_floor_number);

        // Floor names must be whole numbers in ascending order. The first is taken as the lowest
        // and the last as the highest, and parseInt throws on any other text. With no floors, both
        // stay "0".
        String lowestFloor = "0";
        String highestFloor = "0";
        if (allFloors.size() > 0) {
            lowestFloor = allFloors.get(0).louCengName;
            highestFloor = allFloors.get(allFloors.size() - 1).louCengName;
        }
        // Tens digit of the top floor. A bucket whose tens digit equals it is labelled as
        // open-ended instead of as a closed range. For example, with a top floor of 25, ten is 2,
        // floor 12 opens "11~20 层" and floor 21 opens "20 层以上".
        int ten = Integer.parseInt(highestFloor) / 10;
        int currentTen = 0;

        for (int index = 0; index < allFloors.size(); index++) {
            int floor = Integer.parseInt(allFloors.get(index).louCengName);
            Logger.instance.trace(floor + "mFloorNumber");
            // 十位数字
            currentTen = floor / 10;
            // 添加标题
            if (floor < 11) {

                // The first bucket starts at list position 0 and is labelled from the lowest
                // floor, e.g. "1~10 层" when the lowest floor is 1.
                if (floorGroups.size() == 0) {
                    floorGroups.add(new LouCeng(lowestFloor + "~10 层", 0));
                }

            } else if (floor > 10 && floor <= 20) {
                // A bucket is added only when floorGroups holds exactly the buckets below it, so
                // each one is added once, at the index of its first floor. If a whole bucket is
                // skipped, no groups are added after the gap.
                if (floorGroups.size() == 1) {
                    if (currentTen != ten) {
                        floorGroups.add(new LouCeng("11~20 层", index));
                    } else {
                        floorGroups.add(new LouCeng("10 层以上", index));
                    }
                }

            } else if (floor > 20 && floor <= 30) {

                if (floorGroups.size() == 2) {
                    if (currentTen != ten) {
                        floorGroups.add(new LouCeng("21~30 层", index));
                    } else {
                        floorGroups.add(new LouCeng("20 层以上", index));
                    }
                }

            } else if (floor > 30 && floor <= 40) {

                if (floorGroups.size() == 3) {
                    if (currentTen != ten) {
                        floorGroups.add(new LouCeng("31~40 层", index));
                    } else {
                        floorGroups.add(new LouCeng("30 层以上", index));
                    }
                }

            } else if (floor > 40 && floor <= 50) {

                if (floorGroups.size() == 4) {
                    if (currentTen != ten) {
                        floorGroups.add(new LouCeng("41~50 层", index));
                    } else {
                        floorGroups.add(new LouCeng("40 层以上", index));
                    }
                }

            } else {

                // All floors above 50 share a single bucket.
                if (floorGroups.size() == 5) {
                    floorGroups.add(new LouCeng("50 层以上", index));
                }

            }

        }

        List<Integer> entryGroups=  new ArrayList<>();
        //设置楼层分组
        for(LouCeng group:floorGroups){
            addFloorRadio(group);
            entryGroups.add(group.count);
        }

        //设置楼层列表
        floorNumberAdapter = new FloorSelectAdapter(getActivity(), allFloors);
        // The adapter receives the start position of every bucket.
        floorNumberAdapter.setSelectedFloors(entryGroups);
        layoutManager = new LinearLayoutManager(getActivity());
        floorNumberList.setLayoutManager(layoutManager);
        floorNumberList.setAdapter(floorNumberAdapter);

        //楼层选择指示器监听
        floorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio id is the bucket's start position, so it is used directly as the list
                // position.
                selectFloor(checkedId);
            }
        });

        //楼层选择监听
        floorNumberAdapter.setListener(new FloorSelectAdapter.OnFloorSelectListener() {
            @Override
            public void onFloorSelect(LouCeng louCeng, int pos) {
                // Opens AgentActivity with the tapped floor's houseInfoId, then closes the dialog.
                startActivity(AgentActivity.createIntent(FloorSelectDialog.this.getActivity(), 6).putExtra("houseinfo_id", louCeng.houseInfoId));
                getDialog().cancel();
            }
        });

        //关闭
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();

            }
        });

        //列表滚动监听
        floorNumberList.addOnScrollListener(new FloorScrollListener());
    }

    private void addFloorRadio(LouCeng louCeng) {
        RadioButton radioButton = new RadioButton(getActivity());
        radioButton.setTextColor(getResources().getColorStateList(R.color.select_floor_color));
        radioButton.setText(louCeng.louCengName);
        radioButton.setGravity(Gravity.CENTER);
        int itemHeight = getResources().getDimensionPixelOffset(
                R.dimen.final_42_dp);
        RadioGroup.LayoutParams rbParams = new RadioGroup.LayoutParams(
                -1, itemHeight);
        radioButton.setLayoutParams(rbParams);
        // A transparent button drawable hides the radio circle, so only the text shows, coloured
        // by the select_floor_color state list.
        radioButton.setButtonDrawable(android.R.color.transparent);
        // The id ties the radio to the bucket's first list position, which onCheckedChanged reads
        // back.
        radioButton.setId(louCeng.count);
        radioButton.setTextSize(13);
        if (louCeng.count == 0)
            radioButton.setChecked(true);
        View dividerView=new View(getActivity());
        // A one-pixel divider follows each radio as a plain child of the group.
        dividerView.setLayoutParams(new RadioGroup.LayoutParams(-1,1));
        dividerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.news_ads_title));

        floorRadioGroup.addView(radioButton);
        floorRadioGroup.addView(dividerView);
    }

    public class FloorScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // 0 is RecyclerView.SCROLL_STATE_IDLE, so the correction runs once the smooth scroll
            // started by selectFloor has stopped.
            if (pendingScroll && newState == 0) {
                pendingScroll = false;
                int n = selectedFloor - layoutManager.findFirstVisibleItemPosition();
                // The target must be among the laid-out children before its top can be read;
                // otherwise the correction is dropped.
                if (n >= 0 && n < floorNumberList.getChildCount()) {
                    //得到要移动的view的top
                    int top = floorNumberList.getChildAt(n).getTop();
                    floorNumberList.smoothScrollBy(0, top);
                }
            }

        }
    }
}
