package com.torbevik.mybookapp.entities;

/**
 * One section of a book; Content is encrypted as the server sends it.
 */
public class Section {

    private Integer Liveid;
    private String SecName;
    private String Content;
    private int OrderNo;

    public Section(Integer liveid, String secName, String content, int orderNo) {
        Liveid = liveid;
        SecName = secName;
        Content = content;
        OrderNo = orderNo;
    }

    public Integer getLiveid() {
        return Liveid;
    }

    public String getSecName() {
        return SecName;
    }

    public String getContent() {
        return Content;
    }

    public int getOrderNo() {
        return OrderNo;
    }
}
