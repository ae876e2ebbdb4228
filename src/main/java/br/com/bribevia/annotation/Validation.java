/*
 * Runtime-visible field annotation holding a label, a class name, a required flag kept as a string
 * defaulting to true, and a failure message.
 */
package br.com.bribevia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Validation {
  String label() default "";
  String classe() default "";
  String required() default "true";
  String message() default "Falha na validacao.";
}
