/*
 * Shows one video's page. It fetches the video detail, related videos, album and comment count
 * from the server, then loads a comment topic through the Cyan SDK and pages its comments into a
 * pull-to-refresh list whose header rows hold the video info. Playback goes either to the Youku
 * player view or to a GiraffePlayer, chosen by the detail's web-player flag. The string `type`
 * records which top bar is showing: "0" default, "1" comment list, "2" writing a comment. Button
 * clicks, list scrolling, sending a comment and orientation changes all move between these modes.
 * The page also keeps favorites and watch history through local DAOs and shares through the Umeng
 * SDK.
 */
package com.torrevik.project.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.adapter.CommentAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.ListComment;
import com.torrevik.project.domain.RelatedAlbum;
import com.torrevik.project.domain.RelatedVideo;
import com.torrevik.project.domain.VideoDetail;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.realm.HistoryDao;
import com.torrevik.project.realm.bean.Collect;
import com.torrevik.project.realm.bean.HCVideo;
import com.torrevik.project.realm.bean.History;
import com.torrevik.project.tools.AnimationUtil;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.MyToast;
import com.torrevik.project.widget.ResizeLayout;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.torrevik.project.widget.ScrollLinearLayoutManager;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yhao.floatwindow.FloatWindow;
import com.youku.cloud.module.PlayerErrorInfo;
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.VideoDefinition;
import com.youku.cloud.player.YoukuPlayerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import tcking.github.com.giraffeplayer.GiraffePlayer;

/**
 * Most state lives in fields shared by nested listeners and async callbacks. Once the first
 * `initData` response arrives, `videoDetail`, `topicId`, `curPageNo` and `commentCount` drive
 * playback, paging and the bottom button.
 */
public class VideoFragment extends BaseFragment
{
    /**
     * Video id taken from the arguments; `onCreate` keeps only the part before the first comma.
     */
    private String vid;
    private VideoDetail videoDetail;
    /**
     * Match-parent params used both for the fullscreen holder and for the custom view placed
     * inside it in `showCustomView`.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Shorter screen side, set in `onCreate`, so sizes stay portrait-based even when the fragment
     * is created in landscape. Video boxes use a height of `screenWidth * 0.5625`.
     */
    private int screenWidth;
    private int screenHeight;
    private Dialog dialog;
    private Timer timer;
    /**
     * Gates the scroll listener's bar switching; it is set false while the write panel is open so
     * scrolling does not change the mode mid-typing.
     */
    private boolean isCanScall = true;
    /**
     * When true, `checkNativePlay` calls `showAll` before starting playback.
     */
    private boolean hasNativeDuPo = false;

    private PullToRefreshListView listView;
    private ViewGroup newHeaderView;
    private ViewGroup headerView;
    private TextView header_comment_num_tv;
    private ViewGroup app_video_box;
    private RelativeLayout video_img_rl;
    private RoundImageViewByXfermode video_img_iv;
    private ImageView icon;
    private EditText et_content;
    private RelativeLayout rl_write;
    private View gray_line;
    private RelativeLayout bt_ll;

    private LinearLayout gocomment_ll;
    private TextView gocomment_tv;
    private LinearLayout gocomment_sofa_ll;
    private TextView send_tv;

    private CommentAdapter adapter;
    private ScrollLinearLayoutManager scrollLinearLayoutManager;

    private EditText editText;
    private Button send_comment;
    private ResizeLayout send_rl;
    private TextView textView;
    private PopupWindow pop;
    private RelatedAlbum relatedAlbum;
    /**
     * Related videos from the last server response; `initHeaderView` builds one clickable row per
     * non-null entry.
     */
    private ArrayList<RelatedVideo> rvideos;
    private PopupWindow wifi_pw;
    private View wifi_pw_view;

    private LinearLayout inc_top_bar_rl;
    private RelativeLayout comment_bar;
    private RelativeLayout write_bar;
    private RelativeLayout comment_send_comment_rl;
    private RelativeLayout send_comment_rl;
    private MarqueeTextView new_inc_top_bar_title_tv_write;
    private MarqueeTextView new_inc_top_bar_title_tv_comment;
    private TextView frag_commemt_cum_tv;

    private InputMethodManager inputMethodManager;

    /**
     * Created only for videos whose web-player flag is not "1"; `onDestroy` nulls it, and several
     * lifecycle methods check it for null.
     */
    private GiraffePlayer player;
    /**
     * Bound from the layout in `initYkplayer`, so it exists whenever the view does, even for
     * videos played by the GiraffePlayer.
     */
    private YoukuPlayerView ykPlayer;
    private LinearLayout comment_rl;
    private Button comment_send_comment;

    /**
     * State for the fullscreen custom-view path: `customView` non-null means a view is being
     * shown, and the callback is told when it is hidden.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Stores the id under the key "vid", which `onCreate` reads back; create the fragment this way
     * so the argument is present.
     */
    public static final VideoFragment newInstance(String vid)
    {
        VideoFragment vf = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        vf.setArguments(bundle);
        return vf;
    }

    /**
     * Paging sizes used by the Cyan comment calls. A page counts as full when `cyComments` holds
     * exactly `loadMoreNum * curPageNo` items, so changing `loadMoreNum` changes when load-more
     * stops.
     */
    public VideoFragment()
    {
        loadMoreNum = 20;
        initNum = 20;
        startNum = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Tools.printLog2("VideoFragment____onCreate");
        super.onCreate(savedInstanceState);
        // A comma-separated id list keeps only its first entry, e.g. "123,456" becomes "123".
        vid = getArguments().getString("vid");
        if(vid.contains(","))
        {
            String vids[] = vid.split(",");
            vid = vids[0];
        }
        // This local shadows the field of the same name; only `screenWidth` is stored. For
        // example, 1920 by 1080 gives a `screenWidth` of 1080.
        int screenHeight = Tools.getScreenHeight(context.getApplicationContext());
        int mScreenWidth = Tools.getScreenWidth(context.getApplicationContext());
        screenWidth = mScreenWidth > screenHeight ? screenHeight : mScreenWidth;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Read by `onConfigurationChanged` to pick which bar to show or hide. Every mode change goes
     * through `setType`, together with the matching visibility changes.
     */
    private String type = "0";//0 默认
                              //1评论
                              //2写评论

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Tools.printLog2("VideoFragment____onCreateView");
        // The list must exist before `initData` runs, because the response handler clears and
        // fills it and `initHeaderView` reads it.
        rvideos = new ArrayList<>();
        baseInit(R.layout.frag_video);
        ImbaApp.getInstance().setOldBrightness((Activity) context);
        initView();
        // `false` marks the first load, so a successful response builds the header rows, the video
        // box and the GiraffePlayer. Pull-to-refresh passes `true` to skip that.
        initData(false);
        initSocialSDK();
        return fragmentView;
    }

