/*
 * CheckBox that takes its typeface from AgentApplication in each of its three constructors, so
 * check boxes built in code or inflated from layouts share the application font.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.jalvador.westore.AgentApplication;

public class CommonCheckBox extends CheckBox {

	public CommonCheckBox(Context context) {
	    super(context);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}

	public CommonCheckBox(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}

	public CommonCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}

}
