/*
 * Robolectric tests drive the My tab of MainActivity and the screens it opens, and compare what
 * they show with answers fetched directly through HttpNetUtil. Each test first builds a user with
 * helpers such as certifiedUser or signUpAndLogin, opens screens with myTab, open and tap, and
 * waits with await for the asynchronous loads before asserting. The static helpers coin, list, row
 * and exchangeTier are also used by MyTabTasksTest through a static import, so changing their
 * signatures affects that class too.
 */
package com.mitario.milevideo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitario.milevideo.adapter.MiBiVipAdapter;
import com.mitario.milevideo.adapter.RewardsDetailsAdapter;
import com.mitario.milevideo.bean.ExchangeVipListBean;
import com.mitario.milevideo.bean.RewardsDetailsBean;
import com.mitario.milevideo.ui.*;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.mitario.milevideo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab and its gate, coins, rewards details and withdrawal, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyTabCoinsTest {
    /**
     * JUnit applies this rule around each test method of the class.
     */
    @Rule
    public final Screens screens = new Screens();

    /**
     * Reads the balance from the server's getMiBi answer rather than from a screen, so a test can
     * check that the screen and the server agree.
     */
    static double coin() {
        return json(HttpNetUtil.getMiBi()).getAsJsonObject("data").get("coin").getAsDouble();
    }

    /**
     * The adapter fills after an asynchronous load, so this waits until it holds at least the
     * given number of rows before returning the list.
     */
    static RecyclerView list(Activity a, int id, int rows) {
        RecyclerView rv = a.findViewById(id);
        await(() -> rv.getAdapter().getItemCount() >= rows);
        return rv;
    }

    /** The row at a position, the list laid out tall enough to hold every row. */
    static View row(RecyclerView rv, int position) {
        // Measuring with zero specs and laying out 100000 pixels tall makes the RecyclerView
        // create a holder for every row, so findViewHolderForAdapterPosition is non-null for any
        // position the adapter has; a short layout would leave off-screen rows without holders.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 100000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a tier's exchange button and confirms the dialog. */
    static void exchangeTier(RecyclerView tiers, int position, int button) {
        // The button opens a confirmation dialog, and the second click acts on the latest dialog
        // Robolectric recorded, so it must follow the first click directly.
        row(tiers, position).findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exchange_sure).performClick();
    }

    /**
     * Answers null when no toast has been shown yet; otherwise it reads the text view of the
     * custom toast layout the coins screens use.
     */
    private static String picToast() {
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView(), R.id.text_toast);
    }

    private static int picToastIcon() {
        // Maps the toast icon back to the resource it was created from, which tells the success
        // icon from the failure icon.
        return shadowOf(((ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.img_toast)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myTabShowsUserAndOpensEachEntry() throws Exception {
        String mobile = certifiedUser();
        PreferenceUtil.setStringValue(ctx(), "userNickName", mobile);
        // The flag is stored inverted, so the await below only passes once the My tab has fetched
        // isDevice again and written it back.
        boolean device = Boolean.parseBoolean(call(HttpNetUtil.isDevice()));
        PreferenceUtil.setBooleanValue(ctx(), "isDevices", !device);

        MainActivity main = myTab();
        // The number is masked as its first three characters, four stars, then everything from
        // index 8; for example 081234565678 becomes 081****5678.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(8), text(main, R.id.text_id));
        assertEquals("S0", text(main, R.id.text_level));
        await(() -> PreferenceUtil.getBooleanValue(ctx(), "isDevices") == device);
        // ids and screens are parallel arrays: tapping ids[i] must start screens[i].
        int[] ids = {R.id.lin_mibi, R.id.lin_mytask, R.id.lin_vipcenter, R.id.rel_huoyue, R.id.rel_getmoney, R.id.rel_invite,
                R.id.rel_veice, R.id.rel_num, R.id.image_head_icons, R.id.img_set, R.id.rel_call_custome};
        Class<?>[] screens = {MIBiActivity.class, MyTaskActivity.class, VipCenterActivity.class, HuoYueDuActivity.class, DepositActivity.class,
                InviteActivity.class, CetificationActivity.class, PersonalHuoyueNumActivity.class, ChangeHeadActivity.class, SetingActivity.class,
                CallCustomeActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), tap(main, ids[i]).getComponent().getClassName());
        }
    }

    /**
     * Passing false requires every entry to open some screen other than certification. rel_veice
     * is not in the list because it opens certification even for a certified user.
     */
    private static void assertGate(boolean gated) {
        MainActivity main = myTab();
        for (int id : new int[]{R.id.lin_mibi, R.id.lin_mytask, R.id.lin_vipcenter, R.id.rel_huoyue, R.id.rel_getmoney, R.id.rel_invite, R.id.rel_num}) {
            assertEquals(gated, CetificationActivity.class.getName().equals(tap(main, id).getComponent().getClassName()));
        }
    }

    @Test
    public void gatedEntriesOpenCertificationUntilIdAndFaceAreDone() throws Exception {
        signUpAndLogin();
        assertGate(true);
        // The gate stays after certify(false) and is lifted only once headTest succeeds;
        // System.nanoTime keeps each liveness token unique.
        certify(false);
        assertGate(true);
        assertEquals(0, code(HttpNetUtil.headTest("liveness-" + System.nanoTime())));
        assertGate(false);
    }

    @Test
    public void coinsExchangeAndOpenDetailsAndWithdraw() throws Exception {
        certifiedUser();
        // One type 1 install reward adds 0.50 to the starting 100, giving the 100.50 balance and
        // the 0.50 for today checked below.
        assertEquals(0, code(HttpNetUtil.installNums(body("type", "1"))));
        MainActivity main = myTab();
        MIBiActivity mibi = open(main, R.id.lin_mibi, MIBiActivity.class);
        await(() -> "100.50".equals(text(mibi, R.id.mibi_icon)));
        assertEquals("Dibekukan\t0.0", text(mibi, R.id.text_yidongjie));
        assertEquals("0.50", text(mibi, R.id.rewards_today));
        // Seven tiers are expected. Position 1 is VIP 1, whose price of 50 shows in the drop from
        // 100.50 to 50.50.
        RecyclerView tiers = list(mibi, R.id.recyc_mibi_viplevel_list, 7);
        assertEquals("VIP 1", text(row(tiers, 1), R.id.text_vip_name));

        exchangeTier(tiers, 1, R.id.bt_exchange_vip);
        await(() -> "50.50".equals(text(mibi, R.id.mibi_icon)));
        assertEquals("Penukaran berhasil", picToast());
        assertEquals(R.mipmap.mibi_exchange_right, picToastIcon());
        assertEquals(50.5, coin(), 0.001);

        // Tier 2 costs more than the remaining 50.50, so the failure icon shows and neither the
        // screen nor the server balance changes.
        exchangeTier(tiers, 2, R.id.bt_exchange_vip);
        await(() -> "Koin tidak cukup".equals(picToast()));
        assertEquals(R.mipmap.mibi_exchange_wrong, picToastIcon());
        assertEquals("50.50", text(mibi, R.id.mibi_icon));
        assertEquals(50.5, coin(), 0.001);

        assertEquals(RewardsDetailsActivity.class.getName(), tap(mibi, R.id.text_right_title).getComponent().getClassName());
        Intent cash = tap(mibi, R.id.bt_get_cash);
        assertEquals(GetCashActivity.class.getName(), cash.getComponent().getClassName());
        // The balance travels as the coin_change extra. The default of -1 makes a missing extra
        // fail the comparison.
        assertEquals(50.5, cash.getDoubleExtra("coin_change", -1), 0.001);

        // with the network down the exchange's loading dialog closes and the failure is told, as is the balance's
        offline(() -> exchangeTier(tiers, 1, R.id.bt_exchange_vip));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ctx().getString(R.string.net_exception), toast());
        // Opening the coins screen offline must also close its loading dialog, checked through the
        // latest dialog.
        offline(() -> open(main, R.id.lin_mibi, MIBiActivity.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a holder of the used trial tier, recycled for another tier, can exchange again
        RecyclerView.Adapter adapter = new MiBiVipAdapter(new Gson().fromJson("{data:[{id:'1',use:1},{id:'2'}]}", ExchangeVipListBean.class).getData(), ctx());
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(tiers, 0);
        adapter.bindViewHolder(recycled, 0);
        assertFalse(recycled.itemView.findViewById(R.id.bt_exchange_vip).isEnabled());
        adapter.bindViewHolder(recycled, 1);
        assertTrue(recycled.itemView.findViewById(R.id.bt_exchange_vip).isEnabled());
    }

    @Test
    public void rewardsDetailsPageThroughTheUsersRewards() throws Exception {
        certifiedUser();
        MIBiActivity mibi = open(myTab(), R.id.lin_mibi, MIBiActivity.class);
        // Eleven install rewards plus the invitee's commission make twelve rows, which is more
        // than the first page of ten, so scrolling to the end must load a second page.
        for (int i = 0; i < 11; i++) {
            assertEquals(0, code(HttpNetUtil.installNums(body("type", "1"))));
        }
        String invitee = invitedUserFinishesATask();
        RewardsDetailsActivity details = open(mibi, R.id.text_right_title, RewardsDetailsActivity.class);
        RecyclerView rv = details.findViewById(R.id.recyc_rewards_details);
        // The first page holds ten rows, and the newest entry, the commission, comes first.
        await(() -> rv.getAdapter().getItemCount() == 10 && rv.findViewHolderForAdapterPosition(0) != null);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        // The remark brackets the invitee's mobile from index 8 on.
        assertEquals("Hadiah komisi(" + invitee.substring(8) + ")", text(first, R.id.text_rewards_remaks));
        assertEquals("+0.1", text(first, R.id.text_rewars_nums));
        rv.smoothScrollToPosition(9);
        await(() -> rv.getAdapter().getItemCount() == 12);
    }

    /** A user invited by the signed-in one exchanges the trial VIP and finishes its task; answers the invitee's mobile. */
    static String invitedUserFinishesATask() throws Exception {
        // Signing up the invitee replaces tokenLogin, so the inviter's token is saved here and
        // restored at the end to put later HttpNetUtil calls back on the inviter.
        String token = PreferenceUtil.getStringValue(ctx(), "tokenLogin");
        // The invite code is fetched while the inviter is still signed in.
        String mobile = signUpAndLogin(json(HttpNetUtil.inviteUser()).getAsJsonObject("data").get("inviteCode").getAsString());
        // vipId 1 is the trial tier, exchanged for 0 coins, which the new invitee can afford.
        assertEquals(0, code(HttpNetUtil.exchangeVip(body("icon", 0, "vipId", "1"))));
        assertEquals(0, code(HttpNetUtil.finishTask()));
        PreferenceUtil.setStringValue(ctx(), "tokenLogin", token);
        return mobile;
    }

    @Test
    public void rewardRemarksFollowTheType() {
        // The rows cover every type and several lowerMobile cases: twelve digits, absent, only two
        // characters and empty.
        List<RewardsDetailsBean.DataBean.ListBean> rows = new Gson().fromJson("[{type:0,coin:1},{type:1,coin:2,lowerMobile:'081234565678'},"
                + "{type:1,coin:3},{type:2,coin:4},{type:1,coin:5,lowerMobile:'12'},{type:1,coin:6,lowerMobile:''}]", new TypeToken<List<RewardsDetailsBean.DataBean.ListBean>>() {
        }.getType());
        RecyclerView.Adapter adapter = new RewardsDetailsAdapter(rows, ctx());
        // Type 0 is the daily task, type 2 the promotion dividend and type 1 a commission
        // bracketing the last four characters of lowerMobile. A shorter value such as 12 is shown
        // whole, and an absent or empty one drops the brackets. Only type 2 uses the second icon.
        String[] remarks = {"Hadiah tugas harian", "Hadiah komisi(5678)", "Hadiah komisi", "Hadiah dividen promosi", "Hadiah komisi(12)", "Hadiah komisi"};
        int[] icons = {R.mipmap.img_rewards_1, R.mipmap.img_rewards_1, R.mipmap.img_rewards_1, R.mipmap.img_rewrds_2, R.mipmap.img_rewards_1, R.mipmap.img_rewards_1};
        for (int i = 0; i < rows.size(); i++) {
            // Each row gets a fresh holder parented to a bare FrameLayout, so no bound state
            // carries over between rows here.
            RecyclerView.ViewHolder h = adapter.createViewHolder(new FrameLayout(ctx()), 0);
            adapter.bindViewHolder(h, i);
            assertEquals(remarks[i], text(h.itemView, R.id.text_rewards_remaks));
            assertEquals(icons[i], shadowOf(((ImageView) h.itemView.findViewById(R.id.img_rewards_details)).getDrawable()).getCreatedFromResId());
            // Coins are i+1 and are shown with a plus sign and one decimal, so coin 1 reads +1.0.
            assertEquals("+" + (i + 1) + ".0", text(h.itemView, R.id.text_rewars_nums));
        }
    }

    @Test
    public void withdrawChecksTheAmountFreezesItAndUpdatesTheCoinsScreen() throws Exception {
        certifiedUser();
        // The withdraw screen shows the bank details from these preferences, which is why they are
        // set before it opens.
        PreferenceUtil.setStringValue(ctx(), "bankName", "BCA");
        PreferenceUtil.setStringValue(ctx(), "bankNums", "1234567890");
        MIBiActivity mibi = open(myTab(), R.id.lin_mibi, MIBiActivity.class);
        await(() -> "100.00".equals(text(mibi, R.id.mibi_icon)));
        GetCashActivity cash = open(mibi, R.id.bt_get_cash, GetCashActivity.class);
        assertEquals("100.00", text(cash, R.id.text_cash_balance));
        assertEquals("BCA", text(cash, R.id.text_cash_bank_name));
        assertEquals("1234567890", text(cash, R.id.text_cash_bank_nums));
        // The rule and time texts are fetched from the server to compare with what the screen
        // loads on its own.
        String rule = json(HttpNetUtil.getGetCashRule()).get("data").getAsString(), time = json(HttpNetUtil.getGetcashTime()).get("data").getAsString();
        await(() -> rule.equals(text(cash, R.id.text_cash_rule)) && time.equals(text(cash, R.id.text_cash_time)));

        TextView amount = cash.findViewById(R.id.edit_cash_nums);
        // An empty amount and 150, which is over the balance of 100, are refused with a toast and
        // leave the server at 100. Only 30 is accepted, and it closes the screen.
        String[] amounts = {"", "150", "30"};
        String[] toasts = {"Masukkan jumlah penarikan", "Jumlah penarikan melebihi saldo"};
        for (int i = 0; i < 3; i++) {
            amount.setText(amounts[i]);
            cash.findViewById(R.id.bt_to_getcash).performClick();
            if (i < 2) {
                assertEquals(toasts[i], toast());
                assertEquals(100.0, coin(), 0.001);
            }
        }
        await(cash::isFinishing);
        // The coins screen then shows 70 with no decimals, unlike the 100.00 it loaded, and 30
        // appears as frozen on the screen and on the server.
        assertEquals("70", text(mibi, R.id.mibi_icon));
        assertEquals("Dibekukan\t30.0", text(mibi, R.id.text_yidongjie));
        assertEquals(70.0, coin(), 0.001);
        assertEquals(30.0, json(HttpNetUtil.getMiBi()).getAsJsonObject("data").get("frozenCoin").getAsDouble(), 0.001);
        assertEquals(70.0, tap(mibi, R.id.bt_get_cash).getDoubleExtra("coin_change", 0), 0.001);
        // VIP 1 at 50 taken from the 70 leaves 20.00, which shows the frozen 30 cannot be spent.
        exchangeTier(list(mibi, R.id.recyc_mibi_viplevel_list, 7), 1, R.id.bt_exchange_vip);
        await(() -> "20.00".equals(text(mibi, R.id.mibi_icon)));
    }
}
