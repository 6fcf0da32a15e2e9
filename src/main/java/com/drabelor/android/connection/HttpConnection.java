/*
 * Performs one blocking HTTP exchange per call and returns the raw response body as bytes. send
 * opens the connection, puts GET parameters into the URL or writes the bytes as a body for other
 * methods, adds client headers and an auth token, then reads the reply. post, put, delete and get
 * only fix the method name. Calls share state through the token saved to shared preferences, which
 * the next request sends again, and through a static cookie map filled from Set-Cookie headers. A
 * non-200 reply that has an error body is returned like a success, so the status code is not
 * passed back.
 */
package com.drabelor.android.connection;

import android.content.Context;
import android.util.Log;

import com.drabelor.android.utility.Const;
import com.drabelor.android.utility.GSSharedPreferences;
import com.drabelor.android.utility.SimpleDesEncrypterUtil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpConnection {

    /** Cookies */
    private static final Map<String, String> cookies =
            new HashMap<String, String>();

    /**
     * request must not be null, because both the GET branch and the size log read it. requestType
     * is compared as an exact, case-sensitive string, so only "GET" takes the URL path, and
     * contentType is ignored for GET.
     */
    public static byte[] send(
            Context activity, String url, String contentType,
            String requestType, byte[] request) throws Exception {

        // url for get method
        if (requestType.equals("GET")) {
            // The request bytes are appended verbatim, with no separator or escaping added here.
            // Any ? separator and any URL encoding must already be in the request text.
            url = url + new String(request);
        }

        Log.v("HttpConnection", "url=" + url);
        Log.v("HttpConnection", "request size=" + request.length);
        Log.v("HttpConnection", "request type=" + requestType);

        String token;

        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection)u.openConnection();
        conn.setRequestMethod(requestType);
        conn.setUseCaches(false);
        conn.setDoInput(true);

        // A GET sends no body, so output is enabled only for other methods.
        if (!requestType.equals("GET")) {
            conn.setDoOutput(true);
        }

        // add some properties
        if (!requestType.equals("GET")) {
            // Content-Type and Content-Length describe the body, so they too are added only for
            // non-GET requests. The length counts bytes, not characters.
            conn.addRequestProperty("Content-Type", contentType);
        }
        if (!requestType.equals("GET")) {
            conn.addRequestProperty("Content-Length",
                    String.valueOf(request.length));
        }

        conn.addRequestProperty("Client", "android");
        conn.addRequestProperty("Platform", "mobile");

        // add access token
        if(!GSSharedPreferences.isGuest(activity))
            conn.addRequestProperty("X-Access-Token", GSSharedPreferences.getToken(activity));
        else {
            // Guests get a newly generated token on every request, sent as X-Api-Token; signed-in
            // users resend the stored token as X-Access-Token.
            SimpleDesEncrypterUtil simpleDesEncrypter = new SimpleDesEncrypterUtil(Const.gs_des_key, Const.gs_iv_key);
            String newToken = simpleDesEncrypter.generateToken();
            conn.addRequestProperty("X-Api-Token", newToken);
        }

        // All request headers must be set before connect(), because HttpURLConnection rejects
        // request properties once connected.
        conn.connect();

        if (!requestType.equals("GET")) {
            // The body must be written before getResponseCode, since asking for the response
            // completes the request.
            OutputStream os = conn.getOutputStream();
            os.write(request);
        }

        InputStream is = null;
        InputStream es = null;
        byte[] buf;

        try {
            // getResponseCode can throw IOException; the catch below then tries to read the error
            // stream.
            int code = conn.getResponseCode();

            // get token again
            if(!GSSharedPreferences.isGuest(activity))
                token = conn.getHeaderField("X-Access-Token");
            else
                token = conn.getHeaderField("X-Api-Token");

            // The header read matches the one that was sent. Any non-empty value overwrites the
            // stored token, so the next request sends the newest one.
            Log.v("HttpConnection", "token received=" + (token != null && !token.isEmpty()));
            Log.v("HttpConnection", "isGuest=" + GSSharedPreferences.isGuest(activity));

            // save token in shared preferences
            if(token != null && !token.isEmpty())
                GSSharedPreferences.setToken(activity, token);

            Log.v("HttpConnection", "http response code=" + code);

            // headers
            Map<String, List<String>> map = conn.getHeaderFields();
            // Header names are matched case-insensitively against Set-Cookie. The null check skips
            // the status line, which HttpURLConnection lists under a null key.
            for (String key : map.keySet()) {
                if (key != null &&
                        key.equalsIgnoreCase("set-cookie")) {

                    // for each "Set-Cookie" header
                    List<String> vals = conn.getHeaderFields().get(key);
                    if (vals != null) {
                        for (String val : vals) {

                            // save key
                            int i;
                            // Each value is cut at the first ';' to drop attributes, then split at
                            // the first '='. For example, "SID=ab=c; Path=/" gives key SID and
                            // value ab=c, while a value with no '=' is skipped.
                            i = val.indexOf(';');
                            if (i >= 0) val = val.substring(0, i);
                            i = val.indexOf('=');
                            if (i < 0) continue;
                            // Reassigning key changes only the local variable; the loop over
                            // header names keeps its own iterator. A cookie name seen again
                            // replaces the stored value.
                            key = val.substring(0, i);

                            // save value
                            val = val.substring(i+1);
                            Log.v("HttpConnection", "Set-Cookie=" + key +
                                    "=" + val);
                            cookies.put(key, val);
                        }
                    }
                }
            }

            // Only code 200 reads the normal stream; any other code, even another 2xx, reads the
            // error stream. If that stream is null, the IOException thrown here reaches the catch
            // below, which finds no error stream either and rethrows it.
            if (code == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
                if (is == null) throw new IOException("HTTP " + code + " without a body");
            }

            int len = conn.getContentLength();
            // A negative length means no Content-Length was given. The body is then read byte by
            // byte until end of stream, into a buffer that starts at 8192 bytes and grows as
            // needed.
            if (len < 0) {
                ByteArrayOutputStream bos =
                        new ByteArrayOutputStream(8192);
                int b;
                while ((b = is.read()) != -1) {
                    bos.write((byte)b);
                }
                bos.flush();
                buf = bos.toByteArray();

            } else {
                // With a known length, the buffer is sized once and filled by repeated reads,
                // because one read may return fewer bytes. For example, len 100 read as 60 then 40
                // ends with off 100 and len 0; an early end of stream throws EOFException.
                buf = new byte[len];
                int off = 0;
                int readLen;
                while (len > 0) {
                    readLen = is.read(buf, off, len);
                    if (readLen < 0) throw new EOFException();
                    off += readLen;
                    len -= readLen;
                }
            }
            Log.v("HttpConnection", "response size=" + buf.length);
            Log.v("HttpConnection", "buf=" + new String(buf,
                    "UTF-8"));
            return buf;

        } catch (IOException ioe) {
            try {
                // On an IO failure, the error body, if there is one, is returned as a normal
                // result, so the caller gets bytes instead of an exception.
                es = conn.getErrorStream();
                if (es == null) {
                    throw ioe;
                }

                ByteArrayOutputStream bos =
                        new ByteArrayOutputStream(8192);
                int b;
                while ((b = es.read()) != -1) {
                    bos.write((byte)b);
                }
                bos.flush();
                buf = bos.toByteArray();

                Log.d("HttpConnection", "error response=" + new String(buf,
                        "UTF-8"));

                return buf;

            } catch (Exception e) {
                // Any failure while reading the error body, including the rethrow above, surfaces
                // as the original IOException.
                throw ioe;

            } finally {
                if (es != null) {
                    try {
                        es.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } finally {
            // This closes only the input stream; the error stream is closed in the inner finally.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * post, delete and put differ only in the method string passed to send, and each writes the
     * request bytes as the body.
     */
    public static byte[] post(Context activity, String url,
                              String contentType, byte[] request)
            throws Exception {

        return send(activity, url, contentType, "POST", request);
    }

    public static byte[] delete(Context activity, String url,
                                String contentType, byte[] request)
            throws Exception {

        return send(activity, url, contentType, "DELETE", request);
    }

    public static byte[] put(Context activity, String url,
                             String contentType, byte[] request)
                            throws Exception {

        return send(activity, url, contentType, "PUT", request);
    }

    public static byte[] get(Context activity, String url, byte[] request)
            throws Exception {

        // Passes an empty content type, because send never sets one for GET.
        return send(activity, url, "" , "GET", request);
    }
}
