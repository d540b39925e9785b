/*
 * Unchecked exception that carries a StatusCode along with its message and defaults to
 * StatusCode._100 when built from a message alone. Depending on the constructor, the message is
 * the code's description, that description prefixed with a location, or the wrapped cause's
 * toString.
 */
package com.lenovo.lsf.game.internal.exception;

/**
 * SDK异常
 * 
 * @Package com.lenovo.lsf.game.internal.exception
 * @ClassName: LsfGameException
 *
 */
public class LsfGameException extends RuntimeException {
    private static final long serialVersionUID = -6976591206009133178L;
    protected StatusCode code = StatusCode._100;

    /**
     * Instantiates a new exception.
     */
    public LsfGameException(StatusCode statusCode) {
        super(statusCode.getDesc());
        this.code = statusCode;
    }

    /**
     * Instantiates a new exception.
     */
    public LsfGameException(String arg0) {
        super(arg0);
    }

    /**
     * Instantiates a new exception.
     */
    public LsfGameException(String location, StatusCode statusCode) {
        // Example: location "getPackageName:" with StatusCode._3 gives "getPackageName:  empty
        // package name", with two spaces.
        super(location + "  " + statusCode.getDesc());
        this.code = statusCode;
    }

    /**
     * Instantiates a new exception.
     */
    public LsfGameException(Throwable t, StatusCode statusCode) {
        super(t);
        this.code = statusCode;
    }

    /**
     * 获取异常状态代码.
     *
     * @return the code
     */
    public StatusCode getCode() {
        return code;
    }

    /**
     * 设置异常状态代码.
     *
     * @param code
     *            the code to set
     */
    public void setCode(StatusCode code) {
        this.code = code;
    }
}
