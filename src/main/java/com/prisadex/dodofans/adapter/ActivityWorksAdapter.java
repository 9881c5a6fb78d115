/*
 * Binds a list of work entries to list rows that each show a cover picture and the work's name.
 * The constructor stores the backing list and the shared ImageLoader, and every adapter callback
 * reads that same list, which setList may replace. getView uses the holder pattern, so a row's
 * views are looked up once and then reused whenever the list recycles that row.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.ActivityWorksResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class ActivityWorksAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    public ArrayList<ActivityWorksResult.Entitis.Rows> list;

    public ActivityWorksAdapter(ArrayList<ActivityWorksResult.Entitis.Rows> list, Context context) {
        this.list = list;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Only swaps the reference; visible rows change after notifyDataSetChanged is called on this
     * adapter.
     */
    public void setList(ArrayList<ActivityWorksResult.Entitis.Rows> list) {
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        // With no row to reuse, the layout is inflated and its two views are cached in a holder
        // kept as the view's tag; a recycled row just reads that holder back.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_star, null);
            vHolder.iv_pic = (ImageView) convertView
                    .findViewById(R.id.iv_one);
            vHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_one);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        String url_default= "drawable://" + R.drawable.icon_no_pic;
        if (list.get(position).getCover() != null) {
            String urlString = "https://api.media-host.example" + list.get(position).getCover();
            imageLoader.displayImage(urlString, vHolder.iv_pic, LAppLication.options_imag_pic);
        } else {
            imageLoader.displayImage(url_default, vHolder.iv_pic, LAppLication.options_imag_pic);
        }
        vHolder.tv_content.setText(list.get(position).getWorksName());
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_pic;
        private TextView tv_content;
    }

}
