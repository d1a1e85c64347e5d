/*
 * A RelativeLayout that fills itself with the sample_header layout, whichever of its three
 * constructors is used.
 */
package com.jalvador.westore.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zjsjtz.ecstore.R;

public class SampleHeader extends RelativeLayout {

    public SampleHeader(Context context) {
        super(context);
        initView(context);
    }

    public  void initView(Context context){
        // Passing this as the root attaches the inflated views as children of this layout, so
        // callers get the header content directly.
        inflate(context, R.layout.sample_header,this);
    }

    public SampleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SampleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
