/*
 * Hosts the live room list screen by setting its title and adding a LiveRoomListFragment into the
 * container view.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenbenex.live.R;
import com.fenbenex.live.fragment.LiveRoomListFragment;

public class LiveRoomListActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_list);
        mTxtTitle.setText("股市大咖列表");
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would duplicate it.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container, LiveRoomListFragment.newInstance());
            transaction.commit();
        }
    }

    @Override
    public void bindViews() {

    }
}
