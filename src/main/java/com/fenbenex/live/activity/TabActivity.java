/*
 * Lets the user arrange menu tabs between a draggable top grid and a bottom grid of unused tabs.
 * onCreate parses the "list" extra into Menu objects, and init splits them by area into the two
 * adapters. Item clicks and delete taps then move entries between the grids, entering edit mode as
 * needed. getTabStr writes each entry's grid and 1-based position back into the parsed list as
 * area and sort and returns it as JSON. That JSON is returned with TAB_RESULT when editing ends,
 * or when a top tab is tapped outside edit mode, in which case the tab's index is returned too.
 */
package com.fenbenex.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.R;
import com.fenbenex.live.adapter.TabBottomAdapter;
import com.fenbenex.live.adapter.TabTopAdapter;
import com.fenbenex.live.bean.Menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;

public class TabActivity extends BaseActivity {
    /**
     * Request code for starting this screen, and the result code used by every setResult here.
     */
    public static final int TAB_REQUEST = 100;
    public static final int TAB_RESULT = 101;
    private DynamicGridView mGrid;
    private GridView mGridBottom;
    private TextView mTxtEdit;
    private TabTopAdapter mAdapter;
    private TabBottomAdapter mAdapterBottom;
    /**
     * True while tabs can be dragged and deleted; it also decides whether tapping a top tab
     * returns a result or does nothing.
     */
    private boolean isEdit;
    private String listStr;
    private int validPosition;
    /**
     * Full parsed menu list. getTabStr updates area and sort on its entries and serializes it.
     */
    private List<Menu> list;

    private List<Menu> topList, bottomList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        mToolbar.setNavigationIcon(R.drawable.icon_nav_close);
        listStr = getIntent().getStringExtra("list");
        validPosition = getIntent().getIntExtra("valid_position", 0);
        list = new Gson().fromJson(listStr, new TypeToken<List<Menu>>() {}.getType());
        mAdapter = new TabTopAdapter(this, validPosition);
        mGrid.setWobbleInEditMode(false);
        mGrid.setAdapter(mAdapter);
        mGrid.setValidRange(validPosition);

        mAdapterBottom = new TabBottomAdapter(this);
        mGridBottom.setAdapter(mAdapterBottom);
        // init fills both adapters, so it must run after they are created above.
        init();
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode, a tap closes the screen and returns the current arrangement
                // along with the tapped position.
                if (!isEdit) {
                    Intent intent = new Intent();
                    intent.putExtra("tab_result", getTabStr());
                    intent.putExtra("tab_index", position);
                    setResult(TAB_RESULT, intent);
                    finish();
                }
            }
        });
        mAdapter.setOnDeleteClickListener(new TabTopAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(Menu item) {
                // Deleting moves the item to the front of the bottom grid.
                mAdapter.remove(item);
                mAdapterBottom.getList().add(0, item);
                mAdapterBottom.notifyDataSetChanged();
            }
        });
        mGridBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an unused tab switches into edit mode first, then moves the tab from the
                // bottom list into the top adapter.
                if (!isEdit) {
                    isEdit = true;
                    mAdapter.setEdit(isEdit);
                    mGrid.startEditMode();
                    mTxtEdit.setText("完成");
                }
                Menu selItem = (Menu) parent.getItemAtPosition(position);
                mAdapterBottom.getList().remove(selItem);
                mAdapterBottom.notifyDataSetChanged();
                mAdapter.add(selItem);
            }
        });
    }

    private void init() {
        topList = new ArrayList<>();
        bottomList = new ArrayList<>();
        for (Menu item : list) {
            // Area 1 is the top grid, and every other area value lands in the bottom grid; each
            // side is then sorted by Menu's own ordering.
            if (item.area == 1) {
                topList.add(item);
            } else {
                bottomList.add(item);
            }
        }
        Collections.sort(topList);
        Collections.sort(bottomList);
        mAdapter.set(topList);
        mAdapterBottom.addAll(bottomList);
    }

    @Override public void bindViews() {
        mGrid = (DynamicGridView) findViewById(R.id.grid);
        mGridBottom = (GridView) findViewById(R.id.grid_bottom);
        mTxtEdit = (TextView) findViewById(R.id.text_edit);
        mTxtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = !isEdit;
                mAdapter.setEdit(isEdit);
                if (isEdit) {
                    mGrid.startEditMode();
                    mTxtEdit.setText("完成");
                } else {
                    mGrid.stopEditMode();
                    mTxtEdit.setText("编辑");
                    // Leaving edit mode stores the result without finishing, so the screen stays
                    // open and the new arrangement is already set for the caller.
                    Intent intent = new Intent();
                    intent.putExtra("tab_result", getTabStr());
                    setResult(TAB_RESULT, intent);
                }
            }
        });
    }

    /**
     * Entries are matched to the parsed list by alias, and sort is the 1-based position within
     * their grid. E.g. top [A, B] and bottom [C] give A sort 1 area 1, B sort 2 area 1 and C sort
     * 1 area 2. Entries whose alias appears in neither grid keep their old values.
     */
    private String getTabStr() {
        List<Menu> out = new ArrayList<>();
        out.addAll(list);
        List<Menu> listTop = new ArrayList<>();
        List<Menu> listBottom = new ArrayList<>();
        List<Object> items = mAdapter.getItems();
        List<Menu> data = mAdapterBottom.getList();
        for (int i = 0; i < items.size(); i++) {
            Menu menu = (Menu) items.get(i);
            menu.area = 1;
            listTop.add(menu);
        }
        for (int i = 0; i < data.size(); i++) {
            Menu menu = data.get(i);
            menu.area = 2;
            listBottom.add(menu);
        }
        for (int i = 0; i < listTop.size(); i++) {
            Menu menu = listTop.get(i);
            for (Menu item : out) {
                if (item.alias.equals(menu.alias)) {
                    item.sort = i + 1;
                    item.area = 1;
                }
            }
        }
        for (int i = 0; i < listBottom.size(); i++) {
            Menu menu = listBottom.get(i);
            for (Menu item : out) {
                if (item.alias.equals(menu.alias)) {
                    item.sort = i + 1;
                    item.area = 2;
                }
            }
        }
        return new Gson().toJson(out);
    }
}
