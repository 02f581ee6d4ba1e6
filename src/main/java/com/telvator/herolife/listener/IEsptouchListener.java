/*
 * Callback handed each IEsptouchResult, one call per added result.
 */
package com.telvator.herolife.listener;

import com.telvator.herolife.task.IEsptouchResult;

public interface IEsptouchListener {

   void onEsptouchResultAdded(IEsptouchResult result);

}
