/*
 * Button that applies the app-wide typeface from AgentApplication in every constructor, so
 * instances created in code or inflated from XML share one font.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.Button;

import com.jalvador.westore.AgentApplication;

public class CommonButton extends Button {

	public CommonButton(Context context) {
	    super(context);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}

	public CommonButton(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}

	public CommonButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}

	/**
	 * Re-exposes getText with CapturedViewProperty so that view debugging tools show the button's
	 * text.
	 */
	@Override
	@ViewDebug.CapturedViewProperty
	public CharSequence getText() {
		return super.getText();
	}
	
}
