/*
 * Records a java.lang.reflect.Type for the parser in one of two ways. An anonymous subclass reads
 * its own type argument by reflection, and a subclass with no type argument fails with
 * ClassCastException. getParameterized builds the type with Gson and passes it through the private
 * constructor.
 */
package cn.obsavex.kskhx;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for {@link JsonParser}: {@code new TypeToken<BaseBean<X>>() {}.getType()}.
 */
public abstract class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private TypeToken(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** The type raw&lt;typeArguments&gt;. */
    public static TypeToken<?> getParameterized(Type raw, Type... typeArguments) {
        return new TypeToken<Object>(com.google.gson.reflect.TypeToken.getParameterized(raw, typeArguments).getType()) {
        };
    }
}
