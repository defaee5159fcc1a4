/*
 * Opens an HTTP connection to a URL and reports the address the connection ended on, so a caller
 * sees where the request actually landed. It also checks whether the device has an available
 * active network, and both helpers are static and stateless.
 */
package com.selmetra.pdiq.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetUtil {

    /**
     * Returns null for a null or empty input. It returns an empty string when the URL is malformed
     * or the connection fails before an address is read, and otherwise the final URL as text.
     */
    public static String getReallyFileName(String urlStr) {
        HttpURLConnection connection = null;
        URL url = null;
        if (urlStr == null || urlStr.length() < 1)
            return null;

        try {
            URL url1 = new URL(urlStr);
            connection = (HttpURLConnection) url1.openConnection();
            connection.connect();
            // 获取连接后的地址，判断是否进行了重定向
            int responseSeq = connection.getResponseCode();
            // getURL is read after connect and getResponseCode, so it reflects the address the
            // request reached rather than the one passed in.
            url = connection.getURL();

            Map<String, List<String>> headers = connection.getHeaderFields();
            String statusMsg = connection.getResponseMessage();

            for (String headName : headers.keySet()) {
            }
            String tmpFileName = null;
            tmpFileName = connection.getHeaderField("Content-Header");
            if (tmpFileName == null || tmpFileName.length() < 1) {
                tmpFileName = url.getFile();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (url == null)
            return new String("");
        return url.toString();
    }


    // 判断网络连接是否已开
    public static boolean isNetworkConnected(Context context) {
        // A null context, or no active network, counts as not connected.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

}
