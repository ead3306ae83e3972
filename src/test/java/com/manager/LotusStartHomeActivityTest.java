/*
 * Robolectric tests of the launcher screen, LotusStartHomeActivity, and of the parts it works
 * with: the screens its buttons start, the reminder alarms it schedules, the ForegroundWatcher
 * that reopens it, and the shared list it shows for languages and fonts. Most tests build the
 * activity with setup(), act on views by id, and read results from shadows, such as the next
 * started intent, the scheduled alarms or the saved preferences. Several checks span two
 * components that share state through the preferences file or static AppConstants fields. For
 * example, a language picked on the home list must show up in the keyboard's language panel.
 */
package com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.ad_preferences.AllPreferenceKeys;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.ForegroundWatcher;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.HorizontalListView;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.LotusChooseKeypadImageActivity;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.LotusShowPhotoNotification;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.LotusSimpleIME;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import Lotus.Dictionary.DictionaryLoad;
import Lotus.online.LotusListThemeActivity;

@RunWith(RobolectricTestRunner.class)
public class LotusStartHomeActivityTest {

    /**
     * The launch intent comes from the package manager's launcher entry, so the first assert
     * checks that the manifest points at LotusStartHomeActivity. getNextStartedActivity takes
     * started intents off a queue in order, so each assert reads the intent from the click just
     * before it.
     */
    @Test
    public void launcherOpensHomeAndEachButtonStartsItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LotusStartHomeActivity.class.getName(), launch.getComponent().getClassName());
        LotusStartHomeActivity home = Robolectric.buildActivity(LotusStartHomeActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.btnKeyboardLook).performClick();
        Intent look = shadow.getNextStartedActivity();
        assertEquals(LotusChooseKeypadImageActivity.class.getName(), look.getComponent().getClassName());
        // The default passed here is true, so the assert holds only if the home screen puts
        // NotificationFlg=false on the intent explicitly.
        assertFalse(look.getBooleanExtra("NotificationFlg", true));
        home.findViewById(R.id.btnOnlineThemes).performClick();
        assertEquals(LotusListThemeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnDictionaries).performClick();
        assertEquals(DictionaryLoad.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnEnableKeyboard).performClick();
        // Enabling the keyboard is handed to the system input-method settings, so the intent is
        // matched by action, not by class.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadow.getNextStartedActivity().getAction());
    }

    /**
     * Two launches in a row still leave a single alarm. Its interval of 0 marks a one-shot alarm.
     * Its trigger is no earlier than the launch time plus FIRST_REMINDER_DELAY_MS, and its
     * PendingIntent targets LotusShowPhotoNotification.
     */
    @Test
    public void homeSetsTheFirstReminderUntilTheReminderOpenedTheLookScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Taken before the launches, so the lower bound on the trigger time holds even if the
        // activity reads the clock a little later.
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(LotusStartHomeActivity.class).setup();
        Robolectric.buildActivity(LotusStartHomeActivity.class).setup();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertEquals(0, first.getIntervalMs());
        assertTrue(first.getTriggerAtMs() >= before + LotusStartHomeActivity.FIRST_REMINDER_DELAY_MS);
        assertEquals(LotusShowPhotoNotification.class.getName(), shadowOf(first.operation).getSavedIntent().getComponent().getClassName());

        // Opened from the reminder, the look screen sets the daily alarm and clears fiveMinNoti
        Intent fromReminder = new Intent(app, LotusChooseKeypadImageActivity.class).putExtra("NotificationFlg", true);
        // onBackPressed is the step that leaves the look screen. The next home launch must not add
        // the one-shot reminder back, so the single alarm left is the daily one with INTERVAL_DAY.
        Robolectric.buildActivity(LotusChooseKeypadImageActivity.class, fromReminder).setup().get().onBackPressed();
        Robolectric.buildActivity(LotusStartHomeActivity.class).setup();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().getIntervalMs());
    }

    /**
     * The watcher is driven by hand through run() against faked ActivityManager and
     * InputMethodManager state. It must start home only when the front process is the system
     * settings app and this package's LotusSimpleIME is among the enabled input methods. The three
     * runs flip one condition at a time: first settings on top with the keyboard not enabled, then
     * the keyboard enabled with another process on top, then both.
     */
    @Test
    public void watcherOpensHomeOnceSettingsIsOnTopAndTheKeyboardIsEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo();
        top.processName = "com.android.settings";
        // The same top object is edited between runs below to change which process is in front.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(top));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // the one task asked for
        task.topActivity = new ComponentName(app, LotusStartHomeActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        ForegroundWatcher watcher = new ForegroundWatcher(app, true);

        watcher.run();
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), LotusSimpleIME.class.getName(), "Lotus", null)));
        top.processName = "com.example.other";
        watcher.run();
        assertNull(shadowOf(app).getNextStartedActivity());

        top.processName = "com.android.settings";
        watcher.run();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(LotusStartHomeActivity.class.getName(), home.getComponent().getClassName());
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, and
        // CLEAR_TASK with it makes home the only activity in its task. The exact equality means no
        // other flags may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    /**
     * With the keyboard's language button clicked first, the home list is checked as a language
     * list. Its rows exist only after the main looper has run layout, hence the idle before
     * getChildAt.
     */
    @Test
    public void languageListKeepsTheLastSelectedAndTheKeyboardListsTheSelection() {
        LotusSimpleIME ime = Robolectric.setupService(LotusSimpleIME.class);
        View keyboard = ime.onCreateInputView();
        keyboard.findViewById(R.id.btnLanguages).performClick();
        LotusStartHomeActivity home = Robolectric.buildActivity(LotusStartHomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.homeList);
        shadowOf(Looper.getMainLooper()).idle();

        // Row 1 is French, since CurrLang ends as 1 with the name French. For French to be the
        // only one left after two taps, the tap on row 0 must drop a language that was already
        // selected.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        // French is the only one left, so it stays selected
        list.getChildAt(1).performClick();

        // The selection lives both in the static AppConstants.selectedLanguages and in preferences
        // as a JSON array. The keyboard panel, built before the taps, must list the same single
        // entry.
        assertEquals(Collections.singletonList("French.1"), AppConstants.selectedLanguages);
        SharedPreferences prefs = home.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        assertEquals("[\"French.1\"]", prefs.getString("SelectedLanguages", ""));
        assertEquals(1, prefs.getInt("CurrLang", -1));
        assertEquals(0, prefs.getInt("SelectLang", -1));
        assertEquals("French", prefs.getString("SelectLangName", ""));
        ListView panel = keyboard.findViewById(R.id.languagePanel);
        assertEquals(1, panel.getAdapter().getCount());
        assertEquals("French.1", panel.getAdapter().getItem(0));
    }

    /**
     * Picking row 3 on the home font list stores CurrFontStyle=3 at once. The look screen, built
     * from the intent the home screen starts, must mark that same row: only position 3's label is
     * black, checked against position 0.
     */
    @Test
    public void fontListSavesTheStyleThatTheLookScreenShowsAsCurrent() {
        LotusStartHomeActivity home = Robolectric.buildActivity(LotusStartHomeActivity.class).setup().get();
        home.findViewById(R.id.btnFonts).performClick();
        ListView list = home.findViewById(R.id.homeList);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(3).performClick();
        assertEquals(3, home.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getInt("CurrFontStyle", -1));

        home.findViewById(R.id.btnKeyboardLook).performClick();
        LotusChooseKeypadImageActivity look = Robolectric.buildActivity(LotusChooseKeypadImageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        HorizontalListView fonts = look.findViewById(R.id.FontList);
        int black = look.getResources().getColor(R.color.black);
        for (int position : new int[]{0, 3}) {
            // Rows are built straight from the adapter with a null convertView, so the check needs
            // no layout pass of the horizontal list.
            TextView label = fonts.getAdapter().getView(position, null, fonts).findViewById(R.id.Text);
            assertEquals(position == 3, label.getCurrentTextColor() == black);
        }
    }
}
