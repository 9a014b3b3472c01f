/*
 * Declares an empty class with no fields, methods or behaviour of its own.
 */
package com.example.gzj.model.entity;

public class BookShareBean {
}
