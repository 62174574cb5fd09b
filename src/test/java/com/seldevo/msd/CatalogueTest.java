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
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.seldevo.msd.activity.CommodityCommentActivity;
import com.seldevo.msd.activity.CommodityDetailActivity;
import com.seldevo.msd.activity.CommodityListActivity;
import com.seldevo.msd.activity.CommoditySearchActivity;
import com.seldevo.msd.activity.FlashSalesListActivity;
import com.seldevo.msd.activity.MallIndexActivity;
import com.seldevo.msd.activity.NoticeDetailActivity;
import com.seldevo.msd.activity.NoticeListActivity;
import com.seldevo.msd.activity.UserCommodityCollectActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.index.bean.vo.IndexMoudleVo;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;
import com.seldevo.msd.fragment.CommodityCommentBadFragment;
import com.seldevo.msd.fragment.CommodityCommentGoodFragment;
import com.seldevo.msd.fragment.CommodityCommentMediumFragment;
import com.seldevo.msd.fragment.MallIndexFragment;
import com.seldevo.msd.fragment.ProductFirstClassifyFragment;
import com.seldevo.msd.fragment.ProductSecondClassifyFragment;
import com.seldevo.msd.view.AlmightyRecyclerView;

import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Home, flash sales, categories, commodity lists, search, detail, comments, notices and the collection, against
 * the stand-in server.
 */
public class CatalogueTest extends AppTest {

    @Test
    public void homeShowsModulesCarouselOptionsAndFlashSale() {
        MallIndexActivity index = start(MallIndexActivity.class, null);
        View home = fragment(index, MallIndexFragment.class).getView();
        waitFor("the home content", () -> texts(home).contains("厨具"));
        idleFor(2_000);
        String shown = texts(home);
        assertTrue(shown, shown.contains("公告|购物车|我的订单|我的收藏|水果|厨具|限时抢购|距结束|02|:|59|:"));
        assertTrue(shown, shown.contains("￥19.9|￥59.0|￥29.9|"));
        GridView grid = (GridView) home.findViewById(R.id.mgv_index_options);

        ViewPager carousel = (ViewPager) ((ViewGroup) home.findViewById(R.id.cb_index_picture_carousel)).getChildAt(0);
        opens(() -> carousel.getChildAt(0).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 1);
        carousel.setCurrentItem(2, false); // the page added last
        opens(() -> carousel.getChildAt(carousel.getChildCount() - 1).performClick(), NoticeDetailActivity.class, "information.informationId", 1);
        opens(() -> grid.performItemClick(null, 0, 0), NoticeListActivity.class, null, 0);
        opens(() -> grid.performItemClick(null, 5, 5), CommodityListActivity.class, "shopInfo.typeId", 21);
        opens(() -> home.findViewById(R.id.flash_sale_layout).performClick(), FlashSalesListActivity.class, null, 0);
        opens(() -> home.findViewById(R.id.ll_index_search).performClick(), CommoditySearchActivity.class, null, 0);

        list(home).mRecyclerView.scrollToPosition(1); // the modules are below the header
        waitFor("the first module", () -> texts(home).contains("|新鲜水果|烟台红富士苹果|¥29.9|海南香蕉|¥15.8|赣南脐橙|¥35.0|"));
        opens(() -> ((View) find(home, "海南香蕉").getParent()).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 2);
        list(home).mRecyclerView.scrollToPosition(2);
        waitFor("the second module", () -> texts(home).contains("|居家好物|不粘炒锅|¥129.0|陶瓷碗|"));
    }

    @Test
    public void homeShowsErrorPageOnlyWithoutCacheAndKeepsCacheOnEmptyList() throws Exception {
        String online = System.getProperty("msd.server");
        offline();
        MallIndexActivity index = start(MallIndexActivity.class, null);
        MallIndexFragment fragment = fragment(index, MallIndexFragment.class);
        View home = fragment.getView();
        assertTrue(within(20_000, () -> texts(home).contains("您的网络状况不佳|去设置网络|")));
        idleFor(3_000);
        assertTrue(texts(home).contains("您的网络状况不佳"));

        System.setProperty("msd.server", online);
        home.findViewById(R.id.btn_load_state_reload).performClick();
        waitFor("the content", () -> count(list(home)) == 2 && texts(home).contains("水果|厨具|"));
        assertFalse(texts(home).contains("您的网络状况不佳"));

        server.edit(db -> db.add("modules", new JsonArray()));
        fragment.onRefresh();
        waitFor("the empty module list", () -> count(list(home)) == 0);
        assertEquals(2, DataSupport.findAll(IndexMoudleVo.class).size());

        offline();
        fragment.onRefresh();
        assertTrue(within(20_000, () -> count(list(home)) == 2));
        assertTrue(texts(home).contains("水果|厨具|"));
        assertFalse(texts(home).contains("您的网络状况不佳"));

        View again = fragment(start(MallIndexActivity.class, null), MallIndexFragment.class).getView(); // shown at once
        assertEquals(2, count(list(again)));
        assertEquals(6, ((GridView) again.findViewById(R.id.mgv_index_options)).getAdapter().getCount());
    }

