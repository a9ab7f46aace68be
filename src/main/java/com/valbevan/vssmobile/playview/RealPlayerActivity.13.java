package com.valbevan.vssmobile.playview;

import P2P.SDK;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.common.VerType;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.utils.Constants;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.IndexViewPager;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener,LogicTalkListener {

	private IndexViewPager m_winPager;
	private WinPagerAdapter m_winPagerAdapter;
	private List<View> m_viewPagerList;
	private int m_DisplayWinCount;
	private int m_DisplayWinCountBackups;
	private ImageView m_winSelectImg01;
	private ImageView m_winSelectImg04;
	private ImageView m_winSelectImg09;
	private ImageView m_winSelectImg16;
	private int m_selectWinIndex=0;


	int m_isSubStream;
	private boolean m_showAlarmOut;
	boolean m_isExit;
	boolean m_isRecord;
	List<DevCart> m_devCartsList;

	List<DevCart> m_devCartsListBackup;
	List<Monitor> m_monitorsList;

	boolean m_isFullView;

	private Logic m_logic;
	private Profile m_profile;
	long m_totalDataFlow;

	private boolean m_isTalking;
	private boolean m_isHorizontalScreen;

	private boolean m_isPTZCommandMode;

	private boolean _isExpandMode;



	public long m_allDataFlow;
	private int m_num;
	private List<DevCart> m_allDevicesChnNum;
	List<DevCart> m_devCartsTwoList;

	boolean m_isRunDataSpeedThread;
	boolean m_isPauseDataThread;

	Handler refreshSpeedHandler;

	Hashtable<String, GLSurfaceView> m_GLSurfaceViewList;
	Hashtable<String, GLFrameRenderer> m_GLFrameRendererList;
	HashMap<String, String> m_SurfaceViewIndexKeyList;
	private int m_SelectEnlargeIndex;
	private Map<String, Object> p2pConnectTryCount;

	/**
	 * Leaves the enlarged view and rebuilds the grid that was saved before enlarging; does nothing
	 * when not enlarged.
	 */
	private void narrowPlayViewNew(){
		if(m_isFullView){
			m_isFullView = false;
			m_DisplayWinCount = m_DisplayWinCountBackups;
			m_selectWinIndex = m_SelectEnlargeIndex;

			// The saved values are reset once used, so a later restore does not reuse them.
			m_DisplayWinCountBackups = 1;
			m_SelectEnlargeIndex = 1;

			if(!m_isHorizontalScreen)
			{
				m_winSelectImg01.setBackgroundResource(R.drawable.channelx1);
				m_winSelectImg04.setBackgroundResource(R.drawable.channelx4);
				m_winSelectImg09.setBackgroundResource(R.drawable.channelx9);
				m_winSelectImg16.setBackgroundResource(R.drawable.channelx16);

				if(m_DisplayWinCount == 1)
				{
					m_winSelectImg01.setBackgroundResource(R.drawable.channelx1_c);
				}
				else if(m_DisplayWinCount == 4)
				{
					m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
				}
				else if(m_DisplayWinCount == 9)
				{
					m_winSelectImg09.setBackgroundResource(R.drawable.channelx9_c);
				}
				else if(m_DisplayWinCount == 16)
				{
					m_winSelectImg16.setBackgroundResource(R.drawable.channelx16_c);
				}
			}
			clearMonitor();
			arrayPlayWindow(m_DisplayWinCount);

			for(int i =0;i<m_DisplayWinCount;i++){
				// Surface keys are looked up by the 1-based window number as a string.
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i+1))){
					String strKey = m_SurfaceViewIndexKeyList.get(""+(i+1));
					if(m_GLSurfaceViewList.containsKey(strKey)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
						if(sf.getVisibility() == View.GONE){
							sf.setVisibility(View.VISIBLE);
						}
					}
				}
				// The old monitors are detached from renderer, surface and decoder before the list
				// is rebuilt, so they no longer draw into the surfaces reused below.
				if(m_monitorsList.size()>i){
					m_monitorsList.get(i).setRenderer(null);
					m_monitorsList.get(i).setTileViewYUV(null);
					m_monitorsList.get(i).setSoftDecoder(null);
					m_monitorsList.get(i).setPlay_status(-1);
				}
			}
			// 16 is the largest grid; surfaces past the new grid are hidden.
			for(int i =m_DisplayWinCount;i<16;i++){
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i+1))){
					String strKey = m_SurfaceViewIndexKeyList.get(""+(i+1));
					if(m_GLSurfaceViewList.containsKey(strKey)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
						if(sf.getVisibility() == View.VISIBLE){
							sf.setVisibility(View.GONE);
						}
					}
				}
			}
			m_devCartsList.clear();
			// With one window the chosen monitor's device is kept; it is read here, before
			// m_monitorsList is cleared below. Otherwise the first entry of m_devCartsTwoList is
			// used, and nothing is added when that list is empty.
			if(m_DisplayWinCount == 1){
				for(int i = 0; i < m_DisplayWinCount; i++)
				{
					if(i < m_devCartsTwoList.size()){
						DevCart devCart = new DevCart();
						Monitor chooseMonitor = getChooseMonitor();
						if(chooseMonitor!=null){
							DevCart devCart2 = chooseMonitor.getDevCart();
							if(devCart2!=null){
								devCart.setDevCart(devCart2);
								devCart.setPlay_WinIndex(i+1);
								m_devCartsList.add(devCart);
							}else{
								devCart.setDevCart(m_devCartsTwoList.get(i));
								devCart.setPlay_WinIndex(i+1);
								m_devCartsList.add(devCart);
							}
						}else{
							devCart.setDevCart(m_devCartsTwoList.get(i));
							devCart.setPlay_WinIndex(i+1);
							m_devCartsList.add(devCart);
						}
					}
				}
			}else{
				// The backup is used once and then cleared; window indices are renumbered 1..n in
				// list order.
				if(m_devCartsListBackup !=null ){
					m_devCartsList.clear();
					for(int i = 0; i < m_devCartsListBackup.size(); i++) {
						DevCart devCart = m_devCartsListBackup.get(i);
						if(devCart != null)
							devCart.setPlay_WinIndex(i + 1);
						m_devCartsList.add(devCart);
					}
					m_devCartsListBackup.clear();
				}else{
					for(int i = 0; i < m_DisplayWinCount; i++)
					{
						if(i < m_devCartsTwoList.size()){
							DevCart devCart = new DevCart();
							devCart.setDevCart(m_devCartsTwoList.get(i));
							devCart.setPlay_WinIndex(i+1);
							m_devCartsList.add(devCart);
						}
					}
				}
			}
			// Multi-window layouts always use the sub stream
			int dwStreamType = m_isSubStream;
			if(m_DisplayWinCount > 1){
				dwStreamType = 1;
			}
			m_monitorsList.clear();
			for (int t = 0; t < m_DisplayWinCount; t++)
			{
				Monitor monitor = new Monitor();
				m_monitorsList.add(monitor);
			}

			for (Monitor monitor : m_monitorsList)
			{
				monitor.setIsSubStream(dwStreamType);
			}
			for(int i=0;i<m_DisplayWinCount;i++){
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i+1))){
					String strKey = m_SurfaceViewIndexKeyList.get(""+(i+1));
					if(m_GLSurfaceViewList.containsKey(strKey)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
						GLFrameRenderer renderer = m_GLFrameRendererList.get(strKey);
						if(renderer!=null && sf != null){
							if(m_monitorsList!=null && m_monitorsList.size()>i){
								m_monitorsList.get(i).setRenderer(renderer);
								m_monitorsList.get(i).setTileViewYUV(sf);
							}
						}
					}
				}
			}

			int nCartsCount = 0;
			// Only as many carts as windows are placed; 6 carts in a 4-window grid place the first
			// 4.
			if(m_devCartsList.size() > m_DisplayWinCount){
				nCartsCount = m_DisplayWinCount;
			}else{
				nCartsCount = m_devCartsList.size();
			}
			if(nCartsCount>0){
				for(int i= 0; i < nCartsCount; i++){
					Monitor monitor = null;
					int nWinIndex = m_devCartsList.get(i).getPlay_WinIndex();
					// Play window indices are 1-based; a cart whose index exceeds the monitor
					// count gets no monitor.
					if(m_monitorsList.size()>=nWinIndex){
						monitor = m_monitorsList.get(nWinIndex - 1);
						monitor.setDevCart(m_devCartsList.get(i));
						monitor.setDevID(m_devCartsList.get(i).getDeviceInfo().getDid());
						monitor.setChnID(m_devCartsList.get(i).getChannelNum());
						monitor.setPlay_status(-1);
					}
				}
			}

			m_viewPagerList = new ArrayList<View>();
			m_num = m_allDevicesChnNum.size();
			for (int i = 0; i < 5; i++)
			{
				if (m_DisplayWinCount == 1)
				{
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win01, null);
					m_viewPagerList.add(view);
				}
				else if (m_DisplayWinCount == 4)
				{
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win04, null);
					m_viewPagerList.add(view);
				}
				else if (m_DisplayWinCount == 9)
				{
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win09, null);
					m_viewPagerList.add(view);
				} else if (m_DisplayWinCount == 16)
				{
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win16, null);
					m_viewPagerList.add(view);
				}
			}
			m_winPager.setLastValue(-1);
			m_winPagerAdapter = new WinPagerAdapter(m_viewPagerList);
			m_winPager.setAdapter(m_winPagerAdapter);

			skidControl();
			LogUtil.i("jhk_20170628","左滑可以 "+leftNumber+"次 ，右滑可以 "+rightNumber+"次");
			initPlayView(0);

			m_winPager.setCurrentItem(5000);
			m_winPagerAdapter.notifyDataSetChanged();


			initShowAllControlsNew();
			if(m_DisplayWinCount > 1)
			{
				// The window that was enlarged stays selected only if it exists in the new grid;
				// enlarged from window 7 and restored to 4 windows selects window 1.
				if(m_selectWinIndex > 0 && m_selectWinIndex <= m_DisplayWinCount){
					choosePlayViewNew(m_selectWinIndex );
				}else{
					choosePlayViewNew(1);
				}
			}else{
				choosePlayViewNew(1);
			}

			startRealPlay();
		}
	}

	private void doublePlayViewEventNew(int nIndex){
	    // Double taps are ignored in alarm-out, expand or PTZ mode; while recording or talking a
	    // message is shown instead of switching.
	    if(!m_showAlarmOut && !_isExpandMode && !m_isPTZCommandMode){
            if(m_isRecord){
                FLAlertView.showAlertDialog(this, R.string.alertMsg39);
            }else if(m_isTalking){
                FLAlertView.showAlertDialog(this,R.string.stop_talk);
			}else{

                // A single window that is not enlarged has nothing to toggle.
                if(m_DisplayWinCount == 1 && !m_isFullView){
					return ;
                }else{
                    if(!m_isFullView){
						enlargePlayViewNew(nIndex);
                        LogUtil.i("jhk_20170601","DOWN 双击 还原");
                    }else{
						narrowPlayViewNew();
                        LogUtil.i("jhk_20170601","DOWN 双击 还原");
                    }
                }
			}
        }
    }
	private void SetMonitorStop(int nWinIndex,boolean blnStop){
		// The window index is 1-based; out-of-range indices are ignored.
		if(nWinIndex>m_monitorsList.size() || nWinIndex<=0)
			return;

		Monitor monitor = m_monitorsList.get(nWinIndex-1);
		monitor.setStop(blnStop);
	}
	private void saveCurVideoPicToLocalNew() {
		LogUtil.i("jhk_20161227","exitDeleteDeviceNew ------开始保留缩略图--------5 ");
		Bitmap bitmap = null ;
		for (Monitor monitor : m_monitorsList ){
			{
				// Only playing windows (status 1) that have a device and a frame are saved.
				if(monitor.getPlay_status()== 1)
				{
					if(monitor.getDevCart()!=null){
						bitmap =monitor.getImageBitmap() ;
						if(bitmap == null){
							LogUtil.i("jhk_20170112","bitmap 为空") ;
							continue;
						}else{

							LogUtil.i("jhk_20170112","bitmap 不为空" + monitor.getDevCart().getChannelNum()) ;
						}
						int devID =0 ;
						// The device number is parsed with 0 as default; only a positive number
						// saves a thumbnail, on the UUID branch too.
						devID = (int)SystemUtils.ConvertStringToInt(monitor.getDevCart().getDeviceInfo().getDjLsh() ,0) ;
						int channel = monitor.getDevCart().getChannelNum() ;

						if(devID>0){
							// Default view 1 keys thumbnails by device number, any other by UUID.
							if(m_profile.getDefaultView()==1)
							{
								LogUtil.i("jhk_20170112"," Local exitDeleteDeviceNew ------一次保留缩略图--------6 " + "devID" + "=" + devID +"-" +channel ) ;
								ThumbnailsManager.saveThumbnails(bitmap,devID,channel);
								LogUtil.i("jhk_20170112"," Local exitDeleteDeviceNew ------一次保留缩略图--------7 " + "devID" + "=" + devID +"-" + channel ) ;
							}else
							{
								LogUtil.i("jhk_20170112"," exitDeleteDeviceNew ------一次保留缩略图--------6 " + "Uuid" + "=" + monitor.getDevCart().getDeviceInfo().getUuid() +"-" +channel ) ;
								ThumbnailsManager.saveThumbnails(bitmap,monitor.getDevCart().getDeviceInfo().getUuid(),channel) ;
								LogUtil.i("jhk_20170112"," exitDeleteDeviceNew ------一次保留缩略图--------7 " + "Uuid" + "=" + monitor.getDevCart().getDeviceInfo().getUuid() +"-" + channel) ;

							}


						}
					}
				}
			}
		}
	}

	private void showAlertDialog(int messageId)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.alertTitle);
		alert.setMessage(messageId);
		// OK only dismisses the dialog.
		alert.setPositiveButton(R.string.alertOK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alert.show();
	}
	/**
	 * The key is "<uuid>_<channel>"; an unknown key counts as 0. The stored Integer is read back
	 * through its text.
	 */
	private int GetP2PConnectTryCount(String strUUID,int nChannelIndex) {
		int nRet = 0;
		String strKey = strUUID+"_"+nChannelIndex;
		if (p2pConnectTryCount.containsKey(strKey)) {
			nRet = SystemUtils.ConvertStringToInt(
					p2pConnectTryCount.get(strKey).toString(), 0);
		}
		return nRet;
	}
	private int GetP2PConnectTryCount(DevCart devCart) {
		int nRet = 0;
		// A missing cart or device info counts as 0.
		if (devCart != null && devCart.getDeviceInfo() != null) {
			nRet = GetP2PConnectTryCount(devCart.getDeviceInfo().getUuid(),
					devCart.getChannelNum());
		}
		return nRet;
	}
	private void P2PConnectTryCountPlusOne(String strUUID,int nChannelIndex)
	{
		String strKey = strUUID+"_"+nChannelIndex;
		int nCount = GetP2PConnectTryCount(strUUID,nChannelIndex);
		// The first call for a key stores 1.
		p2pConnectTryCount.put(strKey, nCount+1);
	}
	private void StopMNRealPlay(DevCart devCart)
	{
		if(devCart!=null && devCart.getDeviceInfo()!=null)
		{
			StopMNRealPlay(devCart.getDeviceInfo().getUuid(), devCart.getChannelNum());
		}
	}
	private void StopMNRealPlay(String strUUID,int nChannelIndex)
	{
		// Only these two version types close the P2P channel; in any other build this method does
		// nothing.
		if (Constants.Ver == VerType.VSS_Laveiew_Mobile || Constants.Ver == VerType.VSS_Laview_Patrol) {
			// Channel numbers arrive 1-based and are passed 0-based, so 1 and 0 both close SDK
			// channel 0, and a negative number closes nothing.
			if (nChannelIndex >= 0) {
				if(nChannelIndex > 0){
					nChannelIndex--;
				}
				SDK.CloseChannel(strUUID, nChannelIndex);
			}
		}
	}
	private void runRefreshDataSpeedInfoThreadNew()
	{
		m_isRunDataSpeedThread = true;
		while (m_isRunDataSpeedThread)
		{
			int try_count = 0;
			while (!m_isExit)
			{
				// While paused it polls every 100 ms and still returns soon after the thread is
				// told to stop.
				while (m_isPauseDataThread && m_isRunDataSpeedThread)
				{
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				if (!m_isRunDataSpeedThread)
				{
					return;
				}
				// Ten 100 ms sleeps give about one second between updates; paused time is not
				// counted. Once m_isExit is set, this wait is skipped.
				if (try_count == 10)
				{
					break;
				}
				try_count++;
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			if (m_monitorsList != null)
			{
				double realPlayFlux = 0;
				Monitor chooseMonitor = getChooseMonitor();
				if (chooseMonitor != null )
				{
					if(chooseMonitor.getDevCart()!=null&&
							chooseMonitor.getDevCart().getDeviceInfo()!=null){
						try {
							// The cart's channel number is 1-based and is passed 0-based. On an
							// exception the rate stays 0.
							realPlayFlux = m_logic.getRealPlayFlux(
								chooseMonitor.getDevCart().getDeviceInfo().getDid(), chooseMonitor.getDevCart().getChannelNum()- 1,
								chooseMonitor.getIsSubStream());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// The first division is on integers, so bytes below a whole KB are dropped;
				// 1572864 bytes shows as 1.50MB.
				double dataMB = m_allDataFlow / 1024/ 1024.0;
				// Flux is in bytes per second: times 8 gives bits, and over 1024 gives Kbps, so
				// 12800 B/s shows as 100.00Kbps.
				String dataStr = String.format("Rate: %2.2fKbps,Total:%.2fMB", 8*realPlayFlux/1024,dataMB);
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putString("dataStr", dataStr);
				msg.setData(bundle);
				SystemUtils.safeSendMessage(this.refreshSpeedHandler,msg);
			}
		}
	}
	private void runRefreshDataSpeedInfoThread()
	{
		m_isRunDataSpeedThread = true;
		while (m_isRunDataSpeedThread)
		{
			// Wait about one second (10 x 100 ms) between updates
			int try_count = 0;
			while (true)
			{
				while (m_isPauseDataThread && m_isRunDataSpeedThread)
				{
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				if (!m_isRunDataSpeedThread)
				{
					return;
				}
				if (try_count == 10)
				{
					break;
				}
				try_count++;
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

			List<Long> dataFlowlist = new ArrayList<Long>();
			List<Long> videoDataFlowlist = new ArrayList<Long>();
			List<Long> dataFlowEachSecondlist = new ArrayList<Long>();
			for (int i = 0; i < m_monitorsList.size(); i++)
			{
				dataFlowlist.add(m_monitorsList.get(i).curChnDataFlow);
				videoDataFlowlist.add(m_monitorsList.get(i).videoDataFlow);
			}
			for (int i = 0; i < dataFlowlist.size(); i++)
			{
				// A counter that did not grow adds nothing to the total.
				if (dataFlowlist.get(i) > videoDataFlowlist.get(i))
				{
					dataFlowEachSecondlist.add(dataFlowlist.get(i) - videoDataFlowlist.get(i));
				}
			}
			for (Long dataFlowEachSecond : dataFlowEachSecondlist)
			{
				m_totalDataFlow += dataFlowEachSecond;
			}
			for (Monitor monitor : m_monitorsList)
			{
				long dataFlowEachSecond = 0;
				long dataFlow = monitor.curChnDataFlow;
				if (dataFlow > monitor.videoDataFlow)
				{
					dataFlowEachSecond = dataFlow - monitor.videoDataFlow;
				}
				// Average over the most recent samples
				List<Long> dataFlowEachSecondList = monitor.dataFlowArray;
				// The list is trimmed before the add, so up to six samples are averaged, not five.
				if (dataFlowEachSecondList.size() > 5)
				{
					dataFlowEachSecondList.remove(0);
				}
				dataFlowEachSecondList.add(dataFlowEachSecond);
				dataFlowEachSecond = 0;
				for (int i = 0; i < dataFlowEachSecondList.size(); i++)
				{
					dataFlowEachSecond += dataFlowEachSecondList.get(i);
				}
				// This never divides by zero, because a sample was added just above.
				dataFlowEachSecond = dataFlowEachSecond / dataFlowEachSecondList.size();
				monitor.dataFlowEachSecond = dataFlowEachSecond;
			}
			double dataMB = m_totalDataFlow / 1024/ 1024.0;
			double curVideoBPS = 0;
			Monitor chooseMonitor = getChooseMonitor();
			if (chooseMonitor != null)
			{
				curVideoBPS = chooseMonitor.dataFlowEachSecond;
			}
			else
			{
				// With no chosen window the rate is the sum of this round's raw deltas, not of the
				// averages.
				for (Long dataFlowEachSecond : dataFlowEachSecondlist)
				{
					curVideoBPS += dataFlowEachSecond;
				}
			}
			String dataStr = String.format("Rate: %2.2fKbps,Total:%.2fMB", 8*curVideoBPS/1024,dataMB);
			Message msg = new Message();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putString("dataStr", dataStr);
			msg.setData(bundle);
			SystemUtils.safeSendMessage(this.refreshSpeedHandler, msg);
			// This stores the counters read at the start of this round, so bytes counted during
			// the round show up in the next delta.
			for (int i = 0; i < dataFlowlist.size(); i++)
			{
				m_monitorsList.get(i).videoDataFlow = dataFlowlist.get(i);
			}
		}
	}
	int i ;

	int rightNumber;
	int leftNumber;

}
