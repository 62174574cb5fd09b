/*
 * Robolectric tests of the shopping screens against AppTest's per-test shop server. Each test
 * starts a screen, waits for server content to arrive, and checks the shown text, the next started
 * intent, toasts, or the local LitePal cart. texts flattens a view tree into one "|"-separated
 * string of visible text. opens clicks something and checks which screen it started and with which
 * int extra. pagedTo keeps scrolling to the end until a row count is reached, then makes sure no
 * further rows arrive. Network failure is simulated by pointing msd.server at a closed port or at
 * a path that answers 404.
 */
package com.seldevo.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.seldevo.msd.activity.*;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.index.bean.vo.IndexMoudleVo;
import com.seldevo.msd.bean.shop.bean.vo.ShoppingCartVo;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;
import com.seldevo.msd.fragment.*;
import com.seldevo.msd.view.AlmightyRecyclerView;

import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Home, flash sales, categories, commodity lists, search, detail, comments, notices, collection and cart.
 */
public class CatalogueTest extends AppTest {

    @Test
    public void homeShowsCarouselOptionsFlashSaleAndModules() {
        // The home page is a fragment of MallIndexActivity, found by class through nested fragment
        // managers.
        View home = fragment(start(MallIndexActivity.class, null), MallIndexFragment.class).getView();
        waitFor("the home content", () -> texts(home).contains("厨具"));
        // Two more seconds of main-looper time run the timed updates before the text is checked.
        idleFor(2_000);
        // The expected text stops after the minutes of the sale countdown, so the changing seconds
        // are not compared.
        assertTrue(texts(home).contains("公告|购物车|我的订单|我的收藏|水果|厨具|限时抢购|距结束|02|:|59|:"));
        assertTrue(texts(home).contains("￥19.9|￥59.0|￥29.9|"));
        // The carousel's first child is the ViewPager whose pages are clicked.
        ViewPager carousel = (ViewPager) ((ViewGroup) home.findViewById(R.id.cb_index_picture_carousel)).getChildAt(0);
        opens(() -> carousel.getChildAt(0).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 1);
        carousel.setCurrentItem(2, false); // the page added last
        opens(() -> carousel.getChildAt(carousel.getChildCount() - 1).performClick(), NoticeDetailActivity.class, "information.informationId", 1);
        GridView grid = home.findViewById(R.id.mgv_index_options);
        // performItemClick(null, position, id): option 0 opens the notice list and option 5 opens
        // the list for type 21.
        opens(() -> grid.performItemClick(null, 0, 0), NoticeListActivity.class, null, 0);
        opens(() -> grid.performItemClick(null, 5, 5), CommodityListActivity.class, "shopInfo.typeId", 21);
        opens(() -> home.findViewById(R.id.flash_sale_layout).performClick(), FlashSalesListActivity.class, null, 0);
        opens(() -> home.findViewById(R.id.ll_index_search).performClick(), CommoditySearchActivity.class, null, 0);

        // Position 0 of the home list is taken by its header, so the modules start at position 1.
        View module = row(list(home), 1);
        assertEquals("新鲜水果|烟台红富士苹果|¥29.9|海南香蕉|¥15.8|赣南脐橙|¥35.0|", texts(module));
        ViewGroup contents = module.findViewById(R.id.ll_index_moudle_contents);
        // Child 1 of the module's contents is its second commodity, shop 2.
        opens(() -> contents.getChildAt(1).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 2);
        assertTrue(texts(row(list(home), 2)).startsWith("居家好物|不粘炒锅|"));
    }

