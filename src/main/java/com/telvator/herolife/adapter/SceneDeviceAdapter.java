/*
 * Backs a list of scene actions that can be shown all together or filtered to one device kind. The
 * constructor and every change to the data call init(), which splits the shared main list into
 * per-kind lists and caches their sizes. Tab rows are read from those derived lists, while edits
 * are written back to the main list first. getView binds rows for the active tab and sends button
 * taps back to the hosting AddSceneActivity. Switch rows can change their control values in place.
 * setTabIndex, setDelay, setControl, setIsDeleting and the delete button all end in
 * notifyDataSetChanged, so the list redraws.
 */
package com.telvator.herolife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvator.herolife.R;
import com.telvator.herolife.activity.AddSceneActivity;
import com.telvator.herolife.entity.SceneItemEntity;
import com.telvator.herolife.entity.XR_Device;
import com.telvator.herolife.entity.XR_GMDevice;
import com.telvator.herolife.entity.XR_SwitchDevice;

import java.util.ArrayList;

public class SceneDeviceAdapter extends BaseAdapter {

    /**
     * Holds every scene item. The caller's list object is stored as passed, so removals and
     * replacements made here also change the caller's list.
     */
    private ArrayList<SceneItemEntity> list;
    private LayoutInflater inflater;
    private Context context;
    private int tabIndex;
    private boolean isDeleting;

    /**
     * Cached sizes indexed by tab: 0 for the full list, 1 for listGM, 2 for listAC and 3 for
     * listTV. Only init() refreshes them.
     */
    private int[] itemCount;

    /**
     * These lists hold the same SceneItemEntity objects as list, so a setter called through one is
     * visible through the other. listDO collects "hrdo" items, which are displayed only under tab
     * 0.
     */
    private ArrayList<SceneItemEntity> listTV;
    private ArrayList<SceneItemEntity> listAC;
    private ArrayList<SceneItemEntity> listDO;
    private ArrayList<SceneItemEntity> listGM;

    /**
     * @param tabIndex 0:所有 1,通用红外 2,空调 其他,电视
     **/
    public SceneDeviceAdapter(Context context, ArrayList<SceneItemEntity> list, int tabIndex) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.tabIndex = tabIndex;
        isDeleting = false;

        listAC = new ArrayList<>();
        listDO = new ArrayList<>();
        listTV = new ArrayList<>();
        listGM = new ArrayList<>();

