/*
 * Supplies a list view with one row per transit-route step. Each row shows an icon chosen from the
 * step type and the step's instruction text. The step list is held by reference, so getCount reads
 * its current size on every call. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, so the two child views are looked up only when a row is first inflated.
 */
package com.prisadex.dodofans.ac;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.prisadex.dodofans.R;

import java.util.List;

/**
 * 路线节点数据显示Adapter
 */
public class BusRouteLineDetailAdapter extends BaseAdapter {
    private List<TransitRouteLine.TransitStep> list_transtep;
    private LayoutInflater layoutInflater;
    private Context context;

    public BusRouteLineDetailAdapter(Context context, List<TransitRouteLine.TransitStep> list_transtep) {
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
        // A null view means there is nothing to recycle, so the row is inflated and its children
        // cached; otherwise the cached holder is read back from the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_listview_busline_detail, null);
            vHolder = new ViewHolder();
            vHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            vHolder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
            view.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }
            list_transtep.get(i).getStepType();
            // Walking, subway and bus steps get their own icons, and any other step type falls
            // back to the driving icon. Every branch sets an image, so a recycled row never keeps
            // its old icon.
            if(list_transtep.get(i).getStepType()== TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING){
                vHolder.iv_type.setImageResource(R.drawable.iv_walk);
            }else if(list_transtep.get(i).getStepType()== TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY){
                vHolder.iv_type.setImageResource(R.drawable.iv_tr);
            }else if(list_transtep.get(i).getStepType()== TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE){
                vHolder.iv_type.setImageResource(R.drawable.iv_bus);
            }else {
                vHolder.iv_type.setImageResource(R.drawable.iv_drive);
            }
            //设置 内容
            vHolder.tv_content.setText(list_transtep.get(i).getInstructions());
        return view;
    }

    private class ViewHolder {
        private TextView tv_content;
        private ImageView iv_type;
    }
}
