/*
 * Feeds a grid with search result works, one cell each showing a title and a cover image. The
 * constructor swaps a null list for an empty one so getCount never sees null, and upData just asks
 * the grid to redraw after the caller edits that list. getView reuses cells through a ViewHolder
 * tag and chooses the cover source for each bind.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.SearchEntity;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.Contanls;

import java.util.ArrayList;

public    class SearchGridAdapter extends BaseAdapter {
private LayoutInflater myInflater;
private Context context;
private SearchEntity myEntity;
private ArrayList<SearchEntity> consumeList;


private Contanls myContanls;
private String pathstring1;

public Handler mHandler;

/**
 * The list is kept by reference; callers change it in place and then call upData.
 */
public SearchGridAdapter(Context c, ArrayList<SearchEntity> elist) {
	this.context = c;
	myInflater = LayoutInflater.from(c);
	if (elist != null) {
		this.consumeList = elist;
	} else {
		consumeList = new ArrayList<SearchEntity>();
	}
	


}

public void upData() {

	this.notifyDataSetChanged();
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

	return position;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {




	ViewHolder viewHolder;

	if (convertView == null) {
		viewHolder = new ViewHolder();
		convertView = myInflater.inflate(R.layout.gridview_search, null);
		viewHolder.tv_title = (TextView) convertView
				.findViewById(R.id.tv_title);

		viewHolder.iv_pic = (ImageView) convertView
				.findViewById(R.id.iv_pic);
	
		convertView.setTag(viewHolder);
	} else {
		viewHolder = (ViewHolder) convertView.getTag();
	}
	// The field is overwritten on every getView call, so it only holds the entity bound last.
	myEntity = consumeList.get(position);
	viewHolder.tv_title.setText(myEntity.getWorksName());
	
	// A null or empty cover loads the bundled no-picture drawable; otherwise the cover path is
	// appended to the API host. The chosen path is also stored as the image view's tag.
	if(myEntity.getCover() == null || "".equals(myEntity.getCover())){
	
		String pathstring1 = "drawable://" + R.drawable.icon_no_pic;
		viewHolder.iv_pic.setTag(pathstring1);
		ImageLoader.getInstance().displayImage(pathstring1, viewHolder.iv_pic,LAppLication.options_imag_pic);
	}else{
		String pathstring1 ="https://api.fanhub.example"+myEntity.getCover();
		viewHolder.iv_pic.setTag(pathstring1);
		ImageLoader.getInstance().displayImage(pathstring1, viewHolder.iv_pic,LAppLication.options_imag_pic);
	}
	
	return convertView;
}

/**
 * Holds the title and cover views of one cell, stored in the cell's tag.
 */
class ViewHolder {
	private TextView tv_title;
	private ImageView iv_pic;
	
}



}
