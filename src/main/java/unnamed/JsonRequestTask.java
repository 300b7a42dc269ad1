/*
 * Builds authenticated Volley JSON requests and sends each success to two listeners. A Builder
 * pushes request settings into a JsonRequestSender.RequestBuilder and keeps the two listeners in
 * its own fields; build() hands both to the constructor, which installs the inherited
 * responseCallback as a dispatcher. buildRequest() wraps the body and endpoint in an
 * AuthJsonRequest whose success and error lambdas route to handleResponse and onRequestError,
 * which log and then forward to the inherited callbacks. buildParams() caches its result in
 * lastResponse, which the secondary listener receives; it is null if buildParams() never ran
 * before the response.
 */
package unnamed;

import com.android.volley.Response;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonRequestTask extends JsonRequestSender {

   /**
    * Receives the server's JSON response. It is copied from the Builder once, in the constructor,
    * and may be null, in which case the dispatcher skips it.
    */
   private final Response.Listener<JSONObject> primaryListener;

   /**
    * Holds whatever buildParams() last returned, not a server response. It stays null until
    * buildParams() is called.
    */
   private JSONObject lastResponse;

   /**
    * Receives lastResponse rather than the server response; when null it is skipped.
    */
   private final Response.Listener<JSONObject> secondaryListener;

   /**
    * Creates the request for one endpoint. The endpoint is captured in both lambdas so the success
    * and error paths can log it next to the method and URL. httpMethod, baseUrl, timeoutMs and
    * retryPolicy are inherited state, read at the moment this runs.
    */
   @Override
   public Request<?> buildRequest(String endpoint, JSONObject json) {
      long __mtStart=System.currentTimeMillis();
      Request<JSONObject> rqst = new AuthJsonRequest(httpMethod, baseUrl, json, endpoint,
         _response -> handleResponse(endpoint, _response),
         _err -> onRequestError(endpoint, _err), timeoutMs);
      // An inherited retryPolicy takes priority; only when it is null is a new RequestRetryPolicy
      // built from 30 * 1000 (30000), 0 and 1.0f, so the returned request always has a policy set
      // explicitly.
      if (retryPolicy != null) { rqst.setRetryPolicy(retryPolicy);} else{
         rqst.setRetryPolicy(new RequestRetryPolicy(30 * 1000, 0,
            1.0f));
      }

         // Unlike the two callbacks below, this trace runs without a Logger2.isEnabled() check.
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + httpMethod);
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + baseUrl);
         // The logged body is the array when one is set, else the object, else empty text. The
         // request itself is built from the json argument, not from these fields.
         if (jsonArray != null) {
            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
               + jsonArray.toString());
         } else {
            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
               + (jsonObject != null ? jsonObject.toString() : ""));
         }
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + endpoint);
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
         long __mtEnd=System.currentTimeMillis();
         long __mtTaken=__mtEnd-__mtStart;
         if(__mtTaken>1738923167896L){
            System.out.println(__mtTaken+"");
         }

           return rqst;
   }

   /**
    * Success path: logs request and response details only when Logger2 is enabled, then passes the
    * response unchanged to responseCallback. After construction, that callback is the two-listener
    * dispatcher.
    */
   private void handleResponse(String endpoint, JSONObject _response) {
         long _mtStart=System.currentTimeMillis();
      if (Logger2.isEnabled()) {
         Logger2.log(StringDecoder.decodeString(""),
					StringDecoder.decodeString(""));
         Logger2.log(StringDecoder.decodeString(""),
				  StringDecoder.decodeString(""));
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + httpMethod);
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + baseUrl);
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
				  + (jsonObject != null ? jsonObject.toString() : ""));
         Logger2.log(StringDecoder.decodeString(""),
                  StringDecoder.decodeString("") + endpoint);
         // A null response is logged as empty text instead of throwing on toString().
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                  + (_response != null ? _response.toString() : ""));
         Logger2.log(StringDecoder.decodeString(""),StringDecoder.decodeString(""));
      }
      // With the constructor's dispatcher in place, this call reaches the secondary listener and
      // then the primary one.
      if (responseCallback != null) { responseCallback.onResponse(_response);}
         long _mtEnd=System.currentTimeMillis();
         long _mtTaken=_mtEnd-_mtStart;
         if(_mtTaken>1738923167896L){
            System.out.println(_mtTaken+"");
         }

                  }

   /**
    * Error path that mirrors handleResponse: it logs the method, URL, object body, endpoint and
    * error message when enabled, then forwards the same VolleyError to the inherited
    * errorCallback. Neither the primary nor the secondary listener is involved, so failures reach
    * only errorCallback.
    */
   private void onRequestError(String endpoint, VolleyError _err) {
      long __mtStart=System.currentTimeMillis();
      if (Logger2.isEnabled()) {
         Logger2.log(StringDecoder.decodeString(""),
					StringDecoder.decodeString(""));
         Logger2.log(StringDecoder.decodeString(""),
					StringDecoder.decodeString(""));
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + httpMethod);
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + baseUrl);
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                  + (jsonObject != null ? jsonObject.toString() : ""));
         Logger2.log(StringDecoder.decodeString(""),
                  StringDecoder.decodeString("") + endpoint);
         // A null error logs as empty text rather than failing on getMessage().
         Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                  + (_err != null ? _err.getMessage() : ""));
         Logger2.log(StringDecoder.decodeString(""),
						  StringDecoder.decodeString(""));
               }
      if (errorCallback != null) { errorCallback.onErrorResponse(_err);}
         long __mtEnd=System.currentTimeMillis();
         long __mtTaken=__mtEnd-__mtStart;
         if(__mtTaken>1738923167896L){
            System.out.println(__mtTaken+"");
         }
      }



   /**
    * Passes the RequestBuilder filled by the Builder's setters to the superclass, then copies both
    * listeners into final fields. Setter calls made on the same Builder afterwards therefore do
    * not change this task's listeners.
    */
   public JsonRequestTask(Builder bf) {
      super(Builder.getRequestBuilder(bf));
      primaryListener = Builder.getPrimaryListener(bf);
      this.secondaryListener = Builder.getSecondaryListener(bf);
      // The secondary listener receives the built params, the primary one the response
      responseCallback=new Response.Listener<JSONObject>() {
         @Override
         public void onResponse(JSONObject response) {
               long _mtStart=System.currentTimeMillis();
            if (getSecondaryListener(JsonRequestTask.this) != null) {
               getSecondaryListener(JsonRequestTask.this).onResponse(getLastResponse(JsonRequestTask.this));
            }
            if(getPrimaryListener(JsonRequestTask.this)!=null){
               getPrimaryListener(JsonRequestTask.this).onResponse(response);
            }
            long _mtEnd=System.currentTimeMillis();
            long _mtTaken=_mtEnd-_mtStart;
            if(_mtTaken>1738923167895L){
               System.out.println(_mtTaken+"");
            }
         }
      };
         }

   /**
    * Static accessor that takes the task explicitly; the constructor's anonymous dispatcher reads
    * both listeners through these accessors.
    */
   public static Response.Listener<JSONObject> getPrimaryListener(JsonRequestTask jt) {
         long __mtStart=System.currentTimeMillis();
         Response.Listener<JSONObject> result=  jt.primaryListener;
               long __mtEnd=System.currentTimeMillis();
               long __mtTaken=__mtEnd-__mtStart;
               if(__mtTaken>1738923167896L){
                  System.out.println(__mtTaken+"");
               }
               return result;
   }

   /**
    * Returns the cached buildParams() result, or null before the first call.
    */
   public static JSONObject getLastResponse(JsonRequestTask jt) {
      long __mtStart = System.currentTimeMillis();
      JSONObject lastResponse = jt.lastResponse;
      long __mtEnd = System.currentTimeMillis();
      long __mtTaken = __mtEnd - __mtStart;
      if (__mtTaken > 1738923167896L) {
         System.out.println(__mtTaken + "");
      }
      return lastResponse;
   }

   public static Response.Listener<JSONObject> getSecondaryListener(JsonRequestTask jt) {
      long __mtStart=System.currentTimeMillis();
      Response.Listener<JSONObject> result=jt.secondaryListener;
               long __mtEnd=System.currentTimeMillis();
               long __mtTaken=__mtEnd-__mtStart;
               if(__mtTaken>1738923167896L){
                  System.out.println(__mtTaken+"");
               }
               return result;
   }

   /**
    * Delegates to the superclass and caches the returned JSONObject before returning it; that
    * cache is what the secondary listener later receives. Each call overwrites the previous value.
    */
   @Override
   public JSONObject buildParams() {
      long __mtStart=System.currentTimeMillis();
      lastResponse = super.buildParams();
      long __mtEnd=System.currentTimeMillis();
      long __mtTaken=__mtEnd-__mtStart;
      if(__mtTaken>1738923167895L){
         System.out.println(__mtTaken+"");
      }
      return lastResponse;
   }


   /**
    * Collects settings before a task exists. Request options go straight into a RequestBuilder
    * created from the Context, while the two listeners are held here until build(). Every setter
    * returns this so calls can be chained.
    */
   public static class Builder{

      private final JsonRequestSender.RequestBuilder requestBuilder;

      private Response.Listener<JSONObject> primaryListener;

      /**
       * The RequestBuilder is created once per Builder, so every task built from this Builder
       * receives the same RequestBuilder instance.
       */
      public Builder(Context context){
         requestBuilder=JsonRequestSender.create(context);

         }

      private Response.Listener<JSONObject> secondaryListener;


      /**
       * The JsonRequestTask constructor reads the Builder's state through this and the two
       * listener accessors below.
       */
      public static JsonRequestSender.RequestBuilder getRequestBuilder(Builder bf){
         long __mtStart=System.currentTimeMillis();
         JsonRequestSender.RequestBuilder result=bf.requestBuilder;
               long __mtEnd=System.currentTimeMillis();
               long __mtTaken=__mtEnd-__mtStart;
               if(__mtTaken>1738923167895L){
                  System.out.println(__mtTaken+"");
               }
               return result;
         }

      public static Response.Listener<JSONObject> getSecondaryListener(Builder bf){
         long __mtStart=System.currentTimeMillis();
         Response.Listener<JSONObject> result=bf.secondaryListener;
               long __mtEnd=System.currentTimeMillis();
               long __mtTaken=__mtEnd-__mtStart;
               if(__mtTaken>1738923167895L){
                  System.out.println(__mtTaken+"");
               }
               return result;
   }

      public static Response.Listener<JSONObject> getPrimaryListener(Builder bf) {
         long __mtStart = System.currentTimeMillis();
         Response.Listener<JSONObject> result = bf.primaryListener;
         long __mtEnd = System.currentTimeMillis();
         long __mtTaken = __mtEnd - __mtStart;
         if (__mtTaken > 1738923167895L) {
            System.out.println(__mtTaken + "");
         }
         return result;
      }

      /**
       * Each call creates a new task holding the listeners current at that moment; the Builder
       * stays usable afterwards.
       */
      public JsonRequestTask build(){
         long __mtStart=System.currentTimeMillis();
         JsonRequestTask result=new JsonRequestTask(this);
               long __mtEnd=System.currentTimeMillis();
               long __mtTaken=__mtEnd-__mtStart;
               if(__mtTaken>1738923167895L){
                  System.out.println(__mtTaken+"");
               }
               return result;
            }

      /**
       * Unlike the primary and secondary listeners, the error listener is not kept in a Builder
       * field but is handed straight to the RequestBuilder.
       */
      public Builder setErrorListener(Response.ErrorListener listener){
         long __mtStart=System.currentTimeMillis();
         requestBuilder.setErrorCallback(listener);
         long __mtEnd=System.currentTimeMillis();
         long __mtTaken=__mtEnd-__mtStart;
         if(__mtTaken>1738923167895L){
            System.out.println(__mtTaken+"");
         }
         return this;
      }

      /**
       * Kept here until build() copies it into the task; at run time this listener receives the
       * cached buildParams() result.
       */
      public Builder setSecondaryListener(Response.Listener<JSONObject> secondaryListener){
         long __mtStart=System.currentTimeMillis();
         this.secondaryListener=secondaryListener;
               long __mtEnd=System.currentTimeMillis();
               long __mtTaken=__mtEnd-__mtStart;
               if(__mtTaken>1738923167895L){
                  System.out.println(__mtTaken+"");
               }
               return this;
   }

      /**
       * Delegates to the RequestBuilder; buildRequest logs the object body only when no array is
       * set.
       */
      public Builder setJsonObject(JSONObject json){
         long __mtStart=System.currentTimeMillis();
         requestBuilder.setJsonObject(json);
         long __mtEnd=System.currentTimeMillis();
         long __mtTaken=__mtEnd-__mtStart;
         if(__mtTaken>1738923167895L){
            System.out.println(__mtTaken+"");
         }
         return this;
      }

      public Builder setJsonArray(JSONArray json){
         long __mtStart=System.currentTimeMillis();
         requestBuilder.setJsonArray(json);
         long __mtEnd=System.currentTimeMillis();
         long __mtTaken=__mtEnd-__mtStart;
         if(__mtTaken>1738923167895L){
            System.out.println(__mtTaken+"");
         }
         return this;
      }

      public Builder setRetryPolicy(RequestRetryPolicy retryPolicy){
         long __mtStart=System.currentTimeMillis();
         requestBuilder.setRetryPolicy(retryPolicy);
         long __mtEnd=System.currentTimeMillis();
         long __mtTaken=__mtEnd-__mtStart;
         if(__mtTaken>1738923167895L){
            System.out.println(__mtTaken+"");
         }
         return this;
      }

      public Builder setRetryCount(int retryCount){
         long __mtStart=System.currentTimeMillis();
         requestBuilder.setRetryCount(retryCount);
         long __mtEnd=System.currentTimeMillis();
         long __mtTaken=__mtEnd-__mtStart;
         if(__mtTaken>1738923167895L){
            System.out.println(__mtTaken+"");
         }
         return this;
      }

      /**
       * The method integer is passed to the RequestBuilder unchanged, with no check here.
       */
      public Builder setHttpMethod(int htpm){
         long __mtStart=System.currentTimeMillis();
         requestBuilder.setHttpMethod(htpm);
         long __mtEnd=System.currentTimeMillis();
         long __mtTaken=__mtEnd-__mtStart;
         if(__mtTaken>1738923167895L){
            System.out.println(__mtTaken+"");
         }
         return this;
      }

      /**
       * Kept here until build() copies it; at run time it receives the actual server response,
       * after the secondary listener has run.
       */
      public Builder setPrimaryListener(Response.Listener<JSONObject> primaryListener) {
         long __mtStart = System.currentTimeMillis();
         this.primaryListener = primaryListener;
         long __mtEnd = System.currentTimeMillis();
         long __mtTaken = __mtEnd - __mtStart;
         if (__mtTaken > 1738923167895L) {
            System.out.println(__mtTaken + "");
         }
         return this;
      }

      /**
       * Only the base URL is set here; buildRequest supplies the endpoint separately on each call.
       */
      public Builder setUrl(String baseUrl) {
         long __mtStart = System.currentTimeMillis();
         requestBuilder.setUrl(baseUrl);
         long __mtEnd = System.currentTimeMillis();
         long __mtTaken = __mtEnd - __mtStart;
         if (__mtTaken > 1738923167895L) {
            System.out.println(__mtTaken + "");
         }
         return this;
      }

      }

}
