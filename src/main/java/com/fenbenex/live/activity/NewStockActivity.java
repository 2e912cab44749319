/*
 * Shows one stock, whose name, code and market arrive as intent extras, in three tabs, and lets a
 * logged-in user add it to or remove it from a favourites list. The radio group switches tabs by
 * hiding and showing fragments in one container, and creates each fragment the first time its tab
 * is chosen. The add/remove icon follows isMyStockFlag. That flag is first read from the local
 * MyStockTable and then flipped after each server request succeeds. An add posts to the server and
 * then saves a local row, while a remove posts and then deletes the local row asynchronously.
 * Logged-out users get a login dialog instead.
 */
package com.fenbenex.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.database.livedatabase.LiveDatabase;
import com.fenbenex.live.database.livedatabase.MyStockTable;
import com.fenbenex.live.database.livedatabase.MyStockTable_Table;
import com.fenbenex.live.fragment.CompanyFragment;
import com.fenbenex.live.fragment.DataFragment;
import com.fenbenex.live.fragment.PingceFragment;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.AlertDialogUtils;
import com.fenbenex.live.utils.ToastUtils;
import com.fenbenex.live.utils.UrlHelper;

public class NewStockActivity extends BaseActivity{

    /**
     * Set once from the "name", "code" and "mk" extras; mk goes through Integer.parseInt for every
     * local query and save, so it must hold digits.
     */
    private String stockName,stockCode,mk;

    private ImageView mImgSearch,mImgAdd;
    private RadioGroup mRadioGroup;
    private RadioButton mRadio0;

    /**
     * Each tab fragment stays null until its tab is first chosen; after that it is kept and only
     * hidden or shown, so its state survives tab switches.
     */
    DataFragment dataFragment;
    PingceFragment pingceFragment;
    CompanyFragment companyFragment;

