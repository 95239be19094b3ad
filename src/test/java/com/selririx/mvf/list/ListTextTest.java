/*
 * Robolectric tests of text elements: labels, an editable field, a text view, and a search bar
 * with a scope bar. Each step types or taps, idles the main looper where the screen posts work,
 * then reads back style, focus, the keyboard state from the Robolectric InputMethodManager shadow,
 * or a value the screen's handlers wrote to drug_pts_state. The steps in the first test depend on
 * each other, because focus, the keyboard and the search text carry over from one step to the
 * next.
 */
package com.selririx.mvf.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selririx.druginfo.AppTestSupport;
import com.selririx.druginfo.MVXMLActivity;
import com.selririx.mvf.viewcomponents.EditTextExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListTextTest {

    /**
     * Reads one column of the marketing_screen_last_date_shown row. The column name is joined into
     * the SQL text because a ? binds only values, not column names, so callers pass fixed names
     * such as value or title.
     */
    static String state(String column) {
        return AppTestSupport.query("SELECT " + column + " FROM drug_pts_state WHERE key = ?", "marketing_screen_last_date_shown");
    }

    @Test
    public void textElementsShowAndAnswerTyping() throws Exception {
        AppTestSupport.unlockedContent();
        MVXMLActivity a = AppTestSupport.open(AppTestSupport.screen("list_text.mvxml")).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Texts are gathered from the decor view, so the lists below include views outside
        // android.R.id.content.
        View root = a.getWindow().getDecorView();
        // The empty entry between Cancel and Title is the search field's text; its hint is not
        // part of getText.
        assertEquals("[Acetaminophen, Amlodipine, Amoxicillin, Azithromycin, Ibuprofen, Lisinopril, Notes, Dr 1, first note,"
                + " Cancel, , Title, Name]", ListTableTest.texts(root, new ArrayList<String>()).toString());
        TextView label = AppTestSupport.findText(root, "Notes");
        assertEquals(Color.RED, label.getCurrentTextColor());
        assertEquals(Typeface.BOLD, label.getTypeface().getStyle());
        assertTrue(AppTestSupport.findText(root, "Title").isSelected());
        assertFalse(AppTestSupport.findText(root, "Name").isSelected());

        // showKeyboard focused the last editable view (the textView) and showed the keyboard
        EditText notes = (EditText) AppTestSupport.findText(root, "first note");
        ShadowInputMethodManager imm = shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE));
        // The screen set both as it opened: the notes view holds focus and the shadow reports the
        // soft keyboard shown.
        assertTrue(notes.hasFocus() && imm.isSoftInputVisible());

        // textField (bezel): every change runs onShouldReplaceString with the typed text
        EditText name = (EditText) AppTestSupport.findText(root, "Dr 1");
        assertTrue(name instanceof EditTextExt);
        assertEquals("Your name", name.getHint().toString());
        name.requestFocus();
        // setText alone fires the field's change handling, so the value is checked with no looper
        // idle.
        name.setText("O'Brien");
        assertEquals("O'Brien", state("value"));
        // leaving the field and coming back keeps what was typed
        notes.requestFocus();
        name.requestFocus();
        // Moving focus away and back must not reset the field to its first text, Dr 1.
        assertEquals("O'Brien", name.getText().toString());
        notes.requestFocus();

        // textView: onTextChanged stores the text, then hideKeyboard
        notes.setText("second note");
        // Idled before reading, so the stored title and the hidden keyboard are checked only after
        // queued main-thread work has run.
        ShadowLooper.idleMainLooper();
        assertEquals("second note", state("title"));
        assertFalse(imm.isSoftInputVisible());

        // searchBar: typing filters the drugs 2 s later (starts-with first); Cancel runs onCancel and clears it
        EditText search = (EditText) AppTestSupport.findText(root, "");
        assertEquals("Search drugs", search.getHint().toString());
        search.setText("am");
        // Three seconds of looper time pass the 2-second filter delay.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Matches that start with am come first and matches that only contain it come after:
        // Amlodipine and Amoxicillin start with am, and Acetaminophen has it inside. Notes follows
        // directly, so no other drug stayed in the list.
        assertEquals("[Amlodipine, Amoxicillin, Acetaminophen, Notes]", ListTableTest.texts(root, new ArrayList<String>()).subList(0, 4).toString());
        search.setText("zz");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // With no match, a single No Data Available row is drawn in place of the drugs.
        assertEquals("No Data Available", ListTableTest.texts(root, new ArrayList<String>()).get(0));
        AppTestSupport.findText(root, "Cancel").performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("cancelled", AppTestSupport.query("SELECT value FROM drug_pts_state WHERE key = ?", "marketing_screen_last_screen_id"));
        assertEquals("", search.getText().toString());
        // 13 texts, the same count as at first, shows the full drug list is back.
        assertEquals(13, ListTableTest.texts(root, new ArrayList<String>()).size());

        // scopeBarItem: choosing a scope runs its onIndexChanged and clears the search text
        search.setText("ib");
        AppTestSupport.findText(root, "Name").performClick();
        // The scope's onIndexChanged writes the chosen scope title into the title column of the
        // last_screen_id row.
        assertEquals("Name", AppTestSupport.query("SELECT title FROM drug_pts_state WHERE key = ?", "marketing_screen_last_screen_id"));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void topLevelAndNarrowTextElementsShow() throws Exception {
        AppTestSupport.unlockedContent();
        MVXMLActivity a = AppTestSupport.open(AppTestSupport.screen("list_txt_bare.mvxml")).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = a.getWindow().getDecorView();
        // no parent: a scopeBar, labels and a field without width or height, a section left open,
        // and a label and field too narrow for "..."
        assertEquals("[All, Mine, Wide label, Tall label, ..., Free field, ...]", AppTestSupport.texts(root).toString());
    }
}
