/*
 * Lazily creates one shared two-thread pool; the synchronized getter stops concurrent first
 * callers from building two pools.
 */
package alberen.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The one executor that sends every tracking hit.
 */
public class TrackingPool {

	private static ExecutorService executor;

	public static synchronized ExecutorService getExecutorThread() {
		if (executor == null) {
			// Daemon threads do not keep the process alive, and extra hits wait in the queue.
			executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "TrackingPool");
					t.setDaemon(true);
					return t;
				}
			});
		}
		return executor;
	}
}
