package com.fenbenex.live.bean;

import java.util.List;

/**
 * News-style item holding text fields, one DataRelatedNews and a DataStock list; the object fields
 * are null until set.
 */
public class DataKuaixun {

    public String title;
    public String top_cname;
    public String ctime;
    public String content;
    public int top;
    public String top_icon;
    public String pubcode;
    public String tags;
    public DataRelatedNews relate_news;
    public List<DataStock> stocks;
}
