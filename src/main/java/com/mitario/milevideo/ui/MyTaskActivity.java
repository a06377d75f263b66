/*
 * Shows the signed-in user's task list from the server, sorted by state, with an empty-list
 * placeholder and a button that opens MainActivity while unfinished tasks remain. initView wires
 * the views, shows a progress dialog and starts getData. A swipe refresh empties the shared list
 * and calls getData again. getData parses the JSON response into that same list, sorts it,
 * notifies the adapter and then sets which views are visible. A response code of 10021 ends the
 * session and sends the user to LoginActivity instead.
 */
package com.mitario.milevideo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mitario.milevideo.MainActivity;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.TaskAdapter;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.TaskListBean;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RecyclerViewSpacesItemDecoration;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TaskAdapter taskAdapter;
    /**
     * Rows for the RecyclerView; this same instance is passed to TaskAdapter, so it is refilled in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<TaskListBean.DataBean> list = new ArrayList<>();
    TaskListBean taskListBean;
    private Button bt_to_finish;
    private TextView text_empty;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Number of entries with state 0, recounted after each non-empty load; any nonzero value makes
     * bt_to_finish visible.
     */
    private int unFinishTask = 0;

    @Override
    public void onClick(View v) {
        // bt_to_finish is the only view given this listener, so every click here opens
        // MainActivity.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_my_task;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitleNormal(getString(R.string.my_task));
        recyclerView = findViewById(R.id.recyc_tasklist);
        bt_to_finish = findViewById(R.id.bt_tofinish);
        text_empty = findViewById(R.id.text_empty);
        bt_to_finish.setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swipsh_task);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // getData starts before taskAdapter exists; this works because the result is delivered on
        // the main thread after initView returns, by which time the adapter is attached.
        showDialog();
        getData();
        taskAdapter = new TaskAdapter(list, this);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(28));
        recyclerView.setAdapter(taskAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Clearing first keeps the reload from duplicating rows, since getData appends to
                // list rather than replacing it.
                list.clear();
                taskAdapter.notifyDataSetChanged();
                Log.d("swipsh", "swipsh");
                getData();
            }
        });
    }

    private void getData() {
        HttpNetUtil.getMsTaskList().doOnSubscribe(() -> {

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // The first load and refreshes both end here, so the refresh spinner and the
                    // progress dialog are dismissed before parsing starts.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    hideDialog();
                    Log.d("mytasklist", s);

                    try {
                        Gson gson = new Gson();
                        taskListBean = gson.fromJson(s, TaskListBean.class);
                        if (taskListBean.getCode() == 0) {

                            list.addAll(taskListBean.getData());

                            // Sorts by ascending state, so state 0 entries come first; for example
                            // states 2, 0, 1 become 0, 1, 2, and because Collections.sort is
                            // stable, equal states keep the server's order.
                            Collections.sort(list, new Comparator<TaskListBean.DataBean>() {
                                @Override
                                public int compare(TaskListBean.DataBean o1, TaskListBean.DataBean o2) {

                                    if (o1.getState() > o2.getState()) {
                                        return 1;
                                    } else if (o1.getState() == o2.getState()) {
                                        return 0;
                                    } else {
                                        return -1;
                                    }

                                }
                            });

                            taskAdapter.notifyDataSetChanged();
                        } else if (taskListBean.getCode() == 10021) {
                            // Code 10021 clears the isLogin flag, closes every activity tracked by
                            // ActivityCollector and opens LoginActivity; the return skips the
                            // visibility update below.
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(this, LoginActivity.class));
                            return;
                        }
                        // Also reached for response codes other than 0 and 10021; list is then
                        // left unchanged, so after a refresh it is empty and the placeholder
                        // shows.
                        if (list.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            bt_to_finish.setVisibility(View.GONE);
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            text_empty.setVisibility(View.GONE);
                            unFinishTask = 0;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getState() == 0) {
                                    unFinishTask++;
                                }
                            }
                            if (unFinishTask != 0) {
                                bt_to_finish.setVisibility(View.VISIBLE);
                            } else {
                                bt_to_finish.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        // Parse failures are only logged; the spinner and the dialog were already
                        // dismissed above.
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // On a network error the list keeps what it held (empty after a refresh), and
                    // the visibility of the views is not updated.
                    throwable.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    hideDialog();
                });
    }
}
