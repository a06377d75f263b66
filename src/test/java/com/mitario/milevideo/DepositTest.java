/*
 * Tests the deposit screen: its package and bank lists load from the backend, and the submit
 * button checks for a package, then a bank, before sending. A sent request must show up both in
 * the screen's record list and in the backend's deal list. A second test checks that choosing
 * another row clears the tick on the first, for both lists. A third binds DealDetailAdapter
 * directly to five records to check how type and state become texts, with no network involved.
 */
package com.mitario.milevideo;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mitario.milevideo.adapter.DealDetailAdapter;
import com.mitario.milevideo.bean.DealDetailBean;
import com.mitario.milevideo.ui.DepositActivity;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.mitario.milevideo.TestSupport.*;
import static org.junit.Assert.assertEquals;

/** Deposit from the My tab's "get money" entry, its single selections and its records. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * Waits for four package rows and two bank rows; the tests use rows 0 and 1 of each, which
     * must be laid out to have view holders.
     */
    private static DepositActivity openLoaded(Intent intent) {
        DepositActivity deposit = start(DepositActivity.class, intent);
        RecyclerView goods = deposit.findViewById(R.id.recyc_deposit_list);
        RecyclerView banks = deposit.findViewById(R.id.recyc_deposit_bank);
        await(() -> goods.getChildCount() == 4 && banks.getChildCount() == 2);
        return deposit;
    }

    /** The laid-out row at this position, null while a change is not laid out yet. */
    private static View row(DepositActivity a, int list, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position);
        // A click that rebinds a row leaves it waiting for layout; returning null then makes an
        // await retry instead of reading a view whose visibility is not yet updated.
        return holder == null || holder.itemView.isLayoutRequested() ? null : holder.itemView;
    }

    private static void submit(DepositActivity deposit, String toast) {
        // The toast is asserted right after the click, so these refusals must be shown without
        // waiting on the network.
        deposit.findViewById(R.id.bt_to_deposit).performClick();
        assertEquals(toast, toast());
    }

    @Test
    public void depositFromMyTabReachesBackendAndShowsInRecords() throws Exception {
        // A certified user, so get-money opens the deposit screen directly.
        certifiedUser();
        DepositActivity deposit = openLoaded(tap(myTab(), R.id.rel_getmoney));
        // The rule text arrives with the loaded data, so it is awaited before the rows are read.
        await(() -> text(deposit, R.id.text_goods_rule).startsWith("1. Pilih paket koin"));
        // Row 1 is the 500-coin package priced at 50,000, shown with a thousands separator.
        assertEquals("500", text(row(deposit, R.id.recyc_deposit_list, 1), R.id.text_coin));
        assertEquals("50,000", text(row(deposit, R.id.recyc_deposit_list, 1), R.id.text_coin_rp));

        // The checks run in order: first a missing package, then, once one is chosen, a missing
        // bank.
        submit(deposit, ctx().getString(R.string.please_choose_goods));
        row(deposit, R.id.recyc_deposit_list, 1).performClick();
        submit(deposit, ctx().getString(R.string.please_choose_bank));
        row(deposit, R.id.recyc_deposit_bank, 0).performClick();
        // With both chosen, this third click sends the request, so no toast is asserted until the
        // record appears.
        deposit.findViewById(R.id.bt_to_deposit).performClick();

        RecyclerView deals = deposit.findViewById(R.id.recyc_deal_detail);
        // Exactly one record row appears: the request just sent.
        await(() -> deals.getChildCount() == 1);
        assertEquals("Permintaan isi ulang terkirim, menunggu peninjauan", toast());
        View record = deals.getChildAt(0);
        assertEquals(ctx().getString(R.string.deposit), text(record, R.id.text_deposit));
        assertEquals("500", text(record, R.id.text_right));
        assertEquals(ctx().getString(R.string.shenhe_ing), text(record, R.id.text_deposit_state));

        // The backend holds one deal of type 1, the type the adapter test below shows as the
        // deposit label.
        JsonObject data = json(HttpNetUtil.getDealDetailList(20, 1, "", "")).getAsJsonObject("data");
        assertEquals(1, data.get("total").getAsInt());
        assertEquals(1, data.getAsJsonArray("list").get(0).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void packagesAndBanksAreSelectedOneAtATime() throws Exception {
        signUpAndLogin();
        DepositActivity deposit = openLoaded(new Intent(ctx(), DepositActivity.class));
        // Each pair is a list id and the id of the tick image in its rows, so the same steps run
        // for packages and banks.
        for (int[] list : new int[][]{{R.id.recyc_deposit_list, R.id.img_coin_checked}, {R.id.recyc_deposit_bank, R.id.img_bank_select}}) {
            row(deposit, list[0], 0).performClick();
            // The first click rebinds row 0; waiting until it is laid out again keeps the second
            // click from hitting a row that row() would return as null.
            await(() -> row(deposit, list[0], 0) != null);
            row(deposit, list[0], 1).performClick();
            await(() -> row(deposit, list[0], 1) != null && row(deposit, list[0], 1).findViewById(list[1]).getVisibility() == View.VISIBLE);
            // After row 1 is chosen, row 0's tick is gone, so only one row per list shows as
            // selected.
            assertEquals(View.GONE, row(deposit, list[0], 0).findViewById(list[1]).getVisibility());
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void dealRecordsShowTypeAndStateTexts() {
        // Five records cover types 1 to 3 and states 1 to 5; the expected rows below give the
        // mapping, e.g. type 2 shows text_exchange_vip with a "+" before its coins, while types 1
        // and 3 show the bare amount.
        List<DealDetailBean.DataBean.ListBean> list = new Gson().fromJson("[{type:1,state:1,coin:50},{type:2,state:2,coin:50},"
                + "{type:3,state:3,coin:50},{type:1,state:4,coin:50},{type:3,state:5,coin:50}]",
                new TypeToken<List<DealDetailBean.DataBean.ListBean>>() {
                }.getType());
        RecyclerView.Adapter adapter = new DealDetailAdapter(list, ctx());
        String[][] expected = {
                {ctx().getString(R.string.deposit), "50", ctx().getString(R.string.have_frozen)},
                {ctx().getString(R.string.text_exchange_vip), "+50", ctx().getString(R.string.have_deposit)},
                {ctx().getString(R.string.get_cash), "50", "Pencarian ulang gagal"},
                {ctx().getString(R.string.deposit), "50", ctx().getString(R.string.shenhe_ing)},
                {ctx().getString(R.string.get_cash), "50", ctx().getString(R.string.have_dakuan)}};
        for (int i = 0; i < expected.length; i++) {
            // A fresh holder per record, created with a plain FrameLayout parent, so no
            // RecyclerView or layout pass is needed.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(ctx()), 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(expected[i][0], text(holder.itemView, R.id.text_deposit));
            assertEquals(expected[i][1], text(holder.itemView, R.id.text_right));
            assertEquals(expected[i][2], text(holder.itemView, R.id.text_deposit_state));
        }
    }
}
