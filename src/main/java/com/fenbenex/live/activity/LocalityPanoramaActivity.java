/*
 * Shows a regional map page in a WebView above a native list of regions, fed by a quote
 * subscription. The page calls back into stockMap through the JavaScript object registered as szzy
 * to open a region's stock list. onResume registers a receiver for region-index pushes and
 * requests the first three regions sorted by ZDF descending; each push fills or updates rows kept
 * in mIndexArray by position. onPause unregisters the receiver and unsubscribes, so rows only
 * update while the screen is in front. The list header toggles the list, and the menu item and the
 * more icon open the full region list.
 */
package com.fenbenex.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbenex.live.R;
import com.fenbenex.live.sg.SgQuoteClient;
import com.fenbenex.live.sg.SgReceiver;
import com.fenbenex.live.sg.bean.SendData;
import com.fenbenex.live.sg.bean.SgResponseData;
import com.fenbenex.live.utils.NumberUtils;
import com.fenbenex.live.utils.UrlHelper;
import com.fenvoria.sc.model.CommandId;
import com.fenvoria.sc.model.FeedInduIndexField;
import com.fenvoria.sc.model.FeedInduIndexSort;
import com.fenvoria.sc.model.Platform;
import com.fenvoria.sc.model.SortType;
import com.fenvoria.sc.model.pb.SgResponserProto;
import com.fenvoria.sc.requester.FeedInduIndexRequester;

import java.util.List;

/**
 * 地域全景图
 */
