/*
 * Shows a list of match videos, each row with a title, duration and cover, and plays one row at a
 * time in place. A row plays either through its own embedded Youku player view or through one
 * GiraffePlayer view that is shared by all rows and moved into whichever row is playing. Each row
 * reads two parallel lists at the same index: MatchVideo holds the text, URLs and playing flag,
 * and Matchvideonew holds the player type and keeps the row's Youku view and container for later
 * use. Tapping a cover stops what played before, records the row in playingPosition and calls
 * notifyDataSetChanged, so the rebind of the chosen row starts playback. The public onResume,
 * onPause, onBack, onConfigurationChanged and onDestroy methods pass the host's events on to the
 * players for the row in playingPosition. In landscape the Youku view is moved into a black
 * full-screen layer on the window's decor view, and in portrait it is moved back.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.MatchVideo;
import com.torrevik.project.domain.Matchvideonew;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.yhao.floatwindow.FloatWindow;
import com.youku.cloud.module.PlayerErrorInfo;
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.VideoDefinition;
import com.youku.cloud.player.YoukuPlayerView;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class FragMatchVideoAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Fragment fragment;
    private Context context;
    private ArrayList<MatchVideo> matchVideos;
    private int screenWidth;
    private int screenHight;
    /**
     * Index of the row the user last chose to play, or -1 when none has been chosen; every
     * lifecycle and orientation method looks up both lists with it.
     */
    private int playingPosition = -1;
    /** Row the shared player was last started for, or -1 after it is destroyed. */
    private int sharedPlayerPosition = -1;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Set when a Youku view is moved to full screen in landscape, and by showCustomView;
     * showCustomView does nothing while it is non-null.
     */
    private View customView;
    private View playerView;
    /**
     * Single GiraffePlayer that drives playerView; each row of type "-1" shares it, so switching
     * rows destroys it before the next one plays.
     */
    private GiraffePlayer player;
    /**
     * Black full-screen layer added to the decor view while a player is shown in landscape; null
     * whenever nothing is shown full screen.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;


    private RelativeLayout current_video_container;
    private ArrayList<Matchvideonew> matchVideonews;
    /**
     * Youku view of the most recently bound row of type "1". The lifecycle methods only use it as
     * a sign that such a row exists, and they act on the playing row's own view.
     */
    private YoukuPlayerView ykplayer;
    private RelativeLayout rl_pb;
    private View itemwebivew;
    protected static final RelativeLayout.LayoutParams FCOVER_SCREEN_PARAMS = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


    /**
     * Casts the fragment's context to Activity to read the screen size, so the fragment must be
     * attached to an Activity. matchVideonews must have an entry for every index of matchVideos,
     * because binding reads both lists at the same position.
     */
    public FragMatchVideoAdapter1(Fragment fragment, ArrayList<MatchVideo> matchVideos, View playerView, GiraffePlayer
            player, ArrayList<Matchvideonew> matchVideonews, View itemwebivew, WebView webview) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.matchVideos = matchVideos;
        screenWidth = Tools.getScreenWidth((Activity) context);
        screenHight = Tools.getScreenHeight((Activity) context);
        this.playerView = playerView;
        this.player = player;
        this.matchVideonews = matchVideonews;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_match_video_li1, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Both lists are read at the same index, so their orders must match. getItemCount counts
        // only matchVideos.
        final MatchVideo matchVideo = matchVideos.get(position);
        final Matchvideonew matchvideonew = matchVideonews.get(position);
        holder.title_tv.setText(matchVideo.getSimple_title());
        holder.duration_tv.setText(matchVideo.getDuration());
        // Player type picks the branch: "1" on the Matchvideonew entry means the row's own Youku
        // view, and "-1" on the MatchVideo means the shared GiraffePlayer. With any other value
        // neither branch runs, and the row shows only its title and duration.
        if (matchvideonew.getIs_Webplayer().equals("1")){
            // Video id is whatever follows the last "=" in the player URL, e.g. "...?vid=abc12"
            // gives "abc12". With no "=", lastIndexOf returns -1, so the whole URL is used.
            String vid = matchVideo.getPlayer_url().substring(matchVideo.getPlayer_url().lastIndexOf("=") + 1, matchVideo
                    .getPlayer_url().length());
            // Gives the video area a 16:9 height from the screen width, e.g. 1080 px wide gives
            // (int) 607.5 = 607 px.
            holder.video_rl.getLayoutParams().height = (int) (screenWidth * 0.5625);
            holder.img_iv.setImageUrlFragment(matchVideo.getImg(), fragment);
            ykplayer = holder.ykplayer;
            ykplayer.attachActivity(fragment.getActivity());
            ykplayer.setShowBackBtn(false);
            ykplayer.setShowFullBtn(true);
            ykplayer.setShowVideoQualityBtn(true);
            ykplayer.setPreferVideoDefinition(VideoDefinition.VIDEO_HD3);
            ykplayer.setPlayerListener(new PlayerListener() {
                @Override
                public void onError(int error_code, PlayerErrorInfo playerErrorinfo) {
                    super.onError(error_code, playerErrorinfo);
                    if (error_code == 2005 || playerErrorinfo.getDesc().equals("播放广告时播放器准备超时")) {
                        Toast.makeText(context, "播放超时请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Records this row's Youku view and container on its list entry, so the lifecycle and
            // orientation code can later find them by playingPosition without a view holder.
            matchvideonew.setYoukuPlayerView(ykplayer);
            matchvideonew.setRelativeLayout(holder.video_container);
            if (matchVideo.isPlaying()) {
                ykplayer.playYoukuVideo(vid);
                // Replaces the timeout-toast listener set just above, so a row that is playing
                // uses MyPlayerListener instead.
                ykplayer.setPlayerListener(new MyPlayerListener());
                holder.img_rl.setVisibility(View.INVISIBLE);
            } else {
                holder.img_rl.setVisibility(View.VISIBLE);
            }
            holder.img_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching to another row: marks the old row as not playing, releases its
                    // Youku view if it has one, and destroys the shared player. It then resets
                    // sharedPlayerPosition so the next bind of a shared-player row starts playback
                    // again.
                    if (position != playingPosition) {
                        if (playingPosition != -1) {
                            matchVideos.get(playingPosition).setPlaying(false);
                            if (matchVideonews.get(playingPosition).getYoukuPlayerView() != null) {
                                matchVideonews.get(playingPosition).getYoukuPlayerView().release();
                            }
                            player.onDestroy();
                            sharedPlayerPosition = -1;
                        }
                        playingPosition = position;
                    }
                    matchVideo.setPlaying(true);
                    // Rebinds every visible row: the chosen row now sees isPlaying() true and
                    // starts its player in onBindViewHolder, and the old row shows its cover
                    // again.
                    notifyDataSetChanged();
                }
            });
        }else if (matchVideo.getIs_Webplayer().equals("-1")){
            holder.video_rl.getLayoutParams().height = (int) (screenWidth * 0.5625);
            Tools.printLog("onBindViewHolder position=" + position + "   height=" + holder.video_rl.getLayoutParams().height);
            holder.img_iv.setImageUrlFragment(matchVideo.getImg(), fragment);
            if (matchVideo.isPlaying()) {
                // playerView can have only one parent. It is first detached from whichever row
                // held it before, and added only if this container is empty, so rebinding the same
                // row does not add it twice.
                RelativeLayout parent = (RelativeLayout) playerView.getParent();
                if (parent != null && parent != holder.video_container) {
                    ((ViewGroup) playerView.getParent()).removeView(playerView);
                }
                if (holder.video_container.getChildCount() == 0) {
                    holder.video_container.addView(playerView);
                }
                player.setTitle(matchVideo.getTitle());
                player.setShowNavIcon(false);
                // notifyDataSetChanged rebinds every row, so without this check each rebind would
                // call play again and restart the video. Playback starts only the first time a row
                // is bound after being chosen.
                if (sharedPlayerPosition != position) {
                    player.play(matchVideo.getVurl1());
                    sharedPlayerPosition = position;
                }
                holder.img_rl.setVisibility(View.INVISIBLE);
            } else {
                holder.img_rl.setVisibility(View.VISIBLE);
            }
            holder.img_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!matchVideo.getIs_Webplayer().equals("1")) {
                        if (position != playingPosition) {
                            if (playingPosition != -1) {
                                matchVideos.get(playingPosition).setPlaying(false);
                                if (matchVideonews.get(playingPosition).getYoukuPlayerView() != null) {
                                    matchVideonews.get(playingPosition).getYoukuPlayerView().release();
                                }
                                player.onDestroy();
                                sharedPlayerPosition = -1;
                            }
                            playingPosition = position;
                        }
                        matchVideo.setPlaying(true);
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * Listener for a Youku row that is playing. It closes the floating window when the video
     * loads, and on errors shows the timeout toast and logs the code and description.
     */
    private class MyPlayerListener extends PlayerListener {

        @Override
        public void onLoaded() {
            super.onLoaded();
            // Destroys the floating window tagged "video" once this video has loaded, but only
            // when the app's floating-window flags are all set and such a window exists.
            if (ImbaApp.getInstance().isUserOpenFloatWindows() && ImbaApp.getInstance().isNewBuildePhone()) {
                if (FloatWindow.get("video") != null) {
                    if (ImbaApp.getInstance().isFloatWindow()) {
                        FloatWindow.destroy("video");
                    }
                }
            }

        }

        @Override
        public void onComplete() {
            super.onComplete();

        }

        @Override
        public void onError(int error_code, PlayerErrorInfo playerErrorinfo) {
            // Error code 2005 or a matching error description shows a short "retry" toast. Unlike
            // the listener set during binding, this one does not call super and also logs every
            // error.
            if (error_code == 2005 || playerErrorinfo.getDesc().equals("播放广告时播放器准备超时")) {
                Toast.makeText(context, "播放超时请重试", Toast.LENGTH_SHORT).show();
            }
            Log.e("code", error_code + "");
            Log.e("info", playerErrorinfo.getDesc());
        }

        @Override
        public void OnCurrentPositionChanged(int totalLenMSec) {
            super.OnCurrentPositionChanged(totalLenMSec);

        }

        @Override
        public void onVideoSizeChanged(int width, int hight) {
            super.onVideoSizeChanged(width, hight);

        }


        @Override
        public void onVideoNeedPassword(int error_code) {
            super.onVideoNeedPassword(error_code);

        }
    }

    @Override
    public int getItemCount() {
        return matchVideos.size();
    }

    /**
     * Caches the views of one frag_match_video_li1 row, including the Youku view embedded in that
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        RelativeLayout title_rl;
        TextView duration_tv;
        RoundImageViewByXfermode img_iv;
        RelativeLayout video_rl;
        RelativeLayout img_rl;
        RelativeLayout video_container;
        ImageView icon;
        YoukuPlayerView ykplayer;


        public ViewHolder(View itemView) {
            super(itemView);
            title_tv = (TextView) itemView.findViewById(R.id.frag_match_video_li_title_tv);
            title_rl = (RelativeLayout) itemView.findViewById(R.id.frag_match_video_li_title_rl);
            duration_tv = (TextView) itemView.findViewById(R.id.frag_match_video_li_duration_tv);
            img_iv = (RoundImageViewByXfermode) itemView.findViewById(R.id.frag_match_video_li_img_iv);
            video_rl = (RelativeLayout) itemView.findViewById(R.id.frag_match_video_li_rl);
            img_rl = (RelativeLayout) itemView.findViewById(R.id.frag_match_video_li_img_rl);
            video_container = (RelativeLayout) itemView.findViewById(R.id.frag_match_video_li_video_container);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ykplayer = (YoukuPlayerView) itemView.findViewById(R.id.match_ykplayer);
        }
    }

    /**
     * Returns -1 until a cover has been tapped.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * The shared player is always resumed. The Youku view is resumed only when a type "1" row has
     * been bound and the chosen row has registered a view, so a shared-player row skips this step.
     */
    public void onResume() {
        if (player != null) {
            player.onResume();
        }
        if (ykplayer != null) {
            if (playingPosition != -1 && matchVideonews.get(playingPosition).getYoukuPlayerView() != null) {
                matchVideonews.get(playingPosition).getYoukuPlayerView().onResume();
            }
        }
    }

    public void onPause() {
        if (player != null) {
            player.onPause();
        }
        if (ykplayer != null) {
            if (playingPosition != -1 && matchVideonews.get(playingPosition).getYoukuPlayerView() != null) {
                matchVideonews.get(playingPosition).getYoukuPlayerView().onPause();
            }
        }
    }


    /**
     * Reads the playing row before anything else, so a row must have been chosen (playingPosition
     * not -1) when this is called. The branch depends on the MatchVideo flag of that row.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!matchVideos.get(playingPosition).getIs_Webplayer().equals("1")) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait with the shared player: moves playerView back into
                // current_video_container under the same one-parent rule as in binding, and
                // restarts playback only if the player has gone idle.
                if (current_video_container != null) {
                    if (playingPosition != -1) {
                        RelativeLayout parent = (RelativeLayout) playerView.getParent();
                        if (parent != null && parent != current_video_container) {
                            ((ViewGroup) playerView.getParent()).removeView(playerView);
                        }
                        if (current_video_container.getChildCount() == 0) {
                            current_video_container.addView(playerView);
                        }
                        player.setTitle(matchVideos.get(playingPosition).getTitle());
                        player.setShowNavIcon(false);
                        if (player.getStatus() == GiraffePlayer.STATUS_IDLE) {
                            player.play(matchVideos.get(playingPosition).getVurl1());
                        }
                        current_video_container.setVisibility(View.VISIBLE);
                    }
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (current_video_container != null) {
                    // Landscape hides the inline container and leaves full-screen handling to the
                    // player's own onConfigurationChanged.
                    current_video_container.setVisibility(View.GONE);
                }
            }
            if (player != null) {
                player.onConfigurationChanged(newConfig);
            }
        } else {
            if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT) {
                if (playingPosition != -1) {
                    // Portrait with a Youku row: locks the orientation to portrait and then leaves
                    // full screen.
                    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    FrameLayout decor = (FrameLayout) fragment.getActivity().getWindow().getDecorView();
                    if (fullscreenContainer != null) {
                        decor.removeView(fullscreenContainer);
                        // The view must be removed from the full-screen layer before it is added
                        // back to the row container saved during binding, because a view with a
                        // parent cannot be added again.
                        fullscreenContainer.removeView(matchVideonews.get(playingPosition).getYoukuPlayerView());
                        fullscreenContainer = null;
                        matchVideonews.get(playingPosition).getRelativeLayout().addView(matchVideonews.get(playingPosition).getYoukuPlayerView
                                ());
                    }
                }
            } else if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {
                if (playingPosition != -1) {
                    // Landscape with a Youku row: locks the orientation, detaches the row's Youku
                    // view from its container, puts it in a new black FullscreenHolder over the
                    // whole decor view and records it in customView.
                    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    FrameLayout decor = (FrameLayout) fragment.getActivity().getWindow().getDecorView();

                    ((ViewGroup) matchVideonews.get(playingPosition).getYoukuPlayerView().getParent()).removeView(matchVideonews
                            .get(playingPosition).getYoukuPlayerView());
                    fullscreenContainer = new FullscreenHolder(fragment.getActivity());
                    fullscreenContainer.addView(matchVideonews.get(playingPosition).getYoukuPlayerView(), COVER_SCREEN_PARAMS);
                    decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

                    customView = matchVideonews.get(playingPosition).getYoukuPlayerView();
                }

            }
        }

    }

    /**
     * Passes the back press on to the shared player. If the playing Youku view is full screen, it
     * asks for portrait, and the orientation change leads to the portrait branch of
     * onConfigurationChanged.
     */
    public void onBack() {
        if (player != null) {
            player.onBackPressed();
        }
        if (ykplayer != null) {
            if (playingPosition != -1) {
                if (matchVideonews.get(playingPosition).getYoukuPlayerView().isFullScreen()) {
                    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }


    /**
     * Destroys the shared player and resets sharedPlayerPosition, so a later bind replays from the
     * start. It then destroys the playing row's Youku view and clears ykplayer, so onResume and
     * onPause skip the Youku step from then on.
     */
    public void onDestroy() {
        if (player != null) {
            player.onDestroy();
            sharedPlayerPosition = -1;
        }
        if (ykplayer != null) {
            if (playingPosition != -1 && matchVideonews.get(playingPosition).getYoukuPlayerView() != null) {
                matchVideonews.get(playingPosition).getYoukuPlayerView().onDestroy();
            }
            ykplayer = null;
        }
    }

    /**
     * Black full-screen frame used to show a player over the decor view.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch its children leave unhandled, so touches never reach the views
            // underneath.
            return true;
        }
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        setStatusBarVisibility(false);
        fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout decor = (FrameLayout) fragment.getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(fragment.getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
    }

    /**
     * setFlags with FLAG_FULLSCREEN as the mask changes only that bit: it is set to hide the
     * status bar and cleared to show it.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        fragment.getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Undoes showCustomView: shows the status bar again, asks for portrait, removes the
     * full-screen layer, clears the shared state and then tells the callback the view is hidden.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout decor = (FrameLayout) fragment.getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
    }

}
