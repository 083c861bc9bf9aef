/*
 * Plays a live stream whose address is passed in, with a switch between two stream addresses.
 * newInstance stores the addresses and title as fragment arguments, and onCreate reads them back.
 * onCreateView builds the player and calls initData, which starts playback. Rotation shows or
 * hides the top bar and the player's own controls. onDestroy releases the player.
 */
package com.torrevik.project.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.tools.Tools;

import tcking.github.com.giraffeplayer.GiraffePlayer;

/**
 * A live stream whose address is already known (VideoActivity type 2): stream plays first,
 * stream1 is the second definition. The layout and player set-up are TestLiveFragment's.
 */
public class StreamLiveFragment extends BaseFragment {

	/**
	 * stream and stream1 are the two addresses the definition buttons switch between; title is the
	 * player's caption.
	 */
	private String stream, title, stream1;
	private RelativeLayout top_bar_rl;
	private GiraffePlayer player;

	/**
	 * The values go into the arguments Bundle, so a fragment that Android re-creates still finds
	 * them in onCreate.
	 */
	public static final StreamLiveFragment newInstance(String stream, String title, String stream1) {
		StreamLiveFragment fragment = new StreamLiveFragment();
		Bundle bundle = new Bundle();
		bundle.putString("stream", stream);
		bundle.putString("title", title);
		bundle.putString("stream1", stream1);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stream = getArguments().getString("stream");
		title = getArguments().getString("title");
		stream1 = getArguments().getString("stream1");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.fra_live_test);
		top_bar_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_rl);
		fragmentView.findViewById(R.id.inc_top_bar_back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBack(null);
			}
		});
		// The player height is 0.5625 (9/16) of the screen width, a 16:9 frame: a 1080-pixel-wide
		// screen gives (int) 607.5 = 607.
		player = new GiraffePlayer(getActivity(), fragmentView, ImbaApp.getInstance().getResources(), (int) (Tools.getScreenWidth(context.getApplicationContext()) * 0.5625), true);
		// The nav icon and settings are hidden for the portrait start; onConfigurationChanged
		// shows them in landscape.
		player.setShowNavIcon(false);
		player.setShowSetting(false);
		player.setTitle(title);
		// The HD button switches to stream with "2", and the BD button switches to stream1 with
		// "1".
		player.getHD().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.SwithDefinition(stream, "2");
			}
		});
		player.getBD().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.SwithDefinition(stream1, "1");
			}
		});
		initData(false);
		return fragmentView;
	}

	@Override
	public void initData(boolean isLoadLocalFirst) {
		// When stream is empty, stream1 plays instead, so a fragment given only the second address
		// still plays.
		player.play(Tools.stringIsEmpty(stream) ? stream1 : stream);
		showAll();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A rotation can arrive before onCreateView has built the player; the check skips that
		// case.
		if (player != null) {
			boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
			player.setShowNavIcon(!portrait);
			player.setShowSetting(!portrait);
			top_bar_rl.setVisibility(portrait ? View.VISIBLE : View.GONE);
			if (portrait) {
				player.portraitSetting();
			} else {
				player.landsscapeSetting();
			}
			// The layout is adjusted first and then the change is handed to the player.
			player.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.onDestroy();
		}
	}
}
