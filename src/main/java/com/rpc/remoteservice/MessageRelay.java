/*
 * Static relay: dispatch pushes a request out to processes registered with RemoteService, and
 * listener receives requests that RemoteStub accepts.
 */
package com.rpc.remoteservice;

/**
 * @descritpion:rpc中心，处理进程间消息派发
 */
public class MessageRelay
{
  //监听来自其他进程的消息回调
  public static RemoteCallback listener = null;

  public static void setListener(RemoteCallback callback)
  {
    listener = callback;
  }

  /**
   * @param packageName 哪个进程请求的消息派发
   * @param requestType 请求类型
   * @param requestMsg 具体的请求消息
   */
  public static void dispatch(String packageName,int requestType,String requestMsg)
  {
    // instance exists only from onCreate to onDestroy; otherwise the message is dropped with an
    // error log.
    if (RemoteService.instance != null)
    {
      //派发消息给注册过回调的进程
      RemoteService.instance.broadcast(packageName, requestType, requestMsg);
    }
    else
    {
      LogUtil.logError("server.RemoteService:mInstance==null");
    }
  }
}
