package com.pelnelio.java.utils.runtime;

import com.pelnelio.java.utils.extension.Extension;
import com.pelnelio.java.utils.function.Caster;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * A wrapper to cache/preload calls to system properties, etc to prevent
 * incessant reads of system properties from environment, etc. over the course
 * of run-time. System-wise, does not deal with environmental conditions.
 */
public final class RuntimeUtils {
   private RuntimeUtils() {
   }
   
   /**
    * Is running in PDE_LAUNCHER? This is an attribute passed to the normal VM
    * launch.
    */
   public static final String VARIABLE_IS_PDE_LAUNCH = "isPdeLaunch";

   /**
    * If true or defined will attempt to always load metadata and projects. 
    */
   public static final String ALWAYS_LOAD_METADATA = "ALWAYS_LOAD_METADATA";

   /** If running under a PDE launch. */
   private static Boolean isPDELaunch = null;
   private static final String BUNDLE_INFO_PROPERTY = 
         "org.eclipse.equinox.simpleconfigurator.configUrl";

   /** Gets if the platform is running under PDE -- this is a close *unit test-like* behavior
    * as threads will appear!
    */
   public static boolean isPlatformPDELaunch() {
      if (isPDELaunch == null) {
         String configUrl =
               System.getProperty(BUNDLE_INFO_PROPERTY);
         isPDELaunch = ((configUrl != null)
               && configUrl.contains("org.eclipse.pde.core"));
      }
      return isPDELaunch;
   }

   /** If we have always been objected to initial launch metadata load. */
   private static Boolean isAlwaysLoadMetadataValue = null;
   
   /**
    * Checks if there is a system variable set to ALWAYS_LOAD_METADATA = true or TRUE
    * which indicates that we should always load ZIPS.  If we attempt to load, metadata loading may use the local cache and the
    * actual load may be skipped by internal configuration options.
    * 
    * @return boolean
    */
   public static boolean isAlwaysLoadMetadata() {
      if (isAlwaysLoadMetadataValue == null) {
         // Determine from the system variable
         String loadMetadata = System.getProperty(ALWAYS_LOAD_METADATA, Boolean.FALSE.toString());
         isAlwaysLoadMetadataValue = Boolean.TRUE.toString().equalsIgnoreCase(loadMetadata);
      }
      return isAlwaysLoadMetadataValue;
   }
   
   /**
    * Set's if the platform should always load the metadata.
    * or given system variable.
    * @param alwaysLoad <code>true</code> if you want to always load metadata.
    *        <code>false</code> if you want to never load metadata.
    */
   public static void setAlwaysLoadMetadata(boolean alwaysLoad) {
      System.setProperty(ALWAYS_LOAD_METADATA, String.valueOf(alwaysLoad));
      isAlwaysLoadMetadataValue = alwaysLoad;
   }

   /**
    * Is a JUnit test running (Run, debug, etc as JUnit). If we see we are in a
    * UI test all threads will show up as having some junit, but we don't want
    * to be considered in a JUnit test. So if the UI test code exists in the
    * stack trace, we'll only check for OUR junit code not ALL junit and return
    * false for any UI test aspect.
    */
   private static Boolean jUnitState = null;

