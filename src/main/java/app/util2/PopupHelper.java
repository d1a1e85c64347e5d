/*
 * The three public builders differ only in which loupan bean list and adapter they take. Each
 * hands off to createPopup, which wraps a white ListView in a focusable PopupWindow as wide as its
 * parent and as tall as its rows. The caller shows it and owns it afterwards.
 */
package app.util2;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.house.MyOrderFragment;
import house.adapter.LouPanFilterAdapter;
import house.adapter.LouPanFilterAdapter2;
import house.adapter.PrepareLouPanFilterAdapter;

import java.util.List;

/**
 * Builds the loupan filter popups of the home-buying lists. A tap on a row hands its position to
 * the listener and closes the popup. The popups are returned unshown.
 */
public class PopupHelper {

    public static PopupWindow createLouPanFilterPopup(Activity activity,
            List<com.jalsavik.bean.queryCollectHouse40.LouPan> louPans, MyOrderFragment.LouPanSelectListener listener) {
        return createPopup(activity, new LouPanFilterAdapter2(activity, louPans), listener);
    }

    public static PopupWindow createPrepareHouseFilterPopup(Activity activity,
            List<com.jalsavik.bean.queryAllMyPrepareHouse11.LouPan> louPans, MyOrderFragment.LouPanSelectListener listener) {
        return createPopup(activity, new PrepareLouPanFilterAdapter(activity, louPans), listener);
    }

    public static PopupWindow createOrderFilterPopup(Activity activity,
            List<com.jalsavik.bean.queryOrder4.LouPan> louPans, MyOrderFragment.LouPanSelectListener listener) {
        return createPopup(activity, new LouPanFilterAdapter(activity, louPans), listener);
    }

    /**
     * The listener receives the tapped row's position, not the LouPan itself, so the caller must
     * index into the same list it passed to the builder. The listener must not be null.
     */
    private static PopupWindow createPopup(Activity activity, ListAdapter adapter,
            final MyOrderFragment.LouPanSelectListener listener) {
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(0xFFFFFFFF);
        // The last argument makes the popup focusable, so it takes touch and key input while it is
        // showing.
        final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable, together with setOutsideTouchable, lets a touch
        // outside the list close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, so while it runs the popup is still showing.
                listener.onSelect(position);
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }
}
