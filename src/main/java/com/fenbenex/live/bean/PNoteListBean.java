/*
 * Carries the three values shown for a pnote in a list: id, name and server time, each with a
 * plain getter and setter. The names match the same fields in PNoteDetail, and the time stays an
 * unparsed String.
 */
package com.fenbenex.live.bean;

public class PNoteListBean {
    private Long pnote_id;
    private String pnote_name;
    private String pnote_server_time;

    public Long getPnote_id() {
        return pnote_id;
    }

    public void setPnote_id(Long pnote_id) {
        this.pnote_id = pnote_id;
    }

    public String getPnote_name() {
        return pnote_name;
    }

    public void setPnote_name(String pnote_name) {
        this.pnote_name = pnote_name;
    }

    public String getPnote_server_time() {
        return pnote_server_time;
    }

    public void setPnote_server_time(String pnote_server_time) {
        this.pnote_server_time = pnote_server_time;
    }
}
