// Stand-in for the KingCard SDK's dual-SIM manager (dualsim.common.ISimInterface).
package dualsim.common;

public interface ISimInterface {
    int getSimCount();
}
