/*
 * Organization home page. On create it sends up to five independent requests (header, base info,
 * first four works, first ten comments, ownership) through the base class's sendRequest.
 * onFinishRequest routes each response by comparing its URL. Each branch parses the response and
 * fills its own part of the page; a parse exception is logged and that part is left as it was. The
 * edit action in the title appears only when the ownership check returns status 1. Opening the
 * comment screen needs a login token, and the comment list is reloaded after it returns.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.OragnizateRemarkAdapter;
import com.prisadex.dodofans.adapter.OtherListAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrganizateCommentResult;
import com.prisadex.dodofans.model.OrganizateHeaderResult;
import com.prisadex.dodofans.model.OrganizateResult;
import com.prisadex.dodofans.model.OrganizationWorksResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;
import com.prisadex.dodofans.view.MyGridView;
import com.prisadex.dodofans.view.MyListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 机构主页
 */
public class YphShowActivity extends BaseActivityNoSliding {
	private String LogTAG = "YphShowActivity";
	private static final int REQUEST_COMMENT = 222;

	private TitleLayout titleLayout;
	private ImageView iv_head;
	private TextView tv_name, tv_popular, tv_class, tv_address, tv_phone, tv_introduce;
	private TextView tv_voucher, tv_teacher, tv_subject, tv_morevideo;
	private TextView tv_comment_num, tv_comment, tv_studentvideo;
	private LinearLayout layout_pic, layout_student;
	private MyGridView gv_video;
	private MyListView lv_comment;

	private OtherListAdapter videoAdapter;
	private OragnizateRemarkAdapter remarkAdapter;
	private ArrayList<OrganizationWorksResult.Entitis.Rows> list_video;
	private ArrayList<OrganizateCommentResult.Entitis.Rows> list_remark;
	/**
	 * Replaced on each base-info response. Thumbnail click listeners read this field when clicked,
	 * so they always pass the latest array.
	 */
	private String[] pic_urls = new String[0];

