/*
 * Stand-in for the player controller of the customised GiraffePlayer module
 * (tcking.github.com.giraffeplayer.GiraffePlayer), which no registry serves (it drives ijkplayer's
 * native players). It binds to the player views under the root the app gives: the first
 * IjkVideoView found there (one is made and put first in the player box when there is none) and
 * the R.id.rl_content overlay of the giraffe_player layout (the box is the overlay's parent). Its
 * controls are plain views made in code and put into that overlay, or into the box when there is
 * no overlay: back icon, title, full-screen button, the CD/BD/HD definition buttons and the
 * SwitchButton (hidden until setShowSetting(true), which only the live rooms call), a message
 * line and, in landscape, the list of collection videos (MatchCollListAdapter). A later player over the same root takes over the same views.
 * play/SwithDefinition hand the URL to the video view and track the status (idle, loading,
 * playing, pause, completed, error) from its callbacks; an on-demand video (live == false) ends
 * after 60 s of playing time and then calls the collection completion listener.
 * Full screen follows the activity orientation: onConfigurationChanged sizes the box (the
 * portrait height given, or the whole screen) and shows the collection list in landscape;
 * onBackPressed leaves landscape.
 */
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer.domain.MatchCollItem;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GiraffePlayer {
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_COMPLETED = 4;

    /** Playing time of every on-demand stand-in video. */
    private static final long STANDIN_LENGTH_MS = 60_000L;

    public IjkVideoView videoView;

    private final Activity activity;
    private final ViewGroup box;
    private final View settingView;
    private final Controls controls;
    private final int portraitHeight;
    private final boolean live;

    private int status = STATUS_IDLE;
    private String url;
    private String rate;
    private String scaleType;
    private boolean showSetting;
    private boolean severPlaying;
    private IMediaPlayer.OnCompletionListener collCompletionListener;
    private AdapterView.OnItemClickListener collItemClickListener;
    private final ArrayList<MatchCollItem> matchCollItems = new ArrayList<>();
    private MatchCollListAdapter collAdapter;

    public GiraffePlayer(Activity activity, View root, Resources res, int portraitHeight, boolean live) {
        this.activity = activity;
        this.portraitHeight = portraitHeight;
        this.live = live;

        View overlay = root.findViewById(R.id.rl_content);
        videoView = find(root, IjkVideoView.class);
        if (videoView == null) {
            videoView = new IjkVideoView(activity);
            ViewGroup host = overlay != null && overlay.getParent() instanceof ViewGroup ? (ViewGroup) overlay.getParent()
                    : root instanceof ViewGroup ? (ViewGroup) root : null;
            if (host != null) {
                host.addView(videoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        box = videoView.getParent() instanceof ViewGroup ? (ViewGroup) videoView.getParent() : null;

        Controls found = find(root, Controls.class);
        if (found == null) {
            found = new Controls(activity, res);
            ViewGroup host = overlay instanceof ViewGroup ? (ViewGroup) overlay : box;
            if (host != null) {
                host.addView(found, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        controls = found;
        settingView = overlay != null ? overlay : controls;
        bindControls();
        bindVideoView();
        applyOrientation(activity.getResources().getConfiguration().orientation);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void bindControls() {
        controls.navIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onBackPressed()) {
                    activity.onBackPressed();
                }
            }
        });
        controls.fullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setRequestedOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        });
        controls.collList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (collItemClickListener != null) {
                    collItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    private void bindVideoView() {
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (status == STATUS_LOADING) {
                    status = STATUS_PLAYING;
                }
                controls.log.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                status = STATUS_COMPLETED;
                if (collCompletionListener != null) {
                    collCompletionListener.onCompletion(mp);
                }
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                status = STATUS_ERROR;
                controls.log.setText("视频无法播放");
                controls.log.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    public void play(String url) {
        this.url = url;
        status = STATUS_LOADING;
        bindVideoView();
        videoView.setLength(live ? 0 : STANDIN_LENGTH_MS);
        updateNote();
        videoView.setVideoPath(url);
        videoView.start();
    }

    /** Switches to the stream of another definition (rate "0", "1" or "2"). */
    public void SwithDefinition(String url, String rate) {
        this.rate = rate;
        play(url);
    }

    public void pause() {
        videoView.pause();
        status = STATUS_PAUSE;
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        status = STATUS_IDLE;
    }

    /** Pauses a playing video while the screen is away; onResume carries on. */
    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void onResume() {
        if (status == STATUS_PLAYING && videoView.getCurrentState() == IjkVideoView.STATE_PAUSED) {
            videoView.start();
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
        status = STATUS_IDLE;
    }

    /** Leaves landscape; true when the back press was used for that. */
    public boolean onBackPressed() {
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        applyOrientation(newConfig.orientation);
    }

    private void applyOrientation(int orientation) {
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (box != null && box.getLayoutParams() != null) {
            box.getLayoutParams().height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : portraitHeight;
            box.requestLayout();
        }
        if (landscape) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        controls.fullBtn.setText(landscape ? "退出全屏" : "全屏");
        controls.collList.setVisibility(landscape && !matchCollItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) or SCREEN_ORIENTATION_PORTRAIT (1). */
    public int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** Whether a stream has been started here and not stopped (it may be paused by onPause). */
    public boolean isNewPlaying() {
        return status == STATUS_LOADING || status == STATUS_PLAYING;
    }

    public int getStatus() {
        return status;
    }

    public void setTitle(String title) {
        controls.title.setText(title);
    }

    public void setShowNavIcon(boolean show) {
        controls.navIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowSetting(boolean show) {
        showSetting = show;
        controls.settingBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
        updateNote();
    }

    private void updateNote() {
        videoView.setNote((rate == null ? "" : "definition " + rate) + (rate != null && scaleType != null ? " · " : "")
                + (scaleType == null ? "" : scaleType));
    }

    /** Definition buttons: CD is rate "0", BD "1", HD "2". */
    public TextView getCD() {
        return controls.cd;
    }

    public TextView getBD() {
        return controls.bd;
    }

    public TextView getHD() {
        return controls.hd;
    }

    public TextView getLog_tv() {
        return controls.log;
    }

    public SwitchButton getSwitchView() {
        return controls.switchView;
    }

    public View getSettingView() {
        return settingView;
    }

    /** Definition buttons and switch in a column at the side. */
    public void landsscapeSetting() {
        controls.settingBar.setOrientation(LinearLayout.VERTICAL);
        controls.settingBar.setGravity(Gravity.END);
        controls.settingBar.setVisibility(showSetting ? View.VISIBLE : View.GONE);
    }

    /** Definition buttons and switch in a row. */
    public void portraitSetting() {
        controls.settingBar.setOrientation(LinearLayout.HORIZONTAL);
        controls.settingBar.setGravity(Gravity.START);
        controls.settingBar.setVisibility(showSetting ? View.VISIBLE : View.GONE);
    }

    /** Whether playback is to go on when the page is destroyed (the switch). */
    public void setSeverPlaying(boolean severPlaying) {
        this.severPlaying = severPlaying;
    }

    public boolean isSeverPlaying() {
        return severPlaying;
    }

    /** Called when a collection video ends, and when a row of the collection list is tapped. */
    public void setCollPlayerListener(IMediaPlayer.OnCompletionListener completionListener,
                                      AdapterView.OnItemClickListener itemClickListener) {
        collCompletionListener = completionListener;
        collItemClickListener = itemClickListener;
    }

    /** Keeps the video rows of items for the collection list. */
    public void setMatchCollItems(ArrayList<MatchCollItem> items) {
        matchCollItems.clear();
        for (MatchCollItem item : items) {
            if (item.getType() == MatchCollItem.TYPE_DETAIL && item.getDetail() != null) {
                matchCollItems.add(item);
            }
        }
        if (collAdapter == null) {
            collAdapter = new MatchCollListAdapter(activity, matchCollItems);
            controls.collList.setAdapter(collAdapter);
        } else {
            collAdapter.notifyDataSetChanged();
        }
        applyOrientation(activity.getResources().getConfiguration().orientation);
    }

    public List<MatchCollItem> getMatchCollItems() {
        return matchCollItems;
    }

    /** Scrolls the collection list to the playing video. */
    public void moveToCurrentColl() {
        if (collAdapter != null) {
            collAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < matchCollItems.size(); i++) {
            if (matchCollItems.get(i).getDetail().isPlaying()) {
                controls.collList.setSelection(i);
                return;
            }
        }
    }

    /** The player's controls, made in code. */
    private static class Controls extends LinearLayout {
        final TextView navIcon;
        final TextView title;
        final TextView fullBtn;
        final LinearLayout settingBar;
        final TextView cd;
        final TextView bd;
        final TextView hd;
        final SwitchButton switchView;
        final TextView log;
        final ListView collList;

        Controls(Context context, Resources res) {
            super(context);
            setOrientation(VERTICAL);
            int pad = (int) (8 * res.getDisplayMetrics().density);

            LinearLayout topBar = new LinearLayout(context);
            topBar.setGravity(Gravity.CENTER_VERTICAL);
            navIcon = text(context, "‹", pad);
            navIcon.setVisibility(GONE);
            topBar.addView(navIcon);
            title = text(context, "", pad);
            title.setSingleLine(true);
            topBar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            fullBtn = text(context, "全屏", pad);
            topBar.addView(fullBtn);
            addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            settingBar = new LinearLayout(context);
            settingBar.setGravity(Gravity.CENTER_VERTICAL);
            settingBar.setVisibility(GONE);
            cd = text(context, "标清", pad);
            bd = text(context, "高清", pad);
            hd = text(context, "超清", pad);
            switchView = new SwitchButton(context);
            settingBar.addView(cd);
            settingBar.addView(bd);
            settingBar.addView(hd);
            settingBar.addView(switchView);
            addView(settingBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            log = text(context, "", pad);
            log.setVisibility(GONE);
            addView(log, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            collList = new ListView(context);
            collList.setVisibility(GONE);
            addView(collList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }

        private static TextView text(Context context, String text, int pad) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setPadding(pad, pad, pad, pad);
            return view;
        }
    }
}
