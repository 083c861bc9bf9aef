/*
 * Shows the comment thread for one article in a pull-to-refresh list, with an HTML header rendered
 * in a WebView above the comments. initData chains three CyanSdk calls: it loads the topic from
 * the two parts of sid, fetches the comment count, then fetches the first page, and a failure at
 * any step switches the screen to its reload state. Later pages come through the list's load-more
 * listener, which appends to the same two lists the adapter reads. The host activity must
 * implement ArticleFragment.ArticleFragmentCallback, which receives the count after each load, and
 * setCommentHeader builds or rebuilds the header once the view exists.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadMoreListener;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.CommentAdapter;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.domain.ListComment;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MyWebView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;

public class CommentFragment extends BaseFragment {

    /**
     * Topic key holding two parts separated by a pipe; a value without a pipe makes initData throw
     * ArrayIndexOutOfBoundsException when it reads the second part.
     */
    private String sid;
    /**
     * Taken from the loadTopic response and used by the count request, the first-page request and
     * every load-more request; it stays 0 until a topic load succeeds.
     */
    private long topicId;
    /**
     * One-based number of the last page requested: reset to 1 on each full load and incremented
     * before each load-more request.
     */
    private int curPageNo;
    private PullToRefreshListView listView;
    private CommentAdapter adapter;
    /**
     * Raw SDK comments received so far; its size, not the adapter list's, decides whether another
     * page may exist.
     */
    private ArrayList<Comment> cyComments;
    /**
     * Converted rows backing the adapter, filled from the same responses as cyComments and cleared
     * together with it.
     */
    private ArrayList<ListComment> comments;
    private TextView header_comment_num_tv;
    private MyWebView header_wv;
    private ArticleFragment.ArticleFragmentCallback myCallback;
    /**
     * Kept as text because it goes both into the header label and to the host callback; it reads
     * "0" until a count request succeeds.
     */
    private String commentCount = "0";
    private String title;
    private View view;
    private TextView textView;
    private ViewGroup headerView;

    /**
     * Stores sid and title in the arguments bundle, which onCreate reads back, so the values also
     * survive the system recreating the fragment.
     */
    public static final CommentFragment newInstance(String sid, String title) {
        CommentFragment cf = new CommentFragment();
        Bundle b = new Bundle();
        b.putString("sid", sid);
        b.putString("title", title);
        cf.setArguments(b);
        return cf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paging fields inherited from BaseFragment are set before super.onCreate; within this
        // class only loadMoreNum, the page size of 20, is passed to requests.
        loadMoreNum = 20;
        initNum = 20;
        startNum = 0;
        comments = new ArrayList<ListComment>();
        cyComments = new ArrayList<Comment>();
        super.onCreate(savedInstanceState);
        // getArguments() returns null for an instance not built through newInstance or given
        // arguments some other way, so this line would then throw.
        sid = getArguments().getString("sid");
        title = getArguments().getString("title");
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the hosting activity does not implement the
        // callback interface.
        myCallback = (ArticleFragment.ArticleFragmentCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseInit(R.layout.frag_comment);
        fragmentView.setBackgroundColor(context.getResources().getColor(
                R.color.frag_comment_back_gray));
        initView();
        // Starts the topic, count and first-page chain as soon as the view is built, so comments
        // can load before any header is set.
        initData(false);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // The header WebView is destroyed and nulled here, so a later loadJs call does nothing
        // instead of touching a destroyed WebView.
        releaseViewGroup(listView);
        releaseViewGroup(headerView);
        if (header_wv != null) {
            header_wv.removeAllViews();
            header_wv.destroy();
            header_wv = null;
        }
        super.onDestroyView();
    }

    private void initView() {
        listView = (PullToRefreshListView) fragmentView
                .findViewById(R.id.frag_comment_lv);
        // Pull-down reruns the whole load chain; pull-up is left empty because further pages
        // arrive through the load-more listener registered next.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });
        listView.initLoadMoreNotSetMod(new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // The adapter is handed the comments list itself, so each clear or add on that list
        // followed by notifyDataSetChanged is what the user sees.
        adapter = new CommentAdapter(this, comments);
        listView.setAdapter(adapter);
    }

    public long getTopicId() {
        return topicId;
    }

    @Override
    public void initData(boolean isRefresh) {
        // Example: an sid of "news|123" leads to loadTopic("news", "123", title, ...); the pipe is
        // escaped because split takes a regular expression.
        String[] sidSplit = sid.split("\\|");
        Tools.printLog(sidSplit[0] + "================" + sidSplit[1]);
        CyanSdk.getInstance(context).loadTopic(sidSplit[0], sidSplit[1], title, null,
                0, 0, null, null, 0, 0,
                new CyanRequestListener<TopicLoadResp>() {

                    @Override
                    public void onRequestSucceeded(TopicLoadResp data) {
                        // Saved first because the nested count and page requests, and every later
                        // loadMoreData call, are keyed on it.
                        topicId = data.topic_id;
                        CyanSdk.getInstance(context).getCommentCount(null, null, topicId, new CyanRequestListener<TopicCountResp>() {
                            @Override
                            public void onRequestSucceeded(TopicCountResp topicCountResp) {
                                // The label is updated only if the header already exists;
                                // otherwise initHeaderView reads commentCount when it builds the
                                // label.
                                commentCount = String.valueOf(topicCountResp.count);
                                if (header_comment_num_tv != null) {
                                    header_comment_num_tv.setText("评论（共" + commentCount + "条）");
                                }
                                myCallback.checkBt(commentCount);
                                // Resetting to page 1 makes every reload start over, however many
                                // pages were loaded before.
                                curPageNo = 1;
                                CyanSdk.getInstance(context).getTopicComments(
                                        topicId, loadMoreNum, curPageNo, null,
                                        null, 0, 0,
                                        new CyanRequestListener<TopicCommentsResp>() {

                                            @Override
                                            public void onRequestSucceeded(
                                                    TopicCommentsResp data) {
                                                Tools.printLog(data.comments
                                                        .size()
                                                        + "================"
                                                        + data.topic_id
                                                        + "=============="
                                                        + sid);
                                                // Both lists are cleared only after the first page
                                                // arrives, so a failed refresh keeps the comments
                                                // already shown.
                                                comments.clear();
                                                cyComments.clear();
                                                cyComments.addAll(data.comments);
                                                ListComment.addData2Comments(
                                                        data.comments,
                                                        comments);
                                                // Marks the base fragment's data as loaded once the
                                                // first page is in place.
                                                hasInitData = true;
                                                adapter.notifyDataSetChanged();
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        ListView lvs = listView
                                                                .getRefreshableView();
                                                        // Jumps back to the first row after a reload,
                                                        // through runOnUiThread.
                                                        lvs.setSelection(0);
                                                    }
                                                });
                                                // Ends the pull-down indicator whether the load was
                                                // started by a pull or by initData(false).
                                                listView.onRefreshComplete();
                                                // A full first page means more may follow: 20
                                                // comments with page size 20 gives 20 == 20 × 1, so
                                                // load-more is armed; 7 comments gives 7 ≠ 20 and it
                                                // stays off.
                                                if (cyComments.size() == loadMoreNum
                                                        * curPageNo) {
                                                    listView.startLoadMore();
                                                }
                                                showAll();
                                            }

                                            @Override
                                            public void onRequestFailed(
                                                    CyanException e) {
                                                onCyRequestFailed(e);
                                            }
                                        });
                            }

                            @Override
                            public void onRequestFailed(CyanException e) {
                                onCyRequestFailed(e);
                            }
                        });
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        onCyRequestFailed(e);
                    }
                });
    }

    /**
     * Shared failure path for every step of the load chain: logs the exception, shows a
     * network-error toast, calls IRequest.cancelAll keyed by this fragment's toString(), hides the
     * progress bar and swaps the content area for the reload area.
     */
    private void onCyRequestFailed(CyanException e) {
        e.printStackTrace();
        Tools.showShortToast(context, "加载评论网络错误");
        IRequest.cancelAll(context, toString());
        setPbVisibility(false);
        all_rl.setVisibility(View.INVISIBLE);
        reload_rl.setVisibility(View.VISIBLE);
    }

    private void loadMoreData() {
        // The counter moves before the request, so the success check compares against the running
        // total expected for the page just fetched.
        curPageNo++;
        CyanSdk.getInstance(context).getTopicComments(topicId, loadMoreNum,
                curPageNo, null, null, 0, 0,
                new CyanRequestListener<TopicCommentsResp>() {

                    @Override
                    public void onRequestSucceeded(TopicCommentsResp data) {
                        // New comments are appended to both lists; nothing earlier is cleared.
                        cyComments.addAll(data.comments);
                        ListComment.addData2Comments(data.comments, comments);
                        adapter.notifyDataSetChanged();
                        listView.setLoadMoreSuccess();
                        listView.onRefreshComplete();
                        // Example with page size 20: after page 2 a full result gives 40 == 20 × 2
                        // and load-more stays on; 33 comments gives 33 ≠ 40 and it stops, as does
                        // an empty page.
                        if (cyComments.size() != loadMoreNum * curPageNo) {
                            // finish
                            listView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        // A failed page shows a toast and turns load-more off.
                        e.printStackTrace();
                        Tools.showShortToast(context, "加载更多评论失败");
                        listView.stopLoadMore();
                    }
                });
    }

    /**
     * Latest count as text, "0" before the first count response.
     */
    public String getCommentCount() {
        return commentCount;
    }

    /**
     * Lets other code redraw rows after changing them; does nothing before onCreateView has
     * created the adapter.
     */
    public void notifyCommentDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run after onCreateView, because initHeaderView reaches into listView.
     */
    public void setCommentHeader(String title_html) {
        initHeaderView(title_html);
    }

    private void initHeaderView(String title_html) {
        // Any header from an earlier call is removed and its WebView destroyed before a new one is
        // inflated, so repeated calls leave one header.
        listView.getRefreshableView().removeHeaderView(headerView);
        if (header_wv != null) {
            header_wv.removeAllViews();
            header_wv.destroy();
        }
        headerView = (ViewGroup) View.inflate(context,
                R.layout.frag_comment_header, null);
        header_wv = (MyWebView) headerView
                .findViewById(R.id.frag_comment_header_wv);

        WebSettings webSettings = header_wv.getSettings();
        // JavaScript is enabled because font-size and other scripts are pushed into this WebView
        // through loadJs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        header_wv.setWebChromeClient(new WebChromeClient());
        header_wv.setSaveEnabled(false);
        // The header HTML is loaded from a string with no base URL.
        header_wv.loadDataWithBaseURL(null, title_html, "text/html", "utf-8",
                null);
        header_wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When the header page finishes, the content area replaces the reload area and the
                // app's font-size script is applied so the text matches the setting.
                reload_rl.setVisibility(View.INVISIBLE);
                all_rl.setVisibility(View.VISIBLE);
                loadJs(ImbaApp.getInstance().getFontSize(context));
            }
        });
        header_comment_num_tv = (TextView) headerView
                .findViewById(R.id.frag_comment_header_comment_num);
        // Uses whatever count is known now; a count request that finishes later updates this label
        // through the null check in initData.
        header_comment_num_tv.setText("评论（共" + commentCount + "条）");
        listView.getRefreshableView().addHeaderView(headerView);
    }

    /**
     * Forwards a script to the header WebView; does nothing while there is no header.
     */
    public void setCommentHeaderJs(String js) {
        loadJs(js);
    }

    /**
     * Passes the string straight to WebView.loadUrl; nothing happens while header_wv is null, that
     * is before setCommentHeader or after onDestroyView.
     */
    private void loadJs(String js) {
        if (header_wv != null)
            header_wv.loadUrl(js);
    }

    /**
     * Reloads topic, count and first page from scratch, replacing the rows shown.
     */
    public void refreshComments() {
        initData(false);
    }

}
