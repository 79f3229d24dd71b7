/*
 * Declares a marker annotation with no members that can only be placed on annotation types and
 * stays readable through reflection at runtime.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@AllowedTargets(allowedTargets = {AnnotationTarget.ANNOTATION_CLASS})
public @interface RuntimeMarker {
}
