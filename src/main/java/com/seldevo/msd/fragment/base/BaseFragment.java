/*
 * Base for the app's fragments. onCreateView fills the shared helper fields (activity, resources,
 * screen metrics, local broadcast manager, event bus, requester, image loader), inflates the
 * subclass layout, then calls initView and initData in that order. Subclasses can therefore rely
 * on these fields from initView onward. The class also offers login gating, activity launching
 * with optional extras and toasts. Its empty, loading and failure state calls are forwarded to a
 * LoadStateHelper bound to this fragment.
 */
package com.seldevo.msd.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seldevo.msd.activity.UserLoginActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.http.Requester;
import com.seldevo.msd.http.interfaces.IRequester;
import com.seldevo.msd.view.LoadStateHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 所有 Fragment 的基类：创建视图时依次调用 initView(root)、initData()
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Assigned in onCreateView; null before the view is created.
     */
    protected Activity parentActivity;
    protected LayoutInflater inflater;
    protected Resources res;
    protected View root;
    protected DisplayMetrics outMetrics = new DisplayMetrics();
    protected LocalBroadcastManager lbm;
    protected EventBus eventBus;
    protected IRequester requester;
    protected ImageLoader imageLoader;

    private LoadStateHelper loadState = new LoadStateHelper(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        parentActivity = getActivity();
        res = getResources();
        // Fills outMetrics once at view creation. getWindowWidth and getWindowHeight return these
        // stored values and do not follow later changes.
        parentActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        lbm = LocalBroadcastManager.getInstance(parentActivity);
        eventBus = EventBus.getDefault();
        // Gets the requester with the application context rather than the activity.
        requester = Requester.getInstance(parentActivity.getApplicationContext());
        imageLoader = ImageLoader.getInstance();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(getFragmentLayoutId(), container, false);
        // initView runs before initData so that views are bound before any data loading uses them.
        initView(root);
        initData();
        return root;
    }

    protected abstract int getFragmentLayoutId();

    protected abstract void initView(View parentView);

    protected abstract void initData();

    protected int getWindowWidth() {
        return outMetrics.widthPixels;
    }

    protected int getWindowHeight() {
        return outMetrics.heightPixels;
    }

    /**
     * @return 是否已登录；未登录时打开登录页面
     */
    protected boolean isLogin() {
        // A non-null MallApplication.user is the only test of being signed in. When it is absent,
        // the login screen opens as a side effect.
        if (MallApplication.user != null) {
            return true;
        }
        startActivity(UserLoginActivity.class);
        return false;
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(parentActivity, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void showShortToast(String text) {
        Toast.makeText(parentActivity, text, Toast.LENGTH_SHORT).show();
    }

    // ==================== 加载状态 ====================

    protected void bindEmptyView(View view) {
        loadState.bindEmptyView(view);
    }

    protected void clickReloadButton(Object target, String method) {
        loadState.clickReloadButton(target, method);
    }

    protected void emptyLoading() {
        loadState.emptyLoading();
    }

    protected void emptyLoadSuccess() {
        loadState.emptyLoadSuccess();
    }

    protected void emptyLoadFailure() {
        // Supplies the default hint and reload button texts.
        emptyLoadFailure("加载失败", "重新加载");
    }

    protected void emptyLoadFailure(String hint, String buttonText) {
        loadState.emptyLoadFailure(hint, buttonText);
    }

    /**
     * 重新加载，由加载失败时的按钮调用，子类按需重写
     */
    public void reLoad() {
    }
}
