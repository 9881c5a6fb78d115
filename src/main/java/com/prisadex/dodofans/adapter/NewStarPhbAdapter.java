/*
 * Fills each row of a popularity ranking with rank, nickname, popularity score and a follow
 * toggle, and turns taps on that toggle into follow or unfollow posts to the member API. getView
 * binds the row and attaches listeners that read the list entry again at tap time. requestSubs and
 * getCancelSubs post the request and, on a zero success code, flip the entry's isFans flag and
 * redraw. Taps on the avatar or the name area open MemberActivity for a result through the hosting
 * NewStarPhbActivity. When the stored token is empty, or the entry's flag is -1, showDialog offers
 * the login screen instead.
 */
package com.prisadex.dodofans.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.activity.NewStarPhbActivity;
import com.prisadex.dodofans.model.NewStarPhbEntity;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新人气偶像榜
 */
public class NewStarPhbAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, build dialogs and HTTP clients, and start activities; the row click
	 * handlers also cast it to NewStarPhbActivity.
	 */
	private Context context;
	private LayoutInflater myInflater;
	/**
	 * Backing rows, non-null after construction; setDatalist and update store whatever list they
	 * are given.
	 */
	private ArrayList<NewStarPhbEntity> consumeList;
	/**
	 * Holds the entry bound by the latest getView call; the click handlers do not use it and read
	 * consumeList by position instead.
	 */
	private NewStarPhbEntity myEntity;
	/**
	 * Most recent login prompt built by showDialog.
	 */
	private AlertDialog dialog;
	/**
	 * Most recent re-login dialog shown after a 403 failure in requestSubs.
	 */
	private AlertDialog dialog1;
	private ImageLoader imageLoader;
	private int fanCount;
	// 只在首次403失败时弹出重新登录提示
	private boolean ifget = true;
	public NewStarPhbAdapter(Context context,ArrayList<NewStarPhbEntity> list) {
		this.context = context;
		myInflater = LayoutInflater.from(context);
		if (list!=null) {
			this.consumeList = list;
		}else{
			consumeList = new ArrayList<NewStarPhbEntity>();
		}
	}
	/**
	 * Replaces the rows without notifying; update does the same and then calls
	 * notifyDataSetChanged so the list redraws.
	 */
	public void setDatalist(ArrayList<NewStarPhbEntity> list){
		consumeList = list;
	}
	public void update(ArrayList<NewStarPhbEntity> list){
		setDatalist(list);
		notifyDataSetChanged();
	}
	
	//提供外部调用接口，刷新数据
		public void upData(){
			notifyDataSetChanged();
		}

	@Override
	public int getCount() {
		return consumeList.size();
	}

	@Override
	public Object getItem(int position) {
		return consumeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids do not stay with an entry when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// ViewHolder kept in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = myInflater.inflate(R.layout.item_new_star_phb, null);
			viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.layoyut_two = (LinearLayout) convertView.findViewById(R.id.layoyut_two);
			viewHolder.tv_paihai = (TextView) convertView.findViewById(R.id.tv_paihai);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_rqz = (TextView) convertView.findViewById(R.id.tv_rqz);
			viewHolder.tv_gz = (TextView) convertView.findViewById(R.id.tv_gz);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		myEntity = consumeList.get(position);
		
		viewHolder.tv_paihai.setText(myEntity.getRank()+"");
		viewHolder.tv_name.setText(myEntity.getNick());
		viewHolder.tv_rqz.setText("人气值  "+myEntity.getPopularity());
		// Only the string "1" shows the grey followed style; "0", "-1" or any other value shows
		// the follow button.
		if ("1".equals(myEntity.getIsFans())) {
			viewHolder.tv_gz.setText("已关注");
			viewHolder.tv_gz.setTextSize(9);
			viewHolder.tv_gz.setTextColor(Color.parseColor("#999999"));
			viewHolder.tv_gz.setBackgroundResource(R.drawable.starphb_xiankuang_two);
		}else {
			viewHolder.tv_gz.setText("关注");
			viewHolder.tv_gz.setTextSize(11);
			viewHolder.tv_gz.setTextColor(Color.parseColor("#ff6600"));
			viewHolder.tv_gz.setBackgroundResource(R.drawable.starphb_xiankuang);
		}
		// Final copy so the anonymous listener can hand this holder to the request methods.
		final ViewHolder holder = viewHolder;
		// The entry is read again by position at tap time, so a flag changed by an earlier request
		// decides the action: "0" follows, "1" unfollows, and "-1" rewrites the saved data with
		// the fixed values shown and asks for login. Any other flag does nothing. An empty fourth
		// value from SaveData.getData counts as not logged in.
		viewHolder.tv_gz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断用户是否登录
				if (!"".equals(SaveData.getData(context)[3])) {
					//已登录，调用关注偶像
					if ("0".equals(consumeList.get(position).getIsFans())) {
						requestSubs(consumeList.get(position).getMemberId(),holder,position);
					}else if ("1".equals(consumeList.get(position).getIsFans())) {
						getCancelSubs(consumeList.get(position).getMemberId(),holder,position);
					}else if ("-1".equals(consumeList.get(position).getIsFans())) {
						SaveData.saveData(context, "", "", "", "false","1", "", "", "", "");
						showDialog();
					}
				}else{
					//未登陆,提示登陆
					showDialog();
				}
			}
		});
		
		// Round avatar, cached in memory and on disk, with the same placeholder while loading, for
		// an empty URI and on failure.
		DisplayImageOptions options=new DisplayImageOptions.Builder().
				cacheInMemory(true).cacheOnDisk(true).
				displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.star_head_icon).
				showImageForEmptyUri(R.drawable.star_head_icon).
				showImageOnFail(R.drawable.star_head_icon).
				build();
		if ("".equals(myEntity.getIcon())) {
			String pathstring = "drawable://" + R.drawable.star_head_icon;
			viewHolder.iv_head.setTag(pathstring);
			ImageLoader.getInstance().displayImage(pathstring, viewHolder.iv_head,options);
		}else{
			String pathstring = "https://api.fanapp.example"+myEntity.getIcon();
			viewHolder.iv_head.setTag(pathstring);
			ImageLoader.getInstance().displayImage(pathstring, viewHolder.iv_head,options);
		}
		
		// The int memberId comes from Integer.parseInt, which throws on a non-numeric id. The
		// result returns to NewStarPhbActivity under request code 104, so the adapter's context
		// must be that activity.
		viewHolder.layoyut_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MemberActivity.class);
				intent.putExtra("memberId", Integer.parseInt(consumeList.get(position).getMemberId()));
				intent.putExtra("type", 4);
				intent.putExtra("position", position);
				((NewStarPhbActivity)context).startActivityForResult(intent, 104);
			}
		});
		
		// Same launch as the name area, for taps on the avatar.
		viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MemberActivity.class);
				intent.putExtra("memberId", Integer.parseInt(consumeList.get(position).getMemberId()));
				intent.putExtra("type", 4);
				intent.putExtra("position", position);
				((NewStarPhbActivity)context).startActivityForResult(intent, 104);
			}
		});
		
		return convertView;
	}
	/**
	 * Child views of one row, stored in the row's tag by getView.
	 */
	public static class ViewHolder{
		public TextView tv_paihai;
		public TextView tv_name;
		public TextView tv_rqz;
		public TextView tv_gz;
		private ImageView iv_head;
		public LinearLayout layoyut_two;
	}
	/**
	 * Posts a follow request with the stored token, the member id as ids, and type 1. A success
	 * value of 0 restyles the button and sets the entry's flag to "1". Any other value toasts the
	 * server's message, and JSON that cannot be parsed is only printed. A failure reported as the
	 * string "403" shows the re-login dialog at most once per adapter, because ifget is set to
	 * false and nothing in this class sets it back.
	 */
	public void requestSubs(String memberid, final ViewHolder viewHolder, final int position) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", ""+memberid);
		baseRequest.put("type", "1");
		sClient.doPost("https://api.fanapp.example/member/idols/subs",
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("关注偶像-请求成功", content);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") ==0) {
								//更改UI
								viewHolder.tv_gz.setText("已关注");
								viewHolder.tv_gz.setTextColor(Color.parseColor("#999999"));
								viewHolder.tv_gz.setTextSize(9);
								viewHolder.tv_gz.setBackgroundResource(R.drawable.starphb_xiankuang_two);
								//更改 数据,开关值为1
								consumeList.get(position).setIsFans("1");
								// Redraws the whole list from consumeList, so every visible row
								// reflects the updated flag.
								notifyDataSetChanged();
								
							}else{
								ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						Log.e("==", error+"");
						if (ifget) {
							if ("403".equals(error)) {
								ifget = false;
								// The dialog cannot be cancelled: the user must pick the single
								// item, which opens LoginActivity, or cancel, which rewrites the
								// saved data with the same fixed values as the -1 branch.
								dialog1 = new AlertDialog.Builder(context,
										AlertDialog.THEME_HOLO_LIGHT)
										.setTitle("亲,您的账号已在其它地方登录！")
										.setItems(new String[] { "重新登录" },
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int which) {
														switch (which) {
														case 0:
															Intent intent = new Intent(
																	context,
																	LoginActivity.class);
															context.startActivity(intent);
															break;
														default:
															break;
														}

													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int which) {
														SaveData.saveData(context, "", "", "", "false","1", "", "", "", "");
													}
												}).setCancelable(false).show();
								
							}
							}
					}
				});

	}
	/**
	 * Mirrors requestSubs against the unfollow endpoint with the same parameters. A success value
	 * of 0 restores the follow style and sets the flag to "0". Failures go only to the CallBack
	 * base method, with no dialog.
	 */
	public void getCancelSubs(String memberid, final ViewHolder viewHolder, final int position) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", ""+memberid);
		baseRequest.put("type", "1");
		sClient.doPost("https://api.fanapp.example/member/idols/unsubs",
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("已关注偶像-请求成功", content);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") ==0) {
								//更改UI
								viewHolder.tv_gz.setText("关注");
								viewHolder.tv_gz.setTextColor(Color.parseColor("#ff6600"));
								viewHolder.tv_gz.setTextSize(11);
								viewHolder.tv_gz.setBackgroundResource(R.drawable.starphb_xiankuang);
								
								//更改 数据,开关值为0，显示未关注
								consumeList.get(position).setIsFans("0");
								notifyDataSetChanged();
							}else{
								ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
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
	 * Builds and shows a login prompt that cannot be cancelled and keeps it in dialog. Choosing
	 * the single item sets NewStarPhbActivity.ifs to 1 before opening LoginActivity; the negative
	 * button only dismisses.
	 */
	public void showDialog(){
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
		.setTitle("账号未登录！")
		.setItems(new String[] { "立即登录" },
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						switch (which) {
						case 0:
							dialog.dismiss();
							NewStarPhbActivity.ifs = 1;
							//跳转登陆页面
							Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);
							break;
						}

					}
				})
		.setNegativeButton("稍后",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						//不做其他操作
					}
				}).setCancelable(false).show();
		
	}
}
