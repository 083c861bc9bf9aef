/*
 * Gives the app's own classes an adapter built from their fields. create filters with isOwnClass.
 * getBoundFields walks the class and its superclasses and maps each JSON key to a BoundField.
 * Adapter.read builds an instance and lets each BoundField parse its own value, swallowing type
 * mismatches. Adapter.write emits the fields in map order. A BoundField looks up its value adapter
 * on first use, not while the map is being built.
 */
package com.torrevik.project.mygson;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Binds the app's own classes field by field (the field name, through the naming strategy, is
 * the JSON key), like Gson's built-in reflective binding, but tolerant: a value whose JSON type
 * does not fit its field ("" where an object or a list belongs, an object where a number belongs)
 * leaves that field at its default instead of failing the whole parse. Unknown keys are skipped.
 * Platform types (java.*, android.* ...), arrays, enums, collections and maps are left to the
 * other adapters.
 */
public class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {

    private final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingPolicy;
    private final Excluder excluder;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
            FieldNamingStrategy fieldNamingPolicy, Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        // Null lets Gson fall back to its other factories for everything isOwnClass rejects.
        if (!isOwnClass(raw)) {
            return null;
        }
        ObjectConstructor<T> constructor = constructorConstructor.get(type);
        return new Adapter<T>(constructor, getBoundFields(gson, type, raw));
    }

    /**
     * Rejects primitives, arrays, enums, interfaces, abstract classes and Object, which cannot be
     * constructed from fields. Also rejects any class under the listed package prefixes, which
     * covers the java.util collections and maps.
     */
    private static boolean isOwnClass(Class<?> raw) {
        if (raw.isPrimitive() || raw.isArray() || raw.isEnum() || raw.isInterface()
                || Modifier.isAbstract(raw.getModifiers()) || raw == Object.class) {
            return false;
        }
        String name = raw.getName();
        return !(name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("com.google.gson.") || name.startsWith("org.json."));
    }

    /**
     * Subclass fields are added before superclass fields, and the LinkedHashMap keeps that order
     * for writing. When two fields translate to the same key, the first one added (the subclass's)
     * wins.
     */
    private Map<String, BoundField> getBoundFields(Gson gson, TypeToken<?> type, Class<?> raw) {
        Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
        Type declaredType = type.getType();
        while (raw != Object.class && raw != null) {
            for (Field field : raw.getDeclaredFields()) {
                boolean serialize = !excluder.excludeField(field, true);
                boolean deserialize = !excluder.excludeField(field, false);
                // A field excluded in both directions gets no entry, so its key is skipped on
                // read.
                if (!serialize && !deserialize) {
                    continue;
                }
                // Private fields must be made accessible before field.get and field.set can use
                // them.
                field.setAccessible(true);
                // Resolving against the concrete type fills in type variables: for class Page<T> {
                // T data; } bound as Page<User>, data gets type User.
                Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                String name = fieldNamingPolicy.translateName(field);
                if (!result.containsKey(name)) {
                    result.put(name, new BoundField(gson, field, TypeToken.get(fieldType), serialize, deserialize));
                }
            }
            // The superclass is resolved with the current type's arguments, so type variables
            // inherited further up still resolve.
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }

    private static class BoundField {
        final Gson gson;
        final Field field;
        final TypeToken<?> fieldType;
        final boolean serialized;
        final boolean deserialized;
        /**
         * A JSON null or a failed value must not reach a primitive field, because field.set with
         * null on a primitive throws IllegalArgumentException.
         */
        final boolean isPrimitive;
        private TypeAdapter<Object> adapter;

        BoundField(Gson gson, Field field, TypeToken<?> fieldType, boolean serialized, boolean deserialized) {
            this.gson = gson;
            this.field = field;
            this.fieldType = fieldType;
            this.serialized = serialized;
            this.deserialized = deserialized;
            this.isPrimitive = fieldType.getRawType().isPrimitive();
        }

        /** Looked up on first use, so classes that refer to each other do not recurse. */
        @SuppressWarnings("unchecked")
        TypeAdapter<Object> adapter() {
            if (adapter == null) {
                adapter = (TypeAdapter<Object>) gson.getAdapter(fieldType);
            }
            return adapter;
        }

        void read(JsonReader in, Object target) throws IOException, IllegalAccessException {
            // The whole value is read into a tree first, so the reader has already moved past it
            // even when the adapter below fails on it.
            JsonElement element = TypeAdapters.JSON_ELEMENT.read(in);
            Object value;
            // These are the exceptions a wrongly typed value raises; returning leaves the field as
            // the constructor set it.
            try {
                value = adapter().fromJsonTree(element);
            } catch (JsonParseException e) {
                return;
            } catch (IllegalStateException e) {
                return;
            } catch (NumberFormatException e) {
                return;
            } catch (UnsupportedOperationException e) {
                return;
            }
            // Null is set only on non-primitive fields. A primitive keeps its default, so an int
            // adapter returning null for "" leaves the field at 0. An object field given ""
            // becomes null.
            if (value != null || !isPrimitive) {
                field.set(target, value);
            }
        }

        @SuppressWarnings("unchecked")
        void write(JsonWriter out, Object source) throws IOException, IllegalAccessException {
            Object value = field.get(source);
            TypeAdapter<Object> a = adapter();
            // A parameterized declared type such as List<String> is not a Class either, so it also
            // takes this runtime-class branch.
            if (value != null && (fieldType.getType() == Object.class || !(fieldType.getType() instanceof Class))) {
                // declared loosely (Object, a type variable): write by what the value is
                a = (TypeAdapter<Object>) gson.getAdapter(value.getClass());
            }
            a.write(out, value);
        }
    }

    private static final class Adapter<T> extends TypeAdapter<T> {
        private final ObjectConstructor<T> constructor;
        private final Map<String, BoundField> boundFields;

        Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // A value that is not an object is consumed and read as null; BoundField then stores
            // that null in a non-primitive field.
            if (token != JsonToken.BEGIN_OBJECT) {
                // "" or [] where an object belongs: no object
                in.skipValue();
                return null;
            }
            T instance = constructor.construct();
            try {
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    BoundField field = boundFields.get(name);
                    // Unknown keys and fields excluded from reading are skipped whole, keeping the
                    // reader in step.
                    if (field == null || !field.deserialized) {
                        in.skipValue();
                    } else {
                        field.read(in, instance);
                    }
                }
            } catch (IllegalAccessException e) {
                // Every bound field was made accessible in getBoundFields, so this access error is
                // not expected.
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                // Fields are written in getBoundFields order: subclass first, then superclasses.
                for (Map.Entry<String, BoundField> entry : boundFields.entrySet()) {
                    BoundField field = entry.getValue();
                    if (field.serialized) {
                        out.name(entry.getKey());
                        field.write(out, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
