/*
 * Tests the support chat screen and the local chat store against the stub server. Sending from the
 * chat screen must reach the server and show both the app's own reply and support's greeting, and
 * reopening the screen must list each message once. Logging in prunes stored chat rows older than
 * a day, and the clear-chat menu action empties the list once it is confirmed.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.message.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends StubTest {
    /** The texts a chat screen lists. */
    private List<String> shown(ListView list) {
        List<String> texts = new ArrayList<>();
        // Every adapter item is cast to ChatMessage, so a list holding any other item type fails
        // here with a ClassCastException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts.add(((ChatMessage) list.getAdapter().getItem(i)).getText());
        return texts;
    }

    /** Signs the retailer in, opens the chat and sends a message from it. */
    private Chat_main_Activity chatWithSentMessage() {
        signIn("9876543210", "Pass123");
        Chat_main_Activity chat = Robolectric.buildActivity(Chat_main_Activity.class).setup().get();
        ((EditText) chat.findViewById(R.id.chat_edit_text1)).setText("Recharge 5001 is pending");
        chat.findViewById(R.id.enter_chat1).performClick();
        return chat;
    }

    @Test
    public void sentMessageAndReplyAreKeptAndSupportAnswersOnce() {
        Chat_main_Activity chat = chatWithSentMessage();
        waitFor(() -> !server.table("chat").isEmpty());
        assertEquals("Recharge 5001 is pending", server.table("chat").get(0).s("text"));
        String support = "Hello from support. How can we help you today?";
        ListView first = chat.findViewById(R.id.chat_list_view);
        waitFor(() -> shown(first).contains("Message sent") && shown(first).contains(support));

        // The poll count is taken before reopening, so the wait below passes only after the new
        // screen has polled at least once, not on an earlier poll.
        int polls = Collections.frequency(server.calls, "GetWhatsAppMessages");
        Chat_main_Activity again = Robolectric.buildActivity(Chat_main_Activity.class).setup().get();
        ListView list = again.findViewById(R.id.chat_list_view);
        waitFor(() -> Collections.frequency(server.calls, "GetWhatsAppMessages") > polls);
        // each once: the sent message and the reply kept by the app, support's message kept when it came
        assertEquals(3, shown(list).size());
        assertTrue(shown(list).containsAll(List.of("Recharge 5001 is pending", "Message sent", support)));
    }

    @Test
    public void loginDeletesOnlyChatMessagesOlderThanADay() {
        // A first login screen is set up before the database helper is used; the second setup
        // below is the login whose pruning is checked.
        Robolectric.buildActivity(LoginActivity.class).setup();
        AppDatabaseHelper db = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertChatMessage(AppDatabaseHelper.oldChatTableName, "9876543210", "OTHER", "today", BasePage.getCurrentDateTime());
        // This row is dated 30 hours back (30 * 3600 * 1000 ms) in the dd-MM-yyyy HH:mm:ss form,
        // so it falls outside the one-day window while the row stamped now stays.
        db.insertChatMessage(AppDatabaseHelper.oldChatTableName, "9876543210", "OTHER", "old", new java.text.SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date(System.currentTimeMillis() - 30L * 3600 * 1000)));
        Robolectric.buildActivity(LoginActivity.class).setup();
        android.database.Cursor left = db.selectAllRows(AppDatabaseHelper.oldChatTableName);
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("today", left.getString(left.getColumnIndex("Message")));
    }

    @Test
    public void clearChatEmptiesTheConversation() {
        Chat_main_Activity chat = chatWithSentMessage();
        ListView list = chat.findViewById(R.id.chat_list_view);
        // support's message and the reply are in before the clear
        waitFor(() -> shown(list).containsAll(List.of("Hello from support. How can we help you today?", "Message sent")));
        // A MenuBuilder stands in for the system menu, so onCreateOptionsMenu can inflate the
        // clear-chat item and onOptionsItemSelected can be called with it directly.
        android.view.Menu menu = new androidx.appcompat.view.menu.MenuBuilder(chat);
        chat.onCreateOptionsMenu(menu);
        chat.onOptionsItemSelected(menu.findItem(R.id.action_clearchat));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirmation button before the
        // adapter count is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }
}
