package com.fenbenex.live;

import com.fenbenex.live.activity.StockRankActivity;
import com.fenbenex.live.sg.SgQuoteClient;
import com.fenbenex.live.sg.SgReceiver;
import com.fenbenex.live.sg.bean.SgResponseData;
import com.fenbenex.live.sg.protocol.SgHeaderProtocol;
import com.fenvoria.sc.model.CommandId;
import com.fenvoria.sc.model.pb.SgResponserProto;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static org.junit.Assert.assertEquals;

/**
 * The rules the SG quote screens rest on: replies framed by SgHeaderProtocol reach the screen's
 * receiver however the bytes arrive, and a screen keeps its data when the server drops the link.
 */
@RunWith(RobolectricTestRunner.class)
public class SgQuoteRulesTest {

    private final AppDriver app = new AppDriver();

    @After
    public void restore() {
        StandIn.put("stocks", null);
    }

    private static byte[] frame(String command, String code) throws Exception {
        // The body holds only a command id and one quote snapshot whose stock code identifies the
        // frame on arrival.
        byte[] body = SgResponserProto.SgResponser.newBuilder().setCommandId(command)
                .addQuoteSnapList(SgResponserProto.QuoteSnapResponser.newBuilder().setStockCode(code)).build().toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeInt is big-endian, so a 20-byte body gets the header 00 00 00 14, and the frame is
        // 24 bytes long.
        new DataOutputStream(out).writeInt(body.length);
        out.write(body);
        return out.toByteArray();
    }

    /** A reply split across two reads, then two replies in one read, through the app's client. */
    @Test
    public void framesSplitOrJoinedAreEachParsedOnce() throws Exception {
        List<String> got = new ArrayList<>();
        // Bound to Rank_Concept, so only replies with that command id reach its callback.
        SgReceiver receiver = new SgReceiver(RuntimeEnvironment.getApplication(), CommandId.Rank_Concept);
        receiver.register(data -> got.add(data.getResponse().get(0).getStockCode()));
        // Port 0 picks a free port; the socket listens on loopback only, with a backlog of one.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            IConnectionManager manager = OkSocket.open(new ConnectionInfo(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort()));
            // The header protocol replaces the default, so the reader takes the 4-byte length
            // first and then reads that many body bytes.
            manager.option(new OkSocketOptions.Builder(manager.getOption()).setHeaderProtocol(new SgHeaderProtocol()).build());
            manager.registerReceiver(SgQuoteClient.getInstance());
            manager.connect();
            try (Socket client = server.accept()) {
                OutputStream out = client.getOutputStream();
                byte[] first = frame("Rank_Concept", "600000");
                // Only half of the 4-byte header is sent at first; the 300 ms pause lets the
                // reader take it before the rest arrives.
                out.write(first, 0, 2);
                out.flush();
                app.run(300);
                out.write(first, 2, first.length - 2);
                out.flush();
                app.await(() -> got.size() == 1, 5000);
                // Three frames go out in one write, so a single read may hold all of them; the
                // middle one has a different command.
                ByteArrayOutputStream two = new ByteArrayOutputStream();
                two.write(frame("Rank_Concept", "000001"));
                two.write(frame("Rank_Region", "688111"));
                two.write(frame("Rank_Concept", "300750"));
                out.write(two.toByteArray());
                out.flush();
                app.await(() -> got.size() == 3, 5000);
            }
        } finally {
            // Unregistered in finally, so a failing test leaves no receiver behind.
            receiver.unregister();
        }
        // the Rank_Region reply went to no Rank_Concept receiver
        assertEquals(List.of("600000", "000001", "300750"), got);
    }

    /** After the server drops the link the client connects again and the screen's request is served anew. */
    @Test
    public void aScreenKeepsItsQuotesAcrossAReconnect() throws Exception {
        // Opens the gain ranking, type 2; the first quotes may take up to 15 s.
        StockRankActivity rank = StockRankTest.openRank(app, 2, "涨幅排行");
        app.await(() -> !StockRankTest.rows(rank).isEmpty(), 15000);
        assertEquals("东方财富", StockRankTest.rows(rank).get(0));

        StandIn.dropQuoteClients();
        String stocks = new String(Files.readAllBytes(new File("stubs/standin/data/stocks.json").toPath()), StandardCharsets.UTF_8);
        // 万科A at 8.80 on a previous close of 8.00 gains (8.80 − 8.00) / 8.00 = 10.00%, enough to
        // top the gain ranking.
        StandIn.put("stocks", stocks.replace("\"name\": \"万科A\", \"pre_close\": 8.00, \"price\": 7.76", "\"name\": \"万科A\", \"pre_close\": 8.00, \"price\": 8.80"));
        app.await(() -> StockRankTest.rows(rank).get(0).equals("万科A"), 15000);
        // The second text of the list is the first row's change.
        assertEquals("10.00%", AppDriver.texts(rank.findViewById(R.id.recycler2)).get(1));
    }

    /** A subscribed screen gets the server's pushes: a price that changes on the server shows without a new request. */
    @Test
    public void subscribedScreensGetPushedChanges() throws Exception {
        StockRankActivity rank = StockRankTest.openRank(app, 3, "跌幅排行");
        // The loss ranking, type 3, is led at first by 万科A, at 7.76 on 8.00, or −3.00%.
        app.await(() -> !StockRankTest.rows(rank).isEmpty() && StockRankTest.rows(rank).get(0).equals("万科A"), 15000);
        String stocks = new String(Files.readAllBytes(new File("stubs/standin/data/stocks.json").toPath()), StandardCharsets.UTF_8);
        // 海康威视 at 28.80 on 32.00 drops (28.80 − 32.00) / 32.00 = −10.00%, below 万科A, with no new
        // request from the screen.
        StandIn.put("stocks", stocks.replace("\"name\": \"海康威视\", \"pre_close\": 32.00, \"price\": 31.36", "\"name\": \"海康威视\", \"pre_close\": 32.00, \"price\": 28.80"));
        app.await(() -> StockRankTest.rows(rank).get(0).equals("海康威视"), 10000);
        assertEquals("-10.00%", AppDriver.texts(rank.findViewById(R.id.recycler2)).get(1));
    }
}