        // init must run after the four lists exist, since it clears and refills them.
        init();
    }

    /**
     * Rebuilds the per-kind lists from list in order and recomputes itemCount. For example, one
     * "hrdo", one "irac" and two "irgm" items with first picture codes "2" and "7" give itemCount
     * {4, 1, 1, 2}. Items of any other type appear only in the full list.
     */
    private void init() {

        listAC.clear();
        listDO.clear();
        listGM.clear();
        listTV.clear();
        XR_GMDevice lGM;

        for (SceneItemEntity item : list) {
            if (item.getDevice().getTypes().equals("hrdo"))
                listDO.add(item);
            else if (item.getDevice().getTypes().equals("irac"))
                listAC.add(item);
            else if (item.getDevice().getTypes().equals("irgm")) {
                // Every "irgm" device is cast to XR_GMDevice. Its first picture code "2" sends it
                // to listGM. Any other code, or a null or empty picture list, sends it to listTV.
                lGM = (XR_GMDevice) item.getDevice();
                if (lGM.getPicture() != null && lGM.getPicture().size() > 0) {
                    if (lGM.getPicture().get(0).equals("2")) {
                        listGM.add(item);
                    } else {
                        listTV.add(item);
                    }

                } else
                    listTV.add(item);
            }
        }

        itemCount = new int[]{
                list.size(), listGM.size(), listAC.size(), listTV.size()
        };


    }

    /**
     * tabIndex must be 0 to 3 here, because itemCount has four entries. getItem and getView send
     * any value other than 0, 1 and 2 to listTV.
     */
    @Override
    public int getCount() {
        return itemCount[tabIndex];
    }

    @Override
    public Object getItem(int position) {
        Object result;
        switch (tabIndex) {
            case 0:
                result = list.get(position);
                break;
            case 1:
                result = listGM.get(position);
                break;
            case 2:
                result = listAC.get(position);
                break;
            default:
                result = listTV.get(position);
                break;
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are removed or regrouped.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row. Recycled rows get the same holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scene_device_item_layout, null, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.scene_device_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.scene_device_title);
            viewHolder.delay = (TextView) convertView.findViewById(R.id.scene_device_delay);
            viewHolder.button = (RadioGroup) convertView.findViewById(R.id.scene_item_btn);
            viewHolder.txtBtn = (Button) convertView.findViewById(R.id.scene_item_btn_txt);
            viewHolder.deleteBtn = (ImageView) convertView.findViewById(R.id.scene_item_delete);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        XR_Device data;

        // Every branch sets every view it uses, because recycled rows keep state from earlier
        // bindings. The delay view is made visible again after delete mode hid it.
        viewHolder.delay.setVisibility(View.VISIBLE);
        switch (tabIndex) {
            case 0:
                // Shows the item's raw delay string between a fixed prefix and a seconds unit.
                viewHolder.delay.setText("延迟" + list.get(position).getDelay() + "秒");

                // The text button acts only for "irac" items, which go to goToOtherActivity with
                // 104, and "irgm" items, which go to selectLearnedKey. position is captured, so
                // the listener reads whatever item sits at that index when tapped.
                viewHolder.txtBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.get(position).getDevice().getTypes().equals("irac"))
                            ((AddSceneActivity) context).goToOtherActivity(list.get(position), 104);
                        else if (list.get(position).getDevice().getTypes().equals("irgm"))
                            ((AddSceneActivity) context).selectLearnedKey(list.get(position));
                    }
                });

                data = list.get(position).getDevice();

                // Switch rows show the radio group and hide the text button. The other branches do
                // the opposite.
                if (data.getTypes().equals("hrdo")) {
                    viewHolder.button.setVisibility(View.VISIBLE);
                    viewHolder.txtBtn.setVisibility(View.GONE);

                    XR_SwitchDevice device = (XR_SwitchDevice) data;
                    viewHolder.title.setText(device.getChannelName());
                    // drop the listener of a recycled row so check() doesn't change its old item
                    viewHolder.button.setOnCheckedChangeListener(null);
                    // The second control value picks the checked radio. "2" checks change, "1"
                    // checks open, and anything else checks close; for example {"0","0"} checks
                    // btnClose.
                    if (list.get(position).getControl()[1].equals("2"))
                        viewHolder.button.check(R.id.btnChange);
                    else if (list.get(position).getControl()[1].equals("1"))
                        viewHolder.button.check(R.id.btnOpen);
                    else
                        viewHolder.button.check(R.id.btnClose);

                    // Each choice writes both control values, so Open gives {"1","1"}. setControl
                    // then puts the item back into list and calls notifyDataSetChanged, which
                    // rebinds the rows.
                    viewHolder.button.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            SceneItemEntity sceneItemEntity = list.get(position);
                            switch (checkedId) {
                                case R.id.btnOpen:
                                    sceneItemEntity.setControl(new String[]{"1", "1"});
                                    break;
                                case R.id.btnClose:
                                    sceneItemEntity.setControl(new String[]{"0", "0"});
                                    break;
                                case R.id.btnChange:
                                    sceneItemEntity.setControl(new String[]{"2", "2"});
                                    break;
                            }
                            setControl(sceneItemEntity);
                        }
                    });

                    // This branch reads the first picture entry without a null or empty check,
                    // unlike the "irgm" path, so a switch device needs at least one picture entry.
                    // Codes without a match here clear the icon of the recycled row.
                    if (device.getPicture().get(0).equals("1") || device.getPicture().get(0).equals("2") || device.getPicture().get(0).equals("4"))
                        viewHolder.icon.setImageResource(R.drawable.lamp_off);
                    else if (device.getPicture().get(0).equals("3"))
                        viewHolder.icon.setImageResource(R.drawable.ic_plug_off);
                    else if (device.getPicture().get(0).equals("5"))
                        viewHolder.icon.setImageResource(R.drawable.ic_scene_curtain_open);
                    else
                        viewHolder.icon.setImageDrawable(null);
                } else if (data.getTypes().equals("irac")) {

                    // Air-conditioner rows show the first control value as the button text.
                    viewHolder.icon.setImageResource(R.drawable.ic_infrared_air_conditioning);
                    viewHolder.title.setText(data.getTitle());
                    viewHolder.button.setVisibility(View.GONE);
                    viewHolder.txtBtn.setVisibility(View.VISIBLE);
                    viewHolder.txtBtn.setText(getControlText(list.get(position)));

                } else if (data.getTypes().equals("irgm")) {

                    // The icon choice matches init's grouping: picture code "2" gets the common
                    // infrared icon, and anything else gets the television icon.
                    XR_GMDevice irgm = (XR_GMDevice) data;

                    viewHolder.title.setText(data.getTitle());
                    viewHolder.button.setVisibility(View.GONE);
                    viewHolder.txtBtn.setVisibility(View.VISIBLE);
                    viewHolder.txtBtn.setText(getControlText(list.get(position)));

                    if (irgm.getPicture() != null && irgm.getPicture().size() > 0 && irgm.getPicture().get(0).equals("2"))
                        viewHolder.icon.setImageResource(R.drawable.ic_infrared_common);
                    else
                        viewHolder.icon.setImageResource(R.drawable.ic_television);

                }

                break;
            case 1:

                // In filtered tabs, position indexes listGM, listAC or listTV, not list. Each
                // listener reads the filtered list.
                viewHolder.txtBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((AddSceneActivity) context).selectLearnedKey(listGM.get(position));
                    }
                });

                viewHolder.delay.setText("延迟" + listGM.get(position).getDelay() + "秒");

                data = listGM.get(position).getDevice();
                viewHolder.title.setText(data.getTitle());
                viewHolder.button.setVisibility(View.GONE);
                viewHolder.txtBtn.setVisibility(View.VISIBLE);
                viewHolder.txtBtn.setText(getControlText(listGM.get(position)));
                viewHolder.icon.setImageResource(R.drawable.ic_infrared_common);

                break;
            case 2:


                viewHolder.txtBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((AddSceneActivity) context).goToOtherActivity(listAC.get(position), 104);
                    }
                });

                viewHolder.delay.setText("延迟" + listAC.get(position).getDelay() + "秒");

                data = listAC.get(position).getDevice();
                viewHolder.title.setText(data.getTitle());
                viewHolder.button.setVisibility(View.GONE);
                viewHolder.txtBtn.setVisibility(View.VISIBLE);
                viewHolder.txtBtn.setText(getControlText(listAC.get(position)));
                viewHolder.icon.setImageResource(R.drawable.ic_infrared_air_conditioning);

                break;
            default:

                viewHolder.txtBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((AddSceneActivity) context).selectLearnedKey(listTV.get(position));
                    }
                });

                viewHolder.delay.setText("延迟" + listTV.get(position).getDelay() + "秒");

                data = listTV.get(position).getDevice();
                viewHolder.title.setText(data.getTitle());
                viewHolder.button.setVisibility(View.GONE);
                viewHolder.txtBtn.setVisibility(View.VISIBLE);
                viewHolder.txtBtn.setText(getControlText(listTV.get(position)));
                viewHolder.icon.setImageResource(R.drawable.ic_television);

                break;
        }

        // The delete icon shows only in delete mode. Its visibility is still set on every bind, so
        // recycled rows are correct.
        viewHolder.deleteBtn.setVisibility(isDeleting ? View.VISIBLE : View.GONE);

        // Deletes the item shown at this position in the active tab's list. remove() then looks
        // for its match in the main list.
        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (tabIndex) {
                    case 0:
                        remove(list.get(position));
                        break;
                    case 1:
                        remove(listGM.get(position));
                        break;
                    case 2:
                        remove(listAC.get(position));
                        break;
                    default:
                        remove(listTV.get(position));
                        break;
                }
            }
        });

        // Runs after the per-branch bindings, so delete mode overrides the visibility each branch
        // set.
        if (isDeleting) {
            viewHolder.delay.setVisibility(View.GONE);
            viewHolder.button.setVisibility(View.GONE);
            viewHolder.txtBtn.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Pass init as true when list changed outside this adapter, so the per-kind lists and counts
     * are rebuilt before the redraw.
     */
    public void setTabIndex(int tabIndex, boolean init) {
        if (init)
            init();
        this.tabIndex = tabIndex;
        notifyDataSetChanged();
    }

    /**
     * position indexes the active tab's list. On tab 0 only the item in list is updated before
     * regrouping. On other tabs the shared item is updated, and changeDelay copies the delay to
     * every entry in list with the same device and tab index.
     */
    public void setDelay(String delay, int position) {

        switch (tabIndex) {
            case 0:
                list.get(position).setDelay(delay);
                init();
                break;
            case 1:
                listGM.get(position).setDelay(delay);
                changeDelay(delay, position);
                break;
            case 2:
                listAC.get(position).setDelay(delay);
                changeDelay(delay, position);
                break;
            default:
                listTV.get(position).setDelay(delay);
                changeDelay(delay, position);
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Matching uses isEquals on the device plus an equal getTabIndex, so every entry for that
     * device and tab takes the new delay. Each match is removed and re-added at the same index,
     * which keeps list order and size.
     */
    private void changeDelay(String delay, int position) {

        SceneItemEntity e = null;

        switch (tabIndex) {
            case 0:
                e = listDO.get(position);
                break;
            case 1:
                e = listGM.get(position);
                break;
            case 2:
                e = listAC.get(position);
                break;
            default:
                e = listTV.get(position);
                break;
        }

        for (int i = 0; i < list.size(); i++) {
            SceneItemEntity item = list.get(i);
            if (isEquals(item.getDevice(), e.getDevice()) && item.getTabIndex() == e.getTabIndex()) {
                item.setDelay(delay);
                list.remove(i);
                list.add(i, item);
            }
        }
    }

    /**
     * Removes only the first entry whose device, tab index, both control values and delay all
     * match the given item. If nothing matches, list is left unchanged but is still regrouped and
     * redrawn.
     */
    private void remove(SceneItemEntity item) {
        for (int i = 0; i < list.size(); i++) {
            SceneItemEntity sceneItemEntity = list.get(i);
            if (isEquals(sceneItemEntity.getDevice(), item.getDevice()) && sceneItemEntity.getTabIndex() == item.getTabIndex()) {
                if (sceneItemEntity.getControl()[0].equals(item.getControl()[0])
                        && sceneItemEntity.getControl()[1].equals(item.getControl()[1])
                        && sceneItemEntity.getDelay().equals(item.getDelay())
                        && sceneItemEntity.getTabIndex() == item.getTabIndex()) {
                    list.remove(i);
                    break;
                }
            }
        }
        init();
        notifyDataSetChanged();
    }

    /**
     * Devices match when XR_Device.equals accepts them. When both are switch devices, they must
     * also share a channel. For example, two switch devices accepted by XR_Device.equals but on
     * channels 1 and 2 do not match.
     */
    private boolean isEquals(XR_Device itemDevice, XR_Device device) {
        boolean result = false;
        if (XR_Device.equals(itemDevice, device)) {
            if (itemDevice instanceof XR_SwitchDevice && device instanceof XR_SwitchDevice) {
                if (((XR_SwitchDevice) itemDevice).getChannel() == ((XR_SwitchDevice) device).getChannel())
                    result = true;
            } else
                result = true;
        }
        return result;
    }

    /**
     * Replaces each entry with the same device and tab index by data itself. After the call, all
     * those positions hold that one object. The per-kind lists are then rebuilt and the list
     * redraws.
     */
    public void setControl(SceneItemEntity data) {

        for (int i = 0; i < list.size(); i++) {
            SceneItemEntity sceneItemEntity = list.get(i);
            if (isEquals(sceneItemEntity.getDevice(), data.getDevice()) && sceneItemEntity.getTabIndex() == data.getTabIndex()) {
                list.remove(i);
                list.add(i, data);
            }
        }
        init();
        notifyDataSetChanged();
    }

    /**
     * The button text is the first control value, so {"1","1"} shows "1".
     */
    private String getControlText(SceneItemEntity itemEntity) {
        return itemEntity.getControl()[0];

    }

    /**
     * Applies to every row. While it is on, getView hides the delay and controls and shows the
     * delete icon.
     */
    public void setIsDeleting(boolean isDeleting) {
        this.isDeleting = isDeleting;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
        TextView delay;
        RadioGroup button;
        Button txtBtn;
        ImageView deleteBtn;
    }
}
