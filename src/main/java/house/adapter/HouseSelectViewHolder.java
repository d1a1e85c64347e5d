/*
 * Holds the views of one list row, looked up by id once when the holder is built so that binding
 * code can reach them directly. The row has five detail text views, a detail container, a count
 * label, an image and a selection icon.
 */
package house.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

public class HouseSelectViewHolder extends RecyclerView.ViewHolder {

    public TextView detailView1  ;
    public TextView detailView2  ;
    public TextView detailView3  ;
    public TextView detailView4  ;
    public TextView detailView5  ;

    public LinearLayout detailLayout ;
    public TextView selectNumView  ;
    public ImageView houseImage  ;
    public ImageView selectIcon  ;


    /**
     * Each findViewById returns null when the inflated layout lacks that id, and the matching
     * field is then null for the holder's whole life.
     */
    public HouseSelectViewHolder(View itemView) {
        super(itemView);

        selectIcon = (ImageView) itemView.findViewById(R.id.text_select);
        detailView1 = (TextView) itemView.findViewById(R.id.item_det);
        detailView2 = (TextView) itemView.findViewById(R.id.item_det1);
        detailView3 = (TextView) itemView.findViewById(R.id.item_det2);
        detailView4 = (TextView) itemView.findViewById(R.id.item_det3) ;
        detailView5 = (TextView) itemView.findViewById(R.id.item_det4);
        houseImage = (ImageView) itemView.findViewById(R.id.imageView);
        selectNumView = (TextView) itemView.findViewById(R.id.tv_select_num);
        detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_detail) ;

    }
}
