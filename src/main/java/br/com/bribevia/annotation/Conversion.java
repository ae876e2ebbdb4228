/*
 * Runtime-visible field annotation holding a class name, a format and the message for a failed
 * conversion.
 */
package br.com.bribevia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Conversion {
   String classe() default "";
   String format() default "";
   String message() default "Falha na Conversao";
}
