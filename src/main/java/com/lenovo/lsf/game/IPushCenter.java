package com.lenovo.lsf.game;

import java.util.List;

/**
 * 推送中心接口
 * 
 * @Package com.lenovo.lsf.game
 * @ClassName: IPushCenter
 *
 */
public interface IPushCenter {

    /**
     * 当用户登录成功调用此接口, 注册客户端
     *
     * @return 操作结果代码
     */
    public int onLogin();

    /**
     * 当用户登出或退出时,调用此接口, 注销客户端注册
     * 
     * @return 操作结果代码
     */
    public int onLogout();

    /**
     * 获取消息<br>
     * @return {@link Message} <br>
     *         返回全部未读消息,并把未读消息设置为已读
     */
    public List<Message> getMessages();
}
