/*
 * Holds a fixed product menu as one JSON array literal of eight objects, kept in the single
 * constant JSON. Every object has the same fourteen keys, from product_category through
 * product_help, and writes null for an absent value instead of leaving the key out. product_img is
 * a nested object holding three image URLs under img2, img3 and img4. Each product_alias value is
 * a string also defined in ProductAliasConstants, including "ZQCD", which is held there under the
 * field name ZXCD.
 */
package com.fenbenex.live.constants;

/**
 * Nothing in this class parses or checks the text, so a malformed edit shows up only where the
 * string is parsed. A reader that goes through the array meets the entries in the order written,
 * from the TZTP entry first to SYJSQ last. Because each object keeps all fourteen keys, a parser
 * can read any key from any entry without first testing whether it is present.
 */
public class ProductJson {

    /**
     * Entries with product_type 2 carry a product_link, and entries with product_type 1 have null
     * there. need_login is 0 or 1, and product_category is 1 for the first two entries and 2 for
     * the other six. When editing, keep the text valid JSON: a comma after the last object or an
     * unescaped quote inside a name breaks parsing. Every piece is a literal joined by +, so JSON
     * is a compile-time constant expression; classes that read it get the text inlined and must be
     * recompiled after a change.
     */
    public static final String JSON = "[\n" +
            "    {\n" +
            "        \"product_category\": 1,\n" +
            "        \"product_name\": \"投资图谱\",\n" +
            "        \"product_alias\": \"TZTP\",\n" +
            "        \"product_type\": 1,\n" +
            "        \"product_link\": null,\n" +
            "        \"product_img\": {\n" +
            "            \"img2\": \"http://img.host.example/app/ProductMenu/TZTP@2x.png?201811123\",\n" +
            "            \"img3\": \"http://img.host.example/app/ProductMenu/TZTP@3x.png?201811123\",\n" +
            "            \"img4\": \"http://img.host.example/app/ProductMenu/TZTP@4x.png?201811123\"\n" +
            "        },\n" +
            "        \"product_id\": null,\n" +
            "        \"sub_product_id\": null,\n" +
            "        \"need_login\": 1,\n" +
            "        \"product_memo\": null,\n" +
            "        \"product_desc\": \"上市公司股东关系深度挖掘\",\n" +
            "        \"product_cc\": null,\n" +
            "        \"product_market\": null,\n" +
            "        \"product_help\": null\n" +
            "    },\n" +
            "    {\n" +
            "        \"product_category\": 1,\n" +
            "        \"product_name\": \"科创板IPO\",\n" +
            "        \"product_alias\": \"KCBIPO\",\n" +
            "        \"product_type\": 1,\n" +
            "        \"product_link\": null,\n" +
            "        \"product_img\": {\n" +
            "            \"img2\": \"http://img.host.example/app/ProductMenu/DZJY@2x.png?201811123\",\n" +
            "            \"img3\": \"http://img.host.example/app/ProductMenu/DZJY@3x.png?201811123\",\n" +
            "            \"img4\": \"http://img.host.example/app/ProductMenu/DZJY@4x.png?201811123\"\n" +
            "        },\n" +
            "        \"product_id\": null,\n" +
            "        \"sub_product_id\": null,\n" +
            "        \"need_login\": 0,\n" +
            "        \"product_memo\": null,\n" +
            "        \"product_desc\": null,\n" +
            "        \"product_cc\": null,\n" +
            "        \"product_market\": null,\n" +
            "        \"product_help\": null\n" +
            "    },\n" +
            "    {\n" +
            "        \"product_category\": 2,\n" +
            "        \"product_name\": \"新股日历\",\n" +
            "        \"product_alias\": \"XGRL\",\n" +
            "        \"product_type\": 2,\n" +
            "        \"product_link\": \"http://mobile.host.example/app/ipo?1=1\",\n" +
            "        \"product_img\": {\n" +
            "            \"img2\": \"http://img.host.example/app/ProductMenu/XGRL@2x.png?201811123\",\n" +
            "            \"img3\": \"http://img.host.example/app/ProductMenu/XGRL@3x.png?201811123\",\n" +
            "            \"img4\": \"http://img.host.example/app/ProductMenu/XGRL@4x.png?201811123\"\n" +
            "        },\n" +
            "        \"product_id\": null,\n" +
            "        \"sub_product_id\": null,\n" +
            "        \"need_login\": 1,\n" +
            "        \"product_memo\": null,\n" +
            "        \"product_desc\": \"新股申购、次新炒作必看\",\n" +
            "        \"product_cc\": null,\n" +
            "        \"product_market\": null,\n" +
            "        \"product_help\": \"http://mobile.portal.example/app/ipo/QuestionList?1=1\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"product_category\": 2,\n" +
            "        \"product_name\": \"大宗交易\",\n" +
            "        \"product_alias\": \"DZJY\",\n" +
            "        \"product_type\": 1,\n" +
            "        \"product_link\": null,\n" +
            "        \"product_img\": {\n" +
            "            \"img2\": \"http://img.host.example/app/ProductMenu/DZJY@2x.png?201811123\",\n" +
            "            \"img3\": \"http://img.host.example/app/ProductMenu/DZJY@3x.png?201811123\",\n" +
            "            \"img4\": \"http://img.host.example/app/ProductMenu/DZJY@4x.png?201811123\"\n" +
            "        },\n" +
            "        \"product_id\": null,\n" +
            "        \"sub_product_id\": null,\n" +
            "        \"need_login\": 1,\n" +
            "        \"product_memo\": null,\n" +
            "        \"product_desc\": \"大宗折溢价一目了然，主力意图快速识别\",\n" +
            "        \"product_cc\": null,\n" +
            "        \"product_market\": null,\n" +
            "        \"product_help\": null\n" +
            "    },\n" +
            "    {\n" +
            "        \"product_category\": 2,\n" +
            "        \"product_name\": \"k线实战分析\",\n" +
            "        \"product_alias\": \"KXSZFX\",\n" +
            "        \"product_type\": 2,\n" +
            "        \"product_link\": \"http://wx.host.example/h5/index.html#/k_line_index\",\n" +
            "        \"product_img\": {\n" +
            "            \"img2\": \"http://img.host.example/app/ProductMenu/JTTJ@2x.png?201811123\",\n" +
            "            \"img3\": \"http://img.host.example/app/ProductMenu/JTTJ@3x.png?201811123\",\n" +
            "            \"img4\": \"http://img.host.example/app/ProductMenu/JTTJ@4x.png?201811123\"\n" +
            "        },\n" +
            "        \"product_id\": null,\n" +
            "        \"sub_product_id\": null,\n" +
            "        \"need_login\": 0,\n" +
            "        \"product_memo\": null,\n" +
            "        \"product_desc\": null,\n" +
            "        \"product_cc\": null,\n" +
            "        \"product_market\": null,\n" +
            "        \"product_help\": null\n" +
            "    },\n" +
            "    {\n" +
            "        \"product_category\": 2,\n" +
            "        \"product_name\": \"股票指标图解\",\n" +
            "        \"product_alias\": \"GPZBTJ\",\n" +
            "        \"product_type\": 2,\n" +
            "        \"product_link\": \"http://wx.host.example/h5/index.html#/tujie\",\n" +
            "        \"product_img\": {\n" +
            "            \"img2\": \"http://img.host.example/app/ProductMenu/JTTJ@2x.png?201811123\",\n" +
            "            \"img3\": \"http://img.host.example/app/ProductMenu/JTTJ@3x.png?201811123\",\n" +
            "            \"img4\": \"http://img.host.example/app/ProductMenu/JTTJ@4x.png?201811123\"\n" +
            "        },\n" +
            "        \"product_id\": null,\n" +
            "        \"sub_product_id\": null,\n" +
            "        \"need_login\": 0,\n" +
            "        \"product_memo\": null,\n" +
            "        \"product_desc\": null,\n" +
            "        \"product_cc\": null,\n" +
            "        \"product_market\": null,\n" +
            "        \"product_help\": null\n" +
            "    },\n" +
            "    {\n" +
            "        \"product_category\": 2,\n" +
            "        \"product_name\": \"证券词典\",\n" +
            "        \"product_alias\": \"ZQCD\",\n" +
            "        \"product_type\": 2,\n" +
            "        \"product_link\": \"http://wx.host.example/h5/index.html#/search\",\n" +
            "        \"product_img\": {\n" +
            "            \"img2\": \"http://img.host.example/app/ProductMenu/JTTJ@2x.png?201811123\",\n" +
            "            \"img3\": \"http://img.host.example/app/ProductMenu/JTTJ@3x.png?201811123\",\n" +
            "            \"img4\": \"http://img.host.example/app/ProductMenu/JTTJ@4x.png?201811123\"\n" +
            "        },\n" +
            "        \"product_id\": null,\n" +
            "        \"sub_product_id\": null,\n" +
            "        \"need_login\": 0,\n" +
            "        \"product_memo\": null,\n" +
            "        \"product_desc\": null,\n" +
            "        \"product_cc\": null,\n" +
            "        \"product_market\": null,\n" +
            "        \"product_help\": null\n" +
            "    },\n" +
            "    {\n" +
            "        \"product_category\": 2,\n" +
            "        \"product_name\": \"收益计算器\",\n" +
            "        \"product_alias\": \"SYJSQ\",\n" +
            "        \"product_type\": 1,\n" +
            "        \"product_link\": null,\n" +
            "        \"product_img\": {\n" +
            "            \"img2\": \"http://img.host.example/app/ProductMenu/SYJSQ@2x.png?201811123\",\n" +
            "            \"img3\": \"http://img.host.example/app/ProductMenu/SYJSQ@3x.png?201811123\",\n" +
            "            \"img4\": \"http://img.host.example/app/ProductMenu/SYJSQ@4x.png?201811123\"\n" +
            "        },\n" +
            "        \"product_id\": null,\n" +
            "        \"sub_product_id\": null,\n" +
            "        \"need_login\": 0,\n" +
            "        \"product_memo\": null,\n" +
            "        \"product_desc\": \"辅助计算助您厘清交易价差\",\n" +
            "        \"product_cc\": null,\n" +
            "        \"product_market\": null,\n" +
            "        \"product_help\": null\n" +
            "    }\n" +
            "]";
}
