package com.valbevan.vssmobile.home.devices.decicesetting;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.db.DeviceInfoDBManager;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.home.devices.DeviceManageActivityTwo;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** The gear on a device row of the device screen opens the device's settings. */
@RunWith(VssTestRunner.class)
public class DeviceSettingActivityTest {
    private DeviceManageActivityTwo m_devices;
    /**
     * The device list of the device screen; settings and listedName take row 0 from its adapter.
     */
    private ExpandableListView m_list;

    @Before
    public void deviceScreen() throws Exception {
        DeviceInfo dev = new DeviceInfo();
        dev.setDeviceType(0);
        dev.setDevname("Door");
        dev.setIpaddr("10.0.0.7");
        dev.setPasswd("old");
        MainActivity home = AppLauncher.localHome(dev);
        home.findViewById(R.id.main_device).performClick();
        m_devices = (DeviceManageActivityTwo) AppLauncher.next(1000);
        m_list = (ExpandableListView) m_devices.findViewById(R.id.devslist_manage_devslist_refreshview);
    }

    private DeviceSettingActivity settings() throws Exception {
        // Builds row 0 fresh from the adapter with no recycled view, so the gear can be tapped
        // without a layout pass.
        m_list.getExpandableListAdapter().getGroupView(0, false, null, m_list)
                .findViewById(R.id.device_manage_devslist_item_setting).performClick();
        return (DeviceSettingActivity) AppLauncher.next(1000);
    }

    private static void save(DeviceSettingActivity s) {
        ((DeviceUINavigationBar) s.findViewById(R.id.navigation_device_setting)).getBtn_right().performClick();
        AppLauncher.idle(300);
    }

    private String listedName() {
        // A freshly built row reflects the adapter's current data, not a stale laid-out child.
        View row = m_list.getExpandableListAdapter().getGroupView(0, false, null, m_list);
        return ((TextView) row.findViewById(R.id.device_manage_devslist_cell_txtlabel)).getText().toString();
    }

    @Test
    public void basicPageSavesNameAndPassword() throws Exception {
        DeviceSettingActivity s = settings();
        EditText name = (EditText) s.findViewById(R.id.devsetting_basic_devname);
        assertEquals("Door", name.getText().toString());
        assertTrue(name.isEnabled());
        name.setText("Front door");
        ((EditText) s.findViewById(R.id.devsetting_basic_passwd)).setText("new");
        save(s);
        // The success toast comes first, then the screen finishes on its own.
        assertEquals(s.getString(R.string.devsetting_save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        DeviceInfo stored = DeviceInfoDBManager.getDeivceInfoList().get(0);
        assertEquals("Front door", stored.getDevname());
        assertEquals("new", stored.getPasswd());
        // The list shows the new name even though no result is handed back to the device screen.
        assertEquals("Front door", listedName());
    }

    @Test
    public void advancedPageSavesTheAddress() throws Exception {
        DeviceSettingActivity s = settings();
        ((EditText) s.findViewById(R.id.devsetting_basic_devname)).setText("Side door");
        // Switching tabs hides the basic page (GONE) but keeps its edited text.
        s.findViewById(R.id.devsetting_tab_advanced).performClick();
        EditText addr = (EditText) s.findViewById(R.id.devsetting_advanced_addr);
        // The basic page must be gone, and the address field shown and editable.
        assertEquals(View.GONE, s.findViewById(R.id.devsetting_basic_page).getVisibility());
        assertTrue(addr.isShown());
        assertTrue(addr.isEnabled());
        addr.setText("10.0.0.8");
        save(s);
        assertTrue(s.isFinishing());
        assertEquals("10.0.0.8", DeviceInfoDBManager.getDeivceInfoList().get(0).getIpaddr());
        // The basic page's edit is saved with it.
        assertEquals("Side door", DeviceInfoDBManager.getDeivceInfoList().get(0).getDevname());
    }

    @Test
    public void backWithChangesAsksToSave() throws Exception {
        DeviceSettingActivity s = settings();
        ((EditText) s.findViewById(R.id.devsetting_basic_devname)).setText("Garage");
        // The Back key, pressed and released.
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The Back press is deferred while there are unsaved changes: a dialog appears and the
        // screen stays open.
        AppLauncher.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(s.isFinishing());
        // Confirming in the dialog saves the edit and then finishes the screen.
        dialog.findViewById(R.id.event_set_confrim).performClick();
        AppLauncher.idle(300);
        assertTrue(s.isFinishing());
        assertEquals("Garage", DeviceInfoDBManager.getDeivceInfoList().get(0).getDevname());
    }
}
