package app.support;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class UrlPinger implements Runnable {

    public final String url;

    public UrlPinger(String url) {
        this.url = url;
    }

    @Override
    public void run() {

        String url = this.url;
        HttpsURLConnection conn = null;
        if (url != null) {
            if (url.startsWith("http://")) {
                url = url.replace("http://", "https://");
            }
        }

        try {
            URL target;
            target = new URL(url);
            // The cast needs an https URL. A null URL or any other scheme throws, and the catch
            // below handles it.
            conn = (HttpsURLConnection) target.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.connect();
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {

                Map<String, List<String>> theResponseHeaders = conn.getHeaderFields();
                if (theResponseHeaders != null) {
                    if (theResponseHeaders.size() != 0) {

                        // The header map holds lists, so the value passed on is the List's
                        // toString, in square brackets.
                        String redirectUrl = theResponseHeaders.get("Location").toString();
                        if (redirectUrl != null) {
                            AppVersion.onRedirect(redirectUrl);
                        }
                    }
                }
            }

            // The body is read only to drain it. For error status codes, getInputStream throws
            // IOException, which goes to the catch.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            DebugLog.log("Request success for = " + target);
        } catch (Exception e) {
            System.out.println("error in conn0:" + e);
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

}
