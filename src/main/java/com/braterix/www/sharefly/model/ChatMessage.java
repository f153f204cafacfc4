/*
 * Describes one file-transfer message, stored in the chat_history table and passed between Android
 * components as a Parcelable. It holds the file's name, path and length, the transfer progress, a
 * status code, a direction flag, the contact's IP, a timestamp and a mapped list of participants.
 * The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.braterix.www.sharefly.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

import java.io.Serializable;
import java.util.ArrayList;

@Table("chat_history")
public class ChatMessage implements Parcelable, Serializable {

  //message id
  @PrimaryKey(AssignType.BY_MYSELF)
  public String msgId;
  //message direction
  public int direct;

  /**
   * OneToMany mapping to ServerPeopleInfo; the convenience constructor stores mySelf at index 0
   * and contact at index 1.
   */
  @Mapping(Relation.OneToMany)
  public ArrayList<ServerPeopleInfo> chats;
  public int progress;
  public long fileLength;
  public String fileName;
  public String filePath;
  public String contactIP;
  public long msgTime;
  /**
   * Starts at 0; DatabaseManager.updateChatMessageStatusFailed sets it to 1 for rows whose
   * progress is not 100.
   */
  public int status = 0;

  public ChatMessage() {
    chats = new ArrayList<>();
  }

  /**
   * Stamps msgTime with the current wall-clock milliseconds; msgId, contactIP, progress and status
   * keep their defaults.
   */
  public ChatMessage(int _direct, ServerPeopleInfo mySelf, ServerPeopleInfo contact,long fileLength, String fileName, String filePath) {
    this.direct = _direct;
    chats = new ArrayList<>();
    chats.add(mySelf);
    chats.add(contact);
    this.fileLength = fileLength;
    this.fileName = fileName;
    this.filePath = filePath;
    this.msgTime = System.currentTimeMillis();
  }


  /**
   * Reads fields in exactly the order writeToParcel writes them; filePath and status are not in
   * the parcel, so a copy restored here has filePath null and status 0.
   */
  protected ChatMessage(Parcel in) {
    msgId = in.readString();
    direct = in.readInt();
    chats = in.createTypedArrayList(ServerPeopleInfo.CREATOR);
    progress = in.readInt();
    fileLength = in.readLong();
    fileName = in.readString();
    contactIP = in.readString();
    msgTime = in.readLong();
  }


  public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
    @Override
    public ChatMessage createFromParcel(Parcel in) {
      return new ChatMessage(in);
    }

    @Override
    public ChatMessage[] newArray(int size) {
      return new ChatMessage[size];
    }
  };

  public String getMsgId() {
    return msgId;
  }

  public void setMsgId(String msgId) {
    this.msgId = msgId;
  }

  public int getDirect() {
    return direct;
  }

  public void setDirect(int direct) {
    this.direct = direct;
  }

  public ArrayList<ServerPeopleInfo> getChats() {
    return chats;
  }

  public void setChats(ArrayList<ServerPeopleInfo> chats) {
    this.chats = chats;
  }


  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public long getFileLength() {
    return fileLength;
  }

  public void setFileLength(long fileLength) {
    this.fileLength = fileLength;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getContactIP() {
    return contactIP;
  }

  public void setContactIP(String contactIP) {
    this.contactIP = contactIP;
  }

  public long getMsgTime() {
    return msgTime;
  }

  public void setMsgTime(long msgTime) {
    this.msgTime = msgTime;
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  @Override
  public String toString() {
    return "{" +
            "msgId='" + msgId + '\'' +
            ", direct=" + direct +
            ", chats=" + chats +
            ", progress=" + progress +
            ", fileLength=" + fileLength +
            ", fileName='" + fileName + '\'' +
            ", contactIP='" + contactIP + '\'' +
            ", msgTime=" + msgTime +
            ", status=" + status +
            '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order is msgId, direct, chats, progress, fileLength, fileName, contactIP, msgTime, and
    // it must match the Parcel constructor, or each later field is read from the wrong position.
    dest.writeString(msgId);
    dest.writeInt(direct);
    dest.writeTypedList(chats);
    dest.writeInt(progress);
    dest.writeLong(fileLength);
    dest.writeString(fileName);
    dest.writeString(contactIP);
    dest.writeLong(msgTime);
  }
}
