/*
 * Drives a star ranking list in which each row shows avatar, nick, fan count and rank, and the top
 * three rows also show a gift image. Each row has one button whose action depends on the row's
 * state: isFans 0 sends a follow request, isFans 1 with hasSigned 0 sends a daily sign-in, and any
 * other isFans value opens a login prompt. Both requests post with the token from SaveData. When
 * the response's success code is 0, they update the row model and the clicked holder, then call
 * notifyDataSetChanged so later binds keep the new state. setList must supply giftrows before the
 * top rows are bound, since getView reads it for positions 0 to 2.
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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.model.StarListResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StarlistAdapter extends BaseAdapter {

	private ArrayList<StarListResult.Stars.Rows> rows;
	private Context context;
	/**
	 * Scratch value written by the follow callback, holding the last incremented fan count.
	 */
	private int fanCount;
	/**
	 * Holds the most recent login prompt built by showDialog.
	 */
	private AlertDialog dialog;
	/**
	 * Gift images for the top ranks, indexed by row position; only setList assigns it, so it is
	 * null when only the constructor has run.
	 */
	private ArrayList<StarListResult.Gift.Rows> giftrows ;

	public StarlistAdapter(Context context,
			 ArrayList<StarListResult.Stars.Rows> rows) {

		this.context = context;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}
	/**
	 * Replaces both lists by reference; callers notify the adapter themselves.
	 */
	public void setList (ArrayList<StarListResult.Stars.Rows> rows , ArrayList<StarListResult.Gift.Rows> giftrows)
	{
		this.rows = rows ;
		this.giftrows = giftrows ;
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder vHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_starphb, null);
			vHolder = new ViewHolder();

			vHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			vHolder.iv_gift = (ImageView) convertView
					.findViewById(R.id.iv_gift);
			vHolder.tv_fan = (TextView) convertView
					.findViewById(R.id.tv_fannum);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			vHolder.btn_sign = (Button) convertView.findViewById(R.id.btn_sign);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tv_name.setText(rows.get(position).getNick());
		vHolder.tv_fan.setText("粉丝：" + rows.get(position).getFansCount());
		// Appending "" keeps setText from reading the int rank as a resource id.
		vHolder.tv_rank.setText(rows.get(position).getRank() + "");
		final String url_head = "drawable://" + R.drawable.icon_head_default;
		final String url_gift = "drawable://" + R.drawable.login_head;

		String icon = rows.get(position).getIcon();

		// Avatar options cache in memory and on disk, crop to a circle, and show icon_head_default
		// while loading, for empty URIs and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default).build(); // 创建配置过得DisplayImageOption对象
		// Here an empty or null icon selects the default avatar.
		if (icon != null && !icon.equals("")) {
			ImageLoader.getInstance().displayImage(
					"https://api.fanclub.example" + icon, vHolder.iv_head, options);
		} else {
			ImageLoader.getInstance().displayImage(url_head, vHolder.iv_head,
					options);
		}

		// Positions 0, 1 and 2 get a visible gift badge and the rank colour, while other rows hide
		// the badge and use the grey colour. Both branches set visibility and colour because a
		// recycled view keeps the previous row's state.
		if (position < 3) {
			vHolder.iv_gift.setVisibility(View.VISIBLE);
			// With an empty giftrows no image is requested, so the badge shows whatever the
			// recycled view last displayed.
			if (giftrows.size() > 0) {
				String gift_url = giftrows.get(position).getResoruce();
				// An empty resource path falls back to the bundled login_head image.
				if (!gift_url.equals("")) {
					ImageLoader.getInstance().displayImage(
							"https://api.fanclub.example" + gift_url,
							vHolder.iv_gift,
							LAppLication.options_head_pic);
				} else {
					ImageLoader.getInstance().displayImage(url_gift,
							vHolder.iv_gift,
							LAppLication.options_head_pic);
				}
			}
			vHolder.tv_rank.setTextColor(context.getResources().getColor(
					R.color.rankcolor));
		} else {
			vHolder.tv_rank.setTextColor(context.getResources().getColor(
					R.color.hui));
			vHolder.iv_gift.setVisibility(View.GONE);
		}
		// A follower who has signed gets bg03 with "已签到", a follower who has not signed gets bg01
		// with "签到", and a non-follower gets bg02 with "关注".
		if (rows.get(position).getIsFans() == 1) {
			if (rows.get(position).getHasSigned() == 1) {
				vHolder.btn_sign
						.setBackgroundResource(R.drawable.icon_button_bg03);
				vHolder.btn_sign.setText("已签到");
			} else {
				vHolder.btn_sign
						.setBackgroundResource(R.drawable.icon_button_bg01);
				vHolder.btn_sign.setText("签到");
			}

		} else {
			vHolder.btn_sign.setBackgroundResource(R.drawable.icon_button_bg02);
			vHolder.btn_sign.setText("关注");
		}

		// Final copy so the listener can hand the holder to the request callbacks, which restyle
		// the button immediately without waiting for a rebind.
		final ViewHolder holder = vHolder;
		vHolder.btn_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// State is read at click time, so a row already updated by a finished request
				// takes the next branch; isFans 1 with hasSigned 1 does nothing.
				if (rows.get(position).getIsFans() == 0) {

					requestSubs(rows.get(position).getMemberId(), holder,
							position);
				} else if (rows.get(position).getIsFans() == 1) {
					if (rows.get(position).getHasSigned() == 0) {
						sign(rows.get(position).getMemberId(), holder, position);
					}
				} else {
					// Any isFans value other than 0 or 1 is treated as not logged in.
					showDialog();
				}
			}
		});

		return convertView;
	}

	/**
	 * 关注明星的请求
	 * @param memberid
	 * @param vHolder
	 * @param position
	 */
	public void requestSubs(int memberid, final ViewHolder vHolder,
			final int position) {

		SGHttpClient sClient = new SGHttpClient(context);

		BaseRequest baseRequest = new BaseRequest();
		// The token is the fourth entry of the array from SaveData.getData; sign reads it the same
		// way.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", memberid + "");
		// Sends the star's member id as "ids" with type "1" to the subscription endpoint.
		baseRequest.put("type", "1");
		sClient.doPost("https://api.fanclub.example/member/idols/subs", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// A "success" of 0 means the follow succeeded; any other value shows
							// the server's "message" in a long toast.
							Boolean isSubs = jsonObject.getInt("success") == 0 ? true
									: false;
							if (isSubs) {
								vHolder.btn_sign
										.setBackgroundResource(R.drawable.icon_button_bg01);
								vHolder.btn_sign.setText("签到");
								// The model is updated as well as the holder so the rebind from
								// notifyDataSetChanged matches; for example, a row with 120 fans
								// becomes 121.
								rows.get(position).setIsFans(1);
								fanCount = rows.get(position).getFansCount() + 1;
								rows.get(position).setFansCount(fanCount);
								vHolder.tv_fan.setText("粉丝：" + fanCount);
								StarlistAdapter.this.notifyDataSetChanged();
							} else {

								Toast.makeText(context,
										jsonObject.getString("message"),
										Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e) {

							// Parse errors are only logged, so the button keeps its previous look.
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(String error) {
						// Network failures leave the row unchanged and show nothing to the user.
						super.onFail(error);

					}
				});

	}
	/**
	 * 明星活动模块中的签到请求
	 * @param memberid
	 * @param vHolder
	 * @param position
	 */

	public void sign(int memberid, final ViewHolder vHolder, final int position) {

		SGHttpClient sClient = new SGHttpClient(context);

		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// refId carries the star's member id, and the action type sits in the endpoint path.
		baseRequest.put("refId", memberid + "");
		sClient.doPost("https://api.fanclub.example/member/dailyaction/1", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// On success code 0, hasSigned becomes 1, so later clicks on this row
							// fall into the no-op branch.
							Boolean sign = jsonObject.getInt("success") == 0 ? true
									: false;
							if (sign) {
								vHolder.btn_sign
										.setBackgroundResource(R.drawable.icon_button_bg03);
								vHolder.btn_sign.setText("已签到");
								rows.get(position).setHasSigned(1);
								StarlistAdapter.this.notifyDataSetChanged();
							} else {

								Toast.makeText(context,
										jsonObject.getString("message"),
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
	 * 未登录提示框
	 */
	public void showDialog() {
		// The prompt cannot be dismissed by back or an outside touch; it closes only through its
		// single item, which opens LoginActivity, or through the negative button.
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Index 0 is the only item in the list, the login entry.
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
						})
				.setNegativeButton("稍后",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();

							}
						}).setCancelable(false).show();
	}

	class ViewHolder {

		private ImageView iv_head, iv_gift;
		private TextView tv_name, tv_fan, tv_rank;
		private Button btn_sign;

	}

}
