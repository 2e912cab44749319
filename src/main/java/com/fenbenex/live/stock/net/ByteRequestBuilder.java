/*
 * Builds byte-array requests: calls appendParams2Url, then wraps this builder's settings in a
 * ByteArrayRequest.
 */
package com.fenbenex.live.stock.net;

import com.fenbenex.live.net.sstar.SStarRequestBuilder;

public class ByteRequestBuilder extends SStarRequestBuilder<byte[]>{

	@Override
	public ByteArrayRequest bodyArrayBuild() {
		appendParams2Url();
		return new ByteArrayRequest(this);
	}

}
