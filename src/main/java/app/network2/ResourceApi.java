/*
 * Synchronous Volley client: downloadResource writes a GET response to a file, and request sends a
 * RequestBase. Each blocks the calling thread on a RequestFuture until a response arrives or the
 * wait runs out. Both use one lazily created RequestQueue and a retry policy with no retries and a
 * socket timeout equal to the wait, and both turn every failure into an ApiResult through
 * errorToResult. When a request's URL path is empty, request first fetches the base URL with a
 * DccFeedbackRequest, stores it in SmpPreferences and rebuilds the path.
 */
package app.network2;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import app.constants.TimeConstants;
import app.exception.InvalidBodyException;
import app.marketing.DccFeedbackRequest;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.util.FileUtils;
import app.util.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceApi {
    private static final String TAG = "c";

    /**
     * Shared by all calls; getRequestQueue creates it on first use, and nothing here resets it.
     */
    private static RequestQueue requestQueue;

    /**
     * Returns ApiResult(true, 200) once the file is written; the File itself is not returned. An
     * empty argument or a negative timeout gives 1008 before any network work.
     */
    public static ApiResult downloadResource(Context context, String downloadUri, String filename, String dir, int timeoutS) {

        if (context == null || TextUtils.isEmpty(downloadUri) || TextUtils.isEmpty(filename) || TextUtils.isEmpty(dir)
                || timeoutS < 0) {
            Logger2.error(TAG, "download resource fail. invalid params");
            return new ApiResult(false, 1008);
        }

        Logger2.info(TAG, "resource download starts. " + downloadUri);

        RequestFuture<File> futureResponse = RequestFuture.newFuture();
        Request<File> request = new ResourceDownloadRequest(downloadUri, filename, dir, futureResponse, futureResponse);
        request.setShouldCache(false);
        // Socket timeout equals the future wait, timeoutS times TimeConstants.millisPerSecond;
        // zero retries with backoff 1.0 means exactly one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy((int) (TimeConstants.millisPerSecond * (long) timeoutS), 0, 1.0f));

        getRequestQueue(context).add(request);

        try {
            // A Volley error arrives here as an ExecutionException wrapping the VolleyError, and
            // errorToResult maps it.
            futureResponse.get(timeoutS, TimeUnit.SECONDS);
            Logger2.info(TAG, "resource download success");
            return new ApiResult(true, 200);
        } catch (Exception e) {
            return errorToResult(e);
        }
    }

    /**
     * GET request whose parse step, run by Volley off the main thread, writes the body to
     * directory/fileName and delivers the resulting File.
     */
    private static class ResourceDownloadRequest extends Request<File> {
        // Raised when there is not enough disk space for the downloaded file
        static class InsufficientStorageError extends VolleyError {
            InsufficientStorageError() {
            }
        }

        private final Response.Listener<File> listener;
        private final String fileName;
        private final String directory;
        protected final String tag = ResourceDownloadRequest.class.getSimpleName();

        ResourceDownloadRequest(String url, String fileName, String dir, Response.Listener<File> listener,
                                Response.ErrorListener errorListener) {
            // Method 0 is Volley's GET.
            super(0, url, errorListener);
            this.listener = listener;
            this.fileName = fileName;
            this.directory = dir;
        }

        /**
         * Creates the directory tree when missing and overwrites any file of the same name. The
         * stream is closed in finally even when write fails, and the IOException reaches
         * parseNetworkResponse.
         */
        private File saveToFile(byte[] data) throws IOException {
            File file;
            FileOutputStream outputStream = null;

            try {
                File dir = new File(directory + "");
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Logger2.debug(tag, "fail to make dirs");
                        // Reported as an IOException so the request is delivered as an error.
                        throw new IOException("fail to make dirs");
                    }
                }
                file = new File(directory + "/" + fileName + "");
                Logger2.debug(tag, "File : " + file.getAbsolutePath());
                outputStream = new FileOutputStream(file);
                outputStream.write(data, 0, data.length);
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }

            return file;
        }

        private long getAvailableStorage() {
            // Free bytes on the data partition
            File path = Environment.getDataDirectory();
            StatFs statFs = new StatFs(path.getPath());

            long blockSize = statFs.getBlockSizeLong();
            // Uses long arithmetic throughout, e.g. 1000 available blocks of 4096 bytes give
            // 4096000 bytes.
            return statFs.getAvailableBlocksLong() * blockSize;
        }

        @Override
        protected Response<File> parseNetworkResponse(NetworkResponse response) {
            byte[] data = response.data;
            int fileSize = data.length;
            // if remain disk space is less than 2.5 times the size of the file, return InsufficientStorageError
            if (getAvailableStorage() <= fileSize * 2.5) {
                // For example, a 4,000,000-byte body needs more than 10,000,000 free bytes;
                // exactly 10,000,000 still fails because the test is <=.
                return Response.error(new InsufficientStorageError());
            }

            try {
                return Response.success(saveToFile(data), HttpHeaderParser.parseCacheHeaders(response));
            } catch (IOException e) {
                // A failed write becomes a plain VolleyError, which errorToResult reports as 1100
                // with the exception text.
                return Response.error(new VolleyError(e.getMessage()));
            }
        }

        @Override
        protected void deliverResponse(File file) {
            // Completes the RequestFuture, which releases the blocking get in downloadResource.
            listener.onResponse(file);
        }
    }

    /**
     * Sends requestBase and returns the response body as the message of ApiResult(true, 200). A
     * null context or request, or a negative timeout, gives 1008.
     */
    public static ApiResult request(Context context, RequestBase requestBase, int timeoutS) {

        if (context == null || requestBase == null || timeoutS < 0) {
            Logger2.error(TAG, "request fail. invalid params");
            return new ApiResult(false, 1008);
        }

        String requestUri = requestBase.getUrlPath(context);

        // An empty path means no base URL is stored yet; fetchBaseUrl saves one and the path is
        // built again, and a failed fetch ends the call with the fetch's own result.
        if (TextUtils.isEmpty(requestUri)) {
            ApiResult baseUrlFetchResult = fetchBaseUrl(context);
            if (baseUrlFetchResult.isSuccess()) {
                requestUri = requestBase.getUrlPath(context);
            } else {
                return baseUrlFetchResult;
            }
        }

        RequestFuture<String> futureResponse = RequestFuture.newFuture();

        try {
            // The body is built before anything is queued, so an InvalidBodyException ends the
            // call with 1008 and no network traffic.
            String body = requestBase.getBody();
            Logger2.info(TAG, "request. uri : " + shortenUri(context, requestUri) + ", body:" + body);

            Request<String> request;
            // Request type picks the wire format: gzip-compressed JSON, plain JSON, or UTF-8 text
            // for requests that are not JsonRequest.
            if (requestBase instanceof JsonRequest) {
                JsonRequest jsonRequest = (JsonRequest) requestBase;
                if (jsonRequest.shouldCompressBody()) {
                    // GzipJsonRequest sends these bytes unchanged with a Content-Encoding gzip
                    // header.
                    byte[] zippedBytes = FileUtils.gzipCompress(body);
                    request = new GzipJsonRequest(requestBase.getMethod(), requestUri, zippedBytes, futureResponse, futureResponse);
                } else {
                    request = new JsonStringRequest(requestBase.getMethod(), requestUri, body, futureResponse, futureResponse);
                }
            } else {
                request = new RawBodyRequest(requestBase.getMethod(), requestUri, body, futureResponse, futureResponse);
            }
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy((int) (TimeConstants.millisPerSecond * (long) timeoutS), 0, 1.0f));

            getRequestQueue(context).add(request);

            // Waits for the string produced by the chosen request class's parseNetworkResponse.
            String response = futureResponse.get(timeoutS, TimeUnit.SECONDS);
            Logger2.info(TAG, "request success. response : " + response);
            return new ApiResult(true, 200, response);
        } catch (InvalidBodyException e) {
            Logger2.error(TAG, "request fail. invalid request body");
            return new ApiResult(false, 1008);
        } catch (Exception e) {
            // Every other failure, including the future's timeout and interruption, is mapped by
            // errorToResult.
            return errorToResult(e);
        }
    }

    /**
     * Asks for the base URL with a 60-second timeout, passing the device's ISO country code to
     * DccFeedbackRequest, and stores it through applyBaseUrl. A failed query's result is returned
     * unchanged, so request reports that same code.
     */
    private static ApiResult fetchBaseUrl(Context context) {
        DccFeedbackRequest baseUrlRequest = new DccFeedbackRequest(DeviceInfo.getCountryIsoCode());

        // Goes through request, so the same queue, logging and error mapping apply.
        ApiResult baseUrlResult = request(context, baseUrlRequest, 60);

        if (baseUrlResult.isSuccess()) {
            return applyBaseUrl(context, baseUrlResult.getMessage());
        } else {
            Logger2.error(TAG, "Fail to get base url. error code:" + baseUrlResult.getCode() + ", error msg:" + baseUrlResult.getMessage());
            return baseUrlResult;
        }
    }

    /**
     * Expects a JSON object with a baseUrl field, e.g. {"baseUrl": "..."}. An empty response,
     * unparsable JSON or a missing field all give 1015, which ErrorResponseFactory reports as an
     * invalid server response.
     */
    private static ApiResult applyBaseUrl(Context context, String rawResponse) {
        if (TextUtils.isEmpty(rawResponse)) {
            return new ApiResult(false, 1015);
        }

        try {
            String baseUrl = new JSONObject(rawResponse).getString("baseUrl");
            // getBaseUrl returns this stored value for area codes other than 'g' and 'c', so the
            // rebuilt path in request uses it.
            SmpPreferences.getInstance(context).setBaseUrl(baseUrl);

            return new ApiResult(true, 200);
        } catch (JSONException e) {
            Logger2.error(TAG, "Fail to parse base url response. " + e.toString());
            return new ApiResult(false, 1015);
        }
    }

    /**
     * Volley's JsonRequest supplies the JSON body bytes, but the reply is returned as raw text
     * rather than parsed.
     */
    private static class JsonStringRequest extends com.android.volley.toolbox.JsonRequest<String> {
        JsonStringRequest(int method, String url, String jsonRequest, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;

            try {
                // Decodes with the charset named in the response headers; an unsupported charset
                // name falls back to the platform default.
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                parsed = new String(response.data);
            }

            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        public Map<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            return headers;
        }
    }

    /**
     * Sends bytes that were compressed beforehand; StringRequest turns the reply into text.
     */
    private static class GzipJsonRequest extends StringRequest {

        private final String contentType = String.format("application/json; charset=%s", "utf-8");
        private final byte[] body;

        GzipJsonRequest(int method, String url, byte[] body, Response.Listener<String> listener,
                        Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.body = body;
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        public String getBodyContentType() {
            return contentType;
        }

        @Override
        public Map<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            // Together with getBodyContentType, this declares the body as gzip-encoded JSON.
            headers.put("Content-Encoding", "gzip");
            return headers;
        }
    }

    /**
     * Used for RequestBase subclasses that are not JsonRequest; the body goes out as UTF-8 bytes
     * with Request's default content type.
     */
    private static class RawBodyRequest extends StringRequest {
        private final String body;

        RawBodyRequest(int method, String url, String body, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.body = body;
        }

        @Override
        public byte[] getBody() {
            try {
                // A null body sends no payload.
                return body == null ? null : body.getBytes("utf-8");
            } catch (UnsupportedEncodingException uee) {
            }
            return null;
        }
    }

    /**
     * Builds a single queue, with a disk cache in the volley folder under the application's cache
     * directory and a HurlStack network, then starts its dispatcher threads.
     */
    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * Used only for logging. It drops the base URL prefix and adds the flag c when the base
     * contains cn, otherwise g; e.g. a base containing cn followed by /v3/x logs as "/v3/x (c)".
     * URIs that do not start with the base are returned unchanged.
     */
    private static String shortenUri(Context context, String uri) {
        String baseUrl = RequestBase.getBaseUrl(context);
        if (TextUtils.isEmpty(baseUrl) || !uri.startsWith(baseUrl)) {
            return uri;
        }

        String areaFlag = baseUrl.contains("cn") ? "c" : "g";
        return uri.substring(baseUrl.length()) + " (" + areaFlag + ")";
    }

    /**
     * Returns the error response body decoded as UTF-8 when there is one, and logs the HTTP status
     * with it. A cause that is not a VolleyError, a missing NetworkResponse or an empty body falls
     * back to e.toString().
     */
    private static String extractErrorMessage(Exception e) {

        String message = e.toString();

        if (!(e.getCause() instanceof VolleyError)) {
            return message;
        }

        VolleyError error = (VolleyError) e.getCause();
        if (error == null) {
            return message;
        }

        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse == null) {
            return message;
        }

        String rawResponse = networkResponse.data != null ? new String(networkResponse.data, StandardCharsets.UTF_8) : "";
        Logger2.error(TAG, "request fail. error - " + networkResponse.statusCode + " " + rawResponse);

        return TextUtils.isEmpty(rawResponse) ? message : rawResponse;
    }

    /**
     * Checks run in this order: interrupt gives 1014, timeout gives 1003, and then the
     * ExecutionException cause decides: auth 1011, no connection 1002, other network 1010, server
     * error its HTTP status, insufficient storage 1004, and 1100 for anything else.
     */
    private static ApiResult errorToResult(Exception e) {
        Logger2.error(TAG, e.toString());
        if (e instanceof InterruptedException) {
            Logger2.error(TAG, "request fail. interruption occurs");
            return new ApiResult(false, 1014);
        }
        // TimeoutException is thrown when the future wait expires, e.g. no reply within timeoutS
        // seconds.
        if (e instanceof TimeoutException || e instanceof TimeoutError) {
            Logger2.error(TAG, "request fail. timeout");
            return new ApiResult(false, 1003);
        }
        if (e instanceof ExecutionException) {
            String message = extractErrorMessage(e);
            Logger2.error(TAG, "request fail. " + message);
            if (e.getCause() instanceof AuthFailureError) {
                return new ApiResult(false, 1011);
            }
            // Volley's NoConnectionError extends NetworkError, so this test must come before the
            // NetworkError test or the code would be 1010.
            if (e.getCause() instanceof NoConnectionError) {
                return new ApiResult(false, 1002);
            }
            if (e.getCause() instanceof NetworkError) {
                return new ApiResult(false, 1010);
            }
            if (e.getCause() instanceof ServerError) {
                // The code becomes the HTTP status, e.g. 503, and the message is the response body
                // when it is non-empty.
                NetworkResponse networkResponse = ((ServerError) e.getCause()).networkResponse;
                return new ApiResult(false, networkResponse.statusCode, message);
            }
            if (e.getCause() instanceof ResourceDownloadRequest.InsufficientStorageError) {
                return new ApiResult(false, 1004);
            }
            // Other VolleyErrors, such as the one a failed file write produces, end here.
            return new ApiResult(false, 1100, message);
        }
        // Reached by exceptions that are neither interrupts, timeouts nor ExecutionException, e.g.
        // a runtime error thrown while the request is being built.
        Logger2.error(TAG, "request fail. unknown error - " + e.getMessage());
        return new ApiResult(false, 1100, e.getMessage());
    }
}
