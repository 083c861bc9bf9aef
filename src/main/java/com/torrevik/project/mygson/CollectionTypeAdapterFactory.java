/*
 * Builds collection adapters that turn JSON arrays into collections and back. create accepts only
 * Collection types: it resolves the element type, fetches that element's adapter from Gson and
 * gets a constructor for the concrete collection. Adapter.read constructs the collection, consumes
 * the whole value and adds each non-null element. Adapter.write picks an adapter from each
 * element's runtime class.
 */
package com.torrevik.project.mygson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Lists and other collections from JSON arrays, tolerant like ReflectiveTypeAdapterFactory: a
 * value that is no array ("", a number, an object) gives an empty collection, so a list field of
 * a reply without entries is empty rather than failing the parse. JSON null stays null. Elements
 * that are null or do not fit their type (an adapter returns null) are dropped.
 */
public class CollectionTypeAdapterFactory implements TypeAdapterFactory {

    private final ConstructorConstructor constructorConstructor;

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Type type = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();
        // Returning null passes any type that is not a collection on to the other factories.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }
        Type elementType = $Gson$Types.getCollectionElementType(type, rawType);
        TypeAdapter<?> elementAdapter = gson.getAdapter(TypeToken.get(elementType));
        // Gson's ConstructorConstructor chooses the instance; for an interface such as List it
        // supplies a default implementation.
        ObjectConstructor<T> constructor = constructorConstructor.get(typeToken);
        return new Adapter(gson, elementAdapter, constructor);
    }

    private static final class Adapter<E> extends TypeAdapter<Collection<E>> {
        private final Gson gson;
        private final TypeAdapter<E> elementAdapter;
        private final ObjectConstructor<? extends Collection<E>> constructor;

        Adapter(Gson gson, TypeAdapter<E> elementAdapter, ObjectConstructor<? extends Collection<E>> constructor) {
            this.gson = gson;
            this.elementAdapter = elementAdapter;
            this.constructor = constructor;
        }

        @Override
        public Collection<E> read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // The collection is built before the token is checked, so any non-array value yields
            // an empty collection rather than null.
            Collection<E> collection = constructor.construct();
            if (token != JsonToken.BEGIN_ARRAY) {
                // The whole value is consumed, so the reader stays in step for the next key:
                // "list": "" gives an empty list.
                in.skipValue();
                return collection;
            }
            in.beginArray();
            while (in.hasNext()) {
                // An element adapter may return null for an element that does not fit. With this
                // document's ReflectiveTypeAdapterFactory, the array [{"a":1}, ""] reads "" as
                // null, so the collection ends with one element.
                E instance = elementAdapter.read(in);
                if (instance != null) {
                    collection.add(instance);
                }
            }
            in.endArray();
            return collection;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter out, Collection<E> collection) throws IOException {
            if (collection == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            // Null elements are written as JSON null, although read drops them again.
            for (E element : collection) {
                if (element == null) {
                    out.nullValue();
                } else {
                    ((TypeAdapter<E>) gson.getAdapter(element.getClass())).write(out, element);
                }
            }
            out.endArray();
        }
    }
}
