/*
 * Edits the device's name and password and switches the visible page between this layout's page
 * and the AdvancedConfig view. basic_save validates the name, then builds a new DeviceInfo from
 * m_dev with both pages' edits and passes it to ConfigPage.modify. The page registers itself in
 * Common. showPage, isChange and basic_save read the advanced page back from Common, so
 * AdvancedConfig has to be registered before any of them runs.
 */
package com.valbevan.vssmobile.home.devices.decicesetting;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.utils.Profile;

/**
 * Basic page of the device settings (pager index 0): the device's name and password. It also
 * holds the two tabs that switch between this page and the advanced one.
 */
public class BasicConfig extends ConfigPage {
    private EditText m_devNameEditText;
    private EditText m_passwdEditText;
    /**
     * The basic page's own content area, hidden while the advanced page is shown.
     */
    private View m_page;
    private View m_tabBasic;
    private View m_tabAdvanced;

    public BasicConfig(DeviceSettingActivity activity) {
        super(activity, R.layout.fragment_basicconfig);
        m_devNameEditText = (EditText) m_view.findViewById(R.id.devsetting_basic_devname);
        m_passwdEditText = (EditText) m_view.findViewById(R.id.devsetting_basic_passwd);
        m_page = m_view.findViewById(R.id.devsetting_basic_page);
        m_tabBasic = m_view.findViewById(R.id.devsetting_tab_basic);
        m_tabAdvanced = m_view.findViewById(R.id.devsetting_tab_advanced);
        m_devNameEditText.setText(m_dev.getDevname());
        m_passwdEditText.setText(m_dev.getPasswd());
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than the advanced tab selects page 0.
                showPage(v == m_tabAdvanced ? 1 : 0);
            }
        };
        m_tabBasic.setOnClickListener(tabListener);
        m_tabAdvanced.setOnClickListener(tabListener);
        // The index is static in Profile, so it still holds the last screen's page.
        Profile.getInstance(activity).setDevsettingPager_Index(0);
        Common.getInstance().setBasicconfig(this);
    }

    private void showPage(int index) {
        Profile.getInstance(m_activity).setDevsettingPager_Index(index);
        AdvancedConfig advanced = Common.getInstance().getAdvancedconfig();
        m_page.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        advanced.m_view.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        // A background resource of 0 removes the highlight from the unselected tab.
        m_tabBasic.setBackgroundResource(index == 0 ? R.color.light_gray : 0);
        m_tabAdvanced.setBackgroundResource(index == 1 ? R.color.light_gray : 0);
        // In save mode the page shown is editable; the save button saves both pages.
        if ("save".equals(m_activity.navigationBar.getTag())) {
            if (index == 0) basic_edit();
            else advanced.edit();
        }
    }

    public void basic_edit() {
        m_devNameEditText.setEnabled(true);
        m_passwdEditText.setEnabled(true);
    }

    public boolean isChange() {
        return !m_devNameEditText.getText().toString().equals(m_dev.getDevname())
                || !m_passwdEditText.getText().toString().equals(m_dev.getPasswd())
                || Common.getInstance().getAdvancedconfig().isChange();
    }

    public void basic_save() {
        // With nothing edited on either page, the mode is toggled through changeTag and no save is
        // sent.
        if (!isChange()) {
            m_activity.changeTag();
            return;
        }
        String devname = m_devNameEditText.getText().toString();
        if (devname.equals("")) {
            Toast.makeText(m_activity, R.string.alertMsg31, Toast.LENGTH_SHORT).show();
            return;
        }
        for (DeviceInfo _devInfo : MagicBox.instance().getDevices()) {
            // A matching name is allowed only when its getDjLsh equals this device's, meaning the
            // match is the device itself.
            if (_devInfo.getDevname().equals(devname) && !_devInfo.getDjLsh().equals(m_dev.getDjLsh())) {
                Toast.makeText(m_activity, R.string.addDev_alertMsg1, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The edits go into a new DeviceInfo filled by setData, so the setters below change dev
        // and leave m_dev as it was.
        DeviceInfo dev = new DeviceInfo();
        dev.setData(m_dev);
        dev.setDevname(devname);
        dev.setPasswd(m_passwdEditText.getText().toString());
        // AdvancedConfig.save returns false and shows a toast on an empty address, so modify is
        // skipped. For a P2P device it returns true without touching dev.
        if (Common.getInstance().getAdvancedconfig().save(dev)) modify(dev);
    }
}
