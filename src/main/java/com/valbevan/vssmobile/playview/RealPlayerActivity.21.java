package com.valbevan.vssmobile.playview;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import com.valbevan.mobilelogic.LOGIC_INT;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.view.IndexViewPager;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener ,LogicTalkListener {
	static boolean INCREASE = true;
	int m_isSubStream;
	
	private Logic m_logic;
	private ListView m_outputListView;
	private boolean m_showAlarmOut;
	private List<View> m_viewPagerList;
	private IndexViewPager m_winPager;
	private WinPagerAdapter m_winPagerAdapter;
	private ImageView m_winSelectImg01;
	private ImageView m_winSelectImg04;
	private ImageView m_winSelectImg09;
	private ImageView m_winSelectImg16;
    
    private int m_selectWinIndex = 0;
	
	boolean m_isRecord;
	List<DevCart> m_devCartsList;
	List<Monitor> m_monitorsList;
	boolean m_isFullView;
	private boolean m_isTalking;
	private boolean m_isHorizontalScreen;
	private boolean m_isPTZCommandMode;
	private boolean _isExpandMode;
	private int m_num;
	private List<DevCart> m_allDevicesChnNum;
	List<DevCart> m_devCartsTwoList;
	Hashtable<String, GLSurfaceView> m_GLSurfaceViewList;
	Hashtable<String, GLFrameRenderer> m_GLFrameRendererList;
	HashMap<String, String> m_SurfaceViewIndexKeyList;
	private int m_SelectEnlargeIndex;
	private int m_DisplayWinCount;
	private int m_DisplayWinCountBackups;
	int i;
	int rightNumber;
	int leftNumber;
	Hashtable<String, ImageView> m_AddChannelButtonNextList;
	HashMap<String, String> m_AddChannelIndexNextList;
	HashMap<String, String> m_AddChannelIndexKeyNextList;
	boolean m_zoomState;
	
	/* 按窗口个数收集添加通道按钮，键为按钮ID字符串 */
	private void findNextAddChannelButton(View itemView) {
		// All three maps are cleared first, so moving to a smaller layout leaves no button entries
		// from a larger one. Any count other than 1, 4, 9 or 16 leaves all three maps empty.
		m_AddChannelButtonNextList.clear();
		m_AddChannelIndexNextList.clear();
		m_AddChannelIndexKeyNextList.clear();
		switch (m_DisplayWinCount) {
		case 1:
			m_AddChannelButtonNextList.put("2131821226", (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
			m_AddChannelIndexNextList.put("2131821226", "1");
			break;
		case 4:
			m_AddChannelButtonNextList.put("2131821226", (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821232", (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821238", (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821244", (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));
			m_AddChannelIndexNextList.put("2131821226", "1");
			m_AddChannelIndexNextList.put("2131821232", "2");
			m_AddChannelIndexNextList.put("2131821238", "3");
			m_AddChannelIndexNextList.put("2131821244", "4");
			break;
		case 9:
			m_AddChannelButtonNextList.put("2131821226", (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821232", (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821238", (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821244", (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821250", (ImageView) itemView.findViewById(R.id.addchannel5_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821256", (ImageView) itemView.findViewById(R.id.addchannel6_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821262", (ImageView) itemView.findViewById(R.id.addchannel7_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821268", (ImageView) itemView.findViewById(R.id.addchannel8_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821274", (ImageView) itemView.findViewById(R.id.addchannel9_activity_mostrealplayer));
			m_AddChannelIndexNextList.put("2131821226", "1");
			m_AddChannelIndexNextList.put("2131821232", "2");
			m_AddChannelIndexNextList.put("2131821238", "3");
			m_AddChannelIndexNextList.put("2131821244", "4");
			m_AddChannelIndexNextList.put("2131821250", "5");
			m_AddChannelIndexNextList.put("2131821256", "6");
			m_AddChannelIndexNextList.put("2131821262", "7");
			m_AddChannelIndexNextList.put("2131821268", "8");
			m_AddChannelIndexNextList.put("2131821274", "9");
			break;
		case 16:
			m_AddChannelButtonNextList.put("2131821226", (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821232", (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821238", (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821244", (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821250", (ImageView) itemView.findViewById(R.id.addchannel5_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821256", (ImageView) itemView.findViewById(R.id.addchannel6_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821262", (ImageView) itemView.findViewById(R.id.addchannel7_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821268", (ImageView) itemView.findViewById(R.id.addchannel8_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821274", (ImageView) itemView.findViewById(R.id.addchannel9_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821280", (ImageView) itemView.findViewById(R.id.addchannel10_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821286", (ImageView) itemView.findViewById(R.id.addchannel11_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821292", (ImageView) itemView.findViewById(R.id.addchannel12_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821298", (ImageView) itemView.findViewById(R.id.addchannel13_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821304", (ImageView) itemView.findViewById(R.id.addchannel14_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821310", (ImageView) itemView.findViewById(R.id.addchannel15_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821316", (ImageView) itemView.findViewById(R.id.addchannel16_activity_mostrealplayer));
			m_AddChannelIndexNextList.put("2131821226", "1");
			m_AddChannelIndexNextList.put("2131821232", "2");
			m_AddChannelIndexNextList.put("2131821238", "3");
			m_AddChannelIndexNextList.put("2131821244", "4");
			m_AddChannelIndexNextList.put("2131821250", "5");
			m_AddChannelIndexNextList.put("2131821256", "6");
			m_AddChannelIndexNextList.put("2131821262", "7");
			m_AddChannelIndexNextList.put("2131821268", "8");
			m_AddChannelIndexNextList.put("2131821274", "9");
			m_AddChannelIndexNextList.put("2131821280", "10");
			m_AddChannelIndexNextList.put("2131821286", "11");
			m_AddChannelIndexNextList.put("2131821292", "12");
			m_AddChannelIndexNextList.put("2131821298", "13");
			m_AddChannelIndexNextList.put("2131821304", "14");
			m_AddChannelIndexNextList.put("2131821310", "15");
			m_AddChannelIndexNextList.put("2131821316", "16");
			break;
		default:
			break;
		}
		//反向映射：窗口序号 -> 按钮ID
		for (Map.Entry<String, String> entry : m_AddChannelIndexNextList.entrySet()) {
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			m_AddChannelIndexKeyNextList.put(strValue, strKey);
		}
	}
	
	/**
	 * Rebuilds the play grid for a new window count. It does nothing while the alarm output panel,
	 * expand mode or PTZ command mode is active. It only shows a toast while recording or talking.
	 */
	private void switchingWindow(View v) {
		if(m_showAlarmOut || _isExpandMode || m_isPTZCommandMode){
			return;
		}
		
		/* 如果正在录像，停止切换窗口 */
		if (m_isRecord){
			Toast.makeText(this, R.string.alertMsg39, Toast.LENGTH_SHORT).show();
			return;
		} 
		
		/* 如果正在对讲，停止切换窗口 */
		if (m_isTalking == true){
			Toast.makeText(this, R.string.stop_talk, Toast.LENGTH_SHORT).show();	
			return;
		}
		
		int index1 = 1;//新的窗口个数
		if(v != null){
			switch (v.getId()) {
			case R.id.win_select_img_1:
				index1 = 1;
				break;
			case R.id.win_select_img_4:
				index1 = 4;
				break;
			case R.id.win_select_img_9:
				index1 = 9;
				break;
			case R.id.win_select_img_16:
				index1 = 16;
				break;
			default:
				break;
			}
		}else{
			// With no view given, the count steps 1→4→9→16 when INCREASE is set, or back down
			// otherwise. At either end the count stays the same, so the check below skips the
			// rebuild.
			if(INCREASE){
			if(m_DisplayWinCount == 1)
				index1 = 4;
			else if(m_DisplayWinCount == 4)
				index1 = 9;
			else if(m_DisplayWinCount == 9)
				index1 = 16;
			else if(m_DisplayWinCount == 16)
				index1 = 16;
			}
			else{
				if(m_DisplayWinCount == 1)
					index1 = 1;
				else if(m_DisplayWinCount == 4)
					index1 = 1;
				else if(m_DisplayWinCount == 9)
					index1 = 4;
				else if(m_DisplayWinCount == 16)
					index1 = 9;
			}
		}
		
		// Everything below runs only when the count actually changes. Reselecting the current
		// layout keeps the running streams.
		if (index1 != m_DisplayWinCount ) {
			
			// Zoom is cancelled on the chosen monitor while that monitor still exists. The monitor
			// list is replaced further down.
			if (m_zoomState)
			{
				Monitor monitor = getChooseMonitor();
				
				if(null != monitor)
				{
					if(null != monitor.getRenderer())
					{
					    monitor.getRenderer().cancelEnlarge();
					}
				}
				
				m_zoomState = false;
			}
			
			// 放大状态下变窗口数，先停止放大
			if(m_isFullView)
			{
				m_isFullView = false;
				
				m_DisplayWinCountBackups = 1;
				
				m_selectWinIndex = m_SelectEnlargeIndex ;
				
				m_SelectEnlargeIndex = 1;
			}
						
			//记录切换窗口个数
			m_DisplayWinCount = index1;
			
			if(!m_isHorizontalScreen)
			{
				m_winSelectImg01.setBackgroundResource(R.drawable.channelx1);
				m_winSelectImg04.setBackgroundResource(R.drawable.channelx4);
				m_winSelectImg09.setBackgroundResource(R.drawable.channelx9);
				m_winSelectImg16.setBackgroundResource(R.drawable.channelx16);

				if(m_DisplayWinCount == 1)
					m_winSelectImg01.setBackgroundResource(R.drawable.channelx1_c);
				else if(m_DisplayWinCount == 4)
					m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
				else if(m_DisplayWinCount == 9)
					m_winSelectImg09.setBackgroundResource(R.drawable.channelx9_c);
				else if(m_DisplayWinCount == 16)
					m_winSelectImg16.setBackgroundResource(R.drawable.channelx16_c);
			}
			
			clearMonitor();
			/* 重新布置窗口 */
			arrayPlayWindow(m_DisplayWinCount);
			// The first N surfaces are made visible. The old monitors at those positions drop
			// their renderer, surface and decoder, and their status is set to -1, so nothing keeps
			// drawing into a surface that is about to be reassigned.
			for(int i0=0; i0<m_DisplayWinCount; i0++){
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i0+1))){
					String key = m_SurfaceViewIndexKeyList.get(""+(i0+1));
					if(m_GLSurfaceViewList.containsKey(key)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(key);
						if(sf.getVisibility() == View.GONE){
							sf.setVisibility(View.VISIBLE);
						}
					}
				}
				if(m_monitorsList.size() > i0){
					m_monitorsList.get(i0).setRenderer(null);
					m_monitorsList.get(i0).setTileViewYUV(null);
					m_monitorsList.get(i0).setSoftDecoder(null);
					m_monitorsList.get(i0).setPlay_status(-1);
				}
			}
			// Surfaces past the new count, up to the 16-window maximum, are hidden.
			for(int i0=m_DisplayWinCount; i0<16; i0++){
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i0+1))){
					String key = m_SurfaceViewIndexKeyList.get(""+(i0+1));
					if(m_GLSurfaceViewList.containsKey(key)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(key);
						if(sf.getVisibility() == View.VISIBLE){
							sf.setVisibility(View.GONE);
						}
					}
				}
			}
			
			m_devCartsList.clear();
			
			int count;
			// A single window keeps only the channel of the currently chosen monitor, not the
			// first cart in the list. This needs getChooseMonitor() to run before m_monitorsList
			// is cleared. It still adds nothing if m_devCartsTwoList is empty.
			if(m_DisplayWinCount == 1){
				for (int i1 = 0; i1 < m_DisplayWinCount; i1++) {
					if (i1 < m_devCartsTwoList.size()) {
						DevCart cart = new DevCart();
						Monitor monitor = getChooseMonitor();
						if(null != monitor){
							DevCart chooseCart = monitor.getDevCart();
							if(null != chooseCart){
								cart.setDevCart(chooseCart);
								cart.setPlay_WinIndex(i1+1);
								m_devCartsList.add(cart);
							}
						}
					}
				}
			}
			else{
				for (int i1 = 0; i1 < m_DisplayWinCount; i1++) {
					if (i1 < m_devCartsTwoList.size()) {
						DevCart cart = new DevCart();
						cart.setDevCart(m_devCartsTwoList.get(i1));
						cart.setPlay_WinIndex(i1+1);
						m_devCartsList.add(cart);
					}
				}
			}
			
			/* 是否主子码流 */
			try{
				// If reading the setting fails, the previous m_isSubStream value is kept.
				m_isSubStream = SettingDBManager.getItem().getStream();
			} catch (Exception e) {
				 e.printStackTrace();
			}
			int isSubStream = m_isSubStream;
			// Any multi-window layout forces the sub stream (1). The stored stream setting is used
			// only for a single window.
			if (m_DisplayWinCount > 1) {
				isSubStream = 1;
			}
			m_monitorsList.clear();
			for(int i = 0; i < m_DisplayWinCount; i++){
				Monitor monitor = new Monitor();
				m_monitorsList.add(monitor);
			}
			for(Monitor monitor : m_monitorsList)
			{
				monitor.setIsSubStream(isSubStream);
			}
			// Each new monitor is bound to the renderer and surface whose window number is i0+1. A
			// window with no entry in m_SurfaceViewIndexKeyList gets none.
			for(int i0=0; i0<m_DisplayWinCount; i0++){
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i0+1))){
					String key = m_SurfaceViewIndexKeyList.get(""+(i0+1));
					if(m_GLSurfaceViewList.containsKey(key)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(key);
						GLFrameRenderer renderer = m_GLFrameRendererList.get(key);
						if(renderer != null 
								&& sf != null 
								&& m_monitorsList != null 
								&& m_monitorsList.size() > i0){
							m_monitorsList.get(i0).setRenderer(renderer);
							m_monitorsList.get(i0).setTileViewYUV(sf);
						}
					}
				}
			}

			// count is the smaller of the cart count and the window count. For example, 3 carts in
			// a 4-window grid give count = 3.
			if(m_devCartsList.size() > m_DisplayWinCount){
				count = m_DisplayWinCount;
			}else{
				count = m_devCartsList.size();
			}
			
			if(count > 0){
				for(int i2=0; i2<count; i2++){
					// Play_WinIndex is 1-based. The size check keeps the get(indexWindow - 1) call
					// inside the list.
					int indexWindow = m_devCartsList.get(i2).getPlay_WinIndex();
					if(m_monitorsList.size() >= indexWindow){
						Monitor monitor = m_monitorsList.get(indexWindow - 1);
						monitor.setDevCart(m_devCartsList.get(i2));
						monitor.setDevID(m_devCartsList.get(i2).getDeviceInfo().getDid());
						monitor.setChnID(m_devCartsList.get(i2).getChannelNum());
						monitor.setPlay_status(-1);
					}
				}
			}
			
			m_viewPagerList = new ArrayList<View>();
            m_num = m_allDevicesChnNum.size();
			// Five pages are always inflated, all using the layout for the current window count.
			for (int i = 0; i < 5; i++) {
				if(m_DisplayWinCount == 1){
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win01, null);
					m_viewPagerList.add(view);
				}
				else if(m_DisplayWinCount == 4){
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win04, null);
					m_viewPagerList.add(view);
				}
				else if(m_DisplayWinCount == 9){
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win09, null);
					m_viewPagerList.add(view);
				}
				else if(m_DisplayWinCount == 16){
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win16, null);
					m_viewPagerList.add(view);
				}
			}
			
			m_winPager.setLastValue(-1);
            m_winPagerAdapter = new WinPagerAdapter(m_viewPagerList);
            m_winPager.setAdapter(m_winPagerAdapter);
            skidControl();
            initPlayView(0);
            // The pager is placed at item 5000, not item 0, after the new adapter is set.
            m_winPager.setCurrentItem(5000);
            m_winPagerAdapter.notifyDataSetChanged();
			
            initShowAllControlsNew();
			// 如果以前是选中窗口模式，现在选中插越界，将选中窗口置为1
            if(m_DisplayWinCount>1 && m_selectWinIndex > 0 && m_selectWinIndex <= m_DisplayWinCount)
            {
                choosePlayViewNew(m_selectWinIndex);
            }
            else
            {
                choosePlayViewNew(1);
            }
			startRealPlay();
			      
			LogUtil.i("jhk_20170703", "左滑可以 " + leftNumber + "次 ，右滑可以 " + rightNumber + "次");
		}
	}
    
    /**
     * Lists outputNum alarm outputs with an on/off flag for each. ch.value is read only after
     * getAlarmOut(did, ch), so the mask reflects what that call leaves in ch.
     */
    private void openOutputControl(int did, LOGIC_INT ch, int outputNum) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        m_logic.getAlarmOut(did, ch);
        
        // binChar holds the 32 bits of ch.value with the most significant bit first. Reversing it
        // makes character i equal to bit i. For example, value 5 gives "1010…0", so outputs 1 and
        // 3 are marked available.
        char[] binChar = new char[32];
        for (int j = 0; j < 32; j++) {
            binChar[31 - j] = (char) ((ch.value >> j & 1) + '0');
        }

        StringBuffer sb = new StringBuffer(new String(binChar));
        sb = sb.reverse();
        String binStr = new String(sb.toString());

        String tempStr = getString(R.string.home_chn);

        for (int i = 0; i < outputNum; i++)
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // outputNum must be between 0 and 32. A larger value makes this substring call throw,
            // and the call sits outside the try block.
            String tempStrOut = binStr.substring(i, i + 1); 
            try{
				if (tempStrOut.equals("1") ) {
				    //可用
					map.put("type", true);
				}else{
				    //不可用
				    map.put("type", false);
				}
				// Names are 1-based, such as the home_chn label followed by " 1".
				map.put("name", tempStr+" "+ (i+1));
				list.add(map);
            } catch (Exception e) {
			e.printStackTrace();
        	}
		}
        OutputAdapter outputAdapter = new OutputAdapter(list, did);
        m_outputListView.setAdapter(outputAdapter);
	}
    
    private class ViewPagerOnTouchListenerNew implements View.OnTouchListener{

        /**
         * Returns the distance between the first two pointers. When the event has fewer than two
         * pointers, the index lookup throws and 0 is returned.
         */
        public float caluDist(MotionEvent event) {
            try {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            } catch (Exception e) {
            }

            return 0f;
        }

        boolean switchWindow = true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves every touch event unconsumed, so the view pager still handles
            // swipes.
            return false;
        }
    }
   

}
