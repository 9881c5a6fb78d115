/*
 * Supplies a list view with one row per driving-route step, using the same row layout as the
 * transit step list. Every row shows the fixed driving icon and the step's instruction text. The
 * step list is held by reference, and getCount reads its size on each call. Recycled rows carry a
 * ViewHolder in their tag, so the child views are looked up only once per inflated row.
 */
package com.prisadex.dodofans.ac;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.prisadex.dodofans.R;

import java.util.List;

/**
 * 路线节点数据显示Adapter
 */
public class DrivingRouteLineAdapter extends BaseAdapter {
    private List<DrivingRouteLine.DrivingStep> list_transtep;
    private LayoutInflater layoutInflater;
    private Context context;

    public DrivingRouteLineAdapter(Context context, List<DrivingRouteLine.DrivingStep> list_transtep) {
        this.list_transtep = list_transtep;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list_transtep.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vHolder;
        // The row is inflated and its children cached only when there is no recycled view;
        // otherwise the holder comes back through getTag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_listview_busline_detail, null);
            vHolder = new ViewHolder();
            vHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            vHolder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
            view.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }
            // Only the instruction text changes between rows; the icon is the same for every step.
            vHolder.iv_type.setImageResource(R.drawable.iv_drive);
            //设置 内容
            vHolder.tv_content.setText(list_transtep.get(i).getInstructions());
        return view;
    }

    private class ViewHolder {
        private TextView tv_content;
        private ImageView iv_type;
    }
}