    @Test
    public void homeShowsErrorPageOnlyWithoutCacheAndKeepsCacheOnEmptyList() throws Exception {
        String online = System.getProperty("msd.server");
        // With the server unreachable and nothing cached yet, home must show the failure page.
        offline();
        MallIndexFragment fragment = fragment(start(MallIndexActivity.class, null), MallIndexFragment.class);
        View home = fragment.getView();
        // This waits up to 20 s, twice the limit of waitFor. Three seconds later the page must
        // still be showing the failure text.
        assertTrue(within(20_000, () -> texts(home).contains("您的网络状况不佳|去设置网络|")));
        idleFor(3_000);
        assertTrue(texts(home).contains("您的网络状况不佳"));

        System.setProperty("msd.server", online);
        home.findViewById(R.id.btn_load_state_reload).performClick();
        // Restoring the address and pressing reload brings in the two seeded modules and removes
        // the failure text.
        waitFor("the content", () -> count(list(home)) == 2 && !texts(home).contains("您的网络状况不佳"));

        // The server now returns no modules, so the refreshed list is empty while the local cache
        // still holds the two earlier ones.
        server.edit(db -> db.add("modules", new JsonArray()));
        fragment.onRefresh();
        waitFor("no modules", () -> count(list(home)) == 0);
        assertEquals(2, DataSupport.findAll(IndexMoudleVo.class).size());

        offline();
        fragment.onRefresh();
        // An offline refresh falls back to the two cached modules instead of showing the failure
        // page.
        assertTrue(within(20_000, () -> count(list(home)) == 2));
        assertFalse(texts(home).contains("您的网络状况不佳"));
        // A fresh home screen shows the cached modules and the six option entries without waiting
        // for the server.
        View again = fragment(start(MallIndexActivity.class, null), MallIndexFragment.class).getView(); // shown at once
        assertEquals(2, count(list(again)));
        assertEquals(6, ((GridView) again.findViewById(R.id.mgv_index_options)).getAdapter().getCount());
    }

    @Test
    public void flashSaleCountsDownPagesToTheEndAndOpensCommodity() {
        FlashSalesListActivity flash = start(FlashSalesListActivity.class, null);
        AlmightyRecyclerView list = list(root(flash));
        waitFor("the sale", () -> texts(root(flash)).contains("今日限时抢购|距结束|02|:|59|:"));
        // 61 s of looper time moves the countdown's minutes from 59 to 58.
        idleFor(61_000);
        assertEquals("58", ((TextView) flash.findViewById(R.id.flash_text_m)).getText().toString());
        // All 12 sale rows must arrive page by page, with the end hint shown after them.
        pagedTo(list, 12);
        opens(() -> row(list, 0).findViewById(R.id.go_flash_btn).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 1);
    }

    @Test
    public void homeCountdownStopsWithTheScreen() {
        // The controller is built directly instead of through start, so the test can destroy the
        // screen itself.
        ActivityController<MallIndexActivity> screen = Robolectric.buildActivity(MallIndexActivity.class).setup();
        View home = fragment(screen.get(), MallIndexFragment.class).getView();
        waitFor("the sale", () -> texts(home).contains("距结束"));
        screen.destroy();
        idleFor(3 * 3600_000 + 60_000); // past the sale's end
        // The sale layout is still visible, so the destroyed screen's countdown did not run on and
        // hide it.
        assertEquals(View.VISIBLE, home.findViewById(R.id.flash_sale_layout).getVisibility());
    }

