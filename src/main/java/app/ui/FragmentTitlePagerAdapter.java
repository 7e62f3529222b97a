package app.ui;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTitlePagerAdapter extends b.m.a.o {

    public final List<Fragment> fragmentItems = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public FragmentTitlePagerAdapter(b.m.a.i_2 fm) {
        super(fm);
    }

    @Override
    public int a() {
        // The count comes from titles, not fragmentItems.
        return titles.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position past the end of titles.
     */
    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }
}
