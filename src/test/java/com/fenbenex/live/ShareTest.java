/*
 * Tests the app's share screens. NATIVE graphics mode gives bitmaps real pixels, so the QR code on
 * a picture card can be decoded with ZXing and compared to the shared link. article() opens a news
 * page and waits for its headline; fromMore() opens the page's more menu, taps one entry and
 * returns the intent the page started for a result; cardOf() launches the card screen from that
 * intent and lets it load. Other tests build the share intents by hand.
 */
package com.fenbenex.live;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.fenbenex.live.activity.FreeNewsDetailActivity;
import com.fenbenex.live.activity.NewShareActivity;
import com.fenbenex.live.activity.ShareActivity;
import com.fenbenex.live.activity.ShareKuaixunActivity;
import com.fenbenex.live.bean.H5SharePicture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing: a link to WeChat or Weibo, a picture card with the link's QR code, copying the link, saving the card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * One driver per test instance; its current field is the screen that tap() acts on.
     */
    private final AppDriver app = new AppDriver();

    private FreeNewsDetailActivity article() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeNewsDetailActivity.class);
        intent.putExtra("news_id", "SS,20240611,00001198");
        FreeNewsDetailActivity page = app.launch(FreeNewsDetailActivity.class, intent);
        // The headline appears only after the article has loaded, so it is awaited for up to 5 s.
        app.await(() -> AppDriver.texts(page.getWindow().getDecorView()).contains("央行：保持流动性合理充裕，引导信贷均衡投放"), 5000);
        return page;
    }

    private Intent fromMore(Activity page, int entry) {
        page.findViewById(R.id.img_more).performClick();
        app.run(100);
        // The menu is a dialog, so the entry is looked up in the dialog's views, not the page's.
        app.dialog().findViewById(entry).performClick();
        app.run(100);
        // The share screens are started for a result, so the intent is read from that queue.
        return shadowOf(page).getNextStartedActivityForResult().intent;
    }

    private static ShareKuaixunActivity cardOf(AppDriver app, Intent intent) {
        ShareKuaixunActivity card = app.launch(ShareKuaixunActivity.class, intent);
        app.run(300);
        return card;
    }

    @Test
    public void aPictureCardCarriesTheLinksQrCode() throws Exception {
        FreeNewsDetailActivity page = article();
        Intent intent = fromMore(page, R.id.text_share_picture);
        H5SharePicture info = (H5SharePicture) intent.getSerializableExtra("H5SharePicture");
        assertEquals("https://wap.news.example/news/detail?news_id=SS,20240611,00001198", info.getShareurl());
        ShareKuaixunActivity card = cardOf(app, intent);
        assertEquals(View.GONE, card.findViewById(R.id.linear_link).getVisibility());   // the QR code carries the link

        WebView web = card.findViewById(R.id.share_web);
        // The card's page is loaded as HTML data with a base URL, and the QR image is inlined in
        // it.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("央行：保持流动性合理充裕，引导信贷均衡投放"));
        // The 7 skips "base64,"; the payload runs up to the next double quote, the end of the
        // attribute value.
        String qr = html.substring(html.indexOf("base64,") + 7);
        byte[] png = Base64.decode(qr.substring(0, qr.indexOf('"')), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] >>> 24) == 0 ? 0xffffffff : pixels[i];     // shown on the card's white
        }
        // HybridBinarizer turns the luminance into black and white, and QRCodeReader reads the
        // code's text.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(info.getShareurl(), decoded);

        // until the card page is drawn and captured there is nothing to save or send
        card.findViewById(R.id.linear_save).performClick();
        assertEquals("图片生成中", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.linear_weixin_friend).performClick();
        assertEquals("图片生成中", ShadowToast.getTextOfLatestToast());
        // Closing needs no captured image and finishes the card at once.
        card.findViewById(R.id.tv_close).performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void aCardWithoutQrCodeCopiesItsLink() throws Exception {
        // Built by hand, so the card has the link but no QR code.
        H5SharePicture info = new H5SharePicture();
        info.setTitle("会员快讯");
        info.setContent("半导体板块午后持续走强");
        info.setTime("06-12 14:40");
        info.setShareurl("https://apph5.sample-broker.example/MVip/vipkx");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareKuaixunActivity.class);
        intent.putExtra("H5SharePicture", info);
        // the calling page first saves its screenshot as Bitm.png, as H5KuaiXunFragment does
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("Bitm.png", Context.MODE_PRIVATE)) {
            // A blank 320×480 image stands in as the screenshot, written as JPEG data under that
            // file name.
            Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ShareKuaixunActivity card = cardOf(app, intent);
        app.current = card;
        // Tapping the share-link text copies the URL, toasts and closes the card.
        assertTrue(app.tap(card.getString(R.string.share_link)));
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://apph5.sample-broker.example/MVip/vipkx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功。", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
    }

    @Test
    public void aLinkGoesToWeChatOrWeiboWhereInstalledAndTheCoverCloses() {
        FreeNewsDetailActivity page = article();
        Intent intent = fromMore(page, R.id.text_share);
        ShareActivity share = app.launch(ShareActivity.class, intent);
        // Neither app is installed under Robolectric, so each tap only toasts an install prompt.
        share.findViewById(R.id.linear_weixin_circle).performClick();
        assertEquals(share.getString(R.string.install_weixin), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.linear_weibo).performClick();
        assertEquals(share.getString(R.string.install_sina_weibo), ShadowToast.getTextOfLatestToast());
        // Tapping the cover around the choices closes the share screen.
        share.findViewById(R.id.frame_cover).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void aCourseCardIsDrawnAndSentToWeChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShareActivity.class);
        // Type 2 with course_type 2 gives the course card, whose series layout must be visible.
        intent.putExtra("type", 2);
        intent.putExtra("name", "趋势投资课堂");
        intent.putExtra("title", "K线入门十讲");
        intent.putExtra("time", "2024-06-10");
        intent.putExtra("img", "https://img.host.example/png/5d4037/640x360.png");
        intent.putExtra("course_type", 2);
        NewShareActivity card = app.launch(NewShareActivity.class, intent);
        app.run(300);
        // The lecturer line is the "name" extra after a fixed prefix.
        assertTrue(AppDriver.texts(card.getWindow().getDecorView()).contains("主讲人: 趋势投资课堂"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_series).getVisibility());
        // Sending to WeChat must leave the card's layout in place.
        card.findViewById(R.id.text_wx).performClick();
        assertNotNull(card.findViewById(R.id.layout_series));
    }
}
