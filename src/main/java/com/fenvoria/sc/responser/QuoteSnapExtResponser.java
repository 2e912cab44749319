package com.fenvoria.sc.responser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Maps the extended part of a quote snapshot, pairing descriptive names with their codes for
 * industry, region and concept, and carrying bid and ask detail lists, weighted prices, order
 * totals and a section code. Unlike QuoteSnapCalcResponser, every non-list field is a boxed or
 * reference type, so absent keys come back as null rather than 0, and callers must null-check
 * before unboxing. The detail lists hold QuoteSnapDetailsResponser entries and are stored as the
 * list the deserializer or caller supplied.
 */
public class QuoteSnapExtResponser {
    /**
     * Industry, region and concept each come as a name field followed by its code field; the codes
     * are plain strings with no format check.
     */
    @JSONField(name = "INDUSTRY")
    private String industry;
    @JSONField(name = "INDUSTRY_CODE")
    private String industryCode;
    @JSONField(name = "REGION")
    private String region;
    @JSONField(name = "REGION_CODE")
    private String regionCode;
    @JSONField(name = "CONCEPT")
    private String concept;
    @JSONField(name = "CONCEPT_CODE")
    private String conceptCode;
    /**
     * Long, so a missing TRADENUM stays null instead of 0.
     */
    @JSONField(name = "TRADENUM")
    private Long tradeNum;
    /**
     * Bid and ask sides use the same detail type; either list may be null when its key is absent.
     */
    @JSONField(name = "BIDDETAILS")
    private List<QuoteSnapDetailsResponser> bidDetails;
    @JSONField(name = "ASKDETAILS")
    private List<QuoteSnapDetailsResponser> askDetails;
    /**
     * Both weighted prices are Integer, so only whole-number values fit; the offer-side getter and
     * setter sit after the bid volume accessors rather than next to the bid price ones.
     */
    @JSONField(name = "WEIGHTEDAVGBIDPX")
    private Integer weightedAvgBidPx;//加权平均买入价格
    @JSONField(name = "WEIGHTEDAVGOFFERPX")
    private Integer weightedAvgOfferPx;
    @JSONField(name = "TOTALBIDVOLUME")
    private Long totalBidVolume;//委托买入总量
    @JSONField(name = "TOTALOFFERVOLUME")
    private Long totalOfferVolume;//委托卖出总量
    /**
     * Integer, so only whole-number values fit here.
     */
    @JSONField(name = "PERATIO")
    private Integer peRatio;//市盈率
    /**
     * Same name as the sectionCode filter field in QuoteSnapRequester.
     */
    @JSONField(name = "SECTION_CODE")
    private String sectionCode;

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getConcept() {
        return concept;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    public String getConceptCode() {
        return conceptCode;
    }

    public void setConceptCode(String conceptCode) {
        this.conceptCode = conceptCode;
    }

    public Long getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(Long tradeNum) {
        this.tradeNum = tradeNum;
    }

    public List<QuoteSnapDetailsResponser> getBidDetails() {
        return bidDetails;
    }

    public void setBidDetails(List<QuoteSnapDetailsResponser> bidDetails) {
        this.bidDetails = bidDetails;
    }

    public List<QuoteSnapDetailsResponser> getAskDetails() {
        return askDetails;
    }

    public void setAskDetails(List<QuoteSnapDetailsResponser> askDetails) {
        this.askDetails = askDetails;
    }

    public Integer getWeightedAvgBidPx() {
        return weightedAvgBidPx;
    }

    public void setWeightedAvgBidPx(Integer weightedAvgBidPx) {
        this.weightedAvgBidPx = weightedAvgBidPx;
    }

    public Long getTotalBidVolume() {
        return totalBidVolume;
    }

    public void setTotalBidVolume(Long totalBidVolume) {
        this.totalBidVolume = totalBidVolume;
    }

    public Integer getWeightedAvgOfferPx() {
        return weightedAvgOfferPx;
    }

    public void setWeightedAvgOfferPx(Integer weightedAvgOfferPx) {
        this.weightedAvgOfferPx = weightedAvgOfferPx;
    }

    public Long getTotalOfferVolume() {
        return totalOfferVolume;
    }

    public void setTotalOfferVolume(Long totalOfferVolume) {
        this.totalOfferVolume = totalOfferVolume;
    }

    public Integer getPeRatio() {
        return peRatio;
    }

    public void setPeRatio(Integer peRatio) {
        this.peRatio = peRatio;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }
}
