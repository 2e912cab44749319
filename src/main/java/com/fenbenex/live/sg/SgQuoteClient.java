/*
 * Keeps one shared socket connection to the quote server and moves messages both ways over it.
 * connect() opens the link, sets framing, timeout and a 60-second heartbeat, and registers this
 * object for socket callbacks; send() and unSubscribe() write JSON requests. On every successful
 * connect the heartbeat is started and the last request is sent again. Each reply body is parsed
 * as a protobuf SgResponser: heartbeat replies reset the pulse count, and all other replies are
 * broadcast locally with ACTION_SG_MSG for SgReceiver to pick up. init(context) must run before
 * replies arrive, and connect() before send() or unSubscribe().
 */
package com.fenbenex.live.sg;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbenex.live.sg.bean.PulseData;
import com.fenbenex.live.sg.bean.SendData;
import com.fenbenex.live.sg.protocol.SgHeaderProtocol;
import com.fenvoria.sc.model.CommandId;
import com.fenvoria.sc.model.Platform;
import com.fenvoria.sc.model.pb.SgResponserProto;
import com.fenvoria.sc.requester.QuoteSnapRequester;
import com.xuhao.android.libsocket.impl.PulseManager;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

/**
 * 说明：数据接收中心
 */
public class SgQuoteClient extends SocketActionAdapter {

    /**
     * Action of the local broadcast carrying each non-heartbeat reply, with the command id under
     * the extra "commandId" and the parsed message under "sg_data"; SgReceiver filters on it by
     * default.
     */
    public static final String ACTION_SG_MSG = "com.fenbenex.infinitefinance.sg.ACTION_SG_MSG";

    private static SgQuoteClient mInstance;

    /**
     * Stays null until connect(); once set, connect() returns early, so repeated calls reuse the
     * same connection.
     */
    private IConnectionManager manager;

    /**
     * One heartbeat payload, built once and handed to the pulse manager on every successful
     * connect.
     */
    private PulseData mPulseData = new PulseData();

    /**
     * Request replayed in onSocketConnectionSuccess; unSubscribe() sets it to null so a later
     * reconnect does not subscribe again.
     */
    private SendData mLastData;

    /**
     * Set only by init(); until then onSocketReadResponse fails on broadcast, and the catch logs
     * the reply and drops it.
     */
    private LocalBroadcastManager mBroadcastManager;

    private SgQuoteClient() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SgQuoteClient getInstance() {
        if (mInstance == null) {
            synchronized (SgQuoteClient.class) {
                if (mInstance == null) {
                    mInstance = new SgQuoteClient();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void connect() {
        if (this.manager != null) {
            return;
        }
        // 连接参数设置(IP,端口号)
        ConnectionInfo info = new ConnectionInfo("quote-server.example", 8888);
        // OkSocket.open returns the connection manager for this address; its default options are
        // then copied into a builder and changed.
        this.manager = OkSocket.open(info);

        OkSocketOptions options = this.manager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);

        // Incoming bytes are split into packets using SgHeaderProtocol's header rules.
        builder.setHeaderProtocol(new SgHeaderProtocol());
        builder.setConnectTimeoutSecond(10);//设置连接超时时间
        builder.setWritePackageBytes(1024);//设置单包写入字节数
        // The pulse interval is in milliseconds, so 60 * 1000 sends a heartbeat every 60 seconds.
        builder.setPulseFrequency(60 * 1000);
        // Allows one unanswered heartbeat before the library counts the link as lost; feed() in
        // onSocketReadResponse resets that count.
        builder.setPulseFeedLoseTimes(1);

        // Options are applied and this receiver is registered before connect(), so the
        // connection-success callback reaches this object.
        this.manager.option(builder.build());
        this.manager.registerReceiver(this);
        this.manager.connect();
    }

    /**
     * Needs connect() to have run first. The latest request is kept and sent again on each
     * connect, so a screen opened before the link is up, or across a reconnect, gets its data.
     */
    public void send(SendData data) {
        mLastData = data;
        if (this.manager.isConnect()) {
            this.manager.send(data);
        }
    }

    /**
     * Clears the saved request first, so nothing is replayed on a later connect even when the link
     * is down now and the UnSubscribe command is not sent.
     */
    public void unSubscribe() {
        mLastData = null;
        if (this.manager.isConnect()) {
            QuoteSnapRequester unSubscribe = new QuoteSnapRequester();
            unSubscribe.setCommandId(CommandId.UnSubscribe);
            unSubscribe.setPlatForm(Platform.ANDROID);
            this.manager.send(new SendData(unSubscribe));
        }
    }

    /**
     * Runs on each successful connect, reconnects included: it installs the heartbeat, starts it,
     * then resends the saved request, if any.
     */
    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
        // Socket 连接成功
        if (this.manager != null) {
            PulseManager pulseManager = this.manager.getPulseManager();
            pulseManager.setPulseSendable(mPulseData);
            pulseManager.trigger();
            if (mLastData != null) {
                this.manager.send(mLastData);
            }
        }
    }

    /**
     * The whole body is parsed as SgResponser; a parse failure or any other exception is logged
     * and the packet is dropped.
     */
    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
        // 接收到的数据
        try {
            SgResponserProto.SgResponser sgResponser = SgResponserProto.SgResponser.parseFrom(data.getBodyBytes());
            // The command id in the reply is a string, so it is compared with the enum's
            // toString().
            if (CommandId.HeartBeat.toString().equals(sgResponser.getCommandId())) {
                if (this.manager != null)
                    this.manager.getPulseManager().feed();
            } else {
                Intent intent = new Intent(ACTION_SG_MSG);
                intent.putExtra("commandId", sgResponser.getCommandId());
                // The message goes into the intent as a Serializable extra; SgReceiver reads it
                // back with getSerializableExtra.
                intent.putExtra("sg_data", sgResponser);
                mBroadcastManager.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Log.e("SgQuoteClient", "Failed to handle socket response", e);
        }
    }
}
