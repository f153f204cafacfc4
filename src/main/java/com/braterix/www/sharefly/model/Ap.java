/*
 * Groups private String fields for one access point record, including ssid, bssid, password,
 * security, location coordinates and upload or download times.
 */
package com.braterix.www.sharefly.model;

public class Ap {

  private String lastuploadtime;
  private String bssid;
  private String latitude;
  private String password;
  private String language;
  private String security;
  private String ssid;
  private String country;
  private String city;
  private String md5_id;
  private String hasupload;
  private String longitude;
  private String lastdownloadtime;
}
