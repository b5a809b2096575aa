/*
 * Tests for the team, invite-statistics and rank screens. Each test first sets up users and
 * earnings by posting forms straight to the test server's API, then logs in as USER_A through the
 * UI and checks the lists and totals shown. post does the HTTP work, register and loginApi build
 * on it, and invitedUsersEarn combines them into the scenario that three tests share. Screens load
 * asynchronously, so every check waits for a visible state first; rows reads a list's adapter
 * count for those waits.
 */
package com.zenrira.yixun.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.RankActivity;
import com.zenrira.yixun.activity.RankTypeActivity;
import com.zenrira.yixun.fragment.StatisticsFragment;
import com.zenrira.yixun.newmod.ks.activity.MyTeamActivity;
import com.zenrira.yixun.newmod.ks.activity.PerformanceActivity;

import org.junit.Test;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Issue 12: team, invite statistics (Me-page tab and performance screen), rank lists. */
public class TeamJobsTest extends JobTest {
    /**
     * Mobile numbers of two extra users the tests register; loginApi uses them as the login
     * account.
     */
    private static final String USER_C = "13800000003";
    private static final String USER_D = "13800000004";

    @Test
    public void teamShowsDirectAndIndirectInviteesWithCounts() throws IOException {
        // A invited B (seed, 10 days ago) and C today; C invited D today
        register(USER_C, "用户C", "888888");
        // D registers with the invitation code from C's login answer, so C must exist first; D
        // becomes C's invitee and so A's indirect one.
        register(USER_D, "用户D", loginApi(USER_C).get("invitation_code").getAsString());
        MainActivity main = login(USER_A, PASSWORD);
        MyTeamActivity team = open(main, R.id.fun13, MyTeamActivity.class);
        // The direct tab lists B and C, so it should show two rows.
        waitFor("the direct members", () -> rows(team, R.id.team_list) == 2);
        // The tab titles carry the counts: two direct (B, C), one indirect (D) and no team
        // leaders, checked as one newline-joined run of screen text.
        waitFor("the tab titles", () -> screen(team).contains("直推(2)\n间推(1)\n团队长(0)"));
        assertShows(team, R.id.team_total, "2");
        // Only C, of the two direct members, counts as joined today.
        assertShows(team, R.id.today_num, "1");
        assertTrue(screen(team).contains("用户名:用户C\nUID:1003"));
        assertTrue(screen(team).contains("用户名:测试用户B\nUID:1002"));
        // Switching to tab_2 reloads the list, and team_total and today_num then follow that tab;
        // both are 1 for D alone.
        team.findViewById(R.id.tab_2).performClick();
        waitFor("the indirect member", () -> rows(team, R.id.team_list) == 1 && screen(team).contains("用户名:用户D"));
        assertShows(team, R.id.team_total, "1");
        assertShows(team, R.id.today_num, "1");
    }

    @Test
    public void statisticsTabShowsTotalsAndItsRowsOpenTheChosenRank() throws IOException {
        // The scenario is seeded before login, so the first load of the statistics already
        // reflects it.
        invitedUsersEarn();
        MainActivity main = login(USER_A, PASSWORD);
        // fun1 swaps a StatisticsFragment into MainActivity rather than starting an activity, so
        // its fields are read under main_container.
        me(main).findViewById(R.id.fun1).performClick();
        waitFor("the statistics page", () -> current(main) instanceof StatisticsFragment);
        android.view.View root = main.findViewById(R.id.main_container);
        // The test waits until one total reaches its final value, then assertTotals checks the
        // rest.
        waitFor("the totals", () -> text(root, R.id.total_recommend_gold).equals("30"));
        assertTotals(root);
        // type_4 opens the earnings rank, which has two rows because only C and D earned for A; C
        // comes first with two ads against D's one.
        current(main).getView().findViewById(R.id.type_4).performClick();
        RankTypeActivity rank = follow(main, RankTypeActivity.class);
        assertShows(rank, R.id.rank_type_text, "累计推荐收益");
        waitFor("the earning invitees", () -> rows(rank, R.id.rank_list) == 2);
        assertTrue(screen(rank).indexOf("用户C") < screen(rank).indexOf("用户D"));
    }

    @Test
    public void performanceShowsTheSameTotalsAndOpensTheInviteeList() throws IOException {
        invitedUsersEarn();
        MainActivity main = login(USER_A, PASSWORD);
        PerformanceActivity perf = open(main, R.id.fun20, PerformanceActivity.class);
        // The totals live in the activity's own layout, so they are read from its window decor
        // view.
        waitFor("the totals", () -> text(perf.getWindow().getDecorView(), R.id.total_recommend_gold).equals("30"));
        assertTotals(perf.getWindow().getDecorView());
        perf.findViewById(R.id.type_2).performClick();
        RankTypeActivity rank = follow(perf, RankTypeActivity.class);
        assertShows(rank, R.id.rank_type_text, "累计邀请人数");
        // All three invitees (B, C, D) appear; the today list below has two because B did not join
        // today.
        waitFor("all invitees", () -> rows(rank, R.id.rank_list) == 3);
        perf.findViewById(R.id.type_3).performClick();
        RankTypeActivity today = follow(perf, RankTypeActivity.class);
        assertShows(today, R.id.rank_type_text, "今日邀请人数");
        waitFor("today's invitees", () -> rows(today, R.id.rank_list) == 2);
        assertTrue(!screen(today).contains("测试用户B"));
    }

