/*
 * Lets the user report a news item whose name, time and id arrive as extras. The report categories
 * are fetched from the server and shown as tappable rows, and a contact field must be filled
 * before submitting. Each row carries its Complaint object as its view tag, and the checked flag
 * on those objects is the only record of the current choice. Committing finds the checked row,
 * posts its category with the contact text and news id, and closes the screen once the server
 * accepts it.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Complaint;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.ErrorUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;

import java.util.List;

public class ComplaintActivity extends BaseActivity {
    private TextView mTxtName;
    private TextView mTxtTime;
    private Button mBtnCommit;
    private LinearLayout container;
    private EditText editText;

    /**
     * Kept from the extras until submit, where it is sent as news_id.
     */
    private String newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        mTxtTitle.setText("举报");
        String name = getIntent().getStringExtra("name");
        String time = getIntent().getStringExtra("time");
        newsId = getIntent().getStringExtra("news_id");
        mTxtName.setText(name);
        mTxtTime.setText(time);
        // Submit stays disabled until the contact field holds non-blank text; the text watcher
        // re-evaluates this after every edit.
        mBtnCommit.setEnabled(false);
        mBtnCommit.setOnClickListener(v -> {
            getCheckedItem();
        });
        getList();
    }

    public void bindViews() {
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtTime = (TextView) findViewById(R.id.text_time);
        container = (LinearLayout) findViewById(R.id.container);
        editText = (EditText) findViewById(R.id.edittext);
        mBtnCommit = (Button) findViewById(R.id.button_commit);
        editText.addTextChangedListener(txtwatcher);
    }

    /**
     * Assumes each child of container is a LinearLayout row whose first child is the check
     * ImageView and whose tag is a Complaint, as built in the list listener; any other child would
     * fail the casts.
     */
    private void setAllUnChecked() {
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout l = (LinearLayout) container.getChildAt(i);
            ImageView img = (ImageView) l.getChildAt(0);
            img.setImageResource(R.drawable.icon_favorite_unchecked);
            Complaint complaint = (Complaint) l.getTag();
            complaint.isChecked = false;
            l.setTag(complaint);
        }
    }

    /**
     * Submits the first checked row's category and stops. If the category list never loaded, the
     * container is empty and a tap does nothing.
     */
    private void getCheckedItem() {
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout l = (LinearLayout) container.getChildAt(i);
            Complaint complaint = (Complaint) l.getTag();
            if (complaint.isChecked) {
                submit(complaint.category);
                return;
            }
        }
    }

    /**
     * The text is trimmed before the check, so a contact made only of spaces keeps the button
     * disabled.
     */
    private boolean isEnabled() {
        return editText.getText().toString().trim().length() != 0;
    }

    private TextWatcher txtwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mBtnCommit.setEnabled(isEnabled());
        }
    };

    private void getList() {
        String url = UrlHelper.getNewApiUrl("complaints/category_list");
        new SStarRequestBuilder<List<Complaint>>().url(url).tag(mTag)
                .type(new TypeToken<BaseBean<List<Complaint>>>() {
                }.getType())
                .addParamsIP()
                .addParamsSource()
                .setListener(listListener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<Complaint>> listListener = new SStarRequestListener<List<Complaint>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<List<Complaint>> baseBean) {
            List<Complaint> list = baseBean.getData();
            // A null list leaves the container empty, with no message shown.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Complaint complaint = list.get(i);
                    View v = LayoutInflater.from(ComplaintActivity.this).inflate(R.layout.view_complaint, null);
                    ImageView imgCheck = (ImageView) v.findViewById(R.id.img_check);
                    TextView textName = (TextView) v.findViewById(R.id.text_reason);
                    textName.setText(complaint.name);
                    // 默认选中第一项
                    complaint.isChecked = false;
                    // Because one row is checked from the start, commit always finds a category
                    // once the list has loaded, even if the user never taps a row.
                    if (i == 0) {
                        complaint.isChecked = true;
                        imgCheck.setImageResource(R.drawable.icon_favorite_checked);
                    }
                    v.setTag(complaint);
                    container.addView(v);
                    // 点击事件
                    v.setOnClickListener(view -> {
                        setAllUnChecked();
                        imgCheck.setImageResource(R.drawable.icon_favorite_checked);
                        complaint.isChecked = true;
                        v.setTag(complaint);
                    });
                }
            }
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {
            ErrorUtils.onError(ComplaintActivity.this, code, message, error);
        }

        @Override
        public void onEnd() {
        }
    };

    private void submit(String category) {
        String url = UrlHelper.getNewApiUrl("complaints/submit");
        // user_contact is sent as typed, untrimmed, although the button was enabled from the
        // trimmed text.
        new SStarRequestBuilder<>().url(url).post().tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("user_contact", editText.getText().toString())
                .addParams("app_source", "2")
                .addParams("category", category)
                .addParams("news_id", newsId)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(submitListener)
                .build()
                .execute();
    }

    private SStarRequestListener<Object> submitListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(BaseBean<Object> baseBean) {
            // The screen closes only on success; after a failure it stays open and ErrorUtils
            // handles the error.
            ToastUtils.showText(ComplaintActivity.this, "提交成功");
            finish();
        }

        @Override
        public void onFailure(Integer code, String message, VolleyError error) {
            ErrorUtils.onError(ComplaintActivity.this, code, message, error);
        }

        @Override
        public void onEnd() {
        }
    };

}
