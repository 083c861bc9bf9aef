/*
 * Builds a Gson whose handling of strings, five numeric primitive and boxed types, plain objects
 * and collections is replaced by custom adapters and factories. The builder's private
 * instanceCreators map is read by reflection, so this package's own reflective and collection
 * factories can construct instances through a ConstructorConstructor over it. If anything in that
 * setup throws, the stack trace is printed and the builder is still built, so callers always get a
 * Gson, possibly without some or all of the custom adapters.
 */
package com.torrevik.project.mygson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TypeAdapters;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

public class MGson {

    public static Gson newGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        //GsonBuilder里有私有成员变量instanceCreators保存了constructor
        Class cls = gsonBuilder.getClass();
        try {
            // Throws NoSuchFieldException if the builder class has no such field; then nothing
            // below is registered and a default Gson results.
            Field instanceCreatorsField = cls.getDeclaredField("instanceCreators");
            instanceCreatorsField.setAccessible(true);
            Map<Type, InstanceCreator<?>> instanceCreators = (Map<Type, InstanceCreator<?>>) instanceCreatorsField.get(gsonBuilder);
            //String
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, GsonTools.stringTypeAdapter()));
            //Integer
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class,  GsonTools.longAdapter(0)));
            //Short
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(short.class, Short.class,  GsonTools.longAdapter(1)));
            //Long
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class,  GsonTools.longAdapter(2)));
             //Double
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class,  GsonTools.longAdapter(3)));
            //Float
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class,  GsonTools.longAdapter(4)));

            //使用重写的ReflectiveTypeAdapterFactory
            TypeAdapterFactory typeAdapterFactory = new ReflectiveTypeAdapterFactory(
                    new ConstructorConstructor(instanceCreators),
                    FieldNamingPolicy.IDENTITY,
                    Excluder.DEFAULT
            );
            // Factories registered on a GsonBuilder are consulted before Gson's built-in ones, so
            // these replace the default String, number, object and collection handling. Each
            // numeric type gets longAdapter with its own integer argument, and
            // FieldNamingPolicy.IDENTITY makes JSON keys match Java field names exactly.
            gsonBuilder.registerTypeAdapterFactory(typeAdapterFactory);
            //使用重写的CollectionTypeAdapterFactory
            TypeAdapterFactory typeAdapterFactory2 = new CollectionTypeAdapterFactory(
                    new ConstructorConstructor(instanceCreators)
            );
            // The collection factory uses its own ConstructorConstructor built over the same
            // instance-creator map.
            gsonBuilder.registerTypeAdapterFactory(typeAdapterFactory2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on both the success and failure paths, after every registration that completed.
        return gsonBuilder.create();
    }
}
