/*
 * An abstract base fragment that subclasses build on. They call baseInit to inflate a layout
 * holding a content panel (all_rl), a progress bar (pb) and a reload panel (reload_rl), and
 * implement initData(boolean), which the reload button calls again. Network calls go through
 * IRequest with this fragment passed along. The default error listeners, cancelReqHidePb and
 * onDestroy all cancel with this.toString() as the key, then switch the three panels. The class
 * also keeps paging state (startNum, loadMoreNum), saves and restores the list position, reports
 * Umeng page events when enabled, and sends multipart uploads through one static Volley queue
 * guarded by a per-fragment flag.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.conn.IRequest;
import com.torrevik.project.conn.NoDataException;
import com.torrevik.project.conn.OnInitResponseListener;
import com.torrevik.project.conn.OnListResponseListener;
import com.torrevik.project.conn.OnLoadMoreDoneListener;
import com.torrevik.project.conn.OnLoadMoreListener;
import com.torrevik.project.conn.OnNetWorkErrorListener;
import com.torrevik.project.conn.OnRequestResponseListener;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.uploading.MultiPartStack;
import com.torrevik.project.uploading.MultiPartStringRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnTouchListener {
		
	/**
	 * Static toast texts for three cases: bad server data (a generic VolleyError), a JSON parse
	 * failure, and a failed image upload.
	 */
	private static String strServerDataError="服务器返回数据异常";
	private static String strJsonParseError="服务器数据解析失败";
	private static String strUploadError="上传图片时网络异常，上传失败";
	
	/**
	 * Written only by setBackResult and read only by getBackResult; nothing else in this class
	 * uses it.
	 */
	private Bundle backResult;
	/**
	 * Passed to Umeng in onPageStart and onPageEnd, so it must be set before either is called and
	 * should be the same in both.
	 */
	public String fragmentName;

	/**
	 * Set to the host Activity in onCreate and used by every request, cancel and toast, so it is
	 * null before onCreate.
	 */
	public Context context;
	/**
	 * Created by baseInit; onDestroy removes its children and sets it to null.
	 */
	public ViewGroup fragmentView;

	public RelativeLayout all_rl;// 包含界面内容的布局，初始状态不显示，完成初始化之后显示
	/**
	 * Looked up by id in baseInit and null if the layout lacks that id, which is why the
	 * visibility helpers check it for null.
	 */
	public ProgressBar pb;
	public RelativeLayout reload_rl;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment, and the
	 * runOnUiThread helpers post to it.
	 */
	public Handler mHandler = new Handler();
	
	/**
	 * After each successful load-more it grows by loadMoreNum and is compared with the server's
	 * totalCount.
	 */
	public int startNum;// 从服务器获取数据的数据开始位置
	public int loadMoreNum;// 加载更多时获取的每组数据的数据条数

	/**
	 * Saved in onSaveInstanceState; the reload button passes it straight to initData(boolean).
	 */
	public boolean hasInitData = false;
	public boolean isInit = false;
	/**
	 * Holds whatever listView.stopLoadMore() returned after a load-more finished or failed.
	 */
	public boolean isLoadingMore;
	/**
	 * Restored from the bundle; when true, setLVPosition restarts load-more.
	 */
	public boolean isLoadMoreState;
	/**
	 * Per-instance guard: while it is true, addPutUploadFileRequest builds a request but does not
	 * queue it.
	 */
	private boolean isUpLoading=false;
	/**
	 * Static, so one upload queue is shared by all fragments and outlives any single one. It is
	 * created lazily on the first upload.
	 */
	private static RequestQueue uploadQueue;

	/**
	 * Index of the first visible list row; destroyPositionTop is the pixel top of the first child
	 * view.
	 */
	public int destroyPosition;//记录listview的位置
	public int destroyPositionTop;
	
	public int initNum;//第一次请求的数量
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public void onDestroy() {
		// Cancels this fragment's requests before its views are released, then drops the view
		// reference.
		IRequest.cancelAll(context, this.toString());
		releaseViewGroup(fragmentView);
		fragmentView = null;
		super.onDestroy();
	}

