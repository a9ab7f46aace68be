package com.valbevan.vssmobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.SplashActivity;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.FavorChaInfo;
import com.valbevan.vssmobile.entity.HistoryInfo;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.home.AddP2PDeviceActivity;
import com.valbevan.vssmobile.utils.DataCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;

/** The database rules the jobs rest on, through the managers as the screens call them. */
@RunWith(VssTestRunner.class)
public class DBManagersTest {
    private Context m_app;

    // As SplashActivity starts; the helper singletons are dropped because each test has a new
    // application and databases folder.
    @Before
    public void start() throws Exception {
        for (Class<?> c : new Class<?>[]{FavorChaDBManager.class, PushDBManager.class, P2PDBManger.class, LoginDBManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("pdb");
            f.setAccessible(true);
            f.set(null, null);
        }
        m_app = RuntimeEnvironment.getApplication();
        DBManager.getInstance(m_app);
        FavorChaDBManager.upVersion();
        FavorDevDBManager.upVersion();
        SettingDBManager.upVersion();
        HistoryInfoDBManager.upVersion();
        P2PDBManger.upVersion();
    }

    private FavorChaDBManager folders() {
        return FavorChaDBManager.getInstance(m_app, m_app.getString(R.string.home_favdev_default));
    }

    private static FavorChaInfo channel(int scj, int dev, int chn, String uuid) {
        FavorChaInfo i = new FavorChaInfo();
        i.setScjid(scj);
        i.setDevID(dev);
        i.setChnNum(chn);
        i.setUuid(uuid);
        return i;
    }

    private static String names(List<ChaFavorNameInfo> l) {
        StringBuilder s = new StringBuilder();
        for (ChaFavorNameInfo f : l) s.append(f.getId()).append(':').append(f.getFavorname()).append(' ');
        return s.toString().trim();
    }

    private static String channels(List<FavorChaInfo> l) {
        StringBuilder s = new StringBuilder();
        for (FavorChaInfo i : l) s.append(i.getDevID()).append('/').append(i.getUuid()).append('.').append(i.getChnNum()).append(' ');
        return s.toString().trim();
    }

    // A folder made in one view (as DeviceManageActivityTwo adds channels to a new name), with the
    // same name and id in the other: neither view sees the other's folders or channels, and
    // deleting a device or a channel touches its own view only (local rows by djLsh, cloud by uuid).
    @Test
    public void favouritesPerView() {
        FavorChaDBManager db = folders();
        db.getChaFavorNameInfoList(1);
        db.insertfavDevname(1, db.getThisScj_id(), "Door", null);
        db.getChaFavorNameInfoList(0);
        db.insertfavDevname(0, db.getThisScj_id(), "Door", null);
        db.getChaFavorNameInfoList(0);
        db.insertfavDevname(0, db.getThisScj_id(), "Yard", null);
        int local = db.find(1, "Door").getId(), cloud = db.find(0, "Door").getId();
        assertEquals(local, cloud);
        assertEquals("1:Door", names(db.getChaFavorNameInfoList(1)));
        assertEquals("1:Door 2:Yard", names(db.getChaFavorNameInfoList(0)));

        FavoriteChannelInfoDBManager.addFavoriteChannelInfo(1, channel(local, 3, 1, ""), local);
        FavoriteChannelInfoDBManager.addFavoriteChannelInfo(1, channel(local, 3, 2, ""), local);
        FavoriteChannelInfoDBManager.addFavoriteChannelInfo(0, channel(cloud, 3, 1, "AAA"), cloud);
        FavoriteChannelInfoDBManager.addFavoriteChannelInfo(0, channel(cloud, 4, 2, "BBB"), cloud);
        assertEquals("3/.1 3/.2", channels(FavoriteChannelInfoDBManager.getFavoriteList(1, local)));
        assertEquals("3/AAA.1 4/BBB.2", channels(FavoriteChannelInfoDBManager.getFavoriteList(0, cloud)));

        FavoriteChannelInfoDBManager.deleteItem(1, 3, "");
        FavoriteChannelInfoDBManager.deletefavorcha(0, 4, "BBB", 2, cloud);
        assertEquals("", channels(FavoriteChannelInfoDBManager.getFavoriteList(1, local)));
        assertEquals("3/AAA.1", channels(FavoriteChannelInfoDBManager.getFavoriteList(0, cloud)));

        FavoriteChannelInfoDBManager.deletefavorItem(0, cloud);
        db.deleteChaFavor(0, cloud);
        assertEquals("1:Door", names(db.getChaFavorNameInfoList(1)));
        assertEquals("2:Yard", names(db.getChaFavorNameInfoList(0)));
    }

    // A favourites file of the old layout (folder ids in "_id", the default folder 1): starting the
    // app renumbers the default folder to 0 and moves its local channels there, once; other folders
    // and the cloud view keep theirs, and a folder 1 made later keeps its channels on the next start.
    @Test
    public void favouritesMigrateOnce() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(Common.getInstance().getDBPath() + "/favorchalist.db", null);
        old.execSQL("drop table favorchalist");
        old.execSQL("create table favorchalist(_id integer primary key autoincrement, favorname varchar(20))");
        old.execSQL("insert into favorchalist(favorname) values ('Favorites'), ('Door')");
        old.close();
        FavoriteChannelInfoDBManager.addFavoriteChannelInfo(1, channel(1, 5, 1, ""), 1);
        FavoriteChannelInfoDBManager.addFavoriteChannelInfo(1, channel(2, 6, 3, ""), 2);
        FavoriteChannelInfoDBManager.addFavoriteChannelInfo(0, channel(1, 7, 1, "AAA"), 1);

        splash();
        assertFalse(DataCenter.upDateChaFavoritVersion);
        assertEquals("2:Door 0:Favorites", names(folders().getChaFavorNameInfoList(1)));
        assertEquals("5/.1", channels(FavoriteChannelInfoDBManager.getFavoriteList(1, 0)));
        assertEquals("", channels(FavoriteChannelInfoDBManager.getFavoriteList(1, 1)));
        assertEquals("6/.3", channels(FavoriteChannelInfoDBManager.getFavoriteList(1, 2)));
        assertEquals("7/AAA.1", channels(FavoriteChannelInfoDBManager.getFavoriteList(0, 1)));

        FavoriteChannelInfoDBManager.addFavoriteChannelInfo(1, channel(1, 8, 2, ""), 1);
        splash();
        assertEquals("8/.2", channels(FavoriteChannelInfoDBManager.getFavoriteList(1, 1)));
        assertEquals("5/.1", channels(FavoriteChannelInfoDBManager.getFavoriteList(1, 0)));
    }

