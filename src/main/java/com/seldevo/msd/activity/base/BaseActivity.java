/*
 * Base for every page: onCreate prepares shared helpers, sets the layout, wires the title back
 * button, then runs initView and initData in that order. Each touch first goes to a gesture
 * detector that closes the page when a rightward fling starts at the left edge. Launching pages,
 * reading intent extras, toasts, hiding the keyboard and the loading, success and failure states
 * are thin wrappers. Subclasses provide the three abstract steps, and reLoad is their retry hook.
 */
package com.seldevo.msd.activity.base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevo.msd.R;
import com.seldevo.msd.http.Requester;
import com.seldevo.msd.http.interfaces.IRequester;
import com.seldevo.msd.service.PayService;
import com.seldevo.msd.utils.SharedPreferencesUtils;
import com.seldevo.msd.view.LoadStateHelper;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 所有页面的基类：onCreate 中依次调用 setContentView()、initView()、initData()
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Resources res;
    protected LayoutInflater inflater;
    /**
     * The process-wide default bus, so pages receive events meant for others and filter them by
     * RequestAction.
     */
    protected EventBus eventBus;
    /**
     * Shared through Requester.getInstance with the application context, not with this page.
     */
    protected IRequester requester;
    protected ImageLoader imageLoader;
    protected Gson gson;
    protected PayService payService;
    protected SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * Created during construction with this page, and later pointed at its content through
     * bindEmptyView.
     */
    private LoadStateHelper loadState = new LoadStateHelper(this);
    /**
     * 是否允许从屏幕左边缘向右滑动返回
     */
    private boolean swipeBackEnable = true;
    private GestureDetector swipeBackDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        inflater = getLayoutInflater();
        eventBus = EventBus.getDefault();
        requester = Requester.getInstance(getApplicationContext());
        imageLoader = ImageLoader.getInstance();
        gson = new Gson();
        payService = new PayService();
        sharedPreferencesUtils = new SharedPreferencesUtils(this);
        // Built before setContentView, so the detector is ready before any touch reaches the page.
        swipeBackDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling must start in the left tenth of the screen; on a screen 1080 px wide
                // that is x below 108. If the first event is null, it does not count.
                boolean fromLeftEdge = e1 != null && e1.getX() < res.getDisplayMetrics().widthPixels / 10f;
                // The horizontal speed must be positive, meaning rightward, and more than twice
                // the vertical speed; for example 1500 against 600 passes because 1500 > 1200.
                if (swipeBackEnable && fromLeftEdge && velocityX > Math.abs(velocityY) * 2) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        // Runs before any findViewById, so the back button and all of initView's lookups find the
        // subclass layout.
        setContentView();
        View titleBack = findViewById(R.id.tv_title_back);
        // Layouts without a title bar have no back button, so the null check skips the wiring.
        if (titleBack != null) {
            titleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initView();
        // Runs after initView, so the data step can use views and event registrations set up
        // there.
        initData();
    }

    protected abstract void setContentView();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's answer is ignored, and every event still goes on to the normal dispatch.
        swipeBackDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing false stops the edge fling from closing the page.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    protected void setTitleText(String title) {
        TextView tvTitle = findViewById(R.id.tv_title_text);
        // Does nothing on layouts without a title text view.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    protected void setTitleText(int titleRes) {
        setTitleText(res.getString(titleRes));
    }

    protected void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(createIntent(cls, bundle));
    }

    protected void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    protected void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(createIntent(cls, bundle), requestCode);
    }

    /**
     * A null bundle adds no extras to the intent.
     */
    private Intent createIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    // ==================== 读取启动本页面时传入的参数 ====================

    protected int getInt(String key, int defaultValue) {
        return getIntent().getIntExtra(key, defaultValue);
    }

    protected String getString(String key, String defaultValue) {
        String value = getIntent().getStringExtra(key);
        // Unlike the other getters, this maps a missing or null string extra to the default.
        return value == null ? defaultValue : value;
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return getIntent().getBooleanExtra(key, defaultValue);
    }

    protected double getDouble(String key, double defaultValue) {
        return getIntent().getDoubleExtra(key, defaultValue);
    }

    protected Parcelable getParcelable(String key) {
        return getIntent().getParcelableExtra(key);
    }

    protected void hideSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The token comes from the view, so the view passed in must be attached to this window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ==================== 加载状态 ====================

    /**
     * 绑定加载状态所替换的内容视图
     */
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
        // The default failure state uses the standard hint and retry button text.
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
