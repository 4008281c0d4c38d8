package com.pelnelio.java.utils.variables;

/**
 * Gets the values of variables that don't require any context,
 * such as operating system, root location of the local product installation.
 */
public final class BaseStockVariableProvider {
   /** Defines the location of installation of the Studio, equivalent to the product home directory. */
   public static final String INSTALL_LOCATION = "installLocation";
   /** Defines the location of installers for the Studio. */
   public static final String INSTALLERS_LOCATION = "installersLocation";
   /** Defines the location of docs for the Studio. */
   public static final String DOCS_LOCATION = "docsLocation";
   /** Defines current year. */
   public static final String YEAR = "year";
  
   private BaseStockVariableProvider() {
   }
}
