/*
 * Shows layout pictures of a house as full-size ImageViews in an AdapterView, either every URL in
 * the house type's image list or just the first one. Each row's image is loaded through
 * ImageLoader2. Tapping any image starts an AgentActivity intent carrying the whole URL list and
 * the tapped index, so the opened screen can begin at that picture.
 */
package house.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.jalvador.westore.activity.AgentActivity;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader2;

/**
 * <p>
 * 户型图片列表Adapter
 */

public class HousePictureAdapter extends BaseAdapter {

    private Context context;
    private List<String> imageUrls;
    private final int startIndex = 0;

    /**
     * A null houseInfo leaves the list empty, so the adapter shows no rows. With isFirstPicOnly
     * set and three URLs, only the first is kept and getCount returns 1.
     */
    public HousePictureAdapter(Context context, HouseInfo houseInfo, boolean isFirstPicOnly){
        imageUrls = new ArrayList<>();
        if(houseInfo != null) {
            if(isFirstPicOnly) {
                if(houseInfo.housetypeInfo.listHouseTypeImageUrl.size() > 0)
                    imageUrls.add(houseInfo.housetypeInfo.listHouseTypeImageUrl.get(0));
            }
            else {
                imageUrls.addAll(houseInfo.housetypeInfo.listHouseTypeImageUrl);
            }
        }
        this.context = context;
    }


    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return imageUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if(view == null) {
            ImageView imageView = new ImageView(context);
            // Views are built in code rather than inflated; each fills its parent and stretches
            // the picture with FIT_XY.
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view = imageView;
        }

        ((ImageView)view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = AgentActivity.createIntent(context, 33);
                // The cast holds because the constructor always creates imageUrls as an ArrayList.
                intent.putStringArrayListExtra("buy_house_pic_url", (ArrayList)imageUrls);
                intent.putExtra("current_image_index", i);
                context.startActivity(intent);
            }
        });

        ImageLoader2.displayImage(imageUrls.get(i), (ImageView) view);

        return view;
    }
}
