/*
 * Lets the user pick a deposit package and a bank, submits the deposit, and lists recent
 * transaction records. initView sets up three lists: a three-column package grid, the bank picker
 * shared with CetificationActivity, and the record list. It then starts four requests behind one
 * dialog. The package and the bank each allow a single selection, and onClick needs both before
 * toDeposit sends them. After a successful deposit the record list is loaded again and replaced.
 */
package com.mitario.milevideo.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.BankSelectAdapter;
import com.mitario.milevideo.adapter.DealDetailAdapter;
import com.mitario.milevideo.adapter.DepositAdapter;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.BankSelectBean;
import com.mitario.milevideo.bean.DealDetailBean;
import com.mitario.milevideo.bean.DepositBean;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

//充值
public class DepositActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyc_deposit, recyc_bank, recyc_deal;
    private TextView text_goods_rule;
    private Button bt_deposit;
    private DepositAdapter depositAdapter;
    private BankSelectAdapter bankSelectAdapter;
    private DealDetailAdapter dealDetailAdapter;
    /**
     * Each list is given to its adapter once and filled in place. The package and bank lists are
     * appended to once, while the record list is cleared on every reload.
     */
    private List<DepositBean.DataBean> list_deposit = new ArrayList<>();
    private List<BankSelectBean> list_bank = new ArrayList<>();
    private List<DealDetailBean.DataBean.ListBean> list_deal = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_deposit;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.deposit));
        recyc_deposit = findViewById(R.id.recyc_deposit_list);
        recyc_bank = findViewById(R.id.recyc_deposit_bank);
        recyc_deal = findViewById(R.id.recyc_deal_detail);
        text_goods_rule = findViewById(R.id.text_goods_rule);
        bt_deposit = findViewById(R.id.bt_to_deposit);
        bt_deposit.setOnClickListener(this);

        // The grid shows three packages per row.
        recyc_deposit.setLayoutManager(new GridLayoutManager(this, 3));
        depositAdapter = new DepositAdapter(list_deposit, this);
        recyc_deposit.setAdapter(depositAdapter);
        // One package is selected at a time.
        depositAdapter.setOnItemClick(new DepositAdapter.OnItemClick() {
            @Override
            public void setOnItemClick(int position) {
                // Tapping package 1 of 3 leaves only item 1 flagged, so onClick's scan finds
                // exactly that package.
                for (int i = 0; i < list_deposit.size(); i++) {
                    list_deposit.get(i).setClicked(i == position);
                }
                depositAdapter.notifyDataSetChanged();
            }
        });

        bankSelectAdapter = CetificationActivity.initBankList(this, recyc_bank, list_bank);

        recyc_deal.setLayoutManager(new LinearLayoutManager(this));
        dealDetailAdapter = new DealDetailAdapter(list_deal, this);
        recyc_deal.setAdapter(dealDetailAdapter);

        // Only getDepositList hides this dialog, on both success and failure.
        showDialog();
        getDepositList();
        getGoodsRule();
        getBankList();
        getDealDetail();
    }

    private void getDepositList() {
        HttpNetUtil.getDepositList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    hideDialog();
                    Log.d("depositList", s);
                    try {
                        DepositBean depositBean = new Gson().fromJson(s, DepositBean.class);
                        if (depositBean.getCode() == 0) {
                            list_deposit.addAll(depositBean.getData());
                            depositAdapter.notifyDataSetChanged();
                        } else if (depositBean.getCode() == 10021) {
                            loginOut();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    hideDialog();
                    showToast(getString(R.string.net_exception));
                });
    }

    private void getGoodsRule() {
        // The rule text arrives as a string in data and is shown unchanged.
        requestJson(HttpNetUtil.getGoodsRule(), "goodsRule", false,
                jsonObject -> text_goods_rule.setText(jsonObject.getString("data")));
    }

    private void getBankList() {
        requestJson(HttpNetUtil.getDepositBankList(), "depositBankList", false, jsonObject -> {
            // The same parser as the certification bank list is used here, but the data comes from
            // a different endpoint.
            list_bank.addAll(CetificationActivity.toBanks(jsonObject));
            bankSelectAdapter.notifyDataSetChanged();
        });
    }

    // The latest 20 records, loaded again after each deposit.
    private void getDealDetail() {
        // This asks for page 1 with 20 records and two empty string arguments. A failure is only
        // logged, with no toast and no change to the dialog.
        HttpNetUtil.getDealDetailList(20, 1, "", "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("dealDetail", s);
                    try {
                        DealDetailBean dealDetailBean = new Gson().fromJson(s, DealDetailBean.class);
                        if (dealDetailBean.getCode() == 0) {
                            // The list is cleared first, so a reload after a deposit replaces the
                            // records instead of repeating them.
                            list_deal.clear();
                            list_deal.addAll(dealDetailBean.getData().getList());
                            dealDetailAdapter.notifyDataSetChanged();
                        } else if (dealDetailBean.getCode() == 10021) {
                            loginOut();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
    }

    @Override
    public void onClick(View v) {
        // Only the deposit button has this listener, so the view id is not checked.
        DepositBean.DataBean goods = null;
        // The last flagged package wins, although the single-selection listener leaves at most
        // one.
        for (DepositBean.DataBean bean : list_deposit) {
            if (bean.isClicked()) {
                goods = bean;
            }
        }
        // The package is checked before the bank, so with neither chosen only the package toast
        // shows.
        if (goods == null) {
            showToast(getString(R.string.please_choose_goods));
            return;
        }
        BankSelectBean bank = null;
        for (BankSelectBean bean : list_bank) {
            if (bean.isClicked()) {
                bank = bean;
            }
        }
        if (bank == null) {
            showToast(getString(R.string.please_choose_bank));
            return;
        }
        toDeposit(goods.getId(), bank.getBankName());
    }

    /**
     * The body is {"goodsId": id, "bankName": bankName}. The answer's msg is shown either way; on
     * success the records are loaded again so the new one shows.
     */
    private void toDeposit(String goodsId, String bankName) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("bankName", bankName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson(HttpNetUtil.toDeposit(jsonObject), "toDeposit", true, jsonObject1 -> {
            // The msg of the successful answer is shown as the confirmation.
            showToast(jsonObject1.getString("msg"));
            getDealDetail();
        });
    }
}
