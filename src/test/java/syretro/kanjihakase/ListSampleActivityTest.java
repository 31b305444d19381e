/*
 * Robolectric tests for answering in ListSampleActivity against the grade 15 local files. The
 * answer helper runs the whole path: tap a grid cell, build the activity from the intent
 * MainActivity started, and tap its single question. It then types into the dialog, presses OK and
 * brings MainActivity back to the front. The tests then read the file and check that only the
 * answered line changed, and that the cell colour and progress follow the new result.
 */
package syretro.kanjihakase;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static syretro.kanjihakase.MainActivityTest.cell;
import static syretro.kanjihakase.MainActivityTest.colour;
import static syretro.kanjihakase.MainActivityTest.drawer;
import static syretro.kanjihakase.MainActivityTest.read;

@RunWith(RobolectricTestRunner.class)
public class ListSampleActivityTest {

    /** Taps a cell of the open list, answers its only question and goes back to the grid. */
    private static void answer(ActivityController<MainActivity> main, int cellNumber, String text) {
        cell(main.get(), cellNumber).performClick();
        // getNextStartedActivity returns the Intent the cell click sent, so the grade, mode and
        // cell extras reach the new activity as in the app.
        ListSampleActivity activity = Robolectric.buildActivity(ListSampleActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.listSample);
        // The helper only suits cells that have exactly one question line in the page file.
        assertEquals(1, listView.getCount());
        shadowOf(listView).performItemClick(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's own view is the EditText inside its custom panel.
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued main-looper work run before the activity is finished and the file is read.
        shadowOf(Looper.getMainLooper()).idle();
        activity.finish();
        // Runs MainActivity through a return to the front; the tests expect the grid colours to
        // show the new result after this.
        main.pause().stop().restart().start().resume();
    }

    @Test
    public void rightAnswerIsSavedAndColoursTheCell() throws Exception {
        ActivityController<MainActivity> main = MainActivityTest.start();
        drawer(main.get(), R.id.nav_list1);
        // Read after the list page is opened, so the seeded file already exists to compare
        // against.
        List<String> before = read(main.get().openFileInput("15_local_1.txt"));
        answer(main, 4, "やま");

        List<String> after = read(main.get().openFileInput("15_local_1.txt"));
        assertEquals("4,【山】にのぼる,やま,1", after.get(3));
        // Index 3 is cell 4's line; after putting the new line into the old copy, the two lists
        // must be equal, so no other line moved or changed.
        before.set(3, after.get(3));
        assertEquals(before, after);
        // A right answer on page 1 turns cell 4 cyan, while untouched cell 5 stays white.
        assertEquals(Color.CYAN, colour(cell(main.get(), 4)));
        assertEquals(Color.WHITE, colour(cell(main.get(), 5)));

        drawer(main.get(), R.id.nav_perform);
        // With this single right answer, the progress dialog counts one cleared cell.
        assertEquals(1, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
    }

    @Test
    public void wrongAnswerIsSavedAndLeavesTheCellWhite() throws Exception {
        ActivityController<MainActivity> main = MainActivityTest.start();
        drawer(main.get(), R.id.nav_list2);
        // Empty input does not match "二", so the second line of the page 2 file gets result 0 and
        // the cell stays white.
        answer(main, 2, "");
        assertEquals("2,【ふた】つ,二,0", read(main.get().openFileInput("15_local_2.txt")).get(1));
        assertEquals(Color.WHITE, colour(cell(main.get(), 2)));

        // Answering the same cell again overwrites the 0 with 1; page 2 marks a cleared cell with
        // #87ceeb rather than cyan.
        answer(main, 2, "二");
        assertEquals("2,【ふた】つ,二,1", read(main.get().openFileInput("15_local_2.txt")).get(1));
        assertEquals(Color.parseColor("#87ceeb"), colour(cell(main.get(), 2)));
    }
}