    @Test
    public void rankListOrdersUsersByTheServersRanking() throws IOException {
        invitedUsersEarn();
        MainActivity main = login(USER_A, PASSWORD);
        RankActivity rank = open(main, R.id.fun7, RankActivity.class);
        waitFor("the rank rows", () -> rows(rank, R.id.paged_list) == 4);
        // Each row is rank, name and value on separate lines. C's 200 and D's 100 follow their two
        // ads and one ad, and B with 0 comes last.
        assertTrue(screen(rank).contains("1.\n测试用户A\n50080\n2.\n用户C\n200\n3.\n用户D\n100\n4.\n测试用户B\n0"));
    }

    @Test
    public void rankListLoadsTheNextPageOfTwentyWhenScrolledToTheEnd() throws IOException {
        // i runs from 10 to 29, which registers 20 users with mobiles 13900000010 to 13900000029.
        // With A and B that makes 22, so a page of 20 leaves 2 for page 2.
        for (int i = 10; i < 30; i++) {
            register("139000000" + i, "用户" + i, "888888");
        }
        MainActivity main = login(USER_A, PASSWORD);
        RankActivity rank = open(main, R.id.fun7, RankActivity.class);
        waitFor("page 1", () -> rows(rank, R.id.paged_list) == 20);
        RecyclerView list = rank.findViewById(R.id.paged_list);
        // Scrolling far past the end triggers the load-more request.
        list.scrollBy(0, 100000);
        waitFor("page 2", () -> rows(rank, R.id.paged_list) == 22);
        list.scrollBy(0, 100000); // page 3 is empty: nothing more is added
        // A missing change cannot be polled for, so the test waits a fixed 800 ms to give any
        // further load time to land.
        pauseFor(800);
        assertEquals(22, rows(rank, R.id.paged_list));
    }

    @Test
    public void statisticsShowTheServersMessageWhenItAnswersWithAnError() {
        // refuse makes the server answer this path with an error carrying the message. The second
        // refusal, with a different text, shows that the Me-page tab also shows the server's
        // message and stays open.
        server.refuse("/api/ad/statistics", "登录已过期");
        MainActivity main = login(USER_A, PASSWORD);
        open(main, R.id.fun20, PerformanceActivity.class);
        waitForToast("登录已过期");
        server.refuse("/api/ad/statistics", "请稍后再试");
        me(main).findViewById(R.id.fun1).performClick();
        waitForToast("请稍后再试");
        assertTrue(current(main) instanceof StatisticsFragment);
    }

    /** B (seed) and C, D registered today are A's invitees; C watches two ads, D one: A earns 30 commission. */
    private void invitedUsersEarn() throws IOException {
        // With no cooldown, C can watch two ads back to back.
        server.setSetting("cooldownSeconds", 0);
        register(USER_C, "用户C", "888888");
        register(USER_D, "用户D", "888888");
        String c = loginApi(USER_C).get("token").getAsString();
        String d = loginApi(USER_D).get("token").getAsString();
        // A code of 1 marks success, as register also requires.
        assertEquals(1, post("/api/ad/watchAd", c).get("code").getAsInt());
        assertEquals(1, post("/api/ad/watchAd", c).get("code").getAsInt());
        assertEquals(1, post("/api/ad/watchAd", d).get("code").getAsInt());
        server.addGoldLog(USER_A, 50, 2, "签到奖励");
    }

    /**
     * The statistics tab and the performance screen share these figures: 3 invitees in total (B,
     * C, D), 2 of them today (C, D), and today's commission of 30.
     */
    private static void assertTotals(android.view.View v) {
        assertEquals("50", text(v, R.id.total_gold));
        assertEquals("1", text(v, R.id.total_num));
        assertEquals("3", text(v, R.id.total_recommend_num));
        assertEquals("2", text(v, R.id.today_recommend_num));
        assertEquals("30", text(v, R.id.today_recommend_gold));
    }

    /**
     * This takes two steps: request an SMS code, then register with the code read from the test
     * server. On failure the whole reply becomes the assertion message.
     */
    private void register(String mobile, String name, String inviteCode) throws IOException {
        post("/api/sms/send", null, "mobile", mobile, "event", "register");
        JsonObject r = post("/api/user/register", null, "mobile", mobile, "username", name, "password", PASSWORD,
                "smscode", server.smsCode(mobile), "code", inviteCode);
        assertEquals(r.toString(), 1, r.get("code").getAsInt());
    }

    /**
     * Returns the data.userinfo object; callers read token or invitation_code from it.
     */
    private JsonObject loginApi(String mobile) throws IOException {
        return post("/api/user/login", null, "account", mobile, "password", PASSWORD)
                .getAsJsonObject("data").getAsJsonObject("userinfo");
    }

    /**
     * kv holds alternating keys and values; an odd count throws on the last key. The path's
     * leading character is dropped before it is joined to the base URL. A token header is sent
     * only when token is non-null. The response is closed by try-with-resources, and a reply that
     * is not a JSON object throws.
     */
    private JsonObject post(String path, String token, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request.Builder req = new Request.Builder().url(server.getBaseUrl() + path.substring(1)).post(form.build());
        if (token != null) {
            req.header("token", token);
        }
        try (okhttp3.Response res = new OkHttpClient().newCall(req.build()).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        }
    }

    private static int rows(Activity activity, int list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) activity.findViewById(list)).getAdapter();
        // Before the first load a list has no adapter, which counts as 0 rows so that waits can
        // keep polling.
        return a == null ? 0 : a.getItemCount();
    }
}
