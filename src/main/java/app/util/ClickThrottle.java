/*
 * Lets a click through only if at least 500 ms have passed since the last allowed click. Rejected
 * clicks do not reset the timer, so with clicks at 1000, 1300 and 1500 ms the middle one is
 * rejected and the last is allowed.
 */
package app.util;

// 防止快速重复点击
public final class ClickThrottle {  

    public long lastClickTime = 0;

    public final boolean allowClick() {
        boolean allow = true;
        long current = System.currentTimeMillis();
        if (current - lastClickTime >= 500) {
            lastClickTime = current;
        } else {
            allow = false;
        }
        return allow;
    }
}
