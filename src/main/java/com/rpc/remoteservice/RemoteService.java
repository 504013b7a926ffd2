/*
 * Bound Android service that keeps a list of callbacks registered by other processes and fans each
 * message out to all of them. It publishes itself in a static field so MessageRelay can reach it,
 * and hands out RemoteStub on bind.
 */
package com.rpc.remoteservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.remote.aidl.ParticipateCallback;
import com.remote.aidl.RemoteServiceStub;

public class RemoteService  extends Service
{
  RemoteCallbackList<ParticipateCallback> callbacks = new RemoteCallbackList();

  private final RemoteServiceStub stub = new RemoteStub(this);
  static RemoteService instance = null;
  
  private static final String TAG = RemoteService.class.getSimpleName();

  public void broadcast(String packageName, int requestType, String requestMsg)
  {
    // beginBroadcast snapshots the live callbacks and must be paired with finishBroadcast after
    // the loop; a RemoteException from one client is printed and the loop moves on to the next.
    int i = this.callbacks.beginBroadcast();
    for (int k = 0; k < i; k++)
    {
      try
      {
        ParticipateCallback callbackClient = (ParticipateCallback)RemoteService.this.callbacks
            .getBroadcastItem(k);
        callbackClient.onMessage(packageName, requestType, requestMsg);
      }
      catch (RemoteException localRemoteException)
      {
        localRemoteException.printStackTrace();
      }
    }
    RemoteService.this.callbacks.finishBroadcast();
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return this.stub;
  }

  @Override
  public void onCreate()
  {
    super.onCreate(); 
    LogUtil.logInfo("server.RemoteService:onCreate");
    instance = this;
  }

    @Override
    public void onDestroy()
    {
        instance = null;
        super.onDestroy();
        callbacks.kill();
    }
}
