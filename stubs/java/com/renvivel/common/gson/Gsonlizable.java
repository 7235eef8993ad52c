// Stand-in for the vendor's Gson marker annotation (no registry serves it); it only marks classes read by Gson.
package com.renvivel.common.gson;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Gsonlizable {
}
