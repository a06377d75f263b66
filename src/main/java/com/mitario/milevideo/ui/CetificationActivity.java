/*
 * Runs three verification steps, ID card photo, face liveness check and bank card binding, and
 * shows whether each is done. initView wires the buttons, builds the bank picker and loads both
 * the user's state and the bank list. The ID card and liveness steps run in other activities and
 * come back through onActivityResult, which uploads the photo or sends the liveness id. Each
 * successful step ends in getUserInfo, so the three state labels are refreshed. The bank list
 * helpers are static, so DepositActivity reuses the same single-selection picker and parsing.
 */
package com.mitario.milevideo.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ai.advance.liveness.lib.LivenessActivity;
import ai.advance.liveness.lib.LivenessResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.BankSelectAdapter;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.BankSelectBean;
import com.mitario.milevideo.bean.UserInfomationBean;
import com.mitario.milevideo.ui.fragment.MyCameraActivity;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.wildma.idcardcamera.camera.CameraActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

//认证：身份证、活体、银行卡
public class CetificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes tell the two activity results apart in onActivityResult.
     */
    private static final int REQUEST_ID_CARD = 1;
    private static final int REQUEST_LIVENESS = 2;
    private TextView text_id_state, text_face_state, text_bank_state;
    private Button bt_id_card, bt_face, bt_bind_bank;
    private EditText edit_bank_nums;
    private RecyclerView recyc_bank;
    private BankSelectAdapter bankSelectAdapter;
    /**
     * getBankList fills this list once. The clicked flag on each item marks the selection made
     * through the listener set in initBankList.
     */
    private List<BankSelectBean> list_bank = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_cetification;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.lbl_certification));
        text_id_state = findViewById(R.id.text_id_state);
        text_face_state = findViewById(R.id.text_face_state);
        text_bank_state = findViewById(R.id.text_bank_state);
        bt_id_card = findViewById(R.id.bt_id_card);
        bt_face = findViewById(R.id.bt_face);
        bt_bind_bank = findViewById(R.id.bt_bind_bank);
        edit_bank_nums = findViewById(R.id.edit_bank_nums);
        recyc_bank = findViewById(R.id.recyc_bank_list);
        bt_id_card.setOnClickListener(this);
        bt_face.setOnClickListener(this);
        bt_bind_bank.setOnClickListener(this);

        bankSelectAdapter = initBankList(this, recyc_bank, list_bank);

        // One dialog covers both loads, and getUserInfo hides it on both success and failure.
        showDialog();
        getUserInfo();
        getBankList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_id_card:
                startActivityForResult(new Intent(this, MyCameraActivity.class), REQUEST_ID_CARD);
                break;
            case R.id.bt_face:
                startActivityForResult(new Intent(this, LivenessActivity.class), REQUEST_LIVENESS);
                break;
            case R.id.bt_bind_bank:
                BankSelectBean bank = null;
                // The loop keeps the last flagged bank. The initBankList listener leaves at most
                // one flag set, so the result is the single selection or null.
                for (BankSelectBean bean : list_bank) {
                    if (bean.isClicked()) {
                        bank = bean;
                    }
                }
                String bankNum = edit_bank_nums.getText().toString().trim();
                // The bank is checked before the number, so with neither set only the choose-bank
                // toast appears.
                if (bank == null) {
                    showToast(getString(R.string.please_choose_bank));
                } else if (TextUtils.isEmpty(bankNum)) {
                    showToast(getString(R.string.please_input_bank_nums));
                } else {
                    bindBankCard(bank.getBankName(), bankNum);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is dropped for both request codes before anything is read
        // from data.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ID_CARD) {
            // An empty path skips the upload.
            String path = CameraActivity.getImagePath(data);
            if (!TextUtils.isEmpty(path)) {
                upload(new File(path));
            }
        } else if (requestCode == REQUEST_LIVENESS) {
            // The outcome is read from LivenessResult's static methods rather than from data. On
            // success the liveness id goes through headTest, and authRequest handles the answer.
            if (LivenessResult.isSuccess()) {
                authRequest(HttpNetUtil.headTest(LivenessResult.getLivenessId()), getString(R.string.face_test_success));
            } else {
                showToast(getString(R.string.face_test_fail));
            }
        }
    }

    // idAuth and livingAuth from USERINFOS: 1 = done; the bound card from its user.
    private void getUserInfo() {
        HttpNetUtil.getUserInfos()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    hideDialog();
                    Log.d("cetificationInfo", s);
                    try {
                        UserInfomationBean userInfomationBean = new Gson().fromJson(s, UserInfomationBean.class);
                        if (userInfomationBean.getCode() == 0) {
                            // The two auth flags sit under data.userInfo, while the bank details
                            // used below sit under data.user.
                            UserInfomationBean.DataBean.UserInfoBean userInfo = userInfomationBean.getData().getUserInfo();
                            text_id_state.setText(getString(userInfo.getIdAuth() == 1 ? R.string.have_renzheng : R.string.no_renzheng));
                            text_face_state.setText(getString(userInfo.getLivingAuth() == 1 ? R.string.have_renzheng : R.string.no_renzheng));
                            showBankState(userInfomationBean.getData().getUser().getBankName(), userInfomationBean.getData().getUser().getBankNum());
                        } else if (userInfomationBean.getCode() == 10021) {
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

    private void showBankState(String bankName, String bankNum) {
        // The bound state depends only on the bank name. For example, name "X" with number "123"
        // shows the bound label followed by " X 123".
        if (!TextUtils.isEmpty(bankName)) {
            text_bank_state.setText(getString(R.string.have_bind) + " " + bankName + " " + bankNum);
        } else {
            text_bank_state.setText(getString(R.string.no_bind));
        }
    }

    private void getBankList() {
        requestJson(HttpNetUtil.getBankList(), "bankList", false, jsonObject -> {
            list_bank.addAll(toBanks(jsonObject));
            bankSelectAdapter.notifyDataSetChanged();
        });
    }

    // One bank is selected at a time; DepositActivity's bank list works the same.
    static BankSelectAdapter initBankList(Context context, RecyclerView recyc_bank, List<BankSelectBean> list_bank) {
        recyc_bank.setLayoutManager(new LinearLayoutManager(context));
        BankSelectAdapter adapter = new BankSelectAdapter(list_bank, context);
        recyc_bank.setAdapter(adapter);
        adapter.setOnItemClick(new BankSelectAdapter.OnclickListener() {
            @Override
            public void setOnItemClick(int position) {
                // Tapping position 2 in a list of 4 sets the flags to false, false, true, false. A
                // later tap elsewhere moves the selection instead of adding a second one.
                for (int i = 0; i < list_bank.size(); i++) {
                    list_bank.get(i).setClicked(i == position);
                }
                // The whole list is refreshed because two rows can change at once: the old
                // selection and the new one.
                adapter.notifyDataSetChanged();
            }
        });
        return adapter;
    }

    // data is a list of {bankName}; DepositActivity reads its bank list with it too.
    static List<BankSelectBean> toBanks(JSONObject jsonObject) throws JSONException {
        // Only the data array is given to Gson. getJSONArray throws JSONException when data is
        // missing or is not an array, and this method passes that exception on.
        return new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<BankSelectBean>>() {
        }.getType());
    }

    /**
     * The upload answer's data string is passed to idTest, so the ID check starts only after the
     * photo upload succeeds.
     */
    private void upload(File file) {
        showDialog();
        requestJson(uploadFile(file), "idCardUpload", true, jsonObject ->
                authRequest(HttpNetUtil.idTest(jsonObject.getString("data")), getString(R.string.id_test_success)));
    }

    // idTest / headTest: on success toasts and reloads the done states.
    private void authRequest(Observable<String> request, String success) {
        showDialog();
        requestJson(request, "authTest", true, jsonObject -> {
            showToast(success);
            getUserInfo();
        });
    }

    private void bindBankCard(String bankName, String bankNum) {
        showDialog();
        requestJson(HttpNetUtil.bindBankCard(bankName, bankNum), "bindBankCard", true, jsonObject -> {
            // The bound card is also stored under bankName and bankNums, the keys GetCashActivity
            // reads for display.
            PreferenceUtil.setStringValue(this, "bankName", bankName);
            PreferenceUtil.setStringValue(this, "bankNums", bankNum);
            showToast(getString(R.string.bind_bank_success));
            getUserInfo();
        });
    }
}
