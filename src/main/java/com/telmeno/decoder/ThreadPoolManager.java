package com.telmeno.decoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the SDK's background work. Threads are made as needed and reused, so a
 * task that loops (demo event replay) never holds up the others.
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance;
	private ExecutorService executor = Executors.newCachedThreadPool();

	private ThreadPoolManager() {
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
