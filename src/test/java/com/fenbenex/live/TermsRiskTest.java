/*
 * Launches the terms page and the risk-result page with the extras their callers pass, signed in
 * as user 10001, and checks what each one loads or starts.
 */
package com.fenbenex.live;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenbenex.live.activity.LiveTermActivity;
import com.fenbenex.live.activity.RiskResultActivity;
import com.fenbenex.live.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The live terms page (LiveTermActivity) and the risk test result (RiskResultActivity). */
@RunWith(RobolectricTestRunner.class)
public class TermsRiskTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void termsPageLoadsTheAddressItIsGiven() {
        AppDriver.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTermActivity.class);
        intent.putExtra("url", "http://act.stocklive.example/help/statement/?sessionId=9f3c2a61d0b84e7a");
        LiveTermActivity term = app.launch(LiveTermActivity.class, intent);
        WebView web = term.findViewById(R.id.webview);
        // The page loads the given address unchanged, session parameter included; shadowOf reports
        // the last URL handed to the WebView.
        assertEquals("http://act.stocklive.example/help/statement/?sessionId=9f3c2a61d0b84e7a", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void riskResultShowsItsTypeAndRetakesTheTest() {
        AppDriver.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RiskResultActivity.class);
        intent.putExtra("result", "稳健型");
        RiskResultActivity risk = app.launch(RiskResultActivity.class, intent);
        ImageView img = risk.findViewById(R.id.img);
        // The result text picks the picture. This type maps to icon_risk_wenjian, which is checked
        // by the resource the drawable was created from.
        assertEquals(R.drawable.icon_risk_wenjian, shadowOf(img.getDrawable()).getCreatedFromResId());
        app.tap("重新测评");
        Intent retake = shadowOf(risk).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), retake.getComponent().getClassName());
        // Retaking the test opens the general web screen on the test page, with the current
        // session appended to the address.
        assertEquals("https://h5.live.example/fxcp/?sessionId=9f3c2a61d0b84e7a", retake.getStringExtra("url"));
    }
}
