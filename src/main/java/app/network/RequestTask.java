/*
 * Runs one HTTP GET or POST through HttpURLConnection as a NetworkTask and turns the text body
 * into a typed result. RequestBuilder collects the request provider, converter, headers and
 * priority. Its build() or startWithResponseWrapper() constructs the task, and
 * startWithResponseWrapper() also hands it to NetworkTaskManager.requestRx. When the task
 * computes, runImpl fetches an HttpRequest2, requestWithRetry sends it with growing timeouts, the
 * converter parses the body, and ResponseWrapper pairs the result with the status code. The
 * request methods store the status in the shared responseCode field and call checkState() between
 * I/O steps.
 */
package app.network;

import android.text.TextUtils;
import android.util.Pair;

import app.io.IoUtils;
import com.google.common.collect.ImmutableList;
import app.network.NetworkTaskManager.Priority;
import app.prefs.ExceptionWrapper;
import app.prefs.HttpRequest2;
import app.prefs.IdGenerator;
import app.prefs.Logger2;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import com.google.common.base.MoreObjects;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Objects;

public final class RequestTask<Result> extends NetworkTask {

  /**
   * Connect and read timeouts in milliseconds for the attempts whose failures are retried.
   * requestWithRetry adds a final 21,000 ms attempt after these, so a request makes at most three
   * tries.
   */
  private static final List<Integer> RETRY_TIMEOUTS = ImmutableList.of(3_000, 6_000);

  private final RequestTask.HttpMethod method;
  private final Provider requestProvider;
  private final List<Pair<String, String>> headers;
  /**
   * Taken from IdGenerator at construction and put into each log line, so the lines of one task
   * can be matched up.
   */
  private final int requestId;

  private final ResponseConverter<Result> responseConverter;

  /**
   * Written by each attempt once the server answers; runImpl logs it, so it holds the code from
   * the last attempt that reached getResponseCode.
   */
  private int responseCode;

  private RequestTask(RequestTask.RequestBuilder<Result> builder) {
    super(builder.priority);
    this.requestProvider = builder.requestProvider;
    this.responseConverter = builder.responseConverter;
    this.method = builder.method;
    // Snapshots the builder's headers, so addHeader calls made after this do not change this task.
    this.headers = builder.headers.build();
    this.requestId = IdGenerator.nextId();
  }

  private Pair<HttpURLConnection, String> requestWithRetry(final HttpRequest2 httpRequest) {
    // Tries at 3,000 ms and then at 6,000 ms, logging and swallowing any failure, while a
    // PausedException leaves the loop at once. Example: if the 3,000 ms try times out and the
    // 6,000 ms try succeeds, that pair is returned and no third try runs.
    for (int timeout : RETRY_TIMEOUTS) {
      try {
        return requestByMethod(httpRequest, timeout);
      } catch (NetworkTask.PausedException e) {
        throw ExceptionWrapper.wrap(e);
      } catch (Throwable e) {
        Logger2.error("RequestTask", "[request#" + requestId + "] failed. url=" + httpRequest.url() + ", retry timeout=" + timeout, e);
        continue;
      }
    }
    // Runs outside any catch, so a failure of this last attempt goes to the caller.
    return requestByMethod(httpRequest, 21_000);
  }

  private Pair<HttpURLConnection, String> requestByMethod(final HttpRequest2 httpRequest, int timeout) {
    switch (method) {
      case POST:
        return postRequest(httpRequest, timeout);
      case GET:
        return getRequest(httpRequest, timeout);
      // HttpMethod has only POST and GET, so this is reached only if a constant is added without a
      // case here.
      default:
        throw new AssertionError();
    }
  }

