/*
 * Shows the text of one page in a ViewPager-style fragment and adds a custom menu to the text
 * selection. newInstance stores the page number in the arguments, onCreate reads it back, and
 * onCreateView passes it to The_Bible before reading the HTML text through The_Bible.readFromFile.
 * The text view takes its typeface, style and size from MainActivity's static settings. The
 * selection menu holds copy, bookmark and share actions, and each one acts on the selected
 * substring or on the whole text.
 */
package org.qtproject.example.gumDev_Bibliya_Swedish;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class PageFragment extends Fragment {

    TextView fragment_page_text;
    private int pageNumber;
    AlertDialog.Builder builder;
    /**
     * Built each time the bookmark action is chosen, so the fields hold only the most recent
     * dialog and its input box.
     */
    AlertDialog myDialog;
    EditText edit_text;

    View fragment_page;

    /**
     * The page number is stored under the "num" key, the same key onCreate reads, so it survives
     * when the fragment is recreated from its arguments.
     */
    public static PageFragment newInstance(int page) {
        PageFragment pageFragment = new PageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("num", page);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    // Share information
    public void share(String text) {
        // A chooser wraps the send intent, and if no activity can take plain text the user sees an
        // error toast instead of a crash.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        try {
            startActivity(Intent.createChooser(sendIntent, MainActivity.context.getResources().getText(R.string.share).toString()));
        } catch (ActivityNotFoundException e) {
            MainActivity.toast(R.string.error_1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to page 1 when the fragment was created without arguments.
        pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Show new chapter
        The_Bible.new_current_index_fragment(pageNumber);

        // Get interface
        fragment_page = inflater.inflate(R.layout.fragment_page, container, false);

        // Find text box
        fragment_page_text = (TextView) fragment_page.findViewById(R.id.fragment_page_text);

        // Set the type and size of the text
        switch (MainActivity.text_type) {
            // Values 0, 1 and 2 pick monospace, sans-serif and serif. Any other value keeps the
            // layout's typeface and ignores text_style.
            case 0:
                fragment_page_text.setTypeface(Typeface.MONOSPACE, MainActivity.text_style);
                break;
            case 1:
                fragment_page_text.setTypeface(Typeface.SANS_SERIF, MainActivity.text_style);
                break;
            case 2:
                fragment_page_text.setTypeface(Typeface.SERIF, MainActivity.text_style);
                break;
            default:
                break;
        }
        // The single-argument setTextSize interprets the number in scaled pixels, so it follows
        // the user's font scale.
        fragment_page_text.setTextSize(MainActivity.text_size);

        // Android N added the flags overload. Older versions use the one-argument form, which
        // parses the same HTML.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragment_page_text.setText(Html.fromHtml(The_Bible.readFromFile(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            fragment_page_text.setText(Html.fromHtml(The_Bible.readFromFile()));
        }

        // Customize copy menu
        fragment_page_text.setCustomSelectionActionModeCallback(new ActionMode.Callback() {


            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The system's default selection items are cleared first, so only the items from
                // selection_menu remain.
                menu.clear();
                mode.setTitle(""); //remove selection title

                // Set our menu
                mode.getMenuInflater().inflate(R.menu.selection_menu, menu);

                // Set our menu as the main one
                for (int pos = 0; pos < menu.size(); pos++)
                    menu.getItem(pos).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

                return true;
            }
            // Returning false tells the framework the menu was not changed.
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            public void onDestroyActionMode(ActionMode mode) {
            }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // By default the range covers the whole text. For example, a focused selection
                // from 10 back to 4 becomes min 4 and max 10, giving six characters. The outer
                // Math.max(0, …) turns a -1 position (no selection) into 0.
                int min = 0;
                int max = fragment_page_text.getText().length();
                if (fragment_page_text.isFocused()) {
                    final int selStart = fragment_page_text.getSelectionStart();
                    final int selEnd = fragment_page_text.getSelectionEnd();

                    min = Math.max(0, Math.min(selStart, selEnd));
                    max = Math.max(0, Math.max(selStart, selEnd));
                }
                // Get selected text
                final CharSequence selectedText = fragment_page_text.getText().subSequence(min, max);
                // The selected text is captured before the mode is finished, so each action below
                // works on the saved copy.
                mode.finish();
                switch(item.getItemId()) {
                    case R.id.copy_menu:{
                        // Copy text to buffer
                        MainActivity.copy(selectedText.toString());
                        break;
                    }
                    case R.id.favorite_menu:{
                        // Save bookmark
                        if (The_Bible.bookmark.size() < The_Bible.MAX_ITEM_FOR_BOOKMARK) {
                            View popup_add_bookmark = getActivity().getLayoutInflater().inflate(R.layout.alert_edit, null);
                            builder = new AlertDialog.Builder(getActivity());
                            builder.setView(popup_add_bookmark).setTitle(R.string.input_bookmark)
                                    .setNegativeButton(R.string.close_list_item, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    })
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Save the bookmark
                                            The_Bible.bookmark_save(edit_text.getText().toString(), selectedText.toString());
                                            // We show the result
                                            MainActivity.toast(R.string.bookmark_plus_yes);
                                        }
                                    });
                            // edit_text is set after the listener is built but before the dialog
                            // is shown, so it holds this dialog's input box when the positive
                            // button is pressed.
                            edit_text = (EditText) popup_add_bookmark.findViewById(R.id.editText);
                            myDialog = builder.create();
                            try {
                                myDialog.show();
                            } catch (Exception e) {
                                // Ignore errors when showing the dialog
                            }
                        } else {
                            // Output error
                            MainActivity.toast(R.string.bookmark_error);
                        }
                        break;
                    }
                    case R.id.share_menu:{
                        // Share selected text
                        share(selectedText.toString());
                        break;
                    }
                }
                return false;
            }
        });
        // The inflated view is returned to the framework, which attaches it to the container
        // because inflate was called with attachToRoot false.
        return fragment_page;
    }

}
