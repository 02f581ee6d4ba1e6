package com.telvator.herolife.data.constant;

/**
 * AppConstants
 *
 * AppConstants represents various project constants.
 */
public class AppConstants {

    /** The package name. */
    private static final String PACKAGE_NAME = "com.telvator.herolife";
    /** The common activity name. */
    private static final String ACTIVITY_COMMON = PACKAGE_NAME + ".activity.";
    /** The common broadcast name. */
    private static final String BROADCAST_COMMON = PACKAGE_NAME + ".broadcast.";
    /** The common extra bundle name. */
    private static final String BUNDLE_COMMON = PACKAGE_NAME + ".intent.";
    /** The common shared preferences name. */
    private static final String SHARED_PREFERENCES_COMMON = PACKAGE_NAME + ".SharedPreferences.";
    /** The common fragment name. */
    private static final String FRAGMENT_COMMON = PACKAGE_NAME + ".fragment.";

    /** Username. */
    public static final String USERNAME = "username";
    /** Password. */
    public static final String PASSWORD = "password";
    /** The QR code information. */
    public static final String QR_INFO = "qr_info";
    /** If it is qr. */
    public static final String IS_QR = "if it is qr.";
    /** Home current tab position. */
    public static final String HOME_CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";
    /** Change the picture. */
    public static final String CHANGE_IMAGE = "changeImage";
    /** The picture ID. */
    public static final String IMAGEID = "imageId";
    /** The title. */
    public static final String TITLE = "title";
    /** The content. */
    public static final String CONTENT = "content";
    /** The IFupdate keyword. */
    public static final String IFUPDATE = "if update";
    /** The add_method keyword. */
    public static final String ADD_METHOD = "add_method";
    /** The TCP token keyword. */
    public static final String TCP_TOKEN = "tcp token";
    /** The Try to reconnect keyword. */
    public static final String TRY_TO_RECONNECT = "try to reconnect";
    /** Ready to login keywords. */
    public static final String READY_TO_LOGIN = "ready to login";
    /** The TCP login succeeded keywords. */
    public static final String TCP_LOGIN_SUCCEED = "tcp login succeed";
    /** The TCP send state keywords. */
    public static final String TCP_SEND_STATE = "state";
    /** The electrical scene control keywords that are performed. */
    public static final String SCENE_ITEMS = "scene items";
    /** The plug-in state of line level keywords. */
    public static final String STATE_LEVEL = "state_level";
    /** The plug-in state of on-line keywords. */
    public static final String STATE_ONLINE = "state_online";
    /** The plug-in state of login and TCP state keywords. */
    public static final String STATE_STATUS = "state_status";
    /** The plug-in state of time keywords. */
    public static final String STATE_TIME = "state_time";
    /** The xiaorui keywords. */
    public static final String XIAORUI = "xiaorui";
    /** The op keywords. */
    public static final String OP = "op";
    /** The status keywords. */
    public static final String STATUS = "status";
    /** The TCP send broadcast keywords. */
    public static final String TCP_SEND_BROADCAST = BROADCAST_COMMON + "Tcp_Send_Broadcast";
    /** The failed keywords. */
    public static final String TCP_FAIL = "tcp_fail";
    /** The MODE keywords. */
    public static final String MODE = "control mode";
    /** The idle keywords. */
    public static final String IDLE = "idle";
    /** The start keywords. */
    public static final String START = "start";
    /** The pause keywords. */
    public static final String PAUSE = "pause";
    /** The stop keywords. */
    public static final String STOP = "stop";
    /** The error keywords. */
    public static final String ERROR = "error";
    /** The PM2.5 interfaces keywords. */
    public static final String PM25 = "pm2_5";
    /** The VOC interfaces keywords. */
    public static final String VOC = "voc";
    /** The WEATHER interfaces keywords. */
    public static final String WEATHER = "weather";
    /** The voice broadcast status is busy. */
    public static final String BUSY = "busy";
    /** The voice broadcast status is beep. */
    public static final String BEEP = "beep";
    /** The recovery. */
    public static final String RECOVERY = "recovery";
    /** The succeed. */
    public static final String SUCCEED = "succeed";
    /** The data display activity is start. */
    public static final String START_DATADISPLAY_ACTIVITY = BROADCAST_COMMON + "start data display activity";
    /** Start the main activity. */
    public static final String START_MAIN_ACTIVITY = BROADCAST_COMMON + "start main activity";
    /** The status of data display activity. */
    public static final String STATUS_DATADISPLAY_ACTIVITY = BROADCAST_COMMON + "status of data display activity";
    /** The status of main activity. */
    public static final String STATUS_MAIN_ACTIVITY = BROADCAST_COMMON + "status of main activity";
    /** The status of stop data display activity. */
    public static final String STOP_DATADISPLAY_ACTIVITY = BROADCAST_COMMON + "stop data display activity";
    /** Stop the main activity. */
    public static final String STOP_MAIN_ACTIVITY = BROADCAST_COMMON + "stop main activity";
    /**
     * The humiture keyword.
     **/
    public static final String HUMITURE = "humiture";
    /**
     * The network status.
     **/
    public static final String NETWORK = "network";
    /**
     * The local status.
     **/
    public static final String LOCAL = "local";
    /**
     * The week status.
     **/
    public static final String WEEK = "week";
    /**
     * The day status.
     **/
    public static final String DAY = "day";
    /**
     * The NOT keywords.
     **/
    public static final String NOT = "not";
    /**
     * The UDP broadcast send keyword information.
     **/
    public static final String UDP_SEND_BROADCAST = "com.telvator.herolife.broadcast.Udp_Send_Broadcast";
    /**
     * The UDP broadcast receive keyword information.
     **/
    public static final String UDP_RECV_BROADCAST = "com.telvator.herolife.broadcast.Udp_Recv_Broadcast";
    /**
     * The UDP receive keyword information.
     **/
    public static final String UDP_RECEIVE = "com.telvator.herolife.broadcast.udp_receive";
    /**
     * The TCP broadcast receive keyword information.
     **/
    public static final String TCP_RECV_BROADCAST = "com.telvator.herolife.broadcast.Tcp_Recv_Broadcast";
    /**
     * The TCP success keyword information.
     **/
    public static final String TCP_SUCCESS = "tcp_success";
    /**
     * Add a successful broadcast keyword information.
     **/
    public static final String ADD_SUCESSFUL = "com.telvator.herolife.broadcast.ADD_SUCESSFUL";
    /**
     * Scene additional keyword information.
     **/
    public static final String SCENEADDFINISH = "com.telvator.herolife.broadcast.scene add finish";
    /**
     * Scene delete keyword information.
     **/
    public static final String SCENEDELETEFINISH = "com.telvator.herolife.broadcast.scene delete finish";
    /**
     * The scene control keyword information.
     **/
    public static final String SCENECONTROLFINISH = "com.telvator.herolife.broadcast.scene control finish";
    /**
     * Scene update keyword information.
     **/
    public static final String SCENEUPDATEFINISH = "com.telvator.herolife.broadcast.scene update finish";
    /**
     * Air condition additional keyword information.
     **/
    public static final String ACADDFINISH = "com.telvator.herolife.broadcast.ac add finish";
    /**
     * Air condition delete keyword information.
     **/
    public static final String ACDELETEFINISH = "com.telvator.herolife.broadcast.ac delete finish";
    /**
     * Air condition control keyword information.
     **/
    public static final String ACCONTROLFINISH = "com.telvator.herolife.broadcast.ac control finish";
    /**
     * Air condition update keyword information.
     **/
    public static final String ACUPDATEFINISH = "com.telvator.herolife.broadcast.ac update finish";
    /**
     * Infrared gateway additional keyword information.
     **/
    public static final String GMADDFINISH = "com.telvator.herolife.broadcast.gm add finish";
    /**
     * Infrared gateway delete keyword information.
     **/
    public static final String GMDELETEFINISH = "com.telvator.herolife.broadcast.gm delete finish";
    /**
     * Infrared gateway control keyword information.
     **/
    public static final String GMCONTROLFINISH = "com.telvator.herolife.broadcast.gm control finish";
    /**
     * Infrared gateway testing keyword information.
     **/
    public static final String GMTESTINGFINISH = "com.telvator.herolife.broadcast.gm testing finish";
    /**
     * Infrared gateway testing refresh keyword information.
     **/
    public static final String GMTESTINGFINISH_REFRESH = "com.telvator.herolife.broadcast.gm testing finish refresh";
    /**
     * Other gateway testing broadcast.
     **/
    public static final String OTHERGMTESTING = "com.telvator.herolife.broadcast.other gm testing";
    /**
     * Infrared gateway update keyword information.
     **/
    public static final String GMUPDATEFINISH = "com.telvator.herolife.broadcast.gm update finish";
    /**
     * Push settings.
     **/
    public static final String PUSH_SETTING = "com.telvator.herolife.broadcast.push setting";
    /**
     * Lock keyword information.
     **/
    public static final String LOCK_CONTROL = "com.telvator.herolife.broadcast.lock control";
    /**
     * ShowToast keyword information.
     **/
    public static final String TOAST = "com.telvator.herolife.broadcast.toast";
    /**
     * The server returns the response keywords.
     **/
    public static final String RESPONSE = "com.telvator.herolife.broadcast.response";
    /**
     * The door lock authority management keywords
     **/
    public static final String LOCK_AUTHORITY = "com.telvator.herolife.broadcast. lock authority";
    /**
     * The door lock authority management update keyword
     **/
    public static final String LOCK_AUTHORITY_UPDATE = "com.telvator.herolife.broadcast. lock authority update";
    /**
     * The door lock authority management delete keyword
     **/
    public static final String LOCK_AUTHORITY_DELETE = "com.telvator.herolife.broadcast. lock authority delete";
    /**
     * The door lock testing keyword information
     **/
    public static final String DOTESTINGFINISH = "com.telvator.herolife.broadcast.do testing finish";
    /**
     * Door lock addition keyword information
     **/
    public static final String DOADDFINISH = "com.telvator.herolife.broadcast.do add finish";
    /**
     * The door lock deletion keyword information
     **/
    public static final String DODELETEFINISH = "com.telvator.herolife.broadcast.do delete finish";
    /**
     * The door lock control keyword information
     **/
    public static final String DOCONTROLFINISH = "com.telvator.herolife.broadcast.do control finish";
    /**
     * Door lock update keyword information
     **/
    public static final String DOUPDATEFINISH = "com.telvator.herolife.broadcast.do update finish";

