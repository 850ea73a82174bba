/*
 * Converts a list of integers to and from a JSON array string so that greenDAO can store it in a
 * text column. For example, [1, 2, 3] becomes "[1,2,3]" and reads back as an ArrayList.
 */
package telmeno.dal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores an integer list as a JSON string column.
 */
public class IntegerConverter implements PropertyConverter<List<Integer>, String> {
    private final Gson mGson = new Gson();

    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        // A TypeToken keeps the Integer element type, which erasure would otherwise lose, so Gson
        // builds Integers rather than Doubles.
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        // Returns null when the column value is null.
        return mGson.fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        return mGson.toJson(entityProperty);
    }
}
