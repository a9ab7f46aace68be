package com.valbevan.vssmobile.playview;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.mobilelogic.LOGIC_RECORD_INFO;
import com.valbevan.mobilelogic.LOGIC_TIME;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicPlayBackListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.common.RoundProgressBar;
import com.valbevan.vssmobile.decoder.AVDecoder;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.media.LocalMedia;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.utils.ScaleScrollView;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Playback screen for one device channel. It drives the device playback through m_logic and
 * renders into m_surface through m_singleMonitor. The timeline (time_horizontal) chooses the day
 * and the position to seek to.
 */
public class BackPlayerActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,LogicPlayBackListener
{
    boolean m_isplay_status;
    private Context context;
    int m_isSaveToAlbum;
    static public boolean m_isScroll = false;
    private String m_devName;
    private AVDecoder avDecoder;
    private int m_changeYear;
    private int m_changeMonth;
    private int m_changeDay;
    private int m_changeHour;
    private int m_changeMinute;
    private int m_changeSecond;
    private boolean _changeDateByTimeHorizontal;
    private String _currentDate;
    private String _currentSelectDateTime;

    Logic m_logic;

    private int m_chnNum;

    private int m_streamType;

    private LOGIC_TIME m_logicTimeStart = new LOGIC_TIME();

    private boolean m_playType = false;

    private ArrayList<LOGIC_RECORD_INFO> m_records = new ArrayList<LOGIC_RECORD_INFO>();

    private boolean m_change = false;

    private DeviceUINavigationBar m_navigationBar = null;

    View m_playView = null;

    GLSurfaceView m_surface = null;
    GLFrameRenderer m_FrameRenderer = null;
    Monitor m_singleMonitor = null;
    TextView m_devnameText = null;
    TextView m_playerSpeed = null;
    TextView m_detailText = null;
    ImageButton m_refreshButton = null;
    ProgressBar m_progressBar = null;

    LinearLayout backplayer_allbtn = null;
    LinearLayout m_controlVoice;
    private LinearLayout m_changeStream;
    LinearLayout ll_pause = null;
    LinearLayout ll_slow = null;
    LinearLayout ll_slow02 = null;
    LinearLayout ll_fast = null;
    LinearLayout ll_fast02 = null;
    LinearLayout ll_photo = null;
    LinearLayout ll_record = null;
    private LinearLayout playback_cut;

    LinearLayout lo_StartTime = null;
    LinearLayout lo_EndTime = null;

    int m_devID = 0;

    boolean m_isRecord = false;

    boolean m_isExit = false;

    Rect m_rect = null;
    Bitmap m_imageBitmap = null;

    AudioTrack m_audioTrack = null;

    private int sdk_int;

    private boolean m_startRecord;

    private RoundProgressBar rProgressBar;

    private Spinner playback_start, playback_end;
    /**
     * Offset in milliseconds before the chosen point, kept negative: -5 * 1000 = -5000 ms is 5 s
     * earlier. It matches position 0 of playback_start.
     */
    private long start_time = -5 * 1000;
    private long end_time = 10 * 1000;
    private boolean isEnable = true;

    private ImageView im_rec;
    ImageView im_Add;
    private ImageView iv_close;
    private TextView tv_date;

    private long m_lastTime;
    private ScaleScrollView time_horizontal;

    private FrameLayout framelayout_cut;
    private LinearLayout linearlayout_cut;
    private SharedPreferences.Editor editor;
    private String startTime = "";
    private String endTime = "";
    private String m_djLsh;
    private long start;
    private long end;

