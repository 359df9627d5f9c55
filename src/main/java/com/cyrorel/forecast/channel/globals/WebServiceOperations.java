package com.cyrorel.forecast.channel.globals;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls for the background tasks. Never call it on the UI thread.
 */
public class WebServiceOperations {

    private Context context;

    public WebServiceOperations(Context ctx) {
        this.context = ctx;
    }

    /**
     * Returns the body of a GET on url, or "" when the request fails or the server answers with
     * an error status. Callers parse the result, so "" ends their work with a JSON error.
     */
    public String getGETResponse(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } catch (Exception e) {
            Log.e("TAG", "GET failed for " + url + " : " + e.getMessage());
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
