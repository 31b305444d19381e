/*
 * Checks the grade test screen against the shipped question assets, and that every grade's assets
 * are well formed. The first test opens TestActivity from MainActivity's drawer and checks its 20
 * questions. It also checks that the answer dialog's two texts each hold 10 answers, and that each
 * question and answer pair appears in page file 15_1 or 15_2. Changing the questions must then
 * give a fresh 20-item adapter. The second test scans grades 1 to 15 for list sizes, field counts
 * and cell coverage.
 */
package syretro.kanjihakase;

import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * Reads a file from the app's assets, the data shipped with the app rather than the local
     * copies.
     */
    private static List<String> asset(String name) throws Exception {
        return MainActivityTest.read(RuntimeEnvironment.getApplication().getAssets().open(name));
    }

    @Test
    public void gradeTestShowsTwentyQuestionsAndTheirAnswers() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        MainActivityTest.drawer(main, R.id.nav_test);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("15きゅう　\n かくにんテスト", ((TextView) activity.findViewById(R.id.test_title_text)).getText());

        ListView listView = (ListView) activity.findViewById(R.id.listview);
        ListAdapter adapter = listView.getAdapter();
        assertEquals(20, adapter.getCount());
        activity.findViewById(R.id.btnKai).performClick();
        String[] answers1 = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtKai1)).getText().toString().split("\n");
        String[] answers2 = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtKai2)).getText().toString().split("\n");
        assertEquals(10, answers1.length);
        assertEquals(10, answers2.length);
        List<String> page1 = asset("15_1.txt");
        List<String> page2 = asset("15_2.txt");
        for (int i = 0; i < 20; i++) {
            // Strips the 1-based "[n]. " numbering so the bare question can be matched against the
            // asset lines.
            String question = ((String) adapter.getItem(i)).replace("[" + (i + 1) + "]. ", "");
            // Questions 1–10 take answers from txtKai1, and questions 11–20 from txtKai2 at index
            // i-10.
            String answer = (i < 10 ? answers1[i] : answers2[i - 10]).replace("[" + (i + 1) + "]. ", "");
            // Matches against the whole list's toString, so "q,a" is found inside a line such as
            // "3,q,a" without checking its cell number.
            assertTrue(question + "," + answer, (i < 10 ? page1 : page2).toString().contains(question + "," + answer));
        }

        ((Button) activity.findViewById(R.id.btnQuestionChange)).performClick();
        // Only checks that a new adapter object is installed, not that the questions differ.
        assertNotSame(adapter, listView.getAdapter());
        assertEquals(20, listView.getAdapter().getCount());
    }

    @Test
    public void everyGradeShipsWellFormedData() throws Exception {
        for (int kyu = 1; kyu <= 15; kyu++) {
            int size = asset(kyu + "_list.txt").size();
            // A multiple of five means the grid's rows are always full for shipped grades.
            assertTrue(kyu + "_list.txt", size > 0 && size % 5 == 0);
            for (String page : new String[] {"_1.txt", "_2.txt"}) {
                List<String> lines = asset(kyu + page);
                assertTrue(kyu + page, lines.size() >= 10);
                // Indexed by 1-based cell number, with slot 0 unused; a cell number above size
                // throws and fails the test.
                boolean[] hasLine = new boolean[size + 1];
                for (String line : lines) {
                    // Limit -1 keeps trailing empty fields, so each shipped line has exactly three
                    // columns and no result column yet.
                    String[] fields = line.split(",", -1);
                    assertEquals(kyu + page + ": " + line, 3, fields.length);
                    hasLine[Integer.parseInt(fields[0])] = true;
                }
                // Each page must hold at least one question for every cell of the grade.
                for (int n = 1; n <= size; n++) {
                    assertTrue(kyu + page + " cell " + n, hasLine[n]);
                }
            }
        }
    }
}
