/*
 * Runtime-retained marker for methods that names the response entry key a method maps to, plus
 * alternative names; both default to empty.
 */
package chinatelecom.mwallet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResponseField {
	public String key() default "";
	public String[] aliases() default {};
}
