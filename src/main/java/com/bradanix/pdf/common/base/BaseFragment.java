/*
 * Fragment base class that loads data lazily when the fragment becomes visible to the user. It
 * wraps its views in view_base_fragment and calls initView during onCreateView. isFirstLoad makes
 * sure loadData runs once per fragment instance, on whichever comes first with a view present:
 * onViewCreated while visible, or a later setUserVisibleHint(true). Like BaseActivity, it holds a
 * single waiting dialog at a time.
 */
package com.bradanix.pdf.common.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.dialog.DialogHelper;

//Fragment基类
public abstract class BaseFragment extends Fragment {

    public Context context;

    //加载相关变量
    public boolean isFirstLoad; //第一次页面打开加载
    /**
     * This is true while the fragment is visible after its view exists. It is set in onViewCreated
     * and setUserVisibleHint.
     */
    public boolean isVisibleLoaded; //Fragment是否可见
    public View rootView;

    //内容容器
    public FrameLayout contentLayout;

    //弹窗
    public AlertDialog progressDialog;

    //加载数据
    public abstract void loadData();

    //初始化视图
    public abstract void initView();

    public void showDialog(String message) {
        if (progressDialog != null) {
            dismissDialog();
        }
        progressDialog = DialogHelper.showWaitingDialog(context, message);
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            DialogHelper.dismissDialog(progressDialog);
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity, which is null if the fragment is not attached.
        context = getActivity();
        isFirstLoad = true;
        isVisibleLoaded = false;
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_base_fragment, container, false);
        contentLayout = view.findViewById(R.id.content_base_layout);
        initView();
        return view;
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only the first view is kept in rootView. Later calls still pass that first view to
        // super.onViewCreated.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (isFirstLoad) {
                    isFirstLoad = false;
                    loadData();
                }
                isVisibleLoaded = true;
            }
        }
        super.onViewCreated(rootView, savedInstanceState);
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes that arrive before a view exists are ignored for loading. For
        // example, a hidden page gets setUserVisibleHint(false), then onViewCreated skips loading,
        // and a later setUserVisibleHint(true) calls loadData once.
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser && isFirstLoad) {
            isFirstLoad = false;
            loadData();
        }
        if (isVisibleToUser) {
            isVisibleLoaded = true;
        } else {
            if (isVisibleLoaded) {
                isVisibleLoaded = false;
            }
        }
    }
}
