/*
 * Dialog shown after a successful sign-in, with the points earned and the title text each filled
 * into a string resource. Both image buttons tell the target fragment through
 * SignInSuccessfullyPageialogListener and then dismiss the dialog. Back press and outside touches
 * cannot close it. onStart sizes the window to the screen width minus 35dp and keeps its height.
 */
package com.dalrador.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import app.home.TaskExecutor;

/**
 * 弹窗积分，弹窗天数
 */

public class SignInSuccessfullyPageFragment extends DialogFragment implements View.OnClickListener{

    private TextView qianDaoSussPromptTv,qianDaoHowManyDaysTv;
    private ImageView qiandoaDetermineIv,cancelPopupsIv;
    private String point;
    public static final String REQUESE = "RESOIBSE";
    private String title;
     private String replacementValue;
    /**
     * Arguments go into the Bundle so they survive recreation; onCreateView reads them back.
     */
    public static SignInSuccessfullyPageFragment newInstance(String point ,String title){
        SignInSuccessfullyPageFragment fragment = new SignInSuccessfullyPageFragment();
        Bundle args = new Bundle();
        args.putString("point", point);
            args.putString("title", title);
            fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onClick(View view) {

        int vId= view.getId();
        switch (vId){

            // The confirm button and the close button behave the same way: notify the target, then
            // dismiss.
            case R.id.qiandoa_determine_iv:
                setListener();
                dismiss();
                break;
            case R.id.cancel_popups_iv:
                setListener();
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_successfully_page, container);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT) {
        });
        qianDaoSussPromptTv = (TextView) view.findViewById(R.id.qian_dao_suss_prompt_tv);//签到成功提示tv
        qianDaoHowManyDaysTv = (TextView) view.findViewById(R.id.qian_dao_how_many_days_tv);//签到天数
        qiandoaDetermineIv = (ImageView) view.findViewById(R.id.qiandoa_determine_iv);//签到成功确定按钮
        cancelPopupsIv = (ImageView) view.findViewById(R.id.cancel_popups_iv);//签到成功取消弹窗按钮

         point = getArguments().getString("point");//签到得积分
        title = getArguments().getString("title");


        setReplacementValue(point,qianDaoSussPromptTv,R.string.qian_dao_suss_prompt_text);

            setReplacementValue(title,qianDaoHowManyDaysTv,R.string.qian_dao_how_many_days_text);

        // setCancelable(false) blocks the back key, and the next line also ignores taps outside
        // the dialog.
        setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        qiandoaDetermineIv.setOnClickListener(this);
        cancelPopupsIv.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕宽、高

        // Width is the screen width minus 35dp. On a 1080 px screen at density 3 that is 1080 -
        // 105 = 975 px; the height stays as the window already had it.
        getDialog().getWindow().setLayout(dm.widthPixels-TaskExecutor.dpToPx(getContext(),35.0F), getDialog().getWindow().getAttributes().height);//控制长度宽度
    }

    public interface SignInSuccessfullyPageialogListener {
        void onSignInSuccessfully();

    }

    /**
     * The caller must have called setTargetFragment with a fragment that implements the listener.
     * Otherwise the cast throws, or a null target gives a NullPointerException.
     */
    public void setListener(){
        SignInSuccessfullyPageialogListener mListener = (SignInSuccessfullyPageialogListener)getTargetFragment();//targetFragment的作用就是发起Fragment跳转的一端将另一端设置为target，在跳转后的结果返回的时候将返回值传回target。
        mListener.onSignInSuccessfully();
    }
    /**
     * Fills the resource's format placeholder with the value and sets it on the TextView. The
     * value is also stored in a field, which keeps whichever call came last.
     */
    public void setReplacementValue(String replacementValue ,TextView tv,int textId) {
        String value = replacementValue;
        this.replacementValue = value;
        tv.setText(String.format(tv.getContext().getResources().getString(textId),value));


    }
}
