package com.valbevan.vssmobile.home.devices;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.common.PullToRefreshExpandableListView;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.db.FavoriteChannelInfoDBManager;
import com.valbevan.vssmobile.db.HistoryInfoDBManager;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.FavorChaInfo;
import com.valbevan.vssmobile.entity.HistoryInfo;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lets the user pick devices, channel favorites or history across three ViewPager pages and
 * collects the chosen channels for playback. m_nType decides whether devices are keyed by uuid (0)
 * or by DjLsh (1) throughout.
 */
public class DeviceManageActivityTwo extends FragmentActivity {
    private DeviceUINavigationBar m_navigationBar;
    private LinearLayout m_deviceListTab;
    private TextView m_deviceListTabTv;
    private ImageView m_deviceListTabImg;
    private LinearLayout m_channelFavoriteTab;
    private TextView m_channelFavoriteTabTv;
    private ImageView m_channelFavoriteTabImg;
    private LinearLayout m_historyTab;
    private TextView m_historyTabTv;
    private ImageView m_historyTabImg;
    public static Context m_context;
    private int m_nType = 0;//0x00：uuid登录 0x01：域名登录
    private String m_isFromActivity = "MainActivity";// 来自哪个Activity
    private boolean m_isFromMainActivity = false;// 是否来自首页
    private boolean m_isSingleChannel = false;// 多通道还是单通道的标志位
    private boolean m_isSingleDevice = false;// 多设备还是单设备的标志位
    private boolean m_devicesListIsShow = true;// 设备选择列表是否显示,true:显示，false：不显示
    private boolean m_chanFavoriteIsShow = true;// 通道收藏列表是否显示,true:显示，false：不显示
    private boolean m_devHistoryIsShow = false;// 历史记录列表是否显示,true:显示，false：不显示
    private LinearLayout m_blank;// 空白页
    private ViewPager m_deviceManageViewPager;// ViewPager控件
    private DevManageTabOnClickListener m_devManageTabOnClickListener;
    // 三个pagerview的布局
    private FrameLayout m_deviseListFrameLayout;// 设备列表布局
    private FrameLayout m_chnFavoritesFrameLayout;// 通道收藏布局
    private FrameLayout m_historyFrameLayout;// 历史记录布局
	/**进入界面播放窗口的id*/
    private int m_playWinIndex = 1;
    /******************************************************************
	 * 设备、设备列表的数据变量声明
	 *****************************************************************/
    private List<DeviceInfo> m_devicesList = new ArrayList<>();// 设备列表的数据
    /**
     * Holds a device id only after all of its channels are selected; ids are uuids or DjLsh values
     * depending on m_nType.
     */
    private List<String> m_devicesListSelectDevicesIDList = new ArrayList<>();// 全选增加到右侧的设备列表数据//记录选中的设备ID
    private List<DevCart> m_devicesListSelectChannels = new ArrayList<>();//通道列表  单通道的时候为一个元素 多通道的时候为所有选中通道
    private List<DevCart> m_AddChannel = new ArrayList<>(); // 增加的通道
    HashMap<String, String> m_playWinIndexList = new LinkedHashMap<String, String>(); // 增加的播放窗口索引值 key:uuid/域名_通道号value:播放窗口号
    HashMap<String,String> m_devicesListSelectDevAndChannelsList = new LinkedHashMap<String,String>();//选中的设备及对应的通道key:uuid(域名)_通道号value:uuid(域名)
    /*************************************************
     * 通道收藏使用到的数据
     *****************************************************/
	private ExpandableListView m_chnFavoritesListView;// 通道收藏列表
    private FloatingActionButton m_chnFavoritesPlay;// 通道收藏播放
    private List<ChaFavorNameInfo> m_chnFavorList = new ArrayList<>();// 通道收藏夹名
    HashMap<String, List<DevCart>> m_chnFavoriteChnInfoList = new HashMap<String, List<DevCart>>();// 通道收藏夹及其设备信息列表,key：通道收藏夹名
    /************************************************
     * 历史记录使用到的数据
     **********************************************************/
    private ExpandableListView m_historyListView;//历史记录列表
    private FloatingActionButton m_historyPlay;//设备历史播放按钮
    private List<HistoryInfo> m_historyList = new ArrayList<>();//历史记录列表（未分类）
    private List<String> m_historyTimeList = new ArrayList<>();//历史查询的时间list（源数据）
    HashMap<String,List<HistoryInfo>> m_historyTimeMapList = new HashMap<>();//历史记录列表（按照日期分类）

