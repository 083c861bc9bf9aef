/*
 * Shows one web page in a WebView, with a top bar, a back button that walks the page history, a
 * close button, and a bottom share dialog. newInstance stores the url and img arguments, onCreate
 * reads them back, and onCreateView then builds the views, configures the WebView and its two
 * clients, starts the load and registers the share platforms, in that order. The img argument has
 * two roles: it is the share image and, when it equals "outIframe", the flag that hides the top
 * bar and progress bar. When the page asks for fullscreen video, the video view moves into a black
 * holder on the window's decor view and back again; customView being non-null marks that state.
 */
package com.torrevik.project.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.domain.Img;
import com.torrevik.project.tools.AnimationUtil;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MarqueeTextView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AricleClickFragment extends BaseFragment{

    /**
     * One full-size params object is reused for the video view inside the holder and for the
     * holder inside the decor view, so both cover the whole window.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private WebView webView;
    private String link;
    private String img;

    private ArticleFragment.ArticleFragmentCallback myCallback;
    private TextView title_tv;
    private ProgressBar progressBar;

    private RelativeLayout news_close;
    private RelativeLayout more_rl;

    private View customView;  //全屏时视频加载view
    private FrameLayout fullscreenContainer;   //全屏时的容器
    private WebChromeClient.CustomViewCallback customViewCallback;  //视频全屏的唯一支持类

    /**
     * Copied from the title bar each time the share dialog opens; read by setShareContent and by
     * the copy-link button.
     */
    private String title;
    /**
     * The dialog most recently opened by showSharePw; each call replaces it, so the share listener
     * and the dialog's buttons always act on the latest one.
     */
    private Dialog dialog;
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Closes the current share dialog whenever a share finishes, whatever stCode reports; onStart
     * does nothing.
     */
    SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() { }
        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
            if(dialog!=null){
                dialog.cancel();
            }
        }
    };
    private ArrayList<Img> imgs = new ArrayList<>();


    /**
     * The keys "url" and "img" must match the ones onCreate reads, so both places change together.
     */
    public static final AricleClickFragment newInstance( String url,String img ) {
        AricleClickFragment nf = new AricleClickFragment();
        Bundle bundle = new Bundle();
        bundle.putString( "url", url );
        bundle.putString( "img", img );
        nf.setArguments(bundle);
        return nf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // getArguments() is null for an instance not built through newInstance, and this line then
        // throws.
        link = getArguments().getString("url");
        img=getArguments().getString("img");
    }

    @Override
    public void onDestroy() {
        // Opacity goes back to 255, undoing the 0 set in initView, before the view is destroyed;
        // the field is nulled so the guards in onResume and onPause skip a destroyed view.
        if (webView!=null){
            webView.getBackground().setAlpha( 255 ); // 设置填充透明度 范围：0-255
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView!=null){
            // Undoes webView.onPause() from onPause so the page resumes when the fragment returns.
            webView.onResume();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ArticleFragment.ArticleFragmentCallback, or this cast
        // throws ClassCastException on attach.
        myCallback=(ArticleFragment.ArticleFragmentCallback)context;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView!=null){
            webView.onPause();
            webView.getBackground().setAlpha( 255 ); // 设置填充透明度 范围：0-255
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Order matters: baseInit must fill fragmentView before initView looks up children, and
        // initView must create webView before initData calls loadUrl on it. The progress indicator
        // turned on here is turned off again in onPageFinished.
        baseInit( R.layout.frag_aricle_click);
        initView();
        setPbVisibility( true );
        initData(false);
        initSocialSDK();
        return fragmentView;
    }

    private void initView() {
        news_close=(RelativeLayout)fragmentView.findViewById(R.id.news_close);
        RelativeLayout bar_rl = (RelativeLayout) fragmentView.findViewById(R.id.frag_article_include_top_bar);
        RelativeLayout back_rl=(RelativeLayout)fragmentView.findViewById(R.id.inc_top_bar_back_rl);
        back_rl.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The list is copied before goBack, so getCurrentIndex is the position before
                // stepping back. For a link containing neither checked substring, close stays
                // visible while the index is above 1 (e.g. 2 goes back to 1, close shown) and
                // hides at 1. For a link containing either substring, close shows only above 2,
                // hides at 2, and at 1 the fragment is popped after goBack.
                WebBackForwardList list = webView.copyBackForwardList();
                if( webView.canGoBack() == true ) {
                    webView.goBack();
                    Log.e("长度", list.getCurrentIndex()+"");
                    if (list.getCurrentIndex()>1) {
                        if (!link.contains("douyu")&&!link.contains("bili")){
                            news_close.setVisibility(View.VISIBLE);
                        }else if (list.getCurrentIndex()>2){
                            news_close.setVisibility(View.VISIBLE);
                        }else{
                            news_close.setVisibility(View.GONE);
                        }
                    } else {
                        news_close.setVisibility(View.GONE);
                    }
                    if (list.getCurrentIndex()==1){
                        if (link.contains("douyu")||link.contains("bili")){
                            popBack(null);
                        }
                    }

                }else {

                    news_close.setVisibility(View.GONE);
                    // With no history, the fragment pops only when the current index is 0; an
                    // empty list reports -1, so a back press before any page is committed just
                    // hides close.
                    if (list.getCurrentIndex()==0){
                        popBack(null);
                    }

                }
            }


        });
        news_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Close leaves the fragment at once, whatever history the WebView holds.
                popBack(null);
            }
        } );
        // The view is looked up as a MarqueeTextView but used only as a TextView; onReceivedTitle
        // writes the page title into it.
        title_tv = (MarqueeTextView) fragmentView.findViewById(R.id.inc_top_bar_title_tv);
        more_rl=(RelativeLayout)fragmentView.findViewById(R.id.inc_top_bar_more_rl);
        more_rl.setVisibility(View.VISIBLE);
        more_rl.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                showSharePw();
            }
        } );
        webView = (WebView) fragmentView.findViewById( R.id.frag_news_wv);
        // Color 0 plus alpha 0 make the WebView background fully transparent; onPause and
        // onDestroy set alpha back to 255.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.wb_loding);
        //判断是否是外链接
        if (!Tools.stringIsEmpty(img)&&img.equals("outIframe")){
            bar_rl.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }else{
            bar_rl.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        WebSettings webSettings = webView.getSettings();
        //设置和 js 交互模式
        webSettings.setJavaScriptEnabled( true );
        webSettings.setFantasyFontFamily( "fantasy" );
        // Page text is drawn at 95 percent of its normal size.
        webSettings.setTextZoom( 95 );
        webSettings.setDefaultTextEncodingName( "utf-8" );
        // 设置可以访问文件
        webSettings.setAllowFileAccess( true );
        // 设置是否自动打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically( true );
        //是否采用缓存原则
        webSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );//不使用缓存,只从网络获取数据.
        // 支持缩放，使屏幕自适应于webview
        webSettings.setSupportZoom( true );             // 支持缩放
        // A wide viewport together with overview mode zooms the page out so its layout width fits
        // the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        // DOM storage lets pages that use localStorage or sessionStorage run.
        webSettings.setDomStorageEnabled(true) ;

        // Only on API levels above 21 (22 and up) may HTTP subresources load inside HTTPS pages.
        if (Build.VERSION.SDK_INT > 21){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view,int newProgress) {
                // At 100 the bar hides; any other value shows it with that progress, e.g. 40 shows
                // the bar at 40, unless img is "outIframe", in which case the bar stays hidden
                // while the value still updates.
                if (newProgress==100){
                    progressBar.setVisibility(View.GONE);
                }else {
                    if (!Tools.stringIsEmpty(img)&&img.equals("outIframe")){
                        progressBar.setVisibility(View.GONE);
                    }else{
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // This title is what the share dialog later reads into the title field.
                title_tv.setText(title);
            }
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is shown while a video prepares, instead of the default
                // loading view.
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }
            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming at once and returning true means JavaScript alert() returns
                // immediately and no dialog is shown.
                result.confirm();
                return true;
            }
        });
        // The WebView keeps no saved instance state; after the view is recreated, onCreateView
        // loads link again through initData.
        webView.setSaveEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            private String startUrl;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean override;
                WebView.HitTestResult result = view.getHitTestResult();
                if (!TextUtils.isEmpty(url) && result == null) {
                    view.loadUrl(url);
                    override = true;
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    override = false;
                } else {
                    try {
                        //非http链接交给系统中能处理的应用打开
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The BROWSABLE category and the cleared component and selector let the
                        // system choose a target only from the URI and only among activities that
                        // accept browsable intents.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    override = true;
                }
                return override;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                boolean override;
                String scheme = request.getUrl().toString();
                if (scheme == null) {
                    override =  false;
                } else {
                    try {
                        if (scheme.startsWith("weixin://") || scheme.startsWith("alipays://") || scheme.startsWith("mailto://") || scheme.startsWith("tel://")//跳转微信客户端，支付宝客户端，邮件，拨打电话
                                || scheme.startsWith("dianping://") || scheme.startsWith("youku://") || scheme.startsWith("bilibili://") || scheme.startsWith("tbopen://")
                                || !(scheme.startsWith("http:") || scheme.startsWith("https:"))) {//非http链接交给系统中能处理的应用打开

                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(scheme));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return true;
                    }
                    view.loadUrl(request.getUrl().toString());
                    override = true;
                }

                return override;

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有误时不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
            }

            @Override
            public void onLoadResource(WebView view, String url) {

                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished( WebView view,String url) {

                super.onPageFinished( view, url ); //页面显示完毕的时候调用
                // Runs after every finished load, including in-page navigations and reloads, so
                // the fade-in animation plays each time.
                setPbVisibility( false );
                showAll();
                webView.setVisibility( View.VISIBLE );
                webView.setAnimation( AnimationUtil.ViImage() );
            }
        } );
    }

    @Override
    public void initData(boolean isRefresh) {
        // WebView加载web资源
        webView.loadUrl( link );
    }


    public void showSharePw(){
        // The title must be read before setShareContent, which uses this field as the share text.
        title = title_tv.getText().toString();
        setShareContent();
        dialog = new Dialog(context );
        //强制直接不显示标题文字
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate( context, R.layout.custom_shareclick,null );
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //设置窗体动画
        window.setWindowAnimations( R.style.share_pw_anim );
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置黑色背景
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        //窗体位置设置在屏幕底部
        wl.x = 0;
        // The y offset is set to the full display height to push the window to the bottom of the
        // screen.
        wl.y =window.getWindowManager().getDefaultDisplay().getHeight();
        //设置窗体宽度为填充父窗体
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗体高度为默认
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
        //实例化刷新按钮对象
         LinearLayout news_refresh=(LinearLayout)view.findViewById(R.id.news_refresh);
        //实例化在浏览器中打开按钮对象
        LinearLayout news_open=(LinearLayout)view.findViewById(R.id.news_open);
        //实例化分享及取消的LinearLayout布局
        LinearLayout share_show=(LinearLayout)view.findViewById(R.id.share_show);
        LinearLayout share_hide=(LinearLayout)view.findViewById(R.id.share_hide);

        //初始化sharepw内部item
        final TextView cancle_tv=(TextView)view.findViewById(R.id.share_cancle);
        news_refresh.setVisibility( View.VISIBLE );
        news_open.setVisibility( View.VISIBLE );
        //刷新监听
        news_refresh.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Refresh returns to the original link even after the user has navigated
                // elsewhere, closes the dialog and shows the progress indicator again.
                webView.loadUrl( link );
                dialog.cancel();
                setPbVisibility( true );
            }
        } );
        //外部浏览器打开监听
        news_open.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Opens the original link, not the current page, in whatever app handles
                // ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse( link ) );
                startActivity(intent);
            }
        } );
        //关闭监听
        cancle_tv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The button's text chooses its action, and each string must match exactly,
                // including its two inner spaces: "取  消" closes the dialog, while "返  回" brings
                // back the share row and turns the button back into cancel.
                String cancle_text=cancle_tv.getText().toString();
                if (cancle_text.endsWith( "取  消" )){
                    dialog.cancel();
                }
                if (cancle_text.endsWith( "返  回" )){
                    share_hide.setVisibility( View.INVISIBLE );
                    share_show.setVisibility( View.VISIBLE );
                    cancle_tv.setText( "取  消" );
                }
            }
        } );

        //微信朋友圈监听
        LinearLayout wxp_ll=(LinearLayout) view.findViewById( R.id.share_image_wxp);
        wxp_ll.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Each share button posts the content that setShareContent registered for that
                // platform; mShareListener closes the dialog when the post completes.
                mController.directShare(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
            }
        } );
        //微信朋友监听
        LinearLayout wx_iv=(LinearLayout) view.findViewById( R.id.share_image_wx);
        wx_iv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mController.directShare(getActivity(), SHARE_MEDIA.WEIXIN, mShareListener);
            }
        } );
        //QQ好友监听
        LinearLayout qq_iv=(LinearLayout) view.findViewById( R.id.share_image_qq );
        qq_iv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mController.directShare(getActivity(), SHARE_MEDIA.QQ, mShareListener);
            }
        } );
        //QQ空间监听
        LinearLayout qzone_iv=(LinearLayout) view.findViewById( R.id.share_image_qzone );
        qzone_iv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mController.directShare(getActivity(), SHARE_MEDIA.QZONE, mShareListener);
            }
        } );

        //email分享监听
        LinearLayout email_iv=(LinearLayout) view.findViewById( R.id.share_image_email );
        email_iv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mController.directShare(context, SHARE_MEDIA.EMAIL, mShareListener);
            }
        } );
        //Url链接的复制监听
        LinearLayout copyUrl_ll=(LinearLayout) view.findViewById( R.id.share_image_copy  );
        copyUrl_ll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                copy.setText(title + "  " + link);
                Tools.showShortToast( context, "链接已复制至粘贴板" );
            }
        });
