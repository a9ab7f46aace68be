package com.valbevan.vssmobile.home.devices.decicesetting;

import android.widget.EditText;
import android.widget.Toast;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.entity.DeviceInfo;

/**
 * Advanced page of the device settings (pager index 1): how the device is reached. An IP (type 0)
 * or domain (type 2) device has an editable address, port and user; a P2P device (type 1) shows
 * its uuid, which identifies it and stays fixed.
 */
public class AdvancedConfig extends ConfigPage {
    private EditText m_addrEditText;
    private EditText m_portEditText;
    private EditText m_userEditText;

    public AdvancedConfig(DeviceSettingActivity activity) {
        super(activity, R.layout.fragment_advancedconfig);
        m_addrEditText = (EditText) m_view.findViewById(R.id.devsetting_advanced_addr);
        m_portEditText = (EditText) m_view.findViewById(R.id.devsetting_advanced_port);
        m_userEditText = (EditText) m_view.findViewById(R.id.devsetting_advanced_user);
        int type = m_dev.getDeviceType();
        m_addrEditText.setText(type == 1 ? m_dev.getUuid() : type == 2 ? m_dev.getDomain() : m_dev.getIpaddr());
        m_portEditText.setText(m_dev.getnPort());
        m_userEditText.setText(m_dev.getUserName());
        Common.getInstance().setAdvancedconfig(this);
    }

    public void edit() {
        boolean editable = m_dev.getDeviceType() != 1;
        m_addrEditText.setEnabled(editable);
        m_portEditText.setEnabled(editable);
        m_userEditText.setEnabled(editable);
    }

    public boolean isChange() {
        int type = m_dev.getDeviceType();
        return !m_addrEditText.getText().toString()
                .equals(type == 1 ? m_dev.getUuid() : type == 2 ? m_dev.getDomain() : m_dev.getIpaddr())
                || !m_portEditText.getText().toString().equals(m_dev.getnPort())
                || !m_userEditText.getText().toString().equals(m_dev.getUserName());
    }

    /** Puts this page's edits into dev, which BasicConfig saves; false, with a message, when the address is empty. */
    public boolean save(DeviceInfo dev) {
        String addr = m_addrEditText.getText().toString();
        if (m_dev.getDeviceType() == 1) {
            return true;
        }
        if (addr.equals("")) {
            Toast.makeText(m_activity, R.string.adddev_alertAddr, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (m_dev.getDeviceType() == 2) dev.setDomain(addr);
        else dev.setIpaddr(addr);
        dev.setnPort(m_portEditText.getText().toString());
        dev.setUserName(m_userEditText.getText().toString());
        return true;
    }
}
