/*
 * Robolectric tests cover the task list, the VIP center and the activity points screens reached
 * from the My tab. Server state is set directly through HttpNetUtil, and then the screens are
 * opened or refreshed to check what they show. pull triggers a SwipeRefreshLayout's listener by
 * reflection on its private field, so a refresh runs without a gesture, and refresh waits for the
 * spinner to stop. The helpers coin, list, row and exchangeTier come from MyTabCoinsTest through a
 * static import.
 */
package com.mitario.milevideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mitario.milevideo.adapter.HuoYueDuRecordAdapter;
import com.mitario.milevideo.bean.HuoYueDuRecordBean;
import com.mitario.milevideo.ui.HuoYueDuActivity;
import com.mitario.milevideo.ui.HuoyueduRuleActivity;
import com.mitario.milevideo.ui.MyTaskActivity;
import com.mitario.milevideo.ui.VipCenterActivity;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.mitario.milevideo.MyTabCoinsTest.*;
import static com.mitario.milevideo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My tasks, the VIP center, the activity points and their rules, from the My tab on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTasksTest {
    @Rule
    public final Screens screens = new Screens();

    /** Pulls to refresh as the user does (the layout's refresh listener). */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the library has no field by this name,
        // which fails the calling test.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** Pulls to refresh and waits for the spinner to stop. */
    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        pull(layout);
        // This wait ends only when the screen's load callback clears the spinner, which must
        // happen for failures too, as the offline refresh checks.
        await(() -> !layout.isRefreshing());
    }

    private static void exchange(String vipId, double coins) throws Exception {
        // icon carries the coins paid and vipId the tier, and the server must answer code 0.
        assertEquals(0, code(HttpNetUtil.exchangeVip(body("icon", coins, "vipId", vipId))));
    }

    private static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void myTasksShowEmptyThenUnfinishedFirstAndRefresh() throws Exception {
        certifiedUser();
        MyTaskActivity tasks = open(myTab(), R.id.lin_mytask, MyTaskActivity.class);
        View screen = tasks.getWindow().getDecorView();
        // A new certified user has no tasks, so the empty text shows while the list and the finish
        // button stay hidden.
        await(() -> shown(screen, R.id.text_empty) == View.VISIBLE);
        assertEquals(View.GONE, shown(screen, R.id.recyc_tasklist));
        assertEquals(View.GONE, shown(screen, R.id.bt_tofinish));

        // The trial tier for 0, tier 2 (named VIP 1) for 50, a finished task, then tier 2 again.
        // The list below expects three tasks with only the last one unfinished, and that one is
        // sorted first.
        exchange("1", 0);
        exchange("2", 50);
        assertEquals(0, code(HttpNetUtil.finishTask()));
        exchange("2", 50);
        SwipeRefreshLayout swipe = tasks.findViewById(R.id.swipsh_task);
        refresh(swipe);
        RecyclerView rv = list(tasks, R.id.recyc_tasklist, 3);
        String[] names = {"VIP 1", "VIP Percobaan", "VIP 1"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(rv, i), R.id.task_title));
            // Only row 0, the unfinished task, has no finished mark.
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, shown(row(rv, i), R.id.img_finish));
        }
        assertEquals(View.VISIBLE, shown(screen, R.id.recyc_tasklist));
        assertEquals(View.GONE, shown(screen, R.id.text_empty));
        assertEquals(View.VISIBLE, shown(screen, R.id.bt_tofinish));
        assertEquals(MainActivity.class.getName(), tap(tasks, R.id.bt_tofinish).getComponent().getClassName());

        // Finishing the remaining task hides the button and marks row 0, while the count stays at
        // 3.
        assertEquals(0, code(HttpNetUtil.finishTask()));
        refresh(swipe);
        assertEquals(View.GONE, shown(screen, R.id.bt_tofinish));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shown(row(rv, 0), R.id.img_finish));

        // with the network down a refresh stops its spinner
        offline(() -> refresh(swipe));
    }

    @Test
    public void vipCenterExchangesRefreshesAndShowsDetails() throws Exception {
        certifiedUser();
        VipCenterActivity vip = open(myTab(), R.id.lin_vipcenter, VipCenterActivity.class);
        // Seven tiers; row 6 is VIP 6 at 10000 coins.
        RecyclerView rv = list(vip, R.id.recyc_vip_center, 7);
        assertEquals("VIP 6", text(row(rv, 6), R.id.text_vip_name));
        assertEquals("10000", text(row(rv, 6), R.id.text_exchange_need));
        assertTrue(row(rv, 0).findViewById(R.id.bt_vip_center_exchange).isEnabled());

        // Row 0 is the trial tier, and its dialog text differs from a paid tier's, which quotes
        // the price and the name.
        exchangeTier(rv, 0, R.id.bt_vip_center_exchange);
        assertEquals("Apakah Anda yakin untuk menukar anggota pengalaman", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_exchange_content));
        await(() -> "Penukaran berhasil".equals(toast()));
        assertFalse(row(rv, 0).findViewById(R.id.bt_vip_center_exchange).isEnabled());
        RecyclerView.Adapter adapter = rv.getAdapter();
        // A holder bound to the used trial row and then to row 1 must have its button enabled
        // again.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);
        assertTrue(recycled.itemView.findViewById(R.id.bt_vip_center_exchange).isEnabled());
        assertEquals(1, json(HttpNetUtil.getExchangeVipList()).getAsJsonArray("data").get(0).getAsJsonObject().get("use").getAsInt());

        // 10000 is more than the balance of 100, so the exchange fails and the server balance
        // stays at 100.
        exchangeTier(rv, 6, R.id.bt_vip_center_exchange);
        assertEquals("apakah anda yakin menukarkan10000.0koin api untuk mendapatkan memberVIP 6", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_exchange_content));
        await(() -> "Koin tidak cukup".equals(toast()));
        assertEquals(100.0, coin(), 0.001);

        // a scroll before the refreshed list arrives, the list shorter than its rows, binds none of the cleared rows
        SwipeRefreshLayout swipe = vip.findViewById(R.id.swipsh_vipcenter_list);
        // A 200 pixel viewport with a large scroll while the refresh runs makes rows bind while
        // the data is reloading. Afterwards all seven rows are back and the trial button is still
        // disabled.
        rv.layout(0, 0, 1000, 200);
        pull(swipe);
        rv.scrollBy(0, 100000);
        await(() -> !swipe.isRefreshing());
        assertEquals(7, rv.getAdapter().getItemCount());
        assertFalse(row(rv, 0).findViewById(R.id.bt_vip_center_exchange).isEnabled());

        // The details button toggles a popup: the first click shows VIP 2's price, task reward,
        // activity reward and duration, and a second click on the same button hides it.
        row(rv, 2).findViewById(R.id.bt_vip_details).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        String[] details = {"VIP 2", "200.0Koin api", "8.0Koin api", "5.0nilai aktif", "30hari"};
        int[] ids = {R.id.text_level, R.id.exchange_need, R.id.finish_task_rewards, R.id.exchange_rewards, R.id.task_date};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(details[i], text(pop.getContentView(), ids[i]));
        }
        row(rv, 2).findViewById(R.id.bt_vip_details).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void activityPointsShowTotalsRecordsAndRules() throws Exception {
        certifiedUser();
        // The user takes the trial and finishes its task, then an invitee does the same, so the
        // total below reads own plus team as 1.0+1.0.
        exchange("1", 0);
        assertEquals(0, code(HttpNetUtil.finishTask()));
        invitedUserFinishesATask();
        HuoYueDuActivity points = open(myTab(), R.id.rel_huoyue, HuoYueDuActivity.class);
        await(() -> "1.0+1.0".equals(text(points, R.id.text_huoyue)));
        assertEquals("1.0", text(points, R.id.huoyuedu_type_1));
        assertEquals("1.0", text(points, R.id.huoyuedu_type_2));
        // The records are listed newest first: the activity bonus, then the VIP exchange worth
        // +1.0.
        RecyclerView records = list(points, R.id.recyc_huoyuedu_list, 2);
        assertEquals("Bonus nilai aktif", text(row(records, 0), R.id.text_huoyue_type));
        assertEquals("Tukar VIP", text(row(records, 1), R.id.text_huoyue_type));
        assertEquals("+1.0", text(row(records, 1), R.id.text_huoyue_coins));
        // a holder of a deduction, recycled for an addition, shows the addition's colour and icon
        RecyclerView.Adapter adapter = new HuoYueDuRecordAdapter(new Gson().fromJson("{data:[{type:3,active:1},{type:1,active:2}]}", HuoYueDuRecordBean.class).getData(), ctx());
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(records, 0);
        adapter.bindViewHolder(recycled, 0);
        assertEquals("-1.0", text(recycled.itemView, R.id.text_huoyue_coins));
        adapter.bindViewHolder(recycled, 1);
        assertEquals(0xFF43A047, ((TextView) recycled.itemView.findViewById(R.id.text_huoyue_coins)).getCurrentTextColor());
        assertEquals(R.mipmap.icon_huoyue_up, shadowOf(((ImageView) recycled.itemView.findViewById(R.id.img_huoyue_up)).getDrawable()).getCreatedFromResId());

        HuoyueduRuleActivity rules = open(points, R.id.text_right_title, HuoyueduRuleActivity.class);
        // The rules grid has five columns: five header cells plus five cells for each level in
        // rewardsList, so the wait covers the whole table.
        RecyclerView grid = list(rules, R.id.recycle_tuiguang, 5 + 5 * json(HttpNetUtil.rewardsList()).getAsJsonArray("data").size());
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The five header cells come first, then the cells of the first level.
        String[] cells = {"Tingkat", "Nilai aktif pribadi", "Jumlah undangan", "Syarat bawahan", "Hadiah promosi", "S1", "10", "Langsung 0", "S0(0)", "Dividen 1%"};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i], text(row(grid, i), R.id.text_rule_cell));
        }
    }
}
