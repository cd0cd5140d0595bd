package org.qtproject.example.gumDev_Bibliya_Swedish;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts MainActivity as Android would and drives it as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    // The app keeps its state in static fields, as one process does; each test is a new install.
    @Before
    public void newInstall() {
        MainActivity.kniga = MainActivity.glava = 0;
        // vid_status picks the book view; book() below reads it to find which pair of containers
        // holds the books.
        MainActivity.vid_status = 1;
        MainActivity.last_stih = true;
        MainActivity.delete_mark = 0;
        // 4 is the background level the tests expect on the current book and chapter.
        MainActivity.active_mark = 4;
        MainActivity.radio_group = 3;
        MainActivity.toast = null;
    }

    MainActivity start() {
        // setup() takes the activity through create, start, resume and visible. The idle
        // afterwards runs whatever those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    static void idle() {
        idle(50);
    }

    static void idle(long millis) {
        // The main looper is paused under Robolectric. idleFor moves its clock on and runs every
        // task due within that time, 50 ms by default.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void menu(int id) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // A hidden item makes the test fail instead of being fired anyway.
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int level(View view) {
        // The tests read a cell's mark and colour from its background drawable's level.
        return view.getBackground().getLevel();
    }

    /** The view of book k in the shown book view. */
    View book(int k) {
        int[][] containers = {{R.id.list_layout_1, R.id.list_layout_2}, {R.id.GridLayoutTop, R.id.GridLayoutBottom},
                {R.id.LinearLayout_1, R.id.LinearLayout_2}};
        // Any vid_status above 2 uses the third pair.
        int[] pair = containers[Math.min(MainActivity.vid_status, 2)];
        // Books 0 to 38 sit in the first container and the rest in the second. For example, k = 40
        // is child 1 of the second.
        return ((ViewGroup) activity.findViewById(k < 39 ? pair[0] : pair[1])).getChildAt(k < 39 ? k : k - 39);
    }

    View chapter(int n) {
        // Chapters are counted from 1, so chapter(1) is child 0.
        return ((ViewGroup) activity.findViewById(R.id.grid)).getChildAt(n - 1);
    }

    /** From the books screen: book k and, where it has a chapter grid, its chapter n. */
    void read(int k, int n) {
        click(book(k));
        // A one-chapter book opens the reader with no chapter grid, so n is not used.
        if (shown(R.id.vid_4)) click(chapter(n));
    }

    String title() {
        return activity.getTitle().toString();
    }

    /** The page on screen. */
    TextView page() {
        int item = ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
        // The pager keeps neighbouring pages alive, so the page is matched by its "num" argument
        // against the current item. null means it has not been added yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PageFragment && f.isAdded() && f.getArguments().getInt("num") == item)
                return ((PageFragment) f).fragment_page_text;
        return null;
    }

    void swipe(int dx) {
        View pager = activity.findViewById(R.id.pager);
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of dx/5, 10 ms apart. A negative dx drags left, which goes on to the next
        // page.
        for (int i = 1; i <= 5; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
        // 1000 ms lets the pager's settling scroll finish.
        idle(1000);
    }

    /** Selects characters from..to of the page on screen and taps an item of its selection menu. */
    void selection(int from, int to, int item) {
        TextView text = page();
        text.requestFocus();
        // The cast holds only while the page text is Spannable, as it is for selectable text.
        Selection.setSelection((Spannable) text.getText(), from, to);
        // This starts the page's own selection menu, as a long press on selected text would.
        ActionMode mode = text.startActionMode(text.getCustomSelectionActionModeCallback());
        mode.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Reads book k chapter n, bookmarks its whole text under a title and goes back to the books. */
    void saveBookmark(int k, int n, String name) {
        read(k, n);
        selection(0, page().length(), R.id.favorite_menu);
        // The latest dialog is the name prompt that the favorite item opens.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editText)).setText(name);
        click(edit.getButton(AlertDialog.BUTTON_POSITIVE));
        menu(R.id.return_book);
    }

    static void choose(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // The row view and id are both taken from the position, so only rows on screen can be
        // chosen.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String clipboard() {
        // This throws when nothing has been copied yet.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The text handed to the share chooser last started. */
    String shared() {
        // getNextStartedActivity removes what it returns, so each share can be read only once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        // The chooser carries the send intent inside EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    RecyclerView list() {
        return (RecyclerView) activity.myDialog.findViewById(R.id.list);
    }

    String row(int position) {
        // getChildAt counts the rows on screen. These match adapter positions only while the list
        // is scrolled to the top.
        return ((TextView) list().getChildAt(position).findViewById(R.id.tv_user_name)).getText().toString();
    }

    void touch(int position, long hold) {
        RecyclerView list = list();
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 1000 ms hold is past the long-press timeout, while 10 ms reads as a tap.
        idle(hold);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(400); // a second tap sooner would be a double tap

    }

    void tapRow(int position) {
        touch(position, 10);
    }

    void longPressRow(int position) {
        touch(position, 1000);
    }

    /** Clicks a view of the open list dialog, such as a button of its selection bar. */
    void listClick(int id) {
        click(activity.myDialog.findViewById(id));
    }

    /** Deletes every entry of the open list through its delete-all button and the question after it. */
    void deleteAll() {
        // The neutral button asks to delete everything, and the positive button of the question
        // confirms.
        button(activity.myDialog, AlertDialog.BUTTON_NEUTRAL);
        button(activity.myDialog_messages, AlertDialog.BUTTON_POSITIVE);
    }

    boolean emptyListShown() {
        return activity.myDialog.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
    }

    static void button(AlertDialog dialog, int which) {
        click(dialog.getButton(which));
    }
}
