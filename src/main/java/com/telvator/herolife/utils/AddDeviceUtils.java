/*
 * Process-wide in-memory store of DO, AC and GM devices and of scenes, built lazily as a
 * holder-class singleton. The check methods add an entry or replace one matched by
 * XR_Device.equals. The update and delete methods change matching entries, and the getters filter
 * by mid into new lists. getDevice finds one device by mid and did, searching the DO, AC and GM
 * lists in that order, and builds a SceneItemEntity row that describes the device's control state
 * for a scene.
 */
package com.telvator.herolife.utils;

import com.telvator.herolife.entity.SceneItemEntity;
import com.telvator.herolife.entity.XR_ACDevice;
import com.telvator.herolife.entity.XR_DODevice;
import com.telvator.herolife.entity.XR_Device;
import com.telvator.herolife.entity.XR_GMDevice;
import com.telvator.herolife.entity.XR_Scene;
import com.telvator.herolife.entity.XR_SwitchDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class AddDeviceUtils {
    /**
     * A setter can replace any of these lists wholesale, after which the store holds the caller's
     * list object itself.
     */
    private ArrayList<XR_DODevice> doDevices = new ArrayList<>();
    private ArrayList<XR_ACDevice> acDevices = new ArrayList<>();
    private ArrayList<XR_GMDevice> gmDevices = new ArrayList<>();
    private ArrayList<XR_Scene> scenes = new ArrayList<>();

    /**
     * The nested holder class is initialized on the first call, which the JVM does once and
     * thread-safely, so every caller gets the same instance.
     */
    public static AddDeviceUtils getInstance(){
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder{
        private static final AddDeviceUtils INSTANCE = new AddDeviceUtils();
    }


    private AddDeviceUtils(){ }

//    DO设备相关  -------------------------------------------------------
public void checkDO(XR_DODevice doDevice){
        // m counts entries not equal to doDevice. Each equal entry is removed and doDevice is
        // appended, so the size stays the same, and m equals the size only when nothing matched,
        // which appends doDevice. Example: [A,B] with a new A becomes [B,A]; [A,B] with C becomes
        // [A,B,C].
        int m = 0;
        if (doDevices.isEmpty()) {
            doDevices.add(doDevice);
        } else {
            for (int j = 0; j < doDevices.size(); j++) {
                if (XR_Device.equals(doDevices.get(j), doDevice)) {
                    doDevices.remove(j);
                    doDevices.add(doDevice);
                } else {
                    m++;
                }
            }
            if (m == doDevices.size()) {
                doDevices.add(doDevice);
            }
        }
    }

    /**
     * The incoming device's parameters carry a channel number at index 0 and two values at 2 and
     * 3. These overwrite the stored device's pair at channel*2 and channel*2+1, so channel 1
     * replaces stored indices 2 and 3. The stored list must be long enough for those indices. The
     * entry is reinserted at i, so it keeps its position.
     */
    public void updateDO(XR_DODevice doDevice){
        XR_DODevice device = null;
        for (int i = 0; i < doDevices.size() ; i++) {
            if (XR_Device.equals(doDevices.get(i), doDevice)) {
                device = doDevices.remove(i);
                ArrayList<String> params = device.getParameter();
                int channel = Integer.valueOf(doDevice.getParameter().get(0));
                params.remove(channel * 2);
                params.add(channel * 2, doDevice.getParameter().get(2));
                params.remove(channel * 2 +1);
                params.add(channel * 2 + 1, doDevice.getParameter().get(3));
                device.setParameter(params);
                doDevices.add(i, device);
            }
        }
    }

    /**
     * Returns the last DO device equal to the switch device. When none matches it returns a new
     * empty XR_DODevice, so the result is never null.
     */
    public XR_DODevice getDoDevice(XR_SwitchDevice switchDevice) {
        XR_DODevice d = new XR_DODevice();

        for (int i = 0; i < doDevices.size() ; i++) {
            if (XR_Device.equals(doDevices.get(i), switchDevice)) {
                d = doDevices.get(i);
            }
        }
        return d;
    }



//    AC设备相关  -------------------------------------------------------

    public void checkAC(XR_ACDevice acDevice){
        // Same upsert as checkDO: a matching AC entry is replaced by the new object at the end of
        // the list, otherwise the device is appended.
        int l = 0;
        if (acDevices.isEmpty()) {
            acDevices.add(acDevice);
        } else {
            for (int j = 0; j < acDevices.size(); j++) {
                if (XR_Device.equals(acDevices.get(j), acDevice)) {
                    acDevices.remove(j);
                    acDevices.add(acDevice);
                } else {
                    l++;
                }
            }
            if (l == acDevices.size()) {
                acDevices.add(acDevice);
            }
        }
    }
//    GM设备相关  -------------------------------------------------------
    public void checkGM(XR_GMDevice gmDevice){
        // Same upsert as checkDO, applied to the GM list.
        int l = 0;
        if (gmDevices.isEmpty()) {
            gmDevices.add(gmDevice);
        } else {
            for (int j = 0; j < gmDevices.size() ; j++) {
                if (XR_Device.equals(gmDevices.get(j), gmDevice)) {
                    gmDevices.remove(j);
                    gmDevices.add(gmDevice);
                } else {
                    l++;
                }
            }
            if (l == gmDevices.size()) {
                gmDevices.add(gmDevice);
            }
        }
    }

    /**
     * Replaces a matching GM entry at the same index, so order is kept; a device with no match is
     * ignored, not added.
     */
    public void updateGM(XR_GMDevice gmDevice){
        if (!gmDevices.isEmpty()){
            for (int i = 0; i < gmDevices.size() ; i++) {
                if (XR_Device.equals(gmDevices.get(i), gmDevice)) {
                    gmDevices.remove(i);
                    gmDevices.add(i, gmDevice);
                }
            }
        }
    }

    /**
     * Appends without checking for duplicates; the same ten-entry list of "None" is passed to all
     * six name and param setters.
     */
    public void addGM(XR_GMDevice gmDevice){
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 10 ; i++) {
            list.add("None");
        }
        gmDevice.setName01(list);
        gmDevice.setName02(list);
        gmDevice.setName03(list);
        gmDevice.setParam01(list);
        gmDevice.setParam02(list);
        gmDevice.setParam03(list);
        gmDevices.add(gmDevice);
    }

//    删除DO设备相关  -------------------------------------------------------
    public void deleteDO(XR_DODevice device) {
        // Matches with XR_Device.equals, the same test the check methods use, so an entry added by
        // checkDO is found here.
        if (!doDevices.isEmpty()) {
            for (int i = 0; i < doDevices.size(); i++) {
                if (XR_Device.equals(doDevices.get(i), device)) {
                    doDevices.remove(i);
                }
            }
        }
    }
    public void deleteAC(XR_ACDevice device) {
        if (!acDevices.isEmpty()) {
            for (int i = 0; i < acDevices.size(); i++) {
                if (XR_Device.equals(acDevices.get(i), device)) {
                    acDevices.remove(i);
                }
            }
        }
    }
    public void deleteGM(XR_GMDevice device) {
        if (!gmDevices.isEmpty()) {
            for (int i = 0; i < gmDevices.size(); i++) {
                if (XR_Device.equals(gmDevices.get(i), device)) {
                    gmDevices.remove(i);
                }
            }
        }
    }

    /**
     * Builds a new list of DO devices whose mid equals the argument; a stored device with a null
     * mid throws NullPointerException, while a null argument matches nothing.
     */
    public ArrayList<XR_DODevice> getDoDevices(String mid) {
        ArrayList<XR_DODevice> hr_doDevices = new ArrayList<>();
        for (int i = 0; i < doDevices.size(); i++) {
            XR_DODevice device = doDevices.get(i);
            if (device.getMid().equals(mid)) {
                hr_doDevices.add(device);
            }
        }
        return hr_doDevices;
    }
    public void setDoDevices(ArrayList<XR_DODevice> doDevices) {
        this.doDevices = doDevices;
    }

    public ArrayList<XR_ACDevice> getAcDevices(String mid) {
        ArrayList<XR_ACDevice> hr_acDevices = new ArrayList<>();
        for (int i = 0; i < acDevices.size(); i++) {
            XR_ACDevice device = acDevices.get(i);
            if (device.getMid().equals(mid)) {
                hr_acDevices.add(device);
            }
        }
        return hr_acDevices;
    }
    public void setAcDevices(ArrayList<XR_ACDevice> acDevices) {
        this.acDevices = acDevices;
    }

    public ArrayList<XR_GMDevice> getGmDevices(String mid) {
        ArrayList<XR_GMDevice> hr_gmDevices = new ArrayList<>();
        for (int i = 0; i < gmDevices.size(); i++) {
            XR_GMDevice device = gmDevices.get(i);
            if (device.getMid().equals(mid)) {
                hr_gmDevices.add(device);
            }
        }
        return hr_gmDevices;
    }
    public void setGmDevices(ArrayList<XR_GMDevice> gmDevices) {
        this.gmDevices = gmDevices;
    }


    //    场景模式相关
    public void checkScene(XR_Scene scene){
        // Same move-to-end upsert as checkDO, comparing scenes with XR_Device.equals.
        int o = 0;
        if (scenes.isEmpty()) {
            scenes.add(scene);
        } else {
            for (int j = 0; j < scenes.size(); j++) {
                if (XR_Device.equals(scenes.get(j), scene)) {
                    scenes.remove(j);
                    scenes.add(scene);
                } else {
                    o++;
                }
            }
            if (o == scenes.size()) {
                scenes.add(scene);
            }
        }

    }

    public void deleteScene(XR_Scene msg) {
        // Breaks right after the remove, because continuing a for-each over a changed ArrayList
        // throws ConcurrentModificationException; only the first match is removed.
        for (XR_Scene s : scenes) {
            if (XR_Device.equals(msg,s)) {
                scenes.remove(s);
                break;
            }
        }
    }

    /**
     * Replaces a matching scene at the same index; a scene with no match is not added.
     */
    public void updateScene(XR_Scene msg) {
        for (int i = 0; i < scenes.size(); i++) {
            if (XR_Device.equals(scenes.get(i), msg)) {
                scenes.remove(i);
                scenes.add(i, msg);
            }
        }
    }

    public ArrayList<XR_Scene> getSceneDevices(String mid) {
        ArrayList<XR_Scene> hr_scenes = new ArrayList<>();
        for (int i = 0; i < scenes.size(); i++) {
            XR_Scene scene = scenes.get(i);
            if (scene.getMid().equals(mid)) {
                hr_scenes.add(scene);
            }
        }
        return hr_scenes;
    }

    /**
     * Returns the first device with the given mid and did, with the delay time and a random tab
     * index below 1000000. It returns null when no list matches, or when the matched GM device has
     * no param entry equal to status.
     */
    public SceneItemEntity getDevice(String mid, String did, String status, String time) {
        SceneItemEntity d = new SceneItemEntity();
        boolean isFound = false;
        for (XR_DODevice device : doDevices) {
            if (device.getMid().equals(mid) && device.getDid().equals(did)) {
                XR_SwitchDevice switchDevice = new XR_SwitchDevice();
                switchDevice.setDevice(device);
                // For DO devices, status is one channel digit followed by the channel status, so
                // "21" gives channel 2 and status "1". The channel name is then read from
                // parameter index channel*2+2, which is 6 here.
                switchDevice.setChannel(Integer.valueOf(status.substring(0, 1)));
                switchDevice.setChannelStatus(status.substring(1));
                switchDevice.setChannelName(device.getParameter().get(switchDevice.getChannel() * 2 + 2));
                d.setDevice(switchDevice);
                d.setControl(new String[]{status.substring(1), status.substring(1)});
                d.setDelay(time);
                d.setTabIndex(new Random().nextInt(1000000));
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            for (XR_Device device : acDevices) {
                if (device.getMid().equals(mid) && device.getDid().equals(did)) {
                    d.setDevice(device);
                    d.setDelay(time);
                    d.setTabIndex(new Random().nextInt(1000000));
                    // For AC devices the first control entry is the label that SceneUtils gives
                    // for the status, and the raw status is kept beside it.
                    d.setControl(new String[]{SceneUtils.getInstance().getBtnNameAc(status), status});
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                for (XR_GMDevice device : gmDevices) {
                    if (device.getMid().equals(mid) && device.getDid().equals(did)) {
                        d.setTabIndex(new Random().nextInt(1000000));
                        d.setDevice(device);
                        d.setDelay(time);
                        // l records which param list matched: 0-9 for param01, 10-19 for param02
                        // and 20-29 for param03, assuming ten-entry lists as addGM makes. A later
                        // loop overwrites an earlier one, and within a list the last equal entry
                        // wins. Example: status at param02 index 3 gives l = 13 and the label
                        // name02[3].
                        int l = -1;
                        for (int i = 0; i < device.getParam01().size(); i++) {
                            if (device.getParam01().get(i).equals(status)) {
                                l = i;
                                isFound = true;
                            }
                        }
                        for (int i = 0; i < device.getParam02().size(); i++) {
                            if (device.getParam02().get(i).equals(status)) {
                                l = i + 10;
                                isFound = true;
                            }
                        }
                        for (int i = 0; i < device.getParam03().size(); i++) {
                            if (device.getParam03().get(i).equals(status)) {
                                l = i + 20;
                                isFound = true;
                            }
                        }
                        // When no param entry matches status, l stays -1 and no row is made.
                        if (l < 0) {
                            // Leaves isFound false, so d is set to null below.
                            break;
                        } else if (l < 10) {
                            d.setControl(new String[]{device.getName01().get(l), status});
                        } else if (l >= 10 && l < 20) {
                            d.setControl(new String[]{device.getName02().get(l - 10), status});
                        } else {
                            d.setControl(new String[]{device.getName03().get(l - 20), status});
                        }
                        break;
                    }

                }
                if (!isFound) {
                    d = null;
                }
            }
        }
        return d;
    }
}
