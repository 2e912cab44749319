/*
 * Replacement of OkSocket 1.x's connection manager (com.xuhao.android.libsocket), which no
 * registry serves, on java.net.Socket. connect() opens the socket in the background; a reader
 * thread cuts the input into frames as the header protocol says (header, then as many body bytes
 * as the header names) and hands each to the receivers on the main thread. A failed or lost
 * connection stops the heartbeat and is tried again after RECONNECT_DELAY_MS.
 */
package com.xuhao.android.libsocket.impl;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ConnectionManagerImpl implements IConnectionManager {

    /**
     * A fixed retry delay after every failed or lost connection; OkSocket instead leaves
     * reconnecting to a reconnection manager set through its options.
     */
    private static final long RECONNECT_DELAY_MS = 5 * 1000;

    private final ConnectionInfo info;
    private volatile OkSocketOptions options = OkSocketOptions.getDefault();
    private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One daemon thread for connecting, writing and the heartbeat, so writes keep their order and
     * no socket work runs on the caller's thread.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "OkSocket-io");
            t.setDaemon(true);
            return t;
        }
    });
    private final PulseManager pulseManager = new PulseManager(this, executor);

    private volatile Socket socket;
    private volatile boolean connecting;

    public ConnectionManagerImpl(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public OkSocketOptions getOption() {
        return options;
    }

    @Override
    public void option(OkSocketOptions options) {
        this.options = options;
    }

    @Override
    public void registerReceiver(SocketActionAdapter receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    @Override
    public synchronized void connect() {
        if (connecting || isConnect()) {
            return;
        }
        connecting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                openSocket();
            }
        });
    }

    @Override
    public boolean isConnect() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    @Override
    public void send(final ISendable sendable) {
        if (!isConnect()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                write(sendable);
            }
        });
    }

    @Override
    public PulseManager getPulseManager() {
        return pulseManager;
    }

    /**
     * Closes the socket; its reader then ends and schedules the reconnect.
     */
    void disconnect() {
        close(socket);
    }

    private void openSocket() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(info.getIp(), info.getPort()),
                    options.getConnectTimeoutSecond() * 1000);
        } catch (IOException e) {
            close(s);
            scheduleReconnect();
            return;
        }
        socket = s;
        connecting = false;
        startReader(s);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter receiver : receivers) {
                    receiver.onSocketConnectionSuccess(null, info, SocketActionAdapter.ACTION_CONNECTION_SUCCESS);
                }
            }
        });
    }

    private void scheduleReconnect() {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                openSocket();
            }
        }, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private void startReader(final Socket s) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    while (true) {
                        // With no header protocol set, this call throws, the catch drops the
                        // connection, and it is retried every RECONNECT_DELAY_MS; OkSocket's
                        // options come with a default protocol, so there it reads frames.
                        IHeaderProtocol protocol = options.getHeaderProtocol();
                        byte[] header = new byte[protocol.getHeaderLength()];
                        in.readFully(header);
                        int bodyLength = protocol.getBodyLength(header, options.getReadByteOrder());
                        if (bodyLength < 0) {
                            throw new IOException("bad body length " + bodyLength);
                        }
                        byte[] body = new byte[bodyLength];
                        in.readFully(body);
                        // Only the body reaches the receivers and the header bytes are thrown
                        // away, whereas OkSocket's OriginalData also carries the head bytes.
                        deliver(new OriginalData(body));
                    }
                } catch (Exception e) {
                    // End of stream, a closed socket or a bad frame: the connection is dropped.
                }
                close(s);
                synchronized (ConnectionManagerImpl.this) {
                    if (socket == s) {
                        socket = null;
                        connecting = true;
                        pulseManager.dead();
                        scheduleReconnect();
                    }
                }
            }
        }, "OkSocket-read");
        reader.setDaemon(true);
        reader.start();
    }

    private void deliver(final OriginalData data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter receiver : receivers) {
                    receiver.onSocketReadResponse(null, info, SocketActionAdapter.ACTION_READ_THREAD_RESPONSE, data);
                }
            }
        });
    }

    private void write(ISendable sendable) {
        Socket s = socket;
        if (s == null) {
            return;
        }
        try {
            byte[] bytes = sendable.parse();
            OutputStream out = s.getOutputStream();
            int packageBytes = Math.max(1, options.getWritePackageBytes());
            for (int offset = 0; offset < bytes.length; offset += packageBytes) {
                out.write(bytes, offset, Math.min(packageBytes, bytes.length - offset));
            }
            out.flush();
        } catch (IOException e) {
            close(s);
        }
    }

    private static void close(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
