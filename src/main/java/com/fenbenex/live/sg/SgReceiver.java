/*
 * Listens for local broadcasts of one action and passes on only those whose "commandId" extra
 * matches the command id it was built with. For a match, it picks the SgResponser field that
 * belongs to that command, puts it into a new SgResponseData and hands that to the listener.
 * register() must come before unregister(); each register() call builds a new receiver, and
 * unregister() removes the most recent one.
 */
package com.fenbenex.live.sg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbenex.live.sg.bean.SgResponseData;
import com.fenvoria.sc.model.CommandId;
import com.fenvoria.sc.model.pb.SgResponserProto;

public class SgReceiver {

    private BroadcastReceiver mReceiver;

    private LocalBroadcastManager mBroadcastManager;

    private IntentFilter filter;

    /**
     * Kept as a string because the broadcast carries the command id as commandId.toString().
     */
    private String commandId;

    private String action;

    private OnSgReceiveListener sgListener;

    /**
     * Uses SgQuoteClient's broadcast action, which is where that client sends its replies.
     */
    public SgReceiver(Context context, CommandId commandId) {
        this(context, SgQuoteClient.ACTION_SG_MSG, commandId);
    }

    public SgReceiver(Context context, String action, CommandId commandId) {
        this.action = action;
        this.commandId = commandId.toString();
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void register(OnSgReceiveListener listener) {
        this.sgListener = listener;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (SgReceiver.this.action.equals(intent.getAction())) {
                    String cmd = intent.getStringExtra("commandId");
                    if (SgReceiver.this.commandId.equals(cmd)) {
                        SgResponserProto.SgResponser sgResponser = (SgResponserProto.SgResponser) intent.getSerializableExtra("sg_data");
                        SgResponseData sgResponseData = new SgResponseData();
                        // Exactly one field of the result is filled, chosen by command id.
                        // SzzyAppQuoteIndex gets a single message, the three Rank_* commands get
                        // the industry-index list, Radar_StockPerformance gets the
                        // stock-performance list, and every other command gets the quote-snapshot
                        // list.
                        if (CommandId.SzzyAppQuoteIndex.toString().equals(cmd)) {
                            sgResponseData.setSzzyAppQuoteIndexResponser(sgResponser.getSzzyAppQuoteIndexList());
                        } else if (CommandId.Rank_RegionIndex.toString().equals(cmd)
                                || CommandId.Rank_ConceptIndex.toString().equals(cmd)
                                || CommandId.Rank_IndustryIndex.toString().equals(cmd)) {
                            sgResponseData.setFeedResponse(sgResponser.getFeedInduIndexListList());
                        } else if (CommandId.Radar_StockPerformance.toString().equals(cmd)){
                            sgResponseData.setStockPerformanceResponsers(sgResponser.getStockPerformanceListList());
                        } else {
                            sgResponseData.setResponse(sgResponser.getQuoteSnapListList());
                        }
                        // LocalBroadcastManager.sendBroadcast delivers on the main thread, so
                        // onSgReceive runs there.
                        if (sgListener != null)
                            sgListener.onSgReceive(sgResponseData);
                    }

                }
            }
        };
        filter = new IntentFilter();
        filter.addAction(action);
        mBroadcastManager.registerReceiver(mReceiver, filter);
    }

    public void unregister() {
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    public interface OnSgReceiveListener {

        void onSgReceive(SgResponseData data);
    }
}