    /*****************************************************
	 * 设备列表内部控件变量声明
	 ******************************************************/
    private PullToRefreshExpandableListView m_deviseListRefreshListView;//设备列表刷新控件
    private FloatingActionsMenu m_deviseListFloatingMenu;//首页右下角圆形按钮
    private FloatingActionButton m_addChanfavButton;//收藏通道按钮
    private FloatingActionButton m_adddevButton;// 增加到设备列表按钮
    private FloatingActionButton m_addplayButton;// 增加---设备列表播放按钮
    private FloatingActionButton m_addplayButton_01;// 增加---设备列表播放按钮--空闲播放窗口不足时的弹出按钮
    private LinearLayout m_devslistManage;//设备列表右侧透明占位
	private LinearLayout m_devslistManage01;//设备列表和通道列表左侧透明占位
	private LinearLayout m_devslistManage02;//设备列表和通道列表右侧透明占位
    private FloatingMenuOnClickListener m_floatingMenuOnClickListener;//点击事件

    /************************************************
     * 触摸空白处时收起悬浮菜单
     ***********************************************/
    private class CollapseFloatingMenu implements View.OnTouchListener {
        /**
         * Returns true only when this touch actually collapsed the menu, consuming it; otherwise
         * false lets the touch reach the view as usual.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean collapsed = false;
            if (m_deviseListFloatingMenu != null) {
                boolean expanded = m_deviseListFloatingMenu.isExpanded();
                if (expanded) {
                    m_deviseListFloatingMenu.collapse();
                    LogUtil.i("jhk_20170216", "收起 " + expanded);
                    collapsed = true;
                }
            }
            return collapsed;
        }
    }

    /************************************************
     * 收藏通道夹
     ***********************************************/
	private synchronized void getChnFavoriteData() {
		
		//从数据库中得到通道收藏夹 
		try {
			// On failure m_chnFavorList keeps its previous value, which is an empty list the first
			// time, so the loop below still runs safely.
			m_chnFavorList = FavorChaDBManager.getInstance(m_context, m_context.getString(R.string.home_favdev_default)).getChaFavorNameInfoList(m_nType);
		  } catch (Exception e) {
			 e.printStackTrace();
		}
		
		//清空以前显示的数据
		if(null != m_chnFavoriteChnInfoList && m_chnFavoriteChnInfoList.size()>0){
			m_chnFavoriteChnInfoList.clear();
		}
		if (null != m_chnFavoriteChnInfoList && m_chnFavorList != null) {
			for (int i = 0; i < m_chnFavorList.size(); i++) {
				
				int devFavId = m_chnFavorList.get(i).getId();// 通道收藏夹id
				String favorname = m_chnFavorList.get(i).getFavorname();// 通道收藏夹名				
				List<DevCart> allDevCartsTempList = new ArrayList<>();//总的收藏夹media
			
				// Only favorites whose device is found in m_devicesList are kept, so m_devicesList
				// must be loaded before this runs or every folder comes out empty. A null result
				// leaves the folder out of the map entirely.
				List<FavorChaInfo> favorChaInfoList = FavoriteChannelInfoDBManager.getFavoriteList(m_nType, devFavId);
					
				if (null != favorChaInfoList) {
					for (int j = 0; j < favorChaInfoList.size(); j++) {
						DeviceInfo deviceInfo = null;// 设备信息
						String uuid = null;// uuid
						int devID = 0;// 域名ID
						int num = 0; // 通道号
						DevCart devCart = new DevCart();
						if (m_nType == 0) {
							uuid = favorChaInfoList.get(j).getUuid();// uuid
							num = favorChaInfoList.get(j).getChnNum();// 通道号
							int scjid = favorChaInfoList.get(j).getScjid();// 码流
							for (DeviceInfo deviceInfoTemp : m_devicesList) {// 本地设备列表
								if (deviceInfoTemp.getUuid().equals(uuid)) {
									deviceInfo = deviceInfoTemp;
									break;
								}
							}
						
							devCart.setDeviceInfo(deviceInfo);
							devCart.setChannelNum(num);
							devCart.setScj_id(scjid);

							if (null!=deviceInfo) {// 收藏的设备没有被删除才收藏
								allDevCartsTempList.add(devCart);
								
							}
						} else if (m_nType == 1) {
							devID = favorChaInfoList.get(j).getDevID();// 域名设备ID
							num = favorChaInfoList.get(j).getChnNum();// 通道号
							int scjid = favorChaInfoList.get(j).getScjid();// 码流
							for (DeviceInfo deviceInfoTemp : m_devicesList) {// 本地设备列表
								// Domain devices are matched by comparing DjLsh with the numeric
								// id as text, so id 12 matches "12" only.
								if (deviceInfoTemp.getDjLsh().equals(devID + "")) {
									deviceInfo = deviceInfoTemp;
									break;
								}
							}
						
							devCart.setDeviceInfo(deviceInfo);
                     	    devCart.setChannelNum(num);
                     	    devCart.setScj_id(scjid);
						
							if (null!=deviceInfo) {// 收藏的设备没有被删除才收藏
								allDevCartsTempList.add(devCart);
								
							}
						}
					}
					// Keyed by folder name, so two folders with the same name leave only the later
					// one's channels in the map.
					m_chnFavoriteChnInfoList.put(m_chnFavorList.get(i).getFavorname(),allDevCartsTempList);
				}
				LogUtil.i("jhk_20170331", "通道收藏夹  "+i+m_chnFavorList.get(i).getFavorname()+"下有设备"+allDevCartsTempList.size());
			}
		}	
	}
    