    /**
     * TASK channel, speech recognition.
     **/
    public static final String TASK_TYPE_ASR = "asr";
    /**
     * TASK channel, speech synthesis.
     **/
    public static final String TASK_TYPE_TTS = "tts";
    /**
     * TASK channel, music.
     **/
    public static final String TASK_TYPE_MUSIC = "music";
    /**
     * TASK channel, smilies.
     **/
    public static final String TASK_TYPE_SMILIES = "smilies";
    /**
     * TASK channel, main channel.
     **/
    public static final String TASK_TYPE_MAIN = "main";
    /**
     * TASK channel, environment parameters.
     **/
    public static final String TASK_TYPE_ENVPARAM = "envparam";

    ///////////////////////////////////////////////////
    //                                               //
    //       The first object for account data.      //
    //                                               //
    ///////////////////////////////////////////////////

    public class AccountConstants {
        /**
         * The same key string as the outer PASSWORD, so the two constants can be used in place of
         * each other.
         */
        public static final String ACCOUNT = "account";
        public static final String PASSWORD = "password";
    }

    ///////////////////////////////////////////////////
    //                                               //
    //       The second object for shared data.      //
    //                                               //
    ///////////////////////////////////////////////////

    public class SPConstants {
        /**
         * The first use applications.
         */
        public static final String FIRST_USE = SHARED_PREFERENCES_COMMON + "First_Use";
        /**
         * First use applications version code save keywords.
         */
        public static final String FIRST_USE_VER_CODE = SHARED_PREFERENCES_COMMON + "First_Use.Ver_Code";
        /**
         * First use the chat activity.
         */
        public static final String FIRST_CHAT = SHARED_PREFERENCES_COMMON + "First_chat";
        /**
         * The first use the chat activity version code.
         */
        public static final String FIRST_CHAT_VER_CODE = SHARED_PREFERENCES_COMMON + "First_chat.Ver_Code";
        /**
         * QQ state of binding.
         */
        public static final String QQ_STATUS = SHARED_PREFERENCES_COMMON + "qq_status";
        /**
         * QQ nickname.
         */
        public static final String NICK_NAME = SHARED_PREFERENCES_COMMON + "qq_infoNickname";
        /**
         * QQ head photo URL.
         */
        public static final String PHOTO_HEAD_URL = SHARED_PREFERENCES_COMMON + "qq_infoPhoto_head";
        /**
         * QQ information.
         */
        public static final String QQ_INFO = SHARED_PREFERENCES_COMMON + "qq_info";
        /**
         * The QQ status flag.
         */
        public static final String QQ_FLAG = SHARED_PREFERENCES_COMMON + "qq_statusqq_flag";
        /**
         * The picture ID keywords.
         */
        public static final String BITMAP_POSITION = SHARED_PREFERENCES_COMMON + "bitmap";
        /**
         * The picture position keywords.
         */
        public static final String POSITION = SHARED_PREFERENCES_COMMON + "bitmapposition";
        /**
         * The account list.
         */
        public static final String ACCOUNT_LIST = SHARED_PREFERENCES_COMMON + "Account_List";
        /**
         * The account list key.
         */
        public static final String ACCOUNT_LIST_KEY = SHARED_PREFERENCES_COMMON + "Account_List.Key";
    }

