/*
 * Builds a market overview screen that fills itself from two sources: a pushed quote stream and a
 * polled statistics request. While both this fragment and its parent are shown, subscribe
 * registers an SgReceiver and sends one snapshot request. Each response goes to inflateIndex for
 * the index cards and to inflateItem for eight titled rows, two sector grids and six rank lists.
 * These build their views on first use and on later responses only rewrite the text and colours of
 * cached views. Separately, a Timer calls getQuote at once and then every minute, and the result
 * goes to the collapsible DaPanView. A product shortcut grid is built once from embedded JSON, and
 * taps on it go through jumpToProduct, which checks login and, for one alias, membership.
 */
package com.fenbenex.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.AllProductActivity;
import com.fenbenex.live.activity.BidaAnalysisIndexActivity;
import com.fenbenex.live.activity.InvestStockSearchActivity;
import com.fenbenex.live.activity.KCBActivity;
import com.fenbenex.live.activity.SSWebActivity;
import com.fenbenex.live.activity.StockAreaItemListActivity;
import com.fenbenex.live.activity.StockAreaListActivity;
import com.fenbenex.live.activity.StockDetailActivity;
import com.fenbenex.live.activity.StockRankActivity;
import com.fenbenex.live.activity.StockSearchActivity;
import com.fenbenex.live.activity.XingTaiXuanGuIndexActivity;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.DaPan;
import com.fenbenex.live.bean.MemberCheck;
import com.fenbenex.live.bean.ProductMenu;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.sg.SgQuoteClient;
import com.fenbenex.live.sg.SgReceiver;
import com.fenbenex.live.sg.bean.SendData;
import com.fenbenex.live.sg.bean.SgResponseData;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.UrlHelper;
import com.fenbenex.live.views.DaPanView;
import com.fenvoria.sc.model.CommandId;
import com.fenvoria.sc.model.Platform;
import com.fenvoria.sc.model.pb.SgResponserProto;
import com.fenvoria.sc.requester.QuoteSnapRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Three groups of state are kept in step here: the view caches filled by the stream, the two
 * visibility flags that decide when the stream runs, and the timer that polls the statistics panel
 * independently of visibility.
 */
public class HangQingFragment extends BaseFragment {

    /**
     * Index cards keyed by their position in the response's index list; a missing key means the
     * card for that position has not been inflated yet.
     */
    private SparseArray<View> mIndexArray;
    /**
     * Sector grid cells per row flag (0 or 1), each inner array keyed by cell position. The inner
     * array is put only when the grid for that flag is built, and its presence is what stops the
     * grid from being built a second time.
     */
    private SparseArray<SparseArray<View>> mSCArray;
    /**
     * Rank list rows per row flag (2 to 7), keyed by position in the ranked list. inflateItem puts
     * an empty inner array before the row is first drawn, and inflateRankItem fills it as rows are
     * inflated.
     */
    private SparseArray<SparseArray<View>> mRankArray;
    /**
     * Row titles keyed by flag 0 to 7. Its size sets how many rows inflateItem walks, and the same
     * flags pick the list in inflateRankItem and are passed on to the screens opened from each
     * row.
     */
    private SparseArray<String> titleArray;

    /**
     * Holds the titled rows appended by inflateRow, in the order in which they are first created.
     */
    private LinearLayout mContainer;
    /**
     * Holds the index cards, each added with width 0 and weight 1 so that every card gets an equal
     * share of the width.
     */
    private LinearLayout mIndex;
    private LinearLayout mProduct;
    private LinearLayout mLinearDaPan;
    /**
     * Header text whose left arrow shows whether daPanView is expanded (down) or collapsed
     * (right).
     */
    private TextView mTxtDaPan;

    /**
     * Created in onViewCreated and used for every index card, sector cell and rank row.
     */
    private LayoutInflater mInflater;

    /**
     * Ten density-independent pixels converted to pixels for the current screen; used for card,
     * divider and grid margins.
     */
    private int dp10;

    private DaPanView daPanView;

    /**
     * Receiver of the current subscription. It is replaced on each subscribe and unregistered by
     * unSubscribe.
     */
    private SgReceiver receiver;

    /**
     * True while this fragment is not hidden; the stream is subscribed only while this and
     * isParentShow are both true.
     */
    private boolean isShow = true;
    /**
     * True while the parent reports itself shown; changed only through onParentHiddenChanged.
     */
    private boolean isParentShow = true;

    /**
     * Polls the statistics endpoint every minute. It is created in onViewCreated and cancelled in
     * onDetach.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Product that started the membership check in jumpToProduct.
     */
    private ProductMenu selectedProduct;

