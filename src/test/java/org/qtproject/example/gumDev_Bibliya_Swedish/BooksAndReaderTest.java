/*
 * Drives the books screen, the chapter grid and the reader through taps, menu items, back presses,
 * swipes and rotation. Each test starts from the fresh install that AppTestBase sets up. Titles
 * and page texts are compared with the app's Swedish book names, and the background level of a
 * book or chapter cell shows whether it is marked.
 */
package org.qtproject.example.gumDev_Bibliya_Swedish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The books screen, the chapter grid and the reader. */
public class BooksAndReaderTest extends AppTestBase {

    /**
     * Counts visible cells only, since the grid can hold hidden cells past the chosen book's last
     * chapter.
     */
    int shownChapters() {
        int count = 0;
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i).getVisibility() == View.VISIBLE) count++;
        return count;
    }

    /** The reader shows this place's chapter file under its title. */
    void assertReading(String place) {
        assertEquals(place, title());
        // The page text equals the title because each chapter file read in these tests holds only
        // its own place, such as "Obadja 1".
        assertEquals(place, page().getText().toString());
    }

    @Test
    public void startShowsTheBooksInTheSavedViewWithTheLastBookMarked() {
        // The stored view and book are written before start so the launch reads them; view 0 also
        // selects the first container pair in book().
        RuntimeEnvironment.getApplication().getSharedPreferences("org_qtproject_example_gumDev_Bibliya_Swedish", Context.MODE_PRIVATE)
                .edit().putInt(MainActivity.VID_STATUS, 0).putInt(MainActivity.KNIGA, 18).commit();
        start();

        assertEquals("Bibeln", title());
        assertEquals("Välj en bok", ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle());
        assertTrue(shown(R.id.vid_2));
        assertFalse(shown(R.id.vid_1) || shown(R.id.vid_3) || shown(R.id.vid_4) || shown(R.id.pager));
        // The saved book 18 carries level 4, and its neighbour 17 stays at 0.
        assertEquals(4, level(book(18)));
        assertEquals(0, level(book(17)));
    }

    @Test
    public void aBookOpensItsChapterGridAndAOneChapterBookOpensTheReader() {
        start();
        // Book 0 has 50 chapters and book 18 has 150, so the grid shows that many visible cells.
        click(book(0));
        assertTrue(shown(R.id.vid_4));
        assertEquals("1 Mosebok", title());
        assertEquals(50, shownChapters());

        activity.onBackPressed();
        click(book(18));
        assertEquals(150, shownChapters());

        activity.onBackPressed();
        // Book 30 has a single chapter, so tapping it skips the grid and opens the reader at
        // chapter 1.
        click(book(30));
        assertTrue(shown(R.id.pager));
        assertFalse(shown(R.id.vid_4));
        assertReading("Obadja 1");
    }

    @Test
    public void aChapterShowsItsFileAndTitleAndGoesIntoTheHistory() {
        start();
        // Chapter numbers in read() count from 1, so 150 is the grid's last cell; the reading also
        // becomes history row 0.
        read(18, 150);
        assertReading("Psaltaren 150");

        menu(R.id.history);
        assertEquals("Psaltaren 150", row(0));
    }

    @Test
    public void swipingPastABooksLastChapterGoesOnToTheNextBook() {
        start();
        read(0, 50);
        // A leftward drag of 200 pixels moves forward one page, and pages run across book edges,
        // so the page after 1 Mosebok 50 is 2 Mosebok 1.
        swipe(-200);
        assertReading("2 Mosebok 1");
        swipe(200);
        assertReading("1 Mosebok 50");
    }

    @Test
    public void arrowAndBackLeadToTheChaptersAndBooksAndGoReopensTheLastChapter() {
        start();
        read(1, 3);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Taps each ImageButton child of the toolbar to reach its arrow, which is found by type
        // rather than by id.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        assertTrue(shown(R.id.vid_4));
        assertEquals("2 Mosebok", title());
        // The chapter just read, 3, carries mark level 4 in the grid.
        assertEquals(4, level(chapter(3)));

        activity.onBackPressed();
        assertTrue(shown(R.id.vid_1));
        assertEquals("Bibeln", title());

        // go reopens the chapter read last, even after the reader was left.
        menu(R.id.go);
        assertTrue(shown(R.id.pager));
        assertEquals("2 Mosebok 3", title());

        menu(R.id.return_book);
        assertTrue(shown(R.id.vid_1));
        assertFalse(shown(R.id.pager));
        // return_book leaves the reader without finishing the activity; a back press on the books
        // screen then finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sizeStyleAndFontDialogsChangeThePageOnScreen() {
        start();
        read(0, 1);
        menu(R.id.shrift_lenght);
        // Progress 6 gives 24 and progress 8 in ListsTest gives 28, both fitting 12 plus 2 for
        // each step.
        activity.seekBar.setProgress(6);
        assertEquals(24f, page().getTextSize(), 0.01f);

        menu(R.id.shrift_style);
        // Position 2 of the style list is italic; position 0 of the type list then sets the
        // monospace family and keeps both the italic style and the size.
        choose(activity.myDialog_shrift_vid, 2);
        assertEquals(Typeface.ITALIC, page().getTypeface().getStyle());

        menu(R.id.shrift_type);
        choose(activity.myDialog_shrift_vid, 0);
        assertEquals(Typeface.create(Typeface.MONOSPACE, Typeface.ITALIC), page().getTypeface());
        assertEquals(24f, page().getTextSize(), 0.01f);
    }

    @Test
    public void theBookViewsSwitchAndKeepTheCurrentBookMarked() {
        start();
        // Keeps the cell from the first view so its level can be checked after the switch, when it
        // is unmarked.
        View grid = book(0);
        menu(R.id.vid);
        // Choice 0 shows vid_2 and choice 2 shows vid_3, and in each view the current book 0 keeps
        // level 4.
        choose(activity.myDialog_shrift_vid, 0);
        assertTrue(shown(R.id.vid_2));
        assertFalse(shown(R.id.vid_1));
        assertEquals(0, level(grid));
        assertEquals(4, level(book(0)));

        choose(activity.myDialog_shrift_vid, 2);
        assertTrue(shown(R.id.vid_3));
        assertFalse(shown(R.id.vid_2));
        assertEquals(4, level(book(0)));
    }

    @Test
    public void colourRecoloursTheCellsAndLastStihTurnsTheMarkOffAndOn() {
        start();
        menu(R.id.color);
        // The first colour moves unmarked cells to level 1 and the current book to 5; last_stih
        // then switches that book between 1 and 5.
        click(((RadioGroup) activity.myDialog.findViewById(R.id.radioGroup)).getChildAt(0));
        assertEquals(1, level(chapter(100)));
        assertEquals(1, level(book(40)));
        assertEquals(5, level(book(0)));

        menu(R.id.last_stih);
        assertEquals(1, level(book(0)));
        menu(R.id.last_stih);
        assertEquals(5, level(book(0)));
    }

    @Test
    public void rotationChangesTheColumnsAndTheOpenListsSize() {
        start();
        // Portrait on a 360dp-wide screen gives the chapter grid 6 columns.
        assertEquals(6, ((GridLayout) activity.findViewById(R.id.grid)).getColumnCount());
        // A list dialog is open during the rotation so the test can check its width.
        menu(R.id.bookmark);

        // Adding land rotates the configuration, giving the top book grid 11 columns and the
        // dialog a width of 480; back in portrait the dialog is 320 wide.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(11, ((GridLayout) activity.findViewById(R.id.GridLayoutTop)).getColumnCount());
        assertEquals(480, activity.myDialog.getWindow().getAttributes().width);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(6, ((GridLayout) activity.findViewById(R.id.grid)).getColumnCount());
        assertEquals(320, activity.myDialog.getWindow().getAttributes().width);
    }
}
