package com.valbevan.vssmobile.playview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

// Helpers that fill the window, background image and detail text lookup tables
// for the current display layout.
public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener,
        LogicTalkListener {

    /**
     * Only 1, 4, 9 and 16 are recognised; any other value leaves every lookup table below empty
     * after a refresh.
     */
    private int m_DisplayWinCount;

    /**
     * Maps a window key to its window view for the current layout; its keys must match those of
     * m_ViewItemIndexNextList exactly.
     */
    Hashtable<String, View> m_ViewItemNextList;
    /**
     * Maps a window key to its window number as a string, from "1" up to the window count.
     */
    HashMap<String, String> m_ViewItemIndexNextList;
    /**
     * Reverse of m_ViewItemIndexNextList, from window number to window key; it is rebuilt from
     * that table, so it must not be edited on its own.
     */
    HashMap<String, String> m_ViewItemIndexKeyNextList;
    /**
     * Maps a background image key to its image view. Image keys differ from window keys: window 1
     * is "2131821317" but its image is "2131821318".
     */
    Hashtable<String, ImageView> m_backNextImgerList;
    HashMap<String, String> m_backNextImgerIndexKeyList;//索引到背景图编号的反查表
    /**
     * Maps a background image key to its window number, which is the shared link between the
     * window and image tables.
     */
    HashMap<String, String> m_backNextImgerIndexList;
    Hashtable<String, TextView> StateDetailTextList;//放置显示在处理中的文本框
    HashMap<String, String> StateDetailTextIndexList;//放置显示在处理中的文本框的真实index
    HashMap<String, String> StateDetailTextIndexKeyList;//索引到文本框号的反查表

    /**
     * Rebuilds the window tables for m_DisplayWinCount from views inside itemView and gives each
     * window its own touch listener. The window number is the only link to the image and text
     * tables: key "2131821321" gives "2", and "2" gives image key "2131821322" and text key
     * "2131821231".
     */
    private void findNextItemWinView(View itemView) {
        // All three tables are cleared first so that a switch to a smaller layout drops the old
        // windows. Going from 16 to 4 would otherwise leave windows 5 to 16 behind.
        m_ViewItemNextList.clear();
        m_ViewItemIndexNextList.clear();
        m_ViewItemIndexKeyNextList.clear();
        // Each larger layout reuses the keys and views of the smaller ones and adds more, so
        // window 1 keeps the same key in every layout.
        switch (m_DisplayWinCount) {
            case 1:
                // Hashtable rejects null values, so itemView must contain every window id of the
                // chosen layout, or put throws NullPointerException.
                m_ViewItemNextList.put("2131821317", itemView.findViewById(R.id.realplayer_win_01));
                m_ViewItemIndexNextList.put("2131821317","1");
                break;

            case 4:
                m_ViewItemNextList.put("2131821317", itemView.findViewById(R.id.realplayer_win_01));
                m_ViewItemNextList.put("2131821321", itemView.findViewById(R.id.realplayer_win_02));
                m_ViewItemNextList.put("2131821324", itemView.findViewById(R.id.realplayer_win_03));
                m_ViewItemNextList.put("2131821326", itemView.findViewById(R.id.realplayer_win_04));
                m_ViewItemIndexNextList.put("2131821317", "1");
                m_ViewItemIndexNextList.put("2131821321", "2");
                m_ViewItemIndexNextList.put("2131821324", "3");
                m_ViewItemIndexNextList.put("2131821326", "4");
                break;

            case 9:
                m_ViewItemNextList.put("2131821317", itemView.findViewById(R.id.realplayer_win_01));
                m_ViewItemNextList.put("2131821321", itemView.findViewById(R.id.realplayer_win_02));
                m_ViewItemNextList.put("2131821324", itemView.findViewById(R.id.realplayer_win_03));
                m_ViewItemNextList.put("2131821326", itemView.findViewById(R.id.realplayer_win_04));
                m_ViewItemNextList.put("2131821328", itemView.findViewById(R.id.realplayer_win_05));
                m_ViewItemNextList.put("2131821330", itemView.findViewById(R.id.realplayer_win_06));
                m_ViewItemNextList.put("2131821333", itemView.findViewById(R.id.realplayer_win_07));
                m_ViewItemNextList.put("2131821335", itemView.findViewById(R.id.realplayer_win_08));
                m_ViewItemNextList.put("2131821337", itemView.findViewById(R.id.realplayer_win_09));
                m_ViewItemIndexNextList.put("2131821317", "1");
                m_ViewItemIndexNextList.put("2131821321", "2");
                m_ViewItemIndexNextList.put("2131821324", "3");
                m_ViewItemIndexNextList.put("2131821326", "4");
                m_ViewItemIndexNextList.put("2131821328", "5");
                m_ViewItemIndexNextList.put("2131821330", "6");
                m_ViewItemIndexNextList.put("2131821333", "7");
                m_ViewItemIndexNextList.put("2131821335", "8");
                m_ViewItemIndexNextList.put("2131821337", "9");
                break;

            case 16:
                m_ViewItemNextList.put("2131821317", itemView.findViewById(R.id.realplayer_win_01));
                m_ViewItemNextList.put("2131821321", itemView.findViewById(R.id.realplayer_win_02));
                m_ViewItemNextList.put("2131821324", itemView.findViewById(R.id.realplayer_win_03));
                m_ViewItemNextList.put("2131821326", itemView.findViewById(R.id.realplayer_win_04));

                m_ViewItemNextList.put("2131821328", itemView.findViewById(R.id.realplayer_win_05));
                m_ViewItemNextList.put("2131821330", itemView.findViewById(R.id.realplayer_win_06));
                m_ViewItemNextList.put("2131821333", itemView.findViewById(R.id.realplayer_win_07));
                m_ViewItemNextList.put("2131821335", itemView.findViewById(R.id.realplayer_win_08));

                m_ViewItemNextList.put("2131821337", itemView.findViewById(R.id.realplayer_win_09));
                m_ViewItemNextList.put("2131821339", itemView.findViewById(R.id.realplayer_win_10));
                m_ViewItemNextList.put("2131821341", itemView.findViewById(R.id.realplayer_win_11));
                m_ViewItemNextList.put("2131821343", itemView.findViewById(R.id.realplayer_win_12));

                m_ViewItemNextList.put("2131821346", itemView.findViewById(R.id.realplayer_win_13));
                m_ViewItemNextList.put("2131821349", itemView.findViewById(R.id.realplayer_win_14));
                m_ViewItemNextList.put("2131821351", itemView.findViewById(R.id.realplayer_win_15));
                m_ViewItemNextList.put("2131821353", itemView.findViewById(R.id.realplayer_win_16));

                m_ViewItemIndexNextList.put("2131821317", "1");
                m_ViewItemIndexNextList.put("2131821321", "2");
                m_ViewItemIndexNextList.put("2131821324", "3");
                m_ViewItemIndexNextList.put("2131821326", "4");
                m_ViewItemIndexNextList.put("2131821328", "5");
                m_ViewItemIndexNextList.put("2131821330", "6");
                m_ViewItemIndexNextList.put("2131821333", "7");
                m_ViewItemIndexNextList.put("2131821335", "8");
                m_ViewItemIndexNextList.put("2131821337", "9");
                m_ViewItemIndexNextList.put("2131821339", "10");
                m_ViewItemIndexNextList.put("2131821341", "11");
                m_ViewItemIndexNextList.put("2131821343", "12");
                m_ViewItemIndexNextList.put("2131821346", "13");
                m_ViewItemIndexNextList.put("2131821349", "14");
                m_ViewItemIndexNextList.put("2131821351", "15");
                m_ViewItemIndexNextList.put("2131821353", "16");
                break;
            default:
                break;

        }
        // Runs after the switch so the reverse table matches the new layout. Numbers are unique
        // within a layout, so no entry is overwritten; with a duplicate number, hash order would
        // decide which key survives.
        for(Map.Entry<String, String> entry:m_ViewItemIndexNextList.entrySet()) {
            String skey = entry.getValue().toString();
            String svalue = entry.getKey();
            // Numbers are stored as strings, so lookups must use "3", not the integer 3, which
            // would find nothing.
            m_ViewItemIndexKeyNextList.put(skey, svalue);
        }
        // Only windows of the current layout get a listener, and in the default case none do. Each
        // window gets its own new SingleWinOnTouchListener instance.
        Iterator iterator = m_ViewItemNextList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ((View) entry.getValue()).setOnTouchListener(new SingleWinOnTouchListener());
        }
    }

    /**
     * Rebuilds the background image tables the same way as the window tables, with different keys
     * but the same numbers 1 to N.
     */
    private void findNextBackgroundImger(View itemView) {
        // Cleared first, as with the window tables, so that no image from a larger layout stays
        // listed.
        m_backNextImgerList.clear();
        m_backNextImgerIndexKeyList.clear();
        m_backNextImgerIndexList.clear();
        switch (m_DisplayWinCount) {
            case 1:
                // The cast throws ClassCastException if the view under this id is not an
                // ImageView. A null result makes Hashtable.put throw NullPointerException.
                m_backNextImgerList.put("2131821318", (ImageView)itemView.findViewById(R.id.realplayer_img01));
                m_backNextImgerIndexList.put("2131821318","1");
                break;

            case 4:
                m_backNextImgerList.put("2131821318", (ImageView)itemView.findViewById(R.id.realplayer_img01));
                m_backNextImgerList.put("2131821322", (ImageView)itemView.findViewById(R.id.realplayer_img02));
                m_backNextImgerList.put("2131821325", (ImageView)itemView.findViewById(R.id.realplayer_img03));
                m_backNextImgerList.put("2131821327", (ImageView)itemView.findViewById(R.id.realplayer_img04));
                m_backNextImgerIndexList.put("2131821318", "1");
                m_backNextImgerIndexList.put("2131821322", "2");
                m_backNextImgerIndexList.put("2131821325", "3");
                m_backNextImgerIndexList.put("2131821327", "4");
                break;

            case 9:
                m_backNextImgerList.put("2131821318", (ImageView)itemView.findViewById(R.id.realplayer_img01));
                m_backNextImgerList.put("2131821322", (ImageView)itemView.findViewById(R.id.realplayer_img02));
                m_backNextImgerList.put("2131821325", (ImageView)itemView.findViewById(R.id.realplayer_img03));
                m_backNextImgerList.put("2131821327", (ImageView)itemView.findViewById(R.id.realplayer_img04));
                m_backNextImgerList.put("2131821329", (ImageView)itemView.findViewById(R.id.realplayer_img05));
                m_backNextImgerList.put("2131821331", (ImageView)itemView.findViewById(R.id.realplayer_img06));
                m_backNextImgerList.put("2131821334", (ImageView)itemView.findViewById(R.id.realplayer_img07));
                m_backNextImgerList.put("2131821336", (ImageView)itemView.findViewById(R.id.realplayer_img08));
                m_backNextImgerList.put("2131821338", (ImageView)itemView.findViewById(R.id.realplayer_img09));
                m_backNextImgerIndexList.put("2131821318", "1");
                m_backNextImgerIndexList.put("2131821322", "2");
                m_backNextImgerIndexList.put("2131821325", "3");
                m_backNextImgerIndexList.put("2131821327", "4");
                m_backNextImgerIndexList.put("2131821329", "5");
                m_backNextImgerIndexList.put("2131821331", "6");
                m_backNextImgerIndexList.put("2131821334", "7");
                m_backNextImgerIndexList.put("2131821336", "8");
                m_backNextImgerIndexList.put("2131821338", "9");

                break;

            case 16:
                m_backNextImgerList.put("2131821318", (ImageView) itemView.findViewById(R.id.realplayer_img01));
                m_backNextImgerList.put("2131821322", (ImageView) itemView.findViewById(R.id.realplayer_img02));
                m_backNextImgerList.put("2131821325", (ImageView) itemView.findViewById(R.id.realplayer_img03));
                m_backNextImgerList.put("2131821327", (ImageView) itemView.findViewById(R.id.realplayer_img04));
                m_backNextImgerList.put("2131821329", (ImageView) itemView.findViewById(R.id.realplayer_img05));
                m_backNextImgerList.put("2131821331", (ImageView) itemView.findViewById(R.id.realplayer_img06));
                m_backNextImgerList.put("2131821334", (ImageView) itemView.findViewById(R.id.realplayer_img07));
                m_backNextImgerList.put("2131821336", (ImageView) itemView.findViewById(R.id.realplayer_img08));
                m_backNextImgerList.put("2131821338", (ImageView) itemView.findViewById(R.id.realplayer_img09));
                m_backNextImgerList.put("2131821340", (ImageView) itemView.findViewById(R.id.realplayer_img10));
                m_backNextImgerList.put("2131821342", (ImageView) itemView.findViewById(R.id.realplayer_img11));
                m_backNextImgerList.put("2131821344", (ImageView) itemView.findViewById(R.id.realplayer_img12));
                m_backNextImgerList.put("2131821347", (ImageView) itemView.findViewById(R.id.realplayer_img13));
                m_backNextImgerList.put("2131821350", (ImageView) itemView.findViewById(R.id.realplayer_img14));
                m_backNextImgerList.put("2131821352", (ImageView) itemView.findViewById(R.id.realplayer_img15));
                m_backNextImgerList.put("2131821354", (ImageView) itemView.findViewById(R.id.realplayer_img16));

                m_backNextImgerIndexList.put("2131821318", "1");
                m_backNextImgerIndexList.put("2131821322", "2");
                m_backNextImgerIndexList.put("2131821325", "3");
                m_backNextImgerIndexList.put("2131821327", "4");
                m_backNextImgerIndexList.put("2131821329", "5");
                m_backNextImgerIndexList.put("2131821331", "6");
                m_backNextImgerIndexList.put("2131821334", "7");
                m_backNextImgerIndexList.put("2131821336", "8");
                m_backNextImgerIndexList.put("2131821338", "9");
                m_backNextImgerIndexList.put("2131821340", "10");
                m_backNextImgerIndexList.put("2131821342", "11");
                m_backNextImgerIndexList.put("2131821344", "12");
                m_backNextImgerIndexList.put("2131821347", "13");
                m_backNextImgerIndexList.put("2131821350", "14");
                m_backNextImgerIndexList.put("2131821352", "15");
                m_backNextImgerIndexList.put("2131821354", "16");
                break;
            default:
                break;
        }
        // The reverse table lets a window number, found from a window key, reach the matching
        // image key.
        for(Map.Entry<String, String> entry:m_backNextImgerIndexList.entrySet()) {
            String skey = entry.getValue().toString();
            String svalue = entry.getKey();
            m_backNextImgerIndexKeyList.put(skey, svalue);

        }

    }

    /**
     * 查找所有状态窗口的文本提示框
     * 文本提示框各号码 2131821225
     */
    private void findNextStateDetailText(View itemView) {
        // Cleared before refilling so that a smaller layout keeps no text views from a larger one.
        StateDetailTextList.clear();
        StateDetailTextIndexKeyList.clear();
        StateDetailTextIndexList.clear();
        // Text keys step by 6, from "2131821225" to "2131821315" for 16 windows, while window and
        // image keys step unevenly. A text key therefore cannot be worked out from a window key;
        // go through the window number instead.
        switch (m_DisplayWinCount) {
            case 1:
                // As with the other tables, a missing id makes put throw NullPointerException, and
                // a view of another type makes the cast fail.
                StateDetailTextList.put("2131821225", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext01));
                StateDetailTextIndexList.put("2131821225", "1");//窗口编号
                break;

            case 4:
                StateDetailTextList.put("2131821225", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext01));
                StateDetailTextList.put("2131821231", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext02));
                StateDetailTextList.put("2131821237", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext03));
                StateDetailTextList.put("2131821243", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext04));
                StateDetailTextIndexList.put("2131821225", "1");
                StateDetailTextIndexList.put("2131821231", "2");
                StateDetailTextIndexList.put("2131821237", "3");
                StateDetailTextIndexList.put("2131821243", "4");
                break;

            case 9:
                StateDetailTextList.put("2131821225", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext01));
                StateDetailTextList.put("2131821231", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext02));
                StateDetailTextList.put("2131821237", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext03));
                StateDetailTextList.put("2131821243", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext04));
                StateDetailTextList.put("2131821249", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext05));
                StateDetailTextList.put("2131821255", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext06));
                StateDetailTextList.put("2131821261", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext07));
                StateDetailTextList.put("2131821267", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext08));
                StateDetailTextList.put("2131821273", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext09));
                StateDetailTextIndexList.put("2131821225", "1");
                StateDetailTextIndexList.put("2131821231", "2");
                StateDetailTextIndexList.put("2131821237", "3");
                StateDetailTextIndexList.put("2131821243", "4");
                StateDetailTextIndexList.put("2131821249", "5");
                StateDetailTextIndexList.put("2131821255", "6");
                StateDetailTextIndexList.put("2131821261", "7");
                StateDetailTextIndexList.put("2131821267", "8");
                StateDetailTextIndexList.put("2131821273", "9");

                break;

            case 16:
                StateDetailTextList.put("2131821225", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext01));
                StateDetailTextList.put("2131821231", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext02));
                StateDetailTextList.put("2131821237", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext03));
                StateDetailTextList.put("2131821243", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext04));
                StateDetailTextList.put("2131821249", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext05));
                StateDetailTextList.put("2131821255", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext06));
                StateDetailTextList.put("2131821261", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext07));
                StateDetailTextList.put("2131821267", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext08));
                StateDetailTextList.put("2131821273", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext09));
                StateDetailTextList.put("2131821279", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext10));
                StateDetailTextList.put("2131821285", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext11));
                StateDetailTextList.put("2131821291", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext12));
                StateDetailTextList.put("2131821297", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext13));
                StateDetailTextList.put("2131821303", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext14));
                StateDetailTextList.put("2131821309", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext15));
                StateDetailTextList.put("2131821315", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext16));

                StateDetailTextIndexList.put("2131821225", "1");
                StateDetailTextIndexList.put("2131821231", "2");
                StateDetailTextIndexList.put("2131821237", "3");
                StateDetailTextIndexList.put("2131821243", "4");
                StateDetailTextIndexList.put("2131821249", "5");
                StateDetailTextIndexList.put("2131821255", "6");
                StateDetailTextIndexList.put("2131821261", "7");
                StateDetailTextIndexList.put("2131821267", "8");
                StateDetailTextIndexList.put("2131821273", "9");
                StateDetailTextIndexList.put("2131821279", "10");
                StateDetailTextIndexList.put("2131821285", "11");
                StateDetailTextIndexList.put("2131821291", "12");
                StateDetailTextIndexList.put("2131821297", "13");
                StateDetailTextIndexList.put("2131821303", "14");
                StateDetailTextIndexList.put("2131821309", "15");
                StateDetailTextIndexList.put("2131821315", "16");
                break;
            default:
                break;
        }
        // Built last so the number-to-key table matches the layout just loaded. It stays empty for
        // any window count other than 1, 4, 9 or 16.
        for(Map.Entry<String, String> entry:StateDetailTextIndexList.entrySet()) {
            String skey = entry.getValue().toString();//索引
            String svalue = entry.getKey();//文本框号
            StateDetailTextIndexKeyList.put(skey, svalue);

        }

    }

}
