/*
 * Keeps the two dashed-line edge views and the content text of one grid cell, found by id once in
 * the constructor so a binding adapter can show or hide the edges per cell.
 */
package house.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

public class ColorViewHolder extends RecyclerView.ViewHolder {

    public TextView bottomView;
    public TextView rightView;
    public TextView contentView;

    public ColorViewHolder(View itemView) {
        super(itemView);

        // 下边虚线
        bottomView = (TextView) itemView.findViewById(R.id.view_color_bottom);

        // 右边虚线
        rightView = (TextView) itemView.findViewById(R.id.view_color_right);

        contentView = (TextView) itemView.findViewById(R.id.textView1);

    }
}
