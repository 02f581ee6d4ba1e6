/*
 * Wraps android.util.Log with helpers that tag messages as print, exception, http or Sql, plus
 * formatters that render byte arrays as hex text and a byte as binary text. Every log call passes
 * through d, e or i, which write only while isPrint is true; as initialized it is false, so those
 * calls log nothing.
 */
package com.telvator.herolife.utils;

import android.util.Log;

/**
 * Log utils
 *
 */
public class MyLog {
    private static boolean isPrint = false;


    protected static void d(String tag, String msg) {
        if (isPrint)
            Log.d(tag,msg);
    }

    protected static void e(String tag, String msg) {
        if (isPrint)
            Log.e(tag,msg);
    }

    protected static void i(String tag, String msg) {
        if (isPrint)
            Log.i(tag,msg);
    }

    public static void d_print(String s) {
        MyLog.d("print",s);
    }

    public static void e_print(String s) {
        MyLog.e("exception",s);
    }

    public static void d_http(String s) {

        MyLog.d("http",s);
    }

    public static void e_http(String s) {

        MyLog.e("http",s);
    }

    public static void d_sql(String s) {
        MyLog.d("Sql",s);
    }

    public static void e_sql(String s) {
        MyLog.e("Sql",s);
    }
    
    /**
     *	格式化字节数组，方便LOG调试
     * 
     * @param byteBuff 字节数组
     * @param buffLen 打印的字节长度
     * @param str 自定义标签
     * 
     */
    public static void formatByteBuff(byte[] byteBuff, int buffLen,String str){
    	// buffLen may exceed the array: positions past its end print as ____, and a new line
    	// starts every 15 bytes. Example: a 2-byte array with buffLen 4 prints two hex values
    	// followed by ____ ____.
    	String outStr = "↓↓↓ "+str + " ↓↓↓\n"+str+"Len: "+buffLen;
    	
    	for (int i = 0; i < buffLen; i++) {
    		if(i%15 == 0)
    			outStr+="\n";
    		if(i>byteBuff.length-1)
    			outStr = outStr+ "____"+" ";
    		else
    			outStr = outStr+ to0xHexString(byteBuff[i]&0xFF)+" ";
		}
    	i("SocketData", outStr + "\n↑↑↑ end ↑↑↑");
    }
    
    /**
     *	格式化字节数组，方便LOG调试
     * 
     * @param byteBuff 字节数组
     * @param str 自定义标签
     * 
     */
    public static void printByteArray(byte[] byteBuff, String str){
    		String outStr = str+": ";
    		for(byte b:byteBuff){
    			outStr = outStr + to0xHexString(b&0xFF)+" ";
    		}
    	i("ByteArray", outStr);
    }

    /**
     * 将十进制int转换成"0x"开头的两位String
     * @param i int
     * @return string 8 bit
     */
    public static String to0xHexString(int i) {
    	return "0x"+toDoubleDigitHexString(i);
    }
    
    /**
     * 将十进制int转换成两位String
     * @param i int
     * @return string 8 bit
     */
    public static String toDoubleDigitHexString(int i) {
    	// Pads with a leading zero for values 0-15, so 10 gives 0a; callers mask bytes with 0xFF,
    	// which keeps values in 0-255 and the output at two digits.
    	return (i > 15 ? "" : "0") + Integer.toHexString(i).toString();
    }

    /**
     * 从最高位到最低位依次返回字节中的每一位
     * @param b byte
     * @return byte&0x80: 8 bits text
     */
    public static String printToBinary(byte b) {
        // b is sign-extended to int, but a shift of at most 7 followed by &1 reads only the
        // original eight bits, so -1 gives 11111111 and 5 gives 00000101.
        StringBuilder s = new StringBuilder();
        for(int i = 7 ; i >= 0 ; i--)
            s.append(b >> i & 1);
        return s.toString();
    }
}
