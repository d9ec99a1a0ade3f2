/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.torbevik.mybookapp.entities;

public class Words {
}
