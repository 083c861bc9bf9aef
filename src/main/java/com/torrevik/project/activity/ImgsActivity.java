/*
 * Shows a vertical list of images passed in the launching Intent, under a top bar that carries the
 * title and a back control. Each row loads its image URL into a RoundImageViewByXfermode. A tap on
 * a row toggles the top bar, and a long press opens a popup that offers to save that row's image.
 * The click handler and uiHandler share message 1: every tap cancels any pending message 1 and
 * posts a new one, so the bar hides two seconds after the last tap.
 */
package com.torrevik.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.Img;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.io.File;
import java.util.ArrayList;

public class ImgsActivity extends BaseActivity {
	
	private RelativeLayout all_rl;
	private RelativeLayout top_rl;
	private RelativeLayout back_rl;
	
	
	/**
	 * Parcelled list from the "imgs" extra. The adapter indexes it by row position and returns its
	 * size as the row count, so it must be non-null before the list draws.
	 */
	private ArrayList<Img> imgs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		parentView = View.inflate(context, R.layout.act_imgs, null);
		setContentView(parentView);
		Intent intent = getIntent();
		imgs = intent.getParcelableArrayListExtra("imgs");
		final String title = intent.getStringExtra("title");
		ListView listView = (ListView)parentView.findViewById(R.id.act_imgs_lv);
		MarqueeTextView mtv = (MarqueeTextView) parentView.findViewById(R.id.inc_top_bar_title_tv);
		mtv.setText(title);
		all_rl = (RelativeLayout)parentView.findViewById(R.id.all_rl);
		top_rl = (RelativeLayout)parentView.findViewById(R.id.inc_top_bar_rl);
		back_rl = (RelativeLayout)parentView.findViewById(R.id.inc_top_bar_back_rl);
		back_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_in2, R.anim.activity_out2);
			}
		});
		listView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final ViewHolder holder;
				if (convertView == null) {
					convertView = View.inflate(context,R.layout.act_imgs_li, null);
					holder = new ViewHolder();
					holder.iv = (RoundImageViewByXfermode)convertView.findViewById(R.id.act_imgs_li_iv);
					convertView.setTag(
							holder
							);
				}else{
					holder = (ViewHolder)convertView.getTag();
				}
				// The height is set to the screen width on every bind, because a recycled row
				// keeps whatever layout params it had before.
				holder.iv.getLayoutParams().height =  Tools.getScreenWidth((Activity) context);
				// The flag is reset before the new URL is bound, because convertView may be a view
				// that last showed another position's image.
				holder.iv.setIsNetworkImgDone(false);
				holder.iv.setImageUrlActivitySetIsNetworkImgDone(imgs.get(position).getImg(), ImgsActivity.this);
				holder.iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						uiHandler.removeMessages(1);
						if (top_rl.isShown()) {
							top_rl.setVisibility(View.GONE);
						}else{
							top_rl.setVisibility(View.VISIBLE);
						}
						
						uiHandler.sendEmptyMessageDelayed(1, 2000);
					}
				});
				holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						createWifiAutoPlayPw(position,holder.iv);
						// Returning true consumes the press, so the click listener does not
						// also run on release.
						return true;
					}
				});
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				
				// Rows are bound straight from imgs in getView, so the id and item lookups just
				// return fixed values.
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				
				return null;
			}
			
			@Override
			public int getCount() {
				
				return imgs.size();
			}
		});
	}
	
	/**
	 * Builds a two-button popup centred over parentView that asks whether to save the image at
	 * position. iv is that row's view, and its already-loaded bitmap is what gets written.
	 */
	public void  createWifiAutoPlayPw(final int position,final RoundImageViewByXfermode iv){
		View pw_view = View.inflate(context,R.layout.two_button_pw,null );
		final PopupWindow wifi_pw = new PopupWindow(pw_view, ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView title_tv = (TextView) pw_view.findViewById(R.id.two_button_pw_title_tv);
			title_tv.setText("是否要保存图片？");
		Button positive_bt = (Button) pw_view.findViewById(R.id.two_button_pw_positive_bt);
		Button negative_bt = (Button) pw_view.findViewById(R.id.two_button_pw_negative_bt);
		positive_bt.setText("保存");
		negative_bt.setText("取消");
		positive_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wifi_pw.dismiss();
				// The file name is the URL's hashCode plus .jpeg, so saving the same URL again
				// finds the same name and only repeats the toast. A negative hash gives a name
				// such as -123.jpeg.
				File file = new File(ImbaApp.getInstance().getTorreVikDir(),imgs.get(position).getImg().hashCode()+".jpeg");
				if(file.exists()){
					Tools.showShortToast(context, "图片已保存至"+ImbaApp.getInstance().getTorreVikDir().getAbsolutePath());
				}else{
					Bitmap bitmap = iv.getNetworkBitmap();
					// With no bitmap there is nothing to write, so the user is told to wait until
					// the image has loaded.
					if(bitmap==null){
						Tools.showShortToast(context, "保存失败，请等待图片加载完成后保存");
					}else{
						Tools.saveImageToGallery(context, bitmap, imgs.get(position).getImg().hashCode()+".jpeg");
						Tools.showShortToast(context, "图片已保存至"+ImbaApp.getInstance().getTorreVikDir().getAbsolutePath());
					}
				}
			}
		});
		negative_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wifi_pw.dismiss();
			}
		});
		wifi_pw.setFocusable(true);
		wifi_pw.setTouchable(true);
		wifi_pw.setOutsideTouchable(true);
		wifi_pw.setAnimationStyle(R.style.dialog_pw_anim);
		// Colour 0 is fully transparent. A non-null background also lets outside touches dismiss
		// the popup on older Android releases.
		ColorDrawable dw = new ColorDrawable(0000);
		wifi_pw.setBackgroundDrawable(dw);
		
		// A window cannot be shown over a finishing activity, so the popup is skipped in that
		// case.
		if(!wifi_pw.isShowing() && !((Activity)context).isFinishing()){
			wifi_pw.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		}
	}
	
	static class ViewHolder{
		RoundImageViewByXfermode iv;
	}
	
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				top_rl.setVisibility(View.GONE);
			}
			}
		};
	
}
