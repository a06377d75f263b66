/*
 * Lists VIP tiers that can be exchanged for coins and lets the user redeem one or view its
 * details. initView sets up the RecyclerView over list_exchange_vip, shows the loading dialog and
 * calls exchangeVipList, which fills both the list and exchangeVipListBean from the server.
 * Pull-to-refresh clears the list and reloads it. The adapter's exchange callback opens a
 * confirmation dialog whose confirm button calls exchangeVip. Its details callback toggles a
 * bottom popup built from exchangeVipListBean. After a successful load the list holds the bean's
 * data entries in the same order, so an adapter position names the same tier in both.
 */
package com.mitario.milevideo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.VipCenterAdapter;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.ExchangeVipListBean;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RecyclerViewSpacesItemDecoration;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class VipCenterActivity extends BaseActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private VipCenterAdapter vipCenterAdapter;
    private int currentPosition;
    /**
     * Null when no details popup is held; the details callback tests this to decide between
     * showing and dismissing.
     */
    private PopupWindow pop_vipcenter;
    /**
     * Backing list shared with the adapter, so every clear or addAll must be followed by
     * notifyDataSetChanged.
     */
    private List<ExchangeVipListBean.DataBean> list_exchange_vip = new ArrayList<>();
    /**
     * Last parsed list reply; showVipDetailsPopwindow reads tier fields from it rather than from
     * list_exchange_vip.
     */
    private ExchangeVipListBean exchangeVipListBean;

    @Override
    public void initView() {
        setToolbarTitleNormal(getString(R.string.vip_center));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipsh_vipcenter_list);
        recyclerView = (RecyclerView) findViewById(R.id.recyc_vip_center);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        vipCenterAdapter = new VipCenterAdapter(list_exchange_vip, this);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(56));
        recyclerView.setAdapter(vipCenterAdapter);
        // This dialog is hidden in both the success and error paths of exchangeVipList.
        showDialog();
        exchangeVipList();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // exchangeVipList appends with addAll, so without this clear every refresh would
                // show each tier twice.
                list_exchange_vip.clear();
                vipCenterAdapter.notifyDataSetChanged();
                Log.d("swipsh", "swipsh");
                exchangeVipList();
            }
        });

        vipCenterAdapter.setOnVipCenterClick(new VipCenterAdapter.OnItemVipExchangeClick() {
            @Override
            public void setOnItemExchangeClick(int postion) {
                showExchangeDialog(postion);
            }
        });
        vipCenterAdapter.setOnDetailsClick(new VipCenterAdapter.OnItemVipCenterDetailClick() {
            @Override
            public void setOnDetailClick(int position) {
                // A first tap shows the popup, and a tap while it is showing dismisses it. A tap
                // after the popup was closed some other way, such as an outside touch, only drops
                // the reference, so the next tap opens it again.
                if(pop_vipcenter == null) {
                    showVipDetailsPopwindow(position);
                }else {
                    if(pop_vipcenter.isShowing()){
                        pop_vipcenter.dismiss();
                        pop_vipcenter = null;
                    }else{
                        pop_vipcenter = null;
                    }
                }
            }
        });
    }
    /**
     * Kept as a field so the reply handler in exchangeVip can dismiss it.
     */
    private Dialog exchange_dialog;
    private void showExchangeDialog(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mibi_exchange, null);
        TextView text_exchange_content = (TextView) view.findViewById(R.id.text_exchange_content);
        TextView exchange_canel = (TextView) view.findViewById(R.id.exchange_canel);
        TextView exchange_sure = (TextView) view.findViewById(R.id.exchange_sure);
        exchange_dialog = new Dialog(this, R.style.dialogTheme);
        exchange_dialog.setContentView(view);
        exchange_dialog.setCanceledOnTouchOutside(true);
        // The value of the rule string picks Chinese or Indonesian text; if it matches neither,
        // the layout's own text stays.
        if ("规则".equals(getResources().getString(R.string.rule))) {
            text_exchange_content.setText("确定花费" + list_exchange_vip.get(position).getNeedCoin() + "火币,兑换" + list_exchange_vip.get(position).getName() + "吗");
        } else if ("Aturan".equals(getResources().getString(R.string.rule))) {
            text_exchange_content.setText("apakah anda yakin menukarkan" + list_exchange_vip.get(position).getNeedCoin() + "koin api untuk mendapatkan member" + list_exchange_vip.get(position).getName());
        }
        exchange_dialog.show();
        // For the tier with id "1", this text replaces the price text set above in the same view,
        // so its dialog shows no coin amount.
        if ("1".equals(list_exchange_vip.get(position).getId())) {
            if ("规则".equals(getResources().getString(R.string.rule))) {
                text_exchange_content.setText("确定兑换体验会员吗");
            } else if ("Aturan".equals(getResources().getString(R.string.rule))) {
                text_exchange_content.setText("Apakah Anda yakin untuk menukar anggota pengalaman");
            }
        }
        exchange_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exchange_dialog != null)
                    exchange_dialog.dismiss();
            }
        });
        exchange_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id and cost are read when confirm is pressed, from the entry at that position at
                // that time.
                String id = list_exchange_vip.get(position).getId();
                double needCoin = list_exchange_vip.get(position).getNeedCoin();
                exchangeVip(needCoin, id, position);
            }
        });
    }

    private TextView text_level, text_need, text_finish_rewards, text_exchange_rewrds, task_date, huoyuedu_date; //pop
    private ImageView img_close_pop;
    private void showVipDetailsPopwindow(int position) {
        View pop = LayoutInflater.from(this).inflate(R.layout.pop_vipcenter_details, null);
        TextView text_level = (TextView) pop.findViewById(R.id.text_level);
        TextView vip_level = (TextView) pop.findViewById(R.id.vip_level);
        TextView text_need = (TextView) pop.findViewById(R.id.exchange_need);
        TextView text_finish_rewards = (TextView) pop.findViewById(R.id.finish_task_rewards);
        TextView text_exchange_rewrds = (TextView) pop.findViewById(R.id.exchange_rewards);
        TextView task_date = (TextView) pop.findViewById(R.id.task_date);
        TextView huoyuedu_date = (TextView) pop.findViewById(R.id.huoyuedu_date);
        ImageView delete_pop = (ImageView) pop.findViewById(R.id.delete_pop);
        // Both level views show the tier name.
        text_level.setText(exchangeVipListBean.getData().get(position).getName());
        vip_level.setText(exchangeVipListBean.getData().get(position).getName());
        if ("规则".equals(getResources().getString(R.string.rule))) {
            text_need.setText(exchangeVipListBean.getData().get(position).getNeedCoin() + "火币");
            text_finish_rewards.setText(exchangeVipListBean.getData().get(position).getRewardCion() + "火币");
            text_exchange_rewrds.setText(exchangeVipListBean.getData().get(position).getRewardActive() + "活跃值");
            task_date.setText(exchangeVipListBean.getData().get(position).getUseDay() + "天");
            // Both date views show the same useDay value.
            huoyuedu_date.setText(exchangeVipListBean.getData().get(position).getUseDay() + "天");
        } else if ("Aturan".equals(getResources().getString(R.string.rule))) {
            text_need.setText(exchangeVipListBean.getData().get(position).getNeedCoin() + "Koin api");
            text_finish_rewards.setText(exchangeVipListBean.getData().get(position).getRewardCion() + "Koin api");
            text_exchange_rewrds.setText(exchangeVipListBean.getData().get(position).getRewardActive() + "nilai aktif");
            task_date.setText(exchangeVipListBean.getData().get(position).getUseDay() + "hari");
            huoyuedu_date.setText(exchangeVipListBean.getData().get(position).getUseDay() + "hari");
        }
        delete_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads pop_vipcenter when clicked, so it sees the popup assigned below even
                // though this listener is set first.
                if (pop_vipcenter.isShowing()) {
                    pop_vipcenter.dismiss();
                    pop_vipcenter = null;
                }
            }
        });
        pop_vipcenter = new PopupWindow(this);
        pop_vipcenter.setOutsideTouchable(true);
        pop_vipcenter.setContentView(pop);
        pop_vipcenter.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_vipcenter.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_vipcenter.setAnimationStyle(R.style.mypopwindow_anim_style);
        // A background drawable is set together with setOutsideTouchable so that touches outside
        // can dismiss the popup.
        pop_vipcenter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored to the view with id parent, shown at the bottom and centred horizontally.
        pop_vipcenter.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sends a body of the form {"icon": need, "vipId": vipId}; position is used only to update the
     * local entry on success.
     */
    private void exchangeVip(double need, String vipId, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("icon", need);
            jsonObject.put("vipId", vipId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.exchangeVip(jsonObject).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("exchangeVip", s);
            try {
                JSONObject jsonObject1 = new JSONObject(s);
                int code = jsonObject1.getInt("code");
                String msg = jsonObject1.getString("msg");
                // On success only the id "1" tier is marked used locally via setUse(1); the other
                // tiers' entries are left as they were.
                if (code == 0) {
                    if ("1".equals(list_exchange_vip.get(position).getId())) {
                        list_exchange_vip.get(position).setUse(1);
                        vipCenterAdapter.notifyDataSetChanged();
                    }
                    showToast(msg);
                    exchange_dialog.dismiss();
                } else if (code == 10021) {
                    showToast(getString(R.string.your_login_info_out));
                    PreferenceUtil.setBooleanValue(VipCenterActivity.this, "isLogin", false);
                    ActivityCollector.finishAll();
                    startActivity(new Intent(VipCenterActivity.this, LoginActivity.class));
                } else {
                    showToast(msg);
                    exchange_dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, e -> {
            // A network error leaves the confirmation dialog open and shows the net_exception
            // message.
            e.printStackTrace();
            showToast(getString(R.string.net_exception));
        });
    }

    private void exchangeVipList() {
        HttpNetUtil.getExchangeVipList().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // The refresh indicator and loading dialog are cleared before parsing, so they go away
            // even if parsing fails.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            hideDialog();
            Log.d("viplisttest", s);
            try {
                Gson gson = new Gson();
                exchangeVipListBean = gson.fromJson(s, ExchangeVipListBean.class);
                if (exchangeVipListBean.getCode() == 0) {
                    // Appends, relying on the caller to have cleared the list; a nonzero code
                    // leaves the list as it was.
                    list_exchange_vip.addAll(exchangeVipListBean.getData());
                    vipCenterAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, e -> {
            e.printStackTrace();
            hideDialog();
            // A failed load closes the screen instead of showing an empty list.
            finish();
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_vip_center;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }
}
