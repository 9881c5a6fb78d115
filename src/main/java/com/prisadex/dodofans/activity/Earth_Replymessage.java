/*
 * Shows a fixed list of five reply messages built locally and lets the user mark and delete them;
 * no network is involved. The more button switches the visible layout from Layout_back to
 * Layout_delete and opens a menu popup. One menu option calls setXianshi(true) on the adapter; the
 * other marks every item and opens a confirmation popup. Deleting removes every item whose
 * xuanzhong flag is set from list_massage and refreshes the adapter. The cancel paths switch the
 * layouts back and call setXianshi(false). The single onClick handles every click, including those
 * from both popups.
 */
package com.prisadex.dodofans.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.Earth_ReplymessageAdapt;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.Earth_personMessagemode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//===============星球主页回复消息=====================//
public class Earth_Replymessage extends BaseActivityNoSliding {
	/**
	 * The list given to the adapter; delete and all_choose change it in place.
	 */
	private List<Earth_personMessagemode> list_massage;
	private Earth_ReplymessageAdapt adapter;
	ListView Lv_reply;
	private ImageView image_back;
	private ImageView image_more;
	private View parent;
	/**
	 * popWindow3 is the menu and popWindow4 the delete confirmation; each is created on first use.
	 */
	private PopupWindow popWindow3, popWindow4;
	private TextView tV_puse;
	private TextView tv_name, tv_alldelete, tv_delete;
	private TextView image_conten;
	private TextView image_puse;
	private TextView tv_sure;
	private ImageView image_delete;
	private LinearLayout Layout_back, Layout_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earthreplay);
		intview();
	}

	private void intview() {
		image_back = (ImageView) findViewById(R.id.image_back);
		image_more = (ImageView) findViewById(R.id.image_more);
		image_delete = (ImageView) findViewById(R.id.image_delete);
		image_puse = (TextView) findViewById(R.id.image_puse);
		image_conten = (TextView) findViewById(R.id.image_conten);
		// image_puse leaves the delete mode and image_conten deletes the marked items, both
		// through onClick.
		image_puse.setEnabled(true);
		image_puse.setFocusable(true);
		image_conten.setEnabled(true);
		image_conten.setFocusable(true);

		image_back.setOnClickListener(this);
		image_more.setOnClickListener(this);
		image_conten.setOnClickListener(this);

		image_puse.setOnClickListener(this);
		Layout_back = (LinearLayout) findViewById(R.id.Layout_back);
		Layout_delete = (LinearLayout) findViewById(R.id.Layout_delete);
		// Decor view used as the anchor for both popups.
		parent = getWindow().getDecorView();
		Lv_reply = (ListView) findViewById(R.id.lv_reply);
		adapter = new Earth_ReplymessageAdapt(context, get_list());
		Lv_reply.setAdapter(adapter);
	}

	boolean isimage = false;

	/**
	 * Builds five entries: one from the no-arg constructor and four with fixed text and a final
	 * argument of false.
	 */
	private List<Earth_personMessagemode> get_list() {
		list_massage = new ArrayList<Earth_personMessagemode>();
		Earth_personMessagemode mas = new Earth_personMessagemode();
		Earth_personMessagemode mas1 = new Earth_personMessagemode("ssss1", "ssss",
				"aaaa", "ssss", "ssss", false);
		Earth_personMessagemode mas2 = new Earth_personMessagemode("ssss2", "ssss",
				"aaaa", "ssss", "ssss", false);
		Earth_personMessagemode mas3 = new Earth_personMessagemode("ssss3", "ssss",
				"aaaa", "ssss", "ssss", false);
		Earth_personMessagemode mas4 = new Earth_personMessagemode("ssss4", "ssss",
				"aaaa", "ssss", "ssss", false);
		list_massage.add(mas);
		list_massage.add(mas1);
		list_massage.add(mas2);
		list_massage.add(mas3);
		list_massage.add(mas4);
		return list_massage;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		// Shows the delete layout before the menu opens; it stays visible until one of the cancel
		// paths runs.
		case R.id.image_more:
			 Layout_delete.setVisibility(View.VISIBLE);
			 Layout_back.setVisibility(View.GONE);
			 System.out.println("=======R.id.image_more======");
			popwindow(parent);
			break;
		case R.id.image_puse:
			System.out.println("========image_delete========");
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			adapter.setXianshi(false);
			adapter.notifyDataSetChanged();
			break;
		// Deletes marked items at once, without the confirmation popup.
		case R.id.image_conten:// 删除
			System.out.println("========image_delete========");
			delete();
			adapter.notifyDataSetChanged();
			break;
		// tv_sure and tV_puse exist only inside popWindow4, so popWindow4 has been created
		// whenever these cases run.
		case R.id.tv_sure:// 删除确定
			System.out.println("========image_delete========");
			 delete();
			adapter.notifyDataSetChanged();
			popWindow4.dismiss();
			break;
		case R.id.tV_puse:// 取消
			System.out.println("========R.id.tV_puse======");
			Layout_delete.setVisibility(View.GONE);
			Layout_back.setVisibility(View.VISIBLE);
			adapter.setXianshi(false);
			adapter.notifyDataSetChanged();
			popWindow4.dismiss();
			break;
		// Marks every item, then opens the confirmation; the menu is closed after the confirmation
		// is shown.
		case R.id.textView_read: // 全选
			 Layout_delete.setVisibility(View.VISIBLE);
			 Layout_back.setVisibility(View.GONE);
			System.out.println("=====R.id.tv_alldelete=======");
			all_choose();
			adapter.notifyDataSetChanged();
			ShowPopwindow(parent);
			popWindow3.dismiss();
			break;
		// Only calls setXianshi(true) and closes the menu; nothing is removed until image_conten
		// or tv_sure is clicked.
		case R.id.tv_delete:// 删除
			Layout_delete.setVisibility(View.VISIBLE);
			Layout_back.setVisibility(View.GONE);
			adapter.setXianshi(true);
			adapter.notifyDataSetChanged();
			popWindow3.dismiss();
			break;
		default:
			break;

		}
	}

	// 删除
	public void delete() {
		// Iterator.remove drops items during the loop without a ConcurrentModificationException;
		// with two of five items marked, three remain.
		Iterator<Earth_personMessagemode> iter = list_massage.iterator();
		while (iter.hasNext()) {
			Earth_personMessagemode s = iter.next();
			System.out.println("========s======" + s);
			if (s.isXuanzhong()) {
				iter.remove();
			}
		}
	}

	// 全选
	public void all_choose() {
		// Only sets flags and never clears them, so a second call changes nothing.
		Iterator<Earth_personMessagemode> iter = list_massage.iterator();
		while (iter.hasNext()) {
			Earth_personMessagemode s = iter.next();
			s.setXuanzhong(true);
		}
	}

	public void popwindow(View parent) {
		// Built and bound once; later calls reuse it, reapplying the window settings before
		// showing it.
		if (popWindow3 == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View view = layoutInflater.inflate(R.layout.popwindow_pulldown_si2,
					null);
			popWindow3 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			initPop3(view);
		}
		popWindow3.setFocusable(true);
		popWindow3.setOutsideTouchable(true);
		popWindow3.setBackgroundDrawable(new BitmapDrawable());
		popWindow3.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Anchored to the top right of the decor view, unlike the centered confirmation.
		popWindow3.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);
	}

	/**
	 * Binds the menu's delete and select-all items to onClick; runs only when popWindow3 is first
	 * created.
	 */
	private void initPop3(View view) {
		tv_delete = (TextView) view.findViewById(R.id.tv_delete);// 删除
		tv_alldelete = (TextView) view.findViewById(R.id.textView_read);// 全选
		tv_delete.setEnabled(true);
		tv_delete.setFocusable(true);
		tv_alldelete.setEnabled(true);
		tv_alldelete.setFocusable(true);
		tv_delete.setOnClickListener(this);
		tv_alldelete.setOnClickListener(this);

	}

	public void ShowPopwindow(View parent) {
		if (popWindow4 == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View view = layoutInflater.inflate(R.layout.popwindow_messagedelete,
					null);

			popWindow4 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			initPop5(view);
		}

		popWindow4.setFocusable(true);
		popWindow4.setOutsideTouchable(true);

		popWindow4.setBackgroundDrawable(new BitmapDrawable());

		popWindow4.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow4.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Binds the confirmation's cancel and confirm buttons to onClick; runs only when popWindow4 is
	 * first created.
	 */
	private void initPop5(View view) {
		tV_puse = (TextView) view.findViewById(R.id.tV_puse);// 取消
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);// 确定
		tV_puse.setEnabled(true);
		tV_puse.setFocusable(true);
		tv_sure.setEnabled(true);
		tv_sure.setFocusable(true);
		tV_puse.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
	}
}
