/*
 * Exercises the lists kept beside the reader: text selected on a page, bookmarks, the seven note
 * slots and the reading history. It also covers sharing and rating the app, and what a restart
 * brings back. Tests reach the lists through toolbar items, row taps, long presses on the list
 * dialog and the buttons of the dialogs that follow. Results are read from the clipboard, the
 * latest toast, the last share chooser, the list dialog's rows and The_Bible's static lists. A
 * long press puts a list into selection mode, where taps pick rows for the bar's copy, share and
 * delete buttons.
 */
package org.qtproject.example.gumDev_Bibliya_Swedish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Selected text, bookmarks, notes, history, sharing the app and keeping the place. */
public class ListsTest extends AppTestBase {

    /**
     * Reads a text view of the single-bookmark dialog that a tap on a bookmark row opens.
     */
    String bookmarkText(int id) {
        return ((TextView) activity.myDialog_two.findViewById(id)).getText().toString();
    }

    void note(int id) {
        // Picks an item, such as visit, move or delete, from the popup menu that a tap on a note
        // row opens.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Saves the reading place into note slot "slot", answering yes when it is filled. */
    void saveNote(int slot) {
        menu(R.id.notes_plus);
        tapRow(slot);
        // A filled slot asks before it is overwritten. The question is answered only when it is
        // the latest dialog and still showing, so an empty slot goes straight to the list's
        // positive button.
        if (ShadowDialog.getLatestDialog() == activity.myDialog_messages && activity.myDialog_messages.isShowing())
            button(activity.myDialog_messages, AlertDialog.BUTTON_POSITIVE);
        button(activity.myDialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void selectedTextIsCopiedBookmarkedAndShared() {
        start();
        read(18, 23);
        // On the page "Psaltaren 23", characters 0 to 9 are "Psaltaren" and 10 to 12 are "23".
        selection(0, 9, R.id.copy_menu);
        assertEquals("Psaltaren", clipboard());
        assertEquals("Texten har kopierats", toast());

        selection(10, 12, R.id.share_menu);
        assertEquals("23", shared());

        // saveBookmark starts from the books screen, so the reader is left first.
        menu(R.id.return_book);
        saveBookmark(18, 23, "Herden");
        assertEquals("Bokmärket har sparats", toast());
        // A bookmark saved with an empty title is listed as "Utan namn", and rows keep the order
        // of saving.
        saveBookmark(0, 1, "");
        menu(R.id.bookmark);
        assertEquals("Herden", row(0));
        assertEquals("Utan namn", row(1));

        while (The_Bible.bookmark.size() < The_Bible.MAX_ITEM_FOR_BOOKMARK) The_Bible.bookmark_save("x", "x");
        // The loop above filled the bookmarks to the limit through The_Bible directly. A bookmark
        // from the selection menu is then refused with a toast, and the count stays at the limit,
        // 35.
        read(0, 2);
        selection(0, 3, R.id.favorite_menu);
        assertEquals("Listan är full: radera ett bokmärke först", toast());
        assertEquals(35, The_Bible.bookmark.size());
    }

    @Test
    public void aBookmarkOpensStepsToItsNeighboursAndGoesThere() {
        start();
        menu(R.id.bookmark);
        // With no bookmarks the list shows its empty view, and the positive button closes it.
        assertTrue(emptyListShown());
        button(activity.myDialog, AlertDialog.BUTTON_POSITIVE);

        saveBookmark(0, 1, "A");
        saveBookmark(18, 23, "B");
        menu(R.id.bookmark);
        tapRow(0);
        assertEquals("A", bookmarkText(R.id.text_bookmark_1));
        assertEquals("1 Mosebok 1", bookmarkText(R.id.text_bookmark_2));
        // Left from the first bookmark has no neighbour, so only a toast appears. Right steps to
        // B, and a second right is at the end.
        click(activity.myDialog_two.findViewById(R.id.left));
        assertEquals("Det finns inget mer åt det hållet", toast());
        click(activity.myDialog_two.findViewById(R.id.right));
        assertEquals("Psaltaren 23", bookmarkText(R.id.text_bookmark_2));
        assertEquals("Psaltaren 23", bookmarkText(R.id.text_bookmark_3));
        // Clears the earlier toast so the next assertion proves that this press made its own
        // toast.
        ShadowToast.reset();
        click(activity.myDialog_two.findViewById(R.id.right));
        assertEquals("Det finns inget mer åt det hållet", toast());

        // go opens the reader at the bookmark and closes the list dialog as well.
        click(activity.myDialog_two.findViewById(R.id.go));
        assertTrue(shown(R.id.pager));
        assertEquals("Psaltaren 23", title());
        assertFalse(activity.myDialog.isShowing());
    }

    /** Unchecks the given parts (0 title, 1 place, 2 text) in the copy or share dialog and confirms it. */
    void parts(int... unchecked) {
        // Each choice toggles one part of the multi-choice list, so an empty call keeps the title,
        // the place and the text.
        for (int part : unchecked) choose(activity.myDialog_copy_share, part);
        button(activity.myDialog_copy_share, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void bookmarksAreCopiedSharedAndDeletedOneSelectedOrAll() {
        start();
        saveBookmark(0, 1, "A");
        saveBookmark(1, 2, "B");
        saveBookmark(2, 3, "C");
        menu(R.id.bookmark);
        tapRow(1);
        click(activity.myDialog_two.findViewById(R.id.copy));
        // Dropping the title and the text leaves only the place. Sharing all three parts gives
        // title, place and text on separate lines, and here the text equals the place.
        parts(0, 2);
        assertEquals("2 Mosebok 2", clipboard());
        click(activity.myDialog_two.findViewById(R.id.share));
        parts();
        assertEquals("B\n2 Mosebok 2\n2 Mosebok 2", shared());
        // After B is deleted, its dialog closes and C moves up to row 1.
        click(activity.myDialog_two.findViewById(R.id.delete));
        button(activity.myDialog_messages, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Bokmärket har raderats", toast());
        assertFalse(activity.myDialog_two.isShowing());
        assertEquals(2, list().getChildCount());
        assertEquals("C", row(1));

        // A long press on row 0 starts selection mode, shows layout_2 and selects that row;
        // tapping row 1 adds C.
        longPressRow(0);
        assertTrue(activity.myDialog.findViewById(R.id.layout_2).getVisibility() == View.VISIBLE);
        tapRow(1);
        listClick(R.id.copy);
        parts(0, 2);
        // Each selected bookmark ends with a blank line. Copying also ends selection mode, so
        // layout_1 shows again.
        assertEquals("1 Mosebok 1\n\n3 Mosebok 3\n\n", clipboard());
        assertTrue(activity.myDialog.findViewById(R.id.layout_1).getVisibility() == View.VISIBLE);

        longPressRow(0);
        // select_all marks both rows, and unchecking part 1, the place, keeps the title and the
        // text.
        listClick(R.id.select_all);
        listClick(R.id.share);
        parts(1);
        assertEquals("A\n1 Mosebok 1\n\nC\n3 Mosebok 3\n\n", shared());
        // cancel ends selection mode, so the later long press on row 1 selects only C for
        // delete_items.
        listClick(R.id.cancel);
        longPressRow(1);
        listClick(R.id.delete_items);
        button(activity.myDialog_messages, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list().getChildCount());
        assertEquals("A", row(0));

        // deleteAll answers yes to the question, and reopening the list shows the empty view.
        deleteAll();
        assertEquals("Alla bokmärken har raderats", toast());
        menu(R.id.bookmark);
        assertTrue(emptyListShown());
    }

    @Test
    public void theReadingPlaceIsSavedIntoANoteAndTheNoteVisitsIt() {
        start();
        read(0, 1);
        menu(R.id.notes_plus);
        // The note list has 7 slots, whether they are filled or not.
        assertEquals(7, list().getAdapter().getItemCount());
        // Tapping an empty slot fills it at once with the current place.
        tapRow(0);
        assertEquals("1 Mosebok 1", row(0));
        button(activity.myDialog, AlertDialog.BUTTON_POSITIVE);

        menu(R.id.return_book);
        read(1, 2);
        menu(R.id.notes_plus);
        // Slot 0 is filled now, so a question appears and the old place stays until it is answered
        // yes.
        tapRow(0);
        assertEquals("1 Mosebok 1", row(0));
        button(activity.myDialog_messages, AlertDialog.BUTTON_POSITIVE);
        assertEquals("2 Mosebok 2", row(0));
        button(activity.myDialog, AlertDialog.BUTTON_POSITIVE);

        menu(R.id.return_book);
        // go_notes opens the notes for visiting rather than saving, and visit opens the reader at
        // the slot's place.
        menu(R.id.go_notes);
        tapRow(0);
        note(R.id.visit);
        assertTrue(shown(R.id.pager));
        assertEquals("2 Mosebok 2", title());
    }

    @Test
    public void notesMoveSwapAndAreDeletedOneSelectedOrAll() {
        start();
        read(0, 1);
        // From here, slot 0 holds 1 Mosebok 1 and slot 1 holds 2 Mosebok 2.
        saveNote(0);
        menu(R.id.return_book);
        read(1, 2);
        saveNote(1);

        menu(R.id.go_notes);
        tapRow(0);
        // move switches the list's title to a target prompt. Tapping an empty target moves the
        // note there and leaves "Tom plats" behind.
        note(R.id.move);
        assertEquals("Flytta till …", ((TextView) activity.myDialog.findViewById(R.id.title)).getText().toString());
        tapRow(4);
        assertEquals("Anteckningen har flyttats", toast());
        assertEquals("Tom plats", row(0));
        assertEquals("1 Mosebok 1", row(4));

        tapRow(4);
        note(R.id.move);
        // Target slot 1 is filled, so the message view offers swap, and swap followed by yes
        // exchanges the two notes.
        tapRow(1);
        click(activity.messages_view.findViewById(R.id.swap));
        button(activity.myDialog_messages, AlertDialog.BUTTON_POSITIVE);
        assertEquals("1 Mosebok 1", row(1));
        assertEquals("2 Mosebok 2", row(4));

        tapRow(1);
        note(R.id.move);
        // Answering yes without swap overwrites the filled target and empties the source slot.
        tapRow(4);
        button(activity.myDialog_messages, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Tom plats", row(1));
        assertEquals("1 Mosebok 1", row(4));

        tapRow(4);
        note(R.id.delete);
        button(activity.myDialog_messages, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Tom plats", row(4));

        // Slots 0 to 2 are empty at this point, so each one gets the current place, 2 Mosebok 2.
        for (int slot = 0; slot < 3; slot++) saveNote(slot);
        menu(R.id.go_notes);
        longPressRow(0);
        tapRow(2);
        listClick(R.id.copy);
        // Copied notes are written one per line, with a newline after each.
        assertEquals("2 Mosebok 2\n2 Mosebok 2\n", clipboard());
        longPressRow(1);
        listClick(R.id.share);
        // Copying cleared the selection, so the long press selects row 1 alone for both share and
        // delete.
        assertEquals("2 Mosebok 2\n", shared());
        listClick(R.id.delete_items);
        button(activity.myDialog_messages, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Tom plats", row(1));
        assertEquals("2 Mosebok 2", row(0));

        // Once no slot is filled, delete-all only shows the toast "Listan är tom".
        deleteAll();
        assertEquals("Alla anteckningar har raderats", toast());
        menu(R.id.go_notes);
        deleteAll();
        assertEquals("Listan är tom", toast());
    }

    @Test
    public void historyListsTheNewestFirstAndVisitsARow() {
        start();
        read(0, 1);
        menu(R.id.return_book);
        read(18, 23);
        menu(R.id.return_book);
        menu(R.id.history);
        // Each chapter read enters the history, with the newest at row 0.
        assertEquals("Psaltaren 23", row(0));
        assertEquals("1 Mosebok 1", row(1));
        tapRow(1);
        assertTrue(shown(R.id.pager));
        assertEquals("1 Mosebok 1", title());
    }

    @Test
    public void historyIsCopiedSharedAndDeletedSelectedOrAll() {
        start();
        // Reads chapters 1 to 3 of book 0, so the history rows from the top are 1 Mosebok 3, 2 and
        // 1.
        for (int n = 1; n <= 3; n++) {
            read(0, n);
            menu(R.id.return_book);
        }
        menu(R.id.history);
        longPressRow(0);
        tapRow(2);
        listClick(R.id.copy);
        // Rows 0 and 2 were selected and are copied in list order.
        assertEquals("1 Mosebok 3\n1 Mosebok 1\n", clipboard());
        longPressRow(1);
        listClick(R.id.share);
        assertEquals("1 Mosebok 2\n", shared());
        listClick(R.id.delete_items);
        button(activity.myDialog_messages, AlertDialog.BUTTON_POSITIVE);
        // The history is reopened to show the list after row 1 was deleted.
        menu(R.id.history);
        assertEquals(2, list().getChildCount());
        assertEquals("1 Mosebok 1", row(1));

        deleteAll();
        assertEquals("Historiken har raderats", toast());
        menu(R.id.history);
        assertTrue(emptyListShown());
    }

    @Test
    public void theAppIsSharedAndRatedAndHelpShows() {
        start();
        // The share text is a fixed sentence with the app's store page link.
        menu(R.id.share);
        assertEquals("Läs Bibeln på svenska: https://play.google.com/store/apps/details?id=org.qtproject.example.gumDev_Bibliya_Swedish", shared());

        // checkActivities makes startActivity fail when nothing handles the intent, so with
        // nothing registered, plus shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(R.id.plus);
        assertEquals("Varken butiken eller en webbläsare kunde öppnas", toast());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.qtproject.example.gumDev_Bibliya_Swedish"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With only the web link resolvable, plus opens the https page; once the market link
        // resolves too, plus opens that one instead.
        menu(R.id.plus);
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.qtproject.example.gumDev_Bibliya_Swedish"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        menu(R.id.plus);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        menu(R.id.help_me);
        assertTrue(((TextView) activity.myDialog.findViewById(R.id.info)).getText().toString().startsWith("Bibeln på svenska."));
    }

    @Test
    public void aNewStartReturnsToThePlaceWithTheSettingsAndTheStoredLists() {
        start();
        read(18, 23);
        menu(R.id.shrift_lenght);
        activity.seekBar.setProgress(8);
        saveNote(2);
        menu(R.id.return_book);
        saveBookmark(18, 23, "P");
        // Ends the first activity. The second start in the same test reads back the place, the
        // text size and the lists, as the assertions below check.
        controller.pause().stop().destroy();

        start();
        assertEquals(4, level(book(18)));
        menu(R.id.go);
        assertEquals("Psaltaren 23", title());
        // Progress 8 gives 28, and this size comes back together with the place.
        assertEquals(28f, page().getTextSize(), 0.01f);
        menu(R.id.bookmark);
        assertEquals(1, list().getAdapter().getItemCount());
        menu(R.id.go_notes);
        // All seven slots are still there, with Psaltaren 23 in slot 2.
        assertEquals(7, list().getAdapter().getItemCount());
        assertEquals("Psaltaren 23", row(2));
        menu(R.id.history);
        assertEquals("Psaltaren 23", row(0));
    }
}