    ///////////////////////////////////////////////////
    //                                               //
    //       The third object for intent data.       //
    //                                               //
    ///////////////////////////////////////////////////

    public class BundleConstants {
        /** Extra data with the boolean type. */
        public static final String EXTRA_BOOLEAN = BUNDLE_COMMON + "Extra_Boolean";
        /** Extra data with the int type. */
        public static final String EXTRA_INT = BUNDLE_COMMON + "Extra_Int";
        /** Extra data with the int[] type. */
        public static final String EXTRA_INT_ARRAY = BUNDLE_COMMON + "Extra_Int_Array";
        /** Extra data with the String type. */
        public static final String EXTRA_STRING = BUNDLE_COMMON + "Extra_String";
        /** Extra data with the serializable type. */
        public static final String EXTRA_SERIALIZABLE = BUNDLE_COMMON + "Extra_Serializable";
        /** Extra data with the parcelable type. */
        public static final String EXTRA_PARCELABLE = BUNDLE_COMMON + "Extra_Parcelable";

        /** ViewPager navigation number. */
        public static final String ARGUMENT_NAVIGATE_NUMBER = BUNDLE_COMMON + "Argument_Navigate_Number";

        /** Infrared remote control (air conditioning) state keywords, the current active position. */
        public static final String STATE_ACTIVE_POSITION = BUNDLE_COMMON + "State_Active_Position";

