/*
 * Puts a loading/failure view beside a page's content and switches between the two. bindEmptyView
 * inserts the state view next to the content; the empty* methods then hide one view and show the
 * other. The reload button calls a no-argument method, looked up by name, on a target object.
 */
package com.seldevo.msd.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.msd.R;

/**
 * 页面的加载状态：加载中、加载成功、加载失败（提示语和重新加载按钮）。
 * 状态视图放在绑定的内容视图的位置上，显示状态时隐藏内容；未绑定时什么也不做。
 */
public class LoadStateHelper implements View.OnClickListener {

    private View content;
    private View stateView;
    private View progress;
    private View failure;
    private TextView tvHint;
    private Button btnReload;
    /**
     * Together with reloadMethod, chooses what the reload button calls: by default the owner's
     * reLoad(), or whatever clickReloadButton sets later.
     */
    private Object reloadTarget;
    private String reloadMethod = "reLoad";

    /**
     * @param owner 默认由按钮调用其 reLoad()
     */
    public LoadStateHelper(Object owner) {
        reloadTarget = owner;
    }

    public void bindEmptyView(View view) {
        content = view;
        // The content must already sit in a ViewGroup; both the cast and addView depend on it.
        ViewGroup parent = (ViewGroup) view.getParent();
        stateView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_load_state, parent, false);
        // The state view goes directly after the content, using the content's layout params, so it
        // fills the same spot while the content is hidden. Content at index 2 puts the state view
        // at index 3.
        parent.addView(stateView, parent.indexOfChild(view) + 1, view.getLayoutParams());
        progress = stateView.findViewById(R.id.pb_load_state);
        failure = stateView.findViewById(R.id.ll_load_state_failure);
        tvHint = stateView.findViewById(R.id.tv_load_state_hint);
        btnReload = stateView.findViewById(R.id.btn_load_state_reload);
        btnReload.setOnClickListener(this);
        // The state view starts hidden and the content is left as it was until a state is shown.
        stateView.setVisibility(View.GONE);
    }

    /**
     * 失败状态的按钮调用 target 的无参方法 method
     */
    public void clickReloadButton(Object target, String method) {
        reloadTarget = target;
        reloadMethod = method;
    }

    public void emptyLoading() {
        // While loading, the null hint and button text leave the failure texts empty behind the
        // progress view.
        show(true, null, null);
    }

    public void emptyLoadSuccess() {
        if (content != null) {
            stateView.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    public void emptyLoadFailure(String hint, String buttonText) {
        show(false, hint, buttonText);
    }

    private void show(boolean loading, String hint, String buttonText) {
        if (content == null) {
            return;
        }
        content.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        failure.setVisibility(loading ? View.GONE : View.VISIBLE);
        tvHint.setText(hint);
        btnReload.setText(buttonText);
    }

    @Override
    public void onClick(View v) {
        try {
            // getMethod finds only public methods, inherited ones included, and looks for no
            // parameters. A wrong name, an access failure, or an exception thrown by the method
            // (wrapped in InvocationTargetException) is rethrown as IllegalStateException from the
            // click.
            reloadTarget.getClass().getMethod(reloadMethod).invoke(reloadTarget);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
