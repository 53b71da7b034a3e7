/*
 * Runtime type annotation giving a class a numeric order and a position, read by
 * OrderInfo.getAnnotation.
 */
package jeus.server.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Order {
	int value() default 0;
	String position() default "relative";
}