    // Starts the app and lets it route on, so no message of this start is left for a later test.
    private static void splash() {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 250 && !s.isFinishing(); i++) AppLauncher.idle(20);
        assertTrue(s.isFinishing());
    }

    // Saving channels to the history as DeviceManageActivityTwo does (one time per batch): a view
    // keeps its 20 newest time points, newest first, and trimming one view leaves the other alone.
    @Test
    public void historyKeepsTwentyTimes() {
        HistoryInfo cloud = new HistoryInfo();
        cloud.setDevID(9);
        cloud.setChnNum(1);
        cloud.setuuid("AAA");
        cloud.setTime("2017-01-01 00:00:00");
        assertTrue(HistoryInfoDBManager.addHistoryInfo(0, cloud));
        for (int t = 0; t <= 20; t++) {
            for (int chn = 1; chn <= 2; chn++) {
                HistoryInfo h = new HistoryInfo();
                h.setDevID(3);
                h.setChnNum(chn);
                h.setuuid("");
                h.setTime(String.format("2017-01-%02d 10:00:00", t + 1));
                assertTrue(HistoryInfoDBManager.addHistoryInfo(1, h));
            }
        }
        List<HistoryInfo> local = HistoryInfoDBManager.getHistoryListByTimeDesc(1);
        assertEquals(40, local.size());
        assertEquals("2017-01-21 10:00:00", local.get(0).getTime());
        assertEquals("2017-01-02 10:00:00", local.get(39).getTime());
        List<HistoryInfo> c = HistoryInfoDBManager.getHistoryListByTimeDesc(0);
        assertEquals(1, c.size());
        assertEquals("AAA", c.get(0).getuuid());
    }

    // The add-device form offers "Device %02d" from the stored counter; a successful add moves it
    // on (as AddP2PDeviceActivity's handlers do), and the counter outlives the screen.
    @Test
    public void defaultDeviceName() {
        DataCenter.m_isInitialize = true;
        AddP2PDeviceActivity a = Robolectric.buildActivity(AddP2PDeviceActivity.class).setup().get();
        assertEquals("Device 01", ((EditText) a.findViewById(R.id.home_addp2pdevice_p2p_devname)).getText().toString());
        P2PDBManger.setDefaultMaxIndex(P2PDBManger.getDefaultMaxIndex() + 1);
        P2PDBManger.upVersion();
        a = Robolectric.buildActivity(AddP2PDeviceActivity.class).setup().get();
        assertEquals("Device 02", ((EditText) a.findViewById(R.id.home_addp2pdevice_p2p_devname)).getText().toString());
    }

    // Push state per uuid, 0 = on, 1 = off: a new uuid is inserted, a change replaces only its own
    // row, and an unknown or deleted uuid reads as off.
    @Test
    public void pushStatePerUuid() {
        PushDBManager push = PushDBManager.getInstance(m_app);
        assertEquals(1, push.getPush("AAA"));
        push.updatePush("AAA", 0);
        push.updatePush("BBB", 0);
        push.updatePush("AAA", 1);
        assertEquals(1, push.getPush("AAA"));
        assertEquals(0, push.getPush("BBB"));
        push.deleteDevice("BBB");
        assertEquals(1, push.getPush("BBB"));
    }

    // With no row the settings are the defaults (push off, whole-day window, sound and alarms on,
    // main stream); a read-change-write as the players do keeps every other field.
    @Test
    public void settingsDefaultsAndRoundTrip() {
        SettingInfo s = SettingDBManager.getItem();
        assertEquals("0 00:00:00 23:59:59 1 1 1 1 0 0", settings(s));
        s.setMonitorAudio(0);
        SettingDBManager.updateItem(s);
        s = SettingDBManager.getItem();
        s.setAlarmPush(11);
        s.setAlarmStartTime("22:00:00");
        s.setAlarmEndTime("06:30:00");
        SettingDBManager.updateItem(s);
        assertEquals("11 22:00:00 06:30:00 0 1 1 1 0 0", settings(SettingDBManager.getItem()));
    }

    private static String settings(SettingInfo s) {
        return s.getAlarmPush() + " " + s.getAlarmStartTime() + " " + s.getAlarmEndTime() + " " + s.getMonitorAudio() + " "
                + s.getAlarmContent() + " " + s.getAlarmAudio() + " " + s.getRemote() + " " + s.getStream() + " " + s.getSaveAlbum();
    }
}
