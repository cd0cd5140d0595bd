/*
 * Keeps the reader's position, reading history, bookmarks and note slots in static state, mirrored
 * between in-memory lists and the SQLite tables "history", "bookmark" and "notes", and maps a
 * global chapter index to a book, a chapter and an asset file. sql_open_db must run first, since
 * it opens db, builds the empty-note template, loads the book names and fills the bookmark and
 * note lists. Each list item is matched to a table row only by its position in an unordered
 * full-table query, so bookmarks and notes must stay in row order and history in reverse row
 * order. Paging uses the half-open ranges in kol_gl_plus_plus twice: min and max follow
 * MainActivity.kniga, while the *_psevdonim fields let the fragment page across books on its own.
 * Failures are caught and shown as a toast tagged with a code that differs between methods.
 */
package org.qtproject.example.gumDev_Bibliya_Swedish;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.qtproject.example.gumDev_Bibliya_Swedish.Model.SampleModel;

public class The_Bible
{

/**
 * Opens the chapter files in readFromFile; it must be assigned before that method runs.
 */
public static AssetManager mngr;

 /**
  * db is opened in sql_open_db, and cursor is one field shared by every querying method, each of
  * which closes it in its finally block.
  */
 static DBHelper dbHelper;
 static SQLiteDatabase db;
 static Cursor cursor;
 /**
  * empty_cv_for_notes is the template for an empty note slot (the R.string.empty name, book 0,
  * chapter 0); cv holds the values for the current write.
  */
 static ContentValues empty_cv_for_notes, cv;

 /**
  * Index of the bookmark last picked in bookmark_return; bookmark_delete removes the item at this
  * index.
  */
 static int bookmark_last_position;
 public static int bookmark_icon;




 /**
  * Chapter count per book index; the differences of neighbouring kol_gl_plus_plus entries give the
  * same counts, e.g. 90 - 50 = 40 for book 1.
  */
 final static int[] kol_glav = {50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29,
                            36, 10, 13, 10, 42, 150, 31, 12, 8, 66, 52, 5,
                            48, 12, 14, 3, 9, 1, 4, 7, 3, 3, 3,
                            2, 14, 4, 28, 16, 24, 21, 28, 16, 16, 13, 6,
                            6, 4, 4, 5, 3, 6, 4, 3, 1, 13,
                            5, 5, 3, 5, 1, 1, 1, 22, 1};

 // first page index of each book; the last entry is the total number of chapters
 final static int[] kol_gl_plus_plus = {0, 50, 90, 117, 153, 187, 211, 232, 236, 267, 291,
                                   313 ,338, 367, 403, 413, 426, 436, 478, 628, 659,
                                   671, 679, 745, 797, 802, 850, 862, 876, 879, 888,
                                   889, 893, 900, 903, 906, 909, 911, 925, 929 ,957,
                                   973, 997, 1018, 1046, 1062 ,1078 ,1091, 1097,
                                   1103, 1107, 1111, 1116, 1119, 1125, 1129, 1132,
                                   1133, 1146, 1151, 1156, 1159, 1164, 1165, 1166, 1167, 1189};

 /**
  * Filled by bookmark_return with the picked bookmark's fields so the caller can read them.
  */
 static int return_kniga, return_glava;
 static String text1, text2 , text3;




 /**
  * kniga_name is the display name of the current book and prefixes captions such as "<name> 3";
  * file_name is the asset readFromFile opens.
  */
 static String
                    kniga_name,
                    file_name;

/**
 * min and max are the half-open chapter-index range of MainActivity.kniga; kniga_psevdonim with
 * its own min and max is the book the fragment last mapped, so paging there leaves
 * MainActivity.kniga unchanged.
 */
private static int kniga_psevdonim,
           min,
           max,
           min_psevdonim,
           max_psevdonim;

/**
 * current_index_for_page is the first chapter index of the chosen book, kolichestvo_glav its last
 * chapter number counted from zero, and for_record_history_* the book and chapter of the newest
 * history row, or -1 when there is none.
 */
public static int current_index_for_page,
                  kolichestvo_glav,
                  for_record_history_KNIGA,
                  for_record_history_GLAVA;


