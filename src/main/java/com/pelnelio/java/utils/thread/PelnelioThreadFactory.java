package com.pelnelio.java.utils.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/** A thread factory that produces instantly identifiable threads in the StackDoctor's tracer. 
 *  Also allows thread daemon state to be set. Allows the name of the thread to be used as source. */
public final class PelnelioThreadFactory {
   private String namePattern; 
   private boolean isDaemon = false;
   
   /**
    * Set thread name scheme defaulted to all names matching the base name parameter and appended with a counter for uniqueness.
    * @param baseThreadName name of thread lead by...
    */
   public static PelnelioThreadFactory withName(String baseThreadName) {
      PelnelioThreadFactory factory = new PelnelioThreadFactory();
      factory.namePattern = baseThreadName;
      return factory;
   }
   
   /**
    * Sets the daemon status for the threads created through this factory instance. 
    * See {@link Thread#setDaemon(boolean)}
    * 
    * @param isDaemon if <code>true</code> the new thread will be
    *        marked such that the availability of only daemon
    *        threads will allow the application VM to exit (see Thread.setDaemon())
    * 
    * @return factory instance. 
    */
   public PelnelioThreadFactory setDaemon(boolean isDaemon) {
      this.isDaemon = isDaemon;
      return this;
   }
   
   /**
    * @return a new thread factory instance defined by the given settings.
    */
   public ThreadFactory create() {
      return new ThreadFactory() {
         private final AtomicLong count = new AtomicLong(0L);
        
         @Override
         public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, namePattern + "-" + count.getAndIncrement());
            thread.setDaemon(isDaemon);
            return thread;
         }
      };
   }
   
   private PelnelioThreadFactory() { } // to be created using withName
}
