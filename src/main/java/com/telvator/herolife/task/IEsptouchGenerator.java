package com.telvator.herolife.task;

/**
 * Esptouch UDP data generator
 * 
 */
public interface IEsptouchGenerator {

	/**
	 * get Guide Code U8 data
	 * 
	 * @return the Guide Code U8 data
	 */
	public byte[][] getGCBytes2();

	/**
	 * get Device Code U8 data
	 * 
	 * @return the Devide Code U8 data
	 */
	public byte[][] getDCBytes2();
}
