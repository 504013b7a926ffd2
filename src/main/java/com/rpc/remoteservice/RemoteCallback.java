/*
 * Host-side hook that RemoteStub.requestMsg calls through MessageRelay.listener.
 */
package com.rpc.remoteservice;

/**
 * @description 接收来自其他进程（sub）的消息回调
 * 
 */
public interface RemoteCallback
{
  public abstract void onMessage(String packageName, int requestType);
}
