/*
 * Shows a popup that sets a commodity's spec and quantity and merges them into the local cart. The
 * constructor adds one radio button per spec and checks the first, so onCheckedChanged fills spec
 * and its price. The minus and plus buttons change number. Confirm calls addToCart and then
 * dismisses. addToCart finds or creates the LitePal ShoppingCartVo row for this shopId and specId,
 * adds number to it, saves it, sends a local broadcast and refreshes the cart badge through
 * ShowShoppingNumberUtil.
 */
package com.seldevo.msd.widget.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevo.msd.R;
import com.seldevo.msd.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.msd.bean.shop.bean.vo.ShopSpecVo;
import com.seldevo.msd.bean.shop.bean.vo.ShoppingCartVo;
import com.seldevo.msd.utils.ShowShoppingNumberUtil;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 加入购物车：选择规格和数量，确认后存入本地购物车并广播
 */
public class CommoditySpecPopupWindow extends PopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Activity activity;
    private ShopInfoVo shopInfo;
    private ShopSpecVo spec; // 选中的规格，商品没有规格时为 null
    /**
     * The quantity to add. It starts at 1 and the minus button never takes it below 1.
     */
    private int number = 1;
    private TextView tvPrice, tvNumber;

    public CommoditySpecPopupWindow(Activity activity, ShopInfoVo shopInfo) {
        // The fourth argument makes the popup focusable, so its buttons take touches and the Back
        // key closes it.
        super(activity.getLayoutInflater().inflate(R.layout.popup_commodity_spec, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.shopInfo = shopInfo;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_spec_shop_name)).setText(shopInfo.getShopName());
        tvPrice = view.findViewById(R.id.tv_spec_price);
        tvNumber = view.findViewById(R.id.tv_spec_number);
        RadioGroup rgSpec = view.findViewById(R.id.rg_spec);
        List<ShopSpecVo> specs = shopInfo.getShopSpecList();
        for (int i = 0; specs != null && i < specs.size(); i++) {
            RadioButton rbSpec = new RadioButton(activity);
            // Ids start at 1, and onCheckedChanged turns an id back into a list index by
            // subtracting 1. Spec index 0 gets id 1, which is why check(1) selects the first spec.
            rbSpec.setId(i + 1);
            rbSpec.setText(specs.get(i).getSpecName());
            rgSpec.addView(rbSpec);
        }
        // The listener is attached before check(1), so that first check already runs
        // onCheckedChanged and sets spec.
        rgSpec.setOnCheckedChangeListener(this);
        if (rgSpec.getChildCount() > 0) {
            rgSpec.check(1);
        }
        tvPrice.setText("¥" + shopInfo.getShowPrice());
        view.findViewById(R.id.btn_spec_minus).setOnClickListener(this);
        view.findViewById(R.id.btn_spec_plus).setOnClickListener(this);
        view.findViewById(R.id.btn_spec_confirm).setOnClickListener(this);
    }

    public void showAtLocation(View parent, int gravity, int x, int y, int mode) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs for the initial check(1) as well as for user taps, so spec is set whenever the
        // commodity has any specs.
        spec = shopInfo.getShopSpecList().get(checkedId - 1);
        tvPrice.setText("¥" + spec.getSpecPrice());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_spec_minus:
                // Math.max holds the floor: at 1, a press computes 0 and keeps 1.
                number = Math.max(1, number - 1);
                tvNumber.setText(String.valueOf(number));
                break;
            case R.id.btn_spec_plus:
                tvNumber.setText(String.valueOf(++number));
                break;
            case R.id.btn_spec_confirm:
                // The row is saved before the popup is dismissed.
                addToCart();
                dismiss();
                break;
        }
    }

    /**
     * 同一商品同一规格只加数量
     */
    private void addToCart() {
        // 0 stands for "no spec", so a commodity without specs keeps a single cart row under
        // specId 0.
        int specId = spec == null ? 0 : spec.getSpecId();
        // LitePal binds the two ? placeholders to the string values in order. The lookup finds a
        // row for the same commodity and spec, so repeated adds update that row.
        List<ShoppingCartVo> same = DataSupport.where("shopId=? and specId=?", shopInfo.getShopId() + "", specId + "")
                .find(ShoppingCartVo.class);
        ShoppingCartVo cart = same.isEmpty() ? new ShoppingCartVo() : same.get(0);
        cart.setShopId(shopInfo.getShopId());
        cart.setShopName(shopInfo.getShopName());
        cart.setShopIcon(shopInfo.getShopIcon());
        cart.setSpecId(specId);
        cart.setSpecName(spec == null ? null : spec.getSpecName());
        // Price and names are rewritten on every add, so a merged row carries the latest spec
        // price, or the commodity's show price when there is no spec.
        cart.setShopPrice(spec == null ? shopInfo.getShowPrice() : spec.getSpecPrice());
        // Merges the quantities: a row already holding 2 units plus number 1 is saved with 3.
        cart.setShopNum(cart.getShopNum() + number);
        // save inserts a new row or updates the one that was found.
        cart.save();
        // A local broadcast, seen only inside this app, tells other screens the cart changed. The
        // badge is refreshed right after.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.seldevo.luhao.commodityspecpopupwindow"));
        ShowShoppingNumberUtil.showNumber();
        Toast.makeText(activity, "已加入购物车", Toast.LENGTH_SHORT).show();
    }
}