    @Test
    public void flashSaleCountsDownPagesToTheEndAndOpensCommodity() {
        FlashSalesListActivity flash = start(FlashSalesListActivity.class, null);
        AlmightyRecyclerView list = list(flash.getWindow().getDecorView());
        waitFor("the sale", () -> texts(list).contains("烟台红富士苹果"));
        assertTrue(texts(flash.getWindow().getDecorView()).contains("今日限时抢购|距结束|02|:|59|:"));
        idleFor(61_000);
        assertEquals("58", ((TextView) flash.findViewById(R.id.flash_text_m)).getText().toString());
        pagedTo(list, 12);
        opens(() -> item(list, 0).findViewById(R.id.go_flash_btn).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 1);
    }

    @Test
    public void categoryTabShowsTypesSubTypesAndCommodities() {
        MallIndexActivity index = start(MallIndexActivity.class, null);
        View first = fragment(index, ProductFirstClassifyFragment.class).getView();
        AlmightyRecyclerView grid = list(fragment(index, ProductSecondClassifyFragment.class).getView());
        ViewGroup radios = (ViewGroup) index.findViewById(R.id.radiogroup_com);
        waitFor("the first type's commodities", () -> count(grid) == 7 && texts(grid).contains("原味薯片"));
        assertTrue(texts(first).startsWith("食品生鲜|家居日用|"));
        assertEquals("全部|水果|零食|", texts(radios));

        item(list(first), 1).performClick();
        waitFor("the second type's commodities", () -> count(grid) == 6 && texts(grid).contains("抽纸"));
        assertEquals("全部|厨具|清洁|", texts(radios));
        radios.getChildAt(2).performClick();
        waitFor("清洁", () -> count(grid) == 3 && texts(grid).startsWith("抽纸|¥ 39.8|洗洁精|"));
        item(grid, 0).findViewById(R.id.insert_card_view).performClick();
        waitFor("the refusal", () -> "限时抢购商品不可加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        item(grid, 1).findViewById(R.id.insert_card_view).performClick();
        waitFor("the spec popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).startsWith("洗洁精|¥12.9|1.5kg|"));
    }

    @Test
    public void categoryLoadsEveryPageOfTheChosenType() {
        server.edit(db -> {
            for (int i = 0; i < 53; i++) {
                db.getAsJsonArray("shops").add(JsonParser.parseString("{shopId:" + (100 + i) + ",typeId:" + (i < 17 ? 12 : 22)
                        + ",shopName:'新品" + i + "',showPrice:1,sales:0}"));
            }
        });
        MallIndexActivity index = start(MallIndexActivity.class, null);
        View first = fragment(index, ProductFirstClassifyFragment.class).getView();
        AlmightyRecyclerView grid = list(fragment(index, ProductSecondClassifyFragment.class).getView());
        ViewGroup radios = (ViewGroup) index.findViewById(R.id.radiogroup_com);
        pagedTo(grid, 24);
        radios.getChildAt(2).performClick();
        pagedTo(grid, 20); // 零食
        item(list(first), 1).performClick();
        pagedTo(grid, 42); // 家居日用, five pages, not its 清洁 (39)
    }

    @Test
    public void typeListOpensCommodity() {
        CommodityListActivity screen = start(CommodityListActivity.class, new Intent().putExtra("shopInfo.typeId", 11));
        AlmightyRecyclerView list = list(screen.getWindow().getDecorView());
        waitFor("the list", () -> count(list) == 4);
        assertTrue(texts(list).startsWith("烟台红富士苹果|脆甜多汁|¥29.9|海南香蕉|"));
        opens(() -> item(list, 3).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 4);
    }

    @Test
    public void commodityListPagesToTheEndAndReloadsAfterFailure() {
        server.edit(db -> {
            for (int i = 0; i < 12; i++) {
                db.getAsJsonArray("shops").add(JsonParser.parseString("{shopId:" + (100 + i) + ",typeId:21,shopName:'新品" + i + "'}"));
            }
        });
        String online = System.getProperty("msd.server");
        System.setProperty("msd.server", online + "/none"); // answers 404
        CommodityListActivity screen = start(CommodityListActivity.class, new Intent().putExtra("shopInfo.typeId", 2));
        View root = screen.getWindow().getDecorView();
        waitFor("the failure", () -> texts(root).contains("加载失败|重新加载|"));
        assertEquals("服务器异常,获取商品列表失败", ShadowToast.getTextOfLatestToast());

        System.setProperty("msd.server", online);
        root.findViewById(R.id.btn_load_state_reload).performClick();
        AlmightyRecyclerView list = list(root);
        pagedTo(list, 18);
    }

    @Test
    public void searchRefusesEmptyKeywordAndFindsByName() {
        CommoditySearchActivity search = start(CommoditySearchActivity.class, null);
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText(" 苹果 ");
        search.findViewById(R.id.btn_search).performClick();
        AlmightyRecyclerView list = list(search.getWindow().getDecorView());
        waitFor("the results", () -> count(list) == 2 && texts(list).contains("冰糖心苹果"));
        opens(() -> item(list, 1).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 4);
    }

    @Test
    public void detailShowsCommodityOpensCommentsAndRefusesFlashSaleInCart() {
        CommodityDetailActivity detail = start(CommodityDetailActivity.class, new Intent().putExtra("shopInfo.shopId", 1));
        View root = detail.getWindow().getDecorView();
        waitFor("the commodity", () -> texts(root).contains("烟台红富士苹果|¥29.9|脆甜多汁|查看评价|"));
        detail.findViewById(R.id.btn_add_shopping_cart).performClick();
        assertEquals("限时抢购商品不可加入购物车", ShadowToast.getTextOfLatestToast());
        opens(() -> detail.findViewById(R.id.tv_commodity_detail_comment).performClick(), CommodityCommentActivity.class, "shopInfo.shopId", 1);
    }

    @Test
    public void commentsShowByGrade() {
        CommodityCommentActivity comments = start(CommodityCommentActivity.class, new Intent().putExtra("shopInfo.shopId", 1));
        View good = fragment(comments, CommodityCommentGoodFragment.class).getView();
        View medium = fragment(comments, CommodityCommentMediumFragment.class).getView();
        View bad = fragment(comments, CommodityCommentBadFragment.class).getView();
        waitFor("the comments", () -> count(list(good)) == 2 && count(list(medium)) == 1 && count(list(bad)) == 1);
        assertTrue(texts(list(good)).startsWith("13800000001|2024-04-10 12:00:00|很甜很脆，下次还买|13800000002|"));
        assertTrue(texts(list(bad)).startsWith("13800000001|2024-04-13 21:05:00|物流太慢了|"));
    }

    @Test
    public void noticesOpenTheirPage() throws Exception {
        NoticeListActivity notices = start(NoticeListActivity.class, null);
        AlmightyRecyclerView list = list(notices.getWindow().getDecorView());
        waitFor("the notices", () -> count(list) == 3 && texts(list).contains("谨防诈骗提醒"));
        assertTrue(texts(list).startsWith("新用户注册送积分|2024-05-01 09:00:00|五一假期发货安排|"));
        Intent next = opens(() -> item(list, 1).performClick(), NoticeDetailActivity.class, "information.informationId", 2);
        NoticeDetailActivity detail = start(next);
        String url = shadowOf((WebView) detail.findViewById(R.id.wv_notice_detail)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/shop/site/information/selectInformationInfo.action?"));
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("五一期间正常发货"));
    }

    @Test
    public void collectionListsUsersCommodities() {
        UserInfoVo user = new UserInfoVo();
        user.setUserId(1);
        MallApplication.user = user;
        UserCommodityCollectActivity collect = start(UserCommodityCollectActivity.class, null);
        AlmightyRecyclerView list = list(collect.getWindow().getDecorView());
        waitFor("the collection", () -> count(list) == 3);
        assertTrue(texts(list).contains("烟台红富士苹果|脆甜多汁|¥29.9|每日坚果|六种坚果|¥79.0|不粘炒锅|"));
        opens(() -> item(list, 2).performClick(), CommodityDetailActivity.class, "shopInfo.shopId", 8);
    }

    // ---- helpers, also used by CartTest ----

    /** Clicks and checks the screen started, and its int extra when key is given. */
    Intent opens(Runnable click, Class<? extends Activity> screen, String key, int value) {
        click.run();
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (key != null) {
            assertEquals(value, next.getIntExtra(key, -1));
        }
        return next;
    }

    private void offline() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("msd.server", "127.0.0.1:" + closed.getLocalPort());
        }
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static AlmightyRecyclerView list(View root) {
        return (AlmightyRecyclerView) root.findViewById(R.id.generalRecyclerView);
    }

    /** The list's data rows. */
    static int count(AlmightyRecyclerView list) {
        return ((UltimateViewAdapter) list.mRecyclerView.getAdapter()).getAdapterItemCount();
    }

    /** The row at the adapter position, once laid out. */
    View item(AlmightyRecyclerView list, int position) {
        View[] row = {null};
        waitFor("row " + position, () -> {
            list.mRecyclerView.scrollToPosition(position);
            RecyclerView.ViewHolder holder = list.mRecyclerView.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }

    /** Scrolls to the end until the list holds all rows, and then no more come. */
    void pagedTo(AlmightyRecyclerView list, int rows) {
        RecyclerView view = list.mRecyclerView;
        waitFor(rows + " rows", () -> {
            view.scrollToPosition(view.getAdapter().getItemCount() - 1);
            return count(list) == rows;
        });
        assertFalse(within(1_000, () -> {
            view.scrollToPosition(view.getAdapter().getItemCount() - 1);
            return count(list) != rows;
        }));
    }

    /** The texts of the shown text views under the view, each followed by "|". */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
