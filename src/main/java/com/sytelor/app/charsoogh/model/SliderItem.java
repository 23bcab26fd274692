// A banner of the home screen: its image and the link that a tap opens
package com.sytelor.app.charsoogh.model;

import org.json.JSONObject;

public class SliderItem {

    public String image, link;

    public SliderItem(JSONObject o) {
        image = o.optString("image");
        link = o.optString("link");
    }
}
