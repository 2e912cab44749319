/*
 * Breakeven sell-price pane that mirrors the huA pane's fields, input watchers and clear
 * behaviour, but inflates its own layout and uses a different cost rule. onCreateView binds views,
 * wires the compute and clear taps, adds watchers for leading zeros and price decimals, and
 * shrinks the hints. On compute it checks the four editable fields and parses them along with the
 * rate text. It then adds buy_money, a price_scale% charge on it and a price/1000 charge, and
 * divides by the share of proceeds left after tax% and price_scale%, then by the quantity. The
 * result is shown to two decimals.
 */
package com.fenbenex.live.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.utils.ToastUtils;

import java.text.DecimalFormat;

public class BreakevenSellshenAFragment extends BaseFragment implements View.OnClickListener {


    private TextView tv_huA, tv_shenA;
    private EditText et_buyprice, et_buynum, et_pricescale, et_tax;
    private TextView et_rate;
    private String guohufei, yongjin;
    private TextView tv_sellprice;
    private LinearLayout ll_feilv, ll_result;
    private TextView tv_compute, tv_clear;
    /**
     * The compute branch needs tag to be 1, and no code in this class changes it.
     */
    private int tag = 1;

    public BreakevenSellshenAFragment() {

    }

    public static BreakevenSellshenAFragment newInstance() {
        BreakevenSellshenAFragment fragment = new BreakevenSellshenAFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_breakeven_shena_sell, container, false);

        tv_sellprice = (TextView) view.findViewById(R.id.tv_sellprice);
        ll_feilv = (LinearLayout) view.findViewById(R.id.ll_feilv);
        et_buyprice = (EditText) view.findViewById(R.id.et_buyprice);
        et_buynum = (EditText) view.findViewById(R.id.et_buynum);
        et_pricescale = (EditText) view.findViewById(R.id.et_pricescale);
        et_tax = (EditText) view.findViewById(R.id.et_tax);
        et_rate = (TextView) view.findViewById(R.id.et_rate);
        ll_result = (LinearLayout) view.findViewById(R.id.ll_result);
        tv_compute = (TextView) view.findViewById(R.id.tv_compute);
        tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_compute.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        et_buyprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mText = s.toString();   //更新后的实时内容
                int index = mText.indexOf(".");
                int len = et_buyprice.getSelectionStart();

                // "00" is cut back to "0". Other inputs that start with 0 and have no dot right
                // after it lose one zero per pass, so "007" becomes "07" and then "7" on the
                // nested call. "0.5" keeps its zero.
                if (mText.equals("00")) {
                    // Each delete re-enters this watcher with the new text. Returning immediately
                    // keeps this call from checking the old mText.
                    s.delete(1, 2);
                    return;
                } else if (mText.startsWith("0") && mText.length() > 1) {
                    if (index == -1 || index > 1) {
                        s.delete(0, 1);
                        return;
                    }
                }

                // When the text has no dot, or the dot is the first character, no decimal limit
                // applies.
                if (index <= 0) {
                    return;
                }

