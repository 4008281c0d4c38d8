package com.pelnelio.java.utils.preferences;

public interface ITypeReference<T> {
   /** Gets the class type for the reference. */
   public Class<? extends T> getClassType();

   /** Coerces the value as the type. */
   public T castToType(Object value);

   /** Converts the serialized value to a type. */
   public T convert(String serializedValue);

   /** Converts the type value to a serialized string. */
   public String stringize(T value);
   
   /** Converts a value object to a serialized string. */
   public String stringizeObject(Object value) 
         throws IllegalArgumentException;
}
