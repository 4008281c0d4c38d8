package com.pelnelio.java.utils.runtime;

import java.nio.file.Path;

/**
 * Provides runtime information that is otherwise inaccessible through other
 * means.
 */
public interface IRuntimeProvider {
   /** True if the IDE has been configured to run headless. */
   public boolean getDefaultIsHeadless();

   /**
    * Gets the path the current install is if known, or null if it is not known!
    */
   public Path getInstallPath();
}
