/*
 * A RecyclerView that pauses and resumes a Universal Image Loader as the list scrolls, so image
 * loading can be held back while the user drags or while the list settles after a fling.
 * bindImageLoader installs an ImageScrollListener that holds the loader and two flags. Each
 * scroll-state change then becomes a pause or a resume on that loader.
 */
package cn.jalvador.ecstore.libary.cache.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import android.support.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;

public class EnhanceRecyclerView extends RecyclerView {

	public EnhanceRecyclerView(Context context) {
		super(context);
	}

	public EnhanceRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public EnhanceRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With a null loader this listener returns at once on every state change, so scrolling has
		// no effect on image loading until bindImageLoader supplies a loader.
		this.setOnScrollListener(new ImageScrollListener(null, true, true));
	}
	
	public void bindImageLoader(ImageLoader loader,boolean pauseOnDrag, boolean pauseOnFling){
		// setOnScrollListener holds a single listener, so each call replaces the one set earlier,
		// including the constructor's.
		this.setOnScrollListener(new ImageScrollListener(loader,pauseOnDrag, pauseOnFling));
	}

	public class ImageScrollListener extends RecyclerView.OnScrollListener {
		private ImageLoader imageLoader;
		private final boolean pauseOnDrag;
		private final boolean pauseOnSettle;

		public ImageScrollListener(ImageLoader imageLoader, boolean pauseOnDrag, boolean pauseOnSettle) {
			this.pauseOnDrag = pauseOnDrag;
			this.pauseOnSettle = pauseOnSettle;
			this.imageLoader = imageLoader;
		}

		@Override
		public void onScrollStateChanged(RecyclerView view, int scrollState) {
			// With no loader bound, scroll states are ignored.
			if (imageLoader == null) {
				return;
			}
			switch (scrollState) {
			// Idle always resumes, so any pause from dragging or settling ends once scrolling
			// stops.
			case RecyclerView.SCROLL_STATE_IDLE:
				imageLoader.resume();
				break;
			case RecyclerView.SCROLL_STATE_DRAGGING:
				if (pauseOnDrag) {
					imageLoader.pause();
				} else {
					imageLoader.resume();
				}
				break;
			case RecyclerView.SCROLL_STATE_SETTLING:
				if (pauseOnSettle) {
					imageLoader.pause();
				} else {
					imageLoader.resume();
				}
				break;
			default:break;
			}
		}
		@Override
		public void onScrolled(RecyclerView view, int dx, int dy) {
			super.onScrolled(view, dx, dy);
		}
	}
}
