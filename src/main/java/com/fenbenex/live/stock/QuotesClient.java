/*
 * Keeps one socket connection to a quotes server and moves messages over it on background threads.
 * send() queues an outgoing message and, when the link is down or the server has gone quiet,
 * starts a Connector thread. Under the lock, that thread closes any old socket, opens a new one,
 * writes a login message, then starts a Sender and a Receiver if none is running. The Sender waits
 * for the logged-in state and drains the queue, writing a heartbeat after a minute with nothing
 * queued; the Receiver reads framed replies, sets connState from the login reply and passes other
 * parsed messages to the MessagHandler. connState, mQuit and the socket fields are shared by these
 * threads, and stop() ends them.
 */
package com.fenbenex.live.stock;

import android.content.Context;

import com.fenbenex.live.log.Logger;
import com.fenbenex.live.utils.DeviceUtils;
import com.fenbenex.stocklibrary.rquotes.tools.MessagHandler;
import com.fenbenex.stocklibrary.rquotes.tools.MsgParser;
import com.fenbenex.stocklibrary.rquotes.tools.MsgWrapper;
import com.fenbenex.stocklibrary.rquotes.tools.ReceivedMessage;
import com.fenbenex.stocklibrary.rquotes.tools.SendMessage;
import com.fenbenex.stocklibrary.rquotes.tools.recvmsgs.LoginMessage;
import com.fenbenex.stocklibrary.rquotes.tools.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class QuotesClient {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_LOGINED = 3;
    public static final int STATUS_EXCEPTION = 4;
    private static final String TAG = QuotesClient.class.getName();
    private static final int MAX_CONNECTION_RETRY = 3;
    private static final int CONNECTION_TIMEOUT = 10000;
    private static final int SO_TIMEOUT = 10000;
    /**
     * Two minutes of server silence, in milliseconds, after which the next send() reconnects even
     * if the state still looks connected.
     */
    public static final long MAX_SERVER_HEARTBEAT = 120000;
    /**
     * Chunk size for body reads; a 3000-byte body is read in pieces of at most 1024, 1024 and 952
     * bytes.
     */
    private static final int RECEIVER_BUFFER_SIZE = 1024;
    private static QuotesClient INSTANCE;
    /**
     * Shared by send() and the Sender; it holds 50 messages, and ArrayBlockingQueue.add throws
     * IllegalStateException when it is full.
     */
    private final ArrayBlockingQueue<SendMessage> mQueue = new ArrayBlockingQueue<SendMessage>(
            50);
    /**
     * Written by caller, Connector and Receiver threads; the Sender and Receiver poll it to know
     * when they may use the streams.
     */
    private volatile int connState;
    private MessagHandler messagHandler;

    private Thread connector, sender, receiver;
    /**
     * Time of the last parsed server message; 0 means none yet, which keeps the silence check in
     * send() from firing before the first reply.
     */
    private volatile long lastServerMessage = 0;
    /**
     * Held by Connector.run around disconnect and connect so overlapping attempts never rebuild
     * the socket at the same time.
     */
    private ReentrantLock lock = new ReentrantLock();
    private volatile boolean mQuit = false;
    private Socket mySocket;
    private SocketAddress level1SocketAddress;
    private InputStream inputStream;
    private OutputStream outputStream;
    private Connector realConnector;

    private QuotesClient(Context context) {
        messagHandler = new MessagHandler(context);
    }

    /**
     * The first call's context builds the MessagHandler; contexts passed later are ignored.
     */
    public static QuotesClient getInst(Context context) {
        synchronized (QuotesClient.class) {
            if (INSTANCE == null) {
                INSTANCE = new QuotesClient(context);
            }
        }
        return INSTANCE;
    }

    public void resetmQuit() {
        this.mQuit = false;
    }

    public void send(SendMessage msg) {
        send(msg, true);
    }

    /**
     * Synchronized so the state check and the Connector start happen together. With addToQueue
     * false only the connection check runs, and msg serves just to carry connection statuses.
     */
    public synchronized void send(SendMessage msg, boolean addToQueue) {
        mQuit = false;

        // (re)connect when not connected or when the server has been silent too long
        if ((connState == STATUS_NONE || connState == STATUS_EXCEPTION)
                || (connState != STATUS_CONNECTING && lastServerMessage > 0 && System.currentTimeMillis() - lastServerMessage > MAX_SERVER_HEARTBEAT)) {
            // CONNECTING is set before the thread starts so later calls skip reconnecting during
            // this attempt. Example: last server message at 1000 ms and now 122000 ms gives
            // 121000, over 120000, so even a logged-in client reconnects.
            connState = STATUS_CONNECTING;
            realConnector = new Connector(msg);
            connector = new Thread(realConnector);
            connector.start();
        }

        if (addToQueue)
            mQueue.add(msg);
    }

    /**
     * Called at the end of each connection attempt; starts workers only when connected and not
     * stopping, and replaces a worker only if its thread has died.
     */
    private synchronized void checkSendAndReceiver() {
        if (connState == STATUS_CONNECTED || connState == STATUS_LOGINED) {
            if (mQuit)
                return;

            if (sender == null || !sender.isAlive()) {
                sender = new Thread(new Sender());
                sender.start();
            }
            if (receiver == null || !receiver.isAlive()) {
                receiver = new Thread(new Receiver());
                receiver.start();
            }
        }
    }

    public void clearMQueue() {
        this.mQueue.clear();
    }

    /**
     * mQuit and the state change first so worker loops see the stop; closing the streams ends a
     * Receiver blocked in a read, and the interrupts wake threads in sleep or poll.
     */
    public void stop() {
        mQuit = true;
        connState = STATUS_NONE;
        mQueue.clear();
        doDisconnect();
        if (connector != null) {
            connector.interrupt();
            connector = null;
        }
        if (sender != null) {
            sender.interrupt();
            sender = null;
        }
        if (receiver != null) {
            receiver.interrupt();
            receiver = null;
        }
    }

    private void doDisconnect() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ioEx) {
                // Do nothing
            }
            inputStream = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ioEx) {
                // Do nothing
            }
            outputStream = null;
        }
        if (mySocket != null) {
            try {
                if (mySocket.isConnected()) {
                    mySocket.close();
                }
            } catch (Exception e) {
                // Do nothing
            }
            mySocket = null;
        }
    }

    private class Sender implements Runnable {
        @Override
        public void run() {
            while (!mQuit) {
                try {
                    // Polls once a second until login; an interrupt here ends the thread only when
                    // stopping.
                    while (connState != STATUS_LOGINED) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e2) {
                            if (mQuit)
                                return;
                        }
                    }
                    // Null after 60 seconds with nothing queued, which makes the Sender write a
                    // heartbeat instead.
                    SendMessage message = mQueue.poll(60, TimeUnit.SECONDS);
                    if (message == null) {
                        Logger.info(TAG, "客户端发送心跳");
                        outputStream.write(MsgWrapper.getHeartBeatMsg());
                        outputStream.flush();
                    } else {
                        Logger.debug(TAG, "======发送订阅========" + message.getDataType());
                        outputStream.write(message.getMsgByte());
                        outputStream.flush();

                        Logger.debug(TAG, "======发送订阅 成功========" + message.getDataType());
                    }
                } catch (InterruptedException e1) {
                    if (mQuit)
                        return;
                } catch (SocketException e2) {
                    // Marks the link broken so the next send() reconnects; the loop then waits in
                    // the login poll again.
                    connState = STATUS_EXCEPTION;
                    if (mQuit)
                        return;
                } catch (IOException ioEx) {
                } catch (Exception e) {
                    if (mQuit)
                        return;
                }
            }
        }
    }

    /**
     * Frames arrive as a start flag, type, length, body and check value; every part but the body
     * is read through IOUtils.readSmallInt.
     */
    private class Receiver implements Runnable {

        @Override
        public void run() {
            int messageType = 0;
            int messageLength = 0;
            while (!mQuit) {
                try {
                    // Reading starts once connected, before login, because the login reply itself
                    // arrives through this loop.
                    while (connState != STATUS_LOGINED && connState != QuotesClient.STATUS_CONNECTED) {
                        Thread.sleep(1000);
                    }
                    Logger.error(TAG, "====读取消息开头====" + " " + connState);

                    int msgStartFlag = IOUtils.readSmallInt(inputStream);
                    Logger.error(TAG, "====读取消息开头 success====" + " " + msgStartFlag);
                    if (msgStartFlag == -1) {
                        messageType = IOUtils.readSmallInt(inputStream);
                        messageLength = IOUtils.readSmallInt(inputStream);//消息长度
                        Logger.error(TAG, "====收到消息  -- 【消息长度 = " + messageLength + ",消息类型 = " + messageType + "】");
                        // The body is messageLength minus 4 bytes, so lengths under 4 are
                        // rejected; that IOException is ignored below and reading resumes.
                        if (messageLength < 4) {
                            throw new IOException("invalid message length: " + messageLength);
                        }
                        int remaining = messageLength - 4;
                        ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(remaining, RECEIVER_BUFFER_SIZE));
                        byte[] chunk = new byte[RECEIVER_BUFFER_SIZE];
                        // Loops because read may return fewer bytes than asked; a -1 means the
                        // server closed the stream.
                        while (remaining > 0) {
                            int nRead = inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
                            if (nRead < 0) {
                                throw new EOFException();
                            }
                            body.write(chunk, 0, nRead);
                            remaining -= nRead;
                        }
                        byte[] buf = body.toByteArray();
                        // trailing check value: message length xor 0xAAAAAAAA
                        int crc = IOUtils.readSmallInt(inputStream);
                        // A frame whose check value differs is dropped; for messageLength 0x10 the
                        // expected value is 0xAAAAAABA.
                        if (crc == (messageLength ^ 0xAAAAAAAA)) {
                            ReceivedMessage subMessage = MsgParser.parserMsg(messageType, buf);
                            if (subMessage != null) {
                                lastServerMessage = System.currentTimeMillis();
                                if (10000 == subMessage.getType()) {
                                    continue;
                                } else if (10001 == subMessage.getType()) {
                                    LoginMessage msg = (LoginMessage) subMessage;
                                    if (200 == msg.getnResponseStatus()) {
                                        connState = STATUS_LOGINED;
                                        Logger.error(TAG, "=============行情授权成功===========" + " status : " + msg.getnResponseStatus());
                                        continue;
                                    } else if (103 == msg.getnResponseStatus()) {
                                        connState = STATUS_NONE;
                                        Logger.error(TAG, "=============行情授权失败===========" + " status : " + msg.getnResponseStatus());
                                    }
                                    continue;
                                }
                                messagHandler.postMessage(subMessage);
                            }
                        }
                    }
                } catch (InterruptedException e1) {
                    if (mQuit)
                        return;
                } catch (SocketException | EOFException e2) {
                    // Both mark the link broken; they are caught before IOException, their
                    // supertype, whose other cases are ignored.
                    connState = STATUS_EXCEPTION;
                    if (mQuit)
                        return;
                } catch (IOException ioEx) {
                } catch (Exception e) {
                    if (mQuit)
                        return;
                }
            }
        }
    }

    private class Connector implements Runnable {
        private SendMessage sendMsg;

        public Connector(SendMessage _msg) {
            sendMsg = _msg;
        }

        public void run() {
            if (sendMsg == null) {

                return;
            }

            messagHandler.postStatus(sendMsg.setStatus(STATUS_CONNECTING), null);

            // Closing the old socket before connecting, under the lock, leaves one live socket
            // across overlapping attempts.
            lock.lock();
            try {
                doDisconnect();
                doConnect();

            } catch (IOException e) {
                connState = STATUS_EXCEPTION;
                messagHandler.postStatus(sendMsg.setStatus(MessagHandler.MSG_STATUS_ERROR_CONN), null);

                Logger.error(TAG, "", e);
            } finally {
                lock.unlock();
            }

            if (connState == STATUS_CONNECTED || connState == STATUS_LOGINED)
                messagHandler.postStatus(sendMsg.setStatus(STATUS_CONNECTED), null);

            // Runs after a failure too, but then starts nothing since the state is EXCEPTION.
            checkSendAndReceiver();

        }

        private SendMessage getSendMsg() {
            return sendMsg;
        }

        private SocketAddress getSocketAddress() {
            return level1SocketAddress;
        }

        /**
         * Sets CONNECTED before the login write so the Receiver can read the login reply; the
         * Sender still waits for LOGINED.
         */
        private void doConnect() throws IOException {
            if (mQuit)
                return;

            level1SocketAddress = new InetSocketAddress("quotes.example", 8601);
            mySocket = new Socket();
            if (mySocket == null)
                throw new IOException("socket conn error!");
            mySocket.setKeepAlive(true);
            mySocket.setTcpNoDelay(true);
            // Throws after 10 seconds without a connection, which run() turns into the EXCEPTION
            // state.
            mySocket.connect(level1SocketAddress, CONNECTION_TIMEOUT);
            inputStream = mySocket.getInputStream();
            outputStream = mySocket.getOutputStream();
            connState = STATUS_CONNECTED;

            // 授权登录
            String token = "default" + "|" + "accessToken" + "|" + "productId" + "|" + "appver";
            String uniquePsuedoID = token + "|" + DeviceUtils.getUniquePsuedoID();
            Logger.error(TAG, uniquePsuedoID);
            outputStream.write(MsgWrapper.getLoginMsg(uniquePsuedoID));
            outputStream.flush();

            Logger.info(TAG, "testConnection doConnect done");
        }
    }
}
