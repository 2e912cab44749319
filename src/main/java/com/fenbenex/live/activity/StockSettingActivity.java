/*
 * Shows and edits price-alert settings, either for one stock (when a name extra is passed) or for
 * the whole watchlist (no name), using six number fields each paired with an on/off switch, plus
 * one extra switch used only in watchlist mode. onCreate reads the extras and adapts the header
 * and labels to the mode. getSettingInfo then loads the saved settings, and settingInfoListener
 * fills the fields and keeps the loaded list in mOriginList. Confirm, or "保存" in the back dialog,
 * calls setSettings, which posts all values as one JSON array and finishes with RESULT_OK on
 * success. Back uses isChanged to compare the screen against mOriginList before leaving.
 */
package com.fenbenex.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.StockSettingInfo;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;

import java.text.DecimalFormat;
import java.util.List;

public class StockSettingActivity extends BaseActivity {
    private View stock;
    private View fPoint;
    private SwitchCompat mSwitchFPoint;
    private TextView mTxtName;
    private TextView mTxtPrice;
    private TextView mTxtPcr;
    private TextView mTxtConfirm;
    private EditText[] mEdits;
    private SwitchCompat[] mSwitchs;
    /**
     * Field i and switch i form one alert row, so both arrays must keep the same length and order;
     * bindViews and the server type mapping index them together.
     */
    private int[] editId = {R.id.edit0, R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4, R.id.edit5};
    private int[] switchId = {R.id.switch0, R.id.switch1, R.id.switch2, R.id.switch3, R.id.switch4, R.id.switch5};

