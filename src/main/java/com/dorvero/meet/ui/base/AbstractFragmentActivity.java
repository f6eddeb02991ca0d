/*
 * Base activity that registers itself with ActivityManager from its constructor until onDestroy,
 * makes the status and navigation bars translucent with a tinted status bar on API 19 and up, and
 * reports page and session events to the analytics agent. The tint setup runs once inside
 * onCreate, so cancelTranslucentStatus and setToolbarColorId only take effect when called before
 * super.onCreate.
 */
package com.dorvero.meet.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorvero.meet.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class AbstractFragmentActivity extends FragmentActivity {

    SystemBarTintManager tintManager;
    private boolean cancelStatus = false;
    private int toolbarColorId = 0;

    public AbstractFragmentActivity() {
        ActivityManager.pushActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
    }

    protected static View getRootView(Activity context) {
        // Returns the first child of the window's content frame, which is the layout given to
        // setContentView, or null if nothing has been set yet.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }


    @Override
    protected void onDestroy() {
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    public int getToolbarColorId() {
        return toolbarColorId;
    }

    public void setToolbarColorId(int toolbarColorId) {
        this.toolbarColorId = toolbarColorId;
    }

    public void cancelTranslucentStatus() {
        cancelStatus = true;
    }

    /**
     * 设置半透明状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (cancelStatus) return;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // A zero color id means none was chosen, so the default system_bar color is used.
            if (toolbarColorId == 0)
                tintManager.setStatusBarTintResource(R.color.system_bar);// 通知栏所需颜色

            else {
                tintManager.setStatusBarTintResource(toolbarColorId);
            }
        }
    }

    public int getStatusBarHeight() {
        // Creates the tint manager lazily, so the height can still be read when
        // setTranslucentStatus returned early or has not run.
        if (tintManager == null)
            tintManager = new SystemBarTintManager(this);
        return tintManager.getConfig().getStatusBarHeight();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }
}
