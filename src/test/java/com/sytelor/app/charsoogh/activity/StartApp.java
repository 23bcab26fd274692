package com.sytelor.app.charsoogh.activity;

import com.sytelor.app.charsoogh.R;

import org.junit.Test;

// README's start: MainActivity on the backend stand-in, printing what the home screen shows
public class StartApp extends JobsTest {

    @Test
    public void start() throws Exception {
        MainActivity a = home(null);
        System.out.println("\nTop navigation: " + texts(a.findViewById(R.id.nav_rv))
                + "\nBanner: " + glideModel(a.findViewById(R.id.imageView)) + "\nAds: " + texts(a.findViewById(R.id.ads_rv)));
    }
}
