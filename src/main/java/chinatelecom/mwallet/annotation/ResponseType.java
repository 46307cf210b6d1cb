/*
 * Runtime-retained marker for classes that gives a response type name and aliases. Because it is
 * @Inherited, subclasses of an annotated class report it too.
 */
package chinatelecom.mwallet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseType {
	public String value() default "";
	public String[] aliases() default {};
}
