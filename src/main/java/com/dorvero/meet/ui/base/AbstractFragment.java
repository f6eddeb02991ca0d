/*
 * Base for fragments that keeps the inflated root view, inflater and container for subclasses, and
 * reports each page's start and end to the analytics agent under the concrete class's simple name.
 * findViewById reads the root view stored by initializeContentView, so it needs that call, or
 * setRootView, to run first. The first-load flag is only stored and returned here, and
 * onReloadView does nothing unless a subclass overrides it.
 */
package com.dorvero.meet.ui.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

public abstract class AbstractFragment extends Fragment {

    private boolean isFirstLoad = false;

    private ViewGroup container;

    private LayoutInflater layoutInflater;
    //rootView是Fragment布局的插入到容器的View
    private View rootView;
    /**
     * 判断是否是 第一次加载 fragment 如果是 可懒加载
     */
    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    /**
     * 表示ui 已经在 创建之后 第一次加载 了 这样再 进行 加载 动作的时候只加载 界面刷新 即可！
     */
    public void setIsFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }


    /**
     * 当需要对界面数据进行重新加载时调用
     */
    public void onReloadView() {
    }

    /**
     * 属于初始化 时候 的填充的view
     */
    public View initializeContentView(LayoutInflater layoutInflater, int resource, ViewGroup container) {
        // attachToRoot is false, so the view is returned for the fragment to hand back rather than
        // added to container here.
        rootView = layoutInflater.inflate(resource, container, false);
        this.layoutInflater = layoutInflater;
        this.container = container;
        return rootView;
    }

    /**
     * 根据id 在 创建之后的view 中找到指定的view
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public void setLayoutInflater(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd here pairs with onPageStart in onResume, both keyed by the runtime subclass
        // name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }


}
