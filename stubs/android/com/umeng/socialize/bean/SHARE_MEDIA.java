// Stand-in for Umeng social's SHARE_MEDIA (a share/sign-in service): the platforms callers name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    TENCENT
}
