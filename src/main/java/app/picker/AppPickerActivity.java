package app.picker;

import app.pkginfo.AppListActivity;

/**
 * The app list without the recently used row.
 */
public class AppPickerActivity extends AppListActivity {
}
