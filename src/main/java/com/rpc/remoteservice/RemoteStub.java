/*
 * Binder endpoint that clients reach through RemoteService.onBind. It accepts requests and
 * callback registrations only when the calling uid equals this process's uid. Accepted requests go
 * to MessageRelay.listener, and registrations go to the service's callback list.
 */
package com.rpc.remoteservice;

import android.os.Binder;
import android.os.Process;

import com.remote.aidl.ParticipateCallback;
import com.remote.aidl.RemoteServiceStub;

/**
 * @description: RemoteService对外接口
 * 
 */
class RemoteStub  extends RemoteServiceStub
{
  final RemoteService service;
	  
	RemoteStub(RemoteService remoteService)
	{
		service = remoteService;
	}
	
	/**
     * 接收其他进程(sub)发来的消息
     * @param uid 调用方的uid
     * @param requestType 请求类型
     * @param packageName 消息来自哪个进程
     */
    @Override
    public void requestMsg(int uid, int requestType, String packageName)
    {
      // The uid argument is not read; the check uses the Binder caller's real uid, so a caller
      // under another uid is logged and refused.
      try
      {
        //请求合法效验
        if (Binder.getCallingUid() == Process.myUid()) {
            LogUtil.logInfo("server.requestMsg:packageName= " + packageName);
            //直接回调消息给host
            if (MessageRelay.listener != null){
                MessageRelay.listener.onMessage(packageName, requestType);
            } else{
                LogUtil.logError("server.requestMsg:packageName= " + packageName + ",RPCHostUtil.SPluginMsgListener == null");
            }
            
        } else{
            LogUtil.logError("server.requestMsg:请求非法:requestType="+requestType);
        }   
      }
      catch(Exception e){
    	  // Any exception from the listener or the logging ends here and is printed rather than
    	  // returned to the caller.
    	  e.printStackTrace();
      }
    }

    /**
     * 注册一个回调，等待来自其他进程的消息
     */
    @Override
    public void registerParticipateCallback(int i, ParticipateCallback callback)
    {
      // The int argument is unused; the same uid check guards both registration and
      // unregistration.
      if (Binder.getCallingUid() == Process.myUid()) {
          service.callbacks.register(callback);
      } else {
        LogUtil.logError("server.registerParticipateCallback:请求非法");
      }
    }
    
    /**
     * 注销回调
     */
    @Override
    public void unregisterParticipateCallback(int i, ParticipateCallback callback)
    {
      if (Binder.getCallingUid() == Process.myUid()) {
          service.callbacks.unregister(callback);
      } else {
        LogUtil.logError("server.unregisterParticipateCallback:请求非法");
      }
    }	
}
