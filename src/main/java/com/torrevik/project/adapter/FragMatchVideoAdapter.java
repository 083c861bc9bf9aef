/*
 * Binds a list of match videos into a RecyclerView, where a row plays its video either in a
 * WebView page or in one shared GiraffePlayer view. Two parallel lists are read at the same
 * position: MatchVideo gives titles, image, URLs and a playing flag, while Matchvideonew gives the
 * web-player marker and keeps the row's WebView. Tapping a thumbnail marks that row as playing,
 * stops the previous one and calls notifyDataSetChanged, so the rebind that follows starts
 * playback. The host fragment forwards onResume, onPause, onConfigurationChanged, onBack and
 * onDestroy so the player and web views follow its lifecycle, and WebView full-screen requests are
 * shown in a black layer over the window's decor view.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.R;
import com.torrevik.project.domain.MatchVideo;
import com.torrevik.project.domain.Matchvideonew;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class FragMatchVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Fragment fragment;
    private Context context;
    private ArrayList<MatchVideo> matchVideos;

    private int screenWidth;
    private int screenHight;

    /**
     * A single player view shared by all native-player rows; it is moved into whichever row is
     * playing.
     */
    private View playerView;
    private RelativeLayout current_video_container;
    private GiraffePlayer player;

    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared static parameters that make a child fill its FrameLayout parent, used for the
     * full-screen layer and the custom view inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * RelativeLayout version of the fill-parent parameters, applied to each row's WebView.
     */
    protected static final RelativeLayout.LayoutParams FCOVER_SCREEN_PARAMS = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    private ArrayList<Matchvideonew> matchVideonews;
    private RelativeLayout rl_pb;
    private View view;
    /**
     * Holds the WebView of the most recently bound web-player row; the lifecycle methods use it
     * only to check whether any web row has been bound.
     */
    private WebView webView;
    private Matchvideonew news;
    private View itemwebivew;

    /**
     * The context is cast to Activity to read screen size, so the fragment must already be
     * attached to an Activity when the adapter is built.
     */
    public FragMatchVideoAdapter(Fragment fragment, ArrayList<MatchVideo> matchVideos, View playerView, GiraffePlayer player, ArrayList<Matchvideonew> matchvideonews, View view, WebView webView) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.matchVideos = matchVideos;
        screenWidth = Tools.getScreenWidth((Activity) context);
        screenHight = Tools.getScreenHeight((Activity) context);
        this.playerView = playerView;
        this.player = player;
        this.matchVideonews = matchvideonews;
        this.view = view;
    }

    public void refreshweb() {
        for (int i = 0; i < matchVideos.size(); i++) {
        }
    }

    /**
     * Adapter position of the row currently marked as playing, or -1 when none has been tapped.
     */
    private int playingPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_match_video_li, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final ViewHolder holder = (ViewHolder) holder1;
        // Both lists are indexed by the same position, so matchVideonews must hold at least as
        // many entries as matchVideos or binding will go out of bounds.
        final MatchVideo matchVideo = matchVideos.get(position);
        final Matchvideonew matchvideonew = matchVideonews.get(position);
        holder.title_tv.setText(matchVideo.getSimple_title());
        holder.duration_tv.setText(matchVideo.getDuration());
        // Rows whose marker is neither "1" here nor "-1" below get only their title and duration
        // bound.
        if (matchvideonew.getIs_Webplayer().equals("1")) {


            webView = holder.webView;
            // Stores the recycled row's WebView on the data item so later clicks and lifecycle
            // calls can reach the web view that belongs to that position.
            matchvideonew.setWebView(webView);

            webView.setLayoutParams(FCOVER_SCREEN_PARAMS);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setBlockNetworkImage(false);
            webView.setSaveEnabled(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setLoadWithOverviewMode(true);

            // Sizes the video area to a 16:9 ratio: 0.5625 is 9/16, so a 1080-pixel-wide screen
            // gives (int) 607.5 = 607 pixels of height.
            holder.video_rl.getLayoutParams().height = (int) (screenWidth * 0.5625);
            holder.img_iv.setImageUrlFragment(matchVideo.getImg(), fragment);

            webView.setWebViewClient(new WebViewClient() {
                // 网页加载完成时回调
                public void onPageFinished(WebView webview, String url) {
                    super.onPageFinished(webview, url);
                    // Swaps the loading spinner for the page once loading ends, reversing the
                    // state set just before loadUrl.
                    holder.webpb.setVisibility(View.INVISIBLE);
                    holder.webView.setVisibility(View.VISIBLE);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);
                    // Routes the WebView's full-screen video request to the adapter's own overlay
                    // handling.
                    showCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    super.onHideCustomView();
                    hideCustomView();
                }
            });
            // Playback starts only during binding: a click sets the flag and notifyDataSetChanged
            // rebinds, which reaches this branch and loads the player URL while the spinner shows.
            if (matchVideo.isPlaying()) {
                holder.img_rl.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.INVISIBLE);
                holder.webpb.setVisibility(View.VISIBLE);
                webView.loadUrl(matchVideo.getPlayer_url());
            } else {
                holder.img_rl.setVisibility(View.VISIBLE);
            }
            holder.img_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Switching rows: for example with row 2 playing and row 5 tapped, row 2's
                    // flag is cleared, its page is reloaded so it drops what it was showing, and
                    // playingPosition becomes 5. Tapping the already playing row skips this and
                    // only rebinds.
                    if (position != playingPosition) {
                        if (playingPosition != -1) {
                            matchVideos.get(playingPosition).setPlaying(false);

                            if (matchVideonews.get(playingPosition).getWebView() != null) {
                                matchVideonews.get(playingPosition).getWebView().reload();
                            }
                            webView.setVisibility(View.INVISIBLE);
                        }
                        playingPosition = position;
                    }
                    matchVideo.setPlaying(true);
                    // Rebinds every row so the old row returns to its thumbnail and the new row
                    // loads its URL.
                    notifyDataSetChanged();

                }
            });
        } else if (matchVideo.getIs_Webplayer().equals("-1")) {


            // Same 9/16 height rule as the web-player branch.
            holder.video_rl.getLayoutParams().height = (int) (screenWidth * 0.5625);
            Tools.printLog("onBindViewHolder position=" + position + "   height=" + holder.video_rl.getLayoutParams().height);
            holder.img_iv.setImageUrlFragment(matchVideo.getImg(), fragment);
            if (matchVideo.isPlaying()) {
                // The shared player view can have only one parent, so it is detached from any
                // other row's container before being added here; adding a view that still has a
                // parent throws.
                RelativeLayout o = (RelativeLayout) playerView.getParent();

                if (o != null && o != holder.video_container) {
                    ((ViewGroup) playerView.getParent()).removeView(playerView);
                }
                // The empty check keeps the player from being added twice when this row already
                // holds it.
                if (holder.video_container.getChildCount() == 0) {
                    holder.video_container.addView(playerView);
                }
                player.setTitle(matchVideo.getTitle());
                player.setShowNavIcon(false);
                // Each bind of the playing row calls play with the row's vurl1 address.
                player.play(matchVideo.getVurl1());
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
                                if (matchVideonews.get(playingPosition).getWebView() != null) {
                                    matchVideonews.get(playingPosition).getWebView().reload();
                                }
                                // Releases the shared player before a different row takes it over;
                                // the rebind then calls play again for the new row.
                                player.onDestroy();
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

    @Override
    public int getItemCount() {
        return matchVideos.size();
    }

    /**
     * Looks up the views of one frag_match_video_li row once so binding can reuse them when rows
     * are recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        TextView duration_tv;
        RoundImageViewByXfermode img_iv;
        RelativeLayout img_rl;
        RelativeLayout video_container;
        RelativeLayout video_rl;
        RelativeLayout title_rl;
        WebView webView;
        RelativeLayout webpb;
        ImageView icon;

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
            webView = (WebView) itemView.findViewById(R.id.mywebview);
            webpb = (RelativeLayout) itemView.findViewById(R.id.rl_pb);

        }
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Forwards the host's resume to the shared player and to the WebView of the playing row, if
     * that row has one stored.
     */
    public void onResume() {
        if (player != null) {
            player.onResume();
        }
        if (webView != null) {
            if (playingPosition != -1 && matchVideonews.get(playingPosition).getWebView() != null) {

                matchVideonews.get(playingPosition).getWebView().onResume();
            }
        }
    }

    /**
     * Mirror of onResume: pauses the shared player and the playing row's WebView.
     */
    public void onPause() {
        if (player != null) {
            player.onPause();
        }
        if (webView != null) {
            if (playingPosition != -1 && matchVideonews.get(playingPosition).getWebView() != null) {
                matchVideonews.get(playingPosition).getWebView().onPause();
            }
        }
    }


    /**
     * Reads the playing row's marker first; rows other than "1" take the native-player path, and
     * "1" rows only pin the requested orientation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!(matchVideos.get(playingPosition).getIs_Webplayer()).equals("1")) {

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                if (current_video_container != null) {
                    if (playingPosition != -1) {
                        // Same detach-then-add rule as in binding, so the shared player view ends
                        // up in current_video_container with a single parent.
                        RelativeLayout o = (RelativeLayout) playerView.getParent();
                        if (o != null && o != current_video_container) {
                            ((ViewGroup) playerView.getParent()).removeView(playerView);
                        }
                        if (current_video_container.getChildCount() == 0) {
                            current_video_container.addView(playerView);
                        }
                        player.setTitle(matchVideos.get(playingPosition).getTitle());
                        player.setShowNavIcon(false);
                        // Starts playback again only when the player reports idle, so a video
                        // already running keeps going across the rotation.
                        if (player.getStatus() == GiraffePlayer.STATUS_IDLE) {
                            player.play(matchVideos.get(playingPosition).getVurl1());
                        }
                        current_video_container.setVisibility(View.VISIBLE);

                    }

                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                if (current_video_container != null) {
                    current_video_container.setVisibility(View.GONE);
                }
            }
            if (player != null) {
                player.onConfigurationChanged(newConfig);
            }
        } else {
            //web 横竖屏适配
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Locks the activity to the orientation the configuration already reports, for
                // web-player rows.
                fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Passes the back press to the shared player and reloads the last bound WebView.
     */
    public void onBack() {
        if (player != null) {
            player.onBackPressed();
        }
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Releases the shared player, then destroys every WebView stored on a Matchvideonew item, and
     * finally the last bound one.
     */
    public void onDestroy() {
        if (player != null) {
            player.onDestroy();
        }
        for (int i = 0; i < matchVideonews.size(); i++) {
            if (matchVideonews.get(i).getWebView() != null) {
                matchVideonews.get(i).getWebView().destroy();
            }
        }
        if (webView != null) {
            webView.destroy();
        }

    }

    /**
     * Full-screen entry for WebView video: hides the status bar, forces landscape and lays the
     * supplied view, wrapped in a black holder, over the whole decor view. The view and callback
     * are kept so hideCustomView can undo the steps.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one custom view may be shown; a second request is refused at once by telling
            // the WebView it was hidden.
            callback.onCustomViewHidden();
            return;
        }
        setStatusBarVisibility(false);
        //这里就是横竖屏的解决方法了
        fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout decor = (FrameLayout) fragment.getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(fragment.getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
    }

    /**
     * Black full-screen frame that hosts the WebView's custom view.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch that reaches it so input does not fall through to the views
            // under the overlay.
            return true;
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask clears the flag when passed 0 and sets it when
        // passed the flag, which shows or hides the status bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        fragment.getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Undoes showCustomView: restores the status bar and portrait, removes the overlay and clears
     * the saved view. It returns early when nothing is shown.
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
        // Notifies the WebView that its custom view is gone, so it can return to showing the video
        // inline.
        customViewCallback.onCustomViewHidden();
    }
}
