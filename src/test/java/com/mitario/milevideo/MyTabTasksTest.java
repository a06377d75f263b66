package com.mitario.milevideo;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitario.milevideo.ui.HuoYueDuActivity;
import com.mitario.milevideo.ui.HuoyueduRuleActivity;
import com.mitario.milevideo.ui.MyTaskActivity;
import com.mitario.milevideo.ui.VipCenterActivity;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.mitario.milevideo.MyTabCoinsTest.certifiedUser;
import static com.mitario.milevideo.MyTabCoinsTest.fromMyTab;
import static com.mitario.milevideo.MyTabCoinsTest.list;
import static com.mitario.milevideo.MyTabCoinsTest.open;
import static com.mitario.milevideo.MyTabCoinsTest.row;
import static com.mitario.milevideo.MyTabCoinsTest.tap;
import static com.mitario.milevideo.MyTabCoinsTest.text;
import static com.mitario.milevideo.TestSupport.await;
import static com.mitario.milevideo.TestSupport.body;
import static com.mitario.milevideo.TestSupport.code;
import static com.mitario.milevideo.TestSupport.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16-J18: my tasks, the VIP center and the activity points with their rules, from the My tab on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTasksTest {

    /** Pulls to refresh as the user does (the layout's refresh listener). */
    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void exchange(String vipId, double coins) throws Exception {
        assertEquals(0, code(HttpNetUtil.exchangeVip(body("icon", coins, "vipId", vipId))));
    }

    @Test
    public void myTasksListUnfinishedFirstAndRefresh() throws Exception {
        certifiedUser();
        exchange("1", 0);
        exchange("2", 50);
        assertEquals(0, code(HttpNetUtil.finishTask()));
        exchange("2", 50);
        MyTaskActivity tasks = fromMyTab(R.id.lin_mytask, MyTaskActivity.class);
        RecyclerView rv = list(tasks, R.id.recyc_tasklist, 3);
        String[] names = {"VIP 1", "VIP Percobaan", "VIP 1"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], cell(row(rv, i), R.id.task_title));
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, row(rv, i).findViewById(R.id.img_finish).getVisibility());
        }
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.bt_tofinish).getVisibility());
        assertEquals(View.GONE, tasks.findViewById(R.id.text_empty).getVisibility());
        assertEquals(MainActivity.class.getName(), tap(tasks, R.id.bt_tofinish).getComponent().getClassName());

        assertEquals(0, code(HttpNetUtil.finishTask()));
        SwipeRefreshLayout swipe = tasks.findViewById(R.id.swipsh_task);
        refresh(swipe);
        await(() -> tasks.findViewById(R.id.bt_tofinish).getVisibility() == View.GONE);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.img_finish).getVisibility());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void myTasksEmptyShowsTheEmptyText() throws Exception {
        certifiedUser();
        MyTaskActivity tasks = fromMyTab(R.id.lin_mytask, MyTaskActivity.class);
        await(() -> tasks.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tasks.findViewById(R.id.recyc_tasklist).getVisibility());
        assertEquals(View.GONE, tasks.findViewById(R.id.bt_tofinish).getVisibility());
    }

    @Test
    public void vipCenterExchangesRefreshesAndShowsDetails() throws Exception {
        certifiedUser();
        VipCenterActivity vip = fromMyTab(R.id.lin_vipcenter, VipCenterActivity.class);
        RecyclerView rv = list(vip, R.id.recyc_vip_center, 7);
        assertEquals("VIP 6", cell(row(rv, 6), R.id.text_vip_name));
        assertEquals("10000", cell(row(rv, 6), R.id.text_exchange_need));
        assertTrue(row(rv, 0).findViewById(R.id.bt_vip_center_exchange).isEnabled());

        row(rv, 0).findViewById(R.id.bt_vip_center_exchange).performClick();
        assertEquals("Apakah Anda yakin untuk menukar anggota pengalaman", cell(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.text_exchange_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.exchange_sure).performClick();
        await(() -> "Penukaran berhasil".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(row(rv, 0).findViewById(R.id.bt_vip_center_exchange).isEnabled());
        assertEquals(1, json(HttpNetUtil.getExchangeVipList()).getAsJsonArray("data").get(0).getAsJsonObject().get("use").getAsInt());

        row(rv, 6).findViewById(R.id.bt_vip_center_exchange).performClick();
        assertEquals("apakah anda yakin menukarkan10000.0koin api untuk mendapatkan memberVIP 6", cell(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.text_exchange_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.exchange_sure).performClick();
        await(() -> "Koin tidak cukup".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100.0, MyTabCoinsTest.coin(), 0.001);

        refresh(vip.findViewById(R.id.swipsh_vipcenter_list));
        await(() -> !((SwipeRefreshLayout) vip.findViewById(R.id.swipsh_vipcenter_list)).isRefreshing());
        assertEquals(7, rv.getAdapter().getItemCount());
        assertFalse(row(rv, 0).findViewById(R.id.bt_vip_center_exchange).isEnabled());

        row(rv, 2).findViewById(R.id.bt_vip_details).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View details = pop.getContentView();
        assertEquals("VIP 2", cell(details, R.id.text_level));
        assertEquals("200.0Koin api", cell(details, R.id.exchange_need));
        assertEquals("8.0Koin api", cell(details, R.id.finish_task_rewards));
        assertEquals("5.0nilai aktif", cell(details, R.id.exchange_rewards));
        assertEquals("30hari", cell(details, R.id.task_date));
        row(rv, 2).findViewById(R.id.bt_vip_details).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void activityPointsShowTotalsRecordsAndRules() throws Exception {
        certifiedUser();
        exchange("1", 0);
        assertEquals(0, code(HttpNetUtil.finishTask()));
        MyTabCoinsTest.invitedUserFinishesATask();
        HuoYueDuActivity points = fromMyTab(R.id.rel_huoyue, HuoYueDuActivity.class);
        await(() -> "1.0+1.0".equals(text(points, R.id.text_huoyue)));
        assertEquals("1.0", text(points, R.id.huoyuedu_type_1));
        assertEquals("1.0", text(points, R.id.huoyuedu_type_2));
        RecyclerView records = list(points, R.id.recyc_huoyuedu_list, 2);
        assertEquals("Bonus nilai aktif", cell(row(records, 0), R.id.text_huoyue_type));
        assertEquals("Tukar VIP", cell(row(records, 1), R.id.text_huoyue_type));
        assertEquals("+1.0", cell(row(records, 1), R.id.text_huoyue_coins));

        HuoyueduRuleActivity rules = open(HuoyueduRuleActivity.class, tap(points, R.id.text_right_title));
        int count = json(HttpNetUtil.rewardsList()).getAsJsonArray("data").size();
        RecyclerView grid = list(rules, R.id.recycle_tuiguang, 5 + 5 * count);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] first = {"Tingkat", "Nilai aktif pribadi", "Jumlah undangan", "Syarat bawahan", "Hadiah promosi", "S1", "10", "Langsung 0", "S0(0)", "Dividen 1%"};
        for (int i = 0; i < first.length; i++) {
            assertEquals(first[i], cell(row(grid, i), R.id.text_rule_cell));
        }
    }
}
