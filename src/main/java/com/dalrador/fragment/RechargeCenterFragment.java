/*
 * Shows three buttons of a recharge center and sends each tap to an AgentActivity page chosen by
 * an integer code. Every tap first checks login through the application's request manager, and a
 * logged-out user is sent to the page with code 262 instead of the tapped target.
 */
package com.dalrador.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.HuiYuanTaoCanInfo;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

public class RechargeCenterFragment extends BaseFragment{

	private TextView mMoneyBut;
	private TextView mShengCardBut;
	/**申请套餐会员*/
	private TextView set_meal_member;
	
	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_recharge_center, null);
		mMoneyBut = (TextView) findViewById(R.id.my_money_layout);
		mShengCardBut = (TextView) findViewById(R.id.my_card_layout);
		set_meal_member = (TextView) findViewById(R.id.set_meal_member);

		// The fragment itself is the click listener; onClick below dispatches on the view id.
		mMoneyBut.setOnClickListener(this);
		mShengCardBut.setOnClickListener(this);
		set_meal_member.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The login check runs before the id switch, so a logged-out user never reaches any of the
		// three targets.
		if (!AgentApplication.requestManagerOf(getActivity()).isLoggedIn()) {
			startActivity(AgentActivity.createIntent(getActivity(),262));
			
			return;
		}
		switch (v.getId()) {
		case R.id.my_money_layout:
			startActivity(AgentActivity.createIntent(getActivity(),344));
			break;
		case R.id.my_card_layout:
			startActivity(AgentActivity.createIntent(getActivity(),519));
			break;
		case R.id.set_meal_member:
			/**申请套餐会员*/
			Bundle mBundle = new Bundle();
			// The target page is set up entirely by this HuiYuanTaoCanInfo, passed as a
			// Serializable under "page_info": button text, input hint, hidden title, title bar
			// text, tag and prompt.
			HuiYuanTaoCanInfo mInfo = new HuiYuanTaoCanInfo();
			mInfo.setConfirm_button_text("成为会员");
			mInfo.setEdit_Hint("不区分大小写");
			mInfo.setShowTitle(false);
			mInfo.setTitle_bar_text("套餐会员");
			mInfo.setTag("tao_can_huiyuan");
			mInfo.setTitle_text("请输入验证码:");
			
			mBundle.putSerializable("page_info", mInfo);
			startActivity(AgentActivity.createIntent(getActivity(),776).putExtras(mBundle));
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getString(R.string.recharge_center_title));
	}
	
	/**
	 * Returns str with a dot and two spaces in front, where the dot (index 0 to 1) is replaced by
	 * the drawable, bounded to 55 by 55 pixels and aligned to the text bottom.
	 */
	public SpannableString setTestViewImage(String str,int res_id) {  
        SpannableString spannableString = new SpannableString(".  " + str);  
        Drawable drawable = getResources().getDrawable(res_id);  
        drawable.setBounds(0, 0, 55, 55);  
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);  
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
        return spannableString ; 
    }  

}
