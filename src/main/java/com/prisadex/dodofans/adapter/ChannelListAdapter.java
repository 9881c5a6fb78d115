/*
 * Binds the works of a media channel to rows showing a cover, title, play count and publish time.
 * The constructor keeps the list and the shared ImageLoader, and getView fills each row from the
 * entry at its position. Rows follow the holder pattern: the layout is inflated once and its four
 * views are stored in the tag for later reuse.
 */
package com.prisadex.dodofans.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.MediaShowResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class ChannelListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MediaShowResult.Entitis.Works.Rows> list;
    private ImageLoader imageLoader;
    private AlertDialog dialog;


    public ChannelListAdapter(Context context, ArrayList<MediaShowResult.Entitis.Works.Rows> list){
        this.context=context;
        this.list=list;
        imageLoader = ImageLoader.getInstance();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
       ViewHolder vhHolder;
        // A null view means nothing to recycle, so item_listview_mymedia is inflated and its
        // title, play count, cover and time views are cached in a holder tag.
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_listview_mymedia,null);
            vhHolder=new ViewHolder();
            vhHolder.tv_content=(TextView)view.findViewById(R.id.tv_title);
            vhHolder.tv_playcount=(TextView)view.findViewById(R.id.tv_playcount);
            vhHolder.iv_content=(ImageView)view.findViewById(R.id.iv_content);
            vhHolder.tv_time=(TextView)view.findViewById(R.id.tv_time);
            view.setTag(vhHolder);
        }else{
            vhHolder=(ViewHolder)view.getTag();
        }
        vhHolder.tv_content.setText(list.get(position).getWorksName());
        String url_default = "drawable://" + R.drawable.login_head;
        if (list.get(position).getCover() != null) {
            String urlString = "https://api.media-host.example" + list.get(position).getCover();
            imageLoader.displayImage(urlString, vhHolder.iv_content, LAppLication.options_imag_pic);
        } else {
            imageLoader.displayImage(url_default, vhHolder.iv_content, LAppLication.options_imag_pic);
        }
        // The visited count follows a fixed play-count label, and the publish date is shown as the
        // entry supplies it.
        vhHolder.tv_playcount.setText("播放："+list.get(position).getVisitedCount());
        vhHolder.tv_time.setText(list.get(position).getPublishedDate());
        return view;
    }

    class ViewHolder {
        private ImageView iv_content;
        private TextView tv_content;
        private TextView tv_playcount;
        private TextView tv_time;
    }

}
