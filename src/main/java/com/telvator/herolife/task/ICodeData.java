/*
 * Contract for encoded data readable as a byte array or a char array.
 */
package com.telvator.herolife.task;

public interface ICodeData {
	public byte[] getBytes();
	public char[] getU8s();
}
