/*
 * Builds an about screen: the base class inflates the layout, then initView shows the app version,
 * wires the back button to pop this fragment, and opens a web page when one row is tapped. Paging
 * counts are set at construction, and initData does nothing.
 */
package com.torrevik.project.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.R;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;

public class AboutFragment extends BaseFragment{

    /**
     * Each newInstance call overwrites this field, so it holds only the latest instance.
     */
    private static AboutFragment fragment;
    public final static AboutFragment newInstance()
    {
        fragment = new AboutFragment();
        return fragment;
    }

    public AboutFragment()
    {
        // loadMoreNum and initNum are inherited and are set before any view exists.
        loadMoreNum = 2;
        initNum = 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initView looks up views in fragmentView, so baseInit must run first.
        baseInit(R.layout.frag_about);
        initView();
        return fragmentView;
    }

    @Override
    public void initData(boolean isRefresh)
    {

    }

    private void initView()
    {
        RelativeLayout back_rl = (RelativeLayout)fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        TextView var_name = (TextView)fragmentView.findViewById(R.id.about_varname);

        // A version name of 1.2 is shown as "V1.2".
        var_name.setText("V"+ Tools.getVerName(context));

        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
        MarqueeTextView title_tv = (MarqueeTextView)fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        title_tv.setText("关于我们");

        RelativeLayout imba_rl = (RelativeLayout)fragmentView.findViewById(R.id.frag_about_imba_rl);
        imba_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit VIEW intent lets the system choose which app opens the page.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://www.videosite.example");
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        showAll();
    }
}
