/*
 * Shows one work, identified by the workId passed in the intent. onCreate sends two requests: one
 * for author, counts, comments and other works (handled by setViewOnDetail), and one for the
 * work's parts. Praise, vote, gift and comment actions first check for a stored token through
 * isLogin. On a success reply they call getDetail again so counts come from the server. Gift
 * sending is a chain: the gift list opens a popup and triggers a balance query, the adapter
 * reports the chosen gift through checkGift, and the popup's send button comes back to onClick.
 * onFinishRequest routes every reply by comparing its URL with the one that was sent.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MediaGiftKindAdapter;
import com.prisadex.dodofans.adapter.MediaShowAdapter;
import com.prisadex.dodofans.adapter.NewMediaRemarkAdapter;
import com.prisadex.dodofans.adapter.OtherWorkAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.GiftListResult;
import com.prisadex.dodofans.model.MediaShowResult;
import com.prisadex.dodofans.model.NewMediaShowResult;
import com.prisadex.dodofans.observer.Model;
import com.prisadex.dodofans.observer.Notify;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;
import com.prisadex.dodofans.view.MyGridView;
import com.prisadex.dodofans.view.MyListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 作品详情
 */
public class MediaWorkShowActivity extends BaseActivityNoSliding implements MediaGiftKindAdapter.CheckGiftListener {
	private String LogTAG = "MediaWorkShowActivity";
	/**
	 * Request codes for the three screens opened for a result; onActivityResult pairs each with
	 * the result code it expects.
	 */
	private static final int REQUEST_COMMENT = 1;
	private static final int REQUEST_GIFTRANK = 2;
	private static final int REQUEST_REPORT = 3;

	private TitleLayout titleLayout;
	private ImageView iv_head;
	private TextView tv_name, tv_title, tv_popular, tv_content;
	private TextView tv_praise, tv_vote, tv_gift, tv_giftrank, tv_report;
	private TextView tv_comment_num, tv_allcomment;
	private Button btn_comment;
	private MyListView lv_parts, lv_remark;
	private MyGridView gv_other;

	private MediaShowAdapter partAdapter;
	private NewMediaRemarkAdapter remarkAdapter;
	private OtherWorkAdapter otherAdapter;
	/**
	 * The lists belong to this activity and are handed to their adapters once; later replies clear
	 * and refill them in place.
	 */
	private ArrayList<MediaShowResult.Entitis.Parts.Rows> list_part;
	private ArrayList<NewMediaShowResult.Entitis.Remarks.Rows> list_remark;
	private ArrayList<NewMediaShowResult.Entitis.Works.Rows> list_other;

	private PopupWindow popGift;
	private GridView gv_gift;
	private TextView tv_balance;
	private ArrayList<GiftListResult.Entitis.Rows> list_gift;
	/**
	 * Index into list_gift of the chosen gift; reset to 0 each time the popup opens and updated by
	 * checkGift.
	 */
	private int giftIndex = 0;
	/**
	 * Last balance from the balance query; it stays 0 until the first reply, so paid gifts are
	 * refused until then.
	 */
	private int balance = 0;

