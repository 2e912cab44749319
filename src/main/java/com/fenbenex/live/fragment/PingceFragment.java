/*
 * Shows an evaluation page for one stock, given by name, code and market (mk) arguments. When the
 * view is created, three independent string requests start. Their listeners fill a radar chart, a
 * comment line, and a dashboard gauge with its caption. Failures are ignored, so a view whose
 * request fails keeps its laid-out state. The question text opens BidaAnalysisInstructionActivity.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.BidaAnalysisInstructionActivity;
import com.fenbenex.live.bean.BidaData;
import com.fenbenex.live.bean.CanalBean;
import com.fenbenex.live.bean.DashBoardBean;
import com.fenbenex.live.net.RequestListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.views.DashBoardView;
import com.fenbenex.live.views.RadarView;

import java.lang.reflect.Type;
import java.util.List;

public class PingceFragment extends BaseFragment {
    private String name;
    private String code;
    private String mk;

    private DashBoardView dashBoardView;

    private TextView mTxtDashBoardStockName;
    private TextView mTxtDashBoardDesc;

    private TextView mTxtComment;
    private RadarView radarView;

    public static PingceFragment newInstance(String name, String code, String mk) {
        PingceFragment fragment = new PingceFragment();
        Bundle args = new Bundle();
        args.putString("stock_name", name);
        args.putString("stock_code", code);
        args.putString("mk", mk);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            name = getArguments().getString("stock_name");
            code = getArguments().getString("stock_code");
            mk = getArguments().getString("mk");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pingce, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.text_ques).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BidaAnalysisInstructionActivity.class);
                startActivity(intent);
            }
        });
        mTxtComment = (TextView) view.findViewById(R.id.text_comment);
        dashBoardView = (DashBoardView) view.findViewById(R.id.dash_board);

        mTxtDashBoardStockName = (TextView) view.findViewById(R.id.text_dash_board_stock_name);
        mTxtDashBoardDesc = (TextView) view.findViewById(R.id.text_dash_board_desc);

        radarView = (RadarView) view.findViewById(R.id.radar);

        // The three requests share mTag but do not depend on each other, so they may complete in
        // any order.
        requestComment();
        requestDashBoard();
        requestData();
    }

    private void requestData() {
        // code and mk are inserted with %s; a null argument would appear as the text "null".
        String url = String.format("https://app.sample-host.example/wxapp/BDAnalysis/api/Service/MapData?type=1&code=%s&mk=%s", code, mk);
        new SStarRequestBuilder<String>()
                .url(url)
                .tag(mTag)
                .setListener(dataListener)
                .build()
                .executeString();
    }

    private RequestListener dataListener = new RequestListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(String s) {
            // Drops the first and last character of the body, and the rest is parsed as a single
            // BidaData object.
            s = s.substring(1, s.length() - 1);
            BidaData data = new Gson().fromJson(s, BidaData.class);

            radarView.setData(data);
        }

        @Override
        public void onFailure(VolleyError error) {

        }
    };

    private void requestComment() {
        String url = String.format("http://canal.sample-host.example/Base/V_BS_COMMENT/filter-STOCKCODE-str=%s&full=2&encoding=utf8", code);
        new SStarRequestBuilder<String>()
                .url(url)
                .tag(mTag)
                .setListener(commentListener)
                .build()
                .executeString();
    }

    private RequestListener commentListener = new RequestListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(String s) {
            // Extracts the COMMENT value by string search rather than JSON parsing. 11 is the
            // length of the marker "COMMENT":" including its quotes, so pos lands on the value's
            // first character, and the value ends just before the next quote-comma. Example:
            // {"COMMENT":"good","X":1} yields good.
            if (s.contains("\"COMMENT\":\"")) {
                int t1 = s.indexOf("\"COMMENT\":\"");
                int pos = t1 + 11;
                int pos2 = s.indexOf("\",", pos);
                String comment = s.substring(pos, pos2);
                mTxtComment.setText(comment);
            }
        }

        @Override
        public void onFailure(VolleyError error) {

        }
    };

    private void requestDashBoard() {
        new SStarRequestBuilder<String>()
                .url(String.format("http://canal.sample-host.example/Base/V_BS_UPDOWNRATIO3DAYRANK/full=2&filter-STOCKCODE-str=%s&filter-MARKETTYPE-int=%s&encoding=utf8", code, mk))
                .tag(mTag)
                .setListener(dashBoardListener)
                .build()
                .executeString();
    }

    private RequestListener dashBoardListener = new RequestListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(String s) {
            // Any exception, such as malformed JSON or empty rows, is swallowed, and the name,
            // description and gauge then stay unchanged.
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<CanalBean<List<DashBoardBean>>>() {
                }.getType();
                CanalBean<List<DashBoardBean>> canalBean = gson.fromJson(s, type);
                // Only the first row is used.
                DashBoardBean bean = canalBean.rows.get(0);

                mTxtDashBoardStockName.setText(name);
                // At 50 or above, the caption states the share of stocks this one beats; below 50,
                // it states the share that beats it, 100 - DRR. Example: a DRR of 30 gives 70 in
                // the second message.
                if (bean.DRR >= 50) {
                    mTxtDashBoardDesc.setText("个股强度跑赢" + bean.DRR + "%的个股");
                } else {
                    mTxtDashBoardDesc.setText("个股强度落后于" + (100 - bean.DRR) + "%的个股");
                }
                // The (int) cast truncates the value shown on the gauge, while the caption shows
                // DRR as received.
                dashBoardView.setValue((int) bean.DRR);
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(VolleyError error) {

        }
    };
}
