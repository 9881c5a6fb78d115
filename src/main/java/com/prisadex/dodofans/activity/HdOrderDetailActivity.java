/*
 * Shows the details of one order, chosen by the orderId passed in the intent. getOrderDetail sends
 * the stored token through the base class's sendRequest to a URL ending in that id.
 * onFinishRequest passes the matching reply to setViewOnOrderDetail, which parses it and fills the
 * text views and cover image. Once detail is set, tapping the cover opens NewHdDetailActivity for
 * the order's activity.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrderDetailResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

public class HdOrderDetailActivity extends BaseActivityNoSliding
{
	private static final String LOG_TAG = "HdOrderDetailActivity";
	private TitleLayout titleLayout;
	private int heightScreen;
	private int widthScreen;
	private DialogView dialogView;
	private ImageView iv_cover;
	private TextView tv_hdname;
	private TextView tv_allprice;
	private TextView tv_address;
	private TextView tv_time;
	private TextView tv_orderNo;
	private TextView tv_orderDate;
	private TextView tv_marketValue;
	private TextView tv_money;
	private TextView tv_code;
	private TextView tv_knowledge;
	/**
	 * Read from the intent in initViews and appended to the detail URL in both getOrderDetail and
	 * onFinishRequest.
	 */
	private String orderId;
	/**
	 * Null until a successful reply with a detail arrives; onClick relies on it for the activity
	 * id.
	 */
	private OrderDetailResult.Entitis.Detail detail;
	private TextView tv_name;
	private RelativeLayout rlayout_yhj;
	private TextView tv_num;
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdorderdetail);
		initViews();
		registerListeners();
		getOrderDetail();
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;// 获取分辨率高度
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("订单详情");
		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		tv_hdname = (TextView) findViewById(R.id.tv_hdname);
		tv_allprice = (TextView) findViewById(R.id.tv_allprice);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_orderNo = (TextView) findViewById(R.id.tv_order_num);
		tv_orderDate = (TextView) findViewById(R.id.tv_order_time);
		tv_marketValue = (TextView) findViewById(R.id.tv_marketValue);
		tv_money = (TextView) findViewById(R.id.tv_price);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_knowledge = (TextView) findViewById(R.id.tv_knowledge);
		tv_name = (TextView) findViewById(R.id.tv_title);
		rlayout_yhj = (RelativeLayout) findViewById(R.id.rlayout_yhj);
		tv_num = (TextView) findViewById(R.id.tv_num);

		// Read here so it is set before onCreate calls getOrderDetail.
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.iv_cover:
			// Before the detail has loaded, a tap on the cover does nothing.
			if (detail == null)
			{
				break;
			}
			Intent intent = new Intent(context, NewHdDetailActivity.class);
			intent.putExtra("id", detail.getActivityId());
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void registerListeners()
	{
		super.registerListeners();
		iv_cover.setOnClickListener(this);
	}

	public void getOrderDetail()
	{
		BaseRequest baseRequest = new BaseRequest();
		// Index 3 of the saved data is sent as the token; the third sendRequest argument is passed
		// as false.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.sample-host.example/order/detail/" + orderId, baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url)
	{
		super.onFinishRequest(content, url);
		// Replies are matched by URL, so this string must be built the same way as in
		// getOrderDetail or the reply is never shown.
		if (url.equals("https://api.sample-host.example/order/detail/" + orderId))
		{

			setViewOnOrderDetail(content);

		}
	}

	private void setViewOnOrderDetail(String content)
	{
		Log.e(LOG_TAG, "==" + content);
		Gson gson = new Gson();
		OrderDetailResult result = gson.fromJson(content,
				OrderDetailResult.class);
		// A success value of "0" fills the views; any other value shows the server message. When
		// detail is null, the views keep their layout values.
		if (result.getSuccess().equals("0"))
		{
			detail = result.getEntities().getDetail();
			if (detail != null)
			{
				tv_hdname.setText(detail.getActivityName());
				// Money appears both here and in tv_money, while price goes to tv_marketValue.
				tv_allprice.setText(detail.getMoney() + "");
				tv_address.setText("地址 : " + detail.getAdress());
				tv_time.setText("时间 : " + detail.getDeadline());
				tv_orderNo.setText("订单号 : " + detail.getOrderNo());
				tv_orderDate.setText("下单时间 : " + detail.getOrderDate());
				tv_marketValue.setText(detail.getPrice() + "");
				tv_name.setText(detail.getActivityName());
				tv_money.setText(detail.getMoney() + "");
				tv_code.setText(detail.getCode());
				tv_knowledge.setText(detail.getKnowledge());
				String cover_url = detail.getCover();
				num = detail.getQuantity();
				// Quantity is shown with 张 appended; for example, 2 becomes "2张".
				tv_num.setText(num + "张");
				// The cover skips the memory and disk caches, shows work_icon while loading, for
				// an empty URI and on failure, and is drawn with 5-pixel rounded corners.
				DisplayImageOptions options_work = new DisplayImageOptions.Builder()
						.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
						.cacheOnDisk(false)// 设置下载的图片是否缓存在SD卡中
						.showImageOnLoading(R.drawable.work_icon)// 设置图片在下载期间显示的图片
						.showImageForEmptyUri(R.drawable.work_icon)// 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.work_icon)// 设置图片加载/解码过程中错误时候显示的图片
						.displayer(new RoundedBitmapDisplayer(5)).build();
				// The cover path is relative to the server, so the host is prepended; a null or
				// empty cover skips loading and leaves the view as it is.
				if (cover_url != null && !cover_url.equals(""))
				{
					ImageLoader.getInstance().displayImage(
							"https://api.sample-host.example" + cover_url, iv_cover,
							options_work);
				}
			}
		}
		else
		{
			ToastHelper.showToast(context, result.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}
}
