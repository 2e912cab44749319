/*
 * Loads and shows the company profile for one stock code. newInstance puts the code into the
 * arguments, and onCreate reads it back. onViewCreated binds every text view and only then sends
 * the request, because companyListener writes straight into those views. The reply is JSON wrapped
 * in a CanalBean. Its first row fills the views through setText, which skips blank values. A
 * failed request leaves the layout unchanged.
 */
package com.fenbenex.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.CanalBean;
import com.fenbenex.live.bean.NewCompanyInfo;
import com.fenbenex.live.net.RequestListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.utils.NumberUtils;

import java.util.List;

public class CompanyFragment extends BaseFragment{
    /**
     * Stock code taken from the "stock_code" argument and formatted into the query; it stays null
     * if the fragment was built without arguments.
     */
    private String code;
    private TextView mTxtCompanyName;
    private TextView mTxtOldCompanyName;
    private TextView mTxtStockCode;
    private TextView mTxtArea;
    private TextView mTxtHangye;
    private TextView mTxtConcept;
    private TextView mTxtChairman;
    private TextView mTxtFaren;
    private TextView mTxtZJL;
    private TextView mTxtDM;
    private TextView mTxtCLDate;
    private TextView mTxtZCZB;
    private TextView mTxtLianXi;
    private TextView mTxtWebSite;
    private TextView mTxtWorkAddress;
    private TextView mTxtRegAddress;
    private TextView mTxtCompanyInfo;
    private TextView mTxtYewu;
    /**
     * The code travels in the arguments bundle rather than a field, so onCreate can read it again
     * when the framework re-creates the fragment.
     */
    public static CompanyFragment newInstance(String code) {
        CompanyFragment fragment = new CompanyFragment();
        Bundle args = new Bundle();
        args.putString("stock_code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            code = getArguments().getString("stock_code");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company, container, false);
        return view;
    }

    /**
     * All views must be found before getCompanyInfo runs, since the reply handler uses these
     * fields directly.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTxtCompanyName = (TextView) view.findViewById(R.id.text_company_name);
        mTxtOldCompanyName = (TextView) view.findViewById(R.id.text_old_company_name);
        mTxtStockCode = (TextView) view.findViewById(R.id.text_stock_code);
        mTxtArea = (TextView) view.findViewById(R.id.text_area);
        mTxtHangye = (TextView) view.findViewById(R.id.text_hangye);
        mTxtConcept = (TextView) view.findViewById(R.id.text_concept);
        mTxtChairman = (TextView) view.findViewById(R.id.text_chairman);
        mTxtFaren = (TextView) view.findViewById(R.id.text_faren);
        mTxtZJL = (TextView) view.findViewById(R.id.text_zongjingli);
        mTxtDM = (TextView) view.findViewById(R.id.text_dongmi);
        mTxtCLDate = (TextView) view.findViewById(R.id.text_chengli_date);
        mTxtZCZB = (TextView) view.findViewById(R.id.text_zhuceziben);
        mTxtLianXi = (TextView) view.findViewById(R.id.text_lianxi);
        mTxtWebSite = (TextView) view.findViewById(R.id.text_website);
        mTxtWorkAddress = (TextView) view.findViewById(R.id.text_work_address);
        mTxtRegAddress = (TextView) view.findViewById(R.id.text_reg_address);
        mTxtCompanyInfo = (TextView) view.findViewById(R.id.text_company_info);
        mTxtYewu = (TextView) view.findViewById(R.id.text_yewu);
        getCompanyInfo();
    }

    /**
     * Filters the company table by the stock code. executeString hands the raw response body to
     * companyListener.onSuccess. The request is tagged with mTag from the base fragment.
     */
    private void getCompanyInfo() {
        String url = String.format("http://data.quotes.example/Base/V_BS_COMPANYINFO/filter-STOCK_CODE-str=%s&full=2&encoding=utf8", code);
        new SStarRequestBuilder<String>().url(url).tag(mTag).setListener(companyListener).build().executeString();
    }

    /**
     * onSuccess is the only callback here that does anything.
     */
    private RequestListener companyListener = new RequestListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String content) {
            Gson gson = new Gson();
            try {
                // Parses the body as a CanalBean whose rows are a list and shows only the first
                // row. An empty or missing rows list throws here and lands in the catch below, so
                // no view is touched.
                NewCompanyInfo info = ((CanalBean<List<NewCompanyInfo>>)gson.fromJson(content, new TypeToken<CanalBean<List<NewCompanyInfo>>>(){}.getType())).rows.get(0);
                setText(mTxtCompanyName, info.COM_NAME);
                setText(mTxtOldCompanyName, info.STOCK_OLDNAME);
                setText(mTxtStockCode, info.STOCK_CODE);
                setText(mTxtArea, info.PROV_NAME);
                setText(mTxtHangye, info.CSRC_INDU_2012);
                setText(mTxtConcept, info.SECTION_NAME2);
                setText(mTxtChairman, info.COM_CHAIRMAN);
                setText(mTxtFaren, info.COM_CORPORATION);
                setText(mTxtZJL, info.COM_GEN_MGR);
                setText(mTxtDM, info.COM_D_SEC);
                // Keeps the part before "T", e.g. "2001-05-10T00:00:00" gives "2001-05-10"; a
                // missing date leaves the field as it is.
                setText(mTxtCLDate, info.COM_BASED_DATE == null ? null : info.COM_BASED_DATE.split("T")[0]);
                // The principal is multiplied by 10000 before NumberUtils.doubleToVol formats it,
                // e.g. 12.5 becomes 125000.0.
                setText(mTxtZCZB, NumberUtils.doubleToVol(10000.0 * info.COM_PRINCIPAL));
                // The two labels make this string non-empty, so setText always applies it,
                // whatever the phone and mail values are.
                setText(mTxtLianXi, "电话: " + info.COM_TEL + "\n邮箱: " + info.COM_MAIL);
                setText(mTxtWebSite, info.COM_WEB);
                setText(mTxtWorkAddress, info.COM_WORK_ADDRESS);
                setText(mTxtRegAddress, info.COM_REG_ADDRESS);
                setText(mTxtCompanyInfo, info.COM_INTRO);
                setText(mTxtYewu, info.COM_MAIN_OPERATION);
            } catch (Exception e) {
                Log.e("CompanyFragment", "Failed to show company info", e);
            }
        }

        @Override
        public void onFailure(VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Leaves the view's current text when s is null or empty, so fields the reply lacks keep their
     * layout defaults.
     */
    private void setText(TextView textView, String s) {
        if (!TextUtils.isEmpty(s)) {
            textView.setText(s);
        }
    }
}
