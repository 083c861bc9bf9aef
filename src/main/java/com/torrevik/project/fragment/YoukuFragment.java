/*
 * Plays one Youku video inside a fragment, with a cover image, a top bar that hides itself, and
 * portrait or landscape full-screen handling. newInstance stores the video id and cover URL as
 * arguments, onCreate reads them back, and onCreateView lays out the views, wires the listeners
 * and starts playback through initView. The player field is shared by the lifecycle callbacks,
 * which forward resume, pause and destroy to it, and by the inner listeners that react to
 * orientation, sizing and errors. uiHandler and the whole-area click listener work together to
 * hide the top bar two seconds after the last tap.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.tools.AnimationUtil;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.yhao.floatwindow.FloatWindow;
import com.youku.cloud.module.PlayerErrorInfo;
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.YoukuPlayerView;
import com.youku.cloud.player.YoukuUIListener;
import com.youku.cloud.utils.ValidateUtil;

public class YoukuFragment extends BaseFragment {

    /**
     * Youku video id; playback starts only if ValidateUtil accepts it.
     */
    private String vid;
    /**
     * Cover image URL handed to the rounded image view.
     */
    private String url;
    /**
     * Null until onCreateView runs, which is why the lifecycle callbacks check it before use.
     */
    private YoukuPlayerView ykPlayer;
    private RoundImageViewByXfermode image;
    /**
     * Top bar, hidden at start and toggled by taps anywhere on the whole area.
     */
    private RelativeLayout tob_bar;

    /**
     * Values kept in the arguments Bundle are restored when the system re-creates the fragment,
     * unlike constructor values; onCreate reads the same two keys back.
     */
    public static final YoukuFragment newInstance(String vid,String url) {
        YoukuFragment yf = new YoukuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        bundle.putString("url", url);
        yf.setArguments(bundle);
        return yf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance: a fragment made any other way has no arguments,
        // and getArguments() returns null.
        vid = getArguments().getString("vid");
        url = getArguments().getString("url");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // baseInit must run first, since initView looks up every view inside fragmentView.
        baseInit(R.layout.frag_youku);
        initView();
        return fragmentView;
    }

    private void initView() {
        RelativeLayout rl_yk_image = (RelativeLayout) fragmentView.findViewById(R.id.youku_image_rl);
        // Makes the cover container a 16:9 box: height is screen width × 0.5625, truncated by the
        // cast, so a 1080-pixel-wide screen gives 607.
        rl_yk_image.getLayoutParams().height = (int)(Tools.getScreenWidth((Activity)context)*0.5625);
        image = (RoundImageViewByXfermode) fragmentView.findViewById(R.id.youku_image);
        image.setImageUrlFragment(url,this);

        tob_bar = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_rl);
        tob_bar.setBackgroundColor(ContextCompat.getColor(context, R.color.text_dark_dark_gray));
        tob_bar.setVisibility(View.GONE);
        RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setBackground(null);
        View view  = (View) fragmentView.findViewById(R.id.tob_line);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.text_dark_dark_gray));

        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });

        all_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the pending hide first restarts the two-second timer on each tap; for
                // taps at 0 s and 1.5 s, only one hide message remains, due at 3.5 s.
                uiHandler.removeMessages(1);
                if(tob_bar.isShown()){
                    tob_bar.setVisibility(View.GONE);
                }else {
                    tob_bar.setVisibility(View.VISIBLE);
                }
                uiHandler.sendEmptyMessageDelayed(1,2000);
            }
        });

        ykPlayer = (YoukuPlayerView) fragmentView.findViewById(R.id.youkuplayer);
        // The player needs its host activity attached before any playback call.
        ykPlayer.attachActivity(getActivity());
        // Starts with the same portrait button setup that onConfigurationChanged applies.
        ykPlayer.setShowBackBtn(false);
        ykPlayer.setShowFullBtn(true);

        //播放器监听事件
        ykPlayer.setPlayerListener(new MyPlayerListener());
        ykPlayer.setUIListener(new YoukuUIListener() {
            @Override
            public void onBackBtnClick() {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onFullBtnClick() {
                // Requests portrait, which leaves full screen, only when the player is already
                // full-screen in landscape; any other state, including full screen while in
                // portrait, calls goFullScreen.
                if (ykPlayer.isFullScreen()  && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    ykPlayer.goFullScreen();
            }



        });


        // Playback starts only after both listeners are set, so the player's first callbacks reach
        // them.
        autoplayvideo();
    }

    /**
     * Only undoes landscape full screen by forcing portrait; in any other state it does nothing,
     * and it never pops the fragment itself.
     */
    public void onBack() {
        if (ykPlayer.isFullScreen()  && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The back button appears only in landscape, while the full-screen button stays visible in
        // both orientations.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            ykPlayer.setShowBackBtn(false);
            ykPlayer.setShowFullBtn(true);
        } else {//横屏
            ykPlayer.setShowBackBtn(true);
            ykPlayer.setShowFullBtn(true);
        }
    }
    /**
     * Passes most events to PlayerListener unchanged; onLoaded and onVideoSizeChanged add
     * behaviour, and onError replaces the superclass handler without calling it.
     */
    private class MyPlayerListener extends PlayerListener {

        @Override
        public void onLoaded() {
            super.onLoaded();
            // The floating window tagged "video" is destroyed only when all five nested checks
            // pass: the user enabled float windows, isNewBuildePhone, the window exists,
            // isFloatWindow, and its view already has layout params.
            if (ImbaApp.getInstance().isUserOpenFloatWindows()) {
                if (ImbaApp.getInstance().isNewBuildePhone()) {
                    if (FloatWindow.get("video") != null) {
                        if (ImbaApp.getInstance().isFloatWindow()) {
                            if (FloatWindow.get("video").getView().getLayoutParams() != null) {
                                FloatWindow.destroy("video");
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onComplete() {//播放完成
            super.onComplete();
        }

        @Override
        public void onError(int code, PlayerErrorInfo info) {
            // Shows the timeout toast for code 2005 or for that exact description; the ||
            // short-circuits, so the description is compared only when the code differs.
            if(code == 2005 || info.getDesc().equals("播放广告时播放器准备超时")){
                Toast.makeText(context,"播放超时请重试",Toast.LENGTH_SHORT).show();
            }
            // Every error is logged, whether or not the toast was shown.
            Log.e("code",""+code);
            Log.e("info",info.getDesc());
        }

        @Override
        public void OnCurrentPositionChanged(int msec) {
            super.OnCurrentPositionChanged(msec);
        }

        @Override
        public void onVideoNeedPassword(int code) {
            super.onVideoNeedPassword(code);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            // Outside full screen both sizes become MATCH_PARENT (-1), so the view fills its
            // parent; in full screen the video's own pixel size reaches the superclass.
            if (!ykPlayer.isFullScreen()) {
                //非全屏时填满父布局
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            super.onVideoSizeChanged(width, height);
        }
    }

    /**
     * If ValidateUtil rejects the id, nothing is played.
     */
    private void autoplayvideo() {

        if (ValidateUtil.isValid(vid)) {
                ykPlayer.playYoukuVideo(vid);
        }

    }

    /**
     * Bound to the looper of the thread that constructs the fragment; message 1 is the delayed
     * hide scheduled by the whole-area tap listener.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                tob_bar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void initData(boolean isRefresh) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != ykPlayer) {
            ykPlayer.onResume();
        }
        // The cover is hidden on every resume, with an exit animation set on it; image is not
        // null-checked, so this relies on onCreateView having run.
        image.setVisibility(View.GONE);
        image.setAnimation(AnimationUtil.GoneImage());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != ykPlayer) {
            ykPlayer.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != ykPlayer) {
            // The player is released in onDestroy rather than with the view, so it lives as long
            // as the fragment instance.
            ykPlayer.onDestroy();

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
