package Lotus.online;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;

import java.io.File;

/**
 * The online themes screen: shows ThemeListFragment.
 */
public class LotusListThemeActivity extends FragmentActivity {
    // The fragment reaches the screen through this, also from its background threads
    public static LotusListThemeActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Downloaded zips are saved straight into the themes folder, so it has to exist
        new File(AppConstants.THEMES_DIR).mkdirs();
        setContentView(R.layout.online_theme_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.theme_list_container, new ThemeListFragment()).commit();
        }
    }
}
