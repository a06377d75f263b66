/*
 * Shows reward entries as a list that grows one page at a time. initView binds the RecyclerView to
 * an adapter built on list, shows the loading dialog and requests page 1. Each time a scroll stops
 * at the last row, page is raised and getData requests the next page. Every successful response is
 * appended to list, so rows from earlier pages stay in front.
 */
package com.mitario.milevideo.ui;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.RewardsDetailsAdapter;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.RewardsDetailsBean;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.OnRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

//福利明细
public class RewardsDetailsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RewardsDetailsAdapter rewardsDetailsAdapter;
    /**
     * Rows of every page loaded so far, in arrival order; the adapter gets it once and it is
     * afterwards only appended to.
     */
    private List<RewardsDetailsBean.DataBean.ListBean> list = new ArrayList<>();
    private int limit = 10;
    /**
     * The 1-based page of the latest request; with limit 10, the third scroll to the bottom asks
     * for page 4.
     */
    private int page = 1;

    @Override
    public int initLayout() {
        return R.layout.activity_rewards_details;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.rewards_details));
        recyclerView = findViewById(R.id.recyc_rewards_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rewardsDetailsAdapter = new RewardsDetailsAdapter(list, this);
        recyclerView.setAdapter(rewardsDetailsAdapter);
        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                // The page is raised before the request, so each bottom hit asks for the page
                // after the last one requested.
                page++;
                getData();
            }
        });
        // The dialog is shown only for this first load, though every response, on any page, calls
        // hideDialog.
        showDialog();
        getData();
    }

    private void getData() {
        // Results are observed on the main thread, so list and the adapter are only touched on the
        // UI thread.
        HttpNetUtil.getRewardsDetails(limit, page, "", "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    hideDialog();
                    Log.d("rewardsDetails", s);
                    // A body Gson cannot parse, or one without data, ends in the catch below with
                    // its stack trace printed and the list unchanged.
                    try {
                        RewardsDetailsBean rewardsDetailsBean = new Gson().fromJson(s, RewardsDetailsBean.class);
                        // Code 0 appends the page and redraws the list; 10021, which
                        // BackendRulesTest shows for calls without a valid token, calls loginOut;
                        // any other code leaves the list as it is.
                        if (rewardsDetailsBean.getCode() == 0) {
                            list.addAll(rewardsDetailsBean.getData().getList());
                            rewardsDetailsAdapter.notifyDataSetChanged();
                        } else if (rewardsDetailsBean.getCode() == 10021) {
                            loginOut();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    hideDialog();
                    // A failed request closes the dialog and shows the net_exception text; page
                    // keeps its raised value.
                    showToast(getString(R.string.net_exception));
                });
    }
}