	private Dialog_login dialog_login;
	/**
	 * Set once from the intent. Several request URLs end with it, so matching replies depends on
	 * it not changing.
	 */
	private int workId;
	/**
	 * Null until the first successful detail reply; actions that need author or title data check
	 * it first.
	 */
	private NewMediaShowResult.Entitis.Basic basic;
	/**
	 * 1 when the server reports the work as already praised; the praise click sends nothing while
	 * it is 1.
	 */
	private int hasPraised;
	/**
	 * 1 when the server reports a vote already cast; the vote click sends nothing while it is 1.
	 */
	private int hasVoted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediaworkshow);
		initViews();
		registerListeners();
		getDetail();
		getParts();
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("作品详情");
		workId = getIntent().getIntExtra("workId", 0);
		dialog_login = new Dialog_login(context);

		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_popular = (TextView) findViewById(R.id.tv_popular);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_praise = (TextView) findViewById(R.id.tv_praise);
		tv_vote = (TextView) findViewById(R.id.tv_vote);
		tv_gift = (TextView) findViewById(R.id.tv_gift);
		tv_giftrank = (TextView) findViewById(R.id.tv_giftrank);
		tv_report = (TextView) findViewById(R.id.tv_report);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		tv_allcomment = (TextView) findViewById(R.id.tv_allcomment);
		btn_comment = (Button) findViewById(R.id.btn_comment);

		lv_parts = (MyListView) findViewById(R.id.lv_parts);
		list_part = new ArrayList<MediaShowResult.Entitis.Parts.Rows>();
		partAdapter = new MediaShowAdapter(context, list_part);
		lv_parts.setAdapter(partAdapter);

		lv_remark = (MyListView) findViewById(R.id.lv_remark);
		list_remark = new ArrayList<NewMediaShowResult.Entitis.Remarks.Rows>();
		remarkAdapter = new NewMediaRemarkAdapter(context, list_remark);
		lv_remark.setAdapter(remarkAdapter);

		gv_other = (MyGridView) findViewById(R.id.gv_other);
		list_other = new ArrayList<NewMediaShowResult.Entitis.Works.Rows>();
		otherAdapter = new OtherWorkAdapter(context, list_other);
		gv_other.setAdapter(otherAdapter);
	}

	@Override
	protected void registerListeners() {
		iv_head.setOnClickListener(this);
		tv_praise.setOnClickListener(this);
		tv_vote.setOnClickListener(this);
		tv_gift.setOnClickListener(this);
		tv_giftrank.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		tv_comment_num.setOnClickListener(this);
		tv_allcomment.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		gv_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, MediaWorkShowActivity.class);
				// Opens a new instance of this same screen for the tapped work, stacked on top of
				// the current one.
				intent.putExtra("workId", list_other.get(position).getWorksId());
				startActivity(intent);
			}
		});
	}

	private boolean isLogin() {
		// Element 3 of the saved data is sent as the token throughout this class; null or empty
		// counts as signed out and opens the login dialog.
		String token = SaveData.getData(context)[3];
		if (token == null || "".equals(token)) {
			dialog_login.show(1);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			if (basic != null) {
				Intent intent = new Intent(context, MemberActivity.class);
				intent.putExtra("memberId", basic.getMemberId());
				startActivity(intent);
			}
			break;
		case R.id.tv_praise:
			// isLogin runs first, so a signed-out user sees the login dialog even when the flag
			// would block the request.
			if (isLogin() && hasPraised == 0) {
				putPraise();
			}
			break;
		case R.id.tv_vote:
			if (isLogin() && hasVoted == 0) {
				putVote();
			}
			break;
		case R.id.tv_gift:
			if (isLogin()) {
				requestGiftList();
			}
			break;
		case R.id.tv_giftrank:
			Intent rank = new Intent(context, SendGiftActivity.class);
			rank.putExtra("workId", workId);
			// Works before the detail reply as well, sending 0 as objid while basic is null.
			rank.putExtra("objid", basic == null ? 0 : basic.getMemberId());
			startActivityForResult(rank, REQUEST_GIFTRANK);
			break;
		case R.id.tv_report:
			if (isLogin() && basic != null) {
				Intent report = new Intent(context, MediaReportActivity.class);
				report.putExtra("id", "" + workId);
				report.putExtra("title", basic.getWorksName());
				report.putExtra("content", basic.getDescription());
				report.putExtra("url", basic.getCover());
				report.putExtra("head", basic.getIcon());
				report.putExtra("name", basic.getNick());
				startActivityForResult(report, REQUEST_REPORT);
			}
			break;
		case R.id.tv_comment_num:
			Intent list = new Intent(context, MediaCommentActivity.class);
			// The comment list receives the id as a string under the extra key refld.
			list.putExtra("refld", "" + workId);
			startActivity(list);
			break;
		case R.id.tv_allcomment:
			if (basic != null) {
				Intent all = new Intent(context, AllCommentActivity.class);
				all.putExtra("refld", "" + workId);
				all.putExtra("title", basic.getWorksName());
				all.putExtra("content", basic.getDescription());
				// This screen receives the cover with the IP prefix, while the report screen
				// receives the raw path.
				all.putExtra("url", IP + basic.getCover());
				startActivity(all);
			}
			break;
		case R.id.btn_comment:
			if (isLogin()) {
				Intent comment = new Intent(context, CommentActivity.class);
				comment.putExtra("workId", workId);
				startActivityForResult(comment, REQUEST_COMMENT);
			}
			break;
		case R.id.btn_send:
			// btn_send lives in the gift popup, which registers this activity as its click
			// listener in showGiftWindow.
			sendGift();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 after commenting reloads details so the new comment and count appear.
		if (requestCode == REQUEST_COMMENT && resultCode == 1) {
			getDetail();
		} else if (requestCode == REQUEST_GIFTRANK && resultCode == 333) {
			if (isLogin()) {
				requestGiftList();
			}
		} else if (requestCode == REQUEST_REPORT && resultCode == 1) {
			// The report button is disabled only when the result carries flag set to true.
			if (data != null && data.getBooleanExtra("flag", false)) {
				tv_report.setText("已举报");
				tv_report.setEnabled(false);
			}
		}
	}

	@Override
	public void isAvailable() {
	}

	/**
	 * 作品信息、评论和其他作品
	 */
	private void getDetail() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// The work id is appended to the URL, and onFinishRequest matches the reply against the
		// same concatenation.
		sendRequest(getNewMediaShow + workId, baseRequest);
	}

	/**
	 * 作品的段落：文字、图片和视频
	 */
	private void getParts() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest(mediaShow + workId, baseRequest, false);
	}

	private void putPraise() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", "" + workId);
		sendRequest(mediaPraise, baseRequest, false);
	}

	/**
	 * 超级宝贝的作品可以投票，每天一票
	 */
	private void putVote() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", "" + workId);
		sendRequest(voteString, baseRequest, false);
	}

	private void requestGiftList() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest(getGiftList, baseRequest);
	}

	private void getBalance() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest(queryDfb, baseRequest, false);
	}

	/**
	 * 免费的礼物是鲜花，其余的礼物用多粉币购买
	 */
	private void sendGift() {
		// Does nothing when the gift list is absent or the index is past its end.
		if (list_gift == null || list_gift.size() <= giftIndex) {
			return;
		}
		GiftListResult.Entitis.Rows gift = list_gift.get(giftIndex);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// A price of 0 goes to the flower endpoint with refId. A paid gift is checked against
		// balance first; e.g. a price of 100 with a balance of 50 only shows the low-balance
		// toast.
		if (gift.getDfb() == 0) {
			baseRequest.put("refId", "" + workId);
			sendRequest(giveFlower, baseRequest);
		} else if (gift.getDfb() > balance) {
			ToastHelper.showToast(context, "多粉币余额不足", Toast.LENGTH_SHORT);
		} else {
			baseRequest.put("giftName", gift.getGiftName());
			baseRequest.put("dfb", "" + gift.getDfb());
			baseRequest.put("quantity", "1");
			// Paid gifts are sent one at a time to a URL ending in the work id.
			sendRequest(sendDfb + workId, baseRequest);
		}
	}

	@Override
	public void checkGift(int position) {
		// Called by MediaGiftKindAdapter when a gift is tapped.
		giftIndex = position;
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LogTAG, content);
		// Any parse failure or missing field in any branch is logged here, and the reply is
		// otherwise ignored.
		try {
			if (url.equals(getNewMediaShow + workId)) {
				setViewOnDetail(content);
			} else if (url.equals(mediaShow + workId)) {
				MediaShowResult result = new Gson().fromJson(content, MediaShowResult.class);
				// Parts are replaced only when the whole path down to the rows exists; otherwise
				// the previous parts stay.
				if (result.getEntities() != null && result.getEntities().getParts() != null
						&& result.getEntities().getParts().getRows() != null) {
					list_part.clear();
					list_part.addAll(result.getEntities().getParts().getRows());
					partAdapter.notifyDataSetChanged();
				}
			} else if (url.equals(mediaPraise)) {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getInt("success") == 0) {
					// The flag and label change at once, and the detail reload then brings the
					// server's counts.
					hasPraised = 1;
					tv_praise.setText("已赞");
					getDetail();
				} else {
					ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
				}
			} else if (url.equals(voteString)) {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getInt("success") == 0) {
					// hasVoted is not set here; the following getDetail refreshes it and the vote
					// label from the server.
					ToastHelper.showToast(context, "投票成功", Toast.LENGTH_SHORT);
					getDetail();
				} else {
					ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
				}
			} else if (url.equals(getGiftList)) {
				GiftListResult result = new Gson().fromJson(content, GiftListResult.class);
				// success is compared as a string here, while the JSONObject branches read it as
				// an int.
				if (result.getSuccess().equals("0")) {
					list_gift = result.getEntities().getRows();
					if (list_gift != null && list_gift.size() > 0) {
						// The popup opens only for a non-empty list. The balance is requested
						// after it, so tv_balance exists when that reply arrives.
						showGiftWindow();
						getBalance();
					}
				} else {
					ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
				}
			} else if (url.equals(queryDfb)) {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getInt("success") == 0) {
					balance = jsonObject.getJSONObject("entities").getInt("dfb");
					// tv_balance exists only once the popup has been built.
					if (tv_balance != null) {
						tv_balance.setText("余额：" + balance + "多粉币");
					}
				}
			} else if (url.equals(giveFlower) || url.equals(sendDfb + workId)) {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getInt("success") == 0) {
					ToastHelper.showToast(context, "赠送成功", Toast.LENGTH_SHORT);
					// The popup closes only after a successful send; on failure it stays open for
					// another try.
					if (popGift != null) {
						popGift.dismiss();
					}
					getDetail();
				} else {
					ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			Log.e(LogTAG + "解析失败", "" + e);
		}
	}

	private void setViewOnDetail(String content) {
		NewMediaShowResult result = new Gson().fromJson(content, NewMediaShowResult.class);
		// A failed reply shows the message and leaves the current views and lists unchanged.
		if (!result.getSuccess().equals("0")) {
			ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
			return;
		}
		// basic is replaced even when the reply has none, so the actions that check basic stop
		// working again.
		basic = result.getEntities().getBasic();
		if (basic != null) {
			tv_title.setText(basic.getWorksName());
			tv_name.setText(basic.getNick());
			tv_content.setText(basic.getDescription());
			tv_popular.setText("人气：" + basic.getPopularity() + "  播放：" + basic.getPlayCount());
			hasPraised = basic.getHasPraised();
			tv_praise.setText(hasPraised == 1 ? "已赞" : "赞");
			hasVoted = basic.getHasVoted();
			// The vote button shows only when the super-baby flag is 1, and its label ends with
			// the vote count, e.g. a count of 12 puts 12 after the vote text.
			tv_vote.setVisibility(basic.getIsSuperBabyWorks() == 1 ? View.VISIBLE : View.GONE);
			tv_vote.setText((hasVoted == 1 ? "已投票 " : "投票 ") + basic.getVotedCount());
			// 列表界面（超级宝贝、活动作品）按这两个数更新它打开的那一行
			Model.ticket = basic.getVotedCount();
			Model.clickcount = basic.getPlayCount();
			Notify.getInstance().NotifyActivity("com.updateMain");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer())
					.showImageOnLoading(R.drawable.icon_head_default)
					.showImageForEmptyUri(R.drawable.icon_head_default)
					.showImageOnFail(R.drawable.icon_head_default)
					.build();
			String icon = basic.getIcon();
			// A missing icon still goes through the loader with the default drawable, so any
			// earlier image is replaced.
			if (icon != null && !icon.equals("")) {
				ImageLoader.getInstance().displayImage(IP + icon, iv_head, options);
			} else {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_head_default, iv_head, options);
			}
		}
		NewMediaShowResult.Entitis.Remarks remarks = result.getEntities().getRemarks();
		// Cleared before the null check, so a reply without remarks empties the list and shows a
		// count of 0.
		list_remark.clear();
		if (remarks != null && remarks.getRows() != null) {
			list_remark.addAll(remarks.getRows());
			// The count comes from the reply's total, which can exceed the number of rows shown
			// here.
			tv_comment_num.setText("评论 (" + remarks.getTotal() + ")");
		} else {
			tv_comment_num.setText("评论 (0)");
		}
		remarkAdapter.setList(list_remark);
		NewMediaShowResult.Entitis.Works works = result.getEntities().getWorks();
		list_other.clear();
		// Other works follow the same clear-then-fill rule.
		if (works != null && works.getRows() != null) {
			list_other.addAll(works.getRows());
		}
		otherAdapter.setList(list_other);
		otherAdapter.notifyDataSetChanged();
	}

	/**
	 * 选择礼物
	 */
	private void showGiftWindow() {
		// The popup view is built once and reused; only the grid adapter is replaced on each open.
		if (popGift == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.popwindow_choose_gift, null);
			gv_gift = (GridView) view.findViewById(R.id.gv_gift);
			tv_balance = (TextView) view.findViewById(R.id.tv_balance);
			view.findViewById(R.id.btn_send).setOnClickListener(this);
			popGift = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popGift.setOutsideTouchable(true);
			// A background drawable is set so that touches outside the popup can dismiss it.
			popGift.setBackgroundDrawable(new BitmapDrawable());
		}
		// Each open starts with the first gift selected, matching the fresh adapter.
		giftIndex = 0;
		gv_gift.setAdapter(new MediaGiftKindAdapter(context, list_gift));
		// The title bar serves only as the anchor view; Gravity.BOTTOM places the popup at the
		// bottom of the window.
		popGift.showAtLocation(titleLayout, Gravity.BOTTOM, 0, 0);
	}
}
