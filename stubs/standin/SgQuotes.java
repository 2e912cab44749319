/*
 * Stand-in for the app's servers: the SG quote server on 127.0.0.1:8888 (quote-server.example,
 * SgQuoteClient). Requests come up as JSON lines (a requester as Gson writes it); each answer goes
 * down as a 4-byte big-endian length and one SgResponser protobuf whose commandId is the
 * request's. HeartBeat is answered with a HeartBeat; UnSubscribe drops the connection's
 * subscription; any other request is answered at once from the market data set (Market), sorted,
 * filtered and paged as it asks, and becomes the connection's subscription, answered again every
 * PUSH_MS until it is replaced or dropped.
 */
package standin;

import com.fenvoria.sc.model.QuoteSnapType;
import com.fenvoria.sc.model.pb.SgResponserProto.FeedInduIndexResponser;
import com.fenvoria.sc.model.pb.SgResponserProto.QuoteSnapResponser;
import com.fenvoria.sc.model.pb.SgResponserProto.SgResponser;
import com.fenvoria.sc.model.pb.SgResponserProto.StockPerformanceResponser;
import com.fenvoria.sc.model.pb.SgResponserProto.SzzyAppQuoteIndexResponser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs a loopback TCP server that answers JSON-line quote requests with length-prefixed
 * SgResponser protobufs built from the local market data set (Market). start binds the socket and
 * starts an accept thread. Each accepted Connection registers in OPEN, starts its own reader
 * thread and schedules a fixed-delay push on the shared single-thread PUSHER. The reader parses
 * each non-blank line and answers it through answer. Apart from HeartBeat and UnSubscribe, each
 * request is also stored as the connection's subscription, which the push answers again every
 * PUSH_MS. write frames each answer under a lock on out, because the reader and the pusher both
 * write. A failed write or the end of input closes the connection, and the push cancels itself
 * once the socket is closed.
 */
final class SgQuotes {

    static final int PORT = 8888;
    static final long PUSH_MS = 3000;
    /** Boards in each grid and stocks in each rank list of the market overview. */
    private static final int OVERVIEW_BOARDS = 6;
    private static final int OVERVIEW_RANK = 5;

