/*
 * Holds string constants naming JSON fields and message values, so code that builds and reads
 * these messages shares one spelling for each. They are public static final Strings, so they are
 * compile-time constants inlined into the classes that use them; changing one means recompiling
 * those users.
 */
package com.telvator.herolife.utils;

public class JSONUtils {

	public static final String MSG = "msg";
	public static final String HRPUSH = "hrpush";
    public static final String TYPE = "type";
    public static final String USER = "user";
    public static final String DEV = "dev";
	public static final String DESC = "desc";
    public static final String STATE = "state";
    public static final String SRC = "src";
    public static final String DST = "dst";
    public static final String MESSAGE = "message";
    public static final String RESPONSE = "response";
    public static final String ERROR = "error";
    public static final String TIME = "time";
    public static final String STATUS = "status";
    public static final String UID = "uid";
    public static final String TYPES = "types";
    public static final String UPDATE = "update";
    /**
     * These two hold fixed destination names rather than a word spelled like the constant's own
     * name.
     */
    public static final String DESTDEVNAME = "telvatorPushServer";
    public static final String DESTUSERNAME = "huaruicloud";

    public static final String LOGIN = "login";
    public static final String TOKEN = "token";
    public static final String VERSION = "version";
    public static final String SEARCH = "search";
    public static final String DELETE = "delete";
    public static final String CREATE = "create";
    public static final String CONTROL = "control";
    public static final String TESTING = "testing";
}
