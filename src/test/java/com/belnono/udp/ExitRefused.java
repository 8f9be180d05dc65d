package com.belnono.udp;

import java.security.Permission;

/** Turns System.exit into a SecurityException, so a run outlives CrashHandler; allows all else. */
public final class ExitRefused extends SecurityManager {

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        throw new SecurityException("System.exit(" + status + ")");
    }
}
