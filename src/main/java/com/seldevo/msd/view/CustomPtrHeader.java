/*
 * Acts as the text-only header of a pull-to-refresh frame. The frame calls the reset, prepare,
 * begin and complete callbacks as a refresh runs, and each sets its own hint. While the finger is
 * down in the prepare state, onUIPositionChange switches between the pull hint and the release
 * hint.
 */
package com.seldevo.msd.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.seldevo.msd.utils.DensityUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新的头部，用文字提示刷新状态
 */
public class CustomPtrHeader extends TextView implements PtrUIHandler {

    public CustomPtrHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 15dp is converted to pixels so the top and bottom padding is the same on any screen
        // density.
        int padding = DensityUtil.dip2px(context, 15);
        setPadding(0, padding, 0, padding);
        setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Past getOffsetToRefresh, letting go starts a refresh, so the hint changes. With an
            // offset of 120px, a pull to 80px shows the pull hint and a pull to 130px shows the
            // release hint.
            setText(indicator.getCurrentPosY() < frame.getOffsetToRefresh() ? "下拉刷新" : "释放立即刷新");
        }
    }
}
