/*
 * Runs every submitted task on one shared pool of four threads. Extra tasks wait in the pool's
 * queue until a thread is free.
 */
package com.galvinex.club.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
	/**
	 * The pool is created when the class loads and is never shut down.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(4);

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