public class LocalityPanoramaActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWeb;
    private LinearLayout mLl_arealist;
    private TextView tv_arealist_title;
    private ImageView iv_more;
    /**
     * Toggle state for the region list: 0 while it is shown, 1 while hidden; flipped only in
     * onClick.
     */
    private int tag = 0;
    private LinearLayout ll_arealist_title;

    /**
     * Created anew on every onResume and unregistered in onPause.
     */
    private SgReceiver receiver;
    /**
     * Row views keyed by their index in a push and reused across pushes, so each row is inflated
     * and added to mLl_arealist only once.
     */
    private SparseArray<View> mIndexArray;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_localityanorama);
        mTxtTitle.setText("地域全景图");

        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setUseWideViewPort(true);
        mWeb.getSettings().setLoadWithOverviewMode(true);
        mWeb.getSettings().setDomStorageEnabled(true);
        mWeb.getSettings().setSavePassword(false);
        mWeb.getSettings().setAllowFileAccess(false);

        // Exposes this activity to the page's script as szzy; only methods marked
        // @JavascriptInterface, here stockMap, can be called from the page.
        mWeb.addJavascriptInterface(this, "szzy");
        mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        mWeb.removeJavascriptInterface("accessibility");
        mWeb.removeJavascriptInterface("accessibilityTraversal");
        mWeb.loadUrl(UrlHelper.getH5Url("stockMap"));

        // Must exist before the first push arrives, which can only happen after onResume registers
        // the receiver.
        mIndexArray = new SparseArray<>();
    }

    @Override
    public void bindViews() {
        mWeb = (WebView) findViewById(R.id.wv_map);
        mLl_arealist = (LinearLayout) findViewById(R.id.ll_arealist);
        tv_arealist_title = (TextView) findViewById(R.id.text_arealist_title);
        ll_arealist_title = (LinearLayout) findViewById(R.id.ll_arealist_title);
        iv_more = (ImageView) findViewById(R.id.iv_more);

        ll_arealist_title.setOnClickListener(this);
        iv_more.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_areamap, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.set_text_size) {
            Intent intent = new Intent(this, StockAreaListActivity.class);
            // flag 2 is the same value sent by the more icon and by every row and map click that
            // opens a region screen.
            intent.putExtra("flag", 2);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh receiver on each resume, paired with the unregister in onPause.
        receiver = new SgReceiver(this, CommandId.Rank_RegionIndex);
        receiver.register(new SgReceiver.OnSgReceiveListener() {
            @Override
            public void onSgReceive(SgResponseData sgResponseData) {
                List<SgResponserProto.FeedInduIndexResponser> feedInduIndexResponserList = sgResponseData.getFeedResponse();
                // An empty push changes nothing, so the rows from the previous push stay on
                // screen.
                if (feedInduIndexResponserList.size() > 0) {

                    // Rows are matched by index: row i is reused if present, otherwise inflated,
                    // tagged with its holder and appended; if a later push has fewer items, the
                    // extra rows keep their old values.
                    for (int i = 0; i < feedInduIndexResponserList.size(); i++) {
                        View view = mIndexArray.get(i);
                        ViewHolder holder;
                        if (view == null) {
                            holder = new ViewHolder();
                            // Inflating with a null parent drops the root's XML layout params;
                            // addView then gives the row the list's default params.
                            view = LayoutInflater.from(LocalityPanoramaActivity.this).inflate(R.layout.layout_arealist_item, null);
                            holder.tv_area_name = (TextView) view.findViewById(R.id.tv_area_name);
                            holder.tv_zdf = (TextView) view.findViewById(R.id.tv_zdf);
                            holder.tv_upnum = (TextView) view.findViewById(R.id.tv_upnum);
                            holder.tv_downnum = (TextView) view.findViewById(R.id.tv_downnum);

                            view.setTag(holder);
                            mLl_arealist.addView(view);
                            mIndexArray.put(i, view);
                        } else {
                            holder = (ViewHolder) view.getTag();
                        }

                        final SgResponserProto.FeedInduIndexResponser item = feedInduIndexResponserList.get(i);
                        String scName = item.getScName();
                        // Strips the province, city and autonomous-region suffixes, then cuts
                        // names still longer than three characters to their first two; a
                        // four-character name after stripping becomes two characters, while a
                        // three-character one is kept whole.
                        scName = scName.replaceAll("省", "");
                        scName = scName.replaceAll("市", "");
                        scName = scName.replaceAll("自治区", "");
                        if (scName.length() > 3) {
                            scName = scName.substring(0, 2);
                        }
                        holder.tv_area_name.setText(scName);
                        holder.tv_zdf.setText(NumberUtils.getPercent(item.getZdf()));
                        holder.tv_zdf.setTextColor(NumberUtils.getColor(item.getZdf()));
                        holder.tv_upnum.setText(String.valueOf(item.getUpNum()));
                        holder.tv_upnum.setTextColor(-899528);
                        holder.tv_downnum.setText(String.valueOf(item.getDownNum()));
                        holder.tv_downnum.setTextColor(-14636224);

                        // A new listener is set on every push so a click uses the latest item; the
                        // unshortened region name is sent as the title.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(LocalityPanoramaActivity.this, StockAreaItemListActivity.class);
                                intent.putExtra("title", item.getScName());
                                intent.putExtra("code", item.getCode());
                                intent.putExtra("flag", 2);
                                startActivity(intent);
                            }
                        });
                    }

                }
            }
        });
        sendData(FeedInduIndexField.ZDF, SortType.DESC);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume; unsubscribing here stops the quote pushes while the screen is not
        // in front.
        receiver.unregister();
        SgQuoteClient.getInstance().unSubscribe();
    }

    /**
     * Called from the page's script on a WebView background thread rather than the main thread; it
     * only builds and starts an intent.
     */
    @JavascriptInterface
    public void stockMap(String areaCode, String title) {
        Intent intent = new Intent(this, StockAreaItemListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("code", areaCode);
        intent.putExtra("flag", 2);
        startActivity(intent);
    }


    /**
     * 发送数据
     */
    private void sendData(FeedInduIndexField feedInduIndexField, SortType sortType) {
        SendData sendData = null;
        // Asks for region-index rows with skip 0 and take 3, sorted by the given field and
        // direction; the answer comes back through the receiver registered in onResume.
        FeedInduIndexRequester requester = new FeedInduIndexRequester();
        requester.setCommandId(CommandId.Rank_RegionIndex);
        requester.setPlatForm(Platform.ANDROID);
        FeedInduIndexSort sort = new FeedInduIndexSort();
        sort.setSortBy(feedInduIndexField);
        sort.setSortType(sortType);
        requester.setSort(sort);
        requester.setSkip(0);
        requester.setTake(3);
        sendData = new SendData(requester);

        SgQuoteClient.getInstance().send(sendData);
    }

    class ViewHolder {
        TextView tv_area_name;
        TextView tv_zdf;
        TextView tv_upnum;
        TextView tv_downnum;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_arealist_title) {
            // At 0 the list is showing, so the click hides it and swaps the header icon; the next
            // click reverses both and resets tag to 0.
            if (tag == 0) {
                mLl_arealist.setVisibility(View.GONE);
                tv_arealist_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_packup, 0, 0, 0);
                tag = 1;
            } else {
                mLl_arealist.setVisibility(View.VISIBLE);
                tv_arealist_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unfold, 0, 0, 0);
                tag = 0;
            }


        } else if (i == R.id.iv_more) {
            Intent intent = new Intent(this, StockAreaListActivity.class);
            intent.putExtra("flag", 2);
            startActivity(intent);


        }
    }
}
