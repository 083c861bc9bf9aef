/*
 * Binds a list of comment entries into a RecyclerView with three row kinds, picked by each entry's
 * type: a header row with avatar, nickname, location and time, a numbered floor row with text, and
 * a plain text row. Header and floor rows let the user support a comment through the Cyan SDK's
 * DING action. The adapter remembers supported comment ids in an in-memory map and redraws every
 * row, so the raised count shows at once. Any row opens a reply dialog unless the logged-in user's
 * nickname matches the author's. When the SDK reports that the user isn't logged in to Cyan, the
 * app account is pushed to the SDK and the support is retried.
 */
package com.torrevik.project.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.ListComment;
import com.torrevik.project.domain.User;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.CommentFragment;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.fragment.MatchCommentFragment;
import com.torrevik.project.fragment.PhotosCommentFragment;
import com.torrevik.project.fragment.VideoFragment;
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

public class FragMatchCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private CyanSdk sdk;
    private List<ListComment> comments;
    /**
     * Keys are ids of comments supported during this adapter's life. Binding only checks whether a
     * key is present, which turns on the selected icon and the count plus one; the stored count is
     * never read.
     */
    private HashMap<Long, Integer> spportMap;
    /**
     * Host fragment, used to load avatars and, in dingComment, to pick the topic id by its
     * concrete class.
     */
    private Fragment fragment;

    public FragMatchCommentAdapter(Fragment fragment, List<ListComment> comments) {
        this.fragment = fragment;
        // This context is later cast to FragmentRedirecter and ArticleFragmentCallback, so the
        // host activity must implement both or those clicks throw ClassCastException.
        this.context = fragment.getContext();
        this.comments = comments;
        sdk = CyanSdk.getInstance(context);
        spportMap = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // The type comes from getItemViewType; any value other than the three known constants
        // leaves viewHolder null.
        if (viewType == ListComment.TYPE_TOP) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_comment_li_top, parent, false);
            viewHolder = new FragMatchCommentAdapter.TopViewHolder(view);
        } else if (viewType == ListComment.TYPE_FLOOR) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_comment_li_floor, parent, false);
            viewHolder = new FragMatchCommentAdapter.FloorViewHolder(view);
        } else if (viewType == ListComment.TYPE_CONTENT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_comment_li_content, parent, false);
            viewHolder = new FragMatchCommentAdapter.ContentViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's class, not the entry's type, decides which views are filled, so each branch
        // relies on the ids of the layout inflated for that holder.
        ListComment listComment = comments.get(position);
        final Comment comment = listComment.getComment();

        if (viewHolder instanceof FragMatchCommentAdapter.TopViewHolder) {
            RoundImageViewByXfermode userimage_iv = (RoundImageViewByXfermode) viewHolder.itemView.findViewById(R.id.frag_comment_li_top_userimage);
            RelativeLayout click_rl = (RelativeLayout) viewHolder.itemView.findViewById(R.id.frag_comment_li_top_click_rl);
            TextView nick_tv = (TextView) viewHolder.itemView.findViewById(R.id.frag_comment_li_top_nick_tv);
            TextView time_tv = (TextView) viewHolder.itemView.findViewById(R.id.frag_comment_li_top_time_tv);
            ImageView ding_iv = (ImageView) viewHolder.itemView.findViewById(R.id.frag_comment_li_top_ding_iv);
            RelativeLayout ding_rl = (RelativeLayout) viewHolder.itemView.findViewById(R.id.frag_comment_li_top_ding_rl);
            TextView ding_num_tv = (TextView) viewHolder.itemView.findViewById(R.id.frag_comment_li_top_ding_num_tv);

            click_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreDialog(comment);
                }
            });
            // With no avatar URL a default icon is shown; otherwise the image loads tied to the
            // host fragment.
            if(Tools.stringIsEmpty(comment.passport.img_url)){
                userimage_iv.setImageResource(R.drawable.frag_mine_default_icon);
            }else{
                userimage_iv.setImageUrlFragment(comment.passport.img_url,fragment);
            }
            nick_tv.setText(comment.passport.nickname);
            // The location is followed by three spaces before the time, e.g. location X and time T
            // give "X   T"; an empty location leaves only the formatted creation time.
            String city = "";
            if (!Tools.stringIsEmpty(comment.ip_location)) {
                city = comment.ip_location + "   ";
            }
            time_tv.setText(city + Tools.millisFormat4(String.valueOf(comment.create_time)));
            // A zero count shows an empty label rather than "0".
            if (comment.support_count == 0) {
                ding_num_tv.setText("");
            } else {
                ding_num_tv.setText(String.valueOf(comment.support_count));
            }
            // The loaded support_count is not changed locally, so a comment supported here shows
            // it plus one, e.g. 5 shows as 6. The empty listener keeps a second tap from sending
            // another request.
            if (spportMap.containsKey(comment.comment_id)) {
                ding_iv.setSelected(true);
                ding_rl.setClickable(false);
                ding_num_tv.setText(String.valueOf(comment.support_count + 1));
                ding_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                // Selection and listener are set on every bind because a recycled holder may still
                // carry the state of another comment.
                ding_iv.setSelected(false);
                ding_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dingComment(comment);
                    }
                });
            }
        } else if (viewHolder instanceof FragMatchCommentAdapter.FloorViewHolder) {
            LinearLayout layout = (LinearLayout) viewHolder.itemView.findViewById(R.id.frag_comment_li_floor_back_ll);
            TextView floor_tv = (TextView) viewHolder.itemView.findViewById(R.id.frag_comment_li_floor_floor_tv);
            TextView nick_tv = (TextView) viewHolder.itemView.findViewById(R.id.frag_comment_li_floor_nick_tv);
            TextView time_tv = (TextView) viewHolder.itemView.findViewById(R.id.frag_comment_li_floor_time_tv);
            ImageView ding_iv = (ImageView) viewHolder.itemView.findViewById(R.id.frag_comment_li_floor_ding_iv);
            RelativeLayout ding_rl = (RelativeLayout) viewHolder.itemView.findViewById(R.id.frag_comment_li_floor_ding_rl);
            TextView ding_num_tv = (TextView) viewHolder.itemView.findViewById(R.id.frag_comment_li_floor_ding_num_tv);
            TextView content_tv = (TextView) viewHolder.itemView.findViewById(R.id.frag_comment_li_floor_content_tv);
            RelativeLayout click_rl = (RelativeLayout) viewHolder.itemView.findViewById(R.id.frag_comment_li_floor_click_rl);

            nick_tv.setText(comment.passport.nickname);
            click_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreDialog(comment);
                }
            });
            String city = "";
            if (!Tools.stringIsEmpty(comment.ip_location)) {
                city = comment.ip_location + "   ";
            }
            time_tv.setText(city + Tools.millisFormat4(String.valueOf(comment.create_time)));
            // Line breaks are removed so the content reads as one run of text.
            content_tv.setText(comment.content.replace("\n", ""));
            // Floors are shown counting from one: a getFloor_num() of 0 displays as 1.
            floor_tv.setText(String.valueOf(listComment.getFloor_num() + 1));
            if (comment.support_count == 0) {
                ding_num_tv.setText("");
            } else {
                ding_num_tv.setText(String.valueOf(comment.support_count));
            }
            // Same supported-state handling as the header row, using the floor layout's views.
            if (spportMap.containsKey(comment.comment_id)) {
                ding_iv.setSelected(true);
                ding_rl.setClickable(false);
                ding_num_tv.setText(String.valueOf(comment.support_count + 1));
                ding_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                ding_iv.setSelected(false);
                ding_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dingComment(comment);
                    }
                });
            }
        } else if (viewHolder instanceof FragMatchCommentAdapter.ContentViewHolder) {
            TextView content_tv = (TextView) viewHolder.itemView.findViewById(R.id.frag_comment_li_content_content_tv);
            View line = (View) viewHolder.itemView.findViewById(R.id.frag_comment_li_content_line);
            LinearLayout click_ll = (LinearLayout) viewHolder.itemView.findViewById(R.id.frag_comment_li_content_click_ll);

            // Content rows have no support control; they only show text and open the reply dialog.
            content_tv.setText(comment.content.replace("\n", ""));
            click_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreDialog(comment);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's own type constant, which onCreateViewHolder maps to a layout.
        ListComment listComment = comments.get(position);
        return listComment.getType();
    }

    /**
     * The holders keep no view references; every bind looks its views up again with findViewById.
     */
    public static class TopViewHolder extends RecyclerView.ViewHolder {

        public TopViewHolder(View itemView) {
            super(itemView);

        }

    }

    public static class FloorViewHolder extends RecyclerView.ViewHolder {


        public FloorViewHolder(View itemView) {
            super(itemView);

        }

    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        public ContentViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Supports a comment. A logged-out user is sent to the login page. Otherwise the comment is
     * marked, then the Cyan DING action is sent with the host fragment's topic id.
     */
    private void dingComment(final Comment comment) {
        // The redirect needs the context to implement FragmentRedirecter.
        if (!ImbaApp.getInstance().isLogin()) {
            ((FragmentRedirecter) context).redirect(new LoginFragment());
        } else {
            // The row is marked and redrawn before the request. A failure takes the mark back.
            spportMap.put(comment.comment_id, comment.support_count);
            notifyDataSetChanged();
            try {
                // The object id stays 0 when the host is none of the four comment fragment
                // classes.
                long objId = 0;
                if (fragment != null) {
                    if (fragment instanceof CommentFragment) {
                        objId = ((CommentFragment) fragment).getTopicId();
                    }else if (fragment instanceof VideoFragment) {
                        objId = ((VideoFragment) fragment).getTopicId();
                    }else if (fragment instanceof PhotosCommentFragment) {
                        objId = ((PhotosCommentFragment) fragment).getTopicId();
                    }else if (fragment instanceof MatchCommentFragment) {
                        objId = ((MatchCommentFragment) fragment).getTopicId();
                    }
                }
                // The success callback does nothing because the mark was applied before the
                // request.
                sdk.commentAction(objId, comment.comment_id, CyanSdk.CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {

                    @Override
                    public void onRequestSucceeded(CommentActionResp commentActionResp) {
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        Tools.printLog(e.error_msg + "---" + e.error_code);
                        e.printStackTrace();
                        // Removing the mark and redrawing returns the row to its original count
                        // and makes it clickable again.
                        spportMap.remove(comment.comment_id);
                        notifyDataSetChanged();
                        // A not-logged-in error calls cyLogin, which sets the SDK account and then
                        // retries this method; any other error shows a toast.
                        if (e.error_code == CyanException.CE_NOT_LOGIN) {
                            cyLogin(comment);
                        } else {
                            Tools.showShortToast(context, "网络异常点赞失败");
                        }

                    }
                });


            } catch (CyanException e) {
                // Same rollback as the asynchronous failure, for errors that commentAction throws
                // at once.
                Tools.printLog(e.error_msg + "---" + e.error_code);
                spportMap.remove(comment.comment_id);
                notifyDataSetChanged();
                if (e.error_code == CyanException.CE_NOT_LOGIN) {
                    cyLogin(comment);
                } else {
                    Tools.showShortToast(context, "网络异常点赞失败");
                }

            }

        }
    }

    /**
     * Sets the Cyan SDK account from the app user's username, nickname and avatar, then calls
     * dingComment again on success. It does nothing while the app user is logged out.
     */
    private void cyLogin(final Comment comment) {
        if (ImbaApp.getInstance().isLogin()) {
            User user = ImbaApp.getInstance().getUser_2();
            String nick_name = user.getNickname();
            String user_img = user.getUser_img();
            String uname = user.getUsername();
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.isv_refer_id = uname;
            accountInfo.nickname = nick_name;
            accountInfo.img_url = user_img;
            CyanSdk.getInstance(context).setAccountInfo(accountInfo, new CallBack() {
                @Override
                public void success() {
                    dingComment(comment);
                }

                @Override
                public void error(CyanException e) {
                    // Error code 20116 gets its own toast; every other error gets a general one.
                    if (e.error_code == 20116) {
                        Tools.showShortToast(context, "系统时间异常，请修改为正常时间即可登录");
                    } else {
                        Tools.showShortToast(context, "畅言登录失败");
                    }
                    e.printStackTrace();
                }
            });

        }
    }

    /**
     * Opens a one-action reply dialog for comments by others. The author check compares nicknames
     * only, so any comment whose nickname equals the user's gets no dialog.
     */
    public void showMoreDialog(final Comment comment) {
        if (ImbaApp.getInstance().isLogin() && ImbaApp.getInstance().getUser_2().getNickname().equals(comment.passport.nickname)) {
            // no reply menu for the user's own comments
        } else {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(context, R.layout.dialog_comment_more, null);
            dialog.setContentView(view, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.share_pw_anim);
            WindowManager.LayoutParams wl = window.getAttributes();
            // The window spans the full width with wrapped height and a black background; the y
            // offset is set to the display height. onWindowAttributesChanged then applies the
            // edited attributes.
            window.setBackgroundDrawable(new ColorDrawable(0xff000000));
            wl.x = 0;
            wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
            wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
            wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
            TextView tv = (TextView) view.findViewById(R.id.dialog_comment_more_tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again on click, since it can change while the dialog is
                    // open. A reply needs the context to implement ArticleFragmentCallback.
                    if (!ImbaApp.getInstance().isLogin()) {
                        dialog.dismiss();
                        ((FragmentRedirecter) context).redirect(new LoginFragment());
                    } else {
                        dialog.dismiss();
                        ((ArticleFragment.ArticleFragmentCallback) context).reply(comment);
                    }
                }
            });
            dialog.show();
        }
    }

}
