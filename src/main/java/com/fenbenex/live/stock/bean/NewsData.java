/*
 * Holds one news column, news title or F10 item decoded from a fixed-size record in a byte buffer.
 * Each parse method checks that enough bytes remain after offset, reads ints and strings through
 * Utility at fixed positions, and returns false, leaving the fields unchanged, on a null or short
 * buffer.
 */
package com.fenbenex.live.stock.bean;

import com.fenbenex.live.stock.utils.Utility;

public class NewsData {
    /**
     * 栏目数据长度
     */
    public static final int COLUMN_DATA_LENGTH = 4 + 32 + 1;
    /**
     * 新闻标题长度
     * <p>
     * 4: newsDate
     * <p>
     * 4: newsTime
     * <p>
     * 64 + 1: newsTitle(unicode)
     * <p>
     * 32 + 1: newsId
     */
    public static final int TITLE_DATA_LENGH = 4 + 4 + 64 + 1 + 32 + 1;
    /**
     * F10长度
     * <p>
     * 32 + 1: itemId
     * <p>
     * 32 + 1: itemName(unicode)
     */
    public static final int F10_DATA_LENGTH = 32 + 1 + 32 + 1;

    /**
     * Counts passed to the Utility string readers; each field in the records is one byte longer
     * than its count.
     */
    public static final int KJAVA_F10_ITEM_ID_LEN = 32;
    public static final int KJAVA_F10_ITEM_NAME_LEN = 32;
    public static final int KJAVA_NEWS_ID_LEN = 32;
    public static final int KJAVA_NEWS_COLUMN_NAME_LEN = 32;
    public static final int KJAVA_NEWS_TITLE_NAME_LEN = 64;
    /**
     * 栏目ID
     */
    public int columnId;
    /**
     * 栏目名
     */
    public String columnName = null;
    /**
     * 新闻日期
     */
    public int newsDate;
    /**
     * 新闻时间
     */
    public int newsTime;
    /**
     * 新闻标题
     */
    public String newsTitle = null;
    /**
     * 新闻URLId
     */
    public String newsId = null;
    /**
     * Filled only by parseF10.
     */
    public String f10ItemId = null;
    public String f10ItemName = null;

    /**
     * 解析栏目类。
     */
    public boolean parseColumn(byte[] braw, int offset) {
        if (braw == null || braw.length - offset < COLUMN_DATA_LENGTH) {
            return false;
        }

        columnId = Utility.utilFuncByte2int(braw, offset);
        columnName = Utility.utilFuncUnicodeByte2String(braw, offset + 4,
                KJAVA_NEWS_COLUMN_NAME_LEN);
        return true;
    }

    /**
     * 解析标题类。
     */
    public boolean parseTitle(byte[] braw, int offset) {
        if (braw == null || braw.length - offset < TITLE_DATA_LENGH) {
            return false;
        }

        newsDate = Utility.utilFuncByte2int(braw, offset);
        offset += 4;
        newsTime = Utility.utilFuncByte2int(braw, offset);
        offset += 4;
        // offset is now 8 past the record start; the title field takes 65 bytes, so the id begins
        // at record byte 73.
        newsTitle = Utility.utilFuncUnicodeByte2String(braw, offset,
                KJAVA_NEWS_TITLE_NAME_LEN);
        newsId = Utility.utilFuncBytes2AsciiString(braw, offset + 64 + 1,
                KJAVA_NEWS_ID_LEN);
        return true;
    }

    /**
     * F10解析。
     */
    public boolean parseF10(byte[] braw, int offset) {
        if (braw == null || braw.length - offset < F10_DATA_LENGTH) {
            return false;
        }

        f10ItemId = Utility.utilFuncBytes2AsciiString(braw, offset,
                KJAVA_F10_ITEM_ID_LEN);
        // The name follows the 33-byte id field.
        f10ItemName = Utility.utilFuncUnicodeByte2String(braw, offset + 32 + 1,
                KJAVA_F10_ITEM_NAME_LEN);
        return true;
    }

}
