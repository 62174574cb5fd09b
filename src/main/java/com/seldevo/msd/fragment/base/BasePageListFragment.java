/*
 * Base for paged lists. Load and refresh request page 1, and load-more increments the page. The
 * subclass's request() adds its own parameters and sends the call tagged with getAction(). Results
 * arrive on the event bus: a success on page 1 replaces the list, and a later page appends. Status
 * NOT_MORE_DATA marks the last page and stops load-more. Any other failure shows a toast and then
 * either marks the empty view failed (page 1) or steps the page back. The ResponseComplete event
 * redraws the adapter after either outcome.
 */
package com.seldevo.msd.fragment.base;

import android.view.View;

import com.seldevo.msd.R;
import com.seldevo.msd.http.StatusCode;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 分页列表 Fragment 的基类，与 BasePageListActivity 相同：按页请求，第一页替换已有数据，201 表示没有更多
 */
public abstract class BasePageListFragment extends BaseListFragment {

    /**
     * The page of the request in flight or last received, starting at 1.
     */
    protected int currentPageNum = 1;

    protected abstract RequestAction getAction();

    /**
     * 在已含 pageNum 的参数上补充参数并发出 getAction() 的请求
     */
    protected abstract void request(Map<String, Object> params);

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        eventBus.register(this);
        // Binds the empty view to the list so that the loading, success and failure states show
        // over it.
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        // Loading state is shown before the first page is requested.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets paging. The old rows stay until page 1's result arrives and clears them.
        currentPageNum = 1;
        sendRequest();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once NOT_MORE_DATA has set isMaxPage, load-more sends nothing.
        if (!isMaxPage) {
            currentPageNum++;
            sendRequest();
        }
    }

    private void sendRequest() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", currentPageNum);
        request(params);
    }

    public void onEventMainThread(ResponseSuccess success) {
        // Ignores results of other requests by comparing the action tag.
        if (success.getRequestAction() == getAction()) {
            if (currentPageNum == 1) {
                clearAllData();
            }
            // The result is cast to a List, so responses for getAction() must carry list content.
            addAll((List<?>) success.getResultContent());
            emptyLoadSuccess();
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        if (failure.getRequestAction() != getAction()) {
            return;
        }
        if (failure.getStatusCode() == StatusCode.NOT_MORE_DATA) { // 没有更多数据了
            isMaxPage = true;
            // An empty first page clears stale rows so that the empty state shows no old data.
            if (currentPageNum == 1) {
                clearAllData();
            }
            emptyLoadSuccess();
            disableLoadMore(null);
        } else {
            showShortToast(failure.getMessage());
            if (currentPageNum == 1) {
                emptyLoadFailure();
            } else {
                currentPageNum--; // 下次加载更多仍请求这一页
            }
        }
    }

    public void onEventMainThread(ResponseComplete complete) {
        if (complete.getRequestAction() == getAction()) {
            // Runs after both success and failure of this action, so the list redraws once per
            // response.
            notifyDataChange();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
