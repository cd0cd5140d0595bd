/*
 * Runs the whole reader in one activity that swaps between three screens: a kniga list, a grid of
 * glava cells (scroll_4) and a ViewPager of text pages. Which of three kniga layouts is shown
 * depends on vid_status. The navigation methods (kniga_click, glava_click, from_2_to_1,
 * from_3_to_1, from_3_to_2, open_link) toggle visibility, move the highlight level on the current
 * cells and retune the toolbar. Position, colours and text settings live in static fields that
 * The_Bible and the adapters share; onCreate loads them from SharedPreferences and onPause writes
 * them back. The inner Bookmark_Notes_History builds the bookmark, notes and history list dialogs,
 * and static helpers handle the clipboard, sharing and toasts.
 */
package org.qtproject.example.gumDev_Bibliya_Swedish;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import org.qtproject.example.gumDev_Bibliya_Swedish.Adapters.BookmarkAdapter;
import org.qtproject.example.gumDev_Bibliya_Swedish.Adapters.HistoryAdapter;
import org.qtproject.example.gumDev_Bibliya_Swedish.Adapters.NotesAdapter;
import org.qtproject.example.gumDev_Bibliya_Swedish.Utils.RecyclerItemClickListener;
import org.qtproject.example.gumDev_Bibliya_Swedish.Utils.RecyclerItemClickListenerTwo;

