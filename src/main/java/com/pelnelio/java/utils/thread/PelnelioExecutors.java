package com.pelnelio.java.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Provides std.lib like Executors constructs with enhanced capability and standalone usage.
 * 
 */
public final class PelnelioExecutors {
   /**
    * Creates a new cached thread pool. Difference from standard lib is that it allows the method user to set
    * thread name allowing direct entry to the StackDoctor without wading for a particular thread by scoping back 
    * to creation.
    * 
    * @param nthreads unused, API parity
    * @param threadFactory
    */
   public static ExecutorService newMaxCachedThreadPool(int nthreads, ThreadFactory threadFactory) {
      // TODO: may want to control thread pool by thread count as well as seconds to wait
      return Executors.newCachedThreadPool(threadFactory);
   }

   /**
    * Creates a new cached thread pool, with a simple time out like the std.lib variety. Difference from
    * standard lib is that it allows the method user to set thread name allowing direct entry to the
    * StackDoctor without wading for a particular thread by scoping back to creation.
    * 
    * @param keepAliveSeconds
    * @param threadFactory
    */
   public static ExecutorService newTimeoutCachedThreadPool(long keepAliveSeconds, ThreadFactory threadFactory) {
      return new ThreadPoolExecutor(
            0, Integer.MAX_VALUE,
            keepAliveSeconds, TimeUnit.SECONDS, 
            new SynchronousQueue<>(), 
            threadFactory
            ); 
   }

   private PelnelioExecutors(){ }
}
