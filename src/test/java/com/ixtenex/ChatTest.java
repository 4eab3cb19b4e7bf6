package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.norvalia.message.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends StubTest {
    @Test
    public void sentMessageIsInTheNextFetch() {
        signIn("9876543210", "Pass123");
        Chat_main_Activity chat = Robolectric.buildActivity(Chat_main_Activity.class).setup().get();
        ((EditText) chat.findViewById(R.id.chat_edit_text1)).setText("Recharge 5001 is pending");
        chat.findViewById(R.id.enter_chat1).performClick();
        waitFor(() -> !server.table("chat").isEmpty());
        assertEquals("Recharge 5001 is pending", server.table("chat").get(0).s("text"));

        Chat_main_Activity again = Robolectric.buildActivity(Chat_main_Activity.class).setup().get();
        ListView list = again.findViewById(R.id.chat_list_view);
        waitFor(() -> server.calls.lastIndexOf("GetWhatsAppMessages") > server.calls.indexOf("WhatsAppRequest")
                && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            found |= "Recharge 5001 is pending".equals(((ChatMessage) list.getAdapter().getItem(i)).getText());
        }
        assertTrue(found);
    }

    @Test
    public void clearChatEmptiesTheConversation() {
        signIn("9876543210", "Pass123");
        Chat_main_Activity chat = Robolectric.buildActivity(Chat_main_Activity.class).setup().get();
        ((EditText) chat.findViewById(R.id.chat_edit_text1)).setText("Recharge 5001 is pending");
        chat.findViewById(R.id.enter_chat1).performClick();
        ListView list = chat.findViewById(R.id.chat_list_view);
        waitFor(() -> list.getAdapter().getCount() > 0);
        android.view.Menu menu = new androidx.appcompat.view.menu.MenuBuilder(chat);
        chat.onCreateOptionsMenu(menu);
        chat.onOptionsItemSelected(menu.findItem(R.id.action_clearchat));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }
}
