/*
 * TextView that takes its typeface from AgentApplication in each of its three constructors, so
 * labels built in code or inflated from layouts share the application font.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;

public class CommonTextView extends TextView {

	public CommonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}

	public CommonTextView(Context context) {
		super(context);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}

	public CommonTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}
	
}