    /**
     * No arguments are put on the instance.
     */
    public static HangQingFragment newInstance() {
        return new HangQingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is added to container by the fragment
        // machinery.
        return inflater.inflate(R.layout.fragment_hangqing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainer = view.findViewById(R.id.container);
        mIndex = view.findViewById(R.id.linear_index);
        mProduct = view.findViewById(R.id.linear_product);
        mLinearDaPan = view.findViewById(R.id.linear_dapan);
        daPanView = view.findViewById(R.id.dapan);
        mTxtDaPan = view.findViewById(R.id.text_dapan);

        // Inflater for the index, sector and rank cells, kept so each stream response does not
        // look it up again.
        mInflater = LayoutInflater.from(getActivity().getApplicationContext());
        dp10 = DensityUtil.dip2px(getActivity(), 10);

        // init must run before any stream response reaches inflateItem, because inflateItem reads
        // the titles and caches that init creates; initData then builds the product grid straight
        // away.
        init();
        initData();

        // Tapping the header collapses or expands daPanView and swaps the arrow to match: right
        // when collapsed, down when expanded.
        mLinearDaPan.setOnClickListener(v -> {
            if (daPanView.getVisibility() == View.VISIBLE) {
                daPanView.setVisibility(View.GONE);
                mTxtDaPan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hangqing_right_arrow, 0, 0, 0);
            } else {
                daPanView.setVisibility(View.VISIBLE);
                mTxtDaPan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hangqing_down_arrow, 0, 0, 0);
            }
        });