                if (mText.length() - index - 1 > 2) {//小数位数超过两位时删除多余的一位
                    // For "3.145" the dot is at index 1 and three digits follow, so index 4 is
                    // removed, leaving "3.14". Any longer tail is shortened again on each nested
                    // call.
                    s.delete(index + 3, index + 4);
                    return;
                }
            }
        });
        et_buynum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mText = s.toString();   //更新后的实时内容
                int index = mText.indexOf(".");
                // Quantity only goes through the leading-zero rules; it may keep any number of
                // decimals.
                int len = et_buyprice.getSelectionStart();
                if (mText.equals("00")) {
                    s.delete(1, 2);
                    return;
                } else if (mText.startsWith("0") && mText.length() > 1) {

                    if (index == -1 || index > 1) {
                        s.delete(0, 1);
                        return;
                    }
                }


            }
        });
        setHintSIze();// 设置EditText的提示字体大小

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_compute:
                // The rate is read from a TextView whose text is not entered in this class, yet it
                // is parsed during compute like the other fields.
                String str_buy_price = et_buyprice.getText().toString().trim();
                String str_buy_num = et_buynum.getText().toString().trim();
                String str_price_scale = et_pricescale.getText().toString().trim();
                String str_tax = et_tax.getText().toString().trim();
                String str_rate = et_rate.getText().toString().trim();
                DecimalFormat df = new DecimalFormat("0.00");
                // The empty check covers only the four editable fields. An empty et_rate still
                // reaches parseDouble, throws NumberFormatException and shows the same toast
                // through the catch.
                if (tag == 1) {
                    // 判断是否输入了必填项
                    if (TextUtils.isEmpty(str_buy_price)
                            || TextUtils.isEmpty(str_buy_num)
                            || TextUtils.isEmpty(str_price_scale)
                            || TextUtils.isEmpty(str_tax)) {
                        ToastUtils.showText(getActivity(), "您输入的内容不完整");
                    } else {
                        //获取存储在SP中的过户费和佣金
                        SharedPreferences sp = getActivity().getSharedPreferences("value", Context.MODE_PRIVATE);
                        guohufei = sp.getString("guohufei", "");
                        yongjin = sp.getString("yongjin", "");

                        // With P=10, N=1000, price_scale 0.02 and tax 0.1: all = 10000 + 2 + 0.01
                        // = 10002.01, and a = 0.9988.
                        try {
                        // This charge enters the total once, not per unit. After the division by
                        // the quantity, its effect per unit shrinks as the quantity grows.
                        Double guohufei_price = (Double.parseDouble(str_buy_price) / 1000);
                        Double buy_money = Double.parseDouble(str_buy_price) * Double.parseDouble(str_buy_num);
                        // yingjin is computed from the rate field but never added to all. The
                        // rate's value therefore never changes the result, though its text must
                        // still parse as a number.
                        Double yingjin = Double.parseDouble(str_rate) * buy_money * 0.01;
                        // price_scale% is applied twice: here as a charge on buy_money, and again
                        // in a as a deduction from the sale proceeds.
                        Double guohufei_price2 = buy_money * Double.parseDouble(str_price_scale) * 0.01;
                        // 佣金不计入总成本
                        Double all = guohufei_price2 + buy_money + guohufei_price;
                        // tax enters only here, so it lowers the net proceeds from the sale but
                        // adds nothing to the purchase cost.
                        Double a = 1 - Double.parseDouble(str_tax) * 0.01 - Double.parseDouble(str_price_scale) * 0.01;
                        // 10002.01 / 0.9988 / 1000 = 10.0140, shown as "10.01". A zero quantity or
                        // a non-positive a gives Infinity, NaN or a negative value instead of an
                        // exception.
                        Double breakeven_price = all / a / Double.parseDouble(str_buy_num);
                        // The "0.00" pattern always keeps at least one integer digit and exactly
                        // two decimals, and it rounds with DecimalFormat's default half-even mode.
                        tv_sellprice.setText(df.format(breakeven_price) + "");
                        // The result row becomes visible only after every parse has succeeded. A
                        // parse failure leaves any earlier result on screen unchanged.
                        ll_result.setVisibility(View.VISIBLE);
                        } catch (NumberFormatException e) {
                            ToastUtils.showText(getActivity(), "您输入的内容不完整");
                        }

                    }
                }
                break;
            case R.id.tv_clear:
                // Clear empties the four editable inputs and the result text, then hides the row;
                // et_rate is left as it is.
                et_buyprice.setText("");
                et_buynum.setText("");
                et_pricescale.setText("");
                et_tax.setText("");
                tv_sellprice.setText("");
                ll_result.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置EditText的提示字体大小
     */
    private void setHintSIze() {
        // 设置买入价格的提示字号
        SpannableString s1 = new SpannableString("请输入买入价格");
        // Each hint is wrapped in a 14-dip AbsoluteSizeSpan, which sizes only the placeholder text
        // and not what the user types.
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(14, true);
        //设置字体大小
        s1.setSpan(ass1, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置hint
        et_buyprice.setHint(new SpannedString(s1));

        // 设置买入数量的提示字号
        SpannableString s2 = new SpannableString("请输入买入数量");
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        //设置字体大小
        s2.setSpan(ass2, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置hint
        et_buynum.setHint(new SpannedString(s2));

        // 设置费率输入框的提示字号
        SpannableString s3 = new SpannableString("(不足5元按5元收取)");
        AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(14, true);
        //设置字体大小
        s3.setSpan(ass3, 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置hint
        et_pricescale.setHint(new SpannedString(s3));

        // 设置税率输入框的提示字号
        SpannableString s4 = new SpannableString("(仅在卖出时征收)");
        AbsoluteSizeSpan ass4 = new AbsoluteSizeSpan(14, true);
        //设置字体大小
        s4.setSpan(ass4, 0, s4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置hint
        et_tax.setHint(new SpannedString(s4));
    }
}
