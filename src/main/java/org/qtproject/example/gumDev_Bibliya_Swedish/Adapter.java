package org.qtproject.example.gumDev_Bibliya_Swedish;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The reader's pages: every chapter of every book back to back, one PageFragment a page.
 */
public class Adapter extends FragmentStatePagerAdapter {

    public Adapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The last entry of kol_gl_plus_plus is taken as the number of pages, so positions run
        // from 0 to that total minus one. An empty array would throw here.
        return The_Bible.kol_gl_plus_plus[The_Bible.kol_gl_plus_plus.length - 1];
    }

    // notifyDataSetChanged rebuilds every page, so a new text setting shows at once.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
