package com.ads.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lestore.ad.sdk.Splash;
import com.lestore.ad.sdk.listener.SplashListener;

import org.cocos2dx.cpp.AppActivity;

public class SplashActivity extends Activity {

    private static Class clazz = AppActivity.class;
    // 配置广告开屏位id
    private static String placementID_Splash = "";

    private static long createTime = 1545639229841L;
    private Splash splashAD;

    private FrameLayout layout = null;
    public boolean canJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layout = new FrameLayout(this);
        FrameLayout.LayoutParams contentLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout, contentLayoutParam);


        Log.d("tag",""+createTime);
        // 604800000 ms is seven days. Within that span after createTime, next() is called here, so
        // the splash moves on once canJump is also set.
        if(System.currentTimeMillis() - createTime < 604800000){
            Log.d("tag","not a week");
            next();
        }

        Log.d("tag","os version:"+ Build.VERSION.SDK_INT);

        // Below API 21 next() is called once here as well, in addition to any call made by the
        // time check above.
        if(Build.VERSION.SDK_INT < 21){
            next();
        }


        //初始化广告
        ADCode.initView(this);
        //显示开屏广告，layout是开屏广告展示的容器，请严格根据格式创建
        splashAD = new Splash(this, layout, placementID_Splash, new SplashListener() {

            @Override
            public void onSplashShowSuccess() {
                Log.d("tag", "开屏成功");
            }

            @Override
            public void onSplashRequestFailed(String code) {
                Log.d("tag", "开屏失败"+"-----CODE:"+code+"------");
                // On a failed request the activity moves on right away, without going through
                // canJump.
                startActivity(new Intent(SplashActivity.this, clazz));
                finish();
            }

            @Override
            public void onSplashDismiss() {
                Log.d("tag", "开屏关闭");
                next();
            }

            @Override
            public void onSplashClick() {
                Log.d("tag", "开屏点击");
            }
        });

    }

    /**
     * The first call only arms canJump and the second one starts the target activity. This way
     * both the ad dismissal and a resume are needed before moving on.
     */
    private void next() {
        if (canJump) {
            this.startActivity(new Intent(this, clazz));
            this.finish();

        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the activity from jumping while it is paused; onResume then re-arms the flag or
        // moves on.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashAD.destroy();
    }

}
