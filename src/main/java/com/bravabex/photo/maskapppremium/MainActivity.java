package com.bravabex.photo.maskapppremium;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bravabex.photo.maskapppremium.weblibrary.Message;
import com.bravabex.photo.maskapppremium.weblibrary.MessageBrowserActivity;
import com.bravabex.photo.maskapppremium.weblibrary.NotificationService;

import library.bravabex.com.clelibrary.CookieInformation;
import library.bravabex.com.clelibrary.CookieListener;

/**
 * The start screen: one page per saved montage (its thumbnail) and a last page with the "new"
 * choices. The pages come once the consent banner is accepted.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Full paths of the saved projects (.bin files in the files folder); page i shows entry i.
     */
    public String[] picturesFileName = new String[0];
    /**
     * Always set together with the pager; the pages exist once this adapter has been attached.
     */
    ViewPager mPager;
    /**
     * Only onAccepted sets this, so onResume leaves the pager empty until the consent banner is
     * accepted.
     */
    boolean accepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are not restored: each one gets its position from setPos when the pager
        // builds it, and they are rebuilt from the saved files.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        mPager = (ViewPager) findViewById(R.id.pager);

        startService(new Intent(this, NotificationService.class));

        // Nothing builds the pages until the banner is accepted, and refusing it closes the start
        // screen.
        new CookieInformation((ViewGroup) findViewById(R.id.mainLayout), this, new CookieListener() {
            @Override
            public void onAccepted() {
                accepted = true;
                refreshPager();
            }

            @Override
            public void onRefused() {
                finish();
            }
        });

        // Opened from the notification that NotificationService posts.
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            showMessage(message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GlobalEnv holds this activity only between onResume and onPause, so callers get null
        // while it is in the background.
        GlobalEnv.getInstance().setAct(this);
        // A project may have been saved or deleted while the workspace was open.
        if (accepted) {
            refreshPager();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlobalEnv.getInstance().setAct(null);
    }

    @Override
    public void onBackPressed() {
        // The rate dialog finishes the activity from each of its buttons.
        if (!AppRater.showUnobtrusiveRateDialog(this)) {
            finish();
        }
    }

    /**
     * Reads the saved projects again and rebuilds the pages.
     */
    public void refreshPager() {
        picturesFileName = Util.getDirectoryList(getFilesDir().getPath());
        // A new adapter each time makes the pager ask for its count again and rebuild every page
        // from the new list.
        mPager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Called by NotificationService when a newer message arrives while this screen is shown.
     */
    public void NotifyMessage(Message msg) {
        // Shows the text that getMessageLocale returns, through the same dialog as a message
        // opened from the notification.
        showMessage(msg.getMessageLocale());
    }

    private void showMessage(String message) {
        Util.showMessage(this, getString(R.string.app_name), message, getString(R.string.msg_show_messages),
                getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This listener opens the full message list.
                        startActivity(new Intent(MainActivity.this, MessageBrowserActivity.class));
                    }
                }, null);
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ScreenSlidePageFragment page = new ScreenSlidePageFragment();
            // The position is the index into picturesFileName; position picturesFileName.length is
            // the last page.
            page.setPos(position);
            return page;
        }

        @Override
        public int getCount() {
            // One page more than the saved projects for the "new" page, so with no saved project
            // there is still one page.
            return picturesFileName.length + 1;
        }
    }
}