//            新浪微博好友监听
        LinearLayout sina_ll=(LinearLayout) view.findViewById( R.id.share_image_sina );
        sina_ll.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mController.directShare(getActivity(), SHARE_MEDIA.SINA, mShareListener);
            }
        } );

    }

    /**
     * The local title, a fixed brand string, shadows the field, and this.title becomes the share
     * text. Each platform gets its own content object on mController. The circle content uses the
     * page title as its title, where the other platforms use the brand string. The email body is
     * text and URL joined with no separator, and the Sina body joins them with a space. Because of
     * the cast, the host activity must be a BaseActivity.
     */
    private void setShareContent(){
        //-----------------------首先是全平台分享
        String title="TORREVIK";
        String ShareContent=this.title;
        String Url=link;
        //----------------------设置图片
        String ImageUrl = img;
        UMImage Image = new UMImage(context,ImageUrl);

        //-----------添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
                (BaseActivity)context,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        mController.setShareContent( ShareContent );

        //**************************微信分享内容
        //weixin是好友分享，wxcircle是朋友圈分享
        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享文字
        weixinContent.setTitle( title );
        weixinContent.setShareContent( ShareContent );
        //设置分享图片
        weixinContent.setShareImage(Image);
        //设置分享内容跳转URL
        weixinContent.setTargetUrl( Url );
        mController.setShareMedia( weixinContent );

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle( ShareContent );
        circleMedia.setShareContent( ShareContent );
        circleMedia.setShareImage(Image);
        circleMedia.setTargetUrl( Url );
        mController.setShareMedia(circleMedia);


        //**************************Qzone分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        //设置分享文字
        qzone.setTitle( title );
        qzone.setShareContent( ShareContent );
        //设置点击消息的跳转URL
        qzone.setTargetUrl( Url );
        //设置分享图片
        qzone.setShareImage(Image);
        mController.setShareMedia(qzone);


        //*************************QQ分享内容
        QQShareContent qqShareContent = new QQShareContent();
        //设置分享文字
        qqShareContent.setTitle( title );
        qqShareContent.setShareContent( ShareContent );
        //设置分享图片
        qqShareContent.setShareImage(Image);
        //设置点击分享内容的跳转链接
        qqShareContent.setTargetUrl( Url );
        mController.setShareMedia(qqShareContent);

        //**********************邮箱分享内容
        MailShareContent mail=new MailShareContent(Image);
        //设置邮件标题
        mail.setTitle( "TORREVIK");
        mail.setShareContent( ShareContent+Url );

        mController.setShareMedia(mail);

        //****************************定制新浪微博分享内容
        SinaShareContent sinaContent=new SinaShareContent();
        sinaContent.setTitle( title );
        sinaContent.setShareContent( ShareContent+" "+Url );
        sinaContent.setShareImage(Image);
        sinaContent.setTargetUrl( Url );

        mController.setShareMedia(sinaContent);


    }



    /**
     * Registers the QQ, QZone, WeChat friend, WeChat circle, email and SMS handlers with the
     * social SDK; it runs on each onCreateView, before any share button can be pressed.
     */
    private void initSocialSDK(){
        //---------------------分享SDK配置
        //添加QQ平台
        UMQQSsoHandler qqHandler = new UMQQSsoHandler(getActivity(),"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        qqHandler.addToSocialSDK();

        //添加QZone平台
        QZoneSsoHandler qzoneHandler=new QZoneSsoHandler(getActivity(),"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        qzoneHandler.addToSocialSDK();

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(getActivity(),"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();

        //添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(),"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        // This flag makes the second WeChat handler the circle target, so the two WeChat
        // registrations differ.
        wxCircleHandler.setToCircle( true );
        wxCircleHandler.addToSocialSDK();
        //添加Email

        EmailHandler emailHandler=new EmailHandler();
        emailHandler.addToSocialSDK();

        //添加短信
        SmsHandler smsHandler=new SmsHandler();
        smsHandler.addToSocialSDK();
    }



    //-----------------------webview全屏显示
    private void showCustomView( View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Entering fullscreen hides the status bar, forces landscape and hides the WebView, then
        // wraps the video view in a FullscreenHolder over the decor view. The view and callback
        // are kept so hideCustomView can reverse these steps.
        setStatusBarVisibility(false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        webView.setVisibility( View.INVISIBLE );
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
    }

    //隐藏视频全屏
    private void hideCustomView() {
        // The steps of showCustomView are undone in reverse order. Orientation is forced to
        // portrait rather than restored to what it was before. The callback is told only after the
        // holder is gone, so the page leaves fullscreen last.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility( View.VISIBLE );
    }


    private void setStatusBarVisibility(boolean visible) {
        // Under the FLAG_FULLSCREEN mask, 0 clears the flag (status bar shown) and the flag itself
        // sets it (status bar hidden).
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A black backdrop for fullscreen video; its onTouchEvent returns true, so touches the video
     * view does not take are consumed here and never reach the views beneath it in the decor view.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent( MotionEvent evt) {
            return true;
        }
    }

}
