/*
 * Shows the header details and paged content of either a kit box (pk_type 0) or an investment note
 * (any other pk_type), with kit_box_id serving as the id for both. The model reports back through
 * the OnGetKitBoxContentListener callbacks: one detail request fills the header text views, and
 * content requests feed the adapter. Pull-to-refresh asks for page 0 under mTag, and load-more
 * asks for the current page under mLoadTag. onGetContentSuccess tells the two apart by the
 * layout's refreshing state. Touches on the summary text are mapped to an image or link span,
 * which opens a photo preview or a view intent.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.KitBoxContentAdapter;
import com.fenbenex.live.bean.KitBoxContent;
import com.fenbenex.live.bean.KitBoxDetail;
import com.fenbenex.live.bean.OrderAnswer;
import com.fenbenex.live.bean.PNoteDetail;
import com.fenbenex.live.model.impl.KitBoxContentModelImpl;
import com.fenbenex.live.model.listener.OnGetKitBoxContentListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.RequestUtils;
import com.fenbenex.live.utils.Validator;
import com.fenbenex.live.utils.picasso.PicassoPauseScrollListener;
import com.fenbenex.live.views.LoadMoreLayout;

public class KitBoxContentActivity extends BaseActivity implements KitBoxContentAdapter.OnImageClickListener, View.OnTouchListener, OnGetKitBoxContentListener {

    private TextView mTxtKitBoxName;
    private TextView mTxtNickName;
    private TextView mTxtStartTime;
    private TextView mTxtEndTime;
    private TextView mTxtContent;
    private TextView mTxtHeader;
    private LoadMoreLayout mRefresh;
    private ListView mList;
    private KitBoxContentAdapter mAdapter;
    private ImageView mImgKitBoxCategory;
    private TextView mTxtRoomName;
    private TextView mTxtContentHint;
    private View header;
    private long kitBoxId;
    private int pkType;
    private long orderId;

    /**
     * A reply shorter than this marks the end of the list; a full reply advances page.
     */
    public final static int PAGE_SIZE = 10;
    /**
     * Next page for load-more. The initial 1 is replaced when the first refresh succeeds: that
     * reply resets it to 0, and a full page then moves it to 1.
     */
    private int page = 1;

    /**
     * Separate tag for load-more requests, so a refresh or onDestroy can cancel only them through
     * cancelAll.
     */
    private Object mLoadTag = new Object();

    private KitBoxContentModelImpl model = new KitBoxContentModelImpl(this, mTag);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kit_box_content);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        Intent intent = getIntent();
        kitBoxId = intent.getLongExtra("kit_box_id", 0);
        pkType = intent.getIntExtra("pk_type", 1);
        orderId = getIntent().getLongExtra("order_id", 0);

        // The header is inflated without a parent and holds the summary text, whose touches go to
        // this activity's onTouch.
        header = getLayoutInflater().inflate(R.layout.header_kit_box_content, null);
        mTxtContent = (TextView) header.findViewById(R.id.text_content);
        mTxtContent.setOnTouchListener(this);
        mTxtContentHint = (TextView) header.findViewById(R.id.text_content_hint);
        mTxtHeader = (TextView) header.findViewById(R.id.text_header);
        // pk_type 0 selects the kit box titles; every other value, including the default 1,
        // selects the note titles.
        if (pkType == 0) {
            getSupportActionBar().setTitle(R.string.user_center_kitbox);
            mTxtHeader.setText("宝箱内容");
        }else {
            getSupportActionBar().setTitle("我的投资笔记");
            mTxtHeader.setText("笔记内容");
        }
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mRefresh.setOnScrollListener(new PicassoPauseScrollListener(this));

        // The header is added before setAdapter, which ListView requires on platform versions
        // before API 19.
        mList.addHeaderView(header);
        mList.setDivider(null);
        mAdapter = new KitBoxContentAdapter(this,pkType);
        mAdapter.setOnImageClickListener(this);
        mList.setAdapter(mAdapter);

        mEmptyView.setVisibility(View.GONE);
        // Posting defers the first load until the layout is attached. Setting the refreshing state
        // first matters: onGetContentSuccess uses it to reset the adapter and page counter, so the
        // first reply is handled as a refresh.
        mRefresh.post(new Runnable() {

            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                long orderId = KitBoxContentActivity.this.orderId;
                if (pkType == 0) {
                    model.getKitBoxInfo(kitBoxId);
                } else {
                    model.getPNoteInfo(kitBoxId);
                }
                getContent(0, mTag);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending load-more requests and any Picasso loads tagged with this activity.
        RequestUtils.getInstance().cancelAll(mLoadTag);
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // An unfinished load-more is cancelled so its page cannot be appended after the
            // refresh resets the list.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            getContent(0, mTag);
        }
    };

    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {

        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            // Requests the page number left by the last full reply, under the cancellable load
            // tag.
            getContent(page, mLoadTag);
        }
    };

    /**
     * Routes a content request to the kit box or note model call according to pkType; the tag
     * decides which cancelAll call can stop it.
     */
    private void getContent(int page, Object tag) {
        if (pkType == 0) {
            model.getContentList(kitBoxId, page, PAGE_SIZE, tag);
        } else {
            model.getPNoteContentList(kitBoxId, page, PAGE_SIZE, tag);
        }
    }

    @Override
    public void onGetKitBoxSuccess(KitBoxDetail detail) {
        mTxtKitBoxName.setText(detail.getTitle());
        mTxtNickName.setText(detail.getKit_box_export_nickname());
        mTxtRoomName.setText(detail.getCast_room_name());
        mTxtStartTime.setText(detail.getService_starttime());
        mTxtEndTime.setText(detail.getService_endtime());
        mTxtContent.setText(detail.getSummary());
    }

    @Override
    public void onGetPNoteSuccess(PNoteDetail detail) {
        // Unlike the kit box detail, a note sets no room name, so that view keeps whatever text it
        // already had.
        mTxtKitBoxName.setText(detail.getPnote_name());
        mTxtNickName.setText(detail.getUser_name());
        mTxtStartTime.setText(detail.getPnote_astime());
        mTxtEndTime.setText(detail.getPnote_aetime());
        mTxtContent.setText(detail.getPnote_summary());
    }

    @Override
    public void onGetError(Integer code, String msg, VolleyError error) {
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void onGetContentSuccess(List<KitBoxContent> list) {
        // Trace: a refresh reply of 10 items resets the adapter, sets page to 0 and keeps hasMore,
        // and the full page then moves page to 1. A following load-more reply of 4 items turns
        // hasMore off and leaves page at 1, and the 4 items are appended.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // A null list also ends paging.
        if (list == null || list.size() < PAGE_SIZE) {
            mRefresh.setHasMore(false);
        } else {
            page++;
        }
        mAdapter.addList(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetContentError(Integer code, String msg, VolleyError error) {
        // Both indicators are stopped, and only a failed load-more is flagged with loadMoreError.
        // The page counter is left unchanged, so the same page is requested again next time.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
            mRefresh.loadMoreError();
        }
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void onCheckSuccess(OrderAnswer orderAnswer) {
    }

    @Override
    public void bindViews() {
        mTxtKitBoxName = (TextView) findViewById(R.id.text_box_name);
        mTxtNickName = (TextView) findViewById(R.id.text_nickname);
        mTxtRoomName = (TextView) findViewById(R.id.text_room_name);
        mTxtStartTime = (TextView) findViewById(R.id.text_start_time);
        mTxtEndTime = (TextView) findViewById(R.id.text_end_time);
        mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);
        mList = (ListView) findViewById(R.id.list);
        mImgKitBoxCategory = (ImageView) findViewById(R.id.img_kit_box_category);
        initEmptyView();
    }

    @Override
    public void onImageClick(String url) {
        // Passes the image source as the url extra and swaps in the photo transition animations.
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
    }

    @Override
    public void onUrlClick(String link) {
        // An implicit ACTION_VIEW intent lets the system choose the app for the parsed link.
        Intent intent = new Intent();
        intent.setData(Uri.parse(link));
        intent.setAction("android.intent.action.VIEW");
        startActivity(intent);
    }


    /**
     * Maps a touch point to the span under it. It returns an image span's source as is, or a link
     * span's URL prefixed with "url " so onTouch can tell the two apart. It returns null for plain
     * text, for non-Spanned text, or for a touch past the end of the line.
     */
    private String getContentTouchUrl(final TextView tv, float x, float y) {
        final Layout lo = tv.getLayout();

        final CharSequence text = lo.getText();
        if (!(text instanceof Spanned))
            return null;

        boolean linkHit = false;

        int line = 0;
        final int count = lo.getLineCount();
        // Picks the first line whose bottom is at or below y; if y is below every line, the loop
        // ends at count.
        for (; line < count; ++line) {
            if (y <= lo.getLineBottom(line)) {
                break;
            }
        }

        // a touch below the last line falls back to the last line
        if (line < 0 || line >= count) {
            line = count - 1;
        }

        int off = lo.getLineStart(line);
        final int end = lo.getLineEnd(line);
        // Finds the first offset whose horizontal position lies right of x, which is the boundary
        // just after the touched character. If x is past every position in the line, linkHit stays
        // false and null is returned.
        for (; off <= end; off++) {
            if (x < lo.getPrimaryHorizontal(off)) {
                linkHit = true;
                break;
            }
        }

        if (!linkHit)
            return null;

        // Clamps the offset into the range 0 to the text length before the span lookup.
        int offset = Math.min(tv.length(), Math.max(0, off));

        final Spanned span = (Spanned) text;

        // Image spans are checked before links, so an image inside a link opens the preview.
        ImageSpan[] imageSpans = span.getSpans(offset, offset, ImageSpan.class);
        if (imageSpans != null && imageSpans.length > 0) {
            return imageSpans[0].getSource();
        }

        URLSpan[] links = span.getSpans(offset, offset, URLSpan.class);
        if (links != null && links.length > 0) {
            return "url " + links[0].getURL();
        }

        return null;
    }

    public void openUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;

        // A link opens only when Validator.isUrl accepts it; otherwise the touch does nothing.
        if (Validator.isUrl(url)) {
            onUrlClick(url);
        }
    }

    public void showImage(String url) {
        if (TextUtils.isEmpty(url))
            return;

        onImageClick(url);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger-up is acted on, and returning true for every event consumes it, so the
        // TextView's own touch handling never runs on this view. A result of "url " plus a link
        // has the four-character prefix cut off before it reaches openUrl.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String url = getContentTouchUrl((TextView) v, event.getX(), event.getY());
            if (TextUtils.isEmpty(url)) {
                return true;
            } else {
                if (url.startsWith("url ")) {
                    openUrl(url.substring(4, url.length()));
                } else {
                   showImage(url);
                }
            }
        }
        return true;
    }
}
