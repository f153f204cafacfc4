/*
 * Describes a peer by ip, name and icon value, and moves it between three forms: an Android Parcel
 * or Java serialization, a LiteOrm row in table user keyed by ip, and org.json text. toJson and
 * serverPeopleInfosToJsonArrayString write a JSON shape with keys ip, name and iconPath. The json*
 * methods read that shape back, and the string variants parse first and then delegate to the
 * object or array variant. Parsing never throws to the caller: bad input yields a default object
 * or an empty or shortened list.
 */
package com.braterix.www.sharefly.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

@Table("user")
public class ServerPeopleInfo implements Parcelable,Serializable{

    /**
     * The row key is ip, which the code assigns itself rather than having the ORM generate it.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public String ip = "";
    public String name = "";
    public String iconPath = "7";

    public ServerPeopleInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them (ip, name, iconPath); changing one
     * order without the other swaps values.
     */
    protected ServerPeopleInfo(Parcel in) {
        ip = in.readString();
        name = in.readString();
        iconPath = in.readString();
    }

    public static final Creator<ServerPeopleInfo> CREATOR = new Creator<ServerPeopleInfo>() {
        @Override
        public ServerPeopleInfo createFromParcel(Parcel in) {
            return new ServerPeopleInfo(in);
        }

        @Override
        public ServerPeopleInfo[] newArray(int size) {
            return new ServerPeopleInfo[size];
        }
    };

    public String getIconPath() {
        return iconPath;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null argument keeps that field's default, e.g. new ServerPeopleInfo(null, "Bob", null)
     * gives ip "", name "Bob", iconPath "7".
     */
    public ServerPeopleInfo(String ip,String name,String iconPath) {
        if(null!=ip){
            this.ip = ip;
        }
        if(null!=name){
            this.name = name;
        }
        if(null!=iconPath){
            this.iconPath = iconPath;
        }
    }

    /**
     * A null field is left out, because org.json put removes the key for a null value, and
     * getString on that key then throws when the text is read back.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ip",ip);
            jsonObject.put("name",name);
            jsonObject.put("iconPath",iconPath);
        }catch (Exception e){

        }
        return jsonObject;
    }

    /**
     * Uses nothing from this instance. Keys are read in the order ip, name, iconPath and the first
     * failure stops the rest, so {"ip":"a"} gives ip "a", name "" and iconPath "7". A null
     * argument returns a default object.
     */
    public ServerPeopleInfo jsonToServerPeopleInfo(JSONObject jsonObject){
        ServerPeopleInfo serverPeopleInfo = new ServerPeopleInfo();
        if(null!=jsonObject){
            try {
                serverPeopleInfo.ip = jsonObject.getString("ip");
                serverPeopleInfo.name = jsonObject.getString("name");
                serverPeopleInfo.iconPath = jsonObject.getString("iconPath");
            }catch (Exception e){

            }
        }

        return serverPeopleInfo;
    }
    
    /**
     * Empty or null text, or text that is not a JSON object, returns a default instance; only the
     * parse failure is logged, since jsonToServerPeopleInfo swallows its own errors.
     */
    public ServerPeopleInfo jsonStringToServerPeopleInfo(String jsonString){
        ServerPeopleInfo serverPeopleInfo = new ServerPeopleInfo();
        if(!TextUtils.isEmpty(jsonString)){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                serverPeopleInfo = jsonToServerPeopleInfo(jsonObject);
            }catch (Exception e){
                Log.e("-----1","jsonString="+jsonString +"-----不能转为ServerPeopleInfo");
            }
        }

        return serverPeopleInfo;
    }

    /**
     * An element is added only after all three keys are read, so one that is not an object or
     * lacks a key is dropped, not half-filled; [{"ip":"a","name":"b","iconPath":"c"},{"ip":"x"}]
     * returns one entry.
     */
    public ArrayList<ServerPeopleInfo> jsonArrayToServerPeopleInfo(JSONArray jsonArray){
        ArrayList<ServerPeopleInfo> serverPeopleInfos = new ArrayList<>();
        if(null!=jsonArray){
            for (int i=0;i<jsonArray.length();i++){
                ServerPeopleInfo serverPeopleInfo = new ServerPeopleInfo();
                try {
                    Object object = jsonArray.get(i);
                    if(null!=object){
                        JSONObject jsonObject = new JSONObject(object.toString());

                            serverPeopleInfo.ip = jsonObject.getString("ip");
                            serverPeopleInfo.name = jsonObject.getString("name");
                            serverPeopleInfo.iconPath = jsonObject.getString("iconPath");

                        serverPeopleInfos.add(serverPeopleInfo);
                    }


                }catch (Exception e){

                }

            }
        }

        return serverPeopleInfos;
    }

    /**
     * Empty text, or text that is not a JSON array, returns an empty list, and only the latter is
     * logged.
     */
    public ArrayList<ServerPeopleInfo> jsonArrayStringToServerPeopleInfo(String jsonArrayStr){
        ArrayList<ServerPeopleInfo> serverPeopleInfos =  new ArrayList<>();
        if (!TextUtils.isEmpty(jsonArrayStr)){
            try {
                JSONArray json = new JSONArray(jsonArrayStr);
                serverPeopleInfos = jsonArrayToServerPeopleInfo(json);
            }catch (Exception e){
                Log.e("-----1","jsonArrayStr="+jsonArrayStr +"-----不能转为ServerPeopleInfo");
            }
        }
        return serverPeopleInfos;
    }


    /**
     * A null list yields "[]"; otherwise entries keep list order, each written by toJson.
     */
    public String serverPeopleInfosToJsonArrayString(ArrayList<ServerPeopleInfo> serverPeopleInfos){
        JSONArray jsonArray = new JSONArray();

        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        lock.readLock().lock();
        try {
            if(null!=serverPeopleInfos){
                for (ServerPeopleInfo serverPeopleInfo: serverPeopleInfos
                        ) {
                    jsonArray.put(serverPeopleInfo.toJson());
                }
            }
        }finally {
            lock.readLock().unlock();
        }

        return jsonArray.toString();
    }

    @Override
    public String toString() {
        return "ServerPeopleInfo{" +
                "ip='" + ip + '\'' +
                ", name='" + name + '\'' +
                ", iconPath='" + iconPath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(name);
        dest.writeString(iconPath);
    }
}
