/*
 * Shows a dialog at the bottom of the screen with three choices: take a photo, pick an image from
 * the album, or cancel. onAttach creates the adapter over the items list, onCreateView then fills
 * that list, and onStart stretches the window to the screen width. The click listener is attached
 * in onActivityCreated, after onCreateView has found the ListView.
 */
package app.house;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zjsjtz.ecstore.R;

import app.util2.ImagePicker;
import house.adapter.DialogListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageSourceDialogFragment extends DialogFragment {

    private List<String> items = new ArrayList<>();

    private ListView listView;

    private DialogListAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        adapter = new DialogListAdapter(items, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_dialog_list, container, false);
        initViews(view);

        // Clearing first keeps the three entries from being added twice if the view is created
        // again for the same fragment.
        items.clear();
        items.add("拍照");
        items.add("从手机相册选择");
        items.add("取消");
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Returns the display width in pixels, which onStart uses to stretch the dialog from edge to
     * edge.
     */
    public static int getScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background lets the list layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.myDialog);
        int width = getScreenWidth(getActivity());
        // Only the width is forced; the height stays whatever the window already has.
        int height = window.getAttributes().height;
        window.setLayout(width, height);
        setCancelable(true);
    }

    public void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.view_image_listview);
    }

    public void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order the items were added in onCreateView; position 2, the
                // cancel entry, only reaches dismiss.
                switch (position) {
                    case 0:
                        ImagePicker.takePhoto(getActivity());
                        break;
                    case 1:
                        ImagePicker.pickFromAlbum(getActivity());
                        break;
                }
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listView exists by this point because onCreateView runs before onActivityCreated.
        setListeners();
    }
}
