/*
 * Lists the comments on one work; each row has an avatar, nickname, text, time, praise count,
 * praise icon and report link. getView binds a row and wires two clicks: report opens
 * CommentReportActivity, and praise shows a notice, posts a praise request, or asks the user to
 * log in. requestPraise takes its row holder from the shared vHolder field, so the praise click
 * sets that field to its own row's holder just before calling it. A successful reply marks the
 * list entry as praised, so later binds of that position draw the praised icon.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.CommentReportActivity;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.model.CommentRows;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCommentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CommentRows> list;
    /**
     * Praise state copied from a comment: 1 means already praised, 0 means not yet, and the
     * starting -1 or any other value leads to the login prompt.
     */
    private int hasPraised=-1;
    /**
     * Id of the work whose comments are shown; handed on to the report screen.
     */
    private String worksid;
    private AlertDialog dialog;
    /**
     * Holder of the row most recently bound or clicked; requestPraise reads it from here, so it
     * has to point at the right row before each call.
     */
    private ViewHolder vHolder;
    public AllCommentAdapter(Context context, ArrayList<CommentRows> list,String worksid) {
        this.context = context;
        this.list = list;
        this.worksid=worksid;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // No recycled row: inflate the comment layout once and cache its seven views in a holder
        // stored as the view's tag.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_comment, null);
            vHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            vHolder.iv_dz = (ImageView) convertView.findViewById(R.id.iv_dz);
            vHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vHolder.tv_jb = (TextView) convertView.findViewById(R.id.tv_jb);

            vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        String urlString = list.get(position).getIcon();
        String url_default = "drawable://" + R.drawable.login_head;
        if (urlString != null && !(urlString.equals(""))) {
            ImageLoader.getInstance().displayImage("https://api.media-host.example"+urlString, vHolder.iv_head, LAppLication.options_head_pic);
        } else {
            ImageLoader.getInstance().displayImage(url_default, vHolder.iv_head, LAppLication.options_head_pic);
        }
        // Set on every bind, since a recycled row may still show the previous comment's praise
        // state.
        if (list.get(position).getHasPraised() == 1) {
            vHolder.iv_dz.setImageResource(R.drawable.dz_click);
        } else {
            vHolder.iv_dz.setImageResource(R.drawable.icon_gree);
        }
        hasPraised=list.get(position).getHasPraised();
        // This final copy lets the listeners below reach this row's holder after vHolder has moved
        // on to other rows.
        final ViewHolder holder = vHolder;
        // Tagging the icon with its position lets the reply handler check whether this view still
        // shows the same comment.
        holder.iv_dz.setTag(position);
        vHolder.tv_title.setText(list.get(position).getNick());
        vHolder.tv_content.setText(list.get(position).getContent());
        vHolder.tv_num.setText("" + StringUtil.getNumber(list.get(position).getPraiseCount()));
        vHolder.tv_time.setText(list.get(position).getPublishedDateString());
        // The report screen receives the row index and the work id, not the comment's own id.
        vHolder.tv_jb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //举报
                Intent  intent=new Intent(context, CommentReportActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("id",worksid);
                context.startActivity(intent);
            }
        });
        vHolder.iv_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is read from the list at click time, so a praise that succeeded after the
                // row was drawn is seen here.
                final int refld=list.get(position).getRemarkId();
                hasPraised=list.get(position).getHasPraised();
                if(hasPraised==1){
                    ToastHelper.showToast(context,"你已点赞成功",Toast.LENGTH_SHORT);
                }else if (hasPraised==0){
                    // Point the shared field at this row's holder, because requestPraise captures
                    // its holder from vHolder.
                    vHolder = holder;
                    requestPraise(refld, position);
                }else{
                    showDialog();
                }
            }
        });
        return convertView;
    }

    private void requestPraise(int refld, final int pos) {
        SGHttpClient sClient = new SGHttpClient(context);
        final ViewHolder holder = vHolder;
        BaseRequest baseRequest = new BaseRequest();
        // The fourth element of the saved login data is sent as the token, with the comment id as
        // refId.
        String token= SaveData.getData(context)[3];
        baseRequest.put("token", token);
        baseRequest.put("refId",""+refld);
        sClient.doPost("https://api.media-host.example/member/action/300", baseRequest, new CallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    // A success value of 0 means the praise was accepted; any other value shows
                    // the server's message instead.
                    if(jsonObject.getInt("success")==0){
                        ToastHelper.showToast(context,"点赞成功",Toast.LENGTH_SHORT);
                        // The model is updated even if the row has scrolled away, so the next
                        // getView for this position draws it as praised.
                        list.get(pos).setHasPraised(1);
                        // Repaint only when the captured view still carries this position; if the
                        // list recycled it for another comment meanwhile, it is left alone.
                        if (Integer.valueOf(pos).equals(holder.iv_dz.getTag())) {
                            holder.iv_dz.setImageResource(R.drawable.dz_click);
                            holder.tv_num.setText(list.get(pos).getPraiseCount()+1+"");
                        }
                    }else{
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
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
     * Prompts the user to log in; setCancelable(false) blocks back and outside taps, so the user
     * has to choose logging in or the later button.
     */
    public void showDialog(){
        dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("账号未登录！")
                .setItems(new String[]{"立即登录"},new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The single list item has index 0, which closes the dialog and opens
                        // LoginActivity.
                        switch (which) {
                            case 0:
                                dialog.dismiss();
                                //跳转到登录界面
                                Intent  intent=new Intent(context, LoginActivity.class);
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

    class ViewHolder {
        private ImageView iv_head;
        private ImageView iv_dz;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_jb;
        private TextView tv_num;
        private TextView tv_time;
    }

}
