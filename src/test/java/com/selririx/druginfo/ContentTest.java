/*
 * Drives the shipped content through Robolectric. The browse test opens the index screen and
 * checks two drug labels. It then types "amo" into the search field and checks that the list
 * narrows. Last, it taps Amoxicillin and follows the started intent into an MVXMLActivity, whose
 * WebView must load HTML naming the drug. The class test opens the classes screen, taps
 * Antibiotics and checks that the next screen lists exactly that class's two drugs. Each screen is
 * read as the ordered list of texts from AppTestSupport.texts, so the exact labels and their order
 * matter.
 */
package com.selririx.druginfo;

import static com.selririx.druginfo.AppTestSupport.tap;
import static com.selririx.druginfo.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Job 2: the shipped content lists drugs and classes, filters drugs as text is typed, and opens a drug's page. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Test
    public void browseSearchAndOpenDrug() {
        AppTestSupport.unlockedContent();
        Activity index = AppTestSupport.open("index.mvxml").get();
        View root = index.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(Arrays.asList("Acetaminophen (Tylenol)", "Lisinopril (Zestril)")));

        EditText search = (EditText) AppTestSupport.findView(root, EditText.class);
        search.setText("amo");
        // The filter is checked only after three seconds of main-looper time, so work posted with
        // a delay by the text change has run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(texts(root).contains("Amoxicillin (Amoxil)"));
        // Ibuprofen does not contain "amo", so its absence shows the list was filtered and not
        // just added to.
        assertTrue(!texts(root).contains("Ibuprofen (Advil)"));

        tap(index, "Amoxicillin (Amoxil)");
        // The tap does not open the next screen by itself. The started intent is captured, and the
        // test builds the activity from it.
        Intent page = shadowOf(index).getNextStartedActivity();
        assertEquals("drug.mvxml", page.getStringExtra(MVXMLActivity.FILE_NAME));
        Activity drug = Robolectric.buildActivity(MVXMLActivity.class, page).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The page's HTML is read from the last loadDataWithBaseURL call recorded by the WebView
        // shadow. It is also passed as the assertion message, so a failure shows it.
        String html = shadowOf((WebView) AppTestSupport.findView(drug.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Aminopenicillin antibiotic"));
    }

    @Test
    public void classOpensItsDrugs() {
        AppTestSupport.unlockedContent();
        Activity classes = AppTestSupport.open("classes.mvxml").get();
        // Comparing whole lists checks both which classes appear and their order.
        assertEquals(Arrays.asList("Analgesics", "Antibiotics", "Antihypertensives"),
                texts(classes.getWindow().getDecorView()));
        tap(classes, "Antibiotics");
        Intent next = shadowOf(classes).getNextStartedActivity();
        // The intent is handed off as above, without checking its file name. The drug list must
        // hold exactly these two entries, in this order.
        Activity drugs = Robolectric.buildActivity(MVXMLActivity.class, next).setup().get();
        assertEquals(Arrays.asList("Amoxicillin (Amoxil)", "Azithromycin (Zithromax)"),
                texts(drugs.getWindow().getDecorView()));
    }
}
