/*
 * Fetches a photo article's image list from the server and pages through the images. For each page
 * it sends the host activity a caption made of "n/total" plus the image title. onCreateView builds
 * the pager and calls initData at once. The response handler fills imgs, passes the title HTML and
 * the sid/title pair to the host through the callback, and only then installs the pager adapter.
 * On each page change the caption is updated and the host is told whether it may scroll on, which
 * happens only on the last image.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.adapter.FragPhotosDetailPagerAdapter;
import com.torrevik.project.conn.GsonManager;
import com.torrevik.project.conn.OnResponseListener;
import com.torrevik.project.widget.MyViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 图片详情轮播页
 *
 *
 */
public class PhotosDetailFragment extends BaseFragment {
  private PhotosFragment.PhotosFragmentCallback myCallback;
  private MyViewPager img_vp;
  private ArrayList<Img> imgs = new ArrayList<Img>();
  /**
   * -1 until the first page selection, so the zoom view is updated only when the user moves from
   * one page to another.
   */
  private int oPosition = -1;
  private String article_id;
  /**
   * Null until the server response arrives; the page listener checks it before reaching the zoom
   * view.
   */
  private FragPhotosDetailPagerAdapter fragPhotosDetailPagerAdapter;

  public static final PhotosDetailFragment newInstance(String article_id) {
    PhotosDetailFragment f = new PhotosDetailFragment();
    Bundle bdl = new Bundle();
    bdl.putString("article_id", article_id);
    f.setArguments(bdl);
    return f;
  }

  // ==================
  // --- LifeCycle ----
  // ==================
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    article_id = getArguments().getString("article_id");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    baseInit(R.layout.frag_photos_detail);
    initView();
    // Data is requested as soon as the views exist, so every new view triggers a fresh request.
    initData(false);
    return fragmentView;
  }

  private void initView() {
    img_vp = (MyViewPager) fragmentView.findViewById(R.id.frag_photos_detail_imgvp);
    img_vp.setScanScroll(true);
    img_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override public void onPageSelected(int position) {
        // Example: with 5 images only position 4 lets the host scroll; every other page turns host
        // scrolling off.
        if (position == imgs.size() - 1) {
          myCallback.setCanScroll(true);
        } else {
          myCallback.setCanScroll(false);
        }
        if (oPosition != -1 && fragPhotosDetailPagerAdapter != null) {
          fragPhotosDetailPagerAdapter.getZIV().update();
        }
        String pageStr = (position + 1) + "/" + imgs.size();
        // Example: position 2 of 10 gives pageStr "3/10", and the span covers those 4 characters,
        // so only the counter gets the sp_22 size and the title keeps the normal size.
        String titleDesc = pageStr + imgs.get(position).getImg_title();
        SpannableStringBuilder style = new SpannableStringBuilder(titleDesc);
        style.setSpan(new AbsoluteSizeSpan(
                ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.sp_22)), 0,
            pageStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myCallback.setDesc(style);
        oPosition = position;
      }

      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
  }

  // ==================
  // ---- Inet Func----
  // ==================
  @Override public void initData(boolean isRefresh) {
    request(ImbaConfig.serverAdd + "imagesArticleIndex?article_id=" + article_id, null,
        new OnResponseListener() {

          @Override public void onResponse(String response, String code) {
            JsonParser parser = new JsonParser();
            // The response must be a JSON object; its imgs, titleHtml, sid and title members are
            // read below.
            JsonObject jsonObject = parser.parse(response).getAsJsonObject();
            // Cleared before parsing so a reload replaces the list; if "imgs" is missing or null
            // the list stays empty.
            imgs.clear();
            Type imgType = new TypeToken<ArrayList<Img>>() {
            }.getType();
            ArrayList<Img> parsedImgs =
                GsonManager.getGson().fromJson(jsonObject.get("imgs"), imgType);
            if (parsedImgs != null) {
              imgs.addAll(parsedImgs);
            }
            Type stringType = new TypeToken<String>() {
            }.getType();
            String titleHtml =
                GsonManager.getGson().fromJson(jsonObject.get("titleHtml"), stringType);
            // The comment header and the sid/title pair go to the host before the adapter is
            // built.
            myCallback.pfSetCommentHeader(titleHtml);
            String sid = GsonManager.getGson().fromJson(jsonObject.get("sid"), stringType);
            String title = GsonManager.getGson().fromJson(jsonObject.get("title"), stringType);
            myCallback.pfSetCommentSidAndTitle(sid, title);
            hasInitData = true;
            // 初始化数据
            fragPhotosDetailPagerAdapter = new FragPhotosDetailPagerAdapter(PhotosDetailFragment.this, imgs);
            // 初始化页面内容
            img_vp.setAdapter(fragPhotosDetailPagerAdapter);
            // With no images the adapter is still set, but no caption is sent to the host.
            if (!imgs.isEmpty()) {
            String pageStr = 1 + "/" + imgs.size();
            // When there is at least one image, the first page's caption is set here because setting
            // the adapter fires no selection for page 0.
            String titleDesc = pageStr + imgs.get(0).getImg_title();
            SpannableStringBuilder style = new SpannableStringBuilder(titleDesc);
            style.setSpan(new AbsoluteSizeSpan(
                    ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.sp_22)), 0,
                pageStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myCallback.setDesc(style);
            }
            showAll();
          }
        }, getDefaultOnNetWorkErrorListener(true), true, ImbaConfig.initDelay);
  }

  // ==================
  // ------- UI ------
  // ==================
  public void toggleDesc() {
    myCallback.toggleDesc();
  }

  // ==================
  // ------ Inner ------
  // ==================
  public class Img {
    /**
     * Gson fills img and img_title from the members of the same names in each "imgs" entry.
     */
    private String img;
    private String img_title;

    public String getImg() {
      return img;
    }

    public void setImg(String img) {
      this.img = img;
    }

    public String getImg_title() {
      return img_title;
    }

    public void setImg_title(String img_title) {
      this.img_title = img_title;
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement PhotosFragment.PhotosFragmentCallback, or this cast throws
    // ClassCastException on attach.
    myCallback = (PhotosFragment.PhotosFragmentCallback) context;
  }

}
