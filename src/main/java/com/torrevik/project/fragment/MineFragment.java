/*
 * Builds the personal-center screen: onCreateView inflates the layout, initView looks up the views
 * and attaches a click handler to each row, and initData fills the counters and user header from
 * the DAOs and the app's login state. Most rows call ImbaApp.getInstance().isLogin() on each click
 * and send a logged-out user to LoginFragment instead of the target screen. The view fields are
 * assigned in initView and read by refreshData, so a refresh can only run after onCreateView has
 * called initView. setUserVisibleHint repeats the refresh each time the page becomes visible, once
 * isInit is set.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.realm.CollectDao;
import com.torrevik.project.realm.HistoryDao;
import com.torrevik.project.realm.SubDao;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.umeng.socialize.utils.Log;

public class MineFragment extends BaseFragment {

    /**
     * View references assigned in initView and rewritten by refreshData on every refresh; they
     * stay null until onCreateView has run.
     */
    private LinearLayout login_bt_ll;
    private ImageView user_img_default_iv;
    private RoundImageViewByXfermode user_img_iv;
    private TextView user_nick_tv;
    private TextView sub_tv;
    private TextView coll_tv;
    private TextView history_tv;

    public static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    public static final String PHOTO_FILE_NAME2 = "temp_photo2.jpg";
    public static final String PHOTO_FILE_NAME3 = "temp_photo3.jpg";
    public static final int PHOTO_REQUEST_CAMERA = 1;
    public static final int PHOTO_REQUEST_GALLERY = 2;
    public static final int PHOTO_REQUEST_CUT = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Tools.printLog("MineFragment=========onDestroyView");
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Tools.printLog("MineFragment=========onCreateView");

        // Must come before initView, which finds every view through fragmentView; that same
        // fragmentView is what this method returns.
        baseInit(R.layout.frag_mine);

        initView();
        // Runs after initView because the refresh writes to the TextView and image fields that
        // initView has just assigned.
        initViewpagerPassData();
        return fragmentView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the counters and login header each time the page is shown, so changes made on
        // another screen, such as a new subscription, a login or a logout, appear on return. The
        // isInit check gates this because refreshData dereferences view fields that exist only
        // after onCreateView.
        if (isVisibleToUser && isInit) {
            initData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 友盟统计
     *
     * @param type
     */
    private void countButton(String type) {
        // Reports a click as an analytics event: the event id is fixed and the row's label is
        // passed as the value, so every row is counted under one id and told apart by label.
        Tools.umengOnEvent(context, "user_onclick_name", type);
    }

    private void initView() {

        // event
        RelativeLayout history_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_mine_history_rl);

        RelativeLayout comment_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_mine_comment_rl);

        RelativeLayout safe_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_mine_safe_rl);

        RelativeLayout setting_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_mine_setting_rl);

        RelativeLayout feedback_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_mine_feedback_rl);

        RelativeLayout aboutus_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_mine_aboutus_rl);
        RelativeLayout push_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_mine_push_rl);
        RelativeLayout mall_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_mine_mall_rl);

        // init data

        sub_tv = (TextView) fragmentView.findViewById(R.id.frag_mine_sub_tv);
        coll_tv = (TextView) fragmentView.findViewById(R.id.frag_mine_coll_tv);
        history_tv = (TextView) fragmentView.findViewById(R.id.frag_mine_remind_tv);


        RelativeLayout sub_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_mine_sub_rl);
        // Subscriptions open without a login check and use the alpha transition instead of the
        // plain redirect.
        sub_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countButton("订阅");
                redirectByAnim(SubscribeFragment.newInstance(false), BaseActivity.ANIM_TYPE_ALPHA);
            }
        });

        RelativeLayout coll_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_mine_coll_rl);
        coll_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countButton("收藏");
                // Login gate used by most rows here. The check happens at click time, so a user
                // who logs in elsewhere reaches the target screen on the next tap without the view
                // being rebuilt.
                if (ImbaApp.getInstance().isLogin()) {
                    // Collections and history open the same CollFragment and are told apart only
                    // by the index: 0 here, 1 for the history row.
                    redirect(CollFragment.newInstance(0));
                } else {
                    redirect(new LoginFragment());
                }
            }
        });

        user_img_iv = (RoundImageViewByXfermode) fragmentView.findViewById(R.id.frag_mine_user_img_iv);
        user_img_default_iv = (ImageView) fragmentView.findViewById(R.id.frag_mine_user_img_default_iv);
        login_bt_ll = (LinearLayout) fragmentView.findViewById(R.id.frag_mine_login_bt_ll);
        user_nick_tv = (TextView) fragmentView.findViewById(R.id.frag_mine_user_nick_tv);
        // The round image and the default image share one action; refreshData makes only one of
        // them visible at a time, depending on whether the user has an image URL.
        user_img_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImbaApp.getInstance().isLogin()) {
                    redirect(UserInfoFragment.newInstance());
                } else {
                    redirect(new LoginFragment());
                }
            }
        });
        history_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countButton("历史记录");
                if (ImbaApp.getInstance().isLogin()) {
                    redirect(CollFragment.newInstance(1));
                } else {
                    redirect(new LoginFragment());
                }
            }
        });
        user_img_default_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImbaApp.getInstance().isLogin()) {
                    redirect(UserInfoFragment.newInstance());
                } else {
                    redirect(new LoginFragment());
                }
            }
        });

        Button login_bt = (Button) fragmentView.findViewById(R.id.frag_mine_login_bt);
        Button regist_bt = (Button) fragmentView.findViewById(R.id.frag_mine_regist_bt);
        // Login and register open their screens unconditionally and record no analytics event.
        login_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirect(new LoginFragment());
            }
        });
        regist_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirect(new RegistFragment());
            }
        });

        safe_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countButton("账户设置");
                if (ImbaApp.getInstance().isLogin()) {
                    redirect(new UserSettFragment());
                } else {
                    redirect(new LoginFragment());
                }
            }
        });

        mall_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countButton("Imba商城");
                redirectByAnim(new MallNewFragment(), BaseActivity.ANIM_TYPE_DEFAULT1);
            }
        });

        setting_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countButton("系统设置");
                redirect(new SettingFragment());
            }
        });

        comment_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countButton("我的评论");
                if (ImbaApp.getInstance().isLogin()) {
                    // getUser_2() is dereferenced only inside the logged-in branch; its uid goes
                    // into MyCommentFragment's arguments.
                    redirect(MyCommentFragment.newInstance(ImbaApp.getInstance().getUser_2().getUid()));
                } else {
                    redirect(new LoginFragment());
                }
            }
        });

        feedback_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback is login-gated like the other rows but, unlike most of them, records no
                // analytics event.
                if (ImbaApp.getInstance().isLogin()) {
                    redirect(new FeedBackNewFragment());
                } else {
                    redirect(new LoginFragment());
                }
            }
        });

        aboutus_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About and push settings need no login and record no event.
                redirect(AboutFragment.newInstance());
            }
        });

        push_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirect(PushFragment.newInstance());
            }
        });
    }


    private void initViewpagerPassData() {
        // Runs the same refresh as initData(false); this is the first fill of the counters after
        // the views are created.
        initData(false);
    }

    @Override
    public void initData(boolean netWorkOnly) {
        refreshData();
        showAll();
    }

    /**
     * Fills the three counters and the header. The subscription count comes from SubDao whether or
     * not anyone is logged in, while the collection and history counts read their DAOs only when
     * logged in; a logged-out user sees fixed zeros.
     */
    public void refreshData() {
        // sub
        sub_tv.setText("订阅  " + SubDao.getInstance().getSubNum());
        // coll
        if (!ImbaApp.getInstance().isLogin()) {
            coll_tv.setText("收藏  0");
            history_tv.setText("历史0");
        } else {
            coll_tv.setText("收藏  " + CollectDao.getInstance().getCollectSize());
            history_tv.setText("历史" + HistoryDao.getInstance().getHistorySize());
        }

        // user LinearLayout
        if (ImbaApp.getInstance().isLogin()) {
            // A user image URL that Tools.stringIsEmpty does not report as empty is loaded into
            // the round view and the placeholder is hidden; otherwise the placeholder shows
            // instead. Each branch leaves exactly one of the two visible.
            if (!Tools.stringIsEmpty(ImbaApp.getInstance().getUser_2().getUser_img())) {
                String user_img = ImbaApp.getInstance().getUser_2().getUser_img();
                Log.e("user_img", user_img);
                user_img_iv.setImageUrlFragment(ImbaApp.getInstance().getUser_2().getUser_img(), this);
                user_img_iv.setVisibility(View.VISIBLE);
                user_img_default_iv.setVisibility(View.GONE);
            } else {
                user_img_default_iv.setVisibility(View.VISIBLE);
                user_img_iv.setVisibility(View.GONE);
            }

            user_nick_tv.setVisibility(View.VISIBLE);
            user_nick_tv.setText(ImbaApp.getInstance().getUser_2().getNickname());
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so the
            // header keeps its size when it switches between the nickname and the login buttons.
            login_bt_ll.setVisibility(View.INVISIBLE);
        } else {
            // Logged out: the placeholder avatar and login buttons show and the nickname is
            // hidden; the nickname text itself is left as it was last set.
            user_img_iv.setVisibility(View.GONE);
            user_img_default_iv.setVisibility(View.VISIBLE);
            login_bt_ll.setVisibility(View.VISIBLE);
            user_nick_tv.setVisibility(View.INVISIBLE);
        }

    }


}
