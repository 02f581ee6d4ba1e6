package com.telvator.herolife.task;

import com.telvator.herolife.listener.IEsptouchListener;

import java.util.List;

/**
 * the interface of esptouch task
 * 
 */
public interface __IEsptouchTask {

	/**
	 * Constant shared by every implementer of this interface; code reading it branches on a
	 * compile-time value.
	 */
	public static final boolean DEBUG = true;

	/**
	 * Set Esptouch listener which will be called when Esptouch execute
	 * 
	 * @param esptouchListener
	 *            the esptouch listener
	 */
	void setEsptouchListener(IEsptouchListener esptouchListener);

	/**
	 * Interrupt the Esptouch Task when User tap back or close the Esptouch dialog
	 */
	void interrupt();

	/**
	 * Try to execute Esptouch with default expectTaskResultCount
	 * which means Esptouch will not stop unless {@link #interrupt()} called
	 * 
	 * @return the IEsptouchResult
	 * @throws RuntimeException
	 *             when {@link #interrupt()} is expected to be called 
	 *             before next Esptouch is executed
	 */
	IEsptouchResult executeForResult() throws RuntimeException;
	
	/**
	 * Try to execute Esptouch with expectTaskResultCount expected.
	 * Execution will stop when the number of correct Esptouch result return is equals to  
	 * expectTaskResultCount
	 * 
	 * @return the list of IEsptouchResult when the number of IEsptouchResult queried
	 * is equals to expectTaskResultCount
	 * @throws RuntimeException
	 *             when {@link #interrupt()} is expected to be called
	 *             before next Esptouch is executed
	 */
	List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException;

	/**
	 * whether the Esptouch task is cancelled
	 * 
	 * @return whether the Esptouch task is cancelled
	 */
	boolean isCancelled();

}
