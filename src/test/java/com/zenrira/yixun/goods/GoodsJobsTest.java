/*
 * Robolectric tests that drive the goods screens through the app's own buttons against the shared
 * test server: the paged goods list and product details, buying an item and checking its pin code,
 * the pick-up order lists and their filters, the mall rows of the Me page, and the shop order
 * tabs. Each test logs in, clicks its way to a screen, then waits on adapter counts, view
 * visibility or toasts. Where a test must show that nothing happens until the main thread runs, it
 * blocks with Thread.sleep and only then lets the looper go. The private helpers at the end open
 * each screen and read its rows.
 */
package com.zenrira.yixun.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.GoodsOrderNotActivity;
import com.zenrira.yixun.activity.GoodsPinCodeActivity;
import com.zenrira.yixun.activity.PinCodeRecordActivity;
import com.zenrira.yixun.activity.ProductDetailsActivity;
import com.zenrira.yixun.activity.ShopOrderActivity;
import com.zenrira.yixun.activity.UserSiteActivity;
import com.zenrira.yixun.fragment.GoodsFragment;
import com.zenrira.yixun.fragment.MyFragment;
import com.zenrira.yixun.newmod.GreedySnakeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 15: goods, buying and pick-up orders, pin-code verification, the H5 mall, shop orders. */
public class GoodsJobsTest extends JobTest {

    @Test
    public void goodsListPagesAndOpensAProductsDetails() {
        // Adds 22 goods. The assertions below expect page 1 to hold 20 rows and page 2 to bring
        // the total to 25.
        for (int i = 0; i < 22; i++) {
            server.addGoods("商品" + i, 100);
        }
        MainActivity main = login(USER_A, PASSWORD);
        RecyclerView list = goods(main);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 20);
        // Scrolls to the end and flings so that the list asks for page 2.
        list.scrollBy(0, 100000);
        list.fling(0, 3000);
        sleep(1000); // page 2 has come, the main thread has not run: the adapter's list is unchanged
        assertEquals(20, list.getAdapter().getItemCount());
        // Once the main looper runs, the second page's 5 rows are added: 20 + 5 = 25.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 25);

