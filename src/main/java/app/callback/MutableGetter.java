package app.callback;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.KProperty;

public interface MutableGetter<T, V> extends Getter<T, V> {
  /**
   * Returns the value of the property for the given object.
   *
   * @param thisRef  the object for which the value is requested.
   * @param property the metadata for the property.
   * @return the property value.
   */
  @Override
  V get(T thisRef, @NotNull KProperty<?> property);
  
  /**
   * Sets the value of the property for the given object.
   *
   * @param thisRef  the object for which the value is set.
   * @param property the metadata for the property.
   * @param value    the value to set.
   */
  void set(T thisRef, @NotNull KProperty<?> property, V value);
}