  private Pair<HttpURLConnection, String> postRequest(HttpRequest2 httpRequest, int timeout) {
    // Called before the try, so anything it throws here escapes without being wrapped.
    checkState();
    InputStream iStream = null;
    DataOutputStream os = null;
    HttpURLConnection conn = null;
    try {
      if (httpRequest == null) {
        throw new RuntimeException("Input HttpRequest is null");
      }
      String urlString = httpRequest.postUrl();
      if (urlString == null) {
        throw new RuntimeException("Bad post url");
      }
      String body;
      // The multipart path needs contentType() to be exactly multipart/form-data and isMultipart()
      // to agree. It connects to url(), while the form path uses postUrl(), which must be non-null
      // either way because it is checked first.
      if (httpRequest.contentType().equals("multipart/form-data") && httpRequest.isMultipart()) {
        conn = (HttpURLConnection) new URL(httpRequest.url()).openConnection();
        // set timeout
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);

        // Sets a JVM-wide system property on every call, not a setting of this connection.
        System.setProperty("http.maxConnections", String.valueOf(10));

        checkState();
        conn.setRequestMethod(method.value);
        conn.setRequestProperty("User-Agent", "Mozilla/5.0");
        String prefix = "----";
        String suffix = "----";
        String hex = Long.toHexString(System.currentTimeMillis());
        // The boundary is the current millisecond count in hex between two runs of four dashes;
        // e.g. 1000 ms gives ----3e8----. The same string goes into the Content-Type header and to
        // writeBody, so the parts match it.
        String boundary = prefix + hex + suffix;

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        // Added after Content-Type with addRequestProperty, so a caller header with the same name
        // adds a value instead of replacing it.
        for (final Pair<String, String> pair : headers) {
          conn.addRequestProperty(pair.first, pair.second);
        }
        conn.setDoOutput(true);
        try {
          os = new DataOutputStream(conn.getOutputStream());
        } catch (UnknownHostException e) {
          Logger2.warn("RequestTask", "UnknownHostException :" + e.getMessage());
          throw e;
        }
        httpRequest.writeBody(os, boundary);
      } else {
        conn = (HttpURLConnection) new URL(urlString).openConnection();
        // set timeout
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);

        System.setProperty("http.maxConnections", String.valueOf(10));

        checkState();
        conn.setRequestMethod(method.value);
        conn.setRequestProperty("User-Agent", "Mozilla/5.0");

        // The form path sends body() as it is, encoded in UTF-8, under a fixed url-encoded content
        // type.
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        for (final Pair<String, String> pair : headers) {
          conn.addRequestProperty(pair.first, pair.second);
        }

        conn.setDoOutput(true);
        body = httpRequest.body();

        try {
          os = new DataOutputStream(conn.getOutputStream());
        } catch (UnknownHostException e) {
          Logger2.warn("RequestTask", "UnknownHostException :" + e.getMessage());
          throw e;
        }

        // The body must be fully written and the stream closed before getResponseCode sends the
        // request and reads the reply.
        os.write(body.getBytes("UTF-8"));
        os.flush();
        os.close();
      }
      responseCode = conn.getResponseCode();
      Logger2.info("RequestTask", "response code #" + requestId + "::" + responseCode);
      // HttpURLConnection throws here for a status of 400 or more. Unlike GET, a failed POST
      // status therefore becomes an exception that requestWithRetry retries.
      iStream = conn.getInputStream();
      BufferedReader in = new BufferedReader(new InputStreamReader(iStream, "UTF-8"));
      StringBuilder buffer = new StringBuilder();
      String inputLine;
      // readLine drops line breaks, so a multi-line body is joined into one line; checkState runs
      // once per line.
      while ((inputLine = in.readLine()) != null) {
        checkState();
        buffer.append(inputLine);
      }
      in.close();
      checkState();
      return Pair.create(conn, buffer.toString());
    } catch (Throwable e) {
      // Every failure, checked or not, is rethrown through ExceptionWrapper.wrap.
      throw ExceptionWrapper.wrap(e);
    } finally {
      IoUtils.close(iStream);
      IoUtils.close(os);
      // The connection is disconnected even on success; afterwards it is only read by
      // ResponseWrapper for its status code.
      if (conn != null) {
        conn.disconnect();
      }
    }
  }


  private Pair<HttpURLConnection, String> getRequest(final HttpRequest2 httpRequest, int timeout) {
    InputStream is = null;
    HttpURLConnection conn = null;

    // These checks run before the try, so their exceptions are not wrapped.
    if (httpRequest == null) {
      throw new RuntimeException("Input HttpRequest is null");
    }

    String urlString = httpRequest.url();
    if (TextUtils.isEmpty(urlString)) {
      throw new RuntimeException("Get empty url");
    }
    try {
      URL url = new URL(urlString);
      conn = (HttpURLConnection) url.openConnection();
      checkState();
      conn.setRequestMethod(method.value);
      conn.setRequestProperty("User-Agent", "Mozilla/5.0");
      for (final Pair<String, String> pair : headers) {
        conn.addRequestProperty(pair.first, pair.second);
      }
      // getResponseCode is what opens the connection, so timeouts set here still apply.
      conn.setConnectTimeout(timeout);
      conn.setReadTimeout(timeout);
      responseCode = conn.getResponseCode();
      Logger2.info("RequestTask", "response code #" + requestId + "::" + responseCode);
      StringBuilder buffer = new StringBuilder();
      // For 400 and above the body is not read. An empty string comes back as a normal result, so
      // error statuses are not retried and the converter receives an empty string.
      if (responseCode < 400) {
        is = conn.getInputStream();

        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
          checkState();
          buffer.append(line);
        }
        reader.close();
      }
      checkState();
      return Pair.create(conn, buffer.toString());
    } catch (Throwable e) {
      throw ExceptionWrapper.wrap(e);
    } finally {
      IoUtils.close(is);
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  private ResponseWrapper<Result> runImpl() {
    try {
      // The provider is asked once per run, and the same HttpRequest2 serves every retry attempt.
      HttpRequest2 httpRequest = requestProvider.get();
      String url = httpRequest.url();

      Logger2.info("RequestTask", "[runImpl#" + requestId + "] url=" + url);
      Pair<HttpURLConnection, String> rawResult = requestWithRetry(httpRequest);
      HttpURLConnection connection = rawResult.first;
      String response = rawResult.second;
      Logger2.info("RequestTask", "[runImpl#" + requestId + "] responseCode=" + responseCode + ", response=" + response);
      // Runs only after a request succeeded; a converter exception is wrapped like a network one
      // but is not retried.
      Result convertResult = responseConverter.convert(response);
      Logger2.info("RequestTask", "[runImpl#" + requestId + "] convert response end");
      return new ResponseWrapper<>(connection, convertResult);
    } catch (Throwable e) {
      throw ExceptionWrapper.wrap(e);
    }
  }

  @Override
  protected final Object compute() {
    return runImpl();
  }


  @Override
  public final String toString() {
    // Calls requestProvider.get() again to read the url, so printing the task invokes the
    // provider.
    return MoreObjects.toStringHelper("RequestTask")
        .add("requestMethod", method)
        .add("url", requestProvider.get().url())
        .add("priority", getPriority())
        .toString();
  }


  /**
   * The wrapper of response that includes http status code as well as the conversion result.
   */
  public static final class ResponseWrapper<RESULT> {
    private final int statusCode;
    private final RESULT result;

    /**
     * Reads the status from the connection the request method already got a response on. The
     * constructor is private, so only RequestTask creates wrappers.
     */
    private ResponseWrapper(HttpURLConnection httpURLConnection, RESULT result) throws Throwable {
      this.statusCode = httpURLConnection.getResponseCode();
      this.result = result;
    }

    public final int getStatusCode() {
      return statusCode;
    }

    public final RESULT getResult() {
      return result;
    }
  }

  public enum HttpMethod {
    POST("POST"),
    GET("GET");

    /**
     * Passed to setRequestMethod.
     */
    final String value;

    HttpMethod(final String value) {
      this.value = value;
    }
  }

  public static final class RequestBuilder<Result> {
    private final Provider requestProvider;
    private final ResponseConverter<Result> responseConverter;
    private final ImmutableList.Builder<Pair<String, String>> headers = ImmutableList.builder();

    /**
     * Defaults used when the caller sets nothing: NORMAL priority and GET.
     */
    private Priority priority = Priority.NORMAL;
    private HttpMethod method = HttpMethod.GET;

    public RequestBuilder(
        final Provider requestProvider,
        final ResponseConverter<Result> responseConverter) {
      this.requestProvider = Objects.requireNonNull(requestProvider, "urlUtils can't be null");
      this.responseConverter = Objects.requireNonNull(responseConverter, "responseConverter can't be null");
    }

    public final RequestBuilder<Result> addHeader(String key, String value) {
      // Headers keep insertion order and duplicates, and a null key or value throws
      // NullPointerException at once.
      headers.add(new Pair<>(Objects.requireNonNull(key), Objects.requireNonNull(value)));
      return this;
    }

    /**
     * Each call creates a separate task with its own request id, so the builder can be reused.
     */
    public final RequestTask<Result> build() {
      Logger2.info("RequestTask", "[build] start");
      RequestTask<Result> requestTask = new RequestTask<>(this);
      Logger2.info("RequestTask", "[build] end");
      return requestTask;
    }

    public final RequestBuilder<Result> setPriority(Priority priority) {
      this.priority = Objects.requireNonNull(priority, "priority can't be null");
      return this;
    }

    /**
     * Drops the status code; startWithResponseWrapper returns it along with the result.
     */
    @Deprecated
    public final Single<Result> start(NetworkTaskManager networkTaskManager, Scheduler scheduler) {
      Logger2.info("RequestTask", "[start] start");
      // unwraps the converted result, which must not be null
      Single<Result> rxJob = startWithResponseWrapper(networkTaskManager, scheduler).map(wrapper -> Objects.requireNonNull(wrapper.getResult()));
      Logger2.info("RequestTask", "[start] end");
      return rxJob;
    }

    public final Single<ResponseWrapper<Result>> startWithResponseWrapper(NetworkTaskManager networkTaskManager, Scheduler scheduler) {
      Logger2.info("RequestTask", "[startWithResponseWrapper] start");
      RequestTask<Result> requestTask = new RequestTask<>(this);
      Logger2.info("RequestTask", "[startWithResponseWrapper] requestRx");
      // Scheduling is left to NetworkTaskManager.requestRx and the given scheduler.
      Single<RequestTask.ResponseWrapper<Result>> rxJob = networkTaskManager.requestRx(requestTask, scheduler);
      Logger2.info("RequestTask", "[startWithResponseWrapper] end");
      return rxJob;
    }
  }

}