    @Override
    public void onPause()
    {
        // Both players are paused here, but `onResume` resumes only the GiraffePlayer; the Youku
        // player resumes through `ResumeVideo`.
        super.onPause();
        if(player != null)
        {
            player.onPause();
        }
        if(ykPlayer != null)
        {
            ykPlayer.onPause();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(player != null)
        {
            player.onResume();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Tools.printLog2("VideoFragment____onDestroy");
        Tools.playBackMusic(context);

        if(player != null)
        {
            player.onDestroy();
            // Nulling the player makes later null checks in `onPause`, `onResume`, `onBack` and
            // `onConfigurationChanged` treat it as gone.
            player = null;
        }
        if(ykPlayer != null)
        {
            ykPlayer.onDestroy();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        releaseViewGroup(listView);
        releaseViewGroup(headerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The GiraffePlayer branch only toggles the bars and forwards the change to the player.
        // The Youku branch also reopens or hides the write panel and toggles the Youku back
        // button.
        if(player != null)
        {
            if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                // Each branch maps `type` to a bar: "0" to 0 (top bar), "1" to 2 (comment bar),
                // "2" to 1 (write bar). Any other value leaves -1, so no bar changes.
                int barId = -1;
                switch(type)
                {
                    case "0":
                        barId = 0;
                        break;
                    case "1":
                        barId = 2;
                        break;
                    case "2":
                        barId = 1;
                        break;
                }
                switch(barId)
                {
                    case 0:
                        inc_top_bar_rl.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        write_bar.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        comment_bar.setVisibility(View.VISIBLE);
                        break;
                }
            }
            else
            {
                int barId = -1;
                switch(type)
                {
                    case "0":
                        barId = 0;
                        break;
                    case "1":
                        barId = 2;
                        break;
                    case "2":
                        barId = 1;
                        break;
                }
                switch(barId)
                {
                    case 0:
                        inc_top_bar_rl.setVisibility(View.GONE);
                        break;
                    case 1:
                        write_bar.setVisibility(View.GONE);
                        break;
                    case 2:
                        comment_bar.setVisibility(View.GONE);
                        break;
                }
            }
            // The player gets the new configuration only after the bars have been shown or hidden.
            player.onConfigurationChanged(newConfig);
        }

        else
        {
            if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                int barId = -1;
                switch(type)
                {
                    case "0":
                        barId = 0;
                        break;
                    case "1":
                        barId = 2;
                        break;
                    case "2":
                        barId = 1;
                        break;
                }
                switch(barId)
                {
                    case 0:
                        inc_top_bar_rl.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        write_bar.setVisibility(View.VISIBLE);
                        // Rotating back to portrait while in write mode reopens the panel through
                        // `writePw`, which refocuses the box and toggles the keyboard after 500
                        // ms.
                        if(rl_write.getVisibility() == View.GONE)
                        {
                            writePw();
                        }
                        break;
                    case 2:
                        comment_bar.setVisibility(View.VISIBLE);
                        break;
                }
                ykPlayer.setShowBackBtn(false);// 页面不显示返回键
            }
            else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                int barId = -1;
                switch(type)
                {
                    case "0":
                        barId = 0;
                        break;
                    case "1":
                        barId = 2;
                        break;
                    case "2":
                        barId = 1;
                        break;
                }
                switch(barId)
                {
                    case 0:
                        inc_top_bar_rl.setVisibility(View.GONE);
                        // The gray divider is hidden in landscape in every mode so it does not
                        // show above the fullscreen video.
                        gray_line.setVisibility(View.GONE);
                        break;
                    case 1:
                        write_bar.setVisibility(View.GONE);
                        gray_line.setVisibility(View.GONE);
                        if(rl_write.getVisibility() == View.VISIBLE)
                        {
                            rl_write.setVisibility(View.GONE);
                        }
                        // The keyboard is hidden through the comment box's window token, so it
                        // closes even if focus has moved.
                        if(inputMethodManager.isActive())
                        {
                            inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    case 2:
                        comment_bar.setVisibility(View.GONE);
                        gray_line.setVisibility(View.GONE);
                        break;
                }
                ykPlayer.setShowBackBtn(true);// 页面显示返回键
            }
        }
        // The superclass is called last, after all bar and player changes.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Gives the GiraffePlayer first chance at the back press; with no GiraffePlayer it returns at
     * once.
     */
    public void onBack()
    {
        if(player != null)
        {
            if(player.onBackPressed())
            {
                return;
            }
        }
        else
        {
            return;
        }
    }

    class ClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            popBack(null);
        }
    }

    /**
     * Must run after `baseInit` has inflated `fragmentView`. It finds every view, wires the
     * listeners, sizes the cover box and attaches the adapter, and starts with only the default
     * top bar visible.
     */
    private void initView()
    {
        write_bar = (RelativeLayout) fragmentView.findViewById(R.id.tab_bar_rl_write);
        comment_bar = (RelativeLayout) fragmentView.findViewById(R.id.tab_bar_rl);
        inc_top_bar_rl = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_rl_266);
        send_comment_rl = (RelativeLayout) fragmentView.findViewById(R.id.send_comment_rl);
        comment_send_comment_rl = (RelativeLayout) fragmentView.findViewById(R.id.comment_send_comment_rl);
        new_inc_top_bar_title_tv_write = (MarqueeTextView) fragmentView.findViewById(R.id.new_inc_top_bar_title_tv_write);//发表评论
        new_inc_top_bar_title_tv_comment = (MarqueeTextView) fragmentView.findViewById(R.id.new_inc_top_bar_title_tv_comment);//评论
        frag_commemt_cum_tv = (TextView) fragmentView.findViewById(R.id.frag_commemt_cum_tv);
        write_bar.setVisibility(View.GONE);
        inc_top_bar_rl.setVisibility(View.VISIBLE);
        comment_bar.setVisibility(View.GONE);
        // Cached for the hide and toggle calls in the bar listeners, `onConfigurationChanged` and
        // `writePw`.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE));
        RelativeLayout back1 = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        RelativeLayout back2 = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl_write);//写的时候
        RelativeLayout back3 = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl_write_comment);//评论的时候
        back1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popBack(null);
            }
        });
        // Back from write mode goes to the comment list, not the previous screen: type "1", scroll
        // switching re-enabled, write panel and keyboard hidden.
        back2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                write_bar.setVisibility(View.GONE);
                send_comment_rl.setVisibility(View.GONE);
                send_comment_rl.setAnimation(AnimationUtil.moveToViewRight());
                new_inc_top_bar_title_tv_write.setVisibility(View.GONE);
                new_inc_top_bar_title_tv_write.setAnimation(AnimationUtil.moveToViewRight());
                inc_top_bar_rl.setVisibility(View.GONE);
                comment_bar.setVisibility(View.VISIBLE);
                comment_send_comment_rl.setVisibility(View.VISIBLE);
                new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
                isCanScall = true;
                rl_write.setVisibility(View.GONE);
                rl_write.setAnimation(AnimationUtil.moveToViewBottom());
                if(inputMethodManager.isActive())
                {
                    inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                setType("1");
            }
        });
        // Back from the comment list returns to the default mode and scrolls the list to its first
        // row.
        back3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                write_bar.setVisibility(View.GONE);
                inc_top_bar_rl.setVisibility(View.VISIBLE);
                comment_bar.setVisibility(View.GONE);
                comment_send_comment_rl.setVisibility(View.GONE);
                comment_bar.setAnimation(AnimationUtil.moveToViewRight());
                new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
                new_inc_top_bar_title_tv_comment.setAnimation(AnimationUtil.moveToViewRight());
                listView.getRefreshableView().setSelection(0);
                setType("0");
            }
        });
        LinearLayout collection = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_collect_rl);//收藏按钮
        final RoundImageViewByXfermode collection_iv = (RoundImageViewByXfermode) fragmentView.findViewById(R.id.news_collect);
        collection_iv.setIstouch(true);
        RoundImageViewByXfermode share_con = (RoundImageViewByXfermode) fragmentView.findViewById(R.id.share_con);
        share_con.setIstouch(true);
        et_content = (EditText) fragmentView.findViewById(R.id.et_content);
        // The favorite icon's starting state is read only when logged in. The key is "1" plus the
        // video id, e.g. "1123" for vid "123", and the same prefix is used for lookup and delete.
        if(ImbaApp.getInstance().isLogin())
        {
            //检查数据库是不是已经拥有次条信息
            boolean isCollected = CollectDao.getInstance().isCollectExist("1" + vid);
            if(isCollected)
            {
                collection_iv.setBackgroundResource(R.drawable.collect_chick);
            }
            else
            {
                collection_iv.setBackgroundResource(R.drawable.collect_no_chick);
            }
        }
        collection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Logged-out users are sent to the login page instead of toggling the favorite.
                if(!ImbaApp.getInstance().isLogin())
                {
                    Tools.hideInputMethod(context, fragmentView);
                    ((FragmentRedirecter) context).redirect(new LoginFragment());
                }
                else
                {
                    if(!CollectDao.getInstance().isCollectExist("1" + vid))
                    {
                        // Before the first response `videoDetail` is null, and the click does
                        // nothing rather than store an empty record.
                        if(videoDetail == null)
                        {
                            return;
                        }
                        // The favorite copies the video's display fields and the current time in
                        // milliseconds as its date.
                        Collect col = new Collect();
                        col.setType(Collect.TYPE_VIDEO);

                        HCVideo hcVideo = new HCVideo();
                        hcVideo.setId(vid);
                        hcVideo.setImage(videoDetail.getImage());
                        hcVideo.setTitle(videoDetail.getTitle());
                        hcVideo.setAddtime(videoDetail.getAddtime());
                        hcVideo.setCate_img(videoDetail.getCate_img());
                        hcVideo.setDuration(videoDetail.getDuration());

                        //加进数据库
                        col.setDate(String.valueOf(System.currentTimeMillis()));
                        col.setHcVideo(hcVideo);
                        col.setId();
                        CollectDao.getInstance().addCollect(col);
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                        collection_iv.setBackgroundResource(R.drawable.collect_chick);
                    }
                    else
                    {
                        CollectDao.getInstance().deleteCollectById("1" + vid);
                        Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
                        collection_iv.setBackgroundResource(R.drawable.collect_no_chick);
                    }
                }
            }
        });
        LinearLayout shar_rl = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_shar_rl);//分享按钮
        shar_rl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showSharePw();
            }
        });
        comment_rl = (LinearLayout) fragmentView.findViewById(R.id.inc_top_bar_comment_rl);//评论
        comment_rl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setType("1");
                write_bar.setVisibility(View.GONE);
                comment_bar.setVisibility(View.VISIBLE);
                comment_send_comment_rl.setVisibility(View.VISIBLE);
                new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
                comment_send_comment_rl.setAnimation(AnimationUtil.moveToViewleft());
                new_inc_top_bar_title_tv_comment.setAnimation(AnimationUtil.moveToViewleft());
                inc_top_bar_rl.setVisibility(View.GONE);
                // With comments present, the list jumps to position 2, the same index the scroll
                // listener treats as the start of the comment list.
                if(!commentCount.equals("0"))
                {
                    listView.getRefreshableView().setSelection(2);
                }
            }
        });
        send_comment = (Button) fragmentView.findViewById(R.id.send_comment);//发送评论按钮
        comment_send_comment = (Button) fragmentView.findViewById(R.id.comment_send_comment);//发送评论按钮
        comment_send_comment.setOnClickListener(new View.OnClickListener()
        {

            // Logged-in users enter write mode: type "2", scroll switching off, and `writePw`
            // opens the panel and keyboard.
            public void onClick(View v)
            {
                if(ImbaApp.getInstance().isLogin())
                {
                    write_bar.setVisibility(View.VISIBLE);
                    send_comment_rl.setVisibility(View.VISIBLE);
                    new_inc_top_bar_title_tv_write.setVisibility(View.VISIBLE);
                    send_comment_rl.setAnimation(AnimationUtil.moveToViewleft());
                    new_inc_top_bar_title_tv_write.setAnimation(AnimationUtil.moveToViewleft());
                    comment_bar.setVisibility(View.GONE);
                    comment_send_comment_rl.setVisibility(View.GONE);
                    new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
                    inc_top_bar_rl.setVisibility(View.GONE);
                    isCanScall = false;
                    setType("2");
                    writePw();
                }
                else
                {
                    final LoginFragment newFragment = new LoginFragment();
                    ((FragmentRedirecter) context).redirect(newFragment);
                }
            }
        });
        send_comment.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The text is trimmed, so input of only spaces counts as empty in `onSendClick`.
                onSendClick(et_content.getText().toString().trim());
            }
        });
        rl_write = (RelativeLayout) fragmentView.findViewById(R.id.video_rl_write);//写的时候发

        // Set up the YoukuPlayerView.
        initYkplayer();
        // The orientation argument 1 means vertical; `showCustomView` and `hideCustomView` switch
        // its scrolling off and on.
        scrollLinearLayoutManager = new ScrollLinearLayoutManager(getActivity(), 1, false);// 1: vertical
        scrollLinearLayoutManager.setScrollEnabled(true);
        // The cover box is 16:9 below the top bar. For example, `screenWidth` 1080 gives a height
        // of 1080 * 0.5625 = 607.5, cast to 607.
        RelativeLayout.LayoutParams yk_lp = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.5625));
        yk_lp.setMargins(0, ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.top_bar_height_dp), 0, 0);
        icon = (ImageView) fragmentView.findViewById(R.id.play_icon);

        video_img_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_video_img_rl);
        video_img_rl.setLayoutParams(yk_lp);
        video_img_iv = (RoundImageViewByXfermode) fragmentView.findViewById(R.id.frag_video_img_video_iv);
        // Tapping the cover starts playback through `checkNativePlay`.
        video_img_rl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkNativePlay();
            }
        });
        send_rl = (ResizeLayout) fragmentView.findViewById(R.id.frag_video_comment_send_rl);
        gray_line = fragmentView.findViewById(R.id.frag_video_gray_line);
        bt_ll = (RelativeLayout) fragmentView.findViewById(R.id.frag_video_bt_rl);
        gocomment_ll = (LinearLayout) fragmentView.findViewById(R.id.frag_video_gocomment_ll);
        gocomment_tv = (TextView) fragmentView.findViewById(R.id.frag_video_gocomment_tv);
        gocomment_sofa_ll = (LinearLayout) fragmentView.findViewById(R.id.frag_video_gocomment_sofa_ll);
        send_tv = (TextView) fragmentView.findViewById(R.id.frag_video_comment_send_tv);
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_video_lv);
        // The library's load-more trigger and the idle-scroll check below both lead to
        // `loadMoreData`.
        listView.initLoadMoreNotSetMod(new LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                loadMoreData();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down reloads everything with `isRefresh` true, so header rows and the
                // player are not built again.
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {

            }
        });
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener()
        {
            private boolean mLastItemVisible = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Load more only at rest, near the end and when no load is running. `loadingMore`
                // is set before the request and cleared in both result callbacks, so repeated idle
                // events cannot start a second page.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && mLastItemVisible && !loadingMore)
                {
                    loadingMore = true;
                    loadMoreData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                /**
                 * 判断是否滚动到底部
                 */
                mLastItemVisible = (totalItemCount > 0)
                        && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

                // At the top of a list taller than the screen, portrait mode returns to the
                // default bar. When row 2 is first visible, it switches to the comment bar. Both
                // need `isCanScall`.
                if(listView.getRefreshableView().getFirstVisiblePosition() == 0 && isCanScall)
                {
                    if(totalItemCount != visibleItemCount)
                    {
                        Log.e("走了", "1");
                        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        {
                            setType("0");
                            write_bar.setVisibility(View.GONE);
                            comment_send_comment_rl.setVisibility(View.GONE);
                            new_inc_top_bar_title_tv_comment.setVisibility(View.GONE);
                            comment_bar.setVisibility(View.GONE);
                            inc_top_bar_rl.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else if(listView.getRefreshableView().getFirstVisiblePosition() == 2)
                {
                    if(isCanScall)
                    {
                        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        {
                            setType("1");
                            write_bar.setVisibility(View.GONE);
                            comment_bar.setVisibility(View.VISIBLE);
                            comment_send_comment_rl.setVisibility(View.VISIBLE);
                            new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
                            inc_top_bar_rl.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        app_video_box = (ViewGroup) fragmentView.findViewById(R.id.app_video_box);
        // The adapter keeps this list instance; it is later cleared and refilled in place, never
        // replaced.
        adapter = new CommentAdapter(this, comments);
        listView.setAdapter(adapter);
    }

    /**
     * Attaches the activity and sets the controls, the preferred definition and the listener
     * before any `playYoukuVideo` call.
     */
    private void initYkplayer()
    {
        ykPlayer = (YoukuPlayerView) fragmentView.findViewById(R.id.youkuplayer);
        ykPlayer.attachActivity(getActivity());
        ykPlayer.setShowBackBtn(false);// 页面不显示返回键
        ykPlayer.setShowFullBtn(true);//显示全屏按钮
        ykPlayer.setShowVideoQualityBtn(true);// 显示视频清晰度按钮
        ykPlayer.setPreferVideoDefinition(VideoDefinition.VIDEO_HD);//默认高清
        ykPlayer.setPlayerListener(new MyPlayerListener());
    }

    /**
     * Reacts to Youku player events: removes a float window on load, restores the cover on
     * completion, reports timeouts, and sizes the view when not fullscreen.
     */
    private class MyPlayerListener extends PlayerListener
    {
        @Override
        public void onLoaded()
        {
            super.onLoaded();
            //控件浮窗
            if(ImbaApp.getInstance().isUserOpenFloatWindows() && ImbaApp.getInstance().isNewBuildePhone())
            {
                if(FloatWindow.get("video") != null)
                {
                    if(ImbaApp.getInstance().isFloatWindow() && FloatWindow.get("video").getView().getLayoutParams() != null)
                    {
                        FloatWindow.destroy("video");
                    }
                }
            }
        }

        @Override
        public void onComplete()
        {
            super.onComplete();
            // The cover comes back after playback ends, so a tap on it starts the video again.
            video_img_rl.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(int code, PlayerErrorInfo info)
        {
            // Error code 2005 or the matching description shows a retry toast; other errors are
            // only logged.
            if(code == 2005 || info.getDesc().equals("播放广告时播放器准备超时"))
            {
                Toast.makeText(context, "播放超时请重试", Toast.LENGTH_SHORT).show();
            }
            Log.e("code", "" + code);
            Log.e("info", info.getDesc());
        }

        @Override
        public void OnCurrentPositionChanged(int msec)
        {
            super.OnCurrentPositionChanged(msec);
        }

        @Override
        public void onVideoNeedPassword(int code)
        {
            super.onVideoNeedPassword(code);
        }

        @Override
        public void onVideoSizeChanged(int width, int height)
        {
            // 未全屏时，让优酷播放器显示和窗口一样的宽高
            if(!ykPlayer.isFullScreen())
            {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            super.onVideoSizeChanged(width, height);
        }
    }

    /**
     * Public way to resume the Youku player, which `onResume` does not do.
     */
    public void ResumeVideo()
    {
        if(ykPlayer != null)
        {
            ykPlayer.onResume();
        }
    }


    /**
     * The toast is built once and reused. It sits at the bottom, offset by the comment bar height
     * plus 30 pixels.
     */
    private void showSofaToast()
    {
        if(mSofaToast == null)
        {
            View view = View.inflate(context, R.layout.frag_article_sofa_pw, null);
            mSofaToast = new MyToast(context).makeTextAnim(context, "暂无评论，请抢占沙发呦~", 0, R.style.toast_pw_anim, view, Gravity.BOTTOM, 0, ImbaApp
                    .getInstance().getResources().getDimensionPixelSize(R.dimen.inc_comment_send_height) + 30);
        }
        else
        {
            mSofaToast.setText("暂无评论，请抢占沙发呦~");
        }
        mSofaToast.show();
    }

    /**
     * Compares the count string with "0", so only that exact text selects the sofa button; any
     * other text, e.g. "12", is shown on the go-to-comments button.
     */
    public void checkBt(String commentCount)
    {
        if(commentCount.equals("0"))
        {
            showBt(BT_GOCOMM_SOFA);
        }
        else
        {
            gocomment_tv.setText(commentCount);
            showBt(BT_GOCOMM);
        }
    }

    /**
     * Exactly one of the three views becomes visible, and `bt_ll` gets the matching listener. A
     * key other than the three constants changes nothing.
     */
    private void showBt(int key)
    {
        switch(key)
        {
            case BT_GOCOMM:
                gocomment_ll.setVisibility(View.VISIBLE);
                gocomment_sofa_ll.setVisibility(View.INVISIBLE);
                send_tv.setVisibility(View.INVISIBLE);
                bt_ll.setOnClickListener(gocommentListener);
                break;
            case BT_GOCOMM_SOFA:
                gocomment_ll.setVisibility(View.INVISIBLE);
                gocomment_sofa_ll.setVisibility(View.VISIBLE);
                send_tv.setVisibility(View.INVISIBLE);
                bt_ll.setOnClickListener(gocommentListener);
                break;
            case BT_SEND:
                gocomment_ll.setVisibility(View.INVISIBLE);
                gocomment_sofa_ll.setVisibility(View.INVISIBLE);
                send_tv.setVisibility(View.VISIBLE);
                bt_ll.setOnClickListener(sendListener);
                break;
        }
    }

    public static final int BT_GOCOMM = 0;
    public static final int BT_GOCOMM_SOFA = 1;
    public static final int BT_SEND = 2;

    /**
     * Flips on each go-to-comments click, so clicks alternate between jumping to the comments and
     * jumping back.
     */
    private boolean isGoComment = true;

    /**
     * 带沙发效果的到评论按钮listener
     */
    private View.OnClickListener gocommentListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // With no comments, the sofa toast appears. Otherwise the keyboard is hidden and the
            // list goes to position 2, then to 1 on the next click.
            if(commentCount.equals("0"))
            {
                showSofaToast();
            }
            else
            {
                Tools.hideInputMethod(context, fragmentView);
                if(isGoComment)
                {
                    isGoComment = false;
                    listView.getRefreshableView().setSelection(2);
                }
                else
                {
                    isGoComment = true;
                    listView.getRefreshableView().setSelection(1);
                }

                // The button is re-applied from the stored count after each jump.
                checkBt(commentCount);
            }
        }
    };
    private MyToast mSofaToast;

    /**
     * Adds the row with the comment-count label. `setCommentCount` checks this label for null
     * because it exists only after this runs.
     */
    private void addHeaderView()
    {
        newHeaderView = (ViewGroup) View.inflate(context, R.layout.new_video_headerview, null);
        header_comment_num_tv = (TextView) newHeaderView.findViewById(R.id.frag_video_header_comment_num_tv);
        listView.getRefreshableView().addHeaderView(newHeaderView);
    }

    /**
     * Removes the previous info header first so later calls do not stack copies. It then fills the
     * title and description, the album banner when an album exists, and a row per related video.
     */
    private void initHeaderView()
    {
        listView.getRefreshableView().removeHeaderView(headerView);
        headerView = (ViewGroup) View.inflate(context, R.layout.frag_video_header, null);
        TextView title_tv = (TextView) headerView.findViewById(R.id.frag_video_header_title_tv);
        TextView desc_tv = (TextView) headerView.findViewById(R.id.frag_video_header_desc_tv);
        LinearLayout relate_ll = (LinearLayout) headerView.findViewById(R.id.frag_video_header_relate_ll);
        TextView relate_tv = (TextView) headerView.findViewById(R.id.frag_video_header_relate_tv);

        RoundImageViewByXfermode album_iv = (RoundImageViewByXfermode) headerView.findViewById(R.id.frag_video_header_album_iv);
        TextView album_tv = (TextView) headerView.findViewById(R.id.frag_video_header_album_tv);
        if(relatedAlbum == null)
        {
            album_iv.setVisibility(View.GONE);
            album_tv.setVisibility(View.GONE);
        }
        else
        {
            // Banner height is the width minus two `dp_10` margins, times 0.2207. For example,
            // 1080 px and 30 px margins give 1020 * 0.2207 = 225.
            album_iv.getLayoutParams().height = (int) ((screenWidth - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10) * 2) * 0.2207);
            album_iv.setImageUrlFragment(relatedAlbum.getImg(), VideoFragment.this, R.drawable.image_loading_imba_colum_album);
            album_iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                        // Before leaving for the album, a Youku video that is playing is paused;
                        // otherwise the GiraffePlayer is stopped.
                        if(videoDetail.getIs_Webplayer().equals("1"))
                        {
                            if (ykPlayer != null)
                            {
                                if (ykPlayer.isPlaying())
                                {
                                    ykPlayer.onPause();
                                }
                            }
                        }
                        else
                        {
                            player.stopPlayback();
                        }

                    redirect(VideoAlbumFragment.newInstance(relatedAlbum.getAlbum_id(), relatedAlbum.getAlbum_name()));
                }
            });
        }
        title_tv.setText(videoDetail.getTitle());
        desc_tv.setText(videoDetail.getDesc());

        if(rvideos.isEmpty())
        {
            relate_tv.setVisibility(View.GONE);
            relate_ll.setVisibility(View.GONE);
        }
        else
        {
            for(final RelatedVideo rvideo : rvideos)
            {
                // Null entries from the server list get no row.
                if(rvideo != null)
                {
                    View view = View.inflate(context, R.layout.frag_video_relate_li, null);
                    RelativeLayout item_click_rl = (RelativeLayout) view.findViewById(R.id.frag_video_relate_li_click_rl);
                    TextView item_title_tv = (TextView) view.findViewById(R.id.frag_video_relate_li_title_tv);
                    item_title_tv.setText(rvideo.getTitle());
                    item_click_rl.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                            {
                                // Before opening a related video, a playing Youku video is
                                // released; otherwise the GiraffePlayer is stopped. A new
                                // `VideoFragment` for that id is then pushed.
                                if(videoDetail.getIs_Webplayer().equals("1"))
                                {
                                    if (ykPlayer != null)
                                    {
                                        if (ykPlayer.isPlaying())
                                        {
                                            ykPlayer.release();
                                        }
                                    }
                                }
                                else
                                {
                                    player.stopPlayback();
                                }

                                ((FragmentRedirecter) context).redirectByAnim(VideoFragment.newInstance(rvideo.getVid()), BaseActivity.ANIM_TYPE_DEFAULT1);
                            }
                    });
                    relate_ll.addView(view);
                }
            }
        }
        // `initData` calls this before `addHeaderView`, so the info header sits above the
        // comment-count header.
        listView.getRefreshableView().addHeaderView(headerView);
    }

    /**
     * Both branches start playback; only the `hasNativeDuPo` branch first calls `showAll`.
     */
    private void checkNativePlay()
    {
        if(hasNativeDuPo)
        {
            showAll();
            playVideoCheckNetWork();
        }
        else
        {
            playVideoCheckNetWork();
        }
    }

    private void playVideoCheckNetWork()
    {
        playVideo();
    }

    /**
     * Needs `videoDetail` loaded. It records history when `vurl1` is non-empty, works out the id
     * and URL for the chosen player, then hides the cover.
     */
    private void playVideo()
    {

        //添加历史记录
        if(!Tools.stringIsEmpty(videoDetail.getVurl1()))
        {
            History his = new History();
            HCVideo hcVideo = new HCVideo();
            hcVideo.setId(videoDetail.getVid());
            hcVideo.setImage(videoDetail.getImage());
            hcVideo.setTitle(videoDetail.getTitle());
            hcVideo.setAddtime(videoDetail.getAddtime());
            hcVideo.setCate_img(videoDetail.getCate_img());
            hcVideo.setDuration(videoDetail.getDuration());
            //加进数据库
            his.setType(History.TYPE_VIDEO);
            his.setDate(String.valueOf(System.currentTimeMillis()));
            his.setHcVideo(hcVideo);
            his.setId();
            HistoryDao.getInstance().addHistory(his);
        }


        String playUrl1 = videoDetail.getVurl();
        Log.e("playUrl1++++++++",playUrl1);
        // The Youku id is the text after the last '=', e.g. "id=abc" gives "abc". With no '=',
        // `lastIndexOf` returns -1 and the whole string is used. This local shadows the field
        // `vid`.
        String vid = playUrl1.substring(playUrl1.lastIndexOf("=")+1,playUrl1.length());
        Log.e("vid+++++++",vid);
        // Either script name is rewritten to "you-get.php". The rewritten URL is used only by the
        // GiraffePlayer branch.
        if(playUrl1.contains("yk2.php"))
        {
            playUrl1 = playUrl1.replace("yk2.php", "you-get.php");
        }
        if(playUrl1.contains("yk.php"))
        {
            playUrl1 = playUrl1.replace("yk.php", "you-get.php");
        }
        // The web-player flag "1" selects the Youku player by id; any other value plays the URL in
        // the GiraffePlayer, which `initData` creates only for such videos.
        if(videoDetail.getIs_Webplayer().equals("1"))
        {
            ykPlayer.playYoukuVideo(vid);
        }
        else
        {
            player.play(playUrl1);
        }
        // INVISIBLE rather than GONE keeps the cover's layout space, so the video box below does
        // not move.
        video_img_rl.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a two-button popup centered on the page: the positive button calls `playVideo`, the
     * negative one dismisses the popup.
     */
    private void createNetWorkAlertDialog()
    {
        View view = View.inflate(context, R.layout.two_button_pw, null);
        final PopupWindow videoNetWrokPW = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoNetWrokPW.setFocusable(true);
        videoNetWrokPW.setTouchable(true);
        videoNetWrokPW.setOutsideTouchable(true);
        videoNetWrokPW.setAnimationStyle(R.style.dialog_pw_anim);
        TextView title_tv = (TextView) view.findViewById(R.id.two_button_pw_title_tv);
        title_tv.setText(ImbaApp.getInstance().getResources().getString(R.string.flive_networkdialog_content));
        Button positive_bt = (Button) view.findViewById(R.id.two_button_pw_positive_bt);
        Button negative_bt = (Button) view.findViewById(R.id.two_button_pw_negative_bt);
        positive_bt.setText(ImbaApp.getInstance().getResources().getString(R.string.video_networkdialog_posi));
        negative_bt.setText(ImbaApp.getInstance().getResources().getString(R.string.video_networkdialog_nega));

        positive_bt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playVideo();
            }
        });
        negative_bt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                videoNetWrokPW.dismiss();
            }
        });
        videoNetWrokPW.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Stays 0 until `loadTopic` succeeds. The send-failure handler checks for 0 to explain that
     * the comment list was never loaded.
     */
    public long getTopicId()
    {
        return topicId;
    }

    /**
     * Number of comment pages loaded. It is set to 1 with the first page, raised before each
     * load-more request and lowered again if that request fails.
     */
    private int curPageNo;
    private ArrayList<ListComment> comments = new ArrayList<>();
    /**
     * Raw Cyan comments kept in step with `comments`; their count decides whether another page may
     * exist.
     */
    private ArrayList<Comment> cyComments = new ArrayList<>();
    private long topicId;
    private boolean loadingMore;

    /**
     * Runs one chain: server request, parse, `loadTopic`, `getCommentCount`, `getTopicComments`,
     * then the list update. Each Cyan failure stops the chain in `onCyRequestFailed`. A logged-in
     * user's uid is added to the query.
     */
    @Override
    public void initData(final boolean isRefresh)
    {
        String url1;
        if(ImbaApp.getInstance().isLogin())
        {
            url1 = ImbaConfig.serverAdd + "playIndex?vid=" + vid + "&start=0&num=" + initNum + "&uid=" + ImbaApp
                    .getInstance().getUser_2().getUid();
        }
        else
        {
            url1 = ImbaConfig.serverAdd + "playIndex?vid=" + vid + "&start=0&num=" + initNum;
        }

        request(url1, null, new OnResponseListener()
        {
            @Override
            public void onResponse(String response, String code)
            {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                Type videoType = new TypeToken<VideoDetail>()
                {
                }.getType();
                videoDetail = GsonManager.getGson().fromJson(jsonObject.get("videoDetail"), videoType);

                // Web-player videos with a player URL are recorded in history as soon as the
                // detail arrives; `playVideo` records others when they are played.
                if(!Tools.stringIsEmpty(videoDetail.getPlayer_url()) && videoDetail.getIs_Webplayer().equals("1"))
                {
                    History his = new History();
                    HCVideo hcVideo = new HCVideo();
                    hcVideo.setId(videoDetail.getVid());
                    hcVideo.setImage(videoDetail.getImage());
                    hcVideo.setTitle(videoDetail.getTitle());
                    hcVideo.setAddtime(videoDetail.getAddtime());
                    hcVideo.setCate_img(videoDetail.getCate_img());
                    hcVideo.setDuration(videoDetail.getDuration());
                    //加进数据库
                    his.setType(History.TYPE_VIDEO);
                    his.setDate(String.valueOf(System.currentTimeMillis()));
                    his.setHcVideo(hcVideo);
                    his.setId();
                    HistoryDao.getInstance().addHistory(his);
                }

                Type relatedVideoType = new TypeToken<ArrayList<RelatedVideo>>()
                {
                }.getType();
                ArrayList<RelatedVideo> relatedVideos = GsonManager.getGson().fromJson(jsonObject.get("relatedVideos"),
                        relatedVideoType);
                // The related list is replaced only when the key is present, so a response without
                // it keeps the previous entries.
                if(relatedVideos != null)
                {
                    rvideos.clear();
                    rvideos.addAll(relatedVideos);
                }

                Type albumType = new TypeToken<RelatedAlbum>()
                {
                }.getType();
                relatedAlbum = GsonManager.getGson().fromJson(jsonObject.get("album"), albumType);

                Type commentCountType = new TypeToken<String>()
                {
                }.getType();
                // This count from the server is shown only if the Cyan chain fails; on success it
                // is overwritten with the topic's count.
                commentCount = GsonManager.getGson().fromJson(jsonObject.get("counts"), commentCountType);

                // The sid must hold two parts split by '|', escaped because the split pattern is a
                // regex. For example, "a|b" gives "a" and "b" for `loadTopic`.
                String sids[] = videoDetail.getSid().split("\\|");
                Tools.printLog(sids[0] + "================" + sids[1]);

                // The topic is loaded with page size `loadMoreNum` and the current `curPageNo`: 0
                // on the first call, or whatever earlier paging left.
                CyanSdk.getInstance(context).loadTopic(sids[0], sids[1], videoDetail.getTitle(), null, loadMoreNum, curPageNo, null, null, 0, 0, new
                        CyanRequestListener<TopicLoadResp>()
                {
                    @Override
                    public void onRequestSucceeded(final TopicLoadResp data)
                    {
                        topicId = data.topic_id;
                        CyanSdk.getInstance(context).getCommentCount(null, null, topicId, new CyanRequestListener<TopicCountResp>()
                        {
                            @Override
                            public void onRequestSucceeded(TopicCountResp topicCountResp)
                            {
                                Tools.printLog("size=" + topicCountResp.count);
                                commentCount = String.valueOf(topicCountResp.count);
                                // Paging restarts from page 1 on every load or refresh.
                                curPageNo = 1;
                                CyanSdk.getInstance(context).getTopicComments(topicId, loadMoreNum, curPageNo, null, null, 0, 0, new
                                        CyanRequestListener<TopicCommentsResp>()
                                        {
                                            @Override
                                            public void onRequestSucceeded(TopicCommentsResp topicCommentsResp)
                                            {
                                                Tools.printLog(topicCommentsResp.comments.size() + "================" + data.topic_id + "==============" +
                                                        videoDetail.getSid());
                                                // Both lists are cleared before refilling, so a
                                                // refresh does not duplicate comments.
                                                comments.clear();
                                                cyComments.clear();
                                                cyComments.addAll(topicCommentsResp.comments);
                                                ListComment.addData2Comments(topicCommentsResp.comments, comments);
                                                hasInitData = true;
                                                adapter.notifyDataSetChanged();

                                                listView.onRefreshComplete();
                                                listView.getRefreshableView().setSelection(2);
                                                // A full first page may have more behind it. For
                                                // example, 20 items with a page size of 20 turns
                                                // load-more on; 13 items does not.
                                                if(cyComments.size() == loadMoreNum * curPageNo)
                                                {
                                                    listView.startLoadMore();
                                                }
                                                // First load only: build both header rows, show the
                                                // video box, create the GiraffePlayer for non-web
                                                // videos with a 16:9 height, and show the cover
                                                // image.
                                                if(!isRefresh)
                                                {
                                                    initHeaderView();
                                                    addHeaderView();
                                                    app_video_box.setVisibility(View.VISIBLE);
                                                    if(!videoDetail.getIs_Webplayer().equals("1"))
                                                    {
                                                        player = new GiraffePlayer(getActivity(), app_video_box, ImbaApp.getInstance().getResources(), (int) (screenWidth * 0.5625), false);
                                                    }
                                                    video_img_rl.setVisibility(View.VISIBLE);
                                                    video_img_iv.setImageUrlFragment(videoDetail.getImage(), VideoFragment.this);

                                                    // On the app's first entry to a video page, non-web
                                                    // videos ask whether to autoplay on WiFi. Later
                                                    // visits autoplay when WiFi is active and the saved
                                                    // setting is on.
                                                    if(ImbaApp.getInstance().isFirstInVideoPage())
                                                    {
                                                        ImbaApp.getInstance().setisFirstInVideoPage(false);
                                                        if(!videoDetail.getIs_Webplayer().equals("1"))
                                                        {
                                                            createWifiAutoPlayPw();
                                                        }
                                                    }
                                                    else if(Tools.isWifiActive(context) && ImbaApp.getInstance().isWifiAutoPlay())
                                                    {
                                                        checkNativePlay();
                                                    }

                                                    if(!Tools.stringIsEmpty(videoDetail.getTitle()))
                                                    {
                                                    }
                                                }
                                                // The count is applied after the headers exist, so
                                                // the header label and the badge are both updated.
                                                setCommentCount(commentCount);
                                                showAll();
                                            }

                                            @Override
                                            public void onRequestFailed(CyanException e)
                                            {
                                                onCyRequestFailed(e);
                                            }
                                        });
                            }

                            @Override
                            public void onRequestFailed(CyanException e)
                            {
                                onCyRequestFailed(e);
                            }
                        });
                    }

                    @Override
                    public void onRequestFailed(CyanException e)
                    {
                        onCyRequestFailed(e);
                    }
                });
            }
        }, getDefaultOnNetWorkErrorListener(true), isRefresh ? false : true, ImbaConfig.initDelay);
    }

    /**
     * Cancels pending requests tagged with this fragment's `toString`, hides the progress bar, and
     * replaces the content with the reload view.
     */
    private void onCyRequestFailed(CyanException e)
    {
        e.printStackTrace();
        Tools.showShortToast(context, "加载评论网络错误");
        IRequest.cancelAll(context, this.toString());
        setPbVisibility(false);
        all_rl.setVisibility(View.INVISIBLE);
        reload_rl.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the next page. On success both lists grow, and load-more stops when the total is
     * not `loadMoreNum * curPageNo`, e.g. 35 against 40 on page 2.
     */
    private void loadMoreData()
    {
        curPageNo++;
        CyanSdk.getInstance(context).getTopicComments(topicId, loadMoreNum, curPageNo, null, null, 0, 0, new CyanRequestListener<TopicCommentsResp>()
        {
            @Override
            public void onRequestSucceeded(TopicCommentsResp data)
            {
                cyComments.addAll(data.comments);
                ListComment.addData2Comments(data.comments, comments);
                adapter.notifyDataSetChanged();
                loadingMore = false;

                listView.setLoadMoreSuccess();
                listView.onRefreshComplete();
                if(cyComments.size() != loadMoreNum * curPageNo)
                {
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onRequestFailed(CyanException e)
            {
                e.printStackTrace();
                // The page number goes back down so the next attempt asks for the same page again.
                curPageNo--;
                loadingMore = false;
                Tools.showShortToast(context, "加载更多评论失败");
            }
        });
    }

    /**
     * Order matters: the keyboard closes first, then login is checked, then empty content, and
     * only then is the comment submitted.
     */
    private void onSendClick(String content)
    {
        Tools.hideInputMethod(context, fragmentView);
        if(!ImbaApp.getInstance().isLogin())
        {
            ((FragmentRedirecter) context).redirect(new LoginFragment());
        }
        else if(Tools.stringIsEmpty(content))
        {
            Tools.showShortToast(context, "请输入评论内容");
        }
        else
        {
            sendCommentGetLocation(content);
        }
    }

    /**
     * `etState` 0 posts a new comment with reply id 0, and 1 replies to the stored `replyId`; any
     * other value also uses 0. On success the page returns to comment-list mode and reloads
     * through `refreshComments`.
     */
    public void sendCommentGetLocation(String content)
    {
        long replyId = 0;
        switch(etState)
        {
            case 0:
                replyId = 0;
                break;
            case 1:
                replyId = this.replyId;
                break;
        }
        try
        {
            CyanSdk.getInstance(context).submitComment(getTopicId(), content, replyId, null, 42, 0.0F, "metadata", new
                    CyanRequestListener<SubmitResp>()
                    {
                        @Override
                        public void onRequestSucceeded(SubmitResp data)
                        {
                            Tools.showShortToast(context, "评论发送成功");
                            et_content.setText("");
                            setType("1");
                            write_bar.setVisibility(View.GONE);
                            send_comment_rl.setVisibility(View.GONE);
                            new_inc_top_bar_title_tv_write.setVisibility(View.GONE);
                            send_comment_rl.setAnimation(AnimationUtil.moveToViewRight());
                            new_inc_top_bar_title_tv_write.setAnimation(AnimationUtil.moveToViewRight());
                            comment_bar.setVisibility(View.VISIBLE);
                            comment_send_comment_rl.setVisibility(View.VISIBLE);
                            new_inc_top_bar_title_tv_comment.setVisibility(View.VISIBLE);
                            inc_top_bar_rl.setVisibility(View.GONE);
                            rl_write.setVisibility(View.GONE);
                            rl_write.setAnimation(AnimationUtil.moveToViewBottom());
                            isCanScall = true;
                            refreshComments();
                        }

                        @Override
                        public void onRequestFailed(CyanException e)
                        {
                            if(getTopicId() == 0)
                            {
                                Tools.showShortToast(context, "未获取评论列表，评论发送失败，请刷新评论列表");
                            }
                            else
                            {
                                Tools.showShortToast(context, "code:" + e.error_code + " msg:" + e.error_msg);
                            }
                            e.printStackTrace();
                        }
                    });
        }
        catch(CyanException e)
        {
            // Errors thrown during the submit call itself only show their message; no mode change
            // happens.
            Toast.makeText(context, e.error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    // 0: 评论, 1: 回复
    private int etState = 0;
    private long replyId = 0;

    /**
     * Switches the box to reply mode: stores the target id, puts the author's nickname in the
     * hint, focuses the box and toggles the keyboard.
     */
    public void reply(Comment comment)
    {
        etState = 1;
        replyId = comment.comment_id;
        et_content.setHint("回复:@" + comment.passport.nickname);
        et_content.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reloads the detail and the first comment page without rebuilding headers or the player.
     */
    public void refreshComments()
    {
        initData(true);
    }

    private EditText send_et;

    /**
     * Attached to `bt_ll` only in the `BT_SEND` state, and sends the same trimmed text as the send
     * button.
     */
    private View.OnClickListener sendListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            onSendClick(et_content.getText().toString().trim());
        }
    };
    /**
     * Kept as text and compared with equals; "0" means no comments and selects the sofa states.
     */
    private String commentCount = "0";

    /**
     * Stores the count and updates the bottom button. Once the header exists it also sets the
     * header label and the bar badge; for example "12" shows 12, while "0" leaves the badge blank.
     */
    public void setCommentCount(String commentCount)
    {
        this.commentCount = commentCount;
        checkBt(commentCount);
        if(header_comment_num_tv != null)
        {
            header_comment_num_tv.setText("评论（共" + commentCount + "条）");

            if(commentCount.equals("0"))
            {
                frag_commemt_cum_tv.setText("");
            }
            else
            {
                frag_commemt_cum_tv.setText(commentCount);
            }
        }
    }

    /**
     * After a login the comment box takes focus again, as in the article and photo pages.
     */
    public void setETFocusableIfLogin()
    {
        // The null check covers calls made before `initView` has bound the box.
        if(et_content != null)
        {
            if(ImbaApp.getInstance().isLogin())
            {
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
            }
            else
            {
                et_content.setFocusable(false);
            }
        }
    }

    /**
     * Shows the write panel and focuses the box. The keyboard toggle waits 500 ms on a new Timer
     * thread so the panel is in place first.
     */
    private void writePw()
    {
        rl_write.setVisibility(View.VISIBLE);
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        rl_write.setAnimation(AnimationUtil.moveToViewLocation());
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * Does nothing until `hasInitData` is set, because the content comes from `videoDetail`. Share
     * content is set before the dialog opens, so each target's `directShare` uses the current
     * video.
     */
    private void showSharePw()
    {
        if(hasInitData)
        {
            setShareContent();
            dialog = new Dialog(context);
            DisplayMetrics dm = new DisplayMetrics();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(dm.widthPixels, dialog.getWindow().getAttributes().height);
            View view = View.inflate(context, R.layout.custom_share, null);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();

            window.setWindowAnimations(R.style.share_pw_anim);  //设置窗口弹出动画
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            wl.x = 0;
            // A y equal to the display height pushes the full-width dialog to the bottom edge.
            wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
            dialog.show();

            TextView cancle_tv = (TextView) view.findViewById(R.id.share_cancle);
            cancle_tv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.cancel();
                }
            });

            LinearLayout wxp_ll = (LinearLayout) view.findViewById(R.id.share_image_wxp);
            wxp_ll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mController.directShare(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
                }
            });
            LinearLayout wx_iv = (LinearLayout) view.findViewById(R.id.share_image_wx);
            wx_iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mController.directShare(getActivity(), SHARE_MEDIA.WEIXIN, mShareListener);
                }
            });

            LinearLayout qq_iv = (LinearLayout) view.findViewById(R.id.share_image_qq);
            qq_iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mController.directShare(getActivity(), SHARE_MEDIA.QQ, mShareListener);
                }
            });

            LinearLayout qzone_iv = (LinearLayout) view.findViewById(R.id.share_image_qzone);
            qzone_iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mController.directShare(getActivity(), SHARE_MEDIA.QZONE, mShareListener);
                }
            });
            LinearLayout email_iv = (LinearLayout) view.findViewById(R.id.share_image_email);
            email_iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mController.directShare(context, SHARE_MEDIA.EMAIL, mShareListener);
                }
            });
            LinearLayout copyUrl_ll = (LinearLayout) view.findViewById(R.id.share_image_copy);
            copyUrl_ll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the title, two spaces, then the share URL.
                    copy.setText(videoDetail.getTitle() + "  " + videoDetail.getShare_url());
                    Tools.showShortToast(context, "链接已复制至粘贴板");
                }
            });
            LinearLayout sina_ll = (LinearLayout) view.findViewById(R.id.share_image_sina);
            sina_ll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mController.directShare(getActivity(), SHARE_MEDIA.SINA, mShareListener);
                }
            });
            LinearLayout collection_ll = (LinearLayout) view.findViewById(R.id.share_image_sc);
            // The favorite row is hidden, but its label and icon are still kept in step with the
            // stored state below.
            collection_ll.setVisibility(View.GONE);
            final ImageView collection_iv = (ImageView) view.findViewById(R.id.share_image_collection);
            final TextView collection_tv = (TextView) view.findViewById(R.id.share_text_collection);
            collection_ll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                        boolean isCollected = CollectDao.getInstance().isCollectExist("1" + vid);
                        if(!isCollected)
                        {
                            Collect col = new Collect();
                            col.setType(Collect.TYPE_VIDEO);

                            HCVideo hcVideo = new HCVideo();
                            hcVideo.setId(videoDetail.getVid());
                            hcVideo.setImage(videoDetail.getImage());
                            hcVideo.setTitle(videoDetail.getTitle());
                            hcVideo.setAddtime(videoDetail.getAddtime());
                            hcVideo.setCate_img(videoDetail.getCate_img());
                            hcVideo.setDuration(videoDetail.getDuration());
                            //加进数据库
                            col.setDate(String.valueOf(System.currentTimeMillis()));
                            col.setHcVideo(hcVideo);
                            col.setId();
                            CollectDao.getInstance().addCollect(col);

                            collection_tv.setText("取消收藏");
                            collection_iv.setImageResource(R.drawable.share_cancel_collection);
                        }
                        else
                        {
                            CollectDao.getInstance().deleteCollectById("1" + vid);
                            collection_tv.setText("收  藏");
                            collection_iv.setImageResource(R.drawable.share_collection);
                        }
                }
            });
            // The label and icon are set from the stored favorite each time the dialog opens.
            boolean isCollected = CollectDao.getInstance().isCollectExist("1" + vid);
            if(isCollected)
            {
                collection_tv.setText("取消收藏");
                collection_iv.setImageResource(R.drawable.share_cancel_collection);
            }
            else
            {
                collection_tv.setText("收  藏");
                collection_iv.setImageResource(R.drawable.share_collection);
            }
        }
    }

    /**
     * 分享成功的回调
     */
    SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener()
    {
        @Override
        public void onStart()
        {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity)
        {
            if(dialog != null)
            {
                dialog.cancel();
            }
        }
    };

    /**
     * One service instance, keyed by its descriptor, receives the content from `setShareContent`
     * and performs every `directShare`.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Registers one content object per target from the same title, text, URL and image. The circle
     * item uses the video title as its title; email and Sina append the URL to the text.
     */
    private void setShareContent()
    {
        String title = "TORREVIK";
        String ShareContent = videoDetail.getTitle();
        String Url = videoDetail.getShare_url();
        String ImageUrl = videoDetail.getImage();
        UMImage Image = new UMImage(context, ImageUrl);

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((BaseActivity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        mController.setShareContent(ShareContent);

        //微信分享内容的设置
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setShareContent(ShareContent);
        weixinContent.setShareImage(Image);
        weixinContent.setTargetUrl(Url);
        mController.setShareMedia(weixinContent);

        //朋友圈分享的设置
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(ShareContent);
        circleMedia.setShareContent(ShareContent);
        circleMedia.setShareImage(Image);
        circleMedia.setTargetUrl(Url);
        mController.setShareMedia(circleMedia);

        //QZone分享的设置
        QZoneShareContent qzone = new QZoneShareContent();
        //设置分享文字
        qzone.setTitle(title);
        qzone.setShareContent(ShareContent);
        //设置点击消息的跳转URL
        qzone.setTargetUrl(Url);
        qzone.setShareImage(Image);
        mController.setShareMedia(qzone);

        //qq分享的设置
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(ShareContent);
        qqShareContent.setShareImage(Image);
        qqShareContent.setTargetUrl(Url);
        mController.setShareMedia(qqShareContent);

        //邮件分享内容设置
        MailShareContent mail = new MailShareContent(Image);
        mail.setTitle("TORREVIK");
        mail.setShareContent(ShareContent + Url);
        mController.setShareMedia(mail);

        //sina分享设置
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setTitle(title);
        sinaContent.setShareContent(ShareContent + " " + Url);
        sinaContent.setShareImage(Image);
        sinaContent.setTargetUrl(Url);
        mController.setShareMedia(sinaContent);
    }

    //设置参数平台
    private void initSocialSDK()
    {
        // 添加QQ支持
        UMQQSsoHandler qqHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqHandler.addToSocialSDK();
        //参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        // 添加QZone平台
        QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qzoneHandler.addToSocialSDK();

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 添加 邮件平台
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    /**
     * Builds the view and the window once and reuses them. It returns early when the popup is
     * already showing or the activity is finishing, so it is never shown twice or on a closing
     * screen.
     */
    public void createWifiAutoPlayPw()
    {
        if(wifi_pw_view == null)
        {
            wifi_pw_view = View.inflate(context, R.layout.two_button_pw, null);
            TextView title_tv = (TextView) wifi_pw_view.findViewById(R.id.two_button_pw_title_tv);
            title_tv.setText("WiFi下是否自动播放视频？");
            Button positive_bt = (Button) wifi_pw_view.findViewById(R.id.two_button_pw_positive_bt);
            Button negative_bt = (Button) wifi_pw_view.findViewById(R.id.two_button_pw_negative_bt);
            positive_bt.setText("自动播放");
            negative_bt.setText("不播放");

            positive_bt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    wifi_pw.dismiss();
                    // The choice is saved before the WiFi check, so "yes" plays at once only when
                    // WiFi is active now.
                    ImbaApp.getInstance().setWifiAutoPlay(true);
                    if(Tools.isWifiActive(context) && ImbaApp.getInstance().isWifiAutoPlay())
                    {
                        checkNativePlay();
                    }
                }
            });
            negative_bt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    wifi_pw.dismiss();
                    ImbaApp.getInstance().setWifiAutoPlay(false);
                }
            });
        }
        if(wifi_pw == null)
        {
            //创建
            wifi_pw = new PopupWindow(wifi_pw_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wifi_pw.setFocusable(true);
            wifi_pw.setTouchable(true);
            wifi_pw.setOutsideTouchable(true);
            wifi_pw.setAnimationStyle(R.style.dialog_pw_anim);
            // A transparent background lets outside touches close the popup, as `PopupWindow`
            // needs a background for that on older platforms.
            ColorDrawable dw = new ColorDrawable(0);
            wifi_pw.setBackgroundDrawable(dw);
        }
        if(wifi_pw.isShowing() || ((Activity) context).isFinishing())
        {
            return;
        }
        wifi_pw.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Black full-screen holder that returns true for every touch, so views underneath never
     * receive them.
     */
    static class FullscreenHolder extends FrameLayout
    {

        public FullscreenHolder(Context ctx)
        {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt)
        {
            return true;
        }

    }

    /**
     * Only one custom view at a time; a second request is ended at once through its callback.
     * Otherwise it goes fullscreen in landscape, adds the view on top of the decor view and hides
     * the system bars.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
        // if a view already exists then immediately terminate the new one
        if(customView != null)
        {
            callback.onCustomViewHidden();
            return;
        }
        setStatusBarVisibility(false);
        scrollLinearLayoutManager.setScrollEnabled(false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Add the custom view to the view hierarchy
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
        hideBottomUIMenu();
    }

    /**
     * Undoes `showCustomView` in reverse: restores the status bar, scrolling and portrait, removes
     * the holder, clears the state, then tells the callback.
     */
    private void hideCustomView()
    {
        if(customView == null)
        {
            return;
        }
        setStatusBarVisibility(true);
        scrollLinearLayoutManager.setScrollEnabled(true);
        // Restore portrait orientation
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Remove the custom view from the view hierarchy
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        video_img_iv.setVisibility(View.GONE);
        fullBottomUIMenu();
    }

    private void setStatusBarVisibility(boolean visible)
    {
        // `setFlags` with the fullscreen mask sets the flag when hiding the bar and clears it when
        // the flag value is 0.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * API 12 to 18 uses the older visibility call. API 19 and above uses immersive full-screen
     * flags plus translucent navigation. Below 12 nothing changes.
     */
    protected void hideBottomUIMenu()
    {
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19)
        { // lower api
            View v = getActivity().getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        }
        else if(Build.VERSION.SDK_INT >= 19)
        {
            //for new api versions.
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * API 19 and above keeps only the layout flags, so the bars return while content stays laid
     * out beneath them. API 12 to 18 resets through the older call.
     */
    protected void fullBottomUIMenu()
    {
        // This snippet shows the system bars. It does this by removing all the flags
        // except for the ones that make the content appear under the system bars.
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19)
        { // lower api
            View v = getActivity().getWindow().getDecorView();
            v.setSystemUiVisibility(View.VISIBLE);
        }
        else if(Build.VERSION.SDK_INT >= 19)
        {
            //for new api versions.
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
