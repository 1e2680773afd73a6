/*
 * Sends data as a UTF-8 request body, turning the GET of GetRequestTask into a POST; writing
 * inside open keeps it on the background thread, before the parent reads the response.
 */
package t6;

import android.app.Activity;

import java.io.IOException;
import java.net.URLConnection;

public class PostRequestTask extends GetRequestTask {
    private final String data;

    public PostRequestTask(ResponseCallback callback, boolean showProgress, Activity activity, String message, String data) {
        super(callback, showProgress, activity, message);
        this.data = data;
    }

    @Override
    protected URLConnection open(String url) throws IOException {
        URLConnection connection = super.open(url);
        connection.setDoOutput(true);
        connection.getOutputStream().write(data.getBytes("UTF-8"));
        return connection;
    }
}
