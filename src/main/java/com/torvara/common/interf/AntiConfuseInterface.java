package com.torvara.common.interf;

/**
 * 混淆接口，用于混淆一些proguard-rules.pro中不能混淆的类（如实体类）
 */

public interface AntiConfuseInterface {
}
