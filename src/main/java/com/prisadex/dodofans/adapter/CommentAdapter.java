/*
 * Binds a list of CommentRows to comment rows that show avatar, nick, content, praise count, time
 * and reply count, and sends row taps to the report, member and reply screens. The praise icon is
 * driven by each row's hasPraised value: 1 shows a toast, 0 posts a praise request and updates the
 * icon and count at once, and any other value opens a login dialog. requestPraise posts the stored
 * token and, when the server answers with a success value of 0, marks that row's model as praised
 * so later taps and rebinds see it. Until setTitie is called, the report and reply intents carry
 * null title, content and url extras.
 */
package com.prisadex.dodofans.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.CommentReportActivity;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.activity.ReplyCommentActivity;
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

public class CommentAdapter extends BaseAdapter {
    /**
     * Used for inflation, image-free resources, starting activities, toasts and the login dialog,
     * so it must be able to start activities and show dialogs.
     */
    private Context context;
    private ArrayList<CommentRows> list;
    private String worksid;
    private String title;
    private String content;
    private String url;
    /**
     * Holds the praise state of the row most recently bound or clicked; the click handler reloads
     * it from the model before branching, so the -1 start value only matters before the first
     * bind.
     */
    private int hasPraised=-1;
    /**
     * The most recent login dialog built by showDialog.
     */
    private AlertDialog dialog;
    public CommentAdapter(Context context, ArrayList<CommentRows> list,String worksid) {
        super();
        this.context = context;
        this.list = list;
        this.worksid=worksid;
    }
    /**
     * Report taps forward all three values as extras, and reply taps forward title and content
     * only.
     */
    public void setTitie(String title,String content,String url) {
      this.title=title;
      this.content=content;
      this.url=url;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever the list contents move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder vHolder;

        // A new row is inflated only when no recycled view is offered; its holder is cached in the
        // tag so reused rows skip the findViewById lookups.
        if (view == null) {
            vHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_listview_comment,null);
            vHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            vHolder.iv_dz = (ImageView) view.findViewById(R.id.iv_dz);
            vHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            vHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            vHolder.tv_jb = (TextView) view.findViewById(R.id.tv_jb);
            vHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            vHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            vHolder.tv_reply = (TextView) view.findViewById(R.id.tv_reply);

            view.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }
        // A null or empty icon selects the bundled default image; otherwise the icon is a path
        // appended to the API host.
        String urlString=list.get(position).getIcon();
        String url_default="drawable://" + R.drawable.login_head;
        if (urlString != null && !urlString.equals("")) {
            ImageLoader.getInstance().displayImage("https://api.sample-app.example"+urlString,vHolder.iv_head, LAppLication.options_head_pic);
        }else {
            ImageLoader.getInstance().displayImage(url_default, vHolder.iv_head, LAppLication.options_head_pic);
        }
        // Both branches set the image because a recycled row would otherwise keep the previous
        // comment's praise icon.
        if (list.get(position).getHasPraised()==1) {
            vHolder.iv_dz.setImageResource(R.drawable.dz_click);
        }else{
            vHolder.iv_dz.setImageResource(R.drawable.icon_gree);
        }
        hasPraised = list.get(position).getHasPraised();
        vHolder.tv_title.setText(list.get(position).getNick());
        vHolder.tv_content.setText(list.get(position).getContent());
        // The raw praise count goes through StringUtil.getNumber before display.
        vHolder.tv_num.setText(""+StringUtil.getNumber(list.get(position).getPraiseCount()));
        vHolder.tv_time.setText(list.get(position).getPublishedDateString());
        vHolder.tv_reply.setText("回复("+list.get(position).getReplyCount()+")");
        // Listeners are reattached on every bind so each closure captures the current position
        // rather than the one the recycled view was first built for.
        vHolder.tv_jb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CommentReportActivity.class);
                intent.putExtra("remarkid", list.get(position).getRemarkId());
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });
        vHolder.iv_head.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberActivity.class);
                intent.putExtra("memberId", list.get(position).getMemberId());
                context.startActivity(intent);
            }
        });
        final ViewHolder holder = vHolder;
        vHolder.iv_dz.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int refld = list.get(position).getRemarkId();
                hasPraised=list.get(position).getHasPraised();
                // 1: already praised, 0: not yet praised, otherwise not logged in
                if (hasPraised==1) {
                    ToastHelper.showToast(context, "你已点赞成功", Toast.LENGTH_SHORT);
                }else if (hasPraised==0) {
                    // The icon and count change before the server answers; the model's praiseCount
                    // is not raised, so for a count of 5 the row shows 6 now but shows the
                    // formatted 5 again after a rebind.
                    requestPraise(refld,position);
                    holder.iv_dz.setImageResource(R.drawable.dz_click);
                    holder.tv_num.setText(list.get(position).getPraiseCount()+1+"");
                }else{
                   showDialog();
                }
            }
        });
        vHolder.tv_reply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ReplyCommentActivity.class);
                intent.putExtra("memberid",list.get(position).getMemberId());
                intent.putExtra("replyid", list.get(position).getRemarkId());
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                context.startActivity(intent);
            }
        });

        return view;
    }
    /**
     * Posts a praise for one comment; the token is element 3 of the array from SaveData.getData,
     * and refId is sent as a string.
     */
    private void requestPraise(int refld, final int pos) {
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        String token = SaveData.getData(context)[3];
        baseRequest.put("token",token);
        baseRequest.put("refId", refld+"");
        sClient.doPost("https://api.sample-app.example/member/action/300", baseRequest,
                new CallBack() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject jsonObject=new JSONObject(content);
                            // A success value of 0 means the praise was accepted; any other value
                            // shows the server's message in a long toast and leaves the model
                            // unchanged.
                            if (jsonObject.getInt("success") == 0) {

                                ToastHelper.showToast(context,"点赞成功",Toast.LENGTH_SHORT);
                                list.get(pos).setHasPraised(1);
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
     * Caches the row's child views so rebinding a recycled row avoids repeated lookups.
     */
    class ViewHolder {
        private ImageView iv_head, iv_dz;
        private TextView tv_title, tv_content, tv_jb, tv_time, tv_num, tv_reply;
    }
    /**
     * The dialog cannot be cancelled, so the user must pick either the single login item at index
     * 0, which opens LoginActivity, or the later button, which only dismisses.
     */
    public void showDialog(){
        dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("账号未登录！")
                .setItems(new String[]{"立即登录"},new    DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                dialog.dismiss();
                                Intent intent=new Intent(context,LoginActivity.class);
                                context.startActivity(intent);
                                break;
                        }
                    }
                }).setNegativeButton("稍后",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
    }
}
