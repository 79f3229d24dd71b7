package app.callback;

import o2.f1_2;

import m4.d_2;

import v3.o_2;

@f1_2(version = "1.4")
public interface Resolver<T, D> {


  D resolve(T thisRef, @d_2 o_2<?> property);
}
