// Stand-in for the KingCard SDK's native crypto class (pelmelix.common.lib.TccCryptor), whose methods the SDK
// library registers; nothing calls them.
package pelmelix.common.lib;

public class TccCryptor {
}
