/*
 * Fetches one URL's full body on a background thread and hands it to a ResponseCallback on the
 * main thread. A progress dialog, if asked for, shows from construction until just before the
 * callback, and subclasses change the request by overriding open.
 */
package t6;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public class GetRequestTask extends AsyncTask<String, Void, String> {
    private final ResponseCallback callback;
    private final ProgressDialog progress;

    public GetRequestTask(ResponseCallback callback, boolean showProgress, Activity activity, String message) {
        this.callback = callback;
        progress = showProgress ? ProgressDialog.show(activity, "", message) : null;
    }

    protected URLConnection open(String url) throws IOException {
        return new URL(url).openConnection();
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // The \\A delimiter makes the whole stream one token; an empty body yields no token,
            // hence the empty string.
            Scanner scanner = new Scanner(open(urls[0]).getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            return "errordade";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (progress != null) {
            progress.dismiss();
        }
        callback.onResponse(result);
    }
}
