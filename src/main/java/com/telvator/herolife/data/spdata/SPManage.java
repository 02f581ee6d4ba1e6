/*
 * Reads and writes small app settings in private SharedPreferences files, one file per setting
 * group. Each save is paired with a get that uses the same file and key, so the two must change
 * together. The account list is stored as a Gson JSON string, and the other settings as plain
 * strings or ints. The saves use apply, which writes in the background, except saveQqStatus, which
 * uses commit and writes before returning.
 */
package com.telvator.herolife.data.spdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SPManage {
    /**
     * One Gson instance is shared by saveAccountList and getAccountList, so both use the same
     * field mapping.
     */
    private static final Gson gson = new Gson();

    public static void saveFirstUse(Context context,String number){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.telvator.herolife.SharedPreferences.First_Use", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("com.telvator.herolife.SharedPreferences.First_Use.Ver_Code", number);
        editor.apply();
    }

    public static String getFirstUse(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.telvator.herolife.SharedPreferences.First_Use", Context.MODE_PRIVATE);
        // Gives "0" until saveFirstUse has run, so a fresh install reads "0".
        return sharedPreferences.getString("com.telvator.herolife.SharedPreferences.First_Use.Ver_Code","0");
    }

    public static void saveAccountList(Context context,SPAccountList spAccountList){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.telvator.herolife.SharedPreferences.Account_List", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Serialises the whole object, e.g. a list of a and b is stored as
        // {"account_list":["a","b"]}, and a null list is stored as {}.
        editor.putString("com.telvator.herolife.SharedPreferences.Account_List.Key", gson.toJson(spAccountList));
        editor.apply();
    }

    public static SPAccountList getAccountList(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.telvator.herolife.SharedPreferences.Account_List", Context.MODE_PRIVATE);
        // When nothing has been saved, the empty default makes Gson return null, so callers must
        // handle a null result.
        return gson.fromJson(sharedPreferences.getString("com.telvator.herolife.SharedPreferences.Account_List.Key", ""),SPAccountList.class);
    }

    public static void saveQqInfo(Context context,String nickName,String photoHead){
        SharedPreferences preferences=context.getSharedPreferences("com.telvator.herolife.SharedPreferences.qq_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        // The two keys are the file name with Nickname and Photo_head appended; callers of
        // getQqInfo must read these exact keys.
        editor.putString("com.telvator.herolife.SharedPreferences.qq_infoNickname",nickName);
        editor.putString("com.telvator.herolife.SharedPreferences.qq_infoPhoto_head",photoHead);
        editor.apply();
    }

    /**
     * Returns the preferences object rather than the values, so reading the nickname and photo is
     * left to the caller.
     */
    public static SharedPreferences getQqInfo(Context context){
        SharedPreferences preferences=context.getSharedPreferences("com.telvator.herolife.SharedPreferences.qq_info", Context.MODE_PRIVATE);
        return preferences;
    }

    public static void saveQqStatus(Context context,int qq_flag){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.telvator.herolife.SharedPreferences.qq_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("com.telvator.herolife.SharedPreferences.qq_statusqq_flag", qq_flag);
        // commit writes synchronously; its boolean result is not used here.
        editor.commit();
    }

    public static int getQqStatus (Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.telvator.herolife.SharedPreferences.qq_status", Context.MODE_PRIVATE);
        // Gives 0 when nothing has been saved.
        int position=sharedPreferences.getInt("com.telvator.herolife.SharedPreferences.qq_statusqq_flag",0);
        return position;
    }

    public static void saveBitmapPosition(Context context,int position){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.telvator.herolife.SharedPreferences.bitmap", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("com.telvator.herolife.SharedPreferences.bitmapposition", position);
        editor.apply();
    }

    public static int getBitmapPosition(Context context){
        SharedPreferences toJsonMsgs=context.getSharedPreferences("com.telvator.herolife.SharedPreferences.bitmap", Context.MODE_PRIVATE);
        // Gives 0 when nothing has been saved, which cannot be told apart from a saved position of
        // 0.
        int position=toJsonMsgs.getInt("com.telvator.herolife.SharedPreferences.bitmapposition",0);
        return position;
    }

    public static String isFirstChat(Context context){
        // Returns the name last passed to saveChatName, which uses the same file and key, or an
        // empty string if no name has been saved.
        return context.getSharedPreferences("com.telvator.herolife.SharedPreferences.First_chat", Context.MODE_PRIVATE).getString("com.telvator.herolife.SharedPreferences.First_chat.Ver_Code", "");
    }

    public static void saveChatName(Context context, String deviceName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.telvator.herolife.SharedPreferences.First_chat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("com.telvator.herolife.SharedPreferences.First_chat.Ver_Code", deviceName);
        editor.apply();
    }
}
