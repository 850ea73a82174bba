package telmeno.dal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a string list as a JSON string column.
 */
public class StringConverter implements PropertyConverter<List<String>, String> {
    private final Gson mGson = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // The TypeToken keeps the String element type of the list.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return mGson.fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        // Writes a JSON array string, e.g. ["a","b"] becomes "[\"a\",\"b\"]".
        return mGson.toJson(entityProperty);
    }
}
