// Stand-in for the Zeus SDK's debug log kinds (stubs/, see README).
package com.zeus.core.impl.base;

public enum LogType {
    PAY_PLAT
}
