/*
 * Shows a paged list of flash-sale products under a live countdown to the end of the current sale
 * round. initData shows the empty-loading state and calls loadData, which sends a signed request
 * for page numPage tagged GET_FLASH_SALES_LIST. The replies arrive on the main thread through
 * eventBus in the three onEventMainThread handlers. Success stores the round name, appends the
 * products, and starts the countdown on a first load. Failure either marks the end of the list or
 * rolls the page back, and completion refreshes the adapter. onRefresh and loadMore change numPage
 * and isOneLoad before reloading, and the handlers read both flags to decide whether to clear
 * data, restart the timer or undo a page.
 */
package com.seldevo.msd.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseListActivity;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.index.bean.vo.FlashShopInfoVo;
import com.seldevo.msd.bean.index.bean.vo.FlashShopTimeOutVo;
import com.seldevo.msd.http.StatusCode;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.DensityUtil;
import com.seldevo.msd.utils.SignUtils;
import com.seldevo.msd.utils.TimeThreadUtil;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 限时抢购列表页面
 */
public class FlashSalesListActivity extends BaseListActivity {
    /**
     * Page number sent as pageNum. It is reset to 1 on refresh, incremented by loadMore and
     * decremented when a load-more request fails. The success handler clears the list only when
     * this is 1.
     */
    private int numPage = 1;
    /**
     * Last response received. It holds the round name, the end and current times, and the product
     * list for the page.
     */
    private FlashShopTimeOutVo flashShopTimeOut;
    /**
     * Discount shown with one decimal digit, such as 8.5.
     */
    private DecimalFormat discountFormat = new DecimalFormat("0.0");

    // 抢购时间
    private LinearLayout layout_time_by_flash;
    private TextView changci_text;
    private TextView after_day_text;// 距离
    private TextView flash_text_d;
    private TextView flash_text_h;
    private TextView flash_text_m;
    private TextView flash_text_s;

    /**
     * Loop flag for IndexShopTimeTask; the loop clears it once the counted-down day value reaches
     * -1.
     */
    private boolean isFlash = true;
    /**
     * Timer created on each first-page load. It is cancelled on refresh and on destroy, so an old
     * timer neither keeps writing the digit views nor calls finish later.
     */
    private MyCountDownTimer countDownTimer;

    /**
     * True for the first page after start or refresh, false while loading more. The success
     * handler starts a countdown only when it is true, and the failure handler rolls numPage back
     * only when it is false.
     */
    private boolean isOneLoad = true;


