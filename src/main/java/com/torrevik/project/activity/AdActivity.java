/*
 * Shows the content a push notification points to. The launch intent's extras are read once in
 * onCreate, and the notify_cate value picks which AdApter constructor feeds the MyViewPager2
 * pager. Category "10" first unpacks article fields from the JSON in the info extra. Categories
 * "1" and "11" pass relate_id straight through, and "11" also passes the raw info string. Any
 * other category, or an intent with no extras, leaves the pager without an adapter.
 */
package com.torrevik.project.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torrevik.project.R;
import com.torrevik.project.adapter.AdApter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MyViewPager2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdActivity extends BaseActivity {

	private MyViewPager2 vp;

	private AdApter adApter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        // initView must run first so that vp is bound before checkPushKeyValue calls setAdapter on
        // it.
        initView();

		checkPushKeyValue(getIntent());
    }

	//根据推送类型notify_cate设置对应的适配器
	private void checkPushKeyValue(Intent intent) {
		Bundle bun = intent.getExtras();
		if (bun != null) {
			String notify_cate = bun.getString("notify_cate");
			String relate_id = bun.getString("relate_id");
			String info = bun.getString("info");
			if(notify_cate.equals("10")){
				String link = null;
				String share_link = null;
				String article_title = null;
				String article_addtime = null;
				String article_img = null;
				String cate_img = null;
				String sid = null;
				try {
					// If a key is absent, getString throws, the fields after it stay null, and the
					// empty checks below then skip the adapter; sid is not among those checks.
					JSONObject jo = new JSONObject(info);
					link = jo.getString("link");
					share_link = jo.getString("share_link");
					article_title = jo.getString("title");
					article_addtime = jo.getString("addtime");
					article_img = jo.getString("article_img");
					cate_img = jo.getString("cate_img");
					sid = jo.getString("sid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(!Tools.stringIsEmpty(link)&&
						!Tools.stringIsEmpty(share_link)&&
						!Tools.stringIsEmpty(article_title)&&
						!Tools.stringIsEmpty(article_addtime)&&
						!Tools.stringIsEmpty(article_img)&&
						!Tools.stringIsEmpty(cate_img)){
					adApter = new AdApter(fragmentManager,relate_id,link,cate_img,article_addtime,article_title,article_img,share_link,sid,notify_cate);
					vp.setAdapter(adApter);
				}
			}
			else if (notify_cate.equals("1")){
				adApter = new AdApter(fragmentManager,relate_id,this);
				vp.setAdapter(adApter);
			}else if (notify_cate.equals("11")){
				adApter = new AdApter(fragmentManager,relate_id,info);
				vp.setAdapter(adApter);
			}
		}
	}

	private void initView() {

		vp = (MyViewPager2) findViewById(R.id.vp);

    }
}
