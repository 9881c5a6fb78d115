/*
 * Binds a ranked list of members to rows, one row per entry of list_rows, and for position 0 also
 * shows up to two works taken from the first two entries of list_work. Each row shows counts in a
 * compact form, a level, a rank or a crown, and two buttons: one to follow or unfollow the member
 * and one to cast a ranking vote. Button clicks read the row's model flags at click time and then
 * either show a login prompt or post a request through SGHttpClient. The request callbacks update
 * both the row model and the views of the holder captured at bind time, so a later rebind shows
 * the same state. The int fields are shared scratch values that each bind or callback overwrites.
 */
package com.prisadex.dodofans.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.model.StarPhbResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter whose row layout is headview_listview_phb; it keeps the backing lists by reference,
 * and setList can swap them.
 */
public class PHAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Chooses which count the row shows: 1 shows the fan count, 2 shows the visit count, and any
	 * other value leaves those views as the layout or a recycled row left them.
	 */
	private int flag;
	private ArrayList<StarPhbResult.Entitis.Rows> list_rows;
	/**
	 * Only the first two entries are read, and only when binding position 0; may be null or empty.
	 */
	private ArrayList<StarPhbResult.Entitis.Works> list_work;

	/**
	 * Shared by every row and every callback, these hold only the last value computed, so they
	 * carry nothing from one row to another.
	 */
	private int fanCount;
	private int popnum;
	private int collectcount;
	private int praiseCount;
	private int playcount;
	private int sharecount;
	private int dbcount;
	private int isfun;
	/**
	 * Holds the most recently shown login prompt; each showDialog call replaces it.
	 */
	private AlertDialog dialog;

	public PHAdapter(ArrayList<StarPhbResult.Entitis.Rows> rows,
			ArrayList<StarPhbResult.Entitis.Works> works, Context context,int flag) {
		this.context = context;
		this.list_rows = rows;
		this.list_work = works;
		this.flag = flag;
	}

	/**
	 * Only replaces the list references; the caller must still notify the adapter for the ListView
	 * to redraw.
	 */
	public void setList(ArrayList<StarPhbResult.Entitis.Rows> rows,
			ArrayList<StarPhbResult.Entitis.Works> works) {
		this.list_rows = rows;
		this.list_work = works;
	}

	@Override
	public int getCount() {
		// list_rows must be non-null; list_work does not affect the count.
		return list_rows.size();
	}

	@Override
	public Object getItem(int position) {
		return list_rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// A new row inflates the layout once and caches every child view in a ViewHolder stored as
		// the view's tag; a recycled row reuses that holder.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.headview_listview_phb, null);
			vHolder.iv_one = (ImageView) convertView.findViewById(R.id.iv_one);
			vHolder.tv_one_title = (TextView) convertView
					.findViewById(R.id.tv_one);
			vHolder.tv_one_readnum = (TextView) convertView
					.findViewById(R.id.tv_readnum);
			vHolder.tv_one_dznum = (TextView) convertView.findViewById(R.id.tv_dz);
			vHolder.tv_one_zfnum = (TextView) convertView.findViewById(R.id.tv_zf);
			vHolder.tv_two_title = (TextView) convertView
					.findViewById(R.id.tv_two);
			vHolder.iv_two = (ImageView) convertView.findViewById(R.id.iv_two);
			vHolder.tv_two_dznum = (TextView) convertView
					.findViewById(R.id.tv_dz_two);
			vHolder.tv_two_readnum = (TextView) convertView
					.findViewById(R.id.tv_read_two);
			vHolder.tv_two_zfnum = (TextView) convertView
					.findViewById(R.id.tv_zf_two);
			vHolder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_name);
			vHolder.tv_fannum = (TextView) convertView
					.findViewById(R.id.tv_fansnum);
			vHolder.tv_visitcount = (TextView) convertView
					.findViewById(R.id.tv_popularitynum);
			vHolder.iv_user = (ImageView) convertView.findViewById(R.id.iv_head);
			vHolder.tv_lever = (TextView) convertView.findViewById(R.id.tv_fans);
			vHolder.layout_firstwork = (LinearLayout) convertView
					.findViewById(R.id.layout_firstwork);
			vHolder.tv_peoplenumber = (TextView) convertView
					.findViewById(R.id.tv_people);
			vHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			vHolder.iv_crown = (ImageView) convertView.findViewById(R.id.iv_crown);
			vHolder.btn_db = (Button) convertView.findViewById(R.id.btn_db);
			vHolder.btn_swox = (Button) convertView.findViewById(R.id.btn_swox);
			vHolder.layout_two = (LinearLayout) convertView.findViewById(R.id.layout_two);
			vHolder.tv_fanname = (TextView) convertView.findViewById(R.id.tv_fansname);
			vHolder.tv_popularityname = (TextView) convertView.findViewById(R.id.tv_popularityname);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		String url_def = "drawable://" + R.drawable.icon_no_pic;
		// Final copy of the holder so the click listeners and request callbacks can capture it.
		final ViewHolder holder = vHolder;
		
		// counts above 9999 are shown in units of ten thousand ("万")
		if (position == 0) {
			// The header block is only configured when list_work is non-null; otherwise position 0
			// keeps whatever header state the inflated or recycled view had.
			if(list_work != null){
				if (list_work.size() > 0) {
					// A null or empty cover path falls back to the placeholder; a non-empty one is
					// a path appended to the API host.
					if (list_work.get(0).getCover() != null
							&& !"".equals(list_work.get(0).getCover())) {
						String url_one = "https://api.fanboard.example"
								+ list_work.get(0).getCover();
						ImageLoader.getInstance().displayImage(url_one,
								vHolder.iv_one, LAppLication.options_imag_pic);
					} else {
						ImageLoader.getInstance().displayImage(url_def,
								vHolder.iv_one, LAppLication.options_imag_pic);
					}
	
					playcount = list_work.get(0).getClickCount();
					praiseCount = list_work.get(0).getPraiseCount();
					collectcount = list_work.get(0).getFavoriteCount();
					sharecount = list_work.get(0).getShareCount();
	
					// Worked example: 123456 / 100 = 1234, 1234 / 100.0 = 12.34, shown as
					// "12.34万"; 10000 gives "1.00万". The integer division truncates instead of
					// rounding.
					if (playcount > 9999) {
						int j = playcount / 100;
						double d = (double) j / 100;
						DecimalFormat df = new DecimalFormat("0.00");
						String d_str = df.format(d);
						vHolder.tv_one_readnum
								.setText(String.valueOf(d_str) + "万");
					} else {
						vHolder.tv_one_readnum.setText(String
								.valueOf(playcount));
					}
					if (praiseCount > 9999) {
						int j = praiseCount / 100;
						double d = (double) j / 100;
						DecimalFormat df = new DecimalFormat("0.00");
						String d_str = df.format(d);
						vHolder.tv_one_dznum
								.setText(String.valueOf(d_str) + "万");
					} else {
						vHolder.tv_one_dznum
								.setText(String.valueOf(praiseCount));
					}
					if (sharecount > 9999) {
						int j = sharecount / 100;
						double d = (double) j / 100;
						DecimalFormat df = new DecimalFormat("0.00");
						String d_str = df.format(d);
						vHolder.tv_one_zfnum
								.setText(String.valueOf(d_str) + "万");
					} else {
						vHolder.tv_one_zfnum.setText(String.valueOf(sharecount));
					}
	
					// Concatenating with "" shows a null name as the text "null" instead of
					// throwing.
					vHolder.tv_one_title.setText("" + list_work.get(0).getWorksName());
				}
				// A second work is optional; without it, its block is hidden below.
				if (list_work.size() > 1) {
					vHolder.layout_two.setVisibility(View.VISIBLE);
					vHolder.iv_two.setVisibility(View.VISIBLE);
					vHolder.tv_two_title.setVisibility(View.VISIBLE);
					
					if (list_work.get(1).getCover() != null
							&& !"".equals(list_work.get(1).getCover())) {
						String url_two = "https://api.fanboard.example"
								+ list_work.get(1).getCover();
						ImageLoader.getInstance().displayImage(url_two,
								vHolder.iv_two, LAppLication.options_imag_pic);
					} else {
						ImageLoader.getInstance().displayImage(url_def,
								vHolder.iv_two, LAppLication.options_imag_pic);
					}
					playcount = list_work.get(1).getClickCount();
					praiseCount = list_work.get(1).getPraiseCount();
					collectcount = list_work.get(1).getFavoriteCount();
					sharecount = list_work.get(1).getShareCount();
					if (playcount > 9999) {
						int j = playcount / 100;
						double d = (double) j / 100;
						DecimalFormat df = new DecimalFormat("0.00");
						String d_str = df.format(d);
						vHolder.tv_two_readnum
								.setText(String.valueOf(d_str) + "万");
					} else {
						vHolder.tv_two_readnum.setText(String
								.valueOf(playcount));
					}
					if (praiseCount > 9999) {
						int j = praiseCount / 100;
						double d = (double) j / 100;
						DecimalFormat df = new DecimalFormat("0.00");
						String d_str = df.format(d);
						vHolder.tv_two_dznum
								.setText(String.valueOf(d_str) + "万");
					} else {
						vHolder.tv_two_dznum.setText(String
								.valueOf(praiseCount));
					}
					if (sharecount > 9999) {
						int j = sharecount / 100;
						double d = (double) j / 100;
						DecimalFormat df = new DecimalFormat("0.00");
						String d_str = df.format(d);
						vHolder.tv_two_zfnum
								.setText(String.valueOf(d_str) + "万");
					} else {
						vHolder.tv_two_zfnum.setText(String.valueOf(sharecount));
					}
	
					vHolder.tv_two_title.setText("" + list_work.get(1).getWorksName());
				} else {
					// INVISIBLE rather than GONE keeps the space of the second work, so the first
					// one does not shift.
					vHolder.layout_two.setVisibility(View.INVISIBLE);
					vHolder.iv_two.setVisibility(View.INVISIBLE);
					vHolder.tv_two_title.setVisibility(View.INVISIBLE);
				}
	
				// The top row shows a crown instead of rank text.
				vHolder.tv_rank.setVisibility(View.GONE);
				vHolder.layout_firstwork.setVisibility(View.VISIBLE);
				vHolder.iv_crown.setVisibility(View.VISIBLE);
			}
		} else {
			// Non-top rows must hide the header block explicitly, because a recycled convertView
			// may have come from position 0.
			vHolder.layout_firstwork.setVisibility(View.GONE);
			vHolder.iv_crown.setVisibility(View.GONE);
			vHolder.tv_rank.setVisibility(View.VISIBLE);
		}

		// From here on every row is bound the same way from its own list_rows entry.
		fanCount = list_rows.get(position).getFansCount();
		popnum = list_rows.get(position).getVisitedCount();

		if (popnum > 9999) {
			int j = popnum / 100;
			double d = (double) j / 100;
			DecimalFormat df = new DecimalFormat("0.00");
			String d_str = df.format(d);
			vHolder.tv_visitcount.setText(String.valueOf(d_str) + "万");
		} else {
			vHolder.tv_visitcount.setText(String.valueOf(popnum));
		}

		if (fanCount > 9999) {
			int j = fanCount / 100;
			double d = (double) j / 100;
			DecimalFormat df = new DecimalFormat("0.00");
			String d_str = df.format(d);
			vHolder.tv_fannum.setText(String.valueOf(d_str) + "万");
		} else {
			vHolder.tv_fannum.setText(String.valueOf(fanCount));
		}
		// Rank text has the form "第" + rank + "名", for example "第3名"; it is only visible on rows
		// other than the first.
		vHolder.tv_rank.setText("第"+list_rows.get(position).getRank()+"名");
		vHolder.tv_username.setText(list_rows.get(position).getNick());
		// This value is replaced immediately below by the formatted version of the same count.
		vHolder.tv_peoplenumber.setText(String.valueOf(list_rows.get(position)
				.getDbCount())+"人");
		dbcount = list_rows.get(position).getDbCount();
		// Same rule as the other counts, but with "人" after it, for example 25000 gives "2.50万人".
		if( dbcount > 9999 ){
			int j = dbcount / 100;
			double d = (double) j / 100;
			DecimalFormat df = new DecimalFormat("0.00");
			String d_str = df.format(d);
			vHolder.tv_peoplenumber.setText(String.valueOf(d_str) + "万人");
		} else {
			vHolder.tv_peoplenumber.setText(String.valueOf(dbcount)+"人");
		}
		// hasDB 1 means the vote is already cast, so the button gets the inactive style; any other
		// value gets the active style.
		if (1 == list_rows.get(position).getHasDB()) {
			vHolder.btn_db.setBackgroundResource(R.drawable.db_unclick);
			vHolder.btn_db.setTextColor(context.getResources().getColor(
					R.color.db_swox_color));
			vHolder.btn_db.setText("已打榜");
		} else {
			vHolder.btn_db.setBackgroundResource(R.drawable.db_click);
			vHolder.btn_db.setTextColor(context.getResources().getColor(
					R.color.db_text_color));
			vHolder.btn_db.setText("打榜");
		}

		vHolder.tv_lever.setText("LV" + list_rows.get(position).getLevel());
		// isFans 1 means already following; the button then offers unfollowing.
		isfun = list_rows.get(position).getIsFans();

		if (1 == isfun) {
			vHolder.btn_swox.setBackgroundResource(R.drawable.db_unclick);
			vHolder.btn_swox.setTextColor(context.getResources().getColor(
					R.color.db_swox_color));
			vHolder.btn_swox.setText("取消关注");
		} else {
			vHolder.btn_swox.setBackgroundResource(R.drawable.db_click);
			vHolder.btn_swox.setTextColor(context.getResources().getColor(
					R.color.db_text_color));
			vHolder.btn_swox.setText("关注");
		}

		// The position tag lets the follow callbacks tell whether this button still belongs to the
		// same row when the response arrives.
		vHolder.btn_swox.setTag(position);
		vHolder.btn_swox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read from the model when clicked, not when bound, so it reflects any
				// change a callback has already made.
				if (list_rows.get(position).getIsFans() == 0) {
					requestSubs(list_rows.get(position).getMemberId(), holder,position);
					
				} else if (1 == list_rows.get(position).getIsFans()) {
					
					requestCancelSubs(list_rows.get(position).getMemberId(), holder, position);
				
				} else {
					// Any isFans value other than 0 or 1 is treated as not logged in.
					showDialog();
				}
			}
		});

		vHolder.btn_db.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hasDB -1 prompts for login, 0 sends a vote, and 1 (already voted) does nothing.
				int hasdb = list_rows.get(position).getHasDB();
				int memberid = list_rows.get(position).getMemberId();
				if (-1 == hasdb) {
					showDialog();
				} else if (hasdb == 0) {
					requestDb(memberid, holder,position);
					
				} 

			}
		});
		// Selects between the fan-count and visit-count views after the values have been set
		// above.
		if(flag==1){
			vHolder.tv_visitcount.setVisibility(View.GONE);
			vHolder.tv_popularityname.setVisibility(View.GONE);
			vHolder.tv_fanname.setVisibility(View.VISIBLE);
			vHolder.tv_fannum.setVisibility(View.VISIBLE);
		}else if(flag==2){
			vHolder.tv_fannum.setVisibility(View.GONE);
			vHolder.tv_visitcount.setVisibility(View.VISIBLE);
			vHolder.tv_popularityname.setVisibility(View.VISIBLE);
			vHolder.tv_fanname.setVisibility(View.GONE);
		}
		// A null or empty icon path uses the placeholder, loaded with the head-picture display
		// options instead of the cover options.
		if (list_rows.get(position).getIcon() != null
				&& !"".equals(list_rows.get(position).getIcon())) {
			String url =  "https://api.fanboard.example"+list_rows.get(position).getIcon();
			ImageLoader.getInstance().displayImage(url, vHolder.iv_user,
					LAppLication.options_head_pic);
		} else {
			ImageLoader.getInstance().displayImage(url_def, vHolder.iv_user,
					LAppLication.options_head_pic);
		}
		return convertView;
	}

	/**
	 * Posts the token and the member id as refId. A success value of 0 gives the button the voted
	 * style, adds 1 to the stored vote count, shows it with the 万 rule and sets hasDB to 1. Any
	 * other value shows the server's message as a toast. A body that fails to parse is only
	 * logged, and onFail does nothing beyond the base class.
	 */
	private void requestDb(int memberid, final ViewHolder vHolder, final int position) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// The token is the element at index 3 of the array SaveData returns for this context.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", ""+memberid);
		sClient.doPost("https://api.fanboard.example/member/action/108", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject mObject = new JSONObject(content);
							int success = mObject.getInt("success");
							// The update is not checked against the button's tag, so it goes to
							// the holder captured at click time even if the row has been recycled.
							if (success == 0) {
								vHolder.btn_db
										.setBackgroundResource(R.drawable.db_unclick);
								vHolder.btn_db.setTextColor(context
										.getResources().getColor(
												R.color.db_swox_color));
								vHolder.btn_db.setText("已打榜");
								
								// Writing the count back to the model keeps it correct when the
								// row is bound again.
								dbcount = list_rows.get(position).getDbCount()+1;
								list_rows.get(position).setDbCount(dbcount);
								
								if (dbcount > 9999) {
									int j = dbcount / 100;
									double d = (double) j / 100;
									DecimalFormat df = new DecimalFormat("0.00");
									vHolder.tv_peoplenumber.setText(df.format(d) + "万人");
								} else {
									vHolder.tv_peoplenumber.setText(String.valueOf(dbcount)+"人");
								}
								list_rows.get(position).setHasDB(1);
								
							} else {
								Toast.makeText(context,
										mObject.getString("message"),
										Toast.LENGTH_LONG).show();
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

	/**
	 * Reverse of requestDb against the unaction endpoint: on success 0 it restores the vote
	 * button's active style, sets hasDB to 0 and lowers the stored count by 1.
	 */
	private void requestCancelDb(int memberid, final ViewHolder vHolder, final int position) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", "" + memberid);
		sClient.doPost("https://api.fanboard.example/member/unaction/108", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject mObject = new JSONObject(content);
							int success = mObject.getInt("success");
							if (success == 0) {
								vHolder.btn_db
										.setBackgroundResource(R.drawable.db_click);
								vHolder.btn_db.setTextColor(context
										.getResources().getColor(
												R.color.db_text_color));
								vHolder.btn_db.setText("打榜");
								list_rows.get(position).setHasDB(0);
								dbcount = list_rows.get(position).getDbCount()-1;
								list_rows.get(position).setDbCount(dbcount);
								// This path shows the count as a plain number with "人", without
								// the 万 form.
								vHolder.tv_peoplenumber.setText(String.valueOf(dbcount)+"人");
								
							} else {
								Toast.makeText(context,
										mObject.getString("message"),
										Toast.LENGTH_LONG).show();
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

	/**
	 * Shows a login prompt that the back key cannot cancel: its only item opens LoginActivity, and
	 * the negative button just closes it.
	 */
	public void showDialog() {
		dialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" }, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped item, and index 0 is the only item.
						switch (which) {
						case 0:
							dialog.dismiss();
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
							break;

						default:
							break;
						}

					}
				}).setNegativeButton("稍后", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();

	}

	/**
	 * Posts the token, the member id as ids and type "1". On success 0 it marks the row as
	 * followed and adds 1 to its fan count in the model; the views change only if the button still
	 * carries this position. Other results show the server message as a toast.
	 */
	public void requestSubs(int memberid, final ViewHolder vHolder, final int position) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", ""+memberid);
		baseRequest.put("type", "1");
		sClient.doPost("https://api.fanboard.example/member/idols/subs", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject mObject = new JSONObject(content);
							int success = mObject.getInt("success");
							if (success == 0) {
								// Compares the bound position with the button's current tag; a
								// mismatch means the holder has since been recycled for another
								// row.
								boolean shown = Integer.valueOf(position).equals(vHolder.btn_swox.getTag());
								if (shown) {
								vHolder.btn_swox
										.setBackgroundResource(R.drawable.db_unclick);
								vHolder.btn_swox.setTextColor(context
										.getResources().getColor(
												R.color.db_swox_color));
								vHolder.btn_swox.setText("取消关注");
								}
								// The model is updated whether or not the row is still on screen,
								// so a later bind shows the new state.
								list_rows.get(position).setIsFans(1);
								fanCount = list_rows.get(position).getFansCount()+1;
								list_rows.get(position).setFansCount(fanCount);
								if (shown) {
									// The fan count is written as a plain number here, without the
									// 万 form that getView uses.
									vHolder.tv_fannum.setText(String.valueOf(fanCount));
								}

							} else {
								Toast.makeText(context,
										mObject.getString("message"),
										Toast.LENGTH_LONG).show();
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

	/**
	 * Mirror of requestSubs against the unsubs endpoint: on success 0 it sets isFans to 0, lowers
	 * the fan count by 1 and restores the follow button only if the tag still matches.
	 */
	private void requestCancelSubs(int memberid, final ViewHolder vHolder, final int position) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", "" + memberid);
		baseRequest.put("type", "1");
		sClient.doPost("https://api.fanboard.example/member/idols/unsubs", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject mObject = new JSONObject(content);
							int success = mObject.getInt("success");
							if (success == 0) {
								boolean shown = Integer.valueOf(position).equals(vHolder.btn_swox.getTag());
								if (shown) {
								vHolder.btn_swox
										.setBackgroundResource(R.drawable.db_click);
								vHolder.btn_swox.setTextColor(context
										.getResources().getColor(
												R.color.db_text_color));
								vHolder.btn_swox.setText("关注");
								}
								list_rows.get(position).setIsFans(0);
								// Read from the model, not from the fanCount field, because that
								// field may hold another row's value.
								fanCount = list_rows.get(position).getFansCount()-1;
								list_rows.get(position).setFansCount(fanCount);
								if (shown) {
									vHolder.tv_fannum.setText(String.valueOf(fanCount));
								}

							} else {
								Toast.makeText(context,
										mObject.getString("message"),
										Toast.LENGTH_LONG).show();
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

	/**
	 * Cached child views of one row, created once per inflated view and reached through its tag.
	 */
	class ViewHolder {
		private TextView tv_one_title, tv_one_readnum, tv_one_dznum,
				tv_one_zfnum;
		private ImageView iv_one;
		private TextView tv_two_title, tv_two_readnum, tv_two_dznum,
				tv_two_zfnum;
		private ImageView iv_two;
		private TextView tv_username, tv_lever, tv_rank, tv_fannum,
				tv_visitcount, tv_peoplenumber;
		private ImageView iv_user, iv_crown;
		private Button btn_db, btn_swox;
		private LinearLayout layout_firstwork,layout_two;
		private TextView tv_fanname,tv_popularityname;
	}
}
