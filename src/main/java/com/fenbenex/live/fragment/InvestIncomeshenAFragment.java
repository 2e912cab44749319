/*
 * Works out the net result of buying and then selling a lot of shares. Four text watchers tidy the
 * price and quantity fields as the user types. A tap on the compute view reads seven inputs,
 * validates them, derives stamp tax, commission and net profit, and fills the result panel.
 * onCreateView must bind every view and attach the listeners before onClick can read them. Rates
 * are typed as percentages and scaled by 0.01, and results are formatted to two decimals.
 */
package com.fenbenex.live.fragment;

import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbenex.live.R;
import com.fenbenex.live.utils.ToastUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * The fragment is itself the click listener, so the compute view registers it directly with
 * setOnClickListener(this).
 */
public class InvestIncomeshenAFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_compute;
    private EditText et_buyprice, et_buynum, et_sellprice, et_sellnum, et_pricescale, et_tax;
    private TextView et_rate, tv_shenA, tv_huA;
    private LinearLayout ll_result, ll_feilv;
    private TextView tv_guohufei, tv_yinhushui, tv_yongjin, tv_shuiprice, tv_allshouyi, tv_allrate, tv_baifen, tv_yuan;
    private Double guohufei, yongjin;

    /**
     * Takes no arguments, so the fragment reads nothing from a Bundle.
     */
    public static InvestIncomeshenAFragment newInstance() {
        return new InvestIncomeshenAFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_invest_shena_income, container, false);

        ll_feilv = (LinearLayout)view.findViewById(R.id.ll_feilv);
        tv_compute = (TextView) view.findViewById(R.id.tv_compute);
        et_buyprice = (EditText) view.findViewById(R.id.et_buyprice);
        et_buynum = (EditText) view.findViewById(R.id.et_buynum);
        et_sellprice = (EditText) view.findViewById(R.id.et_sellprice);
        et_sellnum = (EditText) view.findViewById(R.id.et_sellnum);
        et_pricescale = (EditText) view.findViewById(R.id.et_pricescale);
        et_tax = (EditText) view.findViewById(R.id.et_tax);
        et_rate = (TextView) view.findViewById(R.id.et_rate);
        ll_result = (LinearLayout) view.findViewById(R.id.ll_result);
        tv_guohufei = (TextView) view.findViewById(R.id.tv_guohufei);
        tv_yinhushui = (TextView) view.findViewById(R.id.tv_yinhushui);
        tv_yongjin = (TextView) view.findViewById(R.id.tv_yongjin);
        tv_shuiprice = (TextView) view.findViewById(R.id.tv_shuiprice);
        tv_allshouyi = (TextView) view.findViewById(R.id.tv_allshouyi);
        tv_allrate = (TextView) view.findViewById(R.id.tv_allrate);
        tv_baifen = (TextView) view.findViewById(R.id.tv_baifen);
        tv_yuan = (TextView) view.findViewById(R.id.tv_yuan);
        tv_compute.setOnClickListener(this);

        // Keeps the buy price to a plain decimal: one leading zero at most, and no more than two
        // digits after the point.
        et_buyprice.addTextChangedListener(new TextWatcher() {
            private int selectionStart;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // 找到小数点在字符串中的位置。
                int posDot = temp.indexOf(".");
                // 获取光标开始的位置
                selectionStart = et_buyprice.getSelectionStart();
                // A second zero typed after a lone zero is removed, so "00" becomes "0".
                if (temp.equals("00")) {

                    editable.delete(1, 2);
                    return;

                }
                // 去掉开头多余的0
                if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) {

                    // For "05", posDot is -1, so the zero goes and "5" remains. For "012.3",
                    // posDot is 3, giving "12.3". "0.5" has posDot 1 and is kept. Each delete
                    // makes the Editable call afterTextChanged again, so "007" loses one zero per
                    // pass, and the return stops this pass from using its now stale temp.
                    editable.delete(0, 1);
                    return;
                }
                // With no dot, or a dot in the first position, there are no decimals to trim.
                if (posDot <= 0) {
                    return;
                }
                // 小数点后只能输入两位
                if (temp.length() - posDot - 1 > 2) {
                    // For "1.234", posDot is 1 and there are three decimals, so delete(4,5) leaves
                    // "1.23". A longer paste loses one digit per re-entry until two decimals
                    // remain.
                    editable.delete(posDot + 3, posDot + 4);

                }
            }
        });
        // The sell price gets the same zero and two-decimal rules as the buy price.
        et_sellprice.addTextChangedListener(new TextWatcher() {
            private int selectionStart;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // 找到小数点在字符串中的位置。
                int posDot = temp.indexOf(".");
                // 获取光标开始的位置
                selectionStart = et_buyprice.getSelectionStart();
                if (temp.equals("00")) {

                    editable.delete(1, 2);
                    return;

                }
                // 去掉开头多余的0
                if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) {

                    editable.delete(0, 1);
                    return;
                }
                if (posDot <= 0) {
                    return;
                }
                // 小数点后只能输入两位
                if (temp.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);

                }
            }
        });
        // Quantities get only the zero rules and no decimal limit; a quantity such as "100.5" is
        // instead rejected later by Integer.parseInt in onClick.
        et_buynum.addTextChangedListener(new TextWatcher() {
            private int selectionStart;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // 找到小数点在字符串中的位置。
                int posDot = temp.indexOf(".");
                // 获取光标开始的位置
                selectionStart = et_buyprice.getSelectionStart();
                if (temp.equals("00")) {

                    editable.delete(1, 2);
                    return;

                }
                // 去掉开头多余的0
                if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) {

                    editable.delete(0, 1);
                    return;
                }

            }
        });
        // The sell quantity is cleaned exactly like the buy quantity.
        et_sellnum.addTextChangedListener(new TextWatcher() {
            private int selectionStart;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // 找到小数点在字符串中的位置。
                int posDot = temp.indexOf(".");
                // 获取光标开始的位置
                selectionStart = et_buyprice.getSelectionStart();
                if (temp.equals("00")) {
                    editable.delete(1, 2);
                    return;
                }
                // 去掉开头多余的0
                if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) {
                    editable.delete(0, 1);
                    return;
                }


            }
        });
        // The hints are styled last, once every EditText field is bound.
        setHintSIze();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_compute) {
            //计算
            String stringprice = et_buyprice.getText().toString().trim();
            String strnumber = et_buynum.getText().toString().trim();
            String stringsellprice = et_sellprice.getText().toString().trim();
            String strsellnum = et_sellnum.getText().toString().trim();
            String strpricescale = et_pricescale.getText().toString().trim();
            String strtax = et_tax.getText().toString().trim();
            String transrate = et_rate.getText().toString().trim();
            DecimalFormat df = new DecimalFormat("0.00");
            // et_rate is not in this emptiness check; if it is empty, Double.parseDouble below
            // throws and the user gets the error toast instead.
            if (TextUtils.isEmpty(stringprice) || TextUtils.isEmpty(strnumber) || TextUtils.isEmpty(stringsellprice)
                    || TextUtils.isEmpty(strsellnum) || TextUtils.isEmpty(strpricescale) || TextUtils.isEmpty(strtax)) {

                ToastUtils.showText(getActivity(), "您输入的内容不完整");
            } else {
                // Each value is parsed once only to validate it. Integer.parseInt rejects decimal
                // quantities and values beyond the int range, and any failure ends the click after
                // one toast.
                try {
                    Double.parseDouble(stringprice);
                    Integer.parseInt(strnumber);
                    Double.parseDouble(stringsellprice);
                    Integer.parseInt(strsellnum);
                    Double.parseDouble(strpricescale);
                    Double.parseDouble(strtax);
                    Double.parseDouble(transrate);
                } catch (NumberFormatException e) {
                    ToastUtils.showText(getActivity(),"您输入的内容有误");
                    return;
                }

                //过户费 = （买入价格 * 买入数量 ＋ 卖出价格 * 卖出数量）* 过户费率
                Double guohufei = (Double.parseDouble(stringprice) * Integer.parseInt(strnumber) + Double.parseDouble(stringsellprice) * Integer.parseInt(strsellnum)) * Double.parseDouble(transrate) * 0.01;
                // 过户费不计入费用
                guohufei = 0.0;
                // 印花税 = 卖出价格 * 卖出数量 * 印花税率
                Double yinhushui = Double.parseDouble(stringsellprice) * Double.parseDouble(strsellnum) * Double.parseDouble(strtax) * 0.01;

                // Commission is charged on both sides of the trade. With a buy of 10 x 1000, a
                // sell of 11 x 1000 and a rate of 0.03, it is 21000 * 0.03 * 0.01 = 6.3.
                Double yongjin = (Double.parseDouble(stringprice) * Double.parseDouble(strnumber) + Double.parseDouble(stringsellprice) * Double.parseDouble(strsellnum)) * Double.parseDouble(strpricescale) * 0.01;
                // In the example above, 6.3 is raised to 10. Stamp tax at a rate of 0.1 is 11, so
                // the profit is 1000 - 21 = 979.
                if (yongjin < 10) {   //佣金最低按10元收取
                    yongjin = Double.valueOf(10);
                }
                // 综合总盈亏（元）= (卖出价 - 买入价)*卖出数 - 过户费 - 印花税 - 佣金
                Double allshouyi = (Double.parseDouble(stringsellprice) - Double.parseDouble(stringprice)) * Double.parseDouble(strsellnum) - (yinhushui + guohufei + yongjin);
                final BigDecimal others= new BigDecimal(allshouyi);
                BigDecimal b1 = new BigDecimal(stringprice);
                BigDecimal b2 = new BigDecimal(strnumber);
                BigDecimal b3 = new BigDecimal("0.00001");

                // 综合收益率 = 综合总盈亏 /（买入价*卖出数）*100%
                double allrate = allshouyi / (Double.parseDouble(stringprice) * Double.parseDouble(strsellnum)) * 100;
                Double dij = (allshouyi / Double.parseDouble(stringprice) * Double.parseDouble(strnumber)) * 0.00001;

                // Gains and losses get different colors. A result of exactly zero leaves whatever
                // color the last calculation set.
                if (allshouyi > 0) {
                    tv_allshouyi.setTextColor(Color.parseColor("#e62222"));
                    tv_yuan.setTextColor(Color.parseColor("#e62222"));
                } else if (allshouyi < 0) {
                    tv_allshouyi.setTextColor(Color.parseColor("#47b212"));
                    tv_yuan.setTextColor(Color.parseColor("#47b212"));
                }
                if (allrate > 0) {
                    tv_allrate.setTextColor(Color.parseColor("#e62222"));
                    tv_baifen.setTextColor(Color.parseColor("#e62222"));
                } else if (allrate < 0) {
                    tv_allrate.setTextColor(Color.parseColor("#47b212"));
                    tv_baifen.setTextColor(Color.parseColor("#47b212"));
                }
                // The quantities are compared as doubles. When the sell quantity is larger, the
                // panel is hidden and none of the result texts are rewritten.
                if (Double.parseDouble(strsellnum) > Double.parseDouble(strnumber)) {
                    ToastUtils.showText(getActivity(), "输入有误，卖出数量不能超过买入数量");
                    ll_result.setVisibility(View.GONE);
                } else {
                    ll_result.setVisibility(View.VISIBLE);
                    // Shown as a fixed "0", matching guohufei being forced to 0.0 above.
                    tv_guohufei.setText("0");
                    tv_yinhushui.setText("" + df.format(yinhushui));
                    tv_yongjin.setText("" + df.format(yongjin));


                    // Total fees are the sum of stamp tax, transfer fee and commission: 11 + 0 +
                    // 10 = 21.00 in the example.
                    tv_shuiprice.setText("" + df.format(yinhushui + guohufei + yongjin));
                    tv_allshouyi.setText("" + df.format(allshouyi));
                    // In the example, 979 / (10 * 1000) * 100 gives "9.79".
                    tv_allrate.setText("" + df.format(allrate));
                }

            }
        }
    }

    /**
     * Gives each input's hint a fixed 14-unit size. Because the span covers only the hint text,
     * typed text keeps the EditText's own size.
     */
    private void setHintSIze() {
        //输入框的字体大小
        SpannableString buyprice = new SpannableString("请输入买入价格");
// 设置字体大小 true表示单位是sp
        AbsoluteSizeSpan spBuyprice = new AbsoluteSizeSpan(14, true);
        buyprice.setSpan(spBuyprice, 0, buyprice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span-carrying string is wrapped in a SpannedString, so the hint keeps the size span
        // when set on the view.
        et_buyprice.setHint(new SpannedString(buyprice));

        SpannableString buynumber = new SpannableString("请输入买入数量");
// 设置字体大小 true表示单位是sp
        AbsoluteSizeSpan spbuynumber = new AbsoluteSizeSpan(14, true);
        buynumber.setSpan(spbuynumber, 0, buynumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_buynum.setHint(new SpannedString(buynumber));

        SpannableString sellprice = new SpannableString("请输入卖出价格");
// 设置字体大小 true表示单位是sp
        AbsoluteSizeSpan spsellprice = new AbsoluteSizeSpan(14, true);
        sellprice.setSpan(spsellprice, 0, sellprice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_sellprice.setHint(new SpannedString(sellprice));

        SpannableString sellnumber = new SpannableString("请输入卖出数量");
// 设置字体大小 true表示单位是sp
        AbsoluteSizeSpan spsellnumber = new AbsoluteSizeSpan(14, true);
        sellnumber.setSpan(spsellnumber, 0, sellnumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_sellnum.setHint(new SpannedString(sellnumber));

        // Unlike the other fields, the commission and tax hints describe a charging rule rather
        // than asking for a value.
        SpannableString pricescale = new SpannableString("(不足5元按5元收取)");
// 设置字体大小 true表示单位是sp
        AbsoluteSizeSpan sppricescale = new AbsoluteSizeSpan(14, true);
        pricescale.setSpan(sppricescale, 0, pricescale.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_pricescale.setHint(new SpannedString(pricescale));

        SpannableString tax = new SpannableString("(仅在卖出时征收)");
// 设置字体大小 true表示单位是sp
        AbsoluteSizeSpan sptax = new AbsoluteSizeSpan(14, true);
        tax.setSpan(sptax, 0, tax.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_tax.setHint(new SpannedString(tax));


    }
}
