// Stand-in for the JPush client (cn.jpush.android), which no registry serves: the service the client's
// core binds to. Without the push core there is nothing to bind.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
