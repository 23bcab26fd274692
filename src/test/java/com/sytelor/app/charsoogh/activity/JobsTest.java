/*
 * Robolectric tests that drive the app's activities against a local HTTP server started from a
 * JSON data file, checking screens through the texts and Glide models of their views. Before each
 * test the stored server address is pointed at that server; a test then launches an activity and
 * uses await until the background request's answer has been posted to the main looper and run.
 * Helpers build the home and ad screens, pick list rows, gather view texts and read the intents
 * the app starts, which the tests check instead of opening the next screen.
 */
package com.sytelor.app.charsoogh.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.smarteist.autoimageslider.SliderView;
import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.adapter.TopNavAdapter;
import com.sytelor.app.charsoogh.utils.AppPreferences;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScaleGestureDetector;
import org.robolectric.shadows.ShadowToast;

// The jobs of ../shared/JOBS.md, on the backend stand-in serving stubs/sample.json (or -Ddata=FILE)
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Static so that once a server is running, later tests reuse its port instead of starting
     * another; 0 means none started yet.
     */
    static int port;

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server pick a free port, which start returns.
        if (port == 0)
            port = Backend.start(0, System.getProperty("data", "stubs/sample.json"));
        // Set before every test because Api.get reads the server address from preferences on each
        // call.
        new AppPreferences(app).set("server", "http://localhost:" + port + "/");
    }

    /**
     * Polls up to 250 times: each round sleeps 10 ms of real time, so the request thread can
     * finish, then advances the paused main looper by 10 ms, so the posted callback runs. After
     * about 2.5 s it returns without failing and leaves the verdict to the assertions.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Concatenates, depth first, the text of every TextView under view, each followed by " | ":
     * rows "Sedan" and "Help" give "Sedan | Help | "; any other leaf gives "".
     */
    static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + " | ";
        String all = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            all += texts(((ViewGroup) view).getChildAt(i));
        return all;
    }

    /**
     * Reads the request Glide stored on the view; String.valueOf gives "null" when Glide never
     * loaded into it, and the tests look for the model text inside it, such as "model=b.png".
     */
    static String glideModel(View view) {
        return String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    /**
     * A null intent is a plain launch; the wait ends once the ads list has laid out rows, i.e. the
     * home answer arrived and was bound.
     */
    static MainActivity home(Intent intent) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> ((RecyclerView) a.findViewById(R.id.ads_rv)).getChildCount() > 0);
        return a;
    }

    static View row(MainActivity a, int list, int position) {
        // getChildAt counts attached rows, which match adapter positions only while the list is
        // unscrolled; for the nav list the inner card_item view is returned, the one the tests
        // click.
        View row = ((RecyclerView) a.findViewById(list)).getChildAt(position);
        return list == R.id.nav_rv ? row.findViewById(R.id.card_item) : row;
    }

    Intent started() {
        // Takes the next started intent off the queue, so each call sees a new one; null when
        // nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    ActivitySingleAdvertise adPage(String postId) throws Exception {
        Intent intent = new Intent(app, ActivitySingleAdvertise.class).putExtra("postId", postId);
        ActivitySingleAdvertise a = Robolectric.buildActivity(ActivitySingleAdvertise.class, intent).setup().get();
        // A shown toast also ends the wait, so an unknown ad that makes the request fail does not
        // hold the test for the full timeout.
        await(() -> ((ViewGroup) a.findViewById(R.id.slider)).getChildCount() > 0 || ShadowToast.getLatestToast() != null);
        return a;
    }

    @Test
    public void homeShowsNavigationByStoredSettingsBannersAndAds() throws Exception {
        MainActivity a = home(null);
        // No city is stored yet, so the city card shows the label with an empty name after it.
        assertEquals("Sedan | City :  | Help | ", texts(a.findViewById(R.id.nav_rv)));
        // The slider shows its pages one at a time, so one child is expected.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.slider)).getChildCount());
        assertEquals("Sedan 2019 | Sedan 2015 | Flat near the park | ", texts(a.findViewById(R.id.ads_rv)));
    }

    @Test
    public void adRowShowsImageOrPlaceholderAndOpensAdPage() throws Exception {
        MainActivity a = home(null);
        assertTrue(glideModel(row(a, R.id.ads_rv, 0).findViewById(R.id.image_iv)).contains("/1a.png"));
        // Ad 2 has no image, so its row shows the placeholder image from the settings.
        assertTrue(glideModel(row(a, R.id.ads_rv, 1).findViewById(R.id.image_iv)).contains("/placeholder.png"));
        row(a, R.id.ads_rv, 1).performClick();
        Intent i = started();
        assertEquals(ActivitySingleAdvertise.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("postId"));
    }

    @Test
    public void categoryCardOpensThatCategoryInTheAppAndHttpCardOpensLink() throws Exception {
        MainActivity a = home(null);
        row(a, R.id.nav_rv, 0).performClick();
        Intent i = started();
        assertEquals("com.example.app.android", i.getPackage());
        // The category card's intent has no component; resolving it shows it reaches MainActivity,
        // and relaunching with it gives only the two sedans of that category.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(i, 0).activityInfo.name);
        assertEquals("Sedan 2019 | Sedan 2015 | ", texts(home(i).findViewById(R.id.ads_rv)));
        row(a, R.id.nav_rv, 2).performClick();
        i = started();
        assertNull(i.getPackage());
        assertEquals("http://localhost/help", i.getDataString());
    }

    @Test
    public void pickedCityIsStoredShownAndFiltersAds() throws Exception {
        MainActivity a = home(null);
        row(a, R.id.nav_rv, 1).performClick();
        // Item 1 of the city dialog is Shiraz; picking it stores the city and reloads, so the wait
        // lasts until the nav text shows it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> texts(a.findViewById(R.id.nav_rv)).contains("Shiraz"));
        assertEquals("Sedan | City : Shiraz | Help | ", texts(a.findViewById(R.id.nav_rv)));
        assertEquals("Sedan 2015 | Flat near the park | ", texts(a.findViewById(R.id.ads_rv)));
    }

    @Test
    public void bannerIsHalfAsTallAsWideAndOpensOnlyLinksLongerThanSeven() throws Exception {
        MainActivity a = home(null);
        SliderView slider = a.findViewById(R.id.slider);
        // A banner is half as tall as the screen is wide.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels / 2, slider.findViewById(R.id.imageView).getLayoutParams().height);
        slider.getChildAt(0).performClick();
        assertEquals("http://localhost/offer", started().getDataString());
        slider.setCurrentPagePosition(1);
        slider.getChildAt(0).performClick();
        // Page 1's link opens in the app's package, and page 2's short link starts nothing, so
        // started() gives null.
        assertEquals("com.example.app.android", started().getPackage());
        slider.setCurrentPagePosition(2);
        slider.getChildAt(0).performClick();
        assertNull(started());
    }

    @Test
    public void titlesFollowTheNameModeAndTheCityCardShowsTheCity() {
        AppPreferences p = new AppPreferences(app);
        // Only resolveTitle is used, so the list can be null.
        TopNavAdapter adapter = new TopNavAdapter(app, null);
        // Each pair is a name mode and the title it gives for "A-B-C": the full text, the last
        // part only, or the first and last parts.
        String[][] modes = {{"full_name", "A-B-C"}, {"single_name", "C"}, {"top_parent", "A-C"}};
        for (String[] mode : modes) {
            p.set("category_name_mode", mode[0]);
            assertEquals(mode[1], adapter.resolveTitle("A-B-C", "chr_cat://c"));
        }
        p.set("select_city_label", "City");
        p.set("select_city", "Shiraz");
        // The city card, recognised by its link select_city_app, joins the stored label and city
        // with " : ".
        assertEquals("City : Shiraz", adapter.resolveTitle("x", "select_city_app"));
    }

    @Test
    public void adPageShowsTitleAndOneGalleryPageEachImage() throws Exception {
        ActivitySingleAdvertise a = adPage("1");
        assertEquals("Sedan 2019 | ", texts(a.findViewById(R.id.title_tv)));
        SliderView gallery = a.findViewById(R.id.slider);
        gallery.setCurrentPagePosition(1);
        assertTrue(glideModel(gallery.findViewById(R.id.imageView)).contains("/1b.png"));
        gallery.setCurrentPagePosition(2);
        // No page at position 2 means ad 1's gallery has exactly two images.
        assertEquals(0, gallery.getChildCount());
    }

    @Test
    public void galleryPageOpensPinchZoomWithImageGalleryAndPosition() throws Exception {
        SliderView gallery = adPage("1").findViewById(R.id.slider);
        gallery.setCurrentPagePosition(1);
        gallery.getChildAt(0).performClick();
        Intent i = started();
        assertEquals(PinchZoom.class.getName(), i.getComponent().getClassName());
        // The started intent carries the ad's main image, the gallery as JSON array text, and the
        // page position as a string.
        assertEquals("http://localhost/1a.png", i.getStringExtra("image"));
        assertTrue(i.getStringExtra("gallery").endsWith("1b.png\"]"));
        assertEquals("1", i.getStringExtra("pos"));
    }

    @Test
    public void pinchZoomShowsImageAtPositionAndPinchScalesIt() {
        Intent intent = new Intent(app, PinchZoom.class).putExtra("gallery", "[\"a.png\",\"b.png\"]").putExtra("pos", "1");
        PinchZoom zoom = Robolectric.buildActivity(PinchZoom.class, intent).setup().get();
        assertTrue(glideModel(zoom.imageView).contains("model=b.png"));
        ShadowScaleGestureDetector pinch = shadowOf(zoom.detector);
        pinch.setScaleFactor(2f);
        // Calls the listener directly with a factor of 2 in place of real touch events; starting
        // from scale 1, Y ends at 2.
        pinch.getListener().onScale(zoom.detector);
        assertEquals(2f, zoom.imageView.getScaleY(), 0f);
    }

    @Test
    public void reportReasonClosesDialogAndIsRecordedForTheAd() throws Exception {
        adPage("3").findViewById(R.id.report_btn).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The dialog's content is the list itself, its first and only child.
        RecyclerView reasons = (RecyclerView) content.getChildAt(0);
        await(() -> reasons.getChildCount() > 0);
        // Row 1 is the second reason, "Wrong category", which the server records as "3: Wrong
        // category".
        reasons.getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.reports.contains("3: Wrong category"));
    }

    @Test
    public void adWithoutImageShowsPlaceholderAndUnknownAdIsTold() throws Exception {
        // Stored before the ad page opens, since the gallery picks the placeholder while binding.
        new AppPreferences(app).set("placeholder_image", "/placeholder.png");
        SliderView gallery = adPage("2").findViewById(R.id.slider);
        assertTrue(glideModel(gallery.findViewById(R.id.imageView)).contains("/placeholder.png"));
        // Id 99 matches no ad, so the request fails and Api shows its failure toast.
        adPage("99");
        assertEquals("Request failed", ShadowToast.getTextOfLatestToast());
    }
}
