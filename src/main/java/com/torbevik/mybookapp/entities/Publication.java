/*
 * Plain value holder for one library book with ten private String fields. Each field is exposed by
 * a getter, and no method in the class assigns it, so instances get their values from whatever
 * fills the fields directly.
 */
package com.torbevik.mybookapp.entities;

/**
 * A book of the user's library, as Downloads stores it.
 */
public class Publication {

    private String Bookid;
    private String Bookname;
    private String Authorname;
    /**
     * Both prices are kept as text, so any arithmetic on them needs parsing first.
     */
    private String Price;
    private String Pricedollor;
    private String CoverImage;
    private String PublishDate;
    private String ImageExe;
    private String Categoryid;
    private String CatagoryName;

    public String getBookid() { return Bookid; }
    public String getBookname() { return Bookname; }
    public String getAuthorname() { return Authorname; }
    public String getPrice() { return Price; }
    public String getPricedollor() { return Pricedollor; }
    public String getCoverImage() { return CoverImage; }
    public String getPublishDate() { return PublishDate; }
    public String getImageExe() { return ImageExe; }
    public String getCategoryid() { return Categoryid; }
    public String getCatagoryName() { return CatagoryName; }
}
