/*
 * Shows a collapsible list of title rows and detail rows in a RecyclerView, sharing one player
 * view across all detail rows. setPlayingPosition marks a detail as playing, stops the player for
 * the previously playing row and rebinds everything. During the rebind, the playing row moves
 * playerView into its own video container and starts playback. playingPosition, startedDetail and
 * current_video_container are shared between setPlayingPosition, bind and onConfigurationChanged.
 * Together they track which row owns the player and keep rebinds from restarting the same video.
 * Landscape hides the container, and portrait reattaches the player to it. The host forwards
 * resume, pause, back, configuration and destroy calls, which go straight to the player.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.fragment.MatchCollFragment;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.domain.MatchCollDetail;
import tcking.github.com.giraffeplayer.domain.MatchCollItem;

public class FragMatchCollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private MatchCollFragment fragment;
    private ArrayList<MatchCollItem> matchCollItems;
    private int screenWidth;
    private View playerView;
    private GiraffePlayer player;
    /**
     * -1 means no row has been selected for playback yet.
     */
    private int playingPosition = -1;
    /**
     * This holds the video container of the row last bound as playing. It is cleared when that
     * same container is rebound for a row that is not playing.
     */
    private RelativeLayout current_video_container;
    /**
     * This is the detail last passed to player.play from bind, compared by reference so a rebind
     * of the same playing row does not restart it.
     */
    private MatchCollDetail startedDetail;

    /**
     * The fragment must be a MatchCollFragment (it is cast) whose context is an Activity. The
     * lifecycle forwards below do nothing when player is null.
     */
    public FragMatchCollAdapter(Fragment fragment, ArrayList<MatchCollItem> matchVideos,
                                View playerView, GiraffePlayer player) {
        this.fragment = (MatchCollFragment) fragment;
        this.context = fragment.getContext();
        this.matchCollItems = matchVideos;
        this.screenWidth = Tools.getScreenWidth((Activity) context);
        this.playerView = playerView;
        this.player = player;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // Only TYPE_TITLE and TYPE_DETAIL produce a holder; any other type value returns null.
        if (viewType == MatchCollItem.TYPE_TITLE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_match_coll_li_title, parent, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == MatchCollItem.TYPE_DETAIL) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_match_coll_li_detail, parent, false);
            holder = new DetailViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MatchCollItem matchCollItem = matchCollItems.get(position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(position, matchCollItem);
        } else if (holder instanceof DetailViewHolder) {
            ((DetailViewHolder) holder).bind(position, matchCollItem);
        }
    }

    @Override
    public int getItemCount() {
        return matchCollItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return matchCollItems.get(position).getType();
    }

    /**
     * Suppose row 3 is playing and row 5 is clicked. Row 3's detail is set not playing,
     * player.onDestroy() runs, and playingPosition becomes 5. Resetting startedDetail means the
     * next bind of row 5 calls play even when the same row was clicked again. The caller must pass
     * the detail that belongs to position.
     */
    public void setPlayingPosition(int position, MatchCollDetail matchDetail) {
        if (position != playingPosition) {
            // The bounds check covers a list that has shrunk since the old position was stored.
            if (playingPosition != -1 && playingPosition < matchCollItems.size()) {
                if (matchCollItems.get(playingPosition).getDetail() != null) {
                    matchCollItems.get(playingPosition).getDetail().setPlaying(false);
                    player.onDestroy(); //停止上一个视频播放
                }
            }
            playingPosition = position;
        }
        startedDetail = null;
        matchDetail.setPlaying(true);
        notifyDataSetChanged();
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void onResume() {
        if (player != null) {
            player.onResume();
        }
    }

    public void onPause() {
        if (player != null) {
            player.onPause();
        }
    }

    /**
     * The container is adjusted first and the player is told about the new configuration last.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        //横竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (current_video_container != null && playingPosition != -1
                    && playingPosition < matchCollItems.size()
                    && matchCollItems.get(playingPosition).getDetail() != null
                    && matchCollItems.get(playingPosition).getDetail().isPlaying()) {
                // The player view's parent must be a RelativeLayout or null, or this cast throws.
                RelativeLayout parentLayout = (RelativeLayout) playerView.getParent();
                if (parentLayout != null && parentLayout != current_video_container) {
                    ((ViewGroup) playerView.getParent()).removeView(playerView);
                }
                // This adds the player only when the container is empty, which assumes playerView
                // is the only child it ever holds.
                if (current_video_container.getChildCount() == 0) {
                    current_video_container.addView(playerView);
                }
                player.setTitle(matchCollItems.get(playingPosition).getDetail().getTitle());
                player.setShowNavIcon(false);
                // The player restarts the current detail only when it is idle, so a video still
                // running across the rotation keeps playing.
                if (player.getStatus() == GiraffePlayer.STATUS_IDLE) {
                    player.play(matchCollItems.get(playingPosition).getDetail().getUri());
                }
                current_video_container.setVisibility(View.VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (current_video_container != null) {
                current_video_container.setVisibility(View.GONE);
            }
        }
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The back press goes to the player only; this method returns nothing, so the host cannot tell
     * whether it was consumed.
     */
    public void onBack() {
        if (player != null) {
            player.onBackPressed();
        }
    }

    public void onDestroy() {
        if (player != null) {
            player.onDestroy();
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout title_rl;
        public TextView title_tv;
        public ImageView title_iv;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title_rl = (RelativeLayout) itemView.findViewById(R.id.frag_match_coll_li_title_rl);
            title_tv = (TextView) itemView.findViewById(R.id.frag_match_coll_li_title_tv);
            title_iv = (ImageView) itemView.findViewById(R.id.frag_match_coll_li_title_iv);
        }

        public void bind(final int pos, final MatchCollItem matchCollItem) {
            title_tv.setText(matchCollItem.getTitle());
            title_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This toggles by the item's own getMatchCollPosition, not by the adapter
                    // position of the title row.
                    fragment.toggleItem(matchCollItem.getMatchCollPosition());
                }
            });
        }
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl;
        public RelativeLayout video_container;
        public RelativeLayout img_rl;
        public RoundImageViewByXfermode img_iv;
        public FrameLayout img_fl;
        public TextView duration_tv;
        public TextView title_tv;

        public DetailViewHolder(View itemView) {
            super(itemView);

            rl = (RelativeLayout) itemView.findViewById(R.id.frag_match_coll_li_detail_rl);
            video_container = (RelativeLayout) itemView.findViewById(R.id.frag_match_coll_li_detail_video_container);
            img_rl = (RelativeLayout) itemView.findViewById(R.id.frag_match_coll_li_detail_img_rl);
            img_iv = (RoundImageViewByXfermode) itemView.findViewById(R.id.frag_match_coll_li_detail_img_iv);
            img_fl = (FrameLayout) itemView.findViewById(R.id.frag_match_coll_li_detail_img_fl);
            duration_tv = (TextView) itemView.findViewById(R.id.frag_match_coll_li_detail_duration_tv);
            title_tv = (TextView) itemView.findViewById(R.id.frag_match_coll_li_detail_title_tv);
        }

        public void bind(final int position, MatchCollItem matchCollItem) {
            final MatchCollDetail matchCollDetail = matchCollItem.getDetail();

            // For example, at a screen width of 1080 px the image height is 1080 * 0.5625 = 607.5,
            // truncated to 607.
            img_iv.getLayoutParams().height = (int) (screenWidth * 0.5625);
            img_iv.setImageUrlFragment(matchCollDetail.getThumb(), fragment);
            duration_tv.setText(matchCollDetail.getTime() + "s");
            title_tv.setText(matchCollDetail.getTitle());

            if (matchCollDetail.isPlaying()) {
                rl.getLayoutParams().height = (int) (screenWidth * 0.5625);
                img_rl.setVisibility(View.INVISIBLE);
                current_video_container = video_container;
                video_container.setVisibility(View.VISIBLE);
                // The player view is moved into this row only when the player reports portrait. In
                // landscape, only the row's size and visibility change.
                if (player.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    // A view can have only one parent, so playerView is first detached from any
                    // other row's container.
                    RelativeLayout parentLayout = (RelativeLayout) playerView.getParent();
                    if (parentLayout != null && parentLayout != video_container) {
                        ((ViewGroup) playerView.getParent()).removeView(playerView);
                    }
                    if (video_container.getChildCount() == 0) {
                        video_container.addView(playerView);
                    }
                    player.setTitle(matchCollDetail.getTitle());
                    player.setShowNavIcon(false);
                    // Play runs when a different detail takes over or the player is idle.
                    // Otherwise rebinds from scrolling or notifyDataSetChanged leave the running
                    // video alone.
                    if (startedDetail != matchCollDetail || player.getStatus() == GiraffePlayer.STATUS_IDLE) {
                        startedDetail = matchCollDetail;
                        player.play(matchCollDetail.getUri());
                    }
                }
            } else {
                // A non-playing row at 1080 px is 1080 * 0.267 = 288.36, truncated to 288 px tall.
                rl.getLayoutParams().height = (int) (screenWidth * 0.267);
                img_rl.setVisibility(View.VISIBLE);
                video_container.setVisibility(View.GONE);
                // A recycled row that no longer plays must release the shared player view so it
                // does not appear in the wrong row.
                if (playerView.getParent() == video_container) {
                    video_container.removeView(playerView);
                }
                if (current_video_container == video_container) {
                    current_video_container = null;
                }
            }

            img_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the position captured at bind time.
                    setPlayingPosition(position, matchCollDetail);
                    // At 1080 px with a 144 px top bar, the offset is -(int)(427.032 + 144) =
                    // -571. It is set before scrollToPosition is called.
                    fragment.setMFOffset(-(int)(screenWidth * 0.3954 + ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp)));
                    fragment.scrollToPosition(position);
                }
            });
        }
    }
}
