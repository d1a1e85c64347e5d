/*
 * EditText with a clear button: a right-hand compound drawable appears only while there is text,
 * and a tap near the right edge empties the field. Every constructor installs a TextWatcher that
 * calls updateClearIcon on each change. The overridden setCompoundDrawables remembers the last
 * non-null right drawable, so the icon can be shown again after it has been hidden.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalvador.westore.AgentApplication;

/**
 * 具有删除按钮功能的EditText控件
 */
public class CommonEditTextNew extends EditText {

	/**
	 * The last non-null right drawable passed to setCompoundDrawables. It stays set while hidden
	 * and is null until some right drawable is supplied.
	 */
	private Drawable clearIcon;
	private Rect clearBounds;
	private final String TAG = "CommonEditTextNew";
	
	public CommonEditTextNew(Context context) {
	    super(context);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
		setupTextWatcher();
	}
	
	public CommonEditTextNew(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
		setupTextWatcher();
	}

	public CommonEditTextNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(AgentApplication.fromContext(getContext()).getTypeface());
		setupTextWatcher();
	}
	
	/**
	 * 侦听输入框是否有内容，及时处理右边删除按钮的状态
	 */
	private void setupTextWatcher(){
		// Sets the icon state for any text present at construction, before the first change
		// arrives.
		updateClearIcon();
	    addTextChangedListener(new TextWatcher() {
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count,
	                int after) {
	        }

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before,
	                int count) {
	        	updateClearIcon();
	        }

	        @Override
	        public void afterTextChanged(Editable s) {
	        	
	        }
	    });
	}
	
	/**
	 * 输入框有内容时显示右边的删除按钮，无内容则不显示
	 */
	public void updateClearIcon(){
			if (getText().toString().length() == 0) {
		        setCompoundDrawables(null, null, null, null);
		    } else {
		        // Shows nothing on the right while clearIcon is still null.
		        setCompoundDrawables(null, null, clearIcon, null);
		    }
	}

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the cached bounds are dropped; they are read again on the next lift.
        clearBounds = null;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {        
        if ((clearIcon != null) && (event.getAction() == MotionEvent.ACTION_UP)) {
        	clearBounds = clearIcon.getBounds();
            int x = (int)event.getX();
            // The hit strip is three icon widths wide, measured from the right edge: width 600 and
            // icon width 40 make any lift past x = 480 clear the text. clearIcon stays set after
            // clearing, so the check also runs while the icon is hidden.
            if (x > getWidth() - (clearBounds.width()*3)) {
                // setText fires the watcher, which hides the icon.
                setText("");
                // Turning the lift into a cancel keeps the superclass from treating it as a click.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
                  
        }
        return super.onTouchEvent(event);
    }
	
    /**
     * 重置右边按钮的图标
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right drawable hides the icon without forgetting it.
        if (right != null) {
            clearIcon = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
    
    
}