    /************************************************
     * 历史记录
     ***********************************************/
    private synchronized void getHistoryData() {
         //从数据库中获得数据
        m_historyList = HistoryInfoDBManager.getHistoryListByTimeDesc(m_nType);
        
        //取出历史时间
        for (HistoryInfo historyInfo : m_historyList) {
            String time = historyInfo.getTime();//取出时间
            if(!m_historyTimeList.contains(time)){
            	m_historyTimeList.add(time);//加入到历史列表中
            }
		}
        
      //按日期分类
        for (String time : m_historyTimeList) {
        	List<HistoryInfo> historyInfos = new ArrayList<>();//子列表集合
        	for (HistoryInfo historyInfo : m_historyList) {
				if(historyInfo.getTime().equals(time)){
					historyInfos.add(historyInfo);//加入新的子列表
				}
			}
        	//以日期为key值加入集合
        	m_historyTimeMapList.put(time, historyInfos);
		}
        LogUtil.i("jhk_20170221", "历史记录 "+"个数"+m_historyList.size());
    }

   /************************************************
	 * 读取跳转时传入的数据
	 *****************************************************/
	private void getSharedData() {
		// 头一个跳转的界面
		m_isFromActivity = getIntent().getStringExtra("IsRealPlayer");
		// 是否是来自首页
		m_isFromMainActivity = getIntent().getBooleanExtra("fromMainActivity",
				false);
		// 是否单通道
		m_isSingleChannel = getIntent().getBooleanExtra("IsSingleChannel",
				false);
		// 是否单设备
		m_isSingleDevice = getIntent().getBooleanExtra("IsSingleDevice", false);
		// 设备列表是否显示
		m_devicesListIsShow = getIntent().getBooleanExtra("DevicesList", true);
		// 通道收藏列表是否显示
		m_chanFavoriteIsShow = getIntent().getBooleanExtra("ChanFavorite", true);
		// 历史记录列表是否显示
		m_devHistoryIsShow = getIntent().getBooleanExtra("DevHistory", false);

		// Constant-first equals also covers a missing "IsRealPlayer" extra, which leaves
		// m_isFromActivity null. Selection state is rebuilt only when arriving from the player.
		if ("RealPlayerActivity".equals(m_isFromActivity)) {
			List<DevCart> devCartsList = (List<DevCart>) getIntent()
					.getSerializableExtra("RealPlayerActivity");
			if (devCartsList != null) {
				m_AddChannel.addAll(devCartsList);
			}
			LogUtil.i("jhk_20170221", "点击 添加按钮过来的");
			// A window index of 0 is treated as "not passed", so m_playWinIndex keeps its default
			// of 1.
			if (getIntent().getIntExtra("PlayWinIndex", 0) != 0) {//记录当前播放的窗口号
				m_playWinIndex = getIntent().getIntExtra("PlayWinIndex", 0);
			}	
			//当前播放窗口的索引值
			for (DevCart devCart : m_AddChannel) {
				if(m_nType == 0){
					m_playWinIndexList.put(devCart.getDeviceInfo().getUuid()+"_"+devCart.getChannelNum(), devCart.getPlay_WinIndex()+"");
				}else {
					m_playWinIndexList.put(devCart.getDeviceInfo().getDjLsh()+"_"+devCart.getChannelNum(), devCart.getPlay_WinIndex()+"");
				}
				
			}
				//添加进选中的通道
		     if(devCartsList!= null){
				for (DevCart devCart : devCartsList) {
				 // Each channel is wrapped on its own so one bad entry only skips itself. The
				 // online lookup always uses the uuid, even when m_nType is 1, and only devices
				 // whose online flag is "1" become selected.
				 try {
					 String uuid = devCart.getDeviceInfo().getUuid();
					 DeviceInfo deviceInfo = MagicBox.instance().getDeviceInfoFromUuid(uuid);//判断该设备是否在线
					if(deviceInfo!= null && deviceInfo.getOnline().equals("1")){
						m_devicesListSelectChannels.add(devCart);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}      
		     }
	
		  //记录选中设备及对应的通道
		 for (int k = 0; k < m_devicesListSelectChannels.size(); k++) {
			DevCart devCart =  m_devicesListSelectChannels.get(k);		
				if(m_nType == 0 && !m_devicesListSelectDevAndChannelsList.containsKey(devCart.getDeviceInfo().getUuid()+"_"+devCart.getChannelNum())){
					
					m_devicesListSelectDevAndChannelsList.put(devCart.getDeviceInfo().getUuid()+"_"+devCart.getChannelNum(),devCart.getDeviceInfo().getUuid());
					
				}else if(m_nType == 1 && !m_devicesListSelectDevAndChannelsList.containsKey(devCart.getDeviceInfo().getDjLsh()+"_"+devCart.getChannelNum())){
					
					m_devicesListSelectDevAndChannelsList.put(devCart.getDeviceInfo().getDjLsh()+"_"+devCart.getChannelNum(),devCart.getDeviceInfo().getDjLsh());
				}
		   }
			
		 // A device counts as fully selected only when every channel 1..nChnNum has a key in
		 // m_devicesListSelectDevAndChannelsList, so channel numbers are treated as 1-based.
		 // Example: nChnNum "4" with keys uuid_1 to uuid_4 all present adds the uuid once.
		 for (int j = 0; j <  m_devicesListSelectChannels.size(); j++) {
			 
			 boolean selected = true;
			 DevCart devCart =  m_devicesListSelectChannels.get(j);
			 if(null != devCart && null != devCart.getDeviceInfo() ){
				 // If the channel count comes back as 0, the loop below never runs, selected stays
				 // true and the device is still recorded as fully selected.
				 int totalNum = SystemUtils.ConvertStringToInt(devCart.getDeviceInfo().getnChnNum(), 0);//单个设备总的通道个数
				//任意设备的所有通道都被选中的时候
				if(m_nType == 0 && !m_devicesListSelectDevicesIDList.contains(devCart.getDeviceInfo().getUuid())){
					for (int m = 1; m <= totalNum; m++) {
						
						if (!m_devicesListSelectDevAndChannelsList.containsKey(devCart.getDeviceInfo().getUuid()+"_"+m)) {
							
							selected = false;
							break;
						}
					}
					if(selected){
						//存储选中的设备
						m_devicesListSelectDevicesIDList.add(devCart
								.getDeviceInfo().getUuid());
			
				     }
				}
				else if(m_nType == 1 && !m_devicesListSelectDevicesIDList.contains(devCart.getDeviceInfo().getDjLsh())){
					
					for (int m = 1; m <= totalNum; m++) {
						
						if (!m_devicesListSelectDevAndChannelsList.containsKey(devCart.getDeviceInfo().getDjLsh()+"_"+m)) {
							
							selected = false;
							break;
						}
					}
					if(selected){
						//存储选中的设备
						m_devicesListSelectDevicesIDList.add(devCart
								.getDeviceInfo().getDjLsh());
				     }
				}			
			   }
		 }		
			LogUtil.i("jhk_20170221", "从"+m_isFromActivity+"传递过来的数据 = "+"选中的设备 "+m_devicesListSelectDevicesIDList.size()+"||选中的通道数量 ="+m_devicesListSelectDevAndChannelsList.size());	
		   }
	}
	private void initView() {
		m_navigationBar = (DeviceUINavigationBar) findViewById(R.id.home_device_manage_navigation);
		m_blank = (LinearLayout) findViewById(R.id.home_device_manage);	
		// One listener instance is shared by the blank page and both list placeholders, since it
		// keeps no state of its own.
		CollapseFloatingMenu collapseFloatingMenu = new CollapseFloatingMenu();	
		m_blank.setOnTouchListener(collapseFloatingMenu);
	    //三个选项卡相关控件	        
		m_deviceListTab = (LinearLayout) findViewById(R.id.home_device_manage_layout01);
		m_deviceListTabTv = (TextView) findViewById(R.id.home_device_manage_tv01);
		m_deviceListTabImg = (ImageView) findViewById(R.id.home_device_manage_img01);
		m_channelFavoriteTab = (LinearLayout) findViewById(R.id.home_device_manage_layout03);
		m_channelFavoriteTabTv = (TextView) findViewById(R.id.home_device_manage_tv03);
		m_channelFavoriteTabImg = (ImageView) findViewById(R.id.home_device_manage_img03);
		m_historyTab = (LinearLayout) findViewById(R.id.home_device_manage_layout05);
		m_historyTabTv = (TextView) findViewById(R.id.home_device_manage_tv05);
		m_historyTabImg = (ImageView) findViewById(R.id.home_device_manage_img05);
		//添加点击事件
		m_devManageTabOnClickListener = new DevManageTabOnClickListener();
		m_deviceListTab.setOnClickListener(m_devManageTabOnClickListener);
		m_channelFavoriteTab.setOnClickListener(m_devManageTabOnClickListener);
		m_historyTab.setOnClickListener(m_devManageTabOnClickListener);
		//ViewPager滑动控件
		m_deviceManageViewPager = (ViewPager) findViewById(R.id.home_device_manage_viewpager);
		//为ViewPager控件添加选项页面变化时的监听器
		m_deviceManageViewPager.setOnPageChangeListener(new  DeviceManageViewPagerChangeListener());
		//初始化各个布局
		m_deviseListFrameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.activity_device_manage_deviselist, null);
		m_chnFavoritesFrameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.activity_device_manage_chnfavorites, null);
		m_historyFrameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.activity_device_manage_history, null);
		//-----------设备列表布局控件---------start
		//设备列表控件
       m_deviseListRefreshListView  = (PullToRefreshExpandableListView) m_deviseListFrameLayout.findViewById(R.id.devslist_manage_devslist_refreshview);
       m_deviseListRefreshListView.setGroupIndicator(null);// ----必须不要设置GroupIndicator
       //增加设备列表底部尾部
       m_deviseListRefreshListView.addFooterView(LayoutInflater.from(m_context).inflate(R.layout.pull_to_refresh_foot, null),null, false);
       //不显示尾部分割线
       m_deviseListRefreshListView.setFooterDividersEnabled(false);
       //悬浮按钮
		m_deviseListFloatingMenu = (FloatingActionsMenu) m_deviseListFrameLayout.findViewById(R.id.home_devslist_actions);
		
