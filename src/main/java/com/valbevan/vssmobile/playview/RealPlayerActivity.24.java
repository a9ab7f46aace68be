package com.valbevan.vssmobile.playview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.IndexViewPager;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener {
    private int m_nType;
    private IndexViewPager m_winPager;
    private int m_DisplayWinCount;
    /**
     * Maps a 1-based position in the first-level channel list to its "did_channel" key. The paging
     * code reads positions from 1 up to the list size.
     */
    private HashMap<Integer, String> m_indexKeyDevicesChnNum;// 一级列表索引号
    /**
     * Inverse of m_indexKeyDevicesChnNum. Lookups are unboxed, so every channel that can appear in
     * a window must have an entry.
     */
    private HashMap<String, Integer> m_devicesChnNumIndexKey;// 一级列表通道
    /**
     * The "did_channel" key to DevCart for the first-level list. It resolves the window keys
     * chosen during paging.
     */
    private HashMap<String, DevCart> m_devicesChnNumDevCart;
    private List<DevCart> m_allDevicesChnNum;// 一级列表通道
    /**
     * The same position/key maps as above, built for m_devCartsTwoList.
     */
    private HashMap<Integer, String> m_indexKeyDevicesChnNumTwo;
    private HashMap<String, Integer> m_devicesChnNumIndexKeyTwo;
    List<DevCart> m_devCartsTwoList;
    private HashMap<String, DevCart> m_devicesChnNumDevCartTwo;
    /**
     * Channels currently in the windows. An entry with chnID 0 or less counts as an empty window
     * when paging.
     */
    List<Monitor> m_monitorsList;
    int i;
    int rightNumber;
    int leftNumber;
    /**
     * Each Hashtable below holds one kind of view for the page being prepared. The HashMap that
     * follows it maps a window number string to the Hashtable key.
     */
    Hashtable<String, View> m_ViewItemNextList;
    HashMap<String, String> m_ViewItemIndexKeyNextList;
    Hashtable<String, ImageButton> m_RefreshButtonNextList;
    HashMap<String, String> m_RefreshButtonIndexKeyNextList;
    Hashtable<String, ProgressBar> m_ProgressBarNextList;
    HashMap<String, String> m_ProgressBarIndexKeyNextList;
    Hashtable<String, ImageView> m_AddChannelButtonNextList;
    HashMap<String, String> m_AddChannelIndexKeyNextList;
    Hashtable<String, ImageView> m_backNextImgerList;
    HashMap<String, String> m_backNextImgerIndexKeyList;
    Hashtable<String, TextView> StateDetailTextList;
    HashMap<String, String> StateDetailTextIndexKeyList;

    /**
     * 分割窗口的监听事件 主要用来实现隐藏和显示功能
     */
    private class viewPagerPageChangeListener implements IndexViewPager.ChangeViewCallback {
        /**
         * Lock for showNextView. It is created with new String(), so it is a private instance of
         * this listener and is never shared with an interned literal. It only serializes calls
         * made through this listener.
         */
        String showNextView = new String();

        // 左右滑动时刷新相邻页面的窗口内容
        private void showNextView() {
            int currentPosition;
            synchronized (showNextView) {
                // Page positions are taken modulo 5, so the neighbours wrap around five slots: at
                // slot 0 the previous slot is 4, and at slot 4 the next slot is 0. For example,
                // item 7 gives slot 2, with neighbours 1 and 3.
                currentPosition = m_winPager.getCurrentItem() % 5;
                int position1;
                int position2;
                position1 = currentPosition - 1;
                position2 = currentPosition + 1;
                if (currentPosition == 0) {
                    position1 = 4;
                } else if (currentPosition == 4) {
                    position2 = 0;
                }

                LogUtil.i("jhk_20170717", "InitView  leftNumber = " + leftNumber);

                do {
                    // A positive leftNumber means the page after the current one is built, in slot
                    // position2, and filled with the following channels.
                    if (leftNumber > 0) {
                        initNextView(position2);
                        // 灰色色块、按钮等不显示
                        for (int j = 1; j <= m_DisplayWinCount; j++) {
                            // Each control is found in two steps: the window number as a decimal
                            // string ("1", "2", ...) gives a key, and that key gives the view. If
                            // either map is null the control is skipped.
                            if (m_RefreshButtonIndexKeyNextList != null && m_RefreshButtonNextList != null) {
                                ImageButton imageButton = m_RefreshButtonNextList.get(m_RefreshButtonIndexKeyNextList
                                        .get(j + ""));
                                if (imageButton != null && View.VISIBLE == imageButton.getVisibility()) {
                                    imageButton.setVisibility(View.GONE);
                                }
                            }
                            if (m_ProgressBarIndexKeyNextList != null && m_ProgressBarNextList != null) {
                                ProgressBar progressBar = m_ProgressBarNextList.get(m_ProgressBarIndexKeyNextList
                                        .get(j + ""));
                                if (progressBar != null && View.VISIBLE == progressBar.getVisibility()) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                            if (m_AddChannelIndexKeyNextList != null && m_AddChannelButtonNextList != null) {
                                ImageView imageButton = m_AddChannelButtonNextList.get(m_AddChannelIndexKeyNextList
                                        .get(j + ""));
                                if (imageButton != null && View.VISIBLE == imageButton.getVisibility()) {
                                    imageButton.setVisibility(View.GONE);
                                }
                            }
                            if (StateDetailTextIndexKeyList != null && StateDetailTextList != null) {
                                TextView mTextView = StateDetailTextList.get(StateDetailTextIndexKeyList.get(j + ""));
                                if (mTextView != null && View.VISIBLE == mTextView.getVisibility()) {
                                    mTextView.setText("");
                                    mTextView.setVisibility(View.GONE);
                                }
                            }
                            if (m_backNextImgerIndexKeyList != null && m_backNextImgerList != null) {
                                ImageView imageView = m_backNextImgerList.get(m_backNextImgerIndexKeyList.get(j + ""));
                                if (imageView != null) {
                                    imageView.setImageBitmap(null);
                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                    LogUtil.e("jhk_20170806", "灰色  窗口 = " + j);
                                }
                            }
                            if (m_ViewItemIndexKeyNextList != null) {
                                if (m_ViewItemIndexKeyNextList.containsKey(j + "")) {
                                    String strKey = m_ViewItemIndexKeyNextList.get(j + "");
                                    // m_ViewItemNextList itself is not null-checked here, so it
                                    // must exist whenever m_ViewItemIndexKeyNextList does.
                                    if (m_ViewItemNextList.containsKey(strKey)) {
                                        View view = m_ViewItemNextList.get(strKey);
                                        view.setBackgroundResource(R.drawable.white_border);
                                    }
                                }
                            }
                        }
                        HashMap<Integer, String> winIndexDevicesChnNum = new HashMap<Integer, String>();
                        String strDidChan = null;
                        // There is no break here, so strDidChan ends as the key of the last window
                        // whose channel id is positive. The following page starts after that
                        // channel.
                        for (Monitor monitor : m_monitorsList) {
                            if (monitor.getChnID() > 0) {
                                strDidChan = monitor.getDevID() + "_" + monitor.getChnID();
                            }
                        }
                        if (strDidChan != null) {
                            DevCart devCartEnd = m_devCartsTwoList.get(m_devCartsTwoList.size() - 1);
                            // Both lookups unbox an Integer. The last second-level entry and
                            // strDidChan must be keys of m_devicesChnNumIndexKey, or a
                            // NullPointerException is thrown.
                            int indexEnd = m_devicesChnNumIndexKey.get(devCartEnd.getDeviceInfo().getDid() + "_"
                                    + devCartEnd.getChannelNum());
                            int index = m_devicesChnNumIndexKey.get(strDidChan);
                            // The second-level list is paged while the last shown channel lies
                            // before that list's final entry in first-level order. At the final
                            // entry, paging moves on to the full first-level list. When index is
                            // beyond indexEnd, no branch runs and the page keeps only the cleared
                            // windows.
                            if (index < indexEnd) {
                                LogUtil.i("jhk_20170615", "播放列表内滑动");
                                int IndexTwo = m_devicesChnNumIndexKeyTwo.get(strDidChan);
                                // Near the end of the second-level list, the page is pinned to its
                                // last m_DisplayWinCount entries. For example, 10 entries and 4
                                // windows give keys 7 to 10 even when IndexTwo is 8.
                                if (IndexTwo + m_DisplayWinCount > m_devicesChnNumDevCartTwo.size()) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNumTwo.get(m_devCartsTwoList.size()
                                                - m_DisplayWinCount + j);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }

                                } else if (IndexTwo + m_DisplayWinCount <= m_devicesChnNumDevCartTwo.size()) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNumTwo.get(IndexTwo + j);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }
                                }

                            } else if (index == indexEnd) {
                                LogUtil.i("jhk_20170615", "所有通道列表内滑动" + index + "_" + indexEnd);
                                // The same pinning applies to the full list: with 30 channels and
                                // 4 windows, the last page holds keys 27 to 30.
                                if (index + m_DisplayWinCount > m_allDevicesChnNum.size()) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNum.get(m_allDevicesChnNum.size()
                                                - m_DisplayWinCount + j);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }

                                } else if (index + m_DisplayWinCount <= m_devicesChnNumDevCart.size()) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNum.get(index + j);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }
                                }
                            }
                        } else {
                            LogUtil.e("jhk", "显示下一页的通道出错");
                        }
                        // Each entry maps a window number (1 to m_DisplayWinCount) to the
                        // "did_channel" key that window should preview.
                        if (winIndexDevicesChnNum != null) {
                            Iterator<Map.Entry<Integer, String>> iter = winIndexDevicesChnNum.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<Integer, String> entry = iter.next();
                                int key = entry.getKey();
                                String val = entry.getValue();
                                // 显示背景图的imageView
                                ImageView imageView = m_backNextImgerList.get(m_backNextImgerIndexKeyList.get(key + ""));
                                // 显示文字的textView
                                TextView textView = StateDetailTextList.get(StateDetailTextIndexKeyList.get(key + ""));

                                // A window whose key has no DevCart stays as cleared above.
                                DevCart devCart = m_devicesChnNumDevCart.get(val);
                                if (devCart != null) {
                                    String uuid = devCart.getDeviceInfo().getUuid();
                                    String djLsh = devCart.getDeviceInfo().getDjLsh();
                                    String devname = devCart.getDeviceInfo().getDevname();
                                    int channelNum = devCart.getChannelNum();
                                    // path stays non-null when m_nType is neither 0 nor 1 or the
                                    // matching id is null. So the null branch below only covers a
                                    // null result from ThumbnailsManager.
                                    String path = "";
                                    if (m_nType == 0 && uuid != null) {
                                        path = ThumbnailsManager.getThumbnailpath(uuid, channelNum);
                                    } else if (m_nType == 1 && djLsh != null) {
                                        // djLsh is converted to an int with 0 passed as the
                                        // default value, and that number selects the thumbnail.
                                        int nDid = SystemUtils.ConvertStringToInt(djLsh, 0);
                                        path = ThumbnailsManager.getThumbnailpath(nDid, channelNum);
                                    }
                                    // Without a thumbnail path, the window falls back to a grey
                                    // background with the device name and channel number as text.
                                    // A window without a text view is skipped entirely.
                                    if (path == null) {
                                        if (null == textView)
                                            continue;
                                        if (devname != null) {
                                            if (null != imageView) {
                                                imageView.setImageBitmap(null);
                                                imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                            }
                                            textView.setVisibility(View.VISIBLE);
                                            textView.setText(devname + "\n" + getResources().getText(R.string.home_chn)
                                                    + " " + channelNum);
                                        } else {
                                            // getText can throw Resources.NotFoundException.
                                            // Catching it here keeps one window's failure from
                                            // stopping the remaining windows.
                                            try {
                                                if (null != imageView) {
                                                    imageView.setImageBitmap(null);
                                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                }
                                                textView.setVisibility(View.VISIBLE);
                                                // A blank first line takes the place of the missing
                                                // device name, so the channel number stays on the
                                                // second line.
                                                textView.setText(" " + "\n" + getResources().getText(R.string.home_chn) + " " + channelNum);
                                            } catch (Resources.NotFoundException e) {
                                                e.printStackTrace();
                                                LogUtil.e("jhk", "异常 = 没有设备名称");
                                            }
                                        }
                                    } else {
                                        // 判断本地是否存在
                                        File fileThumb = new File(path);
                                        if (fileThumb.exists()) {
                                            // A file that exists can still fail to decode. A null
                                            // bitmap gets the same text fallback as a missing
                                            // file.
                                            Bitmap bmp = BitmapFactory.decodeFile(path);
                                            if (null == bmp) {
                                                if (null == textView)
                                                    continue;
                                                if (devname != null) {
                                                    if (null != imageView) {
                                                        imageView.setImageBitmap(null);
                                                        imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                        LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                                    }
                                                    textView.setVisibility(View.VISIBLE);
                                                    textView.setText(devname + "\n"
                                                            + getResources().getText(R.string.home_chn) + " " + channelNum);
                                                } else {
                                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 显示通道的textView 为空");
                                                }
                                            } else {
                                                // Showing the bitmap needs the image view; without
                                                // one the window is skipped. FIT_XY stretches the
                                                // thumbnail to the whole window, and the text
                                                // overlay is hidden.
                                                if (null == imageView) {
                                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 显示背景图的imageView 为空");
                                                    continue;
                                                }
                                                imageView.setVisibility(View.VISIBLE);
                                                imageView.setImageBitmap(bmp);
                                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                if (null != textView) {
                                                    textView.setVisibility(View.GONE);
                                                }
                                            }

                                        } else {
                                            if (null == textView)
                                                continue;
                                            if (devname != null) {
                                                if (null != imageView) {
                                                    imageView.setImageBitmap(null);
                                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                    LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                                }
                                                textView.setVisibility(View.VISIBLE);
                                                textView.setText(devname + "\n" + getResources().getText(R.string.home_chn)
                                                        + " " + channelNum);
                                            } else {
                                                LogUtil.e("jhk", "实时预览，左右滑动的时候 显示通道的textView 为空");
                                            }
                                        }
                                    }
                                }

                            }

                        }
                        // The do/while(false) runs only once. break just leaves this block, so the
                        // previous-page step below still runs.
                        break;
                    }
                } while (false);

                LogUtil.i("jhk_20170717", "InitView  rightNumber = " + rightNumber);
                do {
                    // A positive rightNumber means the page before the current one is built, in
                    // slot position1, and filled with the preceding channels.
                    if (rightNumber > 0) {
                        initNextView(position1);
                        // 灰色色块、按钮等不显示
                        for (int j = 1; j <= m_DisplayWinCount; j++) {
                            if (m_RefreshButtonIndexKeyNextList != null && m_RefreshButtonNextList != null) {
                                ImageButton imageButton = m_RefreshButtonNextList.get(m_RefreshButtonIndexKeyNextList
                                        .get(j + ""));
                                if (imageButton != null && View.VISIBLE == imageButton.getVisibility()) {
                                    imageButton.setVisibility(View.GONE);
                                }
                            }
                            if (m_ProgressBarIndexKeyNextList != null && m_ProgressBarNextList != null) {
                                ProgressBar progressBar = m_ProgressBarNextList.get(m_ProgressBarIndexKeyNextList
                                        .get(j + ""));
                                if (progressBar != null && View.VISIBLE == progressBar.getVisibility()) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                            if (m_AddChannelIndexKeyNextList != null && m_AddChannelButtonNextList != null) {
                                ImageView imageButton = m_AddChannelButtonNextList.get(m_AddChannelIndexKeyNextList.get(j
                                        + ""));
                                if (imageButton != null && View.VISIBLE == imageButton.getVisibility()) {
                                    imageButton.setVisibility(View.GONE);
                                }
                            }

                            if (StateDetailTextIndexKeyList != null && StateDetailTextList != null) {
                                TextView mTextView = StateDetailTextList.get(StateDetailTextIndexKeyList.get(j + ""));
                                if (mTextView != null && View.VISIBLE == mTextView.getVisibility()) {
                                    mTextView.setText("");
                                    mTextView.setVisibility(View.GONE);
                                }
                            }
                            if (m_backNextImgerIndexKeyList != null && m_backNextImgerList != null) {
                                ImageView imageView = m_backNextImgerList.get(m_backNextImgerIndexKeyList.get(j + ""));
                                if (imageView != null) {
                                    imageView.setImageBitmap(null);
                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                    LogUtil.e("jhk_20170806", "灰色  窗口 = " + j);
                                }
                            }
                            if (m_ViewItemIndexKeyNextList != null) {
                                if (m_ViewItemIndexKeyNextList.containsKey(j + "")) {
                                    String strKey = m_ViewItemIndexKeyNextList.get(j + "");
                                    if (m_ViewItemNextList.containsKey(strKey)) {
                                        View view = m_ViewItemNextList.get(strKey);
                                        view.setBackgroundResource(R.drawable.white_border);
                                    }

                                }
                            }

                        }

                        String strDidChan = null;
                        // Unlike the forward case, this stops at the first window with a positive
                        // channel id, because the previous page ends just before the first channel
                        // shown.
                        for (Monitor monitor : m_monitorsList) {
                            if (monitor.getChnID() > 0) {
                                strDidChan = monitor.getDevID() + "_" + monitor.getChnID();
                                break;
                            }
                        }
                        HashMap<Integer, String> winIndexDevicesChnNum = new HashMap<Integer, String>();
                        // When no window holds a channel, the map stays empty and the previous
                        // page keeps only the cleared windows. The forward case logs an error here
                        // instead.
                        if (strDidChan != null) {
                            DevCart devCart = m_devCartsTwoList.get(0);
                            int indexStart = m_devicesChnNumIndexKey.get(devCart.getDeviceInfo().getDid() + "_"
                                    + devCart.getChannelNum());
                            int index = m_devicesChnNumIndexKey.get(strDidChan);
                            // The second-level list is paged while the first shown channel comes
                            // after that list's first entry in first-level order. Otherwise the
                            // first-level list is paged.
                            if (index > indexStart) {
                                LogUtil.i("jhk_20170615", " 二级列表中滑动 ");
                                int indexTwo = m_devicesChnNumIndexKeyTwo.get(strDidChan);
                                // Near the start, the page is pinned to keys 1 to
                                // m_DisplayWinCount, since 1 + j - 1 is just j.
                                if (indexTwo - m_DisplayWinCount <= 0) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNumTwo.get(1 + j - 1);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }

                                } else if (indexTwo - m_DisplayWinCount > 0) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNumTwo.get(indexTwo
                                                - m_DisplayWinCount
                                                + j - 1);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }
                                }

                            } else {
                                LogUtil.i("jhk_20170615", " 一级列表中滑动 " + index + "_" + indexStart);
                                // This works the same on the first-level list: index 3 with 4
                                // windows still yields keys 1 to 4.
                                if (index - m_DisplayWinCount <= 0) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNum.get(1 + j - 1);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }
                                } else if (index - m_DisplayWinCount > 0) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNum.get(index - m_DisplayWinCount + j - 1);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }
                                }
                            }

                        }

                        if (winIndexDevicesChnNum != null) {
                            Iterator<Map.Entry<Integer, String>> iter = winIndexDevicesChnNum.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<Integer, String> entry = iter.next();
                                int key = entry.getKey();
                                String val = entry.getValue();
                                // 显示背景图的imageView
                                ImageView imageView = m_backNextImgerList.get(m_backNextImgerIndexKeyList.get(key + ""));
                                // 显示文字的textView
                                TextView textView = StateDetailTextList.get(StateDetailTextIndexKeyList.get(key + ""));

                                // A window whose key has no DevCart stays as cleared above; this
                                // case is logged.
                                DevCart devCart = m_devicesChnNumDevCart.get(val);
                                if (devCart != null) {
                                    String uuid = devCart.getDeviceInfo().getUuid();
                                    String djLsh = devCart.getDeviceInfo().getDjLsh();
                                    String devname = devCart.getDeviceInfo().getDevname();
                                    int channelNum = devCart.getChannelNum();
                                    String path = "";
                                    if (m_nType == 0 && uuid != null) {
                                        path = ThumbnailsManager.getThumbnailpath(uuid, channelNum);
                                    } else if (m_nType == 1 && djLsh != null) {
                                        int nDid = SystemUtils.ConvertStringToInt(djLsh, 0);
                                        path = ThumbnailsManager.getThumbnailpath(nDid, channelNum);
                                    }
                                    if (path == null) {
                                        if (null == textView)
                                            continue;
                                        if (devname != null) {
                                            if (null != imageView) {
                                                imageView.setImageBitmap(null);
                                                imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                            }
                                            textView.setVisibility(View.VISIBLE);
                                            textView.setText(devname + "\n" + getResources().getText(R.string.home_chn)
                                                    + " " + channelNum);
                                        } else {
                                            try {
                                                if (null != imageView) {
                                                    imageView.setImageBitmap(null);
                                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                }
                                                textView.setVisibility(View.VISIBLE);
                                                textView.setText("\n" + getResources().getText(R.string.home_chn) + " " + channelNum);
                                                LogUtil.e("jhk", "异常 = 没有设备名称");
                                            } catch (Resources.NotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // 判断本地是否存在
                                        File fileThumb = new File(path);
                                        if (fileThumb.exists()) {
                                            Bitmap bmp = BitmapFactory.decodeFile(path);
                                            if (null == bmp) {
                                                if (null == textView) {
                                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 显示通道的textView 为空");
                                                    continue;
                                                }
                                                if (devname != null) {
                                                    if (null != imageView) {
                                                        imageView.setImageBitmap(null);
                                                        imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                        LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                                    }
                                                    textView.setVisibility(View.VISIBLE);
                                                    textView.setText(devname + "\n"
                                                            + getResources().getText(R.string.home_chn) + " " + channelNum);
                                                } else {
                                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 显示的通道的信息 为空");
                                                }
                                            } else {
                                                if (null == imageView) {
                                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 显示背景图的imageView 为空");
                                                    continue;
                                                }
                                                imageView.setVisibility(View.VISIBLE);
                                                imageView.setImageBitmap(bmp);
                                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                if (null != textView) {
                                                    textView.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            if (null == textView) {
                                                LogUtil.e("jhk", "实时预览，左右滑动的时候 显示通道的textView 为空");
                                                continue;
                                            }
                                            if (devname != null) {
                                                if (null != imageView) {
                                                    imageView.setImageBitmap(null);
                                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                    LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                                }
                                                textView.setVisibility(View.VISIBLE);
                                                textView.setText(devname + "\n" + getResources().getText(R.string.home_chn)
                                                        + " " + channelNum);
                                            } else {
                                                LogUtil.e("jhk", "实时预览，左右滑动的时候 显示的通道的信息 为空");
                                            }

                                        }
                                    }
                                } else {
                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 通道信息 为空");
                                }

                            }

                        }

                        // This only leaves the single-pass block; nothing follows it inside the
                        // lock.
                        break;
                    }
                } while (false);
            }

        }

        @Override
        public void changeViewCallback(View v, int arg1) {
            showNextView();
        }
    }


}
