/*
 * RadioButton that uses the AgentApplication typeface and, while isDisableTabChange is true, skips
 * filling in its accessibility events and node info.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import com.jalvador.westore.AgentApplication;

public class CommonRadioButton extends RadioButton {

	public CommonRadioButton(Context context) {
	    super(context);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}

	public CommonRadioButton(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}

	public CommonRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
	}

	public boolean isDisableTabChange;// 为 true 时不初始化无障碍事件和节点信息

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		// Returning before super leaves the event without the details that the superclass would
		// add for this button.
		if (isDisableTabChange){
			return;
		}
		super.onInitializeAccessibilityEvent(event);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		if (isDisableTabChange){
			return;
		}
		super.onInitializeAccessibilityNodeInfo(info);
	}

	/**
	 * Has the same effect as setting the public field directly; it applies from the next
	 * accessibility event or node info request.
	 */
	public void setIsDisableTabChange(boolean isDisableTabChange_) {
		this.isDisableTabChange = isDisableTabChange_;
		return;
	}
	
}