    @Test
    public void categoryTabShowsTypesSubTypesAndCommodities() {
        // Type 3 has no sub-types; it is used at the end for the empty case.
        server.edit(db -> db.getAsJsonArray("types").add(JsonParser.parseString("{typeId:3,typeName:'数码',parentId:0}"))); // no sub-types
        MallIndexActivity index = start(MallIndexActivity.class, null);
        View first = fragment(index, ProductFirstClassifyFragment.class).getView();
        AlmightyRecyclerView grid = list(fragment(index, ProductSecondClassifyFragment.class).getView());
        ViewGroup radios = index.findViewById(R.id.radiogroup_com);
        // The first type's seven commodities arrive, led by the one checked in the text.
        waitFor("the first type", () -> count(grid) == 7 && texts(grid).startsWith("原味薯片"));
        assertTrue(texts(first).startsWith("食品生鲜|家居日用|"));
        assertEquals("全部|水果|零食|", texts(radios));

        // Row 1 of the first-level list is the second type. Its sub-type radios are rebuilt as
        // "全部" plus its two children.
        row(list(first), 1).performClick();
        waitFor("the second type", () -> count(grid) == 6 && texts(radios).equals("全部|厨具|清洁|"));
        // Child 0 is "全部", so child 2 is the second sub-type.
        radios.getChildAt(2).performClick();
        waitFor("清洁", () -> count(grid) == 3 && texts(grid).startsWith("抽纸|¥ 39.8|洗洁精|"));
        row(grid, 0).findViewById(R.id.insert_card_view).performClick();
        // A flash-sale item is refused with a toast. The next item opens the spec popup instead.
        waitFor("the refusal", () -> "限时抢购商品不可加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        row(grid, 1).findViewById(R.id.insert_card_view).performClick();
        waitFor("the spec popup", () -> popup() != null);
        assertTrue(texts(popup().getContentView()).startsWith("洗洁精|¥12.9|1.5kg|"));

        // Choosing type 3 leaves no commodities and only the "全部" radio.
        row(list(first), 2).performClick();
        waitFor("no commodities", () -> count(grid) == 0 && texts(radios).equals("全部|"));
    }

    @Test
    public void categoryLoadsEveryPageOfTheChosenType() {
        // addShops(typeId, count) appends count new shops: 17 under type 12 and 36 under type 22.
        addShops(12, 17);
        addShops(22, 36);
        MallIndexActivity index = start(MallIndexActivity.class, null);
        AlmightyRecyclerView grid = list(fragment(index, ProductSecondClassifyFragment.class).getView());
        // The first type's 7 seeded commodities plus the 17 added under type 12 make 24 rows.
        pagedTo(grid, 24);
        ((ViewGroup) index.findViewById(R.id.radiogroup_com)).getChildAt(2).performClick();
        pagedTo(grid, 20); // 零食
        // The second type's 6 seeded commodities plus the 36 added under type 22 make 42.
        row(list(fragment(index, ProductFirstClassifyFragment.class).getView()), 1).performClick();
        pagedTo(grid, 42); // 家居日用 in five pages, not its 清洁 (39)
    }

    @Test
    public void typeListReloadsAfterFailurePagesToTheEndAndOpensCommodity() {
        addShops(11, 12);
        String online = System.getProperty("msd.server");
        System.setProperty("msd.server", online + "/none"); // answers 404
        View root = root(start(CommodityListActivity.class, new Intent().putExtra("shopInfo.typeId", 11)));
        waitFor("the failure", () -> texts(root).contains("加载失败|重新加载|"));
        // The 404 answer gives a toast as well as the failure page.
        assertEquals("服务器异常,获取商品列表失败", ShadowToast.getTextOfLatestToast());
        System.setProperty("msd.server", online);
        // With the address restored, reload fetches the list again.
        root.findViewById(R.id.btn_load_state_reload).performClick();
        AlmightyRecyclerView list = list(root);
        // The 12 commodities added under type 11 and the 4 seeded ones make 16.
        pagedTo(list, 16);
        assertTrue(texts(row(list, 0)).startsWith("烟台红富士苹果|脆甜多汁|¥29.9|"));
        opens(() -> row(list, 3).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 4);
    }

    @Test
    public void searchRefusesEmptyKeywordAndFindsByName() {
        CommoditySearchActivity search = start(CommoditySearchActivity.class, null);
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText(" 苹果 ");
        // The keyword has spaces around it, and the search still finds both apple commodities.
        search.findViewById(R.id.btn_search).performClick();
        AlmightyRecyclerView list = list(root(search));
        waitFor("the results", () -> count(list) == 2 && texts(list).contains("冰糖心苹果"));
        opens(() -> row(list, 1).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 4);
    }

    @Test
    public void detailShowsCommodityOpensCommentsAndRefusesFlashSaleInCart() {
        // Shop 1 is a flash-sale item, so the detail screen refuses to add it to the cart.
        CommodityDetailActivity detail = commodity(1, "烟台红富士苹果|¥29.9|脆甜多汁|查看评价|");
        detail.findViewById(R.id.btn_add_shopping_cart).performClick();
        assertEquals("限时抢购商品不可加入购物车", ShadowToast.getTextOfLatestToast());
        opens(() -> detail.findViewById(R.id.tv_commodity_detail_comment).performClick(), CommodityCommentActivity.class, "shopInfo.shopId", 1);
    }

    @Test
    public void commentsShowByGrade() {
        CommodityCommentActivity comments = start(CommodityCommentActivity.class, new Intent().putExtra("shopInfo.shopId", 1));
        // Each grade tab is a separate fragment with its own list, and all three must be filled.
        AlmightyRecyclerView good = list(fragment(comments, CommodityCommentGoodFragment.class).getView());
        AlmightyRecyclerView medium = list(fragment(comments, CommodityCommentMediumFragment.class).getView());
        AlmightyRecyclerView bad = list(fragment(comments, CommodityCommentBadFragment.class).getView());
        waitFor("the comments", () -> count(good) == 2 && count(medium) == 1 && count(bad) == 1);
        assertTrue(texts(good).startsWith("13800000001|2024-04-10 12:00:00|很甜很脆，下次还买|13800000002|"));
        assertTrue(texts(bad).startsWith("13800000001|2024-04-13 21:05:00|物流太慢了|"));
    }

    @Test
    public void noticesOpenTheirPage() throws Exception {
        AlmightyRecyclerView list = list(root(start(NoticeListActivity.class, null)));
        waitFor("the notices", () -> count(list) == 3 && texts(list).startsWith("新用户注册送积分|2024-05-01 09:00:00|五一假期发货安排|"));
        NoticeDetailActivity detail = start(opens(() -> row(list, 1).performClick(), NoticeDetailActivity.class, "information.informationId", 2));
        // The WebView loads a page from the test server. The test fetches that URL itself to check
        // the notice text.
        String url = shadowOf((WebView) detail.findViewById(R.id.wv_notice_detail)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/shop/site/information/selectInformationInfo.action?"));
        assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("五一期间正常发货"));
    }

    @Test
    public void collectionListsUsersCommodities() {
        // The collection belongs to the logged-in user, so user 1 is set first.
        MallApplication.user = new UserInfoVo();
        MallApplication.user.setUserId(1);
        AlmightyRecyclerView list = list(root(start(UserCommodityCollectActivity.class, null)));
        waitFor("the collection", () -> count(list) == 3 && texts(list).contains("|每日坚果|六种坚果|¥79.0|不粘炒锅|"));
        opens(() -> row(list, 2).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 8);
    }

    @Test
    public void specPopupAddsToCartSameSpecAddingUpAndBadge() {
        // Clearing the flash items keeps commodity 11 from being refused as a flash-sale item.
        server.edit(db -> db.add("flashItems", new JsonArray()));
        MallIndexActivity index = start(MallIndexActivity.class, null);
        // The badge is a static field set by MallIndexActivity, so the index screen must be
        // started first.
        TextView badge = MallIndexActivity.tvShoppingCartCount;
        assertEquals(View.GONE, badge.getVisibility());
        CommodityDetailActivity detail = commodity(11, "洗衣液");
        detail.findViewById(R.id.btn_add_shopping_cart).performClick();
        View popup = popup().getContentView();
        // The popup opens with the first spec checked and quantity 1.
        assertTrue(texts(popup).startsWith("洗衣液|¥45.9|3kg|5kg|数量|-|1|+|确定|"));
        popup.findViewById(R.id.btn_spec_plus).performClick();
        popup.findViewById(R.id.btn_spec_confirm).performClick();
        assertFalse(popup().isShowing());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // One press of plus makes the quantity 2, and the badge shows the cart's total of units.
        assertEquals("2", badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "hidden");

        addToCart(detail, 1, "洗衣液|¥69.9|"); // 5kg
        addToCart(detail, 0, "洗衣液|¥45.9|"); // 3kg again
        // 5kg adds a new row with 1 unit, and 3kg again adds 1 to the existing row. The badge
        // reads 2 + 1 + 1 = 4.
        assertEquals("4", badge.getText().toString());
        View tab = fragment(index, ShoppingCartFragment.class).getView();
        // 45.9 × 3 + 69.9 × 1 = 137.7 + 69.9 = 207.60.
        waitFor("the cart tab", () -> texts(tab).contains("|洗衣液|3kg|¥45.9 × 3|洗衣液|5kg|¥69.9 × 1|") && texts(tab).contains("|合计：¥207.60|"));
    }

    @Test
    public void cartScreenFromHomeListsCartWithTotalAndGoesBack() throws Exception {
        // Two rows are saved straight into LitePal: 10.5 × 1 and 21.0 × 2, giving 3 units and a
        // total of 52.50.
        for (int i = 1; i <= 2; i++) {
            ShoppingCartVo row = new ShoppingCartVo();
            row.setShopName("商品" + i);
            row.setSpecName("规格" + i);
            row.setShopPrice(10.5 * i);
            row.setShopNum(i);
            row.save();
        }
        MallIndexActivity index = start(MallIndexActivity.class, null);
        assertEquals("3", MallIndexActivity.tvShoppingCartCount.getText().toString());
        // The cart tab inside home hides its back button. The cart screen opened from the grid,
        // with title mode 1, shows one.
        assertEquals(View.GONE, fragment(index, ShoppingCartFragment.class).getView().findViewById(R.id.tv_title_back).getVisibility());
        GridView grid = index.findViewById(R.id.mgv_index_options);
        ShoppingCartActivity cart = start(opens(() -> grid.performItemClick(null, 1, 1), ShoppingCartActivity.class, "shopping_cart_title_mode", 1));
        waitFor("the cart", () -> texts(root(cart)).startsWith("返回|购物车|商品1|规格1|¥10.5 × 1|商品2|规格2|¥21.0 × 2|")
                && texts(root(cart)).contains("|合计：¥52.50|"));
        cart.findViewById(R.id.tv_title_back).performClick();
        assertTrue(cart.isFinishing());
    }

    // helpers

    /** Clicks and checks the screen started, and its int extra when key is given. */
    private Intent opens(Runnable click, Class<? extends Activity> screen, String key, int value) {
        // The started intent is returned so the caller can start that screen itself.
        click.run();
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (key != null) {
            // The default of -1 makes a missing extra fail the check unless -1 itself is expected.
            assertEquals(value, next.getIntExtra(key, -1));
        }
        return next;
    }

    private CommodityDetailActivity commodity(int shopId, String shows) {
        CommodityDetailActivity detail = start(CommodityDetailActivity.class, new Intent().putExtra("shopInfo.shopId", shopId));
        waitFor("the commodity", () -> texts(detail.findViewById(R.id.sv_commodity_detail)).contains(shows));
        return detail;
    }

    private void addToCart(CommodityDetailActivity detail, int spec, String shows) {
        // Each call opens a new popup. The spec index picks which radio child is checked before
        // confirming.
        detail.findViewById(R.id.btn_add_shopping_cart).performClick();
        View popup = popup().getContentView();
        ((RadioGroup) popup.findViewById(R.id.rg_spec)).getChildAt(spec).performClick();
        assertTrue(texts(popup).startsWith(shows));
        popup.findViewById(R.id.btn_spec_confirm).performClick();
    }

    private static PopupWindow popup() {
        // Gives the last popup window the app created, even after it has been dismissed, as the
        // isShowing check in the cart test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void offline() throws Exception {
        // Binds a free port and closes it at once, so requests to that port find nothing
        // listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("msd.server", "127.0.0.1:" + closed.getLocalPort());
        }
    }

