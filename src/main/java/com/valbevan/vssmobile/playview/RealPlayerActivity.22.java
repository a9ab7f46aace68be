package com.valbevan.vssmobile.playview;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.IndexViewPager;
import java.util.HashMap;

/**
 * @ Description: 实况活动类，主控制台
 */
public class RealPlayerActivity extends BaseActivity
		implements LogicRealPlayListener, LogicTalkListener {

	private IndexViewPager m_winPager;
	static boolean INCREASE = true;//用户连续放大、缩小
	boolean m_isRecord; //是否处于录像中
	private float m_oldRate180;
	private float m_maxZomm180;
	public float m_change;
	private float m_maxZomm; // 最大放大倍数
	private boolean m_isTalking;// 是否处于对讲
	private boolean m_isPTZCommandMode; //当前是否是云台控制模式
	private float m_oldRate; //上一次的缩放比率
	private boolean _isExpandMode;//是否扩大
	private float m_previousX; //前一个触摸点X坐标
	private float m_previousY; //前一个触摸点Y坐标
	private float m_downX; //按下屏幕时，按下的那个点X坐标
	private float m_downY; //按下屏幕时，按下的那个点Y坐标
	boolean m_zoomState;                    //窗口比例 true:放大   false:缩小
	boolean m_isSwitcher;                   //是否跳过switcher
	private boolean m_showAlarmOut;
	private int m_selectWinIndex = 0; //当前选择窗口
	int mode; //触摸模式 0:无 1:拖动 2:双指 4:按下 5:切换窗口
	PointF m_start;
	PointF m_end;
	float m_oldDist;
	float m_zoomDist;
	float base;
	int m_clickFlag;
	HashMap<String, String> m_ViewItemIndexList;
	private int m_DisplayWinCount;
	int i;
	int viewId;

	/**
	 * Handles touches on the window pager: a tap selects or un-zooms a window, a drag pans a
	 * zoomed picture, a pinch zooms, a long pinch switches layout, and in PTZ mode a swipe or
	 * pinch sends camera commands. mode holds the gesture state from one event to the next.
	 */
	private class ViewPagerOnTouchListenerNew implements View.OnTouchListener {

		boolean switchWindow = true;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While m_isSwitcher is set, every touch is ignored apart from the log line.
			if (m_isSwitcher) {
				LogUtil.i("jhk_20170811", "onTouch 跳过" );
			} else {
				LogUtil.i("jhk_20170811", "onTouch 不 跳过" );
				Monitor monitor = getChooseMonitor();
				// Zoom and pan exist only in the single-window layout.
				if (m_DisplayWinCount == 1) {//当分屏数为1时才具有放大、缩小功能

					// If the monitor, its device info or its renderer is missing, the reduced
					// handler below runs. It offers only pinch-to-switch.
					if (monitor != null && monitor.getDevCart() != null && monitor.getDevCart().getDeviceInfo() != null
							&& monitor.getRenderer() != null) {

						switch (event.getAction() & MotionEvent.ACTION_MASK) {
							case MotionEvent.ACTION_DOWN:// 主点按下
								// A non-panoramic picture that is not at its initial scale counts
								// as zoomed, which blocks window switching for this gesture.
								if(monitor.getRenderer().getDevType() != 1 && monitor.getRenderer().scaleX!=monitor.getRenderer().scaleInitX)
									m_zoomState = true;
								controlLeftAndRightSlide(false);
								// Window switching is allowed only when no zoom, talk, record,
								// PTZ, expand or alarm-out state is active.
								if (!m_zoomState&&!m_isTalking && !m_isRecord&& !m_isPTZCommandMode && !_isExpandMode&&!m_showAlarmOut)
									switchWindow = true;
								else
									switchWindow = false;
								// 记录前一个触摸点的坐标
								m_previousY = event.getY();
								m_previousX = event.getX();
								m_downX = event.getX();
								m_downY = event.getY();
								m_start.set(event.getX(),event.getY());
								m_end.set(event.getX(),event.getY());
								mode = 4;
								break;
							case MotionEvent.ACTION_UP:   // 主点起来

								if (m_isPTZCommandMode) {//云台控制模式下
									// A straight swipe needs more than 150 px on one axis and less
									// than 100 px on the other. A diagonal needs more than 150 px
									// on both axes. With dx=-200 and dy=120, no branch matches and
									// nothing is sent. m_end only moves once the touch becomes a
									// drag, so a tap sends nothing.
									if(m_end.x - m_start.x <-150 && Math.abs(m_end.y - m_start.y)<100){
										btnPtzClickNew(2);
										LogUtil.i("jhk_20170705","云台  正左滑" );
									}else if(m_end.x - m_start.x >150&& Math.abs(m_end.y - m_start.y)<100){
										btnPtzClickNew(3);
										LogUtil.i("jhk_20170705","云台  正右滑" );
									}else if(m_end.y-m_start.y>150 &&Math.abs(m_end.x - m_start.x)<100){
										btnPtzClickNew(1);
										LogUtil.i("jhk_20170705","云台  正上滑" );
									}else if(m_end.y-m_start.y<-150 && Math.abs(m_end.x - m_start.x)<100){
										btnPtzClickNew(0);
										LogUtil.i("jhk_20170705","云台  正下滑" );
									}else if(m_end.y-m_start.y>150 && m_end.x - m_start.x <-150 ){
										btnPtzClickNew(34);
										LogUtil.i("jhk_20170705","云台  左下滑" );
									}else if(m_end.y-m_start.y<-150  && m_end.x - m_start.x <-150){
										btnPtzClickNew(32);
										LogUtil.i("jhk_20170705","云台  左上滑" );
									}else if(m_end.y-m_start.y>150  && m_end.x - m_start.x >150){
										btnPtzClickNew(35);
										LogUtil.i("jhk_20170705","云台  右下滑" );
									}else if(m_end.y-m_start.y<-150  && m_end.x - m_start.x >150){
										btnPtzClickNew(33);
										LogUtil.i("jhk_20170705","云台  右上滑" );
									}
								}else if(mode == 4){
									try{// 校正
										if(monitor.getRenderer().scaleX!=monitor.getRenderer().scaleInitX){//不是原始比例  可以操作

											monitor.getRenderer().cancelEnlarge();
											if(monitor.getRenderer().getDevType()==1 && monitor.getRenderer().getIs180Open()!=1) {
												m_clickFlag=0;
												m_oldRate180=monitor.getRenderer().scaleX;
											}

											monitor.getRenderer().refreshDram();
											m_oldRate=monitor.getRenderer().scaleY;
											m_zoomState = false;
											if(m_oldRate<=monitor.getRenderer().scaleInitY)
												switchWindow = true;

										} else if (m_ViewItemIndexList.containsKey(""+viewId)) {
											String winNumber = m_ViewItemIndexList.get(""+viewId);
											// A value that cannot be parsed becomes -1.
											int chooseWinIndex = SystemUtils.ConvertStringToInt(winNumber, -1);
											if(chooseWinIndex!=m_selectWinIndex){
												singlePlayViewEventNew(chooseWinIndex);
											}else{
												LogUtil.i("jhk_20170719","同一个窗口被重复点击 "+chooseWinIndex );
											}
										}
									}catch (Exception e){
										e.printStackTrace();
									}

								}else if(mode == 1){

									// Panoramic angle clamp. The limit base grows with zoom:
									// scaleX 3.5 gives ±80. Once X has hit its limit, a base of 70
									// or more is cut to 40 before Y is clamped. For example,
									// scaleX 3.5 with mAngleX 95 and mAngleY -60 gives mAngleX 80
									// and mAngleY -40.
									if(monitor.getRenderer().getDevType() == 1 && monitor.getRenderer().getIs180Open()==0 && monitor.getRenderer().scaleX!=monitor.getRenderer().scaleInitX) {//拉伸时显示缩放
										if(monitor.getRenderer().scaleX>4){
											base=85;
										}else if(monitor.getRenderer().scaleX>3){
											base=80;
										}else if(monitor.getRenderer().scaleX>2){
											base=70;
										}else if(monitor.getRenderer().scaleX>1.5){
											base=60;
										}else{
											base=40;
										}
										if(monitor.getRenderer().mAngleX>base){
											monitor.getRenderer().mAngleX=base;
											if(monitor.getRenderer().mAngleY<-base){
												if(base>=70)base=40;
												monitor.getRenderer().mAngleY=-base;
											}
											if(monitor.getRenderer().mAngleY>base){
												if(base>=70)base=40;
												monitor.getRenderer().mAngleY=base;
											}
										}else if(monitor.getRenderer().mAngleX<-base){
											monitor.getRenderer().mAngleX=-base;
											if(monitor.getRenderer().mAngleY>base){
												if(base>=70)base=40;
												monitor.getRenderer().mAngleY=base;
											}
											if(monitor.getRenderer().mAngleY<-base){
												if(base>=70)base=40;
												monitor.getRenderer().mAngleY=-base;
											}
										}else{
											if(monitor.getRenderer().mAngleY>base){
												monitor.getRenderer().mAngleY=base;

											}else if(monitor.getRenderer().mAngleY<-base){
												if(base>=70)base=40;
												monitor.getRenderer().mAngleY=-base;
											}
										}
									}
									// A non-panoramic picture dragged while at its initial scale
									// clears the zoom state.
									if(monitor.getRenderer().getDevType() != 1 && monitor.getRenderer().scaleX==monitor.getRenderer().scaleInitX)
										m_zoomState = false;
								}

								//正常模式下
								controlLeftAndRightSlide(false);

								// The zoom state may have changed during the gesture, so the
								// switch flag is worked out again on lift.
								if(!m_zoomState && !m_isRecord && !m_isTalking&& !m_isPTZCommandMode && !_isExpandMode&&!m_showAlarmOut)
									switchWindow = true;
								else
									switchWindow = false;

								// Clear the positions so the next gesture cannot reuse stale
								// coordinates.
								m_previousY = 0;
								m_previousX = 0;
								m_downX = 0;
								m_downY = 0;
								m_start.set(0,0);
								m_end.set(0,0);
								mode = 0;
								break;
							// m_oldDist keeps the spacing at the start of the gesture and is used
							// for the layout-switch threshold. m_zoomDist is moved forward after
							// each applied zoom step (see the end of the MOVE branch).
							case MotionEvent.ACTION_POINTER_DOWN: // 副点按下（第二个手指按下去）
								m_oldDist = caluDist(event);
								m_zoomDist = caluDist(event);
								mode = 2;
								m_winPager.setScaling(false);
								m_winPager.setScanScroll(true, true, true);
								break;
							case MotionEvent.ACTION_MOVE:  // 主点在移动
								float x = event.getX() - m_downX;
								float y = event.getY() - m_downY;
								double sqrt2 = Math.sqrt(x * x + y * y);
								// A 10 px slop separates a tap (mode 4) from a drag (mode 1). Once
								// a drag starts, ACTION_UP no longer selects a window.
								if (mode == 4 && (Math.abs(sqrt2) > 10)) {
									mode = 1;
								}

								if (m_isPTZCommandMode) {//云台控制模式下
									if (mode == 1) {//滑动时记录终点
										m_end.set(event.getX(),event.getY());
									}else if(mode == 2){
									}
								} else if (mode == 1) {//正常模式下

									if (monitor.getRenderer().getDevType() == 1){//全景
										if (monitor.getRenderer().scaleX > monitor.getRenderer().scaleInitX){//原始缩放比

											// Deltas are taken from the previous MOVE, not from
											// the down point, so m_previousX/Y must be updated
											// after every applied move.
											float tmy = event.getY() - m_previousY;
											float tmx = event.getX() - m_previousX;
											monitor.getRenderer().drag(monitor.getRenderer(), tmx, tmy);
										}else{
											LogUtil.i("jhk_20170726","不是放大状态 没有平移操作操作" );
										}
									} else {
										if (monitor.getRenderer().scaleX > monitor.getRenderer().scaleInitX) {//原始缩放比
											float tmy = event.getY() - m_previousY;
											float tmx = event.getX() - m_previousX;
											// Offsets are normalized to the pager size. A 30 px
											// move on a 1080 px wide pager gives 0.028.
											float xoffset = tmx/RealPlayerActivity.this.m_winPager.getWidth();
											float yoffset = tmy/RealPlayerActivity.this.m_winPager.getHeight();
											monitor.getRenderer().dragRealPaly(monitor.getRenderer(), tmx, tmy, xoffset, yoffset);
										}
									}
									monitor.getRenderer().refreshDram();
									// 记录当前坐标
									m_previousY = event.getY();
									m_previousX = event.getX();
								}else if (mode == 2){//双指缩放

									if (monitor.getRenderer().getDevType() == 1){
										float newDist = caluDist(event);
										float gapLenght = newDist - m_oldDist;
										// Changes of 5 px or less are treated as finger jitter and
										// ignored.
										if (Math.abs(gapLenght) > 5){// 两个手指已经挪动
											if(gapLenght>0){//放大

												if(monitor.getRenderer().scaleX < m_maxZomm180) {//放大

													// Zooming in leaves the 180 view (is180Open set to
													// 0) and rebuilds the matrix before scaling.
													// Shrinking back to the initial scale sets it to 1
													// again.
													if(monitor.getRenderer().getIs180Open()!=0) {
														monitor.getRenderer().setIs180Open(0);
														monitor.getRenderer().changeMatrix();
													}
													monitor.getRenderer().scaleX += m_change;
													monitor.getRenderer().scaleY += m_change;
													monitor.getRenderer().wheelEvent(gapLenght);
													m_oldRate180=monitor.getRenderer().scaleX;
												}
											}else if(gapLenght<0){//缩小
												if(monitor.getRenderer().scaleX > monitor.getRenderer().scaleInitX){//原始缩放比
													monitor.getRenderer().narrow(monitor.getRenderer(), gapLenght, m_change);
													monitor.getRenderer().wheelEvent(gapLenght);
													m_oldRate180 = monitor.getRenderer().scaleX;
												}else if(monitor.getRenderer().scaleX <= monitor.getRenderer().scaleInitX && !switchWindow){
													// This is a pinch-in at or below the initial scale
													// while switching is blocked. It snaps the picture
													// back to the initial scale and zero rotation
													// instead of changing layout.
													monitor.getRenderer().xAngle = 0f;
													monitor.getRenderer().yAngle = 0f;
													monitor.getRenderer().scaleX = monitor.getRenderer().scaleInitX;
													monitor.getRenderer().scaleY = monitor.getRenderer().scaleInitY;

													if(monitor.getRenderer().getDevType() == 1 && monitor.getRenderer().getIs180Open()!=1){
														monitor.getRenderer().setIs180Open(1);
														monitor.getRenderer().changeMatrix();
														m_clickFlag = 0;
													}
													m_oldRate180=monitor.getRenderer().scaleX;
												} else if (monitor.getRenderer().scaleX <= monitor.getRenderer().scaleInitX && switchWindow){

													try {
														// Because of left-to-right integer arithmetic,
														// w/4*w/4 equals (w/4)², so max is a quarter of the
														// pager diagonal. For a 1080x1920 pager that is
														// sqrt(270²+480²) ≈ 551, so the pinch must travel
														// more than about 275 px before mode 5 is set.
														float max = (float) Math.sqrt(m_winPager.getWidth()/4*m_winPager.getWidth()/4
																+ m_winPager.getHeight()/4*m_winPager.getHeight()/4) ;
														if(Math.abs(gapLenght)> max/2) {
															mode = 5;
															// INCREASE is static, so every instance of the
															// activity shares it. This branch only runs on a
															// pinch-in, so it is always set to true here.
															INCREASE = true;
														}else{
															LogUtil.i("jhk_20170725","双指 单窗口 移动间距太短  gapLenght = "+Math.abs(gapLenght) );
														}
													}catch (Exception e){
														e.printStackTrace();
													}

													m_oldRate180=monitor.getRenderer().scaleX;
												}
											}
										}
										monitor.getRenderer().refreshDram();
									} else{
										float newDist = caluDist(event);
										float gapLenght = newDist - m_zoomDist;
										if(Math.abs(gapLenght) > 5){// 两个手指已经挪动
											if(gapLenght>0){//放大
												if(monitor.getRenderer().scaleY < m_maxZomm){//放大
													// tempExtent is half the pager diagonal. For
													// 1080x1920 it is about 1101, so a 110 px spread
													// with m_maxZomm 4 adds scaleRate ≈ 0.4 to scaleY. X
													// grows by the same fraction of 4 × scaleInitX.
													float tempExtent=(float) Math.sqrt((m_winPager.getWidth()*m_winPager.getWidth()+m_winPager.getHeight()*m_winPager.getHeight()))/2;
													float scaleRate = gapLenght/tempExtent*m_maxZomm;
													float rate = gapLenght/tempExtent*monitor.getRenderer().scaleInitX * 4;
													if((monitor.getRenderer().scaleY+scaleRate)>m_maxZomm){
														// Overshooting m_maxZomm pins both axes to four
														// times their initial scale instead of adding the
														// step.
														monitor.getRenderer().scaleX =  monitor.getRenderer().scaleInitX *4 ;
														monitor.getRenderer().scaleY = monitor.getRenderer().scaleInitY *4;
														LogUtil.i("jhk_20170815","最大倍数 "+monitor.getRenderer().scaleY+"|| "+scaleRate);
													}else if((monitor.getRenderer().scaleY+scaleRate)<=m_maxZomm && (monitor.getRenderer().scaleY+scaleRate)>monitor.getRenderer().scaleInitY){
														monitor.getRenderer().scaleY = monitor.getRenderer().scaleY + scaleRate;
														monitor.getRenderer().scaleX = monitor.getRenderer().scaleX + rate;
														LogUtil.i("jhk_20170815","倍数 = "+monitor.getRenderer().scaleY+"|| "+scaleRate);
													}else if((monitor.getRenderer().scaleY+scaleRate)<=monitor.getRenderer().scaleInitY){
														monitor.getRenderer().scaleY = monitor.getRenderer().scaleInitY;
														monitor.getRenderer().scaleX = monitor.getRenderer().scaleInitX;
														LogUtil.i("jhk_20170815","最小倍数 = "+monitor.getRenderer().scaleY+"|| "+scaleRate);
													}
													m_oldRate = monitor.getRenderer().scaleY;
													if(m_oldRate!=monitor.getRenderer().scaleInitY) {
														switchWindow = false;
														m_zoomState = true;
													}
												}

											}else if(monitor.getRenderer().scaleY > monitor.getRenderer().scaleInitY){//缩小

												float tempExtent=(float) Math.sqrt((m_winPager.getWidth()*m_winPager.getWidth()+m_winPager.getHeight()*m_winPager.getHeight()))/2;
												float scaleRate = gapLenght/tempExtent*m_maxZomm;
												float rate = gapLenght/tempExtent*monitor.getRenderer().scaleInitX * 4;
												if((monitor.getRenderer().scaleY+scaleRate)>monitor.getRenderer().scaleInitY){
													monitor.getRenderer().scaleY = monitor.getRenderer().scaleY + scaleRate;
													monitor.getRenderer().scaleX = monitor.getRenderer().scaleX + rate;
													LogUtil.i("jhk_20170815","缩小 倍数 = "+monitor.getRenderer().scaleY+"|| "+scaleRate);
												}else if((monitor.getRenderer().scaleY+scaleRate)<=monitor.getRenderer().scaleInitY){
													monitor.getRenderer().scaleY = monitor.getRenderer().scaleInitY;
													monitor.getRenderer().scaleX = monitor.getRenderer().scaleInitX;
													LogUtil.i("jhk_20170815","缩小 最小倍数 = "+monitor.getRenderer().scaleY+"|| "+scaleRate);
												}
												if(monitor.getRenderer().getDevType() == 1){
													monitor.getRenderer().wheelEvent(gapLenght);
												}
												monitor.getRenderer().narrowRealPaly(monitor.getRenderer(), gapLenght, scaleRate);
												m_oldRate = monitor.getRenderer().scaleY;
											}else if(monitor.getRenderer().scaleY <= monitor.getRenderer().scaleInitY && !switchWindow){
												monitor.getRenderer().xAngle = 0f;
												monitor.getRenderer().yAngle = 0f;
												monitor.getRenderer().scaleX = monitor.getRenderer().scaleInitX;
												monitor.getRenderer().scaleY = monitor.getRenderer().scaleInitY;
												m_oldRate = monitor.getRenderer().scaleY;
												m_zoomState = false;
											}else if (monitor.getRenderer().scaleX <= monitor.getRenderer().scaleInitX && switchWindow){

												try {
													float max = (float) Math.sqrt(m_winPager.getWidth()/4*m_winPager.getWidth()/4
															+ m_winPager.getHeight()/4*m_winPager.getHeight()/4) ;
													// This test uses the spacing change over the whole
													// gesture, not the per-step gap, so it can pass even
													// when each step is small.
													if(Math.abs(newDist-m_oldDist)> max/2) {
														mode = 5;
														INCREASE = true;
													}else{
														LogUtil.i("jhk_20170725","双指 单窗口 移动间距太短  gapLenght = "+Math.abs(gapLenght) );
													}
												}catch (Exception e){
													e.printStackTrace();
												}

												m_oldRate = monitor.getRenderer().scaleY;
												m_zoomState = false;
											}

											// The spacing is re-based only after a step passes the
											// 5 px dead zone, so small moves add up until they
											// count.
											m_zoomDist = caluDist(event);
										}
										monitor.getRenderer().refreshDram();
									}
								}
								break;
							case MotionEvent.ACTION_POINTER_UP: // 副点抬起
								if(m_isPTZCommandMode){
									float newDist2 = spacing(event);
									// The current spacing is compared with the spacing at the
									// second finger's down. A wider spread sends 4; any other
									// result, including no change, sends 5.
									if (newDist2 > m_oldDist) {
										//EXP_INCREASE
										btnPtzClickNew(4);

										LogUtil.i("jhk_20170726","云台状态下   双指抬起 聚焦  画面放大" );

									} else {
										//EXP_DECREASE
										btnPtzClickNew(5);

										LogUtil.i("jhk_20170726","云台状态下   双指抬起 聚焦  画面缩小" );
									}

								}else{
									LogUtil.i("jhk_20170726","ACTION_POINTER_UP ----------------------------------非云台状态 mode = "+mode );
									// Mode 5 only marks a long enough pinch. The layout actually
									// switches when the second finger lifts, and only if no
									// blocking state is active. Recording and talking each show
									// their own toast.
									if(mode==5){
										if(!m_zoomState && !m_showAlarmOut && !_isExpandMode && !m_isPTZCommandMode && !m_isRecord && !m_isTalking){
											switchingWindow(null);
										}else{
											if(m_isRecord){
												Toast.makeText(RealPlayerActivity.this, R.string.alertMsg39, Toast.LENGTH_SHORT).show();
											}
											if(m_isTalking){
												Toast.makeText(RealPlayerActivity.this, R.string.stop_talk, Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
								mode = 0;
								break;
						}

					} else {

						switch (event.getAction() & MotionEvent.ACTION_MASK) {
							case MotionEvent.ACTION_DOWN:// 主点按下
								mode = 4;
								m_previousY = event.getY();
								m_previousX = event.getX();
								m_downX = event.getX();
								m_downY = event.getY();
								break;
							case MotionEvent.ACTION_UP:   // 主点起来
								controlLeftAndRightSlide(false);
								mode = 0;
								break;
							case MotionEvent.ACTION_MOVE:  // 主点在移动
								float i1 = event.getX() - m_downX;
								float i2 = event.getY() - m_downY;
								double sqrt1 = Math.sqrt(i1 * i1 + i2 * i2);

								if (mode == 4 && (Math.abs(sqrt1) > 10)) {
									mode = 1;
								} else if (mode == 2) {
									try {
										float newDist = caluDist(event);
										float gapLenght = newDist - m_oldDist;

										float max = (float) Math.sqrt(m_winPager.getWidth()/4*m_winPager.getWidth()/4
												+ m_winPager.getHeight()/4*m_winPager.getHeight()/4) ;
										if(Math.abs(gapLenght)> max/2) {
											mode = 5;
											// Here a pinch-out sets INCREASE to false and a
											// pinch-in sets it to true. switchingWindow reads the
											// result.
											if (gapLenght > 0) {
												// 放大
												INCREASE = false;
											} else {
												//缩小
												INCREASE = true;
											}
										}

									}catch (Exception e){
										e.printStackTrace();
									}
								}
								break;
							case MotionEvent.ACTION_POINTER_DOWN: // 副点按下（第二个手指按下去）
								m_oldDist = caluDist(event);
								mode = 2;
								m_winPager.setScaling(false);
								m_winPager.setScanScroll(true, true, true);
								LogUtil.i("jhk_20170729","ACTION_POINTER_DOWN 都设置为true" );
								break;
							case MotionEvent.ACTION_POINTER_UP: // 副点抬起
								if (mode==5   &&  !m_showAlarmOut  && !_isExpandMode && !m_isPTZCommandMode
										&& !m_isRecord && !m_isTalking) {
									switchingWindow(null);
								}
								mode = 0;
								break;
						}
					}

				} else {//m_DisplayWinCount不为1  不具有放大缩小

					// In multi-window layouts a tap selects the window mapped from viewId, and a
					// long pinch switches layout.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:// 主点按下
							mode = 4;
							m_downX = event.getX();
							m_downY = event.getY();
							break;
						case MotionEvent.ACTION_UP:   // 主点起来
							// The map is keyed by viewId as a decimal string.
							if (mode == 4 && m_ViewItemIndexList.containsKey(""+viewId)) {
								String winNumber = m_ViewItemIndexList.get(""+viewId);
								int chooseWinIndex = SystemUtils.ConvertStringToInt(winNumber, -1);
								if(chooseWinIndex!=m_selectWinIndex){
									singlePlayViewEventNew(chooseWinIndex);
								}else{
									LogUtil.i("jhk_20170719","同一个窗口被重复点击 "+chooseWinIndex );
								}
							}
							controlLeftAndRightSlide(false);
							LogUtil.i("jhk_20170729","ACTION_UP 都设置为true" );
							mode = 0;
							break;
						case MotionEvent.ACTION_POINTER_DOWN: // 副点按下（第二个手指按下去）
							m_oldDist = caluDist(event);
							mode = 2;
							m_winPager.setScaling(false);
							m_winPager.setScanScroll(true, true, true);
							break;
						case MotionEvent.ACTION_MOVE:  // 主点在移动
							float i1 = event.getX() - m_downX;
							float i2 = event.getY() - m_downY;
							double sqrt1 = Math.sqrt(i1 * i1 + i2 * i2);
							LogUtil.i("jhk_20170732","sqrt1 = "+sqrt1 );

							if (mode == 4 && (Math.abs(sqrt1) > 10)) {
								mode = 1;
							} else if (mode == 2) {
								try {
									float newDist = caluDist(event);
									float gapLenght = newDist - m_oldDist;

									float max = (float) Math.sqrt(m_winPager.getWidth()/4*m_winPager.getWidth()/4
											+ m_winPager.getHeight()/4*m_winPager.getHeight()/4) ;
									if(Math.abs(gapLenght)> max/2) {
										mode = 5;
										if (gapLenght > 0) {
											// 放大
											INCREASE = false;
										} else {
											//缩小
											INCREASE = true;
										}
									}

								}catch (Exception e){
									e.printStackTrace();
								}
							}
							break;
						case MotionEvent.ACTION_POINTER_UP: // 副点抬起
							if(mode==5){
								if(!m_showAlarmOut && !_isExpandMode&&!m_isPTZCommandMode&&!m_isRecord&&!m_isTalking){
									switchingWindow(null);
								}else{
									if(m_isRecord){
										Toast.makeText(RealPlayerActivity.this, R.string.alertMsg39, Toast.LENGTH_SHORT).show();
									}
									if(m_isTalking){
										Toast.makeText(RealPlayerActivity.this, R.string.stop_talk, Toast.LENGTH_SHORT).show();
									}
								}
							}
							mode = 0;
							break;
					}
				}
			}

			// Returning false leaves the event unconsumed, so the pager and any later listener
			// still receive every touch.
			return false;
		}
	}
}
