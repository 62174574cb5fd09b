package com.seldevo.msd;

import static com.seldevo.msd.CatalogueTest.fragment;
import static com.seldevo.msd.CatalogueTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.seldevo.msd.activity.CommodityDetailActivity;
import com.seldevo.msd.activity.MallIndexActivity;
import com.seldevo.msd.activity.ShoppingCartActivity;
import com.seldevo.msd.bean.shop.bean.vo.ShoppingCartVo;
import com.seldevo.msd.fragment.ShoppingCartFragment;

import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The spec popup that adds to the local cart, the cart badge, and the cart as a tab and as a screen.
 */
public class CartTest extends AppTest {

    @Test
    public void specPopupAddsToCartBadgeAndCartTab() {
        MallIndexActivity index = start(MallIndexActivity.class, null);
        TextView badge = MallIndexActivity.tv_order_sopping_card3;
        assertEquals(View.GONE, badge.getVisibility());
        View popup = openPopup(commodity(13, "洗洁精"));
        assertTrue(texts(popup), texts(popup).startsWith("洗洁精|¥12.9|1.5kg|数量|-|1|+|确定|"));
        popup.findViewById(R.id.btn_spec_plus).performClick();
        popup.findViewById(R.id.btn_spec_confirm).performClick();

        assertFalse(latestPopup().isShowing());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        ShoppingCartVo row = DataSupport.findLast(ShoppingCartVo.class);
        assertEquals("13 洗洁精 1.5kg 12.9 2", row.getShopId() + " " + row.getShopName() + " " + row.getSpecName() + " "
                + row.getShopPrice() + " " + row.getShopNum());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        View tab = fragment(index, ShoppingCartFragment.class).getView();
        waitFor("the cart tab", () -> texts(tab).contains("洗洁精|1.5kg|¥12.9 × 2|") && texts(tab).contains("|合计：¥25.80|"));
    }

    @Test
    public void sameSpecAddsToItsRowAndAnotherSpecGetsItsOwn() {
        server.edit(db -> db.add("flashItems", new JsonArray()));
        CommodityDetailActivity detail = commodity(11, "洗衣液");
        openPopup(detail).findViewById(R.id.btn_spec_confirm).performClick(); // 3kg
        View popup = openPopup(detail);
        ((RadioGroup) popup.findViewById(R.id.rg_spec)).getChildAt(1).performClick();
        assertTrue(texts(popup).startsWith("洗衣液|¥69.9|"));
        popup.findViewById(R.id.btn_spec_minus).performClick();
        popup.findViewById(R.id.btn_spec_confirm).performClick(); // 5kg
        popup = openPopup(detail);
        popup.findViewById(R.id.btn_spec_plus).performClick();
        popup.findViewById(R.id.btn_spec_confirm).performClick(); // 3kg again, twice

        List<ShoppingCartVo> rows = DataSupport.findAll(ShoppingCartVo.class);
        assertEquals(2, rows.size());
        assertEquals("3kg 45.9 3", rows.get(0).getSpecName() + " " + rows.get(0).getShopPrice() + " " + rows.get(0).getShopNum());
        assertEquals("5kg 69.9 1", rows.get(1).getSpecName() + " " + rows.get(1).getShopPrice() + " " + rows.get(1).getShopNum());
    }

    @Test
    public void cartScreenFromHomeListsCartWithTotalAndGoesBack() throws Exception {
        addRow("洗洁精", "1.5kg", 12.9, 2);
        addRow("洗衣液", "5kg", 69.9, 1);
        MallIndexActivity index = start(MallIndexActivity.class, null);
        assertEquals("3", MallIndexActivity.tv_order_sopping_card3.getText().toString());
        assertEquals(View.GONE, fragment(index, ShoppingCartFragment.class).getView().findViewById(R.id.tv_title_back).getVisibility());

        ((GridView) index.findViewById(R.id.mgv_index_options)).performItemClick(null, 1, 1);
        Intent next = nextStarted();
        assertEquals(ShoppingCartActivity.class.getName(), next.getComponent().getClassName());
        ShoppingCartActivity cart = start(next);
        View root = cart.getWindow().getDecorView();
        waitFor("the cart", () -> texts(root).startsWith("返回|购物车|洗洁精|1.5kg|¥12.9 × 2|洗衣液|5kg|¥69.9 × 1|") && texts(root).contains("|合计：¥95.70|"));
        cart.findViewById(R.id.tv_title_back).performClick();
        assertTrue(cart.isFinishing());
    }

    private CommodityDetailActivity commodity(int shopId, String name) {
        CommodityDetailActivity detail = start(CommodityDetailActivity.class, new Intent().putExtra("shopInfo.shopId", shopId));
        waitFor("the commodity", () -> texts(detail.getWindow().getDecorView()).contains(name));
        return detail;
    }

    private View openPopup(CommodityDetailActivity detail) {
        detail.findViewById(R.id.btn_add_shopping_cart).performClick();
        assertTrue(latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void addRow(String name, String spec, double price, int num) {
        ShoppingCartVo row = new ShoppingCartVo();
        row.setShopName(name);
        row.setSpecName(spec);
        row.setShopPrice(price);
        row.setShopNum(num);
        row.save();
    }
}
