package com.valbevan.vssmobile.playview;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.db.RealPlayInfoDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.RealPlayInfo;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Live-view screen that lays out 1, 4, 9 or 16 play windows from a 16-slot grid and picks which
 * device channels fill them. It receives real-play and talk callbacks from the shared Logic
 * instance.
 */
public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener{

    private Context m_context;
    private boolean m_isFromMainActivity;
    private boolean     m_isFirstShow = false;
    private P2PDBManger m_p2pDB;
    private LoginDBManager m_loginDB;

    private Logic m_logic;
    private Profile m_profile;
    private int m_nType;
    private int m_h265;

    private int m_num;
    private int m_sdkInt;

    private boolean m_isHorizontalScreen;


    HashMap<String, String> m_ViewIndexList;
    HashMap<String, String> m_ViewIndexKeyList;

    HashMap<String, String> m_GLSurfaceViewIndexList;
    HashMap<String, String> m_SurfaceViewIndexKeyList;

    private List<DevCart> m_allDevicesChnNum;

    private HashMap<String, DevCart> m_devicesChnNumDevCart;
    private HashMap<String, Integer> m_devicesChnNumIndexKey;
    private HashMap<Integer, String> m_indexKeyDevicesChnNum;

    List<DevCart> m_devCartsList;

    int m_devNum;

    // 勾选的通道
    List<DevCart> m_devCartsTwoList;
    private HashMap<String, DevCart> m_devicesChnNumDevCartTwo;
    private HashMap<String, Integer> m_devicesChnNumIndexKeyTwo;
    private HashMap<Integer, String> m_indexKeyDevicesChnNumTwo;

    // 播放窗口的四行布局
    private LinearLayout m_line1, m_line2, m_line3, m_line4;

    Hashtable<String, View> m_ViewList;
    Hashtable<String, GLSurfaceView> m_GLSurfaceViewList;

    private int m_DisplayWinCount;

    int i;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_context = this;

        // This must stay before setContentView below, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Logic is a process-wide instance, so registering here routes its real-play and talk
        // callbacks to this activity.
        m_logic = Logic.instance();
        m_logic.setRealPlayListener(this);
        m_logic.setTalkListener(this);

        m_profile = Profile.getInstance(this);
        m_nType = m_profile.getDefaultView();
        m_h265 = m_profile.getH265();

        m_loginDB = LoginDBManager.getInstance(this);
        m_p2pDB = P2PDBManger.getInstance(this);

        m_sdkInt = 15;

        // This must run before arrayPlayWindow, because it sets m_DisplayWinCount, which picks the
        // grid size.
        this.readSelectDevCartsInfo();

        setContentView(R.layout.activity_realplayer_all);

        findLayoutViews();

        initListenerNew();
        initPTZViewsNew();
        // Any orientation other than portrait, including undefined, counts as horizontal.
        m_isHorizontalScreen = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? false
                : true;
        initScreen(m_isHorizontalScreen);

        GetBaseSetting();
        initAudio();
        // The same count is passed here and also read from the field inside, so both halves of the
        // layout agree only because the field was just set.
        arrayPlayWindow(m_DisplayWinCount);
        arrayWindow(m_DisplayWinCount);
        InitWins();
        startRealPlay();
        startRefreshDataSpeedInfoThreadNew();
    }

    /**
     * Fills window-index maps for the view slots and the surface slots, shows the rows the grid
     * needs, and hides every slot whose index is above the window count. Indexes run "1" to "16"
     * and keys are resource ids turned into strings.
     */
    private void arrayPlayWindow(int DisplayWinCount) {
        m_ViewIndexList.clear();
        m_ViewIndexKeyList.clear();

        // Only 1, 4, 9 and 16 are handled. Any other count leaves both maps empty, and then none
        // of the loops below change any visibility.
        switch (DisplayWinCount) {
            case 1:

                m_line1.setVisibility(View.VISIBLE);
                m_line2.setVisibility(View.GONE);
                m_line3.setVisibility(View.GONE);
                m_line4.setVisibility(View.GONE);

                // With one window, ids map to their own number and only the first row stays
                // visible.
                m_ViewIndexList.put(R.id.viewiewindow_1 + "", "1");
                m_ViewIndexList.put(R.id.viewiewindow_2 + "", "2");
                m_ViewIndexList.put(R.id.viewiewindow_3 + "", "3");
                m_ViewIndexList.put(R.id.viewiewindow_4 + "", "4");
                m_ViewIndexList.put(R.id.viewiewindow_5 + "", "5");
                m_ViewIndexList.put(R.id.viewiewindow_6 + "", "6");
                m_ViewIndexList.put(R.id.viewiewindow_7 + "", "7");
                m_ViewIndexList.put(R.id.viewiewindow_8 + "", "8");
                m_ViewIndexList.put(R.id.viewiewindow_9 + "", "9");
                m_ViewIndexList.put(R.id.viewiewindow_10 + "", "10");
                m_ViewIndexList.put(R.id.viewiewindow_11 + "", "11");
                m_ViewIndexList.put(R.id.viewiewindow_12 + "", "12");
                m_ViewIndexList.put(R.id.viewiewindow_13 + "", "13");
                m_ViewIndexList.put(R.id.viewiewindow_14 + "", "14");
                m_ViewIndexList.put(R.id.viewiewindow_15 + "", "15");
                m_ViewIndexList.put(R.id.viewiewindow_16 + "", "16");
                break;
            case 4:
                m_line1.setVisibility(View.VISIBLE);
                m_line2.setVisibility(View.VISIBLE);
                m_line3.setVisibility(View.GONE);
                m_line4.setVisibility(View.GONE);

                // Ids 1, 2, 5 and 6 take indexes 1 to 4, so the shown windows come from the two
                // visible rows. The other ids take 5 to 16 and are hidden below.
                m_ViewIndexList.put(R.id.viewiewindow_1 + "", "1");
                m_ViewIndexList.put(R.id.viewiewindow_2 + "", "2");
                m_ViewIndexList.put(R.id.viewiewindow_5 + "", "3");
                m_ViewIndexList.put(R.id.viewiewindow_6 + "", "4");
                m_ViewIndexList.put(R.id.viewiewindow_3 + "", "5");
                m_ViewIndexList.put(R.id.viewiewindow_4 + "", "6");
                m_ViewIndexList.put(R.id.viewiewindow_7 + "", "7");
                m_ViewIndexList.put(R.id.viewiewindow_8 + "", "8");
                m_ViewIndexList.put(R.id.viewiewindow_9 + "", "9");
                m_ViewIndexList.put(R.id.viewiewindow_10 + "", "10");
                m_ViewIndexList.put(R.id.viewiewindow_11 + "", "11");
                m_ViewIndexList.put(R.id.viewiewindow_12 + "", "12");
                m_ViewIndexList.put(R.id.viewiewindow_13 + "", "13");
                m_ViewIndexList.put(R.id.viewiewindow_14 + "", "14");
                m_ViewIndexList.put(R.id.viewiewindow_15 + "", "15");
                m_ViewIndexList.put(R.id.viewiewindow_16 + "", "16");
                break;

            case 9:
                m_line1.setVisibility(View.VISIBLE);
                m_line2.setVisibility(View.VISIBLE);
                m_line3.setVisibility(View.VISIBLE);
                m_line4.setVisibility(View.GONE);

                // Ids 1, 2, 3, 5, 6, 7, 9, 10 and 11 take indexes 1 to 9, spread over the three
                // visible rows. Ids 4 and 8 move to 10 and 11.
                m_ViewIndexList.put(R.id.viewiewindow_1 + "", "1");
                m_ViewIndexList.put(R.id.viewiewindow_2 + "", "2");
                m_ViewIndexList.put(R.id.viewiewindow_3 + "", "3");
                m_ViewIndexList.put(R.id.viewiewindow_5 + "", "4");
                m_ViewIndexList.put(R.id.viewiewindow_6 + "", "5");
                m_ViewIndexList.put(R.id.viewiewindow_7 + "", "6");
                m_ViewIndexList.put(R.id.viewiewindow_9 + "", "7");
                m_ViewIndexList.put(R.id.viewiewindow_10 + "", "8");
                m_ViewIndexList.put(R.id.viewiewindow_11 + "", "9");
                m_ViewIndexList.put(R.id.viewiewindow_4 + "", "10");
                m_ViewIndexList.put(R.id.viewiewindow_8 + "", "11");
                m_ViewIndexList.put(R.id.viewiewindow_12 + "", "12");
                m_ViewIndexList.put(R.id.viewiewindow_13 + "", "13");
                m_ViewIndexList.put(R.id.viewiewindow_14 + "", "14");
                m_ViewIndexList.put(R.id.viewiewindow_15 + "", "15");
                m_ViewIndexList.put(R.id.viewiewindow_16 + "", "16");
                break;

            case 16:
                m_line1.setVisibility(View.VISIBLE);
                m_line2.setVisibility(View.VISIBLE);
                m_line3.setVisibility(View.VISIBLE);
                m_line4.setVisibility(View.VISIBLE);

                m_ViewIndexList.put(R.id.viewiewindow_1 + "", "1");
                m_ViewIndexList.put(R.id.viewiewindow_2 + "", "2");
                m_ViewIndexList.put(R.id.viewiewindow_3 + "", "3");
                m_ViewIndexList.put(R.id.viewiewindow_4 + "", "4");
                m_ViewIndexList.put(R.id.viewiewindow_5 + "", "5");
                m_ViewIndexList.put(R.id.viewiewindow_6 + "", "6");
                m_ViewIndexList.put(R.id.viewiewindow_7 + "", "7");
                m_ViewIndexList.put(R.id.viewiewindow_8 + "", "8");
                m_ViewIndexList.put(R.id.viewiewindow_9 + "", "9");
                m_ViewIndexList.put(R.id.viewiewindow_10 + "", "10");
                m_ViewIndexList.put(R.id.viewiewindow_11 + "", "11");
                m_ViewIndexList.put(R.id.viewiewindow_12 + "", "12");
                m_ViewIndexList.put(R.id.viewiewindow_13 + "", "13");
                m_ViewIndexList.put(R.id.viewiewindow_14 + "", "14");
                m_ViewIndexList.put(R.id.viewiewindow_15 + "", "15");
                m_ViewIndexList.put(R.id.viewiewindow_16 + "", "16");
                break;
        }

        // This reverse map (index to id) is lossless only because each case gives every index to
        // exactly one id.
        for (Map.Entry<String, String> entry : m_ViewIndexList.entrySet()) {
            String strValue = entry.getValue().toString();
            String strKey = entry.getKey();
            m_ViewIndexKeyList.put(strValue, strKey);
        }

        m_GLSurfaceViewIndexList.clear();
        m_SurfaceViewIndexKeyList.clear();
        // The surface half switches on the field, not the argument. Callers must set
        // m_DisplayWinCount to the same count first.
        switch (m_DisplayWinCount) {
            case 1:
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_1 + "", "1");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_2 + "", "2");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_3 + "", "3");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_4 + "", "4");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_5 + "", "5");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_6 + "", "6");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_7 + "", "7");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_8 + "", "8");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_9 + "", "9");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_10 + "", "10");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_11 + "", "11");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_12 + "", "12");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_13 + "", "13");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_14 + "", "14");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_15 + "", "15");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_16 + "", "16");
                break;
            case 4:
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_1 + "", "1");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_2 + "", "2");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_5 + "", "3");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_6 + "", "4");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_3 + "", "5");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_4 + "", "6");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_7 + "", "7");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_8 + "", "8");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_9 + "", "9");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_10 + "", "10");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_11 + "", "11");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_12 + "", "12");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_13 + "", "13");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_14 + "", "14");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_15 + "", "15");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_16 + "", "16");
                break;
            case 9:
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_1 + "", "1");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_2 + "", "2");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_3 + "", "3");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_5 + "", "4");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_6 + "", "5");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_7 + "", "6");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_9 + "", "7");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_10 + "", "8");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_11 + "", "9");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_4 + "", "10");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_8 + "", "11");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_12 + "", "12");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_13 + "", "13");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_14 + "", "14");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_15 + "", "15");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_16 + "", "16");
                break;
            case 16:
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_1 + "", "1");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_2 + "", "2");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_3 + "", "3");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_4 + "", "4");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_5 + "", "5");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_6 + "", "6");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_7 + "", "7");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_8 + "", "8");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_9 + "", "9");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_10 + "", "10");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_11 + "", "11");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_12 + "", "12");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_13 + "", "13");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_14 + "", "14");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_15 + "", "15");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_16 + "", "16");
                break;
        }

        for (Map.Entry<String, String> entry : m_GLSurfaceViewIndexList.entrySet()) {
            String strValue = entry.getValue().toString();
            String strKey = entry.getKey();
            m_SurfaceViewIndexKeyList.put(strValue, strKey);
        }

        // In this loop strValue holds the view id and strKey holds the window index.
        for (Map.Entry<String, String> entry : m_ViewIndexKeyList.entrySet()) {
            String strValue = entry.getValue().toString();
            String strKey = entry.getKey();
            View imgView = m_ViewList.get(strValue);

            // An index that fails to parse becomes 0 and so stays visible.
            if (SystemUtils.ConvertStringToInt(strKey, 0) > DisplayWinCount) {
                imgView.setVisibility(View.GONE);
            } else {
                imgView.setVisibility(View.VISIBLE);
            }
        }

        // Surfaces for indexes 1 to the count are shown. Each one changes only if it is currently
        // gone.
        for (int i = 0; i < m_DisplayWinCount; i++) {
            if (m_SurfaceViewIndexKeyList.containsKey("" + (i + 1))) {
                String strKey = m_SurfaceViewIndexKeyList.get("" + (i + 1));
                if (m_GLSurfaceViewList.containsKey(strKey)) {
                    GLSurfaceView sf = (GLSurfaceView) m_GLSurfaceViewList.get(strKey);
                    if (sf.getVisibility() == View.GONE) {
                        sf.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Surfaces for indexes above the count, up to 16, are hidden.
        for (int i = m_DisplayWinCount; i < 16; i++) {
            if (m_SurfaceViewIndexKeyList.containsKey("" + (i + 1))) {
                String strKey = m_SurfaceViewIndexKeyList.get("" + (i + 1));
                if (m_GLSurfaceViewList.containsKey(strKey)) {
                    GLSurfaceView sf = (GLSurfaceView) m_GLSurfaceViewList.get(strKey);
                    if (sf.getVisibility() == View.VISIBLE) {
                        sf.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds the full channel list of all devices, then the carts to play, either from the last
     * saved session or from the intent. It ends by setting m_DisplayWinCount. It expects the list
     * and map fields to already exist.
     */
    private void readSelectDevCartsInfo() {
        List<DevCart> devCartsList = new ArrayList<DevCart>();
        m_isFirstShow = getIntent().getBooleanExtra("firstShow", false);
        m_isFromMainActivity = getIntent().getBooleanExtra("fromMainActivity", false);
        List<DeviceInfo> devicesList = MagicBox.instance().getDevices();
        if (devicesList != null)
        {
            for (int i = 0; i < devicesList.size(); i++)
            {
                DeviceInfo deviceInfo = devicesList.get(i);
                // Each device gives one cart per channel, numbered from 1. A channel count that
                // fails to parse gives 0 carts.
                for (int j = 1; j <= SystemUtils.ConvertStringToInt(deviceInfo.getnChnNum(), 0); j++)
                {
                    DevCart devCart = new DevCart();
                    devCart.setDeviceInfo(deviceInfo);
                    devCart.setChannelNum(j);
                    m_allDevicesChnNum.add(devCart);
                }
            }

            for (int i = 0; i < m_allDevicesChnNum.size(); i++)
            {
                DevCart devCart = m_allDevicesChnNum.get(i);
                int did = devCart.getDeviceInfo().getDid();
                int channelNum = devCart.getChannelNum();
                // Key is "did_channel", e.g. did 7 and channel 3 give "7_3". Indexes are 1-based
                // positions in the flat list. A repeated key keeps the later cart.
                String strKey = did + "_" + channelNum;
                m_devicesChnNumDevCart.put(strKey, devCart);
                m_devicesChnNumIndexKey.put(strKey, i + 1);
                m_indexKeyDevicesChnNum.put(i + 1, strKey);
            }
            m_num = m_allDevicesChnNum.size();
        }

        LogUtil.i("dbg_20170607", "所有的通道 总数 = " + m_allDevicesChnNum.size());

        // 从各个机型的最后一次播放的设备中读取并播放
        if (m_isFirstShow)
        {
            if (m_nType == 0)
            {
                m_p2pDB.InitDeviceInfoList();
                if (RealPlayInfoDBManager.getCursorCloud() > 0)
                {
                    List<RealPlayInfo> list = RealPlayInfoDBManager.getCloud();
                    Iterator<RealPlayInfo> i = list.iterator();
                    int nCount = 0;
                    while (i.hasNext())
                    {
                        RealPlayInfo p = i.next();
                        // Only the first 16 saved records are tried. A record whose uuid no longer
                        // resolves is dropped but still uses one of the 16 slots. So 20 records
                        // with 2 unresolved among the first 16 give 14 carts.
                        if (nCount < 16)
                        {
                            String uuid = p.getUuid();
                            DeviceInfo deviceInfo;
                            int ChannelNum = p.getChannelNum();
                            DevCart devCart = new DevCart();
                            devCart.setChannelNum(ChannelNum);
                            deviceInfo = MagicBox.instance().getDeviceInfoFromUuid(uuid);

                            if (deviceInfo != null)
                            {
                                devCart.setDeviceInfo(deviceInfo);
                                devCartsList.add(devCart);
                            }
                        }
                        nCount++;
                    }
                    // When no saved records exist, m_devCartsList is left as it was. The null
                    // check near the end covers that.
                    m_devCartsList = devCartsList;
                    m_devNum = m_devCartsList.size();
                }
            }
            else
            {
                List<DeviceInfo> deviceLocal = MagicBox.instance().getDevices();
                if (RealPlayInfoDBManager.getCursorLocal() > 0)
                {
                    List<RealPlayInfo> list = RealPlayInfoDBManager.getLocal();
                    Iterator<RealPlayInfo> i = list.iterator();
                    // With local devices present, a record is kept only if some device's djLsh
                    // parses to the record's value. There is no 16-record limit on this path.
                    if (deviceLocal.size() > 0)
                    {
                        while (i.hasNext())
                        {
                            RealPlayInfo p = i.next();
                            int djLsh = p.getDjLsh();
                            int ChannelNum = p.getChannelNum();
                            for (DeviceInfo devInfo : deviceLocal)
                            {
                                // A device djLsh that fails to parse becomes -1.
                                if (SystemUtils.ConvertStringToInt(devInfo.getDjLsh(), -1) == djLsh)
                                {
                                    DevCart devCart = new DevCart();
                                    devCart.setChannelNum(ChannelNum);
                                    DeviceInfo deviceInfo = MagicBox.instance().getDeviceInfo("" + djLsh);
                                    devCart.setDeviceInfo(deviceInfo);
                                    devCartsList.add(devCart);
                                    // Only the first matching device is used, so each record adds
                                    // at most one cart.
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        // With no local devices, every record is kept along with its saved window
                        // index. The device info comes from a lookup that is not checked for null.
                        while (i.hasNext())
                        {
                            RealPlayInfo p = i.next();
                            int djLsh = p.getDjLsh();
                            int ChannelNum = p.getChannelNum();
                            DevCart devCart = new DevCart();

                            devCart.setPlay_WinIndex(p.getWinindex());
                            devCart.setChannelNum(ChannelNum);
                            DeviceInfo deviceInfo = MagicBox.instance().getDeviceInfo("" + djLsh);
                            devCart.setDeviceInfo(deviceInfo);
                            devCartsList.add(devCart);
                        }
                    }
                    m_devCartsList = devCartsList;
                    m_devNum = m_devCartsList.size();
                }
            }
        }
        else
        {
            Serializable lstRealPlayerDevices = getIntent().getSerializableExtra("RealPlayer_devices");
            if (lstRealPlayerDevices != null)
            {
                List<DevCart> devCartsList1 = (List<DevCart>) getIntent().getSerializableExtra("RealPlayer_devices");

                //控制16窗口
                if (devCartsList1.size() > 16)
                {
                    // More than 16 carts are cut to the first 16 and appended to the existing
                    // m_devCartsList. Otherwise the received list replaces it.
                    for (int i = 0; i < 16; i++)
                    {
                        m_devCartsList.add(devCartsList1.get(i));
                    }
                }
                else
                {
                    m_devCartsList = devCartsList1;
                }
                m_devNum = m_devCartsList.size();
            }
        }

        if (m_devCartsList != null)
        {
            // The second list gets one new DevCart per selected cart, in the same order. So index
            // i+1 below matches the cart's position in m_devCartsList.
            for (DevCart devCart : m_devCartsList)
            {
                DevCart devCartTemp = new DevCart();
                devCartTemp.setDevCart(devCart);
                m_devCartsTwoList.add(devCartTemp);
            }
        }

        // Same key scheme as the full list. Each cart must carry device info here, or getDid
        // fails.
        for (int i = 0; i < m_devCartsTwoList.size(); i++)
        {
            DevCart devCart = m_devCartsTwoList.get(i);
            int did = devCart.getDeviceInfo().getDid();
            int channelNum = devCart.getChannelNum();
            String strKey = did + "_" + channelNum;
            m_devicesChnNumDevCartTwo.put(strKey, devCart);
            m_devicesChnNumIndexKeyTwo.put(strKey, i + 1);
            m_indexKeyDevicesChnNumTwo.put(i + 1, strKey);
        }

        // Nothing selected still gives an empty list and a count of 0.
        if (m_devCartsList == null)
        {
            m_devCartsList = new ArrayList<DevCart>();
            m_devNum = m_devCartsList.size();
        }

        // 获取播放窗数量
        m_DisplayWinCount = getWindowCount(m_devNum);
        // If getWindowCount gives less than 1, the grid falls back to four windows.
        if (m_DisplayWinCount < 1)
            m_DisplayWinCount = 4;


        skidControl();
    }
}
