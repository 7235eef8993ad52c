/*
 * Runtime-visible marker for fields and methods that gives one name in value and optional extra
 * names in alternate, which defaults to none.
 */
package nail.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface NameAlias {
    String value();

    String[] alternate() default {};
}
