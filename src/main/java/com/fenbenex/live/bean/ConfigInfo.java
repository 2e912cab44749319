package com.fenbenex.live.bean;

/**
 * Groups configuration values, such as work time, privacy text and version, and a gray_style flag,
 * with four nested contact holders and an Icp record, all in public fields.
 */
public class ConfigInfo {

    public String work_time;
    public TelService tel_custome_service;
    public OLService online_custome_service;
    public QQService qq_custome_service;
    public WxService wx_custome_service;
    public Icp icp;
    public String privacy_content;
    public boolean gray_style;
    public int privacy_version;

    /**
     * The nested holders are inner, non-static classes, so creating one directly needs an
     * enclosing ConfigInfo instance, as in config.new Icp().
     */
    public class Icp {

        public String icp_number;
        public String icp_website;
        public boolean is_display;

    }


    public class OLService {

        public String url;
    }


    public class QQService {

        public String qq_id;

    }


    public class TelService {

        public String call_number;
        public String show_number;
    }


    public class WxService {

        public String wx_id;
        public String wx_img;

    }
}
