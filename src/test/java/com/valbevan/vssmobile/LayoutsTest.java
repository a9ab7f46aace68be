/*
 * Checks two things about the app's resources under Robolectric. First, every layout in a fixed
 * list inflates into a view tree. Second, each ten-digit id literal that RealPlayerActivity's
 * source passes as a key to put(...) still equals the generated R.id field named later in the same
 * call. The inflation runs on a bare Activity, so only the XML and the view classes it names are
 * exercised. The id check reads the source file by a relative path.
 */
package com.valbevan.vssmobile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.valbevan.peoplefuvcloudv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Every layout the code names inflates, with the view classes it names; the ids the
 * code writes as numbers have those values.
 */
@RunWith(VssTestRunner.class)
public class LayoutsTest {
    /**
     * Layouts checked one by one. Covering a new layout only takes adding it here, and a renamed
     * or removed resource stops this array from compiling.
     */
    private static final int[] LAYOUTS = {
            R.layout.activity_addp2pdevice, R.layout.activity_backplayer, R.layout.activity_device_manage_chnfavorites,
            R.layout.activity_device_manage_deviselist, R.layout.activity_device_manage_deviselist_group_item,
            R.layout.activity_device_manage_history, R.layout.activity_device_manage_history_group,
            R.layout.activity_device_manage_two, R.layout.activity_device_setting, R.layout.activity_event,
            R.layout.activity_event_setting, R.layout.activity_eventdetail, R.layout.activity_help, R.layout.activity_main,
            R.layout.activity_mediaplayer, R.layout.activity_modifypassword, R.layout.activity_pushsetup,
            R.layout.activity_realplayer_all, R.layout.activity_realplayer_win01, R.layout.activity_realplayer_win04,
            R.layout.activity_realplayer_win09, R.layout.activity_realplayer_win16, R.layout.add_favorites_item,
            R.layout.add_favorites_list, R.layout.addfav, R.layout.all_expand_list, R.layout.dialog_view,
            R.layout.event_condition_query, R.layout.event_detail_image, R.layout.event_detail_pager,
            R.layout.event_device_list, R.layout.event_query_alarmtime, R.layout.event_set_dialog, R.layout.fragment_message,
            R.layout.item_channel_list, R.layout.item_devicesn, R.layout.item_list, R.layout.layout_event_setting_item,
            R.layout.layout_home_devices_historylist_cell, R.layout.layout_home_deviceslist_advancedsetting_item,
            R.layout.layout_home_deviceslist_channels_cell, R.layout.layout_home_favorchannellist_cell,
            R.layout.layout_realplay_alarmout_item, R.layout.pull_to_refresh_foot, R.layout.pull_to_refresh_load_more,
            R.layout.remind_dialog, R.layout.rename, R.layout.viewpager_backplayer_menu01, R.layout.viewpager_backplayer_menu02,
            R.layout.viewpager_realplayer_menu01, R.layout.viewpager_realplayer_menu02,
            R.layout.viewpager_realplayer_ptzview01, R.layout.viewpager_realplayer_ptzview02};

    @Test
    public void everyLayoutInflates() {
        // A plain Activity supplies a themed context without running any of the app's own screen
        // logic, so a failure points at the layout XML or a view class it names.
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        LayoutInflater inflater = LayoutInflater.from(a);
        for (int id : LAYOUTS) {
            // Inflating with a throwaway FrameLayout parent and attachToRoot false lets the parent
            // supply layout params without keeping the view. The resource's entry name is the
            // failure message, so the report names the broken layout.
            assertNotNull(a.getResources().getResourceEntryName(id), inflater.inflate(id, new FrameLayout(a), false));
        }
    }

    @Test
    public void idsWrittenAsNumbersKeepTheirValues() throws Exception {
        // The path is relative to the working directory, so the file is only found when the test
        // runs from the module root.
        String src = new String(Files.readAllBytes(Paths.get(
                "src/main/java/com/valbevan/vssmobile/playview/RealPlayerActivity.java")), "UTF-8");
        // Group 1 is a quoted ten-digit key starting with 21, and group 2 is the first R.id name
        // that follows it before the statement's semicolon. The lazy [^;]*? keeps both groups
        // inside one put call.
        Matcher m = Pattern.compile("put\\(\\s*\"(21\\d{8})\"\\s*,[^;]*?R\\.id\\.(\\w+)").matcher(src);
        int n = 0;
        for (; m.find(); n++) {
            // The R.id field is found by reflection and its value is compared as decimal text with
            // the literal. A name with no such field throws NoSuchFieldException, which fails the
            // test.
            assertEquals(m.group(2), m.group(1), String.valueOf(R.id.class.getField(m.group(2)).getInt(null)));
        }
        // One string resource id is pinned to a literal value as well, in the same way as the ids
        // above.
        assertEquals(2131362562, R.string.sync_unknown_error);
        // A floor on the number of matches, so a formatting change that stops the pattern matching
        // cannot pass with zero comparisons.
        assertTrue(n >= 96);
    }
}
