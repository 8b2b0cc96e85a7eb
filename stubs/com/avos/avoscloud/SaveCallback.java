/*
 * Stand-in for LeanCloud's SaveCallback, written for this project. done(null) means the save succeeded.
 */
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
