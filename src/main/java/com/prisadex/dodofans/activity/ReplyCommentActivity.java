/*
 * Shows one comment with its details and a paged list of its replies, and lets a logged-in member
 * post a reply. initViews reads the comment id, title and content from the launching Intent.
 * onCreate then sends two POST requests: getAllReply fills the reply list, and getRemarkDetail
 * fills the header with author, time, praise count, complaint count and avatar. Pull-down reloads
 * page 1, and pull-up asks for the next page and appends it. The screen switches between the
 * comment panel and the reply-input panel through a tap on the comment prompt, the back key, or a
 * successful reply.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.CommentAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.AllCommentResult;
import com.prisadex.dodofans.model.CommentDetailResult;
import com.prisadex.dodofans.model.CommentRows;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.MyListView;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyCommentActivity extends BaseActivityNoSliding {

	private String LogTAG = "ReplyCommentActivity";

	private TitleLayout titleLayout;

	private TextView et_comment, tv_title, tv_worktitle, tv_workcontent,tv_content,
			tv_time, tv_num, tv_jb, tv_allnum;

	private LinearLayout layout_allcomment, layout_comment;

	private EditText et_content;

	private ImageView iv_head, iv_dz;

	private Button btn_reply;

	private MyListView lv_reply;

	private DialogView dialogView;

	/**
	 * Backing list shared with allAdapter; getAllReply changes it in place and then notifies the
	 * adapter, so this must stay the same instance the adapter was built with.
	 */
	private ArrayList<CommentRows> list_allcomment;

	private CommentAdapter allAdapter;

	private AlertDialog dialog;

	private String id;

	private PullToRefreshView lv_refresh;// 评论下拉刷新

	/**
	 * Number of replies asked for in each list request.
	 */
	private int rows = 8;
	/**
	 * Current page of the reply list, starting at 1. Page 1 replaces the list content and later
	 * pages are appended.
	 */
	private int page = 1;// 评论第几页
    /**
     * Id of the comment being viewed, from the Intent's "replyid" extra (0 if absent). It is the
     * refId for listing and posting, and the path suffix of the detail request.
     */
    private int remarkId;
	/**
	 * Starts from the Intent's "memberid" extra and is replaced by the value in the detail
	 * response.
	 */
	private int memberid;//被评论人Id
	private int heightScreen;
	private int widthScreen;
	/**
	 * Title and content passed in by the caller; both go to the header and to the adapter on every
	 * list load.
	 */
	private String title;
	private String contentstring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before the requests because it reads remarkId from the Intent, and
		// both requests depend on it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replycomment);
		initViews();
		registerListeners();
		getAllReply(page, rows);// 加载全部回复
		getRemarkDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the comment prompt hides the comment panel and opens the reply-input panel.
		case R.id.et_comment:
			layout_allcomment.setVisibility(View.VISIBLE);
			layout_comment.setVisibility(View.GONE);
			break;
		case R.id.btn_reply:
			// Slot 3 of the saved data is the session token, the same value sent as "token". If it
			// is null or empty the user is treated as logged out and gets the login prompt instead
			// of a post.
			if (SaveData.getData(context)[3] == null
					|| "".equals(SaveData.getData(context)[3])) {
				showDialog();
			} else {
				String commentString = et_content.getText().toString();
				// Only the check uses splitSpace; replycomment posts the unchanged text from
				// et_content.
				if (!StringUtil.splitSpace(commentString).equals("")) {
					replycomment();
				} else {
					ToastHelper.showToast(context, "评论不能为空",
							Toast.LENGTH_SHORT);
				}
			}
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
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) this.findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("评论回复");// 设置标题
		et_comment = (TextView) findViewById(R.id.et_comment);
		layout_allcomment = (LinearLayout) findViewById(R.id.layout_allcomment);
		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_worktitle = (TextView) findViewById(R.id.tv_worktitle);
		tv_workcontent = (TextView) findViewById(R.id.tv_workcontent);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_num = (TextView) findViewById(R.id.tv_num);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_dz = (ImageView) findViewById(R.id.iv_dz);
		tv_jb = (TextView) findViewById(R.id.tv_jb);

		// getIntExtra returns 0 when an extra is missing.
		memberid=getIntent().getIntExtra("memberid", 0);
		remarkId=getIntent().getIntExtra("replyid", 0);
		title=getIntent().getStringExtra("title");
		contentstring=getIntent().getStringExtra("content");
		tv_title.setText(title);
		
		tv_content.setText(contentstring);
		list_allcomment = new ArrayList<CommentRows>();
		btn_reply = (Button) findViewById(R.id.btn_reply);
		tv_allnum = (TextView) findViewById(R.id.tv_allnum);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		allAdapter = new CommentAdapter(context, list_allcomment, id);
		lv_reply = (MyListView) findViewById(R.id.lv_allreply);
		lv_reply.setAdapter(allAdapter);
	}

	@Override
	protected void registerListeners() {
		et_comment.setOnClickListener(this);
		btn_reply.setOnClickListener(this);
		lv_reply.setFocusable(false);
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button style depends only on whether the text is empty, so whitespace-only
				// input still gets the active style, even though onClick will then refuse to post
				// it.
				if (s.toString().equals("")) {
					btn_reply.setBackgroundResource(R.drawable.btn_reply_unclick);
					btn_reply.setTextColor(Color.BLACK);
				} else {
					btn_reply.setBackgroundResource(R.drawable.btn_reply_click);
					btn_reply.setTextColor(Color.WHITE);
				}
			}
		});
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reload starts after a 1000 ms delay. onHeaderRefreshComplete is called as
				// soon as the request is sent, not when its response arrives.
				lv_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						getAllReply( page, rows);
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});

		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// page is raised before the request and never lowered on failure or on an empty
				// result, so each further pull asks for the following page.
				page++;
				getAllReply( page, rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes the reply-input panel if it is open; only when the comment panel
			// is showing does it finish the activity.
			if (layout_allcomment.getVisibility() == View.VISIBLE) {
				layout_allcomment.setVisibility(View.GONE);
				layout_comment.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * 评论回复
	 */
	public void replycomment() {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// Sends the token, the comment id as refId, and the raw input text.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", remarkId + "");
		baseRequest.put("content", et_content.getText().toString());
		sClient.doPost("https://api.sample.example/member/post/remark/500", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// Here "success" is read as an int and 0 means success; any other value shows
					// the server's "message" in a toast.
					if (jsonObject.getInt("success") == 0) {
						ToastHelper.showToast(context, "回复成功",
								Toast.LENGTH_SHORT);
						et_content.setText("");
						layout_allcomment.setVisibility(View.GONE);
						layout_comment.setVisibility(View.VISIBLE);
						// Resetting to page 1 makes getAllReply clear the list and reload it, so
						// the new reply is picked up.
						page = 1;
						getAllReply(page, rows);// 获取全部回复

					} else {
						ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
			}
		});
	}

	public void showDialog() {
		// The dialog has one list item. Choosing it opens LoginActivity for a result with request
		// code 111 and extra "skip" = 111, and "later" only dismisses. It cannot be cancelled, so
		// the user must pick one of the two.
		dialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							dialog.dismiss();
							Intent intent = new Intent(context, LoginActivity.class);
							intent.putExtra("skip", 111);
							startActivityForResult(intent, 111);
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	/**
	 * 评论的所有回复
	 * 
	 */
	public void getAllReply( int page, int rows) {
		// The page parameter shadows the field, so the page == 1 check in the callback uses the
		// value passed for this call, even if the field changes before the response arrives.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("refId", remarkId + "");
		baseRequest.put("rows", rows+"");
		baseRequest.put("page", page+"");
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.sample.example/member/remarks/500", baseRequest,
				new CallBack() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Gson gson = new Gson();
						Log.e(LogTAG, content);
						try {
							AllCommentResult result = gson.fromJson(content,
									AllCommentResult.class);
							// In this response "success" is a string, compared with "0".
							if (result.getSuccess().equals("0")) {
								// Page 1 clears before adding. For example, after two pulls of 8
								// rows the list holds 16, and a pull-down leaves the 8 rows of the
								// fresh page 1.
								if (page == 1) {
									list_allcomment.clear();
								}
								// The total count is shown in parentheses, for example "(23)".
								tv_allnum.setText("("
										+ result.getEntities().getTotal() + ")");
								ArrayList<CommentRows> list = result
										.getEntities().getRows();
								list_allcomment.addAll(list);
								allAdapter.setTitie(title, contentstring,"");
								allAdapter.notifyDataSetChanged();

							}

						} catch (Exception e) {

						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
					}

				});
	}

	/**
	 * 获取评论详情
	 */
	public void getRemarkDetail(){
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(getApplicationContext())[3]);
		// Unlike the other two requests, the comment id goes into the request path here, and only
		// the token is sent in the body.
		sClient.doPost("https://api.sample.example/member/remarks/info/"+remarkId, baseRequest,
				new CallBack() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LogTAG, content);
						try{
							Gson gson = new Gson();
							CommentDetailResult result = gson.fromJson(content, CommentDetailResult.class);
							if(result.getSuccess().equals("0")){
								tv_workcontent.setText(result.getEntities().getContent());
								tv_worktitle.setText(result.getEntities().getNick());
								tv_time.setText(result.getEntities().getPublishedDate());
								tv_num.setText(StringUtil.getNumber(result.getEntities().getPraiseCount())+"");
								String url_default = "drawable://"+R.drawable.home_user_default;
								String urlString = result.getEntities().getIcon();
								tv_jb.setText(result.getEntities().getComplaintCount()+"次举报");
								memberid=result.getEntities().getMemberId();
								// A non-empty icon value is a path appended to the API host; an
								// empty one falls back to the default avatar.
								if (!urlString.equals("")) {
									ImageLoader.getInstance().displayImage(
											"https://api.sample.example" + urlString, iv_head,
											LAppLication.options_head_pic);
								} else {
									ImageLoader.getInstance().displayImage(url_default,
											iv_head, LAppLication.options_head_pic);
								}
							}
						}catch(Exception e){
							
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
}
