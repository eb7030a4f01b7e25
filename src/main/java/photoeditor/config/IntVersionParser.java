/*
 * Turns version-file text of the form code&interval&minAppVersion into an IntVersion; only the
 * code is required.
 */
package photoeditor.config;

import com.widget.library.IoUtils;

import java.io.InputStream;

import app.onlineconfig.AbstractConfigSource;
import com.widget.library.NumberUtil;

public abstract class IntVersionParser extends AbstractConfigSource<IntVersion> {

    @Override
    public IntVersion parse(InputStream inputStream) {
        String text = IoUtils.readString(inputStream);
        // Example: " 7&86400000 " trims to two fields, giving code 7, interval 86400000 ms and
        // minAppVersion 0.
        String[] args = text.trim().split("&");
        IntVersion intVersion = new IntVersion();
        // Empty text or a non-numeric first field makes Integer.parseInt throw
        // NumberFormatException.
        intVersion.setVersionCode(Integer.parseInt(args[0]));
        if (args.length >= 2) {
            // 172800000 ms is 48 hours, the same default the else branch uses.
            intVersion.setIntervalTime(NumberUtil.parseInt(args[1], 172800000));
        } else {
            intVersion.setIntervalTime(172800000L);
        }
        if (args.length >= 3) {
            intVersion.setMinAppVersion(NumberUtil.parseInt(args[2], 0));
        } else {
            intVersion.setMinAppVersion(0);
        }
        return intVersion;
    }
}