        // Position 0 is not one of the goods added above, because its title differs from theirs;
        // the tests rely on it being the server's seeded item.
        ProductDetailsActivity details = openGoods(main, list, 0);
        assertShows(details, R.id.goods_title, "精美保温杯");
        assertShows(details, R.id.goods_price, "积分：3000");
        assertShows(details, R.id.goods_sold, "已售：120+");
        assertShows(details, R.id.stores_address, "自提地址：幸福路88号便民超市");
        // The detail text is longer than this fragment, so it is checked with contains.
        assertTrue(text(details.getWindow().getDecorView(), R.id.goods_context).contains("保温12小时"));
    }

    @Test
    public void boughtGoodsBecomeAPickUpOrderThatItsPinCodeVerifiesOnce() {
        MainActivity main = login(USER_A, PASSWORD);
        ProductDetailsActivity details = openGoods(main, goods(main), 0);
        details.findViewById(R.id.buy_button).performClick();
        waitForToast("兑换成功，核销码：");
        // Takes the pin from the toast. The (?s) flag lets . cross line breaks, and $1 keeps only
        // the digits after the label. For example, "兑换成功，核销码：12345678" gives "12345678".
        String pin = latestToast().replaceAll("(?s).*核销码：(\\d+).*", "$1");
        // The price shown in the details is 3000, so a balance of 47000 means USER_A started with
        // 50000, the figure the Me page shows in MeJobsTest.
        assertEquals(47000, server.gold(USER_A), 0.001);

        // Row fun9 of the Me page opens the site page, and its buttons lead to the order list and
        // the verification page.
        UserSiteActivity site = open(main, R.id.fun9, UserSiteActivity.class);
        GoodsOrderNotActivity unused = openOrders(site);
        waitFor("the unused order", () -> screen(unused).contains("核销码：" + pin + "\n实付：3000 积分"));
        assertTrue(screen(unused).contains("核销员：等待核销"));

        GoodsPinCodeActivity verify = openVerify(site);
        type(verify, R.id.pin_code_text, pin);
        verify.findViewById(R.id.pin_code_button).performClick();
        waitForToast("核销成功");
        // The record page is started only after time passes on the main looper, so 3 s are idled
        // before follow looks for it.
        idleFor(3000);
        PinCodeRecordActivity records = follow(verify, PinCodeRecordActivity.class);
        // UID 1001 is USER_A, so the buyer also verifies their own order here.
        waitFor("the verifier's record", () -> screen(records).contains("UID:1001\n商品:精美保温杯"));
        assertTrue(screen(records).contains("核销码：" + pin));

        GoodsOrderNotActivity orders = openOrders(site);
        waitFor("the unused list", () -> orders.findViewById(R.id.no_record).getVisibility() == View.VISIBLE);
        // After verification, the unused filter is empty: it shows the empty marker and has no
        // rows.
        assertEquals(0, rows(orders, R.id.goods_order_log));
        orders.findViewById(R.id.btn_verified_orders).performClick();
        // The verified filter now lists the order, naming 1001 as its verifier.
        waitFor("the used order", () -> screen(orders).contains("核销员:1001"));
        assertEquals(View.GONE, orders.findViewById(R.id.no_record).getVisibility()); // 暂无记录 gone over the rows
        orders.findViewById(R.id.btn_all_orders).performClick();
        // The all-orders filter shows exactly one row, the single order this user has made.
        waitFor("all orders", () -> rows(orders, R.id.goods_order_log) == 1 && screen(orders).contains(pin));

        // The same page still holds the same pin, so this second click shows that a pin verifies
        // only once.
        verify.findViewById(R.id.pin_code_button).performClick();
        waitForToast("该核销码已使用");
    }

    @Test
    public void refusedPurchaseAndWrongPinCodeShowTheServersMessage() {
        MainActivity main = login(USER_B, PASSWORD);
        ProductDetailsActivity details = openGoods(main, goods(main), 0);
        details.findViewById(R.id.buy_button).performClick();
        // USER_B's balance is too low for the item, and the server's refusal is shown as a toast.
        waitForToast("金币不足");
        GoodsPinCodeActivity verify = openVerify(open(main, R.id.fun9, UserSiteActivity.class));
        verify.findViewById(R.id.pin_code_button).performClick();
        // An empty field is rejected on a click without waiting, so the toast must already be
        // there. trim ignores any whitespace around its text.
        assertEquals("请输入核销码", latestToast().trim());
        type(verify, R.id.pin_code_text, "12345678");
        verify.findViewById(R.id.pin_code_button).performClick();
        // USER_B is not a verifier, and the server's message is shown as it comes.
        waitForToast("您不是核销员");
        idleFor(3500);
        // Even after idling past the delay used on success, no activity has been started, so a
        // refused code never opens the record page.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void wrongPinCodeOfTheVerifierShowsTheServersMessageAndStays() {
        MainActivity main = login(USER_A, PASSWORD);
        GoodsPinCodeActivity verify = openVerify(open(main, R.id.fun9, UserSiteActivity.class));
        // The code carries spaces around it. The test only needs the server's not-found reply to
        // come back as a toast.
        type(verify, R.id.pin_code_text, " 00000000 ");
        verify.findViewById(R.id.pin_code_button).performClick();
        waitForToast("核销码不存在");
        idleFor(3500);
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void mallRowsLoadTheMallWithTheUsersMobileAndAnUnsetGameSaysSo() {
        MainActivity main = login(USER_A, PASSWORD);
        // Rows fun2 and fun15 load the same mall page with the user's account. They differ only in
        // the type parameter, 2 and 0.
        assertEquals("https://mall.example/assets/addons/shop/index.html#/?account=" + USER_A + "&type=2",
                mall(main, R.id.fun2));
        assertEquals("https://mall.example/assets/addons/shop/index.html#/?account=" + USER_A + "&type=0",
                mall(main, R.id.fun15));
        me(main).findViewById(R.id.fun10).performClick(); // no game URL configured
        waitForToast("待开发");
        idleFor(500);
        // After the toast the Me fragment is still current, so an unset game switches no page.
        assertTrue(current(main) instanceof MyFragment);
    }

    @Test
    public void shopOrdersListTheServersOrdersEachWithItsOwnGoods() {
        MainActivity main = login(USER_A, PASSWORD);
        // openShopOrders has already waited for both orders.
        ShopOrderActivity shop = openShopOrders(main);
        RecyclerView list = shop.findViewById(R.id.shop_list);
        shop.findViewById(R.id.fa01).performClick(); // a tap on the selected tab reloads
        // The same checks run after the first load and again after a reload. A reload must
        // therefore replace the rows rather than append to them, and each order must list only its
        // own goods.
        for (int pass = 0; pass < 2; pass++) {
            String first = row(list, 0);
            String second = row(list, 1);
            assertTrue(first, first.contains("订单编号：S202405010001") && first.contains("精美保温杯") && first.contains("已发货"));
            assertFalse(first, first.contains("抽纸10包"));
            // A goods line joins name, spec, price and count with line breaks, for example
            // "抽纸10包\n规格:3层\n￥20.00\n×2".
            assertTrue(second, second.contains("订单编号：S202405020002") && second.contains("抽纸10包\n规格:3层\n￥20.00\n×2"));
            assertFalse(second, second.contains("精美保温杯"));
            shop.findViewById(R.id.fa01).performClick();
            // After a reload the list is back to the server's two orders.
            waitFor("reloaded", () -> rows(shop, R.id.shop_list) == 2);
        }
        assertEquals(View.GONE, shop.findViewById(R.id.no_record).getVisibility());
    }

    @Test
    public void pickUpOrderListsLoadOnePageAtATimeAndKeepOnlyTheLatestFilter() {
        server.addGoods("小礼品", 0);
        // One free item and 45 orders for USER_A. At 20 rows a page that makes pages of 20, 20 and
        // 5; the helper checks the first two.
        server.addGoodsOrders(USER_A, 45);
        MainActivity main = login(USER_A, PASSWORD);
        UserSiteActivity site = open(main, R.id.fun9, UserSiteActivity.class);
        pagesOnceAndKeepsTheLatestFilter(openOrders(site));
        // The same checks run on the second order-list class, which is built directly rather than
        // opened from the site page.
        pagesOnceAndKeepsTheLatestFilter(
                Robolectric.buildActivity(com.zenrira.yixun.adapter.GoodsOrderNotActivity.class).setup().get());

        // With the server stopped, both lists are opened again so that their loads fail.
        server.stop();
        Activity[] lists = {openOrders(site),
                Robolectric.buildActivity(com.zenrira.yixun.adapter.GoodsOrderNotActivity.class).setup().get()};
        // A single failure toast is awaited for both lists.
        waitForToast("网络请求失败");
        for (Activity orders : lists) {
            // Each list must hide its spinner even when its request fails.
            waitFor("the spinner stops", () -> orders.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        }
    }

    @Test
    public void shopOrderTabsShowTheirOwnStatusAndAFailedLoadSaysSo() {
        MainActivity main = login(USER_A, PASSWORD);
        ShopOrderActivity shop = openShopOrders(main);
        RecyclerView list = shop.findViewById(R.id.shop_list);
        TextView all = shop.findViewById(R.id.fa01);
        TextView unshipped = shop.findViewById(R.id.fa02);
        unshipped.performClick();
        // The unshipped tab holds only order S202405020002.
        waitFor("the unshipped order", () -> rows(shop, R.id.shop_list) == 1);
        assertTrue(row(list, 0).contains("S202405020002"));
        all.performClick();
        waitFor("all orders", () -> rows(shop, R.id.shop_list) == 2);
        unshipped.performClick(); // a tab left earlier is selected again
        waitFor("the unshipped order again", () -> rows(shop, R.id.shop_list) == 1);
        // The selected tab's text is 0xFF3F51B5 and every other tab's is 0xFF333333.
        assertEquals(0xFF3F51B5, unshipped.getCurrentTextColor());
        assertEquals(0xFF333333, all.getCurrentTextColor());
        all.performClick();
        unshipped.performClick();
        // Three quick clicks can send their answers back in any order. The pause below checks that
        // a late unshipped answer does not replace the two rows of the last tab clicked.
        all.performClick(); // only the last tab's answer is listed
        waitFor("all orders", () -> rows(shop, R.id.shop_list) == 2);
        pauseFor(1000);
        assertEquals(2, rows(shop, R.id.shop_list));

        server.refuse("/addons/shop/api.order/index", "请稍后再试"); // the list answers with an error body
        unshipped.performClick();
        // An error body gives the load-failure toast, while a stopped server below gives the
        // network-failure toast.
        waitForToast("订单加载失败");
        server.stop();
        all.performClick();
        waitForToast("网络请求失败");
    }

    /** 45 unused orders: one page per scroll, rows added on the main thread, the latest filter's answer only. */
    private static void pagesOnceAndKeepsTheLatestFilter(Activity orders) {
        RecyclerView list = orders.findViewById(R.id.goods_order_log);
        waitFor("page 1", () -> rows(orders, R.id.goods_order_log) == 20);
        list.scrollBy(0, 100000);
        list.fling(0, 3000);
        list.stopScroll();
        list.fling(0, 3000); // a second scroll state while page 2 is pending
        sleep(1000);
        // Thread.sleep keeps the main thread from running, so page 2 has not been added yet.
        assertEquals(20, rows(orders, R.id.goods_order_log));
        pauseFor(1000);
        // 40 rows are two pages, not three, so the two scroll states ask for page 2 only once.
        assertEquals(40, rows(orders, R.id.goods_order_log));

        orders.findViewById(R.id.btn_verified_orders).performClick(); // no used orders
        waitFor("暂无记录", () -> orders.findViewById(R.id.no_record).getVisibility() == View.VISIBLE);
        // An empty filter hides the list and shows the empty marker instead.
        assertEquals(View.GONE, list.getVisibility());
        orders.findViewById(R.id.btn_all_orders).performClick();
        // Clicks two filters back to back, so only the second filter's answer may be listed.
        orders.findViewById(R.id.btn_unverified_orders).performClick();
        waitFor("the list", () -> list.getVisibility() == View.VISIBLE);
        pauseFor(1000);
        // After the filter change, the list starts again with one page of 20 instead of keeping
        // the 40 rows loaded before.
        assertEquals(20, rows(orders, R.id.goods_order_log));
        assertEquals(View.GONE, orders.findViewById(R.id.no_record).getVisibility());
    }

    /**
     * Blocks the test thread, which the line-46 comment treats as the main thread, so queued
     * main-thread work waits. An interrupt fails the test as an AssertionError.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the goods tab and returns its list once it has at least one row.
     */
    private static RecyclerView goods(MainActivity main) {
        RecyclerView list = tab(main, R.id.tab_goods, GoodsFragment.class).findViewById(R.id.goods_view);
        waitFor("goods", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * RecyclerView binds only rows in view, so the row is scrolled into view first and the test
     * waits until its holder exists.
     */
    private static String row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return allText(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static ProductDetailsActivity openGoods(MainActivity main, RecyclerView list, int position) {
        row(list, position);
        // The click goes to the Layout_goods_id view inside the row, not to the row itself.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.Layout_goods_id).performClick();
        return follow(main, ProductDetailsActivity.class);
    }

    private static GoodsOrderNotActivity openOrders(UserSiteActivity site) {
        site.findViewById(R.id.goods_order_but).performClick();
        return follow(site, GoodsOrderNotActivity.class);
    }

    /**
     * Waits for two rows because the server's seeded data holds two shop orders, and the tests
     * that use this helper count on both.
     */
    private static ShopOrderActivity openShopOrders(MainActivity main) {
        UserSiteActivity site = open(main, R.id.fun9, UserSiteActivity.class);
        site.findViewById(R.id.shop_order_but).performClick();
        ShopOrderActivity shop = follow(site, ShopOrderActivity.class);
        waitFor("two orders", () -> rows(shop, R.id.shop_list) == 2);
        return shop;
    }

    private static GoodsPinCodeActivity openVerify(UserSiteActivity site) {
        site.findViewById(R.id.pin_code_but).performClick();
        return follow(site, GoodsPinCodeActivity.class);
    }

    /** Clicks a mall row of the Me page and returns the URL the mall page's WebView loaded. */
    private static String mall(MainActivity main, int row) {
        me(main).findViewById(row).performClick();
        // The fragment's view must exist before the WebView can be looked up in it.
        waitFor("the mall page", () -> current(main) instanceof GreedySnakeFragment && current(main).getView() != null);
        WebView web = current(main).getView().findViewById(R.id.gsweb_view);
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        return shadowOf(web).getLastLoadedUrl();
    }

    private static int rows(Activity activity, int list) {
        // Reads the adapter's item count rather than the views on screen, so rows scrolled out of
        // view count too.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }
}
