/*
 * Starts MainActivity through Robolectric with a launcher intent and prints the toolbar title, the
 * home text and each drawer item. It then opens the settings dialog and prints the checked grade.
 * Nothing is asserted, so the run fails only if a view lookup or cast throws.
 */
package syretro.kanjihakase;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

// Starts MainActivity in Robolectric as a launcher would and prints what its screen shows:
// mvn -q test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the activity through create, start and resume, so its views and drawer
        // menu exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println("toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("home: " + ((TextView) activity.findViewById(R.id.main_Description)).getText());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("drawer: " + drawer.getItem(i).getTitle());
        }
        // Calls the options handler directly with a fake item instead of tapping the toolbar menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        RadioGroup grades = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup);
        // getCheckedRadioButtonId gives -1 when no button is checked, and no view has that ID.
        System.out.println("grade: " + ((RadioButton) grades.findViewById(grades.getCheckedRadioButtonId())).getText());
    }
}
