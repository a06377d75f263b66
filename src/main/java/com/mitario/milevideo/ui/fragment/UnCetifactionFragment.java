/*
 * Lists the users that HttpNetUtil.personalHuoyuenums returns under data.realName0User and lets
 * the user dial each one. onCreateView sets up the RecyclerView and starts getData. Its
 * main-thread callback fills the shared list and posts the invite count, together with the whole
 * parsed bean, as an InviteNumEvent on the default EventBus. It then refreshes the adapter and
 * switches between the list and an empty message. The call button's handler reads the same list by
 * position.
 */
package com.mitario.milevideo.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.UnCetifactionAdapter;
import com.mitario.milevideo.bean.CetifactionBean;
import com.mitario.milevideo.event.InviteNumEvent;
import com.mitario.milevideo.util.RecyclerViewSpacesItemDecoration;
import com.mitario.milevideo.util.net.HttpNetUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 文件名字：UnCetifactionFragment
 * 功能描述：未实名
 */
public class UnCetifactionFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Users shown by UnCetifactionAdapter, which is given this list; only getData adds to it.
     */
    private List<CetifactionBean.DataBean.RealName0UserBean> list = new ArrayList<>();
    private UnCetifactionAdapter unCetifactionAdapter;
    private CetifactionBean cetifactionBean;
    private TextView text_empty;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_cetifation, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.layout_cetifation);
        text_empty = (TextView) view.findViewById(R.id.text_empty);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // The response is delivered on the main thread after onCreateView returns, so
        // unCetifactionAdapter is already set when the callback notifies it. A view made again asks
        // again, so the list kept from the last view starts empty.
        list.clear();
        getData();
        unCetifactionAdapter = new UnCetifactionAdapter(list, getActivity());
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(28));
        recyclerView.setAdapter(unCetifactionAdapter);
        unCetifactionAdapter.setOnCallClick(new UnCetifactionAdapter.OnItemCallClick() {
            @Override
            public void setOnItemCallClick(int position) {
                // Users with setPrivacy 1 are not dialed, and a toast is shown instead. Any other
                // value opens the dialer with tel: followed by the mobile number; ACTION_DIAL only
                // fills in the number and does not place the call.
                if (list.get(position).getSetPrivacy() == 1) {
                    Toast.makeText(getActivity(),getString(R.string.set_persion),Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(position).getMobile()));
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    private void getData() {
        HttpNetUtil.personalHuoyuenums().doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                Log.d("invite", json);
                try {
                    cetifactionBean = new Gson().fromJson(json, CetifactionBean.class);
                    // Any exception here, such as a missing data object, is caught below, and the
                    // list, the adapter and the visibility stay as they were.
                    list.addAll(cetifactionBean.getData().getRealName0User());
                    // The invite number is posted as a string along with the full bean, for
                    // subscribers outside this fragment.
                    EventBus.getDefault().post(new InviteNumEvent(String.valueOf(cetifactionBean.getData().getInviteNum()),cetifactionBean));
                    unCetifactionAdapter.notifyDataSetChanged();
                    // An empty result shows text_empty in place of the list; otherwise the list is
                    // shown and the text is hidden.
                    if (list.size() == 0) {
                        text_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        text_empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
