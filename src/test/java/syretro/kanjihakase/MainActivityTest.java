/*
 * Robolectric tests of MainActivity, plus static helpers that the other test classes reuse. start
 * builds a set-up activity, and drawer fires a navigation item as if it were tapped. cell finds a
 * grid cell by its 1-based number and colour reads its background. read loads a stream line by
 * line, and writeLocal seeds an app file. The tests write seeds and preferences before start, so
 * the activity reads them when it sets up. They cover restoring and choosing the grade through the
 * "KyuSave" preferences, the home and back behaviour, list colours and the progress dialog.
 */
package syretro.kanjihakase;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static ActivityController<MainActivity> start() {
        // setup() runs create, start and resume, so the tests get an activity with its layout,
        // toolbar and drawer in place.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * performIdentifierAction with flags 0 calls the item's selection listener just as a tap in
     * the drawer would.
     */
    static void drawer(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    static TextView cell(MainActivity activity, int number) {
        ViewGroup table = (ViewGroup) activity.findViewById(R.id.TableLayout1);
        // Rows hold five cells: cell 12 is row (12-1)/5 = 2, column (12-1)%5 = 1.
        return (TextView) ((ViewGroup) table.getChildAt((number - 1) / 5)).getChildAt((number - 1) % 5);
    }

    static int colour(TextView cell) {
        // Works only while cell backgrounds are plain colours; any other drawable makes the cast
        // throw.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    static List<String> read(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        List<String> lines = new ArrayList<>();
        for (String line; (line = reader.readLine()) != null; ) {
            lines.add(line);
        }
        return lines;
    }

    static void writeLocal(String name, String text) throws Exception {
        // Writes into the test application's private files, the same store the activity reads with
        // openFileInput; existing content is replaced.
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Opens the settings dialog from the options menu, picks a grade button, then presses OK or
     * Cancel by its DialogInterface constant.
     */
    private static void chooseGrade(MainActivity activity, int radioId, int button) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(radioId)).performClick();
        dialog.getButton(button).performClick();
        // Lets work posted by the button click run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRestoresSavedGradeAndShowsHome() {
        // commit() writes synchronously, so the grade is stored before the activity reads it at
        // start.
        RuntimeEnvironment.getApplication().getSharedPreferences("KyuSave", Context.MODE_PRIVATE)
                .edit().putString("kyu", "3").commit();
        MainActivity activity = start().get();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_Description).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_image2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
        assertNotNull(activity.findViewById(R.id.adView));

        drawer(activity, R.id.nav_list1);
        // Cell 1 shows the first kanji of the restored grade 3, not of the default grade.
        assertEquals("鰯", cell(activity, 1).getText().toString());
    }

    @Test
    public void chooseGradeSavesOnOkAndKeepsOnCancel() {
        MainActivity activity = start().get();
        drawer(activity, R.id.nav_list1);
        chooseGrade(activity, R.id.radioButton12, DialogInterface.BUTTON_POSITIVE);
        assertEquals("12 級 えらびました", ShadowToast.getTextOfLatestToast());
        // After OK the open list reloads at once for grade 12 and its title changes.
        assertEquals("春", cell(activity, 1).getText().toString());
        assertEquals("12級 リスト1（読み）", ((TextView) activity.findViewById(R.id.txtListName)).getText());

        // Picking a button and then pressing Cancel leaves the chosen grade and the grid as they
        // were.
        chooseGrade(activity, R.id.radioButton1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("春", cell(activity, 1).getText().toString());

        // A new activity reads the saved grade back, and its settings dialog opens with grade 12
        // checked.
        MainActivity again = start().get();
        drawer(again, R.id.nav_setting);
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioButton12)).isChecked());
        assertEquals("12", again.getSharedPreferences("KyuSave", Context.MODE_PRIVATE).getString("kyu", ""));
    }

    @Test
    public void homeAndBack() {
        MainActivity activity = start().get();
        drawer(activity, R.id.nav_list2);
        // Opening a list hides the home image and shows the scrolling grid; home reverses both.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_image).getVisibility());
        drawer(activity, R.id.nav_home);
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_image).getVisibility());

        DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        layout.openDrawer(GravityCompat.START, false);
        // The first back press with the drawer open only closes the drawer.
        activity.onBackPressed();
        // The closing slide settles when a frame is drawn after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // With the drawer closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsShowGradeKanjiAndColourClearedCells() throws Exception {
        // Page 1 seeds: cell 1 has two lines answered 1 (cleared), cell 2 has one 1 and one 0, and
        // cell 3 has no result column. Only cell 1 should turn cyan.
        writeLocal("15_local_1.txt", "1,q,a,1\n1,q,a,1\n2,q,a,1\n2,q,a,0\n3,q,a\n");
        // Page 2 seeds: cell 1 answered 1 (cleared), cell 2 answered 0.
        writeLocal("15_local_2.txt", "1,q,a,1\n2,q,a,0\n");
        MainActivity activity = start().get();

        drawer(activity, R.id.nav_list1);
        ViewGroup table = (ViewGroup) activity.findViewById(R.id.TableLayout1);
        // Grade 15's ten kanji fill two full rows of five.
        assertEquals(2, table.getChildCount());
        assertEquals(5, ((ViewGroup) table.getChildAt(1)).getChildCount());
        assertEquals("15きゅう リスト1（よみ）", ((TextView) activity.findViewById(R.id.txtListName)).getText());
        assertEquals("水", cell(activity, 10).getText().toString());
        assertEquals(Color.CYAN, colour(cell(activity, 1)));
        assertEquals(Color.WHITE, colour(cell(activity, 2)));
        assertEquals(Color.WHITE, colour(cell(activity, 3)));

        drawer(activity, R.id.nav_list2);
        assertEquals("15きゅう リスト2（かき）", ((TextView) activity.findViewById(R.id.txtListName)).getText());
        assertEquals(Color.parseColor("#87ceeb"), colour(cell(activity, 1)));
        assertEquals(Color.WHITE, colour(cell(activity, 2)));
    }

    @Test
    public void aPartialLastRowIsShownAndCounted() throws Exception {
        // Page 1 has only cell 11, answered wrong; page 2 has only cell 10, answered right.
        writeLocal("15_local_1.txt", "11,q,a,0\n");
        writeLocal("15_local_2.txt", "10,q,a,1\n");
        MainActivity activity = start().get();
        // Reflection reaches the private kanji list so that two extra kanji make 12 cells. That
        // means three rows, the last holding two.
        Field field = MainActivity.class.getDeclaredField("list");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<String> list = (List<String>) field.get(activity);
        list.add("火");
        list.add("木");

        drawer(activity, R.id.nav_list1);
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.TableLayout1)).getChildCount());
        assertEquals("木", cell(activity, 12).getText().toString());
        assertEquals(Color.WHITE, colour(cell(activity, 11)));

        drawer(activity, R.id.nav_perform);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Maximum is 12 cells times 2 pages = 24.
        assertEquals(24, dialog.getMax());
        // Only page 1 cell 11 is uncleared: 24 - 1 = 23, since cells without lines count as
        // cleared.
        assertEquals(23, dialog.getProgress());
    }

    @Test
    public void progressCountsClearedCellsOfBothPages() throws Exception {
        // A cell without lines counts as cleared; 20 cells in all for the 10 kanji of grade 15.
        int[] uncleared = {2, 6, 7};
        // One message each for progress 18, 14 and 13, matched by index with uncleared.
        int[] messages = {R.string.message1, R.string.message2, R.string.message3};
        for (int i = 0; i < uncleared.length; i++) {
            StringBuilder page1 = new StringBuilder();
            // Cells 1 to uncleared[i]-1 of page 1 get a wrong answer, and page 2 cell 10 has no
            // result. That gives uncleared[i] uncleared cells in all: for 6, cells 1–5 plus cell
            // 10, so progress is 14.
            for (int n = 1; n < uncleared[i]; n++) {
                page1.append(n).append(",q,a,0\n");
            }
            writeLocal("15_local_1.txt", page1.toString());
            writeLocal("15_local_2.txt", "10,q,a\n");
            MainActivity activity = start().get();
            drawer(activity, R.id.nav_perform);

            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals(20, dialog.getMax());
            assertEquals(20 - uncleared[i], dialog.getProgress());
            // The dialog message must change with the progress across these three cases.
            assertEquals(activity.getString(messages[i]), shadowOf(dialog).getMessage());
        }
    }
}
