package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解的生命周期
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@AllowedTargets(allowedTargets = {StoragePaths.ANNOTATION_CLASS})

public @interface Retention2 {
    // Leaving value out gives RetentionKind.RUNTIME, matching the RUNTIME retention this type
    // itself declares.
    RetentionKind value() default RetentionKind.RUNTIME;
}
