/*
 * Feeds a RecyclerView with a match's live list of three row kinds: in-app stream rows, title rows
 * and third-party rows, chosen by each model's type. One shared player view is moved into
 * whichever stream row is marked playing; tapping a row's cover records where it sits in the
 * window, marks it playing and rebinds every row. When the app's floating window named "video"
 * exists and the app's float flag is set, binding the playing row animates that window from its
 * own spot and size onto the tapped cover before playback returns inline. The hosting fragment
 * forwards its lifecycle, rotation and back events to the public methods, which reach the player
 * only while no "video" floating window exists.
 */
package com.torrevik.project.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.MatchLiveModel;
import com.torrevik.project.domain.MatchLiveThirdParty;
import com.torrevik.project.fragment.MatchLiveFragment;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.IjkVideoView;

public class FragMatchLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<MatchLiveModel> matchLiveModels;
    private int screenWidth;
    private View playerView;
    /**
     * Index into matchLiveModels of the row that owns the player; -1 means none has been tapped
     * yet.
     */
    private int playingPosition = -1;
    /**
     * Container that last received playerView in bind; onConfigurationChanged reattaches the
     * player here on return to portrait.
     */
    private RelativeLayout current_video_container;
    private GiraffePlayer player;
    private boolean isPlaying = false;
    private MatchLiveFragment fragment;
    private MatchLivelister livelister;
    private String match_id;
    private ViewGroup viewGroup;
    /**
     * Cover layouts from every bound stream row, each tagged with the position it last showed;
     * ViewType searches them to restore the playing row's cover.
     */
    private ArrayList<RelativeLayout> img_rl_list;
    private ValueAnimator mAnimator;
    /**
     * Window coordinates of the last tapped cover, set in the click handler and used as the end
     * point of the floating-window animation.
     */
    private int endX;
    private int endY;
    /**
     * Last URL this adapter handed to the player; bind compares it so a rebind of the same row
     * does not restart the stream.
     */
    private String match_url;
    public int getEndX() {
        return endX;
    }
    public void setEndX(int endX) {
        this.endX = endX;
    }
    public int getEndY() {
        return endY;
    }
    public void setEndY(int endY) {
        this.endY = endY;
    }
    public String getMatch_url() {
        return match_url;
    }
    public void setMatch_url(String match_url) {
        this.match_url = match_url;
    }
    /**
     * Inline video size in 16:9 from the screen width, e.g. width 1080 gives height 1080 * 0.5625
     * = 607.5, truncated to 607.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * The fragment must be a MatchLiveFragment and its context an Activity, or the casts throw
     * ClassCastException.
     */
    public FragMatchLiveAdapter(Fragment fragment, ArrayList<MatchLiveModel> matchLiveModels, View playerView, GiraffePlayer player,String match_id,ViewGroup viewGroup) {
        this.fragment=(MatchLiveFragment)fragment;
        this.context=fragment.getContext();
        this.matchLiveModels = matchLiveModels;
        screenWidth = Tools.getScreenWidth((Activity) context);
        this.playerView = playerView;
        this.player = player;
        this.match_id = match_id;
        this.viewGroup = viewGroup;
        this.img_rl_list = new ArrayList<>();
        videoWidth=screenWidth;
        videoHeight= (int) (screenWidth*0.5625);
    }
    public void setLivelister(MatchLivelister livelister){
        this.livelister=livelister;
    }
        /**
         * Type 0 is a stream row, 1 a title row and 2 a third-party row; any other type leaves the
         * holder null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_match_live_li_live,parent,false);
                holder = new LiveViewHolder(view);
            }else if(viewType == 1){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_match_live_li_title,parent,false);
                holder = new TitleViewHolder(view);
            }else if(viewType == 2){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_match_live_li_tp,parent,false);
                holder = new TPViewHolder(view);
                }
            return holder;
        }

    /**
     * Dispatches on the holder's class; title rows carry no data, so their model is not passed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            MatchLiveModel matchLiveModel = matchLiveModels.get(position);
            if (viewHolder instanceof LiveViewHolder) {
                ((LiveViewHolder) viewHolder).bind(position, matchLiveModel);
            }else if(viewHolder instanceof TitleViewHolder){
                ((TitleViewHolder) viewHolder).bind();
            }else if(viewHolder instanceof  TPViewHolder){
                ((TPViewHolder) viewHolder).bind(matchLiveModel);
            }
    }

    @Override
    public int getItemCount() {
        return matchLiveModels.size();
    }

    //根据数据的type返回合适的ViewHolder对应的类型
    @Override
    public int getItemViewType(int position) {
        return matchLiveModels.get(position).getType();
    }
    /**
     * Holds a stream row: a cover image over a video container that receives the shared playerView
     * while the row is playing.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout video_rl,img_rl;
        RoundImageViewByXfermode img_iv;
        private RelativeLayout video_container;
        public LiveViewHolder(final View itemView) {
            super(itemView);
            video_container =  (RelativeLayout) itemView.findViewById(R.id.frag_match_live_li_video_container);
            img_iv = (RoundImageViewByXfermode) itemView.findViewById(R.id.frag_match_live_li_img_iv);
            img_rl=(RelativeLayout)itemView.findViewById(R.id.frag_match_live_li_img_rl);
            video_rl = (RelativeLayout) itemView.findViewById(R.id.frag_match_live_li_rl);
        }
        //在这里写比赛直播Item的交互逻辑
        public void bind(final int position, final MatchLiveModel matchLiveModel) {
           // Sets the row height to the same 16:9 ratio as videoHeight, so the cover and the
           // player fill the same box.
           video_rl.getLayoutParams().height = (int) (screenWidth*0.5625);
           img_iv.setImageUrlFragment(matchLiveModel.getRoom_img(),fragment);
            // Re-tagged on each bind because RecyclerView reuses holders for other positions;
            // ViewType relies on this tag.
            img_rl.setTag(position);
            // The same layout is kept once even when its holder is bound many times.
            if (!img_rl_list.contains(img_rl)) {
                img_rl_list.add(img_rl);
            }
            //当这个视频是播放状态的时候
            if (matchLiveModel.isPlaying()) {
                // The player is taken out of any other row's container first, since a view may
                // have only one parent.
                RelativeLayout parent = (RelativeLayout) playerView.getParent();
                //当它的parent非空且不是这个item的容器时，把他从父控件中移除
                if (parent !=null&& parent != video_container) {
                    ((ViewGroup) playerView.getParent()).removeView(playerView);
                }
                //然后再把它加入这个控件
                if (video_container.getChildCount() == 0) {
                    // Remembered so rotation can put the player back in this row.
                    video_container.addView(playerView);
                    current_video_container=video_container;
                }
                player.setTitle(matchLiveModel.getRoom_name());

                player.setShowNavIcon(false);

                // A floating player is showing, so it is flown onto this row's cover instead of
                // starting the stream at once.
                if (FloatWindow.get("video")!= null&& ImbaApp.getInstance().isFloatWindow()){
                    // Both branches run the same animation and differ only in the end step: with
                    // the fragment's state "2" the stream goes through fragment.BackVideo;
                    // otherwise the floating video is stopped and the inline player started here.
                    if (fragment.getIsDestory().equals("2")){
                        final View view = FloatWindow.get("video").getView();
                        Log.e("endx1",""+endX);
                        Log.e("endY1",""+endY);
                        final Rect rectangle = new Rect();
                        Window window= fragment.getActivity().getWindow();
                        // The visible frame's top is subtracted from endY because the floating
                        // window is placed below that offset; e.g. endY 600 with top 72 sends the
                        // window to y 528.
                        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                         // Animates four ints together: x and y from the floating window's current
                         // spot to the cover, width and height from the floating window's
                         // dimension resources to the inline video size.
                         PropertyValuesHolder pvhX=PropertyValuesHolder.ofInt("translationX",FloatWindow.get("video").getX(),endX);
                         PropertyValuesHolder pvhY=PropertyValuesHolder.ofInt("translationY",FloatWindow.get("video").getY(),(endY-rectangle.top));
                         PropertyValuesHolder pvhW=PropertyValuesHolder.ofInt("w",ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight),videoWidth);
                         PropertyValuesHolder pvhH=PropertyValuesHolder.ofInt("h", ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight),videoHeight);
                        mAnimator= ObjectAnimator.ofPropertyValuesHolder(pvhX,pvhY,pvhW,pvhH);
                        // Each frame resizes the floating view's layout and moves the window, so
                        // it grows while it travels.
                        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int tx=(Integer)animation.getAnimatedValue("translationX");
                                int ty=(Integer)animation.getAnimatedValue("translationY");
                                int w=(Integer)animation.getAnimatedValue("w");
                                int h=(Integer)animation.getAnimatedValue("h");
                                view.getLayoutParams().width=w;
                                view.getLayoutParams().height=h;
                                view.requestLayout();
                                FloatWindow.get("video").updateXY(tx,ty);
                            }
                        });
                        // 300 ms; the end listener below still fires because the animation ends
                        // well after start returns.
                        mAnimator.setDuration(300);
                        mAnimator.start();
                        mAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                img_rl.setVisibility(View.INVISIBLE);
                                fragment.BackVideo(matchLiveModel.getHD());
                            }
                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }else {
                        final View view = FloatWindow.get("video").getView();
                        Log.e("endx1",""+endX);
                        Log.e("endY1",""+endY);
                        final Rect rectangle = new Rect();
                        Window window= fragment.getActivity().getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        PropertyValuesHolder pvhX=PropertyValuesHolder.ofInt("translationX",FloatWindow.get("video").getX(),endX);
                        PropertyValuesHolder pvhY=PropertyValuesHolder.ofInt("translationY",FloatWindow.get("video").getY(),((endY-rectangle.top)));
                        PropertyValuesHolder pvhW=PropertyValuesHolder.ofInt("w",ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowswight),videoWidth);
                        PropertyValuesHolder pvhH=PropertyValuesHolder.ofInt("h", ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.windowsheight),videoHeight);
                        mAnimator= ObjectAnimator.ofPropertyValuesHolder(pvhX,pvhY,pvhW,pvhH);
                        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int tx=(Integer)animation.getAnimatedValue("translationX");
                                int ty=(Integer)animation.getAnimatedValue("translationY");
                                int w=(Integer)animation.getAnimatedValue("w");
                                int h=(Integer)animation.getAnimatedValue("h");
                                view.getLayoutParams().width=w;
                                view.getLayoutParams().height=h;
                                view.requestLayout();
                                FloatWindow.get("video").updateXY(tx,ty);
                            }
                        });
                        mAnimator.setDuration(300);
                        mAnimator.start();
                        mAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                img_rl.setVisibility(View.INVISIBLE);
                                // Stops the floating window's video, the first child of its item
                                // view, before destroying the window, then plays the same HD URL
                                // inline and records it.
                                RelativeLayout itemView= (RelativeLayout) FloatWindow.get("video").getView().findViewById(R.id.itemview);
                                IjkVideoView ijkVideoView= (IjkVideoView) itemView.getChildAt(0);
                                ijkVideoView.stopPlayback();
                                FloatWindow.destroy("video");
                                player.play(matchLiveModel.getHD());
                                setMatch_url(matchLiveModel.getHD());
                            }
                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }else {
                    // No floating window: either hand the stream to the fragment or play it
                    // inline.
                    if (fragment.getIsDestory().equals("2")) {
                        fragment.BackVideo(matchLiveModel.getHD());
                        img_rl.setVisibility(View.INVISIBLE);
                    }else {
                        // Starts playback only when the player is idle or this row's URL differs
                        // from match_url; since every click rebinds all rows, a playing stream
                        // would otherwise restart on each tap.
                        if (player.getStatus() == player.STATUS_IDLE || !TextUtils.equals(matchLiveModel.getHD(), match_url)) {
                            player.play(matchLiveModel.getHD());
                            setMatch_url(matchLiveModel.getHD());
                        }
                        img_rl.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Rows that are not playing always show their cover, which also restores it after
                // another row takes the player.
                img_rl.setVisibility(View.VISIBLE);
            }
            img_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears the tapped position before any state changes.
                    if (livelister!=null){
                        livelister.Livelister(position);
                    }
                    // A tap on the row already playing keeps the player; otherwise the old row's
                    // flag is cleared and the player destroyed before the index moves.
                    if (position == playingPosition) {
                    } else {
                        //如果按的不是正在播放的，把他设置为播放
                        if (playingPosition != -1) {
                            matchLiveModels.get(playingPosition).setPlaying(false);
                            player.onDestroy();
                        }
                        playingPosition = position;
                    }
                    // Stores the cover's window location; bind of this row reads it for the
                    // floating animation.
                    int endLocation[] = new int[2];
                    v.getLocationInWindow(endLocation);
                    endX=endLocation[0];
                    endY=endLocation[1];
                    Log.e("endx0",""+endX);
                    Log.e("endY0",""+endY);
                    // Marking the model and rebinding every row lets bind move the player into
                    // this row and show the old row's cover.
                    matchLiveModel.setPlaying(true);
                    notifyDataSetChanged();
                }
            });

            }
        }


    /**
     * Holds a row for a stream on another platform; tapping it opens that stream's URL through an
     * ACTION_VIEW intent.
     */
    public  class TPViewHolder extends RecyclerView.ViewHolder {
        RoundImageViewByXfermode img_iv;
        TextView title_tv,platform_tv,name_tv;
        public TPViewHolder(View itemView) {
            super(itemView);
            img_iv=(RoundImageViewByXfermode)itemView.findViewById(R.id.frag_match_live_li_img_iv);
            title_tv=(TextView) itemView.findViewById(R.id.frag_match_live_li_title_tv);
            platform_tv=(TextView)itemView.findViewById(R.id.frag_match_live_li_platform_tv);
            name_tv=(TextView)itemView.findViewById(R.id.frag_match_live_li_name_tv);
        }
        public void bind(final MatchLiveModel matchLiveModel){
            // The third-party data comes from the model's nested object, so type-2 models need it
            // set.
            final MatchLiveThirdParty matchLiveThirdParty= matchLiveModel.getMatchLiveThirdParty();
            img_iv.setImageUrlFragment(matchLiveThirdParty.getAvatar(),fragment);
            title_tv.setText(matchLiveThirdParty.getRoom_name());
            platform_tv.setText(matchLiveThirdParty.getPlatform_name());
            // The streamer's name is shown with a leading dash after the platform name.
            name_tv.setText("-"+matchLiveThirdParty.getName());
            //点击跳转url
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(matchLiveThirdParty.getUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                }
            });
        }
    }

    /**
     * Title row: its layout is static, so bind does nothing.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder{
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
        public void bind(){
        }
    }
    /**
     * -1 until a stream row has been tapped.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }
    /**
     * Skipped while the "video" floating window exists, so the inline player is not resumed
     * alongside it.
     */
    public void onResume() {
        if (FloatWindow.get("video")==null) {
            if (player != null) {
                player.onResume();
            }
        }
    }
    /**
     * Same floating-window check as onResume.
     */
    public void onPause() {
        if (FloatWindow.get("video")==null){
            if (player != null) {
                player.onPause();
            }
        }
    }

    /**
     * Portrait puts the player back in the remembered row and shows it; landscape hides that row's
     * container; the player gets the new configuration in either case.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        /**
         * 横竖屏切换时，对view(此为播放器的容器)进行处理
         */
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏时
            if (current_video_container != null && playingPosition != -1) {
                RelativeLayout parent = (RelativeLayout) playerView.getParent();
                if (parent !=null&& parent != current_video_container) {
                    ((ViewGroup) playerView.getParent()).removeView(playerView);
                }
                if (current_video_container.getChildCount() == 0) {
                    current_video_container.addView(playerView);
                }

                // Title and URL come from the playing model again, since the player may have been
                // idle after the switch.
                player.setTitle(matchLiveModels.get(playingPosition).getRoom_name());
                player.setShowNavIcon(false);
                if (player.getStatus() == player.STATUS_IDLE) {
                    // Only an idle player is restarted, so rotation does not interrupt a running
                    // stream.
                    player.play(matchLiveModels.get(playingPosition).getHD());
                }
                current_video_container.setVisibility(View.VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏时
            if (current_video_container != null) {
                current_video_container.setVisibility(View.GONE);
            }
        }
        if (player!=null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Back is passed to the player only when no floating window is showing.
     */
    public void onBack() {
        if (FloatWindow.get("video")==null){
            if (player != null) {
                player.onBackPressed();
            }
        }
    }
    /**
     * Makes the cover of the playing row visible again by matching each stored layout's tag to
     * playingPosition; the tag was set as a boxed Integer, so equals compares values.
     */
    public void ViewType(){
        if (playingPosition != -1) {
            for (RelativeLayout rl : img_rl_list) {
                if (Integer.valueOf(playingPosition).equals(rl.getTag())) {
                    rl.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Destroys the player only when no floating window is showing.
     */
    public void onDestroy() {
        if (FloatWindow.get("video")==null){
            if (player != null) {
                player.onDestroy();
            }
        }
    }

    /**
     * Receives the position of each tapped stream row.
     */
    public interface MatchLivelister {
        void Livelister(int position);
    }

}
