// Settings: those that come with the home data, under the backend's names, the city, the backend
package com.sytelor.app.charsoogh.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getServer() {
        return preferences.getString("server", "http://localhost:8080/");
    }

    public String getPlaceholderImage() {
        return preferences.getString("placeholder_image", "");
    }

    public String getCategoryNameMode() {
        return preferences.getString("category_name_mode", "full_name");
    }

    public String getSelectCityLabel() {
        return preferences.getString("select_city_label", "");
    }

    // Stored by MainActivity.showSelectDialog under the key "select_city"
    public String getCityName() {
        return preferences.getString("select_city", "");
    }

    // JSON array text
    public String getCities() {
        return preferences.getString("cities", "[]");
    }
}
