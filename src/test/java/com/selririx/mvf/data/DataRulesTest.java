/*
 * Checks the pieces the screens rely on: Mustache sections, the sqliteEscape function and how
 * unknown keys and stray braces render; CustomCursor's row walk, column lookup and nulls; and
 * MathParser's size expressions with percentages and precedence. Each check compares a fixed input
 * with a fixed expected value.
 */
package com.selririx.mvf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldavik.jmustache.MapContext;
import com.selririx.mvf.db.CustomCursor;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.utility.MathParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Rules the screens' data rests on: templates, the query cursor, size expressions. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Test
    public void templatesRenderSectionsFunctionsAndMissingValues() throws Exception {
        MapContext a = new MapContext();
        a.put("t", "O'Neil");
        MapContext b = new MapContext();
        b.put("t", "b");
        MapContext ctx = new MapContext();
        ctx.put("rows", Arrays.asList(a, b));
        MustacheTemplateEngine te = MustacheTemplateEngine.getInstance();
        assertEquals("O'Neil,b,", te.getRenderer("{{#rows}}{{t}},{{/rows}}", ctx));
        // sqliteEscape doubles a single quote, so O'Neil becomes O''Neil. trim drops the space
        // after the last row.
        assertEquals("'O''Neil' 'b'",
                te.getRenderer("{{#rows}}'{{#sqliteEscape}}{{t}}{{/sqliteEscape}}' {{/rows}}", ctx).trim());
        // A missing key renders as empty, and single braces pass through unchanged.
        assertEquals("x[]{y}", te.getRenderer("x[{{missing}}]{y}", ctx));
        assertEquals("[] a}b", te.getRenderer("[{{missing}}] a}b", ctx));
    }

    @Test
    public void cursorWalksRowsInOrderAndStopsAtTheEnd() {
        CustomCursor c = new CustomCursor();
        // An empty cursor has no first row.
        assertFalse(c.moveToFirst());
        c.columns(new String[] {"id", "name"});
        String[] row = {"1", "a"};
        c.newrow(row);
        // The same array is changed and added as a second row. The first row is still expected to
        // read "1 a" afterwards.
        row[0] = "2";
        row[1] = null;
        c.newrow(row);
        assertTrue(c.moveToFirst());
        assertEquals("1 a", c.getString(0) + " " + c.getString(c.getColumnIndex("name")));
        assertTrue(c.moveToNext());
        assertTrue(c.isNull(1));
        // Moving past the last row returns false. The count is 2, and column 0 still reads "2"
        // from the last row.
        assertFalse(c.moveToNext());
        assertEquals("2 2", c.getCount() + " " + c.getString(0));
    }

    @Test
    public void sizeExpressionsKeepOperatorPrecedence() {
        // MathParser is built from a bare Activity.
        MathParser m = MathParser.getInstance(Robolectric.buildActivity(android.app.Activity.class).get());
        // 50% of 320 is 160, and adding 2 gives 162.
        assertEquals(162f, m.calculate("50% + 2", 320), 0f);
        // Multiplication comes first: 10 - 8 = 2, not 6 * 2 = 12.
        assertEquals(2f, m.calculate("10-4*2", 0), 0f);
        // Division runs left to right: (12 / 2) / 2 = 3, not 12 / (2 / 2) = 12.
        assertEquals(3f, m.calculate("12/2/2", 0), 0f);
        // -25% of 320 is -80.
        assertEquals(-80f, m.calculate("-25%", 320), 0f);
        // 160 plus -10 is 150, so a minus sign after an operator is read as a negative number.
        assertEquals(150f, m.calculate("50% + -10", 320), 0f);
    }
}
