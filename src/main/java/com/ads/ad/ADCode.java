package com.ads.ad;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lestore.ad.sdk.Banner;
import com.lestore.ad.sdk.BannerSize;
import com.lestore.ad.sdk.Interstitial;
import com.lestore.ad.sdk.LestoreAD;
import com.lestore.ad.sdk.listener.BannerListener;
import com.lestore.ad.sdk.listener.InterstitialListener;
import com.umeng.analytics.MobclickAgent;

public class ADCode {
    static Activity mContext;
    private static Banner banner;
    private static ViewGroup viewContainer;
    private static ViewGroup bannerContainer;
    private static String placementID_Banner = "";
    static String placementID_Interstitial = "";
    static Interstitial intersititial;
    private static int mCount = 0;
    private static int mmCount=0;
    private static String appid = null;
    private static boolean showResumeIntersititial = false;
    private static boolean outFromshowResumeIntersititial = false;
    private static boolean firstshow=true;
    /**
     * Must run before any other method here, because all of them use mContext.
     */
    public static void initView(Activity activity) {
        mContext = activity;
        LestoreAD.init(mContext);
    }


    public static void createBannerBlockView(final ViewGroup parentView) {

        int swidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // Banner size is matched against half the screen width. For example, 1080 px gives 540,
        // distances 188, 72 and 220, so 468x60 is chosen.
        swidth = (int)(swidth/2.0f);

        // Ties go to the larger size, because the comparisons run from 728 downward.
        int dt1 = Math.abs(swidth - 728);
        int dt2 = Math.abs(swidth - 468);
        int dt3 = Math.abs(swidth - 320);


        int dt = Math.min(dt1,Math.min(dt2,dt3));


        final BannerSize size;
        if(dt == dt1){
            size = BannerSize.BANNER_SIZE_728_90_DIP;
        }
        else if(dt == dt2){
            size = BannerSize.BANNER_SIZE_468_60_DIP;
        }
        else{
            size = BannerSize.BANNER_SIZE_320_50_DIP;
        }

        RelativeLayout contentLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        parentView.addView(contentLayout, contentParam);

        FrameLayout bannerLayout = new FrameLayout(mContext);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(bannerLayout, bannerParams);

        bannerContainer = bannerLayout;

        //在框架中受到广告并且使用它
        banner = new Banner(mContext,bannerContainer, null, size, new BannerListener() {
            // 广告请求成功时的回调
            @Override
            public void onBannerRequestSuccess() {
                Log.d("tag", "banner请求成功");

            }
            //广告展示成功时的回调
            @Override
            public void onBannerShowSuccess(String msg) {
                Log.d("tag", "banner展示成功");

            }
            // 广告请求失败时的回调，code为错误信息
            @Override
            public void onBannerRequestFailed(String code) {
                Log.d("tag", "banner请求失败  ------CODE："+code+"-------");
            }
        });

    }

