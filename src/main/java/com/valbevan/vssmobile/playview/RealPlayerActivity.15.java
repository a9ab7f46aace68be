package com.valbevan.vssmobile.playview;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.db.FavoriteChannelInfoDBManager;
import com.valbevan.vssmobile.decoder.H264Dec;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.FavorChaInfo;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener
{

    private List<ChaFavorNameInfo> m_chnFavorList;
    private TextView m_menuTv04;
    private ImageButton m_menuBtn04;
    private TextView m_menuTv09;
    private ImageButton m_menuBtn09;
    private boolean m_isHorizontalScreen;
    private int m_nType;
    LinearLayout m_bottom;
    LinearLayout m_bottomWin;
    boolean m_zoomState;
    List<Monitor> m_monitorsList;
    private int m_screenCount;
    private Logic m_logic;
    private Context m_context;
    private float m_oldRate;
    private float m_oldRate180;
    private Profile m_profile;
    private ViewPager m_ptzPager;
    private AudioRecord m_audioRecorder;
    private byte[] m_audioData;
    private boolean m_isTalking;
    private Monitor m_talkMonitor;
    private AudioTrack m_talkAudioTrack;
    private int m_minBufferSize;
    private int m_frameType=-1;
    private boolean m_isShot;
    int m_clickFlag;
    int i;
    private Handler screenHandlerNew;
    private void SoftDecoder_OpenGL(final Monitor _Monitor, int _nWidth, int _nHeight, int _nVideoLen, final byte[] _bVideo, final int _codeType, int _isP2P)
    {

        // DecoderNalV4 fills this, and it is handed to getScreenBitmap for the same frame.
        final int[] _param = new int[4];
        // Dimensions are stored only when both are positive, so a frame reporting zero size reuses
        // the monitor's last known size.
        if (_nWidth > 0 && _nHeight > 0)
        {
            LogUtil.i("jhk_20170112","nWidth= "+_nWidth+"||nHeight="+_nHeight);
            _Monitor.SetGLVideoWidth(_nWidth);
            _Monitor.SetGLVideoHeight(_nHeight);
        }
        // Nothing is decoded until some frame has supplied a size, and empty payloads are dropped.
        if (_bVideo == null || _nVideoLen <= 0 || _Monitor.GetGLVideoWidth() == 0 || _Monitor.GetGLVideoHeight() == 0)
        {
            return;
        }
        if(_Monitor != null)
        {
            try{

                // Only codec types 12 and 2 update m_frameType, and any other value keeps the
                // previous one, initially -1. m_frameType belongs to the activity, so all windows
                // share it.
                if(_codeType == 12)
                {
                    m_frameType = _codeType;
                    _Monitor.setCodectype(_codeType);
                }else if (_codeType == 2)
                {
                    m_frameType = _codeType;
                    _Monitor.setCodectype(_codeType);
                }

                final long _handle = _Monitor.getDecoder();
                int _ret = -1;
                if(_Monitor.getSoftDecoder() != null && _Monitor.GetGLYData()!=null && _Monitor.GetGLUData() != null
                        && _Monitor.GetGLVData() != null)
                {
                    // Decoding runs only while play status is 1. Frames for windows in any other
                    // state are dropped here.
                    if(_Monitor.getPlay_status()!= 1)
                    {
                        return;
                    }
                    System.out.println("2017.01.12TEST    H264Dec.DecoderNalV4 --------  1111111   === handle:"+_handle + ";nWidth:"+_nWidth +";nHeight:" + _nHeight+ ";m_frameType:"+m_frameType);
                    _ret = H264Dec.DecoderNalV4(_handle, _bVideo, _nVideoLen,
                            _Monitor.GetGLVideoWidth(), _Monitor.GetGLVideoHeight(), m_frameType,0, _param , _Monitor.GetGLYData(),
                            _Monitor.GetGLUData(), _Monitor.GetGLVData());
                    System.out.println("2017.01.12TEST    H264Dec.DecoderNalV4 --------  22222");
                    // A result of -1 from DecoderNalV4 means no picture, so the planes are not
                    // passed on and no snapshot is tried.
                    if(_ret != -1)
                    {
                        // The monitor's decoder lock is held while the planes are handed to the
                        // renderer. getScreenBitmap below receives the same lock.
                        Lock _lock = _Monitor.getDecoder_lock();
                        _lock.lock();
                        _Monitor.getSoftDecoder().AddDecoderData(_Monitor.GetGLYData(), _Monitor.GetGLUData(),
                                _Monitor.GetGLVData(), _Monitor.GetGLVideoWidth(), _Monitor.GetGLVideoHeight(), _Monitor.GetGLVideoWidth());
                        _lock.unlock();
                        // Every frame after the first one of a monitor leaves here unless a manual
                        // shot is pending, so in steady state no snapshot work is done.
                        if(!m_isShot && _Monitor.isHaveThumbnail())
                        {
                            return;
                        }

                        LogUtil.i("jhk_20161227","截图m_isShot="+m_isShot);
                        boolean isThumbnail = false;
                        //截屏
                        Monitor _chooseMonitor = getChooseMonitor();

                        // The first decoded frame of each monitor becomes its thumbnail. The flag
                        // is set before the bitmap is built, so only this frame attempts the
                        // thumbnail.
                        if(_Monitor.isHaveThumbnail()==false)
                        {
                            isThumbnail = true;
                            _Monitor.setIsHaveThumbnail(true);
                        }
                        else
                        {
                            if(m_isShot)
                            {
                                // A pending manual shot is served only by a frame from the chosen
                                // window, matched on device ID and channel number. Frames from
                                // other windows return here and leave m_isShot set.
                                if(_chooseMonitor.getDevID()==_Monitor.getDevID()&&_chooseMonitor.getDevCart().getChannelNum()==_Monitor.getDevCart().getChannelNum())
                                {
                                    m_isShot = false;
                                }
                                else
                                {
                                    return;
                                }
                            }
                            else
                            {
                                return;
                            }
                        }

                        // m_screenCount counts attempts that produced no bitmap. It resets on
                        // success. At 50 the shot is abandoned, and screenHandlerNew still gets
                        // message 0 as it would on success.
                        m_screenCount++;
                        LogUtil.i("jhk_20161118","截图7");
                        if(m_screenCount < 50)
                        {
                            final Bitmap _bitmap;
                            Lock _bitmapLock = _Monitor.getDecoder_lock();
                            long _BITPTR = _Monitor.getDecoder();
                            byte[] _imageData = _Monitor.getImageData();
                            _bitmap = MediaManager.getScreenBitmap(_bitmapLock, _BITPTR, _Monitor.GetGLYData(), _Monitor.GetGLUData(), _Monitor.GetGLVData(),  _nWidth, _nHeight,_param, _isP2P, _imageData, _nVideoLen);

                            if(_bitmap != null)
                            {
                                m_screenCount = 0;
                                _Monitor.setImageBitmap(_bitmap);
                                if(isThumbnail)
                                {
                                    try
                                    {
                                        // A device ID that does not parse becomes 0.
                                        int _devID = SystemUtils.ConvertStringToInt(_Monitor.getDevCart().getDeviceInfo().getDjLsh(),0);
                                        int _chnNum = _Monitor.getDevCart().getChannelNum();
                                        if(_Monitor.getDevCart() != null && _chnNum >= 0 && _devID >= 0)
                                        {
                                            // Default view 1 keys thumbnails by numeric device ID
                                            // and view 0 by UUID. Any other view saves none.
                                            if(m_profile.getDefaultView() == 1)
                                            {
                                                ThumbnailsManager.saveThumbnails(_bitmap, _devID, _chnNum);
                                            }
                                            else if(m_profile.getDefaultView() == 0)
                                            {
                                                String _uuid= _Monitor.getDevCart().getDeviceInfo().getUuid();
                                                if (_uuid != null)
                                                {
                                                    ThumbnailsManager.saveThumbnails(_bitmap, _uuid, _chnNum);
                                                }
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    // For a manual shot, the bitmap goes to the chosen window and
                                    // message 0 tells screenHandlerNew it is ready.
                                    _chooseMonitor.setImageBitmap(_bitmap);
                                    SystemUtils.safeSendEmptyMessage(screenHandlerNew,0);
                                    m_isShot = false;
                                }

                            }
                        }
                        else 	//达到50次仍未取到截图，放弃本次截图
                        {
                            m_screenCount = 0;
                            SystemUtils.safeSendEmptyMessage(screenHandlerNew,0);
                            m_isShot = false;
                        }

                    }
                }
            }
            catch(Exception e)
            {
            }
        }
    }



    private void SoftDecoder(Monitor Monitor, int _nWinIndex, byte[] _bVideo, int _nVideoLen, int _nWidth, int _nHeight, int _isP2P, int proxy,
                             int bWidth, long dataFlow, int codectype)
    {
        // Flow, P2P flag and bandwidth are recorded for every frame, even frames that are not
        // decoded. A bandwidth of 0 or less keeps the old value.
        Monitor.setCurChnDataFlow(dataFlow);
        Monitor.setIsP2P(_isP2P);
        if (bWidth > 0)
        {
            Monitor.setBandWidth(bWidth);
        }
        if(Monitor.getPlay_status() == 1)
        {
            byte[] outBytes = Monitor.getImageData();
            // releaseDecoderNew sets image data to null, so frames that arrive after release stop
            // here.
            if (outBytes != null)
            {
                LogUtil.i("jhk_20170319","codectype = "+codectype);
                SoftDecoder_OpenGL(Monitor, _nWidth, _nHeight, _nVideoLen,  _bVideo, codectype , _isP2P);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (this.m_monitorsList != null)
        {
            if (this.m_monitorsList.size() == 1)
            {
                Monitor monitor = this.m_monitorsList.get(0);
                if (monitor != null && monitor.getRenderer() != null)
                {

                    // This applies to a single window only. For device type 1 with 180 not open,
                    // enlargement is cancelled and the horizontal scale is saved before the layout
                    // changes.
                    if (monitor.getRenderer().getDevType() == 1 && monitor.getRenderer().getIs180Open() != 1)
                    {
                        monitor.getRenderer().cancelEnlarge();
                        this.m_clickFlag = 0;
                        this.m_oldRate180 = monitor.getRenderer().scaleX;
                    }
                    // The vertical scale is saved in m_oldRate before rotation.
                    this.m_oldRate = monitor.getRenderer().scaleY;
                }

                if (this.m_zoomState)
                {
                    monitor.getRenderer().cancelEnlarge();
                    this.m_zoomState = false;
                }
            }
        }

        if (this.m_monitorsList != null && this.m_monitorsList.size() > 0)
        {
            // All windows are stopped while initScreen rebuilds the layout and restarted
            // afterwards. Keep initScreen between the two loops.
            for (Monitor monitor : this.m_monitorsList)
            {
                if (monitor != null)
                {
                    monitor.setStop(true);
                }
            }
        }

        // Orientation 1 is ORIENTATION_PORTRAIT, and every other value counts as horizontal,
        // including undefined.
        m_isHorizontalScreen = newConfig.orientation == 1 ? false : true;
        initScreen(m_isHorizontalScreen);

        if (this.m_monitorsList != null && this.m_monitorsList.size() > 0)
        {
            for (Monitor monitor : this.m_monitorsList)
            {
                if (monitor != null)
                {
                    monitor.setStop(false);
                }
            }
        }
    }

    int m_newWidth;
    int m_newHeight;
    List<DevCart> m_devCartsList;


    /**
     * Gives the distance between the first two pointers; for example, (0,0) and (3,4) give 5. Any
     * exception yields 0.
     */
    private float spacing(MotionEvent event)
    {
        float speed = 0;
        try
        {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            speed = (float)Math.sqrt(x * x + y * y);
        }
        catch (Exception e)
        {
        }


        return speed;
    }

    /**
     * Needs two pointers; for example, (100,200) and (300,400) give (200,300). Unlike spacing, it
     * catches no errors.
     */
    private void midPoint(PointF mid, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        mid.set(x / 2, y / 2);
    }

    /**
     * Moves point opposite to the first pointer's drag since firstpoint. For example, point
     * (50,50), firstpoint (10,10) and the pointer at (30,10) give (30,50).
     */
    private void moveMidPoint(PointF point, PointF firstpoint, MotionEvent event)
    {
        float x = point.x;
        x -= event.getX() - firstpoint.x;
        float y = point.y;
        y -= event.getY() - firstpoint.y;
        point.set(x, y);
    }

    /**
     * Scales the bitmap to m_newWidth by m_newHeight; for example, 640x480 into 1280x720 gives
     * factors 2.0 and 1.5.
     */
    private Bitmap initBimap(Bitmap bitmap)
    {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 获得图片的宽高
        int width = bitmapWidth;
        int height = bitmapHeight;
        // 计算缩放比例
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The float cast avoids integer division, which would make 960/640 give 1 instead of 1.5.
        float scaleWidth = (float) m_newWidth / width;
        float scaleHeight = (float) m_newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return resizeBitmap;
    }
    private void initTalk()
    {
        this.m_audioRecorder = null;
        // Both directions use 8 kHz mono 16-bit PCM, and the recorder gets exactly the minimum
        // buffer size.
        this.m_minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        this.m_audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, this.m_minBufferSize);
        // 640 bytes is 320 samples, which is 40 ms at 8000 Hz.
        this.m_audioData = new byte[640];
        int audioSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        this.m_talkAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, audioSize, AudioTrack.MODE_STREAM);
        // The track starts at once in stream mode, so talk audio plays as soon as it is written.
        this.m_talkAudioTrack.play();
    }

    private void finishTalk()
    {
        // m_talkMonitor must be set and have a device. The recorder and track are released and
        // nulled so that a later initTalk starts fresh.
        int did = this.m_talkMonitor.getDevCart().getDeviceInfo().getDid();
        if (this.m_audioRecorder != null)
        {
            m_audioRecorder.stop();
            m_audioRecorder.release();
            m_audioRecorder = null;
        }
        if (this.m_talkAudioTrack != null)
        {
            this.m_talkAudioTrack.stop();
            this.m_talkAudioTrack.release();
            this.m_talkAudioTrack = null;
        }
        this.m_logic.stopTalk(did);
        this.m_menuBtn09.setImageResource(R.drawable.microphone);
        // Grey 151 is the idle colour that resetView also uses.
        this.m_menuTv09.setTextColor(Color.rgb(151, 151, 151));
        this.m_isTalking = false;
        controlLeftAndRightSlide(false);
        // Channel changes and sliding are allowed again only once talk has stopped.
        this.m_talkMonitor.setCanChangeChn(true);
    }

    /**
     * Drops each window's image and YUV buffers before releasing its decoder, so SoftDecoder then
     * skips frames for that window. Windows of P2P type 1 also stop their MN real play.
     */
    private void releaseDecoderNew()
    {
        if (m_monitorsList != null)
        {
            for (int i = 0; i < m_monitorsList.size(); i++)
            {
                DevCart _devInfo = m_monitorsList.get(i).getDevCart();
                m_monitorsList.get(i).setImageData(null);
                m_monitorsList.get(i).clearYUVData();
                if (_devInfo != null && _devInfo.getDeviceInfo() != null && _devInfo.getDeviceInfo().getP2PType() == 1)
                {
                    this.StopMNRealPlay(_devInfo);
                }
                if (m_monitorsList.get(i).getAVDecoder() != null)
                {
                    m_monitorsList.get(i).getAVDecoder().release();
                    m_monitorsList.get(i).setAVDecoder(null);
                }
            }

        }
    }

    /**
     * Expects m_monitorsList to be non-null, and an empty list gives false.
     */
    private boolean CheckMonitorHaveSelectDevCart()
    {
        boolean _blnHave = false;
        for(Monitor _monitor : m_monitorsList)
        {
            if(_monitor.getDevCart() != null)
            {
                _blnHave = true;
                break;
            }
        }
        return _blnHave;
    }
    private void resetView()
    {
        // Returns the bottom area to the window bar and the PTZ button to its idle look.
        this.m_bottom.setVisibility(View.GONE);
        this.m_ptzPager.setVisibility(View.GONE);
        this.m_bottomWin.setVisibility(View.VISIBLE);
        this.m_menuBtn04.setImageResource(R.drawable.yuntai);
        this.m_menuTv04.setTextColor(Color.rgb(151, 151, 151));
    }


    /*
    ***快捷添加收藏夹
     */
    protected void showAddChannelToFavDialog()
    {
        List<String> favoriteList;//收藏夹名称集合

        try
        {
            m_chnFavorList = FavorChaDBManager.getInstance(m_context, m_context.getString(R.string.home_favdev_default)).getChaFavorNameInfoList(m_nType);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.e("jhk", "这里可能会打开数据库失败" + " " + " ----DeviceManageActivityTwo----833");
        }

        // If the list is null, no dialog is shown.
        if(m_chnFavorList != null)
        {
            String[] _favArr = new String[m_chnFavorList.size()];
            int autoFavoritesIndex=0;
            favoriteList = new ArrayList<>();
            int favoriteid[]=new int [m_chnFavorList.size()];
            if(m_chnFavorList.size() != 0)
            {
                for (int i = 0; i < m_chnFavorList.size(); i++)
                {
                    int indexTemp=0;
                    String favorname=m_chnFavorList.get(i).getFavorname();
                    boolean equal;
                    // Names of the form "Favorites N", with an integer N after the 10-character
                    // prefix, raise the suggested index. "Favorites " alone or a non-numeric
                    // suffix is skipped.
                    if (favorname.length()>10)
                    {
                        String  substring = favorname.substring(0, 10);
                        equal = substring.equals("Favorites ");
                        if (equal)
                        {
                            String  substring1 = favorname.substring(10);
                            try
                            {
                                indexTemp=Integer.parseInt(substring1);
                                if(autoFavoritesIndex<indexTemp)
                                {
                                    autoFavoritesIndex=indexTemp;
                                }
                            }
                            catch(NumberFormatException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    favoriteList.add(favorname);
                    _favArr[i] = m_chnFavorList.get(i).getFavorname();
                    favoriteid[i]=m_chnFavorList.get(i).getId();
                }
            }

            String autoFavoritesName;
            // Suggests the number after the highest, padded to two digits. For example, "Favorites
            // 03" and "Favorites 12" give "Favorites 13", and no such names give "Favorites 01".
            if (autoFavoritesIndex+1<10)
            {
                autoFavoritesName="Favorites 0"+(autoFavoritesIndex+1);
            }
            else
            {
                autoFavoritesName="Favorites "+(autoFavoritesIndex+1);
            }

            final AlertDialog alertDialog = new AlertDialog.Builder(m_context).create();
            alertDialog.show();
            // The content view is set after show() because AlertDialog installs its own layout
            // when first shown, which would replace a view set earlier.
            alertDialog.getWindow().setContentView(this.getLayoutInflater().inflate(R.layout.addfav, null));
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in this dialog raise the soft
            // keyboard.
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            alertDialog.setCanceledOnTouchOutside(false);

            final RelativeLayout m_queryDeviceId=(RelativeLayout)alertDialog.getWindow().findViewById(R.id.home_addfavorite_Rl);
            final EditText editTextName=(EditText)  alertDialog.getWindow().findViewById(R.id.home_addfavorite_et);

            editTextName.setText(autoFavoritesName);
            editTextName.requestFocus();
            RelativeLayout pullImg=(RelativeLayout) alertDialog.getWindow().findViewById(R.id.home_addfavorite_img);

            pullImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    View popView=getLayoutInflater().inflate(R.layout.add_favorites_list,null);
                    // 实例化Popup弹窗
                    ListView Favoricesxlv=(ListView)popView.findViewById(R.id.add_favorites_list);
                    AddChannelToFavAdapter addChannelToFavAdapter=new AddChannelToFavAdapter(favoriteList,editTextName.getText().toString());
                    Favoricesxlv.setAdapter(addChannelToFavAdapter);
                    // The drop-down matches the width of the input row and is focusable, so a tap
                    // outside closes it.
                    final PopupWindow popupWindow=new PopupWindow(popView,m_queryDeviceId.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // 设置焦点为可点击
                    popupWindow.setFocusable(true);
                    // 设置PopupWindow可以外部点击隐藏
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchInterceptor(new View.OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            // Returning false leaves every touch to the popup's normal handling.
                            return false;
                        }
                    });
                    // 在输入框下方显示
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(m_context,R.drawable.lucency));
                    popupWindow.showAsDropDown(m_queryDeviceId);
                    /*设置收藏夹的点击事件  改变收藏夹editText框显示*/
                    Favoricesxlv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                        {
                            String favName=favoriteList.get(position);
                            editTextName.setText(favName);
                            editTextName.setSelection(favName.length());
                            popupWindow.dismiss();
                        }
                    });

                }});

           final InputMethodManager imm = (InputMethodManager) editTextName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            alertDialog.getWindow().findViewById(R.id.alert_btn_cancel).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
                    alertDialog.dismiss();
                }
            });


            alertDialog.getWindow().findViewById(R.id.alert_btn_sure).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    FavorChaDBManager chnFavorDBManager;
                    chnFavorDBManager = FavorChaDBManager.getInstance(m_context, m_context.getString(R.string.home_favdev_default));

                    String favName = editTextName.getText().toString();
                    // An empty name keeps the dialog open, and every other outcome closes it.
                    if (favName.isEmpty())
                    {
                        Toast.makeText(m_context,R.string.alertMsg52, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // A new folder is created only for a name not already listed. The stored
                        // name has line breaks and underscores removed, and the lookup below
                        // removes underscores too.
                        if(!favoriteList.contains(favName))
                        {
                            String tablename=editTextName.getText().toString().replace("\n","").replace("_","");
                            int scj_id = chnFavorDBManager.getThisScj_id();
                            chnFavorDBManager.insertfavDevname(m_nType, scj_id, tablename, null);
                            m_chnFavorList = chnFavorDBManager.getChaFavorNameInfoList(m_nType);
                            DataCenter.favoricesExpanding.put(tablename,m_nType);
                        }

                        ChaFavorNameInfo chnFavorNameInfo = chnFavorDBManager.find(m_nType, favName.replace("_",""));
                        if(chnFavorNameInfo != null)
                        {
                            int _scjId = chnFavorNameInfo.getId();
                            // With no channels, nothing is added, even if a folder was just
                            // created above.
                            if(m_devCartsList != null && m_devCartsList.size() >0)
                            {
                                FavorChaInfo favchainfo;
                                for(DevCart devCart:m_devCartsList)
                                {
                                    favchainfo=new FavorChaInfo();
                                    // A device ID that does not parse is stored as -1.
                                    favchainfo.setDevID(SystemUtils.ConvertStringToInt(devCart.getDeviceInfo().getDjLsh(),-1));
                                    favchainfo.setChnNum(devCart.getChannelNum());
                                    favchainfo.setScjid(_scjId);
                                    // The UUID is stored, and the favorite list refreshed, only
                                    // for type 0.
                                    if(m_nType == 0)
                                    {
                                        favchainfo.setUuid(devCart.getDeviceInfo().getUuid());
                                    }
                                    FavoriteChannelInfoDBManager.addFavoriteChannelInfo(m_nType, favchainfo,_scjId);
                                }
                                if(m_nType == 0)
                                {
                                    DataCenter.favoriteChanged = true;
                                    upFavorite();
                                }
                                Toast.makeText(m_context, R.string.alertMsg30, Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                LogUtil.e("jhk", "添加失败，通道为空");
                            }
                        }
                        else
                        {
                            LogUtil.e("jhk", "添加失败，没找到收藏夹");
                        }
                        imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
                        alertDialog.dismiss();
                    }

                }
            });
        }
    }
}
