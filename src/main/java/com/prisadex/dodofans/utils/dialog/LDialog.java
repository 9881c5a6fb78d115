/*
 * A two-button message dialog with a single text line for the message. Button clicks go to a
 * BtnClickListener when one is set; otherwise either button just dismisses the dialog.
 */
package com.prisadex.dodofans.utils.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisadex.dodofans.R;

public class LDialog extends Dialog implements android.view.View.OnClickListener {
	
	private BtnClickListener listener;
	private LayoutInflater mInflater;
	private Context mContext;

	private TextView mMakeSure;
	private TextView mColse;
	private TextView mContent;
	
	public LDialog(Context context, String message) {
		super(context, R.style.AlertDialogStyle);
		init(context, message);
	}

	@SuppressLint("InflateParams")
	private void init(Context context, String message){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.view_alertdialog, null);
		
		// mMakeSure is bound to btn_neg and mColse to btn_pos. onClick uses the same mapping:
		// btn_neg calls makeSure and btn_pos calls cancle.
		mMakeSure = (TextView) view.findViewById(R.id.btn_neg);
		mColse = (TextView) view.findViewById(R.id.btn_pos);
		
		mMakeSure.setOnClickListener(this);
		mColse.setOnClickListener(this);
		
		mContent = (TextView) view.findViewById(R.id.txt_msg);
		mContent.setText(message);
		
		// Full width, with height wrapped to the content.
		addContentView(view, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void setCancleText(String value) {
		// Null or empty values are ignored, keeping the label from the layout.
		if (!"".equals(value) && null != value) {
			mColse.setText(value);
		}
	}
	
	public void setMakeSureText(String value) {
		if (!"".equals(value) && null != value) {
			mMakeSure.setText(value);
		}
	}
	
	/**
	 * When a listener is set the dialog does not dismiss itself on either button, so the listener
	 * has to call dismiss.
	 */
	public interface BtnClickListener{
		public abstract void makeSure();
		public abstract void cancle();
	}
	
	/**
	 * Passing null restores the self-dismissing behaviour.
	 */
	public void setListener(BtnClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_neg:
			if (listener != null) {
				listener.makeSure();
			}else{
				dismiss();
			}
			break;
		case R.id.btn_pos:
			if (listener != null) {
				listener.cancle();
			}else{
				dismiss();
			}
			break;

		default:
			break;
		}
	}
	
	public void show(){
		super.show();
	}

	public void dismiss(){
		super.dismiss();
	}
}
