/*
 * Holds two fixed lookup tables keyed by decimal number strings: scene numbers map to drawable
 * resource ids, and air-conditioner button codes map to label text. Both tables are filled in the
 * private constructor, and callers only read them through the two getters. The one instance is
 * created when LazyHolder is first initialized, which happens on the first getInstance call.
 */
package com.telvator.herolife.utils;

import com.telvator.herolife.R;

import java.util.HashMap;

public class SceneUtils {

	/**
	 * Scene number string to drawable id, filled by setImages; keys run "1" to "19".
	 */
	HashMap<String, Integer> images;
	/**
	 * Air-conditioner code string to label, filled by setBtnNameAC; keys run "0" to "31".
	 */
	HashMap<String, String> btnNameAC;

	/**
	 * The JVM initializes this nested class, and so creates INSTANCE, only on the first access
	 * from getInstance, not when SceneUtils itself loads.
	 */
	private static class LazyHolder {
		private static final SceneUtils INSTANCE = new SceneUtils();
	}

	public static SceneUtils getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * Fills both maps before any getter can run, so the getters never see a null map.
	 */
	private SceneUtils() {
		setImages();
		setBtnNameAC();
	}

	/**
	 * Keys "0" to "15" are modes and fan settings, with "14" and "15" sharing one label. Keys "16"
	 * to "31" carry their own number as a temperature label, so "24" gives "24℃".
	 */
	private void setBtnNameAC() {
		if (btnNameAC == null) {
			btnNameAC = new HashMap<String, String>();
		}
		btnNameAC.put("0", "关");
		btnNameAC.put("1", "开");
		btnNameAC.put("2", "自动模式");
		btnNameAC.put("3", "暂停");
		btnNameAC.put("4", "制冷");
		btnNameAC.put("5", "除湿");
		btnNameAC.put("6", "送风");
		btnNameAC.put("7", "制暖");
		btnNameAC.put("8", "自动风速");
		btnNameAC.put("9", "风速1档");
		btnNameAC.put("10", "风速2档");
		btnNameAC.put("11", "风速3档");
		btnNameAC.put("12", "自动摆风");
		btnNameAC.put("13", "手动摆风");
		btnNameAC.put("14", "无效");
		btnNameAC.put("15", "无效");
		btnNameAC.put("16", "16℃");
		btnNameAC.put("17", "17℃");
		btnNameAC.put("18", "18℃");
		btnNameAC.put("19", "19℃");
		btnNameAC.put("20", "20℃");
		btnNameAC.put("21", "21℃");
		btnNameAC.put("22", "22℃");
		btnNameAC.put("23", "23℃");
		btnNameAC.put("24", "24℃");
		btnNameAC.put("25", "25℃");
		btnNameAC.put("26", "26℃");
		btnNameAC.put("27", "27℃");
		btnNameAC.put("28", "28℃");
		btnNameAC.put("29", "29℃");
		btnNameAC.put("30", "30℃");
		btnNameAC.put("31", "31℃");
	}

	/**
	 * Calling this again only re-puts the same pairs, so the map stays at 19 entries. Keys "1" and
	 * "15" share one drawable.
	 */
	public void setImages() {
		if (images == null) {
			images = new HashMap<String, Integer>();
		}
		images.put("1", R.drawable.ic_scene_at_home);
		images.put("2", R.drawable.ic_scene_romantic);
		images.put("3", R.drawable.ic_scene_meeting);
		images.put("4", R.drawable.ic_scene_dinner);
		images.put("5", R.drawable.ic_scene_go_bed);

		images.put("6", R.drawable.ic_scene_aircon_open);
		images.put("7", R.drawable.ic_scene_aircon_close);

		images.put("8", R.drawable.ic_scene_leave_home);
		images.put("9", R.drawable.ic_scene_get_up);
		images.put("10", R.drawable.ic_scene_work);
		images.put("11", R.drawable.ic_scene_relax);
		images.put("12", R.drawable.ic_scene_music);
		images.put("13", R.drawable.ic_scene_reception);
		images.put("14", R.drawable.ic_scene_read);

		images.put("15", R.drawable.ic_scene_at_home);

		images.put("16", R.drawable.ic_scene_curtain_open);
		images.put("17", R.drawable.ic_scene_curtain_close);
		images.put("18", R.drawable.ic_scene_curtain_stop);

		images.put("19", R.drawable.ic_scene_sport);

	}

	/**
	 * The map holds Integer values, so a key it lacks, such as "20", yields null and unboxing it
	 * to int throws NullPointerException.
	 */
	public int getImageResource(String key) {
		return images.get(key);
	}

	/**
	 * Returns null for a code outside "0" to "31".
	 */
	public String getBtnNameAc(String key) {
		return btnNameAC.get(key);
	}
}
