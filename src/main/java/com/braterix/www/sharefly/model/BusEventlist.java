/*
 * Carries a list of LocalPWD objects; the constructor keeps the given list reference rather than
 * copying it.
 */
package com.braterix.www.sharefly.model;

import java.util.List;

public class BusEventlist {
  private List<LocalPWD> list;


  public BusEventlist() {
  }

  public BusEventlist(List<LocalPWD> localPWDs) {
    list = localPWDs;
  }

  public List<LocalPWD> getList() {
    return list;
  }

  public void setList(List<LocalPWD> list) {
    this.list = list;
  }
}
