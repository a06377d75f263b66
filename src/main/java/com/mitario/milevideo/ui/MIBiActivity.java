/*
 * Shows the user's coin balance, frozen amount and today's reward, and lets the user exchange
 * coins for VIP tiers listed in a RecyclerView. initView binds the views, registers with EventBus
 * and starts two requests. getDataMibi fills the balance labels, and exchangeVipList fills the
 * tier list, which the adapter shares by reference. Tapping a tier opens a confirmation dialog
 * whose confirm button calls exchangeVip; that method posts the exchange and then lowers the shown
 * balance locally. A MibiNumsEvent overwrites the balance and the withdrawal-frozen amount,
 * coin_change carries the latest balance into GetCashActivity, and a response code of 10021 in any
 * request logs the user out.
 */
package com.mitario.milevideo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.MiBiVipAdapter;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.ExchangeVipListBean;
import com.mitario.milevideo.bean.MiBiVipBean;
import com.mitario.milevideo.event.MibiNumsEvent;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RecyclerViewSpacesItemDecoration;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class MIBiActivity extends BaseActivity {

    @BindView(R.id.mibi_icon)
    TextView mibiIcon;
    @BindView(R.id.bt_get_cash)
    Button btGetCash;
    @BindView(R.id.text_yidongjie)
    TextView textYidongjie;
    @BindView(R.id.rewards_today)
    TextView rewardsToday;
    @BindView(R.id.recyc_mibi_viplevel_list)
    RecyclerView recycMibiViplevelList;


    private List<MiBiVipBean> list = new ArrayList<>();
    private MiBiVipAdapter miBiVipAdapter;
    /**
     * Confirmation dialog for the latest tier tap. Each tap creates a new Dialog and stores it
     * here, and exchangeVip dismisses it before it sends the request.
     */
    private Dialog exchange_dialog;
    private ExchangeVipListBean exchangeVipListBean;
    /**
     * Tier list shared with miBiVipAdapter by reference, so exchangeVipList appends to it and only
     * needs to call notifyDataSetChanged. The positions passed to showExchangeDialog and
     * exchangeVip index this list.
     */
    private List<ExchangeVipListBean.DataBean> list_exchange_vip = new ArrayList<>();
    /**
     * Raw coin balance, set from the getDataMibi response, an exchange and MibiNumsEvent. It is passed to
     * GetCashActivity as the "coin_change" extra.
     */
    private double coin_change;

    @Override
    public int initLayout() {
        return R.layout.activity_m_i_bi;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Registering here lets onEventMainThread receive MibiNumsEvent, and onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        setToolbarTitleNormal(getString(R.string.mibi));

        text_right_title.setVisibility(View.VISIBLE);
        text_right_title.setText(getString(R.string.rewards_details));

        recycMibiViplevelList = findViewById(R.id.recyc_mibi_viplevel_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycMibiViplevelList.setLayoutManager(linearLayoutManager);

        // The adapter starts with the still-empty list, and rows appear once exchangeVipList's
        // response adds to it.
        miBiVipAdapter = new MiBiVipAdapter(list_exchange_vip, this);

        // The loading dialog opened here is closed by getDataMibi once its response parses or the
        // request fails.
        showDialog();

        getDataMibi();
        exchangeVipList();

        recycMibiViplevelList.addItemDecoration(new RecyclerViewSpacesItemDecoration(64));
        recycMibiViplevelList.setAdapter(miBiVipAdapter);

        // The adapter reports the tapped row's position, which is then used to look up the tier in
        // list_exchange_vip.
        miBiVipAdapter.setOnItemExchangeClick(new MiBiVipAdapter.OnItemExchangeClick() {
            @Override
            public void setOnItemClick(int position) {
                showExchangeDialog(position);
            }
        });
    }

    /**
     * Builds and shows the confirmation dialog for one tier. The prompt language is picked by
     * comparing the localized R.string.rule with its Chinese and Indonesian values; for any other
     * value the text stays as inflated from the layout. Tier id "1" replaces the prompt with a
     * trial-membership question that leaves out the coin cost.
     */
    private void showExchangeDialog(int position) {
        View exchange_view = LayoutInflater.from(this).inflate(R.layout.dialog_mibi_exchange, null);
        TextView textExchangeContent = exchange_view.findViewById(R.id.text_exchange_content);
        TextView exchange_canel = exchange_view.findViewById(R.id.exchange_canel);
        TextView exchange_sure = exchange_view.findViewById(R.id.exchange_sure);
        exchange_dialog = new Dialog(this, R.style.dialogTheme);
        exchange_dialog.setContentView(exchange_view);
        exchange_dialog.setCanceledOnTouchOutside(true);
        if ("规则".equals(getResources().getString(R.string.rule))) {
            textExchangeContent.setText("确定花费" + list_exchange_vip.get(position).getNeedCoin() + "火币,兑换" + list_exchange_vip.get(position).getName() + "吗");
        } else if ("Aturan".equals(getResources().getString(R.string.rule))) {
            textExchangeContent.setText("apakah anda yakin menukarkan" + list_exchange_vip.get(position).getNeedCoin() + "koin api" + "untuk mendapatkan member" + list_exchange_vip.get(position).getName());
        }
        exchange_dialog.show();

        if ("1".equals(list_exchange_vip.get(position).getId())) {
            if ("规则".equals(getResources().getString(R.string.rule))) {
                textExchangeContent.setText("确定兑换体验会员吗");
            } else if ("Aturan".equals(getResources().getString(R.string.rule))) {
                textExchangeContent.setText("Apakah Anda yakin untuk menukar anggota pengalaman");
            }

        }

        exchange_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exchange_dialog != null) {
                    exchange_dialog.dismiss();
                }

            }
        });

        // The tier id and cost are read from the list when confirm is pressed, not when the dialog
        // was built.
        exchange_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String vipId = list_exchange_vip.get(position).getId();
                double needCoin = list_exchange_vip.get(position).getNeedCoin();
                exchangeVip(needCoin, vipId, position);
            }
        });
    }

    /**
     * Fetches the exchangeable tiers and appends them to list_exchange_vip on the main thread.
     * Each call adds to the existing entries rather than replacing them, so a second call would
     * duplicate rows. Parse and network errors are only printed, and the list then stays as it
     * was.
     */
    private void exchangeVipList() {
        HttpNetUtil.getExchangeVipList()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {

                    Log.d("viplisttest", s);
                    try {
                        exchangeVipListBean = new Gson().fromJson(s, ExchangeVipListBean.class);
                        if (exchangeVipListBean.getCode() == 0) {
                            list_exchange_vip.addAll(exchangeVipListBean.getData());
                            miBiVipAdapter.notifyDataSetChanged();

                        } else if (exchangeVipListBean.getCode() == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(this, LoginActivity.class));
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Sends {"icon": needCoin, "vipId": vipId} after swapping the confirmation dialog for the
     * loading dialog. Every outcome calls hideDialog: success, expired login, any other code, a
     * parse exception and a network error.
     */
    private void exchangeVip(double needCoin, String vipId, int position) {
        exchange_dialog.dismiss();
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("icon", needCoin);
            jsonObject.put("vipId", vipId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("showDialog", "11111111111");
        HttpNetUtil.exchangeVip(jsonObject)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("exchangeVip", s);
                    try {
                        JSONObject jsonObject1 = new JSONObject(s);
                        int code = jsonObject1.getInt("code");
                        // On success the balance is recomputed locally instead of being fetched
                        // again. The shown text has its grouping commas removed, is parsed, and is
                        // reduced by needCoin. For example, "1,234.50" becomes 1234.5; minus 200
                        // that gives 1034.5, which is shown as "1,034.50" and stored in
                        // coin_change.
                        if (code == 0) {
                            hideDialog();
                            showPicToast(getString(R.string.exchange_success), R.mipmap.mibi_exchange_right);

                            String strMibi = mibiIcon.getText().toString().trim();
                            String strnew = strMibi.replace(",", "");
                            Log.d("strstr", strnew);
                            double aDoubleMibi = Double.parseDouble(strnew);
                            double newBalance = aDoubleMibi - needCoin;
                            coin_change = newBalance;

                            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                            mibiIcon.setText(decimalFormat.format(newBalance));

                            Log.d("123456", "123456");

                            // Only the trial tier (id "1") is marked used through setUse(1). The
                            // adapter is then refreshed so its row redraws.
                            if ("1".equals(list_exchange_vip.get(position).getId())) {
                                list_exchange_vip.get(position).setUse(1);
                                miBiVipAdapter.notifyDataSetChanged();
                            }


                        } else if (code == 10021) {
                            hideDialog();
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(this, LoginActivity.class));
                            return;

                        } else {
                            hideDialog();
                            showPicToast(getString(R.string.no_more_mibi_to_deposit), R.mipmap.mibi_exchange_wrong);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideDialog();
                    }

                }, e -> {
                    e.printStackTrace();
                    hideDialog();
                    showToast(getString(R.string.net_exception));
                });
    }

    /**
     * Applies a balance sent from elsewhere. The event's string is shown unformatted and parsed
     * into coin_change, and its frozen amount replaces withdrawFrozen. The frozen label adds that
     * amount to the frozen coin from the last getDataMibi response held in miBiVipBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MibiNumsEvent event) {
        mibiIcon.setText(event.getMibiNums());
        coin_change = Double.parseDouble(event.getMibiNums());
        withdrawFrozen = event.getFrozen();
        textYidongjie.setText(getResources().getString(R.string.hava_frozen) + "\t" + (miBiVipBean.getData().getFrozenCoin() + withdrawFrozen));
    }

    /**
     * Formats d with no fraction digits and no grouping. For example, 1234.6 becomes "1235" under
     * NumberFormat's default half-even rounding.
     */
    private static String formatDouble(double d) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        // 如果不需要显示,可以使用setGroupingUsed
        nf.setGroupingUsed(false);
        return nf.format(d);
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    /**
     * Last parsed getDataMibi response; onEventMainThread reads its frozen coin to rebuild the
     * frozen label.
     */
    MiBiVipBean miBiVipBean;
    /**
     * Withdrawal-frozen amount from the latest MibiNumsEvent, added to the server's frozen coin in
     * the frozen label. It stays 0 until an event arrives.
     */
    private int withdrawFrozen = 0;

    /**
     * Loads the balance, the frozen coin and today's reward. hideDialog runs right after the JSON
     * parses, or in the error callback. Code 0 shows the balance as "#,##0.00" and stores it in
     * coin_change, and code 10021 logs out and returns. Any other code leaves the balance as it
     * was, but the frozen and reward labels below are still filled.
     */
    private void getDataMibi() {
        HttpNetUtil.getMiBi()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("mibiTest", s);
                    try {
                        miBiVipBean = new Gson().fromJson(s, MiBiVipBean.class);
                        hideDialog();
                        if (miBiVipBean.getCode() == 0) {

                            coin_change = miBiVipBean.getData().getCoin();
                            Log.d("coin_change", coin_change + "");
                            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                            mibiIcon.setText(decimalFormat.format(coin_change));

                        } else if (miBiVipBean.getCode() == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(this, LoginActivity.class));
                            return;
                        }


                        Log.d("currentCoin", withdrawFrozen + "");

                        // The frozen label joins the localized prefix, a tab, and the sum of the
                        // server's frozen coin and withdrawFrozen.
                        textYidongjie.setText(getResources().getString(R.string.hava_frozen )+ "\t" + (miBiVipBean.getData().getFrozenCoin() + withdrawFrozen));
                        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                        rewardsToday.setText(decimalFormat.format(miBiVipBean.getData().getTodayRewardCoin()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> {
                    e.printStackTrace();
                    hideDialog();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity stops receiving
        // MibiNumsEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The withdraw button starts GetCashActivity with the current coin_change, and the right
     * toolbar title opens RewardsDetailsActivity.
     */
    @OnClick({R.id.bt_get_cash, R.id.text_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_get_cash:
                startActivity(new Intent(MIBiActivity.this, GetCashActivity.class).putExtra("coin_change", coin_change));
                break;
            case R.id.text_right_title:
                startActivity(new Intent(MIBiActivity.this, RewardsDetailsActivity.class));
                break;
            default:
                break;
        }
    }

    private void getStatusHeight() {

    }
}