    private String name;
    /**
     * Change percentage and last price shown in the stock header; each is 0 when its extra is
     * absent.
     */
    private double pcr;
    private double close;
    private int market;
    private String code;
    /**
     * Settings as last loaded from the server. It stays null until the first successful load, and
     * isChanged treats null as nothing changed.
     */
    private List<StockSettingInfo> mOriginList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_setting);
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");
        pcr = getIntent().getDoubleExtra("pcr", 0);
        close = getIntent().getDoubleExtra("close", 0);
        market = getIntent().getIntExtra("market", 0);
        // No stock name means watchlist mode: the stock header is hidden and the extra switch row
        // stays visible, while stock mode hides that switch row instead. This uses the view fields
        // assigned in bindViews, so those must already be set here.
        if (TextUtils.isEmpty(name)) {
            mTxtTitle.setText("自选股提醒设置");
            stock.setVisibility(View.GONE);
            for (int i = 0; i < mEdits.length; i++) {
                LinearLayout parent = (LinearLayout) mEdits[i].getParent();
                TextView txt = (TextView) parent.getChildAt(0);
                String oldTxt = txt.getText().toString().trim();
                // Keeps each label's text after its first two characters and puts "自选股" in front,
                // so every label must be at least two characters long.
                String newTxt = "自选股" + oldTxt.substring(2, oldTxt.length());
                txt.setText(newTxt);
            }
        } else {
            // Two decimals with at least one integer digit, e.g. 3.456 becomes "3.46" and 0.5
            // becomes "0.50".
            DecimalFormat df = new DecimalFormat("##0.00");
            mTxtTitle.setText("个股提醒设置");
            fPoint.setVisibility(View.GONE);
            mTxtName.setText(name);
            mTxtPrice.setText(df.format(close));
            mTxtPcr.setText(df.format(pcr) + "%");
            // A positive change gets a leading "+" and its own color. A negative one already
            // carries "-" from the format and gets another color, and exactly 0 keeps the default
            // look.
            if (pcr > 0) {
                mTxtPcr.setTextColor(0xFFE62222);
                mTxtPcr.setText("+" + df.format(pcr) + "%");
            } else if (pcr < 0) {
                mTxtPcr.setTextColor(0xFF128826);
            }
        }
        // Settings are loaded in both modes; the request differs only in whether stock code and
        // market are sent.
        getSettingInfo();
    }

    @Override
    public void bindViews() {
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtPrice = (TextView) findViewById(R.id.text_price);
        mTxtPcr = (TextView) findViewById(R.id.text_pcr);
        mTxtConfirm = (TextView) findViewById(R.id.text_confirm);

        stock = findViewById(R.id.linear_stock);
        fPoint = findViewById(R.id.linear_f_point);
        mSwitchFPoint = (SwitchCompat) findViewById(R.id.switch_f_point);

        mEdits = new EditText[editId.length];
        mSwitchs = new SwitchCompat[switchId.length];
        for (int i = 0; i < mEdits.length; i++) {
            mEdits[i] = (EditText) findViewById(editId[i]);
            mSwitchs[i] = (SwitchCompat) findViewById(switchId[i]);
            final int j = i;
            mEdits[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing a valid number turns the row's switch on, and anything else,
                    // including clearing the field, turns it off. This also fires when onSuccess
                    // calls setText, which is why onSuccess sets the switch afterwards.
                    mSwitchs[j].setChecked(isNumber(s.toString()));
                }
            });
        }

        mTxtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSettings();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Asks only when the screen differs from the loaded settings. Before a successful load
        // isChanged returns false, so back leaves at once.
        if (isChanged()) {
            // 显示对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(StockSettingActivity.this, R.style
                    .SupportNormalDialog);
            builder.setTitle("请注意!");
            builder.setMessage("您还未“确定”，是否要保存更改。\n");
            builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saving posts the settings, but the activity finishes only in
                    // settingsListener.onSuccess, so a failed save leaves the screen open.
                    setSettings();
                }
            });
            builder.show();
        } else {
            finish();
        }
    }

    /**
     * True for whole numbers that fit in an int or for decimals written with a dot: "12" and "+5"
     * pass via isInteger, "1.5" and "5." pass via isDouble, while "1e3" and "99999999999" fail
     * both.
     */
    public static boolean isNumber(String str) {
        return isInteger(str) || isDouble(str);
    }

    /**
     * 函数功能说明 ： 判断字符串是否是整数
     *
     * @param value 判断的字符串
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 函数功能说明 ： 判断字符串是否是浮点数
     *
     * @param value 判断的字符串
     */
    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
            // Parsing alone would also accept "1e3" or "NaN"; the dot check limits the true case
            // to strings written with a decimal point.
            if (value.contains("."))
                return true;
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Progress dialog shared by both request listeners: each onStart replaces it and each onEnd
     * cancels the one currently stored.
     */
    private AlertDialog progress;

    private void getSettingInfo() {
        SStarRequestBuilder<List<StockSettingInfo>> builder = new SStarRequestBuilder<>();
        // In watchlist mode no stock parameters are sent.
        if (!TextUtils.isEmpty(code)) {
            builder.addParams("stockcode", code)
                    .addParams("market", String.valueOf(market));
        }
        // The response is parsed as a BaseBean wrapping a list of StockSettingInfo, matching the
        // listener's type parameter.
        builder.url(UrlHelper.getSSApiUrl("user/fav/msg/setting/info")).tag(mTag).type(new TypeToken<BaseBean<List<StockSettingInfo>>>() {
        }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(settingInfoListener).build().execute();
    }

    private SStarRequestListener<List<StockSettingInfo>> settingInfoListener = new SStarRequestListener<List<StockSettingInfo>>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(StockSettingActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<List<StockSettingInfo>> bean) {
            List<StockSettingInfo> data = bean.getData();
            // Kept as the baseline that isChanged compares against.
            mOriginList = data;
            int pos = 0;
            for (int i = 0; i < data.size(); i++) {
                StockSettingInfo info = data.get(i);
                // Server type maps to row index as follows: 2 and any unknown type go to row 0, 4
                // to 1, 3 to 2, 5 to 3, 6 to 4 and 7 to 5, while type 1 is the separate switch.
                // setSettings uses the inverse of this mapping and isChanged repeats it, so all
                // three must change together.
                switch (info.getType()) {
                    case 1:
                        mSwitchFPoint.setChecked(info.isEnable());
                        break;
                    case 3:
                        pos = 2;
                        break;
                    case 4:
                        pos = 1;
                        break;
                    case 5:
                        pos = 3;
                        break;
                    case 6:
                        pos = 4;
                        break;
                    case 7:
                        pos = 5;
                        break;
                    default:
                        pos = 0;
                        break;
                }
                if (info.getType() != 1) {
                    // setText runs before setChecked because the text watcher sets the switch from
                    // the text, and the server's enable flag must then override that. E.g. value 5
                    // with enable false ends with the switch off.
                    mEdits[pos].setText(String.valueOf(info.getValue()));
                    mSwitchs[pos].setChecked(info.isEnable());
                }
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage, VolleyError ex) {
            ErrorUtils.onError(StockSettingActivity.this, errorCode, errorMessage, ex);
        }

        @Override
        public void onEnd() {
            if (progress != null) progress.cancel();
        }
    };

    private void setSettings() {
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<>();
        // The JSON array is built by hand. In watchlist mode it starts with a type 1 entry for the
        // extra switch, sending value 1 or 0 and enable as a quoted "true" or "false".
        String json = "[";
        if (!TextUtils.isEmpty(code)) {
            builder.addParams("stockcode", code)
                    .addParams("market", String.valueOf(market));
        } else {
            json += "{" +
                    "\"type\":" + 1 + "," +
                    "\"value\":" + (mSwitchFPoint.isChecked() ? 1 : 0) + "," +
                    "\"enable\":\"" + mSwitchFPoint.isChecked() + "\"" +
                    "},";
        }
        // Six row entries are always appended, each ending with a comma, so the trailing comma
        // removed below is always present.
        for (int i = 0; i < mEdits.length; i++) {
            int type = 0;
            // Maps row index to server type, the inverse of the mapping in settingInfoListener.
            // type keeps 0 only for an index outside 0..5, which this loop never reaches.
            switch (i) {
                case 0:
                    type = 2;
                    break;
                case 1:
                    type = 4;
                    break;
                case 2:
                    type = 3;
                    break;
                case 3:
                    type = 5;
                    break;
                case 4:
                    type = 6;
                    break;
                case 5:
                    type = 7;
                    break;
            }
            String value = mEdits[i].getText().toString().trim();
            // Empty or non-numeric input is sent as 0.0, and a number is sent in Java's own form
            // ("5." or "+5" as 5.0), so the value stays a valid JSON number.
            if (TextUtils.isEmpty(value) || !isNumber(value)) {
                value = "0.0";
            }
            value = String.valueOf(Double.parseDouble(value));
            // E.g. row 1 with text "3" and its switch on adds
            // {"type":4,"value":3.0,"enable":"true"}, to the array.
            json += "{" +
                    "\"type\":" + type + "," +
                    "\"value\":" + value + "," +
                    "\"enable\":\"" + mSwitchs[i].isChecked() + "\"" +
                    "},";
        }
        // Drops the last comma before closing the array.
        json = json.substring(0, json.length() - 1);
        json += "]";

        // Posts the whole array as a single "type" parameter, plus stock code and market in stock
        // mode.
        builder.url(UrlHelper.getSSApiUrl("user/fav/msg/setting")).post().tag(mTag).type(new TypeToken<BaseBean<Object>>() {
        }.getType())
                .addParams("type", json)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(settingsListener).build().execute();
    }

    private SStarRequestListener<Object> settingsListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(StockSettingActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> bean) {
            ToastUtils.showText(StockSettingActivity.this, "设置成功");
            // Tells the caller through need_refresh that the settings changed, then closes.
            setResult(RESULT_OK, new Intent().putExtra("need_refresh", true));
            finish();
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage, VolleyError ex) {
            ErrorUtils.onError(StockSettingActivity.this, errorCode, errorMessage, ex);
        }

        @Override
        public void onEnd() {
            if (progress != null) progress.cancel();
        }
    };

    /**
     * Returns true if any loaded setting differs from the screen, checking every entry without
     * stopping early.
     */
    private boolean isChanged() {
        boolean changed = false;
        // 设置信息尚未加载成功时无可比较的原始值
        if (mOriginList == null) {
            return changed;
        }
        int pos = 0;
        for (int j = 0; j < mOriginList.size(); j++) {
            StockSettingInfo item = mOriginList.get(j);
            // Uses the same type-to-row mapping as settingInfoListener. Type 1 compares only the
            // extra switch, and continue skips the row comparison.
            switch (item.getType()) {
                case 1:
                    changed |= mSwitchFPoint.isChecked() != item.isEnable();
                    continue;
                case 3:
                    pos = 2;
                    break;
                case 4:
                    pos = 1;
                    break;
                case 5:
                    pos = 3;
                    break;
                case 6:
                    pos = 4;
                    break;
                case 7:
                    pos = 5;
                    break;
                default:
                    pos = 0;
                    break;
            }
            EditText edit = mEdits[pos];
            // Text is compared character for character with the string form of the loaded value,
            // so retyping an equal number written differently counts as a change.
            changed |= !String.valueOf(item.getValue()).equals(edit.getText().toString().trim());
            changed |= mSwitchs[pos].isChecked() != item.isEnable();
        }

        return changed;
    }
}
