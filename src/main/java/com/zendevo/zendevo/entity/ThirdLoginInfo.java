package com.zendevo.zendevo.entity;

/**
 * What a third-party sign-in hands back about its user: the platform's user id and profile.
 */
public class ThirdLoginInfo {
    public String openid;
    public String nickname;
    public String name;
    public String gender;
    public String head_img;
}
