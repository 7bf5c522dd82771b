/*
 * Robolectric tests of MainActivity's typing flow against the local TransliterationServer. A space
 * after a word sends that word for lookup, the list fills with Greek candidates, and clicking one
 * puts it into the field. setUp points the app at the server through the inputtools.url property
 * and runs AsyncTasks inline, so a test only has to idle the main looper after typing. tearDown
 * stops the server and clears the property so no test sees another's URL. Further tests cover
 * offline typing, failed or malformed answers, copy, share and the ad banner.
 */
package com.nortevio.englishtogreek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import inputtools.TransliterationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;
    private String base;
    private MainActivity activity;
    private EditText field;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which the next line reads back.
        server = TransliterationServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("inputtools.url", base + "/request");
        // Lookups run at once, and their results arrive when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        field = activity.findViewById(R.id.activity_main_et_word);
        list = activity.findViewById(R.id.activity_main_lv_list);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("inputtools.url");
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            // Each append is a separate edit, as from a keyboard, so the final space arrives on
            // its own after the word.
            field.append(String.valueOf(c));
        }
        // The main looper is idled once, after the last character, so any pending lookup result
        // reaches the list before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String item(int position) {
        return (String) list.getAdapter().getItem(position);
    }

    @Test
    public void spaceLooksUpTheWordAndListsItsGreekCandidates() {
        type("kalimera ");
        // For kalimera, i has 5 spellings and e has 2, giving 10. They are built i first, then e,
        // so items 0 to 2 are καλιμερα, καλιμαιρα and καλημερα.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("καλιμερα", item(0));
        assertEquals("καλημερα", item(2));
    }

    @Test
    public void pickingReplacesTheLastOccurrenceAndTypingGoesOn() {
        type("kalimera kalimera ");
        // Position 2 is καλημερα.
        list.performItemClick(null, 2, 2);
        // Only the later kalimera is replaced, and the space after it is kept.
        assertEquals("kalimera καλημερα ", field.getText().toString());
        // The cursor is expected at the very end, so further typing follows the picked word.
        assertEquals(field.length(), field.getSelectionEnd());

        type("nero ");
        assertEquals("kalimera καλημερα nero ", field.getText().toString());
        // nero takes the first spelling of each letter: ν, ε, ρ, ο.
        assertEquals("νερο", item(0));
    }

    @Test
    public void aWordAfterALineBreakIsLookedUpAndReplacedAlone() {
        // The line break ends the previous word, so kalimera is looked up alone and nero is left
        // as typed.
        type("nero\nkalimera ");
        assertEquals("καλιμερα", item(0));
        list.performItemClick(null, 2, 2);
        assertEquals("nero\nκαλημερα ", field.getText().toString());
    }

    @Test
    public void pickingAfterTheWordWasPartlyDeletedLeavesTheText() {
        type("kalimera ");
        // Deletes indexes 7 and 8, the final a and the space, leaving kalimer. The pick then has
        // no matching word to replace, so the text must stay as it is.
        field.getText().delete(7, 9);
        list.performItemClick(null, 0, 0);
        assertEquals("kalimer", field.getText().toString());
    }

    @Test
    public void offlineSpaceShowsNoInternetDialogInsteadOfLookup() {
        // With no active network, the device counts as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        type("kalimera ");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void emptyingTheFieldEmptiesTheList() {
        type("kalimera ");
        field.setText("");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void failedDownloadOrMalformedAnswerKeepsPreviousSuggestions() {
        type("kalimera ");
        // No context is registered for /missing, so the server answers 404.
        System.setProperty("inputtools.url", base + "/missing");
        type("nero ");
        assertEquals("καλιμερα", item(0));

        // A 200 reply whose body {} is not the expected array, so parsing fails rather than the
        // download. Its length of 2 matches the two bytes written.
        server.createContext("/malformed", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        System.setProperty("inputtools.url", base + "/malformed");
        type("nero ");
        // item(0) still being καλιμερα, not νερο, shows that neither failure touched the list.
        assertEquals("καλιμερα", item(0));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        field.setText("καλημερα");
        shadowOf(activity).clickMenuItem(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("καλημερα", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheTextAsPlainText() {
        field.setText("καλημερα");
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("καλημερα", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bannerSitsInAdLayoutAndATapOpensTheAd() {
        LinearLayout adLayout = activity.findViewById(R.id.lladlayout);
        AdView banner = (AdView) adLayout.getChildAt(0);
        // A positive height means setAdSize ran, since the stub AdView gets layout params only
        // there.
        assertTrue(banner.getLayoutParams().height > 0);
        banner.performClick();
        // The toast is the app's response to onAdOpened, which the stub AdView fires on any click.
        assertEquals("onAdOpened()", ShadowToast.getTextOfLatestToast());
    }
}
