/*
 * Opens the app's screens with an explicit Intent whose extras carry the target screen's
 * arguments. Each method starts the activity from the given context and then applies the
 * activity_in and activity_out transition animations. The context is cast to Activity, so passing
 * any other Context throws ClassCastException. Most methods open VideoActivity, where the "type"
 * extra picks the mode it plays. The extra keys are strings the target activity reads, so renaming
 * one here breaks that screen's input.
 */
package com.torrevik.project.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrevik.project.R;
import com.torrevik.project.activity.ImgsActivity;
import com.torrevik.project.activity.RacingChartActivity;
import com.torrevik.project.activity.VideoActivity;
import com.torrevik.project.activity.YoukuActivity;
import com.torrevik.project.domain.Img;
import com.torrevik.project.domain.Match;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.TFItem;

import java.util.ArrayList;

public class RedirectTools {

    /**
     * Plays a single video by vid in TYPE_VIDEO mode.
     */
    public static void redirectVideoActivity(Context context, String vid) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("type", VideoActivity.TYPE_VIDEO);//点播
        intent.putExtra("vid", vid);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Opens a live room by id and channel name in TYPE_LIVE mode.
     */
    public static void redirectLiveActivity(Context context, String live_room_id, String channel_name) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("type", VideoActivity.TYPE_LIVE);//直播
        intent.putExtra("live_room_id", live_room_id);
        intent.putExtra("channel_name", channel_name);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Takes the same extras as redirectLiveActivity plus clickType, but selects TYPE_NEW_LIVE.
     */
    public static void redirectNewLiveActivity(Context context, String live_room_id, String channel_name, String clickType) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("type", VideoActivity.TYPE_NEW_LIVE);//直播
        intent.putExtra("live_room_id", live_room_id);
        intent.putExtra("channel_name", channel_name);
        intent.putExtra("clickType",clickType);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Passes two stream values, stream and stream1, together with a title, in TYPE_STREAM_LIVE
     * mode.
     */
    public static void redirectStreamLiveActivity(Context context, String title, String stream, String stream1) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("type", VideoActivity.TYPE_STREAM_LIVE);//流直播
        intent.putExtra("stream", stream);
        intent.putExtra("stream1", stream1);
        intent.putExtra("title", title);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * The image list travels as a parcelable ArrayList under "imgs", so Img must implement
     * Parcelable for this to compile.
     */
    public static void redirectImgsActivity(Context context, ArrayList<Img> imgs, String title) {
        Intent intent = new Intent(context, ImgsActivity.class);
        intent.putParcelableArrayListExtra("imgs", imgs);
        intent.putExtra("title", title);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Only the image URL and the title are passed.
     */
    public static void redirectRacingChartActivity(Context context, String imgUrl, String title) {
        Intent intent = new Intent(context, RacingChartActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("title", title);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Opens YoukuActivity directly, unlike redirectYoukuFragment, which plays through
     * VideoActivity in TYPE_YOUKU mode.
     */
    public static void redirectYoukuActivity(Context context, String vid) {
        Intent intent = new Intent(context, YoukuActivity.class);
        intent.putExtra("vid", vid);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Packs a match's id, title, MatchDetail, TFItem list and Match object, plus the matchType and
     * isF strings, for VideoActivity's TYPE_MATCH mode.
     */
    public static void redirectMatchActivity(Context context, String match_id, String match_title, MatchDetail matchDetail, ArrayList<TFItem> tfItems, Match match,String matchType,String isF) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("type", VideoActivity.TYPE_MATCH);//比赛
        intent.putExtra("matchType",matchType);
        intent.putExtra("match_id", match_id);
        intent.putExtra("match_title", match_title);
        intent.putExtra("matchDetail", matchDetail);
        intent.putParcelableArrayListExtra("tfItems", tfItems);
        intent.putExtra("match", match);
        intent.putExtra("isF", isF);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Opens VideoActivity in TYPE_YOUKU mode, passing a url alongside the vid.
     */
    public static void redirectYoukuFragment(Context context, String vid,String url) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("type", VideoActivity.TYPE_YOUKU);//youku
        intent.putExtra("vid", vid);
        intent.putExtra("url", url);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Test live mode takes only a room id, with no channel name.
     */
    public static void redirectTestLiveActivity(Context context, String live_room_id) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("type", VideoActivity.TYPE_TEST);//测试直播
        intent.putExtra("live_room_id", live_room_id);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
    
}