//===============================================umeng统计===============================================	
	// 开启数据统计
	public void onPageStart() {
		// Umeng tracking runs only when ImbaConfig.usingUmeng is set.
		if (ImbaConfig.usingUmeng)
			MobclickAgent.onPageStart(fragmentName);
	}

	// 关闭数据统计
	public void onPageEnd() {
		if (ImbaConfig.usingUmeng)
			MobclickAgent.onPageEnd(fragmentName);
	}
	
//================================================Fragment切换相关==================================================
	/**
	 * 设置跳转回结果时的Bundle
	 */
	public void setBackResult(Bundle b){
		this.backResult=b;
	}
	
	/**
	 * 获取跳转回结果时的Bundle
	 */	
	public Bundle getBackResult(){
		return backResult;
	}
	
	/**
	 * fragment快速跳转，参数说明：
	 * newFragment:被跳转的Fragment
	 */	
	public void redirect(Fragment newFragment){
		// The host Activity must implement FragmentRedirecter, or the cast throws
		// ClassCastException. The null check covers a fragment with no Activity attached.
		FragmentRedirecter fr=(FragmentRedirecter)getActivity();
		if(fr!=null){
			fr.redirect(newFragment);
		}
	}
	
	/**
	 * fragment跳转，参数说明：
	 * newFragment:被跳转的Fragment
	 * animType：切换时的动画
	 */	
	public void redirectByAnim(Fragment newFragment,int animType){
		FragmentRedirecter fr=(FragmentRedirecter)getActivity();
		if(fr!=null){
			fr.redirectByAnim(newFragment,animType);
		}
	}
	
	/**
	 * fragment跳转回，参数说明：
	 * backFragmentArgs:被关闭的Fragment的参数，如果没有可以为null
	 */	
	public void popBack(Bundle backFragmentArgs){
		FragmentRedirecter fr=(FragmentRedirecter)getActivity();
		if(fr!=null){
			fr.popBack(backFragmentArgs);
		}
	}
	
//==============================================fragment生命周期/状态管理================================================
	@Override
    public void onSaveInstanceState(Bundle outState) {
		// Only hasInitData is written here. The other keys that onRestoreInstanceState reads come
		// from recordLVPosition, which a subclass writes into a bundle.
		outState.putBoolean("hasInitData", hasInitData);
        super.onSaveInstanceState(outState);
    }
	/**
	 * Not a Fragment lifecycle callback: a subclass must call it itself with a non-null bundle.
	 * Missing keys fall back to false or 0.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState){
		this.hasInitData=savedInstanceState.getBoolean("hasInitData", false);
		this.destroyPosition=savedInstanceState.getInt("destroyPosition", 0);
		this.destroyPositionTop=savedInstanceState.getInt("destroyPositionTop", 0);
		this.isLoadMoreState=savedInstanceState.getBoolean("isLoadMoreState", false);
		this.startNum=savedInstanceState.getInt("startNum", 0);
	}
	
	/**
	 * 记录listview位置信息
	 * @param b
	 */
	public void recordLVPosition(Bundle b,PullToRefreshListView plv){
		if(plv!=null){
			// If the list has no child views, destroyPositionTop keeps its previous value.
			destroyPosition=plv.getRefreshableView().getFirstVisiblePosition();
			if(plv.getRefreshableView()!=null&&plv.getRefreshableView().getChildAt(0)!=null){
				destroyPositionTop=plv.getRefreshableView().getChildAt(0).getTop();
			}
			b.putInt("destroyPosition", destroyPosition);
			b.putInt("destroyPositionTop", destroyPositionTop);
			// The load-more state and startNum are saved so that, after restore, paging continues
			// from the same offset.
			b.putBoolean("isLoadMoreState", plv.isLoadMoreState());
			b.putInt("startNum", this.startNum);
		}
	}
	
	public void setLVPosition(PullToRefreshListView plv){
		// Restores only a saved position of exactly 1. For example, destroyPosition 1 and
		// destroyPositionTop -40 put row 1 40px above the top edge; any other saved index leaves
		// the list where it is.
		if(destroyPosition==1){
			//这里没加refresh数量
			plv.getRefreshableView().setSelectionFromTop(1, destroyPositionTop);
		}
		if(this.isLoadMoreState){
			plv.startLoadMore();
		}
	}
	
	public void runOnUiThread(Runnable runnable) {
		// The runnable is posted, so it runs later on the handler's thread, never inline.
		mHandler.post(runnable);
	}
	public void runOnUiThreadDelayed(Runnable runnable, long delay) {
		mHandler.postDelayed(runnable, delay);
	}
	public void removeRunOnUiThreadCallbacks(Runnable runnable){
		mHandler.removeCallbacks(runnable);
	}
	
