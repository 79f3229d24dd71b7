package app.callback;

import m4.d_2;

import v3.o_2;

public interface MutableGetter<T, V> extends Getter<T, V> {
  /**
   * Returns the value of the property for the given object.
   *
   * @param thisRef  the object for which the value is requested.
   * @param property the metadata for the property.
   * @return the property value.
   */
  @Override
  V get(T thisRef, @d_2 o_2<?> property);
  
  /**
   * Sets the value of the property for the given object.
   *
   * @param thisRef  the object for which the value is set.
   * @param property the metadata for the property.
   * @param value    the value to set.
   */
  void set(T thisRef, @d_2 o_2<?> property, V value);
}
