package app.request2;

import android.content.Context;

import b.a.b.j;
import b.a.b.p;
import b.a.b.w.d_2;
import b.a.b.w.f;

import java.io.File;

/**
 * Holds one queue per process, with its cache in a "volley" folder under the app cache directory.
 */
public class RequestQueueHolder {

    public static RequestQueueHolder instance;

    public p requestQueue;

    public RequestQueueHolder(Context context) {
        b.a.b.w.b_2 stack = new b.a.b.w.b_2(new f());

        File rootCache = new File(context.getCacheDir(), "volley");

        p queue = new p(new d_2(rootCache), stack);

        // stop any running dispatchers, then start the cache dispatcher and the network dispatchers
        b.a.b.d_2 cacheDispatcher = queue.i;
        if (cacheDispatcher != null) {
            cacheDispatcher.n = true;
            cacheDispatcher.interrupt();
        }
        j[] dispatchers = queue.h;
        // Only the second loop advances index, and that loop fills every slot of queue.h with a
        // freshly started dispatcher.
        int index = 0;
        for (j dispatcher : dispatchers) {
            if (dispatcher != null) {
                dispatcher.n = true;
                dispatcher.interrupt();
            }
        }
        (queue.i = new b.a.b.d_2(queue.c, queue.d, queue.e, queue.g)).start();
        for (; index < queue.h.length; index++) {
            j dispatcher = new j(queue.d, queue.f, queue.e, queue.g);
            queue.h[index] = dispatcher;
            dispatcher.start();
        }
        requestQueue = queue;
    }

    /**
     * Built on first call, so the first caller's context supplies the cache directory for the
     * whole process.
     */
    public static RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

}
