/*
 * Maps one entry of a security code list: code, type, short name, states, pinyin abbreviation,
 * market, update time, a nested PropertyResponser, and industry, region and concept names with
 * codes. The first nine fields are public and also have getters and setters, so code can read or
 * write them either directly or through the accessors, and both routes touch the same field. The
 * remaining fields are private and reachable only through accessors. Two further industry groups,
 * suffixed 3 and 4, each carry a name, a code and a short name.
 */
package com.fenvoria.sc.responser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class SecurityCodeResponser {
    /**
     * Public field with matching accessors; writing it directly skips the setter.
     */
    @JSONField(name = "CODE")
    public String stockCode;
    /**
     * The int fields type, stopState, listStatus and marketType read 0 when their key is missing.
     */
    @JSONField(name = "TYPE")
    public int type;
    @JSONField(name = "SHORT_NAME")
    public String stockName;
    @JSONField(name = "STOP_STATE")
    public int stopState;
    @JSONField(name = "LIST_STATUS")
    public int listStatus;
    @JSONField(name = "PIN_YIN_ABB")
    public String pinYin;
    /**
     * Java name marketType, JSON key MARKET; the annotation decides the key.
     */
    @JSONField(name = "MARKET")
    public int marketType;
    /**
     * Parsed into a Date, whereas SgResponser keeps its UpdateTime as a String.
     */
    @JSONField(name = "UPDATE_TIME")
    public Date mTime;
    /**
     * Nested PropertyResponser object; it is null when the PROPERTY key is absent, so callers must
     * check it before reading its fields.
     */
    @JSONField(name = "PROPERTY")
    public PropertyResponser property;
    /**
     * From here on the fields are private, so outside code reaches them only through the getters
     * and setters.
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
     * Industry group 3 holds the NEW_INDUSTRY3 name, the NEW_INDUSTRY_CODE3 code and, in
     * newIndustryCodeSName3, the NEW_INDUSTRY_SNAME3 value; group 4 repeats the same layout.
     */
    @JSONField(name = "NEW_INDUSTRY3")
    private String newIndustry3;
    @JSONField(name = "NEW_INDUSTRY_CODE3")
    private String newIndustryCode3;
    /**
     * Despite the Code in its name, this field is filled from NEW_INDUSTRY_SNAME3.
     */
    @JSONField(name = "NEW_INDUSTRY_SNAME3")
    private String newIndustryCodeSName3;
    @JSONField(name = "NEW_INDUSTRY4")
    private String newIndustry4;
    @JSONField(name = "NEW_INDUSTRY_CODE4")
    private String newIndustryCode4;
    @JSONField(name = "NEW_INDUSTRY_SNAME4")
    private String newIndustryCodeSName4;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PropertyResponser getProperty() {
        return property;
    }

    public void setProperty(PropertyResponser property) {
        this.property = property;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public int getStopState() {
        return stopState;
    }

    public void setStopState(int stopState) {
        this.stopState = stopState;
    }

    public int getListStatus() {
        return listStatus;
    }

    public void setListStatus(int listStatus) {
        this.listStatus = listStatus;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    /**
     * The accessor pair is spelled getmTime and setmTime, with a lowercase m after get and set.
     */
    public Date getmTime() {
        return mTime;
    }

    public void setmTime(Date mTime) {
        this.mTime = mTime;
    }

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

    public String getNewIndustry3() {
        return newIndustry3;
    }

    public void setNewIndustry3(String newIndustry3) {
        this.newIndustry3 = newIndustry3;
    }

    public String getNewIndustryCode3() {
        return newIndustryCode3;
    }

    public void setNewIndustryCode3(String newIndustryCode3) {
        this.newIndustryCode3 = newIndustryCode3;
    }

    public String getNewIndustryCodeSName3() {
        return newIndustryCodeSName3;
    }

    public void setNewIndustryCodeSName3(String newIndustryCodeSName3) {
        this.newIndustryCodeSName3 = newIndustryCodeSName3;
    }

    public String getNewIndustry4() {
        return newIndustry4;
    }

    public void setNewIndustry4(String newIndustry4) {
        this.newIndustry4 = newIndustry4;
    }

    public String getNewIndustryCode4() {
        return newIndustryCode4;
    }

    public void setNewIndustryCode4(String newIndustryCode4) {
        this.newIndustryCode4 = newIndustryCode4;
    }

    public String getNewIndustryCodeSName4() {
        return newIndustryCodeSName4;
    }

    public void setNewIndustryCodeSName4(String newIndustryCodeSName4) {
        this.newIndustryCodeSName4 = newIndustryCodeSName4;
    }
}
