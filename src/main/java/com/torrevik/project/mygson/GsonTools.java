package com.torrevik.project.mygson;

import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient adapters for the plain values of server data, which does not keep to one JSON type per
 * key: numbers arrive as strings ("12", ""), strings as numbers, and a key that is usually a
 * string may hold an object or an array.
 */
public class GsonTools {

    /**
     * Strings: a number or boolean is taken as its text, an object or array as its JSON text, and
     * null stays null.
     */
    public static TypeAdapter<String> stringTypeAdapter() {
        return new TypeAdapter<String>() {
            @Override
            public void write(JsonWriter out, String value) throws IOException {
                out.value(value);
            }

            @Override
            public String read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                switch (token) {
                case NULL:
                    in.nextNull();
                    return null;
                case BOOLEAN:
                    return Boolean.toString(in.nextBoolean());
                case BEGIN_OBJECT:
                case BEGIN_ARRAY:
                    JsonElement element = TypeAdapters.JSON_ELEMENT.read(in);
                    return element.toString();
                default:
                    // STRING and NUMBER: a number keeps the text the server sent
                    return in.nextString();
                }
            }
        };
    }

    /**
     * Numbers of one kind: 0 int, 1 short, 2 long, 3 double, 4 float (the value read is boxed as
     * that type). A numeric string is parsed; "", other text, objects and arrays give null, which
     * leaves a primitive field at its default; true and false give 1 and 0.
     */
    public static TypeAdapter<Number> longAdapter(final int kind) {
        return new TypeAdapter<Number>() {
            @Override
            public void write(JsonWriter out, Number value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value);
                }
            }

            @Override
            public Number read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                switch (token) {
                case NULL:
                    in.nextNull();
                    return null;
                case BOOLEAN:
                    return box(in.nextBoolean() ? 1d : 0d, kind);
                case NUMBER:
                case STRING:
                    String text = in.nextString().trim();
                    if (text.length() == 0) {
                        return null;
                    }
                    try {
                        if (kind == 2) {
                            return Long.valueOf(text);
                        }
                        if (kind == 0 || kind == 1) {
                            return box(Long.parseLong(text), kind);
                        }
                    } catch (NumberFormatException e) {
                        // not an integer: fall through to the decimal parse
                    }
                    try {
                        return box(Double.parseDouble(text), kind);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                default:
                    in.skipValue();
                    return null;
                }
            }
        };
    }

    private static Number box(double d, int kind) {
        switch (kind) {
        case 0:
            return Integer.valueOf((int) d);
        case 1:
            return Short.valueOf((short) d);
        case 2:
            return Long.valueOf((long) d);
        case 3:
            return Double.valueOf(d);
        default:
            return Float.valueOf((float) d);
        }
    }

    private static Number box(long l, int kind) {
        return kind == 0 ? (Number) Integer.valueOf((int) l) : (Number) Short.valueOf((short) l);
    }
}
