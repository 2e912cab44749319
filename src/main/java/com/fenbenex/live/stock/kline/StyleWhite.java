/*
 * Sets white-theme values on the inherited BaseStyle fields in its constructor. The class has no
 * other code, so the palette is fixed once the object is built.
 */
package com.fenbenex.live.stock.kline;

import android.graphics.Color;

public class StyleWhite extends BaseStyle {

    public StyleWhite() {
        this.qotationTitleNameColor = Color.BLACK;
        // Alpha 150 of 255 makes this white about 59% opaque.
        this.qotaionTitleMarketFontColor = Color.argb(150, 255, 255, 255);
        this.qotaionTitleMarketFontSize = 18;
        this.qotationTitlePriceExFontColor = Color.rgb(0x33, 0x33, 0x33);
        this.qotationTitleFontColor = Color.WHITE;
        this.qotationTitleEqualFontColor = Color.rgb(0x3a, 0x3a, 0x3a);

        this.priceBoardUpFontColor = Color.rgb(0xfa, 0x01, 0x05);
        this.priceBoardDownFontColor = Color.rgb(0x03, 0xa7, 0x3d);
        // These hex literals are ARGB with an FF alpha, so they are fully opaque; the group font
        // color and the bottom-line color hold the same value.
        this.priceBoardGroupFontColor = 0xFFC5A24E;
        this.priceBoardGroupBottomLineColor = 0xffc5a24e;
        this.priceBoardNameFontColor = 0xFF3E3A39;
        this.priceBoardEnNameFontColor = Color.rgb(0x99, 0x99, 0x99);
        this.priceBoardBackColor = Color.WHITE;
        this.priceBoardGroupBackColor = Color.WHITE;
        this.priceBoardSplitLineColor = Color.LTGRAY;

        // Holds four moving-average colors; guideColor below lists the first three of them in
        // reverse order.
        this.maGuideColor = new int[]{Color.rgb(0xd8, 0x00, 0xff),
                Color.rgb(0xff, 0xba, 0x00), Color.rgb(0x16, 0xba, 0xfe),
                Color.rgb(0x00, 0xff, 0x7f)};
        this.guideColor = new int[]{Color.rgb(0x16, 0xba, 0xfe),
                Color.rgb(0xff, 0xba, 0x00), Color.rgb(0xd8, 0x00, 0xff)};

        this.chartBackgroundColor = Color.WHITE;
        this.chartUpColor = Color.rgb(0xf2, 0x46, 0x38);
        this.chartDownColor = Color.rgb(0x1f, 0xc1, 0x6b);
        this.chartEqualColor = Color.BLACK;
        this.chartFrameColor = Color.rgb(0xdd, 0xdd, 0xdd);
        this.chartAxisLineColor = Color.rgb(0xbe, 0xbe, 0xbe);
        this.chartCrossColor = Color.rgb(0x01, 0x43, 0x93);
        this.chartRuleTextColor = Color.BLACK;
        this.chartFloatCursorBackColor = Color.rgb(0x01, 0x69, 0xba);
        this.chartFloatCursorTextColor = Color.WHITE;

        this.guideTitleColor = Color.rgb(0x04, 0x29, 0xab);
        // Alpha 150 gives this background about 59% opacity.
        this.chartAxisTextBackColor = Color.argb(150, 235, 235, 235);
        this.chartAxisTextColor = Color.rgb(153, 153, 153);

        this.mLineColor = Color.rgb(0x06, 0x55, 0xB1);
        this.mAvgLineColor = Color.rgb(0xF0, 0xB8, 0x00);
        this.mInfoColor = new int[]{Color.rgb(0x01, 0x69, 0xBA),
                Color.rgb(0xFF, 0xA2, 0x01)};
        this.chartDownTextColor = Color.rgb(0x03, 0xa7, 0x3d);
        this.chartUpTextColor = Color.rgb(0xfa, 0x01, 0x05);
        // Alpha 20 of 255 leaves the fill about 8% opaque.
        this.mFillColor = Color.argb(20, 0x00, 0x68, 0xb7);
        this.chartDateFontColor = Color.rgb(0x99, 0x99, 0x99);

        this.customStockActionButonBackColor = Color.rgb(0x48, 0x9b, 0xff);
        this.customStockItemBackColor = Color.WHITE;
        this.customStockItemDefaultTextColor = Color.BLACK;
        this.customStockItemMarketFontColor = 0xFF8F8989;

        // The three entries repeat the price board name color, the custom stock market font color
        // and the price board group font color.
        this.commonColor = new int[]{0xFF3E3A39, 0xFF8F8989, 0xFFC5A24E};
        this.mainBackColor = 0xFFEEEAE9;
        this.itemBackColor = Color.WHITE;
    }
}
