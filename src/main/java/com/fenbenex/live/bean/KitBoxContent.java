package com.fenbenex.live.bean;

/**
 * 百宝箱/投资笔记内容 (castroom/kit_box_content_list, castroom/pnote/addition/list). content is
 * HTML that may carry images and links.
 */
public class KitBoxContent {
    private String content;
    private String createtime;

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }
}
