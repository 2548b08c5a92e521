/*
 * Hosts the starter screen: a toolbar with a navigation drawer, a tab strip and a ViewPager of
 * five pages. On creation it asks FileManager whether the content must be updated. If so, a
 * background thread copies the assets and extracts the zip while a progress dialog shows, then
 * posts message 1 to TabbedHandler, whose onCopyFinished saves the version code and only then
 * builds the pager; otherwise the pager is built at once. A language choice from the drawer
 * recreates the activity, while the toolbar's theme switch only saves the new theme.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.navigation.NavigationView;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BaseActivity;
import com.zaldavel.androidofflinelibrary.ui.search.ExternalSearchActivity;
import com.zaldavel.androidofflinelibrary.ui.starter.CopyUtil;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.preferences.PreferencesManager;
import com.zaldavel.androidofflinelibrary.util.LanguageUtil;
import com.zaldavel.domain.entity.ThemeType;
import com.zaldavel.domain.preferences.PrefManagerSync;
import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.orhanobut.logger.Logger;

public class TabbedActivity extends BaseActivity<MvpView, TabbedPresenter>
        implements SmartTabLayout.TabProvider, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    @BindView(R.id.tabs)
    SmartTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private FileManager fileManager;
    private PreferencesManager preferencesManager;
    /**
     * Created before any copy starts, because copyContent posts its completion through it.
     */
    private TabbedHandler handler;
    /**
     * Created only on the update path by copyContentInBackground and dismissed in onCopyFinished.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so onClick can dismiss the language dialog; null until the drawer's language item is
     * first chosen.
     */
    private Dialog dialog;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;

    private void copyContentInBackground() {
        progressDialog = new ProgressDialog(TabbedActivity.this);
        progressDialog.setTitle(R.string.be_patient);
        progressDialog.setMessage(getResources().getString(R.string.copy_new_content));
        progressDialog.show();

        // The copy runs off the main thread, and the dialog stays up until the handler reports
        // back.
        new Thread(this::copyContent).start();
    }

    private void openSearch() {
        Intent intent = new Intent(this, ExternalSearchActivity.class);
        startActivity(intent);
    }

    private void copyContent() {

        // The assets are copied before the zip is extracted, and message 1 is sent only after both
        // calls return, so on this path the pager is built only once both steps have finished.
        CopyUtil.copyAssetFolder(this, fileManager);
        CopyUtil.extractZipFile(this, fileManager);

        // obtainMessage(1) sets what to 1, the one code onCopyFinished acts on; the handler
        // delivers it on the thread that created it.
        handler.sendMessage(handler.obtainMessage(1));
    }

    private void applyTheme(boolean isDarkTheme) {

        if (isDarkTheme) {
            // Only the stored theme changes here; nothing in this class recreates the activity for
            // it.
            PrefManagerSync.getInstance(this).setTheme(ThemeType.DARK);
        } else {
            PrefManagerSync.getInstance(this).setTheme(ThemeType.LIGHT);
        }
    }

    private void setupViewPager() {
        TabberStarterAdapter adapter = new TabberStarterAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit equal to the page count, 5, keeps every tab's fragment alive instead of letting
        // distant pages be destroyed.
        viewPager.setOffscreenPageLimit(TabStarterFragmentType.values().length);
        tabLayout.setCustomTabView(this);
        tabLayout.setViewPager(viewPager);
        // Books has value 4, so the pager opens on its last page.
        viewPager.setCurrentItem(TabStarterFragmentType.Books.getValue());
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View tab = getLayoutInflater().inflate(R.layout.starter_tab_layout, container, false);
        TextView title = tab.findViewById(R.id.tab_name);
        ImageView icon = tab.findViewById(R.id.tab_image);

        // Positions map to tabs through fromValue, so position 0 gets the database sections title.
        TabStarterFragmentType tabStarterFragmentType = TabStarterFragmentType.fromValue(position);

        switch (tabStarterFragmentType) {

            case DatabaseSection:
                title.setText(R.string.tab_database_sections);
                break;
            case Books:
                title.setText(R.string.home_tab);
                break;
            case Indexes:
                title.setText(R.string.generalToc_tab);
                break;
            case Favorites:
                title.setText(R.string.fav_tab);
                break;
            case TreeBookmark:
                title.setText(R.string.tab_tree_bookmark);
                break;
        }

        return tab;
    }

    @Override
    public TabbedPresenter createPresenter() {
        return new TabbedPresenter();
    }

    public void onCopyFinished(Message message) {
        switch (message.what) {
            case 1:
                // The version code from FileManager is saved first; then the dialog closes and the
                // pager is built on the main thread.
                preferencesManager.saveVersionCode(fileManager.getVersionCode(this));
                progressDialog.dismiss();
                setupViewPager();
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // dialog is null if onClick is reached before the language dialog has been created.
        if (dialog != null)
            dialog.dismiss();

        switch (v.getId()) {
            case R.id.lang_device:
                LanguageUtil.setDefault(this);
                break;
            case R.id.en_lang:
                LanguageUtil.setEnglish(this);
                break;
            case R.id.ar_lang:
                LanguageUtil.setArabic(this);
                break;
            case R.id.persian_lang:
                LanguageUtil.setFarsi(this);
                break;
        }

        Logger.d("lang: %s", PrefManagerSync.getInstance(this).getLanguage());

        // Recreating runs onCreate again so the newly stored language can take effect. It happens
        // for any clicked id, whether matched above or not.
        recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed);

        toolbar = findViewById(R.id.nested_book_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.home_drawer);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // The toggle listens to the drawer, and syncState matches its toolbar icon to the drawer's
        // current state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView = findViewById(R.id.main_navigation);
        navigationView.setNavigationItemSelectedListener(this);

        initialize();
    }

    private void initialize() {

        handler = new TabbedHandler(this);
        preferencesManager = new PreferencesManager(this);

        fileManager = new FileManager(this);
        if (fileManager.isUpdateNeeded(this))
            copyContentInBackground();
        else
            setupViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.nested_book_menu, menu);

        Switch themeSwitch = (Switch) menu.findItem(R.id.show_secure).getActionView();
        themeSwitch.setChecked(PrefManagerSync.getInstance(this).getTheme() == ThemeType.DARK);

        themeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The theme is saved 300 ms after the switch changes, posted on the switch's view so
            // it runs on the main thread.
            themeSwitch.postDelayed(() -> {

                applyTheme(isChecked);

            }, 300);
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_search) {
            openSearch();
        }

        // Search opens, and the item is still passed to the base class, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer's language item opens the dialog whose buttons come back to onClick.
        if (item.getItemId() == R.id.nav_language) {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_language);
            for (int id : new int[]{R.id.lang_device, R.id.en_lang, R.id.ar_lang, R.id.persian_lang})
                dialog.findViewById(id).setOnClickListener(this);
            dialog.show();
        }
        // The drawer closes for every item, and returning true marks the tapped item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