    private void addShops(int typeId, int count) {
        server.edit(db -> {
            JsonArray shops = db.getAsJsonArray("shops");
            for (int i = 0; i < count; i++) {
                // Each new id is 100 plus the current array size. The array grows by one with each
                // add, so the added shops get distinct ids, e.g. 120, then 121.
                shops.add(JsonParser.parseString("{shopId:" + (100 + shops.size()) + ",typeId:" + typeId + ",shopName:'新品',sales:0}"));
            }
        });
    }

    private static View root(Activity activity) {
        // The decor view covers the whole window, so lists and texts anywhere on the screen are
        // found.
        return activity.getWindow().getDecorView();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Searches depth-first through child fragment managers and returns the first fragment of the
     * type, or null.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's data rows. */
    private static int count(AlmightyRecyclerView list) {
        // Counts data rows only; the header and load-more footer are left out.
        return ((UltimateViewAdapter) list.mRecyclerView.getAdapter()).getAdapterItemCount();
    }

    /** Scrolls to the end until the list holds all rows, and then no more come. */
    private void pagedTo(AlmightyRecyclerView list, int rows) {
        RecyclerView view = list.mRecyclerView;
        waitFor(rows + " rows", () -> {
            // Scrolling to the last item reaches the load-more footer, which asks for the next
            // page.
            view.scrollToPosition(view.getAdapter().getItemCount() - 1);
            return count(list) == rows;
        });
        // Another second of scrolling must not change the count, so one page too many fails the
        // test.
        assertFalse(within(1_000, () -> {
            view.scrollToPosition(view.getAdapter().getItemCount() - 1);
            return count(list) != rows;
        }));
        TextView hint = list.findViewById(R.id.tv_load_more_hint);
        // The footer must be visible and no longer show the loading text, which means the list
        // reached its end.
        assertTrue("the end hint is shown", hint.isShown() && !"正在加载...".equals(hint.getText().toString()));
    }

    /** The texts of the shown text views under the view, each followed by "|". */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Hidden text views are left out, and children are visited in order. A layout holding "a"
        // then "b" gives "a|b|".
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
