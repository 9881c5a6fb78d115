/*
 * Binds a list of work rows into list items showing channel name, work name, play count, a cover
 * image and a channel icon, loading both images through the shared ImageLoader with the options
 * held on LAppLication. Tapping the channel icon or the play button opens MediaWorkShowActivity
 * with that row's work id. The adapter also holds a request that posts the stored token and a ref
 * id to the member endpoint, and a modal login prompt that leads to LoginActivity. The backing
 * list can be swapped through setList, after which the caller must trigger a redraw.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.activity.MediaWorkShowActivity;
import com.prisadex.dodofans.model.UpdateMediaResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUpdateSubAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UpdateMediaResult.Entitis.Works.Rows> list;
    private ImageLoader imageLoader;
    /**
     * Holds the dialog returned by show() in showDialog; it is replaced each time that method
     * runs.
     */
    private AlertDialog dialog;

    public MyUpdateSubAdapter(Context context, ArrayList<UpdateMediaResult.Entitis.Works.Rows> list) {
        this.context = context;
        this.list = list;
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Only the reference is swapped and no notifyDataSetChanged is issued, so the caller must
     * refresh the list view; click listeners already bound read this field at click time and so
     * see the new list.
     */
    public void setList(ArrayList<UpdateMediaResult.Entitis.Works.Rows> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vhHolder;
        // A recycled row keeps its holder in the view tag, so findViewById runs once per inflated
        // row rather than on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_updatesubs, null);
            vhHolder = new ViewHolder();
            vhHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            vhHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vhHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_title);
            vhHolder.tv_playcount = (TextView) convertView.findViewById(R.id.tv_playcount);
            vhHolder.btn_play = (Button) convertView.findViewById(R.id.btn_play);
            vhHolder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
            vhHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(vhHolder);
        } else {
            vhHolder = (ViewHolder) convertView.getTag();
        }

        vhHolder.tv_name.setText(list.get(position).getChannelName());
        vhHolder.tv_content.setText(list.get(position).getWorksName());

        // The drawable scheme makes ImageLoader load a local resource; this one URI is the
        // fallback for both the cover and the channel icon.
        String url_default = "drawable://" + R.drawable.login_head;
        // Only a null path falls back to the default; any other path, an empty one included, is
        // appended to the fixed host prefix and requested.
        if(list.get(position).getCover()!=null){
            String urlString = "https://api.mediahub.example" + list.get(position).getCover();
            imageLoader.displayImage(urlString, vhHolder.iv_content, LAppLication.options_imag_pic);
        }else {
            imageLoader.displayImage(url_default, vhHolder.iv_content, LAppLication.options_imag_pic);
        }

        if(list.get(position).getChannelIcon()!=null){
            String urlString = "https://api.mediahub.example" + list.get(position).getChannelIcon();
            imageLoader.displayImage(urlString, vhHolder.iv_head, LAppLication.options_head_pic);
        }else {
            imageLoader.displayImage(url_default, vhHolder.iv_head, LAppLication.options_head_pic);
        }

        vhHolder.tv_playcount.setText("播放：" + list.get(position).getVisitedCount());
        // Both listeners capture the final position and look the row up when tapped, so a list
        // swapped through setList before the tap yields that list's row at the same index.
        vhHolder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MediaWorkShowActivity.class);
                intent.putExtra("workId", list.get(position).getWorksId());
                context.startActivity(intent);
            }
        });

        vhHolder.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MediaWorkShowActivity.class);
                intent.putExtra("workId", list.get(position).getWorksId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_playcount;
        private TextView tv_time;
        private Button btn_play;
        private ImageView iv_content;
    }

    /**
     * Sends the token and ref id as a POST through SGHttpClient; the outcome is reported only
     * through the CallBack methods below.
     */
    private void cancelSubs(final int refId, final ViewHolder vHolder, final int position) {
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        // The token is taken from index 3 of the array SaveData returns, so that array needs at
        // least four entries.
        String token = SaveData.getData(context)[3];
        baseRequest.put("token", token);
        baseRequest.put("refId", refId + "");
        sClient.doPost("https://api.mediahub.example/member/unaction/403", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A body that is not JSON, or whose success field is missing or not an int, throws
                // JSONException, which is printed and not passed on.
                try {
                    JSONObject json = new JSONObject(content);
                    json.getInt("success");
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
     * Shows a non-cancelable dialog, so back or an outside tap cannot close it; item 0 dismisses
     * it and starts LoginActivity, and the negative button only dismisses it.
     */
    public void showDialog() {
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！").setItems(new String[]{"立即登录"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        break;
                }
            }
        }).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).show();
    }
}