    private static final ScheduledExecutorService PUSHER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in-sg-push");
        t.setDaemon(true);
        return t;
    });

    private static final List<Connection> OPEN = new java.util.concurrent.CopyOnWriteArrayList<>();

    private SgQuotes() {
    }

    static void dropAll() {
        for (Connection c : OPEN) {
            c.close();
        }
    }

    static void start() {
        try {
            ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        new Connection(s).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "stand-in-sg");
            accept.setDaemon(true);
            accept.start();
            StandIn.log("listening on tcp://127.0.0.1:" + PORT + " (SG quotes)");
        } catch (BindException e) {
            StandIn.log("port " + PORT + " already bound, taken as running");
        } catch (IOException e) {
            StandIn.log("port " + PORT + " failed: " + e);
        }
    }

    /** One client: its reader, its subscription and the push of it. */
    private static final class Connection {
        private final Socket socket;
        private final DataOutputStream out;
        private volatile JsonObject subscription;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void start() {
            OPEN.add(this);
            Thread reader = new Thread(this::read, "stand-in-sg-conn");
            reader.setDaemon(true);
            reader.start();
            java.util.concurrent.ScheduledFuture<?>[] push = new java.util.concurrent.ScheduledFuture<?>[1];
            push[0] = PUSHER.scheduleWithFixedDelay(() -> {
                if (socket.isClosed()) {
                    push[0].cancel(false);
                    return;
                }
                JsonObject sub = subscription;
                if (sub != null) {
                    write(answer(sub));
                }
            }, PUSH_MS, PUSH_MS, TimeUnit.MILLISECONDS);
        }

        private void read() {
            StandIn.log("SG client connected");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    JsonObject request = JsonParser.parseString(line).getAsJsonObject();
                    String command = Data.str(request, "commandId");
                    if ("HeartBeat".equals(command)) {
                        write(SgResponser.newBuilder().setCommandId(command).build());
                    } else if ("UnSubscribe".equals(command)) {
                        subscription = null;
                        StandIn.log("SG UnSubscribe");
                    } else {
                        SgResponser answer = answer(request);
                        StandIn.log("SG " + line.trim() + " -> " + size(answer));
                        subscription = request;
                        write(answer);
                    }
                }
            } catch (Exception e) {
                StandIn.log("SG client dropped: " + e);
            }
            close();
            StandIn.log("SG client gone");
        }

        private void write(SgResponser answer) {
            byte[] body = answer.toByteArray();
            try {
                synchronized (out) {
                    out.writeInt(body.length);
                    out.write(body);
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        private void close() {
            OPEN.remove(this);
            subscription = null;
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** What the log shows of an answer: the rows it holds. */
    private static String size(SgResponser a) {
        return a.getCommandId() + " " + (a.getQuoteSnapListCount() + a.getFeedInduIndexListCount()
                + a.getStockPerformanceListCount() + (a.hasSzzyAppQuoteIndexList() ? 1 : 0)) + " rows";
    }

    /** The answer to one request, from the data set as it stands now. */
    static SgResponser answer(JsonObject request) {
        String command = Data.str(request, "commandId");
        SgResponser.Builder out = SgResponser.newBuilder().setCommandId(command == null ? "" : command);
        JsonObject sort = request.getAsJsonObject("sort");
        String sortBy = sort == null ? null : Data.str(sort, "sortBy");
        String sortType = sort == null ? null : Data.str(sort, "sortType");
        int skip = Data.num(request, "skip");
        int take = Data.num(request, "take");
        if (command == null) {
            return out.build();
        }
        switch (command) {
            case "SzzyAppQuoteIndex":
                out.setSzzyAppQuoteIndexList(overview());
                break;
            case "Rank":
            case "Rank_Region":
            case "Rank_Industry":
            case "Rank_Concept":
                out.addAllQuoteSnapList(quoteSnaps(command, request, sortBy, sortType, skip, take));
                break;
            case "Rank_RegionIndex":
            case "Rank_IndustryIndex":
            case "Rank_ConceptIndex":
                out.addAllFeedInduIndexList(Market.page(boardQuotes(kind(command), sortBy, sortType), skip, take));
                break;
            case "Radar_StockPerformance":
                out.addAllStockPerformanceList(performance(request, sortBy, sortType, skip, take));
                break;
            default:
                break;
        }
        return out.build();
    }

    private static String kind(String command) {
        return command.contains("Region") ? "region" : command.contains("Industry") ? "industry" : "concept";
    }

    /** The stocks of the request's QuoteSnapType (all stocks when it names none). */
    private static List<Market.Sec> ofType(String typeName) {
        List<Market.Sec> out = new ArrayList<>();
        QuoteSnapType type = typeName == null ? QuoteSnapType.all : QuoteSnapType.valueOf(typeName);
        for (Market.Sec s : Market.stocks()) {
            if (type.getMarketTypes().contains(s.market) && type.getTypes().contains(s.type())) {
                out.add(s);
            }
        }
        return out;
    }

    private static List<QuoteSnapResponser> quoteSnaps(String command, JsonObject request, String sortBy, String sortType,
                                                       int skip, int take) {
        List<Market.Sec> chosen;
        if ("Rank".equals(command)) {
            chosen = ofType(Data.str(request, "type"));
        } else {
            String kind = command.equals("Rank_Region") ? "region" : command.equals("Rank_Industry") ? "industry" : "concept";
            String code = Data.str(request, kind.equals("region") ? "regionCode" : kind.equals("industry") ? "industryCode" : "sectionCode");
            JsonObject board = Market.board(kind, code);
            chosen = board == null ? new ArrayList<>() : Market.members(board);
        }
        Market.sort(chosen, s -> Market.field(s, sortBy), sortType);
        List<QuoteSnapResponser> out = new ArrayList<>();
        for (Market.Sec s : Market.page(chosen, skip, take)) {
            out.add(Market.snap(s));
        }
        return out;
    }

    private static List<FeedInduIndexResponser> boardQuotes(String kind, String sortBy, String sortType) {
        List<FeedInduIndexResponser> boards = new ArrayList<>();
        for (JsonObject b : Market.boards(kind)) {
            boards.add(Market.boardQuote(b));
        }
        Market.sort(boards, b -> Market.boardField(b, sortBy), sortType);
        return boards;
    }

    /** The market overview: the indexes, the strongest industries and concepts, and six top lists. */
    private static SzzyAppQuoteIndexResponser overview() {
        SzzyAppQuoteIndexResponser.Builder b = SzzyAppQuoteIndexResponser.newBuilder();
        for (Market.Sec s : Market.indexes()) {
            b.addIndexCode(Market.snap(s));
        }
        b.addAllIndustryIndex(Market.page(boardQuotes("industry", "ZDF", "DESC"), 0, OVERVIEW_BOARDS));
        b.addAllConceptIndex(Market.page(boardQuotes("concept", "ZDF", "DESC"), 0, OVERVIEW_BOARDS));
        b.addAllPxChgRatio(top("PXCHGRATIO", "DESC"));
        b.addAllDxChgRatio(top("PXCHGRATIO", "ASC"));
        b.addAllPxChgRatioIn5Min(top("PXCHGRATIOIN5MIN", "DESC"));
        b.addAllLiangBi(top("LIANGBI", "DESC"));
        b.addAllTurnOver(top("TURNOVER", "DESC"));
        b.addAllValue(top("VALUE", "DESC"));
        return b.build();
    }

    private static List<QuoteSnapResponser> top(String field, String sortType) {
        List<Market.Sec> stocks = ofType(QuoteSnapType.a.name());
        Market.sort(stocks, s -> Market.field(s, field), sortType);
        List<QuoteSnapResponser> out = new ArrayList<>();
        for (Market.Sec s : Market.page(stocks, 0, OVERVIEW_RANK)) {
            out.add(Market.snap(s));
        }
        return out;
    }

    /** Trading days in each StockPerformanceType's period. */
    private static int days(String period) {
        switch (period) {
            case "DAYS_3":
                return 3;
            case "DAYS_5":
                return 5;
            case "DAYS_20":
                return 20;
            case "DAYS_60":
                return 60;
            default:
                return 250;
        }
    }

    private static List<StockPerformanceResponser> performance(JsonObject request, String sortBy, String sortType, int skip, int take) {
        String period = Data.str(request, "stockPerformanceType");
        if (period == null) {
            period = "DAYS_3";
        }
        int days = days(period);
        List<StockPerformanceResponser> rows = new ArrayList<>();
        for (Market.Sec s : ofType(Data.str(request, "type"))) {
            double then = s.closeAgo(period);
            rows.add(StockPerformanceResponser.newBuilder()
                    .setStockCode(s.code).setStockName(s.name).setMarketType(s.market)
                    .setLastPx(s.price)
                    .setUpdownPer(then == 0 ? 0 : (s.price - then) / then)
                    // the period's turnover and volume: today's as the period's daily mean
                    .setTurnOver(s.turnover() * days)
                    .setVolume((double) s.volume() * days)
                    .build());
        }
        String by = sortBy == null ? "UPDOWNPER" : sortBy;
        Market.sort(rows, r -> {
            switch (by) {
                case "LASTPX":
                    return r.getLastPx();
                case "TURNOVER":
                    return r.getTurnOver();
                case "VOLUME":
                    return r.getVolume();
                default:
                    return r.getUpdownPer();
            }
        }, sortType);
        return Market.page(rows, skip, take);
    }
}
