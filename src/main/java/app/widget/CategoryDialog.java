/*
 * Shows a grid of category entries, each a JSONObject, inside a dialog, and reports the tapped
 * entry's "cat_id" and "cat_name" to an OnCategoryClickListener before closing. The inner
 * CategoryAdapter reads the shared items list. Each cell view carries its JSONObject as its tag,
 * and the click handler reads it back from there. The four-argument constructor supplies both the
 * list and the listener. The one-argument constructor leaves the list empty and sets no listener.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import java.util.ArrayList;

import org.json.JSONObject;

public class CategoryDialog
    extends Dialog
{

    private GridView gridView;
    private ArrayList<JSONObject> items;
    private BaseAdapter adapter;
    private Context context;
    public OnCategoryClickListener listener;
    private int position;

    /**
     * The int is the theme resource passed to Dialog. The list is kept by reference, so the grid
     * shows whatever that list holds when the adapter reads it.
     */
    public CategoryDialog(Context context1, int i, ArrayList<JSONObject> arraylist, OnCategoryClickListener oncategoryclicklistener)
    {
        super(context1, i);
        items = new ArrayList();
        context = context1;
        items = arraylist;
        listener = oncategoryclicklistener;
    }

    public CategoryDialog(Context context1)
    {
        super(context1);
        items = new ArrayList();
        context = context1;
    }

    public int getPosition()
    {
        return position;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.gridview_layout);
        gridView = (GridView)findViewById(R.id.gridview);
        // The adapter is built in onCreate, so the items must already be set before the dialog is
        // first shown.
        adapter = new CategoryAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView adapterview, View view, int i, long l)
            {
                // The tag is the JSONObject set in getView. A null tag skips the callback, but the
                // dialog is still dismissed.
                JSONObject jsonobject = (JSONObject)view.getTag();
                if(jsonobject != null)
                {
                    // optString returns an empty string for a missing key, so the listener can
                    // receive "" for either value.
                    String s = jsonobject.optString("cat_id");
                    String s1 = jsonobject.optString("cat_name");
                    listener.onCategoryClick(s, s1);
                }
                // Runs on every tap, whether or not a category was reported.
                dismiss();
            }

        });
    }

    /**
     * Reads the enclosing dialog's items list directly, so its count always follows that list.
     */
    public class CategoryAdapter
        extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public JSONObject getItem(int i)
        {
            return items.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return (long)i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {
            // A fresh view is inflated on each call and convertView is ignored, so every cell gets
            // its own tag and image state.
            View view1 = getLayoutInflater().inflate(R.layout.fragment_eat_gridview_item, null);
            ImageView imageview = (ImageView)view1.findViewById(R.id.gridview_item_image);
            JSONObject jsonobject = getItem(i);
            view1.setTag(jsonobject);
            if(!jsonobject.optString("picture").contains("http"))
                imageview.setImageBitmap(null);
            else
                ImageLoader2.displayImage(jsonobject.optString("picture"), imageview);
            return view1;
        }

        /**
         * Private, so only the enclosing dialog creates adapters.
         */
        private CategoryAdapter()
        {
            super();
        }
    }

    /**
     * Callback that receives the chosen category's id and name as strings.
     */
    public static interface OnCategoryClickListener
    {

        void onCategoryClick(String id, String name);
    }

}
