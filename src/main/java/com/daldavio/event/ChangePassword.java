/*
 * Declares an empty class with no fields or methods, so an instance carries no data beyond its
 * type.
 */
package com.daldavio.event;

public class ChangePassword {

}
