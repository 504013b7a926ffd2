/*
 * Holds one message record: a numeric id and type, title, content and icon strings, a read flag,
 * and two long time values, timestamp and receiveTimeStamp. Each has a plain getter and setter.
 * Primitive fields default to 0 or false, so a fresh Message reads as unread with zero times.
 */
package com.velnenia.model;

public class Message extends Base {
  
  
private static final long serialVersionUID = 1L;
  
  private int id;
  private int msgType;
  private String msg_content;
  /**
   * Kept apart from receiveTimeStamp; the class sets neither one, so callers decide which to fill.
   */
  private long timestamp;
  private String msg_icon;  //消息图标
  private String msg_title;  //消息标题
  private boolean read_flag;       //是否已经读取
  private long receiveTimeStamp;
  
  public String getMsg_icon() {
    return msg_icon;
  }
  public void setMsg_icon(String msg_icon) {
    this.msg_icon = msg_icon;
  }
  public String getMsg_title() {
    return msg_title;
  }
  public void setMsg_title(String msg_title) {
    this.msg_title = msg_title;
  }
  public boolean isRead_flag() {
    return read_flag;
  }
  public void setRead_flag(boolean read_flag) {
    this.read_flag = read_flag;
  }
  public String getMsg_content() {
    return msg_content;
  }
  public void setMsg_content(String msg_content) {
    this.msg_content = msg_content;
  }
  public long getTimestamp() {
    return timestamp;
  }
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
  public long getReceiveTimeStamp() {
    return receiveTimeStamp;
  }
  public void setReceiveTimeStamp(long receiveTimeStamp) {
    this.receiveTimeStamp = receiveTimeStamp;
  }
  public int getMsgType() {
    return msgType;
  }
  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }
  public int getId() {
    return id;
  }
  public void setId(int id) {
    this.id = id;
  }
  
  
  
}
