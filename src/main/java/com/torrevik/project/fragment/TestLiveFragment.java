/*
 * Plays a live stream for a room id given through newInstance. onCreateView issues the stream
 * request and then builds a GiraffePlayer in initview. The response either starts playback or, for
 * a definition request, switches the definition. Three definition labels re-request the stream
 * with rate codes "2", "1" and "0", highlight the chosen label, and hand the new URL to the same
 * player. Orientation changes toggle the top bar and the player's controls, and onDestroy releases
 * the player.
 */
package com.torrevik.project.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.DyLive;
import com.torrevik.project.mygson.MGson;
import com.torrevik.project.tools.Tools;
import com.suke.widget.SwitchButton;

import java.lang.reflect.Type;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class TestLiveFragment extends BaseFragment {

    private String room_id;

    private RelativeLayout top_bar_rl;

    private GiraffePlayer player;

    private DyLive live;

    /**
     * room_id is stored in the arguments and read back in onCreate.
     */
    public static final TestLiveFragment newInstance(String room_id) {

        TestLiveFragment fragment = new TestLiveFragment();

        Bundle bundle = new Bundle();
        bundle.putString("room_id", room_id);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        room_id = args.getString("room_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        baseInit(R.layout.fra_live_test);

        // The response handler uses player, which initview assigns, so it relies on the response
        // arriving only after initview has run.
        initData(false);

        initview();

        return fragmentView;
    }

    private void initview() {
        top_bar_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_rl);

        RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });

        // Any earlier player is destroyed before it is replaced, so a rebuilt view does not keep
        // two players.
        if (player != null) {
            player.onDestroy();
        }
        // The height is width × 0.5625, a 16:9 box; a 1080-pixel-wide screen gives (int) 607.5 =
        // 607.
        player = new GiraffePlayer(getActivity(), fragmentView, ImbaApp.getInstance().getResources(), (int) (Tools.getScreenWidth(context.getApplicationContext()) * 0.5625), true);
        player.setShowNavIcon(false);
        player.setShowSetting(false);

        SwitchButton switchButton = player.getSwitchView();
        // The switch starts on; each toggle passes its new checked state straight to
        // setSeverPlaying.
        switchButton.setChecked(true);
        switchButton.isChecked();
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if(isChecked) {
                    player.setSeverPlaying(true);
                }else{
                    player.setSeverPlaying(false);
                }
            }
        });

        final TextView tv_hd = player.getHD();
        final TextView tv_bd = player.getBD();
        final TextView tv_cd = player.getCD();
        // Each label turns itself white and the other two hdcolor, then re-requests the stream
        // with its rate code.
        tv_hd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_hd.setTextColor(ContextCompat.getColor(context,android.R.color.white));
                tv_bd.setTextColor(ContextCompat.getColor(context,R.color.hdcolor));
                tv_cd.setTextColor(ContextCompat.getColor(context,R.color.hdcolor));

                initData(false,"2");
            }
        });
        tv_bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_hd.setTextColor(ContextCompat.getColor(context,R.color.hdcolor));
                tv_bd.setTextColor(ContextCompat.getColor(context,android.R.color.white));
                tv_cd.setTextColor(ContextCompat.getColor(context,R.color.hdcolor));

                initData(false,"1");

            }
        });
        tv_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_hd.setTextColor(ContextCompat.getColor(context,R.color.hdcolor));
                tv_bd.setTextColor(ContextCompat.getColor(context,R.color.hdcolor));
                tv_cd.setTextColor(ContextCompat.getColor(context,android.R.color.white));

                initData(false,"0");
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (player != null) {
            // Portrait hides the player's nav icon and settings and shows the app's top bar;
            // landscape does the reverse. Both cases then forward the configuration to the player.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 横竖屏显示效果转换
                player.setShowNavIcon(false);
                player.setShowSetting(false);
                top_bar_rl.setVisibility(View.VISIBLE);
                player.portraitSetting();
            } else {
                player.setShowNavIcon(true);
                player.setShowSetting(true);
                top_bar_rl.setVisibility(View.GONE);
                player.landsscapeSetting();
            }
            player.onConfigurationChanged(newConfig);
        }
    }

    /**
     * An empty rate code marks the first load, which calls play instead of switching definition.
     */
    @Override
    public void initData(boolean isRefresh) {
        initData(isRefresh,"");
    }

    public void initData(boolean isRefresh, final String isFirst) {
        String live_url = "";
        // An empty code gives serverAdd + "get_live_stream_by_rate/" + room_id; code "2" appends
        // "/2" to that URL.
        if (isFirst.equals("")) {
            live_url = ImbaConfig.serverAdd + "get_live_stream_by_rate/" + room_id;
        } else {
            live_url = ImbaConfig.serverAdd + "get_live_stream_by_rate/" + room_id + "/" + isFirst;

        }
        request(live_url, null, new OnResponseListener() {
            @Override
            public void onResponse(String response, String code) {

                Type DyType = new TypeToken<DyLive>() {
                }.getType();
                live = null;
                live = MGson.newGson().fromJson(new JsonParser().parse(response), DyType);

                // An empty live URL means nothing is played; otherwise the code that chose the URL
                // also chooses between play and SwithDefinition.
                if (Tools.stringIsEmpty(live.getLive_url())){
                    // not live: nothing to play
                }else{
                    //播放逻辑
                    if (isFirst.equals("")) {
                        player.play(live.getLive_url());
                    } else {
                        player.SwithDefinition(live.getLive_url(), isFirst);
                    }
                }
            }
        }, null, isRefresh, ImbaConfig.initDelay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if initview created it.
        if (player != null) {
            player.onDestroy();
        }
    }
}
