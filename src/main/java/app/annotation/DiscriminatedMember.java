/*
 * Runtime-retained annotation for methods, fields and parameters that carries an optional string
 * value and a discriminator flag, which default to empty and false.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface DiscriminatedMember {
    String value() default "";

    boolean useDiscriminator() default false;
}
