// Stand-in for the Zeus SDK's debug log results (stubs/, see README).
package com.zeus.core.impl.base;

public enum LogResult {
    UNKNOWN, OK, ERROR
}
