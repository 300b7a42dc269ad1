/*
 * Sends a JSON object as an encoded request body through Volley and delivers the reply to the
 * caller as a JSONObject. A Builder collects the URL, parameters and listeners, and createRequest
 * wraps them in a JsonRequest. The reply then moves through several stages: parseNetworkResponse
 * turns the bytes into a string, and deliverResponseString queues parseResponse through
 * TaskExecutor. parseResponse checks the envelope's code and hands the inner data string to the
 * base delivery through BackgroundExecutor. The string listener parses that string into a
 * JSONObject and calls the caller's listener via handleResponse, while every failure reaches
 * handleError.
 */
package unnamed;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings( "rawtypes" )
public final class JsonRequestBuilder extends BaseRequest< JsonRequestBuilder, JSONObject > {
	/**
	 * Returns a builder bound to the queue that RequestConfig gives for this context, so callers
	 * never pick a queue themselves.
	 */
	public static BaseRequest.BaseBuilder< JsonRequestBuilder, JSONObject > createBuilder(Context context) {
		
		return new Builder( context, RequestConfig.getRequestQueue( context ) );
	}
	
	public static class Builder extends BaseRequest.BaseBuilder< JsonRequestBuilder, JSONObject > {
		public Builder(Context context, RequestQueue queue) {
			super(context, queue);
		}
		
		@Override
		public BaseRequest build() {
			return create();
		}
		
		/**
		 * Fills in an empty JSONObject when no params were set, so the request body is never built
		 * from null builder params. It fails fast with IllegalArgumentException when no URL was
		 * given; build() goes through this same check.
		 */
		public JsonRequestBuilder create() {
			if ( params == null ) {
				params = new JSONObject();
			}
			
			if ( url == null ) {
				throw new IllegalArgumentException(StringDecoder.decodeString(""));
			}

			return new JsonRequestBuilder( this );
		}
	}
	
	public JsonRequestBuilder(BaseRequest.BaseBuilder< JsonRequestBuilder, JSONObject > builder) {
		super(builder);
		
		// This value is later passed into JsonRequest's successCode slot, so a reply counts as
		// successful only when its code field equals 0.
		retryCount = 0;
	}
	
