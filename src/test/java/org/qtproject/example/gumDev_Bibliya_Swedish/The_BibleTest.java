/*
 * Calls The_Bible's static routines directly after MainActivity has been started in @Before, and
 * checks the static fields and lists they leave behind. place sets the current book and chapter
 * through MainActivity's statics and kniga_click_ before a routine runs. Page numbers count
 * chapters from the first book onward, book after book.
 */
package org.qtproject.example.gumDev_Bibliya_Swedish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.qtproject.example.gumDev_Bibliya_Swedish.Model.SampleModel;

/** The rules under the jobs: page mapping, history, the selected-delete row mapping and notes. */
public class The_BibleTest extends AppTestBase {

    @Before
    public void started() {
        start();
    }

    String fileOf(int page) {
        // Maps a page index to its file name, written as book, then "v", then chapter, with both
        // counting from 0.
        The_Bible.new_current_index_fragment(page);
        return The_Bible.file_name;
    }

    void place(int kniga, int glava) {
        MainActivity.kniga = kniga;
        MainActivity.glava = glava;
        The_Bible.kniga_click_();
    }

    String names(List<SampleModel> list) {
        StringBuilder out = new StringBuilder();
        for (SampleModel item : list) out.append(item.text_1).append(';');
        return out.toString();
    }

    @Test
    public void pagesMapToFilesAndChaptersAcrossBookEdges() {
        place(0, 0);
        assertEquals("0v0.txt", fileOf(0));
        // Page 49 is book 0's last chapter and page 50 starts book 1, because book 0 has 50
        // chapters; page 1188 is chapter 22 of book 65.
        assertEquals("0v49.txt", fileOf(49));
        assertEquals("1v0.txt", fileOf(50));
        assertEquals("65v21.txt", fileOf(1188));
        // Asking for page 0 again after 1188 gives the first file once more, so the mapping does
        // not depend on the page asked for before.
        assertEquals("0v0.txt", fileOf(0));

        // Moves the current book and chapter to the page's place and sets the title, where
        // chapters are shown from 1, so page 50 gives "2 Mosebok 1".
        The_Bible.new_current_activity_three(50);
        assertEquals(1, MainActivity.kniga);
        assertEquals(0, MainActivity.glava);
        assertEquals("2 Mosebok 1", The_Bible.kniga_name_for_three_window);
        The_Bible.new_current_activity_three(49);
        assertEquals(0, MainActivity.kniga);
        assertEquals(49, MainActivity.glava);

        place(65, 0);
        The_Bible.new_current_activity_three(1188);
        assertEquals("Uppenbarelseboken 22", The_Bible.kniga_name_for_three_window);
        place(30, 0);
        // Book 30 has one chapter and reports a count of 0, yet page 888 still maps to its one
        // file.
        assertEquals(0, The_Bible.kolichestvo_glav);
        assertEquals("30v0.txt", fileOf(888));
    }

    @Test
    public void historySkipsARepeatAndKeepsTheNewestTwenty() {
        place(0, 0);
        // Saving the same place twice in a row keeps only one entry.
        The_Bible.history_save();
        The_Bible.history_save();
        The_Bible.history_open();
        assertEquals(1, The_Bible.history.size());

        // 21 more chapters make 22 entries, and only the newest 20 stay, chapters 22 down to 3.
        for (int glava = 1; glava <= 21; glava++) {
            MainActivity.glava = glava;
            The_Bible.history_save();
        }
        The_Bible.history_open();
        assertEquals(20, The_Bible.history.size());
        assertEquals("1 Mosebok 22", The_Bible.history.get(0).text_1);
        assertEquals("1 Mosebok 3", The_Bible.history.get(19).text_1);
    }

    @Test
    public void selectedDeleteRemovesTheSelectedRowsOfHistoryAndBookmarks() {
        for (int glava = 0; glava < 4; glava++) {
            place(0, glava);
            The_Bible.history_save();
            The_Bible.bookmark_save("B" + glava, "");
        }
        The_Bible.history_open();
        // The history is newest first, so rows 0 and 2 are chapters 4 and 2, and deleting them
        // leaves chapters 3 and 1.
        MainActivity.History_Adapter.selected_list.add(The_Bible.history.get(0));
        MainActivity.History_Adapter.selected_list.add(The_Bible.history.get(2));
        The_Bible.history_selected_delete();
        The_Bible.history_open();
        assertEquals("1 Mosebok 3;1 Mosebok 1;", names(The_Bible.history));
        assertEquals(2, The_Bible.for_record_history_GLAVA);

        // Bookmarks keep saving order, so rows 1 and 2 are B1 and B2. Reopening the database shows
        // that the deletion was stored.
        MainActivity.Bookmark_Adapter.selected_list.add(The_Bible.bookmark.get(1));
        MainActivity.Bookmark_Adapter.selected_list.add(The_Bible.bookmark.get(2));
        The_Bible.bookmark_selected_delete();
        assertEquals("B0;B3;", names(The_Bible.bookmark));
        The_Bible.sql_open_db();
        assertEquals("B0;B3;", names(The_Bible.bookmark));
    }

    @Test
    public void notesMoveSwapAndDeleteAllAreStored() {
        place(0, 0);
        // A note is saved to slot 0 and moved to 3. A second note saved to slot 0 is then swapped
        // with it, so slot 0 holds 1 Mosebok 1 and slot 3 holds 2 Mosebok 2.
        The_Bible.notes_save(0);
        The_Bible.notes_move(0, 3);
        place(1, 1);
        The_Bible.notes_save(0);
        The_Bible.notes_swap(0, 3);
        The_Bible.sql_open_db();
        assertEquals("1 Mosebok 1;Tom plats;Tom plats;2 Mosebok 2;Tom plats;Tom plats;Tom plats;", names(The_Bible.notes));
        // A slot's icon follows the slot's position, not the note moved into it.
        assertEquals(The_Bible.notes_icon[3], The_Bible.notes.get(3).icon);

        assertFalse(The_Bible.notes_delete_all());
        assertTrue(The_Bible.notes_delete_all());
        // Reloading from the database shows the cleared slots were stored, still seven of them.
        The_Bible.sql_open_db();
        assertEquals(7, The_Bible.notes.size());
        assertEquals("Tom plats", The_Bible.notes.get(0).text_1);
    }

    @Test
    public void aMissingChapterFileReadsAsTheErrorText() {
        // Books run from 0 to 65, so reading the file of book 66 fails, and the exception's text
        // is wrapped in the error sentence.
        The_Bible.file_name = "66v0.txt";
        String text = The_Bible.readFromFile();
        assertTrue(text, text.startsWith("Kapitlet kunde inte läsas (java.io.FileNotFoundException"));
        assertTrue(text.endsWith(")"));
    }
}
