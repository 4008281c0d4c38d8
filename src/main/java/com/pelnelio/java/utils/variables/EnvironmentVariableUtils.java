package com.pelnelio.java.utils.variables;

import com.pelnelio.java.utils.FileUtils;
import com.pelnelio.java.utils.TextUtils;
import com.pelnelio.java.utils.log.Log;
import com.pelnelio.java.utils.runtime.RuntimeUtils;

import java.io.File;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This class provides a means to access environment variables.
 *
 */
public class EnvironmentVariableUtils {

   /**
    * Get the the path from the environment variable, and only in JUnit run time.
    * 
    * One trickiness, by default JUnit and REST tests run without environment variables, many of the on/off switches
    * run with system variables. To allow control by environmental variables we use the paths described by
    * the environmental variable, so that JUnit and normal Pelnelio Studio install can both test against
    * a designated runtime.
    * 
    * @param envVarName the environment variable name
    *
    * @return String that contain the absolute path.  Empty string if not defined or not in the JUnit run time.
    */
   public static String getBuildsTestsValue(String envVarName) {
      if(TextUtils.isEmpty(envVarName)) {
         return "";
      }

      if ((!RuntimeUtils.isJUnitRunning() && !RuntimeUtils.isHeadless() && !RuntimeUtils.isPlatformPDELaunch())) {
         return "";
      }

      String pathFormat = System.getenv(envVarName);

      if (pathFormat == null) {
         return "";
      }
      return pathFormat;
   }
   
   /**
    * Get a directory from an environment variable, if it is not defined or is not a valid directory return null.
    * @return null or a directory
    */
   public static String getDirectoryValue(String envVarName) {
      if (TextUtils.isBlank(envVarName)) {
         return null;
      }
      String value = System.getenv(envVarName);
      if (FileUtils.isValidDirectory(value)) {
         return value;
      }
      return null;
   }
   
   /**
    * Validate the path value is valid for a ":" or ";" seperated list of paths. Paths that are were not valid
    * are dropped from the returned string. If the string value was null or blank it is returned as is; if all
    * entries were invalid, then the resulting string will be empty.
    * @param pathValue A string of paths to check.
    * @return A validated (possibly empty) string of validated paths.
    */
   public static String validateMultiPaths(String pathValue) {
     
      if (TextUtils.isBlank(pathValue)) {
         return pathValue;
      }
      String[] paths = pathValue.split(File.pathSeparator);
      return Stream.of(paths)
            .map(s -> {
               try {
                  return new File(s).getCanonicalFile();
               } catch (Exception e) {
                  Log.error(e);
                  return null;
               }
            })
            .filter(Objects::nonNull)
            .filter(File::isDirectory)
            .map(File::getAbsolutePath)
            .collect(Collectors.joining(File.pathSeparator));
   }
   
   /**
    * Raw get OS environment variable value helper. Is <code>null</code> safe, but clearly one must pass the
    * case of the variable name correctly.
    * 
    * @return The environment variable value; or <code>null</code> if not found
    */
   public static String getValue(String variableName) {
      if (TextUtils.isBlank(variableName)) {
         return null;
      }
      return System.getenv(variableName);
   }
   
}
