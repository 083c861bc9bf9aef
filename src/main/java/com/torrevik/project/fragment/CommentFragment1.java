/*
 * Shows an article's comment thread in a pull-to-refresh list, with an HTML header in a WebView
 * and a tappable footer that fetches further pages. initData chains three CyanSdk calls: it loads
 * the topic from the two parts of sid, fetches the count, then fetches page 1, and a failure at
 * any step switches the screen to its reload state. Tapping the footer appends the next page to
 * the same lists the adapter reads, and the footer turns into a gray notice once a page comes back
 * short. The host activity must implement ArticleNewFragment.ArticleFragmentCallback, which
 * receives the count after each load.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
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

public class CommentFragment1 extends BaseFragment {

    /**
     * Topic key of two parts separated by a pipe; without a pipe initData throws
     * ArrayIndexOutOfBoundsException when it reads the second part.
     */
    private String sid;
    /**
     * Taken from the loadTopic response and used by the count, first-page and footer page
     * requests; it stays 0 until a topic load succeeds.
     */
    private long topicId;
    /**
     * One-based number of the last page requested: set to 1 on each full load, incremented before
     * a footer request and moved back if that request fails.
     */
    private int curPageNo;
    private PullToRefreshListView listView;
    private CommentAdapter adapter;
    /**
     * Raw SDK comments received so far; its size drives the end-of-list check.
     */
    private ArrayList<Comment> cyComments;
    /**
     * Converted rows backing the adapter, filled from the same responses as cyComments and cleared
     * together with it.
     */
    private ArrayList<ListComment> comments;
    private TextView header_comment_num_tv;
    private MyWebView header_wv;
    private ArticleNewFragment.ArticleFragmentCallback myCallback;
    /**
     * Kept as text for the header label and the host callback; it reads "0" until a count request
     * succeeds.
     */
    private String commentCount = "0";
    private String title;
    private View view;
    private TextView textView;
    private ViewGroup headerView;
    /**
     * The footer's original text and colors, captured when it is built, so a new load can undo the
     * end-of-list notice.
     */
    private CharSequence footerText;
    private ColorStateList footerTextColors;

    /**
     * Stores sid and title in the arguments bundle for onCreate to read back, also when the system
     * recreates the fragment.
     */
    public static final CommentFragment1 newInstance(String sid, String title) {
        CommentFragment1 cf = new CommentFragment1();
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
        myCallback = (ArticleNewFragment.ArticleFragmentCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseInit(R.layout.frag_comment);
        fragmentView.setBackgroundColor(context.getResources().getColor(R.color.frag_comment_back_gray));
        initView();
        // Starts the load chain as soon as the view exists, before any header is set.
        initData(false);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // The header WebView is destroyed and nulled, so a later loadJs call does nothing instead
        // of touching a destroyed WebView.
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
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_comment_lv);
        // The footer is inflated without a parent and attached to the inner ListView; tapping its
        // text view is the only path to loadMoreData in this class.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.loadmore, null);
        textView = (TextView) view.findViewById(R.id.tv_footmore);
        // Snapshot taken before any change so initData can restore it after a previous list end.
        footerText = textView.getText();
        footerTextColors = textView.getTextColors();
        listView.getRefreshableView().addFooterView(view);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMoreData();
            }
        });
        // Pull-down reruns the whole load chain; pull-up is left empty because paging goes through
        // the footer.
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
        // The adapter is handed the comments list itself, so each change to that list followed by
        // notifyDataSetChanged is what the user sees.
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
                        // Saved first because the nested requests and every later footer request
                        // are keyed on it.
                        topicId = data.topic_id;
                        CyanSdk.getInstance(context).getCommentCount(null, null, topicId, new CyanRequestListener<TopicCountResp>() {
                            @Override
                            public void onRequestSucceeded(TopicCountResp topicCountResp) {
                                commentCount = String.valueOf(topicCountResp.count);
                                // The label is updated only if the header already exists;
                                // otherwise initHeaderView reads commentCount when it builds the
                                // label.
                                if (header_comment_num_tv != null) {
                                    header_comment_num_tv.setText("评论（共" + commentCount + "条）");
                                }
                                myCallback.checkBt(commentCount);
                                // Resetting to page 1 makes every reload start over, however many
                                // pages were loaded before.
                                curPageNo = 1;
                                // Restores the footer's original wording and color before page 1
                                // is requested, clearing an end-of-list notice from an earlier
                                // load.
                                textView.setText(footerText);
                                textView.setTextColor(footerTextColors);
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
                                                // Lists are cleared only after the first page
                                                // arrives, so a failure keeps the old comments.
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
                                                // Ends the pull-down indicator; the footer stays
                                                // visible whether or not the first page was full.
                                                listView.onRefreshComplete();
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
        // The counter moves before the request, so the success check compares against the total
        // expected after this page.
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
                        // Example with page size 20: after page 2 returns 20 the total is 40 == 20
                        // × 2 and the footer is left alone; if it returns 5 the total is 25 ≠ 40,
                        // so the footer turns gray and says all content is shown.
                        if (cyComments.size() != loadMoreNum * curPageNo) {
                            // finish
                            textView.setTextColor(getResources().getColor(
                                    android.R.color.darker_gray));
                            textView.setText("已经显示全部内容");
                        }
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        e.printStackTrace();
                        // Rolling the counter back means the next tap asks for the same page again
                        // instead of skipping it.
                        curPageNo--;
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
        // Uses whatever count is known now; a count request finishing later updates this label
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
     * Passes the string straight to WebView.loadUrl; nothing happens while header_wv is null,
     * before setCommentHeader or after onDestroyView.
     */
    private void loadJs(String js) {
        if (header_wv != null)
            header_wv.loadUrl(js);
    }

    /**
     * Reloads topic, count and first page from scratch, which also restores the footer text.
     */
    public void refreshComments() {
        initData(false);
    }

}
