/*
 * Lets the user report one work. The work's id, title, description and cover URL arrive as extras
 * and are shown at once. onCreate then sends two requests: getWorkDetail refreshes the owner and
 * work details, and getType loads the report categories into list_row. Tapping the category row
 * opens a popup over list_row, and a choice there sets classid and the label. Submit needs a
 * chosen category and the agreement checkbox ticked; WorkSubmit then posts the report and, on
 * success, returns result code 1 with a "flag" extra and closes.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.ReportTypeResult;
import com.prisadex.dodofans.model.ReportTypeResult.Entitis.Rows;
import com.prisadex.dodofans.model.WorkDetailResult;
import com.prisadex.dodofans.model.WorkDetailResult.Entitis.Owner;
import com.prisadex.dodofans.model.WorkDetailResult.Entitis.Works;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WorksReportActivity extends BaseActivityNoSliding{
	private TitleLayout titleLayout;
	private WorkDetailResult wDetailResult;
	protected DialogView dialogView;
	private TextView tv_content,tv_type,tv_agree,tv_title,tv_fannum,tv_fans_lv;
	private TextView tv_name,tv_popnum;
	private ImageView iv_user,iv_cover;
	private ListView lv_group;
	private RelativeLayout layout_type;
	private String id,title,contentstring,urlString;
	private Button btn_submit;
	private int heightScreen, widthScreen,fansnum;
	private String LogTAG = "WorksReportActivity";
	private View view;
    private  PopupWindow popupWindow;
	private EditText et;
	/**
	 * getType replaces this reference rather than filling the list, so showWindow builds a new
	 * adapter each time to pick up the current list.
	 */
	private ArrayList<Rows> list_row;
	private TypeAdapter adapter;
	/**
	 * 0 means no category chosen yet; submit refuses to post while it is 0.
	 */
	private int classid = 0;
	private CheckBox cb_check;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_worksreport);
		
		initViews();
		registerListeners();
		getWorkDetail();
		getType();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_type:
			showWindow(tv_type);
			break;
		case R.id.btn_submit:
			// The category is checked before the agreement box, so with neither set only the
			// category message appears.
			if (classid == 0) {
				ToastHelper.showToast(context, "请选择举报分类", Toast.LENGTH_SHORT);
				return;
			}
			if (!cb_check.isChecked()) {
				ToastHelper.showToast(context, "请选择已阅读并同意《多粉会员协议》", Toast.LENGTH_SHORT);
				return;
			}
			
			WorkSubmit();
			break;
		case R.id.tv_agree:
			Intent intent = new Intent(context, MemberAgreeActivity.class);
			startActivity(intent);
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
		dialogView = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		layout_type = (RelativeLayout) findViewById(R.id.layout_type);
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("作品举报");
		tv_type = (TextView) findViewById(R.id.tv_jbtype);
		iv_user = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_fans_lv = (TextView) findViewById(R.id.tv_fans_lv);
		tv_fannum = (TextView) findViewById(R.id.tv_fansnum);
		tv_popnum = (TextView) findViewById(R.id.tv_popularitynum);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et = (EditText) findViewById(R.id.et_content);
		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		cb_check = (CheckBox) findViewById(R.id.rb_check);
		list_row = new ArrayList<Rows>();
		
		// id is both the path segment of the detail request and the refId of the report. The other
		// three extras fill the screen until the detail response replaces them.
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		contentstring = getIntent().getStringExtra("content");
		urlString = getIntent().getStringExtra("url");
		tv_title.setText(title);
		tv_content.setText(contentstring);
		ImageLoader.getInstance().displayImage(urlString, iv_cover, LAppLication.options_imag_pic);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
	}

	@Override
	protected void registerListeners() {
		layout_type.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_agree.setOnClickListener(this);

	}
	private void  showWindow(View parent) {
		  // The popup is built once and then reused. Its size is fixed at 2/3 of the screen width
		  // by 1/3 of its height, for example 720 by 640 on a 1080x1920 display.
		  if (popupWindow == null) {
				view = LayoutInflater.from(context).inflate(R.layout.group_list, null);
				lv_group = (ListView) view.findViewById(R.id.lvGroup);
				// 创建一个PopuWidow对象
				
				popupWindow = new PopupWindow(view, widthScreen*2/3,
						heightScreen/3);  
			}
		// A fresh adapter is needed here because getType may have swapped list_row for a new list
		// since the last show.
		adapter = new TypeAdapter(context, list_row);
		lv_group.setAdapter(adapter);
			// 使其聚集 
			 popupWindow.setFocusable(true);
		     // 设置允许在外点击消失 
		     popupWindow.setOutsideTouchable(true);
		     // setOutsideTouchable only works when the popup has a background, hence the empty
		     // BitmapDrawable.
		     popupWindow.setBackgroundDrawable(new BitmapDrawable());
		     popupWindow.showAsDropDown(parent);

		     // The click handler reads list_row when the click happens, so the label and classid
		     // always come from the row that was shown.
		     lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (popupWindow != null) {
						popupWindow.dismiss();
						tv_type.setText(list_row.get(position).getClassName());
						classid = list_row.get(position).getClassId();
					}
				}
			});
	}
	
	/**
	 * Caches the row's TextView so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView groupItem;
	}

	/**
	 * Keeps the list reference it was given at construction, so it does not follow later
	 * reassignments of the activity's list_row.
	 */
	public class TypeAdapter extends BaseAdapter{
		private ArrayList<Rows> list_row;
		private Context context;


		public TypeAdapter(Context context,ArrayList<Rows> list_row) {
			this.context = context;
			this.list_row = list_row;
		}

		public int getCount() {
			return list_row.size();
		}

		public Object getItem(int position) {
			return list_row.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when there is no convertView to reuse; otherwise it takes the holder
		 * from the view's tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_type_listview, null);
				holder = new ViewHolder();
				holder.groupItem = (TextView) convertView
						.findViewById(R.id.groupItem);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.groupItem.setText(list_row.get(position).getClassName());

			return convertView;
		}
	}
	/**
	 * Sends the app, system and API versions, plus the session token from the fourth entry of the
	 * saved data array.
	 */
	public void getWorkDetail() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(getApplicationContext());
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion",
				AppManager.getVersionName(getApplicationContext()));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(getApplicationContext())[3]);
		sClient.doPost("https://api.worksapp.example/works/detail/" + id,
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LogTAG, content);

						try {
							Gson gson = new Gson();
							wDetailResult = gson.fromJson(content,
									WorkDetailResult.class);

							// Only a success code of "0" updates the screen; any other code leaves
							// the values from the extras in place.
							if (wDetailResult.getSuccess().equals("0")) {
								Works works = wDetailResult.getEntities()
										.getWorks();
								Owner owner = wDetailResult.getEntities()
										.getOwner();
								String url_default = "drawable://" + R.drawable.icon_no_pic;

								// 初始化创建者信息
								if (owner != null) {
									tv_name.setText(owner.getNick());

									fansnum = owner.getFansCount();
									// Concatenating "" turns whatever getNumber returns into a
									// String for setText.
									tv_fannum.setText(StringUtil
											.getNumber(owner.getFansCount())
											+ "");
									tv_popnum.setText(StringUtil
											.getNumber(owner.getVisitedCount())
											+ "");
									if (owner.getIcon() == null
											|| "".equals(owner.getIcon())) {
										ImageLoader.getInstance()
												.displayImage(
														url_default,
														iv_user,
														LAppLication.options_head_pic);
									} else {
										// The icon field is a path, so the server base is
										// prepended to form a full URL.
										String icon_url = "https://api.worksapp.example"
												+ owner.getIcon();
										ImageLoader.getInstance()
												.displayImage(
														icon_url,
														iv_user,
														LAppLication.options_head_pic);
									}
								}

								// 初始化作品信息
								if (works != null) {
									tv_title.setText(works.getWorksName());
									tv_content.setText(works.getDescription());
									// An empty cover path is treated like a missing one and shows
									// the placeholder.
									if (wDetailResult.getEntities()
											.getWorks().getCover() == null
											|| ""
													.equals(wDetailResult
															.getEntities()
															.getWorks()
															.getCover())) {
										ImageLoader.getInstance()
												.displayImage(
														url_default,
														iv_cover,
														LAppLication.options_imag_pic);
									} else {
										String cover_url = "https://api.worksapp.example"
												+ wDetailResult.getEntities()
														.getWorks().getCover();
										ImageLoader.getInstance()
												.displayImage(
														cover_url,
														iv_cover,
														LAppLication.options_imag_pic);
									}
								}

							}
						} catch (Exception e) {
							Log.e(LogTAG, "work detail parse error", e);
							ToastHelper.showToast(context, "作品信息加载失败", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						// On failure the dialog is dismissed, and the screen keeps the values from
						// the extras.
						dialogView.dimissWaitDialog();
					}
				});
	}
	/**
	 * Shares dialogView with getWorkDetail. Each call first dismisses any open dialog, and each
	 * callback dismisses it, so the dialog closes on whichever startup response arrives first.
	 */
	public void getType() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		sClient.doPost("https://api.worksapp.example/object/list/1035", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						try {
							Log.e(LogTAG, content);
							Gson gson = new Gson();
							ReportTypeResult result = gson.fromJson(content,
									ReportTypeResult.class);

							if (result.getSuccess().equals("0")) {
								// Until this succeeds, list_row is the empty list from initViews
								// and the popup shows no categories.
								list_row = result.getEntities().getRows();
								
							}
						} catch (Exception e) {
							Log.e(LogTAG, "report type parse error", e);
							ToastHelper.showToast(context, "举报分类加载失败", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						Log.e(LogTAG, error);
					
					}
				});
	}
	/**
	 * The report sends the token, the work id as refId, the free text as ext (which may be empty),
	 * and the category id as num.
	 */
	public void  WorkSubmit() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(getApplicationContext())[3]);
		baseRequest.put("refId",id);
		baseRequest.put("ext",et.getText().toString());
		baseRequest.put("num",classid +"");
		sClient.doPost("https://api.worksapp.example/member/maction/103",
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LogTAG, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// JSONObject.getInt accepts both a number and a numeric string, so
							// success given as 0 or "0" counts as success.
							if (jsonObject.getInt("success") == 0) {
								ToastHelper.showToast(context, "作品举报成功", Toast.LENGTH_SHORT);
								Intent intent = new Intent();
								intent.putExtra("flag", true);
								// Result code 1 with flag true tells the calling screen the report
								// went through before this one finishes.
								setResult(1, intent);
								finish();
							} else {
								Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							ToastHelper.showToast(context, "作品举报失败，请稍后重试", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						Log.e(LogTAG, error);
					
					}
				});
	}
	/**
	 * Back closes an open category popup first and only finishes the activity when none is
	 * showing. The method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch(keyCode)
	    {
	        case KeyEvent.KEYCODE_BACK:
	            if(popupWindow!=null&&popupWindow.isShowing()){
	            	popupWindow.dismiss();
	            }else{
	            	finish();
	            }
	            break;
	    
	    }
		return false;
	    }
}