    private class OnNavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A tag that cannot be converted falls back to -1. That matches no case, so the click
            // does nothing.
            int tag =
                    SystemUtils.ConvertObjectToInt(v.getTag() , -1);
            switch (tag) {
                case 1:
                    exitDeleteDevice();
                    break;
                case 2:
                    ShowAddChannel();
                    break;
            }
        }
    }

    private void findView() {
        m_navigationBar = (DeviceUINavigationBar)findViewById(R.id.navigation_backplayer);

        m_playView = (View)findViewById(R.id.backplayer_playview);
        m_surface = (GLSurfaceView) findViewById(R.id.backplayer_surface);
        m_FrameRenderer = new GLFrameRenderer(m_surface);
        m_surface.setEGLContextClientVersion(2);
        m_surface.setRenderer(m_FrameRenderer);
        m_devnameText = (TextView)findViewById(R.id.backplayer_deviceinfo_txt);
        m_playerSpeed = (TextView) findViewById(R.id.backplayer_player_speed);
        m_detailText = (TextView)findViewById(R.id.backplayer_detailtext);
        m_refreshButton = (ImageButton)findViewById(R.id.backplayer_refresh);
        m_progressBar = (ProgressBar)findViewById(R.id.backplayer_progress);
        im_rec = (ImageView) findViewById(R.id.backplayer_rec_image);
        im_rec.setVisibility(View.GONE);
        im_Add = (ImageView) findViewById(R.id.backplayer_add);
        backplayer_allbtn = (LinearLayout) findViewById(R.id.backplayer_allbtn);
        lo_StartTime = (LinearLayout) findViewById(R.id.backplayer_timestart_SP);
        lo_EndTime = (LinearLayout) findViewById(R.id.backplayer_timeend_SP);
        playback_start = (Spinner) findViewById(R.id.playback_start);
        playback_start.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id)
            {
                // Positions 0 to 3 map to 5, 10, 15 and 20 s before. Any other position keeps the
                // previous value.
                switch (position)
                {
                    case 0:
                        start_time = -5 * 1000;
                        break;
                    case 1:
                        start_time = -10 * 1000;
                        break;
                    case 2:
                        start_time = -15 * 1000;
                        break;
                    case 3:
                        start_time = -20 * 1000;
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        playback_end = (Spinner) findViewById(R.id.playback_end);
        playback_end.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id)
            {
                // Positions 0 to 3 map to 5, 10, 15 and 20 s after. Any other position keeps the
                // previous value.
                switch (position)
                {
                    case 0:
                        end_time = 5 * 1000;
                        break;
                    case 1:
                        end_time = 10 * 1000;
                        break;
                    case 2:
                        end_time = 15 * 1000;
                        break;
                    case 3:
                        end_time = 20 * 1000;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        time_horizontal = (ScaleScrollView) findViewById(R.id.time_horizontal_activity_backplayer);
        Calendar mCalendar = Calendar.getInstance();

        time_horizontal.setCalendar(mCalendar);
        time_horizontal
                .setDateChangedListener(new ScaleScrollView.OnDateChangeListener() {

                    @Override
                    public void OnDateChange(String strDateTime,int nYear,int nMonth,int nDay)
                    {
                        tv_date.setText(strDateTime);
                        // The substrings here and below expect the fixed layout "YYYY-MM-DD
                        // hh:mm:ss", with fields at 0-4, 5-7, 8-10, 11-13, 14-16 and 17-19. A
                        // shorter string throws StringIndexOutOfBoundsException.
                        _currentDate = strDateTime.substring(0,10);

                        // m_devID > 0 means a device is attached. Only the date part is compared,
                        // so moving within the same day does not reload the day.
                        if(BackPlayerActivity.this.m_devID > 0)
                        {
                            String startTime =BackPlayerActivity.this.m_logicTimeStart.format().substring(0,10);
                            if(!_currentDate.equals(startTime))
                            {

                                BackPlayerActivity.this.m_change = true;
                                // The running playback is stopped before records for the new day
                                // are requested. m_playType is cleared so exitDeleteDevice does
                                // not stop it a second time.
                                if(BackPlayerActivity.this.m_playType)
                                {
                                    BackPlayerActivity.this.m_logic.stopPlayBack(BackPlayerActivity.this.m_devID, BackPlayerActivity.this.m_chnNum, BackPlayerActivity.this.m_streamType);
                                    BackPlayerActivity.this.m_playType = false;
                                }
                                BackPlayerActivity.this._changeDateByTimeHorizontal = true;
                                BackPlayerActivity.this._currentSelectDateTime = strDateTime;

                                // Whole-day window, from 00:00:00 to 23:59:59 of the selected day.
                                LOGIC_TIME logicStartTime = new LOGIC_TIME();
                                logicStartTime.year = nYear;
                                logicStartTime.month = nMonth;
                                logicStartTime.day = nDay;
                                logicStartTime.hour = 0;
                                logicStartTime.minute = 0;
                                logicStartTime.second = 0;

                                LOGIC_TIME logicEndTime = new LOGIC_TIME();
                                logicEndTime.year = nYear;
                                logicEndTime.month = nMonth;
                                logicEndTime.day = nDay;
                                logicEndTime.hour = 23;
                                logicEndTime.minute = 59;
                                logicEndTime.second = 59;


                                // The time of day from the axis is kept apart from the day window,
                                // whose times are fixed.
                                BackPlayerActivity.this.m_changeYear = nYear;
                                BackPlayerActivity.this.m_changeMonth = nMonth;
                                BackPlayerActivity.this.m_changeDay = nDay;
                                BackPlayerActivity.this.m_changeHour = SystemUtils.ConvertStringToInt(strDateTime.substring(11, 13),0);
                                BackPlayerActivity.this.m_changeMinute = SystemUtils.ConvertStringToInt(strDateTime.substring(14, 16),0);
                                BackPlayerActivity.this.m_changeSecond = SystemUtils.ConvertStringToInt(strDateTime.substring(17, 19),0);

                                BackPlayerActivity.this.resetBottomButton();

                                BackPlayerActivity.this.startPlayBackRecord(nYear, nMonth, nDay, BackPlayerActivity.this.m_streamType);


                            }
                        }
                    }
                });

        time_horizontal
                .setValueChangeListener(new ScaleScrollView.OnValueChangeListener() {

                    @Override
                    public void onValueChange(String strDateTime, float value) {
                        // m_isScroll is static, so every instance shares it. It is set while
                        // dragging and cleared on both return paths of onValueChangeEnd.
                        m_isScroll = true;
                        tv_date.setText(strDateTime);
                        _currentDate = strDateTime.substring(0,10);

                    }

                    @Override
                    public void onValueChangeEnd(String strDateTime, Calendar mCalendar)
                    {
                        //先拿時間轴上的时间
                        BackPlayerActivity.this._currentSelectDateTime = strDateTime;

                        //先判斷在有RECORD的情況下，才去判断時間
                        if(BackPlayerActivity.this.m_records!=null && BackPlayerActivity.this.m_records.size()>0)
                        {
                            // Past the end of the last record: seek to that record's start instead
                            LOGIC_RECORD_INFO info = BackPlayerActivity.this.m_records.get(BackPlayerActivity.this.m_records.size() - 1);
                            LOGIC_TIME endTime = info.end;
                            long recordEndTime = TimeUtil.transTimeToLong(endTime.format());
                            long scrollTime = TimeUtil.transTimeToLong(strDateTime);

                            // Dropping past the end of the last record seeks to that record's
                            // start instead.
                            if(scrollTime > recordEndTime)
                            {
                                LOGIC_TIME logicStartTime = info.start;
                                BackPlayerActivity.this.seekPlayBack(BackPlayerActivity.this.m_devID, BackPlayerActivity.this.m_chnNum, BackPlayerActivity.this.m_streamType, logicStartTime);
                                m_isScroll = false;
                                return ;
                            }
                        }

                        //再拉时间轴上面的资料
                        if(BackPlayerActivity.this.m_devID > 0)
                        {
                            // Time of the most recent seek request, in epoch milliseconds.
                            BackPlayerActivity.this.m_lastTime = System.currentTimeMillis();
                            LOGIC_TIME logicTime = new LOGIC_TIME();
                            logicTime.year = SystemUtils.ConvertStringToInt(strDateTime.substring(0, 4),0);
                            logicTime.month = SystemUtils.ConvertStringToInt(strDateTime.substring(5, 7),0);
                            logicTime.day = SystemUtils.ConvertStringToInt(strDateTime.substring(8, 10),0);
                            logicTime.hour = SystemUtils.ConvertStringToInt(strDateTime.substring(11, 13),0);
                            logicTime.minute = SystemUtils.ConvertStringToInt(strDateTime.substring(14, 16),0);
                            logicTime.second = SystemUtils.ConvertStringToInt(strDateTime.substring(17, 19),0);

                            // The seek position is stored under fixed keys before seeking.
                            // commit() writes synchronously, so the values are on disk before the
                            // seek call.
                            BackPlayerActivity.this.editor.putString("djLsh", BackPlayerActivity.this.m_djLsh);
                            BackPlayerActivity.this.editor.putInt("channel", BackPlayerActivity.this.m_chnNum);
                            BackPlayerActivity.this.editor.putInt("startYear", logicTime.year);
                            BackPlayerActivity.this.editor.putInt("startMonth", logicTime.month);
                            BackPlayerActivity.this.editor.putInt("startDay", logicTime.day);
                            BackPlayerActivity.this.editor.putInt("startHour", logicTime.hour);
                            BackPlayerActivity.this.editor.putInt("startMinute", logicTime.minute);
                            BackPlayerActivity.this.editor.putInt("startSecond", logicTime.second);
                            BackPlayerActivity.this.editor.putString("devName", BackPlayerActivity.this.m_devName);
                            BackPlayerActivity.this.editor.commit();

                            BackPlayerActivity.this.seekPlayBack(BackPlayerActivity.this.m_devID, BackPlayerActivity.this.m_chnNum, BackPlayerActivity.this.m_streamType, logicTime);
                        }

                        m_isScroll = false;
                    }
                });

        tv_date = (TextView) findViewById(R.id.backplayer_date_tv);

        playback_end = (Spinner) findViewById(R.id.playback_end);

        framelayout_cut = (FrameLayout)findViewById(R.id.framelayout_cut_activity_backplayer);

        linearlayout_cut = (LinearLayout)findViewById(R.id.linearlayout_cut_activity_backplayer);
        // Drawable alpha runs from 0 to 255, so 95 is about 37% opacity.
        linearlayout_cut.getBackground().setAlpha(95);
        iv_close = (ImageView)findViewById(R.id.iv_playback_cut_close);
        rProgressBar = (RoundProgressBar) findViewById(R.id.round_progressbar);

        m_navigationBar.getBtn_left().setOnClickListener(new OnNavigationClickListener());
        m_navigationBar.getBtn_right().setOnClickListener(new OnNavigationClickListener());

        // The timeline starts disabled. In this class it is enabled only when a recording stops.
        time_horizontal.setEnabled(false);

        // ll_record, ll_photo and the other controls are dereferenced here. They must already be
        // assigned when findView runs.
        OnPlayControlsClickListener playListener = new OnPlayControlsClickListener();
        ll_record.setOnClickListener(playListener);
        ll_photo.setOnClickListener(playListener);
        ll_pause.setOnClickListener(playListener);
        ll_slow.setOnClickListener(playListener);
        ll_fast.setOnClickListener(playListener);
        m_changeStream.setOnClickListener(playListener);
        ll_slow02.setOnClickListener(playListener);
        ll_fast02.setOnClickListener(playListener);
        m_controlVoice.setOnClickListener(playListener);
        playback_cut.setOnClickListener(playListener);

        iv_close.setOnClickListener(playListener);

        m_refreshButton.setOnClickListener(this);

        im_Add.setOnClickListener(this);

        m_singleMonitor = new Monitor();
        m_singleMonitor.setTileView(m_surface);
        m_singleMonitor.setTileViewYUV(m_surface);
        m_singleMonitor.setRenderer(m_FrameRenderer);


        // The surface callbacks are registered only on API 16 (JELLY_BEAN) and later. On older
        // devices this activity gets no surfaceCreated or surfaceDestroyed calls.
        if (sdk_int >= Build.VERSION_CODES.JELLY_BEAN) {
            m_surface.getHolder().addCallback((SurfaceHolder.Callback) this);
        }


        // This runs before every draw of the surface. It rebuilds the draw rect from the measured
        // size, so the rect follows size changes. Returning true lets the draw go ahead.
        m_surface.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        int eventwidth = m_surface.getMeasuredWidth();
                        int eventheight = m_surface.getMeasuredHeight();

                        newWidth = eventwidth;
                        newHeight = eventheight;

                        m_rect = new Rect(0, 0, eventwidth, eventheight);
                        m_singleMonitor.setDrawRect(m_rect);
                        return true;
                    }
                });

        m_surface.setOnTouchListener(new MyOnTouchListener());


    }

    int newWidth;
    int newHeight;



    /**
     * This also enables m_changeStream. isEnable mirrors the state last set here or in
     * disableButton.
     */
    private void enableButton()
    {
        ll_pause.setEnabled(true);
        m_changeStream.setEnabled(true);

        ll_slow.setEnabled(true);
        ll_slow02.setEnabled(true);

        ll_fast.setEnabled(true);
        ll_fast02.setEnabled(true);

        ll_photo.setEnabled(true);
        ll_record.setEnabled(true);

        playback_cut.setEnabled(true);
        m_controlVoice.setEnabled(true);

        isEnable = true;
    }

    /**
     * m_changeStream is left as it is here.
     */
    private void disableButton()
    {
        ll_pause.setEnabled(false);

        ll_slow.setEnabled(false);
        ll_slow02.setEnabled(false);

        ll_fast.setEnabled(false);
        ll_fast02.setEnabled(false);

        ll_photo.setEnabled(false);
        ll_record.setEnabled(false);
        m_controlVoice.setEnabled(false);

        playback_cut.setEnabled(false);

        isEnable = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret  = true;
        // Back is routed through exitDeleteDevice, so recording and playback are handled before
        // the screen closes.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitDeleteDevice();
            ret = false;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * The playback listener is detached first, so no callbacks arrive during teardown. While
     * recording, only the alert is shown and the screen stays open.
     */
    public void exitDeleteDevice()
    {
        m_logic.setPlayBackListener(null);

        System.out.println("2017.01.09TEST   BackPlayerActivity exitDeleteDevice  111111111");

        if(m_isRecord)
        {
            FLAlertView.showAlertDialog(this, R.string.alertMsg13);	//停止录像
        }
        else
        {
            // Teardown order: release the decoder, mark the exit, stop device playback, then stop
            // and release audio.
            if (avDecoder != null) {
                avDecoder.release();
                avDecoder = null;
            }
            m_isExit = true;
            // The stop is sent only when a device is attached and playback is running.
            if(m_devID > 0 && m_playType)
            {
                m_logic.stopPlayBack(m_devID, m_chnNum, m_streamType);
                m_playType = false;
            }

            if(m_audioTrack != null)
            {
                m_audioTrack.stop();
                m_audioTrack.release();
            }
            finish();
            System.gc();

            System.out.println("2017.01.09TEST   BackPlayerActivity exitDeleteDevice  2222222");
        }
    }

    private boolean _isMNType = false;

    /**
     * When _isMNType is true, the control methods below send nothing to the device.
     */
    public void btnPauseFileClick()
    {
        if(!_isMNType)
        {
            // Control code 1 is sent for pause, 0 for play, 2 for slow and 3 for fast.
            m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 1);
            m_isplay_status = false;
        }
    }

    public  void btnPlayFileClick()
    {
        if(!_isMNType)
        {
            m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 0);
        }
        // This is set even when _isMNType is true. btnRecordFileClick requires it before a
        // recording can start.
        m_isplay_status = true;
    }

    public void btnSlowFileClick()
    {
        if(!_isMNType)
        {
            m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 2);
        }
    }

    public void btnFastFileClick()
    {
        if(!_isMNType)
        {
            m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 3);
        }
    }

    public void btnPhotoFileClick()
    {
        // A null m_imageBitmap means no frame is available to save, so the failure message is
        // shown instead.
        if(m_imageBitmap==null){

            Toast.makeText(this, R.string.playerview_HUDMsg_photoFail, Toast.LENGTH_SHORT).show();//	拍照失败
        }else
        {

            MediaManager.savePicture(m_imageBitmap);

            // The album copy is made only when m_isSaveToAlbum is 1. insertImage returns null on
            // failure, and then the media scan is skipped. The success message is shown either
            // way, once the local copy is saved.
            if(m_isSaveToAlbum == 1){
                String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), m_imageBitmap, "", "");
                if(path != null){
                    String filepath = SystemUtils.getFilePathByContentResolver(this, Uri.parse(path));
                    SystemUtils.scanFile(filepath, this);
                }
            }
            Toast.makeText(this, R.string.playerview_HUDMsg_photoSuccess, Toast.LENGTH_SHORT).show();//	拍照成功

            LocalMedia.getInstance(context).ReloadLocalAlbum();
        }

    }

    public void btnRecordFileClick()
    {
        if (!m_isRecord)
        {
            //录像时，时间轴不可滑动
            time_horizontal.setEnabled(false);

            // m_isplay_status is set by btnPlayFileClick and cleared by btnPauseFileClick, so a
            // paused playback cannot start a recording.
            if (!m_isplay_status)
            {
                Toast.makeText(this, R.string.playerview_HUDMsg_videoFail, Toast.LENGTH_SHORT).show();	//不在播放状态时不能进行录像
            }
            else
            {
                MediaManager.startRecord(m_streamType);

                m_isRecord = true;
                im_rec.setVisibility(View.VISIBLE);
                ((ImageView) ll_record.findViewById(R.id.backview_control_record_im)).setImageResource(R.drawable.video_c);
                ((TextView) ll_record.findViewById(R.id.backview_control_record_tv)).setTextColor(this.getResources().getColor(R.color.fun_headcolor));
            }
        }
        else
        {//停止录像时，时间轴可滑动
            time_horizontal.setEnabled(true);

            if(!this._isMNType)
            {
            }
            // Both recording flags are cleared before stopRecord. The album is reloaded afterwards
            // so the new file is listed.
            m_startRecord = false;
            m_isRecord = false;
            MediaManager.stopRecord();
            im_rec.setVisibility(View.GONE);
            ((ImageView) ll_record.findViewById(R.id.backview_control_record_im)).setImageResource(R.drawable.video);
            ((TextView) ll_record.findViewById(R.id.backview_control_record_tv)).setTextColor(this.getResources().getColor(R.color.play_text_color));
            Toast.makeText(this, R.string.playerview_HUDMsg_videoSuccess, Toast.LENGTH_SHORT).show();		//录像文件已保存到本地文件

            LocalMedia.getInstance(context).ReloadLocalAlbum();
        }

    }

    public void ResumePlay() {
        System.out.println("2016.12.09TEST    继续播放视频");
    }

}