        /** Infrared remote control (air conditioning) state keywords, cooling button. */
        public static final String STATE_COOLING_BUTTON = BUNDLE_COMMON + "State_Cooling_Button";
        /** Infrared remote control (air conditioning) state keywords, heating button. */
        public static final String STATE_HEATING_BUTTON = BUNDLE_COMMON + "State_Heating_Button";
        /** Infrared remote control (air conditioning) state keywords, dehumidification button. */
        public static final String STATE_DRYING_BUTTON = BUNDLE_COMMON + "State_Drying_Button";
        /** Infrared remote control (air conditioning) state keywords, fan button. */
        public static final String STATE_VENTING_BUTTON = BUNDLE_COMMON + "State_Venting_Button";

        /** Infrared remote control (air conditioning) state keywords, the Power button. */
        public static final String STATE_POWER_BUTTON = BUNDLE_COMMON + "State_Power_Button";
        /** Infrared remote control (air conditioning) state keywords, speed control buttons. */
        public static final String STATE_SPEED_BUTTON = BUNDLE_COMMON + "State_Speed_Button";
        /** Infrared remote control (air conditioning) state keywords, speed control gear position. */
        public static final String STATE_SPEED_BADGE = BUNDLE_COMMON + "State_Speed_Badge";

        /** Infrared remote control (air conditioning) state keywords, automatic swing button. */
        public static final String STATE_SWING_AUTO_BUTTON = BUNDLE_COMMON + "State_Swing_Auto_Button";
        /** Infrared remote control (air conditioning) state keywords, manual swing button. */
        public static final String STATE_SWING_HAND_BUTTON = BUNDLE_COMMON + "State_Swing_Hand_Button";

        /** Infrared remote control (air conditioning) state keywords, the current temperature. */
        public static final String STATE_SLIDER_CELSIUS = BUNDLE_COMMON + "State_Slider_Celsius";

        /** Infrared air conditioning code library match list. */
        public static final String STATE_INFRARED_DATA_LIST = BUNDLE_COMMON + "State_Infrared_Data_List";

    }

    ///////////////////////////////////////////////////
    //                                               //
    //         The fourth object for fragments.      //
    //                                               //
    ///////////////////////////////////////////////////

    public class FragmentConstants {
        /**
         * HOME Page fragment TAG name.
         */
        public static final String HOME_FRAGMENT = FRAGMENT_COMMON + "HOME_Fragment";
        /**
         * Set the fragment TAG name.
         */
        public static final String SETTINGS_FRAGMENT = FRAGMENT_COMMON + "Settings_Fragment";
        /**
         * The scan code fragment TAG name.
         */
        public static final String SCAN_FRAGMENT = FRAGMENT_COMMON + "SCAN_Fragment";
        /**
         * The fragment resources Id's TAG's name.
         */
        public static final String RESOURCE_ID = FRAGMENT_COMMON + "Resource_Id";
    }

}