	private Dialog_login dialog_login;
	/**
	 * 0 when the starting intent has no organizationId.
	 */
	private int organizationId;
	/**
	 * Null until base info arrives; the phone click does nothing until then.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yphshow);
		initViews();
		registerListeners();
		getHeader();
		getOragnization();
		getVideoList();
		getCommentList();
		getIsOwner();
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setText("编辑");
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("机构主页");
		organizationId = getIntent().getIntExtra("organizationId", 0);
		dialog_login = new Dialog_login(context);

		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_popular = (TextView) findViewById(R.id.tv_popular);
		tv_class = (TextView) findViewById(R.id.tv_class);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_voucher = (TextView) findViewById(R.id.tv_voucher);
		tv_teacher = (TextView) findViewById(R.id.tv_teacher);
		tv_subject = (TextView) findViewById(R.id.tv_subject);
		tv_morevideo = (TextView) findViewById(R.id.tv_morevideo);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		layout_pic = (LinearLayout) findViewById(R.id.layout_pic);
		layout_student = (LinearLayout) findViewById(R.id.layout_student);
		tv_studentvideo = (TextView) findViewById(R.id.tv_studentvideo);

		// 机构代金券开关
		if (MySharepreferences.getInt(context, "isyhj", "isyhj") == 1) {
			tv_voucher.setVisibility(View.VISIBLE);
		} else {
			tv_voucher.setVisibility(View.GONE);
		}

		gv_video = (MyGridView) findViewById(R.id.gv_video);
		list_video = new ArrayList<OrganizationWorksResult.Entitis.Rows>();
		videoAdapter = new OtherListAdapter(context, list_video);
		gv_video.setAdapter(videoAdapter);

		lv_comment = (MyListView) findViewById(R.id.lv_comment);
		list_remark = new ArrayList<OrganizateCommentResult.Entitis.Rows>();
		remarkAdapter = new OragnizateRemarkAdapter(context, list_remark);
		lv_comment.setAdapter(remarkAdapter);
	}

	@Override
	protected void registerListeners() {
		titleLayout.getRightTextView().setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		tv_voucher.setOnClickListener(this);
		tv_teacher.setOnClickListener(this);
		tv_subject.setOnClickListener(this);
		tv_morevideo.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		tv_studentvideo.setOnClickListener(this);
		gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, MediaWorkShowActivity.class);
				intent.putExtra("workId", list_video.get(position).getWorksId());
				startActivity(intent);
			}
		});
	}

	/**
	 * A null or empty token opens the login dialog and returns false, so the caller starts
	 * nothing.
	 */
	private boolean isLogin() {
		String token = SaveData.getData(context)[3];
		if (token == null || "".equals(token)) {
			dialog_login.show(1);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == titleLayout.getRightTextView()) {
			// 编辑自己的机构，编辑页返回时回到本页
			Intent compile = new Intent(context, YphCompileActivity.class);
			compile.putExtra("organizationId", organizationId);
			startActivity(compile);
			finish();
			return;
		}
		switch (v.getId()) {
		case R.id.tv_phone:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			if (phone != null && !phone.equals("")) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
			break;
		case R.id.tv_voucher:
			Intent pay = new Intent(context, PayActivity.class);
			pay.putExtra("organizationId", organizationId);
			startActivity(pay);
			break;
		case R.id.tv_teacher:
			startActivity(new Intent(context, TeacherActivity.class));
			break;
		case R.id.tv_subject:
			startActivity(new Intent(context, StudySubjectActivity.class));
			break;
		case R.id.tv_morevideo:
			Intent video = new Intent(context, GoodVideoActivity.class);
			// The organization id is sent under the key "workId".
			video.putExtra("workId", organizationId);
			startActivity(video);
			break;
		case R.id.tv_studentvideo:
			Intent studentVideo = new Intent(context, MoreVideoActivity.class);
			studentVideo.putExtra("workId", organizationId);
			startActivity(studentVideo);
			break;
		case R.id.tv_comment:
			if (isLogin()) {
				Intent comment = new Intent(context, OrganizateCommentActivity.class);
				comment.putExtra("workId", organizationId);
				startActivityForResult(comment, REQUEST_COMMENT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads comments when the result code is 222, whatever the request code.
		if (resultCode == 222) {
			getCommentList();
		}
	}

	@Override
	public void isAvailable() {
	}

	private void getHeader() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// The id is part of the URL, so onFinishRequest must build the same string to recognise
		// this response.
		sendRequest(getOrganizateHead + organizationId, baseRequest, false);
	}

	private void getOragnization() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("organizationId", "" + organizationId);
		sendRequest(getOrganizationBase, baseRequest);
	}

	private void getVideoList() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("organizationId", "" + organizationId);
		baseRequest.put("page", "1");
		baseRequest.put("rows", "4");
		sendRequest(getOrganizationWorks, baseRequest, false);
	}

