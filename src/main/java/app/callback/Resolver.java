/*
 * Produces a result from an owner object and a Kotlin property description.
 */
package app.callback;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.KProperty;

@SinceKotlin(version = "1.4")
public interface Resolver<T, D> {


  D resolve(T thisRef, @NotNull KProperty<?> property);
}
