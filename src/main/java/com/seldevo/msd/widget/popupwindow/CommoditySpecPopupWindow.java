package com.seldevo.msd.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.seldevo.msd.bean.shop.bean.vo.ShopInfoVo;

// SKELETON: replaced under its own issue
public class CommoditySpecPopupWindow extends PopupWindow {

    public CommoditySpecPopupWindow(Activity activity, ShopInfoVo shopInfo) {
        super(activity);
    }

    public void showAtLocation(View parent, int gravity, int x, int y, int mode) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
