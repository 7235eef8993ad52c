/*
 * Runtime-retained field annotation with two switches, deserialize and serialize, that both
 * default to true.
 */
package app.json.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
    boolean deserialize() default true;

    boolean serialize() default true;
}
