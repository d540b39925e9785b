/*
 * Public mutable fields; bindInfos is a raw List, so readers must cast each element to
 * ThirdBindInfo.
 */
package com.lenovo.lsf.lenovoid.net;

import java.util.List;

/**
 * Result of getBindThirdList: error stays null on success, and bindInfos then holds the
 * ThirdBindInfo entries.
 */
public final class ThirdBindList {
    public String error;
    public List bindInfos;
}
