/*
 * Shared constants: the number zero and the parameter names ids and updateUser.
 */
package com.drarara.stuwork.bonus.util;

public class SelectParamConstant {
    //数值0
    public static final int valueZero = 0;
    //参数名ids
    public static final String paramIds = "ids";
    //参数名updateUser
    public static final String paramUpdateUser = "updateUser";
}
