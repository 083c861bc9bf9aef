/*
 * Lists the signed-in user's own comments. Each row shows the topic title, the comment text, the
 * author's avatar and nickname, the like count, and the location followed by the formatted time.
 * Tapping the title splits the topic URL into a type and an id and opens the matching screen.
 * "show" opens a photo fragment, "play" opens the video activity, and "article" and "match" are
 * passed to MyCommentFragment. For these routes the Context must implement FragmentRedirecter and
 * the fragment must be a MyCommentFragment, otherwise the casts throw.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.fragment.MyCommentFragment;
import com.torrevik.project.fragment.PhotosFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.sohu.cyan.android.sdk.entity.ReplySendComment;

import java.util.List;

public class FragMyCommentAdapter extends BaseAdapter {
    private Fragment fragment;
    private List<ReplySendComment> comments;
    private Context context;
    private String uid;
    private int videoHeight;

    /**
     * The comment list is kept by reference, so changes to it appear after notifyDataSetChanged.
     */
    public FragMyCommentAdapter(Fragment fragment, List<ReplySendComment> comments) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.comments = comments;
        int screenWidth = Tools.getScreenWidth((Activity) context);
        videoHeight = (int) ((screenWidth - ImbaApp.getInstance().getResources().getDimension(R.dimen.video_item_margin_left_dp) * 2 + ImbaApp.getInstance()
                .getResources().getDimension(R.dimen.video_item_padding) * 2) * 0.5625 * 0.375);
        if (ImbaApp.getInstance().isLogin()) {
            uid = ImbaApp.getInstance().getUser_2().getUid();
        } else {
            uid = "";
        }

    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReplySendComment comment = comments.get(position);
        ViewHolder holder;
        // Inflates a new row only when there is no recycled view. Otherwise it reuses the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_my_comment_li, null);
            holder = new ViewHolder();
            holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_my_comment_li_click_rl);
            holder.userimage_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_comment_li_top_userimage);
            holder.title_rl = (RelativeLayout) convertView.findViewById(R.id.frag_my_comment_li_title_rl);
            holder.title_tv = (TextView) convertView.findViewById(R.id.frag_my_comment_li_title_tv);
            holder.nick_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_nick_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_time_tv);
            holder.content_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_content_content_tv);
            holder.ding_num_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_ding_num_tv);
            holder.ding_rl = (RelativeLayout) convertView.findViewById(R.id.frag_comment_li_top_ding_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view without a tag gets a new holder, filled the same way as for an
            // inflated row and then stored in its tag.
            if (holder == null) {
                holder = new ViewHolder();
                holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_my_comment_li_click_rl);
                holder.userimage_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_comment_li_top_userimage);
                holder.title_rl = (RelativeLayout) convertView.findViewById(R.id.frag_my_comment_li_title_rl);
                holder.title_tv = (TextView) convertView.findViewById(R.id.frag_my_comment_li_title_tv);
                holder.nick_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_nick_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_time_tv);
                holder.content_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_content_content_tv);
                holder.ding_num_tv = (TextView) convertView.findViewById(R.id.frag_comment_li_top_ding_num_tv);
                holder.ding_rl = (RelativeLayout) convertView.findViewById(R.id.frag_comment_li_top_ding_rl);
                convertView.setTag(holder);
            }
        }
        holder.title_tv.setText(comment.topic_title);
        holder.content_tv.setText(comment.getContent());
        holder.userimage_iv.setImageUrlFragment(comment.getPassport().img_url, fragment);
        holder.nick_tv.setText(comment.getPassport().nickname);
        // Zero likes hide the like area and also clear its text, so a recycled row does not keep
        // an older count.
        if (comment.support_count == 0) {
            holder.ding_rl.setVisibility(View.INVISIBLE);
            holder.ding_num_tv.setText("");
        } else {
            holder.ding_rl.setVisibility(View.VISIBLE);
            holder.ding_num_tv.setText(String.valueOf(comment.support_count));
        }
        // When a location is present it comes before the time, separated by three spaces, e.g.
        // "Beijing   " followed by the formatted time. Otherwise only the time is shown.
        String city = "";
        if (!Tools.stringIsEmpty(comment.ip_location)) {
            city = comment.ip_location + "   ";
        }
        holder.time_tv.setText(city + Tools.millisFormat4(String.valueOf(comment.create_time)));
        String type = null;
        String relate_id = null;
        // Only the text after "torrevik.cn/" is used. Exactly two "/" segments give the type and id,
        // e.g. "play/ab123" gives "play" and "ab123". Any other shape leaves both null, and the
        // click does nothing.
        if (!Tools.stringIsEmpty(comment.topic_url) && comment.topic_url.contains("torrevik.cn/")) {
            String[] sourceUrlSplit2 = comment.topic_url.split("torrevik.cn/", -1)[1].split("/");
            // split("/") drops trailing empty parts, so "play/ab123/" still gives two segments,
            // while "play/ab/12" gives three and is ignored.
            if (sourceUrlSplit2.length == 2) {
                type = sourceUrlSplit2[0];
                relate_id = sourceUrlSplit2[1];
            }
        }
        final String finalType = type;
        final String finalRelate_id = relate_id;
        Tools.printLog(finalType + "-" + finalRelate_id);
        holder.title_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless both parts were parsed. A type other than the four listed
                // is also ignored.
                if (!Tools.stringIsEmpty(finalType) && !Tools.stringIsEmpty(finalRelate_id)) {
                    if (finalType.equals("show")) {
                        ((FragmentRedirecter) context).redirect(PhotosFragment.newInstance(finalRelate_id));
                    } else if (finalType.equals("play")) {
                        // Drops the first two characters of the id, e.g. "ab123" gives the video
                        // id "123". An id shorter than two characters makes substring throw.
                        String aid = finalRelate_id.substring(2);
                        RedirectTools.redirectVideoActivity(context, aid);
                    } else if (finalType.equals("article")) {
                        ((MyCommentFragment) fragment).redirectArticle(finalRelate_id);
                    } else if (finalType.equals("match")) {
                        ((MyCommentFragment) fragment).GetMatch(finalRelate_id, comment.topic_title, null, null, "2");
                    }
                }
            }
        });

        return convertView;
    }


    /**
     * Caches the views of one frag_my_comment_li row, so they are looked up only when the row is
     * first created or has no tag.
     */
    static class ViewHolder {
        RelativeLayout click_rl;
        RoundImageViewByXfermode userimage_iv;
        RelativeLayout title_rl;
        TextView title_tv;
        TextView nick_tv;
        TextView time_tv;
        TextView content_tv;
        TextView ding_num_tv;
        RelativeLayout ding_rl;

    }
}
