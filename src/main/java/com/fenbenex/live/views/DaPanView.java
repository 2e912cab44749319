/*
 * A market-overview card that turns one DaPan record into an eleven-bar distribution in the
 * embedded BarChart and six count labels. It also makes the whole card clickable, opening a detail
 * screen that depends on the record. setData must run after init, which the constructors already
 * guarantee, because it writes to the views found there. The BarChart does its own scaling, so
 * this class only orders and colours the entries.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.activity.CostNewsDetailActivity;
import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.NewColumnActivity;
import com.fenbenex.live.bean.BarBean;
import com.fenbenex.live.bean.DaPan;

import java.util.ArrayList;
import java.util.List;

public class DaPanView extends LinearLayout {


    TextView mTxtTitle;
    BarChart barChart;
    TextView mTxtSZ;
    TextView mTxtPJ;
    TextView mTxtXD;
    TextView mTxtZT;
    TextView mTxtTP;
    TextView mTxtDT;

    public DaPanView(Context context) {
        super(context);
        init();
    }

    public DaPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DaPanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_dapan, this, true);

        mTxtTitle = findViewById(R.id.text_title);
        barChart = findViewById(R.id.barchart);
        mTxtSZ = findViewById(R.id.text_sz);
        mTxtPJ = findViewById(R.id.text_pj);
        mTxtXD = findViewById(R.id.text_xd);
        mTxtZT = findViewById(R.id.text_zt);
        mTxtTP = findViewById(R.id.text_tp);
        mTxtDT = findViewById(R.id.text_dt);
    }

    public void setData(DaPan daPan) {
        List<BarBean> barEntries = new ArrayList<>();

        // The list order is the left-to-right bar order. There are three fixed colours: one for
        // the five rising buckets, one for the zero bucket and one for the five falling buckets.
        barEntries.add(new BarBean(daPan.zf10, 0xfffc4431, "涨停"));
        barEntries.add(new BarBean(daPan.zf7, 0xfffc4431, ">7"));
        barEntries.add(new BarBean(daPan.zf57, 0xfffc4431, "7~5"));
        barEntries.add(new BarBean(daPan.zf25, 0xfffc4431, "5~2"));
        barEntries.add(new BarBean(daPan.zf02, 0xfffc4431, "2~0"));
        barEntries.add(new BarBean(daPan.zf0, 0xff999999, "0"));
        barEntries.add(new BarBean(daPan.df02, 0xff09bb07, "0~2"));
        barEntries.add(new BarBean(daPan.df25, 0xff09bb07, "2~5"));
        barEntries.add(new BarBean(daPan.df57, 0xff09bb07, "5~7"));
        barEntries.add(new BarBean(daPan.df7, 0xff09bb07, "7<"));
        barEntries.add(new BarBean(daPan.df10, 0xff09bb07, "跌停"));

        barChart.setData(barEntries);

        mTxtTitle.setText(daPan.title);

        // Each count gets the 家 suffix. zf0, zf10 and df10 also feed the zero bar, the first bar
        // and the last bar, so those labels always match their bars.
        mTxtSZ.setText(daPan.szjs + "家");
        mTxtPJ.setText(daPan.zf0 + "家");
        mTxtXD.setText(daPan.xdjs + "家");
        mTxtZT.setText(daPan.zf10 + "家");
        mTxtTP.setText(daPan.tp + "家");
        mTxtDT.setText(daPan.df10 + "家");


        // The click goes to FreeNewsDetailActivity when type is 3. Otherwise it goes to
        // NewColumnActivity with the category when news_id is empty, or to CostNewsDetailActivity
        // with both extras. Each setData replaces the listener, so clicks always use the latest
        // record.
        setOnClickListener(v -> {
            if (daPan.type == 3) {
                Intent intent = new Intent(getContext(), FreeNewsDetailActivity.class);
                intent.putExtra("news_id", daPan.news_id);
                getContext().startActivity(intent);
            } else if (TextUtils.isEmpty(daPan.news_id)) {
                Intent intent = new Intent(getContext(), NewColumnActivity.class);
                intent.putExtra("category", daPan.category);
                getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), CostNewsDetailActivity.class);
                intent.putExtra("news_id", daPan.news_id);
                intent.putExtra("category", daPan.category);
                getContext().startActivity(intent);
            }
        });
    }
}
