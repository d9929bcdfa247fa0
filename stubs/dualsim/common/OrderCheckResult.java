// Stand-in for the KingCard SDK's order check result (dualsim.common.OrderCheckResult): whether the SIM is a
// carrier free-flow ("king") card, its product and its (possibly masked) number.
package dualsim.common;

public class OrderCheckResult {
    public int kingcard;
    public int product;
    public String phoneNum;

    @Override
    public String toString() {
        return "OrderCheckResult{kingcard=" + kingcard + ", product=" + product + ", phoneNum=" + phoneNum + "}";
    }
}
