/*
 * A panel that inflates a company-detail layout and moves through loading, success and failure
 * states under the caller's control. start and error only change the status and the placeholder
 * message in mTxtPage. success hides that placeholder and fills the detail fields from the first
 * CompanyInfo. isLoadingOrSuccess reports the current status, so it is only meaningful after one
 * of these calls.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.CompanyInfo;

import java.util.List;

public class CompanyView extends LinearLayout {

    /**
     * The status field starts at 0, which matches none of these three values, so
     * isLoadingOrSuccess returns false until start or success has been called.
     */
    private static final int IS_LOADING = 1;
    private static final int LOAD_SUCCESS = 2;
    private static final int LOAD_FAILED = 3;

    private TextView mTxtCompanyName;
    private TextView mTxtStockName;
    private TextView mTxtStockCode;
    private TextView mTxtIndustry;
    private TextView mTxtChairman;
    private TextView mTxtLegPerson;
    private TextView mTxtBuildDate;
    private TextView mTxtAddr;
    private TextView mTxtBrief;

    private LinearLayout mLinearPage;
    private TextView mTxtPage;

    private int status;

    public CompanyView(Context context) {
        super(context);
        init();
    }

    public CompanyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompanyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_company, this, true);

        mTxtPage = findViewById(R.id.text_page);
        mLinearPage = findViewById(R.id.linear_page);
        mTxtCompanyName = findViewById(R.id.text_company_name);
        mTxtStockName = findViewById(R.id.text_stock_name);
        mTxtStockCode = findViewById(R.id.text_stock_code);
        mTxtIndustry = findViewById(R.id.text_industry);
        mTxtChairman = findViewById(R.id.text_chairman);
        mTxtLegPerson = findViewById(R.id.text_leg_person);
        mTxtBuildDate = findViewById(R.id.text_build_date);
        mTxtAddr = findViewById(R.id.text_addr);
        mTxtBrief = findViewById(R.id.text_brief);
    }

    public boolean isLoadingOrSuccess() {
        return status == IS_LOADING || status == LOAD_SUCCESS;
    }

    public void start() {
        status = IS_LOADING;
        mTxtPage.setText("正在加载中...");
    }

    public void success(List<CompanyInfo> companyInfos) {
        status = LOAD_SUCCESS;
        // A null or empty list still sets the status to success, but it only changes the
        // placeholder message, and the detail layout keeps whatever visibility it already had.
        if (companyInfos != null && companyInfos.size() > 0) {
            mTxtPage.setVisibility(GONE);
            mLinearPage.setVisibility(VISIBLE);

            // Only the first company in the list is shown.
            CompanyInfo companyInfo = companyInfos.get(0);

            mTxtCompanyName.setText(companyInfo.CNAME);
            mTxtStockName.setText(companyInfo.STOCKSNAME);
            mTxtStockCode.setText(companyInfo.STOCKCODE);
            mTxtIndustry.setText(companyInfo.CSRC_INDU);
            mTxtChairman.setText(companyInfo.CHAIRMAN);
            mTxtLegPerson.setText(companyInfo.LEG_PERSON);
            // Keeps the part before the first "T", so any time that follows it is dropped.
            mTxtBuildDate.setText(companyInfo.BUILD_DATE.split("T")[0]);
            mTxtAddr.setText(companyInfo.REGI_ADDR);
            mTxtBrief.setText(companyInfo.COM_BRIEF);

            // Clicking toggles the brief between 3 lines and an effectively unlimited 1000. If it
            // starts at any count other than 3, the first click collapses it to 3. Each call to
            // success replaces this listener.
            mTxtBrief.setOnClickListener(v -> {
                if (mTxtBrief.getMaxLines() == 3) {
                    mTxtBrief.setMaxLines(1000);
                } else {
                    mTxtBrief.setMaxLines(3);
                }
            });

        } else {
            mTxtPage.setText("暂无信息");
        }
    }

    public void error() {
        status = LOAD_FAILED;
        mTxtPage.setText("加载失败");
    }
}
