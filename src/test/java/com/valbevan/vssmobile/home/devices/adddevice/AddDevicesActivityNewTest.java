/*
 * Drives the add-device screen through its UI, starting from a device screen that already holds
 * one device of type 1 named "Cam" with uuid "U1". Each addScreen call taps the device screen's
 * add button and takes the started activity. fill picks an address type, types a name and address,
 * and taps save. stored then reads the device database by name. The tests check what is saved for
 * IP and domain entries and which toast each rejected P2P entry raises.
 */
package com.valbevan.vssmobile.home.devices.adddevice;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.DeviceInfoDBManager;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.home.devices.DeviceManageActivityTwo;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Adding a device in the local view: the device screen's add button opens AddDevicesActivityNew. */
@RunWith(VssTestRunner.class)
public class AddDevicesActivityNewTest {
    /**
     * Stays open for the whole test: every add screen is started from it, and results are
     * delivered back to it.
     */
    private DeviceManageActivityTwo m_devices;

    @Before
    public void deviceScreen() throws Exception {
        // The name "Cam" and uuid "U1" are what the P2P test collides with, to raise the two
        // duplicate toasts.
        DeviceInfo cam = new DeviceInfo();
        cam.setDeviceType(1);
        cam.setDevname("Cam");
        cam.setUuid("U1");
        MainActivity home = AppLauncher.localHome(cam);
        home.findViewById(R.id.main_device).performClick();
        // The cast throws ClassCastException if the tap started any other screen.
        m_devices = (DeviceManageActivityTwo) AppLauncher.next(1000);
    }

    private AddDevicesActivityNew addScreen() throws Exception {
        m_devices.findViewById(R.id.home_devslist_adddev).performClick();
        return (AddDevicesActivityNew) AppLauncher.next(1000);
    }

    /**
     * type is the view id of an address-type button. Name and address replace whatever the screen
     * filled in beforehand.
     */
    private static void fill(Activity a, int type, String name, String addr) {
        a.findViewById(type).performClick();
        ((EditText) a.findViewById(R.id.adddevnew_devname)).setText(name);
        ((EditText) a.findViewById(R.id.adddevnew_addr)).setText(addr);
        ((DeviceUINavigationBar) a.findViewById(R.id.navigation_adddevicesnew)).getBtn_right().performClick();
        // Lets the finish, toast and database write that follow the save tap run before the caller
        // asserts.
        AppLauncher.idle(300);
    }

    /**
     * Takes the first exact name match, or null. A missing device therefore shows up as a
     * NullPointerException at the caller's next getter.
     */
    private static DeviceInfo stored(String name) {
        for (DeviceInfo d : DeviceInfoDBManager.getDeivceInfoList()) if (d.getDevname().equals(name)) return d;
        return null;
    }

    @Test
    public void addByIpAndByDomain() throws Exception {
        AddDevicesActivityNew a = addScreen();
        // The default name counts up: "Device 01" here while only "Cam" exists, and "Device 02"
        // once Device 01 is stored.
        assertEquals("Device 01", ((EditText) a.findViewById(R.id.adddevnew_devname)).getText().toString());
        ((EditText) a.findViewById(R.id.adddevnew_port)).setText("9000");
        ((EditText) a.findViewById(R.id.adddevnew_user)).setText("admin");
        // The port and user set above survive, because fill touches only the name and address
        // fields.
        fill(a, R.id.adddevnew_type_ip, "Device 01", "192.168.1.20");
        assertTrue(a.isFinishing());
        assertEquals(2, shadowOf(a).getResultCode());
        DeviceInfo ip = stored("Device 01");
        // The address type decides the stored device type: 0 for IP, 2 for domain, and 1 for P2P.
        assertEquals(0, ip.getDeviceType());
        assertEquals("192.168.1.20", ip.getIpaddr());
        assertEquals("9000", ip.getnPort());
        assertEquals("admin", ip.getUserName());
        // Result 2 makes the device screen list the new device, online (it has a did).
        shadowOf(m_devices).receiveResult(a.getIntent(), 2, null);
        AppLauncher.idle(300);
        ExpandableListView list = (ExpandableListView) m_devices.findViewById(R.id.devslist_manage_devslist_refreshview);
        // Two groups: the seeded "Cam" plus "Device 01".
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertTrue(MagicBox.instance().getDid(ip.getDjLsh()) > 0);

        // This time no result is handed back to the device screen, so only the database is
        // checked.
        a = addScreen();
        assertEquals("Device 02", ((EditText) a.findViewById(R.id.adddevnew_devname)).getText().toString());
        fill(a, R.id.adddevnew_type_domain, "Device 02", "nvr.example.org");
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(2, stored("Device 02").getDeviceType());
        assertEquals("nvr.example.org", stored("Device 02").getDomain());
    }

    @Test
    public void p2pDeviceIsCheckedLikeTheCloudOne() throws Exception {
        AddDevicesActivityNew a = addScreen();
        // The same screen is refilled after each rejection, since a rejected save leaves it open.
        // The name "Cam" is taken, so this raises addDev_alertMsg1.
        fill(a, R.id.adddevnew_type_p2p, "Cam", "U2");
        assertEquals(a.getString(R.string.addDev_alertMsg1), ShadowToast.getTextOfLatestToast());
        // A fresh name with the existing uuid "U1" raises addDev_alertMsg2 instead.
        fill(a, R.id.adddevnew_type_p2p, "Cam 2", "U1");
        assertEquals(a.getString(R.string.addDev_alertMsg2), ShadowToast.getTextOfLatestToast());
        // An address containing a space is rejected with its own message.
        fill(a, R.id.adddevnew_type_p2p, "Cam 2", "U 2");
        assertEquals(a.getString(R.string.adddev_alertAddrSpace), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        fill(a, R.id.adddevnew_type_p2p, "Cam 2", "U2");
        assertTrue(a.isFinishing());
        List<DeviceInfo> devices = MagicBox.instance().getDevices();
        // Two devices: the seeded "Cam" and "Cam 2".
        assertEquals(2, devices.size());
        assertEquals(1, stored("Cam 2").getDeviceType());
        assertEquals("U2", stored("Cam 2").getUuid());
    }
}
