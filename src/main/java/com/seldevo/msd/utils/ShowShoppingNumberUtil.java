/*
 * Sums the quantities of the cart rows, not the number of rows, and writes the total to the home
 * activity's static badge view.
 */
package com.seldevo.msd.utils;

import android.view.View;

import com.seldevo.msd.activity.MallIndexActivity;
import com.seldevo.msd.bean.shop.bean.vo.ShoppingCartVo;

import org.litepal.crud.DataSupport;

/**
 * 在首页“购物车”标签上显示购物车中的商品件数，为 0 时隐藏
 */
public class ShowShoppingNumberUtil {

    public static void showNumber() {
        // Does nothing when the home activity's badge view has not been set.
        if (MallIndexActivity.tvShoppingCartCount == null) {
            return;
        }
        int number = 0;
        for (ShoppingCartVo cart : DataSupport.findAll(ShoppingCartVo.class)) {
            // Two rows with quantities 2 and 3 show "5".
            number += cart.getShopNum();
        }
        MallIndexActivity.tvShoppingCartCount.setText(String.valueOf(number));
        MallIndexActivity.tvShoppingCartCount.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }
}
