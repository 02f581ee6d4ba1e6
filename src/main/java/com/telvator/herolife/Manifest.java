/*
 * Holds permission name constants, one of them app-defined, so code such as UdpService can pass
 * them to registerReceiver.
 */
package com.telvator.herolife;

public final class Manifest {
  public static final class permission {
    public static final String CAMERA = "android.permission.CAMERA";
    /**
     * Permission用来定义通信时使用的消息和通知的权限，需要在AndroidManifest.xml中加入
     */
    public static final String MIPUSH_RECEIVE = "com.telvator.herolife.permission.MIPUSH_RECEIVE";
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
  }
}