	    //增加到收藏通道夹
		m_addChanfavButton = (FloatingActionButton) m_deviseListFrameLayout.findViewById(R.id.home_devslist_addchanfavorite);
		//增加到设备列表
		m_adddevButton = (FloatingActionButton) m_deviseListFrameLayout.findViewById(R.id.home_devslist_adddev);
		//播放按钮
		m_addplayButton = (FloatingActionButton) m_deviseListFrameLayout.findViewById(R.id.home_devslist_play);	
		//播放按钮(窗口不够的时候)
		m_addplayButton_01 = (FloatingActionButton) m_deviseListFrameLayout.findViewById(R.id.home_devslist_play_01);
		//右侧占位
		m_devslistManage = (LinearLayout) m_deviseListFrameLayout.findViewById(R.id.devslist_manage_black);	
		//左侧占位
		m_devslistManage01 = (LinearLayout) m_deviseListFrameLayout.findViewById(R.id.devslist_manage_black01);
		//右侧占位
		m_devslistManage02 = (LinearLayout) m_deviseListFrameLayout.findViewById(R.id.devslist_manage_black02);
		m_devslistManage01.setOnTouchListener(collapseFloatingMenu);
		m_devslistManage02.setOnTouchListener(collapseFloatingMenu);
		//点击事件处理
		m_floatingMenuOnClickListener = new FloatingMenuOnClickListener();
		m_addChanfavButton.setOnClickListener(m_floatingMenuOnClickListener);
		m_adddevButton.setOnClickListener(m_floatingMenuOnClickListener);	
		m_addplayButton.setOnClickListener(m_floatingMenuOnClickListener);
		m_addplayButton_01.setOnClickListener(m_floatingMenuOnClickListener);
		//-----------设备列表布局控件---------end
		//-----------通道收藏布局控件---------start
		//通道收藏夹控件
		m_chnFavoritesListView = (ExpandableListView) m_chnFavoritesFrameLayout.findViewById(R.id.device_manage_chnfavorites_elistview);
		//播放按钮事件
		m_chnFavoritesPlay = (FloatingActionButton) m_chnFavoritesFrameLayout.findViewById(R.id.device_manage_chnfavorites_paly);
		 //点击播放通道收藏夹
		m_chnFavoritesPlay.setOnClickListener(m_floatingMenuOnClickListener);
		m_chnFavoritesListView.setGroupIndicator(null);// ----必须不要设置GroupIndicator
		m_chnFavoritesListView.addFooterView(LayoutInflater.from(m_context).inflate(R.layout.pull_to_refresh_foot, null),null, false);
		m_chnFavoritesListView.setFooterDividersEnabled(false);
		//-----------通道收藏布局控件---------end
		//-----------历史记录布局控件---------start
		//历史记录列表
		m_historyListView = (ExpandableListView) m_historyFrameLayout.findViewById(R.id.device_manage_history_listview);
		//播放按钮
		m_historyPlay = (FloatingActionButton) m_historyFrameLayout.findViewById(R.id.device_manage_history_play);
		m_historyPlay.setOnClickListener(m_floatingMenuOnClickListener);
		m_historyListView.setGroupIndicator(null);// ----必须不要设置GroupIndicator
		m_historyListView.addFooterView(LayoutInflater.from(m_context).inflate(R.layout.pull_to_refresh_foot, null),null, false);
		m_historyListView.setFooterDividersEnabled(false);
		//-----------历史记录布局控件---------end
	}
}
