/*
 * Handles an integral-reward broadcast by parsing the intent with the SDK's parser and, when
 * parsing returns a result, calling displayInfo on it; a null result ends the handling.
 */
package com.eldevan.healthcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamead.QihooIntegralInfo;

public class QIntegralReceiver extends BroadcastReceiver
{
    private static final String TAG = "QIntegralReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        QihooIntegralInfo info = QihooIntegralInfo.parse(context,intent);
        if( null == info )
        	return;
        	
        info.displayInfo();
        
        info.getType();
    }
}