	/**
	 * Logs the call in debug builds, then forwards the parsed object. With no success listener
	 * set, the result is dropped without any signal.
	 */
	private void handleResponse(final String tag, JSONObject response) {
		if ( Logger2.isDebug() ) {
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + method);
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.url);
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
					+ (this.params != null ? this.params.toString() : ""));
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + tag);
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
					+ (response != null ? response.toString() : ""));
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
		
		if (this.successListener != null) {
			this.successListener.onResponse(response);
		}
	}
	
	/**
	 * Mirrors handleResponse for failures. The VolleyError passed in may come from the network,
	 * from a non-JSON body, from a server code mismatch or from a ParseError.
	 */
	private void handleError(final String tag, VolleyError error) {
		if ( Logger2.isDebug() ) {
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + method);
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.url);
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
					+ (this.params != null ? this.params.toString() : ""));
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + tag);
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
					+ (error != null ? error.getMessage() : ""));
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
		
		if (this.errorListener != null) {
			this.errorListener.onErrorResponse(error);
		}
	}
	
	/**
	 * Builds the Volley request for one call. The tag is captured by both listeners, so debug logs
	 * for the reply and the error show the tag the request was made with.
	 */
	@Override
	public Request<?> createRequest(final String tag, JSONObject params) {
		// 回调真正回调到handleXXX
		Response.Listener< JSONObject > response = new Response.Listener< JSONObject >() {
			@Override
			public void onResponse(JSONObject response) {
				handleResponse(tag, response);
			}
		};
		
		Response.ErrorListener errorListener = new Listeners.ErrorListener() {
			@Override
			public void onError(VolleyError error) {
				handleError(tag, error);
			}
		};
		
		// shouldCache is passed in JsonRequest's shouldCache slot, which decides whether the reply
		// body goes through Convert.decode. retryCount goes in the successCode slot.
		Request< String > request = new JsonRequest(method, this.url, params, tag, this.shouldCache, response,
				errorListener, retryCount);
		
		if (retryPolicy != null) {
			request.setRetryPolicy(retryPolicy);
		} else {
			// When the caller set no retry policy, a RequestRetryPolicy built from 10000, 1 and
			// 1.0F is applied, so every request carries some policy.
			request.setRetryPolicy(new RequestRetryPolicy(10000, 1, 1.0F));
		}
		
		if ( Logger2.isDebug() ) {
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + method);
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.url);
			if ( data != null ) {
				Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + data.toString());
			} else {
				Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
						+ (params != null ? params.toString() : ""));
			}
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + tag);
			Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
		
		return request;
	}
	
	/**
	 * Carries the raw string through Volley and adds the envelope check, the optional decoding and
	 * a header taken from the tag.
	 */
	public static class JsonRequest extends JsonRequestBase {
		private int successCode = 0;
		private boolean decodeResponse;
		public static final int METHOD_GET = 0;
		
		private String authToken;
		
		public JsonRequest(int method, String url, JSONObject params, final String tag,
				boolean shouldCache, final Response.Listener< JSONObject > response,
				final Response.ErrorListener errorListener, int successCode) {
			// The body is params.toString() passed through Convert.encode. The string listener
			// given to the base class is the last stage: it parses the already unwrapped data
			// string into a JSONObject.
			super(method, url,  Convert.encode( params.toString() ), new Response.Listener< String >() {
				@Override
				public void onResponse(final String rawResponse) {
					TaskExecutor.execute(new Runnable() {
						@Override
						public void run() {
							JSONException ex = null;
							JSONObject res = null;
							try {
								// A reply whose data is not a JSON object throws here and is
								// reported to errorListener as a VolleyError wrapping the
								// JSONException.
								res = new JSONObject(rawResponse);
							} catch (JSONException e) {
								// 解析出错
								ex = e;
							}
							
							final JSONException $ex = ex;
							final JSONObject $res = res;
							BackgroundExecutor.execute(new Runnable() {
								@Override
								public void run() {
									if ( $ex != null ) {
										if ( errorListener != null ) {
											errorListener.onErrorResponse(new VolleyError($ex));
										}
									} else {
										if ( response != null && $res != null ) {
											response.onResponse($res);
										}
									}
								}
							});
						}
					});
				}
			}, errorListener);
			// Only this flag, taken from shouldCache, controls whether parseNetworkResponse
			// decodes the body.
			decodeResponse = shouldCache;
			
			if (Logger2.isDebug()) {
				Logger2.log(StringDecoder.decodeString(""),
						StringDecoder.decodeString("") + Convert.encode( params.toString() ));
			}
			this.successCode = successCode;

			this.authToken = tag;
			
			// If the tag is itself a JSON object holding the given key, that key is removed and
			// the rest is re-serialized as the header value. A tag that is not JSON is used
			// unchanged.
			try {
				JSONObject pJsonObject = new JSONObject(tag);
				if ( pJsonObject.has(StringDecoder.decodeString("")) ) {
					pJsonObject.remove(StringDecoder.decodeString(""));
					this.authToken = pJsonObject.toString();
				}
			} catch (JSONException e) {
				// ignored
			}
		}
		
		private void parseResponse(final String response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				final int code = jsonObject.optInt(StringDecoder.decodeString(""));
				
				// optInt gives 0 when the code key is missing. So with successCode 0, both
				// {code:0,...} and a reply with no code at all take the success branch, while
				// {code:5,...} becomes a YGServerError with code 5.
				if ( code == successCode ) {
					final String data = jsonObject.optString(StringDecoder.decodeString(""));
					BackgroundExecutor.execute(new Runnable() {

						@Override
						public void run() {
							deliverSuccess(data);
						}
					});

				} else {
					String message = jsonObject.optString(StringDecoder.decodeString(""));
					final YGServerError ex = new YGServerError();
					ex.setErrorCode(code);
					ex.setMessage(message);
					BackgroundExecutor.execute(new Runnable() {
						
						@Override
						public void run() {
							deliverServerError(ex);
						}
					});

				}
			} catch (Exception e) {
				if (Logger2.isDebug()) {
					e.printStackTrace();
				}
				final Exception fe = e;

				BackgroundExecutor.execute(new Runnable() {
					
					@Override
					public void run() {
						deliverParseError(fe);
					}
				});

			}
		}
		
		/**
		 * Calls super.deliverResponse rather than this.deliverResponse, because the override would
		 * send the data back into parseResponse and loop. A null or empty data field, or one equal
		 * to the decoded sentinel, is replaced with a decoded fallback string.
		 */
		private void deliverSuccess(String data) {
			if ( data != null && !StringDecoder.decodeString("").equals(data) && !"".equals(data) ) {
				super.deliverResponse(data);
			} else {
				super.deliverResponse(StringDecoder.decodeString(""));
			}
		}
		
		private void deliverParseError(final Exception e) {
			// The original stack trace is copied so that the ParseError points at where parsing
			// failed.
			ParseError ex = new ParseError(e);
			ex.setStackTrace(e.getStackTrace());
			deliverError(ex);
		}
		
		private void deliverServerError(final YGServerError error) {
			deliverError(error);
		}
		
		@Override
		public void deliverResponse(Object response) {
			// Volley's delivery hook enters here, and the cast assumes parseNetworkResponse
			// produced a String.
			deliverResponseString((String) response);
		}
		
		public void deliverResponseString(final String response) {
			Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + response);
			// A null body, for example an empty reply whose decode returned null, skips the
			// envelope check and goes straight to the fallback string.
			if (response == null) {
				super.deliverResponse(StringDecoder.decodeString(""));
			} else {
				TaskExecutor.execute(new Runnable() {

					@Override
					public void run() {
						parseResponse(response);
					}
				});
			}
		}
		
		@Override
		public Response< String > parseNetworkResponse(NetworkResponse response) {
			try {
				String jsonString;
				// new String(byte[]) uses the platform default charset and ignores any charset
				// named in the response headers.
				if (decodeResponse) {
					jsonString = Convert.decode( new String(response.data) );
					// If decoding fails on a non-empty body, the raw text is used instead. An
					// empty body leaves jsonString null, which deliverResponseString then handles.
					if (response.data.length > 0 && jsonString == null) {
						jsonString = new String(response.data);
					}
				} else {
					jsonString = new String(response.data);
				}
				return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e) {
				return Response.error(new ParseError(e));
			}
		}
		
		@Override
		public Map< String, String > getHeaders() throws AuthFailureError {
			// When a token is present, the returned map holds only this one header and replaces
			// the base class headers rather than merging with them.
			if ( !TextUtils.isEmpty(authToken) ) {
				Map< String, String > params = new HashMap< String, String >();
				params.put(StringDecoder.decodeString(""), authToken);
				return params;
			}
			return super.getHeaders();
		}

		
		
		@Override
		public String getBodyContentType() {
			
			return StringDecoder.decodeString("");
		}
	}
}
