/*
 * Shows the member's self-media channel: the summary counts, the channel name, the avatar, the
 * cover image and a list of published works, all filled from one request made in onCreate.
 * getMyMedia posts the token and version fields through SGHttpClient. Its callback parses the
 * reply with Gson, writes the Basic section into the header views and gives the works rows to a
 * new MyMediaAdapter. The works rows are also kept in the list field, which item clicks use to
 * open MediaWorkShowActivity by works id. The shared onClick sends the title and header buttons to
 * the settings, management, search and publishing screens.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyMediaAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.MyMediaResult;
import com.prisadex.dodofans.model.MyMediaResult.Entitis.Basic;
import com.prisadex.dodofans.model.MyMediaResult.Entitis.Works.Rows;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.MyListView;

import java.util.ArrayList;

public class MyMediaActivity extends BaseActivityNoSliding {

	private TitleLayout titleLayout;
	private static final String LOG_TAG = "MyMediaActivity" ;
	private TextView tv_workcount;
	private TextView tv_subcount;
	private TextView tv_popcount;
	private TextView tv_mediaprice;
	private TextView tv_name;	
	private TextView tv_list;
	private ImageView iv_bg;
	private ImageView iv_head;
	private MyListView lv_media;
	private LinearLayout layout_fb;
	private LinearLayout layout_cg;
	private LinearLayout layout_zst;
	private LinearLayout layout_comment;
	/**
	 * Works rows from the latest successful reply. The field is null until a reply with success
	 * "0" arrives, and each load replaces it rather than appending to it.
	 */
	private ArrayList<Rows> list;
	private ImageView iv_right;
	private Button btn_media;
	protected DialogView dialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymedia);
		initViews();
		registerListeners();
		getMyMedia();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The avatar and the header's right icon both open MediaSettingActivity.
			case R.id.iv_head:
				Intent intent_head = new Intent(context, MediaSettingActivity.class);
				startActivity(intent_head);
				break;
			case R.id.iv_right:
				Intent intent_setting = new Intent(context, MediaSettingActivity.class);
				startActivity(intent_setting);
				break;
			case R.id.btn_media:
				Intent intent_manage = new Intent(context, MediaManageActivity.class);
				startActivity(intent_manage);
				break;
			// right_imagview is the title bar's right icon, which initViews sets to the search
			// image, so this case opens the search screen.
			case R.id.right_imagview:
				Intent intent_search = new Intent(context, MyMediaSearchActivity.class);
				startActivity(intent_search);
				break;
			// The layout_fb row opens WeMediaOneActivity.
			case R.id.layout_fb:
				startActivity(new Intent(context, WeMediaOneActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);//设置返回键可见
		titleLayout.getLeftTextView().setText("返回");	
		titleLayout.getLeftTextView().setVisibility(View.GONE);//左侧栏不可见
		titleLayout.getRightTextView().setVisibility(View.GONE);//右侧栏不可见
		titleLayout.getRightImageView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setImageResource(R.drawable.explore_search);
		titleLayout.getTitleTextView().setText("我的自媒体");//设置标题
		tv_workcount = (TextView) findViewById(R.id.tv_worknum);
		tv_subcount = (TextView) findViewById(R.id.tv_subnum);
		tv_popcount = (TextView) findViewById(R.id.tv_popnum);
		tv_mediaprice = (TextView) findViewById(R.id.tv_mediaprice);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		lv_media = (MyListView) findViewById(R.id.lv_media);
		layout_fb = (LinearLayout) findViewById(R.id.layout_fb);
		layout_cg = (LinearLayout) findViewById(R.id.layout_cg);
		layout_zst = (LinearLayout) findViewById(R.id.layout_zst);
		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		btn_media = (Button) findViewById(R.id.btn_media);
		tv_list = (TextView) findViewById(R.id.tv_list);
		
	}

	@Override
	protected void registerListeners() {
		layout_fb.setOnClickListener(this);
		layout_cg.setOnClickListener(this);
		layout_comment.setOnClickListener(this);
		layout_zst.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		lv_media.setFocusable(false);	
		btn_media.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		titleLayout.getRightImageView().setOnClickListener(this);
		lv_media.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent(context, MediaWorkShowActivity.class);
				// Passes the tapped row's works id under "workId". This reads the list field,
				// which is set only after a successful load.
				intent.putExtra("workId", list.get(position).getWorksId());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Loads the whole screen in a single request with no paging; every successful reply rebuilds
	 * the adapter from scratch.
	 */
	public void getMyMedia(){
		// Any open wait dialog is dismissed before a new one is shown, and both callbacks dismiss
		// it again.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// The fourth element of the stored data is sent as the token.
		baseRequest.put("token", SaveData.getData(context)[3]);
		// 不输出 token
		Log.e(LOG_TAG + "Request+我的草稿", "apiversion=" + SystemUtils.getAPIVersion());
		sClient.doPost("https://api.media-app.example/selfmedia/mine", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						dialogView.dimissWaitDialog();
						Log.e(LOG_TAG +"请求成功" + "+我的作品搜索", result);
						try {
							Gson gson = new Gson();	
							MyMediaResult replyResult = gson.fromJson(result, MyMediaResult.class);
							// Only success "0" updates the views. Any other value shows the
							// server's message and leaves the earlier content in place.
							if(replyResult.getSuccess().equals("0")){
								list = replyResult.getEntities().getWorks().getRows();
								Basic basic = replyResult.getEntities().getBasic();
								// Each numeric field is turned into text by appending an empty
								// string.
								tv_popcount.setText(basic.getVisitedCount()+"");	
								tv_workcount.setText(basic.getWorksCount()+"");
								tv_subcount.setText(basic.getSubsedCount()+"");
								tv_mediaprice.setText(basic.getEvaluation()+"");
								tv_name.setText(basic.getChannelName());
								String icon_head = basic.getIcon();
								String icon_bg = basic.getCover();	
								// The count label changes only when the rows are non-null: for
								// example, 5 rows show 更新列表(5).
								if(list != null){
									tv_list.setText("更新列表(" + list.size() + ")");
								}
								// The avatar is loaded only when its path is non-null and
								// non-empty, while the cover below is loaded without that check.
								// Both paths are appended to the service's base address.
								if(icon_head != null && !icon_head.equals("")){
									ImageLoader.getInstance().displayImage("https://api.media-app.example" + icon_head, iv_head,LAppLication.options_head_pic);						
								}						
								ImageLoader.getInstance().displayImage("https://api.media-app.example" + icon_bg, iv_bg, LAppLication.options_imag_pic);						
								// Every success builds a new adapter around the reply's rows
								// instead of updating an existing one.
								MyMediaAdapter adapter = new MyMediaAdapter(context, list);
								lv_media.setAdapter(adapter);
							}else{
								ToastHelper.showToast(MyMediaActivity.this.context, replyResult.getMessage(), Toast.LENGTH_SHORT);
							}
						
						} catch (Exception e) {
							Log.e(LOG_TAG + "解析失败", "parse error", e);
							ToastHelper.showToast(MyMediaActivity.this.context, "数据解析失败", Toast.LENGTH_SHORT);
						}

					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						// A failed request only closes the dialog and logs the error; the screen
						// keeps whatever it showed before.
						dialogView.dimissWaitDialog();
						Log.e(LOG_TAG +"响应失败" , error);
					}
				});
				
	}
	

}
