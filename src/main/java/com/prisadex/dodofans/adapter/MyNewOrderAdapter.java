/*
 * Binds a list of order rows to a ListView with two row layouts: rows whose action is 10 use the
 * TYPE_2 layout, and every other row uses the TYPE_1 layout. getItemViewType picks the layout, and
 * getViewTypeCount reports two so the list recycles each layout separately. getView then inflates
 * or reuses a holder and fills it from the row. Both layouts wire a continue button that opens a
 * payment screen and a share button that calls back into the hosting context through
 * ClickListener. setList swaps the backing list and refreshes the view.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.HdPayActivity;
import com.prisadex.dodofans.activity.PayActivity;
import com.prisadex.dodofans.model.MyNewOrderResult;

import java.util.ArrayList;

public class MyNewOrderAdapter extends BaseAdapter {
	/**
	 * Backing rows; getCount calls size on this directly, so it must be non-null before the list
	 * asks for a count.
	 */
	private ArrayList<MyNewOrderResult.Entitis.Rows> list;
	private Context context;
	
	/**
	 * View type ids must run from 0 to VIEW_TYPE minus 1, because the list widget uses them to
	 * index its pools of recycled rows.
	 */
	private final int TYPE_1 = 0;//优惠券
	private final int TYPE_2 = 1;//活动
	/**
	 * Set only when the context passed to the constructor implements ClickListener; otherwise it
	 * stays null.
	 */
	private ClickListener clickListener;

	private final int VIEW_TYPE = 2;
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}
	public MyNewOrderAdapter(Context context, ArrayList<MyNewOrderResult.Entitis.Rows> list) {
		super();
		this.context=context;
		this.list = list;
		if(context instanceof ClickListener)
			this.clickListener = (ClickListener) context;
	}
	/**
	 * Replaces the rows and calls notifyDataSetChanged, so the list asks again for its count and
	 * views right away.
	 */
	public void setList(ArrayList<MyNewOrderResult.Entitis.Rows> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so after setList the same id can name a different row.
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		// Action 10 maps to TYPE_2; action 0, any other action, a null list and a null row all map
		// to TYPE_1. For example, action 10 gives 1 and action 3 gives 0.
		if(list!=null&&list.get(position)!=null)
		{
			if(list.get(position).getAction()==10)
			{
				return TYPE_2;
			}
			else if(list.get(position).getAction()==0)
			{
				return TYPE_1;
			}
			else
				return TYPE_1;
		}
		return TYPE_1;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder that matches this row's type is set; the other stays null and is not
		// read for this row.
		ViewHolder vhHolder=null;
		ViewHolder vh2Holder = null; 
		int type = getItemViewType(position);
		// A recycled view always comes from a row of the same type, because getViewTypeCount keeps
		// the two pools apart, so its tag holds the holder for the matching layout.
		if(convertView==null)
		{
			switch (type) {
			case TYPE_1:
				vhHolder=new ViewHolder();
				// Inflating with a null parent means the layout parameters on the row's XML root
				// are not applied.
				convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_yhjorder, null);
				vhHolder.tv_code=(TextView) convertView.findViewById(R.id.tv_code);
				vhHolder.tv_date=(TextView) convertView.findViewById(R.id.tv_time);
				vhHolder.tv_scope=(TextView) convertView.findViewById(R.id.tv_scope);
				vhHolder.iv_order=(ImageView) convertView.findViewById(R.id.iv_cover);
				vhHolder.tv_knowledge=(TextView) convertView.findViewById(R.id.tv_condition);
				vhHolder.iv_use=(ImageView) convertView.findViewById(R.id.iv_use);
				vhHolder.tv_yhj=(TextView) convertView.findViewById(R.id.tv_yhj);
				vhHolder.btn_share=(Button) convertView.findViewById(R.id.btn_share);
				vhHolder.btn_continue=(Button) convertView.findViewById(R.id.btn_continue);
				convertView.setTag(vhHolder);
				break;
			case TYPE_2:
				vh2Holder = new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_hdorder, null);
				vh2Holder.tv_orderNo=(TextView) convertView.findViewById(R.id.tv_orderNo);
				vh2Holder.tv_money=(TextView) convertView.findViewById(R.id.tv_price);
				vh2Holder.tv_orderNo=(TextView) convertView.findViewById(R.id.tv_orderNo);
				vh2Holder.iv_order=(ImageView) convertView.findViewById(R.id.iv_cover);
				vh2Holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				vh2Holder.iv_use=(ImageView) convertView.findViewById(R.id.iv_use);
				vh2Holder.tv_hdname=(TextView) convertView.findViewById(R.id.tv_title);
				vh2Holder.btn_share=(Button) convertView.findViewById(R.id.btn_share);
				vh2Holder.btn_continue=(Button) convertView.findViewById(R.id.btn_continue);
				convertView.setTag(vh2Holder);
				break;
				}
		}
		else
		{
			switch (type) {
				case TYPE_1:
					vhHolder=(ViewHolder) convertView.getTag();
					break;
				case TYPE_2:
					vh2Holder = (ViewHolder) convertView.getTag();
					break;
			}
		}
		switch (type) {
			case TYPE_1:
				if(list!=null&&list.get(position)!=null)
				{
					vhHolder.tv_code.setText(list.get(position).getCode());
					// Validity is shown as the start date, 至, then the expiry date.
					vhHolder.tv_date.setText(list.get(position).getFromDate()+"至"+list.get(position).getExpiredDate());
					// Prefixing an empty string turns the number into text; passing an int
					// straight to setText would be read as a string resource id.
					vhHolder.tv_scope.setText(""+list.get(position).getMarketValue());
					vhHolder.tv_knowledge.setText(list.get(position).getKnowledge());
					
					// A cover image is set only for face values 100, 200, 300, 500, 800 and 1000.
					// Any other value clears the image here.
					if (list.get(position).getMarketValue() == 100) {
						vhHolder.iv_order.setImageResource(R.drawable.price_100);
					} else if (list.get(position).getMarketValue() == 200) {
						vhHolder.iv_order.setImageResource(R.drawable.price200);
					} else if (list.get(position).getMarketValue() == 300) {
						vhHolder.iv_order.setImageResource(R.drawable.price300);
					} else if (list.get(position).getMarketValue() == 500) {
						vhHolder.iv_order.setImageResource(R.drawable.price500);
					} else if (list.get(position).getMarketValue() == 800) {
						vhHolder.iv_order.setImageResource(R.drawable.price800);
					} else if (list.get(position).getMarketValue() == 1000) {
						vhHolder.iv_order.setImageResource(R.drawable.price1000);
					} else {
						vhHolder.iv_order.setImageDrawable(null);
					}

					// Status 1, status 2 and any other value each select a different badge, and
					// every branch sets one, so a recycled row never keeps its old badge.
					int Status=list.get(position).getStatus();
					if(Status==1)
					{
						vhHolder.iv_use.setImageResource(R.drawable.order_no_use);
					}
					else if(Status==2)
					{
						vhHolder.iv_use.setImageResource(R.drawable.order_use);
					}
					else
					{
						vhHolder.iv_use.setImageResource(R.drawable.order_use_pastdue);
					}
					// Listeners are replaced on every bind because views are recycled; each new
					// listener captures this call's position, so a tap acts on the row now shown.
					vhHolder.btn_continue.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// TYPE_1 rows open PayActivity with the row's organization id in the
							// organizationId extra.
							Intent intent = new Intent(context, PayActivity.class);
							intent.putExtra("organizationId", list.get(position).getOrganizationId());
							context.startActivity(intent);
						}
					});
			        vhHolder.btn_share.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							clickListener.onclick(position);
						}
					});
				}
				break;
			case TYPE_2:
				if(list!=null&&list.get(position)!=null)
				{
					int Status=list.get(position).getStatus();
					if(Status==1)
					{
						vh2Holder.iv_use.setImageResource(R.drawable.order_no_use);
					}
					else if(Status==2)
					{
						vh2Holder.iv_use.setImageResource(R.drawable.order_use);
					}
					else
					{
						vh2Holder.iv_use.setImageResource(R.drawable.order_use_pastdue);
					}
				
					// These options are rebuilt on every bind: images are cached in memory only,
					// the work icon shows while loading, for an empty URI and on failure, and
					// corners are rounded with radius 5.
					DisplayImageOptions options_work=new DisplayImageOptions.Builder()
					.cacheInMemory(true)//设置下载的图片是否缓存在内存中  
					.cacheOnDisk(false)//设置下载的图片是否缓存在SD卡中 
					.showImageOnLoading(R.drawable.work_icon)// 设置图片在下载期间显示的图片    
					.showImageForEmptyUri(R.drawable.work_icon)// 设置图片Uri为空或是错误的时候显示的图片   
					.showImageOnFail(R.drawable.work_icon)// 设置图片加载/解码过程中错误时候显示的图片
					.displayer(new RoundedBitmapDisplayer(5))
					.build();

					// The cover is a relative path joined to the server host. A null or empty path
					// shows the empty-URI placeholder.
					String url_cover=list.get(position).getCover();
					if(url_cover!=null&&!url_cover.equals(""))
					{
						ImageLoader.getInstance().displayImage("https://api.app.example"+url_cover, vh2Holder.iv_order,options_work);
					}
					else
					{
						ImageLoader.getInstance().displayImage(null, vh2Holder.iv_order,options_work);
					}
					// Money, order number and date are turned into text the same way; a null value
					// shows as the text null.
					vh2Holder.tv_money.setText(""+list.get(position).getMoney());
					vh2Holder.tv_orderNo.setText(""+list.get(position).getOrderNo());
					vh2Holder.tv_time.setText(""+list.get(position).getOrderDate());
					vh2Holder.tv_hdname.setText(list.get(position).getActivityName());
				

					vh2Holder.btn_continue.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// TYPE_2 rows open HdPayActivity and pass the activity id under the
							// extra key id.
							Intent intent = new Intent(context, HdPayActivity.class);
							intent.putExtra("id", list.get(position).getActivityId());
							context.startActivity(intent);
						}
					});
					vh2Holder.btn_share.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							clickListener.onclick(position);
						}
					});
				}
			default:
				break;
		}
		return convertView;
	}
	/**
	 * The hosting context implements this to handle a share tap; it receives the position of the
	 * tapped row.
	 */
	public interface ClickListener{
		void onclick(int position);
	}
	/**
	 * One holder class serves both layouts; each layout fills only the fields it looks up, and the
	 * rest stay null.
	 */
	class ViewHolder {
		private TextView tv_code;
		private TextView tv_date;
		private TextView tv_scope;
		private ImageView iv_order;
		private TextView tv_knowledge;
		private TextView tv_address;
		private ImageView iv_use;
		private TextView tv_money;
		private TextView tv_orderNo;
		private TextView tv_yhj;
		private Button btn_share;
		private Button btn_continue;
		private TextView tv_hdname;
		private TextView tv_time;
	}
}