	private void getCommentList() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", "" + organizationId);
		baseRequest.put("page", "1");
		baseRequest.put("rows", "10");
		sendRequest(getOragnizationComment, baseRequest, false);
	}

	/**
	 * 是否是自己的机构
	 */
	private void getIsOwner() {
		// Guests skip the ownership check, so the edit action stays hidden for them.
		String token = SaveData.getData(context)[3];
		if (token == null || "".equals(token)) {
			return;
		}
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", token);
		baseRequest.put("organizationId", "" + organizationId);
		sendRequest(isOragnizate, baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LogTAG, content);
		try {
			Gson gson = new Gson();
			// Every response is matched by exact URL; a response matching none of them is only
			// logged.
			if (url.equals(getOrganizateHead + organizationId)) {
				OrganizateHeaderResult result = gson.fromJson(content, OrganizateHeaderResult.class);
				if (result.getSuccess().equals("0")) {
					setViewOnHeader(result.getEntities());
				}
			} else if (url.equals(getOrganizationBase)) {
				OrganizateResult result = gson.fromJson(content, OrganizateResult.class);
				if (result.getSuccess().equals("0")) {
					setViewOnBase(result.getEntities().getRows());
				} else {
					// Only the base-info branch shows the server message when a request is
					// unsuccessful.
					ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
				}
			} else if (url.equals(getOrganizationWorks)) {
				OrganizationWorksResult result = gson.fromJson(content, OrganizationWorksResult.class);
				// A null rows list keeps the works already shown.
				if (result.getSuccess().equals("0") && result.getEntities().getRows() != null) {
					list_video.clear();
					list_video.addAll(result.getEntities().getRows());
					videoAdapter.setList(list_video);
					videoAdapter.notifyDataSetChanged();
				}
			} else if (url.equals(getOragnizationComment)) {
				OrganizateCommentResult result = gson.fromJson(content, OrganizateCommentResult.class);
				if (result.getSuccess().equals("0")) {
					// Comments are cleared even when rows is null, so an empty result empties the
					// list. The title then reads like "评论 (12)" with the server total.
					list_remark.clear();
					if (result.getEntities().getRows() != null) {
						list_remark.addAll(result.getEntities().getRows());
					}
					tv_comment_num.setText("评论 (" + result.getEntities().getTotal() + ")");
					remarkAdapter.setList(list_remark);
					remarkAdapter.notifyDataSetChanged();
				}
			} else if (url.equals(isOragnizate)) {
				JSONObject jsonObject = new JSONObject(content);
				// Both the success and the status must match; a missing key throws and is caught
				// below.
				if (jsonObject.getInt("success") == 0
						&& jsonObject.getJSONObject("entities").getInt("status") == 1) {
					titleLayout.getRightTextView().setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			Log.e(LogTAG + "解析失败", "" + e);
		}
	}

	private void setViewOnHeader(OrganizateHeaderResult.Entitis entities) {
		tv_name.setText(entities.getOrganizationName());
		tv_popular.setText("人气值：" + entities.getPopularity());
		// Round head image, cached in memory and on disk, with the default head for loading, empty
		// and failed states.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default)
				.build();
		String icon = entities.getIcon();
		if (icon != null && !icon.equals("")) {
			ImageLoader.getInstance().displayImage(IP + icon, iv_head, options);
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_head_default, iv_head, options);
		}
	}

	private void setViewOnBase(OrganizateResult.Entitis.Rows rows) {
		if (rows == null) {
			return;
		}
		tv_name.setText(rows.getOrganizationName());
		tv_class.setText(rows.getClassName() + "  " + rows.getAreaName1() + " " + rows.getAreaName2());
		tv_address.setText("地址：" + rows.getAddress());
		phone = rows.getPhone();
		tv_phone.setText("电话：" + phone);
		tv_introduce.setText(rows.getIntroduction());
		setViewOnStudents(rows.getStudents());
		// Old pictures are removed before the null check, so a response without covers leaves the
		// row empty.
		layout_pic.removeAllViews();
		ArrayList<OrganizateResult.Entitis.Rows.Cover> covers = rows.getCover();
		if (covers == null) {
			return;
		}
		pic_urls = new String[covers.size()];
		for (int i = 0; i < covers.size(); i++) {
			pic_urls[i] = covers.get(i).getUrl();
			ImageView iv = new ImageView(context);
			// Each thumbnail is a square a third of the screen wide: on a 1080-pixel screen, 360
			// by 360 with a 6-pixel right margin.
			int size = LAppLication.metrics.widthPixels / 3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = 6;
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(IP + pic_urls[i], iv, LAppLication.options_imag_pic);
			// A final copy of i for the listener, so each thumbnail opens the pager at its own
			// index.
			final int index = i;
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_urls", pic_urls);
					intent.putExtra("image_index", index);
					startActivity(intent);
				}
			});
			layout_pic.addView(iv);
		}
	}

	/**
	 * 机构学员: 头像和昵称, 点击进入学员主页
	 */
	private void setViewOnStudents(ArrayList<OrganizateResult.Entitis.Rows.Student> students) {
		// Cleared on every call, including when students is null.
		layout_student.removeAllViews();
		if (students == null) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default)
				.build();
		// Avatars are a sixth of the screen wide: 180 pixels on a 1080-pixel screen.
		int size = LAppLication.metrics.widthPixels / 6;
		for (final OrganizateResult.Entitis.Rows.Student student : students) {
			LinearLayout item = new LinearLayout(context);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			item.setPadding(0, 0, 12, 0);
			ImageView head = new ImageView(context);
			head.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			String icon = student.getIcon();
			// A null URI for an empty icon makes the loader show the default head from
			// showImageForEmptyUri.
			ImageLoader.getInstance().displayImage(icon == null || icon.equals("") ? null : IP + icon, head, options);
			TextView nick = new TextView(context);
			nick.setText(student.getNick());
			item.addView(head);
			item.addView(nick);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, StudentActivity.class);
					// Opens the student's page by memberId.
					intent.putExtra("memberId", student.getMemberId());
					startActivity(intent);
				}
			});
			layout_student.addView(item);
		}
	}
}
