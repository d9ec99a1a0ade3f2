/*
 * Holds one int book id that can be read and replaced; it starts at zero.
 */
package com.torbevik.mybookapp.entities;

public class Recent {

    private int BookId;

    public int getBookId() {
        return BookId;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }
}
