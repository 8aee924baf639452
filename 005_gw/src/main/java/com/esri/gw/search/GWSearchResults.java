package com.esri.gw.search;

import java.util.List;

/**
 * One page of search results: the results, where the page starts, its size and the total count.
 */
public class GWSearchResults<T> {

  private List<T> results;
  /**
   * Nothing here ties num, start and total to results; each one holds whatever its setter was
   * given.
   */
  private int num;
  private int start;
  private int total;

  public List<T> getResults() {
    return results;
  }

  public void setResults(List<T> results) {
    this.results = results;
  }

  public int getNum() {
    return num;
  }

  public void setNum(int num) {
    this.num = num;
  }

  public int getStart() {
    return start;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }
}
