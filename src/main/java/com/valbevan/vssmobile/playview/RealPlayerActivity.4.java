package com.valbevan.vssmobile.playview;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import com.valbevan.vssmobile.view.IndexViewPager;
import java.util.ArrayList;
import java.util.List;

/**
 * Live-view screen that also receives playback and talk callbacks. It holds separate control sets
 * for portrait (bottom menu pager) and landscape (sliding drawer toolbar).
 */
public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener{
	private DeviceUINavigationBar m_navigationBar;//导航条
	private TextView m_dataFlowView;
	
	private IndexViewPager m_winPager;
	private ViewPager m_ptzPager;
	
	/**Android系统的底部窗口（横屏） 控制工具栏 **/
	private LinearLayout m_contentActivityRealplayer, m_landToolBar;
	private ImageView m_imageViewHandle;
	ImageButton m_closebButton01, m_audioButton01, m_photoButton01, m_recordButton01, m_favoritesButton01;
	/*底部窗口（竖屏）控制工具栏*/
	ImageButton m_closebButton;
	LinearLayout m_bottomTool, m_bottom, m_bottomWin;
	private ViewPager m_bottomMenuViewPage;
	private LinearLayout m_menuLayout01, m_menuLayout02, m_menuLayout03, m_menuLayout04, m_menuLayout05, m_menuLayout06, m_menuLayout07, m_menuLayout08, m_menuLayout09, m_menuLayout10;
	private ImageButton m_menuBtn01,m_menuBtn02,menu_btn03, m_menuBtn04,m_menuBtn05, m_menuBtn06,m_menuBtn07,m_menuBtn08,m_menuBtn09,m_menuBtn10;
	private TextView m_menuTv01, m_menuTv02, menu_tv03, m_menuTv04,m_menuTv05,m_menuTv06,m_menuTv07,m_menuTv08,m_menuTv09,m_menuTv10;
	private View m_view01,m_view02;
	private List<View> m_viewsList; // Tab页面列表
	/*切换窗口*/
	private ImageView m_winSelectImg01,m_winSelectImg04,m_winSelectImg09,m_winSelectImg16;
	/*输出联动*/
	private ListView m_outputListView;
	private LinearLayout m_middleLayout, m_alarmOutput;
	private TextView m_alarmOutputDevname,m_alarmOutputType;
	private ProgressBar m_progressBar;//报警输出进度条
	private RelativeLayout m_alarmOutputLoading;//加载进度的条


	/**
	 * Must run after findLayoutViews(). Every field used here is assigned there, and calling this
	 * first throws NullPointerException.
	 */
	private void initListenerNew() {
		// 顶部导航条
		OnNavigationClickListener onNavigationClickListener = new OnNavigationClickListener();
		m_navigationBar.getBtn_left().setOnClickListener(onNavigationClickListener);
		m_navigationBar.getBtn_right().setOnClickListener(onNavigationClickListener);
		//切换窗口监听
		OnSelectWindowsClickListenerTwo selectListener = new OnSelectWindowsClickListenerTwo();
		m_winSelectImg01.setOnClickListener(selectListener);
		m_winSelectImg04.setOnClickListener(selectListener);
		m_winSelectImg09.setOnClickListener(selectListener);
		m_winSelectImg16.setOnClickListener(selectListener);
		// 竖屏点击监听
		OnBottomActionClickListener toolListener = new OnBottomActionClickListener();
		m_menuLayout01.setOnClickListener(toolListener);//本地录像
		m_recordButton01.setOnClickListener(toolListener);//横屏
		m_menuLayout02.setOnClickListener(toolListener);//本地抓拍
		m_photoButton01.setOnClickListener(toolListener);//横屏
		m_menuLayout03.setOnClickListener(toolListener);//对讲
		m_menuLayout04.setOnClickListener(toolListener);//智能录像
		m_menuLayout05.setOnClickListener(toolListener);//立即录像
		m_menuLayout06.setOnClickListener(toolListener);//录像设置
		m_menuLayout07.setOnClickListener(toolListener);//镜像翻转
		m_menuLayout08.setOnClickListener(toolListener);//抓拍设置
		m_audioButton01.setOnClickListener(toolListener);//横屏
		m_menuLayout09.setOnClickListener(toolListener);//画质调节
		m_menuLayout10.setOnClickListener(toolListener);//全屏
		m_favoritesButton01.setOnClickListener(toolListener);//横屏
		//窗口
		OnPlayControlsClickListener playListener = new OnPlayControlsClickListener();
		// Both close buttons share the same handler, which closes every channel, not just the
		// selected window.
		m_closebButton.setOnClickListener(playListener);//竖屏关闭
		m_closebButton01.setOnClickListener(playListener);//横屏关闭

	}

	private void findLayoutViews() {
		// top 导航条
		m_navigationBar = (DeviceUINavigationBar) findViewById(R.id.navigation_realplayer);
		m_dataFlowView = (TextView) findViewById(R.id.realplayer_dataflow_txt);
		m_winPager = (IndexViewPager) findViewById(R.id.realplayer_win_pager);
		findWinView();
		findSuffreView();
		//底部窗口（横屏）控制工具栏
		m_contentActivityRealplayer = (LinearLayout) findViewById(R.id.content_activity_realplayer);
		// Alpha runs from 0 to 255, so 100 gives about 39% opacity. The layout must give this view
		// a background, because getBackground() returns null otherwise.
		m_contentActivityRealplayer.getBackground().setAlpha(100);//背景透明度
		//自动隐藏工具栏(第1种)
		m_landToolBar = (LinearLayout) findViewById(R.id.land_toolbar);
		//自动隐藏工具栏(第2种)
		m_imageViewHandle = (ImageView) findViewById(R.id.handle);
		m_closebButton01 = (ImageButton) findViewById(R.id.realplayer_control_close_01);//关闭
		m_audioButton01 = (ImageButton) findViewById(R.id.realplayer_control_audio_01);//对讲
		m_photoButton01 = (ImageButton) findViewById(R.id.photo_activity_realplayer_01);//抓拍
		m_recordButton01 = (ImageButton) findViewById(R.id.record_activity_realplayer_01);//录像
		m_favoritesButton01 = (ImageButton) findViewById(R.id.realplayer_control_favor_01);//收藏
		//自动隐藏工具栏(第2种)
		SlidingDrawer sd = (SlidingDrawer) findViewById(R.id.sd_activity_realplayer);
		// The drawer listeners only swap the handle icon so it matches the open or closed state.
		sd.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				m_imageViewHandle.setImageResource(R.drawable.extend_icon_rotate);// 抽屉打开的时候图标下移
			}
		});
		sd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				m_imageViewHandle.setImageResource(R.drawable.extend_expand);// 抽屉关闭的时候图标上移
			}
		});

		//切换窗口
		m_bottomWin = (LinearLayout) findViewById(R.id.select_win);
		m_winSelectImg01 = (ImageView) findViewById(R.id.win_select_img_1);
		m_winSelectImg04 = (ImageView) findViewById(R.id.win_select_img_4);
		m_winSelectImg09 = (ImageView) findViewById(R.id.win_select_img_9);
		m_winSelectImg16 = (ImageView) findViewById(R.id.win_select_img_16);
		//窗口中部
		m_closebButton = (ImageButton) findViewById(R.id.realplayer_control_closeimg);//关闭
		//竖屏底部工具栏
		m_bottom = (LinearLayout) findViewById(R.id.realplay_bottom);//底部操作菜单
		m_ptzPager = (ViewPager) findViewById(R.id.realplayer_ptz_pager);//云台控件
		m_bottomTool = (LinearLayout) findViewById(R.id.realplayer_bottom_tool);//底部按钮（操作）
		m_bottomMenuViewPage = (ViewPager) findViewById(R.id.realplayer_viewpager);//底部按钮页面
		//按钮
		m_view01 = getLayoutInflater().inflate(R.layout.viewpager_realplayer_menu01, null);//底部按钮竖屏页面1
		m_view02 = getLayoutInflater().inflate(R.layout.viewpager_realplayer_menu02, null);//底部按钮竖屏页面2
		// Looked up in the inflated page rather than the activity. The pages are not attached yet,
		// so the activity's findViewById would return null for these ids.
		m_menuLayout01 = (LinearLayout) m_view01.findViewById(R.id.realplayer_menu_layout01);//本地录像
		m_menuBtn01 = (ImageButton) m_view01.findViewById(R.id.realplayer_menu_btn01);//本地录像
		m_menuTv01 = (TextView) m_view01.findViewById(R.id.realplayer_menu_tv01);//本地录像
		m_menuLayout02 = (LinearLayout) m_view01.findViewById(R.id.realplayer_menu_layout02);//本地抓拍
		m_menuBtn02 = (ImageButton) m_view01.findViewById(R.id.realplayer_menu_btn02);//本地抓拍
		m_menuTv02 = (TextView) m_view01.findViewById(R.id.realplayer_menu_tv02);//本地抓拍
		m_menuLayout03 = (LinearLayout) m_view01.findViewById(R.id.realplayer_menu_layout03);//对讲
		menu_btn03 = (ImageButton) m_view01.findViewById(R.id.realplayer_menu_btn03);//对讲
		menu_tv03 = (TextView) m_view01.findViewById(R.id.realplayer_menu_tv03);//对讲
		m_menuLayout04 = (LinearLayout) m_view01.findViewById(R.id.realplayer_menu_layout04);//智能录像
		m_menuBtn04 = (ImageButton) m_view01.findViewById(R.id.realplayer_menu_btn04);//智能录像
		m_menuTv04 = (TextView) m_view01.findViewById(R.id.realplayer_menu_tv04);//智能录像
		m_menuLayout05 = (LinearLayout) m_view01.findViewById(R.id.realplayer_menu_layout05);//立即录像
		m_menuBtn05 = (ImageButton) m_view01.findViewById(R.id.realplayer_menu_btn05);//立即录像
		m_menuTv05 = (TextView) m_view01.findViewById(R.id.realplayer_menu_tv05);//立即录像
		//左右翻页底部
		m_menuLayout06 = (LinearLayout) m_view02.findViewById(R.id.realplayer_menu_layout06);//录像设置
		m_menuBtn06 = (ImageButton) m_view02.findViewById(R.id.realplayer_menu_btn06);//录像设置
		m_menuTv06 = (TextView) m_view02.findViewById(R.id.realplayer_menu_tv06);//录像设置
		m_menuLayout07 = (LinearLayout) m_view02.findViewById(R.id.realplayer_menu_layout07);//镜像翻转
		m_menuBtn07 = (ImageButton) m_view02.findViewById(R.id.realplayer_menu_btn07);//镜像翻转
		m_menuTv07 = (TextView) m_view02.findViewById(R.id.realplayer_menu_tv07);//镜像翻转
		m_menuLayout08 = (LinearLayout) m_view02.findViewById(R.id.realplayer_menu_layout08);//抓拍设置
		m_menuBtn08 = (ImageButton) m_view02.findViewById(R.id.realplayer_menu_btn08);//抓拍设置
		m_menuTv08 = (TextView) m_view02.findViewById(R.id.realplayer_menu_tv08);//抓拍设置
		m_menuLayout09 = (LinearLayout) m_view02.findViewById(R.id.realplayer_menu_layout09);//画质调节
		m_menuBtn09 = (ImageButton) m_view02.findViewById(R.id.realplayer_menu_btn09);//画质调节
		m_menuTv09 = (TextView) m_view02.findViewById(R.id.realplayer_menu_tv09);//画质调节
		m_menuLayout10 = (LinearLayout) m_view02.findViewById(R.id.realplayer_menu_layout10);//全屏
		m_menuBtn10 = (ImageButton) m_view02.findViewById(R.id.realplayer_menu_btn10);//全屏
		m_menuTv10 = (TextView) m_view02.findViewById(R.id.realplayer_menu_tv10);//全屏
		// List order is page order: page 0 holds menus 01–05 and page 1 holds menus 06–10.
		m_viewsList = new ArrayList<View>();// 将要分页显示的View装入数组中
		m_viewsList.add(m_view01);
		m_viewsList.add(m_view02);		
		m_bottomMenuViewPage.setAdapter(new BottomPagerAdapter(m_viewsList));// View加载适配器
		m_bottomMenuViewPage.setCurrentItem(0);// 默认显示第一页

		//报警联动
		m_outputListView = (ListView) findViewById(R.id.realplayer_alarm_output_listview);
		m_middleLayout = (LinearLayout) findViewById(R.id.realplay_middle);//报警窗口
		m_alarmOutput = (LinearLayout) findViewById(R.id.realplayer_alarm_output);//报警
		m_alarmOutputDevname = (TextView) findViewById(R.id.realplayer_alarm_output_devname);//名称
		m_alarmOutputType = (TextView) findViewById(R.id.alarm_output_type);//状态
		m_progressBar = (ProgressBar) findViewById(R.id.alarm_output_progress);//加载进度条
		m_alarmOutputLoading = (RelativeLayout) findViewById(R.id.alarm_output_loading);//进度条

	}

	/** <br>功能简述:底部菜单分页适配器
	 */
	private class BottomPagerAdapter extends PagerAdapter {
		/**
		 * Keeps the caller's list itself. Changing it after setAdapter needs
		 * notifyDataSetChanged() before the pager will see the change.
		 */
		private List<View> itemList;// list of view

		public BottomPagerAdapter(List<View> pages) {
			itemList = pages;
		}

		// 返回页数
		@Override
		public int getCount() {
			return itemList.size();
		}

		// 判断页面 View 是否为同一个View
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page View itself as the key, so identity comparison is
			// enough.
			return view == object;
		}
		// 销毁指定位置的页面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing this view is what lets instantiateItem add the same instance again. A View
			// that still has a parent cannot be added a second time.
			container.removeView(itemList.get(position));
		}
		// 实例化指定位置的页面
		@Override 
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a single reused instance, not a freshly built view. Adding it while it
			// is still attached throws IllegalStateException.
			container.addView(itemList.get(position));
			return itemList.get(position);
		}
	}

	/** <br>功能简述:窗口监听
	 */
	private class OnSelectWindowsClickListenerTwo implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switchingWindow(v);
		}
	}

	/** <br>功能简述:预览窗口的监听
	 */
	private class OnPlayControlsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the two close ids are handled. Clicks on any other view given this listener do
			// nothing.
			switch (v.getId()) {
				case R.id.realplayer_control_close_01:
				case R.id.realplayer_control_closeimg:
					btnCloseAllChannel();//关闭所有视频
					break;
			}
		}
	}



}
