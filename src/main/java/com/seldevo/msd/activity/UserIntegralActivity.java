/*
 * Shows the logged-in user's points total in a list header and pages through their points change
 * records. Each fetch sends a signed request carrying the user id and currentPageNum. Results come
 * back as EventBus events handled on the main thread. A success replaces or appends rows depending
 * on the page. A failure either marks the last page or rolls the page counter back, and completion
 * refreshes the adapter. Refresh resets the page to 1 and load-more increments it, so
 * currentPageNum is state shared by the request builder and all three event handlers.
 */
package com.seldevo.msd.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseListActivity;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.integral.bean.vo.IntegralUpdateRecord;
import com.seldevo.msd.bean.user.bean.vo.UserIntegralRecordVo;
import com.seldevo.msd.http.StatusCode;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 显示用户积分及积分变更记录的页面
 */
public class UserIntegralActivity extends BaseListActivity {
    private TextView tv_user_integral;
    private View headerView;
    /**
     * Page sent with the next request. Page 1 means the rows are replaced when results arrive.
     * Load-more raises it before sending, and a failed later page lowers it again.
     */
    private int currentPageNum = 1;
    /**
     * Pattern "0" prints no fraction digits. The value is rounded with Math.round before
     * formatting, e.g. 12.6 becomes 13 and shows as "13".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0");
    /**
     * Last decoded response, holding the points total and the records of the page just fetched.
     */
    private IntegralUpdateRecord integralUpdateRecord;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_balance);
    }

    @Override
    protected void initData() {
        // On page 1 the old rows are dropped before reloading, so a fresh first page never lands
        // behind stale records.
        if (currentPageNum == 1) {
            data.clear();//清空数据
        }
        reLoad();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.lab_my_points);
        // Registration must happen before any request goes out, because the request results are
        // delivered to the bus handlers below.
        eventBus.register(this);
        // Inflated with recyclerView as parent for its layout params but not attached (false);
        // attaching is left to setNormalHeader.
        headerView=inflater.inflate(R.layout.layout_user_integral_header,recyclerView,false);
        tv_user_integral= headerView.findViewById(R.id.tv_user_integral);

        setNormalHeader(headerView);

        bindEmptyView(recyclerView);//设置emptyView
    }


    public void onEventMainThread(ResponseSuccess responseSuccess) {
        switch (responseSuccess.getRequestAction()) {
            case GET_USER_INTEGRAL_RECORD://获取个人积分变更记录
                Log.i("mall",gson.toJson(responseSuccess));
                // Page 1 replaces the list, as after a refresh; later pages append to it.
                if (currentPageNum == 1) {
                    data.clear();
                }
                integralUpdateRecord= (IntegralUpdateRecord) responseSuccess.getResultContent();
                // A null total shows "0". Otherwise the total is rounded to a whole number, e.g.
                // 99.5 shows as "100".
                if (integralUpdateRecord.getUserIntegral()==null) {
                    tv_user_integral.setText("0");
                } else {
                    tv_user_integral.setText(decimalFormat.format(Math.round(integralUpdateRecord.getUserIntegral().doubleValue()))+"");
                }
                List<UserIntegralRecordVo> userIntegralRecordList= integralUpdateRecord.getUserIntegralRecordList();
                // A null or empty record list leaves the rows as they are, but the loading state
                // is still ended below.
                if (userIntegralRecordList != null && userIntegralRecordList.size() > 0) {
                    data.addAll(userIntegralRecordList);
                }
                emptyLoadSuccess();
                break;
        }
    }

    public void onEventMainThread(ResponseFailure responseFailure) {
        switch (responseFailure.getRequestAction()) {
            case GET_USER_INTEGRAL_RECORD://获取个人积分变更记录
                // NOT_MORE_DATA is handled as the end of the pages, not as an error. Setting
                // isMaxPage stops loadMore from requesting further pages.
                if (responseFailure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多记录了");
                    Double integral= Double.parseDouble(tv_user_integral.getText().toString());
                    if (integral==0) {
                        tv_user_integral.setText("0");
                    }
                } else {
                    isMaxPage = false;
                    showShortToast(responseFailure.getMessage());
                    // A failure on the first page shows the error view. On a later page the
                    // counter is stepped back, e.g. page 3 fails, the counter returns to 2, and
                    // the next load-more asks for 3 again.
                    if (currentPageNum <= 1) {
                        emptyLoadFailure();
                    } else {
                        currentPageNum--; // 下次加载更多仍请求这一页
                    }
                }
                break;
        }
    }

    public void onEventMainThread(ResponseComplete responseComplete) {
        switch (responseComplete.getRequestAction()) {
            case GET_USER_INTEGRAL_RECORD://获取个人积分变更记录
                // On completion the adapter is told the data changed and the empty view is hidden.
                notifyDataChange();
                recyclerView.hideEmptyView();
                break;
        }
    }

    /**
     * 获取积分变更记录展示
     */
    private void getUserIntegralRecord() {
        // The base parameter map comes from SignUtils, and the user id and page are added to it.
        // createEncryptionParam then turns the map into the query suffix, so every parameter must
        // be put before that call.
        Map<String, Object> params = SignUtils.getParameters();
        // Needs a logged-in user in MallApplication.user; the id is read from it on every page
        // request.
        params.put("userId",MallApplication.user.getUserId());
        params.put("pageNum",currentPageNum);
        String encryptionParam = SignUtils.createEncryptionParam(params);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/integral/selectUserIntegralRecord.action"+encryptionParam, IntegralUpdateRecord.class, RequestAction.GET_USER_INTEGRAL_RECORD);
    }

    @Override
    public void reLoad() {
        // Shows the loading state and then fetches currentPageNum as it stands, without resetting
        // the page.
        emptyLoading();
        getUserIntegralRecord();
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // The cast holds because getViewHolder builds an IntegralRecordViewHolder for every item
        // row.
        IntegralRecordViewHolder recordViewHolder = (IntegralRecordViewHolder) holder;
        UserIntegralRecordVo userIntegralRecord= (UserIntegralRecordVo) data.get(position);
        String pre;
        // recordType 0 is an increase, shown with "+" in the income colour. Any other value is
        // shown as a decrease with "-".
        if (userIntegralRecord.getRecordType()==0)//增加
        {
            pre="+";
            recordViewHolder.tv_balance_change_count.setTextColor(res.getColor(R.color.text_general_income_color));
        } else{
            pre="-";
            recordViewHolder.tv_balance_change_count.setTextColor(res.getColor(R.color.text_general_balance_color));
        }
        recordViewHolder.tv_balance_change_reason.setText(userIntegralRecord.getRecordWhy());
        // The amount is rounded and then prefixed, e.g. a type-1 record of 4.4 shows "-4".
        recordViewHolder.tv_balance_change_count.setText(pre+Math.round(userIntegralRecord.getRecordIntegral().doubleValue())+"");
        recordViewHolder.tv_balance_change_time.setText(userIntegralRecord.getCreateTime());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // After the base refresh the page goes back to 1 and the request is sent directly, without
        // the loading state that reLoad shows.
        currentPageNum = 1;
        getUserIntegralRecord();
    }

    @Override
    public void loadMore(int itemCount, int lastVisiblePosition) {
        super.loadMore(itemCount, lastVisiblePosition);

        // Once a NOT_MORE_DATA reply has set isMaxPage, load-more only repeats the end message and
        // requests nothing.
        if (isMaxPage) {
            disableLoadMore("没有更多记录了");
        } else {
            currentPageNum++;
            getUserIntegralRecord();
        }
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // This header layout is separate from headerView, which holds the points total.
        View view = inflater.inflate(R.layout.header_balance_record, parent, false);
        return new IntegralHeaderViewHolder(view);
    }
    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
    }

    @Override
    protected boolean isEnableLoadMore() {
        // Turning load-more on is what makes loadMore, and so page increments, run at all.
        return true;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new IntegralRecordViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_in_out_record;
    }

    class IntegralRecordViewHolder extends BaseViewHolder {
        TextView tv_balance_change_reason;
        TextView tv_balance_change_count;
        TextView tv_balance_change_time;

        public IntegralRecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            tv_balance_change_reason = view.findViewById(R.id.tv_balance_change_reason);
            tv_balance_change_count = view.findViewById(R.id.tv_balance_change_count);
            tv_balance_change_time = view.findViewById(R.id.tv_balance_change_time);
        }
    }

    class IntegralHeaderViewHolder extends BaseViewHolder {
        public IntegralHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