        // onViewCreated can run again for a new view while this instance lives on, so an earlier
        // timer is cancelled before a new one replaces it.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                getQuote();
            }
        };
        // No initial delay and a period of 1000 * 60 = 60000 milliseconds: one request right away,
        // then one each minute, run on the Timer's own background thread.
        timer.schedule(timerTask, 0, 1000 * 60);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resubscribes only when neither this fragment nor its parent is hidden. This is the same
        // condition under which onPause unsubscribed.
        if (isShow && isParentShow) {
            subscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same condition as onResume, so a subscribe made in onResume is paired with one
        // unSubscribe here.
        if (isShow && isParentShow) {
            unSubscribe();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the minute polling started in onViewCreated; cancelling the task too stops it from
        // being run again by this timer.
        timer.cancel();
        timerTask.cancel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding this fragment starts or stops the stream while the parent is shown.
        isShow = !hidden;
        if (isShow) {
            if (isParentShow)
                subscribe();
        } else {
            if (isParentShow)
                unSubscribe();
        }
    }

    /**
     * Counterpart of onHiddenChanged for the parent's visibility. The stream starts when the
     * parent becomes shown while this fragment is shown, and stops when the parent is hidden while
     * this fragment is shown. If this fragment is itself hidden, only the flag changes.
     */
    public void onParentHiddenChanged(boolean hidden) {
        isParentShow = !hidden;
        if (isParentShow) {
            if (isShow)
                subscribe();
        } else {
            if (isShow)
                unSubscribe();
        }
    }

    private void subscribe() {
        // A new receiver for the index command is made on each call, and it takes the place of the
        // one kept from any earlier subscribe.
        receiver = new SgReceiver(getActivity(), CommandId.SzzyAppQuoteIndex);
        // Each pushed response refreshes the index cards first and then all eight titled rows.
        receiver.register(new SgReceiver.OnSgReceiveListener() {
            @Override
            public void onSgReceive(SgResponseData data) {
                inflateIndex(data);
                inflateItem(data);
            }
        });
        // The receiver is registered before the snapshot request goes out, so a listener is
        // already in place when responses for this command arrive.
        QuoteSnapRequester quoteSnapRequester = new QuoteSnapRequester();
        quoteSnapRequester.setCommandId(CommandId.SzzyAppQuoteIndex);
        quoteSnapRequester.setPlatForm(Platform.ANDROID);
        // The request goes through the shared quote client instance; the same instance is told to
        // unsubscribe in unSubscribe.
        SgQuoteClient.getInstance().send(new SendData(quoteSnapRequester));
    }

    private void unSubscribe() {
        // Unregisters the receiver kept by the latest subscribe, then tells the shared quote
        // client to stop the subscription.
        receiver.unregister();
        SgQuoteClient.getInstance().unSubscribe();
    }

    private void init() {
        // Fresh, empty caches, so the first stream response after this inflates every card, cell
        // and row.
        mIndexArray = new SparseArray<>();
        mSCArray = new SparseArray<>();
        mRankArray = new SparseArray<>();

        titleArray = new SparseArray<>();
        // These keys must stay in step with the flag checks in inflateItem and inflateRow, with
        // the switch cases in inflateRankItem, and with the flag values read by the screens opened
        // from each row.
        titleArray.put(0, "强势行业");
        titleArray.put(1, "强势概念");
        titleArray.put(2, "涨幅排行");
        titleArray.put(3, "跌幅排行");
        titleArray.put(4, "5分钟快速涨幅");
        titleArray.put(5, "量比排行");
        titleArray.put(6, "换手率排行");
        titleArray.put(7, "成交额排行");
    }

    /**
     * One holder type serves three layouts, and each layout fills only its own subset. Index cards
     * set name, last price, change and change ratio. Sector cells set name, change, change ratio
     * and the two SC fields. Rank rows set name, code, last price and the right-hand value. Fields
     * a layout does not use stay null.
     */
    class ViewHolder {
        TextView mTxtStockName;
        TextView mTxtLastPx;
        TextView mTxtZd;
        TextView mTxtZdf;

        TextView mTxtSCName;
        TextView mTxtSCZdf;

        TextView mTxtStockCode;
        TextView mTxtRight;
    }

    private void initData() {
        Gson gson = new Gson();
        // The menu is parsed from embedded JSON, not fetched. The TypeToken carries the generic
        // List type, which Gson needs in order to build ProductMenu elements instead of generic
        // maps.
        List<ProductMenu> list = gson.fromJson("[\n" +
                "    {\n" +
                "        \"product_category\": 1,\n" +
                "        \"product_name\": \"投资图谱\",\n" +
                "        \"product_alias\": \"TZTP\",\n" +
                "        \"product_type\": 1,\n" +
                "        \"product_link\": null,\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://img.vendor.example/mobileapp/ProductMenu/TZTP@2x.png?201811123\",\n" +
                "            \"img3\": \"http://img.vendor.example/mobileapp/ProductMenu/TZTP@3x.png?201811123\",\n" +
                "            \"img4\": \"http://img.vendor.example/mobileapp/ProductMenu/TZTP@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 1,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": \"上市公司股东关系深度挖掘\",\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 1,\n" +
                "        \"product_name\": \"科创板IPO\",\n" +
                "        \"product_alias\": \"KCBIPO\",\n" +
                "        \"product_type\": 1,\n" +
                "        \"product_link\": null,\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://img.vendor.example/mobileapp/ProductMenu/DZJY@2x.png?201811123\",\n" +
                "            \"img3\": \"http://img.vendor.example/mobileapp/ProductMenu/DZJY@3x.png?201811123\",\n" +
                "            \"img4\": \"http://img.vendor.example/mobileapp/ProductMenu/DZJY@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 0,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": null,\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"新股日历\",\n" +
                "        \"product_alias\": \"XGRL\",\n" +
                "        \"product_type\": 2,\n" +
                "        \"product_link\": \"http://mobile.vendor.example/app/ipo?1=1\",\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://img.vendor.example/mobileapp/ProductMenu/XGRL@2x.png?201811123\",\n" +
                "            \"img3\": \"http://img.vendor.example/mobileapp/ProductMenu/XGRL@3x.png?201811123\",\n" +
                "            \"img4\": \"http://img.vendor.example/mobileapp/ProductMenu/XGRL@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 1,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": \"新股申购、次新炒作必看\",\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": \"http://mobile.vendor.example/app/ipo/QuestionList?1=1\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"大宗交易\",\n" +
                "        \"product_alias\": \"DZJY\",\n" +
                "        \"product_type\": 1,\n" +
                "        \"product_link\": null,\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://img.vendor.example/mobileapp/ProductMenu/DZJY@2x.png?201811123\",\n" +
                "            \"img3\": \"http://img.vendor.example/mobileapp/ProductMenu/DZJY@3x.png?201811123\",\n" +
                "            \"img4\": \"http://img.vendor.example/mobileapp/ProductMenu/DZJY@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 1,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": \"大宗折溢价一目了然，主力意图快速识别\",\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"k线实战分析\",\n" +
                "        \"product_alias\": \"KXSZFX\",\n" +
                "        \"product_type\": 2,\n" +
                "        \"product_link\": \"http://wx.vendor.example/h5/index.html#/k_line_index\",\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://img.vendor.example/mobileapp/ProductMenu/JTTJ@2x.png?201811123\",\n" +
                "            \"img3\": \"http://img.vendor.example/mobileapp/ProductMenu/JTTJ@3x.png?201811123\",\n" +
                "            \"img4\": \"http://img.vendor.example/mobileapp/ProductMenu/JTTJ@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 0,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": null,\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"股票指标图解\",\n" +
                "        \"product_alias\": \"GPZBTJ\",\n" +
                "        \"product_type\": 2,\n" +
                "        \"product_link\": \"http://wx.vendor.example/h5/index.html#/tujie\",\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://img.vendor.example/mobileapp/ProductMenu/JTTJ@2x.png?201811123\",\n" +
                "            \"img3\": \"http://img.vendor.example/mobileapp/ProductMenu/JTTJ@3x.png?201811123\",\n" +
                "            \"img4\": \"http://img.vendor.example/mobileapp/ProductMenu/JTTJ@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 0,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": null,\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"证券词典\",\n" +
                "        \"product_alias\": \"ZQCD\",\n" +
                "        \"product_type\": 2,\n" +
                "        \"product_link\": \"http://wx.vendor.example/h5/index.html#/search\",\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://img.vendor.example/mobileapp/ProductMenu/JTTJ@2x.png?201811123\",\n" +
                "            \"img3\": \"http://img.vendor.example/mobileapp/ProductMenu/JTTJ@3x.png?201811123\",\n" +
                "            \"img4\": \"http://img.vendor.example/mobileapp/ProductMenu/JTTJ@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 0,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": null,\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    },\n" +
                "    {\n" +
                "        \"product_category\": 2,\n" +
                "        \"product_name\": \"收益计算器\",\n" +
                "        \"product_alias\": \"SYJSQ\",\n" +
                "        \"product_type\": 1,\n" +
                "        \"product_link\": null,\n" +
                "        \"product_img\": {\n" +
                "            \"img2\": \"http://img.vendor.example/mobileapp/ProductMenu/SYJSQ@2x.png?201811123\",\n" +
                "            \"img3\": \"http://img.vendor.example/mobileapp/ProductMenu/SYJSQ@3x.png?201811123\",\n" +
                "            \"img4\": \"http://img.vendor.example/mobileapp/ProductMenu/SYJSQ@4x.png?201811123\"\n" +
                "        },\n" +
                "        \"product_id\": null,\n" +
                "        \"sub_product_id\": null,\n" +
                "        \"need_login\": 0,\n" +
                "        \"product_memo\": null,\n" +
                "        \"product_desc\": \"辅助计算助您厘清交易价差\",\n" +
                "        \"product_cc\": null,\n" +
                "        \"product_market\": null,\n" +
                "        \"product_help\": null\n" +
                "    }\n" +
                "]", new TypeToken<List<ProductMenu>>() {
        }.getType());
        // Only category 1 entries reach the grid. With the embedded data that is the first two
        // entries; the six category 2 entries are dropped.
        if (list != null && list.size() > 0) {
            List<ProductMenu> list1 = new ArrayList<>();
            for (ProductMenu productMenu : list) {
                if (productMenu.getProduct_category() == 1)
                    list1.add(productMenu);
            }
            // The filtered list is a new local list, so the extra entry that inflateGrid appends
            // does not change the parsed list.
            inflateGrid(list1);
        }
    }

    private void inflateIndex(SgResponseData data) {
        // The number of index cards follows the size of this list, and cards are matched to
        // entries purely by position.
        List<SgResponserProto.QuoteSnapResponser> list = data.getSzzyAppQuoteIndexResponser().getIndexCodeList();
        for (int i = 0; i < list.size(); i++) {
            View view = mIndexArray.get(i);
            ViewHolder viewHolder;
            // When a position is seen for the first time, the card is inflated, cached under that
            // position and appended. Later responses reuse the cached card through its tag. If a
            // later list is shorter, cards beyond its size keep their old values.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_hangqing_index, null);
                viewHolder.mTxtStockName = view.findViewById(R.id.text_stock_name);
                viewHolder.mTxtLastPx = view.findViewById(R.id.text_last_px);
                viewHolder.mTxtZd = view.findViewById(R.id.text_zd);
                viewHolder.mTxtZdf = view.findViewById(R.id.text_zdf);
                view.setTag(viewHolder);
                mIndexArray.put(i, view);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                // Width 0 with weight 1 gives each card an equal share, with dp10 of space below
                // it.
                layoutParams.setMargins(0, 0, 0, dp10);
                mIndex.addView(view, layoutParams);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            SgResponserProto.QuoteSnapResponser quoteSnapResponser = list.get(i);
            viewHolder.mTxtStockName.setText(quoteSnapResponser.getStockName());
            viewHolder.mTxtLastPx.setText(NumberUtils.doubleToString(quoteSnapResponser.getLastPx(), 2));
            viewHolder.mTxtZd.setText(NumberUtils.doubleToString(quoteSnapResponser.getCalc().getPxChg(), 2));
            viewHolder.mTxtZdf.setText(NumberUtils.getPercent(quoteSnapResponser.getCalc().getPxChgRatio()));

            // Price, change and ratio text share one colour, chosen by NumberUtils.getColor from
            // the price change.
            int color = NumberUtils.getColor(quoteSnapResponser.getCalc().getPxChg(), 0xff999999);
            viewHolder.mTxtLastPx.setTextColor(color);
            viewHolder.mTxtZd.setTextColor(color);
            viewHolder.mTxtZdf.setTextColor(color);
            // The arrow icon follows the sign of the price change; a change of exactly 0 clears
            // the icon.
            if (quoteSnapResponser.getCalc().getPxChg() > 0) {
                viewHolder.mTxtLastPx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_number_up, 0, 0, 0);
            } else if (quoteSnapResponser.getCalc().getPxChg() < 0) {
                viewHolder.mTxtLastPx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_number_down, 0, 0, 0);
            } else {
                viewHolder.mTxtLastPx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Copy of the loop index that the click listener can capture, so the detail screen
            // opens at this card.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), StockDetailActivity.class);
                    // Each entry is market type + stock code + ",1," + stock name for every index
                    // in the list. For example, market type M and code C give "MC,1,name". The
                    // detail screen gets the whole list plus the tapped position, so it can page
                    // through all indices.
                    ArrayList array = new ArrayList();
                    // The listener is set again on every response, so it always reads the list of
                    // the latest response.
                    for (SgResponserProto.QuoteSnapResponser q : list) {
                        array.add(q.getMarketType() + q.getStockCode() + ",1," + q.getStockName());
                    }
                    intent.putStringArrayListExtra("data", array);
                    intent.putExtra("currentIndex", position);
                    startActivity(intent);
                }
            });
        }
    }

    // Rows 0 and 1 are the sector grids, the rest are rank lists
    private void inflateItem(SgResponseData data) {
        // Walks every titled flag in key order, so on the first response the rows are appended to
        // mContainer in the order 0 to 7.
        for (int i = 0; i < titleArray.size(); i++) {
            // Stays null unless the row is being created in this pass; the fill methods add new
            // child views to it.
            LinearLayout linearLayout = null;
            if (i == 0 || i == 1) {
                // For the grids, the cache entry is created inside inflateHangYeItem. A missing
                // entry here therefore means the grid and its row have not been built yet.
                if (mSCArray.get(i) == null) {
                    linearLayout = inflateRow(i);
                }
                inflateHangYeItem(data, i, linearLayout);
            } else {
                if (mRankArray.get(i) == null) {
                    // For the rank lists, the empty cache is put here before the row is built, so
                    // later responses skip inflateRow for this flag.
                    SparseArray<View> children = new SparseArray<>();
                    mRankArray.put(i, children);
                    linearLayout = inflateRow(i);
                }
                inflateRankItem(data, i, linearLayout);
            }
        }
    }

    /**
     * Inflates one titled, collapsible row for the given flag, appends it to mContainer, and
     * returns the inner container that the fill methods add cells to.
     */
    private LinearLayout inflateRow(final int flag) {
        View view = mInflater.inflate(R.layout.item_hangqing, null);
        final TextView title = view.findViewById(R.id.text_title);
        final LinearLayout mChildContainer = view.findViewById(R.id.child_container);
        LinearLayout linearItem = view.findViewById(R.id.linear_item);
        ImageView imgMore = view.findViewById(R.id.img_more);
        title.setText(titleArray.get(flag));

        // Tapping the header toggles the child container and its arrow, in the same way as the
        // DaPan header in onViewCreated.
        linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChildContainer.getVisibility() == View.VISIBLE) {
                    mChildContainer.setVisibility(View.GONE);
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hangqing_right_arrow, 0, 0, 0);
                } else {
                    mChildContainer.setVisibility(View.VISIBLE);
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hangqing_down_arrow, 0, 0, 0);
                }
            }
        });

        // Grid rows start expanded with a down arrow; rank rows keep the visibility and icon their
        // layout declares. The more icon opens the full sector list for a grid and the rank screen
        // for a rank list, and passes the same flag in both cases.
        if (flag == 0 || flag == 1) {
            mChildContainer.setVisibility(View.VISIBLE);
            title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hangqing_down_arrow, 0, 0, 0);
            imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSCMore(flag);
                }
            });
        } else {
            imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoRank(flag);
                }
            });
        }
        // Added before the caller fills it, so the row and its first cells appear in the same
        // pass.
        mContainer.addView(view);
        return mChildContainer;
    }

    private void inflateHangYeItem(SgResponseData data, final int flag, LinearLayout linearLayout) {
        final List<SgResponserProto.FeedInduIndexResponser> list;
        // Flag 0 reads the industry list; any other flag reads the concept list.
        if (flag == 0) {
            list = data.getSzzyAppQuoteIndexResponser().getIndustryIndexList();
        } else {
            list = data.getSzzyAppQuoteIndexResponser().getConceptIndexList();
        }
        int size = list.size();
        // Rows hold three cells, so line is size divided by 3, rounded up. For example, 7 entries
        // give 2 + 1 = 3 rows, and 6 entries give exactly 2.
        int line = size / 3;
        if (size % 3 != 0) {
            line += 1;
        }
        // The grid is built only once, the first time this flag is seen, so its shape is fixed by
        // the size of that first list.
        SparseArray<View> children = mSCArray.get(flag);
        if (children == null) {
            children = new SparseArray<>();
            mSCArray.put(flag, children);
            for (int m = 0; m < line; m++) {
                LinearLayout mLinear = new LinearLayout(getActivity());
                mLinear.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(mLinear);
                // Cells k = 3m to 3m + 2 go in row m. In the last row k can run past size, and
                // those slots are left empty; with 7 entries, row 2 holds only cell 6.
                for (int k = m * 3; k < m * 3 + 3; k++) {
                    if (k < size) {
                        ViewHolder viewHolder = new ViewHolder();
                        View child0 = mInflater.inflate(R.layout.item_hangqing_hangye, null);
                        viewHolder.mTxtStockName = child0.findViewById(R.id.text_stock_name);
                        viewHolder.mTxtZd = child0.findViewById(R.id.text_zd);
                        viewHolder.mTxtZdf = child0.findViewById(R.id.text_zdf);
                        viewHolder.mTxtSCName = child0.findViewById(R.id.text_sc_name);
                        viewHolder.mTxtSCZdf = child0.findViewById(R.id.text_sc_zdf);
                        child0.setTag(viewHolder);
                        children.put(k, child0);
                        // Every cell gets an equal weight, so a short last row keeps the same cell
                        // width as the full rows.
                        mLinear.addView(child0, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                        // A one-pixel vertical divider follows columns 0 and 1 but not column 2.
                        // The first row's dividers are inset from the top, the others from the
                        // bottom.
                        if (k % 3 != 2) {
                            View v = new View(getActivity());
                            v.setBackgroundColor(0xffcccccc);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                            if (m == 0) {
                                params.topMargin = dp10;
                            } else {
                                params.bottomMargin = dp10;
                            }
                            mLinear.addView(v, params);
                        }
                    }
                }
                // Only one horizontal divider is drawn, between the first and second rows, and
                // only when there is more than one row.
                if (m == 0 && line > 1) {
                    View v = new View(getActivity());
                    v.setBackgroundColor(0xffcccccc);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = params.rightMargin = dp10;
                    linearLayout.addView(v, params);
                }
            }
        }
        // The fill pass runs on every response. Cells are matched by position, and an entry with
        // no cached cell, which happens when a later list is longer than the first one, is
        // skipped.
        for (int i = 0; i < size; i++) {
            final SgResponserProto.FeedInduIndexResponser feedInduIndexResponser = list.get(i);
            View view = children.get(i);
            if (view == null) {
                continue;
            }
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.mTxtStockName.setText(feedInduIndexResponser.getLatestQuoteSnap().getStockName());
            viewHolder.mTxtZd.setText(NumberUtils.doubleToString(feedInduIndexResponser.getLatestQuoteSnap().getLastPx(), 2));
            viewHolder.mTxtZdf.setText(NumberUtils.getPercent(feedInduIndexResponser.getLatestQuoteSnap().getCalc().getPxChgRatio()));
            viewHolder.mTxtSCName.setText(feedInduIndexResponser.getScName());
            viewHolder.mTxtSCZdf.setText(NumberUtils.getPercent(feedInduIndexResponser.getZdf()));

            // The change and ratio text take their colour from the snapshot's price change, while
            // the SC ratio is coloured by its own getZdf value.
            int color0 = NumberUtils.getColor(feedInduIndexResponser.getLatestQuoteSnap().getCalc().getPxChg(), 0xff999999);
            int color = NumberUtils.getColor(feedInduIndexResponser.getZdf(), 0xff999999);
            viewHolder.mTxtZd.setTextColor(color0);
            viewHolder.mTxtZdf.setTextColor(color0);
            viewHolder.mTxtSCZdf.setTextColor(color);
            // The listener is set again on every response, so a tap opens the sector with the
            // latest data.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSCStock(feedInduIndexResponser, flag);
                }
            });
        }
    }

    private void inflateRankItem(SgResponseData data, int flag, LinearLayout linearLayout) {
        List<SgResponserProto.QuoteSnapResponser> list = null;
        // Each flag from 2 to 7 picks one ranked list out of the same response.
        switch (flag) {
            case 2:
                list = data.getSzzyAppQuoteIndexResponser().getPxChgRatioList();
                break;
            case 3:
                list = data.getSzzyAppQuoteIndexResponser().getDxChgRatioList();
                break;
            case 4:
                list = data.getSzzyAppQuoteIndexResponser().getPxChgRatioIn5MinList();
                break;
            case 5:
                list = data.getSzzyAppQuoteIndexResponser().getLiangBiList();
                break;
            case 6:
                list = data.getSzzyAppQuoteIndexResponser().getTurnOverList();
                break;
            case 7:
                list = data.getSzzyAppQuoteIndexResponser().getValueList();
                break;
        }
        // This cache was put by inflateItem before the first call for this flag.
        SparseArray<View> children = mRankArray.get(flag);
        for (int i = 0; i < list.size(); i++) {
            View view = children.get(i);
            ViewHolder viewHolder;
            // The row for a position is inflated the first time that position is seen, cached
            // under it and appended. After that the cached row is reused through its tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_hangqing_rank, null);
                viewHolder.mTxtStockName = view.findViewById(R.id.text_stock_name);
                viewHolder.mTxtStockCode = view.findViewById(R.id.text_stock_code);
                viewHolder.mTxtLastPx = view.findViewById(R.id.text_last_px);
                viewHolder.mTxtRight = view.findViewById(R.id.text_right);
                view.setTag(viewHolder);
                children.put(i, view);
                linearLayout.addView(view);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            SgResponserProto.QuoteSnapResponser quoteSnapResponser = list.get(i);
            viewHolder.mTxtStockName.setText(quoteSnapResponser.getStockName());
            viewHolder.mTxtStockCode.setText(quoteSnapResponser.getStockCode());
            viewHolder.mTxtLastPx.setText(NumberUtils.doubleToString(quoteSnapResponser.getLastPx(), 2));

            // The last price is coloured by the price change, separately from the right-hand
            // value.
            int color = NumberUtils.getColor(quoteSnapResponser.getCalc().getPxChg(), 0xff999999);
            viewHolder.mTxtLastPx.setTextColor(color);

            // The right-hand column shows the value the list is ranked by. The rise, fall and
            // 5-minute lists show a percentage coloured by its own sign. Volume ratio, turnover
            // and traded value keep the fixed 0xff333333 colour.
            String right = null;
            int color1 = 0xff333333;
            switch (flag) {
                case 2:
                    //涨幅排行
                    right = NumberUtils.getPercent(quoteSnapResponser.getCalc().getPxChgRatio());
                    color1 = NumberUtils.getColor(quoteSnapResponser.getCalc().getPxChgRatio());
                    break;

                case 3:
                    //跌幅
                    right = NumberUtils.getPercent(quoteSnapResponser.getCalc().getPxChgRatio());
                    color1 = NumberUtils.getColor(quoteSnapResponser.getCalc().getPxChgRatio());
                    break;
                case 4:
                    //5分钟快速涨幅
                    right = NumberUtils.getPercent(quoteSnapResponser.getCalc().getPxChgRatioIn5Min());
                    color1 = NumberUtils.getColor(quoteSnapResponser.getCalc().getPxChgRatioIn5Min());
                    break;
                case 5:
                    //量比排行
                    right = NumberUtils.doubleToString(quoteSnapResponser.getCalc().getLiangBi(), 2);
                    break;
                case 6:
                    //换手率排行
                    right = NumberUtils.getPercent(quoteSnapResponser.getCalc().getTurnOver());
                    break;
                case 7:
                    //成交额排行
                    right = NumberUtils.doubleToTenThousand(quoteSnapResponser.getValue() / 10000.0) + "万";
                    break;
                default:
                    color1 = 0;
                    break;
            }
            viewHolder.mTxtRight.setText(right);
            viewHolder.mTxtRight.setTextColor(color1);
            // list is assigned inside the switch and so is not effectively final. This final copy
            // lets the anonymous listener capture it.
            final List<SgResponserProto.QuoteSnapResponser> tempList = list;
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), StockDetailActivity.class);
                    ArrayList array = new ArrayList();
                    for (SgResponserProto.QuoteSnapResponser q : tempList) {
                        // Rank entries use ",0," as the middle field where index cards use ",1,".
                        // The detail screen receives the whole ranked list plus the tapped
                        // position.
                        array.add(q.getMarketType() + q.getStockCode() + ",0," + q.getStockName());
                    }
                    intent.putStringArrayListExtra("data", array);
                    intent.putExtra("currentIndex", position);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The full list screen for a sector grid gets the grid's flag (0 or 1) and the row title.
     */
    private void gotoSCMore(int flag) {
        Intent intent = new Intent(getActivity(), StockAreaListActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("title", titleArray.get(flag));
        startActivity(intent);
    }

    /**
     * Opens one sector's stock list with the grid flag, the sector name as title, and both codes
     * from the response entry.
     */
    private void gotoSCStock(SgResponserProto.FeedInduIndexResponser feedInduIndexResponser, int flag) {
        Intent intent = new Intent(getActivity(), StockAreaItemListActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("title", feedInduIndexResponser.getScName());
        intent.putExtra("code", feedInduIndexResponser.getCode());
        intent.putExtra("industrycode", feedInduIndexResponser.getIndustryCode());
        startActivity(intent);
    }

    /**
     * Opens the full ranking for flags 2 to 7 with the row title; that screen gets the same flag
     * values that inflateRankItem switches on.
     */
    private void gotoRank(int flag) {
        Intent intent = new Intent(getActivity(), StockRankActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("title", titleArray.get(flag));
        startActivity(intent);
    }

    private void inflateGrid(List<ProductMenu> list) {
        // A null list leaves the grid as it was; otherwise the grid is cleared and built again
        // from scratch.
        if (list == null) {
            return;
        }
        mProduct.removeAllViews();

        // One extra entry built from the value 3 is appended to the caller's list. Tiles whose
        // product type is 3 are drawn and handled as the more tile.
        ProductMenu productMenu = new ProductMenu(3);
        list.add(productMenu);

        // Four tiles per line, rounded up. With the embedded data, 2 products plus 1 extra make 3
        // tiles and so 1 line.
        int line = list.size() / 4;
        if (list.size() % 4 != 0) {
            line++;
        }

        for (int i = 0; i < line; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_icon_line, null);
            mProduct.addView(view);
            View linearTop = view.findViewById(R.id.linear_top);
            LinearLayout container = view.findViewById(R.id.container);
            View line1 = view.findViewById(R.id.line);
            // The header and separator of the shared line layout are hidden on every line.
            linearTop.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);

            // Tiles j = 4i up to 4i + 3, capped at the list size on the last line.
            for (int j = i * 4; j < Math.min((i + 1) * 4, list.size()); j++) {
                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_product_edit, null);
                TextView desc = view1.findViewById(R.id.text_name);
                ImageView img = view1.findViewById(R.id.img);

                final ProductMenu item = list.get(j);
                // Types below 3 are real products. A handful of aliases use bundled drawables; any
                // other alias loads its img3 URL through Picasso, tagged with the activity.
                if (item.getProduct_type() < 3) {
                    desc.setText(item.getProduct_name());
                    if ("KXSZFX".equals(item.getProduct_alias())) {
                        img.setImageResource(R.drawable.icon_kline_shizhan);
                    } else if ("ZQCD".equals(item.getProduct_alias())) {
                        img.setImageResource(R.drawable.icon_cidian);
                    } else if ("GPZBTJ".equals(item.getProduct_alias())) {
                        img.setImageResource(R.drawable.icon_gupiaozhibiao);
                    } else if ("ZNZG".equals(item.getProduct_alias())) {
                        img.setImageResource(R.drawable.icon_zhineng);
                    } else if ("KCBHQ".equals(item.getProduct_alias())) {
                        img.setImageResource(R.drawable.icon_kcb_hq);
                    } else if ("KCBZX".equals(item.getProduct_alias())) {
                        img.setImageResource(R.drawable.icon_kcb_zx);
                    } else if ("KCBIPO".equals(item.getProduct_alias())) {
                        img.setImageResource(R.drawable.icon_kcb_ipo);
                    } else {
                        Picasso.with(getActivity())
                                .load(PicassoHelper.parseUrl(item.getProduct_img().getImg3()))
                                .fit().centerCrop()
                                .tag(getActivity())
                                .into(img);
                    }
                } else {
                    desc.setText("更多");
                    img.setImageResource(R.drawable.icon_more_red);
                }
                container.addView(view1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                view1.setTag(item);
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The more tile opens the full product list with request code 111, which
                        // is answered in onActivityResult; other types below 3 go to
                        // jumpToProduct.
                        if (item.getProduct_type() == 3) {
                            Intent intent = new Intent(getActivity(), AllProductActivity.class);
                            startActivityForResult(intent, 111);
                        } else if (item.getProduct_type() < 3)
                            jumpToProduct(item);
                    }
                });
            }
            // The last line gets a blank spacer whose weight equals the number of missing tiles,
            // so its tiles keep the width of a full line. For example, 3 tiles give xu = 4 - 3 =
            // 1; a full line gives xu = 4, and then no spacer is added.
            if (i == line - 1) {
                line1.setVisibility(View.GONE);
                int xu = 4 - list.size() % 4;
                if (xu != 4) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, xu);
                    View v = new View(getActivity());
                    container.addView(v, params);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 112 for the product list request 111 leads here, and it sends the same local
        // broadcast as the KCBZX product.
        if (requestCode == 111 && resultCode == 112) {
            //jump to kcb
            Intent intent = new Intent("jump_2_kcb");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    private void jumpToProduct(ProductMenu product) {
        // A product needs login whenever need_login is nonzero. In that case only the login dialog
        // is shown and no screen opens.
        if (!LiveApplication.getInstance().isLogin() && product.getNeed_login() != 0) {
            showLoginDialog();
        } else {
            // An alias that matches none of the branches below opens nothing.
            if ("ZNZG".equals(product.getProduct_alias()))
                startActivity(new Intent(getActivity(), BidaAnalysisIndexActivity.class));
            else if ("TZTP".equals(product.getProduct_alias()))
                startActivity(new Intent(getActivity(), InvestStockSearchActivity.class));
            else if ("DSJHS".equals(product.getProduct_alias()) || "CMFB".equals(product.getProduct_alias()) || "XSKX".equals(product.getProduct_alias()) || "JDZB".equals(product.getProduct_alias())) {
                // DSJHS alone waits for the membership check. The other three aliases in this
                // group open the search screen with the product's link, category code, name and
                // market.
                if ("DSJHS".equals(product.getProduct_alias())) {
                    selectedProduct = product;
                    checkMember();
                } else {
                    Intent it = new Intent(getActivity(), StockSearchActivity.class);
                    it.putExtra("url", product.getProduct_link());
                    it.putExtra("category", product.getProduct_cc());
                    it.putExtra("product_name", product.getProduct_name());
                    it.putExtra("product_market", product.getProductMarket());
                    startActivity(it);
                }
            } else if ("XTXG".equals(product.getProduct_alias())) {
                startActivity(new Intent(getActivity(), XingTaiXuanGuIndexActivity.class));
            } else if ("KCBHQ".equals(product.getProduct_alias())) {
                Intent intent = new Intent(getActivity(), StockAreaItemListActivity.class);
                // Flag 3 is passed to the sector stock list here, where the grids pass 0 or 1.
                intent.putExtra("flag", 3);
                intent.putExtra("title", "科创板");
                startActivity(intent);
            } else if ("KCBZX".equals(product.getProduct_alias())) {
                Intent intent = new Intent("jump_2_kcb");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } else if ("KCBIPO".equals(product.getProduct_alias())) {
                startActivity(new Intent(getActivity(), KCBActivity.class));
            }
        }
    }

    /**
     * Runs asynchronously, and the outcome arrives in memberListener. It is tagged with mTag like
     * the quote request and, unlike getQuote, also sends the session parameters.
     */
    private void checkMember() {
        new SStarRequestBuilder<MemberCheck>()
                .url(UrlHelper.getNewApiUrl("user/member_service/check"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<MemberCheck>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(memberListener)
                .build().execute();
    }

    /**
     * Non-null data in the response counts as membership and opens the analysis screen with is_dsj
     * set; null data opens a web page instead. Failures are reported through ErrorUtils.
     */
    private SStarRequestListener<MemberCheck> memberListener = new SStarRequestListener<MemberCheck>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<MemberCheck> bean) {
            MemberCheck memberCheck = bean.getData();
            if (memberCheck != null) {
                Intent intent = new Intent(getActivity(), BidaAnalysisIndexActivity.class);
                intent.putExtra("is_dsj", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SSWebActivity.class);
                intent.putExtra("url", "http://wap.portal.example/hb/APP/SSVIP/history.html");
                startActivity(intent);
            }
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {
            ErrorUtils.onError(getActivity(), code, message, error);
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Hands each statistics result straight to daPanView. Failures are ignored, so the view keeps
     * its previous data until the next minute's request.
     */
    private SStarRequestListener<DaPan> quoteListener = new SStarRequestListener<DaPan>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<DaPan> bean) {
            DaPan data = bean.getData();
            daPanView.setData(data);
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {

        }

        @Override
        public void onEnd() {

        }
    };


    /**
     * Called from the Timer at start and every minute after; each call builds and sends a new
     * request whose result arrives in quoteListener.
     */
    private void getQuote() {
        new SStarRequestBuilder<DaPan>()
                .url(UrlHelper.getNewApiUrl("quote/statistical_data"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<DaPan>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .setListener(quoteListener)
                .build().execute();
    }

}
