// Stand-in for the KingCard SDK's phone-info bridge (dualsim.common.IPhoneInfoBridge): the host answers the
// SDK's questions about the phone (by key).
package dualsim.common;

public interface IPhoneInfoBridge {
    Object getInfo(String key);
}
