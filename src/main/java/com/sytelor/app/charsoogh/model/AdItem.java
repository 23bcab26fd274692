// An ad as the backend sends it; one without an image gets "", as AdvertiseAdapter needs
package com.sytelor.app.charsoogh.model;

import org.json.JSONObject;

public class AdItem {

    public String id, title, image;

    public AdItem(JSONObject o) {
        id = o.optString("id");
        title = o.optString("title");
        image = o.optString("image");
    }
}
