/*
 * Computes the fees, profit and return rate of one stock buy-and-sell from seven fields when
 * tv_compute is tapped. TextWatchers on the two price fields trim leading zeros and cap input at
 * two decimals, while those on the two quantity fields only trim leading zeros. onClick checks
 * that every field is filled and numeric and derives the transfer fee, stamp tax and commission,
 * applying minimums. It shows the results in ll_result unless more shares are sold than bought,
 * and stores the transfer fee and commission in the "value" SharedPreferences. setHintSIze gives
 * the fields hints in 14dp text.
 */
package com.fenbenex.live.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class InvestIncomehuAFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_feilv;
    private TextView tv_compute;
    private EditText et_buyprice;//买入
    private EditText et_buynum;
    private EditText et_sellprice;//卖出
    private EditText et_sellnum;
    private EditText et_pricescale;//佣金比例
    private EditText et_tax;//印花税率
    private TextView et_rate;//过户费率
    private LinearLayout ll_result;
    private TextView tv_guohufei;//过户费
    private TextView tv_yinhushui;//印花税
    private TextView tv_yongjin;//佣金
    private TextView tv_shuiprice;//总费用
    private TextView tv_allshouyi;//全部收益
    private TextView tv_allrate;//全部收益率
    private TextView tv_huA;//深市A，沪市A
    private TextView tv_shenA;
    private int[] editId = new int[]{R.id.et_buyprice,R.id.et_sellprice};
    private EditText[] mEdits;
    private TextView  tv_clear;
    private TextView tv_baifen;
    private TextView tv_yuan;
    /**
     * Last computed transfer fee and commission, after their minimums; onClick also writes both to
     * SharedPreferences.
     */
    private Double guohufei,yongjin;


    public InvestIncomehuAFragment() {
        // Required empty public constructor
    }

    public static InvestIncomehuAFragment newInstance() {
        InvestIncomehuAFragment fragment = new InvestIncomehuAFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_invest_hua_income, container, false);
        ll_feilv= (LinearLayout) v.findViewById(R.id.ll_feilv);
        tv_compute=(TextView) v.findViewById(R.id.tv_compute);
        et_buyprice= (EditText) v.findViewById(R.id.et_buyprice);
        et_buynum= (EditText) v.findViewById(R.id.et_buynum);
        et_sellprice= (EditText) v.findViewById(R.id.et_sellprice);
        et_sellnum= (EditText) v.findViewById(R.id.et_sellnum);
        et_pricescale= (EditText) v.findViewById(R.id.et_pricescale);
        et_tax= (EditText) v.findViewById(R.id.et_tax);
        et_rate= (TextView) v.findViewById(R.id.et_rate);
        ll_result= (LinearLayout) v.findViewById(R.id.ll_result);
        tv_guohufei= (TextView) v.findViewById(R.id.tv_guohufei);
        tv_yinhushui= (TextView) v.findViewById(R.id.tv_yinhushui);
        tv_yongjin= (TextView) v.findViewById(R.id.tv_yongjin);
        tv_shuiprice= (TextView) v.findViewById(R.id.tv_shuiprice);
        tv_allshouyi= (TextView) v.findViewById(R.id.tv_allshouyi);
        tv_allrate= (TextView) v.findViewById(R.id.tv_allrate);
        tv_baifen= (TextView) v.findViewById(R.id.tv_baifen);
        tv_yuan= (TextView) v.findViewById(R.id.tv_yuan);




        tv_compute.setOnClickListener(this);
        mEdits = new EditText[2];
        et_buyprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                et_buyprice.getSelectionStart();
                // Typing a second zero after "0" gives "00", which is cut back to "0".
                if(temp.equals("00")){
                    s.delete(1, 2);
                    return;
                }

                // A leading zero not directly followed by a dot is removed: "05" becomes "5" and
                // "05.3" becomes "5.3", while "0.5" keeps its zero because the dot is at index 1.
                if (temp.startsWith("0")&&temp.length() > 1 ) {
                    if (posDot == -1|| posDot>1) {
                        s.delete(0, 1);
                        return;
                    }
                }
                // Returns when there is no dot or the dot is the first character. Otherwise, e.g.
                // for "1.234", the dot is at 1 with three decimals, so index 4 is deleted, giving
                // "1.23". Deleting from the Editable fires this watcher again on the shorter text.
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) { // 预留.00的位置，执行到此处时，尚未切割掉当前新输入的字符
                    s.delete(posDot + 3, posDot + 4); // 不可以输入大于 .00 再多于两位

                }
            }
        });
        et_sellprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same zero and two-decimal rules as the buy price watcher.
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                et_buyprice.getSelectionStart();
                if(temp.equals("00")){
                    s.delete(1, 2);
                    return;
                }

                if (temp.startsWith("0")&&temp.length() > 1 ) {
                    if (posDot == -1|| posDot>1) {
                        s.delete(0, 1);
                        return;
                    }
                }
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) { // 预留.00的位置，执行到此处时，尚未切割掉当前新输入的字符
                    s.delete(posDot + 3, posDot + 4); // 不可以输入大于 .00 再多于两位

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
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                et_buyprice.getSelectionStart();
                if(temp.equals("00")){
                    s.delete(1, 2);
                    return;
                }

                // Quantities get only the zero rules: "00" becomes "0" and "012" becomes "12". No
                // decimal cap applies here, so "1.5" is kept.
                if (temp.startsWith("0")&&temp.length() > 1) {
                    if ( posDot == -1||posDot>1){
                        s.delete(0, 1);
                    }
                }
            }
        });
        et_sellnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                et_buyprice.getSelectionStart();
                if(temp.equals("00")){
                    s.delete(1, 2);
                    return;
                }

                // Applies the same zero rules as the buy quantity watcher.
                if (temp.startsWith("0") && temp.length() > 1) {
                    if ( posDot == -1||posDot>1){
                        s.delete(0, 1);
                    }
                }
            }
        });
        setHintSIze();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_compute:
                // Values are trimmed, so a field holding only spaces counts as empty in the check
                // below.
                String buyprice=et_buyprice.getText().toString().trim();
                String buynum=et_buynum.getText().toString().trim();
                String sellprice=et_sellprice.getText().toString().trim();
                String sellnum=et_sellnum.getText().toString().trim();
                String pricescale=et_pricescale.getText().toString().trim();
                String tax=et_tax.getText().toString().trim();
                String rate=et_rate.getText().toString().trim();
                DecimalFormat format=new DecimalFormat("0.00");
                // All seven trimmed values, including the rate text view, must be non-empty before
                // anything is parsed.
                if( TextUtils.isEmpty(buyprice) ||TextUtils.isEmpty(buynum) ||TextUtils.isEmpty(sellprice)|| TextUtils.isEmpty(sellnum) ||
                        TextUtils.isEmpty(pricescale)|| TextUtils.isEmpty(tax)|| TextUtils.isEmpty(rate)){
                    ToastUtils.showText(getActivity(),"您输入的内容不完整");
                    return;
                }
                // Trial parses only: any value that is not a number shows a toast and stops. The
                // values are parsed again in the formulas below.
                try {
                    new BigDecimal(buyprice);
                    new BigDecimal(buynum);
                    Double.parseDouble(sellprice);
                    Double.parseDouble(sellnum);
                    Double.parseDouble(pricescale);
                    Double.parseDouble(tax);
                    Double.parseDouble(rate);
                } catch (NumberFormatException e) {
                    ToastUtils.showText(getActivity(),"您输入的内容有误");
                    return;
                }
                // Transfer fee is the turnover of both legs times the rate percent, stamp tax is
                // the sell turnover times the tax percent, and commission is the turnover of both
                // legs times the commission percent. With buy 10×1000, sell 11×1000, rate 0.002,
                // tax 0.1 and commission 0.03, the turnover is 21000, giving 0.42, 11 and 6.3.
                guohufei = (Double.parseDouble(buyprice)*Double.parseDouble(buynum)+Double.parseDouble(sellprice)*Double.parseDouble(sellnum))*Double.parseDouble(rate)*0.01;
                Double yinhushui =Double.parseDouble(sellprice)*Double.parseDouble(sellnum)*Double.parseDouble(tax)*0.01;
                yongjin=(Double.parseDouble(buyprice)*Double.parseDouble(buynum)+Double.parseDouble(sellprice)*Double.parseDouble(sellnum))*Double.parseDouble(pricescale)*0.01;
                // Minimums: a commission below 10 becomes 10 and a transfer fee below 2 becomes 2,
                // so in the example 6.3 and 0.42 become 10 and 2.
                if(yongjin<10){
                    yongjin=10.0;
                }
                if(guohufei<2){
                    guohufei=2.0;
                }
                // The cost of the shares sold, so a partial sale is measured on its own shares.
                double buymoney = Double.parseDouble(buyprice)*Double.parseDouble(sellnum);
                // Sum of the three fees after the minimums, which profit subtracts below.
                Double shuiprice=guohufei+yinhushui+yongjin;
                // Profit is the price difference times the sell quantity, minus all fees. In the
                // example, (11−10)×1000 − (2+11+10) = 977.00.
                Double shouyi =(Double.parseDouble(sellprice)-Double.parseDouble(buyprice))*Double.parseDouble(sellnum)-shuiprice;
                BigDecimal allshouyi = new BigDecimal(shouyi);
                BigDecimal pric = new BigDecimal(buyprice);
                BigDecimal num = new BigDecimal(buynum);
                BigDecimal rat=new BigDecimal("0.00001");
                Double allrate = allshouyi.doubleValue()/Double.parseDouble(buyprice)*Double.parseDouble(buynum)*0.00001;
                // Return is a percent of the cost of the shares sold. In the example,
                // 977/10000×100 = 9.77.
                double allr = shouyi/buymoney*100;
                // Profit is shown red (#e62222) when positive and green (#47b212) when negative;
                // exactly zero keeps whatever color the previous result set.
                if(shouyi>0){
                    tv_allshouyi.setTextColor(Color.parseColor("#e62222"));
                    tv_yuan.setTextColor(Color.parseColor("#e62222"));
                }else if(shouyi<0){
                    tv_allshouyi.setTextColor(Color.parseColor("#47b212"));
                    tv_yuan.setTextColor(Color.parseColor("#47b212"));
                }
                // The rate is colored the same way. A sell quantity of 0 makes buymoney 0, so allr
                // comes out as negative infinity from double division rather than as an exception.
                if(allr>0){
                    tv_allrate.setTextColor(Color.parseColor("#e62222"));
                    tv_baifen.setTextColor(Color.parseColor("#e62222"));
                }else if(allr<0){
                    tv_allrate.setTextColor(Color.parseColor("#47b212"));
                    tv_baifen.setTextColor(Color.parseColor("#47b212"));
                }
                // Results are shown only when the sell quantity does not exceed the buy quantity.
                // The check runs after the colors are set, so they change even when the result is
                // hidden.
                if(Double.parseDouble(sellnum)>Double.parseDouble(buynum)){
                    ToastUtils.showText(getActivity(),"输入有误，卖出数量不能超过买入数量");
                    ll_result.setVisibility(View.GONE);
                }else{
                    ll_result.setVisibility(View.VISIBLE);
                    // Each value is formatted with the "0.00" pattern; the total fee is summed
                    // again here from the same three values.
                    tv_guohufei.setText(""+format.format(guohufei));
                    tv_yinhushui.setText(""+format.format(yinhushui));
                    tv_yongjin.setText(""+format.format(yongjin));
                    tv_shuiprice.setText(""+format.format(guohufei+yinhushui+yongjin));
                    tv_allshouyi.setText(""+format.format(shouyi));
                    tv_allrate.setText(""+format.format(allr));
                }

                // Runs even when the result was hidden for a too-large sell quantity. commit
                // writes synchronously, storing the fees after their minimums as strings such as
                // "2.0" and "10.0".
                SharedPreferences sp = getActivity().getSharedPreferences("value", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("guohufei",String.valueOf(guohufei));
                edit.putString("yongjin",String.valueOf(yongjin));
                edit.commit();
                break;
        }
    }

    /**
     * Each hint is wrapped in an AbsoluteSizeSpan of 14 with dip true, so hints show at 14dp
     * whatever the field's own text size is.
     */
    private void setHintSIze(){
        SpannableString styledText = new SpannableString("请输入买入价格");
        styledText.setSpan(new AbsoluteSizeSpan(14, true), 0,styledText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_buyprice.setHint(new SpannedString(styledText));
        SpannableString buynumber = new SpannableString("请输入买入数量");
        buynumber.setSpan(new AbsoluteSizeSpan(14, true), 0,buynumber.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_buynum.setHint(new SpannedString(buynumber));
        SpannableString sellprice = new SpannableString("请输入卖出价格");
        sellprice.setSpan(new AbsoluteSizeSpan(14, true), 0,sellprice.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_sellprice.setHint(new SpannedString(sellprice));
        SpannableString sellnumber = new SpannableString("请输入卖出数量");
        sellnumber.setSpan(new AbsoluteSizeSpan(14, true), 0,sellnumber.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_sellnum.setHint(new SpannedString(sellnumber));
        SpannableString pricescale = new SpannableString("(不足5元按5元收取)");
        pricescale.setSpan(new AbsoluteSizeSpan(14, true), 0,pricescale.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_pricescale.setHint(new SpannedString(pricescale));
        SpannableString tax = new SpannableString("(仅在卖出时征收)");
        tax.setSpan(new AbsoluteSizeSpan(14, true), 0,tax.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_tax.setHint(new SpannedString(tax));
    }

}
