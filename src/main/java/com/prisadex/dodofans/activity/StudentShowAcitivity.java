/*
 * Shows one student work and its comments. initViews sends two requests at once: the work detail
 * at /training/works/ plus classId, and the first page of comments at /training/worksremark.
 * onFinishRequest tells the replies apart by URL suffix. The same classId serves as the works id
 * for the comment query and for the watch button, which opens MediaWorkShowActivity. Both parsers
 * show the server message when success is not 0 and only log parse failures.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.OragnizateRemarkAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrganizateCommentResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员作品: 作品信息(/training/works/{classId})和作品评论(/training/worksremark).
 */
public class StudentShowAcitivity extends BaseActivityNoSliding {
	private static final String LOG_TAG = StudentShowAcitivity.class.getSimpleName();
	/**
	 * Base for both request URLs and for the cover image URL.
	 */
	private static final String HOST = "https://api.studentapp.example";
	private TitleLayout titleLayout;
	private ImageView iv_cover;
	private TextView tv_workname, tv_name, tv_popular, tv_play, tv_time, tv_describe;
	private Button btn_watch;
	private ListView lv_comment;
	private OragnizateRemarkAdapter adapter;
	private ArrayList<OrganizateCommentResult.Entitis.Rows> list = new ArrayList<OrganizateCommentResult.Entitis.Rows>();
	/**
	 * Taken from the "classId" extra, or 0 when absent.
	 */
	private int classId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organizateshow);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("学员作品");

		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		tv_workname = (TextView) findViewById(R.id.tv_workname);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_popular = (TextView) findViewById(R.id.tv_popular);
		tv_play = (TextView) findViewById(R.id.tv_play);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		btn_watch = (Button) findViewById(R.id.btn_watch);
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		adapter = new OragnizateRemarkAdapter(context, list);
		lv_comment.setAdapter(adapter);

		classId = getIntent().getIntExtra("classId", 0);

		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// Requests go out from initViews, so they are sent before the watch button listener is
		// attached.
		sendRequest(HOST + "/training/works/" + classId, baseRequest);

		BaseRequest remarkRequest = new BaseRequest();
		remarkRequest.put("token", SaveData.getData(context)[3]);
		remarkRequest.put("worksId", classId + "");
		// Only page 1, with up to 100 comments, is requested; further comments are never fetched.
		remarkRequest.put("page", "1");
		remarkRequest.put("rows", "100");
		// Unlike the detail request, this one passes false as the third argument.
		sendRequest(HOST + "/training/worksremark", remarkRequest, false);
	}

	@Override
	protected void registerListeners() {
		btn_watch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_watch:
			Intent intent = new Intent(context, MediaWorkShowActivity.class);
			intent.putExtra("workId", classId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LOG_TAG, content);
		// Any URL not ending in the comment path is handled as the work detail.
		if (url.endsWith("/training/worksremark")) {
			try {
				OrganizateCommentResult result = new Gson().fromJson(content, OrganizateCommentResult.class);
				// Comments use the string success "0". A null rows list makes addAll throw after
				// the old list was cleared, and the exception is only logged.
				if ("0".equals(result.getSuccess())) {
					list.clear();
					list.addAll(result.getEntities().getRows());
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				} else {
					ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "" + e);
			}
		} else {
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getInt("success") == 0) {
					// Here rows is a single object holding the work, not an array.
					JSONObject rows = jsonObject.getJSONObject("entities").getJSONObject("rows");
					tv_workname.setText(rows.optString("worksName"));
					tv_name.setText(rows.optString("nickName"));
					// Counts are formatted through StringUtil.getNumber; optInt gives 0 when a
					// count is missing.
					tv_popular.setText("人气 " + StringUtil.getNumber(rows.optInt("popularity")));
					tv_play.setText("播放 " + StringUtil.getNumber(rows.optInt("playCount")) + " 次");
					tv_time.setText(rows.optString("createdDate"));
					tv_describe.setText(rows.optString("description"));
					String cover = rows.optString("cover");
					if (!"".equals(cover)) {
						// The full cover URL is stored as the view's tag before loading.
						iv_cover.setTag(HOST + cover);
						ImageLoader.getInstance().displayImage(HOST + cover, iv_cover, LAppLication.options_imag_pic);
					}
				} else {
					ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				Log.e(LOG_TAG, "" + e);
			}
		}
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		// Any failed request shows the same network toast, and neither the list nor the details
		// are reset.
		ToastHelper.showToast(context, "无法连接到服务器,请检查网络", Toast.LENGTH_SHORT);
	}
}
