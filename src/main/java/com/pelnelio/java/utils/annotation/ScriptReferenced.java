package com.pelnelio.java.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A class annotated with {@code ScriptReferenced}  is likely being used in a maven or ant script directly.
 * By using this annotation, we show that classes marked as {@code unused} are indeed used, e.g. by automation scripts, or dually used
 * by a corresponding OSGI extension point.
 * 
 * Maven scripts don't know about java annotations, but the assembly system does.
 * Specifying scope as 'provided' will remove the class/jar from the 'lib' directory and it will not be available for the OSGI platform.
 * And obfuscators also need to be aware of these classes: small tasks like creating a new Service like:
 * <pre><code>
 * context.registerService(com.example.IMyService.class, myServiceImpl, null);
 * </code></pre>
 * gets the service name replaced by the obfuscator. 
 * To solve this, either 'keep' com.example:com.example.IMyService.class or mark it as referenced.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScriptReferenced {}
