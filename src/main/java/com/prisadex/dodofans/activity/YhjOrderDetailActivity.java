/*
 * Loads and shows one order's details. onCreate builds the views first, which reads the order id
 * from the launching intent, then wires the coupon row's click, then sends the detail request
 * built from that id. The base class hands the reply to onFinishRequest, which matches it by URL
 * and passes it to setViewOnOrderDetail. That method parses it with Gson into OrderDetailResult
 * and fills the text views when the success code is "0", or toasts the server message otherwise.
 * Tapping the coupon row opens YphShowActivity for the order's organization once a detail has
 * arrived.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrderDetailResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

public class YhjOrderDetailActivity extends BaseActivityNoSliding{
	private TitleLayout titleLayout;
	private static final String LOG_TAG = "HdOrderDetailActivity";
	private TextView tv_address,tv_code,tv_hdtitle,tv_knowledge,tv_money,tv_organization,tv_phone,tv_allmoney,tv_num;
	private int heightScreen, widthScreen;
	private String orderId; 
	private DialogView dialogView;
	/**
	 * Stays null until a successful reply carries a detail; the click handler relies on this to
	 * ignore taps made before loading finishes.
	 */
	private OrderDetailResult.Entitis.Detail detail;
	private RelativeLayout rLayout_yhj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhjorderdetail);
		initViews();
		registerListeners();
		// Must run after initViews, because the request URL is built from orderId, which initViews
		// reads from the intent.
		getOrderDetail();
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("订单详情");
		// Read once here and not changed afterwards, so getOrderDetail and onFinishRequest build
		// the same URL.
		orderId=getIntent().getStringExtra("orderId");
		tv_money = (TextView) findViewById(R.id.tv_price);
		tv_hdtitle = (TextView) findViewById(R.id.tv_title);
		tv_allmoney = (TextView) findViewById(R.id.tv_allmoney);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_organization = (TextView) findViewById(R.id.tv_organization_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_knowledge = (TextView) findViewById(R.id.tv_knowledge);
		rLayout_yhj= (RelativeLayout) findViewById(R.id.rlayout_yhj);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rlayout_yhj:
				// detail is only set once the order detail request has returned
				if (detail == null) {
					break;
				}
			    Intent intent = new Intent(context, YphShowActivity.class);
				intent.putExtra("organizationId", detail.getOrganizationId());
				startActivity(intent);
				break;
		}
	}
	 @Override
	   protected void registerListeners() {
		super.registerListeners();
		rLayout_yhj.setOnClickListener(this);
	}
	public void getOrderDetail() {
		BaseRequest request = new BaseRequest();
		// The fourth entry of the stored login data is sent as the token.
		request.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.sample-app.example/order/detail/" + orderId, request, false);
	}
	@Override
	protected void onFinishRequest(String result, String requestUrl) {
		super.onFinishRequest(result, requestUrl);
		// Rebuilds the same URL as getOrderDetail so that replies to any other request routed
		// through the base class are ignored here.
		if (requestUrl.equals("https://api.sample-app.example/order/detail/" + orderId)) {
			setViewOnOrderDetail(result);
		}
	}
	private void setViewOnOrderDetail(String result) {
		Log.e(LOG_TAG, "==" + result);
		Gson gson = new Gson();
		OrderDetailResult orderDeatilResult = gson.fromJson(result,
				OrderDetailResult.class);
		 
		// The success flag is compared as the string "0"; any other value shows the server's
		// message instead of filling the views.
		if (orderDeatilResult.getSuccess().equals("0")) {
			detail = orderDeatilResult.getEntities()
					.getDetail();
			if (detail != null) {
				// Appending "" turns the value into text, so setText gets a string rather than a
				// numeric argument.
				tv_money.setText(detail.getMarketValue() + "");
				tv_organization.setText("组织机构: "
						+ detail.getOrganizationName());
				tv_address.setText("地址: " + detail.getOrganizationAddress());
				tv_phone.setText("电话: " + detail.getPhone());
				tv_knowledge.setText(detail.getKnowledge());
				tv_code.setText(detail.getCode());
				tv_allmoney.setText(detail.getMoney()+"");
			}
		} else {
			ToastHelper.showToast(context,
					orderDeatilResult.getMessage(), Toast.LENGTH_SHORT);
		}
	}
}
