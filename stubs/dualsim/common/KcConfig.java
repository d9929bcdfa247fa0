// Stand-in for the KingCard SDK's configuration (dualsim.common.KcConfig).
package dualsim.common;

import android.os.Bundle;

public class KcConfig {
    public final Bundle values = new Bundle();
}
