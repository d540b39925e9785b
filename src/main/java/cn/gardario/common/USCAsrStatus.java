package cn.gardario.common;

/** 表示识别器状态的枚举类. */
public enum USCAsrStatus {
    /** 空闲,可以开始识别 */
    idle,
    /** 正在录音 */
    recording,
    /** 正在识别 */
    recognizing;
}
