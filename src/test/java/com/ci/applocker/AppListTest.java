/*
 * Robolectric tests for the app-list activity, its first-run setup dialog and the theme picker.
 * Before each test a fake package manager is filled with launcher apps and the installer. launch
 * then builds the list activity and runs the main looper so the loaded rows are posted. rows,
 * setupDialog and saved read back what the screen shows and stores, and the tests drive views with
 * setText and performClick.
 */
package com.ci.applocker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** J1 to J6 and J12: the launcher screen, its first-run dialog, the list and the theme picker. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A phone with a few launcher apps, the store, settings, a Google app and the installer. */
    @Before
    public void installApps() {
        // Runs AsyncTask work on the calling thread at once, so the list is loaded during setup
        // instead of on a background executor the test would have to wait for; only the task's
        // posted result still needs the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The expected rows hold only the two com.example apps and the installer, so the store,
        // settings and com.google packages here are ones the list is expected to leave out.
        for (String[] launcherApp : new String[][] {{"com.example.zoom", "Zoom"}, {"com.example.mail", "Mail"},
                {"com.android.vending", "Store"}, {"com.android.settings", "Settings"},
                {"com.google.android.youtube", "YouTube"}}) {
            installLauncherApp(launcherApp[0], launcherApp[1]);
        }
        // The installer gets no launcher activity, yet the tests expect it as the first row and
        // checked by default.
        PackageInfo installer = new PackageInfo();
        installer.packageName = "com.android.packageinstaller";
        installer.applicationInfo = new ApplicationInfo();
        installer.applicationInfo.packageName = installer.packageName;
        installer.applicationInfo.nonLocalizedLabel = "Package installer";
        shadowOf(app.getPackageManager()).installPackage(installer);
    }

    static void installLauncherApp(String packageName, String label) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // A component with a MAIN/LAUNCHER filter is what a launcher query returns, and its
        // non-localized label is the text the row shows.
        packageManager.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    private ApplicationListActivity launch() {
        ApplicationListActivity activity = Robolectric.setupActivity(ApplicationListActivity.class);
        // Runs what the loading task posted, which fills the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ApplicationListActivity.AppItem item = (ApplicationListActivity.AppItem) adapter.getItem(i);
            // Each row becomes its label plus "+" when included, so a checked installer and an
            // unchecked mail give "Package installer+ Mail"; an empty list gives "".
            rows.append(item.Label).append(item.Included ? "+" : "").append(' ');
        }
        return rows.toString().trim();
    }

    /** The first-run dialog; the loading dialog is shown after it. */
    private static AlertDialog setupDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The password field picks out the setup dialog among all shown dialogs; the method
            // returns null when that dialog was never shown.
            if (dialog.findViewById(R.id.editTextPWD) != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private String[] saved() {
        return AppLockerPreference.getInstance(app).getApplicationList();
    }

    @Test
    public void launcherStartsTheListUnderTheApplication() {
        // Checks the manifest wiring: the launcher entry of this package and the application
        // class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ApplicationListActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(app instanceof AppzLock);

        ApplicationListActivity activity = launch();
        assertTrue(activity.findViewById(R.id.app_list).isShown());
        // With empty preferences, the setup dialog opens over the list.
        assertTrue(setupDialog().isShowing());
    }

    @Test
    public void firstRunSetupGatesEachFieldAndSaves() {
        launch();
        AlertDialog setup = setupDialog();
        EditText password = setup.findViewById(R.id.editTextPWD);
        EditText confirm = setup.findViewById(R.id.editTextPWDRepet);
        EditText answer = setup.findViewById(R.id.editTextSA);
        View ok = setup.findViewById(R.id.button_ok);
        // Each field unlocks the next one: a password of four or more characters, then a
        // confirmation equal to it, then an answer of two or more characters.
        assertFalse(confirm.isEnabled() || answer.isEnabled() || ok.isEnabled());

        password.setText("123");
        assertFalse(confirm.isEnabled());
        password.setText("1234");
        assertTrue(confirm.isEnabled());
        confirm.setText("1235");
        assertFalse(answer.isEnabled());
        confirm.setText("1234");
        assertTrue(answer.isEnabled());
        answer.setText("a");
        assertFalse(ok.isEnabled());
        answer.setText("ab");
        assertTrue(ok.isEnabled());

        // OK stays enabled when the confirmation changes afterwards: the mismatch is refused.
        confirm.setText("12345");
        ok.performClick();
        assertEquals(app.getString(R.string.your_password_is_not_match_try_again), ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isShowing());

        confirm.setText("1234");
        ok.performClick();
        assertFalse(setup.isShowing());
        AppLockerPreference locker = AppLockerPreference.getInstance(app);
        assertTrue(locker.getSecQue("ab"));
        assertFalse(locker.getSecQue("ba"));
        assertEquals("1234", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("password", ""));

        // Drains everything started so far, so the next two reads see only what the last dialog's
        // button starts.
        while (shadowOf(app).getNextStartedService() != null || shadowOf(app).getNextStartedActivity() != null) {
        }
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // With usage-stats access set to ignored, the button is expected to open the usage-access
        // settings first and then start DetectorService.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(DetectorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void listsLauncherAppsWithTheInstallerFirstAndSavedOnesChecked() {
        // Saved before launch, so the list must read it while loading.
        AppLockerPreference.getInstance(app).saveApplicationList(new String[] {"com.example.zoom"});
        ListView list = launch().findViewById(R.id.app_list);
        // The installer comes first, then the launcher apps by label; only the saved
        // com.example.zoom row and the default installer carry a check.
        assertEquals("Package installer+ Mail Zoom+", rows(list));
    }

    @Test
    public void searchFiltersByLabelPrefixIgnoringCase() {
        ApplicationListActivity activity = launch();
        ListView list = activity.findViewById(R.id.app_list);
        EditText search = activity.findViewById(R.id.textSearch);
        // Matching is on the start of the label and ignores case: "MA" finds Mail, while "ail"
        // finds nothing.
        search.setText("MA");
        assertEquals("Mail", rows(list));
        search.setText("ail");
        assertEquals("", rows(list));
        search.setText("");
        // Clearing the text restores every row, still with only the installer checked.
        assertEquals("Package installer+ Mail Zoom", rows(list));
    }

    @Test
    public void tickingARowSavesItsPackage() {
        ListView list = launch().findViewById(R.id.app_list);
        // Row 1 is Mail, since row 0 is the installer.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.checkbox).performClick();
        // The saved list keeps the default installer and appends Mail; a second click removes only
        // Mail.
        assertArrayEquals(new String[] {"com.android.packageinstaller", "com.example.mail"}, saved());
        row.findViewById(R.id.checkbox).performClick();
        assertArrayEquals(new String[] {"com.android.packageinstaller"}, saved());
    }

    @Test
    public void bottomButtonsChangeEveryRowAndSave() {
        ApplicationListActivity activity = launch();
        ListView list = activity.findViewById(R.id.app_list);
        // Block all checks and saves all three rows, allow all saves an empty list, and default
        // brings back only the installer.
        activity.findViewById(R.id.block_all_button).performClick();
        assertEquals("Package installer+ Mail+ Zoom+", rows(list));
        assertEquals(3, saved().length);
        activity.findViewById(R.id.allow_all_button).performClick();
        assertEquals("Package installer Mail Zoom", rows(list));
        assertEquals(0, saved().length);
        activity.findViewById(R.id.default_button).performClick();
        assertEquals("Package installer+ Mail Zoom", rows(list));
        assertArrayEquals(new String[] {"com.android.packageinstaller"}, saved());
    }

    @Test
    public void tappedThemeColoursTheListAndBackOpensSettings() {
        ThemeActivity themes = Robolectric.setupActivity(ThemeActivity.class);
        GridView grid = themes.findViewById(R.id.grid_view);
        // The grid holds eight themes; tapping position 2 must store 2 as the theme id, finish the
        // picker and open the list.
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 0);
        assertEquals(2, app.getSharedPreferences("ThemeIdPref", 0).getInt("selectedthemeid", -1));
        assertTrue(themes.isFinishing());
        Intent next = shadowOf(themes).getNextStartedActivity();
        assertEquals(ApplicationListActivity.class.getName(), next.getComponent().getClassName());

        // The list is built from the picker's intent, and theme 2 is expected to paint its layout
        // green.
        ApplicationListActivity list = Robolectric.buildActivity(ApplicationListActivity.class, next).setup().get();
        ColorDrawable background = (ColorDrawable) list.findViewById(R.id.applistlayout).getBackground();
        assertEquals(app.getColor(R.color.green), background.getColor());

        themes = Robolectric.setupActivity(ThemeActivity.class);
        // Back on the picker opens the settings screen.
        themes.findViewById(R.id.iv_back).performClick();
        assertEquals(AppLockerPreferenceActivity.class.getName(),
                shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
    }
}