//=================================================初始化页面相关=================================================
	/**
	 * 初始化基础页面，找到需要隐藏显示的布局
	 * 
	 * @param layoutResID
	 *            fragment对应的XML文件的resId
	 */
	public void baseInit(int layoutResID) {
		// Inflated with no parent. isInit marks that the shared panels have been looked up.
		fragmentView = (ViewGroup) View.inflate(context, layoutResID, null);
		this.isInit=true;
		
		//初始化时，设置fragment界面默认的背景色为 紫色
		fragmentView.setBackgroundColor(ContextCompat.getColor(context, R.color.act_conta_back_purple));
		
		// Any of these ids may be missing from a subclass layout, leaving the field null.
		all_rl = (RelativeLayout)fragmentView.findViewById(R.id.all_rl);
		pb = (ProgressBar)fragmentView.findViewById(R.id.inc_pb);
		reload_rl = (RelativeLayout) fragmentView.findViewById(R.id.inc_reload_rl);
		TextView reload_tv = (TextView) fragmentView.findViewById(R.id.inc_reload_rl_reload_tv);
		if (reload_tv != null) {
			reload_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reload shows pb, hides the reload panel and reruns the subclass's initData,
					// asking for local data first only if data has been loaded before.
					setPbVisibility(true);
					reload_rl.setVisibility(View.INVISIBLE);
					if (hasInitData) {
						initData(true);
					} else {
						initData(false);
					}
				}
			});
		}

	}

	/**
	 * 必须实现：初始化操作
	 * @param isLoadLocalFirst：是否先加载本地数据
	 */
	public abstract void initData(boolean isLoadLocalFirst);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Every created view gets this fragment as its touch listener.
		view.setOnTouchListener(this);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch that reaches the root view, so touches on empty areas are not
		// passed on to views underneath.
		return true;
	}

	/**
	 * 初始化加载数据(请求多个URL时，必须先把hasInitData、isInit复原为初始值)
	 * @param requestMap
	 * @param listener
	 * @param isCache
	 * @param onNetwWorkErrorListener
	 */
	public void initData(HashMap<String, OnRequestResponseListener> requestMap, OnListResponseListener listener,
			boolean isCache, OnNetWorkErrorListener onNetwWorkErrorListener){
		// A null listener means the default one, which also shows the reload panel on failure.
		if(onNetwWorkErrorListener==null){
			IRequest.initData(context, requestMap, listener, isCache, BaseFragment.this,getDefaultOnNetWorkErrorListener(true));
		}else{
			IRequest.initData(context, requestMap, listener, isCache, BaseFragment.this,onNetwWorkErrorListener);
		}	
	}
	
	public void initData(String url, final OnResponseListener responseListener, final OnInitResponseListener initResponseListener,
			boolean isCacheFirst,OnNetWorkErrorListener onNetwWorkErrorListener){
		if(onNetwWorkErrorListener==null){
			IRequest.initData(context, url, responseListener, initResponseListener, isCacheFirst, BaseFragment.this,
					getDefaultOnNetWorkErrorListener(true));
		}else{
			IRequest.initData(context, url, responseListener, initResponseListener, isCacheFirst, BaseFragment.this,
					onNetwWorkErrorListener);
		}
	}
		
	
	/**
	 * On success the adapter is refreshed and startNum advances by loadMoreNum; stopLoadMore runs
	 * unless startNum now equals totalCount exactly. Example: startNum 20 and loadMoreNum 10 give
	 * 30; with totalCount 30 stopLoadMore is skipped, with totalCount 45 it is called.
	 */
	public void loadMoreData(OnLoadMoreListener listener, final PullToRefreshListView listView, final BaseAdapter adapter, String url) {
		IRequest.loadMore(context, listener, new OnLoadMoreDoneListener() {
			@Override
			public void onLoadMoreDone(int totalCount) throws JSONException {
				adapter.notifyDataSetChanged();
				startNum += loadMoreNum;
				listView.setLoadMoreSuccess();
				listView.onRefreshComplete();
				if (startNum != totalCount) {
					isLoadingMore = listView.stopLoadMore();
				}
			}
		}, listView, adapter, url, BaseFragment.this, getDefaultLoadMoreOnNetWorkErrorListener(listView));
	}

	/**
	 * With isClickReqShowPb the progress bar appears before sending. The default error listener
	 * here does not show the reload panel, and the pb listener lets IRequest hide the bar. The
	 * delay is 0.
	 */
	public void request(String url, Map<String, String> params, OnResponseListener listener, OnNetWorkErrorListener onNetwWorkErrorListener,boolean isClickReqShowPb) {
		if(isClickReqShowPb){
			setPbVisibility(true);
		}
		if(onNetwWorkErrorListener==null){
			IRequest.request(context, url, params, listener, BaseFragment.this, getDefaultOnNetWorkErrorListener(false),getPbVisibilityListener(),0);
		}else{
			IRequest.request(context, url, params, listener, BaseFragment.this, onNetwWorkErrorListener,getPbVisibilityListener(),0);
		}	
	}
	
	/**
	 * The same as the other overload, but delay is passed through to IRequest.
	 */
	public void request(String url, Map<String, String> params, OnResponseListener listener, OnNetWorkErrorListener onNetwWorkErrorListener,boolean isClickReqShowPb,int delay) {
		if(isClickReqShowPb){
			setPbVisibility(true);
		}
		if(onNetwWorkErrorListener==null){
			IRequest.request(context, url, params, listener, BaseFragment.this, getDefaultOnNetWorkErrorListener(false),getPbVisibilityListener(),delay);
		}else{
			IRequest.request(context, url, params, listener, BaseFragment.this, onNetwWorkErrorListener,getPbVisibilityListener(),delay);
		}
	}
		
	/**
	 * 获取控制ProgressBar的接口
	 * @return
	 */
	public PbVisibilityListener getPbVisibilityListener(){
		// Returns a new listener on each call; the null check allows layouts without a progress
		// bar.
		return new PbVisibilityListener() {
			@Override
			public void setPbVisibility(int i) {
				if(pb!=null){
					pb.setVisibility(i);
				}
			}
		};
	}
	
	public static interface PbVisibilityListener{
		public void setPbVisibility(int i);
	}
	
	/**
	 * 获取OnNetWorkErrorListener
	 * @param isShowReload 是否显示重新加载的布局
	 * @return
	 */
	public OnNetWorkErrorListener getDefaultOnNetWorkErrorListener(final boolean isShowReload) {
		// Shows a toast, then cancels all of this fragment's requests, not only the failed one,
		// and hides pb. It optionally swaps the content panel for the reload panel.
		OnNetWorkErrorListener onNetWorkErrorListener=new OnNetWorkErrorListener() {
			@Override
			public void onNetWorkErrorListener(Exception e) {
				showExceptionToast(e);
				IRequest.cancelAll(context, BaseFragment.this.toString());
				setPbVisibility(false);
				if (isShowReload) {
					all_rl.setVisibility(View.INVISIBLE);
					reload_rl.setVisibility(View.VISIBLE);
				}
			}
		};
		return onNetWorkErrorListener;
	}
	
	/**
	 * 获取OnNetWorkErrorListener
	 * @param isShowReload：是否显示重新加载的布局
	 * @param listView：要在请求错误时把正在刷新的状态还原
	 * @return
	 */
	public OnNetWorkErrorListener getDefaultOnNetWorkErrorListener(final boolean isShowReload, final PullToRefreshListView listView) {
		OnNetWorkErrorListener onNetWorkErrorListener = new OnNetWorkErrorListener() {
			@Override
			public void onNetWorkErrorListener(Exception e) {
				showExceptionToast(e);
				// Also ends the pull-to-refresh animation so the list does not stay in its
				// refreshing state.
				listView.onRefreshComplete();
				IRequest.cancelAll(context, BaseFragment.this.toString());
				setPbVisibility(false);
				if (isShowReload) {
					all_rl.setVisibility(View.INVISIBLE);
					reload_rl.setVisibility(View.VISIBLE);
				}
			}
		};
		return onNetWorkErrorListener;
	}
	
	/**
	 * 获取loadmore的OnNetWorkErrorListener
	 * @param listView：要在请求错误时把正在加载更多的状态还原
	 * @return
	 */
	public OnNetWorkErrorListener getDefaultLoadMoreOnNetWorkErrorListener(final PullToRefreshListView listView) {
		OnNetWorkErrorListener onNetWorkErrorListener=new OnNetWorkErrorListener() {
			@Override
			public void onNetWorkErrorListener(Exception e) {
				showExceptionToast(e);
				IRequest.cancelAll(context, BaseFragment.this.toString());
				// Load-more errors leave pb and the panels alone and only reset the list's
				// load-more state.
				isLoadingMore = listView.stopLoadMore();
			}
		};
		return onNetWorkErrorListener;
	}
	
	/**
	 * errorCode and errorInfo are parallel arrays: a matching HTTP status shows the message at the
	 * same index as a long toast. Example: codes {404}, infos {"gone"}; a 404 shows "gone", while
	 * a 500 or a missing response falls back to the generic toast. Exceptions that are neither
	 * Volley nor JSON show nothing.
	 */
	public void showExceptionToast(Exception e,int[] errorCode,String[] errorInfo) {
		if(e instanceof VolleyError)  {
			boolean isShowToastDone=false;
			for(int i=0;i<errorCode.length;i++){
				if(((VolleyError)e).networkResponse!=null&&((VolleyError)e).networkResponse.statusCode == errorCode[i]) {  
					Tools.showLongToast(context, errorInfo[i]);
					isShowToastDone=true;
					break;
				}
			}
			if(!isShowToastDone){
				showExceptionToast(e);
			}
		} else if(e instanceof JSONException){
			showExceptionToast(e);
		}
	}
	
	/**
	 * The specific Volley subclasses are tested before the general VolleyError branch; otherwise
	 * they would all get the generic server-data message.
	 */
	public void showExceptionToast(Exception e) {
		e.printStackTrace();
		if (e instanceof NoConnectionError) {
			Tools.showShortToast(context, "无网络连接");
		} else if (e instanceof TimeoutError) {
			Tools.showShortToast(context, "请求超时");
		}  else if (e instanceof ServerError) {
			Tools.showShortToast(context,"~服务器抢修中~");
		} else if (e instanceof JSONException) {
			Tools.showShortToast(context,strJsonParseError);
		} else if (e instanceof NoDataException) {
			Tools.showShortToast(context,  "暂无数据");
		} else if (e instanceof VolleyError) {
			Tools.showShortToast(context, strServerDataError);
		} else {
			Tools.showShortToast(context, "未知网络异常");
		}
	}

	/**
	 * 操作progressbar显示隐藏
	 * 
	 * @param flag
	 */
	public void setPbVisibility(boolean flag) {
		// Hiding uses INVISIBLE, so the bar keeps its layout space.
		if(pb!=null){
			if (flag)
				pb.setVisibility(View.VISIBLE);
			else 
				pb.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏pb和重新加载布局reload_rl，显示内容布局all_rl
	 */
	public void showAll() {
		setPbVisibility(false);
		if (reload_rl != null) {
			reload_rl.setVisibility(View.INVISIBLE);
		}
		if (all_rl != null) {
			all_rl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏pb、重新加载布局reload_rl和内容布局all_rl
	 */
	public void hideAll() {
		setPbVisibility(false);
		if (reload_rl != null) {
			reload_rl.setVisibility(View.INVISIBLE);
		}
		if (all_rl != null) {
			all_rl.setVisibility(View.INVISIBLE);
		}
		if (pb != null) {
			pb.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏内容布局，显示pb
	 */
	public void hideAllShowPb() {
		setPbVisibility(true);
		if (reload_rl != null) {
			reload_rl.setVisibility(View.INVISIBLE);
		}
		if (all_rl != null) {
			all_rl.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示错误重新加载的页面
	 */
	public void showReloadView() {
		setPbVisibility(false);
		if (all_rl != null) {
			all_rl.setVisibility(View.INVISIBLE);
		}
		if (reload_rl != null) {
			reload_rl.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 清空界面，进行释放
	 * 
	 * @param vg
	 */
	public void releaseViewGroup(ViewGroup vg) {
		if (vg != null) {
			// Only detaches the children; the group itself is kept.
			vg.removeAllViews();
		}
	}

	/**
	 * 取消网络请求，隐藏pb
	 */
	public void cancelReqHidePb(){
		// Uses the same cancel key as onDestroy and the default error listeners.
		IRequest.cancelAll(context, this.toString());
		setPbVisibility(false);
	}
	
	/**
	 * Sends files and params as one multipart POST. The reply must be JSON with "code" and "data":
	 * a code of "200" and any other code both pass data and code to the listener, and a non-200
	 * code also shows the upload toast. A reply missing "code" or "data" goes to the JSONException
	 * branch, which shows two toasts and skips the listener.
	 */
	public void addPutUploadFileRequest(final String url,final Map<String, File> files,final Map<String, String> params,final OnRequestResponseListener listener) {
		MultiPartStringRequest multiPartRequest =new MultiPartStringRequest(Method.POST, url, 
				new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject jo=new JSONObject(response);
						String code=jo.getString("code");
						Tools.printLog(url);
						Tools.printLog(code);
						if(code.equals("200")){
							setPbVisibility(false);
							isUpLoading=false;
							listener.onRequestResponseListener(jo.getString("data"),code);
						}else{
							setPbVisibility(false);
							isUpLoading=false;
							listener.onRequestResponseListener(jo.getString("data"),code);
							Tools.showShortToast(context, strUploadError);
						}		
					} catch (JSONException e) {
						isUpLoading=false;
						setPbVisibility(false);
						Tools.showShortToast(context,strJsonParseError);
						e.printStackTrace();
						Tools.showShortToast(context, strUploadError);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					isUpLoading=false;
					setPbVisibility(false);
					Tools.showShortToast(context,strUploadError);
				}
			}){
			@Override  
			public Map<String, File> getFileUploads() {  
				return files;  
			}  
			@Override  
			public Map<String, String> getStringUploads() {  
				return params;  
			}  
		};
		// 600000 ms, so a 10-minute timeout, with no retries and a backoff multiplier of 1.0.
		multiPartRequest.setRetryPolicy(new DefaultRetryPolicy(600000,0,1.0f));
		// While another upload from this fragment is in flight, the new request is not queued, yet
		// pb is still shown below.
		if(!isUpLoading){   
			if(uploadQueue==null){
				// Built with the application context and MultiPartStack as the HTTP stack, so it
				// does not hold this fragment's Activity.
				uploadQueue=Volley.newRequestQueue(context.getApplicationContext(), new MultiPartStack());
			}
			uploadQueue.add(multiPartRequest); 
			isUpLoading=true;
		}
		setPbVisibility(true);
	}  	

}
