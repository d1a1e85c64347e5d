/*
 * Shows a list of image URL strings as image cells inside a RecyclerView. onCreateViewHolder
 * inflates one cell layout and caches its ImageView in an ImageViewHolder. onBindViewHolder loads
 * the URL at that position through ImageLoader2 and wires a tap that passes the position and the
 * whole list to the registered listener.
 */
package app.forum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import image.ImageLoader2;

public class CircleImageAdapter extends RecyclerView.Adapter {
    private final ArrayList<String> images;
    private final Context context;
    /**
     * Optional; while it is unset, taps on cells do nothing.
     */
    private OnItemClickListener listener;
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<String> images);
    }
    public CircleImageAdapter(ArrayList<String> images,Context context) {
        this.images = images;

        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows zero cells instead of failing.
        return images!=null?images.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        String url = images.get(position);
        ImageLoader2.loadImage(url,imageViewHolder.imageView);
        // A new click handler is set on every bind, so a recycled cell reports the position it was
        // last bound to, held here as a final copy.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener!=null) listener.onItemClick(position,images);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflate = inflater.inflate(R.layout.item_circle_img, parent, false);
        return new ImageViewHolder(inflate);
    }
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.circle_img_iv);
        }
    }

}
