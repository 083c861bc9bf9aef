package com.torrevik.project.domain;

import android.os.Parcel;

/**
 * Entry of a match's video_list (getMatchInfo); the same video object as MatchVideo. It has its own
 * CREATOR so a parcelled list of them comes back as VideoListBean.
 */
public class VideoListBean extends MatchVideo {

    protected VideoListBean(Parcel in) {
        super(in);
    }

    public static final Creator<VideoListBean> CREATOR = new Creator<VideoListBean>() {
        @Override
        public VideoListBean createFromParcel(Parcel in) {
            return new VideoListBean(in);
        }

        @Override
        public VideoListBean[] newArray(int size) {
            return new VideoListBean[size];
        }
    };
}
