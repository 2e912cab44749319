/*
 * Stand-in for the app's binary quote server (quotes.example:8601), speaking the protocol as
 * QuotesClient and stocklibrary's MsgWrapper/MsgParser write and read it: little-endian frames
 * (-1, type, length, ntag, seq, time, reqType, body, length ^ 0xAAAAAAAA). It answers the login
 * (200, or 103 for a product that quote-server.json does not list), echoes heartbeats, keeps each
 * connection's subscriptions (10010 "<secId>=+100,+110,-600": snapshot 100, calculated values 102,
 * book 110, trades 130, minute line 600, up/down counts 170) and answers request 66 (stock info),
 * every reply and push a 10020 data frame with the message's type as its command. Subscribed types
 * are pushed every 2 s until unsubscribed, from the market data of QuoteMarket. A frame whose check word
 * is wrong is dropped.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class QuoteServer {

    static final int PORT = 8601;
    private static final int CHECK = 0xAAAAAAAA;

    private static final Set<Socket> OPEN = java.util.Collections.synchronizedSet(new LinkedHashSet<>());

    private QuoteServer() {
    }

    /** Closes every client connection, as a server restart does. */
    static void dropAll() {
        synchronized (OPEN) {
            for (Socket s : OPEN) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // closed
                }
            }
            OPEN.clear();
        }
        StandIn.log("quotes: all connections dropped");
    }

    static void start() {
        try {
            ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        Thread t = new Thread(new Connection(socket), "stand-in-quotes");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        StandIn.log("quotes: accept failed: " + e);
                        return;
                    }
                }
            }, "stand-in-quotes-accept");
            accept.setDaemon(true);
            accept.start();
            StandIn.log("listening on quotes 127.0.0.1:" + PORT);
        } catch (BindException e) {
            StandIn.log("port " + PORT + " already bound, taken as running");
        } catch (IOException e) {
            StandIn.log("port " + PORT + " failed: " + e);
        }
    }

    /** One client: its reader thread, its push thread and its subscriptions. */
    static final class Connection implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        /** secId -> subscribed types */
        private final Map<Integer, Set<Integer>> subs = new LinkedHashMap<>();
        /** secId -> the minute whose trades went out last, so that a push sends each trade once */
        private final Map<Integer, Integer> tradesSent = new java.util.concurrent.ConcurrentHashMap<>();
        private boolean logined;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            OPEN.add(socket);
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            Thread pusher = new Thread(this::pushLoop, "stand-in-quotes-push");
            pusher.setDaemon(true);
            pusher.start();
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int flag = readInt(in);
                    if (flag != -1) {
                        continue;
                    }
                    int type = readInt(in);
                    int length = readInt(in);
                    if (length < 20 || length > 1 << 20) {
                        StandIn.log("quotes: bad length " + length);
                        continue;
                    }
                    byte[] buf = new byte[length - 4];
                    in.readFully(buf);
                    int check = readInt(in);
                    if (check != (length ^ CHECK)) {
                        StandIn.log("quotes: frame " + type + " dropped, check word wrong");
                        continue;
                    }
                    ByteBuffer b = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
                    int seq = b.getInt(4);
                    String body = new String(buf, 16, buf.length - 16, StandardCharsets.UTF_8);
                    handle(type, seq, body);
                }
            } catch (IOException e) {
                // client gone
            } finally {
                synchronized (this) {
                    subs.clear();
                    logined = false;
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // closed
                }
                OPEN.remove(socket);
                pusher.interrupt();
                StandIn.log("quotes: connection closed");
            }
        }

        private static int readInt(DataInputStream in) throws IOException {
            return Integer.reverseBytes(in.readInt());
        }

        private void handle(int type, int seq, String body) throws IOException {
            if (type == 10001) {
                String[] parts = body.split("\\|");
                boolean ok = parts.length >= 5 && products().contains(parts[2]);
                synchronized (this) {
                    logined = ok;
                }
                StandIn.log("quotes: login " + (ok ? "200" : "103 refused") + " (" + (parts.length > 2 ? parts[2] : "") + ")");
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                reply.write(le(ok ? 200 : 103));
                reply.write((ok ? "OK" : "product not licensed").getBytes(StandardCharsets.UTF_8));
                send(10001, 0, reply.toByteArray());
                return;
            }
            if (!logined) {
                StandIn.log("quotes: frame " + type + " before login, ignored");
                return;
            }
            if (type == 10000) {
                send(10000, 0, new byte[0]);
            } else if (type == 10010) {
                subscribe(body);
            } else if (type == 10020) {
                QuoteMarket.Stock s = stock(body.trim());
                StandIn.log("quotes: request " + seq + " " + body.trim() + (s == null ? " unknown" : ""));
                if (s != null && seq == 66) {
                    send(10020, 66, stockInfo(s));
                }
            }
        }

        private static Set<String> products() {
            Set<String> set = new LinkedHashSet<>();
            Data.object("quote-server").getAsJsonArray("products").forEach(e -> set.add(e.getAsString()));
            return set;
        }

        private static QuoteMarket.Stock stock(String secId) {
            try {
                return QuoteMarket.find(Integer.parseInt(secId));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** "<secId>=+100,+110,-600": adds or drops types; each "+" type is answered at once. */
        private void subscribe(String body) throws IOException {
            int eq = body.indexOf('=');
            QuoteMarket.Stock s = eq < 0 ? null : stock(body.substring(0, eq).trim());
            StandIn.log("quotes: subscribe " + body.trim() + (s == null ? " unknown" : ""));
            if (s == null) {
                return;
            }
            Set<Integer> added = new LinkedHashSet<>();
            synchronized (this) {
                Set<Integer> types = subs.computeIfAbsent(s.secId, k -> new LinkedHashSet<>());
                for (String f : body.substring(eq + 1).split(",")) {
                    f = f.trim();
                    if (f.length() < 2) {
                        continue;
                    }
                    int t = Integer.parseInt(f.substring(1));
                    if (f.charAt(0) == '+') {
                        // a repeated "+" is answered again: the screen starts from nothing
                        types.add(t);
                        added.add(t);
                    } else {
                        types.remove(t);
                    }
                }
                if (types.isEmpty()) {
                    subs.remove(s.secId);
                }
            }
            for (int t : added) {
                push(s, t, true);
            }
        }

        private void pushLoop() {
            while (!socket.isClosed()) {
                try {
                    Thread.sleep(2000);
                    Map<Integer, Set<Integer>> now = new LinkedHashMap<>();
                    synchronized (this) {
                        for (Map.Entry<Integer, Set<Integer>> e : subs.entrySet()) {
                            now.put(e.getKey(), new LinkedHashSet<>(e.getValue()));
                        }
                    }
                    for (Map.Entry<Integer, Set<Integer>> e : now.entrySet()) {
                        QuoteMarket.Stock s = QuoteMarket.find(e.getKey());
                        for (int t : e.getValue()) {
                            if (s != null && subscribed(s.secId, t)) {
                                push(s, t, false);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    return;
                } catch (IOException e) {
                    return;
                }
            }
        }

        private synchronized boolean subscribed(int secId, int type) {
            Set<Integer> types = subs.get(secId);
            return types != null && types.contains(type);
        }

        private void push(QuoteMarket.Stock s, int type, boolean first) throws IOException {
            byte[] payload;
            switch (type) {
                case 100:
                    payload = snapshot(s);
                    break;
                case 102:
                    payload = snapshotCalc(s);
                    break;
                case 110:
                    payload = s.index ? null : book(s);
                    break;
                case 130:
                    payload = s.index || (!first && Integer.valueOf(QuoteMarket.minute()).equals(tradesSent.get(s.secId))) ? null : trades(s, first);
                    tradesSent.put(s.secId, QuoteMarket.minute());
                    break;
                case 600:
                    payload = minutes(s, first);
                    break;
                case 170:
                    if (s.index) {
                        send(10020, 170, udaInfo(s, 0x20000000));
                        if (s.secId == 2399001) {
                            send(10020, 170, udaInfo(s, 0x20020000));
                        }
                    }
                    return;
                default:
                    payload = null;
            }
            if (payload != null) {
                send(10020, type, payload);
            }
        }

        /** Writes one frame; for 10020 the command goes in the seq word, as MsgParser reads it. */
        private void send(int type, int cmd, byte[] payload) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            int length = 16 + payload.length + 4;
            f.write(le(-1));
            f.write(le(type));
            f.write(le(length));
            f.write(le(0));
            f.write(le(cmd));
            f.write(le((int) (System.currentTimeMillis() / 1000)));
            f.write(le(0));
            f.write(payload);
            f.write(le(length ^ CHECK));
            byte[] frame = f.toByteArray();
            // the head and the rest go out as two writes, as the two parts of a frame may arrive
            synchronized (out) {
                out.write(frame, 0, 12);
                out.flush();
                out.write(frame, 12, frame.length - 12);
                out.flush();
            }
        }
    }

    static byte[] le(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    /** A little-endian payload writer. */
    static final class Payload {
        final ByteBuffer b = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);

        Payload i(long v) {
            b.putInt((int) v);
            return this;
        }

        Payload l(long v) {
            b.putLong(v);
            return this;
        }

        Payload px(double v) {
            b.putInt((int) Math.round(v * 10000));
            return this;
        }

        Payload text(String s, Charset cs, int width) {
            byte[] t = s.getBytes(cs);
            byte[] field = new byte[width];
            System.arraycopy(t, 0, field, 0, Math.min(width, t.length));
            b.put(field);
            return this;
        }

        byte[] bytes() {
            byte[] out = new byte[b.position()];
            b.flip();
            b.get(out);
            return out;
        }
    }

    /** MMDDhhmmss of a minute of today. */
    static int time(int minute) {
        int hhmmss = minuteTime(minute);
        return Integer.parseInt(new SimpleDateFormat("MMdd").format(new Date())) * 1000000 + hhmmss;
    }

    /** hhmmss of minute id 0..240 (HQUtils.getKlineTimeById). */
    static int minuteTime(int id) {
        int t = id < 120 ? ((id + 30) / 60 + 9) * 100 + (id + 30) % 60 : ((id - 120) / 60 + 13) * 100 + (id - 120) % 60;
        return t * 100;
    }

    /** Today so far: open, high, low, last, volume, value. */
    static double[] sum(QuoteMarket.Stock s) {
        List<double[]> line = QuoteMarket.today(s);
        double open = line.get(0)[1];
        double high = open;
        double low = open;
        double vol = 0;
        double value = 0;
        for (double[] p : line) {
            high = Math.max(high, p[1]);
            low = Math.min(low, p[1]);
            vol += p[3];
            value += p[4];
        }
        return new double[]{open, high, low, line.get(line.size() - 1)[1], vol, value};
    }

    static byte[] snapshot(QuoteMarket.Stock s) {
        double[] d = sum(s);
        return new Payload().i(s.secId).i(time(QuoteMarket.minute())).px(s.pre).px(d[0]).px(d[1]).px(d[2]).px(d[3])
                .l((long) (d[4] / 500)).l((long) d[4]).l(Math.round(d[5] * 10000)).bytes();
    }

    static byte[] snapshotCalc(QuoteMarket.Stock s) {
        double[] d = sum(s);
        double chg = d[3] - s.pre;
        int m = QuoteMarket.minute();
        double last5 = QuoteMarket.minutePrice(s, s.pre, s.price, 0, Math.max(0, m - 5));
        long outer = (long) (d[4] * 0.52);
        return new Payload().i(s.secId).px(chg).i(Math.round(chg / s.pre * 10000)).i(Math.round((d[1] - d[2]) / s.pre * 10000))
                .i(0).i(Math.round(100 * (0.8 + (m % 5) / 10.0))).i(Math.round(chg / s.pre * 1000))
                .i(s.index ? 0 : Math.round(d[4] / s.flowShare() * 10000)).i(0)
                .l((long) d[4] - outer).l(outer)
                .i(0).i(0).i(Math.round((d[3] - last5) / last5 * 10000))
                .i(s.index ? 0 : 10000L * (10 + s.seed % 30)).i(s.index ? 0 : 10000L * (1 + s.seed % 5))
                .l(Math.round((d[5] - outer * d[3]) * 10000)).l(Math.round(outer * d[3] * 10000)).bytes();
    }

    /** Five levels a cent apart around the last price. */
    static byte[] book(QuoteMarket.Stock s) {
        double last = sum(s)[3];
        int m = QuoteMarket.minute();
        Payload p = new Payload().i(s.secId).i(time(m));
        long total = 0;
        for (int i = 0; i < 5; i++) {
            long vol = (long) (1 + (m + i * 7) % 13) * 10_000;
            total += vol;
            p.px(QuoteMarket.round2(last - 0.01 * i)).l(vol);
        }
        p.px(QuoteMarket.round2(last - 0.02)).l(total);
        for (int i = 0; i < 5; i++) {
            p.px(QuoteMarket.round2(last + 0.01 * (i + 1))).l((long) (1 + (m + i * 5) % 11) * 10_000);
        }
        return p.bytes();
    }

    /** The trades of the minute now (the last 10 minutes' on a first answer), 3 a minute. */
    static byte[] trades(QuoteMarket.Stock s, boolean first) {
        int m = QuoteMarket.minute();
        Payload p = new Payload();
        for (int i = first ? Math.max(0, m - 9) : m; i <= m; i++) {
            double px = QuoteMarket.minutePrice(s, s.pre, s.price, 0, i);
            long vol = QuoteMarket.minuteVolume(s, 0, i) / 3 / 100 * 100;
            for (int k = 0; k < 3; k++) {
                int hhmmssmmm = (minuteTime(i) + k * 15) * 1000;
                p.i(s.secId).i(hhmmssmmm).l(i * 3L + k).px(px).l(vol).l(Math.round(vol * px * 10000))
                        .i((i + k) % 2 == 0 ? 1 : 2).i(i * 6 + k).i(i * 6 + 3 + k);
            }
        }
        return p.bytes();
    }

    /** Minute bars: every minute so far on a first answer, then the minute now. */
    static byte[] minutes(QuoteMarket.Stock s, boolean first) {
        List<double[]> line = QuoteMarket.today(s);
        Payload p = new Payload();
        for (int i = first ? 0 : line.size() - 1; i < line.size(); i++) {
            double[] b = line.get(i);
            p.i(s.secId).i((int) b[0]).px(b[1]).px(b[2]).l((long) b[3]).l(Math.round(b[4] * 10000));
        }
        return p.bytes();
    }

    static byte[] udaInfo(QuoteMarket.Stock s, int type) {
        int m = QuoteMarket.minute();
        int up = 1200 + (s.seed + m) % 400;
        int down = 900 + (s.seed * 3 + m) % 300;
        return new Payload().i(s.secId).i(type).i(time(m)).i(up).i(down).i(150 + s.seed % 50).bytes();
    }

    static byte[] stockInfo(QuoteMarket.Stock s) {
        Charset gbk = Charset.forName("GBK");
        return new Payload().i(s.secId).i(s.market).i(s.index ? 0x20000000 : 0x10000000).px(s.pre)
                .px(QuoteMarket.round2(s.pre * (1 + s.limit()))).px(QuoteMarket.round2(s.pre * (1 - s.limit()))).i(0)
                .l(s.flowShare()).l(s.totalShare()).text(s.name, gbk, 24).text("", gbk, 8).text("", gbk, 8)
                .l(QuoteMarket.minuteVolume(s, 1, 120) * 1200).i(5000 + s.seed * 10).l(s.totalShare() * 8).l(s.totalShare() * 3)
                .i(40000 + s.seed * 50).l(s.totalShare() * 2).l(s.totalShare() / 5).l(s.totalShare() / 4).l(s.totalShare() / 6)
                .i(100000 + s.seed * 100).i(Integer.parseInt(QuoteMarket.pastDays(60, null).get(59))).i(15000).i(12000).bytes();
    }
}
