package com.valbevan.vssmobile.playview;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Holds the views of a 1, 4, 9 or 16 window grid. Each kind of view has three maps kept in step:
 * the resource ID as a decimal string to the view, that ID string to the window number "1".."N",
 * and the reverse, from window number back to ID string. Keys are built with ""+id, so lookups
 * must use the same string form, not the int.
 */
public class RealPlayerActivity extends BaseActivity
        implements LogicRealPlayListener,  LogicTalkListener {

    //保存窗口中主码流图像播放窗口Hash数据列表 key=控件资源ID
    Hashtable<String,GLSurfaceView> m_GLSurfaceViewList;
    //保存窗口中主码流图像渲染对象Hash数据列表 key=控件资源ID
    Hashtable<String,GLFrameRenderer> m_GLFrameRendererList;
    //保存窗口中状态文字Hash数据列表 key=状态文本的ID
    Hashtable<String,TextView> m_StateDetailTextList;
    //保存窗口中状态文字Hash数据列表key,value=状态文本的ID/窗口号
    HashMap<String,String> m_StateDetailTextIndexList;
    //保存窗口中状态文字Hash数据列表key,value=窗口号/状态文本的ID
    HashMap<String,String> m_StateDetailTextIndexKeyList;
    //保存窗口view Hash数据列表 key=view的ID
    Hashtable<String,View> m_ViewItemList;
    //保存窗口view Hash数据列表key,value=view的ID/窗口号
    HashMap<String,String> m_ViewItemIndexList;
    //保存窗口view Hash数据列表key,value=窗口号/view的ID
    HashMap<String,String> m_ViewItemIndexKeyList;
    //保存窗口中背景图片Hash数据列表 key=背景图片的ID
    Hashtable<String,ImageView> m_BackImgerList;
    //保存窗口中背景图片Hash数据列表 key,value=背景图片的ID/窗口号
    HashMap<String,String> m_BackImgerIndexList;
    //保存窗口中背景图片Hash数据列表 key,value=窗口号/背景图片的ID
    HashMap<String,String> m_BackImgerIndexKeyList;
    //当前显示的播放窗口数量
    private int m_DisplayWinCount;

    /**
     * Fills the window maps for the layout chosen by m_DisplayWinCount, looking each ID up inside
     * view. Only 1, 4, 9 and 16 are handled; any other count leaves all three maps empty and
     * attaches no touch listeners. Every ID of the chosen case must be found in view, because
     * Hashtable throws NullPointerException on a null value.
     */
    private void findItemWinView( View view){
        //初始化变量
        m_ViewItemList.clear();
        // All three maps are cleared on each call. Moving from 16 windows to 4 therefore leaves no
        // entries for windows 5 to 16, including in the reverse map.
        m_ViewItemIndexList.clear();
        m_ViewItemIndexKeyList.clear();
        //查找窗口
        switch (m_DisplayWinCount){
            case 1:
                m_ViewItemList.put( ""+  R.id.realplayer_win_01, view.findViewById(R.id.realplayer_win_01) );//窗口1

                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_01 ,"1" );
                break;
            case 4:
                m_ViewItemList.put( ""+  R.id.realplayer_win_01, view.findViewById(R.id.realplayer_win_01) );//窗口1
                m_ViewItemList.put( ""+  R.id.realplayer_win_02, view.findViewById(R.id.realplayer_win_02) );//窗口2
                m_ViewItemList.put( ""+  R.id.realplayer_win_03, view.findViewById(R.id.realplayer_win_03) );//窗口3
                m_ViewItemList.put( ""+  R.id.realplayer_win_04, view.findViewById(R.id.realplayer_win_04) );//窗口4

                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_01 ,"1" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_02 ,"2" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_03 ,"3" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_04 ,"4" );
                break;
            case 9:
                m_ViewItemList.put( ""+  R.id.realplayer_win_01, view.findViewById(R.id.realplayer_win_01) );//窗口1
                m_ViewItemList.put( ""+  R.id.realplayer_win_02, view.findViewById(R.id.realplayer_win_02) );//窗口2
                m_ViewItemList.put( ""+  R.id.realplayer_win_03, view.findViewById(R.id.realplayer_win_03) );//窗口3
                m_ViewItemList.put( ""+  R.id.realplayer_win_04, view.findViewById(R.id.realplayer_win_04) );//窗口4
                m_ViewItemList.put( ""+  R.id.realplayer_win_05, view.findViewById(R.id.realplayer_win_05) );//窗口5
                m_ViewItemList.put( ""+  R.id.realplayer_win_06, view.findViewById(R.id.realplayer_win_06) );//窗口6
                m_ViewItemList.put( ""+  R.id.realplayer_win_07, view.findViewById(R.id.realplayer_win_07) );//窗口7
                m_ViewItemList.put( ""+  R.id.realplayer_win_08, view.findViewById(R.id.realplayer_win_08) );//窗口8
                m_ViewItemList.put( ""+  R.id.realplayer_win_09, view.findViewById(R.id.realplayer_win_09) );//窗口9
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_01 ,"1" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_02 ,"2" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_03 ,"3" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_04 ,"4" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_05 ,"5" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_06 ,"6" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_07 ,"7" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_08 ,"8" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_09 ,"9" );
                break;
            case 16:
                m_ViewItemList.put( ""+  R.id.realplayer_win_01, view.findViewById(R.id.realplayer_win_01) );//窗口1
                m_ViewItemList.put( ""+  R.id.realplayer_win_02, view.findViewById(R.id.realplayer_win_02) );//窗口2
                m_ViewItemList.put( ""+  R.id.realplayer_win_03, view.findViewById(R.id.realplayer_win_03) );//窗口3
                m_ViewItemList.put( ""+  R.id.realplayer_win_04, view.findViewById(R.id.realplayer_win_04) );//窗口4
                m_ViewItemList.put( ""+  R.id.realplayer_win_05, view.findViewById(R.id.realplayer_win_05) );//窗口5
                m_ViewItemList.put( ""+  R.id.realplayer_win_06, view.findViewById(R.id.realplayer_win_06) );//窗口6
                m_ViewItemList.put( ""+  R.id.realplayer_win_07, view.findViewById(R.id.realplayer_win_07) );//窗口7
                m_ViewItemList.put( ""+  R.id.realplayer_win_08, view.findViewById(R.id.realplayer_win_08) );//窗口8
                m_ViewItemList.put( ""+  R.id.realplayer_win_09, view.findViewById(R.id.realplayer_win_09) );//窗口9
                m_ViewItemList.put( ""+  R.id.realplayer_win_10, view.findViewById(R.id.realplayer_win_10) );//窗口10
                m_ViewItemList.put( ""+  R.id.realplayer_win_11, view.findViewById(R.id.realplayer_win_11) );//窗口11
                m_ViewItemList.put( ""+  R.id.realplayer_win_12, view.findViewById(R.id.realplayer_win_12) );//窗口12
                m_ViewItemList.put( ""+  R.id.realplayer_win_13, view.findViewById(R.id.realplayer_win_13) );//窗口13
                m_ViewItemList.put( ""+  R.id.realplayer_win_14, view.findViewById(R.id.realplayer_win_14) );//窗口14
                m_ViewItemList.put( ""+  R.id.realplayer_win_15, view.findViewById(R.id.realplayer_win_15) );//窗口15
                m_ViewItemList.put( ""+  R.id.realplayer_win_16, view.findViewById(R.id.realplayer_win_16) );//窗口16
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_01 ,"1" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_02 ,"2" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_03 ,"3" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_04 ,"4" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_05 ,"5" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_06 ,"6" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_07 ,"7" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_08 ,"8" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_09 ,"9" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_10 ,"10" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_11 ,"11" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_12 ,"12" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_13 ,"13" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_14 ,"14" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_15 ,"15" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_16 ,"16" );
                break;
            default:
                break;
        }
        // Builds the map from window number to view ID. Window numbers are unique within a case,
        // so every number maps to exactly one ID and both maps end up the same size.
        for (Map.Entry<String, String> entry : m_ViewItemIndexList.entrySet()) {
            String l_strKey =  entry.getValue().toString() ;
            String l_strIndex =  entry.getKey() ;
            m_ViewItemIndexKeyList.put(l_strKey,l_strIndex);
        }


        //设置窗口触摸监听
        for (Map.Entry<String, View> entry : m_ViewItemList.entrySet()) {
            View l_View = entry.getValue();
            String l_strIndex =  entry.getKey() ;
            // Every window of the current layout gets its own new listener instance on each call.
            l_View.setOnTouchListener(new SingleWinOnTouchListener());
        }

    }

    /**
     * 主码流图像播放窗口控件添加
     */
    private void AddSurfaceGL(int a_SurfaceGLResID){
        // Creates one GLSurfaceView and renderer pair per resource ID. If the ID is not found,
        // Hashtable rejects the null view before anything is stored. A view of another type fails
        // the cast, also before storing.
        try{
            String l_strResID = ""+a_SurfaceGLResID;
            // This skips only when both maps already hold the ID. If just one does, both entries
            // are replaced with a new pair. The guard matters because GLSurfaceView.setRenderer
            // may be called only once per view, and a second call throws IllegalStateException.
            if( m_GLSurfaceViewList.containsKey(l_strResID) && m_GLFrameRendererList.containsKey(l_strResID) == true ){
                //只有不存在资源时再进行添加
            }else{
                //取得窗口控件
                GLSurfaceView l_GLSurfaceView = (GLSurfaceView)findViewById(a_SurfaceGLResID);
                //保存资源数据
                m_GLSurfaceViewList.put(l_strResID,l_GLSurfaceView);
                //创建GL图像渲染对象
                GLFrameRenderer l_GLFrameRenderer = new GLFrameRenderer(l_GLSurfaceView);
                // Both entries are stored before the GL setup below. If that setup throws, later
                // calls for this ID find both keys and do not configure it again.
                m_GLFrameRendererList.put(l_strResID,l_GLFrameRenderer);
                //初始化
                l_GLSurfaceView.setEGLContextClientVersion(2);
                // setEGLContextClientVersion must already have run at this point, because
                // GLSurfaceView rejects it once a renderer is set. setRenderMode can only be
                // called after this line.
                l_GLSurfaceView.setRenderer(l_GLFrameRenderer);
                // With RENDERMODE_WHEN_DIRTY a frame is drawn only when requestRender is called or
                // the surface changes, not in a continuous loop.
                l_GLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }

        }catch (Exception e){
            // All errors stop here and the method returns normally, so a caller cannot tell
            // whether the surface was added.
            e.printStackTrace();
        }
    }

    /**
     * Prepares all 16 surfaces regardless of m_DisplayWinCount. They are looked up in the
     * activity's content view, not in a passed view. Calling it again creates nothing for IDs
     * already stored, because AddSurfaceGL skips those.
     */
    private void findSuffreView(){
        AddSurfaceGL(R.id.realplayer_mostsurface01);
        AddSurfaceGL(R.id.realplayer_mostsurface02);
        AddSurfaceGL(R.id.realplayer_mostsurface03);
        AddSurfaceGL(R.id.realplayer_mostsurface04);
        AddSurfaceGL(R.id.realplayer_mostsurface05);
        AddSurfaceGL(R.id.realplayer_mostsurface06);
        AddSurfaceGL(R.id.realplayer_mostsurface07);
        AddSurfaceGL(R.id.realplayer_mostsurface08);
        AddSurfaceGL(R.id.realplayer_mostsurface09);
        AddSurfaceGL(R.id.realplayer_mostsurface10);
        AddSurfaceGL(R.id.realplayer_mostsurface11);
        AddSurfaceGL(R.id.realplayer_mostsurface12);
        AddSurfaceGL(R.id.realplayer_mostsurface13);
        AddSurfaceGL(R.id.realplayer_mostsurface14);
        AddSurfaceGL(R.id.realplayer_mostsurface15);
        AddSurfaceGL(R.id.realplayer_mostsurface16);
    }

    /**
     * 查找窗口中显示提示文字Hash数据
     */
    private void findStateDetailText(View view){
        //每次显示时先初始化
        m_StateDetailTextList.clear();
        // The reverse map is cleared together with the others, so window numbers from a larger
        // earlier layout do not survive into the current one.
        m_StateDetailTextIndexKeyList.clear();
        m_StateDetailTextIndexList.clear();
        //查找窗口
        switch (m_DisplayWinCount){
            // The "r-c" notes give row and column in a square grid, and window numbers run row by
            // row. For example, in the 9-window layout window 6 is row (6-1)/3+1 = 2 and column
            // (6-1)%3+1 = 3. The background images use the same numbering.
            case 1:
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext01, (TextView)view.findViewById(R.id.realplayer_most_detailtext01));//1-1
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext01 ,"1" );
                break;
            case 4:
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext01, (TextView)view.findViewById(R.id.realplayer_most_detailtext01));//1-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext02, (TextView)view.findViewById(R.id.realplayer_most_detailtext02));//1-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext03, (TextView)view.findViewById(R.id.realplayer_most_detailtext03));//2-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext04, (TextView)view.findViewById(R.id.realplayer_most_detailtext04));//2-2

                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext01 ,"1" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext02 ,"2" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext03 ,"3" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext04,"4" );
                break;
            case 9:
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext01, (TextView)view.findViewById(R.id.realplayer_most_detailtext01));//1-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext02, (TextView)view.findViewById(R.id.realplayer_most_detailtext02));//1-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext03, (TextView)view.findViewById(R.id.realplayer_most_detailtext03));//1-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext04, (TextView)view.findViewById(R.id.realplayer_most_detailtext04));//2-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext05, (TextView)view.findViewById(R.id.realplayer_most_detailtext05));//2-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext06, (TextView)view.findViewById(R.id.realplayer_most_detailtext06));//2-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext07, (TextView)view.findViewById(R.id.realplayer_most_detailtext07));//3-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext08, (TextView)view.findViewById(R.id.realplayer_most_detailtext08));//3-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext09, (TextView)view.findViewById(R.id.realplayer_most_detailtext09));//3-3

                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext01 ,"1" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext02 ,"2" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext03 ,"3" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext04,"4" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext05 ,"5" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext06 ,"6" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext07 ,"7" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext08,"8" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext09,"9" );
                break;
            // Four per row here: window 10 is row (10-1)/4+1 = 3, column (10-1)%4+1 = 2, matching
            // the "3-2" note.
            case 16:
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext01, (TextView)view.findViewById(R.id.realplayer_most_detailtext01));//1-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext02, (TextView)view.findViewById(R.id.realplayer_most_detailtext02));//1-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext03, (TextView)view.findViewById(R.id.realplayer_most_detailtext03));//1-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext04, (TextView)view.findViewById(R.id.realplayer_most_detailtext04));//1-4
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext05, (TextView)view.findViewById(R.id.realplayer_most_detailtext05));//2-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext06, (TextView)view.findViewById(R.id.realplayer_most_detailtext06));//2-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext07, (TextView)view.findViewById(R.id.realplayer_most_detailtext07));//2-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext08, (TextView)view.findViewById(R.id.realplayer_most_detailtext08));//2-4
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext09, (TextView)view.findViewById(R.id.realplayer_most_detailtext09));//3-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext10, (TextView)view.findViewById(R.id.realplayer_most_detailtext10));//3-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext11, (TextView)view.findViewById(R.id.realplayer_most_detailtext11));//3-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext12, (TextView)view.findViewById(R.id.realplayer_most_detailtext12));//3-4
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext13, (TextView)view.findViewById(R.id.realplayer_most_detailtext13));//4-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext14, (TextView)view.findViewById(R.id.realplayer_most_detailtext14));//4-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext15, (TextView)view.findViewById(R.id.realplayer_most_detailtext15));//4-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext16, (TextView)view.findViewById(R.id.realplayer_most_detailtext16));//4-4

                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext01 ,"1" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext02 ,"2" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext03 ,"3" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext04,"4" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext05 ,"5" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext06 ,"6" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext07 ,"7" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext08,"8" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext09,"9" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext10 ,"10" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext11 ,"11" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext12 ,"12" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext13,"13" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext14,"14" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext15 ,"15" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext16 ,"16" );
                break;
            default:
                break;
        }

        // Reverse map from window number to text ID. For example, "4" maps to the ID string of
        // realplayer_most_detailtext04 in every layout with four or more windows.
        for (Map.Entry<String, String> entry : m_StateDetailTextIndexList.entrySet()) {
            String l_strKey =  entry.getValue().toString() ;
            String l_strIndex =  entry.getKey() ;
            m_StateDetailTextIndexKeyList.put(l_strKey,l_strIndex);
        }
    }

    /**
     * 查找界面中的播放窗口背景图片对象
     * @param view
     */
    private void findBackgroundImger(View view){
        //初始化变量
        m_BackImgerList.clear();
        // Same reset as the other lookups: the reverse map must be cleared too, or it would keep
        // window numbers the new layout does not have.
        m_BackImgerIndexKeyList.clear();
        m_BackImgerIndexList.clear();
        //查找窗口
        switch (m_DisplayWinCount){
            // Counts other than 1, 4, 9 and 16 fall to default and leave all three image maps
            // empty.
            case 1:
                m_BackImgerList.put(""+R.id.realplayer_img01, (ImageView)view.findViewById(R.id.realplayer_img01) );//1-1

                m_BackImgerIndexList.put(""+R.id.realplayer_img01 ,"1" );
                break;
            case 4:
                m_BackImgerList.put(""+R.id.realplayer_img01, (ImageView)view.findViewById(R.id.realplayer_img01) );//1-1
                m_BackImgerList.put(""+R.id.realplayer_img02, (ImageView)view.findViewById(R.id.realplayer_img02) );//1-2
                m_BackImgerList.put(""+R.id.realplayer_img03, (ImageView)view.findViewById(R.id.realplayer_img03) );//2-1
                m_BackImgerList.put(""+R.id.realplayer_img04, (ImageView)view.findViewById(R.id.realplayer_img04) );//2-2

                m_BackImgerIndexList.put(""+R.id.realplayer_img01 ,"1" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img02 ,"2" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img03 ,"3" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img04 ,"4" );

                break;
            case 9:
                m_BackImgerList.put(""+R.id.realplayer_img01, (ImageView)view.findViewById(R.id.realplayer_img01) );//1-1
                m_BackImgerList.put(""+R.id.realplayer_img02, (ImageView)view.findViewById(R.id.realplayer_img02) );//1-2
                m_BackImgerList.put(""+R.id.realplayer_img03, (ImageView)view.findViewById(R.id.realplayer_img03) );//1-3
                m_BackImgerList.put(""+R.id.realplayer_img04, (ImageView)view.findViewById(R.id.realplayer_img04) );//2-1
                m_BackImgerList.put(""+R.id.realplayer_img05, (ImageView)view.findViewById(R.id.realplayer_img05) );//2-2
                m_BackImgerList.put(""+R.id.realplayer_img06, (ImageView)view.findViewById(R.id.realplayer_img06) );//2-3
                m_BackImgerList.put(""+R.id.realplayer_img07, (ImageView)view.findViewById(R.id.realplayer_img07) );//3-1
                m_BackImgerList.put(""+R.id.realplayer_img08, (ImageView)view.findViewById(R.id.realplayer_img08) );//3-2
                m_BackImgerList.put(""+R.id.realplayer_img09, (ImageView)view.findViewById(R.id.realplayer_img09) );//3-3

                m_BackImgerIndexList.put(""+R.id.realplayer_img01 ,"1" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img02 ,"2" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img03 ,"3" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img04 ,"4" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img05 ,"5" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img06 ,"6" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img07 ,"7" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img08 ,"8" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img09 ,"9" );

                break;
            case 16:
                m_BackImgerList.put(""+R.id.realplayer_img01, (ImageView)view.findViewById(R.id.realplayer_img01) );//1-1
                m_BackImgerList.put(""+R.id.realplayer_img02, (ImageView)view.findViewById(R.id.realplayer_img02) );//1-2
                m_BackImgerList.put(""+R.id.realplayer_img03, (ImageView)view.findViewById(R.id.realplayer_img03) );//1-3
                m_BackImgerList.put(""+R.id.realplayer_img04, (ImageView)view.findViewById(R.id.realplayer_img04) );//1-4
                m_BackImgerList.put(""+R.id.realplayer_img05, (ImageView)view.findViewById(R.id.realplayer_img05) );//2-1
                m_BackImgerList.put(""+R.id.realplayer_img06, (ImageView)view.findViewById(R.id.realplayer_img06) );//2-2
                m_BackImgerList.put(""+R.id.realplayer_img07, (ImageView)view.findViewById(R.id.realplayer_img07) );//2-3
                m_BackImgerList.put(""+R.id.realplayer_img08, (ImageView)view.findViewById(R.id.realplayer_img08) );//2-4
                m_BackImgerList.put(""+R.id.realplayer_img09, (ImageView)view.findViewById(R.id.realplayer_img09) );//3-1
                m_BackImgerList.put(""+R.id.realplayer_img10, (ImageView)view.findViewById(R.id.realplayer_img10) );//3-2
                m_BackImgerList.put(""+R.id.realplayer_img11, (ImageView)view.findViewById(R.id.realplayer_img11) );//3-3
                m_BackImgerList.put(""+R.id.realplayer_img12, (ImageView)view.findViewById(R.id.realplayer_img12) );//3-4
                m_BackImgerList.put(""+R.id.realplayer_img13, (ImageView)view.findViewById(R.id.realplayer_img13) );//4-1
                m_BackImgerList.put(""+R.id.realplayer_img14, (ImageView)view.findViewById(R.id.realplayer_img14) );//4-2
                m_BackImgerList.put(""+R.id.realplayer_img15, (ImageView)view.findViewById(R.id.realplayer_img15) );//4-3
                m_BackImgerList.put(""+R.id.realplayer_img16, (ImageView)view.findViewById(R.id.realplayer_img16) );//4-4

                m_BackImgerIndexList.put(""+R.id.realplayer_img01 ,"1" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img02 ,"2" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img03 ,"3" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img04 ,"4" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img05 ,"5" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img06 ,"6" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img07 ,"7" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img08 ,"8" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img09 ,"9" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img10 ,"10" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img11 ,"11" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img12 ,"12" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img13 ,"13" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img14 ,"14" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img15 ,"15" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img16 ,"16" );
                break;
            default:
                break;
        }
        //构建窗口号到背景图片ID的反向Hash数据列表
        for (Map.Entry<String, String> entry : m_BackImgerIndexList.entrySet()) {
            // Window numbers are unique within a layout, so no put in this loop overwrites another
            // entry.
            String l_strKey =  entry.getValue().toString() ;
            String l_strIndex =  entry.getKey() ;
            m_BackImgerIndexKeyList.put(l_strKey,l_strIndex);
        }
    }
}