   public static boolean isJUnitRunning() {
      String sqaSalesforceProdOverride = System.getProperty("sqaSalesforceProd");

      if ("true".equals(sqaSalesforceProdOverride)) {
         return false;
      }

      if (jUnitState == null && "true".equalsIgnoreCase(System.getProperty("studio.unittest"))) {
         jUnitState = true;
      }
      // make a shallow invocation for a single pass look
      // take a snapshot of all stack traces
      if (jUnitState == null) {
         Map<Thread, StackTraceElement[]> traceMap = Thread.getAllStackTraces();
   
         for (Map.Entry<Thread, StackTraceElement[]> entry : traceMap.entrySet()) {
            boolean hasJunit = false;
            boolean hasSwtBot = false; 
   
            for (StackTraceElement element : entry.getValue()) {
               String className = element.getClassName();
               // a test is running
               if (className.startsWith("org.junit.")
                     || className.startsWith("junit.framework")
                     || className.startsWith("org.eclipse.pde.internal.junit")
                     || className.startsWith("org.eclipse.test.CoreTestApplication")
                     || className.startsWith("org.eclipse.test.UITestApplication")
                     || className.startsWith("com.ember.workbench.test.harness")) {
                  hasJunit = true;
               }
               if (className.startsWith("org.eclipse.swtbot.")) { // a ui test is running!
                  hasSwtBot = true;
               }
            }
            if (hasSwtBot) {
               return false; // otherwise we're testing against our own swt tests that use junit, oh my!
            } else if (hasJunit) {
               jUnitState = true;
               return true;
            }
         }
         if (jUnitState == null) { 
            jUnitState = false; // we've examined and found, no we're not in a test
         }
      }
      
      return jUnitState;
   }
   
   /** Is running within a Silicon Labs Studio app (as opposed to using Studio packages, etc.) */
   public static boolean isStudioRunning() {
      if (provider() instanceof DefaultProvider) {
         return false;
      } else {
         return true;
      }
   }

   // although the user's application runs non-headless, JUNits don't appear that
   // way (even they say SWT app.)
   private static Boolean isHeadless = null;

   public static boolean isHeadless() {
      if (isHeadless != null) {
         return isHeadless;
      }
      if (provider().getDefaultIsHeadless()) {
         isHeadless = true;
      } else {
         isHeadless = false;
      }

      return isHeadless;
   }

   /** Sets to headless state to true or false. */
   public static void setHeadless(boolean isHeadless) {
      RuntimeUtils.isHeadless = isHeadless;
   }

   private static Path installPath = null;

   /**
    * Gets the path the current install is, if known.
    * Returns this class's code path if it is running as unit tests or the like.
    */
   public static Path getInstallPath() {
      if (installPath == null) {
         installPath = provider().getInstallPath();

         // not available if unit test, so use this class's loaded location
         if (installPath == null) {
            installPath = Paths.get(URI.create(RuntimeUtils.class.getProtectionDomain().getCodeSource().getLocation().toString()));
         }
      }
      return installPath;
   }

   private static IRuntimeProvider provider = null;
   private static final String RUNTIME_EXTENSION = "com.pelnelio.java.utils.runtimeProvider";
   private static final String EXTENSION_ATTR_PROVIDER = "provider";

   private static IRuntimeProvider provider() {
      if (provider == null) {
         // initialize the provider
         provider = Extension.instance()
               .extensions(RUNTIME_EXTENSION, el -> el.<IRuntimeProvider> createExecutableExtension(
                     EXTENSION_ATTR_PROVIDER))
               .map(Caster.with(IRuntimeProvider.class)::cast)
               .findFirst()
               .orElse(null);
         if (provider == null) {
            provider = new DefaultProvider();
         }
      }
      return provider;
   }

   /** The default implementation (no runtime pre-sets, do original determination paths). */
   private static final class DefaultProvider implements IRuntimeProvider {
      @Override
      public boolean getDefaultIsHeadless() {
         return false;
      }

      @Override
      public Path getInstallPath() {
         return null;
      }
   }
   
   /**
    * Checks if it is a UI test that is running that is testing against the SWTBot classes.
    * @return true if it is a UI test running agains the SQA framework that uses SWTBot.
    */
   public static boolean isSQATestRunning() {
      Map<Thread, StackTraceElement[]> traceMap = Thread.getAllStackTraces();

      for (Map.Entry<Thread, StackTraceElement[]> entry : traceMap.entrySet()) {
         for (StackTraceElement element : entry.getValue()) {
            String className = element.getClassName();
            if (className.startsWith("org.eclipse.swtbot.")) { // a ui test is running!
               return true;
            }
         }
      }
      
      return false;
   }
}
