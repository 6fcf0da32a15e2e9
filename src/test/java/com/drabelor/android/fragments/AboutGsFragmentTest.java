/*
 * Enters as a guest and opens the about page from the drawer. It checks that the text view shows
 * the club text with its HTML rendered: the text must start with the heading followed by a
 * newline, contain the club's description and hold no literal <p> tag.
 */
package com.drabelor.android.fragments;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;

import org.junit.Test;

public class AboutGsFragmentTest extends ClubTest {

    @Test
    public void aboutShowsTheClubsHtmlText() {
        MainActivity main = enterAsGuest();
        clickDrawerItem(main, "Drabelor Hakkında");

        String about = ((TextView) page(main).getView().findViewById(R.id.about_gs_text)).getText().toString();

        assertTrue(about, about.startsWith("Drabelor\n"));
        assertTrue(about, about.contains("Drabelor is a sports club founded in 1905"));
        assertTrue(about, !about.contains("<p>"));
    }
}
