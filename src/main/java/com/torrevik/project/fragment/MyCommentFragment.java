/*
 * Lists the current user's comments from the CyanSdk comment service, 20 per page, and skips those
 * whose topic title equals one fixed label. initData loads page 1 into a cleared list, and
 * pull-down reruns it; tapping the footer text calls loadMoreData for the next page. Both loaders
 * append into the comments list that the adapter also holds, then notify it, and they share
 * curPageNo as the only paging state. redirectArticle and GetMatch fetch an article or a match
 * from the app server and navigate to its detail screen.
 */
package com.torrevik.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragMyCommentAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.domain.ArticleDetail;
import com.torrevik.project.domain.Match;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.ReplySendComment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCommentFragment extends BaseFragment {


    private PullToRefreshListView listView;

    private FragMyCommentAdapter adapter;

    private View view;

    private TextView textView;

    /**
     * The same list object is handed to FragMyCommentAdapter, so it is only cleared and appended
     * in place, never replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<ReplySendComment> comments;
    private String uid;

    private TextView empty_tv;
    /**
     * 1-based page number: initData sets it to 1, and loadMoreData advances it before each request
     * and steps it back on failure.
     */
    private int curPageNo;

    /**
     * The uid travels in the argument bundle under the key uid, where onCreate reads it back.
     */
    public static final MyCommentFragment newInstance(String uid) {
        MyCommentFragment mcf = new MyCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid",uid);
        mcf.setArguments(bundle);
        return mcf;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uid = getArguments().getString("uid");
        comments = new ArrayList<ReplySendComment>();
        // loadMoreNum is the page size sent to getUserComments and also the threshold loadMoreData
        // uses to detect the last page.
        loadMoreNum = 20;
        initNum = 20;
        startNum = 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        baseInit(R.layout.frag_my_comment);

        // set background color
        fragmentView.setBackgroundColor(context.getResources().getColor(R.color.frag_comment_back_gray));

        initView();
        // Loads page 1 each time the view is created; initData clears the list first, so returning
        // to this screen refetches instead of reusing the old entries.
        initData(false);


        return fragmentView;
    }


    @Override
    public void onDestroyView() {
        releaseViewGroup(listView);
        super.onDestroyView();
    }


    private void initView() {

        RelativeLayout back_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });

        MarqueeTextView bar_title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        bar_title_tv.setText("我的评论");


        // The footer is inflated without a parent and is attached to the list only after page 1
        // succeeds, so a failed first load shows no load-more text.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.loadmore, null);
        textView = (TextView) view.findViewById(R.id.tv_footmore);
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.frag_my_comment_lv);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreData();
            }
        });

        // Pull-down restarts from page 1; pull-up does nothing, so further pages load only through
        // the footer tap.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        adapter = new FragMyCommentAdapter(this, comments);
        listView.setAdapter(adapter);
        empty_tv = (TextView) fragmentView.findViewById(R.id.inc_empty_tv);

    }


    @Override
    public void initData(boolean netWorkOnly) {
        try{
            // Reset before the request: the list is emptied at once, but the adapter is notified
            // only when the new page arrives.
            curPageNo=1;
            comments.clear();
            CyanSdk.getInstance(context).getUserComments(curPageNo,loadMoreNum, new CyanRequestListener<UserCommentResp>() {
                @Override
                public void onRequestSucceeded(UserCommentResp userCommentResp) {
                    // Comments whose topic title equals the fixed label are dropped, so a page can
                    // add fewer items than the service returned.
                    for(int i=0;i<userCommentResp.comments.size();i++){
                        ReplySendComment replySendComment = userCommentResp.comments.get(i);
                        if(!replySendComment.getTopic_title().equals("意见反馈")){
                            comments.add(replySendComment);
                        }
                    }
                    hasInitData = true;
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // Removing before adding keeps exactly one footer, since each pull-down
                    // refresh reaches this point again and ListView.addFooterView would otherwise
                    // append another copy.
                    listView.getRefreshableView().removeFooterView(view);
                    listView.getRefreshableView().addFooterView(view);
                    showAll();
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    e.printStackTrace();
                    Tools.showShortToast(context,"加载评论网络错误");
                    // 设置网络失败显示
                    IRequest.cancelAll(context, MyCommentFragment.this.toString());
                    setPbVisibility(false);
                    all_rl.setVisibility(View.INVISIBLE);
                    reload_rl.setVisibility(View.VISIBLE);
                }
            });
        }catch(CyanException cyanException){
            // getUserComments can also throw synchronously; that case gets the same error display
            // as an asynchronous failure.
            cyanException.printStackTrace();
            Tools.showShortToast(context,"加载评论网络错误");
            // 设置网络失败显示
            IRequest.cancelAll(context, this.toString());
            setPbVisibility(false);
            all_rl.setVisibility(View.INVISIBLE);
            reload_rl.setVisibility(View.VISIBLE);
        }
    }

    private void loadMoreData(){
        try {
            // Advanced before the request; both failure paths step it back. For example, a failed
            // request for page 3 leaves curPageNo at 2, so the next tap asks for page 3 again.
            curPageNo++;
            CyanSdk.getInstance(context).getUserComments(curPageNo, loadMoreNum, new CyanRequestListener<UserCommentResp>() {
                @Override
                public void onRequestSucceeded(UserCommentResp userCommentResp) {
                    for (int i = 0; i < userCommentResp.comments.size(); i++) {
                        ReplySendComment replySendComment = userCommentResp.comments.get(i);
                        if (!replySendComment.getTopic_title().equals("意见反馈")) {
                            comments.add(replySendComment);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    listView.setLoadMoreSuccess();
                    listView.onRefreshComplete();
                    // The end of the list is detected from the page just returned. Fewer than
                    // loadMoreNum comments (say 15 of 20) means the last page was short.
                    // Comments dropped by the topic filter do not count against this.
                    if (userCommentResp.comments.size() < loadMoreNum){
                        textView.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        textView.setText("已经显示全部内容");
                    }
                    // Checked after the end-of-list test so that when nothing has survived the
                    // filter, the empty-state text replaces the end-of-list text.
                    if (comments.size()==0){
                        textView.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        textView.setText("暂无评论");
                    }
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    e.printStackTrace();
                    curPageNo--;
                    Tools.showShortToast(context, "加载更多评论失败");
                    listView.stopLoadMore();
                }


            });
        }catch (CyanException cyanException) {
            cyanException.printStackTrace();
            curPageNo--;
            Tools.showShortToast(context, "加载更多评论失败");
            listView.stopLoadMore();
        }
    }


    public void redirectArticle(final String article_id) {
        // article_id is appended to the query string as given. The response's article member is
        // parsed into ArticleDetail, and its fields become the ArticleFragment arguments.
        String url = ImbaConfig.serverAdd + "newsIndex?article_id=" + article_id;

        request(url, null, new OnResponseListener() {

            @Override
            public void onResponse(String result, String resultCode) {
                JsonObject jo = new JsonParser().parse(result).getAsJsonObject();
                Type type = new TypeToken<ArticleDetail>() {
                }.getType();
                ArticleDetail articleDetail = GsonManager.getGson().fromJson(jo.get("article"), type);
                redirect(ArticleFragment.newInstance(article_id, articleDetail.getLink(),
                        articleDetail.getCate_img(),
                        articleDetail.getAddtime(),
                        articleDetail.getTitle(),
                        articleDetail.getArticle_img(),
                        articleDetail.getShare_link(),
                        articleDetail.getSid()));
            }
        }, getDefaultOnNetWorkErrorListener(false), true);
    }



    /**
     * Fetches a match by id and parses the whole response object twice, once as Match and once as
     * MatchDetail. It hands both, with the caller's title, item list and match type, to
     * RedirectTools, passing an empty string as the last argument.
     */
    public void GetMatch(final String id, final String title, MatchDetail matchDetail, ArrayList<TFItem> matchData, String matchtype) {
        // Copied into final locals so the anonymous listener can capture them, which Java 7 and
        // earlier require for variables used inside an anonymous class.
        final ArrayList<TFItem> tfItems = matchData;
        final String matchtype1 = matchtype;
        String url = ImbaConfig.serverAdd + "matchIndex?id=" + id;
        request(url, null, new OnResponseListener() {

            @Override
            public void onResponse(String result, String resultCode) {
                Type type = new TypeToken<Match>() {
                }.getType();
                Type type2 = new TypeToken<MatchDetail>() {
                }.getType();
                JsonObject jo = new JsonParser().parse(result).getAsJsonObject();

                Match match = GsonManager.getGson().fromJson(jo, type);
                MatchDetail matchDetail = GsonManager.getGson().fromJson(jo, type2);
                RedirectTools.redirectMatchActivity(context, id, title, matchDetail, tfItems, match, matchtype1, "");
            }
        }, getDefaultOnNetWorkErrorListener(true), true);
    }
}