    public static void createBanner(final View glView) {

        RelativeLayout contentView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Replaces the activity's whole content view, so glView must not already have a parent, or
        // addView below will throw.
        mContext.setContentView(contentView,contentViewParams);


        FrameLayout bannerContainer_temp = new FrameLayout(mContext);
        int adLayoutId = ViewIdGenerator.generateViewId();
        bannerContainer_temp.setId(adLayoutId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        contentView.addView(bannerContainer_temp, params);


        RelativeLayout glViewHolder = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        // The game view sits above the banner container, so it shrinks by the banner height
        // instead of being covered.
        params2.addRule(RelativeLayout.ABOVE,adLayoutId);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        contentView.addView(glViewHolder, params2);

        glViewHolder.addView(glView);


        viewContainer = glViewHolder;

        bannerContainer = bannerContainer_temp;



        //显示Banner广告
        banner = new Banner(mContext, bannerContainer, placementID_Banner , new BannerListener() {
            // 广告请求成功时的回调
            @Override
            public void onBannerRequestSuccess() {
                Log.d("tag", "banner请求成功");
            }
            //广告展示成功时的回调
            @Override
            public void onBannerShowSuccess(String msg) {
                // The container's size is known only once the ad is shown, so the parent is laid
                // out again to resize the game view.
                bannerContainer.getParent().requestLayout();
                Log.d("tag", "banner展示成功");
            }
            // 广告请求失败时的回调，code为错误信息
            @Override
            public void onBannerRequestFailed(String code) {
                Log.d("tag", "banner请求失败"+"  ------CODE："+code+"-------");
            }
        });

        glView.requestLayout();
        bannerContainer.requestLayout();

    }


    /**
     * Visibility changes are posted to the UI thread, so these may be called from any thread after
     * a banner has been created.
     */
    public static void showBanner() {
        mContext.runOnUiThread(new Runnable() {@Override public void run() {
            bannerContainer.setVisibility(View.VISIBLE); }});
    }

    public static void hideBanner() {
        mContext.runOnUiThread(new Runnable() {@Override public void run() {
            // INVISIBLE keeps the container's space, so the layout above the banner does not move.
            bannerContainer.setVisibility(View.INVISIBLE); }});
    }


    /**
     * 显示插屏广告
     */
    public static void showInterstitial() {
        // The first call is always swallowed, so only the second and later calls create an
        // interstitial.
        if(firstshow){
            firstshow = false;
            return;
        }

        Log.d("tag", "show");
        //显示插屏广告
        try {
            mContext.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    Log.d("lead", "showInterstitial");
                    // Only one interstitial is kept; any earlier one is destroyed before a new one
                    // is created and stored in the shared field.
                    if(intersititial != null){
                        intersititial.destroyIntersititial();
                        intersititial = null;
                    }

                    intersititial = new Interstitial(mContext, placementID_Interstitial , new InterstitialListener() {
                        // 广告展示成功时的回调
                        @Override
                        public void onInterstitialShowSuccess(String msg) {
                            Log.d("tag", "插屏成功");
                        }
                        // 广告请求失败时的回调，code为错误信息
                        @Override
                        public void onInterstitialRequestFailed(String code) {
                            Log.d("tag", "插屏请求失败"+"  ------CODE："+code+"-------");
                        }
                        // 广告关闭时的回调
                        @Override
                        public void onInterstitialDismiss() {
                            Log.d("tag", "插屏消失");
                        }
                    });
                }
            });
        }catch(Exception e) {

        }
    }


    public static void showResumeIntersititial(){
        showResumeIntersititial = true;
    }


    public static void setOutFromAD(){
        outFromshowResumeIntersititial = true;
    }

    /**
     * 获取配置值 - 由字符串 name 所指定
     */
    public static String getMetaDataValue(String name) {
        String value;
        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Throws when the value is missing or the key is not defined, rather than returning
            // null.
            value = applicationInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(
                    "Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            throw new RuntimeException("The name '" + name
                    + "' is not defined in the manifest file's meta data.");
        }
        return value;
    }

    public static void showToast(final String msg)
    {
        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();}});
    }

    private static int num = 0;
    public static void onKeyDown(KeyEvent event) {

        if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
            // Post-increment compares the old value, so the interstitial fires on every third back
            // key: num goes 0, 1, 2, then resets to 0 after showing.
            if(num++ == 2) {
                showInterstitial();
                num = 0;
            }
        }
    }

    /**
     * Destroys the ads but keeps the static references, so the same objects are still reachable
     * afterwards.
     */
    public static void onDestroy(){
        if(intersititial!=null){
            intersititial.destroyIntersititial();
        }

        if(banner!=null){
            banner.DestroyBanner();
        }
    }


    public static void onResume(){
        if(banner!=null){
            banner.ResumeBanner();
        }

        MobclickAgent.onResume(mContext);

        // An interstitial is shown on resume only when requested, and not when the resume comes
        // right after leaving an ad.
        if(showResumeIntersititial && !outFromshowResumeIntersititial){
            showInterstitial();
            mmCount = 1;
        }

        // Cleared on every resume, so setOutFromAD suppresses at most one resume interstitial.
        outFromshowResumeIntersititial = false;

    }

    public static void onPause(){
        if(banner!=null){
            banner.PauseBanner();
        }

        MobclickAgent.onPause(mContext);

    }

    /**
     * Returns 0 until createBanner has set the container, or before layout has measured it.
     */
    public static int getViewWidth(){

        if(viewContainer != null){
            return viewContainer.getWidth();
        }
        else{
            return 0;
        }
    }

    public static int getViewHeight(){
        if(viewContainer != null){
            return viewContainer.getHeight();
        }
        else{
            return 0;
        }
    }



    public static void createBannerBlockView() {


        // Unlike the overload taking a view, this variant compares the full screen width, not half
        // of it.
        int swidth = mContext.getResources().getDisplayMetrics().widthPixels;



        int dt1 = Math.abs(swidth - 728);
        int dt2 = Math.abs(swidth - 468);
        int dt3 = Math.abs(swidth - 320);


        int dt = Math.min(dt1,Math.min(dt2,dt3));


        final BannerSize size;
        if(dt == dt1){
            size = BannerSize.BANNER_SIZE_728_90_DIP;
        }
        else if(dt == dt2){
            size = BannerSize.BANNER_SIZE_468_60_DIP;
        }
        else{
            size = BannerSize.BANNER_SIZE_320_50_DIP;
        }


        RelativeLayout contentLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        FrameLayout bannerLayout = new FrameLayout(mContext);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(bannerLayout, bannerParams);


        bannerContainer = bannerLayout;

        //在框架中受到广告并且使用它
        banner = new Banner(mContext,bannerContainer, null, size, new BannerListener() {
            // 广告请求成功时的回调
            @Override
            public void onBannerRequestSuccess() {
                Log.d("tag", "banner请求成功");

            }
            //广告展示成功时的回调
            @Override
            public void onBannerShowSuccess(String msg) {
                Log.d("tag", "banner展示成功");
            }
            // 广告请求失败时的回调，code为错误信息
            @Override
            public void onBannerRequestFailed(String code) {
                Log.d("tag", "banner请求失败 ------CODE："+code+"------");
            }
        });


        // This banner is overlaid on the existing content instead of replacing it, so it covers
        // the content at the bottom.
        mContext.addContentView(contentLayout,contentParam);

        bannerLayout.requestLayout();


    }

    public static void log(){
        Log.d("androidkiller-string","yes");
    }

    public static void showCountInterstitial() {
        // Post-increment compares the old value, so it shows on every third call (3, 6, 9 ...):
        // mCount goes 0, 1, 2, then resets to 0 after showing.
        if(mCount++ == 2){
            showInterstitial();
            mCount = 0;
        }

    }



    /**
     * 显示插屏广告
     */
    public static void showInterstitial(final Activity activity) {
        //显示插屏广告
        try {
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    Log.d("lead", "showInterstitial");
                    if(intersititial != null){
                        intersititial.destroyIntersititial();
                        intersititial = null;
                    }

                    intersititial = new Interstitial(activity, placementID_Interstitial , new InterstitialListener() {
                        // 广告展示成功时的回调
                        @Override
                        public void onInterstitialShowSuccess(String msg) {
                            Log.d("tag", "插屏成功");
                        }
                        // 广告请求失败时的回调，code为错误信息
                        @Override
                        public void onInterstitialRequestFailed(String code) {
                            Log.d("tag", "插屏请求失败"+"  ------CODE："+code+"-------");
                        }
                        // 广告关闭时的回调
                        @Override
                        public void onInterstitialDismiss() {
                            Log.d("tag", "插屏消失");
                        }
                    });
                }
            });
        }catch(Exception e) {

        }
    }

}