    /**
     * The countdown digit views are looked up inside layout_time_by_flash, so activity_flash_sale
     * must contain that container with all five children.
     */
    private void loadView() {
        changci_text = findViewById(R.id.changci_text);
        layout_time_by_flash = findViewById(R.id.layout_time_by_flash);
        after_day_text = layout_time_by_flash.findViewById(R.id.after_day_text);
        flash_text_d = layout_time_by_flash.findViewById(R.id.flash_text_d);
        flash_text_h = layout_time_by_flash.findViewById(R.id.flash_text_h);
        flash_text_m = layout_time_by_flash.findViewById(R.id.flash_text_m);
        flash_text_s = layout_time_by_flash.findViewById(R.id.flash_text_s);
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_flash_sale);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_flash_sales_item;
    }

    /**
     * The discount is the show price divided by the deleted price, times ten, formatted by
     * discountFormat. For example, 85.0 against 100.0 gives 8.5 and is shown as 8.5折.
     */
    @Override
    protected void initItemData(final BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final FlashShopInfoVo flashShopInfo = (FlashShopInfoVo) data.get(position);
        imageLoader.displayImage(flashShopInfo.getShopIcon(), viewHolder.flash_image, MallApplication.options);
        viewHolder.flash_name_text.setText(flashShopInfo.getShopName());
        viewHolder.youhui_price_text.setText("￥" + flashShopInfo.getShowPrice());
        viewHolder.yuanjia_price_text.setText(flashShopInfo.getDelPrice() + "");
        viewHolder.flash_zhekou_text.setText(discountFormat.format(flashShopInfo.getShowPrice() / flashShopInfo.getDelPrice() * 10) + "折");
        // Each row gets its own listener holding that row's shop id, so the button opens the
        // matching product.
        viewHolder.go_flash_btn.setOnClickListener(new CommodityClick(flashShopInfo.getShopId()));
    }

    @Override
    protected void initView() {
        super.initView();
        // Registering lets the onEventMainThread handlers below receive request results; onDestroy
        // undoes it.
        eventBus.register(this);
        setTitleText("抢购");
        //设置Item分割线
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        // The divider is 3dp, converted to pixels for the current screen density.
        addItemDecoration(builder.color(Color.parseColor("#ECEBF1")).size(DensityUtil.dip2px(this, 3)).build());
        loadView();
    }

    @Override
    protected void initData() {
        requestData();
    }

    /**
     * Returns to page 1 in first-load mode. The running timer is cancelled because the next
     * successful reply creates a fresh one; without this, two timers would update the same digits.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        numPage = 1;
        isOneLoad = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        loadData();
    }

    /**
     * Loads the next page only while isMaxPage is false. isOneLoad is cleared first so the reply
     * does not restart the countdown.
     */
    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);

        if (!isMaxPage) {
            isOneLoad = false;
            numPage++;
            loadData();
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View view, int position) {
        super.onItemClick(parent, view, position);
    }


    /**
     * Only the initial load shows the empty-loading state; refresh and load more call loadData
     * directly.
     */
    private void requestData() {
        emptyLoading();
        loadData();
    }

    /**
     * The RequestAction tag is what the event handlers switch on to recognise this request's
     * replies.
     */
    private void loadData() {
        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("pageNum", numPage);
        String param = SignUtils.createEncryptionParam(parameters);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/shop/timeout/selectShopTimeOutList.action" + param, FlashShopTimeOutVo.class, RequestAction.GET_FLASH_SALES_LIST);
    }

    public void onEventMainThread(ResponseSuccess responseSuccess) {
        switch (responseSuccess.getRequestAction()) {
            case GET_FLASH_SALES_LIST:
                emptyLoadSuccess();
                // On page 1 the old items are dropped, so a refresh replaces the list instead of
                // appending to it.
                if (numPage == 1) {
                    clearAllData();
                }
                flashShopTimeOut = (FlashShopTimeOutVo) responseSuccess.getResultContent();
                changci_text.setText("" + flashShopTimeOut.getTimeoutName());
                // The end time and the server's current time from the response go through
                // TimeThreadUtil.timeMS, and the result is used as the countdown length with one
                // tick per second.
                if (isOneLoad) {
                    // 计算倒计时
                    long timeMs = TimeThreadUtil.timeMS(flashShopTimeOut.getEndTime(), flashShopTimeOut.getNowTime());
                    countDownTimer = new MyCountDownTimer(timeMs, 1000);
                    countDownTimer.start();
                }
                // Items are only added here; the adapter is told to redraw in the ResponseComplete
                // handler.
                data.addAll(flashShopTimeOut.getShopInfoList());
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ResponseFailure responseFailure) {
        switch (responseFailure.getRequestAction()) {
            case GET_FLASH_SALES_LIST:
                // NOT_MORE_DATA means the end of the list rather than an error. isMaxPage stops
                // loadMore from requesting further pages.
                if (responseFailure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("没有更多记录了");
                    return;
                }
                showShortToast(responseFailure.getMessage());
                // Undoes the increment made by loadMore. For example, if page 3 fails, numPage
                // returns to 2 and the next loadMore asks for page 3 again. A first-page failure
                // leaves numPage at 1.
                if (!isOneLoad) {
                    numPage--; // 下次加载更多仍请求这一页
                }
                emptyLoadFailure();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ResponseComplete responseComplete) {
        switch (responseComplete.getRequestAction()) {
            case GET_FLASH_SALES_LIST:
                // Runs after either a success or a failure reply, so the list is redrawn in both
                // cases.
                notifyDataChange();
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling the timer stops onTick from touching views and onFinish from calling finish after
     * the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 抢购商品ViewHolder
     */
    private class ViewHolder extends BaseViewHolder {
        private ImageView flash_image;
        private TextView flash_zhekou_text;
        private TextView flash_name_text;
        private TextView youhui_price_text;
        private TextView yuanjia_price_text;
        private Button go_flash_btn;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fields are bound here; initItemData casts the holder back to this type to reach them.
         */
        @Override
        public void initItemView(View itemView) {
            flash_image = itemView.findViewById(R.id.flash_image);
            flash_zhekou_text = itemView.findViewById(R.id.flash_zhekou_text);
            flash_name_text = itemView.findViewById(R.id.flash_name_text);
            youhui_price_text = itemView.findViewById(R.id.youhui_price_text);
            yuanjia_price_text = itemView.findViewById(R.id.yuanjia_price_text);
            go_flash_btn = itemView.findViewById(R.id.go_flash_btn);
        }
    }

    /**
     * Opens CommodityDetailActivity with the shop id under the key shopInfo.shopId.
     */
    private class CommodityClick implements View.OnClickListener {
        private int shopId;

        private CommodityClick(int shopId) {
            this.shopId = shopId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("shopInfo.shopId", shopId);
            startActivity(CommodityDetailActivity.class,bundle);
        }
    }

    /**
     * Ticks once every 1000 ms and writes day, hour, minute and second into the digit views.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            flash_text_d.setText("00");
            flash_text_h.setText("00");
            flash_text_m.setText("00");
            flash_text_s.setText("00");
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // times holds days, hours, minutes and seconds at indexes 0 to 3. When days is 0, the
            // day digits and their label are hidden.
            long[] times = TimeThreadUtil.splitMillis(millisUntilFinished);
            if (times[0] == 0) {
                after_day_text.setVisibility(View.GONE);
                flash_text_d.setVisibility(View.GONE);
            } else {
                after_day_text.setVisibility(View.VISIBLE);
                flash_text_d.setVisibility(View.VISIBLE);
                flash_text_d.setText(TimeThreadUtil.twoDigits(times[0]));
            }
            flash_text_h.setText(TimeThreadUtil.twoDigits(times[1]));
            flash_text_m.setText(TimeThreadUtil.twoDigits(times[2]));
            flash_text_s.setText(TimeThreadUtil.twoDigits(times[3]));
        }
    }



    /**
     * Background countdown loop. It sleeps one second, steps times down with countDownOneSecond,
     * and publishes the result to the main thread.
     */
    private class IndexShopTimeTask extends AsyncTask<String[], int[], Boolean> {

        @Override
        protected Boolean doInBackground(String[]... params) {

            // params[0] carries two strings, which surplusTime turns into the starting time array.
            int times[] = TimeThreadUtil.surplusTime(params[0][0],
                    params[0][1]);

            times = TimeThreadUtil.countDownOneSecond(times);

            while (isFlash) {

                try {

                    // The flag is cleared before sleeping, so one more step is still published
                    // before the loop exits.
                    if (times[0] == -1) {
                        isFlash = false;
                    }

                    Thread.sleep(1000);
                    times = TimeThreadUtil.countDownOneSecond(times);

                    publishProgress(times);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        /**
         * Runs on the main thread and writes the four published values into the digit views.
         */
        @Override
        protected void onProgressUpdate(int[]... values) {

            flash_text_d.setText(TimeThreadUtil
                    .twoDigits(values[0][0]));
            flash_text_h.setText(TimeThreadUtil
                    .twoDigits(values[0][1]));
            flash_text_m.setText(TimeThreadUtil
                    .twoDigits(values[0][2]));
            flash_text_s.setText(TimeThreadUtil
                    .twoDigits(values[0][3]));
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // doInBackground always returns false, so this always closes the activity.
            if (!result) {
                finish();
            }

        }
    }
}
