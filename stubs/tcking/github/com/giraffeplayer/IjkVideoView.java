/*
 * Stand-in for the video view of the GiraffePlayer/ijkplayer fork
 * (tcking.github.com.giraffeplayer.IjkVideoView), which no registry serves (ijkplayer's native
 * players do not run on the JVM). It decodes nothing: it is a dark placeholder naming the path it
 * plays and its state. It keeps ijkplayer's states (-1 error, 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5 completed). setVideoPath prepares on the main looper (onPrepared, or
 * onError for an empty path); start() plays once prepared. A stream plays until stopped, unless
 * its owner gave it a length (GiraffePlayer does for on-demand videos): then onCompletion comes
 * after that much playing time.
 */
package tcking.github.com.giraffeplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PREPARED = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_PLAYBACK_COMPLETED = 5;

    /** ijkplayer's "what" for an unreadable source. */
    private static final int MEDIA_ERROR_IO = -1004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The player handed to the listeners. */
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
    };
    private TextView label;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    private String path;
    private String note;
    private int currentState = STATE_IDLE;
    private boolean startRequested;
    /** Playing time until completion; 0 plays until stopped. */
    private long lengthMs;
    private long remainingMs;
    private long playingSince;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            currentState = STATE_PLAYBACK_COMPLETED;
            remainingMs = 0;
            updateLabel();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
        }
    };

    public IjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.LTGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateLabel();
    }

    public void setVideoPath(String path) {
        handler.removeCallbacksAndMessages(null);
        this.path = path;
        startRequested = false;
        if (path == null || path.trim().isEmpty()) {
            currentState = STATE_ERROR;
            updateLabel();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) {
                        onErrorListener.onError(mediaPlayer, MEDIA_ERROR_IO, 0);
                    }
                }
            });
            return;
        }
        currentState = STATE_PREPARING;
        updateLabel();
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentState = STATE_PREPARED;
                remainingMs = lengthMs;
                updateLabel();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mediaPlayer);
                }
                if (startRequested) {
                    startRequested = false;
                    play();
                }
            }
        });
    }

    public void start() {
        if (currentState == STATE_PREPARED || currentState == STATE_PAUSED) {
            play();
        } else if (currentState == STATE_PLAYBACK_COMPLETED) {
            remainingMs = lengthMs;
            play();
        } else if (currentState == STATE_PREPARING) {
            startRequested = true;
        }
    }

    private void play() {
        currentState = STATE_PLAYING;
        playingSince = SystemClock.uptimeMillis();
        if (lengthMs > 0) {
            handler.postDelayed(completion, remainingMs);
        }
        updateLabel();
    }

    public void pause() {
        if (currentState == STATE_PLAYING) {
            handler.removeCallbacks(completion);
            remainingMs = Math.max(0, remainingMs - (SystemClock.uptimeMillis() - playingSince));
            currentState = STATE_PAUSED;
            updateLabel();
        } else if (currentState == STATE_PREPARING) {
            startRequested = false;
        }
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        startRequested = false;
        currentState = STATE_IDLE;
        updateLabel();
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Sets the playing time of the next source; 0 plays until stopped. */
    void setLength(long lengthMs) {
        this.lengthMs = lengthMs;
    }

    /** Extra line on the placeholder (definition, scale type). */
    void setNote(String note) {
        this.note = note;
        updateLabel();
    }

    private void updateLabel() {
        String state;
        switch (currentState) {
            case STATE_ERROR: state = "error"; break;
            case STATE_PREPARING: state = "preparing"; break;
            case STATE_PREPARED: state = "prepared"; break;
            case STATE_PLAYING: state = "playing"; break;
            case STATE_PAUSED: state = "paused"; break;
            case STATE_PLAYBACK_COMPLETED: state = "completed"; break;
            default: state = "idle"; break;
        }
        label.setText((path == null ? "-" : path) + "\n" + state + (note == null || note.isEmpty() ? "" : "\n" + note));
    }
}