 static String[] knigi_list;


/**
 * MAX_ITEM_FOR_NOTES is also the number of note slots created for an empty table, and
 * MAX_ITEM_FOR_HISTORY is the row count history_save trims back to.
 */
public static int MAX_ITEM_FOR_HISTORY = 20,
                  MAX_ITEM_FOR_BOOKMARK = 35,
                  MAX_ITEM_FOR_NOTES = 7;
/**
 * bookmark and notes are kept in table row order; history is kept newest first.
 */
public static ArrayList<SampleModel> history = new ArrayList<SampleModel>(MAX_ITEM_FOR_HISTORY),
                                    bookmark = new ArrayList<SampleModel>(MAX_ITEM_FOR_BOOKMARK),
                                    notes = new ArrayList<SampleModel>(MAX_ITEM_FOR_NOTES);
public static SampleModel new_sample_model;





/**
 * One icon per note slot, chosen by slot index and filled in sql_open_db.
 */
public static int[] notes_icon = new int[MAX_ITEM_FOR_NOTES];
public static int history_icon = 0;

/**
 * Caption "<book> <chapter>" set by new_current_activity_three.
 */
static String kniga_name_for_three_window = "";

/**
 * Deletes every bookmark found in the adapter's selected_list from both the table and the list,
 * matching each list item to the row at the same position in one query made before any deletion.
 */
public static void bookmark_selected_delete()
{

  cursor = null;

  int counter1, counter2;

   try{cursor = db.query("bookmark", null, null, null, null, null, null);

       counter1 = 0;

       counter2 = 0;

       // counter1 walks the shrinking list, counter2 the rows of the unchanged cursor
       while(counter1 < bookmark.size())
       {


          if((MainActivity.Bookmark_Adapter.selected_list.contains(bookmark.get(counter1)) == true) && (cursor.moveToPosition(counter2) == true))
          {

          db.delete("bookmark", "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);

          // The post-decrement, followed by the increment below, leaves counter1 on the same
          // index, where the next item has shifted in, while counter2 still moves to the next row.
          // Example: list [A, B, C] with B selected deletes row 1; counter1 stays 1, now at C, and
          // counter2 becomes 2, C's row.
          bookmark.remove(counter1--);

          }

          counter1 ++;

          counter2++;

       }



       } catch (Exception e)
         {
         MainActivity.toast("# 10 " + e.toString());
         } finally {if (cursor != null) cursor.close();}





}



/**
 * Empties each selected note slot instead of removing it, so list index and row position stay
 * equal and a plain for loop can use one index for both.
 */
public static void notes_selected_delete()
{

  cursor = null;


   try{cursor = db.query("notes", null, null, null, null, null, null);

       for(int counter1 = 0; counter1 < notes.size() ; counter1++)
       {


          if((MainActivity.Notes_Adapter.selected_list.contains(notes.get(counter1)) == true) && (cursor.moveToPosition(counter1) == true))
          {

          // The row gets a fresh copy of the empty template, and the list slot gets a SampleModel
          // built from its index, so the list keeps its length.
          db.update("notes", new ContentValues(empty_cv_for_notes), "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);

          notes.set(counter1, new SampleModel(counter1));

          }

       }

       } catch (Exception e)
         {
         MainActivity.toast("# 9 " + e.toString());
         } finally {if (cursor != null) cursor.close();}

}





/**
 * Deletes selected history entries from table and list, then points for_record_history_* at the
 * newest entry left.
 */
public static void history_selected_delete()
{

 cursor = null;

  int counter1;

   try{cursor = db.query("history", null, null, null, null, null, null);

       counter1 = 0;


       // the history list is in reverse order of the table rows
       while(counter1 < history.size())
       {


          // Row N-1-i holds list index i. The formula stays right after removals because each
          // removal lowers both size and counter1 by one. Example: 5 items, index 1 removed (row
          // 3); original index 3 is now counter1 2 with size 4, giving 4 - 2 - 1 = 1 = 5 - 1 - 3.
          if((MainActivity.History_Adapter.selected_list.contains(history.get(counter1)) == true) && (cursor.moveToPosition(history.size()-counter1-1) == true))
          {

          db.delete("history", "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);

          history.remove(counter1--);

          }

          counter1 ++;

       }


       } catch (Exception e)
         {
         MainActivity.toast("# 11 " + e.toString());
         } finally {if (cursor != null) cursor.close();}

   // With nothing left, -1 makes the next history_save record whatever chapter is open; otherwise
   // index 0 is the newest entry, since the list is newest first.
   if(history.isEmpty())
   {

     for_record_history_GLAVA = -1;
     for_record_history_KNIGA = -1;

   }
   else
       {

       for_record_history_KNIGA = history.get(0).kniga;

       for_record_history_GLAVA = history.get(0).glava;

      }

}




/**
 * Resets every non-empty note slot and returns true only when every slot already held the empty
 * name, i.e. there was nothing to delete. Example: seven empty slots give return_ 7 == 7, so true;
 * one filled slot is cleared and the result is false.
 */
public static boolean notes_delete_all()
{

 cursor = null;

  int        counter1,
             return_ = 0;

   try{cursor = db.query("notes", null, null, null, null, null, null);

       for(counter1 = 0; counter1 < notes.size(); counter1++)

       if(cursor.moveToPosition(counter1) == true)
       {


         // A slot counts as empty when its name equals the R.string.empty text that the empty
         // template stores.
         if(notes.get(counter1).text_1.equals(MainActivity.context.getResources().getString(R.string.empty)) == false)
         {

          db.update("notes", new ContentValues(empty_cv_for_notes), "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);

          notes.set(counter1, new SampleModel(counter1));

         }
         else return_++;


       }

       } catch (Exception e)
         {
         MainActivity.toast("# 12 " + e.toString());
         } finally {if (cursor != null) cursor.close();}


// notes.set keeps the size, so this compares against the slot count the loop walked.
return return_ == notes.size();

}






public static void bookmark_delete_all()
{

db.delete("bookmark", null, null);


bookmark.clear();

}




/**
 * Besides clearing the table and the list, resets the last recorded chapter to -1 so the next
 * history_save inserts even if the same chapter is still open.
 */
public static void history_delete_all()
{

db.delete("history", null, null);

for_record_history_KNIGA = -1;
for_record_history_GLAVA = -1;


history.clear();


}

/**
 * Sets up all shared state and must run before the other database methods: icons first, because
 * the loaded items take them; then the book names, the writable database and the empty-note
 * template; then the note and bookmark lists loaded from their tables.
 */
static void sql_open_db()
{



 history_icon = R.drawable.ic_history;
 bookmark_icon = R.drawable.heart;
 notes_icon[0] = R.drawable.notes_mark_1;
 notes_icon[1] = R.drawable.notes_mark_2;
 notes_icon[2] = R.drawable.notes_mark_3;
 notes_icon[3] = R.drawable.notes_mark_4;
 notes_icon[4] = R.drawable.notes_mark_5;
 notes_icon[5] = R.drawable.notes_mark_6;
 notes_icon[6] = R.drawable.notes_mark_7;


 knigi_list = MainActivity.context.getResources().getStringArray(R.array.knigi);


 dbHelper = new DBHelper(MainActivity.context);


 db = dbHelper.getWritableDatabase();

 // Template used wherever a note slot is created or cleared; copies of it are passed to insert and
 // update.
 empty_cv_for_notes = new ContentValues();

 empty_cv_for_notes.put("name", MainActivity.context.getResources().getString(R.string.empty));
 empty_cv_for_notes.put("kniga", 0);
 empty_cv_for_notes.put("glava", 0);


 // a second start in the same process loads the stored notes and bookmarks again
 The_Bible.notes.clear();
 The_Bible.bookmark.clear();

 cursor = null;

try{cursor = db.query("notes", null, null, null, null, null, null);

  // A new, empty notes table gets MAX_ITEM_FOR_NOTES empty rows, one per slot, so slot index and
  // row position match from the start.
  if(cursor.getCount() <= 0)
    {

      for (int counter1 = 0; counter1 < The_Bible.MAX_ITEM_FOR_NOTES; counter1++)
       {


        The_Bible.notes.add(new SampleModel(counter1));

        db.insert("notes", null, new ContentValues(empty_cv_for_notes));

       }

    }

     else if(cursor.moveToFirst())
             {

             int  text1ColIndex = cursor.getColumnIndex("name"),
                  kniga_ColIndex = cursor.getColumnIndex("kniga"),
                  glava_ColIndex = cursor.getColumnIndex("glava");

              int counter1 = 0;

                    do
                    {

                        // Row position picks the slot icon through counter1, so the nth row
                        // becomes slot n with icon n.
                        The_Bible.notes.add(new SampleModel(cursor.getString(text1ColIndex),
                                                         "",
                                                         "",
                                                         cursor.getInt(kniga_ColIndex),
                                                         cursor.getInt(glava_ColIndex),
                                                         The_Bible.notes_icon[counter1++]));

                    }
                    while (cursor.moveToNext());

             }


} catch (Exception e)
  {
  MainActivity.toast("# 0 " + e.toString());
  } finally   {if (cursor != null) cursor.close(); }



cursor = null;

// Bookmarks load in query order, the order bookmark_save appends them, which the positional
// deletes rely on.
try{cursor = db.query("bookmark", null, null, null, null, null, null);


    if (cursor.moveToFirst())
    {

        int  text1ColIndex = cursor.getColumnIndex("text1"),
                  text2ColIndex = cursor.getColumnIndex("text2"),
                  text3ColIndex = cursor.getColumnIndex("text3"),
                  kniga_ColIndex = cursor.getColumnIndex("kniga"),
                  glava_ColIndex = cursor.getColumnIndex("glava");


                    do
                    {


                        The_Bible.bookmark.add(new SampleModel(cursor.getString(text1ColIndex),
                                                            cursor.getString(text2ColIndex),
                                                            cursor.getString(text3ColIndex),
                                                            cursor.getInt(kniga_ColIndex),
                                                            cursor.getInt(glava_ColIndex),
                                                            The_Bible.bookmark_icon));



                    } while (cursor.moveToNext());


    }


} catch (Exception e)
  {
  MainActivity.toast("# 1 " + e.toString());
  } finally   {
  if (cursor != null) cursor.close();
  }


}




/**
 * Reads the newest history row, the last one in query order, into for_record_history_* so
 * history_save can skip re-recording it; an empty table gives -1 for both.
 */
static void for_record_history_INICIALIZATION()
{


 cursor = null;


try {cursor = db.query("history", null, null, null, null, null, null);

     if(cursor.getCount() <= 0)
     {

     The_Bible.for_record_history_GLAVA = -1;
     The_Bible.for_record_history_KNIGA = -1;

     }

     else if(cursor.moveToLast())
     {

     The_Bible.for_record_history_KNIGA = cursor.getInt(cursor.getColumnIndex("kniga"));
     The_Bible.for_record_history_GLAVA = cursor.getInt(cursor.getColumnIndex("glava"));

     }

      else {

           The_Bible.for_record_history_GLAVA = -1;
           The_Bible.for_record_history_KNIGA = -1;

           }



}  catch (Exception e)
          {
          MainActivity.toast("# 2 " + e.toString());
          }
finally   {if (cursor != null) cursor.close();}


}




/**
 * Stores the current book and chapter in note slot pos, in both the table row at that position and
 * the list; nothing changes when no row exists at pos.
 */
static void notes_save(int pos)
{

 cursor = null;

  try{cursor = db.query("notes", null, null, null, null, null, null);

      if(cursor.moveToPosition(pos) == true)
         {

          cv = new ContentValues();

          // Chapters are stored from zero but shown from one, so chapter 0 of the current book is
          // saved with the name "<book> 1".
          cv.put("name", The_Bible.kniga_name + " " + (MainActivity.glava + 1));
          cv.put("kniga", MainActivity.kniga);
          cv.put("glava", MainActivity.glava);

          db.update("notes", cv, "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);


          The_Bible.notes.set(pos, new SampleModel(The_Bible.kniga_name + " " + (MainActivity.glava + 1),
                                                "",
                                                "",
                                                MainActivity.kniga,
                                                MainActivity.glava,
                                                The_Bible.notes_icon[pos]));

         }


      } catch (Exception e)
        {
        MainActivity.toast("# 3 " + e.toString());
        } finally   {if (cursor != null) cursor.close(); }


}




/**
 * Moves note slot pos_copy_items to slot pos_in and then empties the source. The target is written
 * first because the source's fields are read from the list before it is cleared.
 */
static void notes_move(int pos_copy_items, int pos_in)
{

 cursor = null;

  try{cursor = db.query("notes", null, null, null, null, null, null);
      if(cursor.moveToPosition(pos_in) == true)
      {

          cv = new ContentValues();

          cv.put("name", notes.get(pos_copy_items).text_1);
          cv.put("kniga", notes.get(pos_copy_items).kniga);
          cv.put("glava", notes.get(pos_copy_items).glava);

          db.update("notes", cv, "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);

          notes.set(pos_in, new SampleModel(notes.get(pos_copy_items), pos_in));


          if(cursor.moveToPosition(pos_copy_items) == true)
          {

          db.update("notes", new ContentValues(empty_cv_for_notes), "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);

          notes.set(pos_copy_items, new SampleModel(pos_copy_items));

          }

      }


      } catch (Exception e)
        {
        MainActivity.toast("# 3/1 " + e.toString());
        } finally   {if (cursor != null) cursor.close(); }


}




/**
 * Swaps two note slots in the table and the list. new_item is built from pos_one before that slot
 * is overwritten, so its old values still reach pos_two.
 */
static void notes_swap(int pos_one, int pos_two)
{

 SampleModel new_item;

 cursor = null;

  try{cursor = db.query("notes", null, null, null, null, null, null);

      new_item = new SampleModel(notes.get(pos_one), pos_two) ;


      if(cursor.moveToPosition(pos_one) == true)
      {

          cv = new ContentValues();

          cv.put("name", notes.get(pos_two).text_1);
          cv.put("kniga", notes.get(pos_two).kniga);
          cv.put("glava", notes.get(pos_two).glava);

          db.update("notes", cv, "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);

          notes.set(pos_one, new SampleModel(notes.get(pos_two), pos_one));


          if(cursor.moveToPosition(pos_two) == true)
          {

          cv = new ContentValues();

          cv.put("name", new_item.text_1);
          cv.put("kniga", new_item.kniga);
          cv.put("glava", new_item.glava);

          db.update("notes", cv, "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);

          notes.set(pos_two, new_item);


          }

      }


      } catch (Exception e)
        {
        MainActivity.toast("# 3/2 " + e.toString());
        } finally   {if (cursor != null) cursor.close(); }


}


/**
 * Empties one note slot using the empty template, keeping the slot and its row in place.
 */
static void notes_delete(int pos)
{

 cursor = null;

  try{cursor = db.query("notes", null, null, null, null, null, null);

      if(cursor.moveToPosition(pos) == true)
         {

         db.update("notes", new ContentValues(empty_cv_for_notes), "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);

         notes.set(pos, new SampleModel(pos));
         }

      } catch (Exception e)
        {
        MainActivity.toast("# 4 " + e.toString());
        } finally   {if (cursor != null) cursor.close(); }

}




/**
 * Appends a bookmark for the current book and chapter to both the table and the end of the list,
 * keeping the two in the same order. text1 must not be null, since isEmpty is called on it.
 */
static void bookmark_save(  String text1, String text3)
{


 cv = new ContentValues();

 // An empty title becomes the R.string.no_name text; text2 is the caption "<book> <chapter+1>".
 new_sample_model = new SampleModel(text1.isEmpty() ? MainActivity.context.getResources().getString(R.string.no_name) : text1,
                                       The_Bible.kniga_name + " " + (MainActivity.glava + 1),
                                       text3,
                                       MainActivity.kniga,
                                       MainActivity.glava,
                                       The_Bible.bookmark_icon);


 cv.put("text1", new_sample_model.text_1);

 cv.put("text2", new_sample_model.text_2);

 cv.put("text3", new_sample_model.text_3);

 cv.put("kniga", new_sample_model.kniga);

 cv.put("glava", new_sample_model.glava);


 db.insert("bookmark", null, cv);


 The_Bible.bookmark.add(new_sample_model);
}




/**
 * Remembers the picked index for bookmark_delete and copies that bookmark's fields into the static
 * return fields.
 */
static void bookmark_return(int pos_clicked_item)
{


  The_Bible.bookmark_last_position = pos_clicked_item;

  The_Bible.text1 = The_Bible.bookmark.get(pos_clicked_item).text_1;

  The_Bible.text2 = The_Bible.bookmark.get(pos_clicked_item).text_2;

  The_Bible.text3 = The_Bible.bookmark.get(pos_clicked_item).text_3;

  The_Bible.return_kniga = The_Bible.bookmark.get(pos_clicked_item).kniga;

  The_Bible.return_glava = The_Bible.bookmark.get(pos_clicked_item).glava;


}




/**
 * Deletes the bookmark picked in the last bookmark_return, using the row at the same position; a
 * stale index matching no row leaves both sides unchanged.
 */
static void bookmark_delete()
{

 cursor = null;

  try{cursor = db.query("bookmark", null, null, null, null, null, null);

      if(cursor.moveToPosition(bookmark_last_position) == true)
      {
         db.delete("bookmark", "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);

         The_Bible.bookmark.remove(The_Bible.bookmark_last_position);

      }

      } catch (Exception e)
        {
        MainActivity.toast("# 5 " + e.toString());
        } finally   {if (cursor != null) cursor.close(); }
}




/**
 * Rebuilds the history list from the table by walking from the last row back to the first, which
 * puts the newest entry at index 0.
 */
static void history_open()
{

 cursor = null;

 try{cursor = db.query("history", null, null, null, null, null, null);


      The_Bible.history.clear();

      if (cursor.moveToLast())
          do
         {



          The_Bible.history.add(new SampleModel(cursor.getString(cursor.getColumnIndex("name")),
                                              "",
                                              "",
                                              cursor.getInt(cursor.getColumnIndex("kniga")),
                                              cursor.getInt(cursor.getColumnIndex("glava")),
                                              The_Bible.history_icon));

         } while(cursor.moveToPrevious());



      } catch (Exception e)
        {
        MainActivity.toast("# 6 " + e.toString());
        } finally   {if (cursor != null) cursor.close(); }

}




/**
 * Records the current chapter only when it differs from the last recorded one, so staying on a
 * chapter adds no duplicates. It updates only the table; history_open rebuilds the list.
 */
static void history_save()
{

 if((The_Bible.for_record_history_KNIGA != MainActivity.kniga) || (The_Bible.for_record_history_GLAVA != MainActivity.glava))
 {

 The_Bible.for_record_history_KNIGA = MainActivity.kniga;

 The_Bible.for_record_history_GLAVA = MainActivity.glava;

 cv = new ContentValues();

 cv.put("name", The_Bible.kniga_name + " " + (MainActivity.glava + 1));

 cv.put("kniga", MainActivity.kniga);

 cv.put("glava", MainActivity.glava);


 db.insert("history", null, cv);


 cursor = null;

 // The query runs after the insert, so the count includes the new row; at most one row is deleted,
 // so a table at the limit grows to 21 and returns to 20.
 try{cursor = db.query("history", null, null, null, null, null, null);


                 // drop the oldest entry once the limit is exceeded
                 if(cursor.moveToFirst())
                 {

                   if(cursor.getCount() > The_Bible.MAX_ITEM_FOR_HISTORY)
                      {

                      db.delete("history", "id=" + cursor.getInt(cursor.getColumnIndex("id")), null);

                      }

                 }

    } catch (Exception e)
        {
        MainActivity.toast("# 7 " + e.toString());
        } finally   {if (cursor != null) cursor.close();}


        }

}




 /**
  * Selects all non-empty note slots unless exactly that many items are already selected, in which
  * case it changes nothing and returns false. Example: 3 filled slots with 1 selected give a new
  * 3-item selection and true; with 3 selected the result is false.
  */
 public static boolean notes_selected_all() //return : true - select all; false - deselect all
{

  int counter1 = 0;

  for (int counter2 = 0; counter2 < The_Bible.notes.size(); counter2++)
  {
   if(The_Bible.notes.get(counter2).text_1.equals(MainActivity.context.getResources().getString(R.string.empty)) == false)
      counter1++;
  }

  // The check compares sizes only, so any selection of the right size counts as full.
  if(counter1 != MainActivity.Notes_Adapter.selected_list.size())
  {

  MainActivity.Notes_Adapter.selected_list = new ArrayList<SampleModel>();

  for (int counter2 = 0; counter2 < The_Bible.notes.size(); counter2++)
   {

     if(The_Bible.notes.get(counter2).text_1.equals(MainActivity.context.getResources().getString(R.string.empty)) == false)

      MainActivity.Notes_Adapter.selected_list.add(The_Bible.notes.get(counter2));

   }

  return true;

  }

return false;

}




    /**
     * Sets up the chosen book MainActivity.kniga. The activity range and the fragment range both
     * become its half-open chapter-index range, and paging starts at its first chapter. Example:
     * book 1 gives min 50, max 90, current_index_for_page 50 and kolichestvo_glav 39.
     */
    static void kniga_click_()
     {


       kniga_psevdonim = MainActivity.kniga;

       min_psevdonim = The_Bible.kol_gl_plus_plus[MainActivity.kniga];

       min = The_Bible.current_index_for_page = The_Bible.kol_gl_plus_plus[MainActivity.kniga];

       max = The_Bible.kol_gl_plus_plus[MainActivity.kniga + 1];

       max_psevdonim = The_Bible.kol_gl_plus_plus[MainActivity.kniga + 1];
       The_Bible.kolichestvo_glav = The_Bible.kol_glav[MainActivity.kniga] - 1;

       kniga_name = knigi_list[MainActivity.kniga];


     }


    /**
     * Points the fragment range back at the activity's current book and range and restarts paging
     * at its first chapter.
     */
    static void from_3()
     {

       kniga_psevdonim = MainActivity.kniga;

       min_psevdonim = current_index_for_page = min;

       max_psevdonim = max;

     }



    /**
     * Turns a global chapter index into the asset name "<book>v<chapter>.txt" using the fragment
     * range. An index outside the range moves one book back or forward, then the method calls
     * itself again, so each extra call moves one more book. Example: book 1 (range 50 to 90) with
     * index 49 steps to book 0 (0 to 50) and yields "0v49.txt".
     */
    static void new_current_index_fragment(int current_index)
     {

      if(current_index >= The_Bible.min_psevdonim && current_index < The_Bible.max_psevdonim)
       {

        The_Bible.file_name = The_Bible.kniga_psevdonim + "v" + (current_index - The_Bible.min_psevdonim) + ".txt";

       } else

        {

           // At the first book (0) or the last (65), the method returns without changing
           // file_name.
           if(current_index < The_Bible.min_psevdonim)
            {

              if(The_Bible.kniga_psevdonim <= 0) return;

             The_Bible.kniga_psevdonim--;

            }
           else
           if(current_index >= The_Bible.max_psevdonim)
            {
              if(The_Bible.kniga_psevdonim >= 65) return;

             The_Bible.kniga_psevdonim++;
            }


         The_Bible.min_psevdonim = The_Bible.kol_gl_plus_plus[The_Bible.kniga_psevdonim];

         The_Bible.max_psevdonim = The_Bible.kol_gl_plus_plus[The_Bible.kniga_psevdonim + 1];

         The_Bible.new_current_index_fragment(current_index);


        }


      }




    /**
     * Turns a global chapter index into MainActivity.kniga and MainActivity.glava and records the
     * result in history. An index inside [min, max) only sets the chapter; one outside moves the
     * book back or forward once, with no move past book 0 or 65, and reloads name, range and
     * chapter count.
     */
    static void new_current_activity_three(int current_index)
     {



        if(current_index < min)
         {

           if( MainActivity.kniga <= 0) return;

          MainActivity.kniga--;

         } else if((current_index >= min) && (current_index < max))
             {
              MainActivity.glava = (current_index - min);

              kniga_name_for_three_window = kniga_name + " " + (MainActivity.glava + 1);

              history_save();

              return;

             }
                 else
           if(current_index >= max)
            {
              if(MainActivity.kniga >= 65) return;

             MainActivity.kniga++;

            }



             kolichestvo_glav = kol_glav[MainActivity.kniga] - 1;

             kniga_name = knigi_list[MainActivity.kniga];

             min = kol_gl_plus_plus[MainActivity.kniga];

             max = kol_gl_plus_plus[MainActivity.kniga + 1];


          // Chapter is taken against the new min. Example: book 0 (range 0 to 50) and index 50
          // move to book 1, min 50, so chapter 0, shown as "<book> 1".
          MainActivity.glava = (current_index - min);

          kniga_name_for_three_window = kniga_name + " " + (MainActivity.glava + 1);

          history_save();

      }




/**
 * Returns the first line of the asset named by file_name, which new_current_index_fragment sets;
 * any failure returns the error text placed between the two error string resources.
 */
public static String readFromFile()
{

  String ret = "";

  try {

      InputStream inputStream = The_Bible.mngr.open(file_name);

      if ( inputStream != null )
       {
         InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
         BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

         // each chapter file holds its text on a single line
         String receiveString = bufferedReader.readLine();

         inputStream.close();
         // An empty file makes readLine return null, which the concatenation turns into the text
         // "null".
         ret = "" + receiveString;


       } else ret = MainActivity.context.getResources().getString(R.string.error_string_1) +
              "inputStream == null" +
              MainActivity.context.getResources().getString(R.string.error_string_2);

    }
    catch (FileNotFoundException e) {

          ret = MainActivity.context.getResources().getString(R.string.error_string_1) +
             e.toString() +
             MainActivity.context.getResources().getString(R.string.error_string_2);

    } catch (IOException e) {

          ret = MainActivity.context.getResources().getString(R.string.error_string_1) +
                e.toString() +
                MainActivity.context.getResources().getString(R.string.error_string_2);
   }


return ret;


}




}
