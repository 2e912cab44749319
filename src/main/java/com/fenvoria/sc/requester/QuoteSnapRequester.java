/*
 * Request parameters for quote snapshot queries, built on the command, platform, format and paging
 * settings inherited from SgRequester. It adds a list of stock codes, a QuoteSnapType, a
 * QuoteSnapSort, a FormatType and three plain string codes for region, industry and section. The
 * class does no checking or defaulting of its own, so every field stays null until its setter is
 * called. The class is final, so it cannot be extended the way SgRequester is.
 */
package com.fenvoria.sc.requester;

import com.fenvoria.sc.model.FormatType;
import com.fenvoria.sc.model.QuoteSnapSort;
import com.fenvoria.sc.model.QuoteSnapType;

public final class QuoteSnapRequester extends SgRequester {

    /**
     * Kept as the caller's own array reference; null until set, and an empty array is stored as
     * given.
     */
    private String[] stockCodes;
    private QuoteSnapType type;
    private QuoteSnapSort sort;
    /**
     * The region, industry and section codes are free strings with no validation here; the same
     * names appear as response fields in QuoteSnapExtResponser.
     */
    private String regionCode;
    private String industryCode;
    private String sectionCode;
    /**
     * Separate from the DataFormat inherited from SgRequester; both can be set on one request.
     */
    private FormatType formatType;

    public String[] getStockCodes() {
        return stockCodes;
    }

    /**
     * Stores the array itself rather than a copy, so later changes the caller makes to its
     * elements show through getStockCodes.
     */
    public void setStockCodes(String[] stockCodes) {

        this.stockCodes = stockCodes;
    }

    public QuoteSnapType getType() {
        return type;
    }

    public void setType(QuoteSnapType type) {
        this.type = type;
    }

    public QuoteSnapSort getSort() {
        return sort;
    }

    public void setSort(QuoteSnapSort sort) {
        this.sort = sort;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public FormatType getFormatType() {
        return formatType;
    }

    public void setFormatType(FormatType formatType) {
        this.formatType = formatType;
    }
}