    /**
     * Shared by the add and delete listeners: onStart stores the dialog, and onSuccess or
     * onFailure cancels whichever dialog was stored last.
     */
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_stock);
        stockName = getIntent().getStringExtra("name");
        stockCode = getIntent().getStringExtra("code");
        mk = getIntent().getStringExtra("mk");
        mTxtTitle.setText(stockName);

        // Every branch hides the other two fragments and shows or adds the chosen one in a single
        // transaction; a new fragment is added rather than shown because show() needs a fragment
        // already in the manager. Example: the first pick of radio1 hides dataFragment, finds
        // pingceFragment null, creates it with name, code and market, and adds it to
        // R.id.container.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.radio0){
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    if(dataFragment != null){
                        ft.show(dataFragment);
                    }
                    if(pingceFragment != null){
                        ft.hide(pingceFragment);
                    }
                    if (companyFragment != null){
                        ft.hide(companyFragment);
                    }
                    if(dataFragment == null ){
                        dataFragment = DataFragment.newInstance(stockCode);
                        ft.add(R.id.container,dataFragment);
                    }
                    ft.commit();
                }else if(checkedId == R.id.radio1){
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    if(dataFragment != null){
                        ft.hide(dataFragment);
                    }
                    if(pingceFragment != null){
                        ft.show(pingceFragment);
                    }
                    if (companyFragment != null){
                        ft.hide(companyFragment);
                    }
                    if(pingceFragment == null ){
                        pingceFragment = PingceFragment.newInstance(stockName,stockCode,mk);
                        ft.add(R.id.container,pingceFragment);
                    }
                    ft.commit();



                } else if (checkedId == R.id.radio2) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    if (dataFragment != null) {
                        ft.hide(dataFragment);
                    }
                    if (pingceFragment != null) {
                        ft.hide(pingceFragment);
                    }
                    if (companyFragment != null) {
                        ft.show(companyFragment);
                    }
                    if (companyFragment == null) {
                        companyFragment = CompanyFragment.newInstance(stockCode);
                        ft.add(R.id.container, companyFragment);
                    }
                    ft.commit();
                }
            }
        });
        // Comes after the listener is attached so that the radio0 branch builds and shows the data
        // tab.
        mRadio0.setChecked(true);

        // When logged out, the flag keeps its default false and the icon keeps the image set by
        // the layout; a click then shows the login dialog instead of adding.
        if(LiveApplication.getInstance().isLogin()){
            // Reads the local table synchronously; from here on the flag, not the server, decides
            // whether the next click adds or removes.
            isMyStockFlag = isMyStock();
            if(!isMyStockFlag){
                mImgAdd.setImageResource(R.drawable.icon_add_data);
            }else {
                mImgAdd.setImageResource(R.drawable.icon_delete_data);
            }
        }


        mImgAdd.setOnClickListener(v -> {
            if(LiveApplication.getInstance().isLogin()){
                addOrDeleteMyStock();
            }else{
                showLoginDialog();
            }
        });

        mImgSearch.setOnClickListener(v -> {
            Intent intent = new Intent(this, ZiXuanStockSearchActivity.class);
            startActivity(intent);
        });
    }



    /**
     * Binds the views that onCreate uses right after setContentView, so these fields must be set
     * by then.
     */
    @Override
    public void bindViews() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRadio0 = (RadioButton) findViewById(R.id.radio0);

        mImgSearch = (ImageView) findViewById(R.id.img_search);
        mImgAdd = (ImageView) findViewById(R.id.img_add_delete);




    }

    /**
     * Adds immediately, but a removal waits for the user to confirm in a dialog; cancelling does
     * nothing.
     */
    private void addOrDeleteMyStock() {
        if(!isMyStockFlag){
            addMyStock();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
            builder.setMessage("确定删除自选股"+stockName+"?");
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    delMyStock();
                }
            });
            builder.show();
        }
    }

    /**
     * True when the stock is on the user's list as far as this screen knows; set from isMyStock()
     * at start and changed only after a successful add or a finished local delete.
     */
    private boolean isMyStockFlag;


    private void addMyStock() {
        // Returns silently if the session has ended since the click.
        if(!LiveApplication.getInstance().isLogin())
            return;
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<>();
        // Posts code and market together with session, source and IP fields; the response body is
        // not read, and addListener handles the outcome.
        builder.url(UrlHelper.getNewApiUrl("user/fav/add"))
                .post().tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("stockcode", stockCode)
                .addParams("market", mk)
                .addParams("add", "0")
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(addListener)
                .build()
                .execute();

    }
    private SStarRequestListener<Object> addListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(NewStockActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> result) {
            // The server add has succeeded at this point. The local row is saved next, and if
            // saving throws, the toast, the flag change and the icon swap are all skipped, which
            // leaves the flag false.
            if (progress != null)
                progress.cancel();
            try {
                addLocal();
                Toast.makeText(NewStockActivity.this, "自选股添加成功", Toast.LENGTH_SHORT).show();
                isMyStockFlag = true;
                mImgAdd.setImageResource(R.drawable.icon_delete_data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage, VolleyError error) {
            // On failure nothing local changes, so the icon and flag keep their state from before
            // the click.
            if (progress != null)
                progress.cancel();
            ToastUtils.showText(NewStockActivity.this, "添加失败, 请稍后重试");
        }

        @Override
        public void onEnd() {

        }
    };
    private void delMyStock() {
        if(!LiveApplication.getInstance().isLogin())
            return;
        SStarRequestBuilder<Object> builder = new SStarRequestBuilder<>();
        // Sends the same parameters as addMyStock except the "add" field; deleteListener handles
        // the outcome.
        builder.url(UrlHelper.getNewApiUrl("user/fav/remove"))
                .post().tag(mTag)
                .type(new TypeToken<BaseBean<Object>>() {
                }.getType())
                .addParams("stockcode", stockCode)
                .addParams("market", mk)
                .addParamsIP()
                .addParamsSource()
                .addParamsSession()
                .setListener(deleteListener)
                .build()
                .execute();
    }
    private SStarRequestListener<Object> deleteListener = new SStarRequestListener<Object>() {
        @Override
        public void onStart() {
            progress = AlertDialogUtils.showProgress(NewStockActivity.this, "请稍等...", false);
        }

        @Override
        public void onSuccess(BaseBean<Object> result) {
            // Unlike the add path, the flag and icon are not changed here; deleteLocal changes
            // them once the row is gone.
            if (progress != null)
                progress.cancel();
            deleteLocal();
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage, VolleyError error) {
            if (progress != null)
                progress.cancel();
            ToastUtils.showText(NewStockActivity.this, "删除失败, 请稍后重试");
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * Runs the delete on DBFlow's asynchronous transaction queue and posts the flag reset, icon
     * swap and toast back to the UI thread, because views must be touched there. Rows are matched
     * on both code and market, so a row with the same code in another market is kept.
     */
    private void deleteLocal() {
        FlowManager.getDatabase(LiveDatabase.class)
                .beginTransactionAsync(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        SQLite.delete().
                                from(MyStockTable.class).
                                where(MyStockTable_Table.code.eq(stockCode)).
                                and(MyStockTable_Table.market.eq(Integer.parseInt(mk))).execute();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isMyStockFlag = false;
                                mImgAdd.setImageResource(R.drawable.icon_add_data);
                                Toast.makeText(NewStockActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }).build().execute();
    }
    /**
     * Called from addListener.onSuccess before the flag is set; it saves synchronously, with the
     * market parsed from mk.
     */
    private void addLocal() {
        MyStockTable myStockTable = new MyStockTable();
        myStockTable.setMarket_type(Integer.parseInt(mk));
        myStockTable.setStock_code(stockCode);
        myStockTable.setStock_name(stockName);

        myStockTable.save();
    }
    /**
     * Returns true only when a row with this code and market exists; querySingle yields null when
     * none does, and the field check then compares the row's code and market type with the same
     * values again. Example: for code "600000" and mk "1", a saved row for market 1 gives true,
     * while a row only for market 2 gives null and so false.
     */
    private boolean isMyStock() {
        MyStockTable table = SQLite.select().from(MyStockTable.class).
                where(MyStockTable_Table.code.eq(stockCode)).
                and(MyStockTable_Table.market.eq(Integer.parseInt(mk))).
                querySingle();
        if (table != null) {
            if (table.getStock_code().equals(stockCode) && table.getMarket_type().equals(Integer.parseInt(mk))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
