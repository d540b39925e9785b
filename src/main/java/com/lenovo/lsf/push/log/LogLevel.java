/*
 * Severity passed to Logger.log; only DEBUG lines are filtered.
 */
package com.lenovo.lsf.push.log;

/**
 * Levels of the push SDK log, from the most to the least verbose.
 */
public enum LogLevel {
    DEBUG, INFO, ERROR
}
