/*
 * Screen for reporting a media work. The work's title, content, author name, avatar and cover come
 * from the launching Intent. On creation it fetches the report categories from the server, and the
 * user picks one from a drop-down popup. Submitting requires a chosen category and the ticked
 * agreement box, and sends the stored token, the work id, the typed text and the category id. On
 * success it returns result code 1 with a "flag" extra and closes. The list_row field is shared by
 * the category fetch, the popup and its adapter, and classid carries the chosen category into the
 * submit.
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
import android.widget.AdapterView.OnItemClickListener;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaReportActivity extends BaseActivityNoSliding {
	private String LogTAG = "WorksReportActivity";
	private PopupWindow popupWindow;
	private ListView lv_group;
	private View view;
	private ArrayList<Rows> list_row;
	private int heightScreen;
	private int widthScreen;
	private RelativeLayout layout_type;
	private TypeAdapter adapter;
	private TextView tv_type;
	/**
	 * Zero means no category has been chosen yet; onClick refuses to submit while it is zero, and
	 * picking a popup row overwrites it with that row's class id.
	 */
	private int classid = 0;
	private WorkDetailResult wDetailResult;
	private TitleLayout titleLayout;
	private Button btn_submit;
	private EditText et;
	private ImageView iv_cover;
	private TextView tv_lever;
	private TextView tv_fannum;
	private TextView tv_popnum;
	private TextView tv_title;
	private TextView tv_name;
	private TextView tv_content;
	private ImageView iv_user;
	private int fansnum;
	private String id;
	private String title;
	private String contentstring;
	private String urlString;
	private String headicon;
	private String name;
	private CheckBox cb_check;
	 protected DialogView dialogView;
	private TextView tv_agree;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediareport);
		initViews();
		registerListeners();
		// getType must run after initViews, because it uses the dialogView created there.
		getType();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_type:
			showWindow(tv_type);
			break;
		case R.id.btn_submit:
			// The category check comes before the agreement check, so a user who has done neither
			// sees the category prompt first.
			if (classid == 0) {
				ToastHelper.showToast(context, "请选择举报分类", Toast.LENGTH_SHORT);
			} else if(!cb_check.isChecked()){
				ToastHelper.showToast(context, "请选择已阅读并同意《多粉会员协议》", Toast.LENGTH_SHORT);
			}else {
				WorkSubmit();
			}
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
		
		// Must exist before getType and WorkSubmit run, since both dismiss and show its wait
		// dialog.
		dialogView = new DialogView(this);
		// The screen size read here sizes the popup in showWindow.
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
		tv_lever = (TextView) findViewById(R.id.tv_fans_lv);
		tv_fannum = (TextView) findViewById(R.id.tv_fansnum);
		tv_popnum = (TextView) findViewById(R.id.tv_popularitynum);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et = (EditText) findViewById(R.id.et_content);
		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		cb_check = (CheckBox) findViewById(R.id.rb_check);
		list_row = new ArrayList<Rows>();
		// Every extra is read as a string; an extra the caller did not supply comes back as null.
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		contentstring = getIntent().getStringExtra("content");
		urlString = getIntent().getStringExtra("url");
		headicon = getIntent().getStringExtra("head");
		name = getIntent().getStringExtra("name");
		tv_title.setText(title);
		tv_content.setText(contentstring);
		tv_name.setText(name);
		// The avatar and cover values from the Intent are appended to a fixed host, so the caller
		// must pass paths relative to that host.
		ImageLoader.getInstance().displayImage(
				"https://api.media.example" + headicon, iv_user,
				LAppLication.options_head_pic);
		ImageLoader.getInstance().displayImage(
				"https://api.media.example" + urlString, iv_cover,
				LAppLication.options_imag_pic);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
	}

	@Override
	protected void registerListeners() {
		layout_type.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
	}

	private void showWindow(View parent) {
		// The popup and its ListView are built once and reused on later opens. On a 1080x1920
		// screen the window is 1080*2/3 = 720 wide and 1920/3 = 640 high.
		if (popupWindow == null) {
			view = LayoutInflater.from(context).inflate(R.layout.group_list,
					null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			popupWindow = new PopupWindow(view, widthScreen * 2 / 3,
					heightScreen / 3);

		}

		// A fresh adapter is built on each open so that it picks up list_row after getType has
		// replaced it. If the fetch has not finished or has failed, the list is still the empty
		// one from initViews and the popup shows no rows.
		adapter = new TypeAdapter(context, list_row);
		lv_group.setAdapter(adapter);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set alongside focusable and outside-touchable so that a touch
		// outside the window dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);

		lv_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
					long itemId) {
				if (popupWindow != null) {
					popupWindow.dismiss();
					// position indexes list_row, the same list the adapter was given in this call,
					// so the row clicked and the row read match.
					tv_type.setText(list_row.get(position).getClassName());
					classid = list_row.get(position).getClassId();
				}
			}
		});
	}

	public void getType() {
		 // Any earlier wait dialog is closed before a new one is shown, so repeated calls do not
		 // stack dialogs.
		 dialogView.dimissWaitDialog();
		 dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.media.example/object/list/1035", baseRequest, new CallBack() {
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
					ReportTypeResult result = gson.fromJson(content,
							ReportTypeResult.class);
					// Only a success value of "0" replaces the list; any other value silently
					// keeps the previous list. A null success field or missing entities throws,
					// which the catch below turns into a failure toast.
					if (result.getSuccess().equals("0")) {
						list_row = result.getEntities().getRows();
					}
				} catch (Exception e) {
					Log.e(LogTAG, "category list parse failed", e);
					ToastHelper.showToast(context, "获取举报分类失败", Toast.LENGTH_SHORT);
				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				 // A network failure only closes the dialog and logs the error. The category list
				 // keeps its earlier contents.
				 dialogView.dimissWaitDialog();
				Log.e(LogTAG, error);

			}
		});
	}

	public void WorkSubmit() {
		 dialogView.dimissWaitDialog();
		 dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// The login token is taken from index 3 of the array that SaveData returns.
		baseRequest.put("token", SaveData.getData(getApplicationContext())[3]);
		baseRequest.put("refId", id);
		baseRequest.put("ext", et.getText().toString());
		// The chosen category goes to the server as a decimal string under "num".
		baseRequest.put("num", classid + "");
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		
		sClient.doPost("https://api.media.example/member/maction/113", baseRequest, new CallBack() {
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
					// Here success is read as an int, whereas getType compares the string "0".
					if (jsonObject.getInt("success") == 0) {
						ToastHelper.showToast(context, "作品举报成功",
								Toast.LENGTH_SHORT);
						Intent intent = new Intent();
						intent.putExtra("flag", true);
						// Result code 1 with flag set to true tells the calling screen that the
						// report went through.
						setResult(1, intent);
						finish();

					} else {
						// For a nonzero code, the server's "message" text is shown. If that field
						// is absent, getString throws and the catch shows the generic failure
						// toast.
						Toast.makeText(context	,
								jsonObject.getString("message"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastHelper.showToast(context, "作品举报失败", Toast.LENGTH_SHORT);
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
	 * Adapter listing the report categories in the drop-down window.
	 */
	public class TypeAdapter extends BaseAdapter {

		/**
		 * Holds the list passed at construction. Replacing the outer field does not affect an
		 * existing adapter, which is why showWindow builds a new one each time.
		 */
		private Context context;
		private ArrayList<Rows> list_row;

		public TypeAdapter(Context context, ArrayList<Rows> list_row) {
			this.context = context;
			this.list_row = list_row;
		}

		@Override
		public int getCount() {
			return list_row.size();
		}

		@Override
		public Object getItem(int position) {
			return list_row.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is no recycled view. The ViewHolder kept in the tag
			// spares repeated findViewById calls on reuse.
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

		class ViewHolder {
			TextView groupItem;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open category popup; only when no popup is showing does it
			// close the screen.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				this.finish();
			}
			break;
		}
		return false;
	}

}
