/*
 * Runtime annotation for fields and methods that carries one name in value, plus alternate names
 * that default to an empty array.
 */
package app.json.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName2 {
    String value();

    String[] alternate() default {};
}
