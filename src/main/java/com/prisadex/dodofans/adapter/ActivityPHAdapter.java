/*
 * Binds a leaderboard list in which every row shows a member's nick, avatar, level, integral and a
 * count, plus two buttons that post follow and 打榜 requests and then restyle themselves. Row 0 can
 * also show a header with up to two works from list_work, each with a cover and three counts. Any
 * count above 9999 is shown in units of 万 with two decimals. Each button's tag holds the bound
 * Rows object, and each HTTP callback checks it before touching a holder that may have been
 * recycled for another row. Callbacks also write their results back into that Rows object, so the
 * next bind shows the new state.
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
import com.prisadex.dodofans.model.StarPhbResult.Entitis.Rows;
import com.prisadex.dodofans.model.StarPhbResult.Entitis.Works;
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
 * Both lists are held by reference, so callers can change them in place or swap them through
 * setList.
 */
public class ActivityPHAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<Rows> list_rows;
	private ArrayList<Works> list_work;
	//头部参数
	private int playcount;
	/**
	 * These header fields are scratch values: getView reloads them from work 0 and then from work
	 * 1 on each bind of row 0.
	 */
	private int praiseCount;
	private int collectcount;
	private int sharecount;
	//下部参数
	private int popnum;
	private int fanCount;
	/**
	 * Written both by getView and by the request callbacks, so it holds whichever value was set
	 * last and is not tied to any one row.
	 */
	private int dbcount;
	/**
	 * Copied from the current row on each bind and used only for styling the follow button there.
	 */
	private int isfan;
	/**
	 * Overwritten by each showDialog call; only the latest dialog stays referenced.
	 */
	private AlertDialog dialog;
	
	/**
	 * list_rows must not be null because getCount reads its size; list_work may be null, which
	 * only skips the header.
	 */
	public ActivityPHAdapter(ArrayList<Rows> list_rows,ArrayList<Works> list_work,Context context) {
		this.context = context;
		this.list_rows = list_rows;
		this.list_work = list_work;
	}
	
	/**
	 * Swaps both lists but does not call notifyDataSetChanged, so the caller must do that for the
	 * ListView to redraw.
	 */
	public  void setList(ArrayList<Rows> list_rows, ArrayList<Works> list_work) {
		this.list_rows = list_rows;
		this.list_work = list_work;
	}
	
	@Override
	public int getCount() {
		// The row count depends only on list_rows; works add no rows of their own and appear only
		// inside row 0.
		return list_rows.size();
	}

	@Override
	public Object getItem(int position) {
		return list_rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list order changes.
		return position;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// The layout and its view lookups happen once per new view; recycled views reuse the
		// ViewHolder stored in the tag.
		if(convertView==null){
			vHolder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.headview_listview_phb, null);
			vHolder.iv_one=(ImageView) convertView.findViewById(R.id.iv_one);
			vHolder.tv_one_title=(TextView) convertView.findViewById(R.id.tv_one);
			vHolder.tv_one_readnum=(TextView) convertView.findViewById(R.id.tv_readnum);
			vHolder.tv_one_dznum=(TextView) convertView.findViewById(R.id.tv_dz);
			vHolder.tv_one_zfnum=(TextView) convertView.findViewById(R.id.tv_zf);
			vHolder.tv_two_title=(TextView) convertView.findViewById(R.id.tv_two);
			vHolder.iv_two=(ImageView) convertView.findViewById(R.id.iv_two);
			vHolder.tv_two_dznum=(TextView) convertView.findViewById(R.id.tv_dz_two);
			vHolder.tv_two_readnum=(TextView) convertView.findViewById(R.id.tv_read_two);
			vHolder.tv_two_zfnum=(TextView) convertView.findViewById(R.id.tv_zf_two);
			vHolder.tv_username=(TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_fannum=(TextView) convertView.findViewById(R.id.tv_fansnum);
			vHolder.tv_visitcount=(TextView) convertView.findViewById(R.id.tv_popularitynum);
			vHolder.iv_user=(ImageView) convertView.findViewById(R.id.iv_head);
			vHolder.tv_lever=(TextView) convertView.findViewById(R.id.tv_fans);
			vHolder.layout_firstwork=(LinearLayout) convertView.findViewById(R.id.layout_firstwork);
			vHolder.tv_peoplenumber=(TextView) convertView.findViewById(R.id.tv_people);
			vHolder.tv_rank=(TextView) convertView.findViewById(R.id.tv_rank);
			vHolder.iv_crown=(ImageView) convertView.findViewById(R.id.iv_crown);
			vHolder.tv_popularityname=(TextView) convertView.findViewById(R.id.tv_popularityname);
			vHolder.btn_db=(Button) convertView.findViewById(R.id.btn_db);
			vHolder.btn_swox=(Button) convertView.findViewById(R.id.btn_swox);
			vHolder.tv_jifen=(TextView) convertView.findViewById(R.id.tv_fansname);
			convertView.setTag(vHolder);
		}else{
			vHolder =(ViewHolder) convertView.getTag();
		}
		
		/** 穿透头部参数*/
		String pciture="drawable://" + R.drawable.icon_no_pic;
		// Only row 0 carries the works header, and every other row resets the header views in the
		// else branch.
		if(position==0){
			if(list_work!=null){
				/** 作品1参数值*/
				if(list_work.size()>0){
					// A null or empty cover falls back to the placeholder; otherwise the relative
					// cover path is appended to the API host.
					if(list_work.get(0).getCover()==null||"".equals(list_work.get(0).getCover())){
						ImageLoader.getInstance().displayImage(pciture, vHolder.iv_one, LAppLication.options_imag_pic);
					}else{
						String url_one="https://api.rankapp.example"+list_work.get(0).getCover();
						ImageLoader.getInstance().displayImage(url_one, vHolder.iv_one, LAppLication.options_imag_pic);
					}
					
					//参数值
					playcount=list_work.get(0).getClickCount();
					praiseCount=list_work.get(0).getPraiseCount();
					collectcount=list_work.get(0).getFavoriteCount();
					sharecount=list_work.get(0).getShareCount();
							
					//伴读
					if(playcount>9999){
						int num=playcount/100;
						double decimalBalance=(double) num /100;
						DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
						String decimalBalanceString=decimalFormat.format(decimalBalance);
						vHolder.tv_one_readnum.setText(new StringBuilder().append(decimalBalanceString).append("万").toString());
					}else{
						vHolder.tv_one_readnum.setText(new StringBuilder().append(playcount).toString());
					}
					//点赞
					if(praiseCount>9999){
	    				int num=praiseCount/100;
	    				double decimalBalance=(double) num /100;
	    				DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
	    				String decimalBalanceString=decimalFormat.format(decimalBalance);
	    				vHolder.tv_one_dznum.setText(new StringBuilder().append(decimalBalanceString).append("万").toString());
	    			}else{
	    				vHolder.tv_one_dznum.setText(new StringBuilder().append(praiseCount).toString());
	    			}
					//分享
					if(sharecount>9999){
	    				int num=sharecount/100;
	    				double decimalBalance=(double) num /100;
	    				DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
	    				String decimalBalanceString=decimalFormat.format(decimalBalance);
	    				vHolder.tv_one_zfnum.setText(new StringBuilder().append(decimalBalanceString).append("万").toString());
	    			}else{
	    				vHolder.tv_one_zfnum.setText(new StringBuilder().append(sharecount).toString());
	    			}
					// The empty-string prefix turns a null works name into the text "null" instead
					// of a null argument.
					vHolder.tv_one_title.setText(""+list_work.get(0).getWorksName());
				}
				
				/** 作品2参数值*/
				if(list_work.size()>1){
					if(list_work.get(1).getCover()==null||"".equals(list_work.get(1).getCover())){
						ImageLoader.getInstance().displayImage(pciture, vHolder.iv_two, LAppLication.options_imag_pic);
					}else{
						String url_two="https://api.rankapp.example"+list_work.get(1).getCover();
						ImageLoader.getInstance().displayImage(url_two, vHolder.iv_two, LAppLication.options_imag_pic);
					}
					//参数值
					playcount=list_work.get(1).getClickCount();
					praiseCount=list_work.get(1).getPraiseCount();
					collectcount=list_work.get(1).getFavoriteCount();
					sharecount=list_work.get(1).getShareCount();
					
					//伴读
					if(playcount>9999){
						int num=playcount/100;
						double decimalBalance=(double) num /100;
						DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
						String decimalBalanceString=decimalFormat.format(decimalBalance);
						vHolder.tv_two_readnum.setText(new StringBuilder().append(decimalBalanceString).append("万").toString());
					}else{
						vHolder.tv_two_readnum.setText(new StringBuilder().append(playcount).toString());
					}
					//点赞
					if(praiseCount>9999){
	    				int num=praiseCount/100;
	    				double decimalBalance=(double) num /100;
	    				DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
	    				String decimalBalanceString=decimalFormat.format(decimalBalance);
	    				vHolder.tv_two_dznum.setText(new StringBuilder().append(decimalBalanceString).append("万").toString());
	    			}else{
	    				vHolder.tv_two_dznum.setText(new StringBuilder().append(praiseCount).toString());
	    			}
					//分享
					if(sharecount>9999){
	    				int num=sharecount/100;
	    				double decimalBalance=(double) num /100;
	    				DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
	    				String decimalBalanceString=decimalFormat.format(decimalBalance);
	    				vHolder.tv_two_zfnum.setText(new StringBuilder().append(decimalBalanceString).append("万").toString());
	    			}else{
	    				vHolder.tv_two_zfnum.setText(new StringBuilder().append(sharecount).toString());
	    			}
					vHolder.tv_two_title.setText(""+list_work.get(1).getWorksName());
					/** 把第一位显示为头部*/
					vHolder.tv_rank.setVisibility( View.GONE);
					vHolder.layout_firstwork.setVisibility(View.VISIBLE);
					vHolder.iv_crown.setVisibility(View.VISIBLE);
					
				}
			}
		}else{
			/** 把第一位隐藏*/
			vHolder.layout_firstwork.setVisibility(View.GONE);
			// A convertView may come from row 0, so the header visibility is set back on every
			// other row; without this, recycled rows could show the crown or the works block.
			vHolder.iv_crown.setVisibility(View.GONE);
			vHolder.tv_rank.setVisibility(View.VISIBLE);
			vHolder.tv_jifen.setVisibility(View.VISIBLE);
		}
		/** 打榜数据对接*/
		isfan=list_rows.get(position).getIsFans();
		// isFans 1 means already followed and styles the button for unfollowing; any other value
		// gets the follow style.
		if(1==isfan){
			vHolder.btn_swox.setBackgroundResource(R.drawable.db_unclick);
			vHolder.btn_swox.setTextColor(context.getResources().getColor(R.color.db_swox_color));
			vHolder.btn_swox.setText("取消关注");
		}else{
			vHolder.btn_swox.setBackgroundResource(R.drawable.db_click);
			vHolder.btn_swox.setTextColor(context.getResources().getColor(R.color.db_text_color));
			vHolder.btn_swox.setText("关注");
		}
		// A final copy lets the anonymous listeners pass the holder on to the request methods.
		final ViewHolder holder=vHolder;
		// The tag holds the Rows object itself, so a callback can test by identity whether this
		// holder still shows the row that was clicked.
		vHolder.btn_swox.setTag(list_rows.get(position));
		vHolder.btn_db.setTag(list_rows.get(position));
		vHolder.btn_swox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click reads isFans from the row at click time and not from the field, since
				// callbacks update the row. 0 follows, 1 unfollows, and any other value asks the
				// user to log in.
				if(0==list_rows.get(position).getIsFans()){
					requestSubs(list_rows.get(position).getMemberId(), holder, position);
				}else if(1==list_rows.get(position).getIsFans()){
					requestCancelSubs(list_rows.get(position).getMemberId(), holder, position);
				}else{
					showDialog();
				}	
			}
		});
		vHolder.tv_rank.setText("第"+list_rows.get(position).getRank()+"名");
		// Example: dbcount 25000 gives 250, then 2.50, shown as "2.50万人"; 42 is shown as "42人".
		dbcount=list_rows.get(position).getDbCount();
		if(dbcount>9999){
			int num=dbcount/100;
			double decimalBalance=(double) num /100;
			DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
			String decimalBalanceString=decimalFormat.format(decimalBalance);
			vHolder.tv_peoplenumber.setText(new StringBuilder().append(decimalBalanceString).append("万人").toString());
		}else{
			vHolder.tv_peoplenumber.setText(new StringBuilder().append(dbcount).append("人").toString());
		}
		vHolder.tv_jifen.setText("积分");
		// hasDB 1 shows the done state; any other value, including -1, shows the active 打榜 style.
		if(1==(list_rows.get(position).getHasDB())){
			vHolder.btn_db.setBackgroundResource(R.drawable.db_unclick);
			vHolder.btn_db.setTextColor(context.getResources().getColor(R.color.db_swox_color));
			vHolder.btn_db.setText("已打榜");
		}else{
			vHolder.btn_db.setBackgroundResource(R.drawable.db_click);
			vHolder.btn_db.setTextColor(context.getResources().getColor(R.color.db_text_color));
			vHolder.btn_db.setText("打榜");
		}
		vHolder.tv_lever.setText("LV"+list_rows.get(position).getLevel());
		vHolder.tv_fannum.setVisibility(View.VISIBLE);
		vHolder.tv_fannum.setText(new StringBuilder().append(list_rows.get(position).getIntegral()).toString());
			
		vHolder.btn_db.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hasDB -1 opens the login dialog, 0 sends the 打榜 request, and any other value
				// sends the cancel request.
				int hasdb=list_rows.get(position).getHasDB();
				int memberid=list_rows.get(position).getMemberId();
				if(-1==hasdb){
					showDialog();
				}else if(hasdb==0){
					requestDb(memberid, holder, position);
				}else{
					requestCancelDb(memberid, holder, position);
				}
			}
		});
			/** 穿透下面参数值*/
			vHolder.tv_username.setText(list_rows.get(position).getNick());
			vHolder.tv_lever.setText("LV"+list_rows.get(position).getLevel());
			// A null or empty avatar path falls back to the same placeholder, using the head image
			// options and not the cover options.
			if(list_rows.get(position).getIcon()==null||"".equals(list_rows.get(position).getIcon())){
				ImageLoader.getInstance().displayImage(pciture, vHolder.iv_user, LAppLication.options_head_pic);
			}else{
				String url_user="https://api.rankapp.example"+list_rows.get(position).getIcon();
				ImageLoader.getInstance().displayImage(url_user, vHolder.iv_user, LAppLication.options_head_pic);
			}
			// The text set here replaces the raw integral written earlier in this bind. Example:
			// 56789 gives 567, then 5.67, shown as "5.67万".
			if(list_rows.get(position).getIntegral()>9999){
				int num=list_rows.get(position).getIntegral()/100;
				double decimalBalance=(double) num /100;
				DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
				String decimalBalanceString=decimalFormat.format(decimalBalance);
				vHolder.tv_fannum.setText(new StringBuilder().append(decimalBalanceString).append("万").toString());
			}else{
				vHolder.tv_fannum.setText(new StringBuilder().append(list_rows.get(position).getIntegral()).toString());
			}
			// These two views stay hidden in every row, so recycled views never show them.
			vHolder.tv_visitcount.setVisibility(View.GONE);
			vHolder.tv_popularityname.setVisibility(View.GONE);
		return convertView;
	}
	
	//取消打榜
	private void requestCancelDb(int memberid, final ViewHolder vHolder, final int position) {
		// A new client is created per request; the token is taken from index 3 of the array
		// SaveData returns.
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", ""+memberid);
		// The row object is captured before posting so the callback updates the member that was
		// clicked, even if the position is rebound while the request is pending.
		final Rows row=list_rows.get(position);
		sClient.doPost("https://api.rankapp.example/member/unaction/108", baseRequest, new CallBack(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject=new JSONObject(content);
					// getInt throws JSONException when "success" is missing or not numeric; that
					// exception is only printed, so the row and the view stay unchanged.
					int scuess=jsonObject.getInt("success");
					if(scuess==0){
						row.setHasDB(0);
						// The row's count is decremented and also stored in the shared dbcount
						// field; the label written below uses the raw count with 人, with no 万
						// formatting.
						dbcount=row.getDbCount()-1;
						row.setDbCount(dbcount);
						// The view is restyled only if the holder's button still carries this row.
						// Otherwise only the row data changes, and the next getView shows it.
						if(vHolder.btn_db.getTag()==row){
							vHolder.btn_db.setBackgroundResource(R.drawable.db_click);
							vHolder.btn_db.setTextColor(context.getResources().getColor(R.color.db_text_color));
							vHolder.btn_db.setText("打榜");
							vHolder.tv_peoplenumber.setText(new StringBuilder().append(dbcount).append("人").toString());
						}
					}else{
						// Any non-zero success value shows the server's "message" string; a
						// missing "message" throws JSONException, which is caught below.
						Toast.makeText(context, jsonObject.getString("message"),Toast.LENGTH_LONG).show();
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(String error) {
				// Failures only reach the base callback: no toast is shown and the row keeps its
				// state.
				super.onFail(error);
			}
		});
		
	}
		
	//弹出提示dialog 
	public  void showDialog(){
		// The list holds one item, so which is 0 only for that login entry.
		String[]items=new String[]{"立即登录"};
		// setCancelable(false) blocks back-press and outside-touch dismissal, so the dialog closes
		// only through the login item or the 稍后 button.
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("账号未登录！")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing the login item closes the dialog before starting LoginActivity
						// with the adapter's context.
						switch (which) {
						case 0:
							dialog.dismiss();
							Intent intent=new Intent(context, LoginActivity.class);
							context.startActivity(intent);
							break;
						}
					}
				}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				}).setCancelable(false)
				.show();
	}
	
	//取消关注
	private void requestCancelSubs(int memberid, final ViewHolder vHolder, final int position) {
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		// Follow and unfollow send the member id under "ids" together with type "1", unlike the 打榜
		// calls, which use "refId".
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", ""+memberid);
		baseRequest.put("type", "1");
		final Rows row=list_rows.get(position);
		sClient.doPost("https://api.rankapp.example/member/idols/unsubs", baseRequest, new CallBack(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject=new JSONObject(content);
					int scuess=jsonObject.getInt("success");
					if(scuess==0){
						// On success, the button is restyled only if the holder still shows this
						// row, but isFans is always updated so a later bind shows the new state. A
						// non-zero success value changes nothing and shows no message here.
						if(vHolder.btn_swox.getTag()==row){
							vHolder.btn_swox.setBackgroundResource(R.drawable.db_click);
							vHolder.btn_swox.setTextColor(context.getResources().getColor(R.color.db_text_color));
							vHolder.btn_swox.setText("关注");
						}
						/** 让他退出时候不改变状态*/
						row.setIsFans(0);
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
	
	//加关注
	private void requestSubs(int memberid, final ViewHolder vHolder, final int position) {
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", ""+memberid);
		baseRequest.put("type", "1");
		final Rows row=list_rows.get(position);
		sClient.doPost("https://api.rankapp.example/member/idols/subs", baseRequest, new CallBack(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject=new JSONObject(content);
					int scuess=jsonObject.getInt("success");
					if(scuess==0){
						// The same identity check as in unfollow is used; setting isFans to 1
						// afterwards makes the next click route to requestCancelSubs.
						if(vHolder.btn_swox.getTag()==row){
							vHolder.btn_swox.setBackgroundResource(R.drawable.db_unclick);
							vHolder.btn_swox.setTextColor(context.getResources().getColor(R.color.db_swox_color));
							vHolder.btn_swox.setText("取消关注");
						}
						/** 让他退出时候不改变状态*/
						row.setIsFans(1);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(String error) {
				super.onFail(error);
			}
		});
	}

	//打榜
	private void requestDb(int memberid, final ViewHolder vHolder, final int position) {
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		// The token is read once into a local before being put in the request; the other request
		// methods read it inline.
		String token=SaveData.getData(context)[3];
		baseRequest.put("token", token);
		baseRequest.put("refId", ""+memberid);
		final Rows row=list_rows.get(position);
		sClient.doPost("https://api.rankapp.example/member/action/108", baseRequest, new CallBack(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject=new JSONObject(content);
					int scuess=jsonObject.getInt("success");
					if(scuess==0){
						// Example: a count of 9999 becomes 10000 and is written as "10000人"; the 万
						// form appears only when getView binds the row again.
						dbcount=row.getDbCount()+1;
						row.setDbCount(dbcount);
						row.setHasDB(1);
						// Only a holder still tagged with this row is restyled to 已打榜; the row's
						// hasDB becomes 1 either way, so the next click routes to requestCancelDb.
						if(vHolder.btn_db.getTag()==row){
							vHolder.btn_db.setBackgroundResource(R.drawable.db_unclick);
							vHolder.btn_db.setTextColor(context.getResources().getColor(R.color.db_swox_color));
							vHolder.btn_db.setText("已打榜");
							vHolder.tv_peoplenumber.setText(new StringBuilder().append(dbcount).append("人").toString());
						}
					}else{
						Toast.makeText(context, jsonObject.getString("message"),Toast.LENGTH_LONG).show();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(String error) {
				super.onFail(error);
			}
		});
	}
	//穿透头部信息
	class ViewHolder{
		/**
		 * Views for the two header works (first and second) are kept only on row 0's layout, but
		 * every inflated view holds them because all rows share one layout.
		 */
		private ImageView iv_one;
		private ImageView iv_two;
		private TextView tv_one_title;
		private TextView tv_one_readnum;
		private TextView tv_one_dznum;
		private TextView tv_one_zfnum;
		private TextView tv_two_title;
		private TextView tv_two_readnum;
		private TextView tv_two_dznum;
		private TextView tv_two_zfnum;
		//穿透数据
		private TextView tv_username;//用户名字
		private TextView tv_fannum;//粉丝数
		private TextView tv_visitcount;//拜访
		private ImageView iv_user;//头像
		private TextView tv_lever;//等级
		private LinearLayout layout_firstwork;//第一名作品
		private  TextView tv_peoplenumber;//参加人数	
		private TextView tv_rank;//排名
		private	ImageView iv_crown;//皇冠
		private TextView tv_popularityname;//人气值
		private	Button btn_db;//打榜按钮
		private	Button btn_swox;//关注按钮
		private TextView tv_jifen;//积分
	}
	
}
