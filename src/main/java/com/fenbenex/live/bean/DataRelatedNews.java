package com.fenbenex.live.bean;

/**
 * Title, pubcode and int type of a linked item, held as DataKuaixun.relate_news.
 */
public class DataRelatedNews {

    public String title;
    public String pubcode;
    public int type;
}
