/*
 * Stand-in for LeanCloud's AVIMMessageType annotation, written for this project: the type number of a typed
 * message class (negative numbers are the built-in kinds, -1 is text).
 */
package com.avos.avoscloud.im.v2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AVIMMessageType {
    int type();
}
