/*
 * Stand-in for the Youku cloud player view (com.youku.cloud.player.YoukuPlayerView), which no
 * registry serves (it needs Youku's native player and service). It plays nothing: it is a dark
 * placeholder that names the video id, state and definition, with back, full-screen and quality
 * buttons shown as the app asks. playYoukuVideo remembers the id and, posted on the main looper,
 * reports onLoaded, onVideoSizeChanged (frame of the preferred definition) and position 0; a video
 * then plays for 60 s of playing time and reports onComplete. An id ValidateUtil
 * rejects gets onError instead. The quality button switches between 720P and 1080P and reports
 * the new frame of a loaded video. onPause/onResume pause and resume, release stops. goFullScreen
 * sets the full-screen flag and, unless setUseOrientation(false), asks the activity for landscape;
 * with orientation in use the flag then follows the configuration.
 */
package com.youku.cloud.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.cloud.module.PlayerErrorInfo;
import com.youku.cloud.utils.ValidateUtil;

public class YoukuPlayerView extends FrameLayout {
    /** Playing time of every stand-in video. */
    private static final long STANDIN_LENGTH_MS = 60_000L;
    private static final int ERROR_INVALID_VID = 1001;

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_COMPLETED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView label;
    private TextView backBtn;
    private TextView fullBtn;
    private TextView qualityBtn;

    private Activity activity;
    private PlayerListener playerListener;
    private YoukuUIListener uiListener;
    private boolean useOrientation = true;
    private VideoDefinition definition = VideoDefinition.VIDEO_HD;
    private boolean fullScreen;
    private String vid;
    private int state = STATE_IDLE;
    private boolean pausedByLifecycle;
    private long remainingMs;
    private long playingSince;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            state = STATE_COMPLETED;
            remainingMs = 0;
            updateLabel();
            if (playerListener != null) {
                playerListener.OnCurrentPositionChanged((int) STANDIN_LENGTH_MS);
                playerListener.onComplete();
            }
        }
    };

    public YoukuPlayerView(Context context) {
        super(context);
        init(context);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.LTGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backBtn = button(context, "返回", Gravity.TOP | Gravity.START);
        backBtn.setVisibility(GONE);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiListener != null) {
                    uiListener.onBackBtnClick();
                } else if (fullScreen) {
                    leaveFullScreen();
                }
            }
        });
        fullBtn = button(context, "全屏", Gravity.BOTTOM | Gravity.END);
        fullBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiListener != null) {
                    uiListener.onFullBtnClick();
                } else if (fullScreen) {
                    leaveFullScreen();
                } else {
                    goFullScreen();
                }
            }
        });
        qualityBtn = button(context, "", Gravity.BOTTOM | Gravity.START);
        qualityBtn.setVisibility(GONE);
        qualityBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                definition = definition == VideoDefinition.VIDEO_HD ? VideoDefinition.VIDEO_HD3 : VideoDefinition.VIDEO_HD;
                updateLabel();
                if ((state == STATE_PLAYING || state == STATE_PAUSED) && playerListener != null) {
                    playerListener.onVideoSizeChanged(definition.width, definition.height);
                }
            }
        });
        updateLabel();
    }

    private TextView button(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void setShowBackBtn(boolean show) {
        backBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowFullBtn(boolean show) {
        fullBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setUseOrientation(boolean useOrientation) {
        this.useOrientation = useOrientation;
    }

    public void setShowVideoQualityBtn(boolean show) {
        qualityBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setPreferVideoDefinition(VideoDefinition definition) {
        this.definition = definition;
        updateLabel();
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    public void setUIListener(YoukuUIListener listener) {
        this.uiListener = listener;
    }

    public void goFullScreen() {
        fullScreen = true;
        if (useOrientation && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        updateLabel();
    }

    private void leaveFullScreen() {
        fullScreen = false;
        if (useOrientation && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        updateLabel();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public void playYoukuVideo(final String vid) {
        handler.removeCallbacksAndMessages(null);
        this.vid = vid;
        pausedByLifecycle = false;
        if (!ValidateUtil.isValid(vid)) {
            state = STATE_IDLE;
            updateLabel();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playerListener != null) {
                        playerListener.onError(ERROR_INVALID_VID, new PlayerErrorInfo("无效的视频id: " + vid));
                    }
                }
            });
            return;
        }
        state = STATE_LOADING;
        updateLabel();
        // Loading ends on the next pass of the main looper without any network request, where the
        // Youku player first has to fetch and buffer the stream.
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = STATE_PLAYING;
                remainingMs = STANDIN_LENGTH_MS;
                playingSince = SystemClock.uptimeMillis();
                handler.postDelayed(completion, remainingMs);
                updateLabel();
                if (playerListener != null) {
                    playerListener.onLoaded();
                    playerListener.onVideoSizeChanged(definition.width, definition.height);
                    playerListener.OnCurrentPositionChanged(0);
                }
            }
        });
    }

    /** Stops playback; the view stays and can play again. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        vid = null;
        pausedByLifecycle = false;
        updateLabel();
    }

    public void onResume() {
        if (state == STATE_PAUSED && pausedByLifecycle) {
            pausedByLifecycle = false;
            state = STATE_PLAYING;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(completion, remainingMs);
            updateLabel();
        }
    }

    public void onPause() {
        if (state == STATE_PLAYING) {
            handler.removeCallbacks(completion);
            remainingMs = Math.max(0, remainingMs - (SystemClock.uptimeMillis() - playingSince));
            state = STATE_PAUSED;
            pausedByLifecycle = true;
            updateLabel();
        }
    }

    public void onDestroy() {
        release();
        activity = null;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (useOrientation) {
            fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            updateLabel();
        }
    }

    private void updateLabel() {
        String[] states = {"idle", "loading", "playing", "paused", "completed"};
        label.setText("Youku " + (vid == null ? "-" : vid) + "\n" + states[state]
                + (fullScreen ? " · full screen" : ""));
        qualityBtn.setText(definition == VideoDefinition.VIDEO_HD3 ? "1080P" : "720P");
    }
}
