package com.fenbenex.live.activity;

import com.fenbenex.live.utils.UrlBuilder;
import com.fenbenex.live.utils.UrlHelper;

/**
 * 导师名录: the H5 list of authors' live rooms, opened through the account gateway with the
 * session, the same way as the DSML product entry.
 */
public class AuthorActivity extends WebActivity {

    @Override
    protected String getPageUrl() {
        String roomList = new UrlBuilder().url(UrlHelper.H5_LIVE + UrlHelper.H5_DSML).build();
        return new UrlBuilder().url(UrlHelper.H5_GATE).addSession().addPageUrl(roomList).build();
    }
}
