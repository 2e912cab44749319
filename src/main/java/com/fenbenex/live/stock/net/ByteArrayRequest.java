/*
 * A Volley request whose response body is handed back as raw bytes. The constructor copies the
 * method, URL, headers, params, body, tag and listener from the builder. execute() creates the
 * success and error callbacks, queues the request through RequestUtils, then calls onStart. Volley
 * delivers through deliverResponse or deliverError into those callbacks. They reach the listener
 * through a weak reference, so a collected listener simply receives nothing. execute must run
 * before delivery, because deliverResponse uses successListener without a null check.
 */
package com.fenbenex.live.stock.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbenex.live.net.IListener;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.utils.RequestUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Map;

public class ByteArrayRequest extends Request<byte[]> {
	
	private WeakReference<IListener<byte[]>> mWeakListener;
	private Map<String, String> headers;
	private byte[] body;
	private Map<String, String> params;
	private Type mType;
	
	public ByteArrayRequest(SStarRequestBuilder<byte[]> mSStarRequestBuilder) {
		super(mSStarRequestBuilder.getMethod(), mSStarRequestBuilder.getUrl(),
				null);
		headers = mSStarRequestBuilder.getHeaders();
		mType = mSStarRequestBuilder.getType();
		params = mSStarRequestBuilder.getParams();
		body = mSStarRequestBuilder.getBody();
		setTag(mSStarRequestBuilder.getTag());
		if (mSStarRequestBuilder.getListener() != null) {
			mWeakListener = new WeakReference<IListener<byte[]>>(mSStarRequestBuilder.getListener());
		}
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A non-null builder map replaces Volley's default headers entirely; params below follow
		// the same rule.
		return headers != null ? headers : super.getHeaders();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params != null ? params : super.getParams();
	}
	
	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		// No cache entry is attached to the result, so the bytes are delivered as received.
		return Response.success(response.data, null);
	}

	private Response.Listener<byte[]> successListener;
	private Response.ErrorListener errorListener;
	@Override
	protected void deliverResponse(byte[] response) {
		successListener.onResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		if(errorListener != null){
			errorListener.onErrorResponse(error);
		}
	}
	
	// method code 8 sends the raw body
	@Override
	public byte[] getBody() throws AuthFailureError {
		if (getMethod() == 8) {
			// For every other method Volley's default body, built from getParams, is used.
			return body;
		}
		return super.getBody();
	}
	

	@Override
	public String getBodyContentType() {
		if (getMethod() == 8) {
			return "application/octet-stream";
		}
		return super.getBodyContentType();
	}
	

	public void execute() {
		// Fetching the listener here makes execute throw before queuing when no listener was given
		// or it is not a ByteRequestListener.
		ByteRequestListener mListener = getListener();
		successListener = new Response.Listener<byte[]>() {

			@Override
			public void onResponse(byte[] response) {
				// The listener is looked up again at delivery because the weak reference may have
				// been cleared since execute; onEnd always follows onSuccess.
				ByteRequestListener mListener = getListener();
				if(mListener != null){
					mListener.onSuccess(response);
					mListener.onEnd();
				}
			}
		};
		errorListener = new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				ByteRequestListener mListener = getListener();
				if(mListener != null){
					mListener.onFailure(error);
					mListener.onEnd();
				}
			}
		};
		// onStart is called only after the request has been queued.
		RequestUtils.getInstance().addRequest(this);
		if(mListener != null){
			mListener.onStart();
		}
	}

	private ByteRequestListener getListener() {
		// Throws if no listener was given, or it is not a ByteRequestListener. Returns null
		// once the listener has been collected.
		if(mWeakListener == null){
			throw new RuntimeException("listener must not be null");
		}
		IListener<byte[]> listener = mWeakListener.get();
		if (listener == null) {
			return null;
		}
		if (!(listener instanceof ByteRequestListener)) {
			throw new RuntimeException("listener must be child of ByteRequestListener in method execute()");
		}
		return (ByteRequestListener) listener;
	}
}
