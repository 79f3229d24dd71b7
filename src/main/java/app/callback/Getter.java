package app.callback;

import m4.d_2;

import v3.o_2;

public interface Getter<T, V> {

  V get(T thisRef, @d_2 o_2<?> property);
}
