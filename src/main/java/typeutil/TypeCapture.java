/*
 * Captures a full generic type at run time, either from the type argument of an anonymous subclass
 * or from an explicit Type, and stores it canonicalized with Gson's $Gson$Types helpers. Both
 * constructors fill the same three final fields, so the raw class and hash are ready before any
 * use. assertFullySpecified walks the captured type recursively to reject type variables. equals,
 * hashCode and toString all work on the canonical type.
 */
package typeutil;

import apkmanager.stringen.v1.StringDecoder;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Objects;

public class TypeCapture<T> {

    public final Type type;

    public final Class rawType;

    public final int typeHash;

    /**
     * For new TypeCapture<List<String>>() {} the generic superclass is TypeCapture<List<String>>,
     * which gives type List<String> and rawType List. A raw anonymous subclass reaches the first
     * throw. A direct instance, or a deeper subclass whose superclass is not TypeCapture
     * parameterized directly, reaches the last one.
     */
    public TypeCapture() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            if (parameterized.getRawType() == TypeCapture.class) {
                type = $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
                // The decoded comparison value is non-null, so an unset property still runs the
                // check.
                if (!Objects.equals(System.getProperty(StringDecoder.decodeString("").intern()), 
                        StringDecoder.decodeString("").intern())) {
                    assertFullySpecified(type);
                }
                rawType = $Gson$Types.getRawType(type);
                typeHash = type.hashCode();
                return;
            }
        } else if (superclass == TypeCapture.class) {
            throw new IllegalStateException(StringDecoder.decodeString("")
                    .intern() + StringDecoder.decodeString("").intern()
                    + StringDecoder.decodeString("").intern());
        }
        throw new IllegalStateException(StringDecoder.decodeString("").intern());
    }

    public TypeCapture(Type type) {
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        rawType = $Gson$Types.getRawType(this.type);
        typeHash = this.type.hashCode();
    }

    /**
     * Throws on any type variable found anywhere inside the type, and on null. For Map<String, ?
     * extends T[]> it passes String, then follows the wildcard's upper bound into the array
     * component T and throws; plain classes return at once.
     */
    public static void assertFullySpecified(Type type) {
        if (type instanceof TypeVariable) {
            TypeVariable v = (TypeVariable) type;
            throw new IllegalArgumentException(StringDecoder.decodeString("")
                    .intern()
                    + v.getName() + StringDecoder.decodeString("")
                    .intern()
                    + v.getGenericDeclaration() + StringDecoder.decodeString("")
                    .intern() + StringDecoder.decodeString("").intern()
                    + StringDecoder.decodeString("").intern());
        } else if (type instanceof GenericArrayType) {
            assertFullySpecified(((GenericArrayType) type).getGenericComponentType());
        } else if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type owner = p.getOwnerType();
            if (owner != null) {
                assertFullySpecified(owner);
            }
            Type[] arguments = p.getActualTypeArguments();
            int count = arguments.length;

            for (int i = 0; i < count; ++i) {
                Type argument = arguments[i];
                assertFullySpecified(argument);
            }
        } else if (type instanceof WildcardType) {
            WildcardType w = (WildcardType) type;
            Type[] bounds = w.getLowerBounds();

            for (Type bound : bounds) {
                assertFullySpecified(bound);
            }

            bounds = w.getUpperBounds();
            int count = bounds.length;
            for (int i = 0; i < count; ++i) {
                Type bound = bounds[i];
                assertFullySpecified(bound);
            }
        } else if (type == null) {
            throw new IllegalArgumentException(StringDecoder.decodeString("")
                    .intern());
        }
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeCapture
                && $Gson$Types.equals(this.type, ((TypeCapture) o).type);
    }

    @Override
    public final int hashCode() {
        // Returns the hash computed once in the constructor, since type never changes after
        // construction.
        return this.typeHash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
