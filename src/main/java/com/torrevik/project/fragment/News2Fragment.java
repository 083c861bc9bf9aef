/*
 * Shows an article page in a WebView and links it to an image gallery, the history store and a
 * share dialog. newInstance packs eight strings into the arguments and onCreate unpacks them.
 * onCreateView then loads link, records a history entry and registers the share platforms. An
 * injected script feeds every img source through the imagelistener bridge into imgs. showSharePw
 * fills the share service with this article and opens a bottom dialog whose buttons share directly
 * or copy the title and link.
 */
package com.torrevik.project.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torrevik.project.R;
import com.torrevik.project.domain.Img;
import com.torrevik.project.realm.HistoryDao;
import com.torrevik.project.realm.bean.HCArticle;
import com.torrevik.project.realm.bean.History;
import com.torrevik.project.tools.Tools;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

/**
 * Page 0 of ArticleFragment's pager: the article body, the page at link, in a WebView. A tap on
 * one of its images opens NewsImgFragment at that image; imgs(position) scrolls back to the image
 * the gallery was left on. Opening an article records it in the history (type 0, like the
 * collection's "0" + article_id).
 */
public class News2Fragment extends BaseFragment {

	private String article_id, link, cate_img, article_addtime, title, img, share_link, sid;
	private WebView webView;
	/**
	 * Filled by the JavaScript bridge as the page reports its images, and cleared at the start of
	 * each load. The same list object is passed to NewsImgFragment.newInstance when an image is
	 * tapped.
	 */
	private ArrayList<Img> imgs = new ArrayList<Img>();
	/**
	 * Holds the dialog opened last, so the share listener and the cancel button can close it.
	 */
	private Dialog dialog;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private final SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}

		// Closes the dialog once a share finishes, whatever stCode reports.
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
			if (dialog != null) {
				dialog.cancel();
			}
		}
	};

	public static final News2Fragment newInstance(String article_id, String link, String cate_img, String article_addtime, String title, String img, String share_link, String sid) {
		News2Fragment nf = new News2Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("article_id", article_id);
		bundle.putString("link", link);
		bundle.putString("cate_img", cate_img);
		bundle.putString("article_addtime", article_addtime);
		bundle.putString("title", title);
		bundle.putString("img", img);
		bundle.putString("share_link", share_link);
		bundle.putString("sid", sid);
		nf.setArguments(bundle);
		return nf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		article_id = b.getString("article_id");
		link = b.getString("link");
		cate_img = b.getString("cate_img");
		article_addtime = b.getString("article_addtime");
		title = b.getString("title");
		img = b.getString("img");
		share_link = b.getString("share_link");
		sid = b.getString("sid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseInit(R.layout.frag_news2);
		webView = (WebView) fragmentView.findViewById(R.id.frag_news_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered before any page loads, because the script injected in onPageFinished calls
		// window.imagelistener. The name given here must match the one used in that script.
		webView.addJavascriptInterface(new ImageListener(), "imagelistener");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Every image of the page reports its address, and a tap on one opens the gallery.
				view.loadUrl("javascript:(function(){var o=document.getElementsByTagName('img');"
						+ "for(var i=0;i<o.length;i++){window.imagelistener.addImg(o[i].src);"
						+ "o[i].onclick=function(){window.imagelistener.openImage(this.src);}}})()");
				// The header text is title wrapped in h3 tags, so "Final" becomes "<h3>Final</h3>"
				// and a null title becomes "<h3>null</h3>". The cast throws ClassCastException
				// unless context implements ArticleFragment.ArticleFragmentCallback.
				setPbVisibility(false);
				// The comment page shows the article's title above its list, and sharing waits for it.
				((ArticleFragment.ArticleFragmentCallback) context).setCommentHeader("<h3>" + title + "</h3>");
			}
		});
		initData(false);
		// Called on every onCreateView, so each view creation hands HistoryDao a new History
		// stamped with the current time.
		addHistory();
		initSocialSDK();
		return fragmentView;
	}

	@Override
	public void initData(boolean isLoadLocalFirst) {
		setPbVisibility(true);
		// Cleared before loading, so a reload through initData does not append the same image
		// sources a second time.
		imgs.clear();
		webView.loadUrl(link);
	}

	private void addHistory() {
		HCArticle hcArticle = new HCArticle();
		hcArticle.setArticle_id(article_id);
		hcArticle.setArticle_img(img);
		hcArticle.setArticle_title(title);
		hcArticle.setCate_img(cate_img);
		hcArticle.setArticle_addtime(article_addtime);
		hcArticle.setLink(link);
		hcArticle.setShare_link(share_link);
		hcArticle.setSid(sid);
		History his = new History();
		his.setType(History.TYPE_ARTICLE);
		his.setDate(String.valueOf(System.currentTimeMillis()));
		his.setHcArticle(hcArticle);
		his.setId();
		HistoryDao.getInstance().addHistory(his);
	}

	/**
	 * Scrolls the article to the image the gallery was left on; position counts the images from 1.
	 */
	public void imgs(int position) {
		// Does nothing before the view exists. Otherwise the script scrolls to the image at index
		// position - 1: position 3 scrolls to o[2], the third img, and nothing happens if the page
		// has fewer than 3 images.
		if (webView != null) {
			webView.loadUrl("javascript:(function(){var o=document.getElementsByTagName('img');"
					+ "if(o.length>=" + position + ")o[" + (position - 1) + "].scrollIntoView();})()");
		}
	}

	/**
	 * Adds the platforms the share panel offers, as the other share screens do.
	 */
	private void initSocialSDK() {
		// Each handler registers one platform with the SDK. The circle handler is a second WeChat
		// handler with setToCircle(true), which keeps the timeline target separate from the chat
		// target.
		new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
		new QZoneSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
		new UMWXHandler(getActivity(), "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET").addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		new EmailHandler().addToSocialSDK();
	}

	public void showSharePw() {
		// The service and each platform's content get the same text: title and share_link joined
		// by one space, so title "Final" and link "L" give "Final L".
		mController.setShareContent(title + " " + share_link);
		// The share service is shared by every screen, so each platform gets this article's content.
		UMImage image = new UMImage(context, img);
		BaseShareContent[] contents = {new CircleShareContent(), new WeiXinShareContent(), new QQShareContent(),
				new QZoneShareContent(), new MailShareContent(image), new SinaShareContent()};
		for (BaseShareContent content : contents) {
			content.setTitle(title);
			content.setShareContent(title + " " + share_link);
			content.setShareImage(image);
			content.setTargetUrl(share_link);
			mController.setShareMedia(content);
		}
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context, R.layout.custom_shareclick, null);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.share_pw_anim);
		window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		view.findViewById(R.id.news_refresh).setVisibility(View.GONE);
		view.findViewById(R.id.news_open).setVisibility(View.GONE);
		view.findViewById(R.id.share_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// ids and medias are parallel arrays in which index i pairs a button with its platform;
		// for example, i = 2 ties share_image_qq to SHARE_MEDIA.QQ. Edit both together and keep
		// them the same length.
		int[] ids = {R.id.share_image_wxp, R.id.share_image_wx, R.id.share_image_qq, R.id.share_image_qzone, R.id.share_image_email, R.id.share_image_sina};
		final SHARE_MEDIA[] medias = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SINA};
		for (int i = 0; i < ids.length; i++) {
			// Copied into a final local so each listener captures its own platform rather than the
			// loop index.
			final SHARE_MEDIA media = medias[i];
			view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mController.directShare(getActivity(), media, mShareListener);
				}
			});
		}
		view.findViewById(R.id.share_image_copy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies title and link separated by two spaces, unlike the single space used in
				// the share text, then confirms with a short toast.
				copy.setText(title + "  " + share_link);
				Tools.showShortToast(context, "链接已复制至粘贴板");
			}
		});
	}

	/**
	 * The page's JavaScript calls these methods on a WebView background thread, not the UI thread.
	 * That is why openImage posts its work through runOnUiThread.
	 */
	private class ImageListener {
		@JavascriptInterface
		public void addImg(String src) {
			Img i = new Img();
			i.setImg(src);
			// Appends in the order the script reports, which is the document order of the img
			// elements. List index i therefore matches the page's i-th image.
			imgs.add(i);
		}

		@JavascriptInterface
		public void openImage(final String src) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					redirect(NewsImgFragment.newInstance(imgs, src));
				}
			});
		}
	}
}
