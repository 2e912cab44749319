/*
 * Maps a minute index within the trading session to clock time. Indices 0 to 120 cover 09:30 to
 * 11:30, and 121 to 251 continue at 13:01 through 15:11. indexToText zero-pads the hour and minute
 * from the two helpers. Both helpers return -1 outside 0..251, and indexToText formats that -1 as
 * is rather than failing.
 */
package com.fenbenex.live.stock.minchart;

public class Utility {

    /** position 0 -- 251  单位为1分钟, 从9点30开始算起
     * 返回的时间格式为 HH:mm
     */
    public static String indexToText( int position ) {
        int hours = indexToHour( position );
        int minutes = indexToMinute(position);

        StringBuffer sb = new StringBuffer();
        if( hours < 10 ) {
            sb.append("0").append( String.valueOf( hours ) );
        } else {
            sb.append( String.valueOf( hours ) );
        }
        if( minutes < 10) {
            sb.append(":0").append(String.valueOf(minutes));
        } else {
            sb.append(":").append(String.valueOf(minutes));
        }
        return sb.toString();
    }

    public static int indexToMinute( int position ) {
        if (position < 0 || position > 251) {
            return -1;
        }
        // Morning indices are shifted by 30 because the session opens at :30. Example: 0 gives 30
        // and 30 gives 60 % 60 = 0, that is 10:00. Afternoon indices already line up, so 121 % 60
        // = 1 gives 13:01.
        if (position <= 120) {
            position += 30;
        }
        int minutes = position % 60;
        return minutes;
    }

    public static int indexToHour( int position ) {
        if( position < 0 || position > 251 ) {
            return -1;
        }
        // The bounds match indexToMinute. Examples: 29 is 09:59, 120 is 11:30, 180 is 14:00 and
        // 240 is 15:00.
        if( position < 30 ) {
            return 9;
        } else if( position < 90 ) {
            return 10;
        } else if ( position <= 120 ) {
            return 11;
        } else if( position < 180 ) {
            return 13;
        } else if( position < 240 ) {
            return 14;
        } else {
            return 15;
        }

    }
}
