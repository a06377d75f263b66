/*
 * Withdrawal screen. It shows the coin balance passed in by the caller and the bank card saved in
 * preferences, loads the rule and time texts, and submits an amount. The amount must be non-empty
 * and no larger than the balance before toGetcash sends it. On success it posts the new balance
 * and the frozen amount in a MibiNumsEvent and closes.
 */
package com.mitario.milevideo.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.event.MibiNumsEvent;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import rx.Observable;

//提现
public class GetCashActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_balance, text_bank_name, text_bank_nums, text_rule, text_time;
    private EditText edit_cash_nums;
    private Button bt_getcash;
    /**
     * Coin balance from MIBiActivity's "coin_change" extra.
     */
    private double coin_change;

    @Override
    public int initLayout() {
        return R.layout.activity_get_cash;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.get_cash));
        text_balance = findViewById(R.id.text_cash_balance);
        text_bank_name = findViewById(R.id.text_cash_bank_name);
        text_bank_nums = findViewById(R.id.text_cash_bank_nums);
        text_rule = findViewById(R.id.text_cash_rule);
        text_time = findViewById(R.id.text_cash_time);
        edit_cash_nums = findViewById(R.id.edit_cash_nums);
        bt_getcash = findViewById(R.id.bt_to_getcash);
        bt_getcash.setOnClickListener(this);

        // A missing extra gives a balance of 0, so any positive amount is refused.
        coin_change = getIntent().getDoubleExtra("coin_change", 0);
        // For example, 12345.6 is shown as 12,345.60.
        text_balance.setText(new DecimalFormat("#,##0.00").format(coin_change));
        // These keys are written at login and registration, and again after a card is bound in
        // CetificationActivity.
        text_bank_name.setText(PreferenceUtil.getStringValue(this, "bankName"));
        text_bank_nums.setText(PreferenceUtil.getStringValue(this, "bankNums"));

        getTips(HttpNetUtil.getGetCashRule(), text_rule);
        getTips(HttpNetUtil.getGetcashTime(), text_time);
    }

    // The rule and time answers carry their text in data.
    private void getTips(Observable<String> request, TextView textView) {
        requestJson(request, "getcashText", false, jsonObject -> textView.setText(jsonObject.getString("data")));
    }

    @Override
    public void onClick(View v) {
        String nums = edit_cash_nums.getText().toString().trim();
        if (TextUtils.isEmpty(nums)) {
            showToast(getString(R.string.please_input_getcash_nums));
            return;
        }
        double amount = Double.parseDouble(nums);
        // An amount equal to the balance is allowed; only a larger one is refused.
        if (amount > coin_change) {
            showToast(getString(R.string.getcash_more_than_balance));
            return;
        }
        toGetcash(amount);
    }

    /**
     * The body is {"coin": amount}. On success MIBiActivity gets the new balance as a plain
     * number string (e.g. "950.5") and the amount now frozen.
     */
    private void toGetcash(double amount) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("coin", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson(HttpNetUtil.toGetcash(jsonObject), "toGetcash", true, jsonObject1 -> {
            // BigDecimal avoids double rounding in the subtraction. 1000 minus 49.5 gives "950.5"
            // with trailing zeros dropped, and 1000 minus 1000 gives "0".
            String balance = BigDecimal.valueOf(coin_change).subtract(BigDecimal.valueOf(amount))
                    .stripTrailingZeros().toPlainString();
            EventBus.getDefault().post(new MibiNumsEvent(balance, (int) amount));
            finish();
        });
    }
}
