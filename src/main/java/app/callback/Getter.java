/*
 * Yields a value for an owner object and a Kotlin property.
 */
package app.callback;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.KProperty;

public interface Getter<T, V> {

  V get(T thisRef, @NotNull KProperty<?> property);
}
