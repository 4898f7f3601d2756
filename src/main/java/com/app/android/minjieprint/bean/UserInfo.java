/*
 * Extends BaseResponce with a user's account fields, so one serializable object carries the base
 * response data together with codes, contact details, status, timestamps and level data.
 */
package com.app.android.minjieprint.bean;

import com.app.android.minjieprint.responce.BaseResponce;

import java.io.Serializable;

public class UserInfo extends BaseResponce implements Serializable{

    public String id;
    public String userCode;
    public String inviteCode;
    public String nickname;
    public String phoneNumber;
    public String frozenReason;
    public String availableStatus;
    public String emailAddress;
    public String upgradeTip;
    public String recommendCode;
    public String avatarUrl;
    /**
     * Only authenticationStatus is numeric; every other field, including the times, is kept as a
     * string.
     */
    public int authenticationStatus;
    public String registerTime;
    public String updateTime;
    public String loginPassword;
    public String payPassword;
    public String cartoonLevel;
    public String minerLevelId;
    public String minerLevelPic;
    public String businessFlag;
}
