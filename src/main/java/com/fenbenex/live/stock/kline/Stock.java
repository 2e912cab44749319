/*
 * Holds the enums used by the chart code: indicator kinds, RightStyle modes, diagram periods and
 * line kinds, and the two themes.
 */
package com.fenbenex.live.stock.kline;

public class Stock {
    public static enum GuideStyle {
        VOLUMN("成交量"), LLR("LLR"), MACD("MACD"), KDJ("KDJ"), RSI("RSI"), BIAS(
                "BIAS");

        private final String text;

        private GuideStyle(final String text) {
            this.text = text;
        }

        /**
         * Returns the text given to the constructor, so VOLUMN prints its Chinese label instead of
         * its constant name.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    public static enum RightStyle {
        rsNone, rsBack, rsPrior
    }

    public static enum DiagramStyle {
        None, KLine_Day, KLine_One_Minute, KLine_Five_Minute, KLine_Half_Hour, KLine_Hour, KLine_Week, KLine_Month, KLine_Year, MLine, FiveMLine, FundLine
    }

    public static enum ThemeStyle {
        Default_Theme, White_Theme
    }
}
