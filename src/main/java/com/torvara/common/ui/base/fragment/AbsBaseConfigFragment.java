/*
 * Base fragment built on RxFragment that, in onCreate, caches the application context, the host
 * activity and the fragment manager for subclasses, and logs lifecycle steps in debug builds. It
 * keeps one root view for the fragment's whole life: onCreateView builds it through rootView()
 * only the first time, and onDestroyView detaches it from its parent so the same view can be
 * returned again when the view is recreated.
 */
package com.torvara.common.ui.base.fragment;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torvara.common.application.AbstractBaseApplication;
import com.torvara.common.util.LogUtil;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * desc:基本配置父类
 */

public abstract class AbsBaseConfigFragment extends RxFragment implements View.OnTouchListener {

    /**
     * the pre-view of this layout
     */
    protected View rootView = null;
    /**
     * the pre-activity of this layout
     */
    protected Activity activity = null;
    /**
     * context by application
     */
    protected Application context;
    /**
     * current fragment manager
     */
    protected FragmentManager fragmentManager;

    /**
     * The runtime subclass name, so log lines name the concrete fragment.
     */
    protected String TAG = getClass().getSimpleName();


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch delivered to a view this is set on, so views
        // underneath never get it.
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(TAG, "#onCreate");

        context = AbstractBaseApplication.getInstance();

        // An activity set earlier is kept; otherwise the current host is taken.
        if (activity == null) {
            activity = getActivity();
        }
        fragmentManager = getFragmentManager();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(TAG, "#onActivityCreated");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "#onCreateView");
        // Built once; later calls return the same view together with its state.
        if (rootView == null) {
            LogUtil.d(TAG, "#rootView");
            rootView = rootView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    /**
     * Subclasses inflate their layout here; it is called only while rootView is still null.
     */
    protected abstract View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "#onDestroyView");

        // rootView is not cleared here, which is what lets onCreateView reuse it.
        ViewGroup parent = rootView != null ? (ViewGroup) rootView.getParent() : null;
        if (((parent != null) && (rootView != null))) // 删除已经初始化的视图,如果不删除，则会出现mView。已经有一个已存在的父级的错误
        {
            parent.removeView(rootView);
        }
    }

}
