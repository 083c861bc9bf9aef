/*
 * Shows the locally stored history records, read through HistoryDao, in a list with no pull
 * gestures. A top-bar toggle switches the adapter in and out of selection mode. initData creates
 * the adapter first, because reloadHistories does nothing while adapter is null. redirectArticle
 * fetches an article's details from the server and then opens ArticleFragment with them.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.SelHistoryListAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.ArticleDetail;
import com.torrevik.project.inter.OnNativeHistoryDeleteListener;
import com.torrevik.project.realm.HistoryDao;
import com.torrevik.project.realm.bean.History;
import com.torrevik.project.widget.MarqueeTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HistoryFragment extends BaseFragment {

    private SelHistoryListAdapter adapter;
    /**
     * Created in the constructor and shared with the adapter; reloadHistories refills it in place.
     */
    private ArrayList<History> histories;
    private PullToRefreshListView listView;
    private TextView empty_tv;

    public static final HistoryFragment newInstance() {
        HistoryFragment findFragment = new HistoryFragment();
        return findFragment;
    }

    public HistoryFragment() {

        histories = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseInit(R.layout.frag_history);
        initView();
        initData(false);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Releases the list view before the base class tears the view down.
        this.releaseViewGroup(listView);
        super.onDestroyView();
    }

    private void initView() {
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_history_lv);
        // Pull-to-refresh is turned off, because the data comes from local storage rather than
        // from a refresh request.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        final RelativeLayout finish_ll = (RelativeLayout) fragmentView.findViewById(R.id.inc_sel_top_bar_finish_rl);
        final RelativeLayout setting_ll = (RelativeLayout) fragmentView.findViewById(R.id.inc_sel_top_bar_setting_rl);
        final RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_sel_top_bar_back_rl);
        MarqueeTextView top_mtv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_sel_top_bar_title_tv);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
        top_mtv.setText("历史记录");

        // Entering selection mode hides the back and setting buttons and shows finish; the finish
        // handler reverses exactly these three changes. Both handlers do nothing while adapter is
        // null.
        setting_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.setSelState(true);
                    back_rl.setVisibility(View.GONE);
                    setting_ll.setVisibility(View.GONE);
                    finish_ll.setVisibility(View.VISIBLE);
                }
            }
        });
        finish_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.setSelState(false);
                    back_rl.setVisibility(View.VISIBLE);
                    setting_ll.setVisibility(View.VISIBLE);
                    finish_ll.setVisibility(View.GONE);
                }
            }
        });

        empty_tv = (TextView) fragmentView.findViewById(R.id.inc_empty_tv);
    }

    @Override
    public void initData(boolean isRefresh) {
        // A new adapter is built on every call, and its delete callback is empty, so deletions
        // trigger nothing here.
        adapter = new SelHistoryListAdapter(HistoryFragment.this, histories, fragmentView, new OnNativeHistoryDeleteListener() {
            @Override
            public void onNativeHistoryDelete(History history) {

            }
        });
        // Must run after the adapter is assigned, since reloadHistories checks adapter for null
        // first.
        reloadHistories();

        listView.setAdapter(adapter);
        // reloadHistories has already set the empty text from the same list before this check.
        if (histories.isEmpty()) {
            empty_tv.setVisibility(View.VISIBLE);
        }
        showAll();
    }

    /**
     * Clears the list first, so repeated calls never duplicate records. The three kinds are
     * concatenated, and the empty text is shown only when all three return nothing.
     */
    public void reloadHistories() {
        if (adapter != null) {
            histories.clear();
            // history kinds, in display order
            histories.addAll(HistoryDao.getInstance().getAllHistory(1));
            histories.addAll(HistoryDao.getInstance().getAllHistory(0));
            histories.addAll(HistoryDao.getInstance().getAllHistory(2));
            adapter.notifyDataSetChanged();
            if (histories.isEmpty()) {
                empty_tv.setVisibility(View.VISIBLE);
            } else {
                empty_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests newsIndex with the given article_id and shows a progress indicator. It reads the
     * "article" object and passes its link, images, time, title, share link and sid to
     * ArticleFragment.newInstance before redirecting. Network errors go to the base class's
     * default handler.
     */
    public void redirectArticle(final String article_id) {
        request(ImbaConfig.serverAdd + "newsIndex?article_id=" + article_id, null,
                new OnResponseListener() {
                    @Override
                    public void onResponse(String response, String code) {
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        Type articleType = new TypeToken<ArticleDetail>() {
                        }.getType();
                        ArticleDetail articleDetail = GsonManager.getGson().fromJson(jsonObject.get("article"), articleType);

                        redirect(ArticleFragment.newInstance(article_id, articleDetail.getLink(), articleDetail.getCate_img(),
                                articleDetail.getAddtime(), articleDetail.getTitle(), articleDetail.getArticle_img(),
                                articleDetail.getShare_link(), articleDetail.getSid()));
                    }
                }, getDefaultOnNetWorkErrorListener(false),
                true);
    }
}
