/*
 * Shows the list of users from one server request, or an empty-state text when the reply has none.
 * onCreateView builds the RecyclerView and adapter over the shared list field and starts getData.
 * getData parses the JSON reply with Gson, adds its users to that same list, posts the invite
 * count with the whole bean on EventBus, then has the adapter redraw. Tapping an item's call
 * action either shows a privacy toast or opens the dialer with that user's mobile number.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.CetifactionAdapter;
import com.mitario.milevideo.bean.CetifactionBean;
import com.mitario.milevideo.event.InviteNumEvent;
import com.mitario.milevideo.util.RecyclerViewSpacesItemDecoration;
import com.mitario.milevideo.util.net.HttpNetUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

//实名认证
public class CetifactionFragment extends Fragment {

    /**
     * Passed to the adapter and read again by position in the call-click handler, so rows and
     * clicks index the same list.
     */
    private List<CetifactionBean.DataBean.RealName1UserBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private CetifactionAdapter cetifactionAdapter;
    private CetifactionBean cetifactionBean;
    private TextView text_empty;

    /**
     * Puts the given list under the key "arrlist" with putStringArrayList, so its elements are
     * expected to be strings.
     */
    public static  CetifactionFragment newFragment(ArrayList arrlist) {
        CetifactionFragment f = new CetifactionFragment();
        Bundle b = new Bundle();
        b.putStringArrayList("arrlist", arrlist);
        f.setArguments(b);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_cetifation, null);
        recyclerView = view.findViewById(R.id.layout_cetifation);
        text_empty = view.findViewById(R.id.text_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The response is delivered on the main thread by observeOn, so it arrives after
        // onCreateView returns and the adapter below already exists. A view made again asks
        // again, so the list kept from the last view starts empty.
        list.clear();
        getData();
        cetifactionAdapter=new CetifactionAdapter(list, getActivity());
        // The view is made fresh on each onCreateView, so this 28 spacing decoration is added once
        // per RecyclerView and does not stack.
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(28));

        recyclerView.setAdapter(cetifactionAdapter);
        cetifactionAdapter.setOnCallClick(new CetifactionAdapter.OnItemCallClick() {
            @Override
            public void setOnCallClick(int position) {
                //直接拨打电话
                if (list.get(position).getSetPrivacy()==1) {
                    // Reached only when the tapped user's privacy flag is exactly 1; any other
                    // value goes to the dialer below.
                    Toast.makeText(getActivity(), getString(R.string.set_persion), Toast.LENGTH_SHORT).show();
                }else {
                    // ACTION_DIAL only fills the number into the dialer and needs no call
                    // permission; the user still has to start the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+list.get(position).getMobile()));
                    startActivity(intent);
                }

            }
        });

        return view;
    }

    /**
     * The reply is handled on the main thread, where list, adapter and visibility are updated.
     * Parse failures and network errors are only printed, so the list and visibility stay as they
     * were.
     */
    private void getData() {

        HttpNetUtil.personalHuoyuenums().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> {
                    Log.d("invite", response);
                    try {
                        cetifactionBean=new Gson().fromJson(response, CetifactionBean.class);

                        // If the reply has no data object or no user list, the exception is caught
                        // and every step below is skipped, including the empty-state check.
                        list.addAll(cetifactionBean.getData().getRealName1User());
                        // Posted before the adapter refresh, so subscribers get the invite count
                        // as a string plus the full bean even when the user list is empty.
                        EventBus.getDefault().post(new InviteNumEvent(String.valueOf(cetifactionBean.getData().getInviteNum()),cetifactionBean));

                        cetifactionAdapter.notifyDataSetChanged();

                        // Uses the list size after appending: a reply with 0 users shows
                        // text_empty and hides the list, and 3 users do the reverse.
                        if (list.size() == 0) {
                            text_empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