/**
 * Most state is held in public static fields. Any code can read and write them without a reference
 * to the activity, and because they belong to the class they outlive a single activity instance.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and used for every bookmark, notes and history dialog opened from the
     * menu, so its selection flags carry over between dialogs.
     */
    Bookmark_Notes_History bookmark_notes_history;

    /**
     * Preference keys. onCreate reads them and onPause writes them, so a renamed key loses the
     * saved value on the next launch.
     */
    public static final String ACTIVE_MARK = "active_mark";
    public static final String DELETE_MARK = "delete_mark";

    public static final String KNIGA = "kniga";
    public static final String GLAVA = "glava";

    public static final String LAST_STIH = "last_stih";
    public static final String RADIO_GROUP = "radio_group";

    public static final String VID_STATUS = "vid_status";

    public static final String TEXT_STYLE = "text_style";
    public static final String TEXT_SIZE = "text_size";
    public static final String TEXT_TYPE = "text_type";

    /**
     * Defaults used only when no saved preference exists. last_stih turns highlighting of the
     * current kniga and glava cell on or off.
     */
    public static boolean last_stih = true;
    public static int vid_status = 1;

    /**
     * Drawable levels applied with setLevel to cell backgrounds: delete_mark is the normal level
     * and active_mark the highlight level. The colour dialog changes both as a pair.
     */
    public static int delete_mark = 0;
    public static int active_mark = 4;
    /**
     * Index of the checked button in the colour dialog's radio group, restored when the dialog
     * reopens.
     */
    public static int radio_group = 3;

    /**
     * Zero-based indices of the current kniga and glava. They are static because other code and
     * the saved preferences use the same values.
     */
    public static int kniga = 0;
    public static int glava = 0;
    /**
     * The kniga that the glava grid's highlight belongs to. It is updated only in onCreate and
     * from_3, so kniga_click can tell whether mark_glava_view still applies to the grid it is
     * about to show.
     */
    int kniga_for_glava;

    ViewPager pager;
    /**
     * scroll_1 to scroll_3 are the three alternative kniga layouts. vid_status 0 shows scroll_2, 1
     * shows scroll_1 and any other value shows scroll_3. scroll_4 holds the glava grid.
     */
    ScrollView scroll_1;
    ScrollView scroll_2;
    ScrollView scroll_3;
    ScrollView scroll_4;
    /**
     * Each kniga layout is split into two containers. Kniga indices 0 to 38 are children of the
     * first, and index 39 and up are children of the second at index minus 39.
     */
    public static LinearLayout linear_layout_1;
    public static LinearLayout linear_layout_2;
    public static LinearLayout list_linear_layout_1;
    public static LinearLayout list_linear_layout_2;
    static public GridLayout GridLayoutBottom;
    static public GridLayout GridLayoutTop;

    /**
     * The glava grid, addressed by glava index. Code here reaches children up to index 149.
     */
    public static GridLayout GridLayout;

    /**
     * Template cell size and margins. new_orientation_inicialization gives every cell its own
     * copy.
     */
    GridLayout.LayoutParams layoutParams;
    DisplayMetrics metrics;
    /**
     * Space one cell takes along an edge: cell size plus yacheyka_margin_two. Screen edges are
     * divided by it to count how many cells fit.
     */
    float cell_pitch;

    /**
     * columns_ONE is the column count for the screen's shorter edge and columns_TWO for the longer
     * edge. Both are computed once in onCreate so a rotation can swap them without measuring
     * again.
     */
    int columns_ONE;
    int columns_TWO;

    /**
     * Padding that centres the grid for each of the two column counts, paired with columns_ONE and
     * columns_TWO.
     */
    int padding_ONE;
    int padding_TWO;

    /**
     * Flipped on every configuration change instead of being measured again.
     */
    boolean orientation_portrait;

    /**
     * Views that currently carry, or last carried, the highlight level, with their indices. They
     * let navigation clear or restore a highlight without searching the layouts.
     */
    public View mark_kniga_view;
    public View mark_glava_view;

    int mark_kniga_index;
    int mark_glava_index;

    /**
     * Submenu of the options menu, closed on rotation. It stays null until onCreateOptionsMenu
     * runs.
     */
    SubMenu open_close_menu = null;

    /**
     * One shared toast. Every helper cancels it before showing a new one, so messages never queue.
     */
    public static Toast toast;

    AppBarLayout.LayoutParams toolbar_params;
    Toolbar toolbar;

    public static ClipboardManager clipboard;
    public static ClipData clip;

    /**
     * Base context captured in onCreate. The static toast and clipboard helpers depend on it, so
     * they cannot run before onCreate.
     */
    public static Context context;
    public static SharedPreferences mSettings;

    /**
     * myDialog holds whichever list, colour or info dialog is open. newDialogView is its inflated
     * content and is reused by the inner class to find buttons and titles.
     */
    AlertDialog myDialog;
    public View newDialogView;
    AlertDialog.Builder builder;

    /**
     * Bookmark detail dialog, shown on top of the bookmark list dialog.
     */
    AlertDialog myDialog_two;
    AlertDialog.Builder builder_two;

    RadioGroup radioGroup;
    TextView info;

    /**
     * Shared by the view-mode, text size, text style and text type dialogs. Only one of them is
     * open at a time.
     */
    AlertDialog myDialog_shrift_vid;
    AlertDialog.Builder builder_shrift_vid;
    SeekBar seekBar;

    AlertDialog myDialog_messages;
    AlertDialog.Builder builder_messages;
    /**
     * Content of the latest message dialog. It is overwritten by the confirmation dialogs and by
     * the bookmark detail dialog.
     */
    public View messages_view;

    AlertDialog myDialog_copy_share;
    AlertDialog.Builder builder_copy_share;
    /**
     * Choices in the copy and share dialog, one for each of the three text parts.
     * alert_copy_share_inicialization resets all three to true each time the dialog is built.
     */
    public boolean[] mCheckedItems = new boolean[3];

    /**
     * Views in the bookmark detail dialog. The left and right buttons rewrite them as the shown
     * bookmark changes.
     */
    TextView bookmark_textView_1;
    TextView bookmark_textView_2;
    TextView bookmark_textView_3;

    PopupMenu popupMenu;
    /**
     * Index of the note that the popup menu, the add flow or the move flow acts on. It is set
     * before the popup or the add confirmation so later callbacks can read it.
     */
    int position;

    /**
     * Toolbar menu items. They stay null until onCreateOptionsMenu runs, and
     * toolbar_reinicialization switches their visibility per screen.
     */
    MenuItem help_me;
    MenuItem share;
    MenuItem plus;
    MenuItem return_book;
    MenuItem shrift_style;
    MenuItem shrift_type;
    MenuItem shrift_lenght;
    MenuItem history;
    MenuItem last;
    MenuItem vid;
    MenuItem color;
    MenuItem go;
    MenuItem notes_plus;
    MenuItem go_notes;
    MenuItem bookmark;

    /**
     * Text settings read by the page fragments. text_size never goes below min_text_size because
     * the seek bar maps progress 0 to min_text_size.
     */
    int min_text_size;
    public static int text_style;
    public static int text_size;
    public static int text_type;

    /**
     * Static so the dialogs built in the inner class and the adapters' own code can share the same
     * selection lists.
     */
    public static NotesAdapter Notes_Adapter;
    public static BookmarkAdapter Bookmark_Adapter;
    public static HistoryAdapter History_Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Stored before anything else so the static toast and clipboard helpers have a context.
        context = getBaseContext();

        // The Bible receives the asset manager before any of its other methods are called below.
        The_Bible.mngr = getAssets();
        bookmark_notes_history = new Bookmark_Notes_History();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();

        list_linear_layout_1 = (LinearLayout) findViewById(R.id.list_layout_1);
        list_linear_layout_2 = (LinearLayout) findViewById(R.id.list_layout_2);
        linear_layout_1 = (LinearLayout) findViewById(R.id.LinearLayout_1);
        linear_layout_2 = (LinearLayout) findViewById(R.id.LinearLayout_2);

        GridLayout = (GridLayout) findViewById(R.id.grid);
        GridLayoutTop = (GridLayout) findViewById(R.id.GridLayoutTop);
        GridLayoutBottom = (GridLayout) findViewById(R.id.GridLayoutBottom);

        scroll_1 = (ScrollView) findViewById(R.id.vid_1);
        scroll_2 = (ScrollView) findViewById(R.id.vid_2);
        scroll_3 = (ScrollView) findViewById(R.id.vid_3);
        scroll_4 = (ScrollView) findViewById(R.id.vid_4);
        pager = (ViewPager) findViewById(R.id.pager);

        // Dimension resources come back as floats in pixels and are truncated to whole pixels
        // here.
        int margins = (int) (getResources().getDimension(R.dimen.yacheyka_margin));
        layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = (int) (getResources().getDimension(R.dimen.yacheyka));
        layoutParams.height = (int) (getResources().getDimension(R.dimen.yacheyka));
        layoutParams.setMargins(margins, margins, margins, margins);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Orientation is judged by comparing the two pixel sizes, not from the configuration.
        cell_pitch = getResources().getDimension(R.dimen.yacheyka) + getResources().getDimension(R.dimen.yacheyka_margin_two);
        orientation_portrait = metrics.widthPixels < metrics.heightPixels;

        // Worked example: width 1080 px and cell_pitch 120 px give 9 columns. Since 9 is more than
        // 8 it drops to 8, and the padding is (1080 - 960) / 2 = 60 px. The padding uses the
        // reduced count, so the spare column's width becomes margin.
        if (orientation_portrait) {
            columns_ONE = (int) (metrics.widthPixels / cell_pitch);
            columns_TWO = (int) (metrics.heightPixels / cell_pitch);

            if (columns_ONE > 8) columns_ONE--;
            if (columns_TWO > 8) columns_TWO--;

            padding_ONE = (int) (metrics.widthPixels - cell_pitch * columns_ONE) / 2;
            padding_TWO = (int) (metrics.heightPixels - cell_pitch * columns_TWO) / 2;

            // The grids get the column count for the edge that is currently horizontal. The other
            // count waits for onConfigurationChanged.
            GridLayout.setColumnCount(columns_ONE);
            GridLayoutTop.setColumnCount(columns_ONE);
            GridLayoutBottom.setColumnCount(columns_ONE);

            // The centring value is applied as top and bottom padding of the glava scroll view.
            scroll_4.setPadding(0, padding_ONE, 0, padding_ONE);
        } else {
            columns_ONE = (int) (metrics.heightPixels / cell_pitch);
            columns_TWO = (int) (metrics.widthPixels / cell_pitch);

            if (columns_ONE > 8) columns_ONE--;
            if (columns_TWO > 8) columns_TWO--;

            padding_ONE = (int) (metrics.heightPixels - cell_pitch * columns_ONE) / 2;
            padding_TWO = (int) (metrics.widthPixels - cell_pitch * columns_TWO) / 2;

            GridLayout.setColumnCount(columns_TWO);
            GridLayoutTop.setColumnCount(columns_TWO);
            GridLayoutBottom.setColumnCount(columns_TWO);

            scroll_4.setPadding(0, padding_TWO, 0, padding_TWO);
        }

        pager.setAdapter(new Adapter(getSupportFragmentManager()));
        // Swiping to a page tells The_Bible the new position and shows the title it then provides.
        // Only onPageSelected has a body.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position_, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position_) {
                The_Bible.new_current_activity_three(position_);
                setTitle(The_Bible.kniga_name_for_three_window);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The database is opened before the preference reads and before The_Bible.kniga_click_,
        // which come later in this method.
        The_Bible.sql_open_db();

        mSettings = getSharedPreferences("org_qtproject_example_gumDev_Bibliya_Swedish", Context.MODE_PRIVATE);

        // Resource defaults come first. Each saved value below replaces its default only when its
        // key exists.
        min_text_size = getResources().getInteger(R.integer.fragment_min_text_size);
        text_size = getResources().getInteger(R.integer.fragment_text_size);
        text_type = getResources().getInteger(R.integer.fragment_text_type);
        text_style = getResources().getInteger(R.integer.fragment_text_style);

        if (mSettings.contains(DELETE_MARK)) {
            delete_mark = mSettings.getInt(DELETE_MARK, delete_mark);
        }
        if (mSettings.contains(ACTIVE_MARK)) {
            active_mark = mSettings.getInt(ACTIVE_MARK, active_mark);
        }
        if (mSettings.contains(VID_STATUS)) {
            vid_status = mSettings.getInt(VID_STATUS, vid_status);
        }
        if (mSettings.contains(TEXT_STYLE)) {
            text_style = mSettings.getInt(TEXT_STYLE, text_style);
        }
        if (mSettings.contains(TEXT_SIZE)) {
            text_size = mSettings.getInt(TEXT_SIZE, text_size);
        }
        if (mSettings.contains(TEXT_TYPE)) {
            text_type = mSettings.getInt(TEXT_TYPE, text_type);
        }
        if (mSettings.contains(KNIGA)) {
            kniga = mSettings.getInt(KNIGA, kniga);
        }
        if (mSettings.contains(GLAVA)) {
            glava = mSettings.getInt(GLAVA, glava);
        }
        if (mSettings.contains(LAST_STIH)) {
            last_stih = mSettings.getBoolean(LAST_STIH, last_stih);
        }
        if (mSettings.contains(RADIO_GROUP)) {
            radio_group = mSettings.getInt(RADIO_GROUP, radio_group);
        }

        // One chained assignment makes the chapter grid, the kniga highlight and the history
        // record all start at the restored kniga.
        kniga_for_glava = mark_kniga_index = The_Bible.for_record_history_KNIGA = kniga;
        // After this call the glava visibility pass below reads The_Bible.kolichestvo_glav.
        The_Bible.kniga_click_();

        // Level 0 is treated as needing no recolouring pass, so cells are repainted only when a
        // different colour was saved.
        if (delete_mark != 0) {
            button_color_reinicialization();
        }

        // Hides the two kniga layouts that vid_status does not use and picks the matching
        // highlight view. Example: kniga 40 with vid_status 1 selects child 1 of GridLayoutBottom.
        switch (vid_status) {
            case 0:
                scroll_1.setVisibility(View.GONE);
                scroll_3.setVisibility(View.GONE);

                if (kniga < 39)
                    mark_kniga_view = list_linear_layout_1.getChildAt(kniga);
                else
                    mark_kniga_view = list_linear_layout_2.getChildAt(kniga - 39);
                break;
            case 1:
                scroll_2.setVisibility(View.GONE);
                scroll_3.setVisibility(View.GONE);

                if (kniga < 39)
                    mark_kniga_view = GridLayoutTop.getChildAt(kniga);
                else
                    mark_kniga_view = GridLayoutBottom.getChildAt(kniga - 39);
                break;
            default:
                scroll_1.setVisibility(View.GONE);
                scroll_2.setVisibility(View.GONE);

                if (kniga < 39)
                    mark_kniga_view = linear_layout_1.getChildAt(kniga);
                else
                    mark_kniga_view = linear_layout_2.getChildAt(kniga - 39);
                break;
        }

        // Glava cells are shown or hidden for the restored kniga before the glava highlight view
        // is taken from the grid.
        button_glavi_visibility_reinicialization();
        The_Bible.for_record_history_GLAVA = mark_glava_index = glava;
        mark_glava_view = GridLayout.getChildAt(glava);

        // mark_kniga_view is non-null here only if the chosen container has that child index. The
        // highlight is applied only while last_stih is on.
        if (last_stih)
            mark_kniga_view.getBackground().setLevel(active_mark);

        // The app always starts on the kniga list. The glava grid and the pager are hidden, though
        // the pager is already positioned without animation at the saved page.
        toolbar.setSubtitle(R.string.begin_string);
        scroll_4.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);

        // Chapter labels are 1-based, so glava 0 shows as "1".
        The_Bible.kniga_name_for_three_window = The_Bible.kniga_name + " " + (glava + 1);
        pager.setCurrentItem(The_Bible.current_index_for_page + glava, false);
        setTitle(R.string.app_name);

        // The toolbar's back arrow follows the same routing as onBackPressed. When
        // kolichestvo_glav is 0 there is no glava grid to return to, so it goes straight to the
        // list.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scroll_4.getVisibility() == View.VISIBLE)
                    from_2_to_1();
                else if (The_Bible.kolichestvo_glav == 0)
                    from_3_to_1();
                else
                    from_3_to_2();
            }
        });

        // Adapters are created once here and attached to new RecyclerViews each time a list dialog
        // opens.
        Bookmark_Adapter = new BookmarkAdapter(this);
        Notes_Adapter = new NotesAdapter(this);
        History_Adapter = new HistoryAdapter(this);

        The_Bible.for_record_history_INICIALIZATION();
        // Lets the user rotate freely. With the screen orientation declared as handled, rotations
        // arrive through onConfigurationChanged instead of recreating the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Gives every cell a fresh copy of layoutParams so no two children share one params object. It
     * expects the grids to have at least 150, 39 and 27 children; otherwise getChildAt returns
     * null and the call throws.
     */
    public void new_orientation_inicialization() {
        for (int pos = 0; pos < 150; pos++) {
            GridLayout.getChildAt(pos).setLayoutParams(new GridLayout.LayoutParams(layoutParams));
        }
        for (int pos = 0; pos < 39; pos++) {
            GridLayoutTop.getChildAt(pos).setLayoutParams(new GridLayout.LayoutParams(layoutParams));
        }
        for (int pos = 0; pos < 27; pos++) {
            GridLayoutBottom.getChildAt(pos).setLayoutParams(new GridLayout.LayoutParams(layoutParams));
        }

        // Requests a new layout pass so the copied params take effect.
        GridLayout.requestLayout();
        GridLayoutTop.requestLayout();
        GridLayoutBottom.requestLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Closes an open submenu so it is not left sized for the previous orientation.
        if (open_close_menu != null) open_close_menu.close();

        new_orientation_inicialization();

        // Because the flag is flipped rather than measured again, each call is treated as a switch
        // between the two orientations.
        if (orientation_portrait) {
            orientation_portrait = false;

            GridLayout.setColumnCount(columns_TWO);
            GridLayoutTop.setColumnCount(columns_TWO);
            GridLayoutBottom.setColumnCount(columns_TWO);

            scroll_4.setPadding(0, padding_TWO, 0, padding_TWO);

            // Open dialogs are resized to the landscape dimensions. Dialogs not showing get their
            // size when they are next shown.
            if (myDialog != null && myDialog.isShowing()) {
                myDialog.getWindow().setLayout((int) (getResources().getDimension(R.dimen.alert_dialog_width_two)), (int) (getResources().getDimension(R.dimen.alert_dialog_height_two)));
            }

            if (myDialog_two != null && myDialog_two.isShowing()) {
                myDialog_two.getWindow().setLayout((int) (getResources().getDimension(R.dimen.bookmark_max_width_two)), (int) (getResources().getDimension(R.dimen.bookmark_max_height_two)));
            }

        } else {
            orientation_portrait = true;

            GridLayout.setColumnCount(columns_ONE);
            GridLayoutTop.setColumnCount(columns_ONE);
            GridLayoutBottom.setColumnCount(columns_ONE);

            scroll_4.setPadding(0, padding_ONE, 0, padding_ONE);

            if (myDialog != null && myDialog.isShowing()) {
                myDialog.getWindow().setLayout((int) (getResources().getDimension(R.dimen.alert_dialog_width)), (int) (getResources().getDimension(R.dimen.alert_dialog_height)));
            }

            if (myDialog_two != null && myDialog_two.isShowing()) {
                myDialog_two.getWindow().setLayout((int) (getResources().getDimension(R.dimen.bookmark_max_width)), (int) (getResources().getDimension(R.dimen.bookmark_max_height)));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The glava grid is checked first, then the pager. From the pager, a kniga without a glava
        // grid (kolichestvo_glav 0) returns to the list. Only when the list is showing does the
        // default back behaviour run.
        if (scroll_4.getVisibility() == View.VISIBLE)
            from_2_to_1();
        else if (pager.getVisibility() == View.VISIBLE)
            if (The_Bible.kolichestvo_glav == 0) from_3_to_1();
            else from_3_to_2();
        else
            super.onBackPressed();
    }

    /**
     * Shows or hides whichever kniga layout vid_status selects, using the same mapping as
     * onCreate.
     */
    public void for_1_win_set_visibility(boolean visibility) {
        int i = visibility ? View.VISIBLE : View.GONE;

        switch (vid_status) {
            case 0:
                scroll_2.setVisibility(i);
                break;
            case 1:
                scroll_1.setVisibility(i);
                break;
            default:
                scroll_3.setVisibility(i);
                break;
        }
    }

    /**
     * Applies delete_mark to every cell in three passes sharing one counter. Indices 0 to 38 cover
     * the first containers and grid cells 0 to 38, 39 to 65 cover the second containers at index
     * minus 39 along with the grid, and 66 to 149 cover only the grid. This clears any highlight
     * as well.
     */
    public void button_color_reinicialization() {
        int pos = 0;
        for (; pos < 39; pos++) {
            GridLayoutTop.getChildAt(pos).getBackground().setLevel(delete_mark);
            GridLayout.getChildAt(pos).getBackground().setLevel(delete_mark);
            list_linear_layout_1.getChildAt(pos).getBackground().setLevel(delete_mark);
            linear_layout_1.getChildAt(pos).getBackground().setLevel(delete_mark);
        }
        for (; pos < 66; pos++) {
            GridLayoutBottom.getChildAt(pos - 39).getBackground().setLevel(delete_mark);
            GridLayout.getChildAt(pos).getBackground().setLevel(delete_mark);
            list_linear_layout_2.getChildAt(pos - 39).getBackground().setLevel(delete_mark);
            linear_layout_2.getChildAt(pos - 39).getBackground().setLevel(delete_mark);
        }
        for (; pos < 150; pos++) {
            GridLayout.getChildAt(pos).getBackground().setLevel(delete_mark);
        }

    }

    /**
     * Leaves cells 0 to kolichestvo_glav visible and hides the ones after them. The early stops
     * assume the visible cells always form one run starting at index 0.
     */
    public void button_glavi_visibility_reinicialization() {
        int pos = The_Bible.kolichestvo_glav;

        // Hides upward from index kolichestvo_glav and stops at the first cell already hidden.
        // Example: with 5 glava, cell 5 and any later visible cells are hidden.
        while (pos < 150 && GridLayout.getChildAt(pos).getVisibility() != View.GONE) {
            GridLayout.getChildAt(pos).setVisibility(View.GONE);
            pos++;
        }
        pos = The_Bible.kolichestvo_glav;
        // Shows downward from the same index, so cell kolichestvo_glav hidden above becomes
        // visible again. It stops at the first cell already visible.
        while (pos >= 0 && GridLayout.getChildAt(pos).getVisibility() != View.VISIBLE) {
            GridLayout.getChildAt(pos).setVisibility(View.VISIBLE);
            pos--;
        }
    }

    /**
     * Window codes used by the callers: 0 list to pager, 1 list to glava grid, 2 grid to pager, 3
     * grid to list, 4 pager to list, any other value pager to grid. The menu items must exist, so
     * this may run only after onCreateOptionsMenu.
     */
    public void toolbar_reinicialization(int window) {
        switch (window) {
            case 0:
                return_book.setVisible(true);
                notes_plus.setVisible(true);
                shrift_style.setVisible(true);
                shrift_type.setVisible(true);
                shrift_lenght.setVisible(true);

                share.setVisible(false);
                plus.setVisible(false);
                help_me.setVisible(false);
                // Pager screens let the toolbar scroll away and come back. Cases 4 and default
                // turn this off.
                toolbar_params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            // Case 0 has no break, so after its own steps it also runs these steps: the list-only
            // items are hidden, the back arrow is set and the kniga name becomes the title.
            case 1:
                go.setVisible(false);
                last.setVisible(false);
                vid.setVisible(false);
                color.setVisible(false);

                share.setVisible(false);
                plus.setVisible(false);
                help_me.setVisible(false);

                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                setTitle(The_Bible.kniga_name);
                toolbar.setSubtitle("");
                break;
            case 2:
                return_book.setVisible(true);
                notes_plus.setVisible(true);
                shrift_style.setVisible(true);
                shrift_type.setVisible(true);
                shrift_lenght.setVisible(true);

                toolbar_params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                break;
            case 3:
                go.setVisible(true);
                last.setVisible(true);
                vid.setVisible(true);
                color.setVisible(true);

                share.setVisible(true);
                plus.setVisible(true);
                help_me.setVisible(true);

                setTitle(R.string.app_name);
                toolbar.setSubtitle(R.string.begin_string);
                toolbar.setNavigationIcon(null);
                break;
            // From the pager back to the list, every item visible on the pager is hidden and every
            // list item is shown again. This is the only list-entry case that resets the scroll
            // flags.
            case 4:
                return_book.setVisible(false);
                notes_plus.setVisible(false);
                shrift_style.setVisible(false);
                shrift_type.setVisible(false);
                shrift_lenght.setVisible(false);

                go.setVisible(true);
                last.setVisible(true);
                vid.setVisible(true);
                color.setVisible(true);

                share.setVisible(true);
                plus.setVisible(true);
                help_me.setVisible(true);

                setTitle(R.string.app_name);
                toolbar.setSubtitle(R.string.begin_string);
                toolbar.setNavigationIcon(null);

                toolbar_params.setScrollFlags(0);
                break;
            default:
                return_book.setVisible(false);
                notes_plus.setVisible(false);
                shrift_style.setVisible(false);
                shrift_type.setVisible(false);
                shrift_lenght.setVisible(false);
                setTitle(The_Bible.kniga_name);

                toolbar_params.setScrollFlags(0);
                break;
        }
    }

    /**
     * Finds the highlight view for kniga in the active layout using the same 39-split mapping as
     * onCreate, then refreshes glava visibility for that kniga.
     */
    public void mark_kniga_view_reinicialization() {
        switch (vid_status) {
            case 0:
                if (kniga < 39)
                    mark_kniga_view = list_linear_layout_1.getChildAt(kniga);
                else
                    mark_kniga_view = list_linear_layout_2.getChildAt(kniga - 39);
                break;
            case 1:
                if (kniga < 39)
                    mark_kniga_view = GridLayoutTop.getChildAt(kniga);
                else
                    mark_kniga_view = GridLayoutBottom.getChildAt(kniga - 39);
                break;
            default:
                if (kniga < 39)
                    mark_kniga_view = linear_layout_1.getChildAt(kniga);
                else
                    mark_kniga_view = linear_layout_2.getChildAt(kniga - 39);
                break;
        }
        button_glavi_visibility_reinicialization();
    }

    /**
     * Adds glava in place to The_Bible.current_index_for_page, so the page shown depends on that
     * index's value before the call. Example: 100 plus glava 4 opens page 104.
     */
    public void setCurrentItem() {
        if (toast != null) toast.cancel();
        The_Bible.current_index_for_page += glava;
        setTitle(The_Bible.kniga_name_for_three_window);
        pager.setCurrentItem(The_Bible.current_index_for_page, false);

        // A history entry is written only when the position differs from the last recorded kniga
        // or glava.
        if (The_Bible.for_record_history_KNIGA != kniga || The_Bible.for_record_history_GLAVA != glava) {
            The_Bible.history_save();
        }
    }

    /**
     * Jumps to The_Bible.return_kniga and return_glava. If the pager is already open, it reloads
     * only when the kniga changes. Otherwise it first closes the glava grid or the list, whichever
     * is showing, then opens the pager.
     */
    public void open_link() {
        if (pager.getVisibility() == View.VISIBLE) {

            // Within the same kniga only the glava changes, so The_Bible.from_3 runs instead of
            // loading the kniga again.
            if (The_Bible.return_kniga == kniga) {
                glava = The_Bible.return_glava;
                The_Bible.from_3();
            } else {
                kniga = The_Bible.return_kniga;
                glava = The_Bible.return_glava;
                The_Bible.kniga_click_();
            }

            setCurrentItem();
        } else {
            kniga = The_Bible.return_kniga;
            glava = The_Bible.return_glava;

            if (scroll_4.getVisibility() == View.VISIBLE) {
                scroll_4.setVisibility(View.GONE);
                toolbar_reinicialization(2);
                // Clears the glava highlight only when it is currently at the highlight level,
                // leaving cells in their normal colour alone.
                if (mark_glava_view.getBackground().getLevel() == active_mark) {
                    mark_glava_view.getBackground().setLevel(delete_mark);
                }
            } else {
                for_1_win_set_visibility(false);
                toolbar_reinicialization(0);
                if (last_stih)
                    mark_kniga_view.getBackground().setLevel(delete_mark);
            }

            // The kniga is reloaded only when it differs from the one the highlight index points
            // at.
            if (mark_kniga_index != kniga) {
                The_Bible.kniga_click_();
            }

            setCurrentItem();
            pager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handler for a tap on a kniga cell. The view's tag must hold the kniga index as an integer
     * string, or parseInt throws.
     */
    public void kniga_click(View view) {
        for_1_win_set_visibility(false);

        // The old highlight is removed before kniga and mark_kniga_view change, otherwise it would
        // stay on the previous cell.
        if (last_stih)
            mark_kniga_view.getBackground().setLevel(delete_mark);

        kniga = Integer.parseInt(view.getTag().toString());

        // Data is loaded and glava visibility refreshed only when another kniga was tapped.
        // Tapping the same one reuses the current state.
        if (mark_kniga_index != kniga) {
            mark_kniga_index = kniga;
            mark_kniga_view = view;
            The_Bible.kniga_click_();
            button_glavi_visibility_reinicialization();
        }

        // With no glava grid for this kniga, it goes straight to the pager at glava 0 and points
        // the glava highlight at cell 0.
        if (The_Bible.kolichestvo_glav == 0) {
            toolbar_reinicialization(0);
            glava = 0;

            if (mark_glava_index != 0) {
                mark_glava_index = 0;
                mark_glava_view = GridLayout.getChildAt(0);
            }

            setCurrentItem();
            pager.setVisibility(View.VISIBLE);
        } else {
            if (toast != null) toast.cancel();
            toolbar_reinicialization(1);

            // The glava highlight is restored only if the grid still belongs to the kniga whose
            // glava was last viewed.
            if (last_stih && kniga_for_glava == kniga)
                mark_glava_view.getBackground().setLevel(active_mark);
            scroll_4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the glava grid and drops its highlight to the normal level if it carries the
     * highlight.
     */
    public void from_2() {
        scroll_4.setVisibility(View.GONE);
        if (mark_glava_view.getBackground().getLevel() == active_mark) {
            mark_glava_view.getBackground().setLevel(delete_mark);
        }
    }

    /**
     * Handler for a tap on a glava cell. The cell text is the 1-based glava number, so text "12"
     * gives glava 11. Non-numeric text throws.
     */
    public void glava_click(View view) {
        from_2();
        toolbar_reinicialization(2);

        glava = Integer.parseInt(((TextView) view).getText().toString()) - 1;

        if (mark_glava_index != glava) {
            mark_glava_index = glava;
            mark_glava_view = view;
        }

        setCurrentItem();
        pager.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the glava grid for the list and puts the highlight back on the current kniga cell.
     */
    public void from_2_to_1() {
        if (toast != null) {
            toast.cancel();
        }
        from_2();
        toolbar_reinicialization(3);

        if (last_stih)
            mark_kniga_view.getBackground().setLevel(active_mark);
        for_1_win_set_visibility(true);
    }

    /**
     * Leaves the pager. It records the kniga whose glava grid now applies, lets The_Bible update
     * its state, then moves both highlight views to the current kniga and glava if they changed.
     */
    public void from_3() {
        pager.setVisibility(View.GONE);
        if (toast != null) {
            toast.cancel();
        }

        if (kniga_for_glava != kniga) {
            kniga_for_glava = kniga;
        }
        The_Bible.from_3();

        if (mark_kniga_index != kniga) {
            mark_kniga_index = kniga;
            mark_kniga_view_reinicialization();
        }
        if (mark_glava_index != glava) {
            mark_glava_index = glava;
            mark_glava_view = GridLayout.getChildAt(glava);
        }
    }

    /**
     * From the pager back to the kniga list, with the toolbar in list mode and the kniga cell
     * highlighted.
     */
    public void from_3_to_1() {
        from_3();
        toolbar_reinicialization(4);
        if (last_stih)
            mark_kniga_view.getBackground().setLevel(active_mark);
        for_1_win_set_visibility(true);
    }

    /**
     * From the pager back to the glava grid, with the current glava cell highlighted.
     */
    public void from_3_to_2() {
        from_3();
        toolbar_reinicialization(5);

        if (last_stih)
            mark_glava_view.getBackground().setLevel(active_mark);
        scroll_4.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves every setting and the current position. apply writes asynchronously. mSettings is
        // null only if onCreate never reached its assignment.
        if (mSettings != null) {
            SharedPreferences.Editor editor = mSettings.edit();

            editor.putInt(DELETE_MARK, delete_mark);
            editor.putInt(ACTIVE_MARK, active_mark);

            editor.putInt(VID_STATUS, vid_status);

            editor.putInt(TEXT_STYLE, text_style);
            editor.putInt(TEXT_SIZE, text_size);
            editor.putInt(TEXT_TYPE, text_type);

            editor.putInt(KNIGA, kniga);
            editor.putInt(GLAVA, glava);

            editor.putBoolean(LAST_STIH, last_stih);
            editor.putInt(RADIO_GROUP, radio_group);

            editor.apply();
        }

        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so onConfigurationChanged can close the submenu on rotation.
        open_close_menu = menu.findItem(R.id.open_close_menu).getSubMenu();

        share = menu.findItem(R.id.share);
        plus = menu.findItem(R.id.plus);
        help_me = menu.findItem(R.id.help_me);
        return_book = menu.findItem(R.id.return_book);
        shrift_style = menu.findItem(R.id.shrift_style);
        shrift_type = menu.findItem(R.id.shrift_type);
        shrift_lenght = menu.findItem(R.id.shrift_lenght);
        last = menu.findItem(R.id.last_stih);
        vid = menu.findItem(R.id.vid);
        color = menu.findItem(R.id.color);
        go = menu.findItem(R.id.go);
        notes_plus = menu.findItem(R.id.notes_plus);
        go_notes = menu.findItem(R.id.go_notes);
        history = menu.findItem(R.id.history);
        bookmark = menu.findItem(R.id.bookmark);

        // These items belong to the pager screen, and the activity starts on the list.
        return_book.setVisible(false);
        notes_plus.setVisible(false);
        shrift_style.setVisible(false);
        shrift_type.setVisible(false);
        shrift_lenght.setVisible(false);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the check mark in step with last_stih each time the menu is prepared.
        MenuItem checkable = menu.findItem(R.id.last_stih);
        checkable.setChecked(last_stih);
        return true;
    }

    /**
     * Starts a fresh cancelable builder. Callers set the view and buttons, then call
     * myDialog_finish.
     */
    public void myDialog_start() {
        builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(true);
    }

    /**
     * The window size is set after show. Exceptions from showing are swallowed, and the result is
     * always true so option handlers can return it directly.
     */
    public boolean myDialog_finish() {
        myDialog = builder.create();
        try {
            myDialog.show();

            if (orientation_portrait)
                myDialog.getWindow().setLayout((int) (getResources().getDimension(R.dimen.alert_dialog_width)), (int) (getResources().getDimension(R.dimen.alert_dialog_height)));
            else
                myDialog.getWindow().setLayout((int) (getResources().getDimension(R.dimen.alert_dialog_width_two)), (int) (getResources().getDimension(R.dimen.alert_dialog_height_two)));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Shows the bookmark detail dialog. Its size is set by the caller after this returns.
     */
    public void myDialog_two_finish() {
        myDialog_two = builder_two.create();
        try {
            myDialog_two.show();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The colour dialog restores the checked button from radio_group, and a choice applies
            // the new levels at once.
            case R.id.color:
                newDialogView = getLayoutInflater().inflate(R.layout.alert_color, null);
                myDialog_start();

                builder.setView(newDialogView).setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_color)).setTitle(R.string.alert_color).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

                radioGroup = (RadioGroup) newDialogView.findViewById(R.id.radioGroup);
                ((RadioButton) radioGroup.getChildAt(radio_group)).setChecked(true);

                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View button = group.findViewById(checkedId);
                        // Each colour button's tag holds two space-separated numbers: the inactive
                        // level first and the active level second. A missing second number would
                        // throw at levels[1].
                        String[] levels = button.getTag().toString().split(" ");
                        // Example: tag "2 6" sets delete_mark to 2 and active_mark to 6. Negative
                        // levels and the level already in use are ignored.
                        int result = Integer.parseInt(levels[0]);

                        if (result != delete_mark && result > -1) {

                            radio_group = group.indexOfChild(button);
                            delete_mark = result;
                            active_mark = Integer.parseInt(levels[1]);

                            // Every cell is repainted with the new normal level, then the current
                            // kniga cell gets the new highlight level.
                            button_color_reinicialization();

                            if (last_stih)
                                mark_kniga_view.getBackground().setLevel(active_mark);
                        }
                    }
                });

                return myDialog_finish();

            // Reopens the last viewed glava: kniga goes back to kniga_for_glava and glava to
            // mark_glava_index. Because this case ends with break, the method returns super's
            // result.
            case R.id.go:
                for_1_win_set_visibility(false);
                toolbar_reinicialization(0);
                // The kniga is reloaded only if the highlight index points elsewhere.
                kniga = kniga_for_glava;
                glava = mark_glava_index;

                if (mark_kniga_index != kniga) {
                    The_Bible.kniga_click_();
                }

                if (last_stih)
                    mark_kniga_view.getBackground().setLevel(delete_mark);
                setCurrentItem();
                pager.setVisibility(View.VISIBLE);
                break;

            case R.id.go_notes:
                // The dialog-opening cases return open's result, which is always true.
                return bookmark_notes_history.open(1);
            case R.id.return_book:
                from_3_to_1();
                break;
            case R.id.plus:
                onClickRateThisApp();
                break;
            case R.id.share:
                share(getResources().getString(R.string.hi) + "https://play.google.com/store/apps/details?id=org.qtproject.example.gumDev_Bibliya_Swedish");
                break;
            case R.id.bookmark:
                return bookmark_notes_history.open(0);
            case R.id.notes_plus:
                return bookmark_notes_history.open(2);
            case R.id.history:
                return bookmark_notes_history.open(3);
            // Shows an info text from an HTML string resource with clickable links. The
            // two-argument fromHtml is used from API 24 (N) on.
            case R.id.help_me:

                newDialogView = getLayoutInflater().inflate(R.layout.alert_info, null);
                myDialog_start();

                builder.setView(newDialogView).setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_money)).setTitle(R.string.work_string_3).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

                info = (TextView) newDialogView.findViewById(R.id.info);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    info.setText(Html.fromHtml(getResources().getString(R.string.alert_info), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    info.setText(Html.fromHtml(getResources().getString(R.string.alert_info)));
                }

                info.setMovementMethod(LinkMovementMethod.getInstance());
                return myDialog_finish();
            case R.id.last_stih:
                // The new state is the inverse of the current check, and the kniga cell's
                // highlight is switched to match right away.
                last_stih = !item.isChecked();
                item.setChecked(last_stih);

                if (last_stih)
                    mark_kniga_view.getBackground().setLevel(active_mark);
                else
                    mark_kniga_view.getBackground().setLevel(delete_mark);
                break;
            // Single-choice dialog for the kniga layout. On a new choice it hides the current
            // layout, shows the chosen one and moves the highlight to the same kniga in it.
            case R.id.vid:
                builder_shrift_vid = new AlertDialog.Builder(MainActivity.this);
                builder_shrift_vid.setCancelable(false);
                builder_shrift_vid.setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_clipboard));
                builder_shrift_vid.setTitle(R.string.alert_vid).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

                builder_shrift_vid.setSingleChoiceItems(R.array.knigi_vid, vid_status, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        // Choosing the mode already active does nothing. Otherwise the old
                        // highlight is cleared before mark_kniga_view is replaced.
                        if (vid_status != item) {
                            if (last_stih)
                                mark_kniga_view.getBackground().setLevel(delete_mark);

                            for_1_win_set_visibility(false);

                            vid_status = item;

                            switch (vid_status) {
                                case 0:
                                    scroll_2.setVisibility(View.VISIBLE);
                                    if (kniga < 39)
                                        mark_kniga_view = list_linear_layout_1.getChildAt(kniga);
                                    else
                                        mark_kniga_view = list_linear_layout_2.getChildAt(kniga - 39);
                                    break;
                                case 1:
                                    scroll_1.setVisibility(View.VISIBLE);
                                    if (kniga < 39)
                                        mark_kniga_view = GridLayoutTop.getChildAt(kniga);
                                    else
                                        mark_kniga_view = GridLayoutBottom.getChildAt(kniga - 39);
                                    break;
                                default:
                                    scroll_3.setVisibility(View.VISIBLE);
                                    if (kniga < 39)
                                        mark_kniga_view = linear_layout_1.getChildAt(kniga);
                                    else
                                        mark_kniga_view = linear_layout_2.getChildAt(kniga - 39);
                                    break;
                            }

                            if (last_stih)
                                mark_kniga_view.getBackground().setLevel(active_mark);
                        }
                    }
                });

                return alert_shrift_vid_finish();

            // A seek bar for text size in steps of 2. The pager adapter is notified on each change
            // so pages redraw.
            case R.id.shrift_lenght:
                newDialogView = getLayoutInflater().inflate(R.layout.alert_seek, null);
                builder_shrift_vid = new AlertDialog.Builder(MainActivity.this);
                builder_shrift_vid.setCancelable(false).setView(newDialogView).setTitle(R.string.shrift_lenght).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

                seekBar = (SeekBar) newDialogView.findViewById(R.id.seekBar);
                seekBar.incrementProgressBy(3);

                // Progress and size map as size = min_text_size + 2 * progress. Example: min 12
                // and size 20 give progress 4.
                seekBar.setProgress((text_size - min_text_size) / 2);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        text_size = min_text_size + progress * 2;
                        pager.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                return alert_shrift_vid_finish();

            // Changes text_style at once and redraws pages. The dialog cannot be cancelled, so it
            // closes only through its button.
            case R.id.shrift_style:
                builder_shrift_vid = new AlertDialog.Builder(MainActivity.this);
                builder_shrift_vid.setCancelable(false).setTitle(R.string.shrift_style)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        })
                        .setSingleChoiceItems(R.array.text_style, text_style, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                text_style = item;
                                pager.getAdapter().notifyDataSetChanged();
                            }
                        });
                return alert_shrift_vid_finish();

            // Changes text_type the same way, redrawing pages on each choice.
            case R.id.shrift_type:
                builder_shrift_vid = new AlertDialog.Builder(MainActivity.this);
                builder_shrift_vid.setCancelable(false).setTitle(R.string.shrift_type)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        })
                        .setSingleChoiceItems(R.array.text_type, text_type, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                text_type = item;
                                pager.getAdapter().notifyDataSetChanged();
                            }
                        });
                return alert_shrift_vid_finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean alert_shrift_vid_finish() {
        myDialog_shrift_vid = builder_shrift_vid.create();
        try {
            myDialog_shrift_vid.show();
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Builds a non-cancelable message dialog with the given string. Callers add their buttons and
     * then call alert_messages_finish.
     */
    void alert_messages_inicialization(int text) {
        messages_view = getLayoutInflater().inflate(R.layout.alert_messages, null);
        builder_messages = new AlertDialog.Builder(MainActivity.this).setView(messages_view).setCancelable(false);
        info = (TextView) messages_view.findViewById(R.id.info);
        info.setText(text);
    }

    public void alert_messages_finish() {
        myDialog_messages = builder_messages.create();
        try {
            myDialog_messages.show();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the copy or share choice dialog with all three parts ticked. The listener keeps
     * mCheckedItems current, so the positive button handler sees the final choices.
     */
    void alert_copy_share_inicialization(boolean copy_share) {
        mCheckedItems[2] = mCheckedItems[1] = mCheckedItems[0] = true;

        builder_copy_share = new AlertDialog.Builder(MainActivity.this)
                .setTitle((copy_share ? R.string.copy_use : R.string.share_use))
                .setCancelable(true)
                .setMultiChoiceItems(R.array.copy_share_bookmark, mCheckedItems,
                        new DialogInterface.OnMultiChoiceClickListener() {

                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                mCheckedItems[which] = isChecked;
                            }
                        }).setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
    }

    public void alert_copy_share_finish() {
        myDialog_copy_share = builder_copy_share.create();
        try {
            myDialog_copy_share.show();
        } catch (Exception e) {
        }
    }

    /**
     * Click handler for buttons inside the bookmark detail dialog, identified by view id.
     */
    public void bookmark_click(View view) {
        switch (view.getId()) {
            case R.id.copy:
                alert_copy_share_inicialization(true);

                builder_copy_share.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Joins the chosen parts. All three give text1 + "\n" + text2 + "\n\n" +
                        // text3; text1 alone comes out with no separator. The separators depend on
                        // which other parts are chosen.
                        copy((mCheckedItems[0] ? The_Bible.text1 + (!mCheckedItems[1] && !mCheckedItems[2] ? "" : "\n") : "") +
                                (mCheckedItems[1] ? The_Bible.text2 + (!mCheckedItems[0] && !mCheckedItems[2] ? "" : "\n\n") : "") +
                                (mCheckedItems[2] ? The_Bible.text3 : ""));
                    }
                });

                alert_copy_share_finish();
                break;
            case R.id.delete:
                alert_messages_inicialization(R.string.bookmark_question);

                builder_messages.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletes the shown bookmark, refreshes the list and closes both the
                        // confirmation and the detail dialog.
                        The_Bible.bookmark_delete();
                        Bookmark_Adapter.notifyDataSetChanged();
                        dialog.cancel();
                        myDialog_two.cancel();
                        toast(R.string.bookmark_delete);
                    }
                });

                alert_messages_finish();
                break;
            // Closes the detail dialog and the list, then opens The_Bible.return_kniga and
            // return_glava through open_link.
            case R.id.go:
                myDialog_two.cancel();
                myDialog.cancel();
                open_link();
                break;
            case R.id.left:
                // Steps back one bookmark while the index stays at or above 0. At the first
                // bookmark it shows a toast instead.
                if (The_Bible.bookmark_last_position - 1 >= 0) {
                    if (toast != null) toast.cancel();

                    The_Bible.bookmark_return(The_Bible.bookmark_last_position - 1);

                    bookmark_textView_1.setText(The_Bible.text1);
                    bookmark_textView_2.setText(The_Bible.text2);
                    bookmark_textView_3.setText(The_Bible.text3);
                } else
                    toast(R.string.empty_return);
                break;
            case R.id.ok:
                // Leaves multi-select mode, if active, before the detail dialog closes.
                if (bookmark_notes_history.isMultiSelect) {
                    bookmark_notes_history.select_end_bookmark();
                }
                myDialog_two.cancel();
                break;
            case R.id.right:
                // Steps forward while the next index is still inside The_Bible.bookmark.
                if (The_Bible.bookmark_last_position + 1 < The_Bible.bookmark.size()) {
                    if (toast != null) toast.cancel();

                    The_Bible.bookmark_return(The_Bible.bookmark_last_position + 1);

                    bookmark_textView_1.setText(The_Bible.text1);
                    bookmark_textView_2.setText(The_Bible.text2);
                    bookmark_textView_3.setText(The_Bible.text3);
                } else
                    toast(R.string.empty_return);
                break;
            case R.id.share:
                alert_copy_share_inicialization(false);

                builder_copy_share.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Same joining as copy, except text2 is followed by a single newline when
                        // another part is chosen.
                        share((mCheckedItems[0] ? The_Bible.text1 + (!mCheckedItems[1] && !mCheckedItems[2] ? "" : "\n") : "") +
                                (mCheckedItems[1] ? The_Bible.text2 + (!mCheckedItems[0] && !mCheckedItems[2] ? "" : "\n") : "") +
                                (mCheckedItems[2] ? The_Bible.text3 : ""));
                    }
                });

                alert_copy_share_finish();
                break;
        }
    }

    /**
     * Builds and drives the list dialogs for bookmarks, notes and history, including long-press
     * multi-select, copy, share, delete and note moving. It works on the outer activity's
     * newDialogView, builder and myDialog, so open must inflate and build those first.
     */
    public class Bookmark_Notes_History {

        /**
         * recyclerView and empty are looked up fresh each time open runs.
         */
        RecyclerView recyclerView;
        TextView empty;

        /**
         * layout_1 holds the normal controls and layout_2 the selection bar, swapped by
         * select_begin and select_end.
         */
        LinearLayout layout_1;
        LinearLayout layout_2;

        String share_copy_text;
        boolean isMultiSelect = false;

        /**
         * Radio button chosen in the move-or-swap dialog. It defaults to R.id.move each time that
         * dialog is built.
         */
        int checkedId;

        /**
         * True while the notes dialog waits for the user to pick a target slot for a move.
         */
        boolean move_items_status = false;
        View itemClicked;

        /**
         * Shows the list instead of the empty label and finds the control bars. It reads
         * newDialogView, so it runs only after open has inflated it.
         */
        void begin_inicialization() {
            recyclerView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);

            layout_1 = (LinearLayout) newDialogView.findViewById(R.id.layout_1);
            layout_2 = (LinearLayout) newDialogView.findViewById(R.id.layout_2);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        void begin_inicialization_bookmark() {
            ((TextView) newDialogView.findViewById(R.id.title)).setText(R.string.alert_bookmark);
            ((ImageView) newDialogView.findViewById(R.id.icon_1)).setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_mark_icon));
            ((ImageView) newDialogView.findViewById(R.id.icon_2)).setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_mark_icon));
        }

        void begin_inicialization_notes() {
            ((TextView) newDialogView.findViewById(R.id.title)).setText(R.string.alert_notes);
            ((ImageView) newDialogView.findViewById(R.id.icon_1)).setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.mark));
            ((ImageView) newDialogView.findViewById(R.id.icon_2)).setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.mark));
        }

        void begin_inicialization_history() {
            ((TextView) newDialogView.findViewById(R.id.title)).setText(R.string.alert_history);
            ((ImageView) newDialogView.findViewById(R.id.icon_1)).setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_track));
            ((ImageView) newDialogView.findViewById(R.id.icon_2)).setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_track));
        }

        /**
         * Collects the selected bookmarks in list order, not in the order they were selected. Each
         * entry ends with a blank line. Example: with parts 1 and 2 chosen an entry is text_1 +
         * "\n" + text_2 + "\n\n".
         */
        void bookmark_share_copy() {
            share_copy_text = "";

            for (int pos = 0; pos < The_Bible.bookmark.size(); pos++) {
                if (Bookmark_Adapter.selected_list.contains(The_Bible.bookmark.get(pos))) {

                    share_copy_text += (mCheckedItems[0] ? The_Bible.bookmark.get(pos).text_1 + (!mCheckedItems[1] && !mCheckedItems[2] ? "\n\n" : "\n") : "") +
                            (mCheckedItems[1] ? The_Bible.bookmark.get(pos).text_2 + (!mCheckedItems[2] ? "\n\n" : "\n") : "") +
                            (mCheckedItems[2] ? The_Bible.bookmark.get(pos).text_3 + "\n\n" : "");
                }
            }
        }

        /**
         * Each selected note's text_1 goes on its own line, in list order.
         */
        void notes_share_copy() {
            share_copy_text = "";

            for (int pos = 0; pos < The_Bible.notes.size(); pos++) {
                if (Notes_Adapter.selected_list.contains(The_Bible.notes.get(pos))) {

                    share_copy_text += The_Bible.notes.get(pos).text_1 + "\n";
                }
            }
        }

        /**
         * Each selected history entry's text_1 goes on its own line, in list order.
         */
        void history_share_copy() {
            share_copy_text = "";

            for (int pos = 0; pos < The_Bible.history.size(); pos++) {
                if (History_Adapter.selected_list.contains(The_Bible.history.get(pos))) {

                    share_copy_text += The_Bible.history.get(pos).text_1 + "\n";
                }
            }
        }

        /**
         * Wires the selection bar. Unlike notes and history, bookmark share and copy first ask
         * which of the three parts to include.
         */
        void selection_menu_inicialization_bookmark() {
            newDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select_end_bookmark();
                }
            });
            newDialogView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert_copy_share_inicialization(false);

                    builder_copy_share.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            bookmark_share_copy();
                            share(share_copy_text);
                        }
                    });

                    alert_copy_share_finish();
                }
            });

            newDialogView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert_copy_share_inicialization(true);

                    builder_copy_share.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            bookmark_share_copy();
                            begin_step_for_copy(share_copy_text);

                            // After copying, selection mode ends and the selection is cleared
                            // before the toast.
                            select_end_bookmark();
                            toast(R.string.copy_items);
                        }
                    });

                    alert_copy_share_finish();
                }
            });

            newDialogView.findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bookmark_Adapter.select_all_items();
                }
            });

            newDialogView.findViewById(R.id.delete_items).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert_messages_inicialization(R.string.selected_delete);

                    builder_messages.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Deletes the selected bookmarks, then leaves selection mode, which
                            // also refreshes the adapter.
                            The_Bible.bookmark_selected_delete();

                            select_end_bookmark();
                            toast(R.string.delete_items);
                        }
                    });
                    alert_messages_finish();
                }
            });
        }

        /**
         * Wires the notes selection bar. Share and copy act on the selection right away, without a
         * choice dialog.
         */
        void selection_menu_inicialization_notes() {
            newDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select_end_notes();
                }
            });

            newDialogView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notes_share_copy();
                    share(share_copy_text);
                }
            });

            newDialogView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notes_share_copy();
                    begin_step_for_copy(share_copy_text);

                    select_end_notes();
                    toast(R.string.copy_items);
                }
            });

            newDialogView.findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Notes_Adapter.select_all_items();
                }
            });

            newDialogView.findViewById(R.id.delete_items).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert_messages_inicialization(R.string.selected_delete);

                    builder_messages.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {

                            The_Bible.notes_selected_delete();

                            select_end_notes();
                            toast(R.string.delete_items);
                        }
                    });
                    alert_messages_finish();
                }
            });
        }

        /**
         * Wires the history selection bar the same way as notes.
         */
        void selection_menu_inicialization_history() {
            newDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select_end_history();
                }
            });

            newDialogView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    history_share_copy();
                    share(share_copy_text);
                }
            });

            newDialogView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    history_share_copy();
                    begin_step_for_copy(share_copy_text);

                    select_end_history();
                    toast(R.string.copy_items);
                }
            });

            newDialogView.findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    History_Adapter.select_all_items();
                }
            });

            newDialogView.findViewById(R.id.delete_items).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert_messages_inicialization(R.string.selected_delete);

                    builder_messages.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {

                            The_Bible.history_selected_delete();

                            select_end_history();
                            toast(R.string.delete_items);
                        }
                    });
                    alert_messages_finish();
                }
            });
        }

        /**
         * Confirms deleting every bookmark. "No" reopens the bookmark list through the menu
         * handler, because the list dialog's button has already dismissed it.
         */
        void items_delete_bookmark() {
            alert_messages_inicialization(R.string.bookmark_delete_question);

            builder_messages.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    onOptionsItemSelected(bookmark);
                }
            }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Bookmark_Adapter.delete_all_items();
                }
            });

            alert_messages_finish();
        }

        /**
         * Confirms clearing every note. "No" reopens the notes list.
         */
        void items_delete_notes() {
            alert_messages_inicialization(R.string.notes_delete_question);

            builder_messages.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    onOptionsItemSelected(go_notes);
                }
            }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Notes_Adapter.delete_all_items();
                }
            });

            alert_messages_finish();
        }

        /**
         * Confirms clearing all history. "No" reopens the history list.
         */
        void items_delete_history() {
            alert_messages_inicialization(R.string.history_question);

            builder_messages.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    onOptionsItemSelected(history);
                }
            }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    History_Adapter.delete_all_items();
                }
            });

            alert_messages_finish();
        }

        /**
         * In selection mode a tap toggles the item. Otherwise The_Bible.bookmark_return loads the
         * bookmark's texts and a detail dialog shows them.
         */
        void items_click_bookmark(int position_) {
            if (isMultiSelect) {
                multi_select_bookmark(position_);
            } else {
                The_Bible.bookmark_return(position_);

                messages_view = getLayoutInflater().inflate(R.layout.alert_bookmark, null);
                builder_two = new AlertDialog.Builder(MainActivity.this).setView(messages_view).setCancelable(true);

                bookmark_textView_1 = (TextView) messages_view.findViewById(R.id.text_bookmark_1);
                bookmark_textView_2 = (TextView) messages_view.findViewById(R.id.text_bookmark_2);
                bookmark_textView_3 = (TextView) messages_view.findViewById(R.id.text_bookmark_3);

                bookmark_textView_1.setText(The_Bible.text1);
                bookmark_textView_2.setText(The_Bible.text2);
                bookmark_textView_3.setText(The_Bible.text3);

                myDialog_two_finish();

                // The size is set after the dialog is shown, using the dimensions for the current
                // orientation.
                if (orientation_portrait)
                    myDialog_two.getWindow().setLayout((int) (getResources().getDimension(R.dimen.bookmark_max_width)), (int) (getResources().getDimension(R.dimen.bookmark_max_height)));
                else
                    myDialog_two.getWindow().setLayout((int) (getResources().getDimension(R.dimen.bookmark_max_width_two)), (int) (getResources().getDimension(R.dimen.bookmark_max_height_two)));
            }
        }

        /**
         * In selection mode a tap toggles the note. Otherwise a popup anchored on the tapped row
         * offers visit, move and delete for the remembered position.
         */
        void items_click_notes(int position_) {
            if (isMultiSelect) {
                multi_select_notes(position_);
            } else {
                position = position_;

                // itemClicked must already hold the tapped row; open_notes sets it just before
                // calling this.
                popupMenu = new PopupMenu(new ContextThemeWrapper(context, R.style.popupMenuStyle), itemClicked);

                popupMenu.getMenuInflater().inflate(R.menu.popupmenu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.visit:
                                // Visiting copies the note's kniga and glava into the return
                                // fields, navigates, then closes the notes dialog.
                                The_Bible.return_kniga = The_Bible.notes.get(position).kniga;
                                The_Bible.return_glava = The_Bible.notes.get(position).glava;

                                open_link();
                                myDialog.cancel();
                                break;
                            case R.id.move:
                                if (isMultiSelect) {
                                    select_end_notes();
                                }

                                // Move mode: the neutral button is hidden, the positive button
                                // reads "no" to cancel, and the title asks for a target. The next
                                // tap is handled by items_click_notes_for_move_item.
                                move_items_status = true;

                                myDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
                                myDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.no);

                                ((TextView) newDialogView.findViewById(R.id.title)).setText(R.string.notes_items_copy_in);
                                break;
                            case R.id.delete:
                                if (isMultiSelect) {
                                    select_end_notes();
                                }

                                alert_messages_inicialization(R.string.notes_question_two);

                                builder_messages.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Deletes by the position remembered when the popup
                                        // opened.
                                        The_Bible.notes_delete(position);
                                        Notes_Adapter.notifyDataSetChanged();
                                    }
                                });

                                alert_messages_finish();
                                break;
                            default:
                                if (isMultiSelect) {
                                    select_end_notes();
                                }
                                break;
                        }
                        return true;
                    }
                });

                popupMenu.show();
            }
        }

        /**
         * Saves into the slot at position and refreshes the list.
         */
        void items_click_notes_for_add_items_GeneralInstructions() {
            The_Bible.notes_save(position);

            Notes_Adapter.notifyDataSetChanged();
        }

        void items_click_notes_for_add_items() {
            // A slot whose text equals the "empty" string resource is written directly. An
            // occupied slot asks for confirmation first.
            if (The_Bible.notes.get(position).text_1.equals(getResources().getString(R.string.empty))) {

                items_click_notes_for_add_items_GeneralInstructions();
            } else {
                alert_messages_inicialization(R.string.notes_question);

                builder_messages.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).setPositiveButton(R.string.notes_new, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        items_click_notes_for_add_items_GeneralInstructions();
                    }
                });
                alert_messages_finish();
            }
        }

        /**
         * Moves the note at position to position_, then refreshes the list and leaves move mode
         * with a toast.
         */
        void items_click_notes_for_move_item_GeneralInstructions(int position_) {
            The_Bible.notes_move(position, position_);
            items_click_notes_for_move_item_GeneralInstructions_begin();
        }

        void items_click_notes_for_move_item_GeneralInstructions_begin() {
            Notes_Adapter.notifyDataSetChanged();
            items_click_notes_for_move_item_GeneralInstructions_end(true);
        }

        /**
         * Leaves move mode and puts the buttons and title back as open_notes set them. The toast
         * is skipped when the user cancelled.
         */
        void items_click_notes_for_move_item_GeneralInstructions_end(boolean toast_status) {
            if (toast_status)
                toast(R.string.move_items);

            move_items_status = false;

            myDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
            myDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.yes);

            ((TextView) newDialogView.findViewById(R.id.title)).setText(R.string.alert_notes);
        }

        void items_click_notes_for_move_item(final int position_) {
            // An empty target takes the note directly. An occupied target asks whether to move or
            // swap, and picking the source itself just ends move mode.
            if (The_Bible.notes.get(position_).text_1.equals(getResources().getString(R.string.empty))) {
                items_click_notes_for_move_item_GeneralInstructions(position_);
            } else {
                if (position != position_) {
                    messages_view = getLayoutInflater().inflate(R.layout.alert_messages_for_notes, null);
                    builder_messages = new AlertDialog.Builder(MainActivity.this).setView(messages_view).setCancelable(false).setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {

                            items_click_notes_for_move_item_GeneralInstructions_end(false);
                        }
                    }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (checkedId == R.id.move)
                                items_click_notes_for_move_item_GeneralInstructions(position_);
                            else if (checkedId == R.id.swap) {
                                The_Bible.notes_swap(position, position_);
                                items_click_notes_for_move_item_GeneralInstructions_begin();
                            }
                        }
                    });

                    // Move is the default until the user picks another radio button.
                    checkedId = R.id.move;

                    radioGroup = (RadioGroup) messages_view.findViewById(R.id.radioGroup);
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId_) {
                            checkedId = checkedId_;
                        }
                    });

                    alert_messages_finish();
                } else {
                    items_click_notes_for_move_item_GeneralInstructions_end(true);
                }
            }
        }

        /**
         * In selection mode a tap toggles the entry. Otherwise it opens the entry's kniga and
         * glava and closes the history dialog.
         */
        void items_click_history(int position_) {
            if (isMultiSelect) {
                multi_select_history(position_);
            } else {
                The_Bible.return_kniga = The_Bible.history.get(position_).kniga;
                The_Bible.return_glava = The_Bible.history.get(position_).glava;

                open_link();
                myDialog.cancel();
            }
        }

        /**
         * Clears selection mode so a newly opened list dialog starts in normal mode.
         */
        void instruction_for_positive_button() {
            if (isMultiSelect) isMultiSelect = false;
        }

        /**
         * Status 0 opens bookmarks, 1 notes, 2 picking a note slot to add into, and any other
         * value history. The dialog is not cancelable, so it closes only through its buttons.
         */
        boolean open(int bookmark_notes_history_status) {
            instruction_for_positive_button();

            newDialogView = getLayoutInflater().inflate(R.layout.alert_recycler_list, null);
            builder = new AlertDialog.Builder(MainActivity.this).setView(newDialogView).setCancelable(false);

            recyclerView = (RecyclerView) newDialogView.findViewById(R.id.list);
            empty = (TextView) newDialogView.findViewById(R.id.empty);

            switch (bookmark_notes_history_status) {
                case 0:
                    open_bookmark();
                    break;
                case 1:
                    open_notes();
                    // Notes return here early, so the plain "yes" button added below does not
                    // replace open_notes' own positive button.
                    return myDialog_finish();
                case 2:
                    open_notes_for_add_items();
                    break;
                default:
                    open_history();
                    break;
            }

            // Bookmarks, the add-note list and history share a plain closing button.
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });

            return myDialog_finish();
        }

        /**
         * With no bookmarks only the empty label shows and no delete button or touch listener is
         * added.
         */
        void open_bookmark() {
            begin_inicialization_bookmark();

            if (The_Bible.bookmark.size() > 0) {
                begin_inicialization();

                Bookmark_Adapter.selected_list.clear();
                recyclerView.setAdapter(Bookmark_Adapter);
                Bookmark_Adapter.notifyDataSetChanged();

                selection_menu_inicialization_bookmark();

                builder.setNeutralButton(R.string.items_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        items_delete_bookmark();
                    }
                });

                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemClicked, int position_) {
                        items_click_bookmark(position_);
                    }

                    @Override
                    public void onItemLongClick(View view, int position_) {
                        // A long press starts selection mode first if needed, then toggles the
                        // pressed item.
                        if (!isMultiSelect) {
                            select_begin();
                        }
                        multi_select_bookmark(position_);
                    }
                }));
            } else empty_list();
        }

        /**
         * Shared by both notes modes: sets the header, clears any old selection and attaches the
         * notes adapter.
         */
        void notes_common_initialization() {
            begin_inicialization_notes();

            begin_inicialization();

            Notes_Adapter.selected_list.clear();
            recyclerView.setAdapter(Notes_Adapter);
            Notes_Adapter.notifyDataSetChanged();
        }

        void open_notes() {
            notes_common_initialization();

            selection_menu_inicialization_notes();

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // In move mode the button reads "no". The dialog is dismissed either way, so
                    // the list is reopened with move mode already reset.
                    if (move_items_status) {
                        move_items_status = false;
                        onOptionsItemSelected(go_notes);
                    } else
                        instruction_for_positive_button();
                }
            }).setNeutralButton(R.string.items_delete, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    items_delete_notes();
                }
            });

            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View itemClicked_, int position_) {
                    // In move mode a tap picks the target. Empty slots cannot be opened, and any
                    // other tap opens the popup.
                    if (move_items_status) {
                        items_click_notes_for_move_item(position_);
                    } else if (The_Bible.notes.get(position_).text_1.equals(getResources().getString(R.string.empty))) {
                        toast(R.string.empty_return);
                    } else {
                        itemClicked = itemClicked_;
                        items_click_notes(position_);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position_) {
                    // Long press is ignored in move mode and on empty slots.
                    if (!move_items_status && !The_Bible.notes.get(position_).text_1.equals(getResources().getString(R.string.empty))) {
                        if (!isMultiSelect)
                            select_begin();

                        multi_select_notes(position_);
                    }
                }
            }));
        }

        /**
         * The add-note list has a tap listener only, with no long press or selection bar. A tap
         * remembers the slot and saves into it.
         */
        void open_notes_for_add_items() {
            notes_common_initialization();

            recyclerView.addOnItemTouchListener(new RecyclerItemClickListenerTwo(MainActivity.this, new RecyclerItemClickListenerTwo.OnItemClickListener() {
                @Override
                public void onItemClick(View itemClicked_, int position_) {
                    position = position_;

                    items_click_notes_for_add_items();
                }
            }));
        }

        /**
         * The history list is loaded through The_Bible.history_open before its size is checked.
         */
        void open_history() {
            begin_inicialization_history();

            The_Bible.history_open();

            if (The_Bible.history.size() > 0) {
                begin_inicialization();
                History_Adapter.selected_list.clear();
                recyclerView.setAdapter(History_Adapter);
                History_Adapter.notifyDataSetChanged();

                selection_menu_inicialization_history();

                builder.setNeutralButton(R.string.items_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        items_delete_history();
                    }
                });

                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemClicked, int position_) {
                        items_click_history(position_);
                    }

                    @Override
                    public void onItemLongClick(View view, int position_) {
                        if (!isMultiSelect) {
                            select_begin();
                        }
                        multi_select_history(position_);
                    }
                }));
            } else empty_list();
        }

        public void empty_list() {
            recyclerView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }

        /**
         * Swaps the normal controls for the selection bar and hides the delete-all button.
         * myDialog must already be showing for getButton to return the button.
         */
        public void select_begin() {
            isMultiSelect = true;
            layout_1.setVisibility(View.GONE);
            layout_2.setVisibility(View.VISIBLE);
            myDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
        }

        /**
         * Restores the normal controls but leaves the adapters' selection lists as they are. The
         * select_end_* variants clear them as well.
         */
        public void select_end() {
            isMultiSelect = false;
            layout_1.setVisibility(View.VISIBLE);
            layout_2.setVisibility(View.GONE);
            myDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
        }

        public void select_end_bookmark() {
            select_end();
            Bookmark_Adapter.selected_list.clear();
            Bookmark_Adapter.notifyDataSetChanged();
        }

        public void select_end_notes() {
            select_end();
            Notes_Adapter.selected_list.clear();
            Notes_Adapter.notifyDataSetChanged();
        }

        public void select_end_history() {
            select_end();
            History_Adapter.selected_list.clear();
            History_Adapter.notifyDataSetChanged();
        }

        /**
         * Toggles membership of the item in the selection. When the last item is removed,
         * selection mode ends.
         */
        public void multi_select_bookmark(int position_) {
            if (Bookmark_Adapter.selected_list.contains(The_Bible.bookmark.get(position_)))
                Bookmark_Adapter.selected_list.remove(The_Bible.bookmark.get(position_));
            else
                Bookmark_Adapter.selected_list.add(The_Bible.bookmark.get(position_));

            if (Bookmark_Adapter.selected_list.size() == 0)
                select_end();
            Bookmark_Adapter.notifyDataSetChanged();
        }

        public void multi_select_notes(int position_) {
            if (Notes_Adapter.selected_list.contains(The_Bible.notes.get(position_)))
                Notes_Adapter.selected_list.remove(The_Bible.notes.get(position_));
            else
                Notes_Adapter.selected_list.add(The_Bible.notes.get(position_));

            if (Notes_Adapter.selected_list.size() == 0)
                select_end();
            Notes_Adapter.notifyDataSetChanged();
        }

        public void multi_select_history(int position_) {
            if (History_Adapter.selected_list.contains(The_Bible.history.get(position_)))
                History_Adapter.selected_list.remove(The_Bible.history.get(position_));
            else
                History_Adapter.selected_list.add(The_Bible.history.get(position_));

            if (History_Adapter.selected_list.size() == 0)
                select_end();
            History_Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts plain text on the clipboard through the static context, so it works once onCreate has
     * run.
     */
    public static void begin_step_for_copy(String text) {
        clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        clip = ClipData.newPlainText("LABEL", text);
        clipboard.setPrimaryClip(clip);
    }

    public static void copy(String text) {
        begin_step_for_copy(text);
        toast(R.string.text_copy);
    }

    /**
     * Sends the text through the system chooser. If no activity can receive it, a toast shows
     * instead of an exception.
     */
    public void share(String text) {
        Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");

        try {
            startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.share).toString()));
        } catch (ActivityNotFoundException ex) {
            toast(R.string.error_1);
        }
    }

    /**
     * Reports whether startActivity succeeded. Only ActivityNotFoundException is caught.
     */
    private boolean isActivityStarted(Intent aIntent) {
        boolean result = false;
        try {
            startActivity(aIntent);
            result = true;
        } catch (ActivityNotFoundException anfe) {
        }

        return result;
    }

    /**
     * Tries the store app's URI scheme first, then the web listing. A toast shows only if neither
     * can be opened.
     */
    public void onClickRateThisApp() {
        Intent aIntent = new Intent(Intent.ACTION_VIEW);
        aIntent.setData(Uri.parse("market://details?id=org.qtproject.example.gumDev_Bibliya_Swedish"));
        if (!isActivityStarted(aIntent)) {
            aIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=org.qtproject.example.gumDev_Bibliya_Swedish"));
            if (!isActivityStarted(aIntent))
                toast(R.string.error_2);
        }
    }

    /**
     * Cancels the previous toast, then shows a short centred one through the static context.
     */
    public static void toast(int message) {
        if (toast != null) toast.cancel();

        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void toast(String message) {
        if (toast != null) toast.cancel();

        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
