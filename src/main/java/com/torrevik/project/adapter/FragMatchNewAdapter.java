/*
 * Binds a list of ListComment items, each wrapping a comment from the Cyan SDK, into comment rows
 * and lets the user support ("ding") a comment. A tap on a row's support area calls dingComment.
 * It requires an app login, then records the comment id in spportMap and refreshes, so getView
 * draws the row as supported before the SDK request returns. If the request fails, the id is
 * removed again. A not-logged-in SDK error leads to cyLogin, which pushes the app user into the
 * SDK and retries dingComment once the SDK accepts it.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.ListComment;
import com.torrevik.project.domain.User;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.fragment.MatchNewFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;

import java.util.HashMap;
import java.util.List;

public class FragMatchNewAdapter extends BaseAdapter {
    private Context context;
    private List<ListComment> comments;
    private CyanSdk sdk;
    /**
     * Ids of comments the user has supported through this adapter. getView only checks the keys;
     * the stored support_count values are never read back. An entry is added before the SDK
     * request and removed when that request fails.
     */
    private HashMap<Long,Integer> spportMap;
    /**
     * Passed to the avatar loader. When it is a MatchNewFragment, it also supplies the topic id
     * for support requests.
     */
    private Fragment fragment;

    public FragMatchNewAdapter(List<ListComment> comments, Fragment fragment) {
        super();
        this.comments = comments;
        this.fragment = fragment;
        // The context is read from the fragment once, so the fragment must be attached when the
        // adapter is built. dingComment later casts this context to FragmentRedirecter.
        this.context = fragment.getContext();
        sdk = CyanSdk.getInstance(context );
        spportMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHoder hoder;
        // Rows are recycled: a view is inflated and its children cached in a ViewHoder tag only
        // when convertView is null. Every value below is set on both paths, so a reused row keeps
        // no stale data.
        if (convertView == null){
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frag_comment_li_new,null);
            hoder.userimage_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_comment_li_top_userimage);
            hoder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_comment_li_top_click_rl);
            hoder.nick_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_nick_tv);
            hoder.time_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_time_tv);
            hoder.ding_iv = (ImageView) convertView.findViewById(R.id.frag_comment_li_top_ding_iv);
            hoder.ding_rl = (RelativeLayout) convertView.findViewById(R.id.frag_comment_li_top_ding_rl);
            hoder.ding_num_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_ding_num_tv);
            hoder.comment_ll = (LinearLayout) convertView.findViewById(R.id.frag_match_comment_li_content_click_ll);
            hoder.content_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_content_content_tv);
            convertView.setTag(hoder);
        }else {
            hoder = (ViewHoder) convertView.getTag();
        }
        //设置内容
        final ListComment listComment = comments.get(position);
        final Comment comment = listComment.getComment();
        // Comments without an avatar URL get the default icon. Setting it explicitly also replaces
        // the image a recycled row was showing.
        if (Tools.stringIsEmpty(comment.passport.img_url)) {
            hoder.userimage_iv.setImageResource(R.drawable.frag_mine_default_icon);
        }else {
            hoder.userimage_iv.setImageUrlFragment(comment.passport.img_url,fragment);
        }
        hoder.nick_tv.setText(comment.passport.nickname);

        // The time line is the IP location followed by three spaces and then the formatted
        // create_time, or just the time when there is no location.
        String city = "";
        if (!Tools.stringIsEmpty(comment.ip_location)){
            city = comment.ip_location+"   ";
        }
        hoder.time_tv.setText(city+Tools.millisFormat4(String.valueOf(comment.create_time)));

        // A count of zero leaves the label empty instead of showing 0.
        if (comment.support_count == 0){
            hoder.ding_num_tv.setText("");
        }else {
            hoder.ding_num_tv.setText(String.valueOf(comment.support_count));
        }
        // For a comment supported here, the label shows support_count + 1, because the cached
        // comment's count does not include this tap; e.g. support_count 0 shows 1. The empty
        // listener replaces any dingComment listener a recycled row still carried, so another tap
        // sends nothing.
        if (spportMap.containsKey(comment.comment_id)){
            hoder.ding_iv.setSelected(true);
            hoder.ding_rl.setClickable(false);
            hoder.ding_num_tv.setText(String.valueOf(comment.support_count+1));
            hoder.ding_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else {
            hoder.ding_iv.setSelected(false);
            hoder.ding_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dingComment(comment);
                }
            });
        }

        // Line breaks are removed from the content before it is shown.
        hoder.content_tv.setText(comment.content.replace("\n",""));

        return convertView;
    }

    /**
     * Without an app login this only redirects to LoginFragment and changes nothing. Otherwise the
     * map entry and the refresh come before the request, so the row updates at once. The topic id
     * stays 0 unless the fragment is a MatchNewFragment.
     */
    private void dingComment(final Comment comment){
        if (!ImbaApp.getInstance().isLogin()){
            FragmentRedirecter fr = ((FragmentRedirecter) context);
            fr.redirect(new LoginFragment());
            return;
        }
        spportMap.put(comment.comment_id, comment.support_count);
        notifyDataSetChanged();
        try {
            long topicId = 0;
            if (fragment != null) {
                if (fragment instanceof MatchNewFragment) {
                    topicId = ((MatchNewFragment) fragment).getTopicId();
                }
            }
            sdk.commentAction(topicId, comment.comment_id, CyanSdk.CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {
                // Nothing is needed on success, because the map entry already shows the row as
                // supported.
                @Override
                public void onRequestSucceeded(CommentActionResp commentActionResp) {
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    Tools.printLog(e.error_msg+"---"+e.error_code);
                    e.printStackTrace();
                    // Failure rolls back the entry and redraws the row. It then either logs the
                    // user into the SDK, which retries the support, or shows a toast.
                    spportMap.remove(comment.comment_id);
                    notifyDataSetChanged();
                    if (e.error_code == CyanException.CE_NOT_LOGIN) {
                        cyLogin(comment);
                    } else {
                        Tools.showShortToast(context, "网络异常点赞失败");
                    }
                }
            });
        } catch (CyanException e) {
            Tools.printLog(e.error_msg+"---"+e.error_code);
            spportMap.remove(comment.comment_id);
            notifyDataSetChanged();
            if (e.error_code == CyanException.CE_NOT_LOGIN) {
                cyLogin(comment);
            } else {
                Tools.showShortToast(context, "网络异常点赞失败");
            }
        }
    }

    //畅言登录
    private void cyLogin(final Comment comment) {
        if (ImbaApp.getInstance().isLogin()){
            User user = ImbaApp.getInstance().getUser_2();
            //设置用户信息
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.isv_refer_id = user.getUsername();
            accountInfo.nickname = user.getNickname();
            accountInfo.img_url = user.getUser_img();
            CyanSdk.getInstance(context).setAccountInfo(accountInfo, new CallBack() {
                @Override
                public void success() {
                    dingComment(comment);
                }

                @Override
                public void error(CyanException e) {
                    // Error code 20116 gets its own toast; every other error gets a generic
                    // login-failure toast. No retry follows either one.
                    if (e.error_code==20116){
                        Tools.showShortToast(context,"系统时间异常，请修改为正常时间即可登录");
                    }else {
                        Tools.showShortToast(context,"畅言登录失败");
                    }
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Holds the child views looked up once per inflated row and reused through the view tag.
     */
    class ViewHoder{
        RoundImageViewByXfermode userimage_iv;
        RelativeLayout click_rl;
        TextView nick_tv;
        TextView time_tv;
        ImageView ding_iv;
        RelativeLayout ding_rl;
        TextView ding_num_tv;
        LinearLayout comment_ll;
        TextView content_tv;
    }
}
