/*
 * Holds one list entry: three text lines, book and chapter numbers, and an icon resource id.
 * Besides setting every field, it can build an empty placeholder or copy another entry, both
 * taking the icon from The_Bible.notes_icon by index.
 */
package org.qtproject.example.gumDev_Bibliya_Swedish.Model;

import org.qtproject.example.gumDev_Bibliya_Swedish.MainActivity;
import org.qtproject.example.gumDev_Bibliya_Swedish.R;
import org.qtproject.example.gumDev_Bibliya_Swedish.The_Bible;

// элемент списка: три строки текста, книга, глава и значок
public class SampleModel {

    public String text_1, text_2, text_3;
    public int icon;
    public int kniga, glava;

    // задаем тексты, книгу, главу и значок
    public SampleModel(String t1, String t2, String t3, int k, int g, int i) {
        this.text_1 = t1;
        this.text_2 = t2;
        this.text_3 = t3;
        this.kniga = k;
        this.glava = g;
        this.icon = i;
    }

    /**
     * Reads the string through MainActivity.context, which must be set before this runs; icon is
     * left for the caller.
     */
    void other_empty_inicialization(){
        this.text_1=MainActivity.context.getResources().getString(R.string.empty);
        this.text_2="";
        this.text_3="";
        this.kniga = 0;
        this.glava = 0;
    }

    public SampleModel(int i) {
        other_empty_inicialization();
        // i must index The_Bible.notes_icon or an ArrayIndexOutOfBoundsException is thrown.
        this.icon=The_Bible.notes_icon[i];
    }

    public SampleModel(SampleModel p, int i) {
        // Copies p's fields, swapping only the icon; a null p throws NullPointerException.
        this(p.text_1,p.text_2,p.text_3,p.kniga,p.glava, The_Bible.notes_icon[i]);

    }
}
