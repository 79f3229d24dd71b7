/*
 * Defines a runtime-retained annotation, usable only on annotation types, that holds a list of
 * Kotlin annotation targets; it is applied to itself and carries TypeAnnotationMarker.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

/**
 * 声明注解可用的目标
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE) //这个注解只能使用在注解类型上
@TypeAnnotationMarker
@AllowedTargets(allowedTargets = {AnnotationTarget.ANNOTATION_CLASS})

public @interface AllowedTargets {

    // A required element with no default.
    AnnotationTarget[] allowedTargets();

}
