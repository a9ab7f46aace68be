package com.valbevan.vssmobile.playview;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.home.devices.DeviceManageActivityTwo;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class RealPlayerActivity extends BaseActivity implements LogicTalkListener, LogicRealPlayListener {
    Hashtable<String, ImageView> m_AddChannelButtonList;
    HashMap<String, String> m_AddChannelIndexList;
    HashMap<String, String> m_AddChannelIndexKeyList;
    Hashtable<String, View> m_ViewList;
    Hashtable<String, GLSurfaceView> m_GLSurfaceViewList;
    Hashtable<String, GLFrameRenderer> m_GLFrameRendererList;
    HashMap<String, String> m_SurfaceViewIndexKeyList;
    private int m_selectWinIndex = 0;
    private int m_DisplayWinCount;
    boolean m_isFullView;
    private boolean _isExpandMode;
    private boolean m_isMagnifyMode;
    private Context m_context;
    int m_isSubStream;
    boolean m_isRecord;
    private boolean m_isTalking;
    private boolean m_isAddChannel;
    private boolean m_restartVideo;
    List<DevCart> m_devCartsList;
    List<Monitor> m_monitorsList;
    AudioTrack m_audioTrack;
    private boolean m_isFromMainActivity;
    int i;

    private LinearLayout m_line1;
    private LinearLayout m_line2;
    private LinearLayout m_line3;
    private LinearLayout m_line4;


    private void SetAddChannelClickEvent() {
        View.OnClickListener AddChannelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long lID = v.getId();
                // The key is the view id as a decimal string, matching the keys written in
                // findAddChannelButton. A mismatch here would leave the selected window unchanged.
                String strKey = "" + lID;
                if (m_AddChannelIndexList.containsKey(strKey)) {
                    // Falls back to -1 if the stored value cannot be converted.
                    int nWinIndex = SystemUtils.ConvertObjectToInt(m_AddChannelIndexList.get(strKey), -1);
                    m_selectWinIndex = nWinIndex;

                    choosePlayViewNew(m_selectWinIndex);
                }
                Monitor monitor = getChooseMonitor();
                // Opens the channel picker only for a selected window that has no cart, and only
                // while not recording, not talking and not already picking.
                if (monitor != null && monitor.getDevCart() == null) {
                    if (m_isRecord) {
                        FLAlertView.showAlertDialog(m_context,R.string.alertMsg39);
                    } else if (m_isTalking) {
                        FLAlertView.showAlertDialog(m_context,R.string.stop_talk);
                    } else if (!m_isAddChannel) {
                        // Add video windows
                        if (m_monitorsList != null) {

                            // Set before launching so that repeated taps cannot open a second
                            // picker while the first is pending.
                            m_isAddChannel = true;
                            m_restartVideo = false;

                            Intent addChannelIntent =  new Intent(RealPlayerActivity.this, DeviceManageActivityTwo.class);
                            addChannelIntent.putExtra("fromMainActivity", m_isFromMainActivity);
                            LogUtil.i("tag_20170111","isFromHome=" + m_isFromMainActivity);
                            addChannelIntent.putExtra("IsRealPlayer", "RealPlayerActivity");
                            addChannelIntent.putExtra("DevicesList", true);
                            addChannelIntent.putExtra("DevFavorite", true);
                            addChannelIntent.putExtra("ChanFavorite", true);
                            addChannelIntent.putExtra("FavoriteRealPlay", true);
                            addChannelIntent.putExtra("DevHistory", true);
                            addChannelIntent.putExtra("IsSingleChannel", false);
                            addChannelIntent.putExtra("IsSingleDevice", false);
                            // The list is passed as a Serializable extra, so its runtime type must
                            // be serializable.
                            addChannelIntent.putExtra("RealPlayerActivity", (Serializable) m_devCartsList);

                            addChannelIntent.putExtra("DisplayWinCount", Integer.valueOf(m_DisplayWinCount));
                            // Request code 1 identifies this picker when the result comes back.
                            RealPlayerActivity.this.startActivityForResult(addChannelIntent, 1);
                        }
                    }

                }
            }
        };

        // The single listener is attached to whatever buttons findAddChannelButton last
        // registered, so that method has to run first for the current window count.
        for (Map.Entry<String, ImageView> entry : m_AddChannelButtonList.entrySet()) {
            ImageView strValue = entry.getValue();
            String key1 = entry.getKey();
            strValue.setOnClickListener(AddChannelClickListener);
        }
    }

    /**
     * Sets up 8000 Hz mono 16-bit PCM in streaming mode with the smallest buffer the platform
     * allows. If construction throws, m_audioTrack keeps its previous value. If play throws, the
     * track exists but is not playing.
     */
    private void initAudio() {
        try {
            int audioMinBufSize = AudioTrack.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            m_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, audioMinBufSize, AudioTrack.MODE_STREAM);

            // 开始播放
            m_audioTrack.play();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Window indices are 1-based. Carts that already have an index above zero keep their slot.
     * Each remaining cart takes the lowest free slot from 1 to m_DisplayWinCount. For example,
     * carts with indices 2, 0, 0 and four windows end up as 2, 1, 3. If every slot is already
     * taken, a cart keeps its non-positive index.
     */
    private void InitWins() {
        int nSubStream = m_isSubStream;
        // Any grid with more than one window forces sub stream 1 on every monitor. A single window
        // uses m_isSubStream.
        if (m_DisplayWinCount > 1) {
            nSubStream = 1;
        }
        HashMap<String, String> htWinIndexList = new HashMap<String, String>();
        if (m_devCartsList != null) {
            for (DevCart devCart : m_devCartsList) {
                if (devCart.getPlay_WinIndex() > 0) {
                    htWinIndexList.put("" + devCart.getPlay_WinIndex(), "" + devCart.getPlay_WinIndex());
                }
            }


            for (DevCart devCart : m_devCartsList) {
                int nPlayWinIndex = devCart.getPlay_WinIndex();
                if (nPlayWinIndex <= 0) {
                    if (htWinIndexList != null && htWinIndexList.size() > 0) {
                        for (int i = 1; i <= m_DisplayWinCount; i++) {
                            if (!htWinIndexList.containsKey("" + i)) {
                                htWinIndexList.put("" + i, "" + i);
                                nPlayWinIndex = i;
                                break;
                            }
                        }   //end for windindex
                    } else {
                        // The map is empty only for the first unplaced cart when no cart had a
                        // slot, so that cart gets window 1 and later carts go through the search
                        // loop.
                        nPlayWinIndex = 1;
                        htWinIndexList.put("" + nPlayWinIndex, "" + nPlayWinIndex);
                    }

                    devCart.setPlay_WinIndex(nPlayWinIndex);
                }
            }  //end for devCart
        }

        //if m_monitorsList == null, new
        if (m_monitorsList == null) {
            m_monitorsList = new ArrayList<Monitor>();
        }

        //初始化窗口数据
        for (int j = m_monitorsList.size(); j < m_DisplayWinCount; j++) {
            Monitor monitor = new Monitor();
            m_monitorsList.add(monitor);
        }

        //设置各窗口主子码流
        for (Monitor monitor : m_monitorsList) {
            monitor.setIsSubStream(nSubStream);
        }


        // Surface keys use the 1-based window number, while m_monitorsList is 0-based, so window
        // i+1 belongs to monitor i. A monitor gets a renderer only when both the surface view and
        // its renderer are registered.
        for (int i = 0; i < m_DisplayWinCount; i++) {
            if (m_SurfaceViewIndexKeyList.containsKey("" + (i + 1))) {
                String strKey = m_SurfaceViewIndexKeyList.get("" + (i + 1));
                if (m_GLSurfaceViewList.containsKey(strKey)) {

                    GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
                    GLFrameRenderer renderer = m_GLFrameRendererList.get(strKey);

                    if (renderer != null && sf != null) {
                        m_monitorsList.get(i).setRenderer(renderer);
                        m_monitorsList.get(i).setTileViewYUV(sf);
                    }
                }
            }
        }

        // Only the first m_DisplayWinCount carts are bound to monitors. For example, 6 carts and 4
        // windows binds carts 0 to 3.
        int nCartsCount = 0;

        if (m_devCartsList.size() > m_DisplayWinCount)
            nCartsCount = m_DisplayWinCount;
        else
            nCartsCount = m_devCartsList.size();

        if (nCartsCount > 0) {
            for (int k = 0; k < nCartsCount; k++) {
                int nWinIndex = m_devCartsList.get(k).getPlay_WinIndex();

                // nWinIndex is 1-based, so the monitor sits at nWinIndex - 1. Carts whose index is
                // beyond the monitor count are not bound.
                if (m_monitorsList.size() >= nWinIndex) {
                    Monitor monitor = m_monitorsList.get(nWinIndex - 1);
                    monitor.setDevCart(m_devCartsList.get(k));

                    //必须加载这2个
                    monitor.setDevID(m_devCartsList.get(k).getDeviceInfo().getDid());
                    monitor.setChnID(m_devCartsList.get(k).getChannelNum());

                    monitor.setPlay_status(-1);
                }
            }
        }

        // Runs after the carts are bound so that the chosen window reflects its assigned monitor.
        setChoosePlayWindow();
    }

    /**
     * In a grid, the current selection is kept if it lies between 1 and the window count;
     * otherwise it resets to 1. A single window always selects 1.
     */
    private void setChoosePlayWindow() {
        if (m_DisplayWinCount > 1) {
            if (m_selectWinIndex > 0 && m_selectWinIndex <= m_DisplayWinCount) {
                choosePlayViewNew(m_selectWinIndex);
            } else {
                m_selectWinIndex = 1;
                choosePlayViewNew(m_selectWinIndex);
            }
        } else {
            m_selectWinIndex = 1;
            choosePlayViewNew(m_selectWinIndex);
        }
    }

    /**
     * Full view, expand and magnify modes use the configured stream even inside a grid. Otherwise
     * a multi-window grid forces 1.
     */
    private int getSubStream() {
        int subStream = m_isSubStream;
        if (m_isFullView || _isExpandMode || m_isMagnifyMode) {
            subStream = m_isSubStream;
        } else {
            if (m_DisplayWinCount > 1) {
                subStream = 1;
            } else {
                subStream = m_isSubStream;
            }
        }

        return subStream;
    }

    /**
     * Rounds the device count up to a grid size of 1, 4, 9 or 16. For example, 5 devices with 4
     * windows gives 9. When there are fewer devices than the current window count, the current
     * count is kept, so 3 devices with 9 windows stays 9. When both are zero it returns 4. More
     * than 16 devices leaves the starting value of 1.
     */
    private int getWindowCount(int m_devNum) {
        int nRet = 1;
        if (m_DisplayWinCount != 0 || m_devNum != 0) {
            if (m_devNum >= m_DisplayWinCount) {
                if (m_devNum == 1) {
                    nRet = 1;
                } else if (m_devNum > 1 && m_devNum <= 4) {
                    nRet = 4;
                } else if (m_devNum > 4 && m_devNum <= 9) {
                    nRet = 9;
                } else if (m_devNum > 9 && m_devNum <= 16) {
                    nRet = 16;
                }
            } else {
                nRet = m_DisplayWinCount;
            }
        } else {
            nRet = 4;
        }

        return nRet;
    }

    /**
     * Clears all three maps before refilling them, so buttons from an earlier grid size do not
     * stay active. A window count other than 1, 4, 9 or 16 leaves all three maps empty.
     */
    private void findAddChannelButton(View itemView) {

        m_AddChannelButtonList.clear();
        m_AddChannelIndexList.clear();
        m_AddChannelIndexKeyList.clear();


        switch (m_DisplayWinCount) {
            case 1:
                m_AddChannelButtonList.put("" + R.id.addchannel1_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));


                m_AddChannelIndexList.put("" + R.id.addchannel1_activity_mostrealplayer, "" + 1);

                break;
            case 4:
                m_AddChannelButtonList.put("" + R.id.addchannel1_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel2_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel3_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel4_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));


                m_AddChannelIndexList.put("" + R.id.addchannel1_activity_mostrealplayer, "" + 1);
                m_AddChannelIndexList.put("" + R.id.addchannel2_activity_mostrealplayer, "" + 2);
                m_AddChannelIndexList.put("" + R.id.addchannel3_activity_mostrealplayer, "" + 3);
                m_AddChannelIndexList.put("" + R.id.addchannel4_activity_mostrealplayer, "" + 4);

                break;
            case 9:
                m_AddChannelButtonList.put("" + R.id.addchannel1_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel2_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel3_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel4_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel5_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel5_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel6_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel6_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel7_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel7_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel8_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel8_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel9_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel9_activity_mostrealplayer));

                m_AddChannelIndexList.put("" + R.id.addchannel1_activity_mostrealplayer, "" + 1);
                m_AddChannelIndexList.put("" + R.id.addchannel2_activity_mostrealplayer, "" + 2);
                m_AddChannelIndexList.put("" + R.id.addchannel3_activity_mostrealplayer, "" + 3);
                m_AddChannelIndexList.put("" + R.id.addchannel4_activity_mostrealplayer, "" + 4);
                m_AddChannelIndexList.put("" + R.id.addchannel5_activity_mostrealplayer, "" + 5);
                m_AddChannelIndexList.put("" + R.id.addchannel6_activity_mostrealplayer, "" + 6);
                m_AddChannelIndexList.put("" + R.id.addchannel7_activity_mostrealplayer, "" + 7);
                m_AddChannelIndexList.put("" + R.id.addchannel8_activity_mostrealplayer, "" + 8);
                m_AddChannelIndexList.put("" + R.id.addchannel9_activity_mostrealplayer, "" + 9);
                break;
            case 16:
                m_AddChannelButtonList.put("" + R.id.addchannel1_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel2_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel3_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel4_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel5_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel5_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel6_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel6_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel7_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel7_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel8_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel8_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel9_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel9_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel10_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel10_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel11_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel11_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel12_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel12_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel13_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel13_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel14_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel14_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel15_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel15_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel16_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel16_activity_mostrealplayer));

                m_AddChannelIndexList.put("" + R.id.addchannel1_activity_mostrealplayer, "" + 1);
                m_AddChannelIndexList.put("" + R.id.addchannel2_activity_mostrealplayer, "" + 2);
                m_AddChannelIndexList.put("" + R.id.addchannel3_activity_mostrealplayer, "" + 3);
                m_AddChannelIndexList.put("" + R.id.addchannel4_activity_mostrealplayer, "" + 4);
                m_AddChannelIndexList.put("" + R.id.addchannel5_activity_mostrealplayer, "" + 5);
                m_AddChannelIndexList.put("" + R.id.addchannel6_activity_mostrealplayer, "" + 6);
                m_AddChannelIndexList.put("" + R.id.addchannel7_activity_mostrealplayer, "" + 7);
                m_AddChannelIndexList.put("" + R.id.addchannel8_activity_mostrealplayer, "" + 8);
                m_AddChannelIndexList.put("" + R.id.addchannel9_activity_mostrealplayer, "" + 9);
                m_AddChannelIndexList.put("" + R.id.addchannel10_activity_mostrealplayer, "" + 10);
                m_AddChannelIndexList.put("" + R.id.addchannel11_activity_mostrealplayer, "" + 11);
                m_AddChannelIndexList.put("" + R.id.addchannel12_activity_mostrealplayer, "" + 12);
                m_AddChannelIndexList.put("" + R.id.addchannel13_activity_mostrealplayer, "" + 13);
                m_AddChannelIndexList.put("" + R.id.addchannel14_activity_mostrealplayer, "" + 14);
                m_AddChannelIndexList.put("" + R.id.addchannel15_activity_mostrealplayer, "" + 15);
                m_AddChannelIndexList.put("" + R.id.addchannel16_activity_mostrealplayer, "" + 16);
                break;
        }

        // Reverse lookup: window index -> button id key
        for (Map.Entry<String, String> entry : m_AddChannelIndexList.entrySet()) {
            String strValue = entry.getValue().toString();
            String key1 = entry.getKey();

            m_AddChannelIndexKeyList.put(strValue, key1);

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void findWinView() {
        // All 16 window views are registered by id string no matter how many windows are shown.
        // The grid size only decides which of them are used.
        m_ViewList.clear();
        m_ViewList.put("" + R.id.realplayer_mostplayview01, findViewById(R.id.realplayer_mostplayview01));
        m_ViewList.put("" + R.id.realplayer_mostplayview02, findViewById(R.id.realplayer_mostplayview02));
        m_ViewList.put("" + R.id.realplayer_mostplayview03, findViewById(R.id.realplayer_mostplayview03));
        m_ViewList.put("" + R.id.realplayer_mostplayview04, findViewById(R.id.realplayer_mostplayview04));

        m_ViewList.put("" + R.id.realplayer_mostplayview05, findViewById(R.id.realplayer_mostplayview05));
        m_ViewList.put("" + R.id.realplayer_mostplayview06, findViewById(R.id.realplayer_mostplayview06));
        m_ViewList.put("" + R.id.realplayer_mostplayview07, findViewById(R.id.realplayer_mostplayview07));
        m_ViewList.put("" + R.id.realplayer_mostplayview08, findViewById(R.id.realplayer_mostplayview08));

        m_ViewList.put("" + R.id.realplayer_mostplayview09, findViewById(R.id.realplayer_mostplayview09));
        m_ViewList.put("" + R.id.realplayer_mostplayview10, findViewById(R.id.realplayer_mostplayview10));
        m_ViewList.put("" + R.id.realplayer_mostplayview11, findViewById(R.id.realplayer_mostplayview11));
        m_ViewList.put("" + R.id.realplayer_mostplayview12, findViewById(R.id.realplayer_mostplayview12));

        m_ViewList.put("" + R.id.realplayer_mostplayview13, findViewById(R.id.realplayer_mostplayview13));
        m_ViewList.put("" + R.id.realplayer_mostplayview14, findViewById(R.id.realplayer_mostplayview14));
        m_ViewList.put("" + R.id.realplayer_mostplayview15, findViewById(R.id.realplayer_mostplayview15));
        m_ViewList.put("" + R.id.realplayer_mostplayview16, findViewById(R.id.realplayer_mostplayview16));

        // The four row containers of the grid.
        m_line1 = (LinearLayout) findViewById(R.id.realplayer_mostplayview_line01);
        m_line2 = (LinearLayout) findViewById(R.id.realplayer_mostplayview_line02);
        m_line3 = (LinearLayout) findViewById(R.id.realplayer_mostplayview_line03);
        m_line4 = (LinearLayout) findViewById(R.id.realplayer_mostplayview_line04);
    }


}
