/*
 * Opens the other-branches list from the drawer after a fan login and reads the branch names from
 * the row TextViews that carry the branch-name id. It then taps the second row and follows the
 * started OtherBranchesDetailActivity. That screen's header must show the branch name, and its
 * WebView must have been given the branch page.
 */
package com.drabelor.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.activities.OtherBranchesDetailActivity;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

public class OtherBranchesFragmentTest extends ClubTest {

    @Test
    public void otherBranchesListTheBranchesAndATapOpensTheBranchsPage() {
        MainActivity main = loginAsFan();
        clickDrawerItem(main, "Diğer Branşlar");
        ListView list = page(main).getView().findViewById(R.id.other_branches_list);
        // The list is laid out so that its rows exist as child views, which both the name lookup
        // and getChildAt(1) below depend on.
        layout(list);

        assertEquals(Arrays.asList("Swimming", "Judo", "Rowing"), views(list, TextView.class).stream()
                .filter(t -> t.getId() == R.id.other_branch_row_name).map(t -> t.getText().toString()).collect(Collectors.toList()));

        list.performItemClick(list.getChildAt(1), 1, 1);
        OtherBranchesDetailActivity branch = follow(main, OtherBranchesDetailActivity.class);

        assertEquals("Judo", ((TextView) branch.findViewById(R.id.header_title)).getText().toString());
        // Robolectric's WebView shadow keeps the data of the last loadData call; the assertion
        // decodes it as Base64 and UTF-8, so the screen must pass the page encoded that way.
        String page = shadowOf((WebView) branch.findViewById(R.id.other_detail_webview)).getLastLoadData().data;
        assertEquals("<h2>Judo</h2><p>The judo section has trained national champions since 1985.</p>",
                new String(Base64.decode(page, Base64.DEFAULT), StandardCharsets.UTF_8));
    }
}
