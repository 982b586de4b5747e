/*
 * Sends GET and form-encoded POST requests to paths under the ApiConfig base URL and returns the
 * response body as text or as a JSONObject. Each call builds a fresh DefaultHttpClient from the
 * shared httpParams with 30-second timeouts and sends the static cookie string. On a 200–207
 * status it keeps the first Set-Cookie value through setCookie and FileStorage, then reads the
 * body line by line. Other statuses become a serialized BaseResult with Successed false and a
 * Chinese error message. The POST and query variants first add four fixed entries to the caller's
 * map, changing that map, and skip keys starting with "this$".
 */
package com.torleno.zshotel.net;

import android.net.Uri;

import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.BaseResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * Sent as the Cookie header on every request; starts empty and changes only through setCookie.
     */
    private static String cookie = "";

    /**
     * Returns the value most recently stored by setCookie, whether it came from a response or from
     * an outside caller.
     */
    public static String getCookie() {
        return cookie;
    }

    /**
     * Set-Cookie headers of the latest successful response; only element 0 is ever read.
     */
    private static Header[] cookieHeaders;
    /**
     * One params object shared by all requests; each method writes both timeouts into it right
     * before building its client, so a changed timeout applies from the next request on.
     */
    private static HttpParams httpParams = new BasicHttpParams();
    /**
     * 30 * 1000 = 30000 ms, i.e. 30 seconds to establish a connection; socketTimeout below is the
     * same limit for waiting on data.
     */
    private static int connectTimeout = 30 * 1000;
    private static int socketTimeout = 30 * 1000;
    // Shared instance reused for every error response
    private static BaseResult errorResult = new BaseResult();

    /**
     * GET of base URL + url_part. It returns the body text on 2xx with an entity, null on 2xx
     * without one, an error JSON on any other status, and null when an exception is caught.
     */
    public static String getJson(String url_part) {
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);

        try {
            // The two parts are joined with no separator, so any slash between them must already
            // be in one of the strings.
            String url = ApiConfig.getInstance().getApiBaseUrl() + url_part;
            HttpGet get = new HttpGet(url);

            get.addHeader("Cookie", cookie);

            HttpResponse response = client.execute(get);
            int status = response.getStatusLine().getStatusCode();
            // Statuses 200 through 207 count as success; anything else, including 208 or a 3xx the
            // client did not follow, takes the error branch.
            if (status >= 200 && status <= 207) {
                // Only the first Set-Cookie header is kept, with its whole value, attributes
                // included. It goes to memory and UserSession through setCookie, then to the
                // "Cookie" file.
                cookieHeaders = response.getHeaders("Set-Cookie");
                if (cookieHeaders.length != 0) {
                    setCookie(cookieHeaders[0].getValue(), true);
                    FileStorage.writeFile(cookie, "Cookie", true);
                }

                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    InputStream stream = entity.getContent();

                    try {
                        StringBuffer result = new StringBuffer();

                        // No charset is given, so the platform default decodes the body. readLine
                        // drops line breaks, so "{\n\"a\":1\n}" comes back as "{\"a\":1}".
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(stream));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        LogUtil.logDebug("HttpUtil.getJSON Result : "
                                + result.toString());

                        return result.toString();
                    } catch (IOException ex) {
                        // Rethrown to the outer catch, which prints it, so the method returns
                        // null.
                        throw ex;
                    } catch (RuntimeException ex) {
                        // Aborting stops the client from reusing a connection whose stream was
                        // left half-read; the outer catch then turns the exception into a null
                        // result.
                        get.abort();
                        throw ex;
                    } finally {
                        try {
                            // Closing in finally runs even after the return value is built, and
                            // close errors are swallowed so they cannot replace that result.
                            stream.close();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    return null;
                }
            } else {
                BaseResult baseResult = errorResult;
                // These five statuses (408, 419, 504, 598, 599) are reported as "连接超时" (connection
                // timed out); every other failing status becomes "发生错误" (an error occurred).
                if (status == 408 || status == 419 || status == 504 || status == 598 || status == 599) {
                    baseResult.Successed = false;
                    baseResult.ErrorMessage = "连接超时";
                    LogUtil.logDebug("HttpUtil-Connection Error Error Message" + baseResult.ErrorMessage);
                    String jsonString = JsonUtil.toJson(baseResult);
                    return jsonString;
                }
                LogUtil.logDebug("HttpUtil-Connection Error Error Code" + String.valueOf(status));
                baseResult.Successed = false;
                baseResult.ErrorMessage = "发生错误";
                String jsonString = JsonUtil.toJson(baseResult);
                return jsonString;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, including the returns above, and releases this call's own client
            // connections.
            client.getConnectionManager().shutdown();
        }

        // Reached only after an exception was caught.
        return null;
    }

    /**
     * POST of the map as a UTF-8 form body. It returns the body text on 2xx, one fixed error JSON
     * for every other status, and null when there is no entity or an exception occurs.
     */
    public static String postJsonString(String url_part, Map<String, String> dataMap) {
        String responseString = null;
        String url = ApiConfig.getInstance().getApiBaseUrl() + url_part;
        // put overwrites caller entries with these keys and leaves the four entries in the
        // caller's map after the call.
        dataMap.put("app_key", "YOUR_APP_KEY");
        dataMap.put("sign", "YOUR_SIGN");
        dataMap.put("format", "json");
        dataMap.put("v", "2.2");

        List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            // Keys beginning with "this$" are left out of the form body.
            if (entry.getKey().startsWith("this$")) {
                continue;
            }
            postData.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        UrlEncodedFormEntity formEntity = null;
        // UTF-8 is always supported by Java, so the catch is not expected to run; if it did,
        // formEntity would stay null and the POST would go out with no body.
        try {
            formEntity = new UrlEncodedFormEntity(postData, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("Cookie", cookie);

            httpPost.setEntity(formEntity);
            HttpResponse response = httpClient.execute(httpPost);
            int status = response.getStatusLine().getStatusCode();
            // Same success range and cookie handling as getJson.
            if (status >= 200 && status <= 207) {
                cookieHeaders = response.getHeaders("Set-Cookie");
                if (cookieHeaders.length != 0) {
                    setCookie(cookieHeaders[0].getValue(), true);
                    FileStorage.writeFile(cookie, "Cookie", true);
                }
                HttpEntity entity = response.getEntity();
                // When there is no entity, nothing is assigned, so responseString stays null.
                if (entity != null) {
                    InputStream stream = entity.getContent();

                    try {
                        StringBuffer result = new StringBuffer();

                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(stream));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        LogUtil.logDebug("HttpUtil.getJSON Result : "
                                + result.toString());

                        return result.toString();

                    } catch (IOException ex) {
                        throw ex;
                    } catch (RuntimeException ex) {
                        httpPost.abort();
                        throw ex;
                    } finally {
                        try {
                            stream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // Unlike getJson, this method does not single out timeout statuses: every non-2xx
                // status gets "连接错误" (connection error).
                BaseResult result = errorResult;
                result.Successed = false;
                result.ErrorMessage = "连接错误";
                LogUtil.logDebug("HttpUtil-Connection Error Error Message" + result.ErrorMessage);
                String jsonString = JsonUtil.toJson(result);
                responseString = jsonString;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        // Null unless the error branch ran; the success branch returns from inside the try.
        return responseString;

    }

    /**
     * Same request as postJsonString, but the body is parsed into a JSONObject. The result is null
     * on a non-timeout error status, on a missing entity or on any exception.
     */
    public static JSONObject postForJsonObject(String url_part,
                                               Map<String, String> dataMap) {
        JSONObject json = null;
        String url = ApiConfig.getInstance().getApiBaseUrl() + url_part;

        dataMap.put("app_key", "YOUR_APP_KEY");
        dataMap.put("sign", "YOUR_SIGN");
        dataMap.put("format", "json");
        dataMap.put("v", "2.2");

        List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            if (entry.getKey().startsWith("this$")) {
                continue;
            }
            postData.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        UrlEncodedFormEntity formEntity = null;
        try {
            formEntity = new UrlEncodedFormEntity(postData, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("Cookie", cookie);

            httpPost.setEntity(formEntity);
            HttpResponse response = httpClient.execute(httpPost);
            int status = response.getStatusLine().getStatusCode();
            if (status >= 200 && status <= 207) {
                cookieHeaders = response.getHeaders("Set-Cookie");
                if (cookieHeaders.length != 0) {
                    setCookie(cookieHeaders[0].getValue(), true);
                    FileStorage.writeFile(cookie, "Cookie", true);
                }
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    InputStream stream = entity.getContent();

                    try {
                        StringBuffer result = new StringBuffer();

                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(stream));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        LogUtil.logDebug("HttpUtil.getJSON Result : "
                                + result.toString());

                        // A body that is not one JSON object throws JSONException, a checked
                        // exception. The outer catch handles it, so the method returns null
                        // without aborting the request.
                        json = new JSONObject(result.toString());

                    } catch (IOException ex) {
                        throw ex;
                    } catch (RuntimeException ex) {
                        httpPost.abort();
                        throw ex;
                    } finally {
                        try {
                            stream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // Only the timeout statuses produce a JSONObject, built from the serialized error
                // result; other failing statuses are only logged and leave json null.
                if (status == 408 || status == 419 || status == 504 || status == 598 || status == 599) {
                    BaseResult baseResult = errorResult;
                    baseResult.Successed = false;
                    baseResult.ErrorMessage = "连接超时";
                    LogUtil.logDebug("HttpUtil-Connection Error Error Message" + baseResult.ErrorMessage);
                    String jsonString = JsonUtil.toJson(baseResult);
                    json = new JSONObject(jsonString);
                } else {
                    LogUtil.logDebug("HttpUtil-Connection Error Error Code"+String.valueOf(status));
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return json;
    }

    /**
     * GET with the map appended as a query string built by hand. Keys and values are
     * percent-encoded as UTF-8, spaces as %20, so '&', '=', '#' and '%' stay inside their value.
     * Example: entries a="x y" then b="1&2" give "?a=x%20y&b=1%262". Entry order follows the map's
     * iteration order.
     */
    public static String getJsonWithParams(String url_part,
                                           Map<String, String> dataMap) {

        dataMap.put("app_key", "YOUR_APP_KEY");
        dataMap.put("sign", "YOUR_SIGN");
        dataMap.put("format", "json");
        dataMap.put("v", "2.2");

        // Each pair is prefixed with "&", and the first "&" is then turned into "?". Because keys
        // and values are encoded, that first "&" is always the leading separator: "&a=1&b=2"
        // becomes "?a=1&b=2".
        String query = "";
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            if (entry.getKey().startsWith("this$")) {
                continue;
            }
            query += "&" + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
        }
        // The four fixed entries always contribute pairs, so the query is never empty here.
        if (query.length() != 0) {
            query = query.replaceFirst("&", "?");
        }
        query = query.replace(" ", "%20");

        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);

        try {

            // The query is joined straight onto the path, so url_part must not already contain a
            // "?".
            String url = ApiConfig.getInstance().getApiBaseUrl() + url_part
                    + query;
            HttpGet get = new HttpGet(url);

            get.addHeader("Cookie", cookie);

            HttpResponse response = client.execute(get);
            int status = response.getStatusLine().getStatusCode();
            // From here on, success, cookie and error handling match getJson, including its
            // timeout statuses and messages.
            if (status >= 200 && status <= 207) {
                cookieHeaders = response.getHeaders("Set-Cookie");
                if (cookieHeaders.length != 0) {
                    setCookie(cookieHeaders[0].getValue(), true);
                    FileStorage.writeFile(cookie, "Cookie", true);
                }

                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream stream = null;

                    stream = entity.getContent();

                    try {
                        StringBuffer result = new StringBuffer();

                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(stream));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        LogUtil.logDebug("HttpUtil.getJSON Result : "
                                + result.toString());

                        return result.toString();
                    } catch (IOException ex) {
                        throw ex;
                    } catch (RuntimeException ex) {
                        get.abort();
                        throw ex;
                    } finally {
                        try {
                            stream.close();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    return null;
                }
            } else {
                BaseResult result = errorResult;
                if (status == 408 || status == 419 || status == 504 || status == 598 || status == 599) {

                    result.Successed = false;
                    result.ErrorMessage = "连接超时";
                    LogUtil.logDebug("HttpUtil-Connection Error Error Message"+result.ErrorMessage);
                    String jsonString = JsonUtil.toJson(result);
                    return jsonString;
                }
                LogUtil.logDebug("HttpUtil-Connection Error Error Code"+String.valueOf(status));
                result.Successed = false;
                result.ErrorMessage = "发生错误";
                String jsonString = JsonUtil.toJson(result);
                return jsonString;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

        // Reached only after an exception was caught.
        return null;

    }

    /**
     * Replaces the in-memory cookie used by every later request. When writeToFile is true it also
     * hands the value to the UserSession returned by getInstance(null), if there is one; the file
     * write itself happens in the request methods.
     */
    public static void setCookie(String value, boolean writeToFile) {
        cookie = value;

        if (writeToFile) {
            UserSession session = UserSession.getInstance(null);
            if (session != null) {
                session.setCookie(value);
            }
        }
    }
}
