/*
 * Static factories that build the two catalogue levels, Group and Child, from a display name, an
 * optional target class and a resource id. The two-argument forms pass a null class, and the sorts
 * lists' click handler ignores a Child with a null class.
 */
package com.zenrilin.utils;

import com.zenrilin.bean.Child;
import com.zenrilin.bean.Group;

/**
 * 功    能：添加信息
 **/
public class AddUtil {
    /**
     * 创建第一级
     */
    public static Group createGroup(String name, Integer resId) {
        return createGroup(name, null, resId);
    }

    public static Group createGroup(String name, Class<?> cls, Integer resId) {
        Group group = new Group();
        group.setName(name);
        group.setCls(cls);
        group.setResId(resId);
        return group;
    }

    /**
     * 创建第二级
     */
    public static Child createChild(String name, Integer resId) {
        return createChild(name, null, resId);
    }

    public static Child createChild(String name, Class<?> cls, Integer resId) {
        Child child = new Child();
        child.setName(name);
        child.setCls(cls);
        child.setResId(resId);
        return child;
    }
}
