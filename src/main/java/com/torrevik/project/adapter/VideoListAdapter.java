package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;

import com.torrevik.project.domain.Video;

import java.util.ArrayList;

/**
 * A video album's list (VideoAlbumFragment): VideoListAdapter2's rows, built from the hosting
 * fragment's activity.
 */
public class VideoListAdapter extends VideoListAdapter2
{
	public VideoListAdapter(Fragment fragment, ArrayList<Video> videoList, String albumName)
	{
		super(fragment.getActivity(), videoList);
	}
}
