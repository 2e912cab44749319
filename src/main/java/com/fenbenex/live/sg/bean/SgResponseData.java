/*
 * Holds the payload of one reply as SgReceiver hands it over. For each message, SgReceiver sets
 * only the field that matches the command id and leaves the other three null. A listener must
 * therefore read the getter for the command it registered for; any other getter returns null.
 */
package com.fenbenex.live.sg.bean;

import com.fenvoria.sc.model.pb.SgResponserProto;

import java.util.List;

public class SgResponseData {

    /**
     * Quote snapshots, used for every command not handled by one of the other three fields.
     */
    private List<SgResponserProto.QuoteSnapResponser> response;

    /**
     * Industry-index list, filled for the Rank_RegionIndex, Rank_ConceptIndex and
     * Rank_IndustryIndex commands.
     */
    private List<SgResponserProto.FeedInduIndexResponser> feedResponse;

    /**
     * A single message rather than a list, filled only for SzzyAppQuoteIndex.
     */
    private SgResponserProto.SzzyAppQuoteIndexResponser szzyAppQuoteIndexResponser;

    /**
     * Filled only for Radar_StockPerformance.
     */
    private List<SgResponserProto.StockPerformanceResponser> stockPerformanceResponsers;

    public List<SgResponserProto.StockPerformanceResponser> getStockPerformanceResponsers() {
        return stockPerformanceResponsers;
    }

    public void setStockPerformanceResponsers(List<SgResponserProto.StockPerformanceResponser> stockPerformanceResponsers) {
        this.stockPerformanceResponsers = stockPerformanceResponsers;
    }

    public SgResponserProto.SzzyAppQuoteIndexResponser getSzzyAppQuoteIndexResponser() {
        return szzyAppQuoteIndexResponser;
    }

    public void setSzzyAppQuoteIndexResponser(SgResponserProto.SzzyAppQuoteIndexResponser szzyAppQuoteIndexResponser) {
        this.szzyAppQuoteIndexResponser = szzyAppQuoteIndexResponser;
    }

    public List<SgResponserProto.QuoteSnapResponser> getResponse() {
        return response;
    }

    public void setResponse(List<SgResponserProto.QuoteSnapResponser> response) {
        this.response = response;
    }

    public List<SgResponserProto.FeedInduIndexResponser> getFeedResponse() {
        return feedResponse;
    }

    public void setFeedResponse(List<SgResponserProto.FeedInduIndexResponser> feedResponse) {
        this.feedResponse = feedResponse;
    }
}
