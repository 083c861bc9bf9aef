/*
 * Builds the search screen: a keyword field, a flow of past keys from HisKeyDao, and a tab strip
 * over a ViewPager of result pages supplied by FragSearchFragAdapter. Pressing the keyboard's
 * search action or tapping a past key ends in goSearch(), which trims and stores the key, saves it
 * to history, rebuilds the adapter's pages and swaps the history panel for the tabs. The stored
 * key is handed out URL-encoded by getSearchKey(), and result pages read it through
 * SearchFragmentCallback on their context. initView() must run before initData(), because
 * initData() uses his_rl and xCFlowLayout.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragSearchFragAdapter;
import com.torrevik.project.realm.HisKeyDao;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.PagerSlidingTabStripInfo;
import com.torrevik.project.widget.XCFlowLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchFragment extends BaseFragment {

    private RelativeLayout his_rl;
    private EditText et;
    private FragSearchFragAdapter searchFragAdapter;
    private PagerSlidingTabStripInfo tabs;
    private ViewPager viewPager;
    private XCFlowLayout xCFlowLayout;

    /**
     * Last submitted keyword, trimmed; set only by goSearch() and read by getSearchKey().
     */
    private String key;

    public static final int TAB_ALL = 0;
    public static final int TAB_ARTICLE = 1;
    public static final int TAB_VIDEO = 2;
    public static final int TAB_ALBUM = 3;

    boolean isFirstResume = true;

    private ArrayList<String> hiskeys;

    public static final SearchFragment newInstance() {
        SearchFragment ef = new SearchFragment();
        return ef;
    }

    public SearchFragment() {
        loadMoreNum = 2;
        initNum = 4;
        hiskeys = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseInit(R.layout.frag_search);
        initView();
        initData(false);
        return fragmentView;
    }

    /**
     * Finds the views, wires the click and editor listeners, attaches the pager adapter, and
     * styles the tab strip before binding it to the pager.
     */
    private void initView() {
        RelativeLayout cancel_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_search_cancel_rl);
        his_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_search_his_rl);
        TextView back_tv = (TextView) fragmentView.findViewById(R.id.frag_search_back_tv);
        et = (EditText) fragmentView.findViewById(R.id.frag_search_et);
        TextView clear_tv = (TextView) fragmentView.findViewById(R.id.frag_search_clear_tv);
        xCFlowLayout = (XCFlowLayout) fragmentView.findViewById(R.id.frag_search_XCFlowLayout);

        cancel_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });

        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });

        clear_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the stored history as well as the visible chips, so the panel stays
                // empty the next time initData() runs.
                HisKeyDao.getInstance().clearHistorySearchKey();
                xCFlowLayout.removeAllViews();
                his_rl.setVisibility(View.INVISIBLE);
            }
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b = false;
                // Only the IME search action is consumed (true); any other action returns false so
                // the field handles it normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Tools.hideInputMethod(context, fragmentView);
                    goSearch();
                    b = true;
                }
                return b;
            }
        });

        tabs = (PagerSlidingTabStripInfo) fragmentView.findViewById(R.id.frag_search_psts);

        viewPager = (ViewPager) fragmentView.findViewById(R.id.frag_search_viewpager);
        searchFragAdapter = new FragSearchFragAdapter(getChildFragmentManager());
        viewPager.setAdapter(searchFragAdapter);
        // Keeps one page on each side of the current one alive, so switching to a neighbouring tab
        // does not recreate its fragment.
        viewPager.setOffscreenPageLimit(1);


        tabs.setTabBackground(R.drawable.sel_tab_back);
        tabs.setIndicatorHeight((int) ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_indicator_height));
        tabs.setUnderlineHeight((int) ImbaApp.getInstance().getResources().getDimension(R.dimen.tab_underline_height));
        tabs.setDividerColorResource(R.color.transparent);
        tabs.setUnderlineColorResource(R.color.tab_underline);
        tabs.setIndicatorColorResource(R.color.tab_indicator_p);
        // Splits the screen width evenly among four tabs, one per TAB_ALL..TAB_ALBUM; on a 1080 px
        // wide screen each tab is 270 px.
        tabs.setTabWidth(Tools.getScreenWidth(getActivity()) / 4);
        tabs.setViewPager(viewPager);
        tabs.setAllCaps(false);

        showAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is raised only on the first resume; the flag is cleared inside the delayed
        // runnable once focus has been requested.
        if (isFirstResume) {
            runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    et.requestFocus();
                    final InputMethodManager imm =
                            (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // With a hidden keyboard this toggle shows it, so the user can type straight
                    // away after the 500 ms delay.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    isFirstResume = false;
                }
            }, 500);
        }

    }

    /**
     * Rebuilds the history chips from hiskeys: one label per key, each tap re-running the search
     * with that key.
     */
    private void inflateToursToXCF() {
        xCFlowLayout.removeAllViews();

        // Margins are raw pixel values shared by every chip, giving a 30 px horizontal and 20 px
        // vertical gap between neighbours.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 15;
        lp.rightMargin = 15;
        lp.topMargin = 10;
        lp.bottomMargin = 10;

        for (final String str : hiskeys) {
            View view = View.inflate(context, R.layout.frag_search_label, null);

            TextView textView = (TextView) view.findViewById(R.id.frag_search_label_tv);
            textView.setText(str);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSearch(str);
                }
            });

            xCFlowLayout.addView(view, lp);
        }


    }

    @Override
    public void initData(boolean isRefresh) {
        // hiskeys is cleared first, so entries from earlier calls are not shown again.
        hiskeys.clear();
        hiskeys.addAll(HisKeyDao.getInstance().getAllHistorySearchKey());
        // The panel is only ever made visible here, never hidden, so an empty history leaves it in
        // whatever state the layout set.
        if (!hiskeys.isEmpty()) {
            his_rl.setVisibility(View.VISIBLE);
        }

        inflateToursToXCF();
    }

    /**
     * Putting the key into the field first lets the no-argument goSearch() treat a tapped history
     * key exactly like typed input.
     */
    private void goSearch(String key) {
        et.setText(key);
        goSearch();
    }

    private void goSearch() {
        // Blank or whitespace-only input only shows a short prompt toast; key, history and pages
        // stay unchanged.
        if (Tools.stringIsEmpty(et.getText().toString().trim())) {
            Tools.showShortToast(context, "请输入搜索关键字");
        } else {
            key = et.getText().toString().trim();
            HisKeyDao.getInstance().addHistorySearchKey(key);
            Tools.umengOnEvent(context, "search_key", key);
            if (searchFragAdapter != null) {
                // The adapter rebuilds its fragments, and setting it on the pager again makes the
                // pager drop its old pages and create new ones that read the new key.
                searchFragAdapter.setFragments();
            }
            if (viewPager != null) {
                viewPager.setAdapter(searchFragAdapter);
            }
            if (tabs != null) {
                // Refreshes the tab titles so they match the adapter's new fragments.
                tabs.notifyDataSetChanged();
            }
            Tools.hideInputMethod(context, fragmentView);

            tabs.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            his_rl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Result pages cast their host context to this interface to read the current key and to switch
     * tabs.
     */
    public interface SearchFragmentCallback {
        String getSearchKey();

        void setCurrentItem(int currentItem);
    }

    /**
     * Returns "" when no key has been set; otherwise the key is URL-encoded as UTF-8 so it can be
     * put into a query string, e.g. "cat video" becomes "cat+video".
     */
    public String getSearchKey() {
        String searchKey = "";
        if (Tools.stringIsEmpty(key)) {
            searchKey = "";
        } else {
            try {
                searchKey = URLEncoder.encode(key, "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        return searchKey;
    }


    /**
     * 由各从fragment cb
     */
    public void setCurrentItem(int position) {
        // Lets a result page move the pager to another tab, for example from an "all" page to a
        // specific category.
        viewPager.setCurrentItem(position);
    }
}
