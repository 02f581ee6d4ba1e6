package com.telvator.herolife.task;

import java.net.InetAddress;

/**
 * the interface of Esptouch Result
 */
public interface IEsptouchResult {

	/**
	 * check whether Esptouch is still running
	 * 
	 * @return whether Esptouch is still running or not
	 */
	boolean isCancelled();

	/**
	 * check whether the {@code IEsptouchResult} is suc or not
	 * 
	 * @return whether the {@code IEsptouchResult} is suc or not
	 */
	boolean isSuc();

	/**
	 * return the BSSID of target AP's router which is the ESP device locating
	 * 
	 * @return the BSSID of target AP's router which is the ESP device locating
	 *         if one correct response received from Esptouch process or null
	 *         otherwise
	 */
	String getBssid();

	/**
	 * return the InetAddress of the device which has been connected to Internet
	 * 
	 * @return the InetAddress of the device which has been connected to Internet
	 *         if one correct response received from Esptouch process or null
	 *         otherwise
	 */
	InetAddress getInetAddress();
}
