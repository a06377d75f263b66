/*
 * Fetches the customer-service contact list from the server and shows it, and opens the dialer
 * when a contact's phone control is tapped. initView builds the list and adapter over the shared
 * list field and then starts the request. The answer is parsed with Gson on the main thread and
 * added to that same list, so the adapter shows it. Code 10021 leads to loginOut, and a network
 * failure shows a toast.
 */
package com.mitario.milevideo.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.CustomeListAdapter;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.CustomeListBean;
import com.mitario.milevideo.util.net.HttpNetUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

//联系客服
public class CallCustomeActivity extends BaseActivity {
    private RecyclerView recycle_custome;
    private CustomeListAdapter customeListAdapter;
    private CustomeListBean customeListBean;
    /**
     * The adapter holds this same instance, so getCustomeList must fill this list in place for the
     * rows to appear.
     */
    private List<CustomeListBean.DataBean> list = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_call_custome;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.call_custome_title));
        recycle_custome = findViewById(R.id.recycle_custome);
        recycle_custome.setLayoutManager(new LinearLayoutManager(this));
        customeListAdapter = new CustomeListAdapter(list, this);
        // The position from the adapter indexes into list. ACTION_DIAL only opens the dialer with
        // the number filled in and does not place the call.
        customeListAdapter.setOnPhoneClick(position ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(position).getMobile()))));
        recycle_custome.setAdapter(customeListAdapter);
        getCustomeList();
    }

    private void getCustomeList() {
        HttpNetUtil.getCustomeList().observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("customeListTest", s);
            try {
                customeListBean = new Gson().fromJson(s, CustomeListBean.class);
                if (customeListBean.getCode() == 0) {
                    // Items are appended rather than replaced because the request runs once, from
                    // initView.
                    list.addAll(customeListBean.getData());
                    customeListAdapter.notifyDataSetChanged();
                } else if (customeListBean.getCode() == 10021) {
                    loginOut();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, throwable -> {
            throwable.printStackTrace();
            showToast(getString(R.string.net_exception));
        });
    }
}
