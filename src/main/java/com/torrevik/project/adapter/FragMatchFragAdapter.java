/*
 * Supplies the match screen's tab pages to a ViewPager: comments, then live or replay depending on
 * the match state, then highlights, plus a fourth web page when the game id is "13". getItem
 * builds each fragment and keeps it in a field, which getItemFragment and getPageTitle read back.
 * setPrimaryItem records the page being shown. getCount, getItem and getPageTitle all test the
 * same game id, so the fourth page exists only when that id matches.
 */
package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torrevik.project.domain.Match;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.fragment.BaseFragment;
import com.torrevik.project.fragment.MacthWebFragment;
import com.torrevik.project.fragment.MatchCollFragment;
import com.torrevik.project.fragment.MatchCommentFragment;
import com.torrevik.project.fragment.MatchLiveFragment;
import com.torrevik.project.fragment.MatchVideoFragment;

public class FragMatchFragAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab count for most matches; TAB_COUNTCJ adds the fourth page.
     */
    public static final int TAB_COUNT = 3;
    public static final int TAB_COUNTCJ = 4;
    private Match match;
    private String match_id;
    private MatchDetail matchDetail;
    private MatchCommentFragment matchCommentFragment;
    private MatchVideoFragment matchVideoFragment;
    private MatchLiveFragment matchLiveFragment;
    private MatchCollFragment matchCollFragment;
    private MacthWebFragment macthWebFragment;
    /**
     * Set on each setPrimaryItem call, so it follows the page the pager shows; null before the
     * first call.
     */
    private Fragment currentFragment;

    public FragMatchFragAdapter(FragmentManager fm, Match match, String match_id, MatchDetail matchDetail) {
        super(fm);
        this.match = match;
        this.match_id = match_id;
        this.matchDetail = matchDetail;
    }

    public Fragment getCurrentFragment() {

        return currentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setCurrentFragment((Fragment) object);
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Builds a new fragment on each call and overwrites the cached field for that position. The
     * pager may call this again after it has dropped a page's state.
     */
    @Override
    public Fragment getItem(int id) {
        BaseFragment fragment = null;
        switch (id) {
            case 0:
                matchCommentFragment = MatchCommentFragment.newInstance(match.getSid(), match.getMatch_title());
                fragment = matchCommentFragment;
                break;
            case 1:
                // Match state "2" or "3" picks the live fragment, using the room id and channel
                // from matchDetail; any other state picks the replay video fragment.
                // getMatch_state must not return null.
                if (match.getMatch_state().equals("2") || match.getMatch_state().equals("3")) {
                    matchLiveFragment = MatchLiveFragment.newInstance(match_id, matchDetail.getLive_room_id(), matchDetail.getChannel_name());
                    fragment = matchLiveFragment;
                } else {
                    matchVideoFragment = MatchVideoFragment.newInstance(match_id);
                    fragment = matchVideoFragment;
                }
                break;
            case 2:
                matchCollFragment = MatchCollFragment.newInstance(match_id);
                fragment = matchCollFragment;
                break;
            case 3:
                // Position 3 yields a fragment only for game id "13", matching getCount; otherwise
                // it returns null.
                if (match.getGame_id() != null && match.getGame_id().equals("13")) {
                    macthWebFragment = MacthWebFragment.newInstance(match.getPubg_field().getPubg_match_status_url(), match.getApp_tournament_image());
                    fragment = macthWebFragment;
                }
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // E.g. game id "13" gives 4 pages; a null or any other id gives 3.
        if (match.getGame_id() != null && match.getGame_id().equals("13")) {
            return TAB_COUNTCJ;
        } else {
            return TAB_COUNT;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle = null;
        switch (position) {
            case 0:
                // The comment tab adds its count once the comment fragment exists and reports
                // something other than "0", e.g. "12" adds "(12)" to the label. getCommentCount
                // must not return null.
                if (matchCommentFragment != null && !matchCommentFragment.getCommentCount().equals("0")) {
                    pageTitle = "评论(" + matchCommentFragment.getCommentCount() + ")";
                } else {
                    pageTitle = "评论";
                }
                break;
            case 1:
                // Uses the same state test as getItem, so the tab label always matches the
                // fragment created for it.
                if (match.getMatch_state().equals("2") || match.getMatch_state().equals("3")) {
                    pageTitle = "直播";
                } else {
                    pageTitle = "回看";
                }
                break;
            case 2:
                pageTitle = "集锦";
                break;
            case 3:
                if (match.getGame_id() != null && match.getGame_id().equals("13")) {
                    pageTitle = "赛况";
                } else {
                    pageTitle = "";
                }
                break;
            default:
                break;
        }
        return pageTitle;
    }

    /**
     * Returns the fragment getItem last stored for the position without creating one; it is null
     * if getItem hasn't run for that position.
     */
    public Fragment getItemFragment(int id) {
        BaseFragment fragment = null;
        switch (id) {
            case 0:
                fragment = matchCommentFragment;
                break;
            case 1:
                if (match.getMatch_state().equals("2") || match.getMatch_state().equals("3")) {
                    fragment = matchLiveFragment;
                } else {
                    fragment = matchVideoFragment;
                }
                break;
            case 2:
                fragment = matchCollFragment;
                break;
            case 3:
                if (match.getGame_id() != null && match.getGame_id().equals("13")) {
                    fragment = macthWebFragment;
                }
            default:
                break;
        }
        return fragment;
    }
}
