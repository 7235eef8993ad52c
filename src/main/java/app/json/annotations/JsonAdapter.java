/*
 * Runtime annotation on a type or field that names a class in value and has a nullSafe flag
 * defaulting to true.
 */
package app.json.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface JsonAdapter {
    Class<?> value();

    boolean nullSafe() default true;
}
