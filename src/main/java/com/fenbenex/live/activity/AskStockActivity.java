/*
 * Lets a logged-in user put a question about one stock to a cast room. The room number, nick name
 * and head image come from intent extras. Tapping the stock-code field opens
 * AskStockCodeListActivity for a result, and the chosen "code name" text replaces the field's
 * text. Commit checks login, the picked code and the question length, then sends the question
 * through AskStockModelImpl. Its start, success and error callbacks show and dismiss a progress
 * dialog, and the screen finishes on success.
 */
package com.fenbenex.live.activity;

import com.android.volley.VolleyError;
import com.fenbenex.live.bean.AskStockCastRoom;
import com.fenbenex.live.model.impl.AskStockModelImpl;
import com.fenbenex.live.model.listener.OnAskStockListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ErrorUtils;
import java.util.List;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.picasso.CircleTransform;

/**
 * 提问股票
 */

public class AskStockActivity extends BaseActivity implements View.OnClickListener, OnAskStockListener {

    /**
     * Created in onAskStart and cancelled in onAskSuccess or onAskError, so those two callbacks
     * depend on onAskStart having run first.
     */
    private AlertDialog progress;
    private TextView mTxtName, mTxtStockCode;
    private Button mBtnCommit;
    private EditText mEditContent;
    private String nickName, headUrl, castRoomNum;
    private ImageView mImgHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_stock);
        // Runs after setContentView, which has already applied BaseActivity.setStatusBar.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle(R.string.ask_stock);
        Intent intent = getIntent();
        castRoomNum = intent.getStringExtra("cast_room_num");
        nickName = intent.getStringExtra("name");
        headUrl = intent.getStringExtra("head_url");
        mTxtName.setText(nickName);
        // The default round head shows while loading and when the load fails; tag(this) pairs with
        // cancelTag in onDestroy.
        Picasso.with(this).load(PicassoHelper.parseUrl(headUrl)).fit().centerCrop()
                .error(R.drawable.icon_default_head_circle)
                .placeholder(R.drawable.icon_default_head_circle)
                .transform(new CircleTransform())
                .tag(this)
                .into(mImgHead);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mImgHead = (ImageView) findViewById(R.id.img_head);
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtStockCode = (TextView) findViewById(R.id.text_stock_code);
        mBtnCommit = (Button) findViewById(R.id.button_commit);
        mEditContent = (EditText) findViewById(R.id.edit_content);
        mTxtStockCode.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_stock_code:
                Intent intent = new Intent(this, AskStockCodeListActivity.class);
                // Request code 57 is matched in onActivityResult.
                startActivityForResult(intent,57);
                break;
            case R.id.button_commit:
                if(LiveApplication.getInstance().isLogin()){
                    String stockCode = mTxtStockCode.getText().toString();
                    String question = mEditContent.getText().toString();
                    // If the field still shows its prompt text, no code was picked.
                    if("请输入股票代码/股票名称".equals(stockCode)){
                        ToastUtils.showText(this,R.string.please_input_stock_code);
                        return;
                    }
                    if(TextUtils.isEmpty(question)){
                        ToastUtils.showText(this,R.string.please_input_question);
                        return;
                    }
                    // The question must be 10 to 100 characters long, ends included: 9 is
                    // rejected, 10 and 100 pass, 101 is rejected; empty text has its own message
                    // above.
                    if(question.length() < 10){
                        ToastUtils.showText(this,R.string.less_than_10);
                        return;
                    }
                    if(question.length() > 100){
                        ToastUtils.showText(this,R.string.more_than_100);
                        return;
                    }
                    // Sends the whole text of the code field, which after a pick is the "code
                    // name" row built by the list screen.
                    new AskStockModelImpl(this, mTag).ask(castRoomNum, question, stockCode);
                }else {
                    // Guests get this class's dialog, which offers both login and register, unlike
                    // BaseActivity.showLoginDialog.
                    showDialog();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1000 from request 57 carries a pick; backing out of the list leaves the
        // field unchanged.
        if (requestCode == 57 && resultCode == 1000) {
            mTxtStockCode.setText(data.getStringExtra("stock_code"));
        }
    }

    @Override
    public void onAskStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onAskSuccess() {
        progress.cancel();
        ToastUtils.showText(this, "提问成功");
        finish();
    }

    @Override
    public void onAskError(Integer code, String msg, VolleyError error) {
        progress.cancel();
        ErrorUtils.onError(this, code, msg, error);
    }

    @Override
    public void onGetListSuccess(List<AskStockCastRoom> list) {
    }

    @Override
    public void onGetListError(Integer code, String msg, VolleyError error) {
    }

    /**
     * The "page" extra selects the LoginActivity tab: 1 for login, 0 for register.
     */
    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel,null);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AskStockActivity.this,LoginActivity.class);
                intent.putExtra("page",1);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(R.string.register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AskStockActivity.this,LoginActivity.class);
                intent.putExtra("page",0);
                startActivity(intent);
            }
        });
        builder.show();
    }

}
