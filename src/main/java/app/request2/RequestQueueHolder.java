/*
 * Keeps one Volley RequestQueue for the process, built on the first getInstance call with an
 * HttpURLConnection network stack and a disk cache in a "volley" folder under the app cache
 * directory. The queue is started when built, so callers only add requests to it.
 */
package app.request2;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class RequestQueueHolder {

    public static RequestQueueHolder instance;

    public RequestQueue requestQueue;

    public RequestQueueHolder(Context context) {
        BasicNetwork stack = new BasicNetwork(new HurlStack());

        File rootCache = new File(context.getCacheDir(), "volley");

        RequestQueue queue = new RequestQueue(new DiskBasedCache(rootCache), stack);

        // stop any running dispatchers, then start the cache dispatcher and the network dispatchers
        queue.start();
        requestQueue = queue;
    }

    public static RequestQueueHolder getInstance(Context context) {
        // The first Context wins; the check is not synchronized.
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

}
