/*
 * Validator used when none is given, so every version passes the app version check.
 */
package app.onlineconfig;

/**
 * 默认校验器（每次都成功）
 */
public class AlwaysValidValidator implements VersionValidator {

    @Override
    public boolean isValid(Object version) {
        return true;
    }
}
