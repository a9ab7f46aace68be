package com.valbevan.vssmobile.playview;

import P2P.SDK;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioRecord;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.decoder.AVDecoder;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.IndexViewPager;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * This is the live-view screen. Each window index maps to a monitor, a GLSurfaceView with its
 * decoder, a background ImageView and a refresh button, all kept in string-keyed tables. The
 * screen also handles two-way talk audio.
 */
public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener
{
    //对讲相关变量
    private byte[] m_audioData;
    private boolean 		m_isTalking			= 	false;				//对讲状态量
    private AudioRecord m_audioRecorder = null;
    private Context 		m_context 			= 	null;				//父类环境
    List<Monitor> 			m_monitorsList		; 						//监视器列表

    //监视器控制
    Hashtable<String,GLSurfaceView>	    m_GLSurfaceViewList       =   null;
    Hashtable<String, ImageView>        m_BackImgerList           =   null;
    HashMap<String,String>                m_BackImgerIndexKeyList   =   null;
    HashMap<String,String>                   m_GLSurfaceViewIndexList  =   null;
    HashMap<String,AVDecoder> 	             m_SurfaceAVDecoder	       =   null;
    HashMap<String,String> m_RefreshButtonIndexList = null ;
    private int   m_DisplayWinCount                    ;
    private String m_stringLuck;
    private Logic m_logic;
    private Boolean m_SwitcherChannel;
    int i;
    boolean m_isSwitcher;
    private Handler refreshSlidesHandler;


    /** 左右切换相关  **/
    private List<View>  m_viewsList = null;

    private int m_nType=0; //0 VSS  1 J-Link
    /**
     * This keeps the five-page window pager in step with swipes: it shows snapshots while
     * scrolling, restores the windows when the scroll ends, and turns left or right moves into
     * refresh messages.
     */
    private class viewPagerPageChangeListener implements IndexViewPager.ChangeViewCallback
    {
        boolean leftT = false;
        boolean rightT = false;
        String  showNextView= new String();


        @Override
        public void InitView(int position) {
            LogUtil.i("jhk_20170717", "InitView " );

            // Sliding stays disabled from here until OnPageScrollStateChanged re-enables it, so
            // pages cannot be swiped while thumbnails are being loaded.
            RealPlayerActivity.this.controlLeftAndRightSlide(false);
            if(RealPlayerActivity.this.m_monitorsList!=null){

                // Window indexes are 1-based. The counter is incremented before use, so the first
                // monitor is window 1. It is the key used when a monitor has no DevCart.
                int nWindIndex=0;

                for(Monitor monitor:RealPlayerActivity.this.m_monitorsList)
                {

                    nWindIndex++;
                    String strPath = "";
                    if(monitor!=null&&monitor.getDevCart()!=null)
                    {
                        DevCart dc= monitor.getDevCart();
                        String strUUID = dc.getDeviceInfo().getUuid();
                        String nDJDID=dc.getDeviceInfo().getDjLsh();

                        int channelIndex = dc.getChannelNum();
                        //获取缓存目录
                        if(m_nType==0&&strUUID!=null)
                        strPath= ThumbnailsManager.getThumbnailpath(strUUID, channelIndex);
                        else if(m_nType==1&&nDJDID!=null)
                        strPath=ThumbnailsManager.getThumbnailpath(SystemUtils.ConvertStringToInt( nDJDID,0), channelIndex);

                        if (strPath!=null)
                        {
                            if (new File(strPath).exists())
                            {
                                //解析缓存图片
                                Bitmap bmp = BitmapFactory.decodeFile(strPath);
                                if(bmp!=null)
                                {
                                    int nBmpByte=bmp.getByteCount();
                                    int w = bmp.getWidth();
                                    int h = bmp.getHeight();
                                    ByteBuffer buf = ByteBuffer.allocate(nBmpByte);
                                    bmp.copyPixelsToBuffer(buf);
                                    byte[] ss = buf.array();

                                    // The converted buffer is read as planar YUV 4:2:0: a
                                    // full-size Y plane followed by quarter-size U and V planes.
                                    // For a 176x144 bitmap, Y is 25344 bytes at offset 0, U is
                                    // 6336 bytes at offset 25344, and V is 6336 bytes at offset
                                    // 31680.
                                    byte [] b = m_logic.rgb2yuv(ss,1, w,h);
                                    byte[] nYBuf = new byte[w*h];
                                    byte[] nUBuf = new byte[w*h/4];
                                    byte[] nVBuf = new byte[w*h/4];
                                    System.arraycopy(b,0,nYBuf,0,w*h);
                                    System.arraycopy(b, w*h,nUBuf,0,w*h/4);
                                    System.arraycopy(b,w*h/4*5,nVBuf,0,w*h/4);

                                    // The decoder call takes height before width, the reverse of
                                    // the order used by rgb2yuv above.
                                    monitor.getSoftDecoder().AddDecoderData(nYBuf,nUBuf,nVBuf,h,w);

                                    String mapKey=null;
                                    ImageView iv=null;

                                    if (m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                                    {
                                        mapKey=m_BackImgerIndexKeyList.get(""+monitor.getDevCart().getPlay_WinIndex());
                                        iv=m_BackImgerList.get(mapKey);
                                        if(iv!=null)
                                        {
                                            iv.setImageBitmap(null);
                                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                String mapKey=null;
                                ImageView iv=null;

                                if (m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                                {
                                    mapKey=m_BackImgerIndexKeyList.get(""+monitor.getDevCart().getPlay_WinIndex());
                                    iv=m_BackImgerList.get(mapKey);
                                    if(iv!=null)
                                    {
                                        iv.setImageBitmap(null);
                                        iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                    }
                                }
                            }
                        }
                        else
                        {
                            String mapKey=null;
                            ImageView iv=null;

                            if (m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                            {
                                mapKey=m_BackImgerIndexKeyList.get(""+monitor.getDevCart().getPlay_WinIndex());
                                iv=m_BackImgerList.get(mapKey);
                                if(iv!=null)
                                {
                                    iv.setImageBitmap(null);
                                    iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                }
                            }
                        }
                    }
                    else
                    {
                        String mapKey=null;
                        ImageView iv=null;

                        if (m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                        {
                            mapKey=m_BackImgerIndexKeyList.get(""+nWindIndex);
                            iv=m_BackImgerList.get(mapKey);
                            if(iv!=null)
                            {
                                iv.setImageBitmap(null);
                                iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                            }
                        }
                    }
                }
            }
            showNextView();
        }

        /** 窗口切换过程中 */
        @Override
        public void PageScrolled()
        {
            String mapKey=null;
            ImageView iv=null;

            // Setting this flag lets changeView act on direction changes during this scroll.
            RealPlayerActivity.this.m_SwitcherChannel=true;

            // Window keys run from "1" to m_DisplayWinCount, while the matching monitor sits at
            // list index i - 1.
            for (int i=1 ;i <= m_DisplayWinCount;i++)
            {
                if ( m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                {
                    mapKey=m_BackImgerIndexKeyList.get("" + i);
                    iv=m_BackImgerList.get(mapKey);

                    if(iv!=null)
                    {
                        iv.setVisibility(View.VISIBLE);

                        byte[] Y=null,U = null,V = null;
                        int nHind = 0;
                        int nWind = 0;

                        if(m_monitorsList!=null&& i-1 <=m_monitorsList.size())
                        {
                            Monitor monitor=m_monitorsList.get(i-1);
                            if(monitor!=null&&monitor.getDevCart()!=null)
                            {
                                // Only the last saved YUV frame of the monitor is shown. While the
                                // page scrolls, it stands in for the live surface as a still
                                // image.
                                Y = monitor.getYDate();
                                U = monitor.getUDate();
                                V = monitor.getVDate();
                                nHind = monitor.getYUVHeight();
                                nWind = monitor.getYUVWidth();

                                if(nHind>0&&nWind>0)
                                {
                                    // The Bitmap is ARGB_8888, so copyPixelsFromBuffer needs at
                                    // least nWind * nHind * 4 bytes in b. A shorter buffer throws.
                                    byte[] b = m_logic.yuv2rgb(Y, U, V,nWind, nHind,1);
                                    Bitmap map = Bitmap.createBitmap(nWind, nHind,Bitmap.Config.ARGB_8888);

                                    if(b!=null)
                                    {
                                        ByteBuffer byteBuffer=ByteBuffer.wrap(b);
                                        map.copyPixelsFromBuffer(byteBuffer);
                                        if (map !=null)
                                        {
                                            String keyImage=m_BackImgerIndexKeyList.get("" + i);
                                            iv=m_BackImgerList.get(keyImage);
                                            if (iv!=null)
                                            {
                                                iv.setImageBitmap(map);
                                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                                LogUtil.i("jhk_20170806", "该窗口正常显示图片 窗口 ="+i);
                                            }
                                        }
                                        else
                                        {
                                            String keyImage=m_BackImgerIndexKeyList.get("" + i);
                                            iv=m_BackImgerList.get(keyImage);
                                            if(iv!=null)
                                            {
                                                LogUtil.i("jhk_20170806", "该窗口bmp 图片为空" + "   通道显示灰色 窗口 ="+i);
                                                iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                            }
                                        }
                                    }
                                    else
                                    {
                                        //rgb展示灰色背景
                                        String keyImage=m_BackImgerIndexKeyList.get("" + i);
                                        iv=m_BackImgerList.get(keyImage);
                                        if(iv!=null)
                                        {
                                            LogUtil.i("jhk_20170806", "该窗口YUV转RBG 为空" + "   通道显示灰色  =" + i);
                                            iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                        }
                                    }
                                }
                                else
                                {
                                    //rgb展示灰色背景
                                    String keyImage=m_BackImgerIndexKeyList.get("" + i);
                                    iv=m_BackImgerList.get(keyImage);
                                    if(iv!=null)
                                    {
                                        LogUtil.i("jhk_20170806", "该窗口有通道但是 没有保存下来的 图片数据" + "   通道显示灰色  =" + i);
                                        iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                    }
                                }
                            }
                            else if (monitor!=null&&monitor.getDevCart()==null)
                            {
                                LogUtil.i("jhk_20170810", "该窗口没有通道显示灰色   =" + i);
                                // A monitor without a DevCart is an empty window, so any old
                                // snapshot is removed and grey is shown.
                                iv.setImageBitmap(null);
                                iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                            }
                        }
                        else
                        {
                            try {
                                LogUtil.e("jhk", "error : 002");
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        try {
                            LogUtil.e("jhk", "error : 001");
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


        /** 窗口切换结束 */
        @Override
        public void OnPageScrollStateChanged(int arg0)
        {
            RealPlayerActivity.this.m_isSwitcher=false;
            String mapKey=null;
            ImageView iv=null;

            for (int i=1 ;i <= m_DisplayWinCount;i++)
            {
                // This assumes m_monitorsList has at least m_DisplayWinCount entries. Windows
                // whose monitor has play status 1 get their snapshot removed and a white
                // background.
                if(m_monitorsList.get(i-1).getPlay_status() == 1)
                {

                    if ( m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                    {
                        mapKey=m_BackImgerIndexKeyList.get("" + i);
                        iv=m_BackImgerList.get(mapKey);

                        if(iv!=null)
                        {
                            iv.setImageBitmap(null);
                            iv.setBackgroundColor(getResources().getColor(R.color.whiteff));
                        }
                    }
                }
            }

            // Clearing this flag makes changeView ignore further direction callbacks until the
            // next scroll begins.
            RealPlayerActivity.this.m_SwitcherChannel=false;
            controlLeftAndRightSlide(true);
        }

        /** 窗口切换刚开始 */
        @Override
        public void PageScrollStateChanged(int arg0,boolean b)
        {
            RealPlayerActivity.this.m_isSwitcher=b;
            // This only measures how long preparing the next view takes, for the log.
            long starttime = System.currentTimeMillis();
            showNextView();
            long endTime = System.currentTimeMillis();
            LogUtil.e("jhk_20170811", " 时间 = " + (endTime - starttime));
        }

        @Override
        public void changeView(int index, boolean left, boolean right)
        {
            // m_stringLuck is only a monitor object. It must be non-null before any page change
            // arrives, or synchronized throws NullPointerException.
            synchronized (m_stringLuck)
            {
                // This uses the same modulo-5 folding as WinPagerAdapter, so the handler receives
                // the index of the layout (0 to 4) actually shown.
                int position = index%5;
                rightT = false;
                leftT = false;
                leftT = left;
                rightT = right;

                // A move is acted on only when exactly one direction flag is set. It must also
                // happen while m_SwitcherChannel is true, which PageScrolled sets and
                // OnPageScrollStateChanged clears.
                if (leftT && !rightT&&RealPlayerActivity.this.m_SwitcherChannel) {
                    left();
                    SystemUtils.safeSendEmptyMessage(refreshSlidesHandler, position);
                }
                else if (rightT && !leftT&&RealPlayerActivity.this.m_SwitcherChannel)
                {
                    right();
                    SystemUtils.safeSendEmptyMessage(refreshSlidesHandler, position);
                }
            }
        }
    }
    /**
     * This links one GLSurfaceView, identified by its view ID, to the monitor of the window it
     * sits in. It creates the hardware decoder when the surface becomes usable and releases it
     * when the surface goes away.
     */
    private class MSurfaceCallbackNew implements SurfaceHolder.Callback
    {
        private int index;
        private int surceID;

        public MSurfaceCallbackNew(int sID)
        {
            this.surceID = sID;
        }

        public void setSourceID(int sID)
        {
            this.surceID = sID;
            // The window index is resolved only here. surfaceChanged relies on setSourceID having
            // been called, and -1 means the ID is not in m_GLSurfaceViewIndexList.
            index=GetSurfaceViewIndex(""+sID);
        }

        @Override
        public void surfaceCreated(SurfaceHolder arg0)
        {

        }
        //SurfaceViewID -> 窗口序号
        private int GetSurfaceViewIndex(String strSIDKey)
        {
            int nRet = -1;
            if(RealPlayerActivity.this.m_GLSurfaceViewIndexList.containsKey(strSIDKey))
            {
                nRet = SystemUtils.ConvertStringToInt(RealPlayerActivity.this.m_GLSurfaceViewIndexList.get(strSIDKey), -1);
            }
            return nRet;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,int height)
        {
            if(index==-1){return;}
            if (index-1 < m_monitorsList.size())
            {
                Monitor monitor=m_monitorsList.get(index-1);
                if (m_GLSurfaceViewList.containsKey("" + surceID))
                {
                    GLSurfaceView sfView= m_GLSurfaceViewList.get("" + surceID);

                    Surface sf = null;
                    if(sfView!=null)
                    {
                        sf = sfView.getHolder().getSurface();
                    }
                    AVDecoder decoder = null;
                    if (m_SurfaceAVDecoder.containsKey("" + surceID))
                    {
                        decoder = m_SurfaceAVDecoder.get("" + surceID);
                    }

                    if (sfView != null && sf != null)
                    {
                        //锁定解码关联的ID
                        //为关联解码库
                        Lock lock = monitor.getDecoder_lock();
                        // The monitor's decoder lock is held while the decoder is created,
                        // attached and handed to the SDK, so the decoder is not swapped while it
                        // is in use.
                        lock.lock();
                        // A decoder is created only once per surface, and only when the surface is
                        // valid and the view is visible. 176x144 is just the starting size. If
                        // construction fails the exception is swallowed, and null is attached.
                        if(decoder==null&&sf.isValid()&& sfView.getVisibility()== View.VISIBLE)
                        {
                            try {
                                decoder = new AVDecoder(sf, 176, 144);
                            }catch (Exception e){}
                        }
                        monitor.setAVDecoder(decoder);

                        DevCart devCart = monitor.getDevCart();
                        // Only devices with P2P type 1 receive the decoder in the SDK. The SDK
                        // channel is 0-based, hence getChannelNum() - 1.
                        if (devCart != null && devCart.getDeviceInfo() != null && 1 == devCart.getDeviceInfo().getP2PType())
                        {
                            String strDevUUID = devCart.getDeviceInfo().getUuid();
                            int nChannelIndex = devCart.getChannelNum()-1;
                            SDK.SetAVDecoder(strDevUUID, nChannelIndex, monitor.getAVDecoder());
                        }
                        lock.unlock();
                    }
                    // The decoder is cached per surface ID even when it is null. A later
                    // surfaceChanged for the same ID reuses it instead of building a new one.
                    m_SurfaceAVDecoder.put("" + surceID, decoder);
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0)
        {
            // Destroying the surface releases the monitor's decoder and detaches it, so it is not
            // used with a dead surface.
            if (m_monitorsList.get(index - 1).getAVDecoder() != null)
            {
                m_monitorsList.get(index - 1).getAVDecoder().release();
                m_monitorsList.get(index - 1).setAVDecoder(null);
            }
        }
    }


    private class   OnRefreshButtonClickListener implements android.view.View.OnClickListener
    {
        public void onClick(View v)
        {
            int nId =  v.getId();
            if (m_RefreshButtonIndexList.containsKey(""+nId))
            {
                // If the stored window index cannot be parsed, window 0 is requested.
                int nWinIndex = SystemUtils.ConvertStringToInt(m_RefreshButtonIndexList.get(""+nId), 0);
                startRequestVideoThreadNew(nWinIndex);
            }
        }
    }
    private class CloseAllOnLongClickListener implements  View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View view) {
            btnCloseAllChannel();
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    private class OnPlayControlsClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.realplayer_control_close_01:
                case R.id.realplayer_control_closeimg:
                {
                    btnCloseAllChannel();
                    break;
                }
                default:
                    break;
            }
        }
    }

    //播放列表pager的适配器
    private class WinPagerAdapter extends PagerAdapter
    {

        private List<View> itemList;
        private int mChildCount = 0;
        public WinPagerAdapter(List<View> m_views) {
            this.itemList = m_views;
        }

        @Override
        public int getCount() {
            // The pager reports 10000 pages so swiping feels endless, but only the five views in
            // itemList exist. Every position is folded onto them with position % 5, so position 7
            // shows itemList[2].
            return 10000;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int arg1, Object arg2)
        {
            //适配中数组里就要存维护5张布局，这里也只能删除和添加这5张布局，不然使用左右滑动后能达到效果，但是适配的时候会有添加不上的问题
            int realposition = arg1%5;
            container.removeView(itemList.get(realposition));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int arg1) {
            // Position 12 maps to itemList[2], the same view as positions 2, 7 and 17. itemList
            // must hold at least five views, or get() throws here.
            int realposition = arg1%5;
            View v = itemList.get(realposition);
            container.addView(v);
            return v;
        }
        @Override
        public void notifyDataSetChanged() {
            // This arms a countdown: the next getCount() calls to getItemPosition return
            // POSITION_NONE. That makes the pager destroy and re-instantiate every page instead of
            // keeping stale ones.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }
        @Override
        public int getItemPosition(Object object) {
            // Each call uses up one POSITION_NONE. Once the countdown reaches zero, the default
            // behaviour of the base class applies again.
            if ( mChildCount > 0) {
                mChildCount --;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    public class AddChannelToFavAdapter extends BaseAdapter
    {
        List<String> favoriteList = new ArrayList<String>();
        String favname;
        public AddChannelToFavAdapter(List<String> favoriteList, String favname)
        {
            this.favoriteList = favoriteList;
            this.favname=favname;
        }

        @Override
        public int getCount() {
            return favoriteList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return favoriteList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View view = LayoutInflater.from(m_context).inflate(R.layout.add_favorites_item, null);
            TextView textV = (TextView) view.findViewById(R.id.add_favorites_item_tv);
            String currentName=favoriteList.get(arg0);
            textV.setText(favoriteList.get(arg0));
            if(favname!=null&&currentName!=null)
            {
                // The entry whose name equals favname is highlighted with white text on a blue
                // background.
                if(favname.equals(currentName))
                {
                    textV.setTextColor(Color.rgb(255, 255, 255));
                    textV.setBackgroundColor(Color.rgb(0, 160, 234));
                }
            }
            return view;
        }

    }

    //底部按钮pager的adapter
    private class BottomPagerAdapter extends PagerAdapter
    {
        private List<View> itemList;
        public BottomPagerAdapter(List<View> m_views) {
            this.itemList = m_views;
        }

        public int getCount() {
            return itemList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int arg1, Object arg2)
        {
            container.removeView(itemList.get(arg1));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int arg1) {
            container.addView(itemList.get(arg1));
            return itemList.get(arg1);
        }
    }

    /**
     * This streams microphone audio to the device given by did for as long as talk mode is on.
     */
    private class RecordThread extends Thread {
        private int did;
        public RecordThread(int did){
            this.did = did;
        }
        @Override
        public void run() {
            try {
                m_audioRecorder.startRecording();
                while(m_isTalking){
                    // Audio is read in 640-byte chunks, and only full chunks are sent; a short
                    // read is dropped. m_audioData must hold at least 640 bytes. The loop ends
                    // when m_isTalking becomes false, but the recorder is not stopped here.
                    int size = m_audioRecorder.read(m_audioData, 0, 640);
                    if(size==640){
                        m_logic.sendTalkData(did, m_audioData);
                        LogUtil.i("jhk_20170327","发送录音 数据 m_audioData = " +m_audioData.length);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
