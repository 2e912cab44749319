/*
 * Shows a company's related stocks either as a status message or as tappable rows, each of which
 * expands into the relation paths behind it. Callers call start, then success or error. On success
 * a header is inflated, the raw list is kept for path lookup, and rows are built from a
 * de-duplicated copy. Each row's click handler builds its path views from the raw list on the
 * first tap and afterwards only toggles their visibility.
 */
package com.fenbenex.live.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.bean.RelatedStock;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RelatedView extends LinearLayout {

    /**
     * Load states written by start, success and error. status starts at 0, which matches none of
     * them, so isLoadingOrSuccess is false until start runs.
     */
    private final static int IS_LOADING = 1;
    private final static int LOAD_SUCCESS = 2;
    private final static int LOAD_FAILED = 3;
    private TextView mTxtPage;
    private LinearLayout mLinearPage;

    /**
     * Every row passed to success, kept so getRelations can collect all paths for a stock code,
     * including rows the de-duplicated list dropped.
     */
    private List<RelatedStock> originalList;
    private List<RelatedStock> filterList;

    public RelatedView(final Context context) {
        super(context);
        init();
    }

    public RelatedView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RelatedView(final Context context, final AttributeSet attrs,
                       final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_related, this, true);
        mTxtPage = findViewById(R.id.text_page);
        mLinearPage = findViewById(R.id.linear_page);
    }

    private int status;

    /**
     * True after start or success; false before start and after error, so a caller can retry only
     * a load that failed or never began.
     */
    public boolean isLoadingOrSuccess() {
        return status == IS_LOADING || status == LOAD_SUCCESS;
    }

    public void start() {
        status = IS_LOADING;
        mTxtPage.setText("正在加载中...");
    }

    /**
     * A null or empty list keeps the message view and switches it to the no-related-stocks text.
     * Otherwise the message is hidden and a header plus rows are appended to the page container.
     */
    public void success(List<RelatedStock> dataList) {
        status = LOAD_SUCCESS;
        if (dataList != null && dataList.size() > 0) {
            mTxtPage.setVisibility(GONE);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_related_top, null);
            mLinearPage.addView(view);
            originalList = dataList;
            filterList = removeDuplicate(dataList);
            inflateItem();
        } else {
            mTxtPage.setText("暂无关联股");
        }
    }

    public void error() {
        status = LOAD_FAILED;
        mTxtPage.setText("加载失败");
    }

    private void inflateItem() {
        for (int i = 0; i < filterList.size(); i++) {
            final RelatedStock relatedStock = filterList.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_related_item, null);
            TextView text0 = view.findViewById(R.id.text0);
            TextView text1 = view.findViewById(R.id.text1);
            TextView text2 = view.findViewById(R.id.text2);
            TextView text3 = view.findViewById(R.id.text3);
            LinearLayout linearExpand = view.findViewById(R.id.linear_expand);
            text0.setText(relatedStock.STKSNAME);
            text1.setText(relatedStock.RELATIONSHIP);
            text3.setText(relatedStock.COUNT + "条");
            // Rows with the similar-company relationship have no holding, so the percentage column
            // shows a dash.
            if ("同类公司".equals(relatedStock.RELATIONSHIP)) {
                text2.setText("--");
            } else {
                // Values below 0.01 show the near-0% text; for example 0.005 gives that text,
                // while 2.5 is shown raw as 2.5%.
                if (relatedStock.HOLD_PCT_ISSUE < 0.01) {
                    text2.setText("接近0%");
                } else {
                    text2.setText(relatedStock.HOLD_PCT_ISSUE + "%");
                }
            }
            mLinearPage.addView(view);

            view.setOnClickListener((v) -> {
                // An empty expand container means this row was never opened, so its paths are
                // built once and reused on later taps.
                if (linearExpand.getChildCount() == 0) {
                    List<RelatedStock> list = getRelations(relatedStock.STKCODE);
                    for (int j = 0; j < list.size(); j++) {
                        RelatedStock relation = list.get(j);
                        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.view_related_expand, null);
                        // Must be added before the layout params are read: the view was inflated
                        // with no parent, and addView gives it LinearLayout params, which the cast
                        // below needs.
                        linearExpand.addView(view1);
                        TextView txtRoute = view1.findViewById(R.id.text_route);
                        TextView txtDesc = view1.findViewById(R.id.text_desc);
                        View line = view1.findViewById(R.id.line);
                        // A negative holding shows a dash. Paths are numbered from 1 only when the
                        // stock has more than one, so three paths read path 1, 2 and 3.
                        if (relation.HOLD_PCT_ISSUE >= 0) {
                            if (list.size() > 1) {
                                txtRoute.setText("关联路径" + (j + 1) + "(参股" + NumberUtils.getPercent(relation.HOLD_PCT_ISSUE) + ")");
                            } else {
                                txtRoute.setText("关联路径(参股" + NumberUtils.getPercent(relation.HOLD_PCT_ISSUE) + ")");
                            }
                        } else {
                            txtRoute.setText("关联路径(参股--)");
                        }
                        // With no relation text, a sentence is built from the two names saying the
                        // first is a similar company of the second.
                        if (TextUtils.isEmpty(relation.RELATION)) {
                            txtDesc.setText(relation.STKSNAME + "是" + relation.STOCKSNAME + "的同类公司");
                        } else {
                            txtDesc.setText(relation.RELATION);
                        }
                        // The last path hides its divider and gets a 15dp bottom margin.
                        if (j == list.size() - 1) {
                            line.setVisibility(GONE);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view1.getLayoutParams();
                            params.bottomMargin = DensityUtil.dip2px(getContext(), 15);
                            view1.setLayoutParams(params);
                        }
                    }
                }
                if (linearExpand.getVisibility() == GONE) {
                    linearExpand.setVisibility(VISIBLE);
                    text3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_red_up, 0);
                } else {
                    linearExpand.setVisibility(GONE);
                    text3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_red_down, 0);
                }
            });
        }
    }

    /**
     * Scans the unfiltered list for every row with an equal stock code, keeping list order;
     * returns an empty list when nothing matches.
     */
    private List<RelatedStock> getRelations(String stkcode) {
        List<RelatedStock> list = new ArrayList<>();
        for (RelatedStock relatedStock : originalList) {
            if (stkcode.equals(relatedStock.STKCODE)) {
                list.add(relatedStock);
            }
        }
        return list;
    }

    /**
     * Keeps the first occurrence of each element, in order; RelatedStock's equals and hashCode
     * decide what counts as a duplicate.
     */
    private List<RelatedStock> removeDuplicate(List<RelatedStock> list) {
        HashSet h = new HashSet<>();
        List<RelatedStock> unique_data = new ArrayList<>();
        for (RelatedStock data : list) {
            if (h.add(data)) {
                unique_data.add(data);
            }
        }
        return unique_data;
    }

}
