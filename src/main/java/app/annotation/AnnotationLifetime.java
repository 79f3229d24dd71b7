package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * 注解的生命周期
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@AllowedTargets(allowedTargets = {AnnotationTarget.ANNOTATION_CLASS})

public @interface AnnotationLifetime {
    // Leaving value out gives AnnotationRetention.RUNTIME, matching the RUNTIME retention this
    // type itself declares.
    AnnotationRetention value() default AnnotationRetention.RUNTIME;
}
